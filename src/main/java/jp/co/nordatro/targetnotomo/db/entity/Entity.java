package jp.co.nordatro.targetnotomo.db.entity;

/**
 * DB上のテーブルに対応するEntityクラスの基底クラス．
 */

public class Entity {

}
