/*
 * Maps each Book to an ordered ladder of levels, where each row carries the book, its level
 * number, the lowest score that reaches it and a drawable resource id for the user icon.
 * judgeLevelByScore turns a score into a level: it walks one book's rows in declaration order and
 * keeps the last row whose threshold the score meets. findByLevel goes the other way, from a book
 * and a level number to its row. Both methods scan Level.values() linearly and match books by
 * comparing getValue() with equals, so the score lookup depends on the declaration order of rows
 * within one book.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * Rows for one book need not sit next to each other for the lookups to work. Within one book,
 * though, they must be declared with rising minScore and level numbers, because judgeLevelByScore
 * stops at the first threshold above the score. Every book here starts at level 1 with minScore 0
 * and shares the same first fourteen thresholds (0, 50, 80, 120, 170, 230, 300, 400, 500, 600,
 * 700, 800, 900, 1000). The ladders differ only above level 14 and in their length.
 */
public enum Level {

    /**
     * Rows for _1900old run from level 1 to 25 and top out at 3350, so any score of 3350 or more
     * stays at level 25. This ladder alone uses the user_icon_levelNl drawables.
     */
    _1900old_1(Book._1900old,  1,    0, R.drawable.user_icon_level1l),
    _1900old_2(Book._1900old,  2,   50, R.drawable.user_icon_level2l),
    _1900old_3(Book._1900old,  3,   80, R.drawable.user_icon_level3l),
    _1900old_4(Book._1900old,  4,  120, R.drawable.user_icon_level4l),
    _1900old_5(Book._1900old,  5,  170, R.drawable.user_icon_level5l),
    _1900old_6(Book._1900old,  6,  230, R.drawable.user_icon_level6l),
    _1900old_7(Book._1900old,  7,  300, R.drawable.user_icon_level7l),
    _1900old_8(Book._1900old,  8,  400, R.drawable.user_icon_level8l),
    _1900old_9(Book._1900old,  9,  500, R.drawable.user_icon_level9l),
    _1900old_10(Book._1900old, 10,  600, R.drawable.user_icon_level10l),
    _1900old_11(Book._1900old, 11,  700, R.drawable.user_icon_level11l),
    _1900old_12(Book._1900old, 12,  800, R.drawable.user_icon_level12l),
    _1900old_13(Book._1900old, 13,  900, R.drawable.user_icon_level13l),
    _1900old_14(Book._1900old, 14, 1000, R.drawable.user_icon_level14l),
    _1900old_15(Book._1900old, 15, 1100, R.drawable.user_icon_level15l),
    /**
     * Above level 15, _1900old widens its steps (150, then 250 three times, then 300 three times)
     * and narrows again to 200, 150 and 100 for the last three levels.
     */
    _1900old_16(Book._1900old, 16, 1250, R.drawable.user_icon_level16l),
    _1900old_17(Book._1900old, 17, 1500, R.drawable.user_icon_level17l),
    _1900old_18(Book._1900old, 18, 1750, R.drawable.user_icon_level18l),
    _1900old_19(Book._1900old, 19, 2000, R.drawable.user_icon_level19l),
    _1900old_20(Book._1900old, 20, 2300, R.drawable.user_icon_level20l),
    _1900old_21(Book._1900old, 21, 2600, R.drawable.user_icon_level21l),
    _1900old_22(Book._1900old, 22, 2900, R.drawable.user_icon_level22l),
    _1900old_23(Book._1900old, 23, 3100, R.drawable.user_icon_level23l),
    _1900old_24(Book._1900old, 24, 3250, R.drawable.user_icon_level24l),
    _1900old_25(Book._1900old, 25, 3350, R.drawable.user_icon_level25l),

