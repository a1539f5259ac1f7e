/*
 * Creates default listening presets for a book's UserBookData and works out which preset the
 * active book is using. The paid set and the free set each get four Pattern entries with orderNum
 * 1 to 4. The first three carry a comma-separated list of MyListeningPattern codes chosen by book
 * traits, and the fourth carries only a name. At playback, the purchase state of activeBook picks
 * the paid or free list, listeningSettingIndex selects an entry from its sorted form, and
 * toActivePatternStringForCooperation turns that entry's codes into short labels joined by arrows.
 * getPreset1Mode to getPreset4Mode apply the same purchase check to name the matching
 * ListeningPlayPattern.
 */
package jp.co.nordatro.targetnotomo.logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.ListeningPlayPattern;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;

public class MyListeningLogic {
    /**
     * リスニング設定のパターンが未設定の場合は初期化する
     *
     * @param userBookData
     * @param book
     * @param application
     */
    public static void initializeListeningPattern(Book book, UserBookData userBookData, CustomApplication application) {
        // Paid presets are built before free ones. Each step only fills a missing or empty list,
        // so repeated calls leave presets the user has already set untouched, and the userBookData
        // passed in is changed in place.
        initializeListeningPaidPattern(userBookData, book, application);
        initializeListeningFreePattern(userBookData, book, application);
    }

    /**
     * リスニング設定購入パターンが未設定の場合は初期化する
     *
     * @param userBookData
     * @param book
     * @param application
     */
    private static void initializeListeningPaidPattern(UserBookData userBookData, Book book, CustomApplication application) {
        // A non-empty list counts as initialized and is left alone, so defaults are never
        // duplicated. A null holder or list is created first, and then the four defaults are
        // appended to the empty list.
        if (userBookData.listeningPaid != null && userBookData.listeningPaid.patterns != null && 0 != userBookData.listeningPaid.patterns.size()) {
            // 初期化済みなので何もしない
        } else {
            if (userBookData.listeningPaid == null) {
                userBookData.listeningPaid = new UserBookData.Listening();
            }
            if (userBookData.listeningPaid.patterns == null) {
                userBookData.listeningPaid.patterns = new ArrayList<>();
            }

            UserBookData.Listening.Pattern pattern1 = new UserBookData.Listening.Pattern();
            // num records which ListeningPlayPattern the preset belongs to. These are the same
            // constants getPreset1Mode through getPreset4Mode return for a purchased book.
            pattern1.num = ListeningPlayPattern._purchase_CUSTOM1.getCode();
            pattern1.orderNum = 1;
            setListeningPaidPattern1(book, pattern1, application);
            userBookData.listeningPaid.patterns.add(pattern1);

            UserBookData.Listening.Pattern pattern2 = new UserBookData.Listening.Pattern();
            pattern2.num = ListeningPlayPattern._purchase_CUSTOM2.getCode();
            pattern2.orderNum = 2;
            setListeningPaidPattern2(book, pattern2, application);
            userBookData.listeningPaid.patterns.add(pattern2);

            UserBookData.Listening.Pattern pattern3 = new UserBookData.Listening.Pattern();
            pattern3.num = ListeningPlayPattern._purchase_CUSTOM3.getCode();
            pattern3.orderNum = 3;
            setListeningPaidPattern3(book, pattern3, application);
            userBookData.listeningPaid.patterns.add(pattern3);

            UserBookData.Listening.Pattern pattern4 = new UserBookData.Listening.Pattern();
            pattern4.num = ListeningPlayPattern._purchase_CUSTOM4.getCode();
            // アクションは設定せず、表示名のみ設定する
            pattern4.name = application.getString(ListeningPlayPattern._purchase_CUSTOM4.getStringId(book));
            pattern4.orderNum = 4;
            // With actions null, toActivePatternStringForCooperation returns an empty string for
            // this preset.
            pattern4.actions = null;
            userBookData.listeningPaid.patterns.add(pattern4);

        }
    }

    /**
     * Public, so a single preset can be reset to its default name and actions. Actions are stored
     * as the codes joined by commas, so codes 1 and 2 would become "1,2".
     */
    public static void setListeningPaidPattern1(Book book, UserBookData.Listening.Pattern pattern, CustomApplication application) {
        pattern.name = application.getString(ListeningPlayPattern._purchase_CUSTOM1.getStringId(book));
        pattern.actions = String.join(",", getListeningPaidPattern1(book));
    }

