/*
 * Handles the custom red, ud and uc tags met while Html.fromHtml builds styled text, turning the
 * text inside ud and uc into DottedUnderlineSpan ranges. An opening ud or uc tag places a
 * zero-length marker span at the current end of the output. The closing tag finds the latest
 * marker, removes it and spans the text between the marker and the end. The red tag adds no span
 * of its own; it only sets a flag that decides the text colour of an underline span closed while
 * the flag is on.
 */
package jp.co.nordatro.targetnotomo.logic.listening;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;

import jp.co.nordatro.targetnotomo.view.DottedUnderlineSpan;

import org.xml.sax.XMLReader;

/**
 * Keeps the red-tag flag between calls, so one handler instance is tied to a single parse of one
 * string.
 */
public class DottedUnderlineTagHandler implements Html.TagHandler{
    /**
     * 通常時の色
     */
    private int normalColor;
    /**
     * 赤字部分の色
     */
    private int redColor;
    /**
     * 下線の部分の色
     */
    private int underlineColor;

    /**
     * 赤字フラグ
     */
    private boolean isReding;
    /**
     * 装飾フラグ
     */
    private boolean isDecorate;

    /**
     * コンストラクタ
     * @param normalColor 通常時の色
     * @param redColor 赤字部分の色
     * @param underlineColor 下線の部分の色
     * @param isDecorate 装飾フラグ
     */
    public DottedUnderlineTagHandler(int normalColor, int redColor, int underlineColor, boolean isDecorate) {
        // The three colours are passed unchanged to every DottedUnderlineSpan this handler
        // creates; isDecorate is passed through as well.
        this.normalColor = normalColor;
        this.redColor = redColor;
        this.underlineColor = underlineColor;
        // Starts outside any red tag, so underlines closed before a red tag opens use the normal
        // colour.
        this.isReding = false;
        this.isDecorate = isDecorate;
    }

    /**
     * 対象範囲中のタグに処理を行う
     * @param opening true:タグの開始である | false:タグの終了端である
     * @param tag タグの種類
     * @param output 対象の文字列
     * @param xmlReader
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // redタグ
        if (tag.equals("red")) {
            // 対象範囲中の単語を赤字にする
            this.isReding = opening;
        }
        // udタグ
        if (tag.equals("ud")) {
            // ud and uc are handled the same way apart from the boolean given to
            // DottedUnderlineSpan: true for ud, false for uc.
            this.processStrikeUd(opening, output);
        }
        // ucタグ
        if (tag.equals("uc")) {
            this.processStrikeUc(opening, output);
        }
    }

    /**
     * タグがudのときの処理設定
     * @param opening true:タグの開始である | false:タグの終了端である
     * @param output 対象の文字列
     */
    private void processStrikeUd(boolean opening, Editable output) {
        // 現在の文字列の長さ取得・設定
        int len = output.length();

        // <ud>タグの開始時処理
        if(opening) {
            // The zero-length SPAN_MARK_MARK span acts only as a position marker; getLast finds it
            // again by this flag when the tag closes.
            output.setSpan(new DottedUnderlineSpan(this.normalColor,
                           this.underlineColor, true, this.isDecorate), len, len, Spannable.SPAN_MARK_MARK);
        } else {
            // 最後に使用したSpan取得
            DottedUnderlineSpan underline = (DottedUnderlineSpan) getLast(output, DottedUnderlineSpan.class);
            // 下線を開始する位置(開始位置から終了位置へ下線を引いているため、開始位置を最後のSpanから取得)
            int where = output.getSpanStart(underline);

            // 現在の文字列から最後のSpanを削除
            output.removeSpan(underline);

            // 最後のSpanの開始位置から終了位置までの範囲をudタグとみなす
            if (where != len) {
                // The colour is chosen when the tag closes, from the red flag at that moment: in
                // "<red><ud>go</ud></red>" the word gets redColor, but in "<ud><red>go</red></ud>"
                // red has already closed and it gets normalColor.
                output.setSpan(new DottedUnderlineSpan((this.isReding ? this.redColor : this.normalColor),
                               this.underlineColor, true, this.isDecorate), where, len,
                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * タグがucのときの処理設定
     * @param opening true:タグの開始である | false:タグの終了端である
     * @param output 対象の文字列
     */
    private void processStrikeUc(boolean opening, Editable output) {
        // 現在の文字列の長さ取得・設定
        int len = output.length();

        // <uc>タグの開始時処理
        if(opening) {
            // Same marker as for ud, but with false as the span's third argument.
            output.setSpan(new DottedUnderlineSpan(this.normalColor,
                           this.underlineColor, false, this.isDecorate), len, len, Spannable.SPAN_MARK_MARK);
        } else {
            // 最後に使用したSpan取得
            DottedUnderlineSpan underline = (DottedUnderlineSpan) getLast(output, DottedUnderlineSpan.class);
            // 下線を開始する位置(開始位置から終了位置へ下線を引いているため、開始位置を最後のSpanから取得)
            int where = output.getSpanStart(underline);

            // 現在の文字列から最後のSpanを削除
            output.removeSpan(underline);

            // 最後のSpanの開始位置から終了位置までの範囲をucタグとみなす
            if (where != len) {
                // An empty "<uc></uc>" gives where equal to len, so only the marker is removed and
                // no span is added.
                output.setSpan(new DottedUnderlineSpan((this.isReding ? this.redColor : this.normalColor),
                               this.underlineColor, false, this.isDecorate), where, len,
                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 最後に使用したSpan取得
     * @param text 対象の文字列
     * @param kind クラス
     */
    private Object getLast(Editable text, Class kind) {
        // 対象文字列からSpan取得
        Object[] objs = text.getSpans(0, text.length(), kind);

        // Span数の取得
        if (objs.length == 0) {
            // No DottedUnderlineSpan of any kind exists in the text yet.
            return null;
        } else {
            // Span数回数分ループ
            for (int i = objs.length;i > 0;i--) {
                // 開始タグで設定したSpanが取得できた場合の処理
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    // The array is searched from its last element backwards, and the first span
                    // still carrying the SPAN_MARK_MARK flag is returned; finished spans use
                    // SPAN_EXCLUSIVE_EXCLUSIVE and are skipped.
                    return objs[i-1];
                }
            }
            // Spans were found, but none of them is an open marker.
            return null;
        }
    }
}