    /**
     * _1900 has the longest ladder, 36 levels up to 5300, each with its own tg1900 icon. The _1200
     * rows below reuse these same drawables level for level.
     */
    _1900_1(Book._1900,  1,    0, R.drawable.user_icon_tg1900_level1),
    _1900_2(Book._1900,  2,   50, R.drawable.user_icon_tg1900_level2),
    _1900_3(Book._1900,  3,   80, R.drawable.user_icon_tg1900_level3),
    _1900_4(Book._1900,  4,  120, R.drawable.user_icon_tg1900_level4),
    _1900_5(Book._1900,  5,  170, R.drawable.user_icon_tg1900_level5),
    _1900_6(Book._1900,  6,  230, R.drawable.user_icon_tg1900_level6),
    _1900_7(Book._1900,  7,  300, R.drawable.user_icon_tg1900_level7),
    _1900_8(Book._1900,  8,  400, R.drawable.user_icon_tg1900_level8),
    _1900_9(Book._1900,  9,  500, R.drawable.user_icon_tg1900_level9),
    _1900_10(Book._1900, 10,  600, R.drawable.user_icon_tg1900_level10),
    _1900_11(Book._1900, 11,  700, R.drawable.user_icon_tg1900_level11),
    _1900_12(Book._1900, 12,  800, R.drawable.user_icon_tg1900_level12),
    _1900_13(Book._1900, 13,  900, R.drawable.user_icon_tg1900_level13),
    _1900_14(Book._1900, 14, 1000, R.drawable.user_icon_tg1900_level14),
    /**
     * After level 14, _1900 leaves the 100-point steps: it climbs by 200 up to level 19 and by 300
     * up to level 25.
     */
    _1900_15(Book._1900, 15, 1200, R.drawable.user_icon_tg1900_level15),
    _1900_16(Book._1900, 16, 1400, R.drawable.user_icon_tg1900_level16),
    _1900_17(Book._1900, 17, 1600, R.drawable.user_icon_tg1900_level17),
    _1900_18(Book._1900, 18, 1800, R.drawable.user_icon_tg1900_level18),
    _1900_19(Book._1900, 19, 2000, R.drawable.user_icon_tg1900_level19),
    _1900_20(Book._1900, 20, 2300, R.drawable.user_icon_tg1900_level20),
    _1900_21(Book._1900, 21, 2600, R.drawable.user_icon_tg1900_level21),
    _1900_22(Book._1900, 22, 2900, R.drawable.user_icon_tg1900_level22),
    _1900_23(Book._1900, 23, 3200, R.drawable.user_icon_tg1900_level23),
    _1900_24(Book._1900, 24, 3500, R.drawable.user_icon_tg1900_level24),
    _1900_25(Book._1900, 25, 3800, R.drawable.user_icon_tg1900_level25),
    /**
     * From level 25 to 29 the thresholds of _1900 step by 200, and then by 100, so reaching level
     * 36 needs 5300.
     */
    _1900_26(Book._1900, 26, 4000, R.drawable.user_icon_tg1900_level26),
    _1900_27(Book._1900, 27, 4200, R.drawable.user_icon_tg1900_level27),
    _1900_28(Book._1900, 28, 4400, R.drawable.user_icon_tg1900_level28),
    _1900_29(Book._1900, 29, 4600, R.drawable.user_icon_tg1900_level29),
    _1900_30(Book._1900, 30, 4700, R.drawable.user_icon_tg1900_level30),
    _1900_31(Book._1900, 31, 4800, R.drawable.user_icon_tg1900_level31),
    _1900_32(Book._1900, 32, 4900, R.drawable.user_icon_tg1900_level32),
    _1900_33(Book._1900, 33, 5000, R.drawable.user_icon_tg1900_level33),
    _1900_34(Book._1900, 34, 5100, R.drawable.user_icon_tg1900_level34),
    _1900_35(Book._1900, 35, 5200, R.drawable.user_icon_tg1900_level35),
    _1900_36(Book._1900, 36, 5300, R.drawable.user_icon_tg1900_level36),

