/*
 * Shows the words of one unit of the active book as a list on the listening screen. onCreate reads
 * the unit from the launching intent, loads that unit's words, and sets up the navigation bar and
 * the unit header. onResume then attaches a new WordListAdapter over the same list each time the
 * screen returns. Each row shows the word number, the English, and the Japanese meaning only when
 * the training is purchased. Tapping a row plays the word's sound and, with a purchase, hides or
 * shows the Japanese.
 */
package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.util.SoundUtil;
import jp.co.nordatro.targetnotomo.util.TextUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

/**
 * リスニング単語一覧画面.
 */
public class ListenWordListActivity extends AbstractCustomActivity {

    /**
     * Intentキー(ユニット)
     */
    public static final String INTENT_KEY_UNIT = "unit";

    /**
     * ユニット
     */
    private int unit;

    /**
     * 単語リスト
     */
    private List<WordEntity> words;

    /**
     * 単語Noリスト.
     */
    private ArrayList<Integer> wordNos;

    /**
     * Reads the unit stored under INTENT_KEY_UNIT, falling back to 0 when it is absent, then loads
     * that unit's words using the active book's contents value. The list itself is attached later
     * in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isReboot, the rest of this setup is skipped, so in this call
        // no layout is set and unit and words are not assigned.
        if (isReboot) {
            return;
        }
        setContentView(R.layout.activity_listen_word_list);

        // 前画面より遷移値を取得
        unit = getIntent().getIntExtra(INTENT_KEY_UNIT, 0);

        // 単語リスト取得
        words = dbHelper.getWordListByUnit(app.activeBook.getMyRContents().getValue(), unit);

        // The title uses the jukugo wording when the active book is a jukugo book. The navigation
        // button only finishes this activity, returning to the previous screen.
        naviSetting(
                app.activeBook.isJukugo()
                        ? R.string.listen_top_word_list_navi_jukugo
                        : R.string.listen_top_word_list_navi,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        TextView unitText = (TextView) findViewById(R.id.textView_listen_word_list_header);
        // The header text is unit_format2 formatted with the unit number as its argument.
        unitText.setText(getString(R.string.unit_format2, unit));
        ViewColorUtil.tintBackColor(findViewById(R.id.layout_listen_word_list_header), app);
        ViewColorUtil.tintTextSub(unitText, app);
    }

    /**
     * A fresh adapter is set on every resume over the words loaded in onCreate, so all rows are
     * bound again whenever the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 単語一覧設定
        setListView(words);
    }

    /**
     * 単語一覧を設定します
     *
     * @param words 単語リスト
     */
    private void setListView(List<WordEntity> words) {
        ListView listView = (ListView) findViewById(R.id.listView_listen_word_list);
        listView.setAdapter(new WordListAdapter(words));
    }

    /**
     * リストアダプター.
     */
    private class WordListAdapter extends BaseAdapter {

        /**
         * 単語リスト
         */
        List<WordEntity> words;