    /**
     * For a book without RContents: English, Japanese, sentence and translation steps plus two
     * intervals, nine codes in all. For an RContents book the three sentence and translation steps
     * are dropped, leaving six.
     */
    private static List<String> getListeningPaidPattern1(Book book) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));

        list.add(String.valueOf(MyListeningPattern.DISP_JA.getCode()));
        list.add(String.valueOf(MyListeningPattern.READ_JA.getCode()));

        if (!book.isRContents()) {
            list.add(String.valueOf(MyListeningPattern.DISP_SENTENCE.getCode()));
            list.add(String.valueOf(MyListeningPattern.READ_SENTENCE.getCode()));

            list.add(String.valueOf(MyListeningPattern.DISP_TRANSLATE.getCode()));
        }

        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));

        return list;
    }

    public static void setListeningPaidPattern2(Book book, UserBookData.Listening.Pattern pattern, CustomApplication application) {
        pattern.name = application.getString(ListeningPlayPattern._purchase_CUSTOM2.getStringId(book));
        pattern.actions = String.join(",", getListeningPaidPattern2(book));
    }

    private static List<String> getListeningPaidPattern2(Book book) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(MyListeningPattern.DISP_JA.getCode()));
        // TOEIC (compared through getValue), RContents and jukugo books read Japanese with
        // READ_JA, and every other book uses READ_JA_AKAJI. The list always holds six codes,
        // Japanese first and English last.
        if (book.getValue().equals(Book._TOEIC.getValue()) || book.isRContents() || book.isJukugo()) {
            list.add(String.valueOf(MyListeningPattern.READ_JA.getCode()));
        } else {
            list.add(String.valueOf(MyListeningPattern.READ_JA_AKAJI.getCode()));
        }
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));
        return list;
    }

    public static void setListeningPaidPattern3(Book book, UserBookData.Listening.Pattern pattern, CustomApplication application) {
        pattern.name = application.getString(ListeningPlayPattern._purchase_CUSTOM3.getStringId(book));
        pattern.actions = String.join(",", getListeningPaidPattern3(book));
    }

    /**
     * Five codes for RContents books and six otherwise; DISP_SENTENCE, when present, sits between
     * DISP_EN and READ_EN.
     */
    private static List<String> getListeningPaidPattern3(Book book) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
        if (!book.isRContents()) {
            list.add(String.valueOf(MyListeningPattern.DISP_SENTENCE.getCode()));
        }
        list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        list.add(String.valueOf(MyListeningPattern.DISP_JA.getCode()));
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        return list;
    }

    /**
     * リスニング設定フリーパターンが未設定の場合は初期化する
     *
     * @param userBookData
     * @param book
     * @param application
     */
    private static void initializeListeningFreePattern(UserBookData userBookData, Book book, CustomApplication application) {
        if (userBookData.listeningFree != null && userBookData.listeningFree.patterns != null && 0 != userBookData.listeningFree.patterns.size()) {
            // 初期化済みなので何もしない
        } else {
            // The _1900old book returns before anything is created, so its listeningFree can stay
            // null. Code reading free presets for that book has to allow for this.
            if (book.getCode() == Book._1900old.getCode()) {
                // 1900旧はリスニング設定項目を持たせない
                return;
            }

            if (userBookData.listeningFree == null) {
                userBookData.listeningFree = new UserBookData.Listening();
            }
            if (userBookData.listeningFree.patterns == null) {
                userBookData.listeningFree.patterns = new ArrayList<>();
            }

            UserBookData.Listening.Pattern pattern1 = new UserBookData.Listening.Pattern();
            pattern1.num = ListeningPlayPattern._free_CUSTOM1.getCode();
            pattern1.orderNum = 1;
            setListeningFreePattern1(book, pattern1, application);
            userBookData.listeningFree.patterns.add(pattern1);

            UserBookData.Listening.Pattern pattern2 = new UserBookData.Listening.Pattern();
            pattern2.num = ListeningPlayPattern._free_CUSTOM2.getCode();
            pattern2.orderNum = 2;
            setListeningFreePattern2(book, pattern2, application);
            userBookData.listeningFree.patterns.add(pattern2);

            UserBookData.Listening.Pattern pattern3 = new UserBookData.Listening.Pattern();
            pattern3.num = ListeningPlayPattern._free_CUSTOM3.getCode();
            pattern3.orderNum = 3;
            setListeningFreePattern3(book, pattern3, application);
            userBookData.listeningFree.patterns.add(pattern3);

            UserBookData.Listening.Pattern pattern4 = new UserBookData.Listening.Pattern();
            pattern4.num = ListeningPlayPattern._free_CUSTOM4.getCode();
            // アクションは設定せず、表示名のみ設定する
            pattern4.name = application.getString(ListeningPlayPattern._free_CUSTOM4.getStringId(book));
            pattern4.orderNum = 4;
            pattern4.actions = null;
            // As in the paid set, this last preset has a display name but no action sequence.
            userBookData.listeningFree.patterns.add(pattern4);
        }
    }

    /**
     * A fixed three-code sequence (show English, read English, interval). It does not depend on
     * the book and is not stored in userBookData.
     */
    public static List<String> getListeningPlayerForNotPurchase() {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        return list;
    }

    public static void setListeningFreePattern1(Book book, UserBookData.Listening.Pattern pattern, CustomApplication application) {
        pattern.name = application.getString(ListeningPlayPattern._free_CUSTOM1.getStringId(book));
        pattern.actions = String.join(",", getListeningFreePattern1(book));
    }

    /**
     * Three codes, followed for books without RContents by sentence display, sentence reading and
     * another interval, six in total.
     */
    private static List<String> getListeningFreePattern1(Book book) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));

        if (!book.isRContents()) {
            list.add(String.valueOf(MyListeningPattern.DISP_SENTENCE.getCode()));
            list.add(String.valueOf(MyListeningPattern.READ_SENTENCE.getCode()));
            list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        }
        return list;
    }

    public static void setListeningFreePattern2(Book book, UserBookData.Listening.Pattern pattern, CustomApplication application) {
        pattern.name = application.getString(ListeningPlayPattern._free_CUSTOM2.getStringId(book));
        pattern.actions = String.join(",", getListeningFreePattern2(book));
    }

    private static List<String> getListeningFreePattern2(Book book) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));
        list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));

        // RContents books get a second READ_EN and INTERVAL, five codes; other books stop at
        // three.
        if (book.isRContents()) {
            list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));
            list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        }
        return list;
    }

    public static void setListeningFreePattern3(Book book, UserBookData.Listening.Pattern pattern, CustomApplication application) {
        pattern.name = application.getString(ListeningPlayPattern._free_CUSTOM3.getStringId(book));
        pattern.actions = String.join(",", getListeningFreePattern3(book));
    }

    private static List<String> getListeningFreePattern3(Book book) {
        List<String> list = new ArrayList<>();
        // The two branches give different sequences. RContents books read English before showing
        // it, with three intervals and five codes. Other books show the word and the sentence,
        // read the sentence, then pause, four codes.
        if (book.isRContents()) {
            list.add(String.valueOf(MyListeningPattern.READ_EN.getCode()));
            list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
            list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
            list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
            list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        } else {
            list.add(String.valueOf(MyListeningPattern.DISP_EN.getCode()));
            list.add(String.valueOf(MyListeningPattern.DISP_SENTENCE.getCode()));
            list.add(String.valueOf(MyListeningPattern.READ_SENTENCE.getCode()));
            list.add(String.valueOf(MyListeningPattern.INTERVAL.getCode()));
        }
        return list;
    }

    /**
     * 選択中のアクションパターンをユーザの設定通りに取得して取得
     *
     * @param enumCode
     * @param application
     * @return
     */
    public static UserBookData.Listening.Pattern getActiveActionPattern(int enumCode, CustomApplication application) {
        // The purchase state of activeBook decides the list. getPreset1Mode to getPreset4Mode
        // branch on the same check, so preset numbers line up with the list in use.
        if (application.isPurchasedListening(application.activeBook)) {
            // 購入済みの場合
            return getActiveActionPatternForPurchase(enumCode, application);
        } else {
            // フリーの場合
            return getActiveActionPatternForFree(enumCode, application);
        }
    }

    /**
     * 選択中のフリーアクションパターンをユーザの設定通りに取得して取得
     *
     * @param enumCode
     * @param application
     * @return
     */
    public static UserBookData.Listening.Pattern getActiveActionPatternForFree(int enumCode, CustomApplication application) {
        // Needs an entry under createKey(enumCode, activeBook) whose free patterns are already
        // initialized. listeningSettingIndex is a zero-based position in the order returned by
        // getSortedListeningFreePatterns.
        return application.userBookData.get(UserBookData.createKey(enumCode, application.activeBook)).getSortedListeningFreePatterns().get(application.listeningSettingIndex(application.activeBook));
    }

    /**
     * 選択中の購入アクションパターンをユーザの設定通りに取得して取得
     *
     * @param enumCode
     * @param application
     * @return
     */
    public static UserBookData.Listening.Pattern getActiveActionPatternForPurchase(int enumCode, CustomApplication application) {
        // The same lookup against the paid list; with only the four default presets, valid indexes
        // are 0 to 3.
        return application.userBookData.get(UserBookData.createKey(enumCode, application.activeBook)).getSortedListeningPaidPatterns().get(application.listeningSettingIndex(application.activeBook));
    }

    /**
     * 選択中のアクションを文字列一覧化
     *
     * @param actionCode コード
     * @param application
     * @return
     */
    public static String toActivePatternStringForCooperation(int actionCode, CustomApplication application) {
        // Goes through getActiveActionPattern, so the result follows the current purchase state
        // and selected index of activeBook.
        UserBookData.Listening.Pattern actionPattern = MyListeningLogic.getActiveActionPattern(actionCode, application);
        if (actionPattern.actions == null) {
            // 設定項目はない（個別カテゴリになる）
            return "";
        }

        String returnValue = "";
        // actions is split on commas, and each entry must parse as an integer code that
        // MyListeningPattern.findByCode recognises. Labels come from getStringShortId, with an
        // arrow before every label after the first, so two codes produce "label1→label2".
        for (int i = 0; i < Arrays.asList(actionPattern.actions.split(",")).size(); i++) {
            String patternText = "";
            if (i != 0) {
                patternText = "→";
            }
            patternText += application.getString(MyListeningPattern.findByCode(Integer.parseInt(Arrays.asList(actionPattern.actions.split(",")).get(i))).getStringShortId());
            returnValue += patternText;
        }
        return returnValue;
    }

    /**
     * プリセット1のモードを取得
     *
     * @param application
     * @return ListeningPlayPattern
     */
    public static ListeningPlayPattern getPreset1Mode(CustomApplication application) {
        // Preset N maps to _purchase_CUSTOMN or _free_CUSTOMN, matching the num each default
        // preset received when it was initialized.
        if (application.isPurchasedListening((application.activeBook))) {
            return ListeningPlayPattern._purchase_CUSTOM1;
        } else {
            return ListeningPlayPattern._free_CUSTOM1;
        }
    }

    /**
     * プリセット2のモードを取得
     *
     * @param application
     * @return ListeningPlayPattern
     */
    public static ListeningPlayPattern getPreset2Mode(CustomApplication application) {
        if (application.isPurchasedListening((application.activeBook))) {
            return ListeningPlayPattern._purchase_CUSTOM2;
        } else {
            return ListeningPlayPattern._free_CUSTOM2;
        }
    }

    /**
     * プリセット3のモードを取得
     *
     * @param application
     * @return ListeningPlayPattern
     */
    public static ListeningPlayPattern getPreset3Mode(CustomApplication application) {
        if (application.isPurchasedListening((application.activeBook))) {
            return ListeningPlayPattern._purchase_CUSTOM3;
        } else {
            return ListeningPlayPattern._free_CUSTOM3;
        }
    }

    /**
     * プリセット4のモードを取得
     *
     * @param application
     * @return ListeningPlayPattern
     */
    public static ListeningPlayPattern getPreset4Mode(CustomApplication application) {
        // The fourth preset has null actions in both sets, so the mode returned here names a
        // preset with no stored action sequence.
        if (application.isPurchasedListening((application.activeBook))) {
            return ListeningPlayPattern._purchase_CUSTOM4;
        } else {
            return ListeningPlayPattern._free_CUSTOM4;
        }
    }
}
