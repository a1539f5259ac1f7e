/*
 * Fixed table of every question range a league offers, per book. Each constant ties a numeric
 * code, a book, a league detail and a league parameter to display string ids and an inclusive
 * word-number range. Two shorter constructors fill in defaults and forward to the full one, so
 * each field is set once when the class loads and never changes. The static finders scan values()
 * in declaration order, match books by getValue() and details or rows by code, and return null or
 * an empty list when nothing matches. The join methods build string keys from a detail or league
 * code plus the parameter.
 */
package jp.co.nordatro.targetnotomo.enums;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;

/**
 * リーグの出題範囲（リーグパラメータ）
 * <p>
 * リーグ1は回戦、リーグ2はパート（単語データのpart）、リーグ3はセクション（単語データのsection）を
 * leagueParamに持つ。コードはリーグ詳細のコード × 100 + leagueParam。
 */
public enum LeagueParameter {
    // コード, 書籍, リーグ詳細, リーグパラメータ, 名称, ランキング用パート名称, 単語番号（開始）, 単語番号（終了）
    // リーグ2はランキング用パート名称の代わりにトレーニング名称, 説明文

    // 旧1900
    _1900old_LEAGUE1_1(101, Book._1900old, LeagueDetails._1900old_LEAGUE1, 1, R.string.league_param_choice, null, 1, 90),
    /**
     * Round 2 covers the same words 1–90 as round 1; only the question-type string differs, so
     * league 1 rounds differ by mode rather than by range.
     */
    _1900old_LEAGUE1_2(102, Book._1900old, LeagueDetails._1900old_LEAGUE1, 2, R.string.league_param_typing, null, 1, 90),
    /**
     * League 2 rows pass nine arguments, so they bind to the nine-argument constructor; their
     * sixth and seventh values are training and copy string ids, not a ranking part name.
     */
    _1900old_LEAGUE2_1(201, Book._1900old, LeagueDetails._1900old_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_part_1, R.string.league_param_copy_part_1, 1, 30),
    _1900old_LEAGUE2_2(202, Book._1900old, LeagueDetails._1900old_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_part_2, R.string.league_param_copy_part_2, 31, 60),
    _1900old_LEAGUE2_3(203, Book._1900old, LeagueDetails._1900old_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_part_3, R.string.league_param_copy_part_3, 61, 90),
    /**
     * League 3 rows pass eight arguments; the sixth, an int string id, is boxed into the Integer
     * ranking-part parameter, which the league 1 rows fill with null. Here each section spans the
     * same 30 words as the part it names, e.g. section 2 and part 2 both cover 31–60.
     */
    _1900old_LEAGUE3_1(301, Book._1900old, LeagueDetails._1900old_LEAGUE3, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 30),
    _1900old_LEAGUE3_2(302, Book._1900old, LeagueDetails._1900old_LEAGUE3, 2, R.string.league_param_section_2, R.string.league_param_part_2, 31, 60),
    _1900old_LEAGUE3_3(303, Book._1900old, LeagueDetails._1900old_LEAGUE3, 3, R.string.league_param_section_3, R.string.league_param_part_3, 61, 90),

    // 1900
    _1900_LEAGUE1_1(1101, Book._1900, LeagueDetails._1900_LEAGUE1, 1, R.string.league_param_choice, null, 1, 90),
    _1900_LEAGUE1_2(1102, Book._1900, LeagueDetails._1900_LEAGUE1, 2, R.string.league_param_typing, null, 1, 90),
    _1900_LEAGUE2_1(1201, Book._1900, LeagueDetails._1900_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_part_1, R.string.league_param_copy_part_1, 1, 30),
    _1900_LEAGUE2_2(1202, Book._1900, LeagueDetails._1900_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_part_2, R.string.league_param_copy_part_2, 31, 60),
    _1900_LEAGUE2_3(1203, Book._1900, LeagueDetails._1900_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_part_3, R.string.league_param_copy_part_3, 61, 90),
    /**
     * This book splits league 3 into two details, LEAGUE31 and LEAGUE32, whose rows repeat the
     * same params, strings and ranges and differ only in code and detail.
     */
    _1900_LEAGUE31_1(13101, Book._1900, LeagueDetails._1900_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 30),
    _1900_LEAGUE31_2(13102, Book._1900, LeagueDetails._1900_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 31, 60),
    _1900_LEAGUE31_3(13103, Book._1900, LeagueDetails._1900_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 61, 90),
    _1900_LEAGUE32_1(13201, Book._1900, LeagueDetails._1900_LEAGUE32, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 30),
    _1900_LEAGUE32_2(13202, Book._1900, LeagueDetails._1900_LEAGUE32, 2, R.string.league_param_section_2, R.string.league_param_part_2, 31, 60),
    _1900_LEAGUE32_3(13203, Book._1900, LeagueDetails._1900_LEAGUE32, 3, R.string.league_param_section_3, R.string.league_param_part_3, 61, 90),

