package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.logic.MyListeningLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.util.ToggleUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * ホーム画面 聴く　トップ
 */

public class ListenTopActivity extends AbstractCustomActivity {

    /**
     * Its size sets the range of the word seek bar.
     */
    private List<WordEntity> targetWords;

    /**
     * Every player control delegates to this state. It must be set before
     * initializeTrainingPlayArea runs.
     */
    private ListeningState currentState;
    /** 音声再生関連ユーティリティ */
    private AudioUtil audioUtil;

    // プレイヤー側ボタン 間重複再生防止フラグ
    private boolean canOperation = false;

    /** 再生パターン設定 */
    private void refreshListenPattern() {
        UserBookData.Listening.Pattern actionPatern = MyListeningLogic.getActiveActionPattern(getUserId_2(), app);
        // If the active pattern has no actions, the selection falls back to index 0 and is saved.
        // This must run before the toggles read the index below, so that they show the fallback.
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
                // The ToggleButton has already flipped itself before onClick runs. A tap on the
                // checked mode unchecks it, so it is re-checked and the handler returns without
                // saving. This keeps exactly one mode checked, like a radio group.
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

                // Only the fourth mode opens the setting screen, and only when its pattern has no
                // actions after the save. If the pattern is still empty at the next refresh, the
                // check at the top of this method resets the selection to index 0.
                UserBookData.Listening.Pattern plan = MyListeningLogic.getActiveActionPattern(getUserId_2(), app);
                if( plan.actions == null || plan.actions.length() == 0 ) {
                    Intent intent = new Intent(ListenTopActivity.this, MyListeningSettingActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });

        // Checked modes get white text and the others get the normal text tint, matching what the
        // click handlers apply.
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

        UserBookData userBookData = app.userBookData.get(UserBookData.createKey(getUserId_2(), app.activeBook));

        // Toggle i shows the name of sorted pattern i and saves index i, so the list must hold at
        // least four entries and keep that order. It also needs an entry for the current user and
        // active book.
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
        View startLayout = (View)findViewById(R.id.layout_listen_top_not_play);
        View playingLayout = (View)findViewById(R.id.layout_listen_top_playing);
        // Both layouts are hidden here.
        startLayout.setVisibility(View.INVISIBLE);
        playingLayout.setVisibility(View.INVISIBLE);
        SeekBar sb = (SeekBar)findViewById(R.id.seekBar_listen_top_word);
        // The max is the index of the last word, so 10 words give 0..9, and an empty list gives
        // -1.
        sb.setMax(targetWords.size()-1);
        refreshBanner( true );
    }

