package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.logic.TagetomoTipsLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.service.ListenPlayerService;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * リスニング トップ画面
 */
public class ListenTopActivity extends AbstractCustomActivity {
    /**
     * 再生可能か
     * 再生ボタンの連発をできないようにするためのものです。
     * ボタン押下直後はfalse,ボタン押下後処理が完了した後にtrueに戻します。
     */
    private boolean canOperation = false;

    /**
     * 音声を制御するクラス
     */
    private AudioUtil audioUtil;

    /**
     * 発行したReceiver
     */
    private BroadcastReceiver receiver;

    /**
     * 状態
     */
    private ListeningState currentState;

    /**
     * トレーニング対象の単語
     */
    private List<WordEntity> targetWords;

    /**
     * トレーニング対象の文章群
     */
    private List<WordPassageEntity> targetPassages;

    /**
     * R用トレーニング 再生エリア 画面初期化
     */
    public void initializeStartTrainingView() {
        // ローディング画面消す
        findViewById(R.id.layout_listen_top_training_playing).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_not_play).setVisibility(View.GONE);

        // 長文モードRボタンは使わない
        Switch switch_listen_top_long_sentence_r = (Switch) findViewById(R.id.switch_listen_top_long_sentence_r);
        // These are the long-sentence R views. They are hidden here and shown again in
        // initializeStartTrainingViewForLongSentence, so the two methods must stay mirror images.
        findViewById(R.id.layout_listen_top_training_playing_text_area_r).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_word_count_r).setVisibility(View.GONE);
        switch_listen_top_long_sentence_r.setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_r).setVisibility(View.GONE);
        findViewById(R.id.seekBar_listen_top_training_playing_duration).setVisibility(View.GONE);
        findViewById(R.id.textView_listen_top_long_sentence_unit_r).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_long_sentence_r_setting).setVisibility(View.GONE);

        findViewById(R.id.layout_listen_top_training_playing_word_no).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_playing_not_r).setVisibility(View.VISIBLE);
        // R contents use the r_free text area. Other books use the normal one, and exactly one of
        // the two is shown.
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
        // This layout uses GONE, while the texts above use INVISIBLE. The texts keep their space
        // so the layout does not shift when they are revealed.
        layout_listen_top_training_playing_japanese2.setVisibility(View.GONE);

        // The start-screen pager and the sentence icons are hidden while training is shown.
        findViewById(R.id.viewpager_listening_top).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_listen_top_icon_sentence_a).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_listen_top_icon_sentence_b).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_listen_top_icon_sentence_c).setVisibility(View.INVISIBLE);
        // The menu is disabled for the training view. onResume enables it again through setting.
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
                // The stored value is set to the opposite of the toggle's current state and then
                // read back. The colours and the toggle then follow the saved preference, not the
                // click state of the widget.
                app.listenIsRepeatForPassage(app.activeBook, !toggleButton_listen_top_long_sentence_r_repeat.isChecked());
                if (app.listenIsRepeatForPassage(app.activeBook)) {
                    ViewColorUtil.tintForeColorSub(layout_listen_top_long_sentence_r_repeat, app);
                    ViewColorUtil.tintForeColor(toggleButton_listen_top_long_sentence_r_repeat, getResources().getColor(R.color.appYellowColor));
                } else {
                    ViewColorUtil.tintForeColor(layout_listen_top_long_sentence_r_repeat, getResources().getColor(R.color.appLineColor));
                    ViewColorUtil.tintForeColorSub(toggleButton_listen_top_long_sentence_r_repeat, app);
                }
                // The toggle is synced again from the stored value so that the widget and the
                // preference cannot drift apart.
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
        // The stored repeat setting is pushed to the state when the screen opens, not only on a
        // click, so playback starts in line with it.
        currentState.repeat(ListenTopActivity.this, audioUtil, toggleButton_listen_top_long_sentence_r_repeat.isChecked());

        // 一つ前
        toggleButton_listen_top_training_playing_repeat.setChecked(false);
        // In this mode the "repeat" view acts as the previous button, shown by the prev drawable
        // and the previous() call below.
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
        // In this mode the "random" view acts as the next button and is forced visible.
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
        // In this mode the "next" view seeks forward in the audio rather than moving to the next
        // item.
        toggleButton_listen_top_training_playing_next.setBackgroundDrawable(getDrawable(R.drawable.toggle_forward3_selector));
        layout_listen_top_training_playing_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleButton_listen_top_training_playing_next.setChecked(false);
                audioUtil.forwardSeek();
                // Passing the new position straight away updates the display after the seek.
                callBackPosition((int) audioUtil.getCurrentPosition());
            }
        });
        ViewColorUtil.tintForeColorSub(toggleButton_listen_top_training_playing_next, app);

        // 巻き戻し
        toggleButton_listen_top_training_playing_prev.setChecked(false);
        // In this mode the "prev" view seeks backward in the audio.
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

        // The play toggle starts as the opposite of the start-screen play toggle.
        toggleButton_listen_top_training_playing_play.setChecked(!toggleButton_listen_top_play_training.isChecked());
        layout_listen_top_training_playing_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses are ignored while canOperation is false, so a press that comes before
                // the flag is set to true does nothing.
                if (canOperation == false) {
                    return;
                }
                try {
                    canOperation = false;
                    currentState.play(ListenTopActivity.this, audioUtil);
                    // The toggle flips only after play returns. If play throws, the icon keeps its
                    // old state.
                    toggleButton_listen_top_training_playing_play.setChecked(!toggleButton_listen_top_training_playing_play.isChecked());
                    if (toggleButton_listen_top_training_playing_play.isChecked()) {
                        ViewColorUtil.tintForeColorSub(layout_listen_top_training_playing_play, app);
                        ViewColorUtil.tintForeColor(toggleButton_listen_top_training_playing_play, getResources().getColor(R.color.appYellowColor));
                    } else {
                        ViewColorUtil.tintForeColor(layout_listen_top_training_playing_play, getResources().getColor(R.color.appLineColor));
                        ViewColorUtil.tintForeColorSub(toggleButton_listen_top_training_playing_play, app);
                    }
                }finally {
                    // This runs in finally so that the button unlocks even if play throws. Without
                    // it, one failure would leave the button dead.
                    canOperation = true;
                }
            }
        });
        // The initial tint is the "on" colour pair whatever the toggle's checked state is.
        ViewColorUtil.tintForeColorSub(layout_listen_top_training_playing_play, app);
        ViewColorUtil.tintForeColor(toggleButton_listen_top_training_playing_play, getResources().getColor(R.color.appYellowColor));

        // X ボタン
        Button button_listen_top_training_playing_close_r = (Button) findViewById(R.id.button_listen_top_training_playing_close_r);
        button_listen_top_training_playing_close_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is passed to the current state together with the audio controller.
                currentState.finish(ListenTopActivity.this, audioUtil);
            }
        });
        ViewColorUtil.tintForeColor(button_listen_top_training_playing_close_r, app);

        final SeekBar seekBar_listen_top_training_playing_speed = (SeekBar) findViewById(R.id.seekBar_listen_top_training_playing_speed);
        seekBar_listen_top_training_playing_speed.setMax(15);
        // The bar holds speed as tenths offset by 5: progress = (int)(speed * 10) - 5, so 0.5
        // gives 0, 1.0 gives 5 and 2.0 gives 15, the max set above. The cast truncates toward
        // zero, so 1.25 lands on 7, which is 1.2.
        seekBar_listen_top_training_playing_speed.setProgress((int) (app.listenSpeed(app.activeBook) * 10) - 5);
        seekBar_listen_top_training_playing_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are saved and applied. The reset button's setProgress
                // call lands here with fromUser false and must not write the speed a second time.
                if(!fromUser){
                    return;
                }
                // This is the inverse of the mapping above, with progress 0 giving 0.5, 5 giving
                // 1.0 and 15 giving 2.0, in steps of 0.1. The 10f keeps the division in float,
                // because integer division would give only 0, 1 or 2.
                app.listenSpeed(app.activeBook, ((progress + 5) / 10f));
                app.save();
                currentState.changeSpeed(ListenTopActivity.this, audioUtil, app.listenSpeed(app.activeBook));
                // The icons are refreshed after every speed change the user makes.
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
        findViewById(R.id.button_listen_top_training_playing_icon_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.listenSpeed(app.activeBook, 1.0f); // 標準
                app.save();
                // This moves the bar to 5 to match 1.0. Because the listener ignores calls not
                // made by the user, the speed change is passed to the state explicitly on the next
                // line.
                seekBar_listen_top_training_playing_speed.setProgress((int) (app.listenSpeed(app.activeBook) * 10) - 5);
                currentState.changeSpeed(ListenTopActivity.this, audioUtil, app.listenSpeed(app.activeBook));
                changeIconButtonState();
            }
        });

        final SeekBar seekBar_listen_top_training_playing_duration = (SeekBar) findViewById(R.id.seekBar_listen_top_training_playing_duration);
        // With max 0 the only position is 0, so a drag has no range to seek within until a larger
        // max is set.
        seekBar_listen_top_training_playing_duration.setMax(0);
        seekBar_listen_top_training_playing_duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the audio, so setting the progress from playback
                // position does not seek the audio back to itself.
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

        // The view switch runs after all listeners are attached.
        initializeStartTrainingViewForLongSentence();
    }

    public void initializeStartTrainingViewForLongSentence() {
        // ローディング画面消す
        findViewById(R.id.layout_listen_top_training_playing).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_listen_top_training_not_play).setVisibility(View.GONE);

        Switch switch_listen_top_long_sentence_r = (Switch) findViewById(R.id.switch_listen_top_long_sentence_r);
        // The red switch reflects the preference stored per book.
        switch_listen_top_long_sentence_r.setChecked(app.listenRedDisp(app.activeBook));

        final ToggleButton toggleButton_listen_top_button_long_sentence_r_japanese = (ToggleButton) findViewById(R.id.toggleButton_listen_top_button_long_sentence_r_japanese);
        // The Japanese toggle keeps the stored preference only when the R listening content is
        // purchased. Otherwise it is forced off, whatever was saved.
        if(app.isPurchasedListening(app.activeBook.getMyRContents())){
            toggleButton_listen_top_button_long_sentence_r_japanese.setChecked(app.listenJaDisp(app.activeBook));
        }else {
            // This holds even when the stored Japanese preference is on.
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
        // The Japanese R text starts hidden, and the English R area starts shown.
        findViewById(R.id.layout_listen_top_training_playing_japanese_r).setVisibility(View.GONE);
        findViewById(R.id.layout_listen_top_training_playing_interval_setting).setVisibility(View.GONE);
        findViewById(R.id.textView_listen_top_training_playing_mode).setVisibility(View.GONE);

        final TextView textView_listen_top_training_playing_english_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_english_r);
        final TextView textView_listen_top_training_playing_japanese_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_japanese_r);
        final TextView textView_listen_top_training_playing_english_sentence_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_english_sentence_r);
        final TextView textView_listen_top_training_playing_japanese_sentence_r = (TextView) findViewById(R.id.textView_listen_top_training_playing_japanese_sentence_r);

        // Without a purchase the sentence texts and the red switch are removed, and the word count
        // and the disabled cover for the Japanese button are shown instead.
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
        // The menu is disabled here too, because this method is also reached on its own.
        ActivityMenuUtil.disable(this);
    }

    public void startService() {
        // サービスのセット
        Intent intent = new Intent(this, ListenPlayerService.class);

        // BIND_AUTO_CREATE starts the service if it is not already running.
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
            // Words and passages are recorded independently, so both, either or neither may be
            // recorded.
            record(targetWords);
        }

        // 長文状態登録
        if (targetPassages != null) {
            recordForLongSentence(targetPassages);
        }

        // Tips判定
        TagetomoTipsLogic.judgeNextTipsDisplay(app);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only one download path runs per resume.
        if (isTarget1900OldSoundsV3_5()) {
            download1900OldSoundsV3_5();
        } else {
            downloadExtraSounds(true);
        }

        // The R menu toggle is set up only for R or list contents.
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
        // Without a purchase the pattern settings are hidden and the unpurchased buttons are
        // shown. With a purchase the training cover still depends on the separate training
        // purchase.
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
            refreshMyListeningSettingText();
            initializePurchaseButtonArea();
        }

        ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_listen_top_icon_mark_locked), app);
    }

    /**
     * 購入状態を確認します。
     */
    private void refreshMyListeningSettingText() {
        // The return value is discarded, so only what hasPurchase does as it runs matters here.
        currentState.hasPurchase();
    }
}
