/*
 * Firestore document of one user's mistaken words for one book, keyed by account id and book
 * value. Its data map is keyed by the joined string that a LeagueParameter builds.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Map;

import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;

/**
 * ユーザー毎の書籍の誤答単語データ
 */
@IgnoreExtraProperties
public class UserMistakeWord {
    public String id;
    public Map<String, String> data;

    @Exclude
    public String documentId;

    @Exclude
    public boolean isReadData = false;

    public static String createKey(int accountId, Book book) {
        return String.valueOf(accountId) + "_" + book.getValue();
    }

    public static String createDataKey(LeagueParameter leagueParameter) {
        // The data key is exactly the string joinSimpleLeagueParamString returns, so two
        // parameters that join to the same string share one entry.
        return leagueParameter.joinSimpleLeagueParamString();
    }

}
