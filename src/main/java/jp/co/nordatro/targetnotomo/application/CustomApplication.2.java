package jp.co.nordatro.targetnotomo.application;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.eventbus.EventBus;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.firestore.FirestoreHelper;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookHistory;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarMemo;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserMistakeWord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordPassageStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.studyplus.android.sdk.Studyplus;

/**
 * Process-wide state for the app. Screens read and write these public fields directly, and
 * onCreate registers this object as the process lifecycle observer.
 */
public class CustomApplication extends Application implements LifecycleObserver
{
    public FirebaseRemoteConfig mConfig;

    /**
     * These three are assigned only in the Remote Config update listener, from keys with the same
     * names. Until an update arrives they keep their Java defaults: false and null.
     */
    public boolean is_under_maintenance;
    public String maintenance_title;
    public String maintenance_message;

    private boolean finishInitialize = false;

    public FirestoreHelper firestoreHelper;

    @NonNull
    public String uuid;
    @NonNull
    public Integer userId;

    @NonNull
    public String takeoverCode;

    @NonNull
    public String takeoverResponseCode;

    @NonNull
    public String takeOverId;

    @NonNull
    public Map<String, UserBookData> userBookData;

    @NonNull
    public Map<String, UserWordStatus> userWordStatus;

    @NonNull
    public Map<String, UserWordPassageStatus> userWordPassageStatus;

    @NonNull
    public Map<String, UserMistakeWord> userMistakeWords;

    @NonNull
    public Map<String, UserCalendarRecord> userCalendarRecord;

    @NonNull
    public UserCalendarMemo userCalendarMemo;

    @NonNull
    public UserBookHistory userBookHistory;

    @NonNull
    public Map<String, UserTrainingSummary> userTrainingSummary;

    /** トレーニングセット情報 */
    @NonNull
    public Map<Integer, List<String>> wrongWords;
    @NonNull
    public String trainingStartDate;
    @NonNull
    public Integer trainingSettingIndex;
    @NonNull
    public Integer time1From;
    @NonNull
    public Integer time1To;
    @NonNull
    public Integer time1Count;
    @NonNull
    public Integer time2From;
    @NonNull
    public Integer time2To;
    @NonNull
    public Integer time2Count;
    @NonNull
    public boolean unlockedLeague1;
    @NonNull
    public boolean unlockedLeague2_1;
    @NonNull
    public boolean unlockedLeague2_2;
    @NonNull
    public boolean unlockedLeague2_3;

    // 1000語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1000;
    @NonNull
    public String trainingStartDate_1000;
    @NonNull
    public Integer trainingSettingIndex_1000;
    @NonNull
    public Integer time1From_1000;
    @NonNull
    public Integer time1To_1000;
    @NonNull
    public Integer time1Count_1000;
    @NonNull
    public Integer time2From_1000;
    @NonNull
    public Integer time2To_1000;
    @NonNull
    public Integer time2Count_1000;
    @NonNull
    public boolean unlockedLeague1_1000;
    @NonNull
    public boolean unlockedLeague2_1_1000;
    @NonNull
    public boolean unlockedLeague2_2_1000;
    @NonNull
    public boolean unlockedLeague2_3_1000;
    @NonNull
    public boolean unlockedLeague2_4_1000;
    @NonNull
    public boolean unlockedLeague2_5_1000;

    // 1000語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1000r;
    @NonNull
    public String trainingStartDate_1000r;
    @NonNull
    public Integer trainingSettingIndex_1000r;
    @NonNull
    public Integer time1From_1000r;
    @NonNull
    public Integer time1To_1000r;
    @NonNull
    public Integer time1Count_1000r;
    @NonNull
    public Integer time2From_1000r;
    @NonNull
    public Integer time2To_1000r;
    @NonNull
    public Integer time2Count_1000r;
    @NonNull
    public boolean unlockedLeague1_1000r;
    @NonNull
    public boolean unlockedLeague2_1_1000r;
    @NonNull
    public boolean unlockedLeague2_2_1000r;
    @NonNull
    public boolean unlockedLeague2_3_1000r;
    @NonNull
    public boolean unlockedLeague2_4_1000r;

