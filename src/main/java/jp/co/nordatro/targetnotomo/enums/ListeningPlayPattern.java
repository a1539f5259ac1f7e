/*
 * Defines eight playback patterns for a book: four under _purchase with codes 1 to 3 and 7, and
 * four under _free with codes 11 to 14, each holding four display-name string ids. getStringId
 * picks one of those ids from the Book's isRContents and isJukugo flags, and findByCode restores a
 * constant from its stored code.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * じぶん専用リスニング ブックごとの再生パターン
 *
 *        _purchase_CUSTOM : 購入済み教材の再生設定
 *        _free_CUSTOM : プリセットの再生設定
 *
 */

public enum ListeningPlayPattern{
    _purchase_CUSTOM1(1, R.string.my_listening_mode_full, R.string.my_listening_mode_full, R.string.my_listening_mode_r_full, R.string.my_listening_mode_r_full, null),
    _purchase_CUSTOM2(2, R.string.my_listening_mode_ja_en, R.string.my_listening_mode_ja_en, R.string.my_listening_mode_r_ja_en, R.string.my_listening_mode_r_ja_en, null),
    _purchase_CUSTOM3(3, R.string.my_listening_mode_en, R.string.my_listening_mode_en, R.string.my_listening_mode_r_en, R.string.my_listening_mode_r_en, null),
    /**
     * Code 7, not 4; both CUSTOM4 rows use the same string for all four cases.
     */
    _purchase_CUSTOM4(7, R.string.my_listening_mode_new, R.string.my_listening_mode_new, R.string.my_listening_mode_new, R.string.my_listening_mode_new, null),

    /**
     * Only _free_CUSTOM1 and _free_CUSTOM2 give a separate name for jukugo books outside R
     * contents; every other row repeats its plain id there, and all rows use one id for both R
     * cases.
     */
    _free_CUSTOM1(11, R.string.my_listening_mode_feee_preset1, R.string.my_listening_mode_feee_preset1_jukugo, R.string.my_listening_mode_feee_r_preset1, R.string.my_listening_mode_feee_r_preset1, null),
    _free_CUSTOM2(12, R.string.my_listening_mode_feee_preset2, R.string.my_listening_mode_feee_preset2_jukugo, R.string.my_listening_mode_feee_r_preset2, R.string.my_listening_mode_feee_r_preset2, null),
    _free_CUSTOM3(13, R.string.my_listening_mode_feee_preset3, R.string.my_listening_mode_feee_preset3, R.string.my_listening_mode_feee_r_preset3, R.string.my_listening_mode_feee_r_preset3, null),
    _free_CUSTOM4(14, R.string.my_listening_mode_new, R.string.my_listening_mode_new, R.string.my_listening_mode_new, R.string.my_listening_mode_new, null);

    private int code;
    // 表示名の文字列リソースID
    private int stringId;
    private int stringJukugoId;

    private int stringIdForRContents;
    private int stringJukugoIdForRContents;

    // サブカスタム（未設定時は自身を返す）
    private ListeningPlayPattern myCustom;

    ListeningPlayPattern(int code, int stringId, int stringJukugoId, int stringIdForRContents, int stringJukugoIdForRContents,ListeningPlayPattern myCustom){
        this.code = code;
        this.stringId = stringId;
        this.stringJukugoId = stringJukugoId;
        this.stringIdForRContents = stringIdForRContents;
        this.stringJukugoIdForRContents = stringJukugoIdForRContents;
        this.myCustom = myCustom;
    }

    public int getCode(){
        return this.code;
    }

    /**
     * Every constant declared here passes null for myCustom, so each returns itself.
     */
    public ListeningPlayPattern getMyCustom(){
        return (myCustom == null ? this : myCustom);
    }

    /**
     * Codes other than 1, 2, 3, 7 and 11 to 14 give null.
     */
    public static ListeningPlayPattern findByCode(int code){
        for(ListeningPlayPattern key :ListeningPlayPattern.values()){
            if(key.getCode() == code){
                return key;
            }
        }
        return null;
    }

    /**
     * The R-contents check comes first, so a book with both flags gets stringJukugoIdForRContents;
     * e.g. _free_CUSTOM1 on a jukugo book without R contents gives
     * my_listening_mode_feee_preset1_jukugo.
     */
    public int getStringId(Book book) {
        if(book.isRContents()) {
            if(book.isJukugo()){
                return this.stringJukugoIdForRContents;
            }
            return this.stringIdForRContents;
        }
        if(book.isJukugo()){
            return this.stringJukugoId;
        }
        return this.stringId;
    }
}
