/*
 * Names the three results of a passage quiz (not taken, passed and retry), each with a code, a
 * label string and an icon, and looks a status up by its code.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

public enum PassageQuizStatus {
    // パッセージクイズの結果
    // ステータス：	合格(OK)	再挑戦(NG)	未受験

    UNCHALLENGE(0, R.string.passage_quiz_result_status_unchallenge, -1),
    PASS(1, R.string.passage_quiz_result_status_pass, R.drawable.icon_passage_quiz_ok),
    AGAIN(2, R.string.passage_quiz_result_status_again, R.drawable.icon_passage_quiz_ng);

    /** ステータスコード */
    private int code;

    /** ステータス文言のリソースID */
    private int stringId;

    /** ステータスアイコンのリソースID（なしは-1） */
    private int imageId;

    PassageQuizStatus(int code, int stringId, int imageId) {
        this.code = code;
        this.stringId = stringId;
        this.imageId = imageId;
    }

    public int getCode(){return code;}
    public int getStringId(){return stringId;}
    /**
     * Returns -1 for UNCHALLENGE, which is not a drawable id, so it has to be tested before
     * loading an icon.
     */
    public int getImageId(){return imageId;}

    /**
     * Codes outside 0 to 2 give null.
     */
    public static PassageQuizStatus findByCode(int code){
        for(PassageQuizStatus key :PassageQuizStatus.values()){
            if(key.getCode() == code){
                return key;
            }
        }
        return null;
    }
}
