/*
 * Sets up and maintains per-book drill ("training") settings and per-word memorization status held
 * in maps on the application object, keyed from a service date and a book. purchaseTraining fills
 * in a book's UserBookData with three default drill patterns, chosen per book by
 * setTrainingPattern1, 2 and 3. initializeWordStatus and initializePassageStatus create and
 * register a status record on first use, seeded from the local database's word or passage list.
 * The remaining helpers read and step those word records: bucketing them by part and status,
 * judging a status, recording an answer, moving a status one level up or down, and choosing
 * whether a word is a drill target. They share no fields of their own; all state lives in the maps
 * on CustomApplication.
 */
package jp.co.nordatro.targetnotomo.logic;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.db.dto.WordStatusWithPartDto;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.TrainingMode;
import jp.co.nordatro.targetnotomo.enums.TrainingOption;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.TrainingWordRange;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;

/**
 * 特訓処理クラス
 */
public class TrainingLogic {

    /**
     * 特訓有効化
     *
     * @param serviceDate
     * @param application
     */
    public static void purchaseTraining(final int serviceDate, CustomApplication application) {
        // Looks up the active book's data for this service date in the application map and hands
        // it to the full overload; the entry must already be in the map, because the overload
        // reads its fields straight away.
        UserBookData userBookData = application.userBookData.get(UserBookData.createKey(serviceDate, application.activeBook));

        // The active book is passed on as well, so setTrainingPattern1, 2 and 3 choose their
        // defaults for that same book.
        purchaseTraining(serviceDate, application.activeBook, userBookData, application);
    }

    /**
     * 特訓有効化
     *
     * @param serviceDate
     * @param book
     * @param userBookData
     */
    public static void purchaseTraining(final int serviceDate,
                                        Book book,
                                        UserBookData userBookData,
                                        CustomApplication application) {
        // A non-empty pattern list means the defaults were already added, so a repeat call is a
        // no-op and never appends a second set of three patterns.
        if (userBookData.training != null
                && userBookData.training.patterns != null
                && 0 != userBookData.training.patterns.size()) {
            // 既に特訓有効済なら処理しない
            return;
        }

        // laps and isAllClear start at 1 and false only when the Training object is created here;
        // an existing Training whose pattern list is null or empty keeps its current laps and
        // isAllClear values.
        if (userBookData.training == null) {
            userBookData.training = new UserBookData.Training();
            userBookData.training.laps = 1;
            userBookData.training.isAllClear = false;
        }

        // The pattern list must exist before initializeTrainingSettings runs, because that method
        // only appends to it; an empty list that already exists is reused as it is.
        if (userBookData.training.patterns == null) {
            userBookData.training.patterns = new ArrayList<>();
        }

        // Adds patterns 1, 2 and 3 in that order, so a list that was empty ends with exactly three
        // entries.
        initializeTrainingSettings(userBookData, book, application);
    }

    /**
     * Firestore読み込みIDがnullの場合初期化
     *
     * @param dbHelper
     * @param book
     * @param application
     * @param serviceDate
     */
    public static UserWordStatus initializeWordStatus(final DatabaseHelper dbHelper,
                                                      final Book book,
                                                      final CustomApplication application,
                                                      final int serviceDate) {
        // The cached record for this book and date is returned unchanged when present; the
        // database is read only when no record exists yet.
        UserWordStatus result = application.userWordStatus.get(UserWordStatus.createKey(serviceDate, book));
        if(result == null){
            result = new UserWordStatus();
            // A fresh random document id is made only for a new record, so two first-time calls
            // for different dates or books never share one.
            result.documentId = UUID.randomUUID().toString();
            result.id = UserWordStatus.createKey(serviceDate, book);
            result.userWordStatusDataMap = new HashMap<>();
            // The record goes into the application map before it is filled, so the map and the
            // returned value are the same object and the words added below show up in both.
            application.userWordStatus.put(result.id, result);

            // 全単語リスト取得
            List<WordEntity> wordList = dbHelper.getWordList(book.getValue());
            // Every word of the book gets an entry keyed by the decimal text of its number (word
            // 12 is stored under "12"); a repeated word number would overwrite the earlier entry.
            for (WordEntity word : wordList) {
                UserWordStatus.UserWordStatusData data = new UserWordStatus.UserWordStatusData();
                data.wordNum = word.word_number;
                // New words are stored as BAD with no question date set here; judgeWordStatus
                // looks at the missing date first, so these words still read back as STILL until
                // updateStatus records an answer.
                data.statusCd = WordStatus.BAD.getCode();
                result.userWordStatusDataMap.put(String.valueOf(word.word_number), data);
            }
            // Both paths return the object that is now in application.userWordStatus, so callers
            // may change it in place.
            return result;
        }
        return result;
    }

