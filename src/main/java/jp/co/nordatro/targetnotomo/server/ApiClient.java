/*
 * Builds, signs and sends HTTP requests to the app's server API, then decodes the JSON replies
 * into typed response objects. Each setApi...Request method stores the endpoint path in targetApi
 * and the request object in requestObj. Most of them also fill the request's checksum with an MD5
 * over the path, the request fields, a salt and the caller's v value. executePost or executeGet
 * then performs the call and stores the body in responseJSON, and the matching getApi...Response
 * method decodes that string. An instance holds one request at a time, so calls must go in the
 * order set, execute, get. Request fields are read by reflection, so the public fields of the
 * ServerInterface classes decide both the posted parameters and the checksum input.
 */
package jp.co.nordatro.targetnotomo.server;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.nordatro.targetnotomo.application.CustomApplication;

import net.arnx.jsonic.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Api通信を行うクラス
 */
public class ApiClient {

    /**
     * ログイン
     * /users/apiLogin
     */
    public static final String API_LOGIN_URL = "/users/apiLogin";
    /**
     * ユーザー情報更新
     * /user_profiles/apiUpdate
     */
    public static final String API_UPDATE_URL = "/user_profiles/apiUpdate";
    /**
     * 間違えた言葉ランキング
     * /word_mistakes/apiMistakeRanking
     */
    public static final String API_MISTAKE_RANKING_URL = "/word_mistakes/apiMistakeRanking";
    /**
     * 同じランクのランキング内の自分順位
     * /rankings/apiMyRankInLeague
     */
    public static final String API_MY_RANK_URL = "/rankings/apiMyRankInLeague";
    /**
     * 自分周辺のランキング
     * /rankings/apiMyRanking
     */
    public static final String API_MY_RANKING_URL = "/rankings/apiMyRanking";
    /**
     * ランキング
     * /rankings/apiRanking
     */
    public static final String API_RANKING_URL = "/rankings/apiRanking";
    /**
     * 高校別ランキング
     * /rankings/apiHighSchoolRanking
     */
    public static final String API_HIGH_SCHOOL_RANKING_URL = "/rankings/apiHighSchoolRanking";
    /**
     * プロフィール
     * /users/apiProfile
     */
    public static final String API_PROFILE_URL = "/users/apiProfile";
    /**
     * ユーザースコアランキング参加申し込み
     * /user_scores/apiApply
     */
    public static final String API_APPLY_URL = "/user_scores/apiApply";
    /**
     * 現在時刻取得
     * /server/apiNowTime
     */
    public static final String API_NOW_TIME_URL = "/server/apiNowTime";
    /**
     * 受け継ぎコード発行
     * /new_take_overs/apiIssueTakeOverCode
     */
    public static final String API_TAKEOVER_CODE = "/new_take_overs/apiIssueTakeOverCode";
    /**
     * 受け継ぎキャンセル
     * /new_take_overs/apiCancelTakeOver
     */
    public static final String API_TAKEOVER_CANCEL = "/new_take_overs/apiCancelTakeOver";

    /**
     * 受け継ぎ確認
     * /new_take_overs/apiVerifyTakeOver
     */
    public static final String API_TAKEOVER_VERIFY = "/new_take_overs/apiVerifyTakeOver";
    /**
     * 受け継ぎデータ取得
     * /new_take_overs/apiTakeOver
     */
    public static final String API_TAKEOVER_DATA = "/new_take_overs/apiTakeOver";
    /**
     * 受け継ぎデータ受け取り完了
     * /new_take_overs/apiFinishTakeOver
     */
    public static final String API_TAKEOVER_FINISH = "/new_take_overs/apiFinishTakeOver";
    /**
     * 受け継ぎ停止
     * /new_take_overs/apiStopTakeOver
     */
    public static final String API_TAKEOVER_STOP = "/new_take_overs/apiStopTakeOver";
    /**
     * アカウント削除
     * /users/apiDelete
     */
    public static final String API_ACCOUNT_DELETE = "/users/apiDelete";
    /**
     * usersテーブル更新
     * /users/apiUpdate
     */
    public static final String API_USER_UPDATE = "/users/apiUpdate";
    /**
     * トレーニング申し込み
     * /trainings/apiApply
     */
    public static final String API_TRAININGS_APPLY_URL = "/trainings/apiApply";
    /**
     * 意見申し込み
     * /opinions/apiApply
     */
    public static final String API_OPINIONS_APPLY_URL = "/opinions/apiApply";
    /**
     * 購入情報取得
     * /purchases/apiPurchaseInfo
     */
    public static final String API_PURCHASES_INFO_URL = "/purchases/apiPurchaseInfo";
    /**
     * 掲載リンクの最終登録とランク取得
     * /app_links/apiRegister
     */
    public static final String API_APP_LINK_REGISTER_URL = "/app_links/apiRegister";
    /**
     * 掲載リンク所属ランキング取得
     * /app_links/apiRanking
     */
    public static final String API_APP_LINK_RANKING_URL = "/app_links/apiRanking";
    /**
     * 掲載リンク所属ランキング取得
     * /app_links/apiHighSchoolRanking
     */
    public static final String API_APP_LINK_RANKING_FOR_HIGH_SCHOOL_URL = "/app_links/apiHighSchoolRanking";
    /**
     * 購入可否問い合せ
     * /purchases/apiCanPurchase
     */
    public static final String API_PURCHASES_CAN_PURCHASE_URL = "/purchases/apiCanPurchase";
    /**
     * デイリーチャレンジ申し込み
     * /daily_challenges/apiApply
     */
    public static final String API_DAILY_CHALLENGES_APPLY_URL = "/daily_challenges/apiApply";
    /**
     * ウィークリー長文クイズ申し込み
     * /weekly_passage_quizzes/apiApply
     */
    public static final String API_WEEKLY_PASSAGE_QUIZ_APPLY_URL = "/weekly_passage_quizzes/apiApply";
    /**
     * 購入処理
     * /purchases/apiPurchaseAndroid
     */
    public static final String API_PURCHASES_PURCHASE_URL = "/purchases/apiPurchaseAndroid";
    /**
     * 予約リスニング開始
     * 	/listenings/apiStart
     */
    public static final String API_LISTENING_START_URL = "/listenings/apiStart";
    /**
     * Path for the passage listening start call, used only by setApiPassageListeningStartRequest
     * below.
     */
    public static final String API_LISTENING_PASSAGE_START_URL = "/listenings/apiPassageListeningStart";
    /**
     * サーバー側でのログ保存
     * /server/apiLogger
     */
    public static final String API_SERVER_LOGGER = "/server/apiLogger";
    /**
     * 単語帳変更
     * /users/apiChangeBook
     */
    public static final String API_CHANGE_BOOK = "/users/apiChangeBook";
    /*
     * DBマイグレーション完了ステータス更新
	 * /users/apiFinishDataMigration
	 */
    public static final String API_FINISH_DATA_MIGRATION = "/users/apiFinishDataMigration";

