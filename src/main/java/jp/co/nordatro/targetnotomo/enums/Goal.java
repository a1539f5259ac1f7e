package jp.co.nordatro.targetnotomo.enums;

/**
 * code is the stored identifier and index is the UI position. index 0 to 3 follows declaration
 * order, but code does not, because OTHER has code 99.
 */
public enum Goal {

    // |-- Enums ----------------------------------------------------------------------------------------------------

    // 項目        コード     値    UIに表示した時の順番
    COLLEGE	(1  , "大学受験"	, 0),
    TOEIC   (2  , "TOEIC"	, 1),
    RE_STUDY(3  , "学び直し"  , 2),
    OTHER	(99 , "その他"	, 3),
    ;

    // |-- Fields ---------------------------------------------------------------------------------------------------

    private int code;

    private String value;

    private int index;

    // |-- Constructor ----------------------------------------------------------------------------------------------

    /**
     * コンストラクタ
     * @param code コード
     * @param value 値
     * @param index 並び順
     */
    Goal(int code, String value, int index) {
        this.code = code;
        this.value = value;
        this.index = index;
    }

    // |-- Getter ---------------------------------------------------------------------------------------------------

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    // |-- From Code To Enum ----------------------------------------------------------------------------------------

    /**
     * 引数で指定されたコードからEnumを取得する
     * @param code コード
     * @return コードからEnumを取得した値
     */
    public static Goal findByCode(Integer code) {

        // Unlike Gender, every lookup here returns null for a null or unmatched argument, so
        // findByCode(4) gives null and callers must check.
        if (code == null) {
            return null;
        }

        for (Goal goal : values()) {
            if (goal.getCode() == code) {
                return goal;
            }
        }

        return null;
    }

    // |-- From Value To Enum ---------------------------------------------------------------------------------------

    /**
     * 引数で指定された値からEnumを取得する
     * @param value 値
     * @return 値からEnumを取得した値
     */
    public static Goal findByValue(String value) {

        if (value == null) {
            return null;
        }

        // The match is exact on the label, so "toeic" in lower case returns null, not TOEIC.
        for (Goal goal: values()) {
            if (goal.getValue().equals(value)) {
                return goal;
            }
        }

        return null;
    }

    // |-- From Index To Enum ---------------------------------------------------------------------------------------

    /**
     * 引数で指定されたインデックスからEnumを取得する
     * @param index インデックス
     * @return インデックスからEnumを取得した値
     */
    public static Goal findByIndex(int index) {

        // Reverse of getIndex(): findByIndex(3) returns OTHER, and any index outside 0 to 3
        // returns null.
        for (Goal goal : values()) {
            if (goal.getIndex() == index) {
                return goal;
            }
        }

        return null;
    }

}
