/*
 * Builds a loading dialog with no title that cannot be cancelled, showing the loading_modal layout
 * over a transparent window; the caller shows and dismisses it.
 */
package jp.co.nordatro.targetnotomo.util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;

/**
 * LoadingUtil
 * 
 */
public class LoadingUtil {

    /**
     * getDialog
     * 
     * @param activity
     * @return Dialog
     */
    public static Dialog getDialog(
        AbstractCustomActivity activity)
    {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Colour 0 is fully transparent, so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.loading_modal);
        // The back key and touches outside the dialog do not close it, so it stays until code
        // dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

}
