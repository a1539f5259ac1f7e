/*
 * Holds one word's full record for a book: its English, several Japanese glosses, example
 * sentences with their Japanese, sort question and choice strings, the en_ja and ja_en choices,
 * and where it sits by part, section, unit, page, listening section and parent word number.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * 単語が保持されているテーブルクラス
 */
public class WordEntity extends Entity {
    public String category;
    public String book_cd;
    /**
     * Each en_ja and ja_en choice has a matching _ja2 string next to it.
     */
    public String en_ja_choice1;
    public String en_ja_choice1_ja2;
    public String en_ja_choice2;
    public String en_ja_choice2_ja2;
    public String en_ja_choice3;
    public String en_ja_choice3_ja2;
    public String english;
    public String ja_en_choice1;
    public String ja_en_choice1_ja2;
    public String ja_en_choice2;
    public String ja_en_choice2_ja2;
    public String ja_en_choice3;
    public String ja_en_choice3_ja2;
    /**
     * Only the ja_en group has a correct-choice field; the en_ja group has none.
     */
    public String ja_en_correct_choice;
    public String japanese1;
    public String japanese2;
    public String japanese2_1;
    public String japanese2_2;
    public String japanese3;
    public String japanese4;
    public String japanese_r_listening;
    public String reference;
    public String sencence2_sort_choice;
    public String sencence2_sort_question;
    public String sencence3_sort_choice;
    public String sencence3_sort_question;
    public String sencence_sort_choice;
    public String sencence_sort_question;
    public String sentence;
    public String sentence2;
    public String sentence2_choice1;
    public String sentence2_choice2;
    public String sentence2_choice3;
    public String sentence3;
    public String sentence3_choice1;
    public String sentence3_choice2;
    public String sentence3_choice3;
    public String sentence_choice1;
    public String sentence_choice2;
    public String sentence_choice3;
    /**
     * Only the first sentence group has a correct-choice field; the sentence2 and sentence3 groups
     * have none.
     */
    public String sentence_choice_correct;
    public String sentence_ja;
    public String sentence_ja2;
    public String sentence_ja3;
    public Integer listening_section;
    public Integer page_number;
    /**
     * An Integer, so it may be null when unset.
     */
    public Integer parent_word_number;
    public Integer part;
    public Integer section;
    public Integer unit;
    public Integer word_number;
}
