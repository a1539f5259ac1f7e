/*
 * Holds one calendar date with an is_target flag, a memo and a notification id.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * カレンダーの日付を保持するEntityクラス
 */

public class CalendarDateEntity extends Entity {
    public String calendar_date;
    public Integer is_target;
    public String memo;
    public String notification_id;
}
