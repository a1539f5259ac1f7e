/*
 * Holds a fixed table of ten learning-material entries, each built from 31 positional constructor
 * values: a code, a string value, a word count, color, image and string resource IDs, download
 * sizes and feature flags. Screens read these values through plain getters, and nothing is
 * computed except two lookups. findByValue turns a stored string back into an entry and falls back
 * to _1900. getMyRContents pairs each of four main entries with its R entry. No setter exists, so
 * no value changes after the constants are built.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * Each constant row passes its 31 arguments in the order of the header comments above the rows.
 * Swapping two ints or two booleans still compiles, so check a new row column by column against
 * the header. Some rows pass 0 (passage-quiz top image, purchase name, passage banner) or -1 (R
 * purchase URI) where other rows pass a resource ID. The getters return these values unchanged, so
 * a caller using them as IDs needs to test for them first.
 */
public enum Book {

    // -----------------------------------------------------------------------------------------------------------
    // メイン
    // -----------------------------------------------------------------------------------------------------------
    // コード, 値, 語数, ベースカラー, サブカラー, テキストカラー, 前景カラー, 画像, 画像（変更）, トレーニング表記, キー名, トレーニング頁画像, 遊ぼう頁画像, 演習トップ頁画像,
    // コンテンツ選択略称, 購入用略称, Rコンテンツか, 一覧表示候補か, DL容量・教材選択用, DL容量・解説用, DL容量・演習用, トレーニングのヘルプURI ID, 購入サイトURI ID, R単元購入サイトURI ID, リーグのヘルプURI ID, 購入ショップバナー,
    //      購入ショップバナー（演習）, 熟語切り替えありか, 薄色かどうか, 赤字単語の有無, 週替わり演習の有無
    _1900(1, "TG1900", 1900, R.color.app1900, R.color.app1900, R.color.appWhiteColor, R.color.app1900, R.drawable.book_1900, R.drawable.book_tg1900_change, R.string.label_part, "total1900",
            R.drawable.tagetomo_training_intro_tg1900, R.drawable.image_exercise_league1, R.drawable.tagetomo_passage_quiz_tg1900r, R.string.book_select_1900_short_title, R.string.book_purchase_1900, false, true,
            142.3f, 116.9f, 0.0f, R.string.training_top_tutorial_for_1900_url, R.string.purchase_contents_for_1900_url, R.string.purchase_contents_for_1900_r_url, R.string.league_top_tutorial_for_1900_url,
            R.drawable.purchase_shop_banner_tg1900, R.drawable.purchase_passage_shop_banner_tg1900, false, false, true, true),
    /**
     * _1400 follows the same pattern as _1900: its own colors, an R purchase URI, a passage
     * banner, and true for the list-candidate, red-word and weekly-passage flags.
     */
    _1400(2, "TG1400", 1400, R.color.app1400, R.color.app1400, R.color.appWhiteColor, R.color.app1400, R.drawable.book_1400, R.drawable.book_tg1400_change, R.string.label_part, "total1400",
            R.drawable.tagetomo_training_intro_tg1400, R.drawable.image_exercise_league1_tg1400, R.drawable.tagetomo_passage_quiz_tg1400r, R.string.book_select_1400_short_title, R.string.book_purchase_1400, false, true,
            105.4f, 83.9f, 0.0f, R.string.training_top_tutorial_for_1400_url, R.string.purchase_contents_for_1400_url, R.string.purchase_contents_for_1400_r_url, R.string.league_top_tutorial_for_1400_url,
            R.drawable.purchase_shop_banner_tg1400, R.drawable.purchase_passage_shop_banner_tg1400, false, false, true, true),
    /**
     * Unlike _1900 and _1400, _1200 passes R.string.label_section as its training label.
     */
    _1200(3, "TG1200", 1700, R.color.app1200, R.color.app1200, R.color.appWhiteColor, R.color.app1200, R.drawable.book_1200, R.drawable.book_tg1200_change, R.string.label_section, "total1200",
            R.drawable.tagetomo_training_intro_tg1200, R.drawable.image_exercise_league1_tg1200, R.drawable.tagetomo_passage_quiz_tg1200r, R.string.book_select_1200_short_title, R.string.book_purchase_1200, false, true,
            103.7f, 102.7f, 0.0f, R.string.training_top_tutorial_for_1200_url, R.string.purchase_contents_for_1200_url, R.string.purchase_contents_for_1200_r_url, R.string.league_top_tutorial_for_1200_url,
            R.drawable.purchase_shop_banner_tg1200, R.drawable.purchase_passage_shop_banner_tg1200, false, false, true, true),
    /**
     * Codes do not follow declaration order: _1000 is the fourth constant but has code 9, so
     * getCode() and ordinal() differ, and values() iterates by declaration. Its sub, text and
     * foreground colors differ from its base color, and it is one of two rows with isJukugo and
     * isThinColor true.
     */
    _1000(9, "TG1000", 1000, R.color.app1000, R.color.app1000_sub2, R.color.app1000_sub1, R.color.app1000_sub1, R.drawable.book_1000, R.drawable.book_tg1000_change, R.string.label_part, "total1000",
            R.drawable.tagetomo_training_intro_tg1000, R.drawable.image_exercise_league1_tg1000, 0, R.string.book_select_1000_short_title, R.string.book_purchase_1000, false, false,
            83.2f, 35.3f, 0.0f, R.string.training_top_tutorial_for_1000_url, R.string.purchase_contents_for_1000_url, -1, R.string.league_top_tutorial_for_1000_url,
            R.drawable.purchase_shop_banner_tg1000, 0, true, true, false, false),
    /**
     * _TOEIC uses the key name "total1100" and R.string.label_chapter. All four trailing flags are
     * false.
     */
    _TOEIC(4, "TGTOEIC", 1100, R.color.apptoeic, R.color.apptoeic, R.color.appWhiteColor, R.color.apptoeic, R.drawable.book_toeic, R.drawable.book_tgtoeic_change, R.string.label_chapter, "total1100",
            R.drawable.tagetomo_training_intro_tgtoeic, R.drawable.image_exercise_league1_tgtoeic, 0, R.string.book_select_toeic_short_title, R.string.book_purchase_TOEIC, false, false,
            79.0f, 31.9f, 0.0f, R.string.training_top_tutorial_for_toeic_url, R.string.purchase_contents_for_toeic_url, -1, R.string.league_top_tutorial_for_toeic_url,
            R.drawable.purchase_shop_banner_tgtoeic, 0, false, false, false, false),
    /**
     * _1900old passes 0 for its purchase name and uses the unsuffixed shared help, purchase and
     * league URI strings. Its key name is the bare "total". hasAkaji is true but isWeeklyPassage
     * is false.
     */
    _1900old(5, "TG1900Old", 1900, R.color.app1900, R.color.app1900, R.color.appWhiteColor, R.color.app1900, R.drawable.book_1900_old, R.drawable.book_tg1900old_change, R.string.label_part, "total",
            R.drawable.tagetomo_training_intro_tg1900old, R.drawable.image_exercise_league1_tg1900old, 0, R.string.book_select_1900_old_short_title, 0, false, false,
            8.5f, 94.2f, 0.0f, R.string.training_top_tutorial_url, R.string.purchase_contents_url, -1, R.string.league_top_tutorial_url,
            R.drawable.purchase_shop_banner_tg1900old, 0, false, false, true, false),

