/*
 * Holds a fixed table of quiz settings. Each constant ties a word book and a league to one
 * question type, and gives that type a score, a question count, base seconds, a length flag, a
 * listening flag and a coefficient. The constructor sets these values once, and the getters read
 * them. The two static lookups scan values() in declaration order and keep rows whose book value
 * and league code both match the arguments. getQuestionByLeague collects every such row whose type
 * counts as a question, and getTimebonusByLeague returns the first that does not, or null.
 * Declaration order therefore fixes the order of the returned question list.
 */
package jp.co.nordatro.targetnotomo.enums;

import java.util.LinkedList;

/**
 * クイズ設定（各パラメータ)
 */
public enum Question {

    //英単語1900
    //予選
    _1900old_LEAGUE1_EN_JA(Book._1900old, LeagueDetails._1900old_LEAGUE1, LeagueParameter._1900old_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 5, false,  false,0),                             //英→日
    /**
     * For Book._1900old with _1900old_LEAGUE1, getQuestionByLeague returns the EN_JA row above,
     * this row, then TYPING_JA_EN and TYPING_FILL_BLANK in that order. Their counts, 15 each, add
     * to 60. The first two rows share parameter group _1 and the typing rows share _2.
     */
    _1900old_LEAGUE1_JA_EN(Book._1900old, LeagueDetails._1900old_LEAGUE1, LeagueParameter._1900old_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 5, false, false, 0),                              //日→英
    /**
     * In this table, isMultiplyLength is true and coefficient is nonzero only on typing and
     * spelling rows. The coefficient is 1 for this type, 1.2 for fill-blank typing and 1.4 for
     * spelling. Every other row carries false and 0.
     */
    _1900old_LEAGUE1_TYPING_JA_EN(Book._1900old, LeagueDetails._1900old_LEAGUE1, LeagueParameter._1900old_LEAGUE1_2, QuestionType.TYPING_JA_EN, 8, 15, 6, true, false, 1),                   //日→英タイピング
    //2回戦
    _1900old_LEAGUE1_TYPING_FILL_BLANK(Book._1900old, LeagueDetails._1900old_LEAGUE1, LeagueParameter._1900old_LEAGUE1_2, QuestionType.TYPING_FILL_BLANK, 8, 15, 11, true, false, 1.2),   //穴埋めタイピング
    //完了画面
    _1900old_LEAGUE1_TIME_BONUS(Book._1900old, LeagueDetails._1900old_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                         //タイムボーナス

    // リーグ2
    _1900old_LEAGUE2_EN_JA(Book._1900old, LeagueDetails._1900old_LEAGUE2, null, QuestionType.EN_JA, 8, 10, 5, false, false, 0),                                                        //英→日
    /**
     * From the second league on, leagueParam is null on every row of this book, so only the
     * qualifying rows carry a parameter group.
     */
    _1900old_LEAGUE2_JA_EN(Book._1900old, LeagueDetails._1900old_LEAGUE2, null, QuestionType.JA_EN, 8, 10, 5, false, false, 0),                                                        //日→英
    /**
     * Counts drop for the typing rows here, so this league's question rows add to 10 + 10 + 5 + 5
     * = 30, against 60 in the qualifying league.
     */
    _1900old_LEAGUE2_TYPING_JA_EN(Book._1900old, LeagueDetails._1900old_LEAGUE2, null, QuestionType.TYPING_JA_EN, 8, 5, 6, true, false, 1),                                             //日→英タイピング
    /**
     * baseSecond is 11 on every fill-blank typing row, which is the largest base value in the
     * table.
     */
    _1900old_LEAGUE2_TYPING_FILL_BLANK(Book._1900old, LeagueDetails._1900old_LEAGUE2, null, QuestionType.TYPING_FILL_BLANK, 8, 5, 11, true, false, 1.2),                             //穴埋めタイピング
    /**
     * Every time bonus row in the table has count 0, baseSecond 0, both flags false and
     * coefficient 0. Its score is 2 or 1.
     */
    _1900old_LEAGUE2_TIME_BONUS(Book._1900old, LeagueDetails._1900old_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                               //タイムボーナス

    // リーグ3
    _1900old_LEAGUE3_EN_JA(Book._1900old, LeagueDetails._1900old_LEAGUE3, null, QuestionType.EN_JA, 4, 8, 5, false, false, 0),                                                          //英→日
    /**
     * This league gives question rows 4 points instead of 8, and its time bonus row has score 1.
     */
    _1900old_LEAGUE3_JA_EN(Book._1900old, LeagueDetails._1900old_LEAGUE3, null, QuestionType.JA_EN, 4, 8, 5, false, false, 0),                                                          //日→英
    /**
     * Counts 8, 8 and 4 add to 20 question rows for this league.
     */
    _1900old_LEAGUE3_TYPING_JA_EN(Book._1900old, LeagueDetails._1900old_LEAGUE3, null, QuestionType.TYPING_JA_EN, 4, 4, 6, true, false, 1),                                               //日→英タイピング
    /**
     * getTimebonusByLeague returns this row for _1900old_LEAGUE3, because it is the only
     * non-question row with that book and league.
     */
    _1900old_LEAGUE3_TIME_BONUS(Book._1900old, LeagueDetails._1900old_LEAGUE3, null, QuestionType.TIME_BONUS, 1, 0, 0,  false, false, 0),


    //予選
    _1900_LEAGUE1_EN_JA(Book._1900, LeagueDetails._1900_LEAGUE1, LeagueParameter._1900_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 5, false,  false, 0),                             //英→日
    /**
     * The Book._1900 qualifying league repeats the _1900old values row for row; only the book and
     * league constants differ.
     */
    _1900_LEAGUE1_JA_EN(Book._1900, LeagueDetails._1900_LEAGUE1, LeagueParameter._1900_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 5, false, false, 0),                              //日→英
    /**
     * Same parameter grouping as the older book: the translation rows use _1900_LEAGUE1_1 and the
     * typing rows use _1900_LEAGUE1_2.
     */
    _1900_LEAGUE1_TYPING_JA_EN(Book._1900, LeagueDetails._1900_LEAGUE1, LeagueParameter._1900_LEAGUE1_2, QuestionType.TYPING_JA_EN, 8, 15, 6, true, false, 1),                   //日→英タイピング
    //2回戦
    _1900_LEAGUE1_TYPING_FILL_BLANK(Book._1900, LeagueDetails._1900_LEAGUE1, LeagueParameter._1900_LEAGUE1_2, QuestionType.TYPING_FILL_BLANK, 8, 15, 11, true, false, 1.2),   //穴埋めタイピング
    //完了画面
    _1900_LEAGUE1_TIME_BONUS(Book._1900, LeagueDetails._1900_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                         //タイムボーナス

    // リーグ2
    _1900_LEAGUE2_EN_JA(Book._1900, LeagueDetails._1900_LEAGUE2, null, QuestionType.EN_JA, 8, 10, 5, false, false, 0),                                                        //英→日
    /**
     * Unlike the older book, league 2 here has a SENTENCE_CHOICE row between the two typing rows.
     * The lookup therefore returns EN_JA, JA_EN, TYPING_JA_EN, SENTENCE_CHOICE, TYPING_FILL_BLANK,
     * with counts 10 + 10 + 5 + 3 + 2 = 30.
     */
    _1900_LEAGUE2_JA_EN(Book._1900, LeagueDetails._1900_LEAGUE2, null, QuestionType.JA_EN, 8, 10, 5, false, false, 0),                                                        //日→英
    _1900_LEAGUE2_TYPING_JA_EN(Book._1900, LeagueDetails._1900_LEAGUE2, null, QuestionType.TYPING_JA_EN, 8, 5, 6, true, false, 1),                                             //日→英タイピング
    /**
     * isListeningAfter is true only on SENTENCE_CHOICE and SENTENCE_SORT rows in this table. Those
     * rows all use score 8 and baseSecond 6.
     */
    _1900_LEAGUE2_SENTENCE_CHOICE(Book._1900, LeagueDetails._1900_LEAGUE2, null, QuestionType.SENTENCE_CHOICE, 8, 3, 6, false, true, 0),                                             //センテンス選択
    _1900_LEAGUE2_TYPING_FILL_BLANK(Book._1900, LeagueDetails._1900_LEAGUE2, null, QuestionType.TYPING_FILL_BLANK, 8, 2, 11, true, false, 1.2),                             //穴埋めタイピング
    _1900_LEAGUE2_TIME_BONUS(Book._1900, LeagueDetails._1900_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                               //タイムボーナス

    // リーグ3-1
    _1900_LEAGUE31_EN_JA(Book._1900, LeagueDetails._1900_LEAGUE31, null, QuestionType.EN_JA, 4, 10, 5, false, false, 0),                                                          //英→日
    /**
     * League 3 is split into 3-1 and 3-2, each with its own LeagueDetails, so each part is looked
     * up separately. A 3-1 lookup returns only these two translation rows, with counts 10 + 10 =
     * 20.
     */
    _1900_LEAGUE31_JA_EN(Book._1900, LeagueDetails._1900_LEAGUE31, null, QuestionType.JA_EN, 4, 10, 5, false, false, 0),                                                          //日→英
    /**
     * This 3-1 time bonus has score 1, while the 3-2 time bonus below has score 2.
     */
    _1900_LEAGUE31_TIME_BONUS(Book._1900, LeagueDetails._1900_LEAGUE31, null, QuestionType.TIME_BONUS, 1, 0, 0,  false, false, 0),

    // リーグ3-2
    _1900_LEAGUE32_TYPING_JA_EN(Book._1900, LeagueDetails._1900_LEAGUE32, null, QuestionType.TYPING_JA_EN, 8, 5, 6, true, false, 1),                                              //日→英タイピング
    /**
     * A 3-2 lookup returns TYPING_JA_EN, this row and TYPING_FILL_BLANK, with counts 5 + 3 + 2 =
     * 10.
     */
    _1900_LEAGUE32_SENTENCE_CHOICE(Book._1900, LeagueDetails._1900_LEAGUE32, null, QuestionType.SENTENCE_CHOICE, 8, 3, 6, false, true, 0),                                          //センテンス選択
    /**
     * Same fill-blank settings as league 2: score 8, count 2, base 11, coefficient 1.2.
     */
    _1900_LEAGUE32_TYPING_FILL_BLANK(Book._1900, LeagueDetails._1900_LEAGUE32, null, QuestionType.TYPING_FILL_BLANK, 8, 2, 11, true, false, 1.2),                              //穴埋めタイピング
    /**
     * Returned by getTimebonusByLeague for Book._1900 with _1900_LEAGUE32.
     */
    _1900_LEAGUE32_TIME_BONUS(Book._1900, LeagueDetails._1900_LEAGUE32, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),



    //1400
    //予選
    _1400_LEAGUE1_EN_JA(Book._1400, LeagueDetails._1400_LEAGUE1, LeagueParameter._1400_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 8, false,  false, 0),                             //英→日
    /**
     * The 1400 book gives translation rows 8 base seconds, where the 1900 books use 5, and it has
     * no typing rows.
     */
    _1400_LEAGUE1_JA_EN(Book._1400, LeagueDetails._1400_LEAGUE1, LeagueParameter._1400_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 8, false, false, 0),                              //日→英
    /**
     * Spelling carries the table's highest coefficient, 1.4, with baseSecond 5.
     */
    _1400_LEAGUE1_SPELLING(Book._1400, LeagueDetails._1400_LEAGUE1, LeagueParameter._1400_LEAGUE1_2, QuestionType.SPELLING, 8, 15, 5, true, false, 1.4),                        //スペリング
    //2回戦
    _1400_LEAGUE1_SENTENCE_CHOICE(Book._1400, LeagueDetails._1400_LEAGUE1, LeagueParameter._1400_LEAGUE1_2, QuestionType.SENTENCE_CHOICE, 8, 15, 6, false, true, 0),         //センテンス選択
    //完了画面
    _1400_LEAGUE1_TIME_BONUS(Book._1400, LeagueDetails._1400_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                         //タイムボーナス

    // リーグ2
    _1400_LEAGUE2_EN_JA(Book._1400, LeagueDetails._1400_LEAGUE2, null, QuestionType.EN_JA, 8, 7, 8, false, false, 0),                                                        //英→日
    /**
     * League 2 counts are 7 + 7 + 3 + 3 = 20 question rows.
     */
    _1400_LEAGUE2_JA_EN(Book._1400, LeagueDetails._1400_LEAGUE2, null, QuestionType.JA_EN, 8, 7, 8, false, false, 0),                                                        //日→英
    /**
     * This row has the length flag, so its coefficient is nonzero, unlike the sentence row that
     * follows.
     */
    _1400_LEAGUE2_SPELLING(Book._1400, LeagueDetails._1400_LEAGUE2, null, QuestionType.SPELLING, 8, 3, 5, true, false, 1.4),                                                 //スペリング
    /**
     * This row has the listening flag and coefficient 0.
     */
    _1400_LEAGUE2_SENTENCE_CHOICE(Book._1400, LeagueDetails._1400_LEAGUE2, null, QuestionType.SENTENCE_CHOICE, 8, 3, 6, false, true, 0),                                      //センテンス選択
    /**
     * Time bonus for Book._1400 with _1400_LEAGUE2.
     */
    _1400_LEAGUE2_TIME_BONUS(Book._1400, LeagueDetails._1400_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                               //タイムボーナス

    // リーグ3-1
    _1400_LEAGUE31_EN_JA(Book._1400, LeagueDetails._1400_LEAGUE31, null, QuestionType.EN_JA, 8, 5, 8, false, false, 0),                                                        //英→日
    /**
     * In this book the 3-1 translation rows keep score 8, and the 3-1 time bonus keeps score 2,
     * unlike the 1900 books.
     */
    _1400_LEAGUE31_JA_EN(Book._1400, LeagueDetails._1400_LEAGUE31, null, QuestionType.JA_EN, 8, 5, 8, false, false, 0),                                                        //日→英
    /**
     * The only non-question row for _1400_LEAGUE31.
     */
    _1400_LEAGUE31_TIME_BONUS(Book._1400, LeagueDetails._1400_LEAGUE31, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

    // リーグ3-2
    _1400_LEAGUE32_SPELLING(Book._1400, LeagueDetails._1400_LEAGUE32, null, QuestionType.SPELLING, 8, 5, 5, true, false, 1.4),                                                 //スペリング
    /**
     * A 3-2 lookup returns SPELLING then this row, each with count 5.
     */
    _1400_LEAGUE32_SENTENCE_CHOICE(Book._1400, LeagueDetails._1400_LEAGUE32, null, QuestionType.SENTENCE_CHOICE, 8, 5, 6, false, true, 0),                                      //センテンス選択
    /**
     * Time bonus for the 1400 3-2 league.
     */
    _1400_LEAGUE32_TIME_BONUS(Book._1400, LeagueDetails._1400_LEAGUE32, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //1200
    //予選
    _1200_LEAGUE1_EN_JA(Book._1200, LeagueDetails._1200_LEAGUE1, LeagueParameter._1200_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 8, false,  false, 0),                             //英→日
    /**
     * The 1200 qualifying league matches the 1400 one except for the second parameter group,
     * described below.
     */
    _1200_LEAGUE1_JA_EN(Book._1200, LeagueDetails._1200_LEAGUE1, LeagueParameter._1200_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 8, false, false, 0),                              //日→英
    /**
     * This row belongs to parameter group _1200_LEAGUE1_2 together with the two sentence rows
     * below.
     */
    _1200_LEAGUE1_SPELLING(Book._1200, LeagueDetails._1200_LEAGUE1, LeagueParameter._1200_LEAGUE1_2, QuestionType.SPELLING, 8, 15, 5, true, false, 1.4),                        //スペリング
    //2回戦
    _1200_LEAGUE1_SENTENCE_CHOICE(Book._1200, LeagueDetails._1200_LEAGUE1, LeagueParameter._1200_LEAGUE1_2, QuestionType.SENTENCE_CHOICE, 8, 10, 6, false, true, 0),        //センテンス選択
    /**
     * The sentence rows in this group split their count 10 + 5, so each of the four question rows
     * in the league still has count 15 or a part of 15.
     */
    _1200_LEAGUE1_SENTENCE_SORT(Book._1200, LeagueDetails._1200_LEAGUE1, LeagueParameter._1200_LEAGUE1_2, QuestionType.SENTENCE_SORT, 8, 5, 6, false, true, 0),            //センテンスソート
    //完了画面
    _1200_LEAGUE1_TIME_BONUS(Book._1200, LeagueDetails._1200_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                         //タイムボーナス

    // リーグ2
    _1200_LEAGUE2_EN_JA(Book._1200, LeagueDetails._1200_LEAGUE2, null, QuestionType.EN_JA, 8, 7, 8, false, false, 0),                                                        //英→日
    /**
     * League 2 matches the 1400 league 2: counts 7, 7, 3, 3.
     */
    _1200_LEAGUE2_JA_EN(Book._1200, LeagueDetails._1200_LEAGUE2, null, QuestionType.JA_EN, 8, 7, 8, false, false, 0),                                                        //日→英
    /**
     * Spelling uses coefficient 1.4 here as in every spelling row.
     */
    _1200_LEAGUE2_SPELLING(Book._1200, LeagueDetails._1200_LEAGUE2, null, QuestionType.SPELLING, 8, 3, 5, true, false, 1.4),                                                 //スペリング
    /**
     * Sentence choice row with the listening flag.
     */
    _1200_LEAGUE2_SENTENCE_CHOICE(Book._1200, LeagueDetails._1200_LEAGUE2, null, QuestionType.SENTENCE_CHOICE, 8, 3, 6, false, true, 0),                                      //センテンス選択
    /**
     * Declared before the 2.1 time bonus row below, which share the same book and league.
     */
    _1200_LEAGUE2_TIME_BONUS(Book._1200, LeagueDetails._1200_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                               //タイムボーナス

    // リーグ-2.1
    _1200_LEAGUE21_EN_JA(Book._1200, LeagueDetails._1200_LEAGUE2, LeagueParameter._1200_LEAGUE2_6, QuestionType.EN_JA, 8, 7, 10, false, false, 0),                                 //英→日
    /**
     * These rows carry LeagueDetails._1200_LEAGUE2, the same league as the block above, and the
     * lookups do not compare leagueParam. A lookup for Book._1200 with _1200_LEAGUE2 therefore
     * returns both blocks' question rows in declaration order: eight rows with counts
     * 7+7+3+3+7+7+3+3 = 40. The translation rows here use baseSecond 10 rather than 8.
     */
    _1200_LEAGUE21_JA_EN(Book._1200, LeagueDetails._1200_LEAGUE2, LeagueParameter._1200_LEAGUE2_6, QuestionType.JA_EN, 8, 7, 10, false, false, 0),                               //日→英
    /**
     * Sentence choice in the _1200_LEAGUE2_6 parameter group.
     */
    _1200_LEAGUE21_SENTENCE_CHOICE(Book._1200, LeagueDetails._1200_LEAGUE2, LeagueParameter._1200_LEAGUE2_6, QuestionType.SENTENCE_CHOICE, 8, 3, 6, false, true, 0),           //センテンス選択
    /**
     * Sentence sort in the same parameter group.
     */
    _1200_LEAGUE21_SENTENCE_SORT(Book._1200, LeagueDetails._1200_LEAGUE2, LeagueParameter._1200_LEAGUE2_6, QuestionType.SENTENCE_SORT, 8, 3, 6, false, true, 0),               //センテンスソート
    /**
     * Carries a non-null leagueParam, unlike the other time bonus rows outside this group and the
     * 3-3 block.
     */
    _1200_LEAGUE21_TIME_BONUS(Book._1200, LeagueDetails._1200_LEAGUE2, LeagueParameter._1200_LEAGUE2_6, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                   //ボーナス

    // リーグ3-1
    _1200_LEAGUE31_EN_JA(Book._1200, LeagueDetails._1200_LEAGUE31, null, QuestionType.EN_JA, 8, 5, 8, false, false, 0),                                                        //英→日
    /**
     * A 3-1 lookup returns these two rows, with counts 5 + 5.
     */
    _1200_LEAGUE31_JA_EN(Book._1200, LeagueDetails._1200_LEAGUE31, null, QuestionType.JA_EN, 8, 5, 8, false, false, 0),                                                        //日→英
    /**
     * Only non-question row for _1200_LEAGUE31.
     */
    _1200_LEAGUE31_TIME_BONUS(Book._1200, LeagueDetails._1200_LEAGUE31, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

    // リーグ3-2
    _1200_LEAGUE32_SPELLING(Book._1200, LeagueDetails._1200_LEAGUE32, null, QuestionType.SPELLING, 8, 5, 5, true, false, 1.4),                                                 //スペリング
    /**
     * Sentence choice for 3-2, count 5.
     */
    _1200_LEAGUE32_SENTENCE_CHOICE(Book._1200, LeagueDetails._1200_LEAGUE32, null, QuestionType.SENTENCE_CHOICE, 8, 5, 6, false, true, 0),                                      //センテンス選択
    /**
     * Declared before the 3-3 time bonus below, which shares the same book and league.
     */
    _1200_LEAGUE32_TIME_BONUS(Book._1200, LeagueDetails._1200_LEAGUE32, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

    // リーグ3-3
    _1200_LEAGUE33_SENTENCE_CHOICE(Book._1200, LeagueDetails._1200_LEAGUE32, LeagueParameter._1200_LEAGUE2_6, QuestionType.SENTENCE_CHOICE, 8, 5, 6, false, true, 0),            //センテンス選択
    /**
     * Like the 2.1 rows, the 3-3 rows use LeagueDetails._1200_LEAGUE32. A 3-2 lookup therefore
     * returns SPELLING, SENTENCE_CHOICE, then these SENTENCE_CHOICE and SENTENCE_SORT rows, each
     * with count 5.
     */
    _1200_LEAGUE33_SENTENCE_SORT(Book._1200, LeagueDetails._1200_LEAGUE32, LeagueParameter._1200_LEAGUE2_6, QuestionType.SENTENCE_SORT, 8, 5, 6, false, true, 0),             //センテンスソート
    /**
     * Shares parameter group _1200_LEAGUE2_6 with the 2.1 rows.
     */
    _1200_LEAGUE33_TIME_BONUS(Book._1200, LeagueDetails._1200_LEAGUE32, LeagueParameter._1200_LEAGUE2_6, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                //ボーナス

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // 1000
    //予選
    _1000_LEAGUE1_EN_JA(Book._1000, LeagueDetails._1000_LEAGUE1, LeagueParameter._1000_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 8, false,  false, 0),                                     //英→日
    /**
     * The 1000 book has no typing or spelling rows, so every row here has isMultiplyLength false
     * and coefficient 0.
     */
    _1000_LEAGUE1_JA_EN(Book._1000, LeagueDetails._1000_LEAGUE1, LeagueParameter._1000_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 8, false, false, 0),                                      //日→英
    /**
     * The second parameter group in this qualifying league is made up only of sentence rows.
     */
    _1000_LEAGUE1_SENTENCE_CHOICE(Book._1000, LeagueDetails._1000_LEAGUE1, LeagueParameter._1000_LEAGUE1_2, QuestionType.SENTENCE_CHOICE, 8, 15, 6, false, true, 0),                 //センテンス選択
    /**
     * Sentence sort, count 15.
     */
    _1000_LEAGUE1_SENTENCE_SORT(Book._1000, LeagueDetails._1000_LEAGUE1, LeagueParameter._1000_LEAGUE1_2, QuestionType.SENTENCE_SORT, 8, 15, 6, false, true, 0),                      //センテンスソート
    //完了画面
    _1000_LEAGUE1_TIME_BONUS(Book._1000, LeagueDetails._1000_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                       //タイムボーナス

    // リーグ2
    _1000_LEAGUE2_EN_JA(Book._1000, LeagueDetails._1000_LEAGUE2, null, QuestionType.EN_JA, 8, 7, 8, false, false, 0),                                                                  //英→日
    /**
     * League 2 counts are 7 + 7 + 3 + 3 = 20.
     */
    _1000_LEAGUE2_JA_EN(Book._1000, LeagueDetails._1000_LEAGUE2, null, QuestionType.JA_EN, 8, 7, 8, false, false, 0),                                                                  //日→英
    /**
     * Sentence choice, count 3.
     */
    _1000_LEAGUE2_SENTENCE_CHOICE(Book._1000, LeagueDetails._1000_LEAGUE2, null, QuestionType.SENTENCE_CHOICE, 8, 3, 6, false, true, 0),                                                //センテンス選択
    /**
     * Sentence sort, count 3.
     */
    _1000_LEAGUE2_SENTENCE_SORT(Book._1000, LeagueDetails._1000_LEAGUE2, null, QuestionType.SENTENCE_SORT, 8, 3, 6, false, true, 0),                                                    //センテンスソート
    /**
     * Time bonus for Book._1000 with _1000_LEAGUE2.
     */
    _1000_LEAGUE2_TIME_BONUS(Book._1000, LeagueDetails._1000_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                          //タイムボーナス


    // リーグ3-1
    _1000_LEAGUE31_EN_JA(Book._1000, LeagueDetails._1000_LEAGUE31, null, QuestionType.EN_JA, 8, 5, 8, false, false, 0),                                                                  //英→日
    /**
     * A 3-1 lookup returns these two translation rows, with counts 5 + 5.
     */
    _1000_LEAGUE31_JA_EN(Book._1000, LeagueDetails._1000_LEAGUE31, null, QuestionType.JA_EN, 8, 5, 8, false, false, 0),                                                                  //日→英
    /**
     * Only non-question row for _1000_LEAGUE31.
     */
    _1000_LEAGUE31_TIME_BONUS(Book._1000, LeagueDetails._1000_LEAGUE31, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

    // リーグ3-2
    _1000_LEAGUE32_SENTENCE_CHOICE(Book._1000, LeagueDetails._1000_LEAGUE32, null, QuestionType.SENTENCE_CHOICE, 8, 5, 6, false, true, 0),                                               //センテンス選択
    /**
     * A 3-2 lookup returns the choice row and this sort row, each with count 5.
     */
    _1000_LEAGUE32_SENTENCE_SORT(Book._1000, LeagueDetails._1000_LEAGUE32, null, QuestionType.SENTENCE_SORT, 8, 5, 6, false, true, 0),                                                   //センテンスソート
    /**
     * Time bonus for the 1000 3-2 league.
     */
    _1000_LEAGUE32_TIME_BONUS(Book._1000, LeagueDetails._1000_LEAGUE32, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //TOEIC
    // リーグ1
    _TOEIC_LEAGUE1_EN_JA(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE1, null, QuestionType.EN_JA, 8, 10, 5, false, false, 0),                                         //英→日
    /**
     * No TOEIC row carries a leagueParam, not even in league 1.
     */
    _TOEIC_LEAGUE1_JA_EN(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE1, null, QuestionType.JA_EN, 8, 10, 5, false, false, 0),                                         //日→英
    /**
     * Sentence choice, count 10, with the listening flag.
     */
    _TOEIC_LEAGUE1_SENTENCE_CHOICE(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE1, null, QuestionType.SENTENCE_CHOICE, 8, 10, 6, false, true, 0),                       //センテンス選択
    /**
     * Time bonus for Book._TOEIC with _TOEIC_LEAGUE1.
     */
    _TOEIC_LEAGUE1_TIME_BONUS(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                               //タイムボーナス

    // リーグ2
    _TOEIC_LEAGUE2_EN_JA(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, null, QuestionType.EN_JA, 8, 10, 5, false, false, 0),                                         //英→日
    /**
     * League 2 uses the same values as league 1, with counts 10, 10, 10.
     */
    _TOEIC_LEAGUE2_JA_EN(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, null, QuestionType.JA_EN, 8, 10, 5, false, false, 0),                                         //日→英
    /**
     * Sentence choice for league 2.
     */
    _TOEIC_LEAGUE2_SENTENCE_CHOICE(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, null, QuestionType.SENTENCE_CHOICE, 8, 10, 6, false, true, 0),                       //センテンス選択
    /**
     * Time bonus for league 2.
     */
    _TOEIC_LEAGUE2_TIME_BONUS(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                               //タイムボーナス

    // リーグ3-1
    _TOEIC_LEAGUE31_EN_JA(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, null, QuestionType.EN_JA, 4, 10, 5, false, false, 0),                                          //英→日
    /**
     * TOEIC 3-1 uses score 4 for its translation rows and score 1 for its time bonus.
     */
    _TOEIC_LEAGUE31_JA_EN(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, null, QuestionType.JA_EN, 4, 10, 5, false, false, 0),                                          //日→英
    /**
     * Only non-question row for _TOEIC_LEAGUE31.
     */
    _TOEIC_LEAGUE31_TIME_BONUS(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, null, QuestionType.TIME_BONUS, 1, 0, 0,  false, false, 0),

    // リーグ3-2
    _TOEIC_LEAGUE32_SENTENCE_CHOICE(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE32, null, QuestionType.SENTENCE_CHOICE, 8, 10, 6, false, true, 0),                       //センテンス選択
    /**
     * Time bonus for the TOEIC 3-2 league.
     */
    _TOEIC_LEAGUE32_TIME_BONUS(Book._TOEIC, LeagueDetails._TOEIC_LEAGUE32, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//1900復習シリーズ

    // Run1
    _1900R_LEAGUE1_EN_JA(Book._1900R, LeagueDetails._1900R_LEAGUE1, LeagueParameter._1900R_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 5, false,  false, 0),                                         //英→日
    /**
     * The review series books have only translation and time bonus rows, so none of their rows
     * sets either flag.
     */
    _1900R_LEAGUE1_JA_EN(Book._1900R, LeagueDetails._1900R_LEAGUE1, LeagueParameter._1900R_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 5, false, false, 0),                                          //日→英
    /**
     * Time bonus for Book._1900R with _1900R_LEAGUE1.
     */
    _1900R_LEAGUE1_TIME_BONUS(Book._1900R, LeagueDetails._1900R_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0, false, false, 0),                                                           //タイムボーナス

    // Run2
    _1900R_LEAGUE2_EN_JA(Book._1900R, LeagueDetails._1900R_LEAGUE2, null, QuestionType.EN_JA, 8, 15, 5, false, false, 0),                                                                    //英→日
    /**
     * Run 2 keeps count 15 per row, as in run 1.
     */
    _1900R_LEAGUE2_JA_EN(Book._1900R, LeagueDetails._1900R_LEAGUE2, null, QuestionType.JA_EN, 8, 15, 5, false, false, 0),                                                                     //日→英
    /**
     * Time bonus for run 2.
     */
    _1900R_LEAGUE2_TIME_BONUS(Book._1900R, LeagueDetails._1900R_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                           //タイムボーナス

    // Run3-1
    _1900R_LEAGUE3_EN_JA(Book._1900R, LeagueDetails._1900R_LEAGUE31, null, QuestionType.EN_JA, 4, 10, 5, false, false, 0),                                                                     //英→日
    /**
     * These constants are named LEAGUE3, but they carry _1900R_LEAGUE31. The lookups go by the
     * LeagueDetails argument and never by the constant name, so callers must pass _1900R_LEAGUE31
     * to reach them.
     */
    _1900R_LEAGUE3_JA_EN(Book._1900R, LeagueDetails._1900R_LEAGUE31, null, QuestionType.JA_EN, 4, 10, 5, false, false, 0),                                                                      //日→英
    /**
     * Score 1, as in the other third-league time bonus rows of the 1900 books.
     */
    _1900R_LEAGUE3_TIME_BONUS(Book._1900R, LeagueDetails._1900R_LEAGUE31, null, QuestionType.TIME_BONUS, 1, 0, 0,  false, false, 0),                                                           //タイムボーナス

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//1400復習シリーズ
    // Run1
    _1400R_LEAGUE1_EN_JA(Book._1400R, LeagueDetails._1400R_LEAGUE1, LeagueParameter._1400R_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 8, false,  false, 0),                                      //英→日
    /**
     * Qualifying translation rows in parameter group _1400R_LEAGUE1_1, with base 8 as in the 1400
     * book.
     */
    _1400R_LEAGUE1_JA_EN(Book._1400R, LeagueDetails._1400R_LEAGUE1, LeagueParameter._1400R_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 8, false, false, 0),                                      //日→英
    /**
     * Time bonus for Book._1400R with _1400R_LEAGUE1.
     */
    _1400R_LEAGUE1_TIME_BONUS(Book._1400R, LeagueDetails._1400R_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                          //タイムボーナス

    // Run2
    _1400R_LEAGUE2_EN_JA(Book._1400R, LeagueDetails._1400R_LEAGUE2, null, QuestionType.EN_JA, 8, 10, 8, false, false, 0),                                                                   //英→日
    /**
     * Run 2 counts are 10 + 10.
     */
    _1400R_LEAGUE2_JA_EN(Book._1400R, LeagueDetails._1400R_LEAGUE2, null, QuestionType.JA_EN, 8, 10, 8, false, false, 0),                                                                   //日→英
    /**
     * Time bonus for run 2.
     */
    _1400R_LEAGUE2_TIME_BONUS(Book._1400R, LeagueDetails._1400R_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                          //タイムボーナス

    // Run3-1
    _1400R_LEAGUE3_EN_JA(Book._1400R, LeagueDetails._1400R_LEAGUE31, null, QuestionType.EN_JA, 8, 5, 8, false, false, 0),                                                                    //英→日
    /**
     * Named LEAGUE3, but these rows are found only by passing _1400R_LEAGUE31.
     */
    _1400R_LEAGUE3_JA_EN(Book._1400R, LeagueDetails._1400R_LEAGUE31, null, QuestionType.JA_EN, 8, 5, 8, false, false, 0),                                                                     //日→英
    /**
     * Only non-question row for _1400R_LEAGUE31.
     */
    _1400R_LEAGUE3_TIME_BONUS(Book._1400R, LeagueDetails._1400R_LEAGUE31, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//1200復習シリーズ
    // Run1
    _1200R_LEAGUE1_EN_JA(Book._1200R, LeagueDetails._1200R_LEAGUE1, LeagueParameter._1200R_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 8, false,  false, 0),                               //英→日
    /**
     * Same values as the 1400 review book, under Book._1200R.
     */
    _1200R_LEAGUE1_JA_EN(Book._1200R, LeagueDetails._1200R_LEAGUE1, LeagueParameter._1200R_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 8, false, false, 0),                               //日→英
    /**
     * Time bonus for Book._1200R with _1200R_LEAGUE1.
     */
    _1200R_LEAGUE1_TIME_BONUS(Book._1200R, LeagueDetails._1200R_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                               //タイムボーナス

    // Run2
    _1200R_LEAGUE2_EN_JA(Book._1200R, LeagueDetails._1200R_LEAGUE2, null, QuestionType.EN_JA, 8, 10, 8, false, false, 0),                                                                     //英→日
    /**
     * Run 2 counts are 10 + 10.
     */
    _1200R_LEAGUE2_JA_EN(Book._1200R, LeagueDetails._1200R_LEAGUE2, null, QuestionType.JA_EN, 8, 10, 8, false, false, 0),                                                                      //日→英
    /**
     * Time bonus for run 2.
     */
    _1200R_LEAGUE2_TIME_BONUS(Book._1200R, LeagueDetails._1200R_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                            //タイムボーナス

    // Run3-1
    _1200R_LEAGUE3_EN_JA(Book._1200R, LeagueDetails._1200R_LEAGUE31, null, QuestionType.EN_JA, 8, 5, 8, false, false, 0),                                                                      //英→日
    /**
     * Reached only through _1200R_LEAGUE31, despite the LEAGUE3 name.
     */
    _1200R_LEAGUE3_JA_EN(Book._1200R, LeagueDetails._1200R_LEAGUE31, null, QuestionType.JA_EN, 8, 5, 8, false, false, 0),                                                                       //日→英
    /**
     * Only non-question row for _1200R_LEAGUE31.
     */
    _1200R_LEAGUE3_TIME_BONUS(Book._1200R, LeagueDetails._1200R_LEAGUE31, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),

/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//1000復習シリーズ
    // Run1
    _1000R_LEAGUE1_EN_JA(Book._1000R, LeagueDetails._1000R_LEAGUE1, LeagueParameter._1000R_LEAGUE1_1, QuestionType.EN_JA, 8, 15, 8, false,  false, 0),                                 //英→日
    /**
     * Same values as the other 1000-range review rows, under Book._1000R.
     */
    _1000R_LEAGUE1_JA_EN(Book._1000R, LeagueDetails._1000R_LEAGUE1, LeagueParameter._1000R_LEAGUE1_1, QuestionType.JA_EN, 8, 15, 8, false, false, 0),                                 //日→英
    /**
     * Time bonus for Book._1000R with _1000R_LEAGUE1.
     */
    _1000R_LEAGUE1_TIME_BONUS(Book._1000R, LeagueDetails._1000R_LEAGUE1, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                      //タイムボーナス

    // Run2
    _1000R_LEAGUE2_EN_JA(Book._1000R, LeagueDetails._1000R_LEAGUE2, null, QuestionType.EN_JA, 8, 10, 8, false, false, 0),                                                                       //英→日
    /**
     * Run 2 counts are 10 + 10.
     */
    _1000R_LEAGUE2_JA_EN(Book._1000R, LeagueDetails._1000R_LEAGUE2, null, QuestionType.JA_EN, 8, 10, 8, false, false, 0),                                                                       //日→英
    /**
     * Time bonus for run 2.
     */
    _1000R_LEAGUE2_TIME_BONUS(Book._1000R, LeagueDetails._1000R_LEAGUE2, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0),                                                              //タイムボーナス

    // Run3-1
    _1000R_LEAGUE3_EN_JA(Book._1000R, LeagueDetails._1000R_LEAGUE31, null, QuestionType.EN_JA, 8, 5, 8, false, false, 0),                                                                        //英→日
    /**
     * Reached only through _1000R_LEAGUE31, despite the LEAGUE3 name.
     */
    _1000R_LEAGUE3_JA_EN(Book._1000R, LeagueDetails._1000R_LEAGUE31, null, QuestionType.JA_EN, 8, 5, 8, false, false, 0),                                                                        //日→英
    /**
     * Last constant; the semicolon ends the constant list before the fields.
     */
    _1000R_LEAGUE3_TIME_BONUS(Book._1000R, LeagueDetails._1000R_LEAGUE31, null, QuestionType.TIME_BONUS, 2, 0, 0,  false, false, 0);

    /**
     * Has no getter; both lookups read it directly and compare it through getValue() with equals,
     * not by identity.
     */
    private Book book;
    /**
     * Matched in the lookups by getCode() alone, and several blocks share one LeagueDetails
     * constant.
     */
    private LeagueDetails leagueDetails;
    /**
     * Null on most rows. It is set only on qualifying-league rows and on the _1200 2.1 and 3-3
     * blocks, and neither lookup reads it.
     */
    private LeagueParameter leagueParam;
    /**
     * Decides through isQuestion() which of the two lookups can return the row.
     */
    private QuestionType type;
    /**
     * Score 8 on most question rows, 4 on some third-league translation rows, and 2 or 1 on time
     * bonus rows.
     */
    private int score;  //最大点
    /**
     * Ranges from 2 to 15 on question rows and is 0 on every time bonus row.
     */
    private int count;  //問題数
    /**
     * Ranges from 5 to 11 on question rows and is 0 on time bonus rows.
     */
    private int baseSecond;
    /**
     * True only together with a nonzero coefficient in this table.
     */
    private boolean isMultiplyLength;
    /**
     * True only on sentence choice and sentence sort rows.
     */
    private boolean isListeningAfter;
    /**
     * 0 unless isMultiplyLength is true; otherwise 1, 1.2 or 1.4 depending on the type.
     */
    private  double coefficient;

    /**
     * Stores the ten arguments as given, without checks, so a null leagueParam stays null.
     */
    Question(Book book, LeagueDetails leagueDetails, LeagueParameter leagueParam, QuestionType type, int score, int count, int baseSecond, boolean isMultiplyLength, boolean isListeningAfter, double coefficient){
        this.book = book;
        this.leagueDetails = leagueDetails;
        this.leagueParam = leagueParam;
        this.type = type;
        this.score = score;
        this.count = count;
        this.baseSecond = baseSecond;
        this.isMultiplyLength = isMultiplyLength;
        this.isListeningAfter = isListeningAfter;
        this.coefficient = coefficient;
    }


    public LeagueDetails getLeagueDetails() {
        return leagueDetails;
    }

    /**
     * Can return null, which is what most rows hold.
     */
    public LeagueParameter getLeagueParam() {
        return leagueParam;
    }

    /**
     * Callers can use the type's isQuestion() to tell question rows from time bonus rows, as the
     * lookups do.
     */
    public QuestionType getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns 0 for time bonus rows.
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns 0 for time bonus rows.
     */
    public int getBaseSecond() {
        return baseSecond;
    }

    /**
     * Returns 0 for every row whose isMultiplyLength is false.
     */
    public double getCoefficient() {
        return coefficient;
    }

    /**
     * True only on typing and spelling rows.
     */
    public boolean isMultiplyLength() {
        return isMultiplyLength;
    }

    /**
     * True only on sentence choice and sentence sort rows.
     */
    public boolean isListeningAfter() {
        return isListeningAfter;
    }

    /**
     * リーグをもとにクエスト設定を取得
     * @param book 単語帳
     * @param details リーグ
     * @return 出題する問題設定の一覧（タイムボーナスを除く）
     */
    public static LinkedList<Question> getQuestionByLeague(Book book, LeagueDetails details) {
        // A LinkedList keeps insertion order, and rows are added in values() order, which is
        // declaration order.
        LinkedList<Question> list = new LinkedList<>();
        // values() returns a new array on each call, and the loop checks every constant on every
        // lookup.
        for (Question question : Question.values()) {
            // Both tests must pass. The book test uses equals on getValue(), and the league test
            // compares getCode() results with ==. A null book throws NullPointerException on the
            // first row, while a null details throws only once a row with a matching book is
            // reached.
            if (question.book.getValue().equals(book.getValue()) && question.getLeagueDetails().getCode() == details.getCode()) {
                // Only rows whose type reports isQuestion() true are kept; this is how time bonus
                // rows are left out.
                if (question.getType().isQuestion()) {
                    list.add(question);
                }
            }
        }
        // When no row matches, the result is an empty list rather than null.
        return list;
    }

    /**
     * リーグをもとにタイムボーナス設定を取得（該当なしの場合はnull）
     */
    public static Question getTimebonusByLeague(Book book, LeagueDetails details) {
        // Uses the same book and league match as getQuestionByLeague, with the type test inverted.
        for (Question question : Question.values()){
            if (question.book.getValue().equals(book.getValue()) && question.getLeagueDetails().getCode() == details.getCode()){
                if (!question.getType().isQuestion()){
                    // Returns at the first match. If more than one non-question row shares a book
                    // and league, the one declared first is returned, for example the league 2
                    // time bonus for _1200_LEAGUE2.
                    return question;
                }
            }
        }
        // Reached when no non-question row matches, including when the book and league pair has no
        // rows at all.
        return null;
    }
}
