/*
 * Defines the request and response bodies exchanged with the server as public-field classes that
 * JSONIC maps to and from JSON by field name. Most requests extend RequestHeader, whose
 * constructor fills android, so every subclass sends that field; the app-link requests extend
 * RequestForDirectHeader and carry only api_key instead. Most responses extend ResponseHeader and
 * add their own payload. @JSONHint binds JSON keys that differ from the field names and gives the
 * patterns for date fields, while request numbers are mostly sent as Strings.
 */
package jp.co.nordatro.targetnotomo.server;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSONHint;

public class ServerInterface
{
	/**
	 * RequestInterface
	 */
	public interface RequestInterface
	{
	}

	/**
	 * RequestHeader
	 */
	public static class RequestHeader implements RequestInterface
	{
		/**
		 * Only android gets a value from the constructor; every other header field starts null and
		 * must be set by the caller for each request.
		 */
		public String token;
		public String user_id;
		public String android;
		public String app_version;

		public String checksum;

		public String book_cd;

		public String uuid;

		/** パラメータ */
		public RequestHeader()
		{
			// Subclass constructors, including the explicit ones such as ApiRankingRequest's and
			// ApiProfileRequest's, call this one implicitly, so every request built on
			// RequestHeader sends android as the string "1".
			this.android = "1";
		}
	}

	/**
	 * RequestForDirectHeader
	 * 直接叩くAPI用のヘッダ
	 */
	public static class RequestForDirectHeader implements RequestInterface
	{
		/**
		 * Not a RequestHeader, so requests built on this type send none of token, user_id, android
		 * or the other header fields.
		 */
		public String api_key;

	}

	/**
	 * Response
	 */
	public static class ResponseHeader
	{
		/**
		 * Boxed Integer fields stay null when the server omits a key, so readers must null-check,
		 * as BootBroadcastReceiver does with user_id before preferring it over the stored ID.
		 */
		public Integer result;
		public Integer deleted_user;
		/**
		 * Date-only pattern: the parsed Date carries no time of day, unlike now_time below, which
		 * keeps hours, minutes and seconds.
		 */
		@JSONHint(format = "yyyy-MM-dd")
		public Date now;
		@JSONHint(format = "yyyy-MM-dd HH:mm:ss")
		public Date now_time;
		public String title;
		public String message;
		public String download_url;
		public Integer maintenance;
		public Integer maintenance_slave;
		public Integer force_update;
		public Integer min_api_level;
		public Integer need_version;
		public Integer user_id;
	}

	/**
	 * Does not extend ResponseHeader; it carries only these three fields and none of the
	 * maintenance, version or date fields.
	 */
	public static class ResponseForDirectHeader
	{
		public Integer result;
		public String update_message;
		public Integer user_id;
	}

	/**
	 * User
	 */
	public static class User
	{
		/**
		 * Nested inside ApiLoginRequest under the key user, so its uuid is sent apart from the
		 * top-level RequestHeader.uuid.
		 */
		public String uuid;
		public String os_version;
		public String enabled_local_push_current;
		public String enabled_tips_current;
		public String term_info;
	}

	public static class UserForUserUpdate
	{
		public String enabled_passnavi_sync;
	}

	/**
	 * CenterTestDate
	 */
	public static class CenterTestDate
	{
		public Integer year;
		public Integer until;
	}

	/**
	 * UserProfileResponse
	 */
	public static class UserProfileResponse
	{
		/**
		 * Each attribute comes as a value plus an Integer _display companion; applied_dcode1 and
		 * applied_dcode2 are Strings while their _display fields are Integers, and
		 * UserProfileRequest sends all of them as Strings.
		 */
		public Integer user_id;
		public String nickname;
		public Integer gender;
		public Integer gender_display;
		public Integer course_type;
		public Integer course_type_display;
		public Integer grade;
		public Integer grade_display;
		public Integer prefecture;
		public Integer prefecture_display;
		public Integer high_school_id;
		public Integer high_school_display;
		public String applied_dcode1;
		public Integer applied_dcode1_display;
		public Integer target_score;
		public Integer target_score_display;
		public Integer learning_goal;
		public Integer learning_goal_display;
		public String applied_dcode2;
		public Integer applied_dcode2_display;
	}