    // -----------------------------------------------------------------------------------------------------------
    // Rコンテンツ
    // -----------------------------------------------------------------------------------------------------------
    // コード, 値, 語数, ベースカラー, サブカラー, テキストカラー, 前景カラー, 画像, 画像（変更）, トレーニング表記, キー名, トレーニング頁画像, 遊ぼう頁画像, 演習トップ頁画像,
    // コンテンツ選択略称, 購入用略称, Rコンテンツか, 一覧表示候補か, DL容量・教材選択用, DL容量・解説用, DL容量・演習用, トレーニングのヘルプURI ID, 購入サイトURI ID, R単元購入サイトURI ID, リーグのヘルプURI ID, 購入ショップバナー,
    //      購入ショップバナー（演習）, 熟語切り替えありか, 薄色かどうか, 赤字単語の有無, 週替わり演習の有無
    _1900R(6, "TG1900R", 1500, R.color.app1900R, R.color.app1900R, R.color.appWhiteColor, R.color.app1900R, R.drawable.book_1900r, R.drawable.book_tg1900r_change, R.string.label_range, "total1900r",
            R.drawable.tagetomo_training_intro_tg1900r, R.drawable.image_exercise_league1_tg1900r, R.drawable.tagetomo_passage_quiz_tg1900r, R.string.book_select_1900_r_short_title, R.string.book_purchase_1900R, true, false,
            167.2f, 21.0f, 155.0f, R.string.training_top_tutorial_for_1900r_url, R.string.purchase_contents_for_1900r_url, -1, R.string.league_top_tutorial_for_1900r_url,
            R.drawable.purchase_shop_banner_tg1900r, 0, false, false, false, true),
    /**
     * The R rows pass isRContents true and isListContents false, a nonzero passage download size
     * (115.0f here), and -1 for the R purchase URI.
     */
    _1400R(7, "TG1400R", 1100, R.color.app1400R, R.color.app1400R, R.color.appWhiteColor, R.color.app1400R, R.drawable.book_1400r, R.drawable.book_tg1400r_change, R.string.label_range, "total1400r",
            R.drawable.tagetomo_training_intro_tg1400r, R.drawable.image_exercise_league1_tg1400r, R.drawable.tagetomo_passage_quiz_tg1400r, R.string.book_select_1400_r_short_title, R.string.book_purchase_1400R, true, false,
            123.9f, 13.6f, 115.0f, R.string.training_top_tutorial_for_1400r_url, R.string.purchase_contents_for_1400r_url, -1, R.string.league_top_tutorial_for_1400r_url,
            R.drawable.purchase_shop_banner_tg1400r, 0, false, false, false, true),
    /**
     * _1200R uses the same passage-quiz top image as _1200 (tagetomo_passage_quiz_tg1200r).
     */
    _1200R(8, "TG1200R", 1200, R.color.app1200R, R.color.app1200R, R.color.appWhiteColor, R.color.app1200R, R.drawable.book_1200r, R.drawable.book_tg1200r_change, R.string.label_range, "total1200r",
            R.drawable.tagetomo_training_intro_tg1200r, R.drawable.image_exercise_league1_tg1200r, R.drawable.tagetomo_passage_quiz_tg1200r, R.string.book_select_1200_r_short_title, R.string.book_purchase_1200R, true, false,
            119.4f, 16.1f, 110.0f, R.string.training_top_tutorial_for_1200r_url, R.string.purchase_contents_for_1200r_url, -1, R.string.league_top_tutorial_for_1200r_url,
            R.drawable.purchase_shop_banner_tg1200r, 0, false, false, false, true),
    /**
     * _1000R has code 10 and copies _1000's split colors and its isJukugo and isThinColor flags.
     * It passes 0 for the passage-quiz image even though its passage download size is 110.0f.
     */
    _1000R(10, "TG1000R", 830, R.color.app1000R, R.color.app1000R_sub2, R.color.app1000R_sub1, R.color.app1000R_sub1, R.drawable.book_1000r, R.drawable.book_tg1000r_change, R.string.label_range, "total1000r",
            R.drawable.tagetomo_training_intro_tg1000r, R.drawable.image_exercise_league1_tg1000r, 0, R.string.book_select_1000_r_short_title, R.string.book_purchase_1000R, true, false,
            68.6f, 24.0f, 110.0f, R.string.training_top_tutorial_for_1000r_url, R.string.purchase_contents_for_1000r_url, -1, R.string.league_top_tutorial_for_1000r_url,
            R.drawable.purchase_shop_banner_tg1000r, 0, true, true, false, false),
    /**
     * New constants go before this semicolon. getMyRContents knows only the pairings written in
     * its body, so a new main/R pair also needs branches there.
     */
    ;

