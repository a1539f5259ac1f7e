/*
 * Splits the days of a month into beginning, middle and late periods, each with a code and a label
 * string, and maps a day number to its period.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;

/**
 * トレーニングの時期の項目の拡張クラス
 *
 */
public enum TrainingTerm {
	BEGINNING(1, R.string.training_history_term_beginning, 1, 10),
	MID(2, R.string.training_history_term_mid, 11, 20),
	LATE(3, R.string.training_history_term_late, 20, 31);

	private int code;   // トレーニング時期コード
	private int stringId;   // トレーニング時期の文字列ID
	private int fromDay; // 時期の開始日
	private int toDay; // 時期の終了日

	TrainingTerm(int df_code, int stringId, int fromDay, int toDay) {
		this.code = df_code;
		this.stringId = stringId;
		this.fromDay = fromDay;
		this.toDay = toDay;
	}
	/**
	 * トレーニング時期コード取得のGetter
	 * @return このクラスのトレーニング時期コードを返す
	 */
	public int getCode() {
		return code;
	}
	/**
	 * トレーニング時期文字ID取得のGetter
	 * @return このクラスのトレーニング時期文字IDを返す
	 */
	public int getStringId() {
		return stringId;
	}

	/**
	 * トレーニング時期コードから、トレーニング時期を取得する
	 * @param code トレーニング時期コード
	 * @return トレーニング時期
	 */
	public static TrainingTerm findByCode(int code) {
		for (TrainingTerm conds : TrainingTerm.values()) {
			if(conds.code == code){
				return conds;
			}
		}
		return null;
	}
	/**
	 * 日から、トレーニング時期を取得する
	 * @param day 日
	 * @return トレーニング時期
	 */
	public static TrainingTerm judgeTerm(int day) {
		// Both bounds are inclusive, and constants are checked in declaration order. So day 20,
		// inside both MID and LATE, returns MID, and day 0 or 32 matches nothing and returns null.
		for (TrainingTerm conds : TrainingTerm.values()) {
			if(conds.fromDay <= day && day <= conds.toDay){
				return conds;
			}
		}
		return null;
	}

}
