/*
 * Carries a part and section number pair; both stay null until set.
 */
package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * 節を取得するためのDto
 */
public class SectionDto extends Entity {
    public Integer part;
    public Integer section;
}
