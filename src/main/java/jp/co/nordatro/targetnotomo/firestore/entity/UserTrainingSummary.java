/*
 * Keeps per-period training answer counts for one user and book, keyed by account id and book
 * value. createDataKey names each period by month plus a term code that TrainingTerm.judgeTerm
 * derives from the day of the month. getAllCount totals every count in the map.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;
import java.util.Map;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TrainingTerm;
import jp.co.nordatro.targetnotomo.util.DateUtil;

@IgnoreExtraProperties
public class UserTrainingSummary {
    public String id;
    public Map<String, Integer> data;

    @Exclude
    public String documentId;

    @Exclude
    public boolean isReadData = false;

    public static String createKey(int accountId, Book book) {
        return String.valueOf(accountId) + "_" + book.getValue();
    }

    public static String createDataKey(Date targetDate,CustomApplication customApplication) {
        // The key is the month string, an underscore, then the term code for that day, so all days
        // that judgeTerm puts in the same term share one counter.
        return DateUtil.toString_YYYYMM_NO_FORMAT(targetDate,customApplication) + "_" + TrainingTerm.judgeTerm(DateUtil.toInt_DAY(targetDate,customApplication)).getCode();
    }

    /**
     * 保持している全データの回答数の合計
     * @return
     */
    @Exclude
    public int getAllCount(){
        int allCount = 0;
        // An empty map gives 0; a null value would fail when unboxed during the addition.
        for(Integer count : data.values()){
            allCount += count;
        }
        return allCount;
    }

}
