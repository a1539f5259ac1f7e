/*
 * Maps each word-mastery status to its stored code, a label string, a status icon and a button
 * image for the listening screen. findByCode resolves a stored code back to its constant.
 * NOT_GOOD, BAD and VERY_BAD share one button image, so only GOOD and STILL get distinct buttons.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

public enum WordStatus {
    GOOD(1, R.string.training_status_1, R.drawable.icon_training_status_1, R.drawable.input_button_my_listening_good),
    NOT_GOOD(2, R.string.training_status_2, R.drawable.icon_training_status_2, R.drawable.input_button_my_listening_bad),
    BAD(3, R.string.training_status_3, R.drawable.icon_training_status_3, R.drawable.input_button_my_listening_bad),
    VERY_BAD(4, R.string.training_status_4, R.drawable.icon_training_status_4, R.drawable.input_button_my_listening_bad),
    /**
     * STILL uses -1, outside the 1 to 4 range of the rated statuses, so findByCode(-1) returns
     * STILL.
     */
    STILL(-1, R.string.training_status_still, R.drawable.icon_training_status_untested, R.drawable.input_button_wordstatus_untested);

    private int code;
    private int stringId;
    private int imageId;
    private int buttonImageId;

    WordStatus(int code, int stringId, int imageId, int buttonImageId) {
        this.code = code;
        this.stringId = stringId;
        this.imageId = imageId;
        this.buttonImageId = buttonImageId;
    }

    public int getCode() {
        return this.code;
    }

    public int getStringId() {
        return this.stringId;
    }

    public int getImageId() {
        return this.imageId;
    }

    public int getMyListeningButtonImageId() {
        return this.buttonImageId;
    }

    // 値からenum値を検索
    public static WordStatus findByCode(int code) {
        for (WordStatus e : WordStatus.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        // Any code not among -1, 1, 2, 3 and 4, for example 0 or 5, returns null.
        return null;
    }

}