    // 1400
    _1400_LEAGUE1_1(2101, Book._1400, LeagueDetails._1400_LEAGUE1, 1, R.string.league_param_choice, null, 1, 60),
    /**
     * Round 2 uses the spelling string instead of typing, with the same range 1–60 as round 1.
     */
    _1400_LEAGUE1_2(2102, Book._1400, LeagueDetails._1400_LEAGUE1, 2, R.string.league_param_spelling, null, 1, 60),
    _1400_LEAGUE2_1(2201, Book._1400, LeagueDetails._1400_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_part_1, R.string.league_param_copy_part_1, 1, 20),
    _1400_LEAGUE2_2(2202, Book._1400, LeagueDetails._1400_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_part_2, R.string.league_param_copy_part_2, 21, 40),
    _1400_LEAGUE2_3(2203, Book._1400, LeagueDetails._1400_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_part_3, R.string.league_param_copy_part_3, 41, 60),
    _1400_LEAGUE31_1(23101, Book._1400, LeagueDetails._1400_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 20),
    _1400_LEAGUE31_2(23102, Book._1400, LeagueDetails._1400_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 21, 40),
    _1400_LEAGUE31_3(23103, Book._1400, LeagueDetails._1400_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 41, 60),
    _1400_LEAGUE32_1(23201, Book._1400, LeagueDetails._1400_LEAGUE32, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 20),
    _1400_LEAGUE32_2(23202, Book._1400, LeagueDetails._1400_LEAGUE32, 2, R.string.league_param_section_2, R.string.league_param_part_2, 21, 40),
    _1400_LEAGUE32_3(23203, Book._1400, LeagueDetails._1400_LEAGUE32, 3, R.string.league_param_section_3, R.string.league_param_part_3, 41, 60),

