/*
 * Each constant pairs a time-of-day code and label with a color and two image resources, and
 * answers questions about its daily window from the application's settings for the active book.
 * isBetween and getCount read the time1 settings for MORNING and the time2 settings for every
 * other constant. getOutOfRangeText picks a message by where a time sits relative to the two
 * window starts.
 */
package jp.co.nordatro.targetnotomo.enums;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;

/**
 * 時間の拡張クラス
 */
public enum TimeCode {
	MORNING(1, "朝", R.color.appDailyChallengeMorningColor, R.drawable.daily_challenge_tagetomo_time1, R.drawable.daily_challenge_object_time1),
	NIGHT(2, "夜", R.color.appDailyChallengeNightColor, R.drawable.daily_challenge_tagetomo_time2, R.drawable.daily_challenge_object_time2);

	private int code;   // 時間コード
	private String value;   // 朝/夜
	/**
	 * Resource IDs for the color and the two images shown for this time of day.
	 */
	private int colorId;
	private int characterImageId;
	private int objectImageId;

	/**
	 * 時間コンストラクタ
	 * @param code 時間コード
	 * @param value 朝/夜
	 * @param colorId 色ID
	 * @param characterImageId キャラクター画像ID
	 * @param objectImageId オブジェクト画像ID
	 */
	TimeCode(int code, String value, int colorId, int characterImageId, int objectImageId) {
		this.code = code;
		this.value = value;
		this.colorId = colorId;
		this.characterImageId = characterImageId;
		this.objectImageId = objectImageId;
	}

	/**
	 * 時間コード取得のGetter
	 * @return このクラスの時間コードを返す
	 */
	public int getCode() {
		return code;
	}
	/**
	 * 時間値取得のGetter
	 * @return このクラスの時間値を返す
	 */
	public String getValue() {
		return value;
	}
	/**
	 * 色IDのGetter
	 * @return このクラスの色IDを返す
	 */
	public int getColorId() {
		return colorId;
	}
	/**
	 * キャラクター画像IDのGetter
	 * @return このクラスのキャラクター画像IDを返す
	 */
	public int getCharacterImageId() {
		return characterImageId;
	}
	/**
	 * オブジェクト画像IDのGetter
	 * @return このクラスのオブジェクト画像IDを返す
	 */
	public int getObjectImageId() {
		return objectImageId;
	}

	/**
	 * The window is half-open: a time equal to the From value is inside, and one equal to the To
	 * value is not. NIGHT is the only non-MORNING constant, and it reads the time2 settings.
	 */
	public boolean isBetween(int time, CustomApplication app){
		if(this.equals(MORNING)){
			return app.time1From(app.activeBook)<=time && time<app.time1To(app.activeBook);
		}else{
			return app.time2From(app.activeBook)<=time && time<app.time2To(app.activeBook);
		}
	}

	public int getCount(CustomApplication app){
		if(this.equals(MORNING)){
			return app.time1Count(app.activeBook);
		}else{
			return app.time2Count(app.activeBook);
		}
	}

	/**
	 * Example: if time1From gives 5 and time2From gives 17, time 3 takes the first branch. Time 10
	 * takes the second, with 17 as the format argument, and time 20 falls through to the last
	 * return.
	 */
	public static String getOutOfRangeText(int time, CustomApplication app){
		if(time < app.time1From(app.activeBook)){
			return app.getString(R.string.home_daily_night_after);
		}else if(time < app.time2From(app.activeBook)) {
			return app.getString(R.string.home_daily_morning_after, app.time2From(app.activeBook));
		}
		return app.getString(R.string.home_daily_night_after);
	}

	/**
	 * 時間コードから、時間を取得する
	 * @param code 時間コード
	 * @return 時間
	 */
	public static TimeCode findByCode(int code) {
		for (TimeCode timecode : TimeCode.values()) {
			if(timecode.getCode() == code){
				return timecode;
			}
		}
		return null;
	}

	/**
	 * 時間値から、時間を取得する
	 * @param value 時間値
	 * @return 時間
	 */
	public static TimeCode findByValue(String value) {
		// A label matching no constant, or null, returns null.
		for (TimeCode timecode : TimeCode.values()) {
			if(timecode.getValue().equals(value)){
				return timecode;
			}
		}
		return null;
	}
}
