package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.DottedUnderlineTagHandler;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.server.ApiClient;
import jp.co.nordatro.targetnotomo.server.ServerInterface;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * Listening top screen. It holds the passages for long-sentence mode, the current playback state
 * and the audio helper. The record methods report each playback to the server and to the daily
 * calendar.
 */
public class ListenTopActivity extends AbstractCustomActivity {
  private List<WordPassageEntity> targetPassages;
  private ListeningState currentState;
  private AudioUtil audioUtil;
  private List<MyListeningPattern> actionPatterns;

  /**
   * Shows the passage at wordIndex in targetPassages, which must be a valid index. The English and
   * Japanese layouts, both texts, the word count and all listeners are rebuilt on every call.
   */
  private void nextLongSentenceView(int wordIndex) {
    final View engTitleLayout = findViewById(R.id.layout_listen_top_training_playing_english_r);
    engTitleLayout.setVisibility(View.VISIBLE);
    final View jpnTitleLayout = findViewById(R.id.layout_listen_top_training_playing_japanese_r);
    jpnTitleLayout.setVisibility(View.GONE);

    final ScrollView textScrollView = findViewById(R.id.layout_listen_top_training_playing_text_area_r);
    // Scrolls back to the top so a new passage starts at its beginning.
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
      // With the switch checked, the marked-up passage is rendered with highlighting on.
      // Unchecked, the tags are stripped and the handler gets false. The same pair of branches is
      // repeated for the Japanese text and inside the switch listener, so a change must be made in
      // all four places.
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

    // setOnCheckedChangeListener replaces any listener from an earlier call, so the switch always
    // re-renders the passage captured for the latest wordIndex.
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
        // The red-text choice is stored per active book and saved right away.
        app.listenRedDisp(app.activeBook, switch_red.isChecked());
        app.save();
      }
    });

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
        // Opens the word list for this passage's unit.
        intent.putExtra("unit", tergetPassage.unit);
        startActivity(intent);
        // While audio is playing, play is called again on the current state. The dialog's play
        // toggle is then flipped and recolored by hand to match: yellow when checked, line color
        // when not.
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
    // This runs after the English-visible default set at the top, so the Japanese toggle's current
    // state decides which layout ends up shown.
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
          // The Japanese-display choice is stored per active book, and only after the purchase
          // check passes.
          app.listenJaDisp(app.activeBook, isChecked);
          app.save();
        } else {
          // 未購入の場合は購入ダイアログを表示し、トグルを元に戻す
          showTrainingPurchaseDialog(app.activeBook.isListContents(), true);
          // CompoundButton does not call its listener again for a setChecked made while it is
          // already notifying, so this revert does not reopen the dialog. The stored
          // Japanese-display setting is left unchanged.
          imageButton_Japanese.setChecked(!imageButton_Japanese.isChecked());
        }
      }
    });
    // Without a listening purchase, the disable layout with the lock mark is shown. Taps on the
    // toggle still reach the listener, which opens the purchase dialog.
    if (app.isPurchasedListening(app.activeBook.getMyRContents())) {
      findViewById(R.id.layout_listen_top_button_long_sentence_r_japanese_disable).setVisibility(View.GONE);
    } else {
      findViewById(R.id.layout_listen_top_button_long_sentence_r_japanese_disable).setVisibility(View.VISIBLE);
      ViewColorUtil.tintForeColorForImageView((ImageView) findViewById(R.id.imageView_listen_top_button_long_sentence_r_japanese_icon_mark_locked), app);
    }

    callBackDuration(0L);
  }

  // 聞くの記録
  public void record(final List<WordEntity> targetWords) {
    final List<WordEntity> targetWordsInThread = targetWords;
    // Runs off the UI thread. nowTime is read once, so played_at and the calendar record share the
    // same time.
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
        // targetWords must not be empty and must be in play order. The first entry gives the
        // section and start number, and the last gives the end number. An empty list throws inside
        // the thread before anything is sent or counted.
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
          // With a purchase, the repeat and random flags come from the training controls. Without
          // one, repeat comes from the plain repeat toggle and random is always sent as 0.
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
            // Only one of part or section is filled: part for LEAGUE2, section for any other
            // league. With no selection neither is set.
            if (training.getLeagueDetails().getLeague().getCode() == League.LEAGUE2.getCode()) {
              request.listening.play_bad_word_part = String.valueOf(training.getLeagueParam());
            } else {
              request.listening.play_bad_word_section = String.valueOf(training.getLeagueParam());
            }
          }
          //再生対象の苦手単語
          if(status == null) {
            // With no status selected "0" is sent. STILL is sent as "5" instead of its own code,
            // and every other status is sent as its code.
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
        // Joins the action-pattern codes with commas in list order, e.g. codes 1, 3, 2 give
        // "1,3,2". An empty list sends "".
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
        // The send result is ignored. The daily listening count below is raised and saved to
        // Firestore whether or not the server accepted the record.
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
    // The parameter hides the field of the same name. Only the passed list is used for the unit
    // range.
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
          // "2" means a unit range taken from the first and last passage, so the list must not be
          // empty in this case. "1" means all units and sends no unit bounds.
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
          // The Japanese-display and highlighting flags are sent only with a purchase. Otherwise
          // both fields stay unset.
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
      // For long sentences the main-screen toggles are not synced from the playing dialog. The
      // repeat and random tints follow the stored per-book settings, not the toggle states just
      // copied.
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
      // The activity menu is re-enabled only on the purchased path.
      ActivityMenuUtil.enable(this);
    } else {
      // Without a purchase the playing layout is made INVISIBLE rather than GONE, so it keeps its
      // space in the layout.
      findViewById(R.id.layout_listen_top_playing).setVisibility(View.INVISIBLE);
      findViewById(R.id.layout_listen_top_not_play).setVisibility(View.VISIBLE);
    }

    // The banner and play toggles are reset on both paths.
    refreshBanner(false);
    clearPlayToggle();
  }
}
