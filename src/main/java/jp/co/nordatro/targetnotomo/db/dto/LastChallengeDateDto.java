package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * 最終チャレンジ日時を取得するためのDTO
 */
public class LastChallengeDateDto extends Entity {

    // 最終挑戦日
    public String last_date;
}
