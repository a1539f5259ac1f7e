/*
 * Lists nine actions that make up a listening sequence, each with a code from 1 to 9, three full
 * name strings, an icon and a short name. The enum holds no rule for choosing a name, so callers
 * pick among getStringId, getStringNonAkajiId and getStringJukugoId. findByCode restores a
 * constant from a stored code.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

public enum MyListeningPattern {
	/**
	 * DISP_EN and READ_EN are the only rows with a separate jukugo name; their non-akaji name
	 * equals the default one.
	 */
	DISP_EN(1, R.string.my_listening_pattern_disp_en, R.string.my_listening_pattern_disp_en, R.string.my_listening_pattern_disp_en_jukugo, R.drawable.icon_listening_action_en_disp, R.string.my_listening_pattern_disp_en_short),
	READ_EN(2, R.string.my_listening_pattern_read_en, R.string.my_listening_pattern_read_en, R.string.my_listening_pattern_read_en_jukugo, R.drawable.icon_listening_action_en_pron, R.string.my_listening_pattern_read_en_short),
	DISP_JA(3, R.string.my_listening_pattern_disp_ja, R.string.my_listening_pattern_disp_ja, R.string.my_listening_pattern_disp_ja, R.drawable.icon_listening_action_ja_disp, R.string.my_listening_pattern_disp_ja_short),
	/**
	 * READ_JA is the only row whose non-akaji name differs from the default, and it reuses that
	 * second string for the jukugo name.
	 */
	READ_JA(4, R.string.my_listening_pattern_read_ja, R.string.my_listening_pattern_read_ja2, R.string.my_listening_pattern_read_ja2, R.drawable.icon_listening_action_ja_pron, R.string.my_listening_pattern_read_ja_short),
	INTERVAL(5, R.string.my_listening_pattern_interval, R.string.my_listening_pattern_interval, R.string.my_listening_pattern_interval, R.drawable.icon_listening_action_wait, R.string.my_listening_pattern_interval_short),
	/**
	 * DISP_JA and every row from INTERVAL through READ_JA_AKAJI use one string for all three full
	 * names, so only the icon and the short name set them apart.
	 */
	DISP_SENTENCE(6, R.string.my_listening_pattern_disp_sentence, R.string.my_listening_pattern_disp_sentence, R.string.my_listening_pattern_disp_sentence, R.drawable.icon_listening_action_sentence_disp, R.string.my_listening_pattern_disp_sentence_short),
	READ_SENTENCE(7, R.string.my_listening_pattern_read_sentence, R.string.my_listening_pattern_read_sentence, R.string.my_listening_pattern_read_sentence, R.drawable.icon_listening_action_sentence_pron, R.string.my_listening_pattern_read_sentence_short),
	DISP_TRANSLATE(8, R.string.my_listening_pattern_disp_translate, R.string.my_listening_pattern_disp_translate, R.string.my_listening_pattern_disp_translate, R.drawable.icon_listening_action_translate_disp, R.string.my_listening_pattern_disp_translate_short),
	READ_JA_AKAJI(9, R.string.my_listening_pattern_read_ja_akaji, R.string.my_listening_pattern_read_ja_akaji, R.string.my_listening_pattern_read_ja_akaji, R.drawable.icon_listening_action_ja_pron_akaji, R.string.my_listening_pattern_read_ja_akaji_short);

	private int code;
	private int stringId;
	private int stringNonAkajiId;
	private int stringJukugoId;
	private int imageId;
	private int stringShortId;

	MyListeningPattern(int code, int stringId, int stringNonAkajiId, int stringJukugoId, int imageId,int stringShortId) {
		this.code = code;
		this.stringId = stringId;
		this.stringNonAkajiId = stringNonAkajiId;
		this.stringJukugoId = stringJukugoId;
		this.imageId = imageId;
		this.stringShortId = stringShortId;

	}

	public int getCode(){return code;}
	public int getStringId(){return stringId;}
	public int getStringNonAkajiId(){return stringNonAkajiId;}
	public int getStringJukugoId(){return stringJukugoId;}
	public int getImageId(){return imageId;}
	public int getStringShortId(){return stringShortId;}

	/**
	 * Codes outside 1 to 9 give null.
	 */
	public static MyListeningPattern findByCode(int code){
		for(MyListeningPattern key :MyListeningPattern.values()){
			if(key.getCode() == code){
				return key;
			}
		}
		return null;
	}
}
