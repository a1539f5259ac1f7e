/*
 * Holds one user's per-word quiz progress as a Firestore document, with its entries in
 * userWordStatusDataMap keyed by strings, and offers read-only queries over that map. The sort
 * methods keep entries that have the relevant timestamp and whose status differs from an excluded
 * one, then order them by that timestamp. The unasked and by-status methods order by word number
 * instead. The filter methods walk a caller's WordEntity list and look up each word's entry by its
 * number. Every query expects userWordStatusDataMap to be set, and none of them modifies it.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.WordStatus;

/**
 * ユーザーごとの単語ステータスを管理するDocumentクラス
 */
public class UserWordStatus {
    /**
     * ID
     */
    public String id;
    /**
     * 単語ステータスデータ
     */
    public Map<String, UserWordStatusData> userWordStatusDataMap;
    /**
     * ドキュメントID
     */
    public String documentId;
    /**
     * ドキュメントからデータを読み込んだかのフラグ
     */
    @Exclude
    public boolean isReadData;

    public UserWordStatus() {
        isReadData = false;
    }

    /**
     * 単語ステータスデータ(entity)
     */
    public static class UserWordStatusData {
        /**
         * 単語番号
         */
        public int wordNum;
        /**
         * ステータス
         */
        public int statusCd;
        /**
         * 出題回数
         */
        public int questionCnt;
        /**
         * 出題日時
         */
        public Timestamp questionDt;
        /**
         * 不正解回数
         */
        public int mistakeCnt;
        /**
         * 不正解になった日時
         */
        public Timestamp mistakeDt;
        /**
         * トレーニング日時
         */
        public Timestamp trainingDt;

        /**
         * These getters exist so the query methods below can pass them as method references to
         * Comparator.comparing; the sort keys are word number, mistake count, question time and
         * mistake time.
         */
        public int getWordNum() {
            return wordNum;
        }

        public int getMistakeCnt() {
            return mistakeCnt;
        }

        public Timestamp getQuestionDt() {
            return questionDt;
        }

        public Timestamp getMistakeDt() {
            return mistakeDt;
        }
    }

    /**
     * Joins the word number and the book's value with an underscore, e.g. word 12 becomes "12_"
     * followed by that value, so the same number in different books yields distinct keys.
     */
    public static String createKey(int wordNumber, Book book) {
        return String.valueOf(wordNumber) + "_" + book.getValue();
    }

    /**
     * 引数のステータス以外の出題日時降順のリストを返す
     *
     * @param statusExcluded 除外ステータス
     * @return 除外以外の出題日時降順のリスト
     */
    @Exclude
    public List<UserWordStatusData> sortQuestionDtDescAndNotGood(WordStatus statusExcluded) {
        List<UserWordStatusData> list = new ArrayList<>();
        for (String key : userWordStatusDataMap.keySet()) {
            UserWordStatusData entity = userWordStatusDataMap.get(key);
            // Entries never asked (questionDt null) are dropped here, which also keeps the sort
            // below from meeting a null key, since Comparator.comparing would throw on one.
            if (entity.questionDt != null && entity.statusCd != statusExcluded.getCode()) {
                list.add(entity);
            }
        }
        // reversed() turns the ascending Timestamp order into newest first; equal times keep the
        // map's iteration order because List.sort is stable.
        list.sort(Comparator.comparing(UserWordStatusData::getQuestionDt).reversed());
        return list;
    }

    /**
     * 引数のステータス以外の出題日時昇順のリストを抽出
     *
     * @param statusExcluded 除外ステータス
     * @return 除外以外の出題日時昇順のリスト
     */
    @Exclude
    public List<UserWordStatusData> sortQuestionDtAscAndNotGood(WordStatus statusExcluded) {
        List<UserWordStatusData> list = new ArrayList<>();
        for (String key : userWordStatusDataMap.keySet()) {
            UserWordStatusData entity = userWordStatusDataMap.get(key);
            // Same selection as the descending variant, so only asked entries outside the excluded
            // status reach the sort.
            if (entity.questionDt != null && entity.statusCd != statusExcluded.getCode()) {
                list.add(entity);
            }
        }
        // Oldest question time first, the mirror of sortQuestionDtDescAndNotGood.
        list.sort(Comparator.comparing(UserWordStatusData::getQuestionDt));
        return list;
    }

