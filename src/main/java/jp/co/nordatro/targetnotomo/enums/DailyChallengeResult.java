/*
 * Maps each daily-challenge outcome to four talk string IDs, a pass flag and a character image ID.
 * judgeDailyChallengeResult chooses the outcome: it checks completion first, then either takes the
 * last-stage branch or counts mistakes. The chosen constant's getters then supply the talk variant
 * (plain or jukugo, normal or purchase) and the image.
 */
package jp.co.nordatro.targetnotomo.enums;

import java.util.Collection;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;

/**
 * デイリーチャレンジ結果列挙型
 */
public enum DailyChallengeResult {

    // |-- Enums ----------------------------------------------------------------------------------------------------

    // 項目             コード             内容
    ALL_CORRECT	(1	, "全問正解"	, R.string.daily_challenge_finish_character_talk0       , R.string.daily_challenge_finish_character_talk0        , R.string.daily_challenge_finish_character_talk0        , R.string.daily_challenge_finish_character_talk0        , true    , R.drawable.image_character_rank),
    /**
     * BAD1 uses one purchase string for both plain and jukugo. BAD2 and BAD4 are the only rows
     * whose jukugo purchase talk differs from the plain one.
     */
    BAD1        (2  , "×1問"	, R.string.daily_challenge_finish_character_talk1       , R.string.daily_challenge_finish_character_talk1        , R.string.daily_challenge_finish_character_talk1_purchase, R.string.daily_challenge_finish_character_talk1_purchase, true, R.drawable.image_character_rank),
    BAD2        (3  , "×2問"	, R.string.daily_challenge_finish_character_talk2       , R.string.daily_challenge_finish_character_talk2        , R.string.daily_challenge_finish_character_talk2_purchase, R.string.daily_challenge_finish_character_talk2_purchase_jukugo, true, R.drawable.image_character_rank),
    /**
     * From BAD3 on, isPass is false and the image becomes image_character_sad2. ALL_CORRECT, BAD1
     * and BAD2 count as passes.
     */
    BAD3        (4  , "×3問"	, R.string.daily_challenge_finish_character_talk3       , R.string.daily_challenge_finish_character_talk3        , R.string.daily_challenge_finish_character_talk3_purchase, R.string.daily_challenge_finish_character_talk3_purchase, false, R.drawable.image_character_sad2),
    BAD4        (5  , "×4問"	, R.string.daily_challenge_finish_character_talk4       , R.string.daily_challenge_finish_character_talk4        , R.string.daily_challenge_finish_character_talk4_purchase, R.string.daily_challenge_finish_character_talk4_purchase_jukugo, false, R.drawable.image_character_sad2),
    BAD5        (6  , "×5問"	, R.string.daily_challenge_finish_character_talk5       , R.string.daily_challenge_finish_character_talk5        , R.string.daily_challenge_finish_character_talk5_purchase, R.string.daily_challenge_finish_character_talk5_purchase, false, R.drawable.image_character_sad2),
    /**
     * LAST_FAIL and LAST_PASS use the same talk string in all four slots. They differ only in
     * isPass and characterId.
     */
    LAST_FAIL   (7  , "1900手前NG", R.string.daily_challenge_finish_character_talk_last , R.string.daily_challenge_finish_character_talk_last  , R.string.daily_challenge_finish_character_talk_last  , R.string.daily_challenge_finish_character_talk_last      , false   , R.drawable.image_character_sad2),
    LAST_PASS   (8  , "1900手前OK", R.string.daily_challenge_finish_character_talk_last , R.string.daily_challenge_finish_character_talk_last  , R.string.daily_challenge_finish_character_talk_last  , R.string.daily_challenge_finish_character_talk_last      , true    , R.drawable.image_character_rank),
    COMPLETE    (9  , "1900コンプリート", R.string.daily_challenge_finish_character_talk_complete, R.string.daily_challenge_finish_character_talk_complete , R.string.daily_challenge_finish_character_talk_complete      , R.string.daily_challenge_finish_character_talk_complete  , true    , R.drawable.image_character_rank),
    ;

    /** コード */
    private int code;

