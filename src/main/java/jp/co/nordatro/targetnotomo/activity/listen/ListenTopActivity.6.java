package jp.co.nordatro.targetnotomo.activity.listen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.activity.purchase.PurchaseActivity;
import jp.co.nordatro.targetnotomo.db.dto.ListeningSectionDto;
import jp.co.nordatro.targetnotomo.db.dto.SectionDto;
import jp.co.nordatro.targetnotomo.db.dto.UnitDto;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.db.entity.WordPassageEntity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.League;
import jp.co.nordatro.targetnotomo.enums.LeagueDetails;
import jp.co.nordatro.targetnotomo.enums.LeagueParameter;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;
import jp.co.nordatro.targetnotomo.logic.listening.state.ListeningState;

/**
 * The listening top screen. It turns the mode toggles and spinners into a word or passage list,
 * saves the selections, and shows a randomly chosen purchase banner.
 */
public class ListenTopActivity extends AbstractCustomActivity {

    private ListeningState currentState;
    private AudioUtil audioUtil;
    /**
     * This gate blocks banner taps until it is set true.
     */
    private boolean canOperation = false;// 操作可能か
    /**
     * This list is indexed by the word range spinner positions.
     */
    private List<WordEntity> words;
    /**
     * This list is indexed by the section spinner position, but only for books that are not 1200,
     * 1000 or R contents.
     */
    private List<SectionDto> sections;
    /**
     * This list is indexed by the long-menu range spinner positions.
     */
    private List<WordPassageEntity> passeges;

