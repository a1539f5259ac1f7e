package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * 復習回数を取得するためのDto
 */
public class TrainingCountDto extends Entity {
    // 復習回数
    public Integer training_count;
}
