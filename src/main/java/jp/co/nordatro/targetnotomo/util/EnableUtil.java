/*
 * Sets the enabled state over a whole view tree, with the two overloads calling each other to
 * recurse into children.
 */
package jp.co.nordatro.targetnotomo.util;

import android.view.View;
import android.view.ViewGroup;

public class EnableUtil {
    /** Enable変更（ViewGroup） */
    public  static  void  setEnable(ViewGroup  view,  Boolean  enable)
    {
        view.setEnabled(enable);
        for  (int  i  =  0;  i  <  view.getChildCount();  i++)
        {
            final  View  child  =  view.getChildAt(i);
            setEnable(child,  enable);
        }
    }

    /** Enable変更（View） */
    public  static  void  setEnable(View  view,  Boolean  enable) {
        // Skips only disabling classes whose name contains "TextView", so such views keep their
        // current state then.
        if (view.getClass().getName().indexOf("TextView") == -1 || enable) {
            view.setEnabled(enable);
        }
        if (view instanceof ViewGroup) {
            setEnable((ViewGroup) view, enable);
        }
    }
}
