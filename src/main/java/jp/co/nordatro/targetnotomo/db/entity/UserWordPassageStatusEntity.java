/*
 * Per book and unit, holds the last and weekly last quiz dates and result codes, the same fields
 * PassageWithStatusDto carries alongside its title.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class UserWordPassageStatusEntity extends Entity {
    public String book_cd;
    public Integer unit;
    public String last_quiz_date;
    public String weekly_last_quiz_date;
    public Integer last_quiz_result_cd;
    public Integer weekly_last_quiz_result_cd;
}
