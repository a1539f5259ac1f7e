package jp.co.nordatro.targetnotomo.activity;

import android.app.Activity;

import java.util.Date;

import jp.co.nordatro.targetnotomo.enums.Book;

/**
 * 全Activityの基底クラス
 */
public abstract class AbstractCustomActivity extends Activity {

    /**
     * 教材選択用の表示データ
     */
    public static class BookSelectVo {
        public Book book;
        public Date loginedAt;
        public boolean isSelected;
        public int imageId;
    }

    /**
     * まなびIDマスタ：都道府県
     */
    public static class SscMasterPrefecture {
        public String prefectureCode;
        public String prefectureName;
    }

    /**
     * まなびIDマスタ：職業
     */
    public static class SscMasterOccupation {
        public String occupationCode;
        public String occupationName;
    }

    /**
     * まなびIDマスタ：高校
     */
    public static class SscMasterHighschool {
        public String id;
        public String code;
        public String name;
        public String nameRuby;
        public String createdAt;
        public String updatedAt;
        public String deletedBy;
    }

    /**
     * まなびIDのユーザー情報
     */
    public static class ManabiIdUserInfo {
        public String username;
        public String email;
        public String birthdate;
        public String gender;
        public String gender_name;
        public String occupation_code;
        public String occupation_name;
        public String prefecture_code;
        public String prefecture_name;
        public String high_school_code;
        public String high_school_name;
        public boolean dm_opt_in;
        public String dm_opt_in_name;
    }
}