    /**
     * 引数のステータス以外の不正解日時降順のリストを返す
     *
     * @param statusExcluded 除外ステータス
     * @return 除外以外の不正解日時降順のリスト
     */
    @Exclude
    public List<UserWordStatusData> sortMistakeDtDescAndNotGood(WordStatus statusExcluded) {
        List<UserWordStatusData> list = new ArrayList<>();
        for (String key : userWordStatusDataMap.keySet()) {
            UserWordStatusData entity = userWordStatusDataMap.get(key);
            // Selection is keyed on mistakeDt here: words never answered wrongly are left out
            // whatever their status, even if they were asked.
            if (entity.mistakeDt != null && entity.statusCd != statusExcluded.getCode()) {
                list.add(entity);
            }
        }
        // Most recent mistake first; nulls cannot reach the comparator because of the test above.
        list.sort(Comparator.comparing(UserWordStatusData::getMistakeDt).reversed());
        return list;
    }

    /**
     * 引数のステータス以外の不正解日時昇順のリストを返す
     *
     * @param statusExcluded 除外ステータス
     * @return 除外以外の不正解日時昇順のリスト
     */
    @Exclude
    public List<UserWordStatusData> sortMistakeDtAscAndNotGood(WordStatus statusExcluded) {
        List<UserWordStatusData> list = new ArrayList<>();
        for (String key : userWordStatusDataMap.keySet()) {
            UserWordStatusData entity = userWordStatusDataMap.get(key);
            if (entity.mistakeDt != null && entity.statusCd != statusExcluded.getCode()) {
                list.add(entity);
            }
        }
        // Oldest mistake first, the mirror of sortMistakeDtDescAndNotGood.
        list.sort(Comparator.comparing(UserWordStatusData::getMistakeDt));
        return list;
    }

    /**
     * 未出題の問題リストを単語番号昇順で返す
     *
     * @return 未出題リスト
     */
    @Exclude
    public List<UserWordStatusData> getUnaskedQuestions() {
        List<UserWordStatusData> list = new ArrayList<>();
        for (String key : userWordStatusDataMap.keySet()) {
            UserWordStatusData entity = userWordStatusDataMap.get(key);
            // A null questionDt marks a word never asked; statusCd is not checked, so such words
            // are returned whatever status they hold.
            if (entity.questionDt == null) {
                list.add(entity);
            }
        }
        // Word number order makes the result independent of the map's iteration order, e.g.
        // entries 7, 3, 5 come back as 3, 5, 7.
        list.sort(Comparator.comparing(UserWordStatusData::getWordNum));
        return list;
    }

    /**
     * 出題済みで引数のステータスコードのリストを取得してワード番号昇順で並び替え
     *
     * @param statusChild ステータスコード
     * @return ステータスデータ
     */
    @Exclude
    public List<UserWordStatusData> getStatusDataByStatusCode(WordStatus statusChild) {
        List<UserWordStatusData> list = new ArrayList<>();
        for (String key : userWordStatusDataMap.keySet()) {
            UserWordStatusData data = userWordStatusDataMap.get(key);
            // The inverse of the sort methods' status test: only asked words whose status equals
            // the given one are kept.
            if (data.questionDt != null && data.statusCd == statusChild.getCode()) {
                list.add(data);
            }
        }
        list.sort(Comparator.comparing(UserWordStatusData::getWordNum));
        return list;
    }

