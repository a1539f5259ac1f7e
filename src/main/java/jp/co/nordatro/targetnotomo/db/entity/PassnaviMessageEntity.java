/*
 * Holds one message's sender, title, icon and redirect URLs, label, send date and datetime, plus
 * preset and unread flags.
 */
package jp.co.nordatro.targetnotomo.db.entity;

/**
 * 通知センターのメッセージを表すテーブルのカラムを管理するクラス
 */

public class PassnaviMessageEntity extends Entity {
    public String icon_url;
    /**
     * Flags are Integer rather than boolean, so each one may also be null.
     */
    public Integer is_preset;
    public String label_text;
    public Integer label_type;
    public Integer message_id;
    public String redirect_url;
    public String send_date;
    public String send_datetime;
    public String sender;
    public String title;
    public Integer unread;
}
