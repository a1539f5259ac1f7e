package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.TrainingLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;
import jp.co.nordatro.targetnotomo.view.LineBreakTextView;

/**
 * Listening screen driven by broadcasts from the playback side. Each message key either runs a
 * state transition on currentState or updates the views for the current word, action, sentence
 * page or time.
 */
public class ListenTopActivity extends AbstractCustomActivity {


    //アクションのパターン
    private List<MyListeningPattern> actionPatterns;
    //対象となる単語リスト
    private List<WordEntity> targetWords;


    //音声データ類
    private AudioUtil audioUtil;


    //状態制御類
    private ListeningState currentState;


    /**
     * Every message must carry "messageKey1000". Index, duration and position values arrive as
     * strings and are parsed here, so a missing or non-numeric value throws inside onReceive.
     */
    private BroadcastReceiver createReceiver(){
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                Bundle bd = intent.getExtras();
                String messageKey = bd.getString("messageKey1000");
                // Extras without a message key are ignored.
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

                    // Long-sentence content has its own view, so actionIndex is only used for the
                    // normal word layout.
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

                        // The pager may be hidden or have no adapter yet, because nextWordView
                        // hides it while replacing the adapter. The jump to page 0 runs only when
                        // at least one page exists.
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
                    ViewPager viewPager = findViewById(R.id.viewpager_listening_top);

                    // "actionNextSentenceB" selects page 1, the second sentence. Any other action
                    // value selects page 2, the third.
                    if(bd.getString("valueActionKey").equals("actionNextSentenceB")){
                        viewPager.setCurrentItem(1, true);
                    }
                    else{
                        viewPager.setCurrentItem(2, true);
                    }

                }
                else if(messageKey.equals("messageNextTranslate")){
                    ViewPager viewPager = findViewById(R.id.viewpager_listening_top);
                    // Translations use the same mapping as sentences: B goes to page 1, anything
                    // else to page 2.
                    if(bd.getString("valueActionKey").equals("actionNextSentenceB")){
                        viewPager.setCurrentItem(1, true);
                    }
                    else{
                        viewPager.setCurrentItem(2, true);
                    }
                }
                else if(messageKey.equals("messageSendDuration")){
                    // Duration and position are milliseconds sent as strings. Long.valueOf throws
                    // on null or non-numeric text.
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
     * One sentence page. After conversion, sentence and translate hold font markup, and source is
     * either "(reference)" or empty.
     */
    private class DispSentence{
        public String sentence;
        public String source;
        public String translate;
    }

    //アクション1回繰り返す度にviewを変化させる
    private void nextActionView(final int wordIndex, final int actionIndex) {

        // Without a purchase no per-action reveal happens. Free users only get the word and number
        // set in nextWordView.
        if (!currentState.hasPurchase()) {
            return;
        }

        String forecolorCd = "";

        forecolorCd = ViewColorUtil.getForeColorCd(app);
        // Each action code reveals one part of the current word that nextWordView hid: English,
        // Japanese, the sentences or the translations.
        if (actionPatterns.get(actionIndex).getCode() == MyListeningPattern.DISP_EN.getCode()) {

            // R-content books show English in a separate view.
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

            if (app.activeBook.isRContents()) {

                // R-content books show japanese_r_listening, converted to HTML in the fore colour,
                // instead of the normal Japanese views.
                TextView tvrf = findViewById(R.id.textView_listen_top_training_playing_japanese_r_free);

                tvrf.setText(Html.fromHtml(TextUtil.toLongSentenceHtml(targetWords.get(wordIndex).japanese_r_listening, ViewColorUtil.getForeColorCd(app))));
                tvrf.setVisibility(View.VISIBLE);

            } else {

                //2つめの和訳がない場合は1つだけ表示する
                if (targetWords.get(wordIndex).japanese2_1 == null || targetWords.get(wordIndex).japanese2_1.length() == 0) {
                    // With no second translation, the two-line layout is hidden and only japanese1
                    // is shown in the single view.
                    View v = findViewById(R.id.layout_listen_top_training_playing_japanese2);
                    v.setVisibility(View.GONE);
                    String japanese = targetWords.get(wordIndex).japanese1;

                    // TOEIC and jukugo books draw the whole meaning in red.
                    tv.setAllRed(app.activeBook.getValue().equals(Book._TOEIC.getValue()) || app.activeBook.isJukugo());
                    tv.setForecolorCd(forecolorCd);
                    tv.setText(japanese);
                    tv.setVisibility(View.VISIBLE);

                } else {
                    // With a second translation, the single view is hidden and japanese1 and
                    // japanese2_1 go to the two-line layout.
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
            // Returns to the first page, then makes every page's sentence and source visible. The
            // cast relies on the adapter being the SentencePageAdapter set in nextWordView.
            viewPager.setCurrentItem(0, true);

            // The maps only hold views for pages the adapter has created. The offscreen limit of 2
            // set in nextWordView makes all three pages exist while page 0 is shown.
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

        // Negative durations clamp to 0, so the seek bar max and the "-mm:ss" label never start
        // below zero. The int cast holds millisecond values up to about 24 days.
        if(duration < 0) duration = 0;
        SeekBar sb = findViewById(R.id.seekBar_listen_top_training_playing_duration);
        sb.setMax((int) duration);

        TextView fromTime = findViewById(R.id.textView_listen_top_training_playing_word_from);
        TextView toTime = findViewById(R.id.textView_listen_top_training_playing_word_to);

        // A new duration resets the elapsed label to zero.
        fromTime.setText(DateUtil.toTimeMMSS_FromMillSeconds(0L));
        toTime.setText("-" + DateUtil.toTimeMMSS_FromMillSeconds(duration));
    }

    /**
     * Remaining time is the seek bar max minus position. For example, max 180000 and position
     * 45000 show "-" plus the text for 135000 ms.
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
        // Out-of-range indices clamp: below 0 becomes 0, and at or past the end becomes the last
        // word.
        if (targetWords.size() <= wordIndex) {
            //最後のデータを表示する
            wordIndex = targetWords.size() - 1;
        }

        // Purchased users get the full training layout. Everyone else gets the simple
        // word-and-number layout in the else branch.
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

            // INVISIBLE keeps the space of the English and Japanese views until nextActionView
            // reveals them, so the layout does not shift. The second-translation layout is GONE
            // instead.
            tv1.setVisibility(View.INVISIBLE);
            tvR.setVisibility(View.INVISIBLE);
            tvJa.setVisibility(View.INVISIBLE);
            tvrJaFree.setVisibility(View.INVISIBLE);
            vwJa2.setVisibility(View.GONE);

            //ViewPagerを一旦非表示にする
            final ViewPager viewPager = findViewById(R.id.viewpager_listening_top);
            // The pager stays hidden while its adapter is replaced below and is shown again right
            // after setAdapter.
            viewPager.setVisibility(View.INVISIBLE);


            //例文切り替えアイコンを非表示にする
            findViewById(R.id.textView_listen_top_icon_sentence_a).setVisibility(View.INVISIBLE);
            findViewById(R.id.textView_listen_top_icon_sentence_b).setVisibility(View.INVISIBLE);
            findViewById(R.id.textView_listen_top_icon_sentence_c).setVisibility(View.INVISIBLE);


            //単語ステータスの表示と切り替え
            ImageView statusImg = findViewById(R.id.imageView_listen_top_training_playing_word_status);
            final Button button = findViewById(R.id.button_listen_top_training_playing_word_status);
            // The status image and the toggle button appear only when training for the active book
            // is purchased.
            if (!app.isPurchasedTraining(app.activeBook)) {
                //トレーニング関連を非表示にする
                statusImg.setVisibility(View.GONE);
                button.setVisibility(View.GONE);

            } else {

                statusImg.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);

                //正解不正解
                UserWordStatus.UserWordStatusData status = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook)).userWordStatusDataMap.get(String.valueOf(targetWords.get(wordIndex).word_number));
                // No stored status, or one never asked, shows the STILL image.
                if (status == null || status.questionDt == null) {
                    statusImg.setImageResource(WordStatus.STILL.getMyListeningButtonImageId());
                } else {
                    statusImg.setImageResource(WordStatus.findByCode(status.statusCd).getMyListeningButtonImageId());
                }

                //単語アイコンのタップリスナーを制御する
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The update and the saved status use the app's clock from
                        // DateUtil.getNowTime.
                        Date now = DateUtil.getNowTime(app);

                        UserWordStatus.UserWordStatusData data = app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook)).userWordStatusDataMap.get(String.valueOf(status.wordNum));
                        // Toggle rule: never asked or GOOD becomes BAD, anything else becomes
                        // GOOD. Afterwards the whole status collection for this user and book is
                        // saved, not just this word.
                        WordStatus newStatus = null;
                        if (data.questionDt == null) {
                            newStatus = WordStatus.BAD;
                        } else if (data.statusCd == WordStatus.GOOD.getCode()) {
                            newStatus = WordStatus.BAD;
                        } else {
                            newStatus = WordStatus.GOOD;
                        }

                        //更新
                        UserWordStatus.UserWordStatusData newStatusData = TrainingLogic.updateStatus(getUserId_2(), status.wordNum, newStatus.getCode(), app, now);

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
                        // The training word count is recomputed after every toggle.
                        tv.setText(String.valueOf(judgeTrainingWordCount()));

                    }
                });
            }


            // A word has at most three sentence pages. A limit of 2 keeps all of them built from
            // page 0, which nextActionView needs to reveal every page.
            viewPager.setOffscreenPageLimit(2);

            final TextView sentenceATV = findViewById(R.id.textView_listen_top_icon_sentence_a);
            final TextView sentenceBTV = findViewById(R.id.textView_listen_top_icon_sentence_b);
            final TextView sentenceCTV = findViewById(R.id.textView_listen_top_icon_sentence_c);

            //初期文字色
            sentenceATV.setTextColor(getResources().getColor(R.color.appRedColor));
            // A new adapter starts on page 0, so tab A starts red. onPageSelected keeps the
            // colours in step afterwards.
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
            // Parentheses mark the highlighted words. For example, "a (run) b" becomes "a <font
            // color=X>run</font> b", where X is the fore colour code. replaceAll takes a regex,
            // hence the escaped brackets.
            s.sentence = targetWords.get(wordIndex).sentence;

            s.source = targetWords.get(wordIndex).reference;
            s.translate = targetWords.get(wordIndex).sentence_ja;

            s.sentence = s.sentence.replaceAll("\\(", "<font color=" + ViewColorUtil.getForeColorCd(app) + ">");
            s.sentence = s.sentence.replaceAll("\\)", "</font>");

            // Only the first sentence has a reference, shown as "(reference)" or as an empty
            // string.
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
                // The second and third sentences never have a reference, so their source always
                // ends up empty.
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

                // Tabs A and B appear only when a second sentence exists. Tab C is decided by the
                // third-sentence check below.
                sentenceATV.setVisibility(View.VISIBLE);
                sentenceBTV.setVisibility(View.VISIBLE);


            } else {
                // With a single sentence no tab is shown. Tab C is set again by the check below.
                sentenceATV.setVisibility(View.INVISIBLE);
                sentenceBTV.setVisibility(View.INVISIBLE);
                sentenceCTV.setVisibility(View.INVISIBLE);
            }

            //3つめがある可能性がある
            if (targetWords.get(wordIndex).sentence3 != null && targetWords.get(wordIndex).sentence3.length() != 0) {
                // The third sentence is checked independently of the second. If it exists without
                // a second, tab C shows while A and B stay hidden.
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
                // GONE rather than INVISIBLE, so an absent third tab takes no space.
                sentenceCTV.setVisibility(View.GONE);
            }

            viewPager.setAdapter(new SentencePageAdapter(sentences));
            viewPager.setVisibility(View.VISIBLE);
            // Colours the tab of the selected page red. Positions outside 0–2 leave the colours
            // unchanged.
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
            // Free users see only the word, its number and their own seek bar,
            // seekBar_listen_top_word.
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



}
