package jp.co.nordatro.targetnotomo.db.dto;

import jp.co.nordatro.targetnotomo.db.entity.Entity;

/**
 * リスニングのパートとカテゴリを取得するためのDto
 */
public class ListeningSectionDto extends Entity {
    //パート
    public Integer part;
    //カテゴリ
    public String category;
    //リスニング節
    public Integer listening_section;
}
