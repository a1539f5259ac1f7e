/*
 * Names a pattern per book with an id and number; ListeningPlayerEntity carries the same id field.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class ListeningActionPatternEntity extends Entity {
    public Integer listening_action_pattern_id;
    public String book_cd;
    public String name;
    public Integer number;
}
