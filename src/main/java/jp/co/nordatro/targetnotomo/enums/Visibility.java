/*
 * Pairs each visibility level with a stored code, a label string resource and a text colour
 * resource. findByCode maps a stored code back to its constant.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

public enum Visibility {

    PRIVATE(0, R.string.label_private, R.color.appRedColor),
    PUBLIC(1, R.string.label_public, R.color.appGrayColor);

    private int code;
    private int stringId;
    private int textColorId;

    Visibility(int code, int stringId, int textColorId) {
        this.code = code;
        this.stringId = stringId;
        this.textColorId = textColorId;
    }

    public int getCode() {
        return this.code;
    }

    public int getStringId() {
        return this.stringId;
    }

    public int getTextColorId() {
        return this.textColorId;
    }

    // 値からenum値を検索
    public static Visibility findByCode(int code) {
        for (Visibility e : Visibility.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        // Any code other than 0 or 1 ends here, so the caller receives null and must handle it.
        return null;
    }

}
