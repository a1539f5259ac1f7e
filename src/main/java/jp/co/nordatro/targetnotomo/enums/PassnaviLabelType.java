package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * パスナビのラベルタイプ拡張クラス
 */
public enum PassnaviLabelType {
	/**
	 * Codes 1 to 5 are what findByCode matches. GRAY alone takes a separate font color; the other
	 * four share one.
	 */
	RED(1, R.drawable.layout_passnavi_labeltype_red_selector, R.color.appPassnaviFont),
	BLUE(2, R.drawable.layout_passnavi_labeltype_blue_selector, R.color.appPassnaviFont),
	GREEN(3, R.drawable.layout_passnavi_labeltype_green_selector, R.color.appPassnaviFont),
	ORANGE(4, R.drawable.layout_passnavi_labeltype_orange_selector, R.color.appPassnaviFont),
	GRAY(5, R.drawable.layout_passnavi_labeltype_gray_selector, R.color.appPassnaviFontForGray);

	private int code;   // ラベルタイプコード
	private int background; // ラベルタイプの背景
	private int font; // 文字色

	/**
	 * パスナビのラベルタイプコンストラクタ
	 * @param code ラベルタイプコード
	 * @param background ラベルタイプ背景
	 * @param font 文字色
	 */
	PassnaviLabelType(int code, int background, int font) {
		this.code = code;
		this.background = background;
		this.font = font;
	}
	/**
	 * code取得のGetter
	 * @return このクラスのcodeを返す
	 */
	public int getCode() {
		return code;
	}
	/**
	 * background取得のGetter
	 * @return このクラスのbackgroundを返す
	 */
	public int getBackground() {
		return background;
	}
	/**
	 * font取得のGetter
	 * @return このクラスのfontを返す
	 */
	public int getFont() {
		return font;
	}

	/**
	 * ラベルタイプコードから、ラベルタイプを取得する
	 * @param code ラベルタイプコード
	 * @return ラベルタイプ
	 */
	public static PassnaviLabelType findByCode(int code) {
		// 引数のcodeを持つラベルタイプを返す
		for (PassnaviLabelType conds : PassnaviLabelType.values()) {
			// Unlike the other lookups in these enums, this one never returns null, so callers
			// need no null check for an unknown code.
			if (conds.getCode() == code) {
				return conds;
			}
		}
		// 引数のcodeを持つラベルタイプが存在しない場合は赤ラベル(デフォルト)を返す
		return PassnaviLabelType.RED;
	}
}