    /**
     * Firestore読み込みIDがnullの場合初期化
     *
     * @param dbHelper
     * @param book
     * @param application
     * @param serviceDate
     */
    public static UserWordPassageStatus initializePassageStatus(final DatabaseHelper dbHelper,
                                                      final Book book,
                                                      final CustomApplication application,
                                                      final int serviceDate) {
        // Works like initializeWordStatus but for passage quiz results, cached in
        // application.userWordPassageStatus under a key built from the same date and book.
        UserWordPassageStatus result = application.userWordPassageStatus.get(UserWordPassageStatus.createKey(serviceDate, book));
        if(result == null){
            result = new UserWordPassageStatus();
            result.documentId = UUID.randomUUID().toString();
            result.id = UserWordPassageStatus.createKey(serviceDate, book);
            result.userWordPassageStatusDataMap = new HashMap<>();
            // Registered before filling, as in initializeWordStatus, so the map holds the same
            // object that is returned.
            application.userWordPassageStatus.put(result.id, result);

            // 全パッセージリスト取得
            List<WordPassageEntity> wordPassageList = dbHelper.findWordPassageListByBookCd(book.getMyRContents().getValue());
            // Passages are read through the book's getMyRContents() code, not the book's own
            // value, and each entry is keyed by the decimal text of its unit number.
            for (WordPassageEntity wordPassage : wordPassageList) {
                UserWordPassageStatus.UserWordPassageStatusData data = new UserWordPassageStatus.UserWordPassageStatusData();
                data.unitNum = wordPassage.unit;
                // Both the last and the weekly result start as UNCHALLENGE, so a new record shows
                // every unit as not yet tried.
                data.lastResultCd = PassageQuizStatus.UNCHALLENGE.getCode();
                data.weeklyResultCd = PassageQuizStatus.UNCHALLENGE.getCode();
                result.userWordPassageStatusDataMap.put(String.valueOf(wordPassage.unit), data);
            }
            // Returns the registered object either way; an existing record is never reseeded from
            // the database.
            return result;
        }
        return result;
    }