    // |-- Fields ---------------------------------------------------------------------------------------------------

    /**
     * コード
     */
    private int code;

    /**
     * 値
     */
    private String value;

    /**
     * 総単語数
     */
    private int wordCount;

    /**
     * 色コードのID（リソース上の）
     */
    private int colorCodeId;

    /**
     * サブ色コードのID（リソース上の）
     */
    private int colorCodeSubId;

    /**
     * テキストの色コードのID（リソース上の）
     */
    private int textColorCodeId;

    /**
     * 前景色コードのID（リソース上の）
     */
    private int foreColorCodeId;

    /**
     * 教材カードの表紙画像ID
     */
    private int imageId;

    /**
     * 教材カードの表紙画像差し替え用ID
     */
    private int changeImageId;

    /**
     * トレーニング表記に使う文字列ID
     */
    private int trainingStringId;

    /**
     * 遊ぼう頁に表示する鳥画像ID
     */
    private int league1TagetomoImageId;

    /**
     * 演習トップ頁に表示する鳥画像ID
     */
    private int passageQuizTopTagetomoImageId;

    /**
     * キー名
     */
    private String keyName;

    /**
     * トレーニング頁に表示する鳥画像ID
     */
    private int trainingTagetomoImageId;

    /**
     * 教材選択に表示する短い略称のID
     */
    private int bookNameStringId;