    /**
     * マナビID連携
     * /users/apiLinkManabiId
     */
    public static final String API_LINK_MANABI_ID = "/users/apiLinkManabiId";

    /**
     * Request whose public fields become the POST parameters. Every setApi...Request call replaces
     * it, so an instance always carries only the most recently set request.
     */
    private ServerInterface.RequestInterface requestObj;

    /**
     * Endpoint path appended to the application's base URL in post. It is set in the same setter
     * call as requestObj and is also the first part of the hashed checksum input, so the signed
     * path and the posted path are always the same.
     */
    private String targetApi;

    /**
     * Raw body of the last executePost or text executeGet. Every typed getter decodes this string,
     * so it must be filled before a getter is called. A download through executeGet leaves it
     * unchanged.
     */
    public String responseJSON;
    /**
     * File path set by setApiTakeOverRequest. When it is non-null, executeGet writes the response
     * body to this path instead of returning it as text. Nothing in this class resets it.
     */
    private String downloadPath;

    /**
     * Archive sent as the multipart part "data". Only setApiIssueTakeOverCodeRequest sets it and
     * nothing here clears it, so once set, every later executePost on the same instance takes the
     * multipart path.
     */
    private File fileData;

    /**
     * ログインステータスをセットする
     *
     * @param setting ApiLoginRequest
     */
    public void setApiLoginRequest(ServerInterface.ApiLoginRequest setting, String v) {
        // The path must be set before calculate, because it is hashed together with the request
        // fields.
        targetApi = API_LOGIN_URL;
        // Clearing user_id and token before hashing keeps them out of both the checksum and the
        // posted form, since objectToString and post both skip null fields.
        setting.user_id = null;
        setting.token = null;
        // v is the last piece of the hashed string, appended after the salt (see
        // Checksum.calculate). The returned uppercase MD5 hex is stored on the request itself and
        // is then posted like any other field.
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * ログインステータスを取得する
     *
     * @return setting ApiLoginResponse
     */
    public ServerInterface.ApiLoginResponse getApiLoginResponse() {
        // All typed getters work this way: JSONIC decodes responseJSON into the given class.
        // Nothing is caught here, so a decode failure reaches the caller, unlike
        // getApiSettingResponse, which falls back to defaults.
        ServerInterface.ApiLoginResponse result = JSON.decode(responseJSON, ServerInterface.ApiLoginResponse.class);
        return result;
    }

    /**
     * ユーザー情報更新apiをセットする
     *
     * @param setting ApiUpdateRequest
     */
    public void setApiUpdateRequest(ServerInterface.ApiUpdateRequest setting, String v) {
        targetApi = API_UPDATE_URL;
        // Same signing as login, except that user_id and token are not cleared, so when they are
        // set they take part in the hash and are posted.
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * ユーザー情報更新apiを取得する
     *
     * @return setting ApiUpdateResponse
     */
    public ServerInterface.ApiUpdateResponse getApiUpdateResponse() {
        ServerInterface.ApiUpdateResponse result = JSON.decode(responseJSON, ServerInterface.ApiUpdateResponse.class);
        return result;
    }

    /**
     * 「単語を復習する」情報更新ApiMistakeRankingをセットする
     *
     * @param setting ApiMistakeRankingRequest
     */
    public void setApiMistakeRankingRequest(ServerInterface.ApiMistakeRankingRequest setting, String v) {
        targetApi = API_MISTAKE_RANKING_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 「単語を復習する」情報更新ApiMistakeRankingを取得する
     *
     * @return setting ApiMistakeRankingResponse
     */
    public ServerInterface.ApiMistakeRankingResponse getApiMistakeRankingResponse() {
        ServerInterface.ApiMistakeRankingResponse result = JSON.decode(responseJSON, ServerInterface.ApiMistakeRankingResponse.class);
        return result;
    }

    /**
     * Prepares a signed request for API_MY_RANK_URL; read the reply with getApiMyRankResponse
     * after executePost.
     */
    public void setApiMyRankRequest(ServerInterface.ApiMyRankRequest setting, String v) {
        targetApi = API_MY_RANK_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * Decodes the reply to the API_MY_RANK_URL request.
     */
    public ServerInterface.ApiMyRankResponse getApiMyRankResponse() {
        ServerInterface.ApiMyRankResponse result = JSON.decode(responseJSON, ServerInterface.ApiMyRankResponse.class);
        return result;
    }

    /**
     * Prepares a signed request for API_MY_RANKING_URL; the reply is read with
     * getApiMyRankingResponse.
     */
    public void setApiMyRankingRequest(ServerInterface.ApiMyRankingRequest setting, String v) {
        targetApi = API_MY_RANKING_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }


    /**
     * Decodes the reply to the API_MY_RANKING_URL request.
     */
    public ServerInterface.ApiMyRankingResponse getApiMyRankingResponse() {
        ServerInterface.ApiMyRankingResponse result = JSON.decode(responseJSON, ServerInterface.ApiMyRankingResponse.class);
        return result;
    }

    /**
     * 「ランキング」取得api設定
     *
     * @param setting ApiRankingRequest
     */
    public void setApiRankingRequest(ServerInterface.ApiRankingRequest setting, String v) {
        targetApi = API_RANKING_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 「ランキング」取得api取得
     *
     * @return setting ApiRankingResponse
     */
    public ServerInterface.ApiRankingResponse getApiRankingResponse() {
        ServerInterface.ApiRankingResponse result = JSON.decode(responseJSON, ServerInterface.ApiRankingResponse.class);
        return result;
    }

    /**
     * 「高校別ランキング」取得api設定
     *
     * @param setting ApiHighSchoolRankingRequest
     */
    public void setApiHighSchoolRankingRequest(ServerInterface.ApiHighSchoolRankingRequest setting, String v) {
        targetApi = API_HIGH_SCHOOL_RANKING_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 「高校別ランキング」取得api取得
     *
     * @return setting ApiHighSchoolRankingResponse
     */
    public ServerInterface.ApiHighSchoolRankingResponse getApiHighSchoolRankingResponse() {
        ServerInterface.ApiHighSchoolRankingResponse result = JSON.decode(responseJSON, ServerInterface.ApiHighSchoolRankingResponse.class);
        return result;
    }

    /**
     * 「プロフィール」取得api設定
     *
     * @param setting ApiProfileRequest
     */
    public void setApiProfileRequest(ServerInterface.ApiProfileRequest setting, String v) {
        targetApi = API_PROFILE_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 「プロフィール」取得apiを取得
     *
     * @return setting ApiProfileResponse
     */
    public ServerInterface.ApiProfileResponse getApiProfileResponse() {
        ServerInterface.ApiProfileResponse result = JSON.decode(responseJSON, ServerInterface.ApiProfileResponse.class);
        return result;
    }

    /**
     * 「ランキングに参加する」申し込みのAPI設定
     *
     * @param setting ApiApplyRequest
     */
    public void setApiApplyRequest(ServerInterface.ApiApplyRequest setting, String v) {
        targetApi = API_APPLY_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 「ランキングに参加する」申し込みの取得
     *
     * @return setting ApiApplyResponse
     */
    public ServerInterface.ApiApplyResponse getApiApplyResponse() {
        ServerInterface.ApiApplyResponse result = JSON.decode(responseJSON, ServerInterface.ApiApplyResponse.class);
        return result;
    }

    /**
     * 現在の時刻取得のAPI設定
     *
     * @param setting ApiNowTimeRequest
     */
    public void setApiNowTimeRequest(ServerInterface.ApiNowTimeRequest setting, String v) {
        targetApi = API_NOW_TIME_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 設定情報の取得（取得できない場合は既定値を返す）
     *
     * @return setting ApiSettingResponse
     */
    public ServerInterface.ApiSettingResponse getApiSettingResponse() {

        // Unlike the other getters, failures are swallowed here: a null body, or any Throwable
        // thrown while decoding, falls through to the defaults below.
        try {
            if (responseJSON != null) {
                ServerInterface.ApiSettingResponse result = JSON.decode(responseJSON, ServerInterface.ApiSettingResponse.class);
                return result;
            }
        } catch (Throwable e) {
        }

        // Fallback values are default_tab 1 and tab1_new, tab2_new and tab3_new all 0. They are
        // returned whenever the body is missing or cannot be decoded.
        ServerInterface.ApiSettingResponse result = new ServerInterface.ApiSettingResponse();
        result.default_tab = 1;
        result.tab1_new = 0;
        result.tab2_new = 0;
        result.tab3_new = 0;

        return result;
    }

    /**
     * トレーニング申し込みapi設定
     *
     * @param setting ApiTrainingApplyRequest
     */
    public void setApiTrainingApplyRequest(ServerInterface.ApiTrainingApplyRequest setting, String v) {
        // This class has no typed getter for this reply; after executePost the raw body is in
        // responseJSON.
        targetApi = API_TRAININGS_APPLY_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 意見申し込みapi設定
     *
     * @param setting ApiOpinionApplyRequest
     */
    public void setApiOpinionApplyRequest(ServerInterface.ApiOpinionApplyRequest setting, String v) {
        // As with the training request, there is no typed getter here, so the reply is available
        // only as responseJSON.
        targetApi = API_OPINIONS_APPLY_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 購入ステータス取得のAPI設定
     *
     * @param setting ApiPurchaseInfoRequest
     */
    public void setApiPurchasesInfoRequest(ServerInterface.ApiPurchaseInfoRequest setting, String v) {
        targetApi = API_PURCHASES_INFO_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 購入ステータス取得申し込みの結果取得
     *
     * @return setting ApiPurchaseInfoResponse
     */
    public ServerInterface.ApiPurchaseInfoResponse getApiPurchaseInfoResponse() {
        ServerInterface.ApiPurchaseInfoResponse result = JSON.decode(responseJSON, ServerInterface.ApiPurchaseInfoResponse.class);
        return result;
    }

    /**
     * 購入可否取得のAPI設定
     *
     * @param setting ApiPurchaseCanPurchaseRequest
     */
    public void setApiPurchaseCanPurchaseRequest(ServerInterface.ApiPurchaseCanPurchaseRequest setting, String v) {
        targetApi = API_PURCHASES_CAN_PURCHASE_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 購入可否取得申し込みの結果取得
     *
     * @return setting ApiPurchaseCanPurchaseResponse
     */
    public ServerInterface.ApiPurchaseCanPurchaseResponse getApiPurchaseCanPurchaseResponse() {
        ServerInterface.ApiPurchaseCanPurchaseResponse result = JSON.decode(responseJSON, ServerInterface.ApiPurchaseCanPurchaseResponse.class);
        return result;
    }

    /**
     * 購入処理のAPI設定
     *
     * @param setting ApiPurchasePurchaseRequest
     */
    public void setApiPurchasePurchaseRequest(ServerInterface.ApiPurchasePurchaseRequest setting, String v) {
        targetApi = API_PURCHASES_PURCHASE_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 購入申し込みの結果取得
     *
     * @return setting ApiPurchasePurchaseResponse
     */
    public ServerInterface.ApiPurchasePurchaseResponse getApiPurchasePurchaseResponse() {
        ServerInterface.ApiPurchasePurchaseResponse result = JSON.decode(responseJSON, ServerInterface.ApiPurchasePurchaseResponse.class);
        return result;
    }

    /**
     * デイリーチャレンジ申し込みAPI設定
     *
     * @param setting ApiDailyChallengeApplyRequest
     */
    public void setApiDailyChallengeApplyRequest(ServerInterface.ApiDailyChallengeApplyRequest setting, String v) {
        targetApi = API_DAILY_CHALLENGES_APPLY_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * デイリーチャレンジ申し込みの結果取得
     *
     * @return setting ApiDailyChallengeApplyResponse
     */
    public ServerInterface.ApiDailyChallengeApplyResponse getApiDailyChallengeApplyResponse() {
        ServerInterface.ApiDailyChallengeApplyResponse result = JSON.decode(responseJSON, ServerInterface.ApiDailyChallengeApplyResponse.class);
        return result;
    }

    /**
     * ウィークリー長文クイズ申し込みAPI設定
     *
     * @param setting ApiWeeklyPassageQuizApplyRequest
     */
    public void setApiWeeklyPassageQuizApplyRequest(ServerInterface.ApiWeeklyPassageQuizApplyRequest setting, String v) {
        targetApi = API_WEEKLY_PASSAGE_QUIZ_APPLY_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * ウィークリー長文クイズ申し込みの結果取得
     *
     * @return setting ApiWeeklyPassageQuizApplyResponse
     */
    public ServerInterface.ApiWeeklyPassageQuizApplyResponse getApiWeeklyPassageQuizApplyResponse() {
        ServerInterface.ApiWeeklyPassageQuizApplyResponse result = JSON.decode(responseJSON, ServerInterface.ApiWeeklyPassageQuizApplyResponse.class);
        return result;
    }

    /**
     * 予約リスニング開始のAPI設定
     *
     * @param setting ApiListeningStartRequest
     */
    public void setApiListeningStartRequest(ServerInterface.ApiListeningStartRequest setting, String v) {
        targetApi = API_LISTENING_START_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 予約リスニング開始の申し込みの結果取得
     *
     * @return setting ApiListeningStartResponse
     */
    public ServerInterface.ApiListeningStartResponse getApiListeningStartResponse() {
        ServerInterface.ApiListeningStartResponse result = JSON.decode(responseJSON, ServerInterface.ApiListeningStartResponse.class);
        return result;
    }

    /**
     * Prepares a signed request for API_LISTENING_PASSAGE_START_URL; the reply is read with
     * getApiPassageListeningStartResponse.
     */
    public void setApiPassageListeningStartRequest(ServerInterface.ApiPassageListeningStartRequest setting, String v) {
        targetApi = API_LISTENING_PASSAGE_START_URL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 長文リスニング開始の申し込みの結果取得
     *
     * @return setting ApiPassageListeningStartResponse
     */
    public ServerInterface.ApiPassageListeningStartResponse getApiPassageListeningStartResponse() {
        ServerInterface.ApiPassageListeningStartResponse result = JSON.decode(responseJSON, ServerInterface.ApiPassageListeningStartResponse.class);
        return result;
    }

    /**
     * 受け継ぎコード発行のためのAPI設定
     *
     * @param setting ApiIssueTakeOverCodeRequest
     */
    public void setApiIssueTakeOverCodeRequest(ServerInterface.ApiIssueTakeOverCodeRequest setting, File data, String v) {
        targetApi = API_TAKEOVER_CODE;
        // Assigning fileData is what makes executePost choose the multipart overload. The file
        // itself is not hashed; the checksum covers only the path, the request fields, the salt
        // and v.
        fileData = data;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 受け継ぎコード発行のレスポンス情報取得
     *
     * @return setting ApiIssueTakeOverCodeResponse
     */
    public ServerInterface.ApiIssueTakeOverCodeResponse getApiIssueTakeOverCodeResponse() {
        ServerInterface.ApiIssueTakeOverCodeResponse result = JSON.decode(responseJSON, ServerInterface.ApiIssueTakeOverCodeResponse.class);
        return result;
    }

    /**
     * 受け継ぎキャンセルAPI
     *
     * @param setting ApiCancelTakeOverRequest
     */
    public void setApiCancelTakeOverRequest(ServerInterface.ApiCancelTakeOverRequest setting, String v) {
        targetApi = API_TAKEOVER_CANCEL;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 受け継ぎキャンセルAPIのレスポンス情報取得
     *
     * @return setting ApiCancelTakeOverResponse
     */
    public ServerInterface.ApiCancelTakeOverResponse getApiCancelTakeOverResponse() {
        ServerInterface.ApiCancelTakeOverResponse result = JSON.decode(responseJSON, ServerInterface.ApiCancelTakeOverResponse.class);
        return result;
    }

    /**
     * 受け継ぎ確認API
     *
     * @param setting ApiVerifyTakeOverRequest
     */
    public void setApiVerifyTakeOverRequest(ServerInterface.ApiVerifyTakeOverRequest setting, String v) {
        targetApi = API_TAKEOVER_VERIFY;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 受け継ぎ確認のレスポンス情報取得
     *
     * @return setting ApiVerifyTakeOverResponse
     */
    public ServerInterface.ApiVerifyTakeOverResponse getApiVerifyTakeOverResponse() {
        ServerInterface.ApiVerifyTakeOverResponse result = JSON.decode(responseJSON, ServerInterface.ApiVerifyTakeOverResponse.class);
        return result;
    }

    /**
     * 受け継ぎデータの受け取り
     *
     * @param setting ApiTakeOverRequest
     */
    public void setApiTakeOverRequest(ServerInterface.ApiTakeOverRequest setting, String v, String path) {
        targetApi = API_TAKEOVER_DATA;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
        // Storing the path makes the next executeGet save the body to this file rather than return
        // it. Setting it after the checksum does not matter, because it is not part of the request
        // object.
        downloadPath = path;
    }

    /**
     * 受け継ぎデータ受け取りのレスポンス情報取得
     *
     * @return setting ApiTakeOverResponse
     */
    public ServerInterface.ApiTakeOverResponse getApiTakeOverResponse() {
        ServerInterface.ApiTakeOverResponse result;
        // Meaningful only after a text response. When executeGet downloaded to downloadPath,
        // responseJSON still holds the previous body.
        result = JSON.decode(responseJSON, ServerInterface.ApiTakeOverResponse.class);
        return result;
    }

    /**
     * 受け継ぎデータの移行完了ステータス更新
     *
     * @param setting ApiFinishTakeOverRequest
     */
    public void setApiFinishTakeOverRequest(ServerInterface.ApiFinishTakeOverRequest setting, String v) {
        targetApi = API_TAKEOVER_FINISH;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 受け継ぎデータの移行完了ステータス更新の結果取得
     *
     * @return setting ApiFinishTakeOverResponse
     */
    public ServerInterface.ApiFinishTakeOverResponse getApiFinishTakeOverResponse() {
        ServerInterface.ApiFinishTakeOverResponse result = JSON.decode(responseJSON, ServerInterface.ApiFinishTakeOverResponse.class);
        return result;
    }

    /**
     * 受け継ぎ停止
     *
     * @param setting ApiStopTakeOverRequest
     */
    public void setApiStopTakeOverRequest(ServerInterface.ApiStopTakeOverRequest setting, String v) {
        targetApi = API_TAKEOVER_STOP;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 受け継ぎ停止
     *
     * @return setting ApiStopTakeOverResponse
     */
    public ServerInterface.ApiStopTakeOverResponse getApiStopTakeOverResponse() {
        ServerInterface.ApiStopTakeOverResponse result = JSON.decode(responseJSON, ServerInterface.ApiStopTakeOverResponse.class);
        return result;
    }

    /**
     * アカウント削除のAPI設定
     *
     * @param setting ApiAccountDeleteRequest
     */
    public void setApiAccountDeleteRequest(ServerInterface.ApiAccountDeleteRequest setting, String v) {
        targetApi = API_ACCOUNT_DELETE;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * アカウント削除の結果取得
     *
     * @return setting ApiAccountDeleteResponse
     */
    public ServerInterface.ApiAccountDeleteResponse getApiAccountDeleteResponse() {
        ServerInterface.ApiAccountDeleteResponse result = JSON.decode(responseJSON, ServerInterface.ApiAccountDeleteResponse.class);
        return result;
    }

    /**
     * ユーザー情報更新のapi設定
     *
     * @param setting ApiUserUpdateRequest
     */
    public void setApiUserUpdateRequest(ServerInterface.ApiUserUpdateRequest setting, String v) {
        targetApi = API_USER_UPDATE;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * ユーザー情報更新のapi取得
     *
     * @return setting ApiUserUpdateResponse
     */
    public ServerInterface.ApiUserUpdateResponse getApiUserUpdateResponse() {
        ServerInterface.ApiUserUpdateResponse result = JSON.decode(responseJSON, ServerInterface.ApiUserUpdateResponse.class);
        return result;
    }

    /**
     * 単語帳変更api設定
     *
     * @param setting ApiChangeBookRequest
     */
    public void setApiChangeBookRequest(ServerInterface.ApiChangeBookRequest setting, String v) {
        targetApi = API_CHANGE_BOOK;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 単語帳変更のapi取得
     *
     * @return setting ApiChangeBookResponse
     */
    public ServerInterface.ApiChangeBookResponse getApiChangeBookResponse() {
        ServerInterface.ApiChangeBookResponse result = JSON.decode(responseJSON, ServerInterface.ApiChangeBookResponse.class);
        return result;
    }

    /**
     * サーバーログ保存apiをセットする
     *
     * @param setting ApiServerLoggerRequest
     */
    public void setApiServerLoggerRequest(ServerInterface.ApiServerLoggerRequest setting, String v) {
        targetApi = API_SERVER_LOGGER;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * 掲載リンクランキングapiを取得する
     *
     * @return setting ApiAppLinkRankingResponse
     */
    public ServerInterface.ApiAppLinkRankingResponse getApiAppLinkRankingResponse() {
        ServerInterface.ApiAppLinkRankingResponse result = JSON.decode(responseJSON, ServerInterface.ApiAppLinkRankingResponse.class);
        return result;
    }

    /**
     * 掲載リンク登録apiをセットする
     *
     * @param setting ApiAppLinkRegistRequest
     */
    public void setApiAppLinkRegistRequest(ServerInterface.ApiAppLinkRegistRequest setting, String v) {
        targetApi = API_APP_LINK_REGISTER_URL;
        // App link requests carry the fixed APP_LINK_KEY in api_key and no checksum is computed
        // for them. APP_LINK_KEY is private to Checksum but visible here because both are nested
        // in the same top-level class.
        setting.api_key = Checksum.APP_LINK_KEY;
        requestObj = setting;
    }

    /**
     * 掲載リンクランキングapiをセットする
     *
     * @param setting ApiAppLinkRankingRequest
     */
    public void setApiAppLinkRankingRequest(ServerInterface.ApiAppLinkRankingRequest setting, String v) {
        targetApi = API_APP_LINK_RANKING_URL;
        // Same keyed pattern as the app link register call; the reply is decoded with
        // getApiAppLinkRankingResponse.
        setting.api_key = Checksum.APP_LINK_KEY;
        requestObj = setting;
    }

    /**
     * 高校別の掲載リンクランキングapiをセットする
     *
     * @param setting ApiAppLinkRankingForHighSchoolRequest
     */
    public void setApiAppLinkRankingForHighSchoolRequest(ServerInterface.ApiAppLinkRankingForHighSchoolRequest setting, String v) {
        targetApi = API_APP_LINK_RANKING_FOR_HIGH_SCHOOL_URL;
        // High school variant of the keyed app link ranking call; it differs only in the endpoint
        // path.
        setting.api_key = Checksum.APP_LINK_KEY;
        requestObj = setting;
    }

    /**
     * サーバーログ保存apiを取得する
     *
     * @return setting ResponseHeader
     */
    public ServerInterface.ResponseHeader getApiServerLoggerResponse() {
        // The logger reply is decoded only as the common ResponseHeader type.
        ServerInterface.ResponseHeader result = JSON.decode(responseJSON, ServerInterface.ResponseHeader.class);
        return result;
    }

    /**
     * DBマイグレーション完了ステータス更新のapi設定
     *
     * @param setting ApiFinishDataMigrationRequest
     */
    public void setApiFinishDataMigrationRequest(ServerInterface.ApiFinishDataMigrationRequest setting, String v) {
        targetApi = API_FINISH_DATA_MIGRATION;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * DBマイグレーション完了ステータス更新のapi取得
     *
     * @return setting ApiFinishDataMigrationResponse
     */
    public ServerInterface.ApiFinishDataMigrationResponse getApiFinishDataMigrationResponse() {
        ServerInterface.ApiFinishDataMigrationResponse result = JSON.decode(responseJSON, ServerInterface.ApiFinishDataMigrationResponse.class);
        return result;
    }


    /**
     * マナビID連携のapi設定
     *
     * @param setting ApiLinkManabiIdRequest
     */
    public void setApiLinkManabiIdRequest(ServerInterface.ApiLinkManabiIdRequest setting, String v) {
        targetApi = API_LINK_MANABI_ID;
        setting.checksum = Checksum.calculate(targetApi, setting, v);
        requestObj = setting;
    }

    /**
     * マナビID連携のapi取得
     *
     * @return setting ApiLinkManabiIdResponse
     */
    public ServerInterface.ApiLinkManabiIdResponse getApiLinkManabiIdResponse() {
        ServerInterface.ApiLinkManabiIdResponse result = JSON.decode(responseJSON, ServerInterface.ApiLinkManabiIdResponse.class);
        return result;
    }

    /**
     * Extends Error rather than Exception, so the catch (Exception) blocks in post and get do not
     * wrap it. A 503 therefore reaches the caller as this type, while every other failure becomes
     * a plain RuntimeException.
     */
    public static class CustomServerError extends Error {
    }

    /**
     * 指定したAPIを実行する
     *
     * @return json形式のStringデータ
     */
    public String executePost(CustomApplication application) {
        // A non-null fileData selects the multipart overload; otherwise the URL-encoded form is
        // used. The body is both stored in responseJSON for the typed getters and returned.
        if (fileData == null) {
            responseJSON = post(requestObj, targetApi, application);
        } else {
            responseJSON = post(requestObj, fileData, targetApi, application);
        }
        return responseJSON;
    }

    public boolean isDirectAccess() {
        // Requests whose class implements or extends RequestForDirectHeader go to
        // URL_API_FOR_DIRECT instead of URL_API. Only the form-encoded post checks this; the
        // multipart post always uses URL_API.
        return (requestObj instanceof ServerInterface.RequestForDirectHeader);
    }

    /**
     * Api通信を行う
     */
    private String post(ServerInterface.RequestInterface obj, String targetApi, CustomApplication application) {

        // A new client is created for each call, and the body is built from reflection over obj's
        // public fields, including inherited public ones.
        HttpClient client = new DefaultHttpClient();
        try {
            // The URL is the chosen base plus targetApi, for example URL_API followed by
            // "/users/apiProfile".
            String url = isDirectAccess() ? application.URL_API_FOR_DIRECT + targetApi : application.URL_API + targetApi;
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Each non-null public field is encoded by its declared type. A field declared exactly
            // as Integer or String becomes name=value. A field declared as List becomes one name[]
            // entry per element. Any other type becomes name[child] for each non-null public field
            // of that object, one level deep. For example, score=5, ids=[3,7] and
            // opinion.user_name "a" are sent as score=5, ids[]=3, ids[]=7 and
            // opinion[user_name]=a.
            for (Field f : obj.getClass().getFields()) {
                if (f.get(obj) != null) {
                    if (f.getType().equals(Integer.class) || f.getType().equals(String.class)) {
                        params.add(new BasicNameValuePair(f.getName(), String.valueOf(f.get(obj))));
                    } else if (f.getType().equals(List.class)) {
                        StringBuffer string = new StringBuffer();
                        for (Object listObj : (List<?>) f.get(obj)) {
                            if (string.length() > 0) {
                                string.append(",");
                            }
                            // Each element is sent through toString, so a null element throws
                            // inside this loop and the whole call ends in a RuntimeException.
                            string.append(listObj.toString());
                            params.add(new BasicNameValuePair(f.getName() + "[]", listObj.toString()));
                        }
                    } else {
                        for (Field f2 : f.getType().getFields()) {
                            if (f2.get(f.get(obj)) != null) {
                                // A nested value is read through the parent field again for each
                                // child; only children that are not null are posted.
                                params.add(new BasicNameValuePair(f.getName() + "[" + f2.getName() + "]", String.valueOf(f2.get(f.get(obj)))));
                            }
                        }
                    }
                }
            }
            // The form is encoded as UTF-8, so non-ASCII values such as nicknames are
            // percent-encoded from their UTF-8 bytes.
            UrlEncodedFormEntity form = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            httpPost.setEntity(form);
            HttpResponse httpResponse = client.execute(httpPost);
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status below 400 counts as success and its body is returned as text.
            if (statusCode < 400) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                StringBuffer strBuf = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line body is joined without
                    // newlines. JSON is unaffected, because raw newlines can only appear between
                    // tokens.
                    strBuf.append(line);
                }
                String value = strBuf.toString();
                reader.close();
                return value;
            } else if (httpResponse.getStatusLine().getStatusCode() == 503) {
                // 503 is singled out so that callers can tell server unavailability apart from
                // other HTTP errors (see CustomServerError).
                throw new CustomServerError();
            } else {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            // Every failure caught here is printed and replaced by a new RuntimeException without
            // a cause. This includes I/O errors, reflection errors and the RuntimeException thrown
            // above for statuses of 400 or more.
            e.printStackTrace();
            throw new RuntimeException();
        }

    }

    /**
     * Uses the same field encoding as the form post, but each value becomes a text part. The
     * request always goes to URL_API plus targetApi, whatever isDirectAccess returns.
     */
    private String post(ServerInterface.RequestInterface obj, File file, String targetApi, CustomApplication application) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(application.URL_API + targetApi);
            MultipartEntity entity = new MultipartEntity();
            for (Field f : obj.getClass().getFields()) {
                if (f.get(obj) != null) {
                    if (f.getType().equals(Integer.class) || f.getType().equals(String.class)) {
                        entity.addPart(f.getName(), new StringBody(String.valueOf(f.get(obj))));
                    } else if (f.getType().equals(List.class)) {
                        StringBuffer string = new StringBuffer();
                        for (Object listObj : (List<?>) f.get(obj)) {
                            if (string.length() > 0) {
                                string.append(",");
                            }
                            string.append(listObj.toString());
                            entity.addPart(f.getName() + "[]", new StringBody(listObj.toString()));
                        }
                    } else {
                        for (Field f2 : f.getType().getFields()) {
                            if (f2.get(f.get(obj)) != null) {
                                entity.addPart(f.getName() + "[" + f2.getName() + "]", new StringBody(String.valueOf(f2.get(f.get(obj)))));
                            }
                        }
                    }
                }
            }

            // The file is attached as part "data" with content type application/zip, whatever its
            // actual contents.
            FileBody fileBody = new FileBody(file, "application/zip");
            entity.addPart("data", fileBody);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = client.execute(httpPost);
            // Status handling matches the form post: below 400 returns the text, 503 throws
            // CustomServerError, and anything else ends as RuntimeException.
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode < 400) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                StringBuffer strBuf = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    strBuf.append(line);
                }
                String value = strBuf.toString();
                reader.close();
                return value;
            } else if (httpResponse.getStatusLine().getStatusCode() == 503) {
                // Because CustomServerError is an Error, the catch block below lets it pass
                // through unchanged.
                throw new CustomServerError();
            } else {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            // Other failures are printed and rethrown as a new RuntimeException, the same as in
            // the form post.
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    /**
     * Takes a full URL rather than an API path and sends no parameters or checksum. With
     * downloadPath set, it saves the body to that file and returns null without touching
     * responseJSON. Otherwise it stores the text in responseJSON and returns it.
     */
    public String executeGet(String url, CustomApplication application) {
        if (downloadPath != null) {
            download(url, application, downloadPath);
            return null;
        } else {
            responseJSON = get(url, application);
        }
        return responseJSON;
    }

    private String get(String url, CustomApplication application) {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);

            // Sets a 3000 ms connection timeout through the HttpClient parameter name. It applies
            // only to this text GET; the download and both posts use the client defaults.
            client.getParams().setParameter("http.connection.timeout", 3000);
            HttpResponse httpResponse = client.execute(httpGet);
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Status handling matches post: below 400 is success, 503 is CustomServerError, and
            // anything else becomes a RuntimeException.
            if (statusCode < 400) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                StringBuffer strBuf = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, as in post.
                    strBuf.append(line);
                }
                String value = strBuf.toString();
                reader.close();
                return value;
            } else if (httpResponse.getStatusLine().getStatusCode() == 503) {
                throw new CustomServerError();
            } else {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            // The original exception is only printed; the caller receives a new RuntimeException
            // with no cause.
            e.printStackTrace();
            throw new RuntimeException();
        }
    }


    /**
     * 指定したURLのデータをファイルに保存する
     *
     * @return 空文字
     */
    private String download(String url, CustomApplication application, String path) {

        // The HTTP client is created outside the try, so an exception here is not logged by the
        // catch below.
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(url);

            HttpResponse httpResponse = client.execute(httpGet);
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode < 400) {
                // The body is streamed to path in 1024-byte chunks, so a large file is never held
                // in memory. FileOutputStream truncates any existing file at path.
                InputStream in = new BufferedInputStream(httpResponse.getEntity().getContent());
                FileOutputStream os = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int length = -1;
                // read returns -1 only at end of stream, and each pass writes exactly the number
                // of bytes just read.
                while ((length = in.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                in.close();

                // executeGet ignores this empty string and returns null after a download.
                return "";
            } else {
                // Unlike get, a 503 gets no special treatment here: every status of 400 or more
                // ends as a RuntimeException.
                throw new RuntimeException();
            }
        } catch (Exception e) {
            // Failures are logged with Log.e under the tag "tagetomo" and then replaced by a
            // RuntimeException without a cause.
            Log.e("tagetomo", "API RESPONSE ERROR", e);
            throw new RuntimeException();
        }
    }

    /**
     * RequestObjectをString型に変換する
     *
     * @param apiRequestHeader
     * @return String changedObject
     */
    private static String objectToString(ServerInterface.RequestHeader apiRequestHeader, List<String> exclude_param) {
        try {
            // Builds the checksum input with no separators: name=value for Integer and String
            // fields, and parent[child]=value for each non-null public field of any other type.
            // For example, user_id=12 and token "ab" give "user_id=12token=ab", following the
            // order getFields returns. A List field adds nothing, because the List interface
            // declares no public fields.
            StringBuffer sbData = new StringBuffer();
            for (Field f : apiRequestHeader.getClass().getFields()) {
                if (f.get(apiRequestHeader) != null) {
                    if (f.getType().equals(Integer.class) || f.getType().equals(String.class)) {
                        // Exclusion affects only the hash; post still sends the excluded fields.
                        if (!exclude_param.contains(f.getName())) {
                            sbData.append(f.getName()).append("=").append(f.get(apiRequestHeader));
                        }
                    } else {
                        for (Field f2 : f.getType().getFields()) {
                            if (f2.get(f.get(apiRequestHeader)) != null) {
                                // A nested field is skipped if either its bare name or its
                                // parent[child] form is listed. So "message" excludes a field
                                // named message at any level, while "opinion[user_name]" excludes
                                // only that one nested field.
                                if (!exclude_param.contains(f2.getName()) && !exclude_param.contains(f.getName() + "[" + f2.getName() + "]")) {
                                    sbData.append(f.getName()).append("[").append(f2.getName()).append("]").append("=").append(f2.get(f.get(apiRequestHeader)));
                                }
                            }
                        }
                    }
                }
            }

            return sbData.toString();
        } catch (Exception e) {
            Log.e("tagetomo", "error", e);
            // Returning null makes calculate append the four characters "null", because
            // StringBuffer.append of a null String writes that text, so a digest is still
            // produced.
            return null;
        }
    }

    /**
     * チェックサムを生成するクラス
     *
     */
    public static class Checksum {

        /**
         * Appended after the field string in every checksum; changing it changes every digest this
         * class produces.
         */
        private static final String SALT = "YOUR_CHECKSUM_SALT";
        /**
         * Copied into api_key by the app link setters, whose requests carry no checksum.
         */
        private static final String APP_LINK_KEY = "YOUR_APP_LINK_API_KEY";
        /**
         * Field names left out of the checksum input. A nested field matches either by its bare
         * name or in parent[child] form, and all of these fields are still posted.
         */
        private static final List<String> EXCLUDE_PARAM = Arrays.asList("mistake_word_number", "nickname", "opinion[user_name]", "opinion[opinion_content]", "listening[played_at]", "message");

        /**
         * チェックサムを生成する
         *
         * @param obj RequestObject
         * @return md5(targetApi + obj + salt + v) ※大文字
         */
        public static String calculate(String targetApi, ServerInterface.RequestHeader obj, String v) {
            // The hash input order is path, field string, SALT, then v. For example:
            // "/users/apiProfile" + "user_id=12token=ab" + SALT + v. Changing this order changes
            // every digest.
            StringBuffer hashTarget = new StringBuffer();
            hashTarget.append(targetApi);
            hashTarget.append(objectToString(obj, EXCLUDE_PARAM));
            hashTarget.append(SALT);
            hashTarget.append(v);

            try {
                return crypt(hashTarget.toString());
            } catch (NoSuchAlgorithmException e) {
                // When MD5 is unavailable, the failure is logged and null is returned, and the
                // setter then stores null as the request's checksum.
                Log.e("tagetomo", "checksum-error", e);
                return null;
            }
        }

        /**
         * md5でハッシュ化する
         *
         * @param str hash化するString
         * @return md5(str) ※大文字
         * @throws NoSuchAlgorithmException
         */
        private static String
        crypt(String str) throws NoSuchAlgorithmException {
            // getBytes uses the platform default charset, so non-ASCII field values are hashed in
            // that encoding.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes());
            // The 16-byte digest becomes 32 hex characters, which are then upper-cased; for
            // example, bytes 0x0A and 0xFF become "0AFF".
            return hashByte2MD5(bytes).toUpperCase();
        }

        /**
         * ハッシュ値を16進文字列に変換する（内部で使用）
         *
         * @param bytes ハッシュ化したbyte
         * @return MD5のString
         */
        private static String hashByte2MD5(byte[] bytes) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes 255 and
                // prints as "ff". Values below 0x10 get a leading zero so that every byte yields
                // exactly two characters; for example, 0x0A gives "0a" rather than "a".
                if (((int) bytes[i] & 0xFF) < 0x10) {
                    sb.append("0" + Integer.toHexString((int) bytes[i] & 0xFF));
                } else {
                    sb.append(Integer.toHexString((int) bytes[i] & 0xFF));
                }
            }
            return sb.toString();
        }
    }
}
