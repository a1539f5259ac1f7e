/*
 * Tracks, for one user and book, each passage unit's normal and weekly quiz results in a map keyed
 * by unit-number strings. Most methods only read the map, returning rows sorted by unitNum, counts
 * per status code, or the row with the latest weekly quiz time.
 * updateAllUserWordPassageInitializeWeeklyStatus resets every row's weekly fields in place.
 * filterWordPassageEntityByLastStatusCode joins WordPassageEntity rows to the map through their
 * unit.
 */
package jp.co.nordatro.targetnotomo.firestore.entity;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;

public class UserWordPassageStatus {
    public String id;
    public Map<String, UserWordPassageStatusData> userWordPassageStatusDataMap;
    public String documentId;
    @Exclude
    public boolean isReadData = false;

    /**
     * ユーザーIDを形成する
     *
     * @param accountId
     * @return
     */
    public static String createKey(int accountId, Book book) {

        return String.valueOf(accountId) + "_" + book.getValue();
    }

    /**
     * ウィークリークイズの最新データを取得する
     *
     * @return
     */
    @Exclude
    public UserWordPassageStatusData getUserWordPassageStatusWeeklyLastData() {

        // Stays null, and is returned as null, when the map is empty or no row has a weeklyQuizDt.
        UserWordPassageStatusData weeklyMaxData = null;
        for (String key : userWordPassageStatusDataMap.keySet()) {
            UserWordPassageStatusData row = userWordPassageStatusDataMap.get(key);
            // && binds tighter than ||, so the first row with a weeklyQuizDt seeds the maximum.
            // Later rows replace it only when strictly later, so on a tie the row met first in map
            // iteration order wins.
            if (weeklyMaxData == null && row.weeklyQuizDt != null ||
                    (weeklyMaxData != null && weeklyMaxData.weeklyQuizDt != null &&
                            row.weeklyQuizDt != null &&
                            row.weeklyQuizDt.toDate().after(weeklyMaxData.weeklyQuizDt.toDate()))) {
                weeklyMaxData = row;
            }
        }
        return weeklyMaxData;

    }

    /**
     * ウィークリークイズの週が変更された場合の初期化処理を行う
     */
    @Exclude
    public void updateAllUserWordPassageInitializeWeeklyStatus() {

        for (String key : userWordPassageStatusDataMap.keySet()) {
            UserWordPassageStatusData row = userWordPassageStatusDataMap.get(key);
            // Clears the weekly date and marks the row UNCHALLENGE. This only changes the loaded
            // rows; nothing here writes them back.
            row.weeklyQuizDt = null;
            row.weeklyResultCd = PassageQuizStatus.UNCHALLENGE.getCode();
        }

    }

    /**
     * ユーザー長文解読一覧を「ユニット順」にして返却する
     *
     * @return
     */
    @Exclude
    public List<UserWordPassageStatusData> getAllDataOrderByUnitNum() {
        List<UserWordPassageStatusData> list = new ArrayList<>();
        for (String key : userWordPassageStatusDataMap.keySet()) {
            UserWordPassageStatusData row = userWordPassageStatusDataMap.get(key);
            list.add(row);
        }
        // unit番号を順番にして返却する
        list.sort(Comparator.comparing(UserWordPassageStatusData::getUnitNum));
        return list;
    }

    /**
     * 指定されたウィークリークイズCDが一致するデータを昇順にして取得する
     *
     * @return
     */
    @Exclude
    public List<UserWordPassageStatusData> getStatusDataByWeeklyStatusCode(PassageQuizStatus status) {

        List<UserWordPassageStatusData> list = new ArrayList<>();
        for (String key : userWordPassageStatusDataMap.keySet()) {
            UserWordPassageStatusData row = userWordPassageStatusDataMap.get(key);
            // Compares the int code from PassageQuizStatus against weeklyResultCd; lastResultCd is
            // ignored here.
            if (row.weeklyResultCd == status.getCode()) {
                list.add(row);
            }
        }
        // unit番号を順番にして返却する
        list.sort(Comparator.comparing(UserWordPassageStatusData::getUnitNum));
        return list;

    }

    /**
     * 指定されたチャレンジクイズCDが一致するデータを昇順にして取得する
     *
     * @return
     */
    @Exclude
    public List<UserWordPassageStatusData> getStatusDataByLastStatusCode(PassageQuizStatus status) {

        List<UserWordPassageStatusData> list = new ArrayList<>();
        for (String key : userWordPassageStatusDataMap.keySet()) {
            UserWordPassageStatusData row = userWordPassageStatusDataMap.get(key);
            // Filters on the normal quiz result, lastResultCd, rather than the weekly one.
            if (row.lastResultCd == status.getCode()) {
                list.add(row);
            }
        }
        // unit番号を順番にして返却する
        list.sort(Comparator.comparing(UserWordPassageStatusData::getUnitNum));
        return list;

    }

    /**
     * 指定されたウィークリー結果CDを持つデータの総数を取得する
     *
     * @param status
     * @return
     */
    @Exclude
    public int getWeeklyResultCdCount(PassageQuizStatus status){
        int count = 0;
        for (String key : userWordPassageStatusDataMap.keySet()) {
            UserWordPassageStatusData row = userWordPassageStatusDataMap.get(key);
            // Counts with the same weeklyResultCd test as getStatusDataByWeeklyStatusCode, without
            // building a list.
            if(row.weeklyResultCd == status.getCode()){
                count++;
            }
        }
        return count;
    }

    /**
     * 指定された通常結果CDを持つデータの総数を取得する
     *
     * @param status
     * @return
     */
    @Exclude
    public int getResultCdCount(PassageQuizStatus status){
        int count = 0;
        for (String key : userWordPassageStatusDataMap.keySet()) {
            UserWordPassageStatusData row = userWordPassageStatusDataMap.get(key);
            // Counts with the same lastResultCd test as getStatusDataByLastStatusCode.
            if(row.lastResultCd == status.getCode()){
                count++;
            }
        }
        return count;
    }

    /**
     * WordPassageEntityをユーザー進捗データを用いてフィルタリングする
     * @param entityList
     * @param status
     * @return
     */
    @Exclude
    public List<WordPassageEntity> filterWordPassageEntityByLastStatusCode(List<WordPassageEntity> entityList
        ,PassageQuizStatus status){

        List<WordPassageEntity> filterEntityList = new ArrayList<>();
        for(WordPassageEntity passageEntity : entityList){
            // Requires every entity's unit to have a map entry under String.valueOf(unit), because
            // the looked-up row is dereferenced directly.
            if(userWordPassageStatusDataMap.get(String.valueOf(passageEntity.unit)).lastResultCd == status.getCode()){
                filterEntityList.add(passageEntity);
            }
        }
        return filterEntityList;
    }

    /**
     * ユーザーの単語長文抄読データ
     *
     */
    public static class UserWordPassageStatusData {
        // ユーザーの通常長文抄読進捗状況
        public int lastResultCd;
        /**
         * unitNum is the sort key for every list this class returns, read through getUnitNum.
         */
        public int unitNum;
        public Timestamp lastQuizDt;
        // ユーザーのウィークリー長文抄読進捗状況
        public int weeklyResultCd;
        public Timestamp weeklyQuizDt;

        /**
         * Exists so the Comparator.comparing method references in the outer class can read
         * unitNum.
         */
        public int getUnitNum(){
            return this.unitNum;
        }
    }

}
