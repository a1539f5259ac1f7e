/*
 * Carries a single unit number, which stays null until it is set.
 */
package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * 単元を取得するためのDto
 */
public class UnitDto extends Entity {
    public Integer unit;
}