    /**
     * _1400 has 31 levels up to 4000. The TOEIC rows further down copy these thresholds and icons
     * exactly, so a TOEIC score and a _1400 score of the same value land on the same level number
     * and picture.
     */
    _1400_1(Book._1400,    1,    0, R.drawable.user_icon_tg1400_level1),
    _1400_2(Book._1400,    2,   50, R.drawable.user_icon_tg1400_level2),
    _1400_3(Book._1400,    3,   80, R.drawable.user_icon_tg1400_level3),
    _1400_4(Book._1400,    4,  120, R.drawable.user_icon_tg1400_level4),
    _1400_5(Book._1400,    5,  170, R.drawable.user_icon_tg1400_level5),
    _1400_6(Book._1400,    6,  230, R.drawable.user_icon_tg1400_level6),
    _1400_7(Book._1400,    7,  300, R.drawable.user_icon_tg1400_level7),
    _1400_8(Book._1400,    8,  400, R.drawable.user_icon_tg1400_level8),
    _1400_9(Book._1400,    9,  500, R.drawable.user_icon_tg1400_level9),
    _1400_10(Book._1400,  10,  600, R.drawable.user_icon_tg1400_level10),
    _1400_11(Book._1400,  11,  700, R.drawable.user_icon_tg1400_level11),
    _1400_12(Book._1400,  12,  800, R.drawable.user_icon_tg1400_level12),
    _1400_13(Book._1400,  13,  900, R.drawable.user_icon_tg1400_level13),
    _1400_14(Book._1400,  14, 1000, R.drawable.user_icon_tg1400_level14),
    _1400_15(Book._1400,  15, 1200, R.drawable.user_icon_tg1400_level15),
    _1400_16(Book._1400,  16, 1400, R.drawable.user_icon_tg1400_level16),
    _1400_17(Book._1400,  17, 1600, R.drawable.user_icon_tg1400_level17),
    _1400_18(Book._1400,  18, 1800, R.drawable.user_icon_tg1400_level18),
    _1400_19(Book._1400,  19, 2000, R.drawable.user_icon_tg1400_level19),
    _1400_20(Book._1400,  20, 2200, R.drawable.user_icon_tg1400_level20),
    _1400_21(Book._1400,  21, 2400, R.drawable.user_icon_tg1400_level21),
    _1400_22(Book._1400,  22, 2600, R.drawable.user_icon_tg1400_level22),
    _1400_23(Book._1400,  23, 2800, R.drawable.user_icon_tg1400_level23),
    _1400_24(Book._1400,  24, 3000, R.drawable.user_icon_tg1400_level24),
    _1400_25(Book._1400,  25, 3200, R.drawable.user_icon_tg1400_level25),
    _1400_26(Book._1400,  26, 3400, R.drawable.user_icon_tg1400_level26),
    _1400_27(Book._1400,  27, 3600, R.drawable.user_icon_tg1400_level27),
    _1400_28(Book._1400,  28, 3700, R.drawable.user_icon_tg1400_level28),
    _1400_29(Book._1400,  29, 3800, R.drawable.user_icon_tg1400_level29),
    _1400_30(Book._1400,  30, 3900, R.drawable.user_icon_tg1400_level30),
    _1400_31(Book._1400,  31, 4000, R.drawable.user_icon_tg1400_level31),

    //既存アイコン流用
    _1200_1(Book._1200,    1,    0, R.drawable.user_icon_tg1900_level1),
    /**
     * _1200 rows reuse the tg1900 drawables and match the _1900 thresholds up to level 28. Because
     * userIconId repeats across books, an icon id is not unique to one Level and does not identify
     * a book.
     */
    _1200_2(Book._1200,    2,   50, R.drawable.user_icon_tg1900_level2),
    _1200_3(Book._1200,    3,   80, R.drawable.user_icon_tg1900_level3),
    _1200_4(Book._1200,    4,  120, R.drawable.user_icon_tg1900_level4),
    _1200_5(Book._1200,    5,  170, R.drawable.user_icon_tg1900_level5),
    _1200_6(Book._1200,    6,  230, R.drawable.user_icon_tg1900_level6),
    _1200_7(Book._1200,    7,  300, R.drawable.user_icon_tg1900_level7),
    _1200_8(Book._1200,    8,  400, R.drawable.user_icon_tg1900_level8),
    _1200_9(Book._1200,    9,  500, R.drawable.user_icon_tg1900_level9),
    _1200_10(Book._1200,  10,  600, R.drawable.user_icon_tg1900_level10),
    _1200_11(Book._1200,  11,  700, R.drawable.user_icon_tg1900_level11),
    _1200_12(Book._1200,  12,  800, R.drawable.user_icon_tg1900_level12),
    _1200_13(Book._1200,  13,  900, R.drawable.user_icon_tg1900_level13),
    _1200_14(Book._1200,  14, 1000, R.drawable.user_icon_tg1900_level14),
    _1200_15(Book._1200,  15, 1200, R.drawable.user_icon_tg1900_level15),
    _1200_16(Book._1200,  16, 1400, R.drawable.user_icon_tg1900_level16),
    _1200_17(Book._1200,  17, 1600, R.drawable.user_icon_tg1900_level17),
    _1200_18(Book._1200,  18, 1800, R.drawable.user_icon_tg1900_level18),
    _1200_19(Book._1200,  19, 2000, R.drawable.user_icon_tg1900_level19),
    _1200_20(Book._1200,  20, 2300, R.drawable.user_icon_tg1900_level20),
    _1200_21(Book._1200,  21, 2600, R.drawable.user_icon_tg1900_level21),
    _1200_22(Book._1200,  22, 2900, R.drawable.user_icon_tg1900_level22),
    _1200_23(Book._1200,  23, 3200, R.drawable.user_icon_tg1900_level23),
    _1200_24(Book._1200,  24, 3500, R.drawable.user_icon_tg1900_level24),
    _1200_25(Book._1200,  25, 3800, R.drawable.user_icon_tg1900_level25),
    _1200_26(Book._1200,  26, 4000, R.drawable.user_icon_tg1900_level26),
    _1200_27(Book._1200,  27, 4200, R.drawable.user_icon_tg1900_level27),
    _1200_28(Book._1200,  28, 4400, R.drawable.user_icon_tg1900_level28),
    /**
     * Here _1200 drops to steps of 100 one level earlier than _1900 (4500 against 4600). Its later
     * thresholds therefore sit 100 below those of _1900, ending at 5200 for level 36.
     */
    _1200_29(Book._1200,  29, 4500, R.drawable.user_icon_tg1900_level29),
    _1200_30(Book._1200,  30, 4600, R.drawable.user_icon_tg1900_level30),
    _1200_31(Book._1200,  31, 4700, R.drawable.user_icon_tg1900_level31),
    _1200_32(Book._1200,  32, 4800, R.drawable.user_icon_tg1900_level32),
    _1200_33(Book._1200,  33, 4900, R.drawable.user_icon_tg1900_level33),
    _1200_34(Book._1200,  34, 5000, R.drawable.user_icon_tg1900_level34),
    _1200_35(Book._1200,  35, 5100, R.drawable.user_icon_tg1900_level35),
    _1200_36(Book._1200,  36, 5200, R.drawable.user_icon_tg1900_level36),