    // 1200
    _1200_LEAGUE1_1(3101, Book._1200, LeagueDetails._1200_LEAGUE1, 1, R.string.league_param_choice, null, 1, 255),
    _1200_LEAGUE1_2(3102, Book._1200, LeagueDetails._1200_LEAGUE1, 2, R.string.league_param_spelling, null, 1, 255),
    /**
     * League 2 here has six parts of unequal size: parts 1–4 span 45 words each (1–45 up to
     * 136–180), part 5 only 30 (181–210), and part 6 45 again (211–255). Its training and copy
     * strings are section ids.
     */
    _1200_LEAGUE2_1(3201, Book._1200, LeagueDetails._1200_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_section_1, R.string.league_param_copy_section_1, 1, 45),
    _1200_LEAGUE2_2(3202, Book._1200, LeagueDetails._1200_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_section_2, R.string.league_param_copy_section_2, 46, 90),
    _1200_LEAGUE2_3(3203, Book._1200, LeagueDetails._1200_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_section_3, R.string.league_param_copy_section_3, 91, 135),
    _1200_LEAGUE2_4(3204, Book._1200, LeagueDetails._1200_LEAGUE2, 4, R.string.league_param_part_4, R.string.league_param_section_4, R.string.league_param_copy_section_4, 136, 180),
    _1200_LEAGUE2_5(3205, Book._1200, LeagueDetails._1200_LEAGUE2, 5, R.string.league_param_part_5, R.string.league_param_section_5, R.string.league_param_copy_section_5, 181, 210),
    _1200_LEAGUE2_6(3206, Book._1200, LeagueDetails._1200_LEAGUE2, 6, R.string.league_param_part_6, R.string.league_param_section_6, R.string.league_param_copy_section_6, 211, 255),
    /**
     * Sections here are finer than parts. Each spans 15 words and names its part, so sections 1–3
     * (1–45) all name part 1, matching league 2 part 1, and 30-word part 5 gets only sections 13
     * and 14 (181–210).
     */
    _1200_LEAGUE31_1(33101, Book._1200, LeagueDetails._1200_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 15),
    _1200_LEAGUE31_2(33102, Book._1200, LeagueDetails._1200_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_1, 16, 30),
    _1200_LEAGUE31_3(33103, Book._1200, LeagueDetails._1200_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_1, 31, 45),
    _1200_LEAGUE31_4(33104, Book._1200, LeagueDetails._1200_LEAGUE31, 4, R.string.league_param_section_4, R.string.league_param_part_2, 46, 60),
    _1200_LEAGUE31_5(33105, Book._1200, LeagueDetails._1200_LEAGUE31, 5, R.string.league_param_section_5, R.string.league_param_part_2, 61, 75),
    _1200_LEAGUE31_6(33106, Book._1200, LeagueDetails._1200_LEAGUE31, 6, R.string.league_param_section_6, R.string.league_param_part_2, 76, 90),
    _1200_LEAGUE31_7(33107, Book._1200, LeagueDetails._1200_LEAGUE31, 7, R.string.league_param_section_7, R.string.league_param_part_3, 91, 105),
    _1200_LEAGUE31_8(33108, Book._1200, LeagueDetails._1200_LEAGUE31, 8, R.string.league_param_section_8, R.string.league_param_part_3, 106, 120),
    _1200_LEAGUE31_9(33109, Book._1200, LeagueDetails._1200_LEAGUE31, 9, R.string.league_param_section_9, R.string.league_param_part_3, 121, 135),
    _1200_LEAGUE31_10(33110, Book._1200, LeagueDetails._1200_LEAGUE31, 10, R.string.league_param_section_10, R.string.league_param_part_4, 136, 150),
    _1200_LEAGUE31_11(33111, Book._1200, LeagueDetails._1200_LEAGUE31, 11, R.string.league_param_section_11, R.string.league_param_part_4, 151, 165),
    _1200_LEAGUE31_12(33112, Book._1200, LeagueDetails._1200_LEAGUE31, 12, R.string.league_param_section_12, R.string.league_param_part_4, 166, 180),
    _1200_LEAGUE31_13(33113, Book._1200, LeagueDetails._1200_LEAGUE31, 13, R.string.league_param_section_13, R.string.league_param_part_5, 181, 195),
    _1200_LEAGUE31_14(33114, Book._1200, LeagueDetails._1200_LEAGUE31, 14, R.string.league_param_section_14, R.string.league_param_part_5, 196, 210),
    _1200_LEAGUE31_15(33115, Book._1200, LeagueDetails._1200_LEAGUE31, 15, R.string.league_param_section_15, R.string.league_param_part_6, 211, 225),
    _1200_LEAGUE31_16(33116, Book._1200, LeagueDetails._1200_LEAGUE31, 16, R.string.league_param_section_16, R.string.league_param_part_6, 226, 240),
    _1200_LEAGUE31_17(33117, Book._1200, LeagueDetails._1200_LEAGUE31, 17, R.string.league_param_section_17, R.string.league_param_part_6, 241, 255),
    _1200_LEAGUE32_1(33201, Book._1200, LeagueDetails._1200_LEAGUE32, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 15),
    _1200_LEAGUE32_2(33202, Book._1200, LeagueDetails._1200_LEAGUE32, 2, R.string.league_param_section_2, R.string.league_param_part_1, 16, 30),
    _1200_LEAGUE32_3(33203, Book._1200, LeagueDetails._1200_LEAGUE32, 3, R.string.league_param_section_3, R.string.league_param_part_1, 31, 45),
    _1200_LEAGUE32_4(33204, Book._1200, LeagueDetails._1200_LEAGUE32, 4, R.string.league_param_section_4, R.string.league_param_part_2, 46, 60),
    _1200_LEAGUE32_5(33205, Book._1200, LeagueDetails._1200_LEAGUE32, 5, R.string.league_param_section_5, R.string.league_param_part_2, 61, 75),
    _1200_LEAGUE32_6(33206, Book._1200, LeagueDetails._1200_LEAGUE32, 6, R.string.league_param_section_6, R.string.league_param_part_2, 76, 90),
    _1200_LEAGUE32_7(33207, Book._1200, LeagueDetails._1200_LEAGUE32, 7, R.string.league_param_section_7, R.string.league_param_part_3, 91, 105),
    _1200_LEAGUE32_8(33208, Book._1200, LeagueDetails._1200_LEAGUE32, 8, R.string.league_param_section_8, R.string.league_param_part_3, 106, 120),
    _1200_LEAGUE32_9(33209, Book._1200, LeagueDetails._1200_LEAGUE32, 9, R.string.league_param_section_9, R.string.league_param_part_3, 121, 135),
    _1200_LEAGUE32_10(33210, Book._1200, LeagueDetails._1200_LEAGUE32, 10, R.string.league_param_section_10, R.string.league_param_part_4, 136, 150),
    _1200_LEAGUE32_11(33211, Book._1200, LeagueDetails._1200_LEAGUE32, 11, R.string.league_param_section_11, R.string.league_param_part_4, 151, 165),
    _1200_LEAGUE32_12(33212, Book._1200, LeagueDetails._1200_LEAGUE32, 12, R.string.league_param_section_12, R.string.league_param_part_4, 166, 180),
    _1200_LEAGUE32_13(33213, Book._1200, LeagueDetails._1200_LEAGUE32, 13, R.string.league_param_section_13, R.string.league_param_part_5, 181, 195),
    _1200_LEAGUE32_14(33214, Book._1200, LeagueDetails._1200_LEAGUE32, 14, R.string.league_param_section_14, R.string.league_param_part_5, 196, 210),
    _1200_LEAGUE32_15(33215, Book._1200, LeagueDetails._1200_LEAGUE32, 15, R.string.league_param_section_15, R.string.league_param_part_6, 211, 225),
    _1200_LEAGUE32_16(33216, Book._1200, LeagueDetails._1200_LEAGUE32, 16, R.string.league_param_section_16, R.string.league_param_part_6, 226, 240),
    _1200_LEAGUE32_17(33217, Book._1200, LeagueDetails._1200_LEAGUE32, 17, R.string.league_param_section_17, R.string.league_param_part_6, 241, 255),

