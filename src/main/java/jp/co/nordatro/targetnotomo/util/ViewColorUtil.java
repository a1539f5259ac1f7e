/*
 * Tints views, images, switches and text with colors from the book held in application.activeBook,
 * from fixed app color resources, or from a color value the caller passes. Color resource ids are
 * resolved through application.getResources().getColor before use. Backgrounds and ImageViews are
 * tinted with PorterDuff SRC_IN, so the color replaces the drawable's pixels but keeps their alpha
 * shape. Two methods instead return a color resource as a hex string for use in markup.
 */
package jp.co.nordatro.targetnotomo.util;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;

/**
 * Viewカラーユーティリティクラス
 *
 */
public class ViewColorUtil {
	/**
	 * Delegates with the book currently stored in application.activeBook.
	 */
	public static void tintBackColor(View viewTarget, CustomApplication application) {
		tintBackColor(viewTarget, application.activeBook, application);
	}

	public static void tintBackColor(View viewTarget, Book bookPossessionType, CustomApplication application) {
		// A view with no background drawable is left untouched instead of failing; the other
		// background tints use the same guard.
		if (viewTarget.getBackground() == null) {
			return;
		}

		// This overload lets a caller tint with a book other than the active one, using that
		// book's main color id.
		viewTarget.getBackground().setColorFilter(application.getResources().getColor(bookPossessionType.getColorCodeId()), PorterDuff.Mode.SRC_IN);
	}

	public static void tintForeColor(View viewTarget, CustomApplication application) {
		if (viewTarget.getBackground() == null) {
			return;
		}

		// Same as tintBackColor, but uses the active book's fore color id instead of its main
		// color id.
		viewTarget.getBackground().setColorFilter(application.getResources().getColor(application.activeBook.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
	}

	public static void tintForeColorSub(View viewTarget, CustomApplication application) {
		if (viewTarget.getBackground() == null) {
			return;
		}

		viewTarget.getBackground().setColorFilter(application.getResources().getColor(application.activeBook.getColorCodeSubId()), PorterDuff.Mode.SRC_IN);
	}

	public static void tintDisableColor(View viewTarget, CustomApplication application) {
		if (viewTarget.getBackground() == null) {
			return;
		}

		viewTarget.getBackground().setColorFilter(application.getResources().getColor(R.color.appButtonDisabledColor), PorterDuff.Mode.SRC_IN);
	}

	/**
	 * The ImageView variants filter the image the view draws, not its background.
	 */
	public static void tintBackColorForImageView(ImageView imgViewTarget, CustomApplication application) {
		imgViewTarget.setColorFilter(application.getResources().getColor(application.activeBook.getColorCodeId()), PorterDuff.Mode.SRC_IN);
	}

	public static void tintForeColorForImageView(ImageView imgViewTarget, CustomApplication application) {
		imgViewTarget.setColorFilter(application.getResources().getColor(application.activeBook.getForeColorCodeId()), PorterDuff.Mode.SRC_IN);
	}

	public static void tintForeColorSubForImageView(ImageView imgViewTarget, CustomApplication application) {
		imgViewTarget.setColorFilter(application.getResources().getColor(application.activeBook.getColorCodeSubId()), PorterDuff.Mode.SRC_IN);
	}

	public static void tintForeColorWhiteForImageView(ImageView imgViewTarget, CustomApplication application) {
		imgViewTarget.setColorFilter(application.getResources().getColor(application.activeBook.getTextColorCodeId()), PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Checked state gets the active book's sub color; unchecked gets the disabled button color.
	 */
	public static void tintForSwitch(Switch tglSwitch, CustomApplication application) {
		tintForSwitch(tglSwitch,
				application.getResources().getColor(application.activeBook.getColorCodeSubId()),
				application.getResources().getColor(R.color.appButtonDisabledColor));

	}

	public static void tintForSwitch(Switch tglSwitch, int activeColor, int inactiveColor) {

		// The color is chosen only from the checked state at call time, so this must be called
		// again after the switch toggles to keep thumb and track in step.
		if (tglSwitch.isChecked()) {
			tglSwitch.getThumbDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
			tglSwitch.getTrackDrawable().setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
		} else {
			tglSwitch.getThumbDrawable().setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
			tglSwitch.getTrackDrawable().setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * colorId is passed straight to setColorFilter, so it has to be an already resolved ARGB
	 * color, not a resource id.
	 */
	public static void tintForeColor(View viewTarget, int colorId) {
		if (viewTarget.getBackground() == null) {
			return;
		}
		viewTarget.getBackground().setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
	}

	public static void tintForeColorForImageView(ImageView imgViewTarget, int colorId) {
		imgViewTarget.setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
	}

	public static void tintText(TextView txtViewTarget, CustomApplication application) {
		tintText(txtViewTarget, application.getResources().getColor(application.activeBook.getForeColorCodeId()));
	}

	public static void tintTextSub(TextView txtViewTarget, CustomApplication application) {
		tintText(txtViewTarget, application.getResources().getColor(application.activeBook.getTextColorCodeId()));
	}

	public static void tintTextWhite(TextView txtViewTarget, CustomApplication application) {
		tintText(txtViewTarget, application.getResources().getColor(R.color.appWhiteColor));
	}

	/**
	 * The hint color is set as well, so an empty field shows the same tint as its text.
	 */
	public static void tintText(TextView txtViewTarget, int colorId) {
		txtViewTarget.setTextColor(colorId);
		txtViewTarget.setHintTextColor(colorId);
	}

	public static String getForeColorCd(CustomApplication application) {

		// A resource string such as "#FF112233" (9 chars) takes the else branch and becomes
		// "#112233" by dropping the '#' and the two alpha digits; a string shorter than 7 chars is
		// returned unchanged.
		if (application.getString(R.color.appRedColor).length() < 7) {
			return application.getString(R.color.appRedColor);
		} else {
			return "#" + application.getString(R.color.appRedColor).substring(3);
		}

	}

	/**
	 * Same conversion as getForeColorCd, applied to appBlackColor2.
	 */
	public static String getBlackColorCd(CustomApplication application) {

		if (application.getString(R.color.appBlackColor2).length() < 7) {
			return application.getString(R.color.appBlackColor2);
		} else {
			return "#" + application.getString(R.color.appBlackColor2).substring(3);
		}

	}
}