    //既存アイコン流用
    _1000_1(Book._1000,   1,    0, R.drawable.user_icon_tg1900r_level1),
    /**
     * _1000 uses the tg1900r icons, the same set as _1900R, but its thresholds differ from level
     * 20 on (2300 here, 2200 there), and it stops at level 28 with 4200.
     */
    _1000_2(Book._1000,   2,   50, R.drawable.user_icon_tg1900r_level2),
    _1000_3(Book._1000,   3,   80, R.drawable.user_icon_tg1900r_level3),
    _1000_4(Book._1000,   4,  120, R.drawable.user_icon_tg1900r_level4),
    _1000_5(Book._1000,   5,  170, R.drawable.user_icon_tg1900r_level5),
    _1000_6(Book._1000,   6,  230, R.drawable.user_icon_tg1900r_level6),
    _1000_7(Book._1000,   7,  300, R.drawable.user_icon_tg1900r_level7),
    _1000_8(Book._1000,   8,  400, R.drawable.user_icon_tg1900r_level8),
    _1000_9(Book._1000,   9,  500, R.drawable.user_icon_tg1900r_level9),
    _1000_10(Book._1000, 10,  600, R.drawable.user_icon_tg1900r_level10),
    _1000_11(Book._1000, 11,  700, R.drawable.user_icon_tg1900r_level11),
    _1000_12(Book._1000, 12,  800, R.drawable.user_icon_tg1900r_level12),
    _1000_13(Book._1000, 13,  900, R.drawable.user_icon_tg1900r_level13),
    _1000_14(Book._1000, 14, 1000, R.drawable.user_icon_tg1900r_level14),
    _1000_15(Book._1000, 15, 1200, R.drawable.user_icon_tg1900r_level15),
    _1000_16(Book._1000, 16, 1400, R.drawable.user_icon_tg1900r_level16),
    _1000_17(Book._1000, 17, 1600, R.drawable.user_icon_tg1900r_level17),
    _1000_18(Book._1000, 18, 1800, R.drawable.user_icon_tg1900r_level18),
    _1000_19(Book._1000, 19, 2000, R.drawable.user_icon_tg1900r_level19),
    _1000_20(Book._1000, 20, 2300, R.drawable.user_icon_tg1900r_level20),
    _1000_21(Book._1000, 21, 2600, R.drawable.user_icon_tg1900r_level21),
    _1000_22(Book._1000, 22, 2900, R.drawable.user_icon_tg1900r_level22),
    _1000_23(Book._1000, 23, 3200, R.drawable.user_icon_tg1900r_level23),
    _1000_24(Book._1000, 24, 3400, R.drawable.user_icon_tg1900r_level24),
    _1000_25(Book._1000, 25, 3600, R.drawable.user_icon_tg1900r_level25),
    _1000_26(Book._1000, 26, 3800, R.drawable.user_icon_tg1900r_level26),
    _1000_27(Book._1000, 27, 4000, R.drawable.user_icon_tg1900r_level27),
    _1000_28(Book._1000, 28, 4200, R.drawable.user_icon_tg1900r_level28),

