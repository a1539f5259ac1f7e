package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * 回答結果の拡張クラス
 */
public enum QuestionResult {
	CORRECT(1, "正解", R.drawable.answer_correct, R.drawable.answer_correct_small),
	MISTAKE(2, "不正解", R.drawable.answer_mistake, R.drawable.answer_mistake_small),
	/**
	 * UNKNOWN has 0 for both image IDs. 0 is not a valid Android resource ID, so check for it
	 * before loading an image.
	 */
	UNKNOWN(3, "わからない", 0, 0);

	private int code;	// 回答結果コード
	private String value;	// 不正解/正解/わからない
	private int bigImageId; // 画像ID（大）
	private int smallImageId; // 画像ID（小）

	/**
	 * 回答結果コンストラクタ
	 * @param code 回答結果コード
	 * @param value 不正解/正解/わからない
	 * @param bigImageId  画像ID（大）
	 * @param smallImageId  画像ID（小）
	 */
	QuestionResult(int code, String value, int bigImageId, int smallImageId) {
		this.code = code;
		this.value = value;
		this.bigImageId = bigImageId;
		this.smallImageId = smallImageId;
	}

	/**
	 * code取得のGetter
	 * @return このクラスのcodeを返す
	 */
	public int getCode() {
		return code;
	}

	/**
	 * value取得のGetter
	 * @return このクラスのvalueを返す
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 画像（大）取得のGetter
	 * @return このクラスのbigImageIdを返す
	 */
	public int getBigImageId() {
		return bigImageId;
	}

	/**
	 * 画像（小）取得のGetter
	 * @return このクラスのsmallImageIdを返す
	 */
	public int getSmallImageId() {
		return smallImageId;
	}

	/**
	 * 回答結果コードから、回答結果を取得する
	 * @param code 回答結果コード
	 * @return 回答結果
	 */
	public static QuestionResult findByCode(int code) {
		for (QuestionResult questionResult : QuestionResult.values()) {
			if(questionResult.getCode() == code){
				return questionResult;
			}
		}
		// Returns null for any code other than 1, 2 or 3.
		return null;
	}

	/**
	 * 回答結果の値から、回答結果を取得する
	 * @param value 回答結果の値
	 * @return 回答結果
	 */
	public static QuestionResult findByValue(String  value) {
		for (QuestionResult questionResult : QuestionResult.values()) {
			// The match is exact on the Japanese label. The argument is passed to equals, so a
			// null value returns null rather than throwing.
			if(questionResult.getValue().equals( value)){
				return questionResult;
			}
		}
		return null;
	}
}
