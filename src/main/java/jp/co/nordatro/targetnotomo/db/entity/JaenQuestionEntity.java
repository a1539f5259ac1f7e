/*
 * Has the same shape as EnjaQuestionEntity: three choices plus a word number.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class JaenQuestionEntity extends Entity {
    public String choice1;
    public String choice2;
    public String choice3;
    public Integer word_number;
}