    // 1000
    _1000_LEAGUE1_1(8101, Book._1000, LeagueDetails._1000_LEAGUE1, 1, R.string.league_param_choice, null, 1, 100),
    /**
     * Round 2 uses the sentence string; both rounds cover words 1–100.
     */
    _1000_LEAGUE1_2(8102, Book._1000, LeagueDetails._1000_LEAGUE1, 2, R.string.league_param_sentence, null, 1, 100),
    /**
     * Five 20-word parts cover 1–100, and each league 3 row below repeats exactly one part's
     * range.
     */
    _1000_LEAGUE2_1(8201, Book._1000, LeagueDetails._1000_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_part_1, R.string.league_param_copy_part_1, 1, 20),
    _1000_LEAGUE2_2(8202, Book._1000, LeagueDetails._1000_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_part_2, R.string.league_param_copy_part_2, 21, 40),
    _1000_LEAGUE2_3(8203, Book._1000, LeagueDetails._1000_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_part_3, R.string.league_param_copy_part_3, 41, 60),
    _1000_LEAGUE2_4(8204, Book._1000, LeagueDetails._1000_LEAGUE2, 4, R.string.league_param_part_4, R.string.league_param_training_part_4, R.string.league_param_copy_part_4, 61, 80),
    _1000_LEAGUE2_5(8205, Book._1000, LeagueDetails._1000_LEAGUE2, 5, R.string.league_param_part_5, R.string.league_param_training_part_5, R.string.league_param_copy_part_5, 81, 100),
    _1000_LEAGUE31_1(83101, Book._1000, LeagueDetails._1000_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 20),
    _1000_LEAGUE31_2(83102, Book._1000, LeagueDetails._1000_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 21, 40),
    _1000_LEAGUE31_3(83103, Book._1000, LeagueDetails._1000_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 41, 60),
    _1000_LEAGUE31_4(83104, Book._1000, LeagueDetails._1000_LEAGUE31, 4, R.string.league_param_section_4, R.string.league_param_part_4, 61, 80),
    _1000_LEAGUE31_5(83105, Book._1000, LeagueDetails._1000_LEAGUE31, 5, R.string.league_param_section_5, R.string.league_param_part_5, 81, 100),
    _1000_LEAGUE32_1(83201, Book._1000, LeagueDetails._1000_LEAGUE32, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 20),
    _1000_LEAGUE32_2(83202, Book._1000, LeagueDetails._1000_LEAGUE32, 2, R.string.league_param_section_2, R.string.league_param_part_2, 21, 40),
    _1000_LEAGUE32_3(83203, Book._1000, LeagueDetails._1000_LEAGUE32, 3, R.string.league_param_section_3, R.string.league_param_part_3, 41, 60),
    _1000_LEAGUE32_4(83204, Book._1000, LeagueDetails._1000_LEAGUE32, 4, R.string.league_param_section_4, R.string.league_param_part_4, 61, 80),
    _1000_LEAGUE32_5(83205, Book._1000, LeagueDetails._1000_LEAGUE32, 5, R.string.league_param_section_5, R.string.league_param_part_5, 81, 100),

