/*
 * Holds a university's dcode, name and kana as three strings.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * 大学名が保持されているテーブルクラス
 */

public class UniversityEntity extends Entity {
    public String dcode;
    public String kana;
    public String name;
}
