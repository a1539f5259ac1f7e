/*
 * Shows and hides views with an alpha fade, 350 ms unless a duration is given, starting the
 * animation and then setting the final visibility at once. A call on a view already in the target
 * state returns early, so the fade is not replayed.
 */
package jp.co.nordatro.targetnotomo.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 表示制御ユーティリティクラス
 *
 * よくある View.visible.invisible処理を
 * 統一的にfade処理で制御する。
 *
 */
public class VisibilityUtil {
	public static void visible(View target) {
		visible(target, 350);
	}

	public static void visible(View target, int duration) {
		if (target == null) {
		    return;
        }
		if (target.getVisibility() == View.VISIBLE) {
		    return;
        }
		// Visibility is set right after the animation starts; the fade only affects how the view
		// is drawn meanwhile.
		AlphaAnimation hideAnimationObject = new AlphaAnimation(0,1);
		hideAnimationObject.setDuration(duration);
		target.startAnimation(hideAnimationObject);
		target.setVisibility(View.VISIBLE);
	}

	public static void invisible(View target) {
		invisible(target, 350);
	}

	public static void invisible(View target, int duration) {
		if (target.getVisibility() == View.INVISIBLE) {
		    return;
        }
		AlphaAnimation hideAnimationObject = new AlphaAnimation(1,0);
		hideAnimationObject.setDuration(duration);
		target.startAnimation(hideAnimationObject);
		target.setVisibility(View.INVISIBLE);
	}
}