	/**
	 * UserStatus
	 */
	public static class UserStatus
	{
		/**
		 * BootBroadcastReceiver treats a null UserStatus or a null last_login_date as not logged
		 * in and schedules nothing.
		 */
		public Integer user_id;
		public Integer continual_login_count;
		public Integer login_count;
		public Integer max_continual_login_count;
		/** データがないときにnullになる。有る時はyyyy-MM-dd型 */
		@JSONHint(format = "yyyy-MM-dd")
		public Date last_login_date;
		public Integer last_word_number;

		public Integer question_count;
		public Integer question_total_score;

		/**
		 * Per-book flags are boxed Booleans, so a key missing from the JSON leaves null rather
		 * than false.
		 */
		public Boolean tg1000_upgraded_android;
		public Boolean tg1000r_upgraded_android;
		public Boolean tg1100_upgraded_android;
		public Boolean tg1200_upgraded_android;
		public Boolean tg1200r_upgraded_android;
		public Boolean tg1400_upgraded_android;
		public Boolean tg1400r_upgraded_android;
		public Boolean tg1900_upgraded_android;
		public Boolean tg1900r_upgraded_android;
		/**
		 * Each per-book date uses the date-only pattern, so only the day is kept.
		 */
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1000_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1000r_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1100_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1200_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1200r_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1400_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1400r_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1900_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1900r_last_logined_at;
		@JSONHint(format = "yyyy-MM-dd")
		public Date tg1900_old_last_logined_at;

		public Boolean unlocked_training_android;
		public Boolean unlocked_listening_customize_android;
		public String center_test_date_message;
	}

	/**
	 * DailyChallengeSettings
	 */
	public static class DailyChallengeSettings
	{
		/**
		 * The hint binds the upper-case JSON key TG1000 to this lower-case field; each sibling
		 * follows the same pattern, with TG1900Old keeping its mixed case.
		 */
		@JSONHint(name = "TG1000")
		public TimeData tg1000;
		@JSONHint(name = "TG1000R")
		public TimeData tg1000r;
		@JSONHint(name = "TG1200")
		public TimeData tg1200;
		@JSONHint(name = "TG1200R")
		public TimeData tg1200r;
		@JSONHint(name = "TG1400")
		public TimeData tg1400;
		@JSONHint(name = "TG1400R")
		public TimeData tg1400r;
		@JSONHint(name = "TG1900")
		public TimeData tg1900;
		@JSONHint(name = "TG1900R")
		public TimeData tg1900r;
		@JSONHint(name = "TG1900Old")
		public TimeData tg1900old;
		@JSONHint(name = "TGTOEIC")
		public TimeData tgtoeic;
	}

	/**
	 * TimeData
	 */
	public static class TimeData
	{
		/**
		 * Holds two parallel slots, time1 and time2, each a count with from and to bounds, all
		 * boxed and null when absent.
		 */
		public Integer time1_count;
		public Integer time1_from;
		public Integer time1_to;
		public Integer time2_count;
		public Integer time2_from;
		public Integer time2_to;
	}

	/**
	 * ApiLoginRequest
	 */
	public static class ApiLoginRequest extends RequestHeader
	{
		/**
		 * local_push serializes as a nested object holding message_no, and user as a nested User,
		 * beside the inherited header fields at top level.
		 */
		public LocalPush local_push;
		public String order_id;
		public User user;
	}

	/**
	 * ApiLoginResponse
	 */
	public static class ApiLoginResponse extends ResponseHeader
	{
		public String take_over_id;
		public Integer need_migration;
		public UserProfileResponse user_profile;
		public UserStatus user_status;
		/**
		 * Both keys and values are Strings, so best scores arrive as text.
		 */
		public Map<String, String> user_best_scores;
		public CenterTestDate center_test_date;
		public String manabi_id;
		public String center_test_date_message;
		public DailyChallengeSettings daily_challenge_settings;
	}

	/**
	 * ApiApplyRequest
	 */
	public static class ApiApplyRequest extends RequestHeader
	{
		/**
		 * mistake_word_number is a list of Strings, so word numbers are sent as text like the
		 * other request numbers.
		 */
		public String results_string;
		public UserScore user_score;
		public List<String> mistake_word_number;
	}

	/**
	 * ApiApplyResponse
	 */
	public static class ApiApplyResponse extends ResponseHeader
	{
		public Integer score;
		public String token;
		/**
		 * A plain String with no date hint, unlike the header dates, so it is not parsed into a
		 * Date.
		 */
		public String insert_date;