    /**
     * 再生時初期化
     */
    public void initializeTrainingPlayArea() {
        final View repeatLayout = (View)findViewById(R.id.layout_listen_top_repeat_training);
        final View randomLayout = (View)findViewById(R.id.layout_listen_top_random_training);
        final View playLayout = (View)findViewById(R.id.layout_listen_top_play_training);

        final ToggleButton repeatToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_repeat_training);
        final ToggleButton randomToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_random_training);
        final ToggleButton prevToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_prev_training);
        final ToggleButton nextToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_next_training);
        final ToggleButton playToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_play_training);

        final View dstRepeatLayout = (View)findViewById(R.id.layout_listen_top_training_playing_repeat);
        final View dstRandomLayout = (View)findViewById(R.id.layout_listen_top_training_playing_random);
        final View dstPlayLayout = (View)findViewById(R.id.layout_listen_top_training_playing_play);
        final View dstPrevLayout = (View)findViewById(R.id.layout_listen_top_training_playing_prev);
        final View dstNextLayout = (View)findViewById(R.id.layout_listen_top_training_playing_next);

        final ToggleButton dstRepeatToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_repeat);
        final ToggleButton dstRandomToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_random);
        final ToggleButton dstPrevToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_prev);
        final ToggleButton dstNextToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_next);
        final ToggleButton dstPlayToggle = (ToggleButton)findViewById(R.id.toggleButton_listen_top_training_playing_play);

        // リピートトレーニング
        dstRepeatToggle.setChecked(repeatToggle.isChecked());
        dstRepeatToggle.setBackgroundDrawable(getDrawable(R.drawable.toggle_repeat_selector));
        dstRepeatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // The layout is the click target, so the toggle does not flip itself. The new
                // value is the opposite of its current check state. The toggle is then re-synced
                // from the stored value, so the stored setting decides what is shown.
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
        // The state gets the repeat setting once at setup, as well as on each tap.
        currentState.repeat(this, audioUtil, dstRepeatToggle.isChecked());

        // ランダムトレーニング
        dstRandomToggle.setChecked(randomToggle.isChecked());
        dstRandomToggle.setBackgroundDrawable(getDrawable(R.drawable.toggle_random_selector));
        dstRandomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same scheme as repeat: the stored value is flipped first and the toggle then
                // follows it.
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
            // INVISIBLE keeps the layout's space, so the other buttons do not shift when random is
            // hidden.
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
                // Prev and next are reset to unchecked on every tap, so they behave as momentary
                // buttons rather than switches.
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

                // Taps are ignored while canOperation is false. The field starts false.
                if( canOperation == false ) {
                    return;
                }

                try {
                    // The flag is cleared before play so a second tap that arrives during the call
                    // is dropped. The finally block restores it even if play throws, and in that
                    // case the toggle is not flipped.
                    canOperation = false;
                    currentState.play(ListenTopActivity.this, audioUtil);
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
        // The initial colours are the checked look, whatever the toggle's starting state.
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
        tv_setting.setText(MyListeningLogic.getActiveActionPattern(getUserId_2().intValue(), app).name);
        ViewColorUtil.tintText(tv_setting, app);

        final View intervalLayout = (View)findViewById(R.id.layout_listen_top_training_playing_interval_setting);
        final View speedLayout = (View)findViewById(R.id.layout_listen_top_training_playing_speed_setting);

        SeekBar sb_interval = (SeekBar)findViewById(R.id.seekBar_listen_top_training_playing_interval);
        sb_interval.setMax(100);
        // The bar runs backwards against the stored interval: progress = 100 - interval / 100, so
        // an interval of 1000 sits at 90, 0 sits at 100 and 10000 sits at 0. Integer division
        // drops any remainder below 100.
        sb_interval.setProgress(sb_interval.getMax() - (app.listenInterval(app.activeBook) / 100));
        sb_interval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as the reset buttons below, are ignored
                // here. Those callers save the value and notify the state themselves, so nothing
                // is saved or sent twice.
                if( fromUser == false) {
                    return;
                }

                // This is the inverse of the mapping used when the bar is filled: progress 90
                // stores (100 - 90) * 100 = 1000, and the far right end stores 0.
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
        // Speed maps as progress = speed * 10 - 5, so the range 0..15 covers speeds 0.5 to 2.0 and
        // speed 1.0 sits at 5. The int cast truncates, so 1.25 lands on 7.
        sb_speed.setProgress((int)(app.listenSpeed(app.activeBook) * 10) - 5);

        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if( fromUser == false) {
                    return;
                }

                // This is the inverse of the speed mapping: progress 0 gives 0.5, 5 gives 1.0 and
                // 15 gives 2.0, always in steps of 0.1.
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
        bt_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1000 puts the interval bar at 100 - 1000 / 100 = 90.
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
                // 1.0 puts the speed bar at 1.0 * 10 - 5 = 5.
                app.listenSpeed(app.activeBook, 1.0f);
                app.save();
                sb_speed.setProgress((int)(app.listenSpeed(app.activeBook) * 10) - 5);
                currentState.changeSpeed(ListenTopActivity.this, audioUtil, app.listenSpeed(app.activeBook));
                changeIconButtonState();
            }
        });

        SeekBar sb_word = (SeekBar)findViewById(R.id.seekBar_listen_top_training_playing_word);
        // The word bar starts with max 0, so it has a single position until its max is raised.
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
                // The state receives one less than the bar position, so position 0 is passed as
                // -1.
                currentState.changeProgress(ListenTopActivity.this, audioUtil, seekBar.getProgress()-1);
            }
        });

        initializeStartTrainingView();
    }
}
