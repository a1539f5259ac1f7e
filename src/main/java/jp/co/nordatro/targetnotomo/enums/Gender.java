/*
 * Maps each gender choice to a numeric code and a display string. Both lookups return NONE for
 * null or unmatched input.
 */
package jp.co.nordatro.targetnotomo.enums;

public enum Gender {

    // |-- Enums ----------------------------------------------------------------------------------------------------

    //  項目        コード      値
    NONE	    (0  , "(未設定)"),
    MALE        (1  , "男性"),
    FEMALE      (2  , "女性"),
    NOT_CHOICE  (3  , "選択しない"),
    ;

    // |-- Fields ---------------------------------------------------------------------------------------------------

    private int code;

    private String value;

    // |-- Constructor ----------------------------------------------------------------------------------------------

    /**
     * コンストラクタ
     * @param code コード
     * @param value 値
     */
    Gender(int code, String value) {
        this.code = code;
        this.value = value;
    }

    // |-- Getter ---------------------------------------------------------------------------------------------------

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    // |-- From Code To Enum ----------------------------------------------------------------------------------------

    /**
     * 引数で指定されたコードからEnumを取得する
     * @param code コード
     * @return コードからEnumを取得した値
     */
    public static Gender findByCode(Integer  code) {

        // A null code returns NONE instead of throwing.
        if (code == null) {
            return NONE;
        }

        for (Gender gender : values()) {
            // The Integer is unboxed for ==, and the null check above prevents that from throwing.
            // For example, 3 returns NOT_CHOICE and 7 falls through to NONE.
            if (gender.getCode() == code) {
                return gender;
            }
        }

        return NONE;
    }

    // |-- From Value To Enum ---------------------------------------------------------------------------------------

    /**
     * 引数で指定された値からEnumを取得する
     * @param value 値
     * @return 値からEnumを取得した値
     */
    public static Gender findByValue(String value) {

        if (value == null) {
            return NONE;
        }

        for (Gender gender : values()) {
            // Requires an exact, case-sensitive match on the display string. Any other input
            // returns NONE.
            if (gender.getValue().equals(value)) {
                return gender;
            }
        }

        return NONE;
    }
}
