/*
 * Holds one game result for a token and book: score, league, league param, correct and total
 * question counts, and time bonus.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * ゲーム結果テーブルのカラムを管理するクラス
 */

public class UserScoreEntity extends Entity {

    public String token;
    public String book_cd;
    public String insert_date;
    public Integer score;
    public Integer league;
    public Integer league_param;
    public Integer correct_question;
    public Integer total_question;
    public Integer time_bonus;

}