    // 1200語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1200;
    @NonNull
    public String trainingStartDate_1200;
    @NonNull
    public Integer trainingSettingIndex_1200;
    /**
     * From this level on, each block also has roundOfTraining. The base, 1000 and 1000r blocks do
     * not, and the number of unlockedLeague2_n flags differs per level.
     */
    @NonNull
    public Integer roundOfTraining_1200;
    @NonNull
    public Integer time1From_1200;
    @NonNull
    public Integer time1To_1200;
    @NonNull
    public Integer time1Count_1200;
    @NonNull
    public Integer time2From_1200;
    @NonNull
    public Integer time2To_1200;
    @NonNull
    public Integer time2Count_1200;
    @NonNull
    public boolean unlockedLeague1_1200;
    @NonNull
    public boolean unlockedLeague2_1_1200;
    @NonNull
    public boolean unlockedLeague2_2_1200;
    @NonNull
    public boolean unlockedLeague2_3_1200;
    @NonNull
    public boolean unlockedLeague2_4_1200;
    @NonNull
    public boolean unlockedLeague2_5_1200;
    @NonNull
    public boolean unlockedLeague2_6_1200;

    // 1200語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1200r;
    @NonNull
    public String trainingStartDate_1200r;
    @NonNull
    public Integer trainingSettingIndex_1200r;
    @NonNull
    public Integer roundOfTraining_1200r;
    @NonNull
    public Integer time1From_1200r;
    @NonNull
    public Integer time1To_1200r;
    @NonNull
    public Integer time1Count_1200r;
    @NonNull
    public Integer time2From_1200r;
    @NonNull
    public Integer time2To_1200r;
    @NonNull
    public Integer time2Count_1200r;
    @NonNull
    public boolean unlockedLeague1_1200r;
    @NonNull
    public boolean unlockedLeague2_1_1200r;
    @NonNull
    public boolean unlockedLeague2_2_1200r;
    @NonNull
    public boolean unlockedLeague2_3_1200r;
    @NonNull
    public boolean unlockedLeague2_4_1200r;

    // 1400語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1400;
    @NonNull
    public String trainingStartDate_1400;
    @NonNull
    public Integer trainingSettingIndex_1400;
    @NonNull
    public Integer roundOfTraining_1400;
    @NonNull
    public Integer time1From_1400;
    @NonNull
    public Integer time1To_1400;
    @NonNull
    public Integer time1Count_1400;
    @NonNull
    public Integer time2From_1400;
    @NonNull
    public Integer time2To_1400;
    @NonNull
    public Integer time2Count_1400;
    @NonNull
    public boolean unlockedLeague1_1400;
    @NonNull
    public boolean unlockedLeague2_1_1400;
    @NonNull
    public boolean unlockedLeague2_2_1400;
    @NonNull
    public boolean unlockedLeague2_3_1400;

    // 1400語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1400r;
    @NonNull
    public String trainingStartDate_1400r;
    @NonNull
    public Integer trainingSettingIndex_1400r;
    @NonNull
    public Integer roundOfTraining_1400r;
    @NonNull
    public Integer time1From_1400r;
    @NonNull
    public Integer time1To_1400r;
    @NonNull
    public Integer time1Count_1400r;
    @NonNull
    public Integer time2From_1400r;
    @NonNull
    public Integer time2To_1400r;
    @NonNull
    public Integer time2Count_1400r;
    @NonNull
    public boolean unlockedLeague1_1400r;
    @NonNull
    public boolean unlockedLeague2_1_1400r;
    @NonNull
    public boolean unlockedLeague2_2_1400r;
    @NonNull
    public boolean unlockedLeague2_3_1400r;
    @NonNull
    public boolean unlockedLeague2_4_1400r;