    /**
     * 教材購入処理（リスト表示など）に表示する略称のID
     */
    private int purchaseNameStringId;

    /**
     * R単元かどうか
     */
    private boolean isRContents;

    /**
     * 教材一覧に表示するコンテンツの判定候補となるコンテンツ
     */
    private boolean isListContents;

    /**
     * コンテンツ選択ページに表示する教材のDLサイズ
     */
    private float downloadSizeForBookSelect;

    /**
     * コンテンツ選択ページに表示する解説のDLサイズ
     */
    private float downloadSizeForExtra;

    /**
     * コンテンツ選択ページに表示する演習のDLサイズ
     */
    private float downloadSizeForPassage;

    /**
     * トレーニング頁のヘルプ用URIのID
     */
    private int helpNigateUriStringId;

    /**
     * 購入URIのID
     */
    private int purchaseUriStringId;

    /**
     * R単元購入URIのID
     */
    private int purchaseRContentsUriStringId;

    /**
     * リーグ頁のヘルプURIのID
     */
    private int leagueTutorialUriStringId;

    /**
     * ショップ購入用のバナー
     */
    private int bannerImageId;

    /**
     * ショップ購入用のバナー（演習）
     */
    private int bannerPassageImageId;

    /**
     * 熟語切り替えるか
     */
    private boolean isJukugo;

    /**
     * 薄色を使うか
     */
    private boolean isThinColor;

    /**
     * 赤字単語があるか
     */
    private boolean hasAkaji;

    /**
     * 週替わり演習があるか
     */
    private boolean isWeeklyPassage;

    // |-- Constructor ----------------------------------------------------------------------------------------------

    /**
     * コンストラクタ
     * @param code コード
     * @param value 値
     * @param wordCount 語数
     * @param colorCodeId ベースカラーID（リソース上）
     * @param backgroundColorCodeId サブカラーID（リソース上）
     * @param textColorCodeId テキスト用カラーID（リソース上）
     * @param foreColorCodeId 前景カラーID（リソース上）
     * @param imageId 画像ID
     * @param changeImageId 教材カードの表紙画像差し替え用ID
     * @param trainingStringId トレーニング表記に使う文字列ID
     * @param keyName キー名
     * @param trainingTagetomoImageId トレーニング頁に表示する鳥画像ID
     * @param league1TagetomoImageId 遊ぼう頁に表示する鳥画像ID
     * @param passageQuizTopTagetomoImageId 演習トップ頁に表示する鳥画像ID
     * @param bookNameStringId 教材選択に表示する短い略称のID
     * @param purchaseNameStringId 教材購入処理（リスト表示など）に表示する略称のID
     * @param isRContents Rコンテンツかどうか
     * @param isListContents 教材一覧に表示するコンテンツの判定候補となるコンテンツ
     * @param downloadSizeForBookSelect コンテンツ選択ページに表示する教材のDLサイズ
     * @param downloadSizeForExtra コンテンツ選択ページに表示する解説のDLサイズ
     * @param downloadSizeForPassage コンテンツ選択ページに表示する演習のDLサイズ
     * @param helpNigateUriStringId トレーニング頁のヘルプ用URIのID
     * @param purchaseUriStringId 購入URIのID
     * @param purchaseRContentsUriStringId R単元購入URIのID
     * @param leagueTutorialUriStringId リーグ頁のヘルプURIのID
     * @param bannerImageId ショップ購入用のバナー
     * @param bannerPassageImageId ショップ購入用のバナー（演習）
     * @param isJukugo 熟語切り替えるか
     * @param isThinColor 薄色を使うか
     * @param hasAkaji 赤字単語があるか
     * @param isWeeklyPassage 週替わり演習があるか
     */
    Book(int code, String value, int wordCount, int colorCodeId, int backgroundColorCodeId, int textColorCodeId, int foreColorCodeId, int imageId, int changeImageId, int trainingStringId, String keyName,
         int trainingTagetomoImageId, int league1TagetomoImageId, int passageQuizTopTagetomoImageId, int bookNameStringId, int purchaseNameStringId, boolean isRContents, boolean isListContents,
         float downloadSizeForBookSelect, float downloadSizeForExtra, float downloadSizeForPassage, int helpNigateUriStringId, int purchaseUriStringId, int purchaseRContentsUriStringId, int leagueTutorialUriStringId,
         int bannerImageId, int bannerPassageImageId, boolean isJukugo, boolean isThinColor, boolean hasAkaji, boolean isWeeklyPassage) {
        this.code = code;
        this.value = value;
        this.wordCount = wordCount;
        this.colorCodeId = colorCodeId;
        // The parameter is named backgroundColorCodeId, but its value is stored in colorCodeSubId,
        // which getColorCodeSubId returns.
        this.colorCodeSubId = backgroundColorCodeId;
        this.textColorCodeId = textColorCodeId;
        this.foreColorCodeId = foreColorCodeId;
        this.imageId = imageId;
        this.changeImageId = changeImageId;
        this.trainingStringId = trainingStringId;
        this.league1TagetomoImageId = league1TagetomoImageId;
        this.passageQuizTopTagetomoImageId = passageQuizTopTagetomoImageId;
        this.keyName = keyName;
        this.trainingTagetomoImageId = trainingTagetomoImageId;
        this.bookNameStringId = bookNameStringId;
        this.purchaseNameStringId = purchaseNameStringId;
        this.isRContents = isRContents;
        this.isListContents = isListContents;
        this.downloadSizeForBookSelect = downloadSizeForBookSelect;
        this.downloadSizeForExtra = downloadSizeForExtra;
        this.downloadSizeForPassage = downloadSizeForPassage;
        this.helpNigateUriStringId = helpNigateUriStringId;
        this.purchaseUriStringId = purchaseUriStringId;
        this.purchaseRContentsUriStringId = purchaseRContentsUriStringId;
        this.leagueTutorialUriStringId = leagueTutorialUriStringId;
        this.bannerImageId = bannerImageId;
        this.bannerPassageImageId = bannerPassageImageId;
        this.isJukugo = isJukugo;
        this.isThinColor = isThinColor;
        this.hasAkaji = hasAkaji;
        this.isWeeklyPassage = isWeeklyPassage;
    }

