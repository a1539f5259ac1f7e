/*
 * Holds one passage per book and unit: English and Japanese titles and texts, a word_num value, a
 * quiz field, and two quizzes, each with its choices and correct choices.
 */
package jp.co.nordatro.targetnotomo.db.entity;

public class WordPassageEntity extends Entity {
    public String book_cd;
    public String title;
    public String title_ja;
    public String passage;
    public String passage_ja;
    public Integer unit;
    public Integer word_num;
    public String quiz;
    public String quiz1;
    public String quiz1_choices;
    public String quiz1_correct_choices;
    public String quiz2;
    public String quiz2_choices;
    public String quiz2_correct_choices;
}
