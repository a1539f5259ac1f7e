package jp.co.nordatro.targetnotomo.enums;

/**
 * 問題タイプの拡張クラス<br>
 * isQuestion 問題に関わる項目の場合はtrue<br>
 * isSentenceQuestion 文中問題の場合はtrue<br>
 * isJaQuestion 日本語に関わる問題の場合はtrue<br>
 */
public enum QuestionType {
	/**
	 * Codes are neither contiguous nor in declaration order: 3 and 4 are unused, listening takes 5
	 * and 6, typing takes 99 and 100, and TIME_BONUS is -1. findByCode matches the number, not the
	 * position.
	 */
	EN_JA(1, true, false, true),
	JA_EN(2, true, false, true),
	SPELLING(9, true, false, true),
	SENTENCE_CHOICE(10, true, true, false),
	SENTENCE_SORT(11, true, true, false),
	TYPING_JA_EN(99, true, false, false),
	TYPING_FILL_BLANK(100, true, false, false),
	EN_JA_LISTENING(5, true, false, true),
	JA_EN_LISTENING(6, true, false, true),
	TRAINING_TYPING_HINT(7, true, false, false),
	TRAINING_TYPING(8, true, false, false),
	SENTENCE_SORT_EASY(12, true, true, false),
	/**
	 * TIME_BONUS is the only constant with isQuestion false, and all its flags are false.
	 */
	TIME_BONUS(-1, false, false, false);

	private int code;   // 問題タイプコード
	private boolean isQuestion; // 問題に関わる問題タイプか
	private boolean isSentenceQuestion; // 文中問題か
	private boolean isJaQuestion;   // 日本語に関わる問題か

	/**
	 * 問題タイプコンストラクタ
	 * @param code 問題タイプコード
	 * @param isQuestion 問題に関わる問題タイプか
	 * @param isSentenceQuestion 文中問題か
	 * @param isJaQuestion 日本語に関わる問題か
	 */
	QuestionType(int code, boolean isQuestion, boolean isSentenceQuestion, boolean isJaQuestion) {
		this.code = code;
		this.isQuestion = isQuestion;
		this.isSentenceQuestion = isSentenceQuestion;
		this.isJaQuestion = isJaQuestion;
	}

	/**
	 * code取得のGetter
	 * @return このクラスのcodeを返す
	 */
	public int getCode() {
		return code;
	}

	/**
	 * isQuestion(問題に関わる問題タイプか)取得のGetter
	 * @return このクラスのisQuestionを返す
	 */
	public boolean isQuestion() {
		return isQuestion;
	}

	/**
	 * isSentenceQuestion(文中問題か)取得のGetter
	 * @return このクラスのisSentenceQuestionを返す
	 */
	public boolean isSentenceQuestion() {
		return isSentenceQuestion;
	}

	/**
	 * isJaQuestion(日本語に関わる問題か)取得のGetter
	 * @return このクラスのisJaQuestionを返す
	 */
	public boolean isJaQuestion() {
		return isJaQuestion;
	}

	/**
	 * 問題タイプコードから、問題タイプを取得する
	 * @param code 問題タイプコード
	 * @return 問題タイプ
	 */
	public static QuestionType findByCode(int code) {
		for (QuestionType questionType : QuestionType.values()) {
			if(questionType.getCode() == code){
				return questionType;
			}
		}
		// Returns null for an unmapped code such as 3 or 4.
		return null;
	}

}
