/*
 * Runs the listening screen. It builds the range menus: all words, a word-number range, a section
 * or unit, weak-word training and, for books paired with an R book, whole-passage or unit-range
 * long-sentence play. It turns the chosen range into word or passage lists and passes control to a
 * ListeningState object that changeState swaps. Public methods such as setTargetWords,
 * initializeTrainingPlayArea, startService and finishPlayingView set the targets and switch
 * between the idle and playing views. startService binds ListenPlayerService, which starts
 * audioUtil, and registers a receiver whose broadcasts move the shown word, passage, example page
 * and seek bars. Settings are stored per active book on app, and canOperation blocks input during
 * setup, during play calls and while the purchase dialog is open.
 */
package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.analytics.HitBuilders;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialListenPassageForListActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialMyListeningActivity;
import jp.co.nordatro.targetnotomo.activity.tutorial.TutorialMyListeningRActivity;
import jp.co.nordatro.targetnotomo.db.dto.ListeningSectionDto;
import jp.co.nordatro.targetnotomo.db.dto.SectionDto;
import jp.co.nordatro.targetnotomo.db.dto.UnitDto;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.MyListeningLogic;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.DottedUnderlineTagHandler;
import jp.co.nordatro.targetnotomo.logic.listening.state.CustomizableFreeSettingListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.FreeSettingListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.SettingListeningState;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.service.ListenPlayerService;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.EnableUtil;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.VisibilityUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;
import jp.co.nordatro.targetnotomo.view.LineBreakTextView;
import jp.co.nordatro.targetnotomo.view.TooltipSeekbar;

/**
 * Listening top screen: sets up the screen's spinners, buttons and tutorial overlay,
 * and provides the training-selection helpers.
 */
public class ListenTopActivity extends AbstractCustomActivity {
    /**
     * Intent extra key read in onCreate. When the extra is true, the saved range mode is moved to
     * PLAY_RANGE_LONG_UNIT unless it is already one of the two long-sentence modes, so the screen
     * opens on the passage unit range.
     */
    public static final String INTENT_KEY_PASSAGE_SELECT = "passageSelect";
    /**
     * Input gate shared by every toggle and play listener. It is false until onCreate finishes,
     * false during each synchronous currentState.play call and false while the purchase dialog is
     * open. Toggle listeners that see false undo the check flip the click just made and return, so
     * the shown selection does not change.
     */
    private boolean canOperation = false;   //各種操作ができるか
    /**
     * Bound player service, set in onServiceConnected and cleared by finishSound and onDestroy.
     * finishSound treats a non-null value as the sign that the binding and receiver are live, so
     * stop, unbind and unregister run once per bind.
     */
    private ListenPlayerService myService;
    /**
     * Handed to bindService in startService. On connect it gives the service to audioUtil and
     * calls audioUtil.play() at once, so the completed binding is what starts the audio. Whatever
     * audioUtil needs for play has to be in place before startService binds.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myService = ((ListenPlayerService.ListenPlayerServiceLocalBinder) service).getService();
            audioUtil.setService(myService);
            audioUtil.play();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs the event; myService and the audioUtil link keep their references until
            // finishSound or onDestroy clears them.
            Log.d("tagetomo", "ListenTopActivity onServiceDisconnected: "+name);
        }
    };
    /**
     * Play-range codes stored per book through app.listeningMode and sent to the server as
     * play_range_cd in record. Codes 1 to 4 are the word tabs (word-number range, section or unit,
     * all words, weak-word training); codes 5 and 6 below are the long-sentence tabs. Each
     * selectTab_* method writes its own code.
     */
    private static int PLAY_RANGE_ALL = 3;
    private static int PLAY_RANGE_BAD_WORDS = 4;

    private static int PLAY_RANGE_CHAR = 1;
    private static int PLAY_RANGE_SECTION = 2;

    //追加範囲指定1コンテンツ全体
    private static int PLAY_RANGE_LONG_ALL = 5;
    //追加範囲指定2ユニット別(開始ユニット選択と終了ユニット選択範囲内)
    private static int PLAY_RANGE_LONG_UNIT = 6;

    /**
     * Full word list of the active book, loaded in initializeSpinner in the same order as the
     * from/to spinner items, so a spinner position is used directly as an index into this list in
     * getTargetWords.
     */
    private List<WordEntity> words;
    /**
     * Section list filled in initializeSpinner only for books that reach its final else branch
     * (not _1200, not _1000, not R contents). getTargetWords indexes it by section spinner
     * position in the matching branch, so the two branch conditions have to stay the same.
     */
    private List<SectionDto> sections;
    /**
     * Words chosen for the current playback, set through setTargetWords. initializeStartView,
     * initializeStartTrainingView, record, nextWordView, nextActionView and
     * refreshWordProgressLabel index it, and several of them read element 0 or size()-1, which
     * needs a non-empty list.
     */
    private List<WordEntity> targetWords;
    private boolean isPassageSelect;
    /**
     * Passages chosen for long-sentence playback through setTargetPassages. nextLongSentenceView
     * indexes it with the word index carried by messageNextWord broadcasts while audioUtil is in
     * long-sentence mode.
     */
    private List<WordPassageEntity> targetPassages;
    /**
     * All passages of the paired R book, loaded only when getMyRContents() is non-null. The
     * long-menu from/to spinners list them in this order, so their positions index this list in
     * getTargetPassages.
     */
    private List<WordPassageEntity> passeges;
    /**
     * Ordered actions of the active listening pattern, set through setActinPattern. The
     * actionIndex in broadcasts indexes it, and record joins the codes with commas for
     * customize_setting.
     */
    private List<MyListeningPattern> actionPatterns;
    private BroadcastReceiver receiver;
    /**
     * Playback wrapper created in onCreate from the book's saved interval and speed. Listeners
     * send setting changes to it through currentState, and it receives the service only once the
     * connection fires.
     */
    private AudioUtil audioUtil;

    /**
     * The current listening state, replaced only through changeState. Almost every user event is
     * passed to it together with this activity and audioUtil, so its class decides what play,
     * finish, repeat and the seek calls do.
     */
    private ListeningState currentState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited isReboot flag is true, setup stops here, before the layout is set,
        // and audioUtil and currentState remain null.
        if (isReboot) return;

        System.currentTimeMillis();

        setContentView(R.layout.activity_listen_top);

        // AudioUtil starts with the saved interval in milliseconds (1000 is shown as 1.0s by
        // changeIconButtonState) and the saved speed multiplier (1.0 is shown as 1.0x). The three
        // flags start false, and initializeMenuToggle switches long-sentence mode later through
        // changeLongSentence.
        audioUtil = new AudioUtil(
                app.listenInterval(this.app.activeBook),
                app.listenSpeed(this.app.activeBook),
                false,
                false,
                false
        );

        Intent intent = getIntent();
        isPassageSelect = intent.getBooleanExtra(INTENT_KEY_PASSAGE_SELECT, false);

        // The state has to exist before anything below queries currentState. On this first call
        // changeState sees no previous state and runs initializeSettingView, which builds either
        // the purchased or the unpurchased control area and their listeners.
        changeState(getSettingState());

        // The navigation text depends on the purchase status reported by the state chosen just
        // above.
        int naviSettingResourceId;
        if (currentState.hasPurchase()) {
            naviSettingResourceId = R.string.listen_top_navi_purchase;
        } else {
            naviSettingResourceId = R.string.listen_top_navi;
        }
        naviSetting(naviSettingResourceId, null);

        // The screen opens on the idle layout. The two playing layouts stay invisible until a play
        // call switches the view through initializeStartView or initializeTrainingPlayArea.
        View layoutNotPlay = findViewById(R.id.layout_listen_top_not_play);
        View layoutPlaying = findViewById(R.id.layout_listen_top_playing);
        View layoutTrainingPlaying = findViewById(R.id.layout_listen_top_training_playing);
        layoutNotPlay.setVisibility(View.VISIBLE);
        layoutPlaying.setVisibility(View.INVISIBLE);
        layoutTrainingPlaying.setVisibility(View.INVISIBLE);

        // Spinners get their adapters, saved selections and listeners before initializeMenuToggle
        // selects a tab and asks currentState to react to it.
        initializeSpinner();


        //パッセージ選択から開かれたら、ユニット別の範囲指定に合わせる
        if (isPassageSelect) {
            // Example: a saved mode of 3 (all words) becomes 6 (unit range) when opened from
            // passage selection; a saved 5 or 6 is kept.
            if ((app.listeningMode(this.app.activeBook) != PLAY_RANGE_LONG_ALL)
                    && (app.listeningMode(this.app.activeBook) != PLAY_RANGE_LONG_UNIT)) {
                app.listeningMode(this.app.activeBook, PLAY_RANGE_LONG_UNIT);
            }
        }

        // The saved mode decides which tab initializeMenuToggle checks, and with it which side of
        // the R menu is shown.
        int rangeButtonId = app.listeningMode(this.app.activeBook);
        this.initializeMenuToggle(rangeButtonId);