    // 1900語プラスレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1900r;
    @NonNull
    public String trainingStartDate_1900r;
    @NonNull
    public Integer trainingSettingIndex_1900r;
    @NonNull
    public Integer roundOfTraining_1900r;
    @NonNull
    public Integer time1From_1900r;
    @NonNull
    public Integer time1To_1900r;
    @NonNull
    public Integer time1Count_1900r;
    @NonNull
    public Integer time2From_1900r;
    @NonNull
    public Integer time2To_1900r;
    @NonNull
    public Integer time2Count_1900r;
    @NonNull
    public boolean unlockedLeague1_1900r;
    @NonNull
    public boolean unlockedLeague2_1_1900r;
    @NonNull
    public boolean unlockedLeague2_2_1900r;
    @NonNull
    public boolean unlockedLeague2_3_1900r;
    @NonNull
    public boolean unlockedLeague2_4_1900r;
    @NonNull
    public boolean unlockedLeague2_5_1900r;

    // 1900語レベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_1900;
    @NonNull
    public String trainingStartDate_1900;
    @NonNull
    public Integer trainingSettingIndex_1900;
    @NonNull
    public Integer roundOfTraining_1900;
    @NonNull
    public Integer time1From_1900;
    @NonNull
    public Integer time1To_1900;
    @NonNull
    public Integer time1Count_1900;
    @NonNull
    public Integer time2From_1900;
    @NonNull
    public Integer time2To_1900;
    @NonNull
    public Integer time2Count_1900;
    @NonNull
    public boolean unlockedLeague1_1900;
    @NonNull
    public boolean unlockedLeague2_1_1900;
    @NonNull
    public boolean unlockedLeague2_2_1900;
    @NonNull
    public boolean unlockedLeague2_3_1900;

    // TOEICレベル
    @NonNull
    public Map<Integer, List<String>> wrongWords_toeic;
    @NonNull
    public String trainingStartDate_toeic;
    @NonNull
    public Integer trainingSettingIndex_toeic;
    @NonNull
    public Integer roundOfTraining_toeic;
    @NonNull
    public Integer time1From_toeic;
    @NonNull
    public Integer time1To_toeic;
    @NonNull
    public Integer time1Count_toeic;
    @NonNull
    public Integer time2From_toeic;
    @NonNull
    public Integer time2To_toeic;
    @NonNull
    public Integer time2Count_toeic;
    @NonNull
    public boolean unlockedLeague1_toeic;
    @NonNull
    public boolean unlockedLeague2_1_toeic;
    @NonNull
    public boolean unlockedLeague2_2_toeic;
    @NonNull
    public boolean unlockedLeague2_3_toeic;
    @NonNull
    public boolean unlockedLeague2_4_toeic;
    @NonNull
    public boolean unlockedLeague2_5_toeic;

    @NonNull
    public ServerInterface.UserProfileResponse userprofile;

    /** グローバルイベントバス */
    public EventBus eventBus = new EventBus();

    @NonNull
    public int tagetomo_uid;

    @NonNull
    public Studyplus studyplus;

    @NonNull
    public String sscId;

    @NonNull
    public String MANABI_ID_CLIENT_ID;

    @NonNull
    public String MANABI_ID_CLIENT_SECRET;

    /** プロセスが前面に来たとき(ON_START)に true */
    public boolean isNeedLogin = false;

    public int studySeconds;

    public int studyCounts;

    public long startStudyTime;

    public GoogleAnalytics analytics;

