/*
 * Starts playback for a customizable free session from the setting screen, in either long-sentence
 * or word mode. Long-sentence mode takes the passage list from the activity and clears the word
 * list, so AudioUtil measures next() against passages. Word mode clears passages, loads the active
 * action patterns for the user and the chosen words into AudioUtil, and syncs the resulting play
 * order back to the activity. Both paths then start the service and report the start of study,
 * except when the word list is empty.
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

public class CustomizableFreeSettingListeningState extends ListeningState {

    /**
     * プレイ
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void play(ListenTopActivity activity, AudioUtil helper) {
        // Set before any checks; the empty-word case below replaces it again with
        // SettingListeningState.
        activity.changeState(new CustomizableFreePlayingListeningState());
        if(helper.isLongSentence()) {
            // 有料会員の場合
            if(activity.isRPurchased()) {
                activity.changeState(new PlayingListeningState());
            }
            // The activity's passages go through AudioUtil and are then handed back to the
            // activity.
            helper.setTargetPassages(activity.getTargetPassages());
            activity.setTargetPassages(helper.getTargetPassages());
            // 赤シート再生の単語リストを設定しないようにする
            helper.setWordNumbers(null);
            // The activity's word list is cleared together with AudioUtil's.
            activity.setTargetWords(null);
            // Only the long-sentence play area is set up here; the patterns and word label of word
            // mode are not set.
            activity.initializeTrainingPlayAreaForLongSentence();
        } else {
            // Passages are cleared in word mode so AudioUtil measures next() against the word
            // list.
            helper.setTargetPassages(null);
            activity.setTargetPassages(null);
            // 画面上から再生対象となる単語情報リストを取得
            List<WordEntity> words = activity.getTargetWords();
            // A null or empty list stops here: the play toggle is cleared, the state returns to a
            // setting state, and neither the service nor the study start is triggered.
            if(words == null || words.size() == 0) {
                activity.clearPlayToggle();
                // This replaces the playing state set at the top.
                activity.changeState(new SettingListeningState());
                return;
            }

            // The application object is needed to look up this user's active action patterns.
            CustomApplication application = (CustomApplication) activity.getApplication();

            // アクションパターンリスト取得
            List<MyListeningPattern> players =
                    UserBookData.toMyListeningPattern(
                        MyListeningLogic.getActiveActionPatternForFree(activity.getUserId_2().intValue(), application));
            // 再生対象単語リストで初期化
            helper.setWordNumbers(words);
            // アクションパターンリストを設定
            helper.setPlayers(players);
            //再生中の単語をコントロールのセットがないと再生中のわかりやすい演出が出来ない
            activity.setTargetWords(helper.getWords());
            //再生パターンの色表示
            activity.setActinPattern(players);
            // 画面上の再生中の単語を設定
            activity.refreshWordProgressLabel(helper.isRandom());
            // 再生中の画面に変更
            activity.initializeTrainingPlayArea();
        }
        // Serviceを開始
        activity.startService();

        // クラウド連携処理（学習開始）
        CooperationLogic.startStudy((CustomApplication) activity.getApplication());
    }

    /**
     * No view refresh is needed in this state.
     */
    @Override
    public void refreshView(ListenTopActivity activity, AudioUtil helper) {}

    /**
     * 購入済みか
     * @return true:購入済み | false:未購入
     */
    @Override
    public boolean hasPurchase() { return true; }

    // バナー広告を表示するか
    @Override
    public boolean needDisplayBanner() { return true; }
}
