package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * 月・時間帯区分ごとの復習サマリを取得するためのDto
 */
public class TrainingSummaryDto extends Entity{
    // 月
    public Integer month;
    // 時間帯区分
    public Integer term_code;
    // 復習単語数
    public Integer training_word_count;
    // 年
    public Integer year;
}
