/*
 * Screen that lists the stored passnavi messages and tracks how they are shown and opened.
 * onCreate wires the buttons and binds the result of getAllPassnaviMessages to a ListView through
 * an inner adapter. Each onResume refreshes the online/offline panels and picks one of three
 * random talk lines, depending on whether any unread messages remain. The adapter marks a tapped
 * row as read, writes it back to the database and opens either the college screen or the message's
 * URL. It also sends one display event per message id per activity instance, tracked in
 * analyticsSendedMessageIds.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.db.entity.PassnaviMessageEntity;
import jp.co.nordatro.targetnotomo.enums.PassnaviLabelType;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.util.BooleanUtil;
import jp.co.nordatro.targetnotomo.util.ImageUtil;
import jp.co.nordatro.targetnotomo.util.WebViewUtil;

public class PassnaviNewsActivity extends AbstractCustomActivity {

    /**
     * Message ids whose display event has already been sent. The list is recreated in each
     * onCreate, so a new instance of this activity sends the events again.
     */
    private List<Integer> analyticsSendedMessageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isReboot) return;

        setContentView(R.layout.activity_passnavi_news);

        // 戻る
        ((Button) findViewById(R.id.button_passnavi_news_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 大学画面を開く
        ((Button) findViewById(R.id.button_passnavi_news_college)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PassnaviNewsActivity.this, PassnaviCollegeActivity.class);
                startActivity(i);
            }
        });

        // ヘルプ表示
        ((Button) findViewById(R.id.button_passnavi_news_question)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the base class's canOperation flag is false.
                if (!canOperation) return;

                WebView webView = (WebView) findViewById(R.id.webView_passnavi_news_help);
                // The help WebView is set up again on every tap, not once in onCreate.
                WebViewUtil.setup(webView, PassnaviNewsActivity.this, getString(R.string.passnavi_news_help_url));
                View layout = findViewById(R.id.layout_passnavi_news_help);
                layout.setVisibility(View.VISIBLE);
            }
        });

        // ヘルプを閉じるボタン
        ((Button) findViewById(R.id.button_passnavi_news_help_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the help panel but keeps its space in the layout, unlike GONE.
                findViewById(R.id.layout_passnavi_news_help).setVisibility(View.INVISIBLE);
            }
        });

        // デバッグ画面へのリンクは非表示
        TextView debugButton = (TextView) findViewById(R.id.textView_passnavi_news_debug);
        debugButton.setVisibility(View.INVISIBLE);

        // メッセージ一覧の取得と表示
        List<PassnaviMessageEntity> messages = dbHelper.getAllPassnaviMessages();
        ListView listView = (ListView) findViewById(R.id.listView_passnavi_news);
        ListAdapter adapter = new PassnaviNewsListAdapter(messages);
        listView.setAdapter(adapter);

        // データ記録済みメッセージIDの初期化
        analyticsSendedMessageIds = new ArrayList<Integer>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // オンライン、オフライン情報の表示の切り替え
        if (isOnline()) {
            findViewById(R.id.layout_passnavi_news_online).setVisibility(View.VISIBLE);
            findViewById(R.id.textView_passnavi_news_offline).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_passnavi_news_online).setVisibility(View.GONE);
            findViewById(R.id.textView_passnavi_news_offline).setVisibility(View.VISIBLE);
        }

        // トークメッセージの表示
        TextView textView = (TextView) findViewById(R.id.textView_passnavi_news_message);
        Random r = new Random();
        // nextInt(3) yields 0, 1 or 2, so each switch covers every value. For example, n = 1 with
        // no unread messages shows passnavi_news_talk_all_readed2.
        int n = r.nextInt(3);
        // Unread messages are queried again on every resume, so the talk line reflects rows marked
        // read before leaving the screen.
        List<PassnaviMessageEntity> messages = dbHelper.getUnreadPassnaviMessages();
        if (messages.size() == 0) {
            switch (n) {
                case 0:
                    textView.setText(R.string.passnavi_news_talk_all_readed1);
                    break;
                case 1:
                    textView.setText(R.string.passnavi_news_talk_all_readed2);
                    break;
                case 2:
                    textView.setText(R.string.passnavi_news_talk_all_readed3);
                    break;
            }
        } else {
            switch (n) {
                case 0:
                    textView.setText(R.string.passnavi_news_talk_has_unread1);
                    break;
                case 1:
                    textView.setText(R.string.passnavi_news_talk_has_unread2);
                    break;
                case 2:
                    textView.setText(R.string.passnavi_news_talk_has_unread3);
                    break;
            }
        }
    }

    @Override
    public TabMenuType getTabMenuType() {
        return TabMenuType.HOME;
    }

    /**
     * メッセージ一覧表示用アダプタ
     */
    private class PassnaviNewsListAdapter extends BaseAdapter {

        /**
         * The adapter keeps the same list object the activity passed in, so entity changes made in
         * the click handler show up on notifyDataSetChanged.
         */
        private List<PassnaviMessageEntity> messages;

        public PassnaviNewsListAdapter(List<PassnaviMessageEntity> messages) {
            super();
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable if the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled convertView still shows the previous row's values, which is why each
            // field below is set on both branches of its condition.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.passnavi_news_list_layout, null);
            } else {
                view = convertView;
            }

            final PassnaviMessageEntity message = (PassnaviMessageEntity) getItem(position);

            if (message != null) {
                ImageView iconView = (ImageView) view.findViewById(R.id.imageView_passnavi_news_list_icon);
                TextView titleView = (TextView) view.findViewById(R.id.textView_passnavi_news_list_title);
                View labeltypeLayout = view.findViewById(R.id.layout_passnavi_news_list_label_type);
                TextView labelView = (TextView) view.findViewById(R.id.textView_passnavi_news_list_label_text);
                TextView senderView = (TextView) view.findViewById(R.id.textView_passnavi_news_list_sender);
                TextView sendDateView = (TextView) view.findViewById(R.id.textView_passnavi_news_list_send_date);
                TextView unreadView = (TextView) view.findViewById(R.id.textView_passnavi_news_list_unread);

                // アイコンのダウンロードと設定
                iconView.setImageResource(R.drawable.icon_passnavi_message);
                if (message.icon_url != null) {
                    ImageUtil.setImageFromUrl(iconView, message.icon_url);
                }
                titleView.setText(message.title);

                // labelType is looked up even when there is no label text, but it is only used in
                // the branch that shows the label.
                PassnaviLabelType labelType = PassnaviLabelType.findByCode(message.label_type);
                if (message.label_text == null) {
                    labelView.setVisibility(View.INVISIBLE);
                    labeltypeLayout.setVisibility(View.INVISIBLE);
                } else {
                    labelView.setVisibility(View.VISIBLE);
                    labeltypeLayout.setVisibility(View.VISIBLE);
                    labelView.setText(message.label_text);
                    labelView.setTextColor(getResources().getColor(labelType.getFont()));
                    labeltypeLayout.setBackgroundResource(labelType.getBackground());
                }

                if (message.sender == null) {
                    senderView.setVisibility(View.INVISIBLE);
                } else {
                    senderView.setVisibility(View.VISIBLE);
                    senderView.setText(message.sender);
                }
                if (message.send_date == null) {
                    sendDateView.setVisibility(View.INVISIBLE);
                } else {
                    sendDateView.setVisibility(View.VISIBLE);
                    sendDateView.setText(message.send_date);
                }

                // unread is stored as an int and converted with BooleanUtil; an unread row shows
                // the marker and a bold title.
                if (BooleanUtil.toBool(message.unread)) {
                    unreadView.setVisibility(View.VISIBLE);
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    unreadView.setVisibility(View.INVISIBLE);
                    titleView.setTypeface(Typeface.DEFAULT);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!canOperation) return;

                        // 未読なら既読にして一覧を更新
                        if (BooleanUtil.toBool(message.unread)) {
                            // The entity in the shared list is changed in place and saved with
                            // writeData, so the refresh redraws this row as read without reloading
                            // from the database.
                            message.unread = BooleanUtil.toInt(false);
                            dbHelper.writeData(message);
                            PassnaviNewsListAdapter.this.notifyDataSetChanged();
                        }

                        Intent intent = null;
                        // Message id 2 opens the college screen. Every other id opens redirect_url
                        // in an external viewer, and id 1 also gets the user id appended; with an
                        // id of 42 the URL becomes redirect_url + "?tagetomo_uid=42". Because "?"
                        // is added unconditionally, redirect_url must not already contain a query.
                        if (message.message_id == 2) {
                            intent = new Intent(PassnaviNewsActivity.this, PassnaviCollegeActivity.class);
                        } else {
                            String url = message.redirect_url;
                            if (message.message_id == 1) {
                                url += "?tagetomo_uid=" + getPassnaviUserId();
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        }

                        startActivity(intent);
                    }
                });

                // getView runs again on every scroll and refresh, so this check ensures each
                // message id is reported once per instance. Both a Google Analytics event
                // (category passnavi, action display, label = id, value 1) and a Firebase
                // select_content event are sent.
                if (!analyticsSendedMessageIds.contains(message.message_id)) {
                    Log.d("tagetomo", "PASSNAVI: Analytics tracker sended : " + message.message_id);
                    app.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("passnavi")
                            .setAction("display")
                            .setLabel(message.message_id.toString())
                            .setValue(1L)
                            .build()
                    );
                    // Firebase に表示イベントを記録
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, message.message_id.toString());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, message.message_id.toString());
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "パスナビ");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "パスナビ");
                    mAnalytics.logEvent("select_content", bundle);

                    analyticsSendedMessageIds.add(message.message_id);
                }
            }

            // The same view object is returned whether it was inflated or recycled, and it is
            // returned even when the message is null.
            return view;
        }

    }

}
