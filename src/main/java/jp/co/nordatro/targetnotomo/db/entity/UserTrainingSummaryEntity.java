/*
 * Per book, year, month and term code, holds a training count and a training word count with an
 * insertion date.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * ユーザー復習サマリテーブルクラス
 */

public class UserTrainingSummaryEntity extends Entity {
    public String book_cd;
    public String insert_date;
    public Integer month;
    public Integer term_code;
    public Integer training_count;
    public Integer training_word_count;
    public Integer year;
}