    // TOEIC
    _TOEIC_LEAGUE1_1(4101, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE1, 1, R.string.league_param_choice, null, 1, 150),
    /**
     * TOEIC has a single league 1 row. League 2 uses chapter strings and splits 1–150 into five
     * 30-word blocks.
     */
    _TOEIC_LEAGUE2_1(4201, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_chapter_1, R.string.league_param_copy_chapter_1, 1, 30),
    _TOEIC_LEAGUE2_2(4202, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_chapter_2, R.string.league_param_copy_chapter_2, 31, 60),
    _TOEIC_LEAGUE2_3(4203, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_chapter_3, R.string.league_param_copy_chapter_3, 61, 90),
    _TOEIC_LEAGUE2_4(4204, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, 4, R.string.league_param_part_4, R.string.league_param_training_chapter_4, R.string.league_param_copy_chapter_4, 91, 120),
    _TOEIC_LEAGUE2_5(4205, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE2, 5, R.string.league_param_part_5, R.string.league_param_training_chapter_5, R.string.league_param_copy_chapter_5, 121, 150),
    _TOEIC_LEAGUE31_1(43101, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 30),
    _TOEIC_LEAGUE31_2(43102, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 31, 60),
    _TOEIC_LEAGUE31_3(43103, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 61, 90),
    _TOEIC_LEAGUE31_4(43104, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, 4, R.string.league_param_section_4, R.string.league_param_part_4, 91, 120),
    _TOEIC_LEAGUE31_5(43105, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE31, 5, R.string.league_param_section_5, R.string.league_param_part_5, 121, 150),
    _TOEIC_LEAGUE32_1(43201, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE32, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 30),
    _TOEIC_LEAGUE32_2(43202, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE32, 2, R.string.league_param_section_2, R.string.league_param_part_2, 31, 60),
    _TOEIC_LEAGUE32_3(43203, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE32, 3, R.string.league_param_section_3, R.string.league_param_part_3, 61, 90),
    _TOEIC_LEAGUE32_4(43204, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE32, 4, R.string.league_param_section_4, R.string.league_param_part_4, 91, 120),
    _TOEIC_LEAGUE32_5(43205, Book._TOEIC, LeagueDetails._TOEIC_LEAGUE32, 5, R.string.league_param_section_5, R.string.league_param_part_5, 121, 150),

    // 1900R
    _1900R_LEAGUE1_1(5101, Book._1900R, LeagueDetails._1900R_LEAGUE1, 1, R.string.league_param_choice, null, 1, 150),
    /**
     * From here on, league 3 rows use four-digit codes such as 5301 and only the LEAGUE31 detail,
     * unlike the five-digit LEAGUE31/LEAGUE32 pairs of the earlier books.
     */
    _1900R_LEAGUE2_1(5201, Book._1900R, LeagueDetails._1900R_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_range_1, R.string.league_param_copy_range_1, 1, 30),
    _1900R_LEAGUE2_2(5202, Book._1900R, LeagueDetails._1900R_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_range_2, R.string.league_param_copy_range_2, 31, 60),
    _1900R_LEAGUE2_3(5203, Book._1900R, LeagueDetails._1900R_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_range_3, R.string.league_param_copy_range_3, 61, 90),
    _1900R_LEAGUE2_4(5204, Book._1900R, LeagueDetails._1900R_LEAGUE2, 4, R.string.league_param_part_4, R.string.league_param_training_range_4, R.string.league_param_copy_range_4, 91, 120),
    _1900R_LEAGUE2_5(5205, Book._1900R, LeagueDetails._1900R_LEAGUE2, 5, R.string.league_param_part_5, R.string.league_param_training_range_5, R.string.league_param_copy_range_5, 121, 150),
    _1900R_LEAGUE31_1(5301, Book._1900R, LeagueDetails._1900R_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 30),
    _1900R_LEAGUE31_2(5302, Book._1900R, LeagueDetails._1900R_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 31, 60),
    _1900R_LEAGUE31_3(5303, Book._1900R, LeagueDetails._1900R_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 61, 90),
    _1900R_LEAGUE31_4(5304, Book._1900R, LeagueDetails._1900R_LEAGUE31, 4, R.string.league_param_section_4, R.string.league_param_part_4, 91, 120),
    _1900R_LEAGUE31_5(5305, Book._1900R, LeagueDetails._1900R_LEAGUE31, 5, R.string.league_param_section_5, R.string.league_param_part_5, 121, 150),

