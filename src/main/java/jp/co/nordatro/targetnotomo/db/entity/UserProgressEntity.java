/*
 * Records, per token and book, a word number range and a review word number range with an
 * insertion date.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class UserProgressEntity  extends Entity {
    public String token;
    public String book_cd;
    public String insert_date;
    public Integer word_number_from;
    public Integer word_number_to;
    public Integer review_word_number_from;
    public Integer review_word_number_to;
}
