/*
 * Lists the selectable target scores, each with a code, a display string and a UI position. Its
 * three lookups return null when nothing matches, whereas Gender falls back to NONE.
 */
package jp.co.nordatro.targetnotomo.enums;

public enum GoalScore {

    // |-- Enums ----------------------------------------------------------------------------------------------------

    // 項目        コード  値   UIに表示した時の順番
    _470 (1  , "470点"		, 0),
    _600 (2  , "600点"		, 1),
    _730 (3  , "730点"		, 2),
    _860 (4  , "860点"		, 3),
    _990 (5  , "990点"		, 4),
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
    GoalScore(int code, String value, int index) {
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
    public static GoalScore findByCode(Integer code) {

        // A null code returns null rather than a default constant.
        if (code == null) {
            return null;
        }

        for (GoalScore goalScore : values()) {
            // The Integer is unboxed for ==. For example, 4 returns _860, and 0 or 6 return null.
            if (goalScore.getCode() == code) {
                return goalScore;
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
    public static GoalScore findByValue(String value) {

        if (value == null) {
            return null;
        }

        for (GoalScore goalScore: values()) {
            // The input must match the stored string exactly, suffix included: "860点" returns
            // _860, but "860" returns null.
            if (goalScore.getValue().equals(value)) {
                return goalScore;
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
    public static GoalScore findByIndex(int index) {

        // The index is the UI position from 0 to 4 and is separate from the code. Index 2 returns
        // _730, while code 2 returns _600.
        for (GoalScore goalScore : values()) {
            if (goalScore.getIndex() == index) {
                return goalScore;
            }
        }

        // Any index outside 0 to 4, including a negative one, returns null.
        return null;
    }

}