    // 1400R
    _1400R_LEAGUE1_1(6101, Book._1400R, LeagueDetails._1400R_LEAGUE1, 1, R.string.league_param_choice, null, 1, 80),
    /**
     * 1400R, 1200R and 1000R share one layout: words 1–80 in four 20-word parts, each mirrored by
     * one league 3 section with the same range.
     */
    _1400R_LEAGUE2_1(6201, Book._1400R, LeagueDetails._1400R_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_range_1, R.string.league_param_copy_range_1, 1, 20),
    _1400R_LEAGUE2_2(6202, Book._1400R, LeagueDetails._1400R_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_range_2, R.string.league_param_copy_range_2, 21, 40),
    _1400R_LEAGUE2_3(6203, Book._1400R, LeagueDetails._1400R_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_range_3, R.string.league_param_copy_range_3, 41, 60),
    _1400R_LEAGUE2_4(6204, Book._1400R, LeagueDetails._1400R_LEAGUE2, 4, R.string.league_param_part_4, R.string.league_param_training_range_4, R.string.league_param_copy_range_4, 61, 80),
    _1400R_LEAGUE31_1(6301, Book._1400R, LeagueDetails._1400R_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 20),
    _1400R_LEAGUE31_2(6302, Book._1400R, LeagueDetails._1400R_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 21, 40),
    _1400R_LEAGUE31_3(6303, Book._1400R, LeagueDetails._1400R_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 41, 60),
    _1400R_LEAGUE31_4(6304, Book._1400R, LeagueDetails._1400R_LEAGUE31, 4, R.string.league_param_section_4, R.string.league_param_part_4, 61, 80),

    // 1200R
    _1200R_LEAGUE1_1(7101, Book._1200R, LeagueDetails._1200R_LEAGUE1, 1, R.string.league_param_choice, null, 1, 80),
    _1200R_LEAGUE2_1(7201, Book._1200R, LeagueDetails._1200R_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_range_1, R.string.league_param_copy_range_1, 1, 20),
    _1200R_LEAGUE2_2(7202, Book._1200R, LeagueDetails._1200R_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_range_2, R.string.league_param_copy_range_2, 21, 40),
    _1200R_LEAGUE2_3(7203, Book._1200R, LeagueDetails._1200R_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_range_3, R.string.league_param_copy_range_3, 41, 60),
    _1200R_LEAGUE2_4(7204, Book._1200R, LeagueDetails._1200R_LEAGUE2, 4, R.string.league_param_part_4, R.string.league_param_training_range_4, R.string.league_param_copy_range_4, 61, 80),
    _1200R_LEAGUE31_1(7301, Book._1200R, LeagueDetails._1200R_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 20),
    _1200R_LEAGUE31_2(7302, Book._1200R, LeagueDetails._1200R_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 21, 40),
    _1200R_LEAGUE31_3(7303, Book._1200R, LeagueDetails._1200R_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 41, 60),
    _1200R_LEAGUE31_4(7304, Book._1200R, LeagueDetails._1200R_LEAGUE31, 4, R.string.league_param_section_4, R.string.league_param_part_4, 61, 80),

