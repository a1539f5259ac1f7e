/*
 * Waiting-to-play state. Only play does anything: it switches to a playing state, loads passages
 * or words into the audio helper, starts the service and reports study started. Long-sentence mode
 * clears the word list on both sides, and word mode clears the passages. In word mode a null or
 * empty word list cancels the start, and the purchase-allowed action patterns become the player
 * patterns.
 */
package jp.co.nordatro.targetnotomo.logic.listening.state;

import java.util.List;

import jp.co.nordatro.targetnotomo.activity.listen.ListenTopActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.entity.WordEntity;
import jp.co.nordatro.targetnotomo.enums.MyListeningPattern;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookData;
import jp.co.nordatro.targetnotomo.logic.CooperationLogic;
import jp.co.nordatro.targetnotomo.logic.MyListeningLogic;
import jp.co.nordatro.targetnotomo.logic.listening.AudioUtil;

/**
 * 再生待ち状態
 */
public class SettingListeningState extends ListeningState {

    @Override
    public boolean hasPurchase() {
        return true;
    }

    @Override
    public void play(ListenTopActivity activity, AudioUtil audioUtil) {
        // 再生状態に移行
        activity.changeState(new PlayingListeningState());

        if (audioUtil.isLongSentence()) {
            // Set on the audio helper, then read back, so the activity holds the audio helper's
            // version of the passages.
            audioUtil.setTargetPassages(activity.getTargetPassages());
            activity.setTargetPassages(audioUtil.getTargetPassages());
            // Clears leftover words on both sides so word data does not mix with passage playback.
            audioUtil.setWordNumbers(null);
            activity.setTargetWords(null);

            // 表示部を切り替え
            activity.initializeTrainingPlayAreaForLongSentence();
        } else {
            audioUtil.setTargetPassages(null);
            activity.setTargetPassages(null);

            List<WordEntity> words = (activity.getTargetWords());
            // A null or empty list clears the play toggle and restores a fresh setting state,
            // returning before the service starts or study is reported.
            if (words == null || words.size() == 0) {
                // 再生しない
                activity.clearPlayToggle();
                activity.changeState(new SettingListeningState());
                return;
            }

            CustomApplication application = (CustomApplication)activity.getApplication();
            // Action patterns are looked up for the user id and application, then converted into
            // the pattern list handed to the audio helper and the activity.
            List<MyListeningPattern> players = UserBookData.toMyListeningPattern(MyListeningLogic.getActiveActionPatternForPurchase(activity.getUserId_2(), application));

            // 通常再生用のプレイヤーと単語をサービスへ設定
            audioUtil.setWordNumbers(words);
            audioUtil.setPlayers(players);
            // The activity takes the words back from the audio helper rather than keeping its own
            // list, so the progress label uses the audio helper's list.
            activity.setTargetWords(audioUtil.getWords());
            activity.setActinPattern(players);
            activity.refreshWordProgressLabel(audioUtil.isRandom());

            // 表示部を切り替え
            activity.initializeTrainingPlayArea();
        }

        // サービスを開始
        activity.startService();

        //　学習開始のタイミングで、タスクの開始
        CooperationLogic.startStudy((CustomApplication)activity.getApplication());
    }

    /**
     * Empty override; there is no player to refresh while waiting to play.
     */
    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil audioUtil) {
    }
}
