/*
 * Base activity that every screen extends, holding the shared plumbing on the CustomApplication
 * object `app`. It covers lifecycle setup, dialogs, background API calls and how their results are
 * handled, bulk Firestore loading, and lazy per-book document creation. It also handles league
 * score checks, purchase restore, extra sound downloads, Studyplus posting and OpenID account
 * linking. API calls run on a worker thread: the single-thread executor when sync, otherwise a new
 * thread. Each result is posted back to the UI thread through onApiResult, which deals with
 * maintenance, offline, user tracking and force update before calling the caller's
 * ApiSendCallback. Most helpers read and mutate `app` and then persist it with app.save(), so
 * onCreate must have run first to set `app` and `dbHelper`.
 */
package jp.co.nordatro.targetnotomo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import net.arnx.jsonic.JSON;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.nordatro.targetnotomo.BuildConfig;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.DatabaseHelper;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.PassageQuizStatus;
import jp.co.nordatro.targetnotomo.enums.QuestionType;
import jp.co.nordatro.targetnotomo.enums.Rank;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookHistory;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.DailyChallengeLogic;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.logic.LocalPushLogic;
import jp.co.nordatro.targetnotomo.logic.MyListeningLogic;
import jp.co.nordatro.targetnotomo.logic.SubscriptionLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.FileUtil;
import jp.co.nordatro.targetnotomo.util.LoadingUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.studyplus.android.sdk.PostCallback;
import jp.studyplus.android.sdk.Studyplus;
import jp.studyplus.android.sdk.StudyRecord;
import jp.studyplus.android.sdk.StudyRecordAmountTotal;
import jp.studyplus.android.sdk.StudyplusError;

/**
 * 全Activityの基底クラス
 */
public abstract class AbstractCustomActivity extends Activity {

    /** 拡張音源ダウンロードの進捗ダイアログID（ExtSoundDownloadLogic） */
    private static final int DIALOG_ID_PROGRESS = 1001;
    /** まなびID認可画面のリクエストコード */
    private static final int REQUEST_CODE_MANABI_ID = 7777;
    /** まなびID認可のリダイレクト先 */
    private static final String MANABI_ID_REDIRECT_URI = "jp.co.nordatro.targetnotomo:/oauth2redirect";

    /**
     * Shared application state that almost every method reads or writes. It is assigned in
     * onCreate, so helpers called before super.onCreate would dereference null.
     */
    protected CustomApplication app;
    /**
     * Created per activity in onCreate and closed in onDestroy; getDbHelper hands out this same
     * instance, so callers must not keep it past this activity's lifetime.
     */
    protected DatabaseHelper dbHelper;
    /** プロセス再生成後の復元でアプリを再起動した場合はtrue（サブクラスは以降の処理をしない） */
    protected boolean isReboot;
    /** 画面操作可能か */
    protected boolean canOperation = true;
    /**
     * The one loading dialog this activity owns: showLoading replaces it and hideLoading dismisses
     * it and nulls the field, so at most one is ever on screen.
     */
    protected Dialog loading;
    protected FirebaseAnalytics mAnalytics;
    /** プッシュ通知のトークン */
    protected String token;
    /**
     * A single worker, so tasks submitted here run one at a time in submit order; doApi uses it
     * for sync calls and requestManabiIdRegist for its HTTP work. onDestroy shuts it down, after
     * which submit throws RejectedExecutionException.
     */
    protected ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Built lazily by onCreateDialog for DIALOG_ID_PROGRESS and reused by the managed-dialog
     * framework; null until that dialog has been shown once.
     */
    private ProgressDialog progressDialog;
    /**
     * Last maximum passed to setProgressMaxValue, kept so onPrepareDialog can reapply it each time
     * the progress dialog is shown again.
     */
    private int progressMaxValue;
    /**
     * Non-null only while an account-link flow waits for its authorization screen result;
     * onManabiIdAuthorized clears it so the result is delivered once.
     */
    private RelationManabiIdCallback relationManabiIdCallback;

    /**
     * タブメニューの種類
     */
    public abstract TabMenuType getTabMenuType();

