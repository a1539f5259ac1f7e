/*
 * Tracks, per book and word number, a status code, a question count and the last question, mistake
 * and training dates.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * 単語ごとにユーザーのステータスを保持するテーブルクラス
 */

public class UserWordStatusEntity extends Entity {
    public String book_cd;
    public Integer word_number;
    public Integer status_code;
    public Integer question_count;
    public String last_question_date;
    public String last_mistake_date;
    public String last_training_date;
}
