/*
 * Holds one blank question's English text, Japanese text, reference and word number.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class BlankQuestionEntity extends Entity {
    public String english;
    public String japanese;
    public String reference;
    public Integer word_number;
}
