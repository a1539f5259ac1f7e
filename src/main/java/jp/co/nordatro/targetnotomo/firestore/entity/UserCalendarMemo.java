/*
 * Stores one user's calendar memos as a map from date keys to memo data, in a document keyed by
 * account id. createDataKey and decodeDataKey convert between a Date and its YYYYMMDD string
 * through DateUtil. The two query methods sort the map keys and keep those dated on or after a
 * given date; the second also requires the entry's isTarget flag.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.firestore.Exclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.util.DateUtil;

public class UserCalendarMemo {

    public String id;
    public Map<String, UserCalendarMemoData> userCalendarMemoMap;
    public String documentId;
    @Exclude
    public boolean isReadData = false;

    /**
     * ユーザーIDを形成する
     *
     * @param accountId
     * @return
     */
    public static String createKey(int accountId) {
        return String.valueOf(accountId);
    }

    /**
     * 日付からYYYYMMDD形式のキーを作成する
     *
     * @param targetDate
     * @param application
     * @return
     */
    public static String createDataKey(Date targetDate, CustomApplication application) {
        return DateUtil.toString_YYYYMMDD_NO_FORMAT(targetDate, application);
    }

    /**
     * 日付（YYYYMMDD）を解読する
     *
     * @param dataKey
     * @param application
     * @return
     */
    public static Date decodeDataKey(String dataKey,CustomApplication application) {
        return DateUtil.toDate_YYYYMMDD_NO_FORMAT(dataKey, application);
    }

    /**
     * 指定日付から末尾までのカレンダーメモを日付順（昇順）にして取得する
     *
     * @param targetDate
     * @param application
     * @return
     */
    @Exclude
    public List<String> getSortedKeyFromDate(Date targetDate,CustomApplication application) {
        Set<String> keySet = userCalendarMemoMap.keySet();

        // String sorting matches date order only while every key has the fixed YYYYMMDD width that
        // createDataKey produces.
        List<String> keyList = new ArrayList<>(keySet);
        // 昇順に並び替え
        Collections.sort(keyList);

        String targetDateKey = createDataKey(targetDate, application);

        // targetDateKeyよりも日付が以降となるデータを取得
        List<String> fromDateKeyList = new ArrayList<>();
        for (String key : keyList) {
            // Keys whose value is null are skipped and never decoded.
            if(userCalendarMemoMap.get(key) != null){
                Date targetMemoDate = decodeDataKey(key,application);
                // before() is strict, so the key comparison is what admits a memo dated on the
                // target day itself.
                if (targetDate.before(targetMemoDate) || key.equals(targetDateKey)) {
                    fromDateKeyList.add(key);
                }
            }
        }
        return fromDateKeyList;
    }

    /**
     * 指定日付から末尾までのisTargetが立っているカレンダーメモを日付順（昇順）にして取得する
     *
     * @param targetDate
     * @param application
     * @return
     */
    @Exclude
    public List<String> getSortedKeyFromDateAndIsTarget(Date targetDate,CustomApplication application) {
        Set<String> keySet = userCalendarMemoMap.keySet();

        List<String> keyList = new ArrayList<>(keySet);
        // 昇順に並び替え
        Collections.sort(keyList);

        String targetDateKey = createDataKey(targetDate, application);

        // targetDateKeyよりも日付が以降となるデータを取得
        List<String> fromDateKeyList = new ArrayList<>();
        for (String key : keyList) {
            // Applies the same date filter as getSortedKeyFromDate, but only to non-null entries
            // whose isTarget flag is true.
            if(userCalendarMemoMap.get(key) != null && userCalendarMemoMap.get(key).isTarget){
                Date targetMemoDate = decodeDataKey(key,application);
                if (targetDate.before(targetMemoDate) || key.equals(targetDateKey)) {
                    fromDateKeyList.add(key);
                }
            }
        }
        return fromDateKeyList;

    }

    /**
     * ユーザーのカレンダーメモデータ
     *
     */
    public static class UserCalendarMemoData {
        /**
         * memo holds the note text; isTarget is the flag that getSortedKeyFromDateAndIsTarget
         * filters on.
         */
        public String memo;
        public boolean isTarget;
    }

}