    /**
     * バナー表示
     *
     * @param visiblePassageEntityList true の場合はバナー画像・クリック処理・イベント送信を設定しない
     */
    private void refreshBanner(boolean visiblePassageEntityList) {

        final ImageView imageViewListenTopBanner = ((ImageView) findViewById(R.id.imageView_listen_top_banner));

        if (this.currentState.needDisplayBanner()) {
            // The banner is hidden only when all three hold: the book has list contents, listening
            // is purchased for its R contents, and the audio is in long-sentence mode. If any one
            // is false, the banner stays visible.
            if (!app.activeBook.isListContents() || !app.isPurchasedListening(app.activeBook.getMyRContents()) || !this.audioUtil.isLongSentence()) {
                imageViewListenTopBanner.setVisibility(View.VISIBLE);

                // When the flag is true, the banner is made visible but keeps whatever image and
                // click handler it already had, and no display event is sent.
                if (!visiblePassageEntityList) {
                    //ランダムで出力を決める
                    final int random = new Random().nextInt(4);
                    String labelName = "";
                    switch (random)
                    {
                        // Each case picks the image by comparing the active book's value with
                        // every Book. If no Book matches, the image resource is left unchanged
                        // while the banner stays visible.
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

                    imageViewListenTopBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Taps are ignored until canOperation is true, so no event is logged
                            // and no purchase screen opens.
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
                            // item_id and item_name both carry the banner label, matching the
                            // view_item event logged when the banner is shown.
                            params.putString("item_id", gaLabel);
                            params.putString("item_name", gaLabel);
                            params.putString("content_type", "\u30d0\u30ca\u30fc");
                            params.putString("item_category", "\u8ab2\u91d1\u8a98\u5c0e");
                            ListenTopActivity.this.mAnalytics.logEvent("select_content", params);


                            // 課金画面へ遷移
                            final Intent iReg = new Intent(ListenTopActivity.this,
                                    PurchaseActivity.class);

                            // These extras mark the purchase request as listening and as coming
                            // from this screen.
                            iReg.putExtra("productId", "listening");
                            iReg.putExtra("callFromListen", true);

                            // The purchase screen is requested with code 0 before finishSound is
                            // called.
                            ListenTopActivity.this.showPurchaseActivity(iReg, 0);
                            ListenTopActivity.this.finishSound();
                        }
                    });

                    // This display event uses the same category and label as the click event, so
                    // views and taps can be compared per banner.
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
     * Builds the word list from whichever mode toggle is checked. It returns null when no toggle
     * is checked, or when the range end is before its start. Selections are saved through app.save
     * before the list is built.
     */
    public List<WordEntity> getTargetWords() {

        List<WordEntity> wordList = null;

        if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_all)).isChecked()) {

            wordList = dbHelper.getWordList(app.activeBook.getValue());

        } else if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_char)).isChecked()) {

            final Spinner fromSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_from);
            final Spinner toSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_to);
            // A reversed range returns null without saving the spinner positions.
            if (toSpin.getSelectedItemPosition() < fromSpin.getSelectedItemPosition()) {
                return null;
            } else {

                app.listenFrom(app.activeBook, fromSpin.getSelectedItemPosition());
                app.listenTo(app.activeBook, toSpin.getSelectedItemPosition());
                app.save();

                wordList = new ArrayList<>();
                // The range is inclusive and indexes this.words by spinner position. For example,
                // from 2 to 4 yields three words. This relies on the spinner items lining up
                // one-to-one with this.words.
                for (int i = fromSpin.getSelectedItemPosition(); i <= toSpin.getSelectedItemPosition(); i++) {
                    wordList.add(this.words.get(i));
                }
            }

        } else if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_section)).isChecked()) {

            final Spinner sectionSpinner = (Spinner) this.findViewById(R.id.spinner_listen_top_section);
            app.listenSection(app.activeBook, sectionSpinner.getSelectedItemPosition());
            app.save();

            // The section source depends on the book. The 1200 book uses the LEAGUE2 listening
            // league list, the 1000 book uses listening sections, R contents use units, and every
            // other book uses this.sections. In each case the spinner position is used as a direct
            // index with no offset.
            if (app.activeBook.getValue().equals(Book._1200.getValue())) {
                // リスニング用リーグ情報を取得
                LeagueDetails leagueDetails = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true);
                List leagueRunCpmpleat2 = LeagueParameter.getLeagueList(app.activeBook, leagueDetails);
                LeagueParameter param = (LeagueParameter) leagueRunCpmpleat2.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListByRange(app.activeBook.getValue(), param.getWordNoFrom(), param.getWordNoTo());
            } else if (app.activeBook.getValue().equals(Book._1000.getValue())) {
                List<ListeningSectionDto> list = dbHelper.getListeningSectionList(app.activeBook.getValue());
                ListeningSectionDto lisuninSectionDto = list.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListByListeningSection(app.activeBook.getValue(), lisuninSectionDto.listening_section);

            } else if (app.activeBook.isRContents()) {
                List<UnitDto> list = dbHelper.getUnitList(app.activeBook.getValue());
                UnitDto section = list.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListByUnit(app.activeBook.getValue(), section.unit);
            } else {
                SectionDto section = this.sections.get(sectionSpinner.getSelectedItemPosition());
                wordList = dbHelper.getWordListBySection(app.activeBook.getValue(), section.section);
            }

        } else if (((ToggleButton) this.findViewById(R.id.toggleButton_listen_top_button_training)).isChecked()) {

            // The part and status positions are saved before filtering, so they persist even if
            // the filtered list comes back empty.
            final Spinner partSpin = (Spinner) this.findViewById(R.id.spinner_listen_top_training_part);
            final Spinner spiStatus = (Spinner) this.findViewById(R.id.spinner_listen_top_training_word_status);
            app.listenBadWordPartNo(app.activeBook, partSpin.getSelectedItemPosition());
            app.listenBadWordStatus(app.activeBook, spiStatus.getSelectedItemPosition());
            app.save();

            wordList = getTargetWordsForWordStatus();
        }

        return wordList;
    }

    /**
     * Returns the passages for the long-sentence menu. The all toggle returns every passage for
     * the book's R contents and saves no range. Otherwise an inclusive spinner range is taken from
     * this.passeges, or null is returned if the range is reversed.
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

                // The long-menu range is saved only when it is valid, and it is kept apart from
                // the word range.
                app.listenFromForLong(app.activeBook, fromSpin.getSelectedItemPosition());
                app.listenToForLong(app.activeBook, toSpin.getSelectedItemPosition());
                app.save();

                WordPassageEntitiesList = new ArrayList<>();

                // For example, from 0 to 2 yields three passages. Spinner items must line up
                // one-to-one with this.passeges.
                for ( int i = fromSpin.getSelectedItemPosition(); i <= toSpin.getSelectedItemPosition(); i++){

                    WordPassageEntitiesList.add(this.passeges.get(i));
                }
            }
        }

        Log.d("tagetomo", "getTargetPassages:" + WordPassageEntitiesList.size());

        return WordPassageEntitiesList;
    }

    /**
     * Returns the training word list for the selected part, filtered by the selected status. The
     * same three-way filter runs in every branch. A null status keeps words already questioned
     * whose status is not GOOD. STILL keeps words with no question date. Any other status keeps
     * questioned words with exactly that status.
     */
    private List<WordEntity> getTargetWordsForWordStatus() {
        WordStatus status = getSelectedTrainingStatusFromSpinner();
        final UserWordStatus userWordStatus = app.userWordStatus
                .get(UserWordStatus.createKey(this.getUserId_2(),
                        app.activeBook));

        final Spinner spinnerTrainingParts = (Spinner) this
                .findViewById(R.id.spinner_listen_top_training_part);

        // For the 1200 book, part position 0 stands for the whole book and skips this branch.
        // Every other position is mapped onto the listening league list.
        if (spinnerTrainingParts.getSelectedItemPosition() != 0
                && app.activeBook.getValue()
                .equals(Book._1200.getValue())) {

            // リスニング用リーグ情報を取得（先頭の項目は全体を表すため位置を1つずらす）
            LeagueDetails leagueDetails = LeagueDetails.findByBookAndLeague(app.activeBook, League.LEAGUE2, true);
            List leagueParamList = LeagueParameter.getLeagueList(
                    app.activeBook, leagueDetails);
            // The spinner position is shifted down by one because of the leading whole-book item.
            // For example, position 3 reads league list index 2.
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
            // STILL is matched by code, not by identity. It selects words never questioned rather
            // than words stored with that status.
            if (status.getCode() == WordStatus.STILL.getCode()) {
                return userWordStatus
                        .filterWordEntityByQuestionDtIsNull(trainingList);
            }
            return userWordStatus
                    .filterWordEntityByStatusCodeAndQuestionDtIsNotNull(
                            trainingList,
                            status);
        }

        // For other books, and for part 0 of the 1200 book, the part comes from
        // getSelectedTrainingPartFromSpinner. A null part means the whole book.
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
            // LEAGUE2 parts look words up by part number. Any other league treats its league
            // parameter as a section number.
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

}