    // |-- Getter ---------------------------------------------------------------------------------------------------

    public int getCode() {
        // The code is the table's own number, not ordinal(). For example, _1000 returns 9.
        return code;
    }

    public String getValue() {
        // The value is the key that findByValue matches and that getMyRContents compares. Every
        // row's value is distinct; for example "TG1900" and "TG1900Old" are separate values.
        return value;
    }

    /**
     * 総単語数取得
     * @return 総単語数取得
     */
    public int getWordCount() {
        // Returns the count exactly as written in the row, for example 830 for _1000R. Nothing
        // here is derived from content.
        return wordCount;
    }

    public int getColorCodeId() {
        return this.colorCodeId;
    }

    public int getColorCodeSubId() {
        // Equals getColorCodeId() on every row except _1000 and _1000R, which use their _sub2
        // color here.
        return this.colorCodeSubId;
    }

    public int getTextColorCodeId() {
        // The app white color on every row except _1000 and _1000R, which use their _sub1 color
        // for both text and foreground.
        return this.textColorCodeId;
    }

    public int getForeColorCodeId() {
        return this.foreColorCodeId;
    }

    public int getImageId() {
        return this.imageId;
    }

    public int getChangeImageId() {
        return this.changeImageId;
    }

    public int getTrainingStringId() {
        return trainingStringId;
    }

    public int getLeague1TagetomoImageId() {
        return this.league1TagetomoImageId;
    }

    public int getPassageQuizTopTagetomoImageId() {
        // Returns 0 for _1000, _TOEIC, _1900old and _1000R. _1900, _1400 and _1200 share this
        // image with their matching R row.
        return this.passageQuizTopTagetomoImageId;
    }

    public String getKeyName() {
        // Each row has a distinct key name. _1900old uses the bare "total"; the others add a
        // suffix, such as "total1900r".
        return this.keyName;
    }

    public int getTrainingTagetomoImageId() {
        return this.trainingTagetomoImageId;
    }

    public int getBookNameStringId() {
        return this.bookNameStringId;
    }

    public int getPurchaseNameStringId() {
        // Returns 0 for _1900old, which passes no purchase name ID.
        return purchaseNameStringId;
    }

    public boolean isRContents() {
        // True only for _1900R, _1400R, _1200R and _1000R. These are the same rows for which
        // getMyRContents returns this.
        return this.isRContents;
    }

