package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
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
import jp.co.nordatro.targetnotomo.enums.TrainingPart;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.CustomizableFreeSettingListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.FreeSettingListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.logic.listening.state.SettingListeningState;
import jp.co.nordatro.targetnotomo.service.ListenPlayerService;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.SpinnerUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

/**
 * Listening top screen: sets up the screen's spinners, buttons and tutorial overlay,
 * and provides the training-selection helpers.
 */
public class ListenTopActivity extends AbstractCustomActivity {
    public static final String INTENT_KEY_PASSAGE_SELECT = "passageSelect";
    private boolean canOperation = false;   //各種操作ができるか
    private ListenPlayerService myService;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The bound service must hand back a ListenPlayerServiceLocalBinder, or this cast
            // throws. Playback starts as soon as the binding completes, with no further user
            // action.
            myService = ((ListenPlayerService.ListenPlayerServiceLocalBinder) service).getService();
            audioUtil.setService(myService);
            audioUtil.play();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("tagetomo", "ListenTopActivity onServiceDisconnected: "+name);
        }
    };
    /**
     * These range codes are compared with app.listeningMode, and the stored mode is passed to
     * initializeMenuToggle as the button id.
     */
    private static int PLAY_RANGE_ALL = 3;
    private static int PLAY_RANGE_BAD_WORDS = 4;

    private static int PLAY_RANGE_CHAR = 1;
    private static int PLAY_RANGE_SECTION = 2;

    //追加範囲指定1コンテンツ全体
    private static int PLAY_RANGE_LONG_ALL = 5;
    //追加範囲指定2ユニット別(開始ユニット選択と終了ユニット選択範囲内)
    private static int PLAY_RANGE_LONG_UNIT = 6;

    private List<WordEntity> words;
    private List<SectionDto> sections;
    private List<WordEntity> targetWords;
    private boolean isPassageSelect;
    private List<WordPassageEntity> targetPassages;
    private List<WordPassageEntity> passeges;
    private List<MyListeningPattern> actionPatterns;
    private BroadcastReceiver receiver;
    private AudioUtil audioUtil;

    private ListeningState currentState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When isReboot is set, the layout, audioUtil and state are never created here, so no
        // listener below exists on that path.
        if (isReboot) return;

        System.currentTimeMillis();

        setContentView(R.layout.activity_listen_top);

        // audioUtil is built before the spinners and the service connection, since their callbacks
        // pass it on or call into it.
        audioUtil = new AudioUtil(
                app.listenInterval(this.app.activeBook),
                app.listenSpeed(this.app.activeBook),
                false,
                false,
                false
        );

        Intent intent = getIntent();
        isPassageSelect = intent.getBooleanExtra(INTENT_KEY_PASSAGE_SELECT, false);

        // This must run before currentState is read on the next lines and before
        // initializeSpinner, because every spinner listener calls
        // currentState.changeListeningModeTab.
        changeState(getSettingState());

        int naviSettingResourceId;
        if (currentState.hasPurchase()) {
            naviSettingResourceId = R.string.listen_top_navi_purchase;
        } else {
            naviSettingResourceId = R.string.listen_top_navi;
        }
        naviSetting(naviSettingResourceId, null);

        View layoutNotPlay = findViewById(R.id.layout_listen_top_not_play);
        View layoutPlaying = findViewById(R.id.layout_listen_top_playing);
        View layoutTrainingPlaying = findViewById(R.id.layout_listen_top_training_playing);
        layoutNotPlay.setVisibility(View.VISIBLE);
        layoutPlaying.setVisibility(View.INVISIBLE);
        layoutTrainingPlaying.setVisibility(View.INVISIBLE);

        initializeSpinner();


        //パッセージ選択から開かれたら、ユニット別の範囲指定に合わせる
        if (isPassageSelect) {
            // Opening from passage selection forces the per-unit long range. A saved long-all
            // choice is kept, because only modes other than 5 and 6 are overwritten.
            if ((app.listeningMode(this.app.activeBook) != PLAY_RANGE_LONG_ALL)
                    && (app.listeningMode(this.app.activeBook) != PLAY_RANGE_LONG_UNIT)) {
                app.listeningMode(this.app.activeBook, PLAY_RANGE_LONG_UNIT);
            }
        }

        int rangeButtonId = app.listeningMode(this.app.activeBook);
        this.initializeMenuToggle(rangeButtonId);

        app.listeningMode(this.app.activeBook, rangeButtonId);
        final Button helpButton = (Button)findViewById(R.id.button_listen_top_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Books are compared by getValue() strings, not by enum identity.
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
        // For the old 1900 book, the help button is hidden while listening is not purchased. Other
        // books always show it.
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

        // Set only after all views and listeners above are ready.
        canOperation = true;

        ActivityMenuUtil.setting(this);

        boolean isTakeTutorial = false;

        // On the first visit after listening is purchased, the tutorial replaces this screen.
        // finish() closes it, and isTakeTutorial stops the passage tutorial below from also
        // starting.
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

        // The passage tutorial runs only for list-content books whose R contents are purchased,
        // and only when no purchase tutorial was just started.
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
     * Returns the purchase state of the book's R contents. Books that are neither list nor R
     * contents return false without calling getMyRContents.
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
     * Purchased books get the full setting state. Unpurchased books get the fixed free state for
     * the old 1900 book and the customizable free state for all others.
     */
    public ListeningState getSettingState() {
        return app.isPurchasedListening(app.activeBook)
                ? new SettingListeningState()
                : app.activeBook.getValue().equals(Book._1900old.getValue())
                ? new FreeSettingListeningState()
                : new CustomizableFreeSettingListeningState();
    }

    /**
     * Fills every spinner for the active book, restores the saved positions from app and attaches
     * the listeners. The stored positions are indices into the lists built here.
     */
    private void initializeSpinner() {
        ArrayAdapter<String> wordAdapter = SpinnerUtil.createSimpleTintAdapter(this.app);
        this.words = dbHelper.getWordList(this.app.activeBook.getValue());
        for (WordEntity w : this.words) {
            wordAdapter.add(w.word_number + " " + w.english);
        }

        // From and To share one adapter, so their positions index the same words list.
        final Spinner spinnerFrom = (Spinner)findViewById(R.id.spinner_listen_top_from);
        spinnerFrom.setAdapter(wordAdapter);
        spinnerFrom.setSelection(this.app.listenFrom(this.app.activeBook));
        ViewColorUtil.tintForeColor(spinnerFrom, app);

        final Spinner spinnerTo = (Spinner)findViewById(R.id.spinner_listen_top_to);
        spinnerTo.setAdapter(wordAdapter);
        spinnerTo.setSelection(this.app.listenTo(this.app.activeBook));
        ViewColorUtil.tintForeColor(spinnerTo, app);

        AdapterView.OnItemSelectedListener wordListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Keeps To at or after From. For example, From at position 10 and To at 5 moves To
                // to 10. The same listener serves both spinners, so changing either one enforces
                // this.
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
        // Section labels depend on the book. 1200 uses its league-2 parameters, 1000 uses part and
        // category, R contents use units, and all others use sections named by league-3
        // parameters. Only that last branch sets this.sections.
        if (this.app.activeBook.getValue().equals(Book._1200.getValue())) {
            for (LeagueParameter leagueParamDto : LeagueParameter.getLeagueList(
                    Book._1200,
                    LeagueDetails.findByBookAndLeague(Book._1200, League.LEAGUE2, true))) {

                // _1200_LEAGUE2_6 is skipped here and in the training-part list, so both lists
                // offer the same entries for 1200.
                if (leagueParamDto.getCode() == LeagueParameter._1200_LEAGUE2_6.getCode()) continue;
                sectionAdapter.add(getString(leagueParamDto.getLeagueParamStringId()));
            }
        } else if (this.app.activeBook.getValue().equals(Book._1000.getValue())) {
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
        spinnerSection.setSelection(this.app.listenSection(this.app.activeBook));
        spinnerSection.setOnItemSelectedListener(sectionListener);
        ViewColorUtil.tintForeColor(spinnerSection, app);

        final Spinner spinnerForTrainingPart = (Spinner)findViewById(R.id.spinner_listen_top_training_part);
        final Spinner spinnerForTrainingWordStatus = (Spinner)findViewById(R.id.spinner_listen_top_training_word_status);

        // Position 0 is always the "all" entry, which getSelectedTrainingPartFromSpinner maps to
        // null.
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
            // For books other than 1200, each part is followed by its own sections. A position
            // therefore does not identify a part on its own, so the selection is resolved from its
            // label text.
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
        // The order of these six items must match the mapping in
        // getSelectedTrainingStatusFromSpinner.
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
        // A change in either training spinner recomputes the word count before the state is
        // updated.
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

        TextView trainingWordCountLabel = (TextView) findViewById(R.id.textView_listen_top_training_word_count_label);

        // Only the label wording changes for jukugo books. The count itself is computed the same
        // way.
        if(this.app.activeBook.isJukugo()){
            trainingWordCountLabel.setText(getString(R.string.listen_top_training_word_count_label_jukugo));
        } else {
            trainingWordCountLabel.setText(getString(R.string.listen_top_training_word_count_label));
        }

        ViewColorUtil.tintText(trainingWordCountLabel, app);
        ViewColorUtil.tintText(trainingWordCount, app);

        spinnerForTrainingWordStatus.setOnItemSelectedListener(trainingListener);
        spinnerForTrainingPart.setOnItemSelectedListener(trainingListener);
        // Shows the count for the restored selections before any selection event arrives.
        trainingWordCount.setText(String.valueOf(judgeTrainingWordCount()));

        ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageview_listen_top_icon_arrow), app);

        // The long-menu spinners are filled only when the book has R contents. Otherwise they get
        // no adapter and this.passeges stays null.
        if (this.app.activeBook.getMyRContents() != null) {
            ArrayAdapter<String> wordAdapterForLongMenu = SpinnerUtil.createSimpleTintAdapter(this.app);
            // Passages are read from the R-contents book, not from the active book.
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

                    // Same To >= From rule as the word spinners, applied to the passage positions.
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
     * The count is the size of the list returned by getTargetWordsForWordStatus.
     */
    private int judgeTrainingWordCount(){
        return getTargetWordsForWordStatus().size();
    }

    /**
     * Returns null for "all". Any other entry is resolved by its displayed label, not its
     * position.
     */
    private LeagueParameter getSelectedTrainingPartFromSpinner() {
        Spinner spinnerForTrainingPart = (Spinner)findViewById(R.id.spinner_listen_top_training_part);
        int selectedPart = spinnerForTrainingPart.getSelectedItemPosition();
        if (selectedPart == 0) return null;
        return LeagueParameter.findLeagueParamByString(
                this.app.activeBook, spinnerForTrainingPart.getSelectedItem().toString(), this.app);
    }

    /**
     * Position mapping: 0 gives null (all), 1 gives NOT_GOOD, 2 gives BAD, 3 gives VERY_BAD, 4
     * gives GOOD, and every other position gives STILL.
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
}
