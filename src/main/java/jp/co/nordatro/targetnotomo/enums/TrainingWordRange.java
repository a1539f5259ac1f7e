/*
 * Maps each training word-range option to a fixed numeric code and a string resource for its menu
 * label. findByCode turns a stored code back into its constant by scanning values() in declaration
 * order.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

public enum TrainingWordRange {
    SORT_QUESTION_DATE_ASK(1, R.string.training_setting_menu_word2_item1),
    SORT_QUESTION_DATE_DESC(2, R.string.training_setting_menu_word2_item2),
    SORT_WRONG_DATE_ASK(3, R.string.training_setting_menu_word2_item3),
    SORT_WRONG_DATE_DESC(4, R.string.training_setting_menu_word2_item4),
    SORT_STATUS_4(5, R.string.training_setting_menu_word2_item5),
    SORT_STATUS_3(6, R.string.training_setting_menu_word2_item6),
    SORT_STATUS_2(7, R.string.training_setting_menu_word2_item7),
    SORT_STATUS_0(8, R.string.training_setting_menu_word2_item8);

    private int code;
    private int stringId;

    TrainingWordRange(int code, int stringId) {
        this.code = code;
        this.stringId = stringId;
    }

    public int getCode() {
        return this.code;
    }

    public int getStringId() {
        return this.stringId;
    }

    // 値からenum値を検索
    public static TrainingWordRange findByCode(int code) {
        // Codes are unique across the constants, so the first match found is the only one; e.g.
        // code 5 returns SORT_STATUS_4.
        for (TrainingWordRange e : TrainingWordRange.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        // Reached for any code outside 1 to 8, such as 0 or 9, so callers must check the result
        // for null.
        return null;
    }

}
