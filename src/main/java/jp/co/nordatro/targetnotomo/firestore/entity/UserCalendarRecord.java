/*
 * Holds one month of a user's per-book daily study counts in Firestore. createKey combines the
 * account id, the book value and a YYYYMM month string into the document key. createDataKey gives
 * the day of the month, which keys userCalendarRecordMap inside that document.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.firestore.Exclude;

import java.util.Date;
import java.util.Map;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.util.DateUtil;

public class UserCalendarRecord {

    public String id;
    public Map<String, UserCalendarRecordData> userCalendarRecordMap;
    public String documentId;
    @Exclude
    public boolean isReadData = false;

    public String getDocumentId() {
        return this.documentId;
    }

    /**
     * ユーザーIDを形成する
     *
     * @param accountId,book,targetDate,customApplication
     * @return
     */
    public static String createKey(int accountId, Book book, Date targetDate, CustomApplication customApplication) {
        String dataKey;
        // Produces the account id, an underscore, the book value, an underscore, then the month
        // string, so each month gets its own document.
        dataKey = String.valueOf(accountId) + "_"+ book.getValue() + "_" + DateUtil.toString_YYYYMM_NO_FORMAT(targetDate,customApplication);

        return dataKey;
    }

    public static String createDataKey(Date targetDate, CustomApplication customApplication) {
        // String.valueOf on an int adds no padding, so day 5 becomes "5", not "05".
        String dataKey = String.valueOf(DateUtil.toInt_DAY(targetDate, customApplication));
        return dataKey;
    }

    /**
     * カレンダー月単位記録データ
     *
     */
    public static class UserCalendarRecordData {
        // 累計学習単語数
        public int wordCnt;
        // リスリン
        public int listening;
        // デイリーチャレンジ1
        public int dailyT1;
        // デイリーチャレンジ2
        public int dailyT2;
        // 単語トレーニング
        public int training;
        // エクササイズレベル1
        public int exerciseL1;
        // エクササイズレベル2
        public int exerciseL2;
        // エクササイズレベル3
        public int exerciseL3;
    }
}