        // initializeMenuToggle ends with a word-tab selectTab_* call, which overwrites the stored
        // mode. For a saved long-sentence mode 5, selectTab_All writes 3, so the value read before
        // the call is written back here.
        app.listeningMode(this.app.activeBook, rangeButtonId);
        final Button helpButton = (Button)findViewById(R.id.button_listen_top_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tutorial page depends on the book: one URL string for _1900old, another for
                // R contents and a third for every other book. All three load into the same
                // WebView, which is then made visible.
                if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
                    //1900旧
                    WebView webView = (WebView)findViewById(R.id.webView_listen_top_tutorial);
                    WebViewUtil.setup(webView, ListenTopActivity.this,  getString(R.string.listen_top_tutorial_url));
                } else if (app.activeBook.isRContents()) {
                    //追加1コンテンツ用
                    WebView webView = (WebView)findViewById(R.id.webView_listen_top_tutorial);
                    WebViewUtil.setup(webView, ListenTopActivity.this, getString(R.string.listen_top_tutorial_for_other_r_url));
                } else {
                    //その他
                    WebView webView = (WebView)findViewById(R.id.webView_listen_top_tutorial);
                    WebViewUtil.setup(webView, ListenTopActivity.this,  getString(R.string.listen_top_tutorial_for_other_url));
                }
                findViewById(R.id.layout_listen_top_tutorial).setVisibility(View.VISIBLE);
            }
        });
        ViewColorUtil.tintForeColor(helpButton, app);
        // initializeSettingView, run earlier through changeState, makes the help button visible in
        // both of its branches. For _1900old without purchased listening, this later call is what
        // hides it again.
        if (!app.isPurchasedListening(this.app.activeBook)) {
            if (this.app.activeBook.getValue().equals(Book._1900old.getValue())) helpButton.setVisibility(View.INVISIBLE);
        }


        Button buttonClose = (Button) findViewById(R.id.button_listen_top_tutorial_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.layout_listen_top_tutorial).setVisibility(View.INVISIBLE);
            }
        });
        ViewColorUtil.tintForeColor(buttonClose, app);

        // Click listeners attached above ignore clicks until this point; the initial tab
        // selections made directly inside initializeMenuToggle are not affected by the flag.
        canOperation = true;

        ActivityMenuUtil.setting(this);

        boolean isTakeTutorial = false;

        // A purchased book whose listening tutorial flag is not set opens the matching tutorial
        // (the R variant for R contents) and finishes this screen. isTakeTutorial stops the
        // passage-list tutorial below from opening a second screen in the same pass.
        if (this.app.activeBook.isRContents()) {
            if ((!this.app.isTutorialPurchaseListening_r) && this.app.isPurchasedListening(this.app.activeBook)) {
                Intent intentTutorial = new Intent(this, TutorialMyListeningRActivity.class);
                startActivityForResult(intentTutorial, 0);
                finish();
                isTakeTutorial = true;
            }
        } else {
            if ((!this.app.isTutorialPurchaseListening) && this.app.isPurchasedListening(this.app.activeBook)) {
                Intent intentTutorial = new Intent(this, TutorialMyListeningActivity.class);
                startActivityForResult(intentTutorial, 0);
                finish();
                isTakeTutorial = true;
            }
        }

        // List-contents books whose paired R book has purchased listening get the passage-list
        // tutorial until isTutorialListenedPassageForList is set. The extra tells that screen it
        // was opened from listening.
        if ((this.app.activeBook.isListContents())
                && (isTakeTutorial == false)
                && (this.app.isTutorialListenedPassageForList == false)
                && (this.app.isPurchasedListening(this.app.activeBook.getMyRContents()))) {

            Intent intentTutorial = new Intent(this, TutorialListenPassageForListActivity.class);
            //リスニングから選択されたことを保持
            intentTutorial.putExtra("callFromListen", true);
            startActivity(intentTutorial);
            finish();
        }
    }

    /**
     * True only for list or R contents whose paired R book (getMyRContents) has purchased
     * listening. Other books return false without calling getMyRContents.
     */
    public boolean isRPurchased() {
        if (this.app.activeBook.isListContents() ||
                this.app.activeBook.isRContents()) {
            return this.app.isPurchasedListening(this.app.activeBook.getMyRContents());
        } else {
            return false;
        }
    }

    /**
     * Picks one of three states: purchased listening gives SettingListeningState; unpurchased
     * _1900old gives FreeSettingListeningState; any other unpurchased book gives
     * CustomizableFreeSettingListeningState. onActivityResult makes the same choice inline.
     */
    public ListeningState getSettingState() {
        return app.isPurchasedListening(app.activeBook)
                ? new SettingListeningState()
                : app.activeBook.getValue().equals(Book._1900old.getValue())
                ? new FreeSettingListeningState()
                : new CustomizableFreeSettingListeningState();
    }

    /**
     * Fills every range spinner from the database for the active book, restores each saved
     * position from app and attaches listeners that keep from/to in order and notify currentState.
     * getTargetWords, getTargetPassages and getTargetWordsForWordStatus read the positions back as
     * list indexes, so the item order built here has to match the lists those methods index.
     */
    private void initializeSpinner() {
        ArrayAdapter<String> wordAdapter = SpinnerUtil.createSimpleTintAdapter(this.app);
        // Items read "word_number english", for example number 15 with word take gives "15 take".
        // Both word spinners share this adapter, so they have the same items.
        this.words = dbHelper.getWordList(this.app.activeBook.getValue());
        for (WordEntity w : this.words) {
            wordAdapter.add(w.word_number + " " + w.english);
        }

        final Spinner spinnerFrom = (Spinner)findViewById(R.id.spinner_listen_top_from);
        spinnerFrom.setAdapter(wordAdapter);
        // The saved values are spinner positions, not word numbers. getTargetWords stores them
        // back when a word range is played.
        spinnerFrom.setSelection(this.app.listenFrom(this.app.activeBook));
        ViewColorUtil.tintForeColor(spinnerFrom, app);

        final Spinner spinnerTo = (Spinner)findViewById(R.id.spinner_listen_top_to);
        spinnerTo.setAdapter(wordAdapter);
        spinnerTo.setSelection(this.app.listenTo(this.app.activeBook));
        ViewColorUtil.tintForeColor(spinnerTo, app);

        AdapterView.OnItemSelectedListener wordListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Keeps "to" at or after "from" by position. Choosing from 120 while to is 80
                // moves to up to 120, and choosing to below from is raised to from as well. The
                // setSelection fires this listener again, but the condition is then false, so the
                // loop stops.
                if(spinnerTo.getSelectedItemPosition() < spinnerFrom.getSelectedItemPosition()){
                    spinnerTo.setSelection(spinnerFrom.getSelectedItemPosition());
                }

                currentState.changeListeningModeTab(ListenTopActivity.this, audioUtil);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spinnerFrom.setOnItemSelectedListener(wordListener);
        spinnerTo.setOnItemSelectedListener(wordListener);

        AdapterView.OnItemSelectedListener sectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentState.changeListeningModeTab(ListenTopActivity.this, audioUtil);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        ArrayAdapter<String> sectionAdapter = SpinnerUtil.createSimpleTintAdapter(this.app);
        // For _1200 the section items are the league-2 parameters of the book, skipping
        // _1200_LEAGUE2_6.
        if (this.app.activeBook.getValue().equals(Book._1200.getValue())) {
            for (LeagueParameter leagueParamDto : LeagueParameter.getLeagueList(
                    Book._1200,
                    LeagueDetails.findByBookAndLeague(Book._1200, League.LEAGUE2, true))) {

                if (leagueParamDto.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) continue;
                sectionAdapter.add(getString(leagueParamDto.getLeagueParamStringId()));
            }
        } else if (this.app.activeBook.getValue().equals(Book._1000.getValue())) {
            // For _1000 the items are listening sections labelled with part and category, in the
            // order that getTargetWords reads them again.
            List<ListeningSectionDto> listeningSections = dbHelper.getListeningSectionList(this.app.activeBook.getValue());
            for (ListeningSectionDto section : listeningSections) {
                sectionAdapter.add(getString(R.string.section_format, section.part, section.category));
            }
        } else if (this.app.activeBook.isRContents()) {
            //unit形式で表記
            List<UnitDto> units = dbHelper.getUnitList(this.app.activeBook.getValue());
            for (UnitDto unit : units) {
                sectionAdapter.add(getString(R.string.unit_format2, unit.unit));
            }

        } else {
            // Other books list their sections, each labelled with the string of its league-3
            // parameter, and keep the list in sections for getTargetWords.
            this.sections = dbHelper.getSectionList(this.app.activeBook.getValue());
            for (SectionDto section : this.sections) {
                sectionAdapter.add(getString(
                        LeagueParameter.findLeagueParam(
                                app.activeBook,
                                LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, true),
                                section.section).getLeagueParamStringId()
                ));
            }
        }

        final Spinner spinnerSection = (Spinner)findViewById(R.id.spinner_listen_top_section);
        spinnerSection.setAdapter(sectionAdapter);
        // The saved section position is restored before the listener is attached, so restoring
        // does not call the listener.
        spinnerSection.setSelection(this.app.listenSection(this.app.activeBook));
        spinnerSection.setOnItemSelectedListener(sectionListener);
        ViewColorUtil.tintForeColor(spinnerSection, app);

        final Spinner spinnerForTrainingPart = (Spinner)findViewById(R.id.spinner_listen_top_training_part);
        final Spinner spinnerForTrainingWordStatus = (Spinner)findViewById(R.id.spinner_listen_top_training_word_status);

        // Position 0 is the "all parts" item. For _1200 the league-2 parts follow; for other books
        // each training part is followed by its own sections, so the list mixes parts and
        // sections. For that reason getSelectedTrainingPartFromSpinner maps a choice back by its
        // label text rather than by position.
        ArrayAdapter<String> trainingPartAdapter = SpinnerUtil.createSimpleTintAdapter(this.app);
        trainingPartAdapter.add(getString(R.string.training_part_all));
        if (this.app.activeBook.getValue().equals(Book._1200.getValue())) {
            for (LeagueParameter leagueParamDto : LeagueParameter.getLeagueList(
                    Book._1200,
                    LeagueDetails.findByBookAndLeague(Book._1200, League.LEAGUE2, true))) {

                if (leagueParamDto.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) continue;
                trainingPartAdapter.add(getString(leagueParamDto.getLeagueParamStringId()));
            }
        } else {
            for (TrainingPart trainingPart : TrainingPart.findByBook(app.activeBook)) {
                trainingPartAdapter.add(getString(
                        trainingPart.getLeagueParam().getLeagueParamStringId()
                ));
                List<SectionDto> partSections = dbHelper.getSectionListByPart(
                        this.app.activeBook.getValue(), trainingPart.getLeagueParam().getLeagueParam());
                for (SectionDto sec : partSections) {
                    trainingPartAdapter.add(getString(
                            LeagueParameter.findLeagueParam(
                                    app.activeBook,
                                    LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE3, true),
                                    sec.section
                            ).getLeagueParamStringId()
                    ));
                }
            }
        }
        spinnerForTrainingPart.setAdapter(trainingPartAdapter);
        spinnerForTrainingPart.setSelection(this.app.listenBadWordPartNo(this.app.activeBook));
        ViewColorUtil.tintForeColor(spinnerForTrainingPart, app);
        // Six fixed items. getSelectedTrainingStatusFromSpinner maps positions 0 to 5 to all,
        // NOT_GOOD, BAD, VERY_BAD, GOOD and STILL, so the order of these labels has to match that
        // mapping.
        ArrayAdapter<String> trainingWordStatusAdapter = SpinnerUtil.createSimpleTintAdapter(this.app);
        trainingWordStatusAdapter.add(getString(R.string.listen_top_training_word_item1_label));
        trainingWordStatusAdapter.add(getString(R.string.listen_top_training_word_item2_label));
        trainingWordStatusAdapter.add(getString(R.string.listen_top_training_word_item3_label));
        trainingWordStatusAdapter.add(getString(R.string.listen_top_training_word_item4_label));
        trainingWordStatusAdapter.add(getString(R.string.listen_top_training_word_item5_label));
        trainingWordStatusAdapter.add(getString(R.string.listen_top_training_word_item6_label));

        spinnerForTrainingWordStatus.setAdapter(trainingWordStatusAdapter);
        spinnerForTrainingWordStatus.setSelection(this.app.listenBadWordStatus(this.app.activeBook));
        ViewColorUtil.tintForeColor(spinnerForTrainingWordStatus, app);

        final TextView trainingWordCount = (TextView) findViewById(R.id.textView_listen_top_training_word_count);
        // Shared by both training spinners: it recomputes the matching word count from the current
        // selections and then lets the state react to the changed range.
        AdapterView.OnItemSelectedListener trainingListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                trainingWordCount.setText(String.valueOf(judgeTrainingWordCount()));
                currentState.changeListeningModeTab(ListenTopActivity.this, audioUtil);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // Jukugo books use their own label wording for the count.
        TextView trainingWordCountLabel = (TextView) findViewById(R.id.textView_listen_top_training_word_count_label);

        if(this.app.activeBook.isJukugo()){
            trainingWordCountLabel.setText(getString(R.string.listen_top_training_word_count_label_jukugo));
        } else {
            trainingWordCountLabel.setText(getString(R.string.listen_top_training_word_count_label));
        }

        ViewColorUtil.tintText(trainingWordCountLabel, app);
        ViewColorUtil.tintText(trainingWordCount, app);

        spinnerForTrainingWordStatus.setOnItemSelectedListener(trainingListener);
        spinnerForTrainingPart.setOnItemSelectedListener(trainingListener);
        // The count is filled once here because setting the spinner positions above happened
        // before the listener was attached.
        trainingWordCount.setText(String.valueOf(judgeTrainingWordCount()));

        ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageview_listen_top_icon_arrow), app);

        // The long-sentence range spinners exist only when the book has a paired R book. Items
        // read "unit title" and index passeges.
        if (this.app.activeBook.getMyRContents() != null) {
            ArrayAdapter<String> wordAdapterForLongMenu = SpinnerUtil.createSimpleTintAdapter(this.app);
            this.passeges = dbHelper.findWordPassageListByBookCd(this.app.activeBook.getMyRContents().getValue());
            for (WordPassageEntity wordPassageEntity : this.passeges) {
                wordAdapterForLongMenu.add(wordPassageEntity.unit + " " + wordPassageEntity.title);
            }

            final Spinner spinnerFromLongMenu = (Spinner) findViewById(R.id.spinner_listen_top_for_long_menu_from);
            spinnerFromLongMenu.setAdapter(wordAdapterForLongMenu);
            spinnerFromLongMenu.setSelection(this.app.listenFromForLong(this.app.activeBook));
            ViewColorUtil.tintForeColor(spinnerFromLongMenu, app);

            final Spinner spinnerToLongMenu = (Spinner) findViewById(R.id.spinner_listen_top_for_long_menu_to);
            spinnerToLongMenu.setAdapter(wordAdapterForLongMenu);
            spinnerToLongMenu.setSelection(this.app.listenToForLong(this.app.activeBook));
            ViewColorUtil.tintForeColor(spinnerToLongMenu, app);

            AdapterView.OnItemSelectedListener wordListenerForLongMenu = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Same ordering rule as the word range: "to" is raised to "from" when it falls
                    // below it.
                    if(spinnerToLongMenu.getSelectedItemPosition() < spinnerFromLongMenu.getSelectedItemPosition()){
                        spinnerToLongMenu.setSelection(spinnerFromLongMenu.getSelectedItemPosition());
                    }
                    currentState.changeListeningModeTab(ListenTopActivity.this, audioUtil);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };

            spinnerFromLongMenu.setOnItemSelectedListener(wordListenerForLongMenu);
            spinnerToLongMenu.setOnItemSelectedListener(wordListenerForLongMenu);

            ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageview_listen_top_icon_for_long_menu_arrow), app);

        }
    }

    /**
     * Builds the full filtered word list through getTargetWordsForWordStatus and returns its size.
     * It runs on every part or status change and after each status tap in nextWordView.
     */
    private int judgeTrainingWordCount(){
        return getTargetWordsForWordStatus().size();
    }

    /**
     * Returns null for position 0, meaning all parts. Other items are resolved from their label
     * through findLeagueParamByString, because the adapter mixes parts and sections and a position
     * alone does not name a parameter.
     */
    private LeagueParameter getSelectedTrainingPartFromSpinner() {
        Spinner spinnerForTrainingPart = (Spinner)findViewById(R.id.spinner_listen_top_training_part);
        int selectedPart = spinnerForTrainingPart.getSelectedItemPosition();
        if (selectedPart == 0) return null;
        return LeagueParameter.findLeagueParamByString(
                this.app.activeBook, spinnerForTrainingPart.getSelectedItem().toString(), this.app);
    }

    /**
     * Example: position 3 gives VERY_BAD and position 5 gives STILL. Any position above 4 falls
     * into the final else.
     */
    private WordStatus getSelectedTrainingStatusFromSpinner() {
        Spinner spinnerForTrainingWordStatus = (Spinner)findViewById(R.id.spinner_listen_top_training_word_status);
        int selectedFrom = spinnerForTrainingWordStatus.getSelectedItemPosition();
        //全て
        if(selectedFrom == 0) return null;
        if (selectedFrom == 1) {
            return WordStatus.NOT_GOOD;
        } else if (selectedFrom == 2) {
            return WordStatus.BAD;
        } else if (selectedFrom == 3) {
            return WordStatus.VERY_BAD;
        } else if (selectedFrom == 4) {
            return WordStatus.GOOD;
        } else {
            return WordStatus.STILL;
        }
    }

    /** メニューを表示する */
    private void initializeMenuToggle(int playRange) {
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);

        // 熟語の場合には、 熟語用のテキストに変更します
        if (app.activeBook.isJukugo()) {
            ToggleUtil.setToggleText(
                    toggleButton_char,
                    getString(R.string.listen_top_button_jukugo));
            ToggleUtil.setToggleText(
                    toggleButton_bad_words,
                    getString(R.string.listen_top_button_training_jukugo));
        } else {
            ToggleUtil.setToggleText(
                    toggleButton_char,
                    getString(R.string.listen_top_button_char));
            ToggleUtil.setToggleText(
                    toggleButton_bad_words,
                    getString(R.string.listen_top_button_training));
        }

        // 共通メニューを初期化します
        View layout_r_menu = findViewById(R.id.layout_listen_top_menu_r);
        // Without R or list contents the word/long switch and the long-sentence play area are
        // hidden, and audioUtil is told it is not in long-sentence mode.
        if ((!app.activeBook.isRContents()) && (!app.activeBook.isListContents())) {
            View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
            buttonArea.setVisibility(View.INVISIBLE);
            layout_r_menu.setVisibility(View.GONE);

            audioUtil.changeLongSentence(false);
        } else {
            // Rの場合は、 2つのメニューが表示されます
            layout_r_menu.setVisibility(View.VISIBLE);
            ToggleButton toggleButton_r_word = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_word);
            if(this.app.activeBook.isJukugo()){
                ToggleUtil.setToggleText(
                        toggleButton_r_word,
                        getString(R.string.listen_top_menu_jukugo));
            }else{
                ToggleUtil.setToggleText(
                        toggleButton_r_word,
                        getString(R.string.listen_top_menu_word));
            }
            ToggleButton toggleButton_r_long = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_long);
            ViewColorUtil.tintForeColor(toggleButton_r_word, app);
            ViewColorUtil.tintForeColor(toggleButton_r_long, app);

            ToggleButton toggleButton_r_long_menu_button_all = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
            ToggleButton toggleButton_r_long_menu_button_unit = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);
            ViewColorUtil.tintForeColor(toggleButton_r_long_menu_button_all, app);
            ViewColorUtil.tintForeColor(toggleButton_r_long_menu_button_unit, app);
            // Wires the word/long switch and its purchase lock. onResume calls it again for R and
            // list books.
            initializeRMenuToggle();

            final View layout_not_play_area = findViewById(R.id.layout_listen_top_not_play);
            final View layout_not_play_long_area = findViewById(R.id.layout_listen_top_not_play_for_long_menu);
            final View layout_listening_mode_area = findViewById(R.id.layout_listen_top_pattern_setting);
            findViewById(R.id.layout_listen_top_not_play_for_long_menu_setting1);

            // リスナーを設定します
            toggleButton_r_long_menu_button_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ToggleButton has already flipped itself before onClick runs, so flipping it
                    // back while operations are blocked restores the state shown before the click.
                    if (!canOperation) {
                        toggleButton_r_long_menu_button_all.setChecked(!toggleButton_r_long_menu_button_all.isChecked());
                        return;
                    }
                    if (toggleButton_r_long_menu_button_all.isChecked()) {
                        selectTab_LongAll();
                    } else {
                        // 選択されているタブは解除できないため直ちにチェックをつけます
                        toggleButton_r_long_menu_button_all.setChecked(true);
                    }
                }
            });
            toggleButton_r_long_menu_button_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!canOperation) {
                        toggleButton_r_long_menu_button_unit.setChecked(!toggleButton_r_long_menu_button_unit.isChecked());
                        return;
                    }
                    if (toggleButton_r_long_menu_button_unit.isChecked()) {
                        selectTab_LongUnit();
                    } else {
                        // 選択されているタブは解除できないため直ちにチェックをつけます
                        toggleButton_r_long_menu_button_unit.setChecked(true);
                    }
                }
            });

            // 以前の状態を読み込みます
            if ((playRange==PLAY_RANGE_LONG_ALL) || (playRange==PLAY_RANGE_LONG_UNIT)) {
                // 長文モードの場合は、 長文メニューを選択します
                toggleButton_r_word.setChecked(false);
                // A long mode shows the long side: the long-sentence play area replaces the
                // purchased button area, and the word-mode setting panels are swapped for the long
                // menu panel.
                toggleButton_r_long.setChecked(true);
                ViewColorUtil.tintText(toggleButton_r_word, app);
                ViewColorUtil.tintTextWhite(toggleButton_r_long, app);

                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.VISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.INVISIBLE);

                // The saved code decides the long tab, and each selectTab_Long* method writes its
                // own code, 5 or 6.
                if (playRange == PLAY_RANGE_LONG_ALL) {
                    selectTab_LongAll();
                } else {
                    selectTab_LongUnit();
                }
                layout_not_play_area.setVisibility(View.GONE);
                layout_not_play_long_area.setVisibility(View.VISIBLE);
                layout_listening_mode_area.setVisibility(View.INVISIBLE);

                // audioUtil is told which kind of content the play button will start; the
                // word/long switch listeners keep this in step later.
                audioUtil.changeLongSentence(true);
            } else {
                // Word side. selectTab_LongUnit below writes mode 6 even here; the word-tab
                // restore at the end of this method overwrites it, and onCreate writes the saved
                // value again afterwards.
                toggleButton_r_word.setChecked(true);
                toggleButton_r_long.setChecked(false);
                ViewColorUtil.tintTextWhite(toggleButton_r_word, app);
                ViewColorUtil.tintText(toggleButton_r_long, app);

                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.INVISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.VISIBLE);

                // とりあえず「単元」を選択しています
                selectTab_LongUnit();

                layout_not_play_area.setVisibility(View.VISIBLE);
                layout_not_play_long_area.setVisibility(View.GONE);
                layout_listening_mode_area.setVisibility(View.VISIBLE);

                audioUtil.changeLongSentence(false);
            }
        }

        // The four word tabs are tinted and wired for every book, including books without the R
        // menu.
        ViewColorUtil.tintForeColor(toggleButton_all, app);
        ViewColorUtil.tintForeColor(toggleButton_char, app);
        ViewColorUtil.tintForeColor(toggleButton_section, app);
        ViewColorUtil.tintForeColor(toggleButton_bad_words, app);

        // リスナーを設定します
        toggleButton_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_all.setChecked(!toggleButton_all.isChecked());
                    return;
                }
                if (toggleButton_all.isChecked()) {
                    selectTab_All();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_all.setChecked(true);
                }
            }
        });
        toggleButton_char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_char.setChecked(!toggleButton_char.isChecked());
                    return;
                }
                if (toggleButton_char.isChecked()) {
                    selectTab_Char();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_char.setChecked(true);
                }
            }
        });
        toggleButton_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_section.setChecked(!toggleButton_section.isChecked());
                    return;
                }
                if (toggleButton_section.isChecked()) {
                    selectTab_Section();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_section.setChecked(true);
                }
            }
        });
        toggleButton_bad_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_bad_words.setChecked(!toggleButton_bad_words.isChecked());
                    return;
                }
                // Training needs both purchased listening and purchased training. Otherwise the
                // purchase dialog opens and the check this click added is removed, so the tab that
                // was selected before stays selected.
                if (toggleButton_bad_words.isChecked()) {
                    // 未購入の場合は購入ダイアログを表示します
                    if(!app.isPurchasedListening(app.activeBook) || !app.isPurchasedTraining(app.activeBook)){
                        showTrainingPurchaseDialog(false, false);
                        toggleButton_bad_words.setChecked(false);
                        return;
                    }
                    selectTab_BadWords();
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_bad_words.setChecked(true);
                }
            }
        });

        // 以前の状態を読み込みます
        if (playRange==PLAY_RANGE_ALL){
            // Restores the saved word tab. Each selectTab_* call also unchecks the other tabs and
            // writes the mode again.
            toggleButton_all.setChecked(true);
            selectTab_All();
        }
        if (playRange==PLAY_RANGE_CHAR){
            toggleButton_char.setChecked(true);
            selectTab_Char();
        }
        if (playRange==PLAY_RANGE_SECTION){
            toggleButton_section.setChecked(true);
            selectTab_Section();
        }
        if (playRange==PLAY_RANGE_BAD_WORDS){
            toggleButton_bad_words.setChecked(true);
            selectTab_BadWords();
        }
        // In long mode the word side still needs a checked tab. selectTab_All writes mode 3 here,
        // which onCreate replaces with the saved long code afterwards.
        if ((playRange==PLAY_RANGE_LONG_ALL) || (playRange==PLAY_RANGE_LONG_UNIT)){
            // 長文モードの場合は、 単語側のメニューは「全て」を選択します
            toggleButton_all.setChecked(true);
            selectTab_All();
        }

        // 「単元」に文言を調整します
        if (app.activeBook.isRContents()){
            // R contents name the section tab "unit", matching the unit list built in
            // initializeSpinner. The on, off and current texts are all set, so the label survives
            // checking and unchecking.
            toggleButton_section.setText(getString(R.string.label_unit));
            toggleButton_section.setTextOn(getString(R.string.label_unit));
            toggleButton_section.setTextOff(getString(R.string.label_unit));
        }else{
            toggleButton_section.setText(getString(R.string.label_section));
            toggleButton_section.setTextOn(getString(R.string.label_section));
            toggleButton_section.setTextOff(getString(R.string.label_section));
        }
    }

    /** 単語・長文の切り替えメニューを初期化します */
    private void initializeRMenuToggle() {
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);

        final ToggleButton toggleButton_r_word = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_word);
        final ToggleButton toggleButton_r_long = (ToggleButton)findViewById(R.id.toggleButton_listen_top_menu_r_long);

        final ToggleButton toggleButton_r_long_menu_button_all = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
        final ToggleButton toggleButton_r_long_menu_button_unit = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);

        // リスナーを設定します
        final View layout_not_play_area = findViewById(R.id.layout_listen_top_not_play);
        final View layout_not_play_long_area = findViewById(R.id.layout_listen_top_not_play_for_long_menu);
        final View layout_listening_mode_area = findViewById(R.id.layout_listen_top_pattern_setting);
        // Switching to words shows the word panels and leaves long-sentence mode. The selectTab_*
        // call for the word tab that is still checked then runs again so the stored mode and
        // currentState follow.
        toggleButton_r_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_r_word.setChecked(!toggleButton_r_word.isChecked());
                    return;
                }
                if (toggleButton_r_word.isChecked()) {
                    layout_not_play_area.setVisibility(View.VISIBLE);
                    layout_not_play_long_area.setVisibility(View.GONE);
                    layout_listening_mode_area.setVisibility(View.VISIBLE);
                    toggleButton_r_long.setChecked(false);
                    ViewColorUtil.tintTextWhite(toggleButton_r_word, app);
                    ViewColorUtil.tintText(toggleButton_r_long, app);

                    audioUtil.changeLongSentence(false);

                    if(toggleButton_all.isChecked()){
                        selectTab_All();
                    }
                    if(toggleButton_char.isChecked()){
                        selectTab_Char();
                    }
                    if(toggleButton_section.isChecked()){
                        selectTab_Section();
                    }
                    if(toggleButton_bad_words.isChecked()){
                        selectTab_BadWords();
                    }
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_r_word.setChecked(true);
                }

                // These lines also run when the click was only a re-check of the already selected
                // side, which leaves the purchased button area showing.
                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.INVISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.VISIBLE);

                // バナー表示を切り替えます
                refreshBanner(true);
            }
        });
        toggleButton_r_long.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canOperation) {
                    toggleButton_r_long.setChecked(!toggleButton_r_long.isChecked());
                    return;
                }
                // Switching to long shows the passage panels and enters long-sentence mode, then
                // re-runs whichever long tab is checked to store code 5 or 6.
                if (toggleButton_r_long.isChecked()) {
                    layout_not_play_area.setVisibility(View.GONE);
                    layout_not_play_long_area.setVisibility(View.VISIBLE);
                    layout_listening_mode_area.setVisibility(View.INVISIBLE);
                    toggleButton_r_word.setChecked(false);
                    ViewColorUtil.tintText(toggleButton_r_word, app);
                    ViewColorUtil.tintTextWhite(toggleButton_r_long, app);

                    audioUtil.changeLongSentence(true);

                    if(toggleButton_r_long_menu_button_all.isChecked()){
                        selectTab_LongAll();
                    }
                    if(toggleButton_r_long_menu_button_unit.isChecked()){
                        selectTab_LongUnit();
                    }
                } else {
                    // 選択されているタブは解除できないため直ちにチェックをつけます
                    toggleButton_r_long.setChecked(true);
                }
                View buttonArea = findViewById(R.id.layout_listen_top_long_sentence_button_area);
                buttonArea.setVisibility(View.VISIBLE);
                View purchaseArea = findViewById(R.id.layout_listen_top_purchase_button_area);
                purchaseArea.setVisibility(View.INVISIBLE);

                // バナー表示を切り替えます
                refreshBanner(true);
            }
        });

        // 購入状態に応じた「ロック」表示を行います
        boolean purchased = false;
        if (app.activeBook.isRContents()){
            purchased = true;
        }else{
            if (app.isPurchasedListening(app.activeBook.getMyRContents())){
                purchased = true;
            }
        }
        if (purchased) {
            View lockedView = findViewById(R.id.layout_listen_top_menu_r_long_locked);
            lockedView.setVisibility(View.INVISIBLE);
        } else {
            View lockedView = findViewById(R.id.layout_listen_top_menu_r_long_locked);
            lockedView.setVisibility(View.VISIBLE);
            ImageView img = (ImageView)findViewById(R.id.imageView_listen_top_menu_r_long_locked);
            ViewColorUtil.tintForeColorForImageView(img, app);

            // 押下されたら購入ダイアログを表示します
            toggleButton_r_long.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTrainingPurchaseDialog(true, true);
                    // 必ずチェックを外します
                    toggleButton_r_long.setChecked(false);
                    toggleButton_r_word.setChecked(true);
                    ViewColorUtil.tintTextWhite(toggleButton_r_word, app);
                    ViewColorUtil.tintText(toggleButton_r_long, app);
                }
            });
        }
    }

    /**
     * Each selectTab_* method marks its tab as selected, unchecks the other tabs, shows the
     * setting panel that tab needs, stores its mode code and then asks currentState to react.
     * "All" hides both setting panels because the whole book plays.
     */
    private void selectTab_All() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintTextWhite(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_char, app);
        ViewColorUtil.tintText(toggleButton_section, app);
        ViewColorUtil.tintText(toggleButton_bad_words, app);
        toggleButton_char.setChecked(false);
        toggleButton_section.setChecked(false);
        toggleButton_bad_words.setChecked(false);
        notPlayArea.setVisibility(View.GONE);
        notPlayBattleArea.setVisibility(View.GONE);

        app.listeningMode(app.activeBook, PLAY_RANGE_ALL);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * The word-number range shows the from/to spinners and the arrow between them and hides the
     * section spinner.
     */
    private void selectTab_Char() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);
        Spinner from = (Spinner)findViewById(R.id.spinner_listen_top_from);
        Spinner to = (Spinner)findViewById(R.id.spinner_listen_top_to);
        Spinner section = (Spinner)findViewById(R.id.spinner_listen_top_section);
        ImageView imageView_arrow = (ImageView)findViewById(R.id.imageview_listen_top_icon_arrow);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintTextWhite(toggleButton_char, app);
        ViewColorUtil.tintText(toggleButton_section, app);
        ViewColorUtil.tintText(toggleButton_bad_words, app);
        toggleButton_all.setChecked(false);
        toggleButton_section.setChecked(false);
        toggleButton_bad_words.setChecked(false);
        notPlayArea.setVisibility(View.VISIBLE);
        notPlayBattleArea.setVisibility(View.INVISIBLE);
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.VISIBLE);
        section.setVisibility(View.INVISIBLE);
        imageView_arrow.setVisibility(View.VISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_CHAR);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * The section tab shows only the section spinner in the same panel the range tab uses.
     */
    private void selectTab_Section() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);
        Spinner from = (Spinner)findViewById(R.id.spinner_listen_top_from);
        Spinner to = (Spinner)findViewById(R.id.spinner_listen_top_to);
        Spinner section = (Spinner)findViewById(R.id.spinner_listen_top_section);
        ImageView imageView_arrow = (ImageView)findViewById(R.id.imageview_listen_top_icon_arrow);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_char, app);
        ViewColorUtil.tintTextWhite(toggleButton_section, app);
        ViewColorUtil.tintText(toggleButton_bad_words, app);
        toggleButton_all.setChecked(false);
        toggleButton_char.setChecked(false);
        toggleButton_bad_words.setChecked(false);
        notPlayArea.setVisibility(View.VISIBLE);
        notPlayBattleArea.setVisibility(View.INVISIBLE);
        from.setVisibility(View.INVISIBLE);
        to.setVisibility(View.INVISIBLE);
        section.setVisibility(View.VISIBLE);
        imageView_arrow.setVisibility(View.INVISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_SECTION);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * Training swaps to the second panel with the part and status spinners and the word count.
     */
    private void selectTab_BadWords() {
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_setting1);
        View notPlayBattleArea = findViewById(R.id.layout_listen_top_not_play_setting2);

        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton toggleButton_char      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton toggleButton_section   = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton toggleButton_bad_words = (ToggleButton)findViewById(R.id.toggleButton_listen_top_button_training);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_char, app);
        ViewColorUtil.tintText(toggleButton_section, app);
        ViewColorUtil.tintTextWhite(toggleButton_bad_words, app);
        toggleButton_all.setChecked(false);
        toggleButton_char.setChecked(false);
        toggleButton_section.setChecked(false);
        notPlayArea.setVisibility(View.INVISIBLE);
        notPlayBattleArea.setVisibility(View.VISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_BAD_WORDS);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * The whole-passage tab hides the unit range panel and stores code 5.
     */
    private void selectTab_LongAll() {
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
        ToggleButton toggleButton_unit      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);
        toggleButton_all.setChecked(true);
        toggleButton_unit.setChecked(false);
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_for_long_menu_setting1);
        ViewColorUtil.tintTextWhite(toggleButton_all, app);
        ViewColorUtil.tintText(toggleButton_unit, app);
        notPlayArea.setVisibility(View.INVISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_LONG_ALL);
        currentState.changeListeningModeTab(this, audioUtil);
    }
    /**
     * The unit range tab shows the passage from/to spinners and stores code 6.
     */
    private void selectTab_LongUnit() {
        ToggleButton toggleButton_all       = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_all);
        ToggleButton toggleButton_unit      = (ToggleButton)findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);
        toggleButton_all.setChecked(false);
        toggleButton_unit.setChecked(true);
        View notPlayArea = findViewById(R.id.layout_listen_top_not_play_for_long_menu_setting1);
        ViewColorUtil.tintText(toggleButton_all, app);
        ViewColorUtil.tintTextWhite(toggleButton_unit, app);
        notPlayArea.setVisibility(View.VISIBLE);

        app.listeningMode(app.activeBook, PLAY_RANGE_LONG_UNIT);
        currentState.changeListeningModeTab(this, audioUtil);
    }

	/**
	 * Builds the controls for users without purchased listening: interval and speed seek bars with
	 * reset buttons, a word seek bar, rewind, play and repeat. Each setting change is saved on
	 * app, passed through currentState so running playback can take it, and reflected in the icons
	 * by changeIconButtonState.
	 */
	private void initializeNotPurchaseButtonArea() {

		final SeekBar intervalSeek =  (SeekBar) findViewById( R.id.seekBar_listen_top_interval );
		intervalSeek.setMax( 100 );
		// The interval bar runs backwards: progress = 100 - interval/100. An interval of 1000 ms
		// gives 90; progress 100 means 0 ms and progress 0 means 10000 ms. Integer division drops
		// parts below 100 ms.
		intervalSeek.setProgress( intervalSeek.getMax() - app.listenInterval( app.activeBook ) / 100 );

		intervalSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Programmatic setProgress calls, such as those from the reset buttons, are
				// ignored here, so the reset buttons push their value to currentState themselves.
				if( fromUser == false ) return;
				app.listenInterval( app.activeBook, ( seekBar.getMax() - progress ) * 100 );
				app.save();

				currentState.changeInterval( ListenTopActivity.this, audioUtil, app.listenInterval( app.activeBook ) );

				changeIconButtonState();
			}

		});

		final SeekBar speedSeek = (SeekBar) findViewById( R.id.seekBar_listen_top_speed );
		// progress = speed*10 - 5 on a 0..15 bar, so the bar spans 0.5x to 2.0x and speed 1.0
		// gives 5. The int cast truncates, so 1.25 shows as 7.
		speedSeek.setMax( 15 );
		speedSeek.setProgress( (int)( app.listenSpeed( app.activeBook ) * 10 ) - 5 );

		speedSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if( fromUser == false ) return;
				app.listenSpeed( app.activeBook, (float)( progress + 5 ) / 10f );
				app.save();

				currentState.changeSpeed( ListenTopActivity.this, audioUtil, app.listenSpeed( app.activeBook ) );

				changeIconButtonState();
			}

		});

		// The labels and icons are set once so the saved values show before any change.
		changeIconButtonState();


		findViewById( R.id.button_listen_top_icon_interval ).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Resets the interval to 1000 ms, which puts the bar at 90. Because setProgress is
				// not from the user, the bar listener returns early, and the state is updated here
				// directly.
				app.listenInterval( app.activeBook, 1000 );
				app.save();
				intervalSeek.setProgress( intervalSeek.getMax() - app.listenInterval( app.activeBook ) / 100 );

				currentState.changeInterval( ListenTopActivity.this, audioUtil, app.listenInterval( app.activeBook ) );

				changeIconButtonState();
			}

		});

		findViewById( R.id.button_listen_top_icon_speed ).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				app.listenSpeed( app.activeBook, 1.0f );
				app.save();
				speedSeek.setProgress( (int)( app.listenSpeed( app.activeBook ) * 10 ) - 5 );

				currentState.changeSpeed( ListenTopActivity.this, audioUtil, app.listenSpeed( app.activeBook ) );

				changeIconButtonState();
			}

		});

		final SeekBar wordSeek =  (SeekBar) findViewById( R.id.seekBar_listen_top_word );
		// Maximum 0 until initializeStartView sets it to the last index of targetWords.
		wordSeek.setMax( 0 );

		wordSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override public void onStopTrackingTouch(SeekBar seekBar) {

				// On release the state gets the bar position minus one; releasing at 10 passes 9.
				currentState.changeProgress( ListenTopActivity.this, audioUtil, seekBar.getProgress() - 1 );

			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

		});

		final View rewindLayout = findViewById( R.id.layout_listen_top_rewind );
		final ToggleButton rewindToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_rewind );
		rewindLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Rewind acts only while playing. The call is posted to a main-thread handler, so
				// it runs after the click handling returns.
				if( currentState.isPlaying() == false )
					return;

				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {

						currentState.rewind( ListenTopActivity.this, audioUtil );

					}
				});
			}

		});
		ViewColorUtil.tintForeColor( rewindLayout, getResources().getColor( R.color.appLineColor ) );
		ViewColorUtil.tintForeColorSub( rewindToggle, app );

		final View playLayout = findViewById( R.id.layout_listen_top_play );
		final ToggleButton playToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_play );
		playLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if( canOperation == false ) return;

				// When isTarget1900OldSoundsV3_5 reports true, the click starts
				// download1900OldSoundsV3_5 instead of playing.
				if(isTarget1900OldSoundsV3_5()) {
					download1900OldSoundsV3_5();
					return;
				}

				// canOperation is false only during the synchronous play call, and finally
				// restores it even if play throws. Code that checks the flag from inside play sees
				// operations blocked.
				try
				{
					ViewColorUtil.tintForeColorSub( playLayout, app );
					ViewColorUtil.tintForeColor( playToggle, getResources().getColor( R.color.appYellowColor ) );
					playToggle.setChecked(true);
					canOperation = false;

					currentState.play( ListenTopActivity.this, audioUtil );
				}
				finally
				{
					canOperation = true;
				}

			}

		});
		ViewColorUtil.tintForeColor( playLayout, getResources().getColor( R.color.appLineColor ) );
		ViewColorUtil.tintForeColorSub( playToggle, app );

		final View repeatLayout = findViewById( R.id.layout_listen_top_repeat );
		final ToggleButton repeatToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_repeat );
		repeatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The click lands on the surrounding layout, not the toggle, so isChecked still
				// holds the old value and its negation is the new setting. The toggle is set from
				// the stored value afterwards so both agree.
				app.listenIsRepeat( app.activeBook, repeatToggle.isChecked() == false );

				if( app.listenIsRepeat( app.activeBook ) )
				{
					ViewColorUtil.tintForeColorSub( repeatLayout, app );
					ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
				}
				else
				{
					ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
					ViewColorUtil.tintForeColorSub( repeatToggle, app );
				}
				repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );

				currentState.repeat(
					ListenTopActivity.this,
					audioUtil,
					repeatToggle.isChecked()
				);

			}

		});
		// The stored repeat flag sets the toggle and its tint on entry, and the state is told once
		// below.
		repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );
		if( app.listenIsRepeat( app.activeBook ) )
		{
			ViewColorUtil.tintForeColorSub( repeatLayout, app );
			ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
		}
		else
		{
			ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( repeatToggle, app );
		}

		currentState.repeat( this, audioUtil, repeatToggle.isChecked() );
	}

	/**
	 * Shows speed as "1.5x" and interval as seconds, for example 2500 ms / 1000 gives "2.5s", on
	 * both the idle labels and the training overlay labels. Icons switch to the "on" drawables
	 * whenever the value differs from the defaults of 1.0x and 1000 ms.
	 */
	private void changeIconButtonState () {

		DecimalFormat df = new DecimalFormat("0.0");

		TextView nowSpeed = (TextView) findViewById( R.id.textView_listen_top_now_speed );
		TextView nowTrainingSpeed = (TextView) findViewById( R.id.textView_listen_top_training_playing_now_speed );
		nowSpeed.setText( df.format( app.listenSpeed( app.activeBook ) ) + "x" );
		nowTrainingSpeed.setText( df.format( app.listenSpeed( app.activeBook ) ) + "x" );

		TextView nowInterval = (TextView) findViewById( R.id.textView_listen_top_now_interval );
		TextView nowTrainingInterval = (TextView) findViewById( R.id.textView_listen_top_training_playing_now_interval );
		nowInterval.setText( df.format( (double)( app.listenInterval( app.activeBook ) ) / 1000d ) + "s" );
		nowTrainingInterval.setText( df.format( (double)( app.listenInterval( app.activeBook ) ) / 1000d ) + "s" );

		ImageView speedButton = (ImageView) findViewById( R.id.imageView_listen_top_icon_speed );
		ImageView trainingSpeedButton = (ImageView) findViewById( R.id.imageView_listen_top_training_playing_icon_speed );
		if( app.listenSpeed( app.activeBook ) != 1.0f )
		{
			speedButton.setImageResource( R.drawable.icon_listening_action_speed_on );
			trainingSpeedButton.setImageResource( R.drawable.icon_listening_action_speed_on );
		}
		else {
			speedButton.setImageResource( R.drawable.icon_listening_action_speed );
			trainingSpeedButton.setImageResource( R.drawable.icon_listening_action_speed );
		}

		ImageView intervalButton = (ImageView) findViewById( R.id.imageView_listen_top_icon_interval );
		ImageView trainingIntervalButton = (ImageView) findViewById( R.id.imageView_listen_top_training_playing_icon_interval );
		if( app.listenInterval( app.activeBook ) != 1000 ) {
			intervalButton.setImageResource( R.drawable.icon_listening_action_wait_on );
			trainingIntervalButton.setImageResource( R.drawable.icon_listening_action_wait_on );
		}
		else {
			intervalButton.setImageResource( R.drawable.icon_listening_action_wait );
			trainingIntervalButton.setImageResource( R.drawable.icon_listening_action_wait );
		}
	}

	/**
	 * Places a value tooltip over the seek bar thumb for 500 ms. x is the thumb's bounds midpoint
	 * plus the tooltip width divided by 1.2; for bounds 100 to 140 and width 60 that is 120 + 50 =
	 * 170. y is two tooltip heights above the bar's screen y.
	 */
	private void displayTooltip ( SeekBar seekBar, double value ) {

		final View tooltip = findViewById( R.id.layout_listen_top_tooltip );

		DecimalFormat df = new DecimalFormat("0.0");
		((TextView) findViewById( R.id.textView_listen_top_tooltip_value )).setText( df.format( value ) );

		Handler handler = new Handler();

		Runnable invisibleRunnable = new Runnable() {
			@Override
			public void run() {
				VisibilityUtil.invisible( tooltip );
			}
		};

		// place the tooltip above the thumb's horizontal centre
		TooltipSeekbar seekbar = (TooltipSeekbar) seekBar;

		int x = ( seekbar.getSeekBarThumb().getBounds().left + seekbar.getSeekBarThumb().getBounds().right ) / 2;
		int[] location = new int[ 2 ];
		seekBar.getLocationOnScreen( location );
		int y = location[1];

		tooltip.setX( x + (int)( tooltip.getWidth() / 1.2 ) );
		tooltip.setY( y - tooltip.getHeight() * 2 );

		VisibilityUtil.visible( tooltip );

		handler.removeCallbacks( invisibleRunnable );
		handler.postDelayed( invisibleRunnable, 500 );

	}

	/**
	 * Builds the purchased controls on the idle screen: repeat, random, previous and next, one
	 * play button for word training and one for long sentences, and finally the listening pattern
	 * toggles. The training overlay starts hidden.
	 */
	private void initializePurchaseButtonArea () {

		findViewById( R.id.layout_listen_top_training_playing ).setVisibility( View.GONE );

		final View repeatLayout = findViewById( R.id.layout_listen_top_repeat_training );
		final ToggleButton repeatToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_repeat_training );
		repeatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// As in the unpurchased area, the layout click inverts the stored flag using the
				// toggle's old state and then sets the toggle from the store.
				app.listenIsRepeat( app.activeBook, repeatToggle.isChecked() == false );

				if( app.listenIsRepeat( app.activeBook ) )
				{
					ViewColorUtil.tintForeColorSub( repeatLayout, app );
					ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
				}
				else
				{
					ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
					ViewColorUtil.tintForeColorSub( repeatToggle, app );
				}
				repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );

				currentState.repeat(
					ListenTopActivity.this,
					audioUtil,
					repeatToggle.isChecked()
				);
			}

		});
		repeatToggle.setChecked( app.listenIsRepeat( app.activeBook ) );
		if( app.listenIsRepeat( app.activeBook ) )
		{
			ViewColorUtil.tintForeColorSub( repeatLayout, app );
			ViewColorUtil.tintForeColor( repeatToggle, getResources().getColor( R.color.appYellowColor ) );
		}
		else
		{
			ViewColorUtil.tintForeColor( repeatLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( repeatToggle, app );
		}

		currentState.repeat( this, audioUtil, repeatToggle.isChecked() );

		final View randomLayout = findViewById( R.id.layout_listen_top_random_training );
		final ToggleButton randomToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_random_training );
		randomLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				app.listenIsRandomly( app.activeBook, randomToggle.isChecked() == false );

				if( app.listenIsRandomly( app.activeBook ) )
				{
					ViewColorUtil.tintForeColorSub( randomLayout, app );
					ViewColorUtil.tintForeColor( randomToggle, getResources().getColor( R.color.appYellowColor ) );
				}
				else
				{
					ViewColorUtil.tintForeColor( randomLayout, getResources().getColor( R.color.appLineColor ) );
					ViewColorUtil.tintForeColorSub( randomToggle, app );
				}
				randomToggle.setChecked( app.listenIsRandomly( app.activeBook ) );

				currentState.randomly( ListenTopActivity.this, audioUtil, randomToggle.isChecked() );

			}

		});
		randomToggle.setChecked( app.listenIsRandomly( app.activeBook ) );
		if( app.listenIsRandomly( app.activeBook ) )
		{
			ViewColorUtil.tintForeColorSub( randomLayout, app );
			ViewColorUtil.tintForeColor( randomToggle, getResources().getColor( R.color.appYellowColor ) );
		}
		else
		{
			ViewColorUtil.tintForeColor( randomLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( randomToggle, app );
		}

		currentState.randomly( this, audioUtil, randomToggle.isChecked() );

		// Random play is hidden and its stored flag cleared when listening is not purchased.
		if( app.isPurchasedListening( app.activeBook ) == false )
		{
			app.listenIsRandomly( app.activeBook, false );
			randomLayout.setVisibility( View.INVISIBLE );
		}
		else {
			randomLayout.setVisibility( View.VISIBLE );
		}

		// On the idle screen previous and next only uncheck themselves; the overlay built in
		// initializeTrainingPlayArea attaches the handlers that move through words.
		final ToggleButton prevToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_prev_training );
		prevToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				prevToggle.setChecked( false );

			}

		});
		ViewColorUtil.tintForeColorSub( prevToggle, app );

		final ToggleButton nextToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_next_training );
		nextToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				nextToggle.setChecked( false );

			}

		});
		ViewColorUtil.tintForeColorSub( nextToggle, app );

		{
			// Word-training play: same download check and canOperation guard as the unpurchased
			// play button.
			final View playLayout = findViewById( R.id.layout_listen_top_play_training );
			final ToggleButton playToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_play_training );
			playLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if( canOperation == false ) return;

					if(isTarget1900OldSoundsV3_5()) {
						download1900OldSoundsV3_5();
						return;
					}

					try
					{
						canOperation = false;

						currentState.play( ListenTopActivity.this, audioUtil );
					}
					finally
					{
						canOperation = true;
					}

				}

			});
			ViewColorUtil.tintForeColor( playLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( playToggle, app );
		}

		{
			// Long-sentence play uses the guard but not the sound download check.
			final View playLayout = findViewById( R.id.layout_listen_top_long_sentence_play );
			final ToggleButton playToggle = (ToggleButton) findViewById( R.id.toggleButton_listen_top_long_sentence_play );
			playLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if( canOperation == false ) return;

					try
					{
						canOperation = false;

						currentState.play( ListenTopActivity.this, audioUtil );
					}
					finally
					{
						canOperation = true;
					}

				}

			});
			ViewColorUtil.tintForeColor( playLayout, getResources().getColor( R.color.appLineColor ) );
			ViewColorUtil.tintForeColorSub( playToggle, app );
		}

		refreshListenPattern();

	}

    /** 再生パターン設定 */
    private void refreshListenPattern() {
        UserBookData.Listening.Pattern actionPatern = MyListeningLogic.getActiveActionPattern(getUserId_2(), app);
        // An empty active pattern resets the choice to the first pattern and saves it before the
        // toggles are set.
        if( actionPatern.actions == null || actionPatern.actions.length() == 0 ) {
            app.listeningSettingIndex(app.activeBook, 0);
            app.save();
        }
        final ToggleButton tbMode1 = (ToggleButton) findViewById(R.id.toggleButton_listen_top_setting_mode_full);
        final ToggleButton tbMode2 = (ToggleButton) findViewById(R.id.toggleButton_listen_top_setting_mode_ja_en);
        final ToggleButton tbMode3 = (ToggleButton) findViewById(R.id.toggleButton_listen_top_setting_mode_en);
        final ToggleButton tbMode4 = (ToggleButton) findViewById(R.id.toggleButton_listen_top_setting_mode_new);

        tbMode1.setChecked(app.listeningSettingIndex(app.activeBook) == 0);
        tbMode2.setChecked(app.listeningSettingIndex(app.activeBook) == 1);
        tbMode3.setChecked(app.listeningSettingIndex(app.activeBook) == 2);
        tbMode4.setChecked(app.listeningSettingIndex(app.activeBook) == 3);

        tbMode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four toggles act as one choice: checking one unchecks the rest, and
                // unchecking the selected one re-checks it and returns without saving.
                if( tbMode1.isChecked() == true ) {
                    tbMode2.setChecked(false);
                    tbMode3.setChecked(false);
                    tbMode4.setChecked(false);
                } else {
                    tbMode1.setChecked(true);
                    return;
                }

                ViewColorUtil.tintTextWhite(tbMode1, app);
                ViewColorUtil.tintText(tbMode2, app);
                ViewColorUtil.tintText(tbMode3, app);
                ViewColorUtil.tintText(tbMode4, app);

                app.listeningSettingIndex(app.activeBook, 0);
                app.save();
            }
        });
        tbMode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( tbMode2.isChecked() == true ) {
                    tbMode1.setChecked(false);
                    tbMode3.setChecked(false);
                    tbMode4.setChecked(false);
                } else {
                    tbMode2.setChecked(true);
                    return;
                }

                ViewColorUtil.tintText(tbMode1, app);
                ViewColorUtil.tintTextWhite(tbMode2, app);
                ViewColorUtil.tintText(tbMode3, app);
                ViewColorUtil.tintText(tbMode4, app);

                app.listeningSettingIndex(app.activeBook, 1);
                app.save();
            }
        });
        tbMode3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( tbMode3.isChecked() == true ) {
                    tbMode1.setChecked(false);
                    tbMode2.setChecked(false);
                    tbMode4.setChecked(false);
                } else {
                    tbMode3.setChecked(true);
                    return;
                }

                ViewColorUtil.tintText(tbMode1, app);
                ViewColorUtil.tintText(tbMode2, app);
                ViewColorUtil.tintTextWhite(tbMode3, app);
                ViewColorUtil.tintText(tbMode4, app);

                app.listeningSettingIndex(app.activeBook, 2);
                app.save();
            }
        });
        tbMode4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( tbMode4.isChecked() == true ) {
                    tbMode1.setChecked(false);
                    tbMode2.setChecked(false);
                    tbMode3.setChecked(false);
                } else {
                    tbMode4.setChecked(true);
                    return;
                }

                ViewColorUtil.tintText(tbMode1, app);
                ViewColorUtil.tintText(tbMode2, app);
                ViewColorUtil.tintText(tbMode3, app);
                ViewColorUtil.tintTextWhite(tbMode4, app);

                app.listeningSettingIndex(app.activeBook, 3);
                app.save();

                // The active pattern is read after index 3 is saved. If it has no actions, the
                // setting screen opens so it can be filled in.
                UserBookData.Listening.Pattern plan = MyListeningLogic.getActiveActionPattern(getUserId_2(), app);
                if( plan.actions == null || plan.actions.length() == 0 ) {
                    Intent intent = new Intent(ListenTopActivity.this, MyListeningSettingActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });

        ViewColorUtil.tintForeColor(tbMode1, app);
        ViewColorUtil.tintForeColor(tbMode2, app);
        ViewColorUtil.tintForeColor(tbMode3, app);
        ViewColorUtil.tintForeColor(tbMode4, app);

        if( tbMode1.isChecked() == true ) {
            ViewColorUtil.tintTextWhite(tbMode1, app);
        } else {
            ViewColorUtil.tintText(tbMode1, app);
        }
        if( tbMode2.isChecked() == true ) {
            ViewColorUtil.tintTextWhite(tbMode2, app);
        } else {
            ViewColorUtil.tintText(tbMode2, app);
        }
        if( tbMode3.isChecked() == true ) {
            ViewColorUtil.tintTextWhite(tbMode3, app);
        } else {
            ViewColorUtil.tintText(tbMode3, app);
        }
        if( tbMode4.isChecked() == true ) {
            ViewColorUtil.tintTextWhite(tbMode4, app);
        } else {
            ViewColorUtil.tintText(tbMode4, app);
        }

        // The labels take entries 0 to 3 of the sorted pattern list, which therefore needs at
        // least four entries for the active user and book.
        UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));

        ToggleUtil.setToggleText(tbMode1, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(0).name);
        ToggleUtil.setToggleText(tbMode2, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(1).name);
        ToggleUtil.setToggleText(tbMode3, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(2).name);
        ToggleUtil.setToggleText(tbMode4, userBookData.getSortedListeningPatterns(app.isPurchasedListening(app.activeBook)).get(3).name);

        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_listen_top_training_pattern), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_listen_top_training_pattern_edit), app);

        ImageView iv = (ImageView) findViewById(R.id.imageView_listen_top_training_setting);
        ViewColorUtil.tintForeColorForImageView(iv, app);

        findViewById(R.id.button_listen_top_training_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ListenTopActivity.this, MyListeningSettingActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 再生開始前の画面を初期化する
     */
    public void initializeStartView() {
        View startLayout = findViewById(R.id.layout_listen_top_not_play);
        View playingLayout = findViewById(R.id.layout_listen_top_playing);
        startLayout.setVisibility(View.INVISIBLE);
        playingLayout.setVisibility(View.INVISIBLE);
        SeekBar sb = (SeekBar)findViewById(R.id.seekBar_listen_top_word);
        sb.setMax(targetWords.size()-1);
        refreshBanner( true );
    }

    /**
     * 再生時初期化
     */
    public void initializeTrainingPlayArea() {
        final View repeatLayout = findViewById(R.id.layout_listen_top_repeat_training);
        final View randomLayout = findViewById(R.id.layout_listen_top_random_training);
        final View playLayout = findViewById(R.id.layout_listen_top_play_training);

        final ToggleButton repeatToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_repeat_training);
        final ToggleButton randomToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_random_training);
        final ToggleButton prevToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_prev_training);
        final ToggleButton nextToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_next_training);
        final ToggleButton playToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_play_training);

        final View dstRepeatLayout = findViewById(R.id.layout_listen_top_training_playing_repeat);
        final View dstRandomLayout = findViewById(R.id.layout_listen_top_training_playing_random);
        final View dstPlayLayout = findViewById(R.id.layout_listen_top_training_playing_play);
        final View dstPrevLayout = findViewById(R.id.layout_listen_top_training_playing_prev);
        final View dstNextLayout = findViewById(R.id.layout_listen_top_training_playing_next);

        final ToggleButton dstRepeatToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_repeat);
        final ToggleButton dstRandomToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_random);
        final ToggleButton dstPrevToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_prev);
        final ToggleButton dstNextToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_next);
        final ToggleButton dstPlayToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_play);

        // リピートトレーニング
        dstRepeatToggle.setChecked(repeatToggle.isChecked());
        // Long-sentence mode gives these overlay toggles other icons (previous, next, forward,
        // rewind), so word mode puts the repeat and random icons back each time.
        dstRepeatToggle.setBackgroundDrawable(getDrawable(R.drawable.toggle_repeat_selector));
        dstRepeatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Inverts the stored repeat flag from the toggle's old state, then sets the toggle
                // from the stored value.
                app.listenIsRepeat(app.activeBook, !dstRepeatToggle.isChecked());
                if (app.listenIsRepeat(app.activeBook) == true) {
                    ViewColorUtil.tintForeColorSub(dstRepeatLayout, app);
                    ViewColorUtil.tintForeColor(dstRepeatToggle, getResources().getColor(R.color.appYellowColor));
                } else {
                    ViewColorUtil.tintForeColor(dstRepeatLayout, getResources().getColor(R.color.appLineColor));
                    ViewColorUtil.tintForeColorSub(dstRepeatToggle, app);
                }

                dstRepeatToggle.setChecked(app.listenIsRepeat(app.activeBook));
                currentState.repeat(ListenTopActivity.this, audioUtil, dstRepeatToggle.isChecked());
			}
		});

        if( app.listenIsRepeat(app.activeBook) == true ) {
            ViewColorUtil.tintForeColorSub(dstRepeatLayout, app);
            ViewColorUtil.tintForeColor(dstRepeatToggle, getResources().getColor(R.color.appYellowColor));
        } else {
            ViewColorUtil.tintForeColor(dstRepeatLayout, getResources().getColor(R.color.appLineColor));
            ViewColorUtil.tintForeColorSub(dstRepeatToggle, app);
        }
        currentState.repeat(this, audioUtil, dstRepeatToggle.isChecked());

        // ランダムトレーニング
        dstRandomToggle.setChecked(randomToggle.isChecked());
        dstRandomToggle.setBackgroundDrawable(getDrawable(R.drawable.toggle_random_selector));
        dstRandomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.listenIsRandomly(app.activeBook, !dstRandomToggle.isChecked());
                if (app.listenIsRandomly(app.activeBook) == true) {
                    ViewColorUtil.tintForeColorSub(dstRandomLayout, app);
                    ViewColorUtil.tintForeColor(dstRandomToggle, getResources().getColor(R.color.appYellowColor));
                } else {
                    ViewColorUtil.tintForeColor(dstRandomLayout, getResources().getColor(R.color.appLineColor));
                    ViewColorUtil.tintForeColorSub(dstRandomToggle, app);
                }

                dstRandomToggle.setChecked(app.listenIsRandomly(app.activeBook));
                currentState.randomly(ListenTopActivity.this, audioUtil, dstRandomToggle.isChecked());
            }
        });

        if( app.listenIsRandomly(app.activeBook) == true ) {
            ViewColorUtil.tintForeColorSub(dstRandomLayout, app);
            ViewColorUtil.tintForeColor(dstRandomToggle, getResources().getColor(R.color.appYellowColor));
        } else {
            ViewColorUtil.tintForeColor(dstRandomLayout, getResources().getColor(R.color.appLineColor));
            ViewColorUtil.tintForeColorSub(dstRandomToggle, app);
        }

        // 未購入時はランダムボタンを表示しない
        if (app.isPurchasedListening(app.activeBook) == false) {
            dstRandomLayout.setVisibility(View.INVISIBLE);
        } else {
            dstRandomLayout.setVisibility(View.VISIBLE);
        }

        // 前へトレーニング
        dstPrevToggle.setChecked(prevToggle.isChecked());
        dstPrevToggle.setBackgroundDrawable(getDrawable(R.drawable.toggle_prev_selector));
        dstPrevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dstPrevToggle.setChecked(false);
                currentState.previous(ListenTopActivity.this, audioUtil);
            }
        });
        ViewColorUtil.tintForeColorSub(dstPrevToggle, app);

        // 次へトレーニング
        dstNextToggle.setChecked(nextToggle.isChecked());
        dstNextToggle.setBackgroundDrawable(getDrawable(R.drawable.toggle_next_selector));
        dstNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dstNextToggle.setChecked(false);
                currentState.next(ListenTopActivity.this, audioUtil);
            }
        });
        ViewColorUtil.tintForeColorSub(dstNextToggle, app);

        // PlayStop
        dstPlayToggle.setChecked( !playToggle.isChecked() );
        dstPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if( canOperation == false ) {
                    return;
                }

                try {
                    canOperation = false;
                    currentState.play(ListenTopActivity.this, audioUtil);
                    // After play returns the toggle is flipped, and its tint follows the new
                    // state: yellow when checked, line colour when not.
                    dstPlayToggle.setChecked( !dstPlayToggle.isChecked() );

                    if( dstPlayToggle.isChecked() == true ) {
                        ViewColorUtil.tintForeColorSub(dstPlayLayout, app);
                        ViewColorUtil.tintForeColor(dstPlayToggle, getResources().getColor(R.color.appYellowColor));
                    } else {
                        ViewColorUtil.tintForeColor(dstPlayLayout, getResources().getColor(R.color.appLineColor));
                        ViewColorUtil.tintForeColorSub(dstPlayToggle, app);
                    }
                } finally {
                    canOperation = true;
                }
            }
        });
        // The overlay opens tinted as playing.
        ViewColorUtil.tintForeColorSub(dstPlayLayout, app);
        ViewColorUtil.tintForeColor(dstPlayToggle, getResources().getColor(R.color.appYellowColor));

        // close button
        Button btn_playing_close = (Button)findViewById(R.id.button_listen_top_training_playing_close);
        btn_playing_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentState.finish(ListenTopActivity.this, audioUtil);
            }
        });
        ViewColorUtil.tintForeColor(btn_playing_close, app);

        // setting
        TextView tv_setting = (TextView)findViewById(R.id.textView_listen_top_training_playing_mode);
        // Shows the active pattern's name above the overlay controls.
        tv_setting.setText(MyListeningLogic.getActiveActionPattern(getUserId_2().intValue(), app).name);
        ViewColorUtil.tintText(tv_setting, app);

        final View intervalLayout = findViewById(R.id.layout_listen_top_training_playing_interval_setting);
        final View speedLayout = findViewById(R.id.layout_listen_top_training_playing_speed_setting);

        SeekBar sb_interval = (SeekBar)findViewById(R.id.seekBar_listen_top_training_playing_interval);
        sb_interval.setMax(100);
        // Same mapping as the idle interval bar: an interval of 1000 ms gives progress 90.
        sb_interval.setProgress(sb_interval.getMax() - (app.listenInterval(app.activeBook) / 100));
        sb_interval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if( fromUser == false) {
                    return;
                }

                app.listenInterval(app.activeBook, (seekBar.getMax() - progress) * 100);
                app.save();

                currentState.changeInterval(ListenTopActivity.this, audioUtil, app.listenInterval(app.activeBook));
                changeIconButtonState();
                return;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar sb_speed = (SeekBar)findViewById(R.id.seekBar_listen_top_training_playing_speed);
        sb_speed.setMax(15);
        sb_speed.setProgress((int)(app.listenSpeed(app.activeBook) * 10) - 5);

        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if( fromUser == false) {
                    return;
                }

                app.listenSpeed(app.activeBook, ((float)(progress + 5) / 10));
                app.save();

                currentState.changeSpeed(ListenTopActivity.this, audioUtil, app.listenSpeed(app.activeBook));
                changeIconButtonState();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        changeIconButtonState();

        // 再生間隔を初期値に戻す
        View bt_interval = findViewById(R.id.button_listen_top_training_playing_icon_interval);
        // Resets the interval to 1000 ms, moves the bar to 90 and pushes the value to the state
        // itself, because the bar listener ignores programmatic changes.
        bt_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.listenInterval(app.activeBook, 1000);
                app.save();
                sb_interval.setProgress(sb_interval.getMax() - (app.listenInterval(app.activeBook) / 100));
                currentState.changeInterval(ListenTopActivity.this, audioUtil, app.listenInterval(app.activeBook));
                changeIconButtonState();
            }
        });

        // 再生速度を初期値に戻す
        View bt_speed = findViewById(R.id.button_listen_top_training_playing_icon_speed);
        bt_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.listenSpeed(app.activeBook, 1.0f);
                app.save();
                sb_speed.setProgress((int)(app.listenSpeed(app.activeBook) * 10) - 5);
                currentState.changeSpeed(ListenTopActivity.this, audioUtil, app.listenSpeed(app.activeBook));
                changeIconButtonState();
            }
        });

        SeekBar sb_word = (SeekBar)findViewById(R.id.seekBar_listen_top_training_playing_word);
        // Maximum 0 until initializeStartTrainingView sets it to the last index of targetWords.
        sb_word.setMax(0);
        sb_word.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * 移動後に呼ばれる
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the released position minus one, matching the unpurchased word bar.
                currentState.changeProgress(ListenTopActivity.this, audioUtil, seekBar.getProgress()-1);
            }
        });

        // The overlay layout is switched to word mode after its controls are wired.
        initializeStartTrainingView();
    }

    /**
     * R用トレーニング 再生エリア 画面初期化
     */
    public void initializeStartTrainingView() {
        // ローディング画面消す
        findViewById(R.id.layout_listen_top_training_playing).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_not_play).setVisibility(View.GONE);

        // 長文モードRボタンは使わない
        Switch switch_listen_top_long_sentence_r = (Switch) findViewById(R.id.switch_listen_top_long_sentence_r);
        findViewById(R.id.layout_listen_top_training_playing_text_area_r).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_word_count_r).setVisibility(View.GONE);
        switch_listen_top_long_sentence_r.setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_r).setVisibility(View.GONE);
        findViewById(R.id.seekBar_listen_top_training_playing_duration).setVisibility(View.GONE);
        findViewById(R.id.textView_listen_top_long_sentence_unit_r).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_long_sentence_r_setting).setVisibility(View.GONE);

        findViewById(R.id.layout_listen_top_training_playing_word_no).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_playing_not_r).setVisibility(View.VISIBLE);
        if(app.activeBook.isRContents()) {
            findViewById(R.id.layout_listen_top_training_playing_text_area).setVisibility(View.GONE);
            findViewById(R.id.layout_listen_top_training_playing_text_area_r_free).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.layout_listen_top_training_playing_text_area).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_listen_top_training_playing_text_area_r_free).setVisibility(View.GONE);
        }
        findViewById(R.id.layout_listen_top_training_playing_word_status).setVisibility(View.VISIBLE);
        findViewById(R.id.seekBar_listen_top_training_playing_word).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_playing_interval_setting).setVisibility(View.VISIBLE);
        findViewById(R.id.textView_listen_top_training_playing_mode).setVisibility(View.VISIBLE);

        // SeekBar last index part
        ((SeekBar) findViewById(R.id.seekBar_listen_top_training_playing_word)).setMax(targetWords.size() - 1);

        TextView textView_listen_top_training_playing_english = (TextView) findViewById(R.id.textView_listen_top_training_playing_english);
        TextView textView_listen_top_training_playing_english_r_free = (TextView) findViewById(R.id.textView_listen_top_training_playing_english_r_free);
        TextView textView_listen_top_training_playing_japanese = (TextView) findViewById(R.id.textView_listen_top_training_playing_japanese);
        TextView textView_listen_top_training_playing_japanese_r_free = (TextView) findViewById(R.id.textView_listen_top_training_playing_japanese_r_free);
        View layout_listen_top_training_playing_japanese2 = findViewById(R.id.layout_listen_top_training_playing_japanese2);

        // 最初は見えない
        textView_listen_top_training_playing_english.setVisibility(View.INVISIBLE);
        textView_listen_top_training_playing_english_r_free.setVisibility(View.INVISIBLE);
        textView_listen_top_training_playing_japanese.setVisibility(View.INVISIBLE);
        textView_listen_top_training_playing_japanese_r_free.setVisibility(View.INVISIBLE);
        layout_listen_top_training_playing_japanese2.setVisibility(View.GONE);

        findViewById(R.id.viewpager_listening_top).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_listen_top_icon_sentence_a).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_listen_top_icon_sentence_b).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_listen_top_icon_sentence_c).setVisibility(View.INVISIBLE);
        ActivityMenuUtil.disable(this);
    }

    /**
     * 音声を再生するボタンを表示します。
     */
    public void initializeTrainingPlayAreaForLongSentence() {
        View layout_listen_top_repeat_training = findViewById(R.id.layout_listen_top_repeat_training);
        View layout_listen_top_random_training = findViewById(R.id.layout_listen_top_random_training);
        View layout_listen_top_play_training = findViewById(R.id.layout_listen_top_play_training);
        final ToggleButton toggleButton_listen_top_repeat_training = (ToggleButton) findViewById(R.id.toggleButton_listen_top_repeat_training);
        final ToggleButton toggleButton_listen_top_random_training = (ToggleButton) findViewById(R.id.toggleButton_listen_top_random_training);
        final ToggleButton toggleButton_listen_top_prev_training = (ToggleButton) findViewById(R.id.toggleButton_listen_top_prev_training);
        final ToggleButton toggleButton_listen_top_next_training = (ToggleButton) findViewById(R.id.toggleButton_listen_top_next_training);
        final ToggleButton toggleButton_listen_top_play_training = (ToggleButton) findViewById(R.id.toggleButton_listen_top_play_training);

        final View layout_listen_top_long_sentence_r_repeat = findViewById(R.id.layout_listen_top_long_sentence_r_repeat);
        final View layout_listen_top_training_playing_random = findViewById(R.id.layout_listen_top_training_playing_random);
        final View layout_listen_top_training_playing_play = findViewById(R.id.layout_listen_top_training_playing_play);
        final View layout_listen_top_training_playing_repeat = findViewById(R.id.layout_listen_top_training_playing_repeat);
        final View layout_listen_top_training_playing_prev = findViewById(R.id.layout_listen_top_training_playing_prev);
        final View layout_listen_top_training_playing_next = findViewById(R.id.layout_listen_top_training_playing_next);
        final ToggleButton toggleButton_listen_top_long_sentence_r_repeat = (ToggleButton) findViewById(R.id.toggleButton_listen_top_long_sentence_r_repeat);
        final ToggleButton toggleButton_listen_top_training_playing_repeat = (ToggleButton) findViewById(R.id.toggleButton_listen_top_training_playing_repeat);
        final ToggleButton toggleButton_listen_top_training_playing_random = (ToggleButton) findViewById(R.id.toggleButton_listen_top_training_playing_random);
        final ToggleButton toggleButton_listen_top_training_playing_play = (ToggleButton) findViewById(R.id.toggleButton_listen_top_training_playing_play);
        final ToggleButton toggleButton_listen_top_training_playing_prev = (ToggleButton) findViewById(R.id.toggleButton_listen_top_training_playing_prev);
        final ToggleButton toggleButton_listen_top_training_playing_next = (ToggleButton) findViewById(R.id.toggleButton_listen_top_training_playing_next);

        // その場リピート
        toggleButton_listen_top_long_sentence_r_repeat.setChecked(app.listenIsRepeatForPassage(app.activeBook));
        layout_listen_top_long_sentence_r_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the passage repeat flag, which is kept apart from the word repeat flag,
                // with the same invert-then-sync pattern.
                app.listenIsRepeatForPassage(app.activeBook, !toggleButton_listen_top_long_sentence_r_repeat.isChecked());
                if (app.listenIsRepeatForPassage(app.activeBook)) {
                    ViewColorUtil.tintForeColorSub(layout_listen_top_long_sentence_r_repeat, app);
                    ViewColorUtil.tintForeColor(toggleButton_listen_top_long_sentence_r_repeat, getResources().getColor(R.color.appYellowColor));
                } else {
                    ViewColorUtil.tintForeColor(layout_listen_top_long_sentence_r_repeat, getResources().getColor(R.color.appLineColor));
                    ViewColorUtil.tintForeColorSub(toggleButton_listen_top_long_sentence_r_repeat, app);
                }
                toggleButton_listen_top_long_sentence_r_repeat.setChecked(app.listenIsRepeatForPassage(app.activeBook));
                currentState.repeat(ListenTopActivity.this, audioUtil, toggleButton_listen_top_long_sentence_r_repeat.isChecked());
            }
        });
        if (app.listenIsRepeatForPassage(app.activeBook)) {
            ViewColorUtil.tintForeColorSub(layout_listen_top_long_sentence_r_repeat, app);
            ViewColorUtil.tintForeColor(toggleButton_listen_top_long_sentence_r_repeat, getResources().getColor(R.color.appYellowColor));
        } else {
            ViewColorUtil.tintForeColor(layout_listen_top_long_sentence_r_repeat, getResources().getColor(R.color.appLineColor));
            ViewColorUtil.tintForeColorSub(toggleButton_listen_top_long_sentence_r_repeat, app);
        }
        currentState.repeat(ListenTopActivity.this, audioUtil, toggleButton_listen_top_long_sentence_r_repeat.isChecked());

        // 一つ前
        toggleButton_listen_top_training_playing_repeat.setChecked(false);
        toggleButton_listen_top_training_playing_repeat.setBackgroundDrawable(getDrawable(R.drawable.toggle_prev_selector));
        layout_listen_top_training_playing_repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleButton_listen_top_training_playing_repeat.setChecked(false);
                currentState.previous(ListenTopActivity.this, audioUtil);
            }
        });
        ViewColorUtil.tintForeColor(layout_listen_top_training_playing_repeat, getResources().getColor(R.color.appLineColor));
        ViewColorUtil.tintForeColorSub(toggleButton_listen_top_training_playing_repeat, app);

        // 一つ後
        toggleButton_listen_top_training_playing_random.setChecked(false);
        toggleButton_listen_top_training_playing_random.setBackgroundDrawable(getDrawable(R.drawable.toggle_next_selector));
        layout_listen_top_training_playing_random.setVisibility(View.VISIBLE);
        layout_listen_top_training_playing_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleButton_listen_top_training_playing_random.setChecked(false);
                currentState.next(ListenTopActivity.this, audioUtil);
            }
        });
        ViewColorUtil.tintForeColorSub(toggleButton_listen_top_training_playing_random, app);
        ViewColorUtil.tintForeColor(layout_listen_top_training_playing_random, getResources().getColor(R.color.appLineColor));

        // 早送り
        toggleButton_listen_top_training_playing_next.setChecked(false);
        toggleButton_listen_top_training_playing_next.setBackgroundDrawable(getDrawable(R.drawable.toggle_forward3_selector));
        layout_listen_top_training_playing_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleButton_listen_top_training_playing_next.setChecked(false);
                // After seeking, the position labels and bar are updated at once from audioUtil
                // instead of waiting for the next position broadcast.
                audioUtil.forwardSeek();
                callBackPosition((int) audioUtil.getCurrentPosition());
            }
        });
        ViewColorUtil.tintForeColorSub(toggleButton_listen_top_training_playing_next, app);

        // 巻き戻し
        toggleButton_listen_top_training_playing_prev.setChecked(false);
        toggleButton_listen_top_training_playing_prev.setBackgroundDrawable(getDrawable(R.drawable.toggle_rewind3_selector));
        layout_listen_top_training_playing_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleButton_listen_top_training_playing_prev.setChecked(false);
                audioUtil.rewindSeek();
                callBackPosition((int) audioUtil.getCurrentPosition());
            }
        });
        ViewColorUtil.tintForeColorSub(toggleButton_listen_top_training_playing_prev, app);
        layout_listen_top_training_playing_prev.setVisibility(View.VISIBLE);

        // As in word mode, the overlay play toggle starts as the inverse of the idle training play
        // toggle.
        toggleButton_listen_top_training_playing_play.setChecked(!toggleButton_listen_top_play_training.isChecked());
        layout_listen_top_training_playing_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOperation == false) {
                    return;
                }
                try {
                    canOperation = false;
                    currentState.play(ListenTopActivity.this, audioUtil);
                    toggleButton_listen_top_training_playing_play.setChecked(!toggleButton_listen_top_training_playing_play.isChecked());
                    if (toggleButton_listen_top_training_playing_play.isChecked()) {
                        ViewColorUtil.tintForeColorSub(layout_listen_top_training_playing_play, app);
                        ViewColorUtil.tintForeColor(toggleButton_listen_top_training_playing_play, getResources().getColor(R.color.appYellowColor));
                    } else {
                        ViewColorUtil.tintForeColor(layout_listen_top_training_playing_play, getResources().getColor(R.color.appLineColor));
                        ViewColorUtil.tintForeColorSub(toggleButton_listen_top_training_playing_play, app);
                    }
                }finally {
                    canOperation = true;
                }
            }
        });
        ViewColorUtil.tintForeColorSub(layout_listen_top_training_playing_play, app);
        ViewColorUtil.tintForeColor(toggleButton_listen_top_training_playing_play, getResources().getColor(R.color.appYellowColor));

        // X ボタン
        Button button_listen_top_training_playing_close_r = (Button) findViewById(R.id.button_listen_top_training_playing_close_r);
        button_listen_top_training_playing_close_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentState.finish(ListenTopActivity.this, audioUtil);
            }
        });
        ViewColorUtil.tintForeColor(button_listen_top_training_playing_close_r, app);

        final SeekBar seekBar_listen_top_training_playing_speed = (SeekBar) findViewById(R.id.seekBar_listen_top_training_playing_speed);
        seekBar_listen_top_training_playing_speed.setMax(15);
        // Same speed mapping as elsewhere: speed 1.0 gives progress 5 on a 0 to 15 bar.
        seekBar_listen_top_training_playing_speed.setProgress((int) (app.listenSpeed(app.activeBook) * 10) - 5);
        seekBar_listen_top_training_playing_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!fromUser){
                    return;
                }
                app.listenSpeed(app.activeBook, ((progress + 5) / 10f));
                app.save();
                currentState.changeSpeed(ListenTopActivity.this, audioUtil, app.listenSpeed(app.activeBook));
                changeIconButtonState();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        changeIconButtonState();
        // Resets to 1.0x, moves the bar to 5 and pushes the value, because the bar listener
        // ignores programmatic changes.
        findViewById(R.id.button_listen_top_training_playing_icon_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.listenSpeed(app.activeBook, 1.0f); // 標準
                app.save();
                seekBar_listen_top_training_playing_speed.setProgress((int) (app.listenSpeed(app.activeBook) * 10) - 5);
                currentState.changeSpeed(ListenTopActivity.this, audioUtil, app.listenSpeed(app.activeBook));
                changeIconButtonState();
            }
        });

        // The passage time bar starts at maximum 0. callBackDuration sets the real length when the
        // duration broadcast arrives; a user drag seeks audioUtil to the chosen millisecond.
        final SeekBar seekBar_listen_top_training_playing_duration = (SeekBar) findViewById(R.id.seekBar_listen_top_training_playing_duration);
        seekBar_listen_top_training_playing_duration.setMax(0);
        seekBar_listen_top_training_playing_duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!fromUser){
                    return;
                }
                // Seekが変更された場合シークする。
                audioUtil.changeSeek(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        initializeStartTrainingViewForLongSentence();
    }

    /**
     * Switches the overlay to the passage layout. The red switch starts from the saved
     * listenRedDisp. The Japanese toggle starts from the saved listenJaDisp only when the paired R
     * book is purchased; otherwise the sentence bodies and red switch are hidden, and the word
     * count and a locked overlay on the Japanese button are shown.
     */
    public void initializeStartTrainingViewForLongSentence() {
        // ローディング画面消す
        findViewById(R.id.layout_listen_top_training_playing).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_not_play).setVisibility(View.GONE);

        Switch switch_listen_top_long_sentence_r = (Switch) findViewById(R.id.switch_listen_top_long_sentence_r);
        switch_listen_top_long_sentence_r.setChecked(app.listenRedDisp(app.activeBook));

        final ToggleButton toggleButton_listen_top_button_long_sentence_r_japanese = (ToggleButton) findViewById(R.id.toggleButton_listen_top_button_long_sentence_r_japanese);
        if(app.isPurchasedListening(app.activeBook.getMyRContents())){
            toggleButton_listen_top_button_long_sentence_r_japanese.setChecked(app.listenJaDisp(app.activeBook));
        }else {
            toggleButton_listen_top_button_long_sentence_r_japanese.setChecked(false);
        }

        findViewById(R.id.layout_listen_top_training_playing_text_area_r).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_playing_r).setVisibility(View.VISIBLE);
        findViewById(R.id.seekBar_listen_top_training_playing_duration).setVisibility(View.VISIBLE);
        findViewById(R.id.textView_listen_top_long_sentence_unit_r).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_playing_long_sentence_r_setting).setVisibility(View.VISIBLE);

        findViewById(R.id.layout_listen_top_training_playing_word_no).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_not_r).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_text_area).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_text_area_r_free).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_word_status).setVisibility(View.GONE);
        findViewById(R.id.seekBar_listen_top_training_playing_word).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_english_r).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_playing_japanese_r).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_interval_setting).setVisibility(View.GONE);
        findViewById(R.id.textView_listen_top_training_playing_mode).setVisibility(View.GONE);

        final TextView textView_listen_top_training_playing_english_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_english_r);
        final TextView textView_listen_top_training_playing_japanese_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_japanese_r);
        final TextView textView_listen_top_training_playing_english_sentence_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_english_sentence_r);
        final TextView textView_listen_top_training_playing_japanese_sentence_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_japanese_sentence_r);

        if(app.isPurchasedListening(app.activeBook.getMyRContents())) {
            textView_listen_top_training_playing_english_sentence_r.setVisibility(View.VISIBLE);
            textView_listen_top_training_playing_japanese_sentence_r.setVisibility(View.VISIBLE);
            switch_listen_top_long_sentence_r.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_listen_top_training_playing_word_count_r).setVisibility(View.GONE);
            findViewById(R.id.layout_listen_top_button_long_sentence_r_japanese_disable).setVisibility(View.GONE);
        }else{
            textView_listen_top_training_playing_english_sentence_r.setVisibility(View.GONE);
            textView_listen_top_training_playing_japanese_sentence_r.setVisibility(View.GONE);
            switch_listen_top_long_sentence_r.setVisibility(View.GONE);
            findViewById(R.id.layout_listen_top_training_playing_word_count_r).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_listen_top_button_long_sentence_r_japanese_disable).setVisibility(View.VISIBLE);
        }
        ActivityMenuUtil.disable(this);
    }

    /**
     * Binding is asynchronous, and playback starts later in onServiceConnected. The receiver
     * listens for "myActionKey" broadcasts. finishSound stops the service, unbinds and unregisters
     * when myService is set. If both target lists are set, both records are sent.
     */
    public void startService() {
        // サービスのセット
        Intent intent = new Intent(this, ListenPlayerService.class);

        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // インテントフィルタの作成
        IntentFilter filter = new IntentFilter();
        // ブロードキャストを受け取るIntentの設定
        filter.addAction("myActionKey");

        // ブロードキャストレシーバのインスタンス作成
        receiver = createReceiver();
        // ブロードキャストレシーバの登録
        registerReceiver(receiver, filter);

        // 状態登録
        if (targetWords != null) {
            // Records the start of word playback on a background thread.
            record(targetWords);
        }

        // 長文状態登録
        if (targetPassages != null) {
            // Records the start of passage playback on a background thread.
            recordForLongSentence(targetPassages);
        }

        // Tips判定
        TagetomoTipsLogic.judgeNextTipsDisplay(app);
    }

    /**
     * On every return it checks sounds, rewires the R menu so a purchase made elsewhere unlocks
     * the long side, and calls refreshBanner with false, which picks a new random banner and logs
     * a view event.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isTarget1900OldSoundsV3_5()) {
            download1900OldSoundsV3_5();
        } else {
            downloadExtraSounds(true);
        }

        if(app.activeBook.isRContents() || app.activeBook.isListContents()){
            initializeRMenuToggle();
        }
        refreshMyListeningSettingText();
        refreshBanner(false);
        ActivityMenuUtil.setting(this);
    }

    /**
     * 開始画面の下の部分の設定表示を切り替えます。
     */
    private void initializeSettingView() {
        if (!currentState.hasPurchase()) {
            // 未購入の場合
            findViewById(R.id.layout_listen_top_training_disable).setVisibility(View.VISIBLE);
            findViewById(R.id.button_listen_top_help).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_listen_top_not_purchase_button_area).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_listen_top_purchase_button_area).setVisibility(View.GONE);
            // learning_patternの設定が未購入の場合には非表示とする。
            findViewById(R.id.layout_listen_top_pattern_setting).setVisibility(View.GONE);
            initializeNotPurchaseButtonArea();
        } else {
            // 購入している場合
            // トレーニング購入済みの場合は無効表示を消す
            if (app.isPurchasedTraining(app.activeBook)) {
                findViewById(R.id.layout_listen_top_training_disable).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_listen_top_training_disable).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.button_listen_top_help).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_listen_top_not_purchase_button_area).setVisibility(View.GONE);
            findViewById(R.id.layout_listen_top_purchase_button_area).setVisibility(View.VISIBLE);
            // learning_patternの設定
            findViewById(R.id.layout_listen_top_pattern_setting).setVisibility(View.VISIBLE);
            // The purchased branch builds initializePurchaseButtonArea, which ends in
            // refreshListenPattern.
            refreshMyListeningSettingText();
            initializePurchaseButtonArea();
        }

        ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_listen_top_icon_mark_locked), app);
    }

    /**
     * 購入状態を確認します。
     */
    private void refreshMyListeningSettingText() {
        currentState.hasPurchase();
    }

    /**
     * バナー表示
     *
     * @param visiblePassageEntityList true の場合はバナー画像・クリック処理・イベント送信を設定しない
     */
    private void refreshBanner(boolean visiblePassageEntityList) {

        final ImageView imageViewListenTopBanner = ((ImageView) findViewById(R.id.imageView_listen_top_banner));

        if (this.currentState.needDisplayBanner()) {
            if (!app.activeBook.isListContents() || !app.isPurchasedListening(app.activeBook.getMyRContents()) || !this.audioUtil.isLongSentence()) {
                imageViewListenTopBanner.setVisibility(View.VISIBLE);

                if (!visiblePassageEntityList) {
                    //ランダムで出力を決める
                    final int random = new Random().nextInt(4);
                    String labelName = "";
                    switch (random)
                    {
                        case 0:
                            labelName = "\u30ea\u30b9\u30cb\u30f3\u30b0\u5185\u30d0\u30ca\u30fc1";

                            if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1900old);
                            }
                            if (app.activeBook.getValue().equals(Book._1900.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1900);
                            }
                            if (app.activeBook.getValue().equals(Book._1400.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1400);
                            }
                            if (app.activeBook.getValue().equals(Book._1200.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1200);
                            }
                            if (app.activeBook.getValue().equals(Book._1000.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1000);
                            }
                            if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tgtoeic);
                            }

                            if (app.activeBook.getValue().equals(Book._1900R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1900r);
                            }
                            if (app.activeBook.getValue().equals(Book._1400R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1400r);
                            }
                            if (app.activeBook.getValue().equals(Book._1200R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1200r);
                            }
                            if (app.activeBook.getValue().equals(Book._1000R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining1_tg1000r);
                            }

                            break;

                        case 1:
                            labelName = "\u30ea\u30b9\u30cb\u30f3\u30b0\u5185\u30d0\u30ca\u30fc2";

                            if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1900old);
                            }
                            if (app.activeBook.getValue().equals(Book._1900.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1900);
                            }
                            if (app.activeBook.getValue().equals(Book._1400.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1400);
                            }
                            if (app.activeBook.getValue().equals(Book._1200.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1200);
                            }
                            if (app.activeBook.getValue().equals(Book._1000.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1000);
                            }
                            if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tgtoeic);
                            }

                            if (app.activeBook.getValue().equals(Book._1900R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1900r);
                            }
                            if (app.activeBook.getValue().equals(Book._1400R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1400r);
                            }
                            if (app.activeBook.getValue().equals(Book._1200R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1200r);
                            }
                            if (app.activeBook.getValue().equals(Book._1000R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining2_tg1000r);
                            }

                            break;

                        case 2:
                            labelName = "\u30ea\u30b9\u30cb\u30f3\u30b0\u5185\u30d0\u30ca\u30fc3";

                            if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1900old);
                            }
                            if (app.activeBook.getValue().equals(Book._1900.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1900);
                            }
                            if (app.activeBook.getValue().equals(Book._1400.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1400);
                            }
                            if (app.activeBook.getValue().equals(Book._1200.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1200);
                            }
                            if (app.activeBook.getValue().equals(Book._1000.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1000);
                            }
                            if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tgtoeic);
                            }

                            if (app.activeBook.getValue().equals(Book._1900R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1900r);
                            }
                            if (app.activeBook.getValue().equals(Book._1400R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1400r);
                            }
                            if (app.activeBook.getValue().equals(Book._1200R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1200r);
                            }
                            if (app.activeBook.getValue().equals(Book._1000R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining3_tg1000r);
                            }

                            break;

                        case 3:
                            labelName = "\u30ea\u30b9\u30cb\u30f3\u30b0\u5185\u30d0\u30ca\u30fc4";

                            if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1900old);
                            }
                            if (app.activeBook.getValue().equals(Book._1900.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1900);
                            }
                            if (app.activeBook.getValue().equals(Book._1400.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1400);
                            }
                            if (app.activeBook.getValue().equals(Book._1200.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1200);
                            }
                            if (app.activeBook.getValue().equals(Book._1000.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1000);
                            }
                            if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tgtoeic);
                            }

                            if (app.activeBook.getValue().equals(Book._1900R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1900r);
                            }
                            if (app.activeBook.getValue().equals(Book._1400R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1400r);
                            }
                            if (app.activeBook.getValue().equals(Book._1200R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1200r);
                            }
                            if (app.activeBook.getValue().equals(Book._1000R.getValue())){
                                imageViewListenTopBanner.setImageResource(R.drawable.purchase_banner_listeining4_tg1000r);
                            }

                            break;
                    }

                    // GA発信
                    final String gaLabel = labelName;

                    // The click respects canOperation, logs the label to both analytics services,
                    // opens the purchase screen and stops playback through finishSound.
                    imageViewListenTopBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (!canOperation) {
                                return;
                            }

                            // GA発信
                            app.tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)")
                                    .setAction("\u753b\u9762\u9077\u79fb")
                                    .setLabel(gaLabel)
                                    .setValue(1L)
                                    .build());

                            // Firebase
                            Bundle params = new Bundle();
                            params.putString("item_id", gaLabel);
                            params.putString("item_name", gaLabel);
                            params.putString("content_type", "\u30d0\u30ca\u30fc");
                            params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
                            ListenTopActivity.this.mAnalytics.logEvent("select_content", params);


                            // 課金画面へ遷移
                            final Intent iReg = new Intent(ListenTopActivity.this,
                                    PurchaseActivity.class);

                            iReg.putExtra("productId", "listening");
                            iReg.putExtra("callFromListen", true);

                            ListenTopActivity.this.showPurchaseActivity(iReg, 0);
                            ListenTopActivity.this.finishSound();
                        }
                    });

                    // The view event goes out each time a banner is chosen, so every
                    // refreshBanner(false) call counts as one display.
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)")
                            .setAction("\u8868\u793a")
                            .setLabel(labelName)
                            .setValue(1L)
                            .build());

                    // Firebase
                    Bundle params = new Bundle();
                    params.putString("item_id", labelName);
                    params.putString("item_name", labelName);
                    params.putString("content_type", "\u30d0\u30ca\u30fc");
                    params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
                    this.mAnalytics.logEvent("view_item", params);
                }
            }
            else {
                imageViewListenTopBanner.setVisibility(View.GONE);
            }
        }
        else {
            imageViewListenTopBanner.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the word list from the checked word tab. "All" returns the full list. The range tab
     * returns words from the "from" position to the "to" position inclusive, so positions 3 to 5
     * give three words. The section tab uses the book-specific list, and training returns the
     * filtered list. It returns null when to is before from or no tab is checked, and saves the
     * spinner positions as it goes.
     */
    public List<WordEntity> getTargetWords() {

        List<WordEntity> wordList = null;

        if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_all)).isChecked()) {

            wordList = dbHelper.getWordList(app.activeBook.getValue());

        } else if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_char)).isChecked()) {

            final Spinner fromSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_from);
            final Spinner toSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_to);
            if (toSpin.getSelectedItemPosition() < fromSpin.getSelectedItemPosition()) {
                return null;
            } else {

                // The positions are saved only on this path, so the spinners reopen at the range
                // that last played.
                app.listenFrom(app.activeBook, fromSpin.getSelectedItemPosition());
                app.listenTo(app.activeBook, toSpin.getSelectedItemPosition());
                app.save();

                wordList = new ArrayList<>();
                for (int i = fromSpin.getSelectedItemPosition(); i <= toSpin.getSelectedItemPosition(); i++) {
                    wordList.add(this.words.get(i));
                }
            }

        } else if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_section)).isChecked()) {

            final Spinner sectionSpinner = (Spinner) this.findViewById(R.id.spinner_listen_top_section);
            app.listenSection(app.activeBook, sectionSpinner.getSelectedItemPosition());
            app.save();

            // For _1200 the spinner position indexes the league-2 parameter list, and the word
            // range comes from that parameter's from/to word numbers.
            if (app.activeBook.getValue().equals(Book._1200.getValue())) {
                // リスニング用リーグ情報を取得
                LeagueDetails leagueDetails = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true);
                List leagueRunCpmpleat2 = LeagueParameter.getLeagueList(app.activeBook, leagueDetails);
                LeagueParameter param = (LeagueParameter) leagueRunCpmpleat2.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListByRange(app.activeBook.getValue(), param.getWordNoFrom(), param.getWordNoTo());
            } else if (app.activeBook.getValue().equals(Book._1000.getValue())) {
                // For _1000 the listening section list is queried again in the same order as the
                // spinner, and its listening_section picks the words.
                List<ListeningSectionDto> list = dbHelper.getListeningSectionList(app.activeBook.getValue());
                ListeningSectionDto lisuninSectionDto = list.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListByListeningSection(app.activeBook.getValue(), lisuninSectionDto.listening_section);

            } else if (app.activeBook.isRContents()) {
                List<UnitDto> list = dbHelper.getUnitList(app.activeBook.getValue());
                UnitDto section = list.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListByUnit(app.activeBook.getValue(), section.unit);
            } else {
                // Other books read the section kept in sections when the spinner was built.
                SectionDto section = this.sections.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListBySection(app.activeBook.getValue(), section.section);
            }

        } else if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_training)).isChecked()) {

            final Spinner partSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_training_part);
            final Spinner spiStatus = (Spinner) this.findViewById(R.id.spinner_listen_top_training_word_status);
            // Training saves both spinner positions before building the filtered list.
            app.listenBadWordPartNo(app.activeBook, partSpin.getSelectedItemPosition());
            app.listenBadWordStatus(app.activeBook, spiStatus.getSelectedItemPosition());
            app.save();

            wordList = getTargetWordsForWordStatus();
        }

        return wordList;
    }

    /**
     * "All" returns every passage of the paired R book through a new query. Otherwise it returns
     * passages from the "from" position to the "to" position inclusive, taken from passeges, saves
     * both positions, and returns null when to is before from.
     */
    public List<WordPassageEntity> getTargetPassages(){

        List<WordPassageEntity> WordPassageEntitiesList = null;
        List<WordPassageEntity> passageEntities = null;

        if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_long_menu_button_all)).isChecked()) {

            passageEntities = dbHelper.findWordPassageListByBookCd(app.activeBook.getMyRContents().getValue());
            Log.d("tagetomo", "getTargetPassages:" + passageEntities.size());
            return passageEntities;

        } else {

            final Spinner fromSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_for_long_menu_from);
            final Spinner toSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_for_long_menu_to);

            if (toSpin.getSelectedItemPosition() < fromSpin.getSelectedItemPosition()) {

                return null;

            } else {

                app.listenFromForLong(app.activeBook, fromSpin.getSelectedItemPosition());
                app.listenToForLong(app.activeBook, toSpin.getSelectedItemPosition());
                app.save();

                WordPassageEntitiesList = new ArrayList<>();

                for ( int i = fromSpin.getSelectedItemPosition(); i <= toSpin.getSelectedItemPosition(); i++){

                    WordPassageEntitiesList.add(this.passeges.get(i));
                }
            }
        }

        Log.d("tagetomo", "getTargetPassages:" + WordPassageEntitiesList.size());

        return WordPassageEntitiesList;
    }

    /**
     * Chooses a word pool by part, then filters it by status. A null status ("all") keeps words
     * already answered (questionDt set) whose status is not GOOD. STILL keeps words never
     * answered. Any other status keeps answered words with exactly that status.
     */
    private List<WordEntity> getTargetWordsForWordStatus() {
        WordStatus status = getSelectedTrainingStatusFromSpinner();
        final UserWordStatus userWordStatus = app.userWordStatus
                .get(UserWordStatus.createKey(this.getUserId_2(),
                        app.activeBook));

        final Spinner spinnerTrainingParts = (Spinner) this
                .findViewById(R.id.spinner_listen_top_training_part);

        // For _1200 the part spinner holds only league-2 items after "all", so the position minus
        // one indexes the list. Position 3 reads element 2.
        if (spinnerTrainingParts.getSelectedItemPosition() != 0
                && app.activeBook.getValue()
                .equals(Book._1200.getValue())) {

            // リスニング用リーグ情報を取得（先頭の項目は全体を表すため位置を1つずらす）
            LeagueDetails leagueDetails = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true);
            List leagueParamList = LeagueParameter.getLeagueList(
                    app.activeBook, leagueDetails);
            LeagueParameter param = (LeagueParameter) leagueParamList.get(spinnerTrainingParts
                    .getSelectedItemPosition() - 1);
            final List<WordEntity> trainingList = dbHelper
                    .getWordListByRange(
                            app.activeBook.getValue(),
                            param.getWordNoFrom(),
                            param.getWordNoTo());
            if (status == null) {
                return userWordStatus
                        .filterWordEntityByNotStatusCodeAndQuestionDtIsNotNull(
                                trainingList, WordStatus.GOOD);
            }
            if (status.getCode() == WordStatus.STILL.getCode()) {
                return userWordStatus
                        .filterWordEntityByQuestionDtIsNull(trainingList);
            }
            return userWordStatus
                    .filterWordEntityByStatusCodeAndQuestionDtIsNotNull(
                            trainingList,
                            status);
        }

        // Other books resolve the label through getSelectedTrainingPartFromSpinner; null means
        // "all", and the whole book becomes the pool.
        LeagueParameter param = this
                .getSelectedTrainingPartFromSpinner();
        if (param == null) {
            final List<WordEntity> trainingList = dbHelper
                    .getWordList(app.activeBook
                            .getValue());
            if (status == null) {
                return userWordStatus
                        .filterWordEntityByNotStatusCodeAndQuestionDtIsNotNull(
                                trainingList, WordStatus.GOOD);
            }
            if (status.getCode() == WordStatus.STILL.getCode()) {
                return userWordStatus
                        .filterWordEntityByQuestionDtIsNull(trainingList);
            }
            return userWordStatus
                    .filterWordEntityByStatusCodeAndQuestionDtIsNotNull(
                            trainingList,
                            status);

        } else {
            // A league-2 parameter names a part and is queried by part; any other parameter names
            // a section and is queried by section.
            if (param.getLeagueDetails().getLeague().getCode() == League.LEAGUE2
                    .getCode()) {
                final List<WordEntity> trainingList = dbHelper
                        .getWordListByPart(
                                app.activeBook.getValue(),
                                param.getLeagueParam());
                if (status == null) {
                    return userWordStatus
                            .filterWordEntityByNotStatusCodeAndQuestionDtIsNotNull(
                                    trainingList,
                                    WordStatus.GOOD);
                }
                if (status.getCode() == WordStatus.STILL
                        .getCode()) {
                    return userWordStatus
                            .filterWordEntityByQuestionDtIsNull(trainingList);
                }
                return userWordStatus
                        .filterWordEntityByStatusCodeAndQuestionDtIsNotNull(
                                trainingList,
                                status);
            } else {
                final List<WordEntity> trainingList = dbHelper
                        .getWordListBySection(
                                app.activeBook.getValue(),
                                param.getLeagueParam());

                if (status == null) {
                    return userWordStatus
                            .filterWordEntityByNotStatusCodeAndQuestionDtIsNotNull(
                                    trainingList,
                                    WordStatus.GOOD);
                }
                if (status.getCode() == WordStatus.STILL
                        .getCode()) {
                    return userWordStatus
                            .filterWordEntityByQuestionDtIsNull(trainingList);
                }
                return userWordStatus
                        .filterWordEntityByStatusCodeAndQuestionDtIsNotNull(
                                trainingList,
                                status);
            }
        }
    }


    /**
     * Dispatches on the messageKey1000 extra, and a missing key is ignored. Numeric values arrive
     * as strings, and Integer.parseInt or Long.valueOf throws on a missing or non-numeric value.
     * Word advances go to the passage view or the word view depending on audioUtil's long-sentence
     * mode.
     */
    private BroadcastReceiver createReceiver(){
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                Bundle bd = intent.getExtras();
                String messageKey = bd.getString("messageKey1000");
                if(messageKey == null){
                    return;
                }

                //再生終了の場合
                if(messageKey.equals("messageFinish")){
                    //状態遷移を実行
                    currentState.finish(ListenTopActivity.this, audioUtil);
                }
                //ネクストラウンドの場合
                else if(messageKey.equals("messageNextRound")){
                    //状態遷移を実行
                    currentState.nextRound(ListenTopActivity.this, audioUtil);
                }
                //単語送りの場合
                else if(messageKey.equals("messageNextWord")){


                    int wordIndex = Integer.parseInt(bd.getString("valueWordKey"));
                    int actionIndex = Integer.parseInt(bd.getString("valueActionKey"));

                    // In long-sentence mode the word index addresses targetPassages; otherwise it
                    // addresses targetWords.
                    if(audioUtil.isLongSentence()){
                        nextLongSentenceView(wordIndex);
                    }
                    else{
                        //画面表示をする
                        nextWordView(wordIndex, actionIndex);
                    }

                }
                //アクション送りの場合
                else if(messageKey.equals("messageNextAction")){

                    int wordIndex = Integer.parseInt(bd.getString("valueWordKey"));
                    int actionIndex = Integer.parseInt(bd.getString("valueActionKey"));

                    //例文読み上げの場合は最初の例文ページに戻す
                    if(actionPatterns.get(actionIndex).getCode() == (MyListeningPattern.READ_SENTENCE.getCode())){

                        ViewPager viewPager = findViewById(R.id.viewpager_listening_top);
                        if(viewPager != null && viewPager.getVisibility() == View.VISIBLE && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != 0){
                            viewPager.setCurrentItem(0, true);
                        }
                    }

                    //画面表示をする
                    nextActionView(wordIndex, actionIndex);
                }
                //次の例文へ送る場合
                else if(messageKey.equals("messageNextSentence")){
                    // "actionNextSentenceB" moves to page 1, and any other value moves to page 2.
                    ViewPager viewPager = findViewById(R.id.viewpager_listening_top);

                    if(bd.getString("valueActionKey").equals("actionNextSentenceB")){
                        viewPager.setCurrentItem(1, true);
                    }
                    else{
                        viewPager.setCurrentItem(2, true);
                    }

                }
                else if(messageKey.equals("messageNextTranslate")){
                    ViewPager viewPager = findViewById(R.id.viewpager_listening_top);
                    if(bd.getString("valueActionKey").equals("actionNextSentenceB")){
                        viewPager.setCurrentItem(1, true);
                    }
                    else{
                        viewPager.setCurrentItem(2, true);
                    }
                }
                else if(messageKey.equals("messageSendDuration")){
                    // Durations are in milliseconds and become the passage bar maximum through
                    // callBackDuration.
                    long duration = Long.valueOf(bd.getString("valueDuration"));
                    Integer.valueOf(bd.getString("valueWordKey"));
                    //durationの値をviewに反映する
                    callBackDuration(duration);
                }
                else if(messageKey.equals("messageSendPosition")){

                    long position = Long.valueOf(bd.getString("valuePosition"));
                    //再生位置の値をviewに反映する
                    callBackPosition(position);

                }




            }
        };

        return br;
    }

    /**
     * Display data for one example page: sentence and translation as HTML with font tags, and the
     * source wrapped in parentheses or empty.
     */
    private class DispSentence{
        public String sentence;
        public String source;
        public String translate;
    }

    //アクション1回繰り返す度にviewを変化させる
    private void nextActionView(final int wordIndex, final int actionIndex) {

        if (!currentState.hasPurchase()) {
            return;
        }

        String forecolorCd = "";

        forecolorCd = ViewColorUtil.getForeColorCd(app);
        if (actionPatterns.get(actionIndex).getCode() == MyListeningPattern.DISP_EN.getCode()) {

            if (app.activeBook.isRContents()) {

                TextView ttv = findViewById(R.id.textView_listen_top_training_playing_english_r_free);
                ttv.setText(targetWords.get(wordIndex).english);
                ttv.setVisibility(View.VISIBLE);
                ttv.requestLayout();
            } else {

                TextView ttv = findViewById(R.id.textView_listen_top_training_playing_english);
                ttv.setText(targetWords.get(wordIndex).english);
                ttv.setVisibility(View.VISIBLE);
                ttv.requestLayout();
            }
        }

        if (actionPatterns.get(actionIndex).getCode() == MyListeningPattern.DISP_JA.getCode()) {


            //和訳を表示する
            LineBreakTextView tv = findViewById(R.id.textView_listen_top_training_playing_japanese);

            // R contents show a single HTML translation built by TextUtil.toLongSentenceHtml with
            // the theme colour.
            if (app.activeBook.isRContents()) {

                TextView tvrf = findViewById(R.id.textView_listen_top_training_playing_japanese_r_free);

                tvrf.setText(Html.fromHtml(TextUtil.toLongSentenceHtml(targetWords.get(wordIndex).japanese_r_listening, ViewColorUtil.getForeColorCd(app))));
                tvrf.setVisibility(View.VISIBLE);

            } else {

                //2つめの和訳がない場合は1つだけ表示する
                if (targetWords.get(wordIndex).japanese2_1 == null || targetWords.get(wordIndex).japanese2_1.length() == 0) {
                    View v = findViewById(R.id.layout_listen_top_training_playing_japanese2);
                    v.setVisibility(View.GONE);
                    String japanese = targetWords.get(wordIndex).japanese1;

                    // TOEIC and jukugo books pass true to setAllRed on the translation views.
                    tv.setAllRed(app.activeBook.getValue().equals(Book._TOEIC.getValue()) || app.activeBook.isJukugo());
                    tv.setForecolorCd(forecolorCd);
                    tv.setText(japanese);
                    tv.setVisibility(View.VISIBLE);

                } else {
                    View v = findViewById(R.id.layout_listen_top_training_playing_japanese2);
                    v.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    LineBreakTextView tv1 = findViewById(R.id.textView_listen_top_training_playing_japanese2_1);
                    LineBreakTextView tv2 = findViewById(R.id.textView_listen_top_training_playing_japanese2_2);
                    String japanese1 = targetWords.get(wordIndex).japanese1;
                    String japanese2 = targetWords.get(wordIndex).japanese2_1;

                    tv1.setAllRed(app.activeBook.getValue().equals(Book._TOEIC.getValue()) || app.activeBook.isJukugo());
                    tv1.setForecolorCd(forecolorCd);
                    tv1.setText(japanese1);
                    tv1.setVisibility(View.VISIBLE);

                    tv2.setAllRed(app.activeBook.getValue().equals(Book._TOEIC.getValue()) || app.activeBook.isJukugo());
                    tv2.setForecolorCd(forecolorCd);
                    tv2.setText(japanese2);
                    tv2.setVisibility(View.VISIBLE);
                }



            }
        }

        if (actionPatterns.get(actionIndex).getCode() == MyListeningPattern.DISP_SENTENCE.getCode()) {

            //ここでscrollの位置を最初にして、すべての例文を表示する
            ViewPager viewPager = findViewById(R.id.viewpager_listening_top);
            viewPager.setCurrentItem(0, true);

            // The maps are keyed by page position and filled in instantiateItem. With the
            // offscreen limit of 2 and page 0 current, pages 0 to 2 exist, which covers every
            // example of a word.
            for (int key : ((SentencePageAdapter) viewPager.getAdapter()).sentenceMap.keySet()) {


                ((SentencePageAdapter) viewPager.getAdapter()).sentenceMap.get(key).setVisibility(View.VISIBLE);

            }
            for (int key : ((SentencePageAdapter) viewPager.getAdapter()).sourceMap.keySet()) {


                ((SentencePageAdapter) viewPager.getAdapter()).sourceMap.get(key).setVisibility(View.VISIBLE);

            }




        }

        if (actionPatterns.get(actionIndex).getCode() == MyListeningPattern.DISP_TRANSLATE.getCode()) {

            //ここでscrollの位置を最初にして、すべての訳文を表示する
            ViewPager viewPager = findViewById(R.id.viewpager_listening_top);
            viewPager.setCurrentItem(0, true);

            for (int key : ((SentencePageAdapter) viewPager.getAdapter()).translateMap.keySet()) {


                ((SentencePageAdapter) viewPager.getAdapter()).translateMap.get(key).setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * シークバー関連のコールバック。最大値と再生時間の表示を更新する
     * @param duration
     */
    private void callBackDuration(long duration){

        if(duration < 0) duration = 0;
        SeekBar sb = findViewById(R.id.seekBar_listen_top_training_playing_duration);
        sb.setMax((int) duration);

        TextView fromTime = findViewById(R.id.textView_listen_top_training_playing_word_from);
        TextView toTime = findViewById(R.id.textView_listen_top_training_playing_word_to);

        fromTime.setText(DateUtil.toTimeMMSS_FromMillSeconds(0L));
        toTime.setText("-" + DateUtil.toTimeMMSS_FromMillSeconds(duration));
    }

    /**
     * Moves the bar and shows elapsed and remaining time. With a maximum of 90000 and a position
     * of 30000, the labels format 30000 ms and "-" plus 60000 ms.
     */
    public void callBackPosition(long position){

        SeekBar sb = findViewById(R.id.seekBar_listen_top_training_playing_duration);
        sb.setProgress((int) position);

        TextView fromTime = findViewById(R.id.textView_listen_top_training_playing_word_from);
        TextView toTime = findViewById(R.id.textView_listen_top_training_playing_word_to);

        fromTime.setText(DateUtil.toTimeMMSS_FromMillSeconds(position));
        toTime.setText("-" +  DateUtil.toTimeMMSS_FromMillSeconds(sb.getMax() - position));

    }



    //次の単語を表示する。すでにactionのviewは乗っかっている前提
    private void nextWordView(int wordIndex, int actionIndex){

        //超えた
        if(wordIndex < 0) wordIndex = 0;
        // Out-of-range indexes are clamped: -1 becomes 0, and index 10 with 10 words becomes 9,
        // the last word.
        if (targetWords.size() <= wordIndex) {
            //最後のデータを表示する
            wordIndex = targetWords.size() - 1;
        }

        // Purchased users get the training overlay with status and examples; other users get the
        // simple layout with word, number and seek bar.
        if (currentState.hasPurchase()) {
            SeekBar seekBar = findViewById(R.id.seekBar_listen_top_training_playing_word);
            seekBar.setProgress(wordIndex);

            TextView tvNum = findViewById(R.id.textView_listen_top_training_playing_word_no);

            //単語番号を表示
            tvNum.setText(String.valueOf(targetWords.get(wordIndex).word_number));

            //英語、和訳を非表示にする
            TextView tv1 = findViewById(R.id.textView_listen_top_training_playing_english);
            TextView tvR = findViewById(R.id.textView_listen_top_training_playing_english_r_free);
            TextView tvJa = findViewById(R.id.textView_listen_top_training_playing_japanese);
            TextView tvrJaFree = findViewById(R.id.textView_listen_top_training_playing_japanese_r_free);
            View vwJa2 = findViewById(R.id.layout_listen_top_training_playing_japanese2);

            // The new word starts with English, Japanese, the pager and the page tabs hidden;
            // nextActionView reveals them as actions arrive.
            tv1.setVisibility(View.INVISIBLE);
            tvR.setVisibility(View.INVISIBLE);
            tvJa.setVisibility(View.INVISIBLE);
            tvrJaFree.setVisibility(View.INVISIBLE);
            vwJa2.setVisibility(View.GONE);

            //ViewPagerを一旦非表示にする
            final ViewPager viewPager = findViewById(R.id.viewpager_listening_top);
            viewPager.setVisibility(View.INVISIBLE);


            //例文切り替えアイコンを非表示にする
            findViewById(R.id.textView_listen_top_icon_sentence_a).setVisibility(View.INVISIBLE);
            findViewById(R.id.textView_listen_top_icon_sentence_b).setVisibility(View.INVISIBLE);
            findViewById(R.id.textView_listen_top_icon_sentence_c).setVisibility(View.INVISIBLE);


            //単語ステータスの表示と切り替え
            ImageView statusImg = findViewById(R.id.imageView_listen_top_training_playing_word_status);
            final Button button = findViewById(R.id.button_listen_top_training_playing_word_status);
            // The status icon and its button appear only with purchased training.
            if (!app.isPurchasedTraining(app.activeBook)) {
                //トレーニング関連を非表示にする
                statusImg.setVisibility(View.GONE);
                button.setVisibility(View.GONE);

            } else {

                statusImg.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);

                //正解不正解
                final WordEntity targetWord = targetWords.get(wordIndex);
                UserWordStatus.UserWordStatusData status = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook)).userWordStatusDataMap.get(String.valueOf(targetWord.word_number));
                // No record, or no questionDt, shows the STILL image; otherwise the image comes
                // from the stored status code.
                if (status == null || status.questionDt == null) {
                    statusImg.setImageResource(WordStatus.STILL.getMyListeningButtonImageId());
                } else {
                    statusImg.setImageResource(WordStatus.findByCode(status.statusCd).getMyListeningButtonImageId());
                }

                //単語アイコンのタップリスナーを制御する
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Date now = DateUtil.getNowTime(app);

                        UserWordStatus.UserWordStatusData data = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook)).userWordStatusDataMap.get(String.valueOf(targetWord.word_number));
                        WordStatus newStatus = null;
                        // A tap on a word never answered, or on a GOOD word, sets BAD; any other
                        // stored status sets GOOD.
                        if (data == null || data.questionDt == null) {
                            newStatus = WordStatus.BAD;
                        } else if (data.statusCd == WordStatus.GOOD.getCode()) {
                            newStatus = WordStatus.BAD;
                        } else {
                            newStatus = WordStatus.GOOD;
                        }

                        //更新
                        UserWordStatus.UserWordStatusData newStatusData = TrainingLogic.updateStatus(getUserId_2(), targetWord.word_number, newStatus.getCode(), app, now);

                        //ここでは全件保存だった
                        app.firestoreHelper.saveUserWordStatuses(app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook)));

                        //statusCdによって画像を切り替える
                        if (newStatusData.questionDt == null) {
                            statusImg.setImageResource(WordStatus.STILL.getMyListeningButtonImageId());
                        } else {
                            statusImg.setImageResource(WordStatus.findByCode(newStatusData.statusCd).getMyListeningButtonImageId());
                        }

                        //ワード数を更新
                        TextView tv = findViewById(R.id.textView_listen_top_training_word_count);
                        // Refreshes the training count, because the new status can move the word
                        // into or out of the filter.
                        tv.setText(String.valueOf(judgeTrainingWordCount()));

                    }
                });
            }


            // An offscreen limit of 2 keeps all three possible example pages created, so
            // nextActionView can reveal each of them.
            viewPager.setOffscreenPageLimit(2);

            final TextView sentenceATV = findViewById(R.id.textView_listen_top_icon_sentence_a);
            final TextView sentenceBTV = findViewById(R.id.textView_listen_top_icon_sentence_b);
            final TextView sentenceCTV = findViewById(R.id.textView_listen_top_icon_sentence_c);

            //初期文字色
            sentenceATV.setTextColor(getResources().getColor(R.color.appRedColor));
            sentenceBTV.setTextColor(getResources().getColor(R.color.appLineColor));
            sentenceCTV.setTextColor(getResources().getColor(R.color.appLineColor));


            //tap反応
            sentenceATV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(0, true);
                }
            });
            sentenceBTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(1, true);
                }
            });
            sentenceCTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(2, true);
                }
            });

            //DispSentenceのリスト
            List<DispSentence> sentences = new ArrayList<>();


            //文章を設定する
            DispSentence s = new DispSentence();
            s.sentence = targetWords.get(wordIndex).sentence;

            s.source = targetWords.get(wordIndex).reference;
            s.translate = targetWords.get(wordIndex).sentence_ja;

            // Parentheses become colour tags for Html.fromHtml, so "(take) part" becomes a font
            // tag with the theme colour around "take", followed by " part".
            s.sentence = s.sentence.replaceAll("\\(", "<font color=" + ViewColorUtil.getForeColorCd(app) + ">");
            s.sentence = s.sentence.replaceAll("\\)", "</font>");

            // A non-empty reference is shown in parentheses, and an empty or null one shows
            // nothing.
            if (s.source != null && s.source.length() != 0) {
                s.source = "(" + s.source + ")";
            } else {
                s.source = "";
            }

            s.translate = s.translate.replaceAll("\\(", "<font color=" + ViewColorUtil.getForeColorCd(app) + ">");
            s.translate = s.translate.replaceAll("\\)", "</font>");

            sentences.add(s);

            //2つめがある可能性がある
            if (targetWords.get(wordIndex).sentence2 != null && targetWords.get(wordIndex).sentence2.length() != 0) {
                DispSentence s2 = new DispSentence();
                s2.sentence = targetWords.get(wordIndex).sentence2;
                s2.source = "";
                s2.translate = targetWords.get(wordIndex).sentence_ja2;

                s2.sentence = s2.sentence.replaceAll("\\(", "<font color=" + ViewColorUtil.getForeColorCd(app) + ">");
                s2.sentence = s2.sentence.replaceAll("\\)", "</font>");

                if (s2.source != null && s2.source.length() != 0) {
                    s2.source = "(" + s2.source + ")";
                } else {
                    s2.source = "";
                }

                s2.translate = s2.translate.replaceAll("\\(", "<font color=" + ViewColorUtil.getForeColorCd(app) + ">");
                s2.translate = s2.translate.replaceAll("\\)", "</font>");

                sentences.add(s2);

                sentenceATV.setVisibility(View.VISIBLE);
                sentenceBTV.setVisibility(View.VISIBLE);


            } else {
                sentenceATV.setVisibility(View.INVISIBLE);
                sentenceBTV.setVisibility(View.INVISIBLE);
                sentenceCTV.setVisibility(View.INVISIBLE);
            }

            //3つめがある可能性がある
            if (targetWords.get(wordIndex).sentence3 != null && targetWords.get(wordIndex).sentence3.length() != 0) {
                DispSentence s3 = new DispSentence();
                s3.sentence = targetWords.get(wordIndex).sentence3;
                s3.source = "";
                s3.translate = targetWords.get(wordIndex).sentence_ja3;

                s3.sentence = s3.sentence.replaceAll("\\(", "<font color=" + ViewColorUtil.getForeColorCd(app) + ">");
                s3.sentence = s3.sentence.replaceAll("\\)", "</font>");

                if (s3.source != null && s3.source.length() != 0) {
                    s3.source = "(" + s3.source + ")";
                } else {
                    s3.source = "";
                }

                s3.translate = s3.translate.replaceAll("\\(", "<font color=" + ViewColorUtil.getForeColorCd(app) + ">");
                s3.translate = s3.translate.replaceAll("\\)", "</font>");

                sentences.add(s3);

                sentenceCTV.setVisibility(View.VISIBLE);


            } else {
                sentenceCTV.setVisibility(View.GONE);
            }

            // A new adapter for every word replaces the previous pages and their maps.
            viewPager.setAdapter(new SentencePageAdapter(sentences));
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    switch (position) {
                        case 0:
                            sentenceATV.setTextColor(getResources().getColor(R.color.appRedColor));
                            sentenceBTV.setTextColor(getResources().getColor(R.color.appLineColor));
                            sentenceCTV.setTextColor(getResources().getColor(R.color.appLineColor));
                            break;

                        case 1:
                            sentenceATV.setTextColor(getResources().getColor(R.color.appLineColor));
                            sentenceBTV.setTextColor(getResources().getColor(R.color.appRedColor));
                            sentenceCTV.setTextColor(getResources().getColor(R.color.appLineColor));
                            break;

                        case 2:
                            sentenceATV.setTextColor(getResources().getColor(R.color.appLineColor));
                            sentenceBTV.setTextColor(getResources().getColor(R.color.appLineColor));
                            sentenceCTV.setTextColor(getResources().getColor(R.color.appRedColor));
                            break;
                    }

                }
            });


        } else {

            //無料ユーザの場合
            View v = findViewById(R.id.layout_listen_top_playing);
            // Unpurchased users see the word and its number, and the word seek bar tracks the
            // index.
            v.setVisibility(View.VISIBLE);

            TextView english = findViewById(R.id.textView_listen_top_playing_word);
            TextView num = findViewById(R.id.textView_listen_top_playing_word_number);

            SeekBar seekBar = findViewById(R.id.seekBar_listen_top_word);
            seekBar.setProgress(wordIndex);

            //単語、番号を表示

            english.setText(targetWords.get(wordIndex).english);
            num.setText(String.valueOf(targetWords.get(wordIndex).word_number));
        }


    }

  /**
   * Shows the passage at the given index: unit, English and Japanese titles and bodies rendered
   * with DottedUnderlineTagHandler. The red switch chooses between the
   * toLongSentenceHtmlForCustomTagHandler variant with true and the Remove variant with false.
   * Listeners are set again for each passage so they capture the current passage.
   */
  private void nextLongSentenceView(int wordIndex) {
    final View engTitleLayout = findViewById(R.id.layout_listen_top_training_playing_english_r);
    engTitleLayout.setVisibility(View.VISIBLE);
    final View jpnTitleLayout = findViewById(R.id.layout_listen_top_training_playing_japanese_r);
    jpnTitleLayout.setVisibility(View.GONE);

    final ScrollView textScrollView = findViewById(R.id.layout_listen_top_training_playing_text_area_r);
    // Each new passage scrolls back to the top.
    textScrollView.scrollTo(0, 0);

    final Switch switch_red = findViewById(R.id.switch_listen_top_long_sentence_r);
    ViewColorUtil.tintForSwitch(switch_red, app.getResources().getColor(R.color.appRedColor), app.getResources().getColor(R.color.appButtonDisabledColor));

    TextView unit = findViewById(R.id.textView_listen_top_long_sentence_unit_r);
    TextView titleEng = findViewById(R.id.textView_listen_top_training_playing_english_r);
    TextView titleJpn = findViewById(R.id.textView_listen_top_training_playing_japanese_r);
    final TextView passageEng = findViewById(R.id.textView_listen_top_training_playing_english_sentence_r);
    final TextView passageJpn = findViewById(R.id.textView_listen_top_training_playing_japanese_sentence_r);

    final WordPassageEntity tergetPassage = targetPassages.get(wordIndex);

    // unit
    unit.setText(getString(R.string.unit_format, tergetPassage.unit));

    // english title
    titleEng.setText(tergetPassage.title);
    // english text
    if(switch_red.isChecked()){
      passageEng.setText(Html.fromHtml(
              TextUtil.toLongSentenceHtmlForCustomTagHandler(tergetPassage.passage),
              null,
              new DottedUnderlineTagHandler(
                      getResources().getColor(R.color.appBlackColor),
                      getResources().getColor(R.color.appRedColor),
                      getResources().getColor(R.color.appBlackColor),
                      true)));
    } else {
      passageEng.setText(Html.fromHtml(
              TextUtil.toLongSentenceRemoveHtmlForCustomTagHandler(tergetPassage.passage),
              null,
              new DottedUnderlineTagHandler(
                      getResources().getColor(R.color.appBlackColor),
                      getResources().getColor(R.color.appRedColor),
                      getResources().getColor(R.color.appBlackColor),
                      false)));
    }
    addUnderLineLink(passageEng);
    // japanese title
    titleJpn.setText(tergetPassage.title_ja);
    // japanese text
    if(switch_red.isChecked()) {
      passageJpn.setText(Html.fromHtml(
              TextUtil.toLongSentenceHtmlForCustomTagHandler(tergetPassage.passage_ja),
              null,
              new DottedUnderlineTagHandler(
                      getResources().getColor(R.color.appBlackColor),
                      getResources().getColor(R.color.appRedColor),
                      getResources().getColor(R.color.appBlackColor),
                      true)));
    } else {
      passageJpn.setText(Html.fromHtml(
              TextUtil.toLongSentenceRemoveHtmlForCustomTagHandler(tergetPassage.passage_ja),
              null,
              new DottedUnderlineTagHandler(
                      getResources().getColor(R.color.appBlackColor),
                      getResources().getColor(R.color.appRedColor),
                      getResources().getColor(R.color.appBlackColor),
                      false)));
    }

    // wordCount
    ((TextView) findViewById(R.id.textView_listen_top_training_playing_word_count_r))
            .setText(getString(R.string.listen_top_free_long_sentence_word_count, tergetPassage.word_num));

    // Changing the switch redraws both bodies with the chosen variant, re-tints the switch and
    // saves listenRedDisp.
    switch_red.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        boolean isChecked = checked;
        if(isChecked) {
          passageEng.setText(Html.fromHtml(
                  TextUtil.toLongSentenceHtmlForCustomTagHandler(tergetPassage.passage),
                  null,
                  new DottedUnderlineTagHandler(
                          getResources().getColor(R.color.appBlackColor),
                          getResources().getColor(R.color.appRedColor),
                          getResources().getColor(R.color.appBlackColor),
                          true)));
          passageJpn.setText(Html.fromHtml(
                  TextUtil.toLongSentenceHtmlForCustomTagHandler(tergetPassage.passage_ja),
                  null,
                  new DottedUnderlineTagHandler(
                          getResources().getColor(R.color.appBlackColor),
                          getResources().getColor(R.color.appRedColor),
                          getResources().getColor(R.color.appBlackColor),
                          true)));
        } else {
          passageEng.setText(Html.fromHtml(
                  TextUtil.toLongSentenceRemoveHtmlForCustomTagHandler(tergetPassage.passage),
                  null,
                  new DottedUnderlineTagHandler(
                          getResources().getColor(R.color.appBlackColor),
                          getResources().getColor(R.color.appRedColor),
                          getResources().getColor(R.color.appBlackColor),
                          false)));
          passageJpn.setText(Html.fromHtml(
                  TextUtil.toLongSentenceRemoveHtmlForCustomTagHandler(tergetPassage.passage_ja),
                  null,
                  new DottedUnderlineTagHandler(
                          getResources().getColor(R.color.appBlackColor),
                          getResources().getColor(R.color.appRedColor),
                          getResources().getColor(R.color.appBlackColor),
                          false)));
        }
        ViewColorUtil.tintForSwitch(switch_red, app.getResources().getColor(R.color.appRedColor), app.getResources().getColor(R.color.appButtonDisabledColor));
        app.listenRedDisp(app.activeBook, switch_red.isChecked());
        app.save();
      }
    });

    // Opens the word list for the passage unit. If playback is running, play is called on the
    // state and the overlay play toggle is flipped to match, the same pairing the overlay play
    // button uses.
    final Button wordListButton = findViewById(R.id.Button_listen_top_button_long_sentence_r_word_list);
    if(app.activeBook.isJukugo()) {
      wordListButton.setText(getString(R.string.listen_top_button_sentence_r_word_list_jukugo));
    } else {
      wordListButton.setText(getString(R.string.listen_top_button_sentence_r_word_list));
    }
    ViewColorUtil.tintForeColor(wordListButton, app);
    ViewColorUtil.tintText(wordListButton, app);
    wordListButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ListenTopActivity.this,  ListenWordListActivity.class);
        intent.putExtra("unit", tergetPassage.unit);
        startActivity(intent);
        if(currentState.isPlaying()) {
          currentState.play(ListenTopActivity.this, audioUtil);
          View dialogPlay = findViewById(R.id.layout_listen_top_training_playing_play);
          ToggleButton dialogPlayTog =findViewById(R.id.toggleButton_listen_top_training_playing_play);
          dialogPlayTog.setChecked(!dialogPlayTog.isChecked());
          if(dialogPlayTog.isChecked()) {
            ViewColorUtil.tintForeColorSub(dialogPlay, app);
            ViewColorUtil.tintForeColor(dialogPlayTog, getResources().getColor(R.color.appYellowColor));
          } else {
            ViewColorUtil.tintForeColor(dialogPlay, getResources().getColor(R.color.appLineColor));
            ViewColorUtil.tintForeColorSub(dialogPlayTog, app);
          }
        }
      }
    });
    //------------------------------------------------------------------------------------
    // 「和」の表示・非表示アイコンボタン
    // 初回処理
    final ToggleButton imageButton_Japanese = findViewById(R.id.toggleButton_listen_top_button_long_sentence_r_japanese);
    // The title area follows the Japanese toggle: checked shows the Japanese title and body, and
    // unchecked shows English.
    if(imageButton_Japanese.isChecked()){
      ViewColorUtil.tintTextWhite(imageButton_Japanese, app);
      findViewById(R.id.layout_listen_top_training_playing_english_r).setVisibility(View.GONE);
      findViewById(R.id.layout_listen_top_training_playing_japanese_r).setVisibility(View.VISIBLE);
    } else{
      ViewColorUtil.tintText(imageButton_Japanese, app);
      findViewById(R.id.layout_listen_top_training_playing_english_r).setVisibility(View.VISIBLE);
      findViewById(R.id.layout_listen_top_training_playing_japanese_r).setVisibility(View.GONE);
    }
    ViewColorUtil.tintForeColor(imageButton_Japanese, app);
    // OnClick
    imageButton_Japanese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (app.isPurchasedListening(app.activeBook.getMyRContents())) {
          if(isChecked){
            ViewColorUtil.tintTextWhite(imageButton_Japanese, app);
            findViewById(R.id.layout_listen_top_training_playing_english_r).setVisibility(View.GONE);
            findViewById(R.id.layout_listen_top_training_playing_japanese_r).setVisibility(View.VISIBLE);
          } else{
            ViewColorUtil.tintText(imageButton_Japanese, app);
            findViewById(R.id.layout_listen_top_training_playing_english_r).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_listen_top_training_playing_japanese_r).setVisibility(View.GONE);
          }
          app.listenJaDisp(app.activeBook, isChecked);
          app.save();
        } else {
          // 未購入の場合は購入ダイアログを表示し、トグルを元に戻す
          showTrainingPurchaseDialog(app.activeBook.isListContents(), true);
          imageButton_Japanese.setChecked(!imageButton_Japanese.isChecked());
        }
      }
    });
    if (app.isPurchasedListening(app.activeBook.getMyRContents())) {
      findViewById(R.id.layout_listen_top_button_long_sentence_r_japanese_disable).setVisibility(View.GONE);
    } else {
      findViewById(R.id.layout_listen_top_button_long_sentence_r_japanese_disable).setVisibility(View.VISIBLE);
      ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_listen_top_button_long_sentence_r_japanese_icon_mark_locked), app);
    }

    // Resets the time bar and labels until a duration broadcast gives the passage length.
    callBackDuration(0L);
  }

  // 聞くの記録
  public void record(final List<WordEntity> targetWords) {
    final List<WordEntity> targetWordsInThread = targetWords;
    new Thread(new Runnable(){
      public void run() {
        final Date nowTime = DateUtil.getNowTime(app);

        ToggleButton playToggle_all = findViewById(R.id.toggleButton_listen_top_button_all);
        ToggleButton playToggle_char = findViewById(R.id.toggleButton_listen_top_button_char);
        ToggleButton playToggle_section = findViewById(R.id.toggleButton_listen_top_button_section);
        ToggleButton playToggle_training = findViewById(R.id.toggleButton_listen_top_button_training);
        // リクエスト
        final ServerInterface.ApiListeningStartRequest request = new ServerInterface.ApiListeningStartRequest();
        setRequestHeader(request);
        request.listening = new ServerInterface.Listening();
        // 再生範囲
        request.listening.play_range_cd = String.valueOf(app.listeningMode(app.activeBook));
        // 再生セクション→チェック時のみセット
        if(playToggle_section.isChecked()) {
          request.listening.play_section = String.valueOf(targetWordsInThread.get(0).section);
        }
        // 再生開始番号
        request.listening.play_start_no = String.valueOf(targetWordsInThread.get(0).word_number);
        // 再生終了番号
        request.listening.play_end_no = String.valueOf(targetWordsInThread.get(targetWordsInThread.size() - 1).word_number);
        // 再生スピード
        request.listening.play_speed = String.valueOf(app.listenInterval(app.activeBook));
        // リピート再生
        // ランダム再生
        if (app.isPurchasedListening(app.activeBook)) {
          ToggleButton repeatToggle = findViewById(R.id.toggleButton_listen_top_repeat_training);
          ToggleButton randomToggle = findViewById(R.id.toggleButton_listen_top_random_training);
          request.listening.repeat_flag = String.valueOf(BooleanUtil.toInt(repeatToggle.isChecked()));
          request.listening.random_flag = String.valueOf(BooleanUtil.toInt(randomToggle.isChecked()));
        } else {
          ToggleButton repeatToggle = findViewById(R.id.toggleButton_listen_top_repeat);
          request.listening.repeat_flag = String.valueOf(BooleanUtil.toInt(repeatToggle.isChecked()));
          request.listening.random_flag = String.valueOf(BooleanUtil.toInt(false));
        }
        // 苦手発声練習を再生する
        if(playToggle_training.isChecked()) {
          LeagueParameter training = getSelectedTrainingPartFromSpinner();
          WordStatus status = getSelectedTrainingStatusFromSpinner();
          if(training != null) {
            if (training.getLeagueDetails().getLeague().getCode() == League.LEAGUE2.getCode()) {
              request.listening.play_bad_word_part = String.valueOf(training.getLeagueParam());
            } else {
              request.listening.play_bad_word_section = String.valueOf(training.getLeagueParam());
            }
          }
          //再生対象の苦手単語
          if(status == null) {
            request.listening.play_bad_word_status = "0";
          } else{
            if(status.getCode() == WordStatus.STILL.getCode()) {
              request.listening.play_bad_word_status = "5";
            } else {
              request.listening.play_bad_word_status = String.valueOf(status.getCode());
            }
          }
        }
        // 再生日時
        request.listening.played_at = DateUtil.toString_YYYYMMDDHHMMSS_API(nowTime, app);
        // 単語帳学習カスタマイズ情報
        String customizeSettings = "";
        // Joins the action codes with commas, so codes 1, 3 and 4 give "1,3,4".
        for(int i = 0; i< actionPatterns.size(); i++) {
          if(i != 0) {
            customizeSettings += ",";
          }
          customizeSettings += String.valueOf(actionPatterns.get(i).getCode());
        }
        request.listening.customize_setting = customizeSettings;
        //API送信
        final ApiClient apiClient = new ApiClient();
        apiClient.setApiListeningStartRequest(request, app.uuid);
        ApiSendCallback callback = new ApiSendCallback() {
          @Override
          public void complete(ApiClient client, String jsonStr, boolean onlineApi) {
            // サーバー成功・失敗問わず処理なし
          }
          @Override
          public void offline(ApiClient client) {
          }
        };
        doApiSend(apiClient, callback, null, false, true, true);

        //------------------------------------------------------------------dailyCalendar

        getTodayCalendarRecordData(nowTime, false).listening++;

        //------------------------------------------------------------------save Firestore
        app.firestoreHelper.saveUserCalendarRecords(getUserCalendarRecord(nowTime, true));
      }
    }).start();
  }

  // 聞くの記録 長文用
  public void recordForLongSentence(final List<WordPassageEntity> targetPassages) {
    final List<WordPassageEntity> targetWordsInThread = targetPassages;
    new Thread(new Runnable(){
      public void run() {
        final Date nowTime = DateUtil.getNowTime(app);

        ToggleButton playToggle_unit = findViewById(R.id.toggleButton_listen_top_long_menu_button_unit);
        // リクエスト
        final ServerInterface.ApiPassageListeningStartRequest request = new ServerInterface.ApiPassageListeningStartRequest();
        setRequestHeader(request);
        request.listening = new ServerInterface.ListeningForPassage();
        // 再生範囲
        if(playToggle_unit.isChecked()){
          // ユニット指定
          request.listening.play_start_unit = String.valueOf(targetWordsInThread.get(0).unit);
          request.listening.play_end_unit = String.valueOf(targetWordsInThread.get(targetWordsInThread.size() - 1).unit);
          request.listening.play_range_cd = "2";
        } else {
          // 全部
          request.listening.play_range_cd = "1";
        }
        // 再生スピード
        request.listening.playback_rate = String.valueOf(app.listenSpeed(app.activeBook));
        // リピート再生
        request.listening.repeat_flag = String.valueOf(BooleanUtil.toInt(app.listenIsRepeatForPassage(app.activeBook)));
        // 赤文字表示、日本語表示機能
        if (app.isPurchasedListening(app.activeBook.getMyRContents())) {
          request.listening.show_japanese = String.valueOf(BooleanUtil.toInt(app.listenJaDisp(app.activeBook)));
          request.listening.highlighting = String.valueOf(BooleanUtil.toInt(app.listenRedDisp(app.activeBook)));
        }
        // 再生日時
        request.listening.played_at = DateUtil.toString_YYYYMMDDHHMMSS_API(nowTime, app);
        // API送信
        final ApiClient apiClient = new ApiClient();
        apiClient.setApiPassageListeningStartRequest(request, app.uuid);
        ApiSendCallback callback = new ApiSendCallback() {
          @Override
          public void complete(ApiClient client, String jsonStr, boolean onlineApi) {
            // サーバー成功・失敗問わず処理なし
          }
          @Override
          public void offline(ApiClient client) {
          }
        };
        doApiSend(apiClient, callback, null, false, true, true);

        //------------------------------------------------------------------dailyCalendar

        getTodayCalendarRecordData(nowTime, false).listening++;

        //------------------------------------------------------------------save Firestore
        app.firestoreHelper.saveUserCalendarRecords(getUserCalendarRecord(nowTime, true));
      }
    }).start();
  }

  // 再生終了時の設定に戻す
  public void finishPlayingView() {
    if (currentState.hasPurchase()) {
      findViewById(R.id.layout_listen_top_training_playing).setVisibility(View.GONE);
      findViewById(R.id.layout_listen_top_training_not_play).setVisibility(View.VISIBLE);
      // purchase
      View repeatLayout = findViewById(R.id.layout_listen_top_repeat_training);
      View randomLayout = findViewById(R.id.layout_listen_top_random_training);
      View playLayout = findViewById(R.id.layout_listen_top_play_training);
      ToggleButton repeatToggle = findViewById(R.id.toggleButton_listen_top_repeat_training);
      ToggleButton randomToggle = findViewById(R.id.toggleButton_listen_top_random_training);
      ToggleButton prevToggle = findViewById(R.id.toggleButton_listen_top_prev_training);
      ToggleButton nextToggle = findViewById(R.id.toggleButton_listen_top_next_training);
      ToggleButton playToggle = findViewById(R.id.toggleButton_listen_top_play_training);

      View dialogRepeat = findViewById(R.id.layout_listen_top_training_playing_repeat);
      View dialogRandom = findViewById(R.id.layout_listen_top_training_playing_random);
      View dialogPlay = findViewById(R.id.layout_listen_top_training_playing_play);
      ToggleButton dialogRepeatTog = findViewById(R.id.toggleButton_listen_top_training_playing_repeat);
      ToggleButton dialogRandomTog = findViewById(R.id.toggleButton_listen_top_training_playing_random);
      ToggleButton dialogPrevTog = findViewById(R.id.toggleButton_listen_top_training_playing_prev);
      ToggleButton dialogNextTog = findViewById(R.id.toggleButton_listen_top_training_playing_next);
      ToggleButton dialogPlayTog =findViewById(R.id.toggleButton_listen_top_training_playing_play);
      if (!audioUtil.isLongSentence()) {
        repeatToggle.setChecked(dialogRepeatTog.isChecked());
        if(app.listenIsRepeat(app.activeBook)) {
          ViewColorUtil.tintForeColorSub(repeatLayout, app);
          ViewColorUtil.tintForeColor(repeatToggle, getResources().getColor(R.color.appYellowColor));
        } else {
          ViewColorUtil.tintForeColor(repeatLayout, getResources().getColor(R.color.appLineColor));
          ViewColorUtil.tintForeColorSub(repeatToggle, app);
        }
        randomToggle.setChecked(dialogRandomTog.isChecked());
        if(app.listenIsRandomly(app.activeBook)) {
          ViewColorUtil.tintForeColorSub(randomLayout, app);
          ViewColorUtil.tintForeColor(randomToggle, getResources().getColor(R.color.appYellowColor));
        } else {
          ViewColorUtil.tintForeColor(randomLayout, getResources().getColor(R.color.appLineColor));
          ViewColorUtil.tintForeColorSub(randomToggle, app);
        }
        prevToggle.setChecked(dialogPrevTog.isChecked());
        nextToggle.setChecked(dialogNextTog.isChecked());
        playToggle.setChecked(dialogPlayTog.isChecked());
      }
      // Enables the menu that initializeStartTrainingView and
      // initializeStartTrainingViewForLongSentence disabled.
      ActivityMenuUtil.enable(this);
    } else {
      findViewById(R.id.layout_listen_top_playing).setVisibility(View.INVISIBLE);
      findViewById(R.id.layout_listen_top_not_play).setVisibility(View.VISIBLE);
    }

    refreshBanner(false);
    clearPlayToggle();
  }


	/**
	 * Unchecks and re-tints the play buttons of the current area: both the training and
	 * long-sentence play buttons for purchased users, the single play button otherwise.
	 */
	public void clearPlayToggle() {
		if (currentState.hasPurchase()) {
			View training = findViewById(R.id.layout_listen_top_play_training);
			ToggleButton trainingToggle = (ToggleButton)

					findViewById(R.id.toggleButton_listen_top_play_training);
			trainingToggle.setChecked(false);
			ViewColorUtil.tintForeColor(training, getResources().getColor(R.color.appLineColor));
			ViewColorUtil.tintForeColorSub(trainingToggle, app);
			View longsentence = findViewById(R.id.layout_listen_top_long_sentence_play);
			ToggleButton longsentenceToggle = (ToggleButton)
			findViewById(R.id.toggleButton_listen_top_long_sentence_play);
			longsentenceToggle.setChecked(false);
			ViewColorUtil.tintForeColor(longsentence, getResources().getColor(R.color.appLineColor));
			ViewColorUtil.tintForeColorSub(longsentenceToggle, app);
		}else {
			View layout = findViewById(R.id.layout_listen_top_play);
			ToggleButton playToggle = (ToggleButton)
					findViewById(R.id.toggleButton_listen_top_play);
			playToggle.setChecked(false);
			ViewColorUtil.tintForeColor(layout, getResources().getColor(R.color.appLineColor));
			ViewColorUtil.tintForeColorSub(playToggle, app);
		}
	}

	/**
	 * With disableStatus true the labels show 1 and the word count; otherwise they show the first
	 * and last word numbers. For words 101 to 150 that is "1" to "50" versus "101" to "150".
	 */
	public void refreshWordProgressLabel(boolean disableStatus) {
		if (targetWords == null) {
			return;
		}
		TextView fromView = null;
		TextView toView = null;
		if (currentState.hasPurchase()) {
			fromView = (TextView)findViewById(R.id.textView_listen_top_training_playing_word_from);
			toView = (TextView)findViewById(R.id.textView_listen_top_training_playing_word_to);
		}else {
			fromView = (TextView)findViewById(R.id.textView_listen_top_label_word_from);
			toView = (TextView)findViewById(R.id.textView_listen_top_label_word_to);
		}

		if (disableStatus) {
			fromView.setText(String.valueOf(1));
			toView.setText(String.valueOf(targetWords.size()));
		}else {
			fromView.setText(String.valueOf(targetWords.get(0).word_number));
			int last = targetWords.size() - 1;
			toView.setText(String.valueOf(targetWords.get(last).word_number));
		}
	}

	/**
	 * Stops the service, unbinds, unregisters the receiver and detaches audioUtil, but only while
	 * myService is set, so a second call does nothing.
	 */
	public void finishSound() {
		if (myService != null) {
			myService.stop();
			unbindService(connection);
			unregisterReceiver(receiver);
			myService = null;
			audioUtil.setService(null);
		}
	}

	public void setTargetWords(List<WordEntity> targetWords) {
		this.targetWords = targetWords;
	}

	public void setTargetPassages(List<WordPassageEntity> targetPassages) {
		this.targetPassages = targetPassages;
	}

	public void setActinPattern(List<MyListeningPattern> actionPatterns) {
		this.actionPatterns = actionPatterns;
	}

	/**
	 * The setting area is rebuilt only on the first state or when purchase status changes, so
	 * moving between the two free states keeps the existing controls.
	 */
	public void changeState(ListeningState afterstate) {
		ListeningState beforestate = currentState;
		currentState = afterstate;
        if (beforestate == null ||
            beforestate.hasPurchase() != currentState.hasPurchase()) {
        	initializeSettingView();
        }
	}

	/**
	 * Adds the help dialog to the container, blocks operations and disables the two idle areas.
	 * The text depends on isRContents, isLongSentence and jukugo. Close removes the dialog and
	 * restores input. Purchase logs analytics, opens the purchase screen, restores input and, for
	 * long sentences, finishes playback through the state.
	 */
	private void showTrainingPurchaseDialog(boolean isRContents,boolean isLongSentence) {
		canOperation = false;
		EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_play), false);
		EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_purchase_button_area), false);

		final ViewGroup container = (ViewGroup)findViewById(R.id.container);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = (View)inflater.inflate(R.layout.dialog_my_listening_help_description
				, container).findViewById(R.id.layout_dialog_my_listening_help_description_view);

		TextView descrip = (TextView)view.findViewById(R.id.textView_dialog_my_listening_help_description);

		if(isRContents){
			if(app.activeBook.isJukugo()){
				descrip.setText(getString(R.string.ext_sound_help_description3_jukugo));
			}else{
				descrip.setText(getString(R.string.ext_sound_help_description3));
			}
		}else{
			// Outside R, the long-sentence text takes priority over the jukugo choice.
			if (isLongSentence) {
				descrip.setText(getString(R.string.ext_sound_help_description2));
			}else {
				if(app.activeBook.isJukugo()){
					descrip.setText(getString(R.string.ext_sound_help_description_jukugo));
				}else{
					descrip.setText(getString(R.string.ext_sound_help_description));
				}
			}
		}

		Button closeButton = (Button)view.findViewById(R.id.button_dialog_my_listening_help_description_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				view.setVisibility(View.INVISIBLE);
				container.removeView(view);
				canOperation = true;
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_play), true);
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_purchase_button_area), true);
			}
		});
		ViewColorUtil.tintForeColor(closeButton, app);

		Button purchaseButton = (Button)view.findViewById(R.id.button_dialog_my_listening_help_description_positive);

		purchaseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// トラッキング計測：ボタン押下
				if (isLongSentence) {
					if(isRContents){
						app.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)")
						.setAction("\u753b\u9762\u9077\u79fb")
						.setLabel("\u30ea\u30b9\u30cb\u30f3\u30b0 \u9577\u6587\u5207\u308a\u66ff\u3048\uff08\u89aa\u672c\uff09")
						.setValue(1)
						.build());

						//Firebaseにボタン押下を通知する
						Bundle params = new Bundle();
						params.putString("item_id", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u9577\u6587\u5207\u308a\u66ff\u3048\uff08\u89aa\u672c\uff09");
						params.putString("item_name", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u9577\u6587\u5207\u308a\u66ff\u3048\uff08\u89aa\u672c\uff09");
						params.putString("content_type" , "\u30dc\u30bf\u30f3");
						params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
						mAnalytics.logEvent("select_content", params);
					}else{
						app.tracker.send(new HitBuilders.EventBuilder()
						.setCategory("\u8ab2\u91d1\u8a98\u5c0e(Android)")
						.setAction("\u753b\u9762\u9077\u79fb")
						.setLabel("\u9577\u6587\u30ea\u30b9\u30cb\u30f3\u30b0 \u65e5\u672c\u8a9e\u8a33\u30dc\u30bf\u30f3")
						.setValue(1)
						.build());

						//Firebaseにボタン押下を通知する
						Bundle params = new Bundle();
						params.putString("item_id", "\u9577\u6587\u30ea\u30b9\u30cb\u30f3\u30b0 \u65e5\u672c\u8a9e\u8a33\u30dc\u30bf\u30f3");
						params.putString("item_name", "\u9577\u6587\u30ea\u30b9\u30cb\u30f3\u30b0 \u65e5\u672c\u8a9e\u8a33\u30dc\u30bf\u30f3");
						params.putString("content_type" , "\u30dc\u30bf\u30f3");
						params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
						mAnalytics.logEvent("select_content", params);
					}
				}else {
					//Firebaseにボタン押下を通知する
					Bundle params = new Bundle();
					params.putString("item_id", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u82e6\u624b\u5358\u8a9e\u30dc\u30bf\u30f3");
					params.putString("item_name", "\u30ea\u30b9\u30cb\u30f3\u30b0 \u82e6\u624b\u5358\u8a9e\u30dc\u30bf\u30f3");
					params.putString("content_type" , "\u30dc\u30bf\u30f3");
					params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
					mAnalytics.logEvent("select_content", params);
				}

				Intent intent = new Intent(ListenTopActivity.this, PurchaseActivity.class);
				intent.putExtra("productId", "listening");
				intent.putExtra("isRContents", isRContents);
				intent.putExtra("callFromListen", true);
				showPurchaseActivity(intent, 0);

				view.setVisibility(View.INVISIBLE);
				container.removeView(view);
				canOperation = true;
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_play), true);
				EnableUtil.setEnable((ViewGroup)findViewById(R.id.layout_listen_top_not_purchase_button_area), true);

				// A long-sentence purchase prompt ends playback, since the locked feature cannot
				// continue.
				if (isLongSentence) {
					currentState.finish(ListenTopActivity.this, audioUtil);
				}

			}
		});

		ViewColorUtil.tintForeColorSub(purchaseButton, app);
		ImageView lockImage = (ImageView)view.findViewById(R.id.imageView_dialog_my_listening_help_icon_lock_sub_large);
		ViewColorUtil.tintForeColorForImageView(lockImage, app);
	}

	/**
	 * Runs for any returning child activity. Patterns are refreshed except for an unpurchased
	 * _1900old, then the state is chosen again, and changeState rebuilds the settings if purchase
	 * status changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // リスニング画面の状態を切り替え
        //購入済みはSettingListeningState、初版未購入はFreeSettingListeningState、それ以外はCustomizableFreeSettingListeningStateにする
        if((!app.activeBook.getValue().equals(Book._1900old.getValue())) ||
                app.isPurchasedListening(Book._1900old)){
        	refreshListenPattern();
        }

        changeState(app.isPurchasedListening(app.activeBook)
        		? (new SettingListeningState())
        		: (app.activeBook.getValue().equals(Book._1900old.getValue())
        		? new FreeSettingListeningState()
        		: new CustomizableFreeSettingListeningState()));

	}

	/** 戻るボタン押下時処理 */
	@Override
	public void onBackPressed() {
		// While the playing view is shown, back finishes playback through the state instead of
		// leaving the screen.
		if (currentState.isDisplayPlayingView()) {
			currentState.finish(this, audioUtil);
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * リスニングタブのメニュー種別を返す
	 */
	@Override
	public TabMenuType getTabMenuType() {
		return TabMenuType.LISTENING;
	}
	/** 破棄される直前の処理 */
	@Override
	public void onDestroy() {
		finishSound();
		currentState = null;
		if (audioUtil != null) {
			audioUtil.destroy();
		}
		audioUtil = null;
		words = null;
		sections = null;
		targetWords = null;
		actionPatterns = null;
		this.myService = null;
		this.connection = null;
		super.onDestroy();
	}

	public void addUnderLineLink(TextView tv) {
	}

	/**
	 * One page per DispSentence. Each page's sentence, source and translation views are kept by
	 * position in three maps so nextActionView can reveal them. Every text starts invisible.
	 */
	private class SentencePageAdapter extends PagerAdapter {

		public Map<Integer, TextView> translateMap = new HashMap<Integer, TextView>();
		public Map<Integer, TextView> sentenceMap = new HashMap<Integer, TextView>();
		public Map<Integer, TextView> sourceMap = new HashMap<Integer, TextView>();
		private List<DispSentence> sentences;
		public SentencePageAdapter(List<DispSentence> sentences) {
			super();
			this.sentences = sentences;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The page is inflated without a parent and then added to the ViewPager by hand.
			View view = inflater.inflate(R.layout.listening_top_sentence_page, null);
			((ViewPager)container).addView(view);
			DispSentence sentence = sentences.get(position);

			TextView sentenceText = (TextView)view.findViewById(R.id.textView_listen_top_sentence_page_ex_sentence);
			TextView sourceText = (TextView)view.findViewById(R.id.textView_listen_top_sentence_page_source);
			TextView translateText = (TextView)view.findViewById(R.id.textView_listen_top_sentence_page_translate);

			sentenceText.setText(Html.fromHtml(sentence.sentence));
			sourceText.setText(sentence.source);
			translateText.setText(Html.fromHtml(sentence.translate));

			sentenceText.setVisibility(View.INVISIBLE);
			sourceText.setVisibility(View.INVISIBLE);
			translateText.setVisibility(View.INVISIBLE);

			translateMap.put(position, translateText);
			sentenceMap.put(position, sentenceText);
			sourceMap.put(position, sourceText);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			translateMap = null;
			sentenceMap = null;
			sourceMap = null;

			((ViewPager)container).removeView((View)object);
			container.removeView((View) object);

			finalizeView((View) object);
		}

		@Override
		public int getCount() {
			return this.sentences.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its view, as returned from instantiateItem.
			return view.equals(object);
		}

	}
}
