/*
 * Holds a code and name pair; both fields stay null until assigned.
 */
package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * マスタを取得するためのDto
 */
public class MasterDto extends Entity {
    public Integer code;
    public String name;
}