    public Tracker tracker;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("tagetomo", "Application, onConfigurationChanged----------------");
    }

    /**
     * FirebaseApp.initializeApp must come before FirebaseRemoteConfig.getInstance(). getInstance
     * needs the default app and throws IllegalStateException without it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        MANABI_ID_CLIENT_ID = "YOUR_MANABI_ID_CLIENT_ID";
        MANABI_ID_CLIENT_SECRET = "YOUR_MANABI_ID_CLIENT_SECRET";

        FirebaseApp.initializeApp(getApplicationContext());

        /////////////////////////////////////////////////////////////////////////////////
        // GoogleAnalytics
        /////////////////////////////////////////////////////////////////////////////////
        analytics = GoogleAnalytics.getInstance(this);

        tracker = analytics.newTracker(R.xml.app_tracker);

        // Sends a screen view for every activity start automatically, so activities need no
        // tracking calls of their own.
        tracker.enableAutoActivityTracking(true);

        /////////////////////////////////////////////////////////////////////////////////
        // スタディプラス初期化
        /////////////////////////////////////////////////////////////////////////////////
        studyplus = new Studyplus(this, "YOUR_STUDYPLUS_CONSUMER_KEY", "YOUR_STUDYPLUS_CONSUMER_SECRET");

        /////////////////////////////////////////////////////////////////////////////////
        // メンテ情報
        /////////////////////////////////////////////////////////////////////////////////
        mConfig = FirebaseRemoteConfig.getInstance();
        Log.d("tagetomo", "FirebaseRemoteConfig before");
        // The real-time listener fires when the backend publishes changed keys. Fetched values
        // stay invisible to getBoolean/getString until activate() completes, which is why the
        // fields are read only inside the activate callback.
        mConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                Log.d("tagetomo", "FirebaseRemoteConfig Updated keys: " + configUpdate.getUpdatedKeys());

                mConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (!task.isComplete()) return;

                        // A key missing from both remote and default config yields the library's
                        // static default, false for booleans and "" for strings, not an exception.
                        is_under_maintenance = mConfig.getBoolean("is_under_maintenance");
                        maintenance_title = mConfig.getString("maintenance_title");
                        maintenance_message = mConfig.getString("maintenance_message");

                        // Runs after all three fields are assigned, so save() sees the new
                        // maintenance values together.
                        save();
                    }
                });
            }
            @Override
            public void onError(FirebaseRemoteConfigException error) {
                // On a listener error the maintenance fields keep their previous values; the error
                // is only logged.
                Log.w("tagetomo", "FirebaseRemoteConfig update error with code: " + error.getCode(), error);
            }
        });

        // ProcessLifecycleOwner reports the app as a whole. ON_START fires when the first activity
        // becomes visible after the app was in the background, not on every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Already assigned when load() runs below.
        firestoreHelper = new FirestoreHelper();

        /////////////////////////////////////////////////////////////////////////////////
        // Load
        /////////////////////////////////////////////////////////////////////////////////
        load();

        Log.d("tagetomo", "Application, onCreate----------------");
    }

    /**
     * The process lifecycle dispatches ON_CREATE once per process.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreateLifecycle() {
        Log.d("tagetomo", "Application, ON_CREATE----------------");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStartLifecycle() {
        Log.d("tagetomo", "Application, ON_START----------------");
        isNeedLogin = true;
        // Guava EventBus delivers synchronously on this thread to subscribers of Integer or its
        // supertypes. If none are registered, the event is reposted as a DeadEvent.
        eventBus.post(0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("tagetomo", "Application, onLowMemory----------------");
    }

    /**
     * Android calls onTerminate only in emulated processes, never on production devices, so this
     * save() does not run when a real device kills the process.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        save();

        Log.d("tagetomo", "Application, onTerminate----------------");
    }

    /**
     * Logs every public field, including inherited ones, as "name:value" lines under the
     * "tagetomo" tag. Private fields such as finishInitialize are not included.
     */
    public void trace() {
        StringBuffer sb = new StringBuffer();
        Class clazz = this.getClass();

        // getFields() returns public fields only, in no guaranteed order.
        for(Field f : clazz.getFields()) {
            sb.append(f.getName() + ":");
            try {
                // A null field appends "null". If reading one field fails, its value is left blank
                // and the loop moves on to the next field.
                sb.append(f.get(this));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            sb.append("\n");
        }
        Log.d("tagetomo", sb.toString());
    }


}
