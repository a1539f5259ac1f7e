/*
 * Maps each school or working stage to a stored code, its Japanese label, its position in a
 * selection list and an occupation code string, and finds a constant from any of the first three.
 * Declaration order differs from list order, so list positions have to go through findByIndex, not
 * ordinal().
 */
package jp.co.nordatro.targetnotomo.enums;

public enum Grade {
    H1(1, "高校1年生",      3, "0001"),
    H2(2, "高校2年生",      4, "0002"),
    H3(3, "高校3年生",      5, "0003"),
    /**
     * The three C grades share one occupation code, and the five D grades share another.
     */
    C1(4, "中学1年生",      0, "0007"),
    C2(5, "中学2年生",      1, "0007"),
    C3(6, "中学3年生",      2, "0007"),
    /**
     * OTHER and SY carry a null occupation code, so callers of getManabiOccupation get null for
     * them.
     */
    OTHER(7, "その他",	    13, null),
    D1(8, "大学1年生",	    6, "0009"),
    D2(9, "大学2年生",	    7, "0009"),
    D3(10, "大学3年生",	    8, "0009"),
    D4(11, "大学4年生",	    9, "0009"),
    DI(12, "大学院生",	    10, "0009"),
    SE(13, "専門学校生",	   11, "0010"),
    SY(14, "社会人",	    12, null);

    private int code;
    private String value;
    private int index; // 値セレクトメニュー側のリスト番号
    private String manabiOccupation; // Manabiの「進路」のコード値

    Grade(int code, String value, int index, String manabiOccupation) {
        this.code = code;
        this.value = value;
        this.index = index;
        this.manabiOccupation = manabiOccupation;
    }

    public int getCode(){return code;}
    public String getValue(){return value;}
    public int getIndex(){return index;}
    public String getManabiOccupation(){return manabiOccupation;}

    /**
     * Unboxes code for the int comparison; codes run 1 to 14, so any other value, or null, gives
     * null.
     */
    public static Grade findByCode(Integer code){
        if(code == null){
            return null;
        }
        for(Grade key :Grade.values()){
            if(key.getCode() == code){
                return key;
            }
        }
        return null;
    }

    public static Grade findByValue(String value){
        if(value == null){
            return null;
        }
        for(Grade key :Grade.values()){
            if(key.getValue().equals(value)){
                return key;
            }
        }
        return null;
    }

    /**
     * Indexes 0 to 13 each occur once, e.g. 0 returns C1 and 3 returns H1; any other index gives
     * null.
     */
    public static Grade findByIndex(int index){
        for(Grade key :Grade.values()){
            if(key.getIndex() == index){
                return key;
            }
        }
        return null;
    }

}
