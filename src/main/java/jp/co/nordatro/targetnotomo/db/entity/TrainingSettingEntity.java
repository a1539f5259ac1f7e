/*
 * Holds one named, numbered settings set for a book: which question types are switched on, plus
 * random, hint, selection and word count options.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * 問題集設定のテーブルクラス
 */

public class TrainingSettingEntity extends Entity {
    public String book_cd;
    /**
     * Every mode field is an Integer rather than a boolean, so each may be null as well as a
     * number.
     */
    public Integer en_ja4;
    public Integer en_ja4_listening;
    public Integer ja_en4;
    public Integer ja_en4_listening;
    public String name;
    public Integer number;
    public Integer question_mode;
    public Integer question_random;
    public Integer sentence;
    public Integer sentence_sort;
    public Integer sentence_sort_easy;
    public Integer sentence_typing;
    public Integer show_selections;
    public Integer spelling;
    public Integer typing;
    public Integer typing_hint;
    public Integer word_count;
    public Integer word_random;
}
