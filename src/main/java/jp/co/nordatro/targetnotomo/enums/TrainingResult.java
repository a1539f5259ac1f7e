package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * 昇級判定の項目の拡張クラス
 */
public enum TrainingResult {
	/**
	 * Codes run 1 to 3 in the order up, stay, down.
	 */
	UP(1, R.string.training_result_up),
	STAY(2, R.string.training_result_stay),
	DOWN(3, R.string.training_result_down);

	private int code;   // 昇級判定コード
	private int stringId;   // 昇級判定の文字列ID

	/**
	 * 昇級判定コンストラクタ
	 * @param code 昇級判定コード
	 * @param stringId 昇級判定の文字列ID
	 */
	TrainingResult(int code, int stringId) {
		this.code = code;
		this.stringId = stringId;
	}

	/**
	 * code取得のGetter
	 * @return このクラスの昇級判定コードを返す
	 */
	public int getCode() {
		return code;
	}
	/**
	 * stringId取得のGetter
	 * @return このクラスの昇級判定を返す
	 */
	public int getStringId() {
		return stringId;
	}

	/**
	 * 昇級判定コードから、昇級判定を取得する
	 * @param code 昇級判定コード
	 * @return 昇級判定
	 */
	public static TrainingResult findByCode(int code) {
		for (TrainingResult result : TrainingResult.values()) {
			if(result.getCode() == code){
				return result;
			}
		}
		// Returns null for any code other than 1, 2 or 3.
		return null;
	}
}
