/*
 * Lists three leagues, each with a numeric code and Android resource ids for its name, title and
 * subtitle images, two trophy icons, a badge and a color. findByCode turns a stored code back into
 * a constant. LeagueDetails refers to these constants and compares them by code rather than by
 * identity.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

public enum League {
    /**
     * All three leagues point at the same two trophy drawables; only the name, the title and
     * subtitle images, the badge and the color differ from league to league.
     */
    LEAGUE1(1, R.string.league1_name, R.drawable.icon_league1, R.drawable.page_subtitle_league1,
            R.drawable.calendar_icon_bronze, R.drawable.calendar_icon_bronze_paid, R.drawable.badge_league1, R.color.appLeague1Color),
    LEAGUE2(2, R.string.league2_name, R.drawable.icon_league2, R.drawable.page_subtitle_league2,
            R.drawable.calendar_icon_bronze, R.drawable.calendar_icon_bronze_paid, R.drawable.badge_league2, R.color.appLeague2Color),
    LEAGUE3(3, R.string.league3_name, R.drawable.icon_league3, R.drawable.page_subtitle_league3,
            R.drawable.calendar_icon_bronze, R.drawable.calendar_icon_bronze_paid, R.drawable.badge_league3, R.color.appLeague3Color);

    private int code;
    private int leagueStringId;
    private int leagueTitleImageId;
    private int leagueSubtitleImageId;
    private int trophyIconId;
    private int purchaseTrophyIconId;
    private int badgeImageId;
    private int colorId;

    League(int code, int leagueStringId, int leagueTitleImageId, int leagueSubtitleImageId,
           int trophyIconId, int purchaseTrophyIconId, int badgeImageId, int colorId) {
        this.code = code;
        this.leagueStringId = leagueStringId;
        this.leagueTitleImageId = leagueTitleImageId;
        this.leagueSubtitleImageId = leagueSubtitleImageId;
        this.trophyIconId = trophyIconId;
        this.purchaseTrophyIconId = purchaseTrophyIconId;
        this.badgeImageId = badgeImageId;
        this.colorId = colorId;
    }

    public int getCode() {
        return code;
    }

    public int getLeagueStringId() {
        return leagueStringId;
    }

    public int getLeagueTitleImageId() {
        return leagueTitleImageId;
    }

    public int getLeagueSubtitleImageId() {
        return leagueSubtitleImageId;
    }

    public int getTrophyIconId() {
        return trophyIconId;
    }

    public int getPurchaseTrophyIconId() {
        return purchaseTrophyIconId;
    }

    public int getBadgeImageId() {
        return badgeImageId;
    }

    public int getColorId() {
        return colorId;
    }

    /**
     * Linear scan over the three constants; a code other than 1, 2 or 3 gives null rather than an
     * exception, so a caller has to check the result.
     */
    public static League findByCode(int code) {
        for (League key : League.values()) {
            if(key.getCode()==code){
                return key;
            }

        }
        return null;

    }

}
