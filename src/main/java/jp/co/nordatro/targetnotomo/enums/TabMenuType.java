package jp.co.nordatro.targetnotomo.enums;

/**
 * 下部タブメニューの項目の拡張クラス
 */
public enum TabMenuType {
	/**
	 * Codes run 1 to 6 in declaration order.
	 */
	HOME(1),	// ホーム画面
	LISTENING(2),	// リスニング画面
	LEAGUE(3),	// リーグ画面
	PROFILE(4),	// プロフィール画面
	SETTING(5),	// 設定画面
	OTHER(6);  // その他の画面

	private int code;   // 遷移画面コード

	/**
	 * 下部タブメニューの遷移画面コンストラクタ
	 * @param code 遷移画面コード
	 */
	TabMenuType(int code) {
		this.code = code;
	}

	/**
	 * 遷移画面コード取得のGetter
	 * @return このクラスの遷移画面コードを返す
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 下部タブメニューの遷移画面コードから、下部タブメニューの遷移画面を取得する
	 * @param code 下部タブメニューの遷移画面コード
	 * @return 下部タブメニューの遷移画面
	 */
	public static TabMenuType findByCode(int code) {
		for (TabMenuType tabMenuType : TabMenuType.values()) {
			if(tabMenuType.getCode() == code){
				return tabMenuType;
			}
		}
		// Returns null for a code outside 1 to 6.
		return null;
	}
}