    //TOEIC
    _TOEIC_1(Book._TOEIC,   1,    0, R.drawable.user_icon_tg1400_level1),
    /**
     * Identical to _1400 in thresholds and icons, from level 1 to 31.
     */
    _TOEIC_2(Book._TOEIC,   2,   50, R.drawable.user_icon_tg1400_level2),
    _TOEIC_3(Book._TOEIC,   3,   80, R.drawable.user_icon_tg1400_level3),
    _TOEIC_4(Book._TOEIC,   4,  120, R.drawable.user_icon_tg1400_level4),
    _TOEIC_5(Book._TOEIC,   5,  170, R.drawable.user_icon_tg1400_level5),
    _TOEIC_6(Book._TOEIC,   6,  230, R.drawable.user_icon_tg1400_level6),
    _TOEIC_7(Book._TOEIC,   7,  300, R.drawable.user_icon_tg1400_level7),
    _TOEIC_8(Book._TOEIC,   8,  400, R.drawable.user_icon_tg1400_level8),
    _TOEIC_9(Book._TOEIC,   9,  500, R.drawable.user_icon_tg1400_level9),
    _TOEIC_10(Book._TOEIC, 10,  600, R.drawable.user_icon_tg1400_level10),
    _TOEIC_11(Book._TOEIC, 11,  700, R.drawable.user_icon_tg1400_level11),
    _TOEIC_12(Book._TOEIC, 12,  800, R.drawable.user_icon_tg1400_level12),
    _TOEIC_13(Book._TOEIC, 13,  900, R.drawable.user_icon_tg1400_level13),
    _TOEIC_14(Book._TOEIC, 14, 1000, R.drawable.user_icon_tg1400_level14),
    _TOEIC_15(Book._TOEIC, 15, 1200, R.drawable.user_icon_tg1400_level15),
    _TOEIC_16(Book._TOEIC, 16, 1400, R.drawable.user_icon_tg1400_level16),
    _TOEIC_17(Book._TOEIC, 17, 1600, R.drawable.user_icon_tg1400_level17),
    _TOEIC_18(Book._TOEIC, 18, 1800, R.drawable.user_icon_tg1400_level18),
    _TOEIC_19(Book._TOEIC, 19, 2000, R.drawable.user_icon_tg1400_level19),
    _TOEIC_20(Book._TOEIC, 20, 2200, R.drawable.user_icon_tg1400_level20),
    _TOEIC_21(Book._TOEIC, 21, 2400, R.drawable.user_icon_tg1400_level21),
    _TOEIC_22(Book._TOEIC, 22, 2600, R.drawable.user_icon_tg1400_level22),
    _TOEIC_23(Book._TOEIC, 23, 2800, R.drawable.user_icon_tg1400_level23),
    _TOEIC_24(Book._TOEIC, 24, 3000, R.drawable.user_icon_tg1400_level24),
    _TOEIC_25(Book._TOEIC, 25, 3200, R.drawable.user_icon_tg1400_level25),
    _TOEIC_26(Book._TOEIC, 26, 3400, R.drawable.user_icon_tg1400_level26),
    _TOEIC_27(Book._TOEIC, 27, 3600, R.drawable.user_icon_tg1400_level27),
    _TOEIC_28(Book._TOEIC, 28, 3700, R.drawable.user_icon_tg1400_level28),
    _TOEIC_29(Book._TOEIC, 29, 3800, R.drawable.user_icon_tg1400_level29),
    _TOEIC_30(Book._TOEIC, 30, 3900, R.drawable.user_icon_tg1400_level30),
    _TOEIC_31(Book._TOEIC, 31, 4000, R.drawable.user_icon_tg1400_level31),

