/*
 * Carries a word's part, status code, word number and last question date as public mutable fields.
 */
package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * パート付きの単語ステータスを取得するためのDto
 */
public class WordStatusWithPartDto extends Entity {
    //パート
    public Integer part;
    //ステータスコード
    public Integer status_code;
    //単語番号
    public Integer word_number;

    /**
     * Kept as a String, so no date format is checked here.
     */
    public String last_question_date;
}