    // 1000R
    _1000R_LEAGUE1_1(9101, Book._1000R, LeagueDetails._1000R_LEAGUE1, 1, R.string.league_param_choice, null, 1, 80),
    _1000R_LEAGUE2_1(9201, Book._1000R, LeagueDetails._1000R_LEAGUE2, 1, R.string.league_param_part_1, R.string.league_param_training_range_1, R.string.league_param_copy_range_1, 1, 20),
    _1000R_LEAGUE2_2(9202, Book._1000R, LeagueDetails._1000R_LEAGUE2, 2, R.string.league_param_part_2, R.string.league_param_training_range_2, R.string.league_param_copy_range_2, 21, 40),
    _1000R_LEAGUE2_3(9203, Book._1000R, LeagueDetails._1000R_LEAGUE2, 3, R.string.league_param_part_3, R.string.league_param_training_range_3, R.string.league_param_copy_range_3, 41, 60),
    _1000R_LEAGUE2_4(9204, Book._1000R, LeagueDetails._1000R_LEAGUE2, 4, R.string.league_param_part_4, R.string.league_param_training_range_4, R.string.league_param_copy_range_4, 61, 80),
    _1000R_LEAGUE31_1(9301, Book._1000R, LeagueDetails._1000R_LEAGUE31, 1, R.string.league_param_section_1, R.string.league_param_part_1, 1, 20),
    _1000R_LEAGUE31_2(9302, Book._1000R, LeagueDetails._1000R_LEAGUE31, 2, R.string.league_param_section_2, R.string.league_param_part_2, 21, 40),
    _1000R_LEAGUE31_3(9303, Book._1000R, LeagueDetails._1000R_LEAGUE31, 3, R.string.league_param_section_3, R.string.league_param_part_3, 41, 60),
    _1000R_LEAGUE31_4(9304, Book._1000R, LeagueDetails._1000R_LEAGUE31, 4, R.string.league_param_section_4, R.string.league_param_part_4, 61, 80);

    private int code;
    private Book book;
    private LeagueDetails leagueDetails;
    private int leagueParam;
    /**
     * Resource id of the display name. findLeagueParamByString resolves it to text and compares
     * that text.
     */
    private int leagueParamStringId;
    /**
     * Integer rather than int so that league 1 rows and the league 2 constructor can store null;
     * callers must check for null before unboxing.
     */
    private Integer leagueRankingPartStringId;
    /**
     * For league 1 and league 3 rows, this and copyStringId equal leagueParamStringId, copied in
     * by the eight-argument constructor.
     */
    private int trainingStringId;
    private int copyStringId;
    /**
     * Both bounds are inclusive: 31 to 60 counts 30 words.
     */
    private int wordNoFrom;
    private int wordNoTo;

    /**
     * リーグ1・リーグ3用（トレーニング名称と説明文は名称と同じ）
     */
    LeagueParameter(int code, Book book, LeagueDetails leagueDetails, int leagueParam, int leagueParamStringId,
                    Integer leagueRankingPartStringId, int wordNoFrom, int wordNoTo) {
        // Passes leagueParamStringId twice more, so the training and copy ids equal the display
        // name; the ranking-part id passes through unchanged and may be null.
        this(code, book, leagueDetails, leagueParam, leagueParamStringId, leagueRankingPartStringId,
                leagueParamStringId, leagueParamStringId, wordNoFrom, wordNoTo);
    }

    /**
     * リーグ2用
     */
    LeagueParameter(int code, Book book, LeagueDetails leagueDetails, int leagueParam, int leagueParamStringId,
                    int trainingStringId, int copyStringId, int wordNoFrom, int wordNoTo) {
        // The literal null can only match the Integer parameter of the ten-argument constructor,
        // so every league 2 row has no ranking-part id.
        this(code, book, leagueDetails, leagueParam, leagueParamStringId, null,
                trainingStringId, copyStringId, wordNoFrom, wordNoTo);
    }

    /**
     * Both shorter constructors end here. The three overloads take 8, 9 and 10 arguments, so the
     * length of a constant's row alone decides which one runs.
     */
    LeagueParameter(int code, Book book, LeagueDetails leagueDetails, int leagueParam, int leagueParamStringId,
                    Integer leagueRankingPartStringId, int trainingStringId, int copyStringId, int wordNoFrom, int wordNoTo) {
        this.code = code;
        this.book = book;
        this.leagueDetails = leagueDetails;
        this.leagueParam = leagueParam;
        this.leagueParamStringId = leagueParamStringId;
        this.leagueRankingPartStringId = leagueRankingPartStringId;
        this.trainingStringId = trainingStringId;
        this.copyStringId = copyStringId;
        this.wordNoFrom = wordNoFrom;
        this.wordNoTo = wordNoTo;
    }