    //1900R
    _1900R_1(Book._1900R,  1,    0, R.drawable.user_icon_tg1900r_level1),
    /**
     * _1900R has 28 levels. Above level 24 (3000) the step widens once to 300, then narrows to 200
     * twice and finally 100, ending at 3800.
     */
    _1900R_2(Book._1900R,  2,   50, R.drawable.user_icon_tg1900r_level2),
    _1900R_3(Book._1900R,  3,   80, R.drawable.user_icon_tg1900r_level3),
    _1900R_4(Book._1900R,  4,  120, R.drawable.user_icon_tg1900r_level4),
    _1900R_5(Book._1900R,  5,  170, R.drawable.user_icon_tg1900r_level5),
    _1900R_6(Book._1900R,  6,  230, R.drawable.user_icon_tg1900r_level6),
    _1900R_7(Book._1900R,  7,  300, R.drawable.user_icon_tg1900r_level7),
    _1900R_8(Book._1900R,  8,  400, R.drawable.user_icon_tg1900r_level8),
    _1900R_9(Book._1900R,  9,  500, R.drawable.user_icon_tg1900r_level9),
    _1900R_10(Book._1900R, 10,  600, R.drawable.user_icon_tg1900r_level10),
    _1900R_11(Book._1900R, 11,  700, R.drawable.user_icon_tg1900r_level11),
    _1900R_12(Book._1900R, 12,  800, R.drawable.user_icon_tg1900r_level12),
    _1900R_13(Book._1900R, 13,  900, R.drawable.user_icon_tg1900r_level13),
    _1900R_14(Book._1900R, 14, 1000, R.drawable.user_icon_tg1900r_level14),
    _1900R_15(Book._1900R, 15, 1200, R.drawable.user_icon_tg1900r_level15),
    _1900R_16(Book._1900R, 16, 1400, R.drawable.user_icon_tg1900r_level16),
    _1900R_17(Book._1900R, 17, 1600, R.drawable.user_icon_tg1900r_level17),
    _1900R_18(Book._1900R, 18, 1800, R.drawable.user_icon_tg1900r_level18),
    _1900R_19(Book._1900R, 19, 2000, R.drawable.user_icon_tg1900r_level19),
    _1900R_20(Book._1900R, 20, 2200, R.drawable.user_icon_tg1900r_level20),
    _1900R_21(Book._1900R, 21, 2400, R.drawable.user_icon_tg1900r_level21),
    _1900R_22(Book._1900R, 22, 2600, R.drawable.user_icon_tg1900r_level22),
    _1900R_23(Book._1900R, 23, 2800, R.drawable.user_icon_tg1900r_level23),
    _1900R_24(Book._1900R, 24, 3000, R.drawable.user_icon_tg1900r_level24),
    _1900R_25(Book._1900R, 25, 3300, R.drawable.user_icon_tg1900r_level25),
    _1900R_26(Book._1900R, 26, 3500, R.drawable.user_icon_tg1900r_level26),
    _1900R_27(Book._1900R, 27, 3700, R.drawable.user_icon_tg1900r_level27),
    _1900R_28(Book._1900R, 28, 3800, R.drawable.user_icon_tg1900r_level28),

    //1400R
    _1400R_1(Book._1400R,    1,    0, R.drawable.user_icon_tg1400r_level1),
    /**
     * _1400R, _1200R and _1000R are the shortest ladders, 23 levels each ending at 2700. All three
     * use the same tg1400r icons and the same thresholds, so the three books yield the same level
     * number for the same score.
     */
    _1400R_2(Book._1400R,    2,   50, R.drawable.user_icon_tg1400r_level2),
    _1400R_3(Book._1400R,    3,   80, R.drawable.user_icon_tg1400r_level3),
    _1400R_4(Book._1400R,    4,  120, R.drawable.user_icon_tg1400r_level4),
    _1400R_5(Book._1400R,    5,  170, R.drawable.user_icon_tg1400r_level5),
    _1400R_6(Book._1400R,    6,  230, R.drawable.user_icon_tg1400r_level6),
    _1400R_7(Book._1400R,    7,  300, R.drawable.user_icon_tg1400r_level7),
    _1400R_8(Book._1400R,    8,  400, R.drawable.user_icon_tg1400r_level8),
    _1400R_9(Book._1400R,    9,  500, R.drawable.user_icon_tg1400r_level9),
    _1400R_10(Book._1400R,  10,  600, R.drawable.user_icon_tg1400r_level10),
    _1400R_11(Book._1400R,  11,  700, R.drawable.user_icon_tg1400r_level11),
    _1400R_12(Book._1400R,  12,  800, R.drawable.user_icon_tg1400r_level12),
    _1400R_13(Book._1400R,  13,  900, R.drawable.user_icon_tg1400r_level13),
    _1400R_14(Book._1400R,  14, 1000, R.drawable.user_icon_tg1400r_level14),
    _1400R_15(Book._1400R,  15, 1200, R.drawable.user_icon_tg1400r_level15),
    _1400R_16(Book._1400R,  16, 1400, R.drawable.user_icon_tg1400r_level16),
    _1400R_17(Book._1400R,  17, 1600, R.drawable.user_icon_tg1400r_level17),
    _1400R_18(Book._1400R,  18, 1800, R.drawable.user_icon_tg1400r_level18),
    _1400R_19(Book._1400R,  19, 2000, R.drawable.user_icon_tg1400r_level19),
    _1400R_20(Book._1400R,  20, 2200, R.drawable.user_icon_tg1400r_level20),
    /**
     * The step into level 21 is 300 (2200 to 2500), and the next two are only 100 each; the
     * thresholds still rise, which is all the lookup needs.
     */
    _1400R_21(Book._1400R,  21, 2500, R.drawable.user_icon_tg1400r_level21),
    _1400R_22(Book._1400R,  22, 2600, R.drawable.user_icon_tg1400r_level22),
    _1400R_23(Book._1400R,  23, 2700, R.drawable.user_icon_tg1400r_level23),

