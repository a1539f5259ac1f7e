/*
 * Holds a high school's id, code, name, kana, name length and prefecture id.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * 高校名が保持されているテーブルクラス
 */

public class HighSchoolEntity extends Entity {
    public String code;
    public Integer high_school_id;
    public String kana;
    public String name;
    /**
     * Stored apart from name; nothing here keeps it in step with name.
     */
    public Integer name_length;
    public Integer prefecture_id;
}
