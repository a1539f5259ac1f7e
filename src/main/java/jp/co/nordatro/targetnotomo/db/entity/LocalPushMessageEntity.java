/*
 * Holds message text with its push id, push time as text, and day and login count fields.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class LocalPushMessageEntity extends Entity {
    public Integer after_days;
    public Integer max_login_count;
    public String messages;
    public Integer push_id;
    public String push_time_string;
    public Integer until_center_test_days;
}
