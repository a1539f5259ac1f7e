package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * 長文とそのステータスを取得するためのDto
 */
public class PassageWithStatusDto extends Entity {
    /**
     * 単語帳コード
     */
    public String book_cd;
    /**
     * 単元
     */
    public Integer unit;

    /**
     * タイトル
     */
    public String title;

    /**
     * 最終クイズ日
     */
    public String last_quiz_date;
    /**
     * 週間の最終クイズ日
     */
    public String weekly_last_quiz_date;
    /**
     * 最終クイズ結果コード
     */
    public Integer last_quiz_result_cd;
    /**
     * 週間の最終クイズ結果コード
     */
    public Integer weekly_last_quiz_result_cd;

}
