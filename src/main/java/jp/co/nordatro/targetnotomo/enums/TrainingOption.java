package jp.co.nordatro.targetnotomo.enums;

/**
 * トレーニングオプションの項目の拡張クラス
 */
public enum TrainingOption {
	WORD_RANDOM(1),
	FORMAT_RANDOM(2),
	SHOW_SELECTIONS(3);

	private int code;   // トレーニングオプションコード

	/**
	 * トレーニングオプションコンストラクタ
	 * @param code トレーニングオプションコード
	 */
	TrainingOption(int code) {
		this.code = code;
	}

	/**
	 * code取得のGetter
	 * @return このクラスのcodeを返す
	 */
	public int getCode() {
		return code;
	}

	/**
	 * トレーニングオプションコードから、トレーニングオプションを取得する
	 * @param code トレーニングオプションコード
	 * @return トレーニングオプション
	 */
	public static TrainingOption findByCode(int code) {
		for (TrainingOption conds : TrainingOption.values()) {
			if(conds.getCode() == code){
				return conds;
			}
		}
		return null;
	}
}