    /**
     * Runs super first, then wires app, database, analytics and the push token before the restore
     * check. The check happens last so subclasses can look at isReboot right after super.onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CustomApplication) getApplication();
        dbHelper = new DatabaseHelper(this);
        mAnalytics = FirebaseAnalytics.getInstance(this);
        // The token request completes later on its own; a failed task leaves token unchanged (null
        // on a fresh activity).
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    token = task.getResult();
                }
            }
        });

        // プロセスが破棄された後の復元ではFirestoreのデータが無いので、スプラッシュから起動し直す
        if (savedInstanceState != null && app.userBookData == null) {
            // Set before restart so a subclass can test it after super.onCreate and skip its own
            // setup. This activity is already finishing, but the subclass's onCreate still
            // continues to run.
            isReboot = true;
            restart(true, true);
        }
    }

    /**
     * Checked on every resume, so the maintenance notice returns each time a screen comes forward.
     * Closing it calls finishAffinity, which ends this activity and those below it in the task.
     * The one-button dialog never calls negative.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Remote Configのメンテナンス情報
        if (app.is_under_maintenance) {
            showOneButtonMessageDialog(app.maintenance_title, app.maintenance_message, getString(R.string.dialog_close), new MessageDialogCallback() {
                @Override
                public void positive() {
                    finishAffinity();
                }

                @Override
                public void negative() {
                }
            });
        }
    }

    /**
     * Dismisses loading before the window goes away and stops the executor from accepting new
     * tasks before closing the database. A task already running may still post its result through
     * runOnUiThread.
     */
    @Override
    protected void onDestroy() {
        hideLoading();
        mExecutor.shutdown();
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 操作不可の間は戻らない
        if (!canOperation) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Only the account-link request code is handled here, and only while a link flow is pending.
     * Subclasses that override this must call super or linking never completes. A null data intent
     * is passed on and treated as a cancel downstream.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MANABI_ID && relationManabiIdCallback != null) {
            onManabiIdAuthorized(data);
        }
    }

    /**
     * 操作可能か
     */
    public boolean canOperation() {
        return canOperation;
    }

    // ---------------------------------------------------------------- ナビゲーション

    public void naviSetting(int titleId, View.OnClickListener listener) {
        naviSetting(getString(titleId), listener, true);
    }

    public void naviSetting(String title, View.OnClickListener listener) {
        naviSetting(title, listener, true);
    }

    public void naviSetting(int titleId, View.OnClickListener listener, boolean isTint) {
        naviSetting(getString(titleId), listener, isTint);
    }

    /**
     * ナビゲーションバーの設定（listenerがnullの場合は戻るボタンを表示しない）
     *
     * @param isTint 書籍の色で塗るか
     */
    private void naviSetting(String title, View.OnClickListener listener, boolean isTint) {
        // Needs a layout containing textView_navi and button_navi_back. INVISIBLE rather than GONE
        // keeps the back button's space, so the title does not shift when the listener is null.
        // With isTint false the colours are left as in the layout.
        TextView textView = findViewById(R.id.textView_navi);
        textView.setText(title);
        Button back = findViewById(R.id.button_navi_back);
        if (listener == null) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(listener);
        }
        if (isTint) {
            ViewColorUtil.tintForeColor(back, app);
            ViewColorUtil.tintText(textView, app);
        }
    }

    /**
     * 破棄するViewの画像を解放する
     */
    public void finalizeView(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finalizeView(group.getChildAt(i));
            }
        }
    }

    /**
     * True only when there is an active network reporting connected; no active network gives null
     * and so false. It does not test that a server is reachable.
     */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Null or zero length only; whitespace counts as content, so " " gives false.
     */
    public boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    // ---------------------------------------------------------------- ダイアログ

    public void showMessageDialog(String title, String message, MessageDialogCallback callback) {
        // Uses the standard yes/no labels from resources and delegates to the five-argument form.
        showMessageDialog(title, message, getString(R.string.dialog_positive), getString(R.string.dialog_negative), callback);
    }

    /**
     * Not cancelable, so only a button press closes it and exactly one of positive or negative
     * runs. The callback must be non-null because the listeners call it without a check.
     */
    public void showMessageDialog(String title, String message, String positive, String negative, final MessageDialogCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.positive();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.negative();
                    }
                })
                .show();
    }

    /**
     * Has only a positive button and is not cancelable, so negative is never called on callbacks
     * passed here.
     */
    public void showOneButtonMessageDialog(String title, String message, String button, final MessageDialogCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.positive();
                    }
                })
                .show();
    }

    /**
     * Three-button form; each button maps to the matching callback method and back or outside taps
     * do nothing.
     */
    public void showMessageWithNeutralDialog(String title, String message, String positive, String negative, String neutral, final MessageWithNeutralDialogCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.positive();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.negative();
                    }
                })
                .setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.neutral();
                    }
                })
                .show();
    }

    /**
     * Hides any earlier loading dialog first so two never stack. The returned dialog is the one
     * hideLoading will dismiss.
     */
    public Dialog showLoading() {
        hideLoading();
        loading = LoadingUtil.getDialog(this);
        loading.show();
        return loading;
    }

    /**
     * Calling this when nothing is shown only nulls the field, so it can be called from every exit
     * path, including onDestroy.
     */
    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    /**
     * Managed-dialog hook: only DIALOG_ID_PROGRESS is built here, as a horizontal bar that cannot
     * be cancelled; other ids fall through to the framework. The instance is stored so
     * stepProgress and isShowingProgress can reach it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_ID_PROGRESS) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.ext_sound_download_progress));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            return progressDialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Runs on every show of the managed dialog, so a reused instance starts again at 0 with
        // the latest stored maximum.
        if (id == DIALOG_ID_PROGRESS) {
            progressDialog.setMax(progressMaxValue);
            progressDialog.setProgress(0);
        }
    }

    /**
     * False before the progress dialog has ever been created, as well as when it is hidden.
     */
    public boolean isShowingProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Stores the maximum for the next onPrepareDialog and applies it now if the dialog exists.
     * Calling it before the first show only stores the value.
     */
    public void setProgressMaxValue(int max) {
        progressMaxValue = max;
        if (progressDialog != null) {
            progressDialog.setMax(max);
        }
    }

    /**
     * Ignored until the progress dialog exists.
     */
    public void stepProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    // ---------------------------------------------------------------- サーバー通信

    /**
     * リクエストの共通項目を設定する
     */
    public void setRequestHeader(ServerInterface.RequestHeader header) {
        header.token = token;
        Integer userId = getUserId_2();
        header.user_id = userId == null ? null : String.valueOf(userId);
        header.android = "1";
        header.app_version = String.valueOf(getAppVersion());
        header.book_cd = app.activeBook == null ? null : app.activeBook.getValue();
        header.uuid = app.uuid;
    }

    /**
     * APIをPOSTで送信する
     *
     * @param container    通信中にローディングを重ねるView（nullの場合はローディングダイアログ）
     * @param showProgress 通信中にローディングを表示するか
     * @param isSync       通信を他の通信と順番に実行するか（falseの場合は並行して実行）
     * @param showError    通信できなかった場合にダイアログを表示するか
     */
    public void doApiSend(ApiClient client, ApiSendCallback callback, ViewGroup container, boolean showProgress, boolean isSync, boolean showError) {
        // Passing a null url is what makes doApi choose POST.
        doApi(client, callback, container, showProgress, null, isSync, showError);
    }

    /**
     * APIをGETで送信する
     */
    public void doApiGet(ApiClient client, ApiSendCallback callback, ViewGroup container, boolean showProgress, String url, boolean isSync, boolean showError) {
        // A non-null url makes doApi call executeGet with it instead of executePost.
        doApi(client, callback, container, showProgress, url, isSync, showError);
    }

    /**
     * Shows progress either as an overlay added to `container` or as the loading dialog, then runs
     * the call off the UI thread. The worker classifies the outcome as maintenance, failure or a
     * decoded header. Everything after that, including removing progress and calling back, happens
     * on the UI thread via onApiResult. When showProgress is false nothing blocks the screen.
     */
    private void doApi(final ApiClient client, final ApiSendCallback callback, final ViewGroup container, final boolean showProgress,
                       final String url, boolean isSync, final boolean showError) {
        // ローディング表示中の通信の間は画面操作を受け付けない
        if (showProgress) {
            canOperation = false;
        }
        final View progressView;
        // The overlay is inflated without attaching and then added, so it becomes the container's
        // last child and draws over the existing content until removed.
        if (showProgress && container != null) {
            progressView = LayoutInflater.from(this).inflate(R.layout.loading_modal, container, false);
            container.addView(progressView);
        } else {
            progressView = null;
            if (showProgress) {
                showLoading();
            }
        }

        // 通信は別スレッドで行い、結果はメインスレッドで返す
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String json = null;
                boolean failed = false;
                boolean maintenance = false;
                ServerInterface.ResponseHeader header = null;
                try {
                    // The debug offline switch makes every call take the failure path, exactly
                    // like a network error.
                    if (app.forceOfflineFlag) {
                        throw new IllegalStateException("force offline");
                    }
                    json = url == null ? client.executePost(app) : client.executeGet(url, app);
                    // A null body leaves header null. That is neither failure nor maintenance, so
                    // the caller gets complete with a null message and isError false.
                    if (json != null) {
                        header = JSON.decode(json, ServerInterface.ResponseHeader.class);
                    }
                } catch (ApiClient.CustomServerError e) {
                    maintenance = true;
                } catch (Throwable e) {
                    Log.e("tagetomo", "API error", e);
                    failed = true;
                }
                final ServerInterface.ResponseHeader response = header;
                final boolean isFailed = failed;
                // Maintenance is also signalled by a decoded header whose maintenance field equals
                // 1; a null or 0 field does not count.
                final boolean isMaintenance = maintenance || (header != null && header.maintenance != null && header.maintenance == 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes progress the same way it was shown: the overlay is removed from
                        // its container, or the loading dialog is hidden.
                        if (progressView != null) {
                            container.removeView(progressView);
                        } else if (showProgress) {
                            hideLoading();
                        }
                        if (showProgress) {
                            canOperation = true;
                        }
                        onApiResult(client, callback, response, isFailed, isMaintenance, showError);
                    }
                });
            }
        };
        // Sync calls queue on the single executor and run strictly one after another. Others start
        // their own thread and may finish in any order.
        if (isSync) {
            mExecutor.submit(task);
        } else {
            new Thread(task).start();
        }
    }

    /**
     * Checks run in a fixed order. Maintenance comes first, then failure, then the server time and
     * user are recorded, then force update, and only then the caller's complete. For example, a
     * header with maintenance 1 never reaches the force-update check, and a force update never
     * reaches complete.
     */
    private void onApiResult(final ApiClient client, final ApiSendCallback callback, ServerInterface.ResponseHeader header,
                             boolean failed, boolean maintenance, boolean showError) {
        // メンテナンス中
        if (maintenance) {
            // Server-supplied title and message win; each falls back to the resource text
            // separately.
            String title = header != null && header.title != null ? header.title : getString(R.string.api_maintenance_dialog_title);
            String message = header != null && header.message != null ? header.message : getString(R.string.api_maintenance_dialog_message);
            showOneButtonMessageDialog(title, message, getString(R.string.dialog_close), new MessageDialogCallback() {
                @Override
                public void positive() {
                    // Callers learn of maintenance only as offline, and only after the user closes
                    // the dialog.
                    callback.offline(client);
                }

                @Override
                public void negative() {
                }
            });
            return;
        }
        // 通信できない
        if (failed) {
            // This flag is what showPurchaseActivity and confirmDownload later read to refuse to
            // run.
            app.isOffline = true;
            if (showError) {
                showOneButtonMessageDialog(getString(R.string.api_offline_dialog_title), getString(R.string.api_offline_dialog_message),
                        getString(R.string.dialog_close), new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
            // Called straight away, not after the error dialog closes, so the caller runs while
            // the dialog is still showing.
            callback.offline(client);
            return;
        }
        app.isOffline = false;

        // サーバー時刻とユーザーを保持する（直接叩くAPIとJSON以外の取得は対象外）
        if (header != null && header.now_time != null && !client.isDirectAccess()) {
            app.newestResponseHeader = header;
            app.lastNowTimeLocalMillis = DateUtil.getLocalTime();
            if (header.user_id != null) {
                // Marks a user switch when a user id was already stored and the server returns a
                // different one.
                if (app.userId != 0 && !app.userId.equals(header.user_id)) {
                    app.isUserChange = true;
                }
                app.userId = header.user_id;
            }
            if (header.deleted_user != null && BooleanUtil.toBool(header.deleted_user)) {
                app.isDeleted = true;
            }
            // Persists the new server time, user id and deleted flag together.
            app.save();
        }

        // 強制アップデート
        if (header != null && header.force_update != null && BooleanUtil.toBool(header.force_update)) {
            final String downloadUrl = header.download_url;
            showOneButtonMessageDialog(header.title, header.message, getString(R.string.api_force_update_dialog_positive), new MessageDialogCallback() {
                @Override
                public void positive() {
                    if (downloadUrl != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                    finishAffinity();
                }

                @Override
                public void negative() {
                }
            });
            return;
        }

        // A missing header or result counts as success. For example, result 0 gives false and
        // result 2 gives true.
        boolean isError = header != null && header.result != null && header.result != 0;
        callback.complete(client, header == null ? null : header.message, isError);
    }

    /**
     * ログインAPIを送信し、ユーザー情報を更新する
     *
     * @param showProgress 通信中にローディングを表示するか
     */
    public void login(final LoginCallBack callBack, boolean showProgress) {
        ServerInterface.ApiLoginRequest request = new ServerInterface.ApiLoginRequest();
        setRequestHeader(request);
        request.user = new ServerInterface.User();
        request.user.uuid = app.uuid;
        // setRequestHeader filled the top-level uuid; it is cleared so the uuid travels only
        // inside request.user.
        request.uuid = null;
        request.user.os_version = Build.VERSION.RELEASE;
        // Local push is always reported as enabled.
        request.user.enabled_local_push_current = String.valueOf(BooleanUtil.toInt(true));
        request.user.enabled_tips_current = String.valueOf(BooleanUtil.toInt(app.isDispTips));
        // Spaces are stripped from the model name, so "Pixel 7" is sent as "Pixel7".
        request.user.term_info = Build.MODEL.replaceAll(" ", "");
        request.order_id = getPurchaseOrderId();

        // ログイン前のログイン回数（変化したかを呼び出し元で判定する）
        final int loginCount = app.currentUserStatus != null && app.currentUserStatus.login_count != null ? app.currentUserStatus.login_count : 0;

        ApiClient client = new ApiClient();
        client.setApiLoginRequest(request, app.uuid);
        doApiSend(client, new ApiSendCallback() {
            @Override
            public void complete(ApiClient client, String message, boolean isError) {
                // A server-side error is reported as offline; the server message is dropped.
                if (isError) {
                    callBack.offline();
                    return;
                }
                ServerInterface.ApiLoginResponse response = client.getApiLoginResponse();
                app.userprofile = response.user_profile;
                app.currentUserStatus = response.user_status;
                app.currentUserBestScores = response.user_best_scores;
                app.centerTestDate = response.center_test_date;
                app.centerTestDateMessage = response.center_test_date_message;
                app.takeOverId = response.take_over_id;
                app.manabiId = response.manabi_id;
                setDailyChallengeSettings(response.daily_challenge_settings);
                app.save();
                // まなびID連携済みなのにトークンが無い場合はnull
                callBack.logined(loginCount, app.manabiId != null ? app.authState.getAccessToken() : null);
            }

            @Override
            public void offline(ApiClient client) {
                callBack.offline();
            }
        }, null, showProgress, false, false);
    }

    /**
     * ログインで受けたデイリーチャレンジの時間帯と回数を書籍ごとに保持する（保存は呼び出し元）
     * 例: TG1900 の time1_from → app.time1From_1900、TG1900Old は接尾辞なし（app.time1From）
     */
    public void setDailyChallengeSettings(ServerInterface.DailyChallengeSettings settings) {
        if (settings == null) return;
        try {
            for (Book book : Book.values()) {
                Object time = settings.getClass().getField(book.getValue().toLowerCase()).get(settings);
                // The suffix drops the first two characters of the code, so "TG1900" gives
                // "_1900", while the old-edition book uses no suffix.
                String suffix = book == Book._1900old ? "" : "_" + book.getValue().substring(2).toLowerCase();
                // TimeData の time1_from は app.time1From（書籍の接尾辞つき）
                for (String name : new String[]{"time1_count", "time1_from", "time1_to", "time2_count", "time2_from", "time2_to"}) {
                    Object value = time == null ? null : time.getClass().getField(name).get(time);
                    String field = name.replace("_count", "Count").replace("_from", "From").replace("_to", "To");
                    if (value != null) app.getClass().getField(field + suffix).set(app, value);
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.e("tagetomo", "daily challenge settings", e);
        }
    }

    /**
     * アプリをスプラッシュから起動し直す
     *
     * @param clearTask 今のタスクを消すか
     * @param finish    この画面を終了するか
     */
    public void restart(boolean clearTask, boolean finish) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * 削除済みユーザーとして記録し、起動し直す（スプラッシュが退会完了画面を表示する）
     */
    public void deletedUser(Activity activity) {
        app.isDeleted = true;
        app.save();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * ユーザーID（最新のレスポンスヘッダー、無い場合は保存しているID）
     */
    public Integer getUserId_2() {
        if (app.newestResponseHeader != null && app.newestResponseHeader.user_id != null) {
            return app.newestResponseHeader.user_id;
        }
        return app.userId;
    }

    /**
     * パスナビ連携用のユーザーID（デバッグで変更している場合はその値）
     */
    public String getPassnaviUserId() {
        // A positive debug override replaces the real id; 0 or below falls back to getUserId_2.
        return String.valueOf(app.tagetomo_uid > 0 ? app.tagetomo_uid : getUserId_2());
    }

    public int getAppVersion() {
        return BuildConfig.VERSION_CODE;
    }

    public String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * メジャー.マイナーのバージョン（3.8.3 → 3.8）
     */
    public String getAppVersionShortName() {
        String name = getAppVersionName();
        return name.substring(0, name.lastIndexOf('.'));
    }

    /**
     * Built from the OS release only, e.g. "Android 14".
     */
    public String getTermInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 購入済み商品の注文ID（カンマ区切り、無い場合はnull）
     */
    public String getPurchaseOrderId() {
        List<String> orderIds = new ArrayList<>();
        if (app.purchaseList != null) {
            for (Purchase purchase : app.purchaseList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    orderIds.add(purchase.getOrderId());
                }
            }
        }
        return orderIds.isEmpty() ? null : String.join(",", orderIds);
    }

    public DatabaseHelper getDbHelper() {
        return dbHelper;
    }

    // ---------------------------------------------------------------- Firestore

    /**
     * ユーザーのFirestoreデータを全て読み込む（読み込めなかったものは空のまま）
     */
    public void readFireStoreData(final OnFinishReadFireStore onFinish) {
        final int userId = getUserId_2();
        app.userBookData = new HashMap<>();
        app.userWordStatus = new HashMap<>();
        app.userWordPassageStatus = new HashMap<>();
        app.userMistakeWords = new HashMap<>();
        app.userCalendarRecord = new HashMap<>();
        app.userTrainingSummary = new HashMap<>();
        app.userBookHistory = null;
        app.userCalendarMemo = null;

        // Three user-wide reads plus five per book. With four books that is 3 + 4 × 5 = 23
        // callbacks before onFinish runs.
        final int[] remaining = {3 + Book.values().length * 5};
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                // Returns early until the last expected callback; any extra callback after that
                // would drive the counter below zero and be ignored.
                if (--remaining[0] > 0) {
                    return;
                }
                // 未作成のユーザーは空のデータを用意する
                if (app.userBookHistory == null) {
                    app.userBookHistory = new UserBookHistory();
                    app.userBookHistory.id = UserBookHistory.createKey(userId);
                    app.userBookHistory.documentId = UUID.randomUUID().toString();
                }
                if (app.userCalendarMemo == null) {
                    app.userCalendarMemo = new UserCalendarMemo();
                    app.userCalendarMemo.id = UserCalendarMemo.createKey(userId);
                    app.userCalendarMemo.documentId = UUID.randomUUID().toString();
                    app.userCalendarMemo.userCalendarMemoMap = new HashMap<>();
                }
                onFinish.onFinish();
            }
        };

        app.firestoreHelper.findMyUserBookHistories(userId, new FirestoreHelper.CallbackReadUserBookHistories() {
            @Override
            public void onSuccess(UserBookHistory userBookHistory) {
                app.userBookHistory = userBookHistory;
                finish.run();
            }

            @Override
            public void notFound() {
                finish.run();
            }

            @Override
            public void onError(Exception e) {
                finish.run();
            }
        });
        app.firestoreHelper.findMyUserCalendarMemos(userId, new FirestoreHelper.CallbackReadUserCalendarMemos() {
            @Override
            public void onSuccess(UserCalendarMemo userCalendarMemo) {
                app.userCalendarMemo = userCalendarMemo;
                finish.run();
            }

            @Override
            public void notFound() {
                finish.run();
            }

            @Override
            public void onError(Exception e) {
                finish.run();
            }
        });
        app.firestoreHelper.findMyUserCalendarRecords(userId, new FirestoreHelper.CallbackReadUserCalendarRecords() {
            @Override
            public void onSuccess(List<UserCalendarRecord> userCalendarRecords) {
                // Records are keyed by id, so duplicate ids keep the last one returned.
                for (UserCalendarRecord record : userCalendarRecords) {
                    app.userCalendarRecord.put(record.id, record);
                }
                finish.run();
            }

            @Override
            public void notFound() {
                finish.run();
            }

            @Override
            public void onError(Exception e) {
                finish.run();
            }
        });
        // Five per-book reads are started for every book, all feeding the same maps keyed by
        // document id.
        for (Book book : Book.values()) {
            app.firestoreHelper.findMyUserBookData(userId, book, new FirestoreHelper.CallbackReadUserBookData() {
                @Override
                public void onSuccess(List<UserBookData> userBookDatas) {
                    for (UserBookData data : userBookDatas) {
                        app.userBookData.put(data.id, data);
                    }
                    finish.run();
                }

                @Override
                public void notFound() {
                    finish.run();
                }

                @Override
                public void onError(Exception e) {
                    finish.run();
                }
            });
            app.firestoreHelper.findMyUserWordStatuses(userId, book, new FirestoreHelper.CallbackReadUserWordStatuses() {
                @Override
                public void onSuccess(List<UserWordStatus> userWordStatuses) {
                    for (UserWordStatus data : userWordStatuses) {
                        app.userWordStatus.put(data.id, data);
                    }
                    finish.run();
                }

                @Override
                public void notFound() {
                    finish.run();
                }

                @Override
                public void onError(Exception e) {
                    finish.run();
                }
            });
            app.firestoreHelper.findMyUserWordPassageStatuses(userId, book, new FirestoreHelper.CallbackReadUserWordPassageStatuses() {
                @Override
                public void onSuccess(List<UserWordPassageStatus> userWordPassageStatuses) {
                    for (UserWordPassageStatus data : userWordPassageStatuses) {
                        app.userWordPassageStatus.put(data.id, data);
                    }
                    finish.run();
                }

                @Override
                public void notFound() {
                    finish.run();
                }

                @Override
                public void onError(Exception e) {
                    finish.run();
                }
            });
            app.firestoreHelper.findMyUserTrainingSummaries(userId, book, new FirestoreHelper.CallbackReadUserTrainingSummaries() {
                @Override
                public void onSuccess(List<UserTrainingSummary> userTrainingSummaries) {
                    for (UserTrainingSummary data : userTrainingSummaries) {
                        app.userTrainingSummary.put(data.id, data);
                    }
                    finish.run();
                }

                @Override
                public void notFound() {
                    finish.run();
                }

                @Override
                public void onError(Exception e) {
                    finish.run();
                }
            });
            app.firestoreHelper.findMyUserMistakeWords(userId, book, new FirestoreHelper.CallbackReadUserMistakeWords() {
                @Override
                public void onSuccess(List<UserMistakeWord> userMistakeWords) {
                    for (UserMistakeWord data : userMistakeWords) {
                        app.userMistakeWords.put(data.id, data);
                    }
                    finish.run();
                }

                @Override
                public void notFound() {
                    finish.run();
                }

                @Override
                public void onError(Exception e) {
                    finish.run();
                }
            });
        }
    }

    /**
     * 選択中の書籍のデータを用意し、Firestoreに保存する
     *
     * @param isBookChange 書籍を切り替えた場合はtrue（利用日時を記録する）
     */
    public void initializeBook(DatabaseHelper dbHelper, boolean isBookChange) {
        Book book = app.activeBook;
        UserBookData userBookData = getUserBookData(book, dbHelper);
        TrainingLogic.purchaseTraining(getUserId_2(), book, userBookData, app);
        app.firestoreHelper.saveUserBookData(userBookData);
        UserWordStatus userWordStatus = TrainingLogic.initializeWordStatus(dbHelper, book, app, getUserId_2());
        if (!userWordStatus.isReadData) {
            app.firestoreHelper.saveUserWordStatuses(userWordStatus);
        }
        UserMistakeWord userMistakeWord = getUserMistakeWord(book);
        if (!userMistakeWord.isReadData) {
            app.firestoreHelper.saveUserMistakeWords(userMistakeWord);
        }
        if (book.getMyRContents() != null) {
            UserWordPassageStatus passageStatus = TrainingLogic.initializePassageStatus(dbHelper, book, app, getUserId_2());
            if (!passageStatus.isReadData) {
                app.firestoreHelper.saveUserWordPassageStatuses(passageStatus);
            }
        }
        if (isBookChange) {
            // 初めて選んだ書籍（TOEIC以外）は共通テストの目標日を登録する
            if (app.lastUsedDate(book) == null && book.getCode() != Book._TOEIC.getCode()) {
                registCalendarForNotToeic(dbHelper);
            }
            app.setLastUsedDate(book, DateUtil.getNowTime(app));
            app.setSelectedBook(book, true);
            app.firestoreHelper.saveUserBookHistories(app.userBookHistory);
        }
        app.save();
    }

    /**
     * 共通テスト1日目をカレンダーの目標日に登録する（TOEIC以外の書籍の利用者）
     * 目標日のローカルプッシュはログイン後のホーム画面で登録し直される
     */
    public void registCalendarForNotToeic(DatabaseHelper dbHelper) {
        LocalPushLogic.firstBookChangeAddMessage(app);
        app.firestoreHelper.saveUserCalendarMemos(app.userCalendarMemo);
    }

    /**
     * 書籍の進捗データ（無い場合は初期データを作成する）
     */
    public UserBookData getUserBookData(Book book, DatabaseHelper dbHelper) {
        String key = UserBookData.createKey(getUserId_2(), book);
        UserBookData data = app.userBookData.get(key);
        if (data == null) {
            data = new UserBookData();
            data.id = key;
            data.documentId = UUID.randomUUID().toString();
            data.exercise = new UserBookData.Exercise();
            data.dailyChallenge = new UserBookData.DailyChallenge();
            data.dailyChallenge.laps = 1;
            data.dailyChallenge.questions = String.join(",", book.isRContents()
                    ? DailyChallengeLogic.createInitialDataByUnit(dbHelper, book, app)
                    : DailyChallengeLogic.createInitialData(dbHelper, book, app));
            data.weeklyQuiz = new UserBookData.WeeklyQuiz();
            data.weeklyQuiz.laps = 1;
            data.training = new UserBookData.Training();
            data.training.laps = 1;
            data.training.patterns = new ArrayList<>();
            MyListeningLogic.initializeListeningPattern(book, data, app);
            app.userBookData.put(key, data);
        }
        return data;
    }

    /**
     * Creates an empty mistake-word document on first access and caches it, so repeated calls
     * return the same instance and edits accumulate before saving.
     */
    public UserMistakeWord getUserMistakeWord(Book book) {
        String key = UserMistakeWord.createKey(getUserId_2(), book);
        UserMistakeWord data = app.userMistakeWords.get(key);
        if (data == null) {
            data = new UserMistakeWord();
            data.id = key;
            data.documentId = UUID.randomUUID().toString();
            data.data = new HashMap<>();
            app.userMistakeWords.put(key, data);
        }
        return data;
    }

    public UserTrainingSummary getUserTrainingSummary() {
        return getUserTrainingSummary(app.activeBook);
    }

    /**
     * Same lazy pattern keyed by user and book; nothing is written to Firestore here.
     */
    public UserTrainingSummary getUserTrainingSummary(Book book) {
        String key = UserTrainingSummary.createKey(getUserId_2(), book);
        UserTrainingSummary data = app.userTrainingSummary.get(key);
        if (data == null) {
            data = new UserTrainingSummary();
            data.id = key;
            data.documentId = UUID.randomUUID().toString();
            data.data = new HashMap<>();
            app.userTrainingSummary.put(key, data);
        }
        return data;
    }

    /**
     * Each call goes through TrainingLogic, which builds or returns the word status for that book.
     */
    public UserWordStatus getUserWordStatus(Book book) {
        return TrainingLogic.initializeWordStatus(dbHelper, book, app, getUserId_2());
    }

    public UserWordPassageStatus getUserWordPassageStatus(Book book) {
        return TrainingLogic.initializePassageStatus(dbHelper, book, app, getUserId_2());
    }

    /**
     * 選択中の書籍の指定日の記録
     *
     * @param isNullable trueの場合は記録が無くても作成せずnullを返す
     */
    public UserCalendarRecord.UserCalendarRecordData getTodayCalendarRecordData(Date date, boolean isNullable) {
        return getTodayCalendarRecordData(app.activeBook, date, isNullable);
    }

    /**
     * With isNullable true nothing is created: a missing month record or day entry gives null.
     * With false, both are created and inserted into the cached record so later edits are kept.
     */
    public UserCalendarRecord.UserCalendarRecordData getTodayCalendarRecordData(Book book, Date date, boolean isNullable) {
        UserCalendarRecord record = getUserCalendarRecord(book, date, isNullable);
        if (record == null) {
            return null;
        }
        String dataKey = UserCalendarRecord.createDataKey(date, app);
        UserCalendarRecord.UserCalendarRecordData data = record.userCalendarRecordMap.get(dataKey);
        if (data == null && !isNullable) {
            data = new UserCalendarRecord.UserCalendarRecordData();
            record.userCalendarRecordMap.put(dataKey, data);
        }
        return data;
    }

    /**
     * 選択中の書籍の指定日を含む月の記録
     */
    public UserCalendarRecord getUserCalendarRecord(Date date, boolean isNullable) {
        return getUserCalendarRecord(app.activeBook, date, isNullable);
    }

    /**
     * The key includes the date, so each month of each book has its own record.
     */
    private UserCalendarRecord getUserCalendarRecord(Book book, Date date, boolean isNullable) {
        String key = UserCalendarRecord.createKey(getUserId_2(), book, date, app);
        UserCalendarRecord record = app.userCalendarRecord.get(key);
        if (record == null && !isNullable) {
            record = new UserCalendarRecord();
            record.id = key;
            record.documentId = UUID.randomUUID().toString();
            record.userCalendarRecordMap = new HashMap<>();
            app.userCalendarRecord.put(key, record);
        }
        return record;
    }

    /**
     * 指定日の期間（上旬・中旬・下旬）のトレーニング出題数
     */
    public int getTodayTrainingSummaryCount(Date date) {
        Integer count = getUserTrainingSummary().data.get(UserTrainingSummary.createDataKey(date, app));
        return count == null ? 0 : count;
    }

    /**
     * 今週のウィークリー長文クイズ（今週挑戦したユニット、無ければ未合格の最初のユニット）
     */
    public WordPassageEntity getThisWeekPassageQuiz() {
        UserWordPassageStatus status = getUserWordPassageStatus(app.activeBook);
        UserWordPassageStatus.UserWordPassageStatusData last = status.getUserWordPassageStatusWeeklyLastData();
        Date monday = DateUtil.toThisWeekMonday(DateUtil.getNowTime(app), app);
        int unit;
        if (last != null && !monday.after(DateUtil.toDateNotTime(last.weeklyQuizDt.toDate(), app))) {
            unit = last.unitNum;
        } else {
            List<UserWordPassageStatus.UserWordPassageStatusData> all = status.getAllDataOrderByUnitNum();
            unit = last != null ? last.unitNum : all.get(0).unitNum;
            for (UserWordPassageStatus.UserWordPassageStatusData data : all) {
                if (data.weeklyResultCd != PassageQuizStatus.PASS.getCode()) {
                    unit = data.unitNum;
                    break;
                }
            }
        }
        // Looks up the passage by the active book's passage-contents code and the chosen unit
        // number.
        return dbHelper.findWordPassageByBookCdAndUnit(app.activeBook.getMyRContents().getValue(), unit);
    }

    /**
     * デイリーチャレンジの問題番号アイコン
     */
    public int getDailyChallengeQuestionIndexIconId(int position) {
        switch (position) {
            case 0:
                return R.drawable.icon_question1;
            case 1:
                return R.drawable.icon_question2;
            case 2:
                return R.drawable.icon_question3;
            case 3:
                return R.drawable.icon_question4;
            case 4:
                return R.drawable.icon_question5;
            default:
                return R.drawable.icon_question;
        }
    }

    // ---------------------------------------------------------------- 書籍

    /**
     * 書籍の一覧（最近使った順）
     */
    public List<BookSelectVo> getRecentBooks() {
        List<BookSelectVo> list = new ArrayList<>();
        for (Book book : Book.values()) {
            BookSelectVo vo = new BookSelectVo();
            vo.book = book;
            vo.loginedAt = app.lastUsedDate(book);
            vo.isSelected = app.isSelectedBook(book);
            vo.imageId = book.getImageId();
            list.add(vo);
        }
        // 利用日時の新しい順（未使用は最後）
        list.sort((a, b) -> a.loginedAt == null ? (b.loginedAt == null ? 0 : 1) : (b.loginedAt == null ? -1 : b.loginedAt.compareTo(a.loginedAt)));
        return list;
    }

    /**
     * 選択中の書籍（app.activeBook）に切り替えて起動し直す
     *
     * @param oldBook 切り替え前の書籍
     */
    public void doBookChange(Book oldBook) {
        initializeBook(dbHelper, true);

        ServerInterface.ApiChangeBookRequest request = new ServerInterface.ApiChangeBookRequest();
        setRequestHeader(request);
        request.from_book_cd = oldBook.getValue();
        request.to_book_cd = app.activeBook.getValue();
        ApiClient client = new ApiClient();
        client.setApiChangeBookRequest(request, app.uuid);
        doApiSend(client, new ApiSendCallback() {
            @Override
            public void complete(ApiClient client, String message, boolean isError) {
                restart(true, true);
            }

            @Override
            public void offline(ApiClient client) {
                restart(true, true);
            }
        }, null, true, false, false);
    }

    // ---------------------------------------------------------------- リーグ・問題

    /**
     * 選択中の書籍の全リーグのベストスコアの合計
     */
    public int getUserTotalScore(Map<String, String> bestScores) {
        if (bestScores == null) {
            return 0;
        }
        Set<LeagueDetails> detailsSet = new LinkedHashSet<>();
        for (League league : League.values()) {
            detailsSet.add(LeagueDetails.findByBookAndLeague(app.activeBook, league, false));
            detailsSet.add(LeagueDetails.findByBookAndLeague(app.activeBook, league, true));
        }
        int total = 0;
        for (LeagueDetails details : detailsSet) {
            for (LeagueParameter parameter : LeagueParameter.getLeagueList(app.activeBook, details)) {
                String score = bestScores.get(parameter.joinLeagueParamString());
                if (score != null) {
                    total += Integer.parseInt(score);
                }
            }
        }
        return total;
    }

    /**
     * リーグの全パラメータがハイスコア基準以上か
     */
    public boolean hasHighscoreBadge(LeagueDetails leagueDetails, Map<String, String> bestScores) {
        // Uses the given scores map rather than app.currentUserBestScores, so it can check another
        // user's scores.
        return isAllOver(LeagueParameter.getLeagueList(app.activeBook, leagueDetails), Rank.getHighScoreThreshold(app.activeBook, leagueDetails), bestScores);
    }

    /**
     * リーグ2のパートの解放条件（パートの範囲のリーグ3のセクションを全てクリアしている）
     */
    public boolean isUnlockLeague2(LeagueParameter league2Param) {
        List<LeagueParameter> sections = new ArrayList<>();
        for (LeagueParameter section : LeagueParameter.getLeagueList(app.activeBook,
                LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, false))) {
            if (league2Param.getWordNoFrom() <= section.getWordNoFrom() && section.getWordNoTo() <= league2Param.getWordNoTo()) {
                sections.add(section);
            }
        }
        return !sections.isEmpty() && isAllClear(sections);
    }

    /**
     * 全パラメータのベストスコアがクリア基準（Bランク）以上か
     */
    public boolean isAllClear(List<LeagueParameter> leagueList) {
        return isAllClear(leagueList, Rank.getClearThreshold(app.activeBook, leagueList.get(0).getLeagueDetails()));
    }

    /**
     * 全パラメータのベストスコアが指定ランク以上か
     */
    public boolean isAllClear(List<LeagueParameter> leagueList, Rank threshold) {
        return isAllOver(leagueList, threshold, app.currentUserBestScores);
    }

    /**
     * Null scores give false, and any missing or lower score fails the whole list. An empty list
     * gives true. Scores are parsed as integers, so a non-numeric value throws.
     */
    private boolean isAllOver(List<LeagueParameter> leagueList, Rank threshold, Map<String, String> bestScores) {
        if (bestScores == null) {
            return false;
        }
        for (LeagueParameter parameter : leagueList) {
            String score = bestScores.get(parameter.joinLeagueParamString());
            if (score == null || Integer.parseInt(score) < threshold.getScore()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 熟語（英語が複数の語）か
     */
    public boolean isIdiom(WordEntity word) {
        return word.english != null && word.english.trim().contains(" ");
    }

    /**
     * 解答後に次の問題を表示するまでの時間（ミリ秒）
     * 正解はすぐ次へ（リーグは制限時間があるので短め）、不正解・スキップは正解を確認できるよう長めにし、
     * 文中問題は例文の長さに応じて延ばす
     */
    public long judgeQuestionNextViewTime(boolean correct, boolean skip, WordEntity word, QuestionType questionType, boolean isLeague) {
        if (correct) {
            return isLeague ? 800 : 1200;
        }
        long time = skip ? 1500 : 2000;
        if (questionType.isSentenceQuestion() && word.sentence != null) {
            time += word.sentence.length() * 30L;
        }
        return time;
    }

    /**
     * 日本語の選択肢を表示する（問題用フォントには日本語が無いので標準フォントにする）
     */
    public void setupJapaneseText(TextView textView, String text) {
        textView.setTypeface(Typeface.DEFAULT);
        textView.setText(text);
    }

    // ---------------------------------------------------------------- 購入

    /**
     * 購入画面を表示する（オフラインの場合は表示しない）
     *
     * @return 表示した場合はtrue
     */
    public boolean showPurchaseActivity(Intent intent, int requestCode) {
        if (app.isOffline) {
            showOneButtonMessageDialog(getString(R.string.purchase_before_offline_dialog_title), getString(R.string.purchase_before_offline_dialog_message),
                    getString(R.string.dialog_close), new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
            return false;
        }
        startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * 購入済みの商品のうち、アプリに反映されていない商品ID
     */
    public List<String> judgeRestoreTargetItems() {
        List<String> items = new ArrayList<>();
        for (String productId : SubscriptionLogic.getSkuIdList()) {
            if (SubscriptionLogic.isPurchased(app.purchaseList, productId) && !isPurchasedInApp(productId)) {
                items.add(productId);
            }
        }
        return items;
    }

    /**
     * 購入済みの商品を課金サービスに確認し直してアプリに反映する
     * 反映できた場合はpositive、確認できなかった場合はnegative
     */
    public void restore(final List<String> items, final MessageDialogCallback callback) {
        new SubscriptionLogic(this, new SubscriptionLogic.Callback() {
            @Override
            public void foundSku(List<ProductDetails> skuDetailsList) {
            }

            @Override
            public void foundPurchaseList(final List<Purchase> purchaseList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app.purchaseList = purchaseList;
                        for (String productId : items) {
                            if (SubscriptionLogic.isPurchased(purchaseList, productId)) {
                                setPurchasedInApp(productId);
                            }
                        }
                        app.save();
                        callback.positive();
                    }
                });
            }

            @Override
            public void onSkuError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.negative();
                    }
                });
            }

            @Override
            public void onPurchaseComplete(Purchase purchase) {
            }

            @Override
            public void onPurchasePending(Purchase purchase) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        }, true);
    }

    /**
     * Checks the listening, training and set products first, then each book's upgrade product; an
     * unrecognised id counts as not applied.
     */
    private boolean isPurchasedInApp(String productId) {
        if (productId.equals(SubscriptionLogic.PURCHASE_LISTENING_ID)) {
            return app.isPurchasedListening;
        }
        if (productId.equals(SubscriptionLogic.PURCHASE_TRAINING_ID)) {
            return app.isPurchasedTraining;
        }
        if (productId.equals(SubscriptionLogic.PURCHASE_SET_ID)) {
            return app.isPurchasedSet;
        }
        for (Book book : Book.values()) {
            if (productId.equals(SubscriptionLogic.findPurchaseIdByBook(book))) {
                return app.hasPurchaseUpgrade(book);
            }
        }
        return false;
    }

    /**
     * The set product also grants listening and training. A book product id sets the upgrade for
     * every book whose purchase id matches.
     */
    private void setPurchasedInApp(String productId) {
        if (productId.equals(SubscriptionLogic.PURCHASE_LISTENING_ID)) {
            app.isPurchasedListening = true;
        } else if (productId.equals(SubscriptionLogic.PURCHASE_TRAINING_ID)) {
            app.isPurchasedTraining = true;
        } else if (productId.equals(SubscriptionLogic.PURCHASE_SET_ID)) {
            app.isPurchasedSet = true;
            app.isPurchasedListening = true;
            app.isPurchasedTraining = true;
        } else {
            for (Book book : Book.values()) {
                if (productId.equals(SubscriptionLogic.findPurchaseIdByBook(book))) {
                    app.setPurchaseUpgrade(book, true);
                }
            }
        }
    }

    // ---------------------------------------------------------------- 音声

    /**
     * 追加音源（リスニングは日本語音声と長文音声、トレーニングは例文音声）が無ければダウンロードする
     *
     * @param isListening リスニング用か
     */
    public void downloadExtraSounds(boolean isListening) {
        final boolean isEn = !isListening && !ExtSoundDownloadLogic.hasExtSoundsForTraining(app);
        final boolean isJa = isListening && !ExtSoundDownloadLogic.hasExtSoundsForExtra(app);
        final boolean isR = isListening && app.activeBook.isListContents()
                && !ExtSoundDownloadLogic.hasUnSoundsForBookSelect(app.activeBook.getMyRContents(), app);
        if (!isEn && !isJa && !isR) {
            return;
        }
        // Sizes are summed and shown to one decimal place, e.g. 12.34 + 5.0 is shown as "17.3".
        float size = (isEn || isJa ? app.activeBook.getDownloadSizeForExtra() : 0) + (isR ? app.activeBook.getDownloadSizeForPassage() : 0);
        confirmDownload(getString(R.string.ext_sound_download_extra_dialog_message, String.format("%1$.1f", size)), isEn, isJa, isR,
                new ExtSoundDownloadLogic.FinishCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * v3.5で1900（旧版）の音声をダウンロード式にした利用者か
     */
    public boolean isTarget1900OldSoundsV3_5() {
        return app.isUpdated_3_5_1900Old && app.activeBook.getCode() == Book._1900old.getCode();
    }

    /**
     * 対象の利用者に1900（旧版）の音声をダウンロードしてもらう
     */
    public void download1900OldSoundsV3_5() {
        if (!isTarget1900OldSoundsV3_5()) {
            return;
        }
        if (ExtSoundDownloadLogic.hasExtSoundsForBookSelect(app)) {
            app.isUpdated_3_5_1900Old = false;
            app.save();
            return;
        }
        // The flag is cleared only after a successful download; cancelling or an error keeps it,
        // so the prompt comes back next time.
        confirmDownload(getString(R.string.ext_sound_download_1900old_dialog_message, String.format("%1$.1f", app.activeBook.getDownloadSizeForBookSelect())),
                true, false, false, new ExtSoundDownloadLogic.FinishCallback() {
                    @Override
                    public void onFinish() {
                        app.isUpdated_3_5_1900Old = false;
                        app.save();
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * ダウンロードを確認し、空き容量があればダウンロードする
     */
    private void confirmDownload(String message, final boolean isEn, final boolean isJa, final boolean isR, final ExtSoundDownloadLogic.FinishCallback callback) {
        final MessageDialogCallback none = new MessageDialogCallback() {
            @Override
            public void positive() {
            }

            @Override
            public void negative() {
            }
        };
        if (app.isOffline) {
            showOneButtonMessageDialog(getString(R.string.ext_sound_download_extra_dialog_title), getString(R.string.api_offline_dialog_message),
                    getString(R.string.dialog_close), none);
            return;
        }
        showMessageDialog(getString(R.string.ext_sound_download_extra_dialog_title), message, new MessageDialogCallback() {
            @Override
            public void positive() {
                // Compared in whatever unit FileUtil.getFreeSpace returns; below 200 the download
                // is refused with a message.
                if (FileUtil.getFreeSpace(getApplicationContext()) < 200) {
                    showOneButtonMessageDialog(getString(R.string.ext_sound_download_extra_dialog_title), getString(R.string.ext_sound_download_capacity_ng),
                            getString(R.string.dialog_close), none);
                    return;
                }
                ExtSoundDownloadLogic.download(AbstractCustomActivity.this, callback, isEn, isJa, isR);
            }

            @Override
            public void negative() {
            }
        });
    }

    // ---------------------------------------------------------------- Studyplus・Twitter

    public Studyplus getStudyplusInstance() {
        return app.studyplus;
    }

    /**
     * Studyplusが認証済みならcallbackを呼び、未認証なら認証画面を表示する（結果はonActivityResultのrequestCode）
     *
     * @param isThrow Studyplusアプリが無い場合にActivityNotFoundExceptionを呼び出し元に投げるか（falseの場合はダイアログを表示）
     */
    public void doStudyPlusPostProcess(StudyPlusPostProcessCallback callback, int requestCode, boolean isThrow) {
        if (getStudyplusInstance().isAuthenticated()) {
            callback.hasAuthenticated();
            return;
        }
        try {
            getStudyplusInstance().startAuth(this, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            if (isThrow) {
                throw e;
            }
            showOneButtonMessageDialog(getString(R.string.studyplus_not_installed_dialog_title), getString(R.string.studyplus_not_installed_dialog_message),
                    getString(R.string.dialog_close), new MessageDialogCallback() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
        }
    }

    /**
     * Studyplusに学習記録を投稿する
     *
     * @param sec     学習時間（秒）
     * @param count   問題数（0の場合は送らない）
     * @param comment コメント
     */
    public void doPostStudyPlus(int sec, int count, String comment, final StudyPlusPostFinishCallback callback) {
        // A count of 0 sends no amount at all rather than an amount of zero.
        StudyRecord record = new StudyRecord(sec, count == 0 ? null : new StudyRecordAmountTotal(count), comment);
        // Both outcomes are posted to the UI thread, so the callback can touch views directly.
        getStudyplusInstance().postRecord(record, new PostCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onFailure(StudyplusError e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
        });
    }

    /**
     * ツイート画面（共有）を表示する
     */
    public void tweetCompose(String message) {
        // Plain-text share through the system chooser with no title, so any app that accepts text
        // can receive it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, null));
    }

    // ---------------------------------------------------------------- まなびID

    private AuthorizationServiceConfiguration getManabiIdConfiguration() {
        // Endpoints come from app, so switching environment there changes where both authorization
        // and token requests go.
        return new AuthorizationServiceConfiguration(Uri.parse(app.MANABI_ID_AUTH_ENDPOINT), Uri.parse(app.MANABI_ID_TOKEN_ENDPOINT));
    }

    /**
     * まなびIDで認可を受け、アプリのユーザーと連携する（認可画面の結果はonActivityResultで受ける）
     *
     * @param isLogin ログイン画面を必ず表示するか（既存のまなびIDで引き継ぐ場合）
     */
    public void relationManabiId(RelationManabiIdCallback callback, boolean isLogin) {
        relationManabiIdCallback = callback;
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(getManabiIdConfiguration(), app.MANABI_ID_CLIENT_ID,
                ResponseTypeValues.CODE, Uri.parse(MANABI_ID_REDIRECT_URI)).setScope("openid profile email");
        if (isLogin) {
            builder.setPrompt("login");
        }
        startActivityForResult(new AuthorizationService(this).getAuthorizationRequestIntent(builder.build()), REQUEST_CODE_MANABI_ID);
    }

    /**
     * Takes the pending callback and clears it first, so it fires once. Without a response it
     * reports an error, showing the dialog only for non-cancel exceptions. Otherwise it exchanges
     * the code for tokens, reads the sub claim from the ID token and sends it to the link API. Any
     * failure on the way shows the error dialog and calls onError.
     */
    private void onManabiIdAuthorized(Intent data) {
        final RelationManabiIdCallback callback = relationManabiIdCallback;
        relationManabiIdCallback = null;
        AuthorizationResponse response = data == null ? null : AuthorizationResponse.fromIntent(data);
        AuthorizationException exception = data == null ? null : AuthorizationException.fromIntent(data);
        if (response == null) {
            // キャンセルまたはエラー（キャンセルでもAppAuthは例外を返すので、エラーの時だけ知らせる）
            if (exception != null && !exception.equals(AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW)) {
                oidcError();
            }
            callback.onError();
            return;
        }
        // The auth state is created before the token exchange and updated in its callback, so
        // app.authState exists even if the exchange fails.
        app.authState = new AuthState(response, exception);
        // This loading is hidden by hideLoading on link success or offline, and by oidcError on
        // every error path.
        showLoading();
        final AuthorizationService service = new AuthorizationService(this);
        service.performTokenRequest(response.createTokenExchangeRequest(), new ClientSecretBasic(app.MANABI_ID_CLIENT_SECRET),
                new AuthorizationService.TokenResponseCallback() {
                    @Override
                    public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                        // The service is disposed as soon as the exchange returns, before any
                        // further work.
                        service.dispose();
                        app.authState.update(tokenResponse, ex);
                        // The sub claim is needed to link, so a response without an ID token is
                        // treated as an error.
                        if (tokenResponse == null || tokenResponse.idToken == null) {
                            oidcError();
                            callback.onError();
                            return;
                        }
                        // IDトークンのsubがまなびID
                        final String manabiId;
                        try {
                            // Splits the token on dots and URL-safe-decodes the second segment as
                            // the JSON payload. A token with fewer than two segments or a payload
                            // without sub throws into the catch below.
                            String payload = new String(Base64.decode(tokenResponse.idToken.split("\\.")[1], Base64.URL_SAFE), "UTF-8");
                            manabiId = new JSONObject(payload).getString("sub");
                        } catch (Exception e) {
                            Log.e("tagetomo", "oidc id token error", e);
                            oidcError();
                            callback.onError();
                            return;
                        }
                        ServerInterface.ApiLinkManabiIdRequest request = new ServerInterface.ApiLinkManabiIdRequest();
                        setRequestHeader(request);
                        request.manabi_id = manabiId;
                        ApiClient client = new ApiClient();
                        client.setApiLinkManabiIdRequest(request, app.uuid);
                        // No extra progress because loading is already showing. The offline dialog
                        // is enabled, and offline here calls only onError without oidcError.
                        doApiSend(client, new ApiSendCallback() {
                            @Override
                            public void complete(ApiClient client, String message, boolean isError) {
                                hideLoading();
                                if (isError) {
                                    oidcError();
                                    callback.onError();
                                    return;
                                }
                                // 以前のインストールが連携したまなびIDなら、そのユーザーとして続ける（次の起動でFirestoreから読み直す）
                                String sharedUserId = client.getApiLinkManabiIdResponse().shared_user_id;
                                if (sharedUserId != null) {
                                    // The server's shared id is parsed as an integer and marks a
                                    // user switch, so later startup reloads data for that user.
                                    app.userId = Integer.valueOf(sharedUserId);
                                    app.isUserChange = true;
                                }
                                app.manabiId = manabiId;
                                app.save();
                                callback.onSuccess();
                            }

                            @Override
                            public void offline(ApiClient client) {
                                hideLoading();
                                callback.onError();
                            }
                        }, null, false, false, true);
                    }
                });
    }

    /**
     * 有効なアクセストークンでまなびIDのリソースにアクセスする
     *
     * @param isForceRefresh トークンを必ず更新するか（失効していればonErrorになる）
     */
    public void requestManabiIdResourceAccess(boolean isForceRefresh, final ManabiIdResourceAccessCallback callback) {
        // Forcing the refresh makes AppAuth contact the token endpoint even if the access token
        // looks valid, so an expired refresh token surfaces here as onError.
        if (isForceRefresh) {
            app.authState.setNeedsTokenRefresh(true);
        }
        final AuthorizationService service = new AuthorizationService(this);
        // AppAuth refreshes only when needed and then calls execute; any exception or missing
        // access token becomes onError.
        app.authState.performActionWithFreshTokens(service, new ClientSecretBasic(app.MANABI_ID_CLIENT_SECRET), new AuthState.AuthStateAction() {
            @Override
            public void execute(String accessToken, String idToken, AuthorizationException ex) {
                service.dispose();
                if (ex != null || accessToken == null) {
                    Log.e("tagetomo", "oidc token error", ex);
                    callback.onError();
                    return;
                }
                // 更新したトークンを保存
                app.save();
                callback.onFinish(accessToken, idToken);
            }
        });
    }

    /**
     * まなびIDの登録情報を登録（SSC-IDを発行）する。新規登録の場合は発行したSSC-IDを連携する
     * 呼び出し元が表示したローディングは終了時に消す
     */
    public void requestManabiIdRegist(final ManabiIdUserInfo userInfo, final boolean isNew, final ManabiIdRegistCallback callback) {
        requestManabiIdResourceAccess(false, new ManabiIdResourceAccessCallback() {
            @Override
            public void onFinish(final String accessToken, String idToken) {
                mExecutor.submit(() -> {
                    try {
                        StringBuilder form = new StringBuilder();
                        // Every non-null public field becomes key=value with the field name as
                        // key. The primitive boolean is always non-null, so dm_opt_in is always
                        // sent, e.g. "username=a&dm_opt_in=false". getFields guarantees no
                        // particular order.
                        for (java.lang.reflect.Field field : ManabiIdUserInfo.class.getFields()) {
                            if (field.get(userInfo) != null) {
                                form.append(form.length() == 0 ? "" : "&").append(field.getName()).append("=")
                                        .append(URLEncoder.encode(String.valueOf(field.get(userInfo)), "UTF-8"));
                            }
                        }
                        String sscId = new JSONObject(httpRequest(app.MANABI_ID_ISSUE_SSCID_URL, accessToken, form.toString())).getString("ssc_id");
                        // The link request runs only for new registrations and only after the
                        // issue request returned an id.
                        if (isNew) {
                            httpRequest(app.MANABI_ID_LINK_SSCID_API, accessToken, "ssc_id=" + URLEncoder.encode(sscId, "UTF-8"));
                        }
                        app.sscId = sscId;
                        app.save();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                callback.onSuccess();
                            }
                        });
                    } catch (Exception e) {
                        // oidcError hides the caller's loading and shows the error dialog before
                        // onError runs.
                        Log.e("tagetomo", "oidc regist error", e);
                        oidcError();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError() {
                oidcError();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }
        });
    }

    /**
     * まなびIDのユーザー情報（通信するので別スレッドで呼ぶ）
     */
    public ManabiIdUserInfo getUserInfo(String accessToken) throws Exception {
        // A GET with the bearer token; the JSON reply is mapped onto ManabiIdUserInfo by field
        // name.
        return JSON.decode(httpRequest(app.MANABI_ID_USERINFO_API, accessToken, null), ManabiIdUserInfo.class);
    }

    /**
     * まなびIDの職業マスタ（通信するので別スレッドで呼ぶ）
     */
    public List<SscMasterOccupation> getSscMasterOccupation() throws Exception {
        // Master lists are fetched without a token and read from the reply's payload array; a
        // missing key throws to the caller.
        JSONArray payload = new JSONObject(httpRequest(app.MANABI_ID_MASTER_OCCUPATION, null, null)).getJSONArray("payload");
        List<SscMasterOccupation> list = new ArrayList<>();
        for (int i = 0; i < payload.length(); i++) {
            SscMasterOccupation occupation = new SscMasterOccupation();
            occupation.occupationCode = payload.getJSONObject(i).getString("occupationCode");
            occupation.occupationName = payload.getJSONObject(i).getString("occupationName");
            list.add(occupation);
        }
        return list;
    }

    /**
     * まなびIDの都道府県マスタ（通信するので別スレッドで呼ぶ）
     */
    public List<SscMasterPrefecture> getSscMasterPrefecture() throws Exception {
        // Same shape as the occupation master, reading prefectureCode and prefectureName from each
        // payload element.
        JSONArray payload = new JSONObject(httpRequest(app.MANABI_ID_MASTER_PREFECTURE, null, null)).getJSONArray("payload");
        List<SscMasterPrefecture> list = new ArrayList<>();
        for (int i = 0; i < payload.length(); i++) {
            SscMasterPrefecture prefecture = new SscMasterPrefecture();
            prefecture.prefectureCode = payload.getJSONObject(i).getString("prefectureCode");
            prefecture.prefectureName = payload.getJSONObject(i).getString("prefectureName");
            list.add(prefecture);
        }
        return list;
    }

    /**
     * まなびIDのAPIを呼ぶ（formがnullの場合はGET、それ以外はフォームをPOST）
     */
    private String httpRequest(String url, String accessToken, String form) throws Exception {
        HttpURLConnection connection = DefaultConnectionBuilder.INSTANCE.openConnection(Uri.parse(url));
        connection.setInstanceFollowRedirects(false);
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        if (connection.getResponseCode() >= 400) {
            throw new IllegalStateException("manabi id " + url + ": " + connection.getResponseCode());
        }
        return okio.Okio.buffer(okio.Okio.source(connection.getInputStream())).readUtf8();
    }

    /**
     * まなびIDとの通信エラーを表示する
     */
    public void oidcError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showOneButtonMessageDialog(getString(R.string.manabi_id_oidc_error_title), getString(R.string.manabi_id_oidc_error_message),
                        getString(R.string.dialog_close), new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
        });
    }

    // ---------------------------------------------------------------- コールバック

    public interface MessageDialogCallback {
        void positive();

        void negative();
    }

    public interface MessageWithNeutralDialogCallback {
        void positive();

        void negative();

        void neutral();
    }

    /**
     * Both methods run on the UI thread, and a call normally gets exactly one of them. A
     * force-update response calls neither, and maintenance calls offline only after its dialog
     * closes.
     */
    public interface ApiSendCallback {
        /**
         * サーバーが応答した
         *
         * @param message サーバーのメッセージ
         * @param isError サーバーがエラー（result が0以外）を返した
         */
        void complete(ApiClient client, String message, boolean isError);

        /**
         * 通信できなかった
         */
        void offline(ApiClient client);
    }

    /**
     * offline is also used when the server returns an error result, not only on connectivity
     * failure.
     */
    public interface LoginCallBack {
        /**
         * @param loginCount  ログイン前のログイン回数
         * @param manabiToken まなびIDのアクセストークン（連携していない、またはトークンが無い場合はnull）
         */
        void logined(int loginCount, String manabiToken);

        void offline();
    }

    /**
     * Called once after every read has finished, with empty history and memo documents already
     * filled in.
     */
    public interface OnFinishReadFireStore {
        void onFinish();
    }

    /**
     * onError covers user cancel as well as failures; onSuccess means the link API accepted the ID
     * and app was saved.
     */
    public interface RelationManabiIdCallback {
        void onSuccess();

        void onError();
    }

    /**
     * onSuccess comes after the ID was stored on app and saved; onError follows the error dialog.
     */
    public interface ManabiIdRegistCallback {
        void onSuccess();

        void onError();
    }

    /**
     * onFinish receives tokens that were refreshed if needed and already saved on app.
     */
    public interface ManabiIdResourceAccessCallback {
        void onFinish(String accessToken, String idToken);

        void onError();
    }

    public interface StudyPlusPostProcessCallback {
        void hasAuthenticated();
    }

    public interface StudyPlusPostFinishCallback {
        void onFinish();

        void onError();
    }

    /**
     * 教材選択用の表示データ
     */
    public static class BookSelectVo {
        public Book book;
        public Date loginedAt;
        public boolean isSelected;
        public int imageId;
    }

    /**
     * まなびIDマスタ：都道府県
     */
    public static class SscMasterPrefecture {
        public String prefectureCode;
        public String prefectureName;
    }

    /**
     * まなびIDマスタ：職業
     */
    public static class SscMasterOccupation {
        public String occupationCode;
        public String occupationName;
    }

    /**
     * まなびIDマスタ：高校
     */
    public static class SscMasterHighschool {
        public String id;
        public String code;
        public String name;
        public String nameRuby;
        public String createdAt;
        public String updatedAt;
        public String deletedBy;
    }

    /**
     * まなびIDのユーザー情報
     */
    public static class ManabiIdUserInfo {
        public String username;
        public String email;
        public String birthdate;
        public String gender;
        public String gender_name;
        public String occupation_code;
        public String occupation_name;
        public String prefecture_code;
        public String prefecture_name;
        public String high_school_code;
        public String high_school_name;
        public boolean dm_opt_in;
        public String dm_opt_in_name;
    }
}
