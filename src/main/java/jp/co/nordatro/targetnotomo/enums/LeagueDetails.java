/*
 * Pairs each book with its leagues, giving every pair a numeric code, the League it belongs to, a
 * name and a description string resource, and a maximum score. Stored codes come back through
 * findByCode, while findByBookAndLeague picks the entry from a Book, a League and a flag that
 * chooses between two LEAGUE3 variants. The five blocks with two LEAGUE3 rows use that flag; the
 * old block and the four R blocks have one LEAGUE3 row each and ignore it.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

public enum LeagueDetails {
    // 旧1900
    _1900old_LEAGUE1(1, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description, 600),
    /**
     * The old block uses codes 1 to 3, equal to the League codes, and has a single LEAGUE3 row.
     */
    _1900old_LEAGUE2(2, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description, 900),
    _1900old_LEAGUE3(3, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description, 1900),

    // 1900
    _1900_LEAGUE1(11, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1900, 600),
    /**
     * In the two-variant blocks each LEAGUE3 code appends 1 or 2 to the league's two-digit code,
     * e.g. 13 becomes 131 and 132; here both rows share text and a 1900 maximum, so only the code
     * tells them apart.
     */
    _1900_LEAGUE2(12, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1900, 900),
    _1900_LEAGUE31(131, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1900, 1900),
    _1900_LEAGUE32(132, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1900, 1900),

    // 1400
    _1400_LEAGUE1(21, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1400, 600),
    _1400_LEAGUE2(22, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1400, 600),
    _1400_LEAGUE31(231, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1400, 1400),
    _1400_LEAGUE32(232, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1400, 1400),

    // 1200
    _1200_LEAGUE1(31, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1200, 600),
    /**
     * The only block whose two LEAGUE3 rows differ in maximum score: 1400 for the first variant
     * and 1700 for the second.
     */
    _1200_LEAGUE2(32, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1200, 1200),
    _1200_LEAGUE31(331, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1200, 1400),
    _1200_LEAGUE32(332, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1200, 1700),

    // 1000
    _1000_LEAGUE1(81, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1000, 600),
    /**
     * Codes here start with 8 although this block comes between the 3x and 4x blocks, so code
     * order does not follow declaration order.
     */
    _1000_LEAGUE2(82, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1000, 1000),
    _1000_LEAGUE31(831, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1000, 1300),
    _1000_LEAGUE32(832, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1000, 1300),

    // TOEIC
    _TOEIC_LEAGUE1(41, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_toeic, 300),
    _TOEIC_LEAGUE2(42, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_toeic, 1500),
    _TOEIC_LEAGUE31(431, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_toeic, 1100),
    _TOEIC_LEAGUE32(432, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_toeic, 1100),

    // 1900R
    _1900R_LEAGUE1(51, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1900R, 300),
    /**
     * R blocks number LEAGUE3 with a plain third code, e.g. 53, and have no second variant.
     */
    _1900R_LEAGUE2(52, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1900R, 1500),
    _1900R_LEAGUE31(53, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1900R, 2000),

    // 1400R
    _1400R_LEAGUE1(61, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1400R, 300),
    _1400R_LEAGUE2(62, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1400R, 800),
    _1400R_LEAGUE31(63, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1400R, 1600),

    // 1200R
    _1200R_LEAGUE1(71, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1200R, 300),
    _1200R_LEAGUE2(72, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1200R, 800),
    _1200R_LEAGUE31(73, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1200R, 1600),

    // 1000R
    _1000R_LEAGUE1(91, League.LEAGUE1,   R.string.league1_name, R.string.league_top_premium_description_1000R, 300),
    _1000R_LEAGUE2(92, League.LEAGUE2,   R.string.league2_name, R.string.league_top_major_description_1000R, 800),
    _1000R_LEAGUE31(93, League.LEAGUE3,   R.string.league3_name, R.string.league_top_rookie_description_1000R, 1600);

    private int code;
    private League league;
    /**
     * In every row declared here this is the same name string as the linked League's
     * leagueStringId.
     */
    private int leagueDetailStringId;
    private int leagueTopDescriptionStringId;
    /**
     * Maximum score for the pair; values vary by book and league, e.g. 600 for LEAGUE1 in the
     * first five blocks and 300 for LEAGUE1 in the last five.
     */
    private int maxScore;

    LeagueDetails(int code, League league, int leagueDetailStringId, int leagueTopDescriptionStringId, int maxScore) {
        this.code = code;
        this.league = league;
        this.leagueDetailStringId = leagueDetailStringId;
        this.leagueTopDescriptionStringId = leagueTopDescriptionStringId;
        this.maxScore = maxScore;

    }

    public int getCode() {
        return code;
    }

    public League getLeague() {
        return league;
    }

    public int getLeagueDetailStringId() {
        return leagueDetailStringId;
    }

    public int getLeagueTopDescriptionStringId() {
        return leagueTopDescriptionStringId;
    }

    /**
     * Scans all 35 constants in declaration order; an unknown code gives null.
     */
    public static LeagueDetails findByCode(int code) {
        for (LeagueDetails key : LeagueDetails.values()) {
            if(key.getCode()==code){
                return key;
            }

        }
        return null;

    }

    public int getMaxScore(){
        return maxScore;
    }

    /**
     * Compares the book with each of ten Book constants through equals on their getValue strings,
     * and leagues through their codes, testing the blocks in declaration order and returning at
     * the first match. A null book throws NullPointerException at the first test; a null league
     * throws only once a book block has matched.
     */
    public static LeagueDetails findByBookAndLeague(Book book, League league, boolean second){
        if (book.getValue().equals(Book._1900old.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1900old_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1900old_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return _1900old_LEAGUE3;
            }
        }
        // For Book._1900, LEAGUE3 with second true gives _1900_LEAGUE32 (code 132), and false
        // gives _1900_LEAGUE31 (code 131).
        if (book.getValue().equals(Book._1900.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1900_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1900_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                if(second){
                    return _1900_LEAGUE32;
                }else{
                    return _1900_LEAGUE31;
                }
            }
        }
        if (book.getValue().equals(Book._1400.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1400_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1400_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                if(second){
                    return _1400_LEAGUE32;
                }else{
                    return _1400_LEAGUE31;
                }
            }
        }
        // For example, Book._1200 with LEAGUE3 yields code 332 with maximum 1700 when second is
        // true, and code 331 with maximum 1400 when it is false.
        if (book.getValue().equals(Book._1200.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1200_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1200_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                if(second){
                    return _1200_LEAGUE32;
                }else{
                    return _1200_LEAGUE31;
                }
            }
        }
        if (book.getValue().equals(Book._1000.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1000_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1000_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                if(second){
                    return _1000_LEAGUE32;
                }else{
                    return _1000_LEAGUE31;
                }
            }
        }
        // Same shape as the blocks above; both LEAGUE3 variants here have the 1100 maximum, so
        // second changes only the returned code.
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _TOEIC_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _TOEIC_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                if(second){
                    return _TOEIC_LEAGUE32;
                }else{
                    return _TOEIC_LEAGUE31;
                }
            }
        }
        // From here on second is not read, because each R book has only one LEAGUE3 row.
        if (book.getValue().equals(Book._1900R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1900R_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1900R_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return _1900R_LEAGUE31;
            }
        }
        if (book.getValue().equals(Book._1400R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1400R_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1400R_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return _1400R_LEAGUE31;
            }
        }
        if (book.getValue().equals(Book._1200R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1200R_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1200R_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return _1200R_LEAGUE31;
            }
        }
        if (book.getValue().equals(Book._1000R.getValue())) {
            if (league.getCode() == League.LEAGUE1.getCode()) {
                return _1000R_LEAGUE1;
            } else if (league.getCode() == League.LEAGUE2.getCode()) {
                return _1000R_LEAGUE2;
            } else if (league.getCode() == League.LEAGUE3.getCode()) {
                return _1000R_LEAGUE31;
            }
        }
        // Reached when the book matches none of the ten blocks, or when a block matched but the
        // league code is none of 1 to 3, which the three League constants never produce.
        return null;
    }
}
