/*
 * Records a book code, an insertion date and a time code for each log entry.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * デイリーチャレンジのログ
 */

public class DailyChallengeLogEntity extends Entity {
    public String book_cd;
    public String insert_date;
    public Integer time_code;
}