    public boolean isListContents() {
        // True only for _1900, _1400 and _1200.
        return this.isListContents;
    }

    /**
     * コンテンツ選択ページに表示する教材のDLサイズ取得
     * @return コンテンツ選択ページに表示する教材のDLサイズ
     */
    public float getDownloadSizeForBookSelect() {
        return downloadSizeForBookSelect;
    }

    /**
     * コンテンツ選択ページに表示する演習のDLサイズ取得
     * @return コンテンツ選択ページに表示する演習のDLサイズ
     */
    public float getDownloadSizeForPassage() {
        // 0.0f for every non-R row. The R rows hold 155.0f, 115.0f, 110.0f and 110.0f.
        return downloadSizeForPassage;
    }

    public int getHelpNigateUriStringId() {
        return helpNigateUriStringId;
    }

    public int getPurchaseUriStringId() {
        return purchaseUriStringId;
    }

    public int getPurchaseRContentsUriStringId() {
        // -1 on every row except _1900, _1400 and _1200, so rule out -1 before resolving it as a
        // string ID.
        return purchaseRContentsUriStringId;
    }

    public int getLeagueTutorialUriStringId() {
        return leagueTutorialUriStringId;
    }

    public int getBannerImageId() {
        return bannerImageId;
    }

    public int getBannerPassageImageId() {
        // 0 on every row except _1900, _1400 and _1200.
        return bannerPassageImageId;
    }

    public boolean isJukugo() {
        // True only for _1000 and _1000R, which are also the only rows with isThinColor true.
        return isJukugo;
    }

    /**
     * 薄色を使うか
     * @return 薄色を使うか
     */
    public boolean isThinColor() {
        return isThinColor;
    }

    public boolean isHasAkaji() {
        // True for _1900, _1400, _1200 and _1900old. False for every R row, for _1000 and for
        // _TOEIC.
        return hasAkaji;
    }

    public boolean isWeeklyPassage() {
        // True for _1900, _1400, _1200, _1900R, _1400R and _1200R. False for _1000, _1000R, _TOEIC
        // and _1900old.
        return isWeeklyPassage;
    }

    public float getDownloadSizeForExtra() {
        // The per-row size of the explanation download, for example 21.0f for _1900R.
        return downloadSizeForExtra;
    }

    /**
     * 自身がメインコンテンツの場合は対応するRコンテンツを、Rコンテンツの場合は自身を取得
     * @return Rコンテンツ（対応するものがない場合はnull）
     */
    public Book getMyRContents() {

        // Each branch compares value strings. Because every value is distinct, a match means this
        // is that constant. The four main rows map to their R row; for example,
        // _1400.getMyRContents() returns _1400R.
        if (this.getValue().equals(Book._1900.getValue())) {
            return Book._1900R;
        }

        if (this.getValue().equals(Book._1400.getValue())) {
            return Book._1400R;
        }

        if (this.getValue().equals(Book._1200.getValue())) {
            return Book._1200R;
        }

        if (this.getValue().equals(Book._1000.getValue())) {
            return Book._1000R;
        }

        // An R row is already its own R content, so the four R branches return this. For example,
        // _1000R.getMyRContents() returns _1000R.
        if (this.getValue().equals(Book._1900R.getValue())) {
            return this;
        }

        if (this.getValue().equals(Book._1400R.getValue())) {
            return this;
        }

        if (this.getValue().equals(Book._1200R.getValue())) {
            return this;
        }

        if (this.getValue().equals(Book._1000R.getValue())) {
            return this;
        }

        // Only _TOEIC and _1900old reach this line. "TG1900Old" does not equal "TG1900", so
        // _1900old never takes the _1900 branch.
        return null;
    }

    // |-- From Value To Enum ---------------------------------------------------------------------------------------

    /**
     * 引数で指定された値からEnumを取得する
     * @param value 値
     * @return 値からEnumを取得した値
     */
    public static Book findByValue(String value) {

        // A null value does not throw; it returns _1900, the same result as an unknown value.
        if (value == null) {
            return _1900;
        }

        for (Book book : values()) {
            // Matching is a case-sensitive equals, checked in declaration order. "tg1900" matches
            // nothing, and "TG1900R" returns only _1900R, never _1900.
            if (book.getValue().equals(value)) {
                return book;
            }
        }

        // Any unmatched string falls back to _1900, so a caller cannot tell an unknown value from
        // a real "TG1900".
        return _1900;
    }
}
