/*
 * Starts free-tier playback from the setting screen. It reads the chosen words from the activity,
 * and with no words it only clears the play toggle and stays in this state. Otherwise it moves to
 * FreePlayingListeningState, loads the fixed non-purchase action patterns and the words into
 * AudioUtil, and shows the resulting play order and patterns. It then starts the service and
 * reports the start of study.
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

public class FreeSettingListeningState extends ListeningState {

    /**
     * プレイ
     * @param activity ListenTopActivity
     * @param helper AudioUtil
     */
    @Override
    public void play(ListenTopActivity activity, AudioUtil helper) {
        // 画面上から再生対象となる単語情報リストを取得
        List<WordEntity> words = activity.getTargetWords();
        // Unlike the customizable setting state, no state change has happened yet, so returning
        // here leaves the session in this state.
        if(words == null || words.size() == 0) {
            activity.clearPlayToggle();
            return;
        }

        // The state changes only after the word list has been checked as non-empty.
        activity.changeState(new FreePlayingListeningState());

        // アクションパターンリスト取得
        List<MyListeningPattern> players = UserBookData.toMyListeningPattern(MyListeningLogic.getListeningPlayerForNotPurchase());
        // 再生対象単語リストで初期化
        helper.setWordNumbers(words);
        // アクションパターンリストを設定
        helper.setPlayers(players);
        //再生中の単語をコントロールのセットがないと再生中のわかりやすい演出が出来ない
        activity.setTargetWords(helper.getWords());
        //再生パターンの色表示
        activity.setActinPattern(players);
        // 再生開始時の共通処理
        activity.initializeStartView();

        // 画面上の再生中の単語を設定
        activity.refreshWordProgressLabel(helper.isRandom());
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
    public boolean hasPurchase() { return false; }

    // バナー広告を表示するか
    @Override
    public boolean needDisplayBanner() { return true; }
}
