/*
 * Holds a pattern id together with a number, a playing type and a wait in seconds.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class ListeningPlayerEntity extends Entity {
    public Integer listening_action_pattern_id;
    public Integer number;
    public Integer playing_type;
    public Integer wait_seconds;
}