    /**
     * findByCode matches this value only together with the book.
     */
    public int getCode() {
        return code;
    }

    public LeagueDetails getLeagueDetails() {
        return leagueDetails;
    }

    /**
     * リーグ1は回戦、リーグ2はパート、リーグ3はセクション
     */
    public int getLeagueParam() {
        return leagueParam;
    }

    public int getLeagueParamStringId() {
        return leagueParamStringId;
    }

    /**
     * リーグ3のみ所属パートの名称を持つ（それ以外はnull）
     */
    public Integer getLeagueRankingPartStringId() {
        return leagueRankingPartStringId;
    }

    public int getTrainingStringId() {
        return trainingStringId;
    }

    public int getCopyStringId() {
        return copyStringId;
    }

    /**
     * Inclusive start; e.g. _1200_LEAGUE2_5 gives 181 here and 210 from getWordNoTo, a 30-word
     * range.
     */
    public int getWordNoFrom() {
        return wordNoFrom;
    }

    public int getWordNoTo() {
        return wordNoTo;
    }

    /**
     * ベストスコア・ランキングのキー（リーグ詳細コード_リーグパラメータ）
     */
    public String joinLeagueParamString() {
        // Detail code, an underscore, then the param, so two rows of one detail never share a key;
        // a detail with code D and param 3 gives "D_3".
        return leagueDetails.getCode() + "_" + leagueParam;
    }

    /**
     * 誤答単語のキー（リーグ_リーグパラメータ）。書籍毎のデータなので書籍は含まない
     */
    public String joinSimpleLeagueParamString() {
        // Built from the league's code, not the detail's, so rows of different details that report
        // the same league and have the same param produce the same key.
        return leagueDetails.getLeague().getCode() + "_" + leagueParam;
    }

    /**
     * 書籍・リーグ詳細・リーグパラメータから取得する（該当なしの場合はnull）
     */
    public static LeagueParameter findLeagueParam(Book book, LeagueDetails details, int leagueParam) {
        // Builds the filtered list first, then returns the first row with the wanted param. Within
        // one book and detail the rows have distinct params, so at most one can match, and an
        // unknown pair gives an empty list and thus null.
        for (LeagueParameter param : getLeagueList(book, details)) {
            if (param.leagueParam == leagueParam) {
                return param;
            }
        }
        return null;
    }

    /**
     * 書籍・リーグ詳細のリーグパラメータ一覧を定義順に取得する
     */
    public static List<LeagueParameter> getLeagueList(Book book, LeagueDetails details) {
        // A new list on every call, filled in declaration order and empty when nothing matches.
        List<LeagueParameter> list = new ArrayList<>();
        for (LeagueParameter param : values()) {
            // Book and detail are matched by their values (getValue and getCode), not by enum
            // identity with ==.
            if (param.book.getValue().equals(book.getValue()) && param.leagueDetails.getCode() == details.getCode()) {
                list.add(param);
            }
        }
        return list;
    }

    /**
     * 書籍とコードから取得する（該当なしの場合はnull）
     */
    public static LeagueParameter findByCode(Book book, int code) {
        // Linear scan over every row; the book check keeps a code from matching a row that belongs
        // to another book.
        for (LeagueParameter param : values()) {
            if (param.book.getValue().equals(book.getValue()) && param.code == code) {
                return param;
            }
        }
        return null;
    }

    /**
     * 書籍と表示名称から取得する（該当なしの場合はnull）。定義順で最初に一致したものを返す
     */
    public static LeagueParameter findLeagueParamByString(Book book, String leagueParamString, CustomApplication application) {
        // The match depends on the app's current string resources, and rows share ids. For
        // Book._1900, the text of league_param_section_1 hits _1900_LEAGUE31_1 first, so
        // _1900_LEAGUE32_1 is never returned; league_param_choice likewise gives the round 1 row.
        for (LeagueParameter param : values()) {
            // && short-circuits, so getString runs only for rows of the requested book.
            if (param.book.getValue().equals(book.getValue())
                    && application.getString(param.leagueParamStringId).equals(leagueParamString)) {
                return param;
            }
        }
        // Reached when no row of that book has a display name equal to the given text.
        return null;
    }
}