    //1200R  共通画像
    _1200R_1(Book._1200R,    1,    0, R.drawable.user_icon_tg1400r_level1),
    /**
     * Same thresholds and icons as _1400R, level for level.
     */
    _1200R_2(Book._1200R,    2,   50, R.drawable.user_icon_tg1400r_level2),
    _1200R_3(Book._1200R,    3,   80, R.drawable.user_icon_tg1400r_level3),
    _1200R_4(Book._1200R,    4,  120, R.drawable.user_icon_tg1400r_level4),
    _1200R_5(Book._1200R,    5,  170, R.drawable.user_icon_tg1400r_level5),
    _1200R_6(Book._1200R,    6,  230, R.drawable.user_icon_tg1400r_level6),
    _1200R_7(Book._1200R,    7,  300, R.drawable.user_icon_tg1400r_level7),
    _1200R_8(Book._1200R,    8,  400, R.drawable.user_icon_tg1400r_level8),
    _1200R_9(Book._1200R,    9,  500, R.drawable.user_icon_tg1400r_level9),
    _1200R_10(Book._1200R,  10,  600, R.drawable.user_icon_tg1400r_level10),
    _1200R_11(Book._1200R,  11,  700, R.drawable.user_icon_tg1400r_level11),
    _1200R_12(Book._1200R,  12,  800, R.drawable.user_icon_tg1400r_level12),
    _1200R_13(Book._1200R,  13,  900, R.drawable.user_icon_tg1400r_level13),
    _1200R_14(Book._1200R,  14, 1000, R.drawable.user_icon_tg1400r_level14),
    _1200R_15(Book._1200R,  15, 1200, R.drawable.user_icon_tg1400r_level15),
    _1200R_16(Book._1200R,  16, 1400, R.drawable.user_icon_tg1400r_level16),
    _1200R_17(Book._1200R,  17, 1600, R.drawable.user_icon_tg1400r_level17),
    _1200R_18(Book._1200R,  18, 1800, R.drawable.user_icon_tg1400r_level18),
    _1200R_19(Book._1200R,  19, 2000, R.drawable.user_icon_tg1400r_level19),
    _1200R_20(Book._1200R,  20, 2200, R.drawable.user_icon_tg1400r_level20),
    _1200R_21(Book._1200R,  21, 2500, R.drawable.user_icon_tg1400r_level21),
    _1200R_22(Book._1200R,  22, 2600, R.drawable.user_icon_tg1400r_level22),
    _1200R_23(Book._1200R,  23, 2700, R.drawable.user_icon_tg1400r_level23),

    //1000R  共通画像
    _1000R_1(Book._1000R,    1,    0, R.drawable.user_icon_tg1400r_level1),
    /**
     * Same thresholds and icons as _1400R and _1200R.
     */
    _1000R_2(Book._1000R,    2,   50, R.drawable.user_icon_tg1400r_level2),
    _1000R_3(Book._1000R,    3,   80, R.drawable.user_icon_tg1400r_level3),
    _1000R_4(Book._1000R,    4,  120, R.drawable.user_icon_tg1400r_level4),
    _1000R_5(Book._1000R,    5,  170, R.drawable.user_icon_tg1400r_level5),
    _1000R_6(Book._1000R,    6,  230, R.drawable.user_icon_tg1400r_level6),
    _1000R_7(Book._1000R,    7,  300, R.drawable.user_icon_tg1400r_level7),
    _1000R_8(Book._1000R,    8,  400, R.drawable.user_icon_tg1400r_level8),
    _1000R_9(Book._1000R,    9,  500, R.drawable.user_icon_tg1400r_level9),
    _1000R_10(Book._1000R,  10,  600, R.drawable.user_icon_tg1400r_level10),
    _1000R_11(Book._1000R,  11,  700, R.drawable.user_icon_tg1400r_level11),
    _1000R_12(Book._1000R,  12,  800, R.drawable.user_icon_tg1400r_level12),
    _1000R_13(Book._1000R,  13,  900, R.drawable.user_icon_tg1400r_level13),
    _1000R_14(Book._1000R,  14, 1000, R.drawable.user_icon_tg1400r_level14),
    _1000R_15(Book._1000R,  15, 1200, R.drawable.user_icon_tg1400r_level15),
    _1000R_16(Book._1000R,  16, 1400, R.drawable.user_icon_tg1400r_level16),
    _1000R_17(Book._1000R,  17, 1600, R.drawable.user_icon_tg1400r_level17),
    _1000R_18(Book._1000R,  18, 1800, R.drawable.user_icon_tg1400r_level18),
    _1000R_19(Book._1000R,  19, 2000, R.drawable.user_icon_tg1400r_level19),
    _1000R_20(Book._1000R,  20, 2200, R.drawable.user_icon_tg1400r_level20),
    _1000R_21(Book._1000R,  21, 2500, R.drawable.user_icon_tg1400r_level21),
    _1000R_22(Book._1000R,  22, 2600, R.drawable.user_icon_tg1400r_level22),
    /**
     * The last constant ends the list. A ladder added after it needs a comma here, and for
     * judgeLevelByScore its own rows must rise in minScore and start at 0 so that any non-negative
     * score finds a level.
     */
    _1000R_23(Book._1000R,  23, 2700, R.drawable.user_icon_tg1400r_level23)

