/*
 * Records a word count for a book together with an insertion date.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class UserTrainingEntity  extends Entity {
    public String book_cd;
    public String insert_date;
    public Integer word_count;
}
