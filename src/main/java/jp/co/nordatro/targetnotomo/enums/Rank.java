/*
 * Score-to-rank tables for each Book and league. Every constant ties a Book and a LeagueDetails to
 * a minimum score and to resource ids for a rank label image, a rank name and a finishing line of
 * text. judgeRank scans the constants in declaration order and returns the first one of the
 * matching book and league whose minimum is at or below the given score, so each league's rows
 * must run from the highest minimum down to a floor of 0. getClearThreshold and
 * getHighScoreThreshold map the same book and league pair to one fixed row of that table, B for
 * the first and S or A for the second. All three static lookups can return null.
 */
package jp.co.nordatro.targetnotomo.enums;

import android.util.Log;

import jp.co.nordatro.targetnotomo.R;

/**
 * All seven fields are assigned only in the constructor and never changed afterwards. The book
 * field has no getter and is read only inside judgeRank, through direct field access within this
 * enum.
 */
public enum Rank {

    /**
     * Rows are grouped by book, then by league, and each group runs from its highest minimum down
     * to a D row at 0; judgeRank relies on this because it returns the first row that qualifies.
     * If a lower row were declared above a higher one, the higher row could never be returned:
     * with A (240) placed before S (270), a score of 280 would yield A. LEAGUE1 and LEAGUE2 groups
     * have six tiers, SS to D. LEAGUE3, LEAGUE31 and LEAGUE32 groups have five tiers, S to D, and
     * start at 100.
     */
    _1900old_LEAGUE1_SS(Book._1900old, 1, LeagueDetails._1900old_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1900old_LEAGUE1_S(Book._1900old, 2, LeagueDetails._1900old_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900old_LEAGUE1_A(Book._1900old, 3, LeagueDetails._1900old_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900old_LEAGUE1_B(Book._1900old, 4, LeagueDetails._1900old_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900old_LEAGUE1_C(Book._1900old, 5, LeagueDetails._1900old_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1900old_LEAGUE1_D(Book._1900old, 6, LeagueDetails._1900old_LEAGUE1,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900old_LEAGUE2_SS(Book._1900old, 7,  LeagueDetails._1900old_LEAGUE2, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1900old_LEAGUE2_S(Book._1900old, 8,  LeagueDetails._1900old_LEAGUE2,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900old_LEAGUE2_A(Book._1900old, 9,  LeagueDetails._1900old_LEAGUE2,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900old_LEAGUE2_B(Book._1900old, 10, LeagueDetails._1900old_LEAGUE2,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900old_LEAGUE2_C(Book._1900old, 11, LeagueDetails._1900old_LEAGUE2,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1900old_LEAGUE2_D(Book._1900old, 12, LeagueDetails._1900old_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900old_LEAGUE3_S(Book._1900old, 13, LeagueDetails._1900old_LEAGUE3, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900old_LEAGUE3_A(Book._1900old, 14, LeagueDetails._1900old_LEAGUE3,90, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900old_LEAGUE3_B(Book._1900old, 15, LeagueDetails._1900old_LEAGUE3,70, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900old_LEAGUE3_C(Book._1900old, 16, LeagueDetails._1900old_LEAGUE3,50, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1900old_LEAGUE3_D(Book._1900old, 17, LeagueDetails._1900old_LEAGUE3, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900_LEAGUE1_SS(Book._1900, 1, LeagueDetails._1900_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1900_LEAGUE1_S(Book._1900, 2, LeagueDetails._1900_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900_LEAGUE1_A(Book._1900, 3, LeagueDetails._1900_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900_LEAGUE1_B(Book._1900, 4, LeagueDetails._1900_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900_LEAGUE1_C(Book._1900, 5, LeagueDetails._1900_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1900_LEAGUE1_D(Book._1900, 6, LeagueDetails._1900_LEAGUE1,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900_LEAGUE2_SS(Book._1900, 7,  LeagueDetails._1900_LEAGUE2, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1900_LEAGUE2_S(Book._1900, 8,  LeagueDetails._1900_LEAGUE2,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900_LEAGUE2_A(Book._1900, 9,  LeagueDetails._1900_LEAGUE2,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900_LEAGUE2_B(Book._1900, 10, LeagueDetails._1900_LEAGUE2,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900_LEAGUE2_C(Book._1900, 11, LeagueDetails._1900_LEAGUE2,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1900_LEAGUE2_D(Book._1900, 12, LeagueDetails._1900_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900_LEAGUE31_S(Book._1900, 13, LeagueDetails._1900_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900_LEAGUE31_A(Book._1900, 14, LeagueDetails._1900_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900_LEAGUE31_B(Book._1900, 15, LeagueDetails._1900_LEAGUE31,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900_LEAGUE31_C(Book._1900, 16, LeagueDetails._1900_LEAGUE31,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1900_LEAGUE31_D(Book._1900, 17, LeagueDetails._1900_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900_LEAGUE32_S(Book._1900, 13, LeagueDetails._1900_LEAGUE32, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900_LEAGUE32_A(Book._1900, 14, LeagueDetails._1900_LEAGUE32,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900_LEAGUE32_B(Book._1900, 15, LeagueDetails._1900_LEAGUE32,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900_LEAGUE32_C(Book._1900, 16, LeagueDetails._1900_LEAGUE32,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1900_LEAGUE32_D(Book._1900, 17, LeagueDetails._1900_LEAGUE32, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1400_LEAGUE1_SS(Book._1400, 1, LeagueDetails._1400_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1400_LEAGUE1_S(Book._1400, 2, LeagueDetails._1400_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1400_LEAGUE1_A(Book._1400, 3, LeagueDetails._1400_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1400_LEAGUE1_B(Book._1400, 4, LeagueDetails._1400_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1400_LEAGUE1_C(Book._1400, 5, LeagueDetails._1400_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1400_LEAGUE1_D(Book._1400, 6, LeagueDetails._1400_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1400_LEAGUE2_SS(Book._1400, 7,  LeagueDetails._1400_LEAGUE2, 200, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1400_LEAGUE2_S(Book._1400, 8,  LeagueDetails._1400_LEAGUE2,180, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1400_LEAGUE2_A(Book._1400, 9,  LeagueDetails._1400_LEAGUE2,160, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1400_LEAGUE2_B(Book._1400, 10, LeagueDetails._1400_LEAGUE2,128, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1400_LEAGUE2_C(Book._1400, 11, LeagueDetails._1400_LEAGUE2,96, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1400_LEAGUE2_D(Book._1400, 12, LeagueDetails._1400_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1400_LEAGUE31_S(Book._1400, 13, LeagueDetails._1400_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1400_LEAGUE31_A(Book._1400, 14, LeagueDetails._1400_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1400_LEAGUE31_B(Book._1400, 15, LeagueDetails._1400_LEAGUE31,60, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1400_LEAGUE31_C(Book._1400, 16, LeagueDetails._1400_LEAGUE31,40, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1400_LEAGUE31_D(Book._1400, 17, LeagueDetails._1400_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1400_LEAGUE32_S(Book._1400, 18, LeagueDetails._1400_LEAGUE32, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1400_LEAGUE32_A(Book._1400, 19, LeagueDetails._1400_LEAGUE32,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1400_LEAGUE32_B(Book._1400, 20, LeagueDetails._1400_LEAGUE32,60, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1400_LEAGUE32_C(Book._1400, 21, LeagueDetails._1400_LEAGUE32,40, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1400_LEAGUE32_D(Book._1400, 22, LeagueDetails._1400_LEAGUE32, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1200_LEAGUE1_SS(Book._1200, 1, LeagueDetails._1200_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1200_LEAGUE1_S(Book._1200, 2, LeagueDetails._1200_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1200_LEAGUE1_A(Book._1200, 3, LeagueDetails._1200_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1200_LEAGUE1_B(Book._1200, 4, LeagueDetails._1200_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1200_LEAGUE1_C(Book._1200, 5, LeagueDetails._1200_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1200_LEAGUE1_D(Book._1200, 6, LeagueDetails._1200_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1200_LEAGUE2_SS(Book._1200, 7,  LeagueDetails._1200_LEAGUE2, 200, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1200_LEAGUE2_S(Book._1200, 8, LeagueDetails._1200_LEAGUE2,180, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1200_LEAGUE2_A(Book._1200, 9, LeagueDetails._1200_LEAGUE2,160, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1200_LEAGUE2_B(Book._1200, 10, LeagueDetails._1200_LEAGUE2,128, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1200_LEAGUE2_C(Book._1200, 11, LeagueDetails._1200_LEAGUE2,96, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1200_LEAGUE2_D(Book._1200, 12, LeagueDetails._1200_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1200_LEAGUE31_S(Book._1200, 13, LeagueDetails._1200_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1200_LEAGUE31_A(Book._1200, 14, LeagueDetails._1200_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1200_LEAGUE31_B(Book._1200, 15, LeagueDetails._1200_LEAGUE31,60, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1200_LEAGUE31_C(Book._1200, 16, LeagueDetails._1200_LEAGUE31,40, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1200_LEAGUE31_D(Book._1200, 17, LeagueDetails._1200_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1200_LEAGUE32_S(Book._1200, 18, LeagueDetails._1200_LEAGUE32, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1200_LEAGUE32_A(Book._1200, 19, LeagueDetails._1200_LEAGUE32,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1200_LEAGUE32_B(Book._1200, 20, LeagueDetails._1200_LEAGUE32,60, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1200_LEAGUE32_C(Book._1200, 21, LeagueDetails._1200_LEAGUE32,40, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1200_LEAGUE32_D(Book._1200, 22, LeagueDetails._1200_LEAGUE32, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1000_LEAGUE1_SS(Book._1000, 1, LeagueDetails._1000_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1000_LEAGUE1_S(Book._1000, 2, LeagueDetails._1000_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1000_LEAGUE1_A(Book._1000, 3, LeagueDetails._1000_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1000_LEAGUE1_B(Book._1000, 4, LeagueDetails._1000_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1000_LEAGUE1_C(Book._1000, 5, LeagueDetails._1000_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1000_LEAGUE1_D(Book._1000, 6, LeagueDetails._1000_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1000_LEAGUE2_SS(Book._1000, 7,  LeagueDetails._1000_LEAGUE2, 200, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1000_LEAGUE2_S(Book._1000, 8, LeagueDetails._1000_LEAGUE2,180, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1000_LEAGUE2_A(Book._1000, 9, LeagueDetails._1000_LEAGUE2,160, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)

    ,_1000_LEAGUE2_B(Book._1000, 10, LeagueDetails._1000_LEAGUE2,128, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)

    ,_1000_LEAGUE2_C(Book._1000, 11, LeagueDetails._1000_LEAGUE2,96, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1000_LEAGUE2_D(Book._1000, 12, LeagueDetails._1000_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1000_LEAGUE31_S(Book._1000, 13, LeagueDetails._1000_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1000_LEAGUE31_A(Book._1000, 14, LeagueDetails._1000_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1000_LEAGUE31_B(Book._1000, 15, LeagueDetails._1000_LEAGUE31,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1000_LEAGUE31_C(Book._1000, 16, LeagueDetails._1000_LEAGUE31,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1000_LEAGUE31_D(Book._1000, 17, LeagueDetails._1000_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1000_LEAGUE32_S(Book._1000, 18, LeagueDetails._1000_LEAGUE32, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1000_LEAGUE32_A(Book._1000, 19, LeagueDetails._1000_LEAGUE32,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1000_LEAGUE32_B(Book._1000, 20, LeagueDetails._1000_LEAGUE32,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1000_LEAGUE32_C(Book._1000, 21, LeagueDetails._1000_LEAGUE32,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1000_LEAGUE32_D(Book._1000, 22, LeagueDetails._1000_LEAGUE32, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_TOEIC_LEAGUE1_SS(Book._TOEIC, 1, LeagueDetails._TOEIC_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_TOEIC_LEAGUE1_S(Book._TOEIC, 2, LeagueDetails._TOEIC_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_TOEIC_LEAGUE1_A(Book._TOEIC, 3, LeagueDetails._TOEIC_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_TOEIC_LEAGUE1_B(Book._TOEIC, 4, LeagueDetails._TOEIC_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_TOEIC_LEAGUE1_C(Book._TOEIC, 5, LeagueDetails._TOEIC_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_TOEIC_LEAGUE1_D(Book._TOEIC, 6, LeagueDetails._TOEIC_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_TOEIC_LEAGUE2_SS(Book._TOEIC, 7,  LeagueDetails._TOEIC_LEAGUE2, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_TOEIC_LEAGUE2_S(Book._TOEIC, 8, LeagueDetails._TOEIC_LEAGUE2,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_TOEIC_LEAGUE2_A(Book._TOEIC, 9, LeagueDetails._TOEIC_LEAGUE2,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_TOEIC_LEAGUE2_B(Book._TOEIC, 10, LeagueDetails._TOEIC_LEAGUE2,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_TOEIC_LEAGUE2_C(Book._TOEIC, 11, LeagueDetails._TOEIC_LEAGUE2,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_TOEIC_LEAGUE2_D(Book._TOEIC, 12, LeagueDetails._TOEIC_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_TOEIC_LEAGUE31_S(Book._TOEIC, 13, LeagueDetails._TOEIC_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_TOEIC_LEAGUE31_A(Book._TOEIC, 14, LeagueDetails._TOEIC_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_TOEIC_LEAGUE31_B(Book._TOEIC, 15, LeagueDetails._TOEIC_LEAGUE31,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_TOEIC_LEAGUE31_C(Book._TOEIC, 16, LeagueDetails._TOEIC_LEAGUE31,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_TOEIC_LEAGUE31_D(Book._TOEIC, 17, LeagueDetails._TOEIC_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_TOEIC_LEAGUE32_S(Book._TOEIC, 13, LeagueDetails._TOEIC_LEAGUE32, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_TOEIC_LEAGUE32_A(Book._TOEIC, 14, LeagueDetails._TOEIC_LEAGUE32,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_TOEIC_LEAGUE32_B(Book._TOEIC, 15, LeagueDetails._TOEIC_LEAGUE32,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_TOEIC_LEAGUE32_C(Book._TOEIC, 16, LeagueDetails._TOEIC_LEAGUE32,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_TOEIC_LEAGUE32_D(Book._TOEIC, 17, LeagueDetails._TOEIC_LEAGUE32, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900R_LEAGUE1_SS(Book._1900R, 1, LeagueDetails._1900R_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1900R_LEAGUE1_S(Book._1900R, 2, LeagueDetails._1900R_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900R_LEAGUE1_A(Book._1900R, 3, LeagueDetails._1900R_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900R_LEAGUE1_B(Book._1900R, 4, LeagueDetails._1900R_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900R_LEAGUE1_C(Book._1900R, 5, LeagueDetails._1900R_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1900R_LEAGUE1_D(Book._1900R, 6, LeagueDetails._1900R_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900R_LEAGUE2_SS(Book._1900R, 7,  LeagueDetails._1900R_LEAGUE2, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1900R_LEAGUE2_S(Book._1900R, 8,  LeagueDetails._1900R_LEAGUE2,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900R_LEAGUE2_A(Book._1900R, 9,  LeagueDetails._1900R_LEAGUE2,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900R_LEAGUE2_B(Book._1900R, 10, LeagueDetails._1900R_LEAGUE2,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900R_LEAGUE2_C(Book._1900R, 11, LeagueDetails._1900R_LEAGUE2,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1900R_LEAGUE2_D(Book._1900R, 12, LeagueDetails._1900R_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1900R_LEAGUE31_S(Book._1900R, 13, LeagueDetails._1900R_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1900R_LEAGUE31_A(Book._1900R, 14, LeagueDetails._1900R_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1900R_LEAGUE31_B(Book._1900R, 15, LeagueDetails._1900R_LEAGUE31,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1900R_LEAGUE31_C(Book._1900R, 16, LeagueDetails._1900R_LEAGUE31,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1900R_LEAGUE31_D(Book._1900R, 17, LeagueDetails._1900R_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1400R_LEAGUE1_SS(Book._1400R, 1, LeagueDetails._1400R_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1400R_LEAGUE1_S(Book._1400R, 2, LeagueDetails._1400R_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1400R_LEAGUE1_A(Book._1400R, 3, LeagueDetails._1400R_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1400R_LEAGUE1_B(Book._1400R, 4, LeagueDetails._1400R_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1400R_LEAGUE1_C(Book._1400R, 5, LeagueDetails._1400R_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1400R_LEAGUE1_D(Book._1400R, 6, LeagueDetails._1400R_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1400R_LEAGUE2_SS(Book._1400R, 7, LeagueDetails._1400R_LEAGUE2, 200, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1400R_LEAGUE2_S(Book._1400R, 8, LeagueDetails._1400R_LEAGUE2,180, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1400R_LEAGUE2_A(Book._1400R, 9, LeagueDetails._1400R_LEAGUE2,160, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1400R_LEAGUE2_B(Book._1400R, 10, LeagueDetails._1400R_LEAGUE2,128, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1400R_LEAGUE2_C(Book._1400R, 11, LeagueDetails._1400R_LEAGUE2,96, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)

    ,_1400R_LEAGUE2_D(Book._1400R, 12, LeagueDetails._1400R_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1400R_LEAGUE31_S(Book._1400R, 13, LeagueDetails._1400R_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1400R_LEAGUE31_A(Book._1400R, 14, LeagueDetails._1400R_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1400R_LEAGUE31_B(Book._1400R, 15, LeagueDetails._1400R_LEAGUE31,60, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1400R_LEAGUE31_C(Book._1400R, 16, LeagueDetails._1400R_LEAGUE31,40, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1400R_LEAGUE31_D(Book._1400R, 17, LeagueDetails._1400R_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1200R_LEAGUE1_SS(Book._1200R, 1, LeagueDetails._1200R_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1200R_LEAGUE1_S(Book._1200R, 2, LeagueDetails._1200R_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1200R_LEAGUE1_A(Book._1200R, 3, LeagueDetails._1200R_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1200R_LEAGUE1_B(Book._1200R, 4, LeagueDetails._1200R_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1200R_LEAGUE1_C(Book._1200R, 5, LeagueDetails._1200R_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1200R_LEAGUE1_D(Book._1200R, 6, LeagueDetails._1200R_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1200R_LEAGUE2_SS(Book._1200R, 7, LeagueDetails._1200R_LEAGUE2, 200, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1200R_LEAGUE2_S(Book._1200R, 8, LeagueDetails._1200R_LEAGUE2,180, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1200R_LEAGUE2_A(Book._1200R, 9, LeagueDetails._1200R_LEAGUE2,160, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1200R_LEAGUE2_B(Book._1200R, 10, LeagueDetails._1200R_LEAGUE2,128, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1200R_LEAGUE2_C(Book._1200R, 11, LeagueDetails._1200R_LEAGUE2,96, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1200R_LEAGUE2_D(Book._1200R, 12, LeagueDetails._1200R_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1200R_LEAGUE31_S(Book._1200R, 13, LeagueDetails._1200R_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1200R_LEAGUE31_A(Book._1200R, 14, LeagueDetails._1200R_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1200R_LEAGUE31_B(Book._1200R, 15, LeagueDetails._1200R_LEAGUE31,60, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1200R_LEAGUE31_C(Book._1200R, 16, LeagueDetails._1200R_LEAGUE31,40, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1200R_LEAGUE31_D(Book._1200R, 17, LeagueDetails._1200R_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1000R_LEAGUE1_SS(Book._1000R, 1, LeagueDetails._1000R_LEAGUE1, 300, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1000R_LEAGUE1_S(Book._1000R, 2, LeagueDetails._1000R_LEAGUE1,270, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1000R_LEAGUE1_A(Book._1000R, 3, LeagueDetails._1000R_LEAGUE1,240, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1000R_LEAGUE1_B(Book._1000R, 4, LeagueDetails._1000R_LEAGUE1,192, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1000R_LEAGUE1_C(Book._1000R, 5, LeagueDetails._1000R_LEAGUE1,144, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1000R_LEAGUE1_D(Book._1000R, 6, LeagueDetails._1000R_LEAGUE1, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1000R_LEAGUE2_SS(Book._1000R, 7, LeagueDetails._1000R_LEAGUE2, 200, R.drawable.label_rank_ss, R.string.rank_ss, R.string.league_finish_character_talk_ss)
    ,_1000R_LEAGUE2_S(Book._1000R, 8, LeagueDetails._1000R_LEAGUE2,180, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1000R_LEAGUE2_A(Book._1000R, 9, LeagueDetails._1000R_LEAGUE2,160, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1000R_LEAGUE2_B(Book._1000R, 10, LeagueDetails._1000R_LEAGUE2,128, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1000R_LEAGUE2_C(Book._1000R, 11, LeagueDetails._1000R_LEAGUE2,96, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1000R_LEAGUE2_D(Book._1000R, 12, LeagueDetails._1000R_LEAGUE2,  0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)

    ,_1000R_LEAGUE31_S(Book._1000R, 13, LeagueDetails._1000R_LEAGUE31, 100, R.drawable.label_rank_s, R.string.rank_s, R.string.league_finish_character_talk_s)
    ,_1000R_LEAGUE31_A(Book._1000R, 14, LeagueDetails._1000R_LEAGUE31,80, R.drawable.label_rank_a, R.string.rank_a, R.string.league_finish_character_talk_a)
    ,_1000R_LEAGUE31_B(Book._1000R, 15, LeagueDetails._1000R_LEAGUE31,64, R.drawable.label_rank_b, R.string.rank_b, R.string.league_finish_character_talk_b)
    ,_1000R_LEAGUE31_C(Book._1000R, 16, LeagueDetails._1000R_LEAGUE31,48, R.drawable.label_rank_c, R.string.rank_c, R.string.league_finish_character_talk_c)
    ,_1000R_LEAGUE31_D(Book._1000R, 17, LeagueDetails._1000R_LEAGUE31, 0, R.drawable.label_rank_d, R.string.rank_d, R.string.league_finish_character_talk_d)
    ;
    /**
     * This is the book the row belongs to. judgeRank matches it against the caller's book by
     * comparing the getValue() results with equals, not by object identity, so two Book instances
     * with equal values select the same rows.
     */
    private Book book;
    /**
     * The code restarts at 1 for each book and counts upward through its groups, so a code alone
     * never identifies a row. In some books two groups share codes: in _1900 and _TOEIC, the
     * LEAGUE31 and LEAGUE32 groups both use 13 to 17, while _1400, _1200 and _1000 give LEAGUE32
     * the codes 18 to 22.
     */
    private int code;
    /**
     * This is the league the row belongs to. judgeRank and both threshold methods compare leagues
     * by getCode() with ==, never by the LeagueDetails instance itself.
     */
    private LeagueDetails leagueDetails;
    /**
     * This is the inclusive minimum score for the row. In the 300-point groups, 270, 240, 192 and
     * 144 are 90%, 80%, 64% and 48% of 300, and the 200-point groups use the same ratios (180,
     * 160, 128, 96). The 100-point groups use either 80, 64, 48 or 80, 60, 40, except _1900old
     * LEAGUE3, which uses 90, 70, 50. Example: in _1200 LEAGUE2, B accepts scores from 128 through
     * 159, and 160 reaches A.
     */
    private int score;
    /**
     * This drawable id for the rank label depends only on the tier letter. For instance, every B
     * row in every book and league points at label_rank_b.
     */
    private int imageId;
    /**
     * This string id for the rank name is also chosen only by tier letter and is shared across all
     * books and leagues.
     */
    private int stringId;
    /**
     * This string id for the finishing line is likewise chosen only by tier letter. The text
     * therefore changes with the rank reached, not with the book or league.
     */
    private int finishTalkId;

    /**
     * The arguments are stored in declaration order: book, code, league, score, image id, string
     * id, talk id. Code, score and the three resource ids are all plain ints, so an argument
     * placed in the wrong int position still compiles without error.
     */
    Rank(Book book, int code, LeagueDetails leagueDetails, int score, int imageId, int stringId, int finishTalkId) {
        this.book = book;
        this.code = code;
        this.leagueDetails = leagueDetails;
        this.score = score;
        this.imageId = imageId;
        this.stringId = stringId;
        this.finishTalkId = finishTalkId;
    }

    /**
     * This returns the row's numeric code. Because codes repeat across books, and in some books
     * across leagues, it must be read together with the book and league to identify a row.
     */
    public int getCode() { return code; }

    /**
     * This returns the league passed to the constructor. judgeRank calls it and compares its
     * getCode() with the caller's league code.
     */
    public LeagueDetails getLeagueDetails() {
        return leagueDetails;
    }

    /**
     * This is the inclusive lower bound tested by judgeRank. For a row returned by
     * getClearThreshold or getHighScoreThreshold, it is the lowest score that reaches that row.
     */
    public int getScore() {
        return score;
    }

    /**
     * These are int handles from the generated R class. They must be resolved through Android
     * resources before they can be shown.
     */
    public int getImageId() {
        return imageId;
    }

    /**
     * This is the string resource id for the rank name, shared by all rows with the same tier
     * letter.
     */
    public int getStringId() {
        return stringId;
    }

    /**
     * This is the string resource id for the finishing line, shared by all rows with the same tier
     * letter.
     */
    public int getFinishTalkId() {
        return finishTalkId;
    }

    /**
     * 今回のスコアから獲得したランクを返却する
     * @param currentBook 登録されている書籍の種類
     * @param leagueDetails 登録されているリーグ
     * @param score 今回の得点
     * @return ランク
     */
    public static Rank judgeRank(Book currentBook, LeagueDetails leagueDetails, int score) {
        // This is a linear scan over every constant in declaration order, which is the order
        // values() returns. values() builds a fresh array on each call, and the cost grows with
        // the whole table rather than with one league's group.
        for(Rank rank:Rank.values()) {

            // Both the book value and the league code must match. All rows of other books and
            // leagues are skipped without looking at their scores.
            if(rank.book.getValue().equals(currentBook.getValue())
                    && rank.getLeagueDetails().getCode() == leagueDetails.getCode()){

                // This is an inclusive test against the row's minimum. Because each group runs
                // from its highest minimum to its lowest, the first row that passes is the best
                // rank reached. Example with _1400 LEAGUE2 and a score of 170: SS (200) fails, S
                // (180) fails, and A (160) is returned. A score of exactly 160 also returns A.
                if(rank.getScore() <= score) {

                    // The method returns immediately, so later rows of the same group are never
                    // checked. This is why a row with a lower minimum placed earlier in a group
                    // would hide the higher tiers after it.
                    return rank;
                }
            }
        }

        // This line is reached only when no row passed. Either the book and league pair has no
        // rows, or the score is below every minimum in its group. Because every group ends with D
        // at 0, the second case means a negative score: -5 fails the test 0 <= -5. The log entry
        // records the book value, league code and score at debug level.
        Log.d("tagetomo", "Rank.judgeRank not found:" + currentBook.getValue() + "," + leagueDetails.getCode() + "," + score);
        // The caller receives null, so any getter called on the result without a null check throws
        // a NullPointerException.
        return null; // ここには来ないようにする
    }

    /**
     * This returns the B row for the given book and league. For example, (_1400, _1400_LEAGUE2)
     * returns _1400_LEAGUE2_B with a score of 128. Since scores fall within a group, a judgeRank
     * result for the same pair has reached this row exactly when its getScore() is at least this
     * row's score. The method returns null when the book is not one of those tested or its league
     * matches no branch.
     */
    public static Rank getClearThreshold(Book currentBook, LeagueDetails leagueDetails){

        // Each book is tested by its own if, not by else-if. When the book matches but no league
        // branch does, control falls through the later book tests, which compare against other
        // books' values, and finally reaches the null return.
        if(currentBook.getValue().equals(Book._1900old.getValue())){

            // Leagues are matched by code, and the first branch whose code equals the argument's
            // code wins.
            if(leagueDetails.getCode() == LeagueDetails._1900old_LEAGUE1.getCode()){

                return Rank._1900old_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1900old_LEAGUE2.getCode()){

                return Rank._1900old_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1900old_LEAGUE3.getCode()){

                // The three-level _1900old LEAGUE3 group has B at 70. The two earlier branches
                // return B rows at 192.
                return Rank._1900old_LEAGUE3_B;
            }
        }

        // _1900 has separate branches for LEAGUE31 and LEAGUE32. Their B rows share the score of
        // 64 and also share the code 15, but they are distinct constants.
        if(currentBook.getValue().equals(Book._1900.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE1.getCode()){

                return Rank._1900_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE2.getCode()){

                return Rank._1900_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE31.getCode()){

                // Both LEAGUE31 and LEAGUE32 return their own B row at 64, matching the shared
                // 100/80/64/48 ladder of these groups.
                return Rank._1900_LEAGUE31_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE32.getCode()){

                return Rank._1900_LEAGUE32_B;
            }
        }

        // In _1400, LEAGUE2 is a 200-point group, so its B row sits at 128. Both three-level
        // groups use 100/80/60/40, giving B at 60.
        if(currentBook.getValue().equals(Book._1400.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE1.getCode()){

                return Rank._1400_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE2.getCode()){

                return Rank._1400_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE31.getCode()){

                return Rank._1400_LEAGUE31_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE32.getCode()){

                return Rank._1400_LEAGUE32_B;
            }
        }

        // _1200 uses the same minimums as _1400: 192 for LEAGUE1, 128 for LEAGUE2, and 60 for
        // LEAGUE31 and LEAGUE32.
        if(currentBook.getValue().equals(Book._1200.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE1.getCode()){

                return Rank._1200_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE2.getCode()){

                return Rank._1200_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE31.getCode()){

                return Rank._1200_LEAGUE31_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE32.getCode()){

                return Rank._1200_LEAGUE32_B;
            }
        }

        // _1000 gives B at 192 for LEAGUE1 and 128 for LEAGUE2. Its three-level groups use
        // 100/80/64/48, so B is 64 there rather than the 60 used by _1400 and _1200.
        if(currentBook.getValue().equals(Book._1000.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE1.getCode()){

                return Rank._1000_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE2.getCode()){

                return Rank._1000_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE31.getCode()){

                return Rank._1000_LEAGUE31_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE32.getCode()){

                return Rank._1000_LEAGUE32_B;
            }
        }

        // _TOEIC gives B at 192 for both LEAGUE1 and LEAGUE2, since both are 300-point groups.
        // Both three-level groups give B at 64.
        if(currentBook.getValue().equals(Book._TOEIC.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE1.getCode()){

                return Rank._TOEIC_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE2.getCode()){

                return Rank._TOEIC_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE31.getCode()){

                return Rank._TOEIC_LEAGUE31_B;
            }else if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE32.getCode()){

                return Rank._TOEIC_LEAGUE32_B;
            }
        }

        // The books tested from here on have branches only for LEAGUE1, LEAGUE2 and LEAGUE31,
        // matching the rows declared for them. Any other league with these books leads to the null
        // return.
        if(currentBook.getValue().equals(Book._1900R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1900R_LEAGUE1.getCode()){

                return Rank._1900R_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1900R_LEAGUE2.getCode()){

                // _1900R LEAGUE2 is a 300-point group, so its B row is 192, and LEAGUE31 gives 64.
                return Rank._1900R_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1900R_LEAGUE31.getCode()){

                return Rank._1900R_LEAGUE31_B;
            }
        }

        // _1400R gives B at 192, 128 and 60 for its three leagues.
        if(currentBook.getValue().equals(Book._1400R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1400R_LEAGUE1.getCode()){

                return Rank._1400R_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1400R_LEAGUE2.getCode()){

                return Rank._1400R_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1400R_LEAGUE31.getCode()){

                return Rank._1400R_LEAGUE31_B;
            }
        }

        // _1200R has the same B minimums as _1400R: 192, 128 and 60.
        if(currentBook.getValue().equals(Book._1200R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1200R_LEAGUE1.getCode()){

                return Rank._1200R_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1200R_LEAGUE2.getCode()){

                return Rank._1200R_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1200R_LEAGUE31.getCode()){

                return Rank._1200R_LEAGUE31_B;
            }
        }

        // _1000R gives B at 192, 128 and 64. Its LEAGUE31 group follows the 100/80/64/48 ladder.
        if(currentBook.getValue().equals(Book._1000R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1000R_LEAGUE1.getCode()){

                return Rank._1000R_LEAGUE1_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1000R_LEAGUE2.getCode()){

                return Rank._1000R_LEAGUE2_B;
            }else if(leagueDetails.getCode() == LeagueDetails._1000R_LEAGUE31.getCode()){

                return Rank._1000R_LEAGUE31_B;
            }
        }

        // This is reached when the book is none of those tested, or its league code matches none
        // of that book's branches.
        return null;
    }

    /**
     * This returns the second row of the pair's group: S for LEAGUE1 and LEAGUE2 groups, and A for
     * three-level groups. Example: (_1200, _1200_LEAGUE31) returns _1200_LEAGUE31_A with 80, and
     * (_1400, _1400_LEAGUE2) returns _1400_LEAGUE2_S with 180. The method returns null in the same
     * cases as getClearThreshold.
     */
    public static Rank getHighScoreThreshold(Book currentBook, LeagueDetails leagueDetails){

        // The structure matches getClearThreshold: an independent if for each book, league
        // branches matched by code, and fall-through to null when nothing matches.
        if(currentBook.getValue().equals(Book._1900old.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1900old_LEAGUE1.getCode()){

                return Rank._1900old_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1900old_LEAGUE2.getCode()){

                return Rank._1900old_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1900old_LEAGUE3.getCode()){

                // The three-level group has no SS row, so its second row is A, with a minimum of
                // 90 in this book.
                return Rank._1900old_LEAGUE3_A;
            }
        }

        if(currentBook.getValue().equals(Book._1900.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE1.getCode()){

                return Rank._1900_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE2.getCode()){

                return Rank._1900_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE31.getCode()){

                // LEAGUE31 and LEAGUE32 each return their own A row, both with a minimum of 80.
                return Rank._1900_LEAGUE31_A;
            }else if(leagueDetails.getCode() == LeagueDetails._1900_LEAGUE32.getCode()){

                return Rank._1900_LEAGUE32_A;
            }
        }

        if(currentBook.getValue().equals(Book._1400.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE1.getCode()){

                return Rank._1400_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE2.getCode()){

                // This is a 200-point group, so S sits at 180 rather than the 270 used by
                // 300-point groups.
                return Rank._1400_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE31.getCode()){

                return Rank._1400_LEAGUE31_A;
            }else if(leagueDetails.getCode() == LeagueDetails._1400_LEAGUE32.getCode()){

                return Rank._1400_LEAGUE32_A;
            }
        }

        if(currentBook.getValue().equals(Book._1200.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE1.getCode()){

                return Rank._1200_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE2.getCode()){

                // Same as _1400: S at 270 for LEAGUE1, S at 180 for LEAGUE2, and A at 80 for both
                // three-level groups.
                return Rank._1200_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE31.getCode()){

                return Rank._1200_LEAGUE31_A;
            }else if(leagueDetails.getCode() == LeagueDetails._1200_LEAGUE32.getCode()){

                return Rank._1200_LEAGUE32_A;
            }
        }

        if(currentBook.getValue().equals(Book._1000.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE1.getCode()){

                return Rank._1000_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE2.getCode()){

                // _1000 LEAGUE2 S has a minimum of 180. Its A rows for LEAGUE31 and LEAGUE32 have
                // a minimum of 80.
                return Rank._1000_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE31.getCode()){

                return Rank._1000_LEAGUE31_A;
            }else if(leagueDetails.getCode() == LeagueDetails._1000_LEAGUE32.getCode()){

                return Rank._1000_LEAGUE32_A;
            }
        }

        if(currentBook.getValue().equals(Book._TOEIC.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE1.getCode()){

                return Rank._TOEIC_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE2.getCode()){

                // Both _TOEIC LEAGUE1 and LEAGUE2 are 300-point groups, so S is 270 in each.
                return Rank._TOEIC_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE31.getCode()){

                return Rank._TOEIC_LEAGUE31_A;
            }else if(leagueDetails.getCode() == LeagueDetails._TOEIC_LEAGUE32.getCode()){

                return Rank._TOEIC_LEAGUE32_A;
            }
        }

        // As in getClearThreshold, the books tested from here on have no LEAGUE32 branch.
        if(currentBook.getValue().equals(Book._1900R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1900R_LEAGUE1.getCode()){

                return Rank._1900R_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1900R_LEAGUE2.getCode()){

                // _1900R LEAGUE2 S is 270 because its group tops out at 300.
                return Rank._1900R_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1900R_LEAGUE31.getCode()){

                return Rank._1900R_LEAGUE31_A;
            }
        }

        if(currentBook.getValue().equals(Book._1400R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1400R_LEAGUE1.getCode()){

                return Rank._1400R_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1400R_LEAGUE2.getCode()){

                // _1400R LEAGUE2 S is 180, following its 200-point group.
                return Rank._1400R_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1400R_LEAGUE31.getCode()){

                return Rank._1400R_LEAGUE31_A;
            }
        }

        if(currentBook.getValue().equals(Book._1200R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1200R_LEAGUE1.getCode()){

                return Rank._1200R_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1200R_LEAGUE2.getCode()){

                // _1200R LEAGUE2 S is likewise 180, and LEAGUE31 A is 80.
                return Rank._1200R_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1200R_LEAGUE31.getCode()){

                return Rank._1200R_LEAGUE31_A;
            }
        }

        if(currentBook.getValue().equals(Book._1000R.getValue())){

            if(leagueDetails.getCode() == LeagueDetails._1000R_LEAGUE1.getCode()){

                return Rank._1000R_LEAGUE1_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1000R_LEAGUE2.getCode()){

                // _1000R LEAGUE2 S is 180, and LEAGUE31 A is 80.
                return Rank._1000R_LEAGUE2_S;
            }else if(leagueDetails.getCode() == LeagueDetails._1000R_LEAGUE31.getCode()){

                return Rank._1000R_LEAGUE31_A;
            }
        }

        // This is reached for any book and league pair without a branch above. Callers must check
        // for null before reading a score from the result.
        return null;
    }

}