        /**
         * コンストラクタ.
         *
         * @param words 単語リスト
         */
        public WordListAdapter(List<WordEntity> words) {
            // The adapter keeps the caller's list reference and reads size and items from it on
            // each call.
            this.words = words;
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Object getItem(int position) {
            return words.get(position);
        }

        /**
         * Row ids are just positions, so the third row has id 2.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is reused and a row is inflated only when none is given.
            // Every text and visibility below is set on each bind, so a reused row does not keep
            // the previous word's state.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.league_my_wrong_word_wordlist_layout, null);
            }

            final WordEntity wordEntity = (WordEntity) getItem(position);
            if (wordEntity != null) {
                TextView wordNoText = (TextView) view
                        .findViewById(R.id.textView_league_my_wrong_word_wordlist_word_no);
                TextView wordNoParentText = (TextView) view
                        .findViewById(R.id.textView_league_my_wrong_word_wordlist_word_no_parent);
                TextView englishText = (TextView) view.findViewById(R.id.textView_league_my_wrong_word_wordlist_english);
                TextView english2Text = (TextView) view.findViewById(R.id.textView_league_my_wrong_word_wordlist_english2);
                final TextView japaneseText = (TextView) view
                        .findViewById(R.id.textView_league_my_wrong_word_wordlist_japanese);
                final TextView japanese2Text = (TextView) view
                        .findViewById(R.id.textView_league_my_wrong_word_wordlist_japanese2);
                View japaneseLayout = view.findViewById(R.id.layout_league_my_wrong_word_wordlist_japanese);
                Button soundButton = (Button) view.findViewById(R.id.button_league_my_wrong_word_wordlist_sound);

                // Viewに値をセット.
                wordNoText.setText(String.valueOf(wordEntity.word_number));

                // For list-type contents the parent word number is shown in parentheses, so parent
                // 12 displays "(12)". Otherwise the field is GONE and takes no space.
                if (app.activeBook.isListContents()) {
                    wordNoParentText.setText("(" + wordEntity.parent_word_number + ")");
                    wordNoParentText.setVisibility(View.VISIBLE);
                } else {
                    wordNoParentText.setVisibility(View.GONE);
                }

                Typeface face = Typeface.createFromAsset(
                        getAssets(),
                        getString(R.string.league_question_subject_font_face)
                );
                englishText.setTypeface(face);
                english2Text.setTypeface(face);
                // The English word is laid out across the two English views with a very big and a
                // normal pixel size. The returned value is not used here.
                TextUtil.splitLongText(
                        englishText,
                        english2Text,
                        wordEntity.english,
                        getResources().getDimensionPixelSize(R.dimen.font_size_very_big),
                        getResources().getDimensionPixelSize(R.dimen.font_size_normal));

                // For the Japanese meaning, the returned value is kept as isOverLength. It decides
                // whether the second Japanese line is shown at bind time and whether it follows
                // the first line when a tap toggles it.
                final boolean isOverLength = TextUtil.splitLongText(
                        japaneseText,
                        japanese2Text,
                        wordEntity.japanese2,
                        getResources().getDimensionPixelSize(R.dimen.font_size_small),
                        getResources().getDimensionPixelSize(R.dimen.font_size_very_small));

                // On list-type contents the parent word number picks the sound to play. Otherwise
                // the word's own number is used, with the external sound directory taken from
                // ExtSoundDownloadLogic.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 音声を再生
                        if (app.activeBook.isListContents()) {
                            SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app),
                                    wordEntity.parent_word_number, true);
                        } else {
                            SoundUtil.sound(app, getAssets(), ExtSoundDownloadLogic.getExtSoundDir(app),
                                    wordEntity.word_number, true);
                        }

                        // With a purchased training, each tap flips the first Japanese line
                        // between VISIBLE and INVISIBLE: the first tap hides it and the second
                        // shows it again. INVISIBLE keeps the space, so the row height stays the
                        // same.
                        if (app.isPurchasedTraining(app.activeBook.getMyRContents())) {
                            japaneseText
                                    .setVisibility(
                                            japaneseText.getVisibility() == View.VISIBLE
                                                    ? View.INVISIBLE
                                                    : View.VISIBLE
                                    );
                            // The second line copies the first line's state only when the meaning
                            // was split. Otherwise it stays GONE as set at bind time.
                            if (isOverLength) {
                                japanese2Text.setVisibility(japaneseText.getVisibility());
                            }
                        }
                    }
                });

                ViewColorUtil.tintForeColor(soundButton, app);

                // 閲覧権がない場合は「日本語」は表示しない.
                if (app.isPurchasedTraining(app.activeBook.getMyRContents())) {
                    // When the training is purchased, rows start with the Japanese shown, which
                    // also undoes any hiding left on a recycled row. Without a purchase the whole
                    // Japanese block is GONE, and a tap only plays the sound.
                    japaneseLayout.setVisibility(View.VISIBLE);
                    japaneseText.setVisibility(View.VISIBLE);
                    if (isOverLength) {
                        japanese2Text.setVisibility(View.VISIBLE);
                    } else {
                        japanese2Text.setVisibility(View.GONE);
                    }
                } else {
                    japaneseLayout.setVisibility(View.GONE);
                    japaneseText.setVisibility(View.GONE);
                    japanese2Text.setVisibility(View.GONE);
                }
            }

            return view;
        }
    }

    /**
     * Places this screen under the listening tab of the tab menu.
     */
    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.LISTENING;
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