    /**
     * Trainingデフォルト設定
     *
     * @param userBookData
     * @param book
     */
    private static void initializeTrainingSettings(UserBookData userBookData, Book book, CustomApplication application) {
        // Exceptions from the pattern setters, such as a failed string lookup, propagate unchanged
        // to purchaseTraining's caller.
        try {

        // 1回目
        UserBookData.Training.Pattern pattern1 = new UserBookData.Training.Pattern();
        // num and orderNum both start equal to the lap position 1, 2 or 3, and the patterns are
        // appended in that same order.
        pattern1.num = 1;
        pattern1.orderNum = 1;
        // The setter fills name, word count, selection logic, formats and options for the given
        // book.
        setTrainingPattern1(pattern1, book, application);
        userBookData.training.patterns.add(pattern1);
        // 2回目
        UserBookData.Training.Pattern pattern2 = new UserBookData.Training.Pattern();
        pattern2.num = 2;
        pattern2.orderNum = 2;
        setTrainingPattern2(pattern2, book, application);
        userBookData.training.patterns.add(pattern2);
        // 3回目
        UserBookData.Training.Pattern pattern3 = new UserBookData.Training.Pattern();
        pattern3.num = 3;
        pattern3.orderNum = 3;
        setTrainingPattern3(pattern3, book, application);
        userBookData.training.patterns.add(pattern3);

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
    * 特訓1回目設定
    * Initialize the first training pattern.
    *
    * @param pattern Training pattern for each training
    * @param book Book details
    */
    public static void setTrainingPattern1(UserBookData.Training.Pattern pattern, Book book, CustomApplication application) {
        // The display name comes from a string resource chosen by TrainingMode.findByCode for this
        // book and the first pattern; it is set before any book check, so every book gets a name.
        pattern.name = application.getString(TrainingMode.findByCode(book, 1).getStringId());

        // 旧1900
        if (book.getValue().equals(Book._1900old.getValue())) {
            // The book checks below are separate if blocks matched on book.getValue(); at most one
            // is expected to match, and a book that matches none keeps only the name, with
            // wordCnt, logicCd, formats and options left as they were.
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]1回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング, つづり打ち(ヒントあり), つづり打ち)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.TRAINING_TYPING_HINT.getCode()));
            formatCds.add(String.valueOf(QuestionType.TRAINING_TYPING.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            // Formats are stored as one comma-joined string of the enum codes in insertion order;
            // if two codes were 1 and 3, the stored text would be "1,3".
            pattern.formats = String.join(",", formatCds);
            // An empty option list joins to an empty string, so this pattern stores no option
            // codes.
            pattern.options = String.join(",", options);
        }
        // 1900
        if (book.getValue().equals(Book._1900.getValue())) {
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]1回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング, つづり打ち, 文選択)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.TRAINING_TYPING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1400
        if (book.getValue().equals(Book._1400.getValue())) {
            // This book's first pattern uses 3 for wordCnt instead of 1 and sorts by the most
            // recent wrong date, newest first, with three shuffle and display options switched on.
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]1回めのデフォルト(英和, 英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            // Format order follows the add calls, so changing the order of the adds changes the
            // stored text.
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1200
        if (book.getValue().equals(Book._1200.getValue())) {
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]1回めのデフォルト(英和, 英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1000
        if (book.getValue().equals(Book._1000.getValue())) {
            // The first pattern for this book sorts by the most recent wrong date, oldest first,
            // and adds both sentence-sort question types after sentence choice.
            pattern.wordCnt = 1;
            // 直近間違い日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_ASK.getCode();
            // [出題形式]1回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング, 文選択, 整序(物理), 整序(入力))
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_SORT.getCode()));

            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            // Stored the same way as the other books: comma-joined formats and an empty option
            // string.
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // TOEIC
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]1回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング, 文選択)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1900‐R
        if (book.getValue().equals(Book._1900R.getValue())) {
            // This book's first pattern stores only the four translation and listening formats and
            // no options.
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]1回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1400‐R
        if (book.getValue().equals(Book._1400R.getValue())) {
            // Same logic and options as the 1400 block, with TRAINING_TYPING added as a third
            // format.
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]1回めのデフォルト(英和, 英和リスニング, つづり打ち)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.TRAINING_TYPING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1200‐R
        if (book.getValue().equals(Book._1200R.getValue())) {
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]1回めのデフォルト(英和, 英和リスニング, つづり打ち)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.TRAINING_TYPING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1000‐R
        if (book.getValue().equals(Book._1000R.getValue())) {
            // Same settings as the block for Book._1000, repeated for Book._1000R.
            pattern.wordCnt = 1;
            // 直近間違い日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_ASK.getCode();
            // [出題形式]1回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング, 文選択, 整序(物理), 整序(入力))
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_SORT.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
    }

    /**
     * 特訓2回目設定
     * Initialize the second training pattern.
     *
     * @param pattern Training pattern for each training
     * @param book Book details
     */
    public static void setTrainingPattern2(UserBookData.Training.Pattern pattern, Book book, CustomApplication application) {
        // Follows the same structure as setTrainingPattern1, but the name comes from TrainingMode
        // code 2 and the defaults differ per book.
        pattern.name = application.getString(TrainingMode.findByCode(book, 2).getStringId());

        // 旧1900
        if (book.getValue().equals(Book._1900old.getValue())) {
            // Most second-pattern defaults use 3 for wordCnt, sort by oldest question date, and
            // turn on only SHOW_SELECTIONS.
            pattern.wordCnt = 3;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英, 英和リスニング, つづり打ち(ヒントあり))
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.TRAINING_TYPING_HINT.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1900
        if (book.getValue().equals(Book._1900.getValue())) {
            pattern.wordCnt = 3;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英, 英和リスニング, つづり打ち(ヒントあり))
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.TRAINING_TYPING_HINT.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1400
        if (book.getValue().equals(Book._1400.getValue())) {
            // This book uses SPELLING as its fourth format here, while the earlier two books use
            // TRAINING_TYPING_HINT.
            pattern.wordCnt = 3;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英, 英和リスニング, つづり打ち)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SPELLING.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        //  お得パック1200
        if (book.getValue().equals(Book._1200.getValue())) {
            pattern.wordCnt = 3;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英, 英和リスニング, つづり, 整序(物理))
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SPELLING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1000
        if (book.getValue().equals(Book._1000.getValue())) {
            // This book's second pattern keeps only the two sentence-level formats.
            pattern.wordCnt = 3;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(文選択, 整序(物理))
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // TOEIC
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            pattern.wordCnt = 3;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1900‐R
        if (book.getValue().equals(Book._1900R.getValue())) {
            // This book's second pattern sorts by newest wrong date and stores just the two
            // translation directions.
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1400‐R
        if (book.getValue().equals(Book._1400R.getValue())) {
            // The two blocks for Book._1400R and Book._1200R use 1 for wordCnt and store no
            // options, unlike most other second patterns.
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1200‐R
        if (book.getValue().equals(Book._1200R.getValue())) {
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1000‐R
        if (book.getValue().equals(Book._1000R.getValue())) {
            // Same settings as the block for Book._1900R.
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]2回めのデフォルト(英和, 和英)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            // [オプション]理デフォルト(正解に至るまで選択肢あり)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
    }

    /**
     * 特訓3回目設定
     * Initialize the third training pattern.
     *
     * @param pattern Training pattern for each training
     * @param book Book details
     */
    public static void setTrainingPattern3(UserBookData.Training.Pattern pattern, Book book, CustomApplication application) {
        // Same structure again, with the name taken from TrainingMode code 3.
        pattern.name = application.getString(TrainingMode.findByCode(book, 3).getStringId());

        // 旧1900
        if (book.getValue().equals(Book._1900old.getValue())) {
            // Several books repeat their first-pattern wrong-date setup here: 3 for wordCnt,
            // newest wrong date first, and all three options.
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]3回めのデフォルト(英和, 英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1900
        if (book.getValue().equals(Book._1900.getValue())) {
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]3回めのデフォルト(英和, 英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1400
        if (book.getValue().equals(Book._1400.getValue())) {
            // For these two books the third pattern takes the broad, single-word setup that other
            // books use in pattern 1.
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]3回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング, つづり打ち, 文選択)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SPELLING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1200
        if (book.getValue().equals(Book._1200.getValue())) {
            pattern.wordCnt = 1;
            // 直近出題日付が古い順
            pattern.logicCd = TrainingWordRange.SORT_QUESTION_DATE_ASK.getCode();
            // [出題形式]3回めのデフォルト(英和, 和英, 英和リスニング, 和英リスニング, つづり打ち, 文選択, 整序(物理))
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.JA_EN_LISTENING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SPELLING.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_CHOICE.getCode()));
            formatCds.add(String.valueOf(QuestionType.SENTENCE_SORT_EASY.getCode()));
            // [オプション]理デフォルト(なし)
            List<String> options = new ArrayList<>();
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1000
        if (book.getValue().equals(Book._1000.getValue())) {
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]3回めのデフォルト(英和, 英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // TOEIC
        if (book.getValue().equals(Book._TOEIC.getValue())) {
            pattern.wordCnt = 3;
            // 直近間違い日付が新しい順
            pattern.logicCd = TrainingWordRange.SORT_WRONG_DATE_DESC.getCode();
            // [出題形式]3回めのデフォルト(英和, 英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA.getCode()));
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル, 出題形式をシャッフル, 選択肢の数を表示)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.FORMAT_RANDOM.getCode()));
            options.add(String.valueOf(TrainingOption.SHOW_SELECTIONS.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1900‐R
        if (book.getValue().equals(Book._1900R.getValue())) {
            // The four blocks for Book._1900R, Book._1400R, Book._1200R and Book._1000R set
            // wordCnt to 6, sort by SORT_STATUS_0, store the listening format only, and turn on
            // only word shuffling.
            pattern.wordCnt = 6;
            // 暗記度の低い順
            pattern.logicCd = TrainingWordRange.SORT_STATUS_0.getCode();
            // [出題形式]3回めのデフォルト(英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // 1400‐R
        if (book.getValue().equals(Book._1400R.getValue())) {
            pattern.wordCnt = 6;
            // 暗記度の低い順
            pattern.logicCd = TrainingWordRange.SORT_STATUS_0.getCode();
            // [出題形式]3回めのデフォルト(英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1200‐R
        if (book.getValue().equals(Book._1200R.getValue())) {
            pattern.wordCnt = 6;
            // 暗記度の低い順
            pattern.logicCd = TrainingWordRange.SORT_STATUS_0.getCode();
            // [出題形式]3回めのデフォルト(英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
        // お得パック1000‐R
        if (book.getValue().equals(Book._1000R.getValue())) {
            pattern.wordCnt = 6;
            // 暗記度の低い順
            pattern.logicCd = TrainingWordRange.SORT_STATUS_0.getCode();
            // [出題形式]3回めのデフォルト(英和リスニング)
            List<String> formatCds = new ArrayList<>();
            formatCds.add(String.valueOf(QuestionType.EN_JA_LISTENING.getCode()));
            // [オプション]理デフォルト(単語をシャッフル)
            List<String> options = new ArrayList<>();
            options.add(String.valueOf(TrainingOption.WORD_RANDOM.getCode()));
            pattern.formats = String.join(",", formatCds);
            pattern.options = String.join(",", options);
        }
    }

    /**
     * パート別・暗記度別の単語状態マップ生成
     *
     * @param serviceDate
     * @param dbHelper
     * @param application
     */
    public static Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> getAllWordStatues(final int serviceDate, DatabaseHelper dbHelper, CustomApplication application) {
        // The result maps a part key to a map from each WordStatus code to the list of word
        // records in that bucket.
        Map<Integer, Map<Integer, List<UserWordStatus.UserWordStatusData>>> result = new HashMap<>();

        // Part keys come from getLeagueParam().getLeagueParam() on each TrainingPart for the
        // active book; each word's part value below must equal one of these keys or
        // TrainingPart.ALL's code.
        List<TrainingPart> trainingParts = TrainingPart.findByBook(application.activeBook);
        for(TrainingPart trainingPart : trainingParts) {
            Map<Integer, List<UserWordStatus.UserWordStatusData>> unitData = new HashMap<>();
            for(WordStatus wordStatus : WordStatus.values()){
                // Every status code gets an empty list up front, so the lookup by status below
                // always finds a list and empty buckets still show up as empty.
                unitData.put(wordStatus.getCode(), new ArrayList<>());

            }
            // Each part gets its own inner map; lists are never shared between parts.
            result.put(trainingPart.getLeagueParam().getLeagueParam(), unitData);
        }

        Map<Integer, List<UserWordStatus.UserWordStatusData>> unitData = new HashMap<>();
        for(WordStatus wordStatus : WordStatus.values()){
            unitData.put(wordStatus.getCode(), new ArrayList<>());
        }
        // A separate ALL bucket also receives every word, so its per-status counts total the
        // book's word count.
        result.put(TrainingPart.ALL.getCode(), unitData);

        // Iterates over the database's word list for the active book, so only words found in the
        // database are bucketed.
        List<WordEntity> wordList = dbHelper.getWordList(application.activeBook.getValue());
        for (WordEntity word : wordList) {
            // Reads the cached status record for the active book on each pass; that record must
            // already exist and hold an entry for every word, as initializeWordStatus seeds it.
            UserWordStatus.UserWordStatusData data = application.userWordStatus.get(UserWordStatus.createKey(serviceDate, application.activeBook)).userWordStatusDataMap.get(String.valueOf(word.word_number));

            int wordStatus;
            // The same rule as judgeWordStatus: a word with no question date counts as STILL
            // whatever statusCd holds, so a freshly seeded BAD word lands in the STILL list.
            if(data.questionDt==null){
                wordStatus = WordStatus.STILL.getCode();
            }else{
                wordStatus = data.statusCd;
            }
            // The lists hold the live record objects from the status map, not copies, so later
            // changes to a record show through this result.
            result.get(word.part).get(wordStatus).add(data);
            // Each word is added twice, once under its part and once under ALL.
            result.get(TrainingPart.ALL.getCode()).get(wordStatus).add(data);
        }

        // Part keys come from the active book only, whatever book the caller has in mind.
        return result;
    }

    /**
     * Gives the display status for a word row read from the local database.
     */
    public static WordStatus judgeWordStatus(final WordStatusWithPartDto wordStatusWithPartDto){
        // A null last question date means the word was never answered, so STILL wins over any
        // stored code.
        if(wordStatusWithPartDto.last_question_date==null){
            return WordStatus.STILL;
        }
        // Otherwise the stored code is mapped back to its enum constant by findByCode.
        return WordStatus.findByCode(wordStatusWithPartDto.status_code);
    }

    /**
     * Same rule as the overload above, applied to a status record from the Firestore-backed map.
     */
    public static WordStatus judgeWordStatus(final UserWordStatus.UserWordStatusData userWordStatusData){
        if(userWordStatusData.questionDt==null){
            return WordStatus.STILL;
        }
        return WordStatus.findByCode(userWordStatusData.statusCd);
    }

    /**
     * Records an answer for one word of the active book and returns the live map entry, so the
     * caller's later edits go straight into the cached record.
     */
    public static UserWordStatus.UserWordStatusData updateStatus(int serviceDate, int wordNumber, int wordStatusCode, CustomApplication application, Date now){
        // The status record for the active book and this date must already be in
        // application.userWordStatus.
        Map<String, UserWordStatus.UserWordStatusData> statuses = application.userWordStatus.get(UserWordStatus.createKey(serviceDate, application.activeBook)).userWordStatusDataMap;
        UserWordStatus.UserWordStatusData wordStatusData = statuses.get(String.valueOf(wordNumber));
        // A word with no stored status yet gets a new entry, as initializeWordStatus makes them.
        if (wordStatusData == null) {
            // A new entry gets only its word number here; the status and dates are set just below.
            wordStatusData = new UserWordStatus.UserWordStatusData();
            wordStatusData.wordNum = wordNumber;
            statuses.put(String.valueOf(wordNumber), wordStatusData);
        }

        // Passing STILL resets the word: the code becomes BAD and both dates are cleared, so
        // judgeWordStatus reports STILL again.
        if(wordStatusCode == WordStatus.STILL.getCode()){
            // まだ手をつけていない場合は日付nullで登録
            wordStatusData.statusCd = WordStatus.BAD.getCode();
            wordStatusData.questionDt = null;
            wordStatusData.mistakeDt = null;
        }else{
            // Any other code is stored as given and the question date is set to now; the mistake
            // date is not touched on this path.
            wordStatusData.statusCd = wordStatusCode;
            wordStatusData.questionDt = new Timestamp(now);
        }

        return wordStatusData;
    }

    /**
     * Moves a word's status one step down the ladder GOOD, NOT_GOOD, BAD, VERY_BAD, stopping at
     * VERY_BAD; no dates are changed.
     */
    public static void down(UserWordStatus.UserWordStatusData data){

        // A never-asked word goes straight to BAD whatever its current code, which matches the
        // seed value from initializeWordStatus.
        if (data.questionDt == null) {
            data.statusCd = WordStatus.BAD.getCode();
        } else if (data.statusCd == WordStatus.VERY_BAD.getCode()) {
            data.statusCd = WordStatus.VERY_BAD.getCode();
        } else if (data.statusCd == WordStatus.BAD.getCode()) {
            data.statusCd = WordStatus.VERY_BAD.getCode();
        } else if (data.statusCd == WordStatus.NOT_GOOD.getCode()) {
            data.statusCd = WordStatus.BAD.getCode();
        } else if (data.statusCd == WordStatus.GOOD.getCode()) {
            // A code that matches none of these branches is left unchanged.
            data.statusCd = WordStatus.NOT_GOOD.getCode();
        }
    }

    /**
     * Moves a word's status one step up the same ladder, stopping at GOOD; for example, BAD
     * becomes NOT_GOOD and NOT_GOOD becomes GOOD.
     */
    public static void up(UserWordStatus.UserWordStatusData data){
        // A never-asked word jumps straight to GOOD; up() does not set questionDt, so
        // judgeWordStatus still reports STILL until a question date is recorded.
        if (data.questionDt == null) {
            data.statusCd = WordStatus.GOOD.getCode();
        } else if(data.statusCd == WordStatus.VERY_BAD.getCode()){
            data.statusCd = WordStatus.BAD.getCode();
        }else if(data.statusCd == WordStatus.BAD.getCode()){
            data.statusCd = WordStatus.NOT_GOOD.getCode();
        }else if(data.statusCd == WordStatus.NOT_GOOD.getCode()){
            data.statusCd = WordStatus.GOOD.getCode();
        }else if(data.statusCd == WordStatus.GOOD.getCode()){
            // GOOD is the ceiling; other codes are left as they are.
            data.statusCd = WordStatus.GOOD.getCode();
        }
    }

    /**
     * Decides whether a word of the active book should be drilled, from its cached status record,
     * which must exist for this word.
     */
    public static boolean isTrainingTargetWord(int wordNumber, int serviceDate, CustomApplication application) {
        UserWordStatus.UserWordStatusData data = application.userWordStatus.get(UserWordStatus.createKey(serviceDate, application.activeBook)).userWordStatusDataMap.get(String.valueOf(wordNumber));
        // Only words that have been asked and are not GOOD qualify: NOT_GOOD with a question date
        // gives true, while GOOD, or any code with no question date, gives false.
        if(data.statusCd != WordStatus.GOOD.getCode()&&data.questionDt!=null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the stored training setting index for the active book, after clamping it.
     */
    public static int getTrainingModeIndex(CustomApplication application) {
        int modeIndex = 0;

        // A stored value of 3 or more is written back as 2 before it is read, so the result is
        // never above 2; values below 3, negative ones included, are left as they are.
        if(3 <= application.trainingSettingIndex(application.activeBook)) {
            application.trainingSettingIndex(application.activeBook, 2);
        }
        // The value is read again after the possible write, so the returned index is the clamped
        // one that is now stored.
        modeIndex = application.trainingSettingIndex(application.activeBook);

        return modeIndex;
    }
}