    /**
     * 引数のステータスコード以外で、かつ出題日時がnull以外のものをワードエンティティからフィルタリング
     * ステータスデータにはあってワードエンティティには無い場合は対象外
     * @param wordBooks   ワードリスト
     * @param statusChild 指定のステータスコード
     * @return 対象のワードエンティティ
     */
    @Exclude
    public List<WordEntity> filterWordEntityByNotStatusCodeAndQuestionDtIsNotNull(List<WordEntity> wordBooks, WordStatus statusChild) {
        List<WordEntity> list = new ArrayList<>();
        for (WordEntity wordEntity : wordBooks) {
            // The lookup key is the word number alone, e.g. word 42 reads key "42"; the result
            // keeps the order of wordBooks and holds WordEntity objects rather than status
            // entries.
            UserWordStatusData original = userWordStatusDataMap.get(String.valueOf(wordEntity.word_number));
            if (original.statusCd != statusChild.getCode() && original.questionDt != null) {
                list.add(wordEntity);
            }
        }
        return list;
    }

    /**
     * 引数のステータスコードで、かつ出題日時がnull以外のものをワードエンティティからフィルタリング
     * ステータスデータにはあってワードエンティティには無い場合は対象外
     * @param wordBooks   ワードリスト
     * @param statusChild 指定のステータスコード
     * @return 対象のワードエンティティ
     */
    @Exclude
    public List<WordEntity> filterWordEntityByStatusCodeAndQuestionDtIsNotNull(List<WordEntity> wordBooks, WordStatus statusChild) {
        List<WordEntity> list = new ArrayList<>();
        for (WordEntity wordEntity : wordBooks) {
            UserWordStatusData original = userWordStatusDataMap.get(String.valueOf(wordEntity.word_number));
            // Keeps only asked words that are currently in the given status.
            if (original.statusCd == statusChild.getCode() && original.questionDt != null) {
                list.add(wordEntity);
            }
        }
        return list;
    }

    /**
     * 出題日時がnullのものをワードエンティティからフィルタリング
     *
     * @param wordBooks ワードリスト
     * @return 対象のワードエンティティ
     */
    @Exclude
    public List<WordEntity> filterWordEntityByQuestionDtIsNull(List<WordEntity> wordBooks) {
        List<WordEntity> list = new ArrayList<>();
        for (WordEntity wordEntity : wordBooks) {
            UserWordStatusData original = userWordStatusDataMap.get(String.valueOf(wordEntity.word_number));
            // Keeps words whose entry has never been asked, regardless of status.
            if (original.questionDt == null) {
                list.add(wordEntity);
            }
        }
        return list;
    }

    /**
     * 出題日時がnull「以外」のものをワードエンティティからフィルタリング
     *
     * @param wordBooks ワードリスト
     * @return 対象のワードエンティティ
     */
    @Exclude
    public List<WordEntity> filterWordEntityByQuestionDtIsNotNull(List<WordEntity> wordBooks) {
        List<WordEntity> list = new ArrayList<>();
        for (WordEntity wordEntity : wordBooks) {
            UserWordStatusData original = userWordStatusDataMap.get(String.valueOf(wordEntity.word_number));
            // Keeps every asked word, regardless of status.
            if (original.questionDt != null) {
                list.add(wordEntity);
            }
        }
        return list;
    }

    /**
     * 引数のワードリストからステータスを取得して、間違い回数降順で返す
     *
     * @param wordEntities ワードリスト
     * @return 指定のワードリストのステータス間違い回数降順
     */
    @Exclude
    public List<UserWordStatusData> getUserWordStatusDataOrderByMistakeCntByWordList(
            List<WordEntity> wordEntities) {
        List<UserWordStatusData> list = new ArrayList<>();
        for (WordEntity wordEntity : wordEntities) {
            // Each word contributes its entry in wordEntities order, so a word listed twice
            // appears twice.
            list.add(userWordStatusDataMap.get(String.valueOf(wordEntity.word_number)));
        }
        // Mistake counts are boxed to Integer for comparison and reversed to put the highest
        // first, e.g. counts 0, 4, 2 become 4, 2, 0, with ties left in input order.
        list.sort(Comparator.comparing(UserWordStatusData::getMistakeCnt).reversed());
        return list;
    }
}