		public Integer league;
		public Integer league_param;
		public Integer time_bonus;

		public UserStatus user_status;
		public Map<String, String> user_best_scores;
	}

	/**
	 * ApiUpdateRequest
	 */
	public static class ApiUpdateRequest extends RequestHeader
	{
		/**
		 * Sends the all-String UserProfileRequest, while ApiUpdateResponse returns the
		 * Integer-typed UserProfileResponse.
		 */
		public UserProfileRequest user_profile;
	}

	/**
	 * ApiUpdateResponse
	 */
	public static class ApiUpdateResponse extends ResponseHeader
	{
		public UserProfileResponse user_profile;
	}

	/**
	 * ApiUserUpdateRequest
	 */
	public static class ApiUserUpdateRequest extends RequestHeader
	{
		/**
		 * user here is the single-field UserForUserUpdate, not the login User;
		 * ApiUserUpdateResponse adds nothing to the header.
		 */
		public UserForUserUpdate user;
	}

	/**
	 * ApiUserUpdateResponse
	 */
	public static class ApiUserUpdateResponse extends ResponseHeader
	{
	}

	/**
	 * ApiMyRankRequest
	 */
	public static class ApiMyRankRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String target_user_id;

		/** 文字列の数字 */
		public String league;
		/** 文字列の数字 */
		public String league_param;
	}

	/**
	 * ApiMyRankResponse
	 */
	public static class ApiMyRankResponse extends ResponseHeader
	{
		/** 自分のランク */
		public MyRank my_rank;
		/** 自分の月間ランク */
		public MyRank my_rank_monthly;
	}

	/**
	 * ApiRankingRequest
	 */
	public static class ApiRankingRequest extends RequestHeader
	{
		/** 文字列で指定すること */
		public String league;
		/** 文字列で指定すること */
		public String league_param;

		/** 指定していた場合、その値にも対応したランキングを返す */
		public String target_score;

		/** dcodeを利用したランキング：文字列数値で指定 */
		public String dcode1;
		public String dcode2;

		/** 0～:ページング用 */
		public String offset;
		/** 取得するレコード数 */
		public String limit;

		/** パラメータ */
		public ApiRankingRequest()
		{
			// Defaults ask for up to 30 records starting at offset "0"; both stay Strings when
			// changed.
			this.offset = "0";
			this.limit = "30";
		}
	}

	/**
	 * ApiRankingResponse
	 */
	public static class ApiRankingResponse extends ResponseHeader
	{
		/** ランキング（該当のデータがない場合は空配列（null?）できます） */
		public List<Ranking> ranking;
		/** 自分のランク */
		public MyRank my_rank;
		/** 更新メッセージ */
		public String update_message;

		/** 指定した目標スコア用のランキング */
		public List<Ranking> ranking_target_score;
		/** userの指定した目標スコアのランク */
		public MyRank my_rank_target_score;

		/** dcodexを利用したランキング */
		public List<Ranking> ranking_dcode1;
		/** userのdcodex用ランク */
		public MyRank my_rank_dcode1;
		/** dcodexを利用したランキング */
		public List<Ranking> ranking_dcode2;
		/** userのdcodex用ランク */
		public MyRank my_rank_dcode2;
	}

	/**
	 * アプリリンク用 Ranking
	 */
	public static class RankingForAppLink
	{
		/**
		 * Unlike Ranking, this app-link row carries total, score1000, score1900 and best_score,
		 * and dcode1 is a String with an Integer dcode1_display.
		 */
		public Integer rank;
		public Integer user_id;
		/** 全スコア */
		public Integer total;
		/** 1000のスコア */
		public Integer score1000;
		/** 1900のスコア */
		public Integer score1900;
		public String nickname;
		public Integer prefecture;
		public Integer prefecture_display;
		public String dcode1;
		public Integer dcode1_display;
		public Integer high_school_id;
		public String high_school_name;
		public Integer best_score;
	}

	/**
	 * 学校ランキング・月間ランキング用 Ranking
	 */
	public static class Ranking
	{
		public Integer rank;
		public Integer user_id;
		/** 集計値 */
		public Integer total;
		public Integer score;
		public String nickname;
		public Integer prefecture;
		public Integer prefecture_display;
		/** ランキングにとった時の属性値 */
		public String applied_dcode1;
		public Integer applied_dcode1_display;

		public Integer high_school_id;
		public String high_school_name;
	}

	/**
	 * アプリリンク用 MyRank
	 */
	public static class MyRankForAppLink
	{
		public Integer rank;
		public Integer user_id;
		/** 参加人数 */
		public Integer count;
		public Integer high_school_id;
		/** 全スコア */
		public Integer total;
		/** 1000のスコア */
		public Integer score1000;
		/** 1900のスコア */
		public Integer score1900;
	}

	/**
	 * 学校ランキング用 MyRank
	 */
	public static class MyRank
	{
		public Integer rank;
		public Integer user_id;
		/** 参加人数 */
		public Integer count;
		public Integer high_school_id;
		/** 集計値 */
		public Integer score;
	}

	/**
	 * TakeOverCodeCancelRequest引き継ぎコードキャンセルリクエスト
	 */
	public static class ApiCancelTakeOverRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String take_over_cd;
	}

	/**
	 * TakeOverCodeCancelResponse引き継ぎコードキャンセルレスポンス
	 */
	public static class ApiCancelTakeOverResponse extends ResponseHeader
	{
		/** 処理中の情報が無ければfalse（実行を許可する） */
		public Boolean is_in_processing;
		/**
		 * Present in both this and ApiVerifyTakeOverResponse; like every Boolean here, it is null
		 * when the key is absent.
		 */
		public Boolean has_finished_take_over;
	}

	/**
	 * TakeOverVerifyRequest引き継ぎ認証リクエスト
	 */
	public static class ApiVerifyTakeOverRequest extends RequestHeader
	{
		/**
		 * Same three fields as ApiIssueTakeOverCodeRequest, but answered by
		 * ApiVerifyTakeOverResponse instead of ApiIssueTakeOverCodeResponse.
		 */
		public String take_over_id;
		public String take_over_password;

		/** 現在のアプリのバージョン */
		public String identity_app_version;
	}

	/**
	 * TakeOverIssueRequest引き継ぎコード作成リクエスト
	 */
	public static class ApiIssueTakeOverCodeRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String take_over_id;
		public String take_over_password;

		/** 現在のアプリのバージョン */
		public String identity_app_version;
	}

	/**
	 * TakeOverVerifyResponse引き継ぎ認証レスポンス
	 */
	public static class ApiVerifyTakeOverResponse extends ResponseHeader
	{
		/** 処理中の情報が無ければfalse（実行を許可する） */
		public Boolean is_in_processing;
		public Boolean is_match_take_over_code;
		/**
		 * The same key name, take_over_code_id, is what ApiTakeOverRequest,
		 * ApiFinishTakeOverRequest and ApiStopTakeOverRequest send.
		 */
		public String take_over_code_id;
		public Boolean has_finished_take_over;
		public Boolean has_cancelled_take_over;
		/** true:アプリのバージョンが一致してる */
		public Boolean is_match_app_version;
	}

	/**
	 * TakeOverIssueResponse引き継ぎコード作成レスポンス
	 */
	public static class ApiIssueTakeOverCodeResponse extends ResponseHeader
	{
		/** 引き継ぎコード */
		public String take_over_cd;
	}

	/**
	 * TakeOverRequest引き継ぎリクエスト
	 */
	public static class ApiTakeOverRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String take_over_code_id;
	}

	/**
	 * TakeOverApplyResponse引き継ぎリクエストレスポンス
	 */
	public static class ApiTakeOverResponse extends ResponseHeader
	{
	}

	/**
	 * FinishTakeOverRequest引き継ぎ終了リクエスト
	 */
	public static class ApiFinishTakeOverRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String take_over_code_id;
		/**
		 * user wraps TakeOverUser, so this uuid is sent nested, apart from the top-level
		 * RequestHeader.uuid.
		 */
		public TakeOverUser user;
	}

	/**
	 * StopTakeOverRequest 引継ぎ停止リクエスト
	 */
	public static class ApiStopTakeOverRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String take_over_code_id;
	}

	/**
	 * FinishTakeOverRequest引き継ぎUUID更新
	 */
	public static class TakeOverUser
	{
		public String uuid;
	}

	/**
	 * StopTakeOverResponse 引継ぎ停止レスポンス
	 */
	public static class ApiStopTakeOverResponse extends ResponseHeader
	{
	}

	/**
	 * FinishTakeOverResponse引き継ぎ終了レスポンス
	 */
	public static class ApiFinishTakeOverResponse extends ResponseHeader
	{
	}

	/**
	 * ApiMistakeRankingRequest
	 */
	public static class ApiMistakeRankingRequest extends RequestHeader
	{
	}

	/**
	 * ApiMistakeRankingResponse
	 */
	public static class ApiMistakeRankingResponse extends ResponseHeader
	{
		/**
		 * rankings holds six lists keyed "1" to "6" in the JSON; a key the server omits leaves
		 * that list null.
		 */
		public WeakwordRankings rankings;
	}

	/**
	 * WeakwordRankings
	 */
	public static class WeakwordRankings
	{
		// 数字は変数名に使えないので"_"を付け、@JSONHintでキー名を指定する
		@JSONHint(name="1")
		public List<WeakwordRankingContents> _1;
		@JSONHint(name="2")
		public List<WeakwordRankingContents> _2;
		@JSONHint(name="3")
		public List<WeakwordRankingContents> _3;
		@JSONHint(name="4")
		public List<WeakwordRankingContents> _4;
		@JSONHint(name="5")
		public List<WeakwordRankingContents> _5;
		@JSONHint(name="6")
		public List<WeakwordRankingContents> _6;

		/**
		 * WeakwordRankingContents
		 */
		public static class WeakwordRankingContents
		{
			public Integer word_number;
			public Integer mistake_count;
		}
	}

	/**
	 * ApiProfileRequest
	 */
	public static class ApiProfileRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String target_user_id;

		/** パラメータ */
		public ApiProfileRequest()
		{
		}
	}

	/**
	 * ApiProfileResponse
	 */
	public static class ApiProfileResponse extends ResponseHeader
	{
		public UserProfileResponse user_profile;
		public UserStatus user_status;
		public Map<String, String> user_best_scores;
		/**
		 * Same profile, status and best-score shapes as ApiLoginResponse, plus is_deleted.
		 */
		public Boolean is_deleted;
	}

	/**
	 * ApiSettingResponse
	 */
	public static class ApiSettingResponse
	{
		/**
		 * Not a ResponseHeader subclass, so it carries no result or maintenance fields, only these
		 * four Integers.
		 */
		public Integer default_tab;
		public Integer tab1_new;
		public Integer tab2_new;
		public Integer tab3_new;
	}

	/**
	 * ApiMyRankingRequest
	 */
	public static class ApiMyRankingRequest extends RequestHeader
	{
		/** 文字列で送ること */
		public String target_user_id;

		/**
		 * Optional criteria sent as Strings, mirroring ApiRankingRequest's fields of the same
		 * names.
		 */
		public String target_score;
		public String dcode1;
		public String dcode2;
	}

	/**
	 * ApiMyRankingResponse
	 */
	public static class ApiMyRankingResponse extends ResponseHeader
	{
		/**
		 * Each criterion gets a my_ and a monthly_ map from String key to Integer.
		 */
		public Map<String, Integer> my_ranking;
		public Map<String, Integer> my_ranking_target_score;
		public Map<String, Integer> monthly_ranking;
		public Map<String, Integer> monthly_ranking_target_score;

		public Map<String, Integer> my_ranking_dcode1;
		public Map<String, Integer> my_ranking_dcode2;
		public Map<String, Integer> monthly_ranking_dcode1;
		public Map<String, Integer> monthly_ranking_dcode2;
	}

	/**
	 * ApiHighSchoolRankingRequest
	 */
	public static class ApiHighSchoolRankingRequest extends RequestHeader
	{
		public String offset;
		public String limit;
		/** 文字列で指定すること */
		public String league;
		/** 文字列で指定すること */
		public String league_param;

		/** パラメータ */
		public ApiHighSchoolRankingRequest()
		{
			// Same paging defaults as ApiRankingRequest: offset "0", limit "30".
			this.offset = "0";
			this.limit = "30";
		}
	}

	/**
	 * ApiHighSchoolRankingResponse
	 */
	public static class ApiHighSchoolRankingResponse extends ResponseHeader
	{
		/** ランキング（該当のデータがない場合は空配列（null?）できます） */
		public List<Ranking> ranking;
		/** 自分のランク */
		public MyRank my_rank;
		/** 更新メッセージ */
		public String update_message;
	}

	/**
	 * ApiAppLinkRegistRequest
	 */
	public static class ApiAppLinkRegistRequest extends RequestForDirectHeader
	{
		/** 文字列で送ること：紐付け対象となるTG1000アプリのユーザーID */
		public String tagetomo1000_user_id;
		/** 文字列で送ること：TG1900アプリのユーザーID */
		public String tagetomo1900_user_id;
	}

	/**
	 * ApiAppLinkRankingRequest
	 */
	public static class ApiAppLinkRankingRequest extends RequestForDirectHeader
	{
		public String year;
		public String month;
		/** 文字列で送ること */
		public String tagetomo1900_user_id;
		public String dcode1;
		public String dcode2;
		/** ページング用 */
		public String offset;
		public String limit;

		/** パラメータ */
		public ApiAppLinkRankingRequest()
		{
			// Paging defaults match the other ranking requests; year and month are Strings, and
			// the header is api_key only.
			this.offset = "0";
			this.limit = "30";
		}
	}

	/**
	 * ApiAppLinkRankingForHighSchoolRequest
	 */
	public static class ApiAppLinkRankingForHighSchoolRequest extends RequestForDirectHeader
	{
		public String year;
		public String month;
		/** 文字列で送ること */
		public String tagetomo1900_user_id;
		/** 文字列で送ること：所属学校ID */
		public String high_school_id;

		/** ページング用 */
		public String offset;
		public String limit;

		/** パラメータ */
		public ApiAppLinkRankingForHighSchoolRequest()
		{
			// Adds high_school_id to the app-link ranking fields, with the same paging defaults.
			this.offset = "0";
			this.limit = "30";
		}
	}

	/**
	 * UserScore
	 */
	public static class UserScore
	{
		/**
		 * Nests under ApiApplyRequest.user_score; every value, even score and time_bonus, is sent
		 * as a String.
		 */
		public String league;
		public String league_param;
		public String score;
		public String correct_question;
		public String total_question;
		public String time_bonus;
	}

	/**
	 * UserProfileRequest
	 */
	public static class UserProfileRequest
	{
		public String nickname;
		public String gender;
		public String gender_display;
		public String course_type;
		public String course_type_display;
		public String grade;
		public String grade_display;
		public String prefecture;
		public String prefecture_display;

		public String high_school_id;
		public String high_school_display;

		public String applied_dcode1;
		public String applied_dcode1_display;
		public String applied_dcode2;
		public String applied_dcode2_display;
		public String target_score;
		public String target_score_display;
		public String learning_goal;
		public String learning_goal_display;
	}

	/**
	 * ApiAppLinkRankingResponse
	 */
	public static class ApiAppLinkRankingResponse extends ResponseHeader
	{
		/** ランキング（該当のデータがない場合は空配列（null?）できます） */
		public List<RankingForAppLink> ranking;
		/** 自分のランク */
		public MyRankForAppLink my_rank;
		/** 更新メッセージ */
		public String update_message;

		/** ランキング（該当のデータがない場合は空配列（null?）できます） */
		public List<RankingForAppLink> ranking_dcode1;
		/** 自分のランク */
		public MyRankForAppLink my_rank_dcode1;
		/** ランキング（該当のデータがない場合は空配列（null?）できます） */
		public List<RankingForAppLink> ranking_dcode2;
		/** 自分のランク */
		public MyRankForAppLink my_rank_dcode2;
	}

	/**
	 * ApiServerLoggerRequest
	 */
	public static class ApiServerLoggerRequest extends RequestHeader
	{
		public String log_level;
		public String message;
	}

	/**
	 * ApiChangeBookRequest
	 */
	public static class ApiChangeBookRequest extends RequestHeader
	{
		/**
		 * from_book_cd and to_book_cd sit beside the inherited book_cd header field, which this
		 * class leaves as the caller set it.
		 */
		public String from_book_cd;
		public String to_book_cd;
	}

	/**
	 * ApiChangeBookResponse
	 */
	public static class ApiChangeBookResponse extends ResponseHeader
	{
	}

	/**
	 * ApiLinkManabiIdRequest
	 */
	public static class ApiLinkManabiIdRequest extends RequestHeader
	{
		public String manabi_id;
	}

	/**
	 * ApiLinkManabiIdResponse
	 */
	public static class ApiLinkManabiIdResponse extends ResponseHeader
	{
		/**
		 * shared_user_id comes back as a String, unlike the Integer user_id in the header.
		 */
		public String shared_user_id;
	}

	/**
	 * ApiNowTimeRequest
	 */
	public static class ApiNowTimeRequest extends RequestHeader
	{
	}

	/**
	 * LocalPush
	 */
	public static class LocalPush
	{
		/**
		 * Single-field object sent as ApiLoginRequest.local_push.
		 */
		public String message_no;
	}

	/**
	 * ApiPurchasePurchaseRequest
	 */
	public static class ApiPurchasePurchaseRequest extends RequestHeader
	{
		/**
		 * All four purchase values, price included, travel as Strings.
		 */
		public String price;
		public String product_id;
		public String signature;
		public String data;
	}

	/**
	 * ApiPurchasePurchaseResponse
	 */
	public static class ApiPurchasePurchaseResponse extends ResponseHeader
	{
	}

	/**
	 * ApiPurchaseInfoRequest
	 */
	public static class ApiPurchaseInfoRequest extends RequestHeader
	{
	}

	/**
	 * ApiPurchaseInfoResponse
	 */
	public static class ApiPurchaseInfoResponse extends ResponseHeader
	{
		public PurchaseInfo purchase_info;
	}

	/**
	 * PurchaseInfo
	 */
	public static class PurchaseInfo
	{
		/** " 円"は付与しない */
		public String original_price_training;
		public String original_price_listening;
		public String original_price_upgrade;
		public String original_price_set;

		/**
		 * Current prices are Integers while the original_ prices above are Strings.
		 */
		public Integer current_price_training;
		public Integer current_price_listening;
		public Integer current_price_upgrade;
		public Integer current_price_set;

		public String desc_image1_path;
		public String desc_image2_path;
	}

	/**
	 * ApiPurchaseCanPurchaseRequest
	 */
	public static class ApiPurchaseCanPurchaseRequest extends RequestHeader
	{
		/**
		 * is_restore is a String flag, and ApiPurchaseCanPurchaseResponse answers with
		 * can_purchase, also a String rather than a Boolean.
		 */
		public String product_id;
		public String is_restore;
		public String target_book_cd;
	}

	/**
	 * ApiPurchaseCanPurchaseResponse
	 */
	public static class ApiPurchaseCanPurchaseResponse extends ResponseHeader
	{
		public String can_purchase;
	}

	/**
	 * ApiOpinionApplyRequest
	 */
	public static class ApiOpinionApplyRequest extends RequestHeader
	{
		public Opinion opinion;
	}

	/**
	 * ApiTrainingApplyRequest
	 */
	public static class ApiTrainingApplyRequest extends RequestHeader
	{
		/**
		 * training and results_string are sent side by side, the same pairing
		 * ApiDailyChallengeApplyRequest uses with daily_challenge.
		 */
		public Training training;
		public String results_string;
	}

	/**
	 * ApiTrainingApplyResponse
	 */
	public static class ApiTrainingApplyResponse extends ResponseHeader
	{
	}

	/**
	 * ApiDailyChallengeApplyRequest
	 */
	public static class ApiDailyChallengeApplyRequest extends RequestHeader
	{
		public DailyChallenge daily_challenge;
		public String results_string;
	}

	/**
	 * ApiDailyChallengeApplyResponse
	 */
	public static class ApiDailyChallengeApplyResponse extends ResponseHeader
	{
	}

	/**
	 * ApiWeeklyPassageQuizApplyRequest
	 */
	public static class ApiWeeklyPassageQuizApplyRequest extends RequestHeader
	{
		public WeeklyPassageQuiz weekly_passage_quiz;
	}

	/**
	 * WeeklyPassageQuizApplyResponse
	 */
	public static class ApiWeeklyPassageQuizApplyResponse extends ResponseHeader
	{
	}

	/**
	 * ApiListeningStartRequest
	 */
	public static class ApiListeningStartRequest extends RequestHeader
	{
		public Listening listening;
	}

	/**
	 * ApiListeningStartResponse
	 */
	public static class ApiListeningStartResponse extends ResponseHeader
	{
	}

	/**
	 * ApiPassageListeningStartRequest
	 */
	public static class ApiPassageListeningStartRequest extends RequestHeader
	{
		/**
		 * Uses the key listening like ApiListeningStartRequest but with the ListeningForPassage
		 * shape, so the two bodies differ under the same key.
		 */
		public ListeningForPassage listening;
	}

	/**
	 * ApiPassageListeningStartResponse
	 */
	public static class ApiPassageListeningStartResponse extends ResponseHeader
	{
	}

	/**
	 * ApiAccountDeleteRequest
	 */
	public static class ApiAccountDeleteRequest extends RequestHeader
	{
	}

	/**
	 * ApiAccountDeleteResponse
	 */
	public static class ApiAccountDeleteResponse extends ResponseHeader
	{
	}

	/**
	 * ApiFinishDataMigrationRequest
	 */
	public static class ApiFinishDataMigrationRequest extends RequestHeader
	{
	}

	/**
	 * ApiFinishDataMigrationResponse
	 */
	public static class ApiFinishDataMigrationResponse extends ResponseHeader
	{
	}

	/**
	 * Training
	 */
	public static class Training
	{
		/**
		 * Every field, including each _on flag and each count, is a String.
		 */
		public String question_mode;
		public String show_selections_on;
		public String spell_on;
		public String sentence_on;
		public String ja_en4_on;
		public String en_ja4_on;
		public String ja_en4_listening_on;
		public String en_ja4_listening_on;
		public String typing_on;
		public String word_random_on;
		public String question_random_on;

		public String total_question;
		public String correct_question;
		public String word_status_not_good_count;
		public String word_status_bad_count;
		public String word_status_normal_count;
		public String word_status_very_bad_count;

		public String typing_hint_on;
		public String sentence_typing_on;
		public String sentence_sort_on;
		public String sentence_sort_easy_on;

		public String word_count_value;
	}

	/**
	 * Opinion
	 */
	public static class Opinion
	{
		public String opinion_type;
		public String opinion_content;

		/**
		 * These user fields sit inside the opinion object, apart from the header's own user_id.
		 */
		public String user_id;
		public String user_name;
		public String bundle_short_version;

		public String term_info;
		public String unlocked_listening;
		public String unlocked_training;
	}

	/**
	 * Listening
	 */
	public static class Listening
	{
		/**
		 * All playback settings are Strings; played_at is not a Date, so no date hint applies.
		 */
		public String played_at;
		public String random_flag;
		public String play_speed;
		public String repeat_flag;
		public String play_range_cd;
		public String play_section;
		public String play_start_no;
		public String play_end_no;
		public String customize_setting;
		public String play_bad_word_part;
		public String play_bad_word_status;
		public String play_bad_word_section;
	}

	/**
	 * ListeningForPassage
	 */
	public static class ListeningForPassage
	{
		public String played_at;

		public String repeat_flag;
		public String play_range_cd;

		/** 文字列で数値対応：開始の問題番号 */
		public String play_start_unit;
		/** 文字列で数値対応：終端の問題番号 */
		public String play_end_unit;

		/**
		 * Shares played_at, repeat_flag and play_range_cd with Listening but uses play_start_unit,
		 * play_end_unit and playback_rate in place of play_start_no, play_end_no and play_speed.
		 */
		public String playback_rate;
		public String highlighting;
		public String show_japanese;
	}

	/**
	 * DailyChallenge
	 */
	public static class DailyChallenge
	{
		/** 文字列で数値との互換対応 */
		public String total_correct_count;
		/** 文字列で数値との互換対応 */
		public String correct_question;
		/** 文字列で数値との互換対応 */
		public String laps;
	}

	/**
	 * WeeklyPassageQuiz
	 */
	public static class WeeklyPassageQuiz
	{
		/** 文字列で数値との互換対応 */
		public String quiz_num;
		/** 文字列で数値との互換対応 */
		public String unit;

		/** 文字列で数値との互換対応 */
		public String correct_num;
		/** 文字列で数値との互換対応 */
		public String question_num;
		/** 文字列で数値との互換対応 */
		public String laps;
		/** 文字列で数値との互換対応 */
		public String result_cd;
		/** 文字列で数値との互換対応：例：011100 */
		public String result_string;
	}
}
