/*
 * Holds three choice strings alongside the word number they are listed with.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class EnjaQuestionEntity extends Entity {
    public String choice1;
    public String choice2;
    public String choice3;
    public Integer word_number;
}
