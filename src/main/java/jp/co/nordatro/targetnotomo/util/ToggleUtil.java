/*
 * Gives a toggle one label for its on, off and current text, so checking it never changes the
 * label.
 */
package jp.co.nordatro.targetnotomo.util;

import android.widget.ToggleButton;

/**
 * トグルユーティリティクラス
 * 
 *
 */
public class ToggleUtil {
	public static void setToggleText(ToggleButton tglButton, String text) {
		tglButton.setTextOff(text);
		tglButton.setTextOn(text);
		tglButton.setText(text);
	}
}