    ;

    //プロパティ
    private Book book;
    /**
     * Inclusive lower bound: a score equal to minScore already counts as this level, and the next
     * row's minScore is the exclusive upper bound.
     */
    private int minScore;
    /**
     * Android drawable resource id from R. Several books point at the same ids, so it only selects
     * a picture.
     */
    private int userIconId;
    /**
     * Level number within its book, starting at 1 and consecutive per book; findByLevel matches on
     * it.
     */
    private int level;


    //コンストラクタ
    Level(Book book, int level, int minScore, int userIconId) {
        // Arguments arrive as book, level, minScore, icon, which is not the order of the field
        // declarations. The rows above follow the constructor's order, so the second number in
        // each row is the level and the third is the score.
        this.book = book;
        this.level = level;
        this.minScore= minScore;
        this.userIconId = userIconId;
    }

    //Getter
    public int getLevel(){
        return this.level;
    }

    public int getMinScore(){
        return this.minScore;
    }

    public int getUserIconId() {
        return this.userIconId;
    }

    /**
     * 判定用メソッド
     * (1)スコアからレベルを判定する場合
     * Level level = Level.judgeLevelByScore(book, 53);
     */
    public static Level judgeLevelByScore(Book book, int score) {
        // values() returns the constants in declaration order, which lets the loop read each
        // book's rows as an ascending ladder. It returns a new array on every call, so each lookup
        // allocates one.
        Level[] levels = Level.values();
        // Holds the best row found so far. It stays null until a row of the requested book is met,
        // which is what gets returned when the score is below the first threshold or no row has
        // this book.
        Level tmp = null;
        // Rows of other books are skipped, not treated as the end of the ladder, so interleaved
        // books would still be read correctly as long as each book's own rows rise.
        for(Level level : levels){
            // Books are matched by equal getValue() results rather than by identity. A null book
            // throws NullPointerException here on the first row.
            if(level.book.getValue().equals(book.getValue())){
                // The first threshold above the score ends the search. For _1900 with score 53,
                // level 1 (0) and level 2 (50) are both met, so tmp becomes _1900_2; level 3 needs
                // 80, 53 < 80, and _1900_2 is returned.
                if(score < level.getMinScore()){
                    // A negative score fails the level 1 threshold of 0 while tmp is still null,
                    // so null is returned in that case.
                    return tmp;
                }
                // Reached only when score >= minScore, so a score of exactly 50 becomes level 2,
                // not level 1.
                tmp = level;
            }
        }
        // Reached when the score meets every threshold of the book, giving its top level, or when
        // no row matched, giving null. For example, any _1400R score of 2700 or more yields
        // _1400R_23.
        return tmp;
    }

    /**
     * (2)レベルからLevelを取得する場合
     * Level level = Level.findByLevel(book, 1);
     */
    public static Level findByLevel(Book book, int levelNumber) {
        // Scans in declaration order and returns the first row with the same book value and level
        // number. Each book lists each number once, so the order does not change the result.
        for(Level level : Level.values()){
            if(level.book.getValue().equals(book.getValue())){
                // There is no range check: numbers outside a book's ladder, such as 0 or 24 for
                // _1400R, simply find no row.
                if(level.getLevel() == levelNumber){
                    return level;
                }
            }
        }
        // Callers get null, not an exception, for an unknown book or level number, and must check
        // for it before calling the getters.
        return null;
    }
}
