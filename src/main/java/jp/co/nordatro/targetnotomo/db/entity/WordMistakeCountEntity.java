/*
 * Holds a mistake count per book and word number, together with the word's part.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class WordMistakeCountEntity extends Entity {
    public String book_cd;
    public Integer word_number;
    public Integer mistake_count;
    public Integer part;
}
