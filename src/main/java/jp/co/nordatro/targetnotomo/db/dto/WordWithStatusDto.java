package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * ステータス付きの単語を取得するためのDto
 */
public class WordWithStatusDto extends Entity{
    // カテゴリ
    public Integer category;
    // 英単語
    public String english;
    // 日本語１
    public String japanese1;
    // 日本語２
    public String japanese2;
    // 最終誤答日
    public String last_mistake_date;
    // 最終出題日
    public String last_question_date;
    // 最終復習日
    public String last_training_date;
    // ページ番号
    public Integer page_number;
    // パート
    public Integer part;
    // 節
    public Integer section;
    // ステータスコード
    public Integer status_code;
    // ワード番号
    public Integer word_number;
}