    /** 値 */
    private String value;

    /** セリフ（通常） */
    private int talkId;

    /** セリフ（熟語） */
    private int talkJukugoId;

    /** 購入セリフ（通常） */
    private int purchaseTalkId;

    /** 購入セリフ（熟語） */
    private int purchaseTalkJukugoId;

    /** 合格かどうか */
    private boolean isPass;

    /** キャラクター画像ID */
    private int characterId;

    // |-- Constructor ----------------------------------------------------------------------------------------------

    /**
     * コンストラクタ
     * @param code コード
     * @param value 値
     * @param talkId セリフ（通常）
     * @param talkJukugoId セリフ（熟語）
     * @param purchaseTalkId 購入セリフ（通常）
     * @param purchaseTalkJukugoId 購入セリフ（熟語）
     * @param isPass 合格判定
     * @param characterId キャラクター画像ID
     */
    DailyChallengeResult(int code, String value, int talkId, int talkJukugoId, int purchaseTalkId, int purchaseTalkJukugoId, boolean isPass, int characterId) {
        this.code = code;
        this.value = value;
        this.talkId = talkId;
        this.talkJukugoId = talkJukugoId;
        this.purchaseTalkId = purchaseTalkId;
        this.purchaseTalkJukugoId = purchaseTalkJukugoId;
        this.isPass = isPass;
        this.characterId = characterId;
    }

    // |-- Getter ---------------------------------------------------------------------------------------------------

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getTalkId() {
        return talkId;
    }

    public int getTalkJukugoId() {
        return talkJukugoId;
    }

    public int getPurchaseTalkId() {
        return purchaseTalkId;
    }

    public int getPurchaseTalkJukugoId() {
        return purchaseTalkJukugoId;
    }

    public boolean isPass() {
        return isPass;
    }

    public int getCharacterId() {
        return characterId;
    }

    // |-- Business Method ------------------------------------------------------------------------------------------

    /**
     * 結果（セリフの種類を決定するための）列挙型を取得
     * @param isLast 1900の手前の場合
     * @param isComplete 修了か
     * @param answers 全解答
     * @param results 全結果
     * @return 結果（セリフの種類を決定するための）列挙型
     */
    public static DailyChallengeResult judgeDailyChallengeResult(boolean isLast, boolean isComplete, List<String> answers, Collection<QuestionResult> results) {

        // Completion overrides everything else. With isComplete true the result is COMPLETE even
        // if isLast is also true, and results is never read, so it may then be null.
        if (isComplete) {
            return COMPLETE;
        }

        // One counter serves both branches. It counts CORRECT entries when isLast is set and
        // MISTAKE entries otherwise.
        int mistakeCount = 0;

        // When isComplete is false, both branches iterate results, so a null collection throws
        // NullPointerException.
        if (isLast) {

            // 1900手前の場合は正解数を数える
            for (QuestionResult result : results) {

                // Counts entries equal to CORRECT. For example, [MISTAKE, CORRECT] gives 1 and
                // returns LAST_PASS, while an empty collection gives 0 and returns LAST_FAIL.
                if (result.equals(QuestionResult.CORRECT)) {
                    mistakeCount++;
                }
            }

            if (mistakeCount == 0) {
                return LAST_FAIL;
            } else {
                return LAST_PASS;
            }

        } else {

            for (QuestionResult result : results) {

                // Only MISTAKE entries add to the count; all other entries leave it unchanged.
                if (result.equals(QuestionResult.MISTAKE)) {
                    mistakeCount++;
                }
            }

            // For example, three MISTAKE entries give 3 and return BAD3, and an empty collection
            // gives 0 and returns ALL_CORRECT.
            switch (mistakeCount) {

                case 0: {
                    return ALL_CORRECT;
                }

                case 1: {
                    return BAD1;
                }

                case 2: {
                    return BAD2;
                }

                case 3: {
                    return BAD3;
                }

                case 4: {
                    return BAD4;
                }

                case 5: {
                    return BAD5;
                }
            }
        }

        // Reached only when the non-last branch counts six or more mistakes, since no case covers
        // them. The caller then receives null.
        return null;
    }
}
