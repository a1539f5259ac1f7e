/*
 * Gives the user a text field that suggests high school names: each edit sends a GET request with
 * the typed text as a `name` query parameter, and the JSON `payload` array returned fills the
 * dropdown. Typed text goes from the TextWatcher to retrieveData, which either clears the list for
 * empty input or starts a MyAsync task. That task fetches the reply on a background thread, then
 * replaces masterHighschools and calls setAdapter, which rebuilds names in the same order. Picking
 * a suggestion returns its code and name as the activity result and closes the screen.
 */
package jp.co.nordatro.targetnotomo.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;

import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学び系IDの編集(高校名)画面
 */
public class ManabiIDEditHighschoolActivity extends AbstractCustomActivity {

    /**
     * Keys under which the chosen school's code and name are put in the result Intent's extras.
     */
    public static final String KEY_PARAM_SELECTED_CODE = "paramaSelectedCode";
    public static final String KEY_PARAM_SELECTED_NAME = "paramaSelectedName";

    /**
     * Display strings shown by the adapter, refilled by setAdapter from masterHighschools, so
     * entry i here always matches entry i there.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Replaced as a whole in retrieveData and onPostExecute rather than edited in place;
     * setAdapter must run after each replacement to keep names aligned.
     */
    private List<SscMasterHighschool> masterHighschools  = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class sets isReboot, setup stops here, so no layout or listeners are
        // installed.
        if (isReboot) {
            return;
        }

        setContentView(R.layout.activity_setting_manabi_id_edit_highschool);

        getIntent();
        // The navigation button finishes without calling setResult, so the caller sees the default
        // RESULT_CANCELED.
        naviSetting(R.string.manabi_id_edit_highschool_navi, new View.OnClickListener(){
            /**
             * クリックした時の動作を設定します。
             * @param v View
             */
            @Override
            public void onClick(View v) {
                finish();
            }
        }, false);

        final AutoCompleteTextView auto = (AutoCompleteTextView)findViewById(R.id.autocomplete_setting_manabi_id_edit_highschool);
        // 候補を表示
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names);
        auto.setAdapter(adapter);
        // With a threshold of 1, the dropdown may open after a single character.
        auto.setThreshold(1);
        auto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            /*
             * APIレスポンスから選択肢を生成
             */
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Runs on every change, deletions included; any exception is only logged so
                    // typing is never interrupted.
                    retrieveData(auto);
                }catch (Exception ex) {
                    Log.e("tagetomo", "AutoComplete Error", ex);
                }
            }
        });
        // リストから選択された時の処理
        auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // names is rebuilt from masterHighschools in the same order, so the clicked
                // item's index in names picks the matching code and name here.
                int index = names.indexOf(parent.getItemAtPosition(position));
                bundle.putString(KEY_PARAM_SELECTED_CODE, masterHighschools.get(index).code);
                bundle.putString(KEY_PARAM_SELECTED_NAME, masterHighschools.get(index).name);
                intent.putExtras(bundle);
                // The result must be set before finish() for the caller to receive it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /*
     * APIレスポンスから選択肢を生成
     */
    private void retrieveData(AutoCompleteTextView auto) throws Exception {
        // リクエスト送信
        String input = auto.getText().toString();
        // Empty input clears the suggestions without any network request.
        if (input.length() == 0) {
            masterHighschools = new ArrayList<>();
            setAdapter();
        } else {
            // Uri.encode percent-encodes the text, e.g. input "a b" gives "?name=a%20b".
            String url = app.MANABI_ID_MASTER_HIGHSCHOOL + "?name=" + Uri.encode(input);
            // Each keystroke starts its own task, so whichever task reaches onPostExecute last
            // decides the shown list.
            MyAsync task = new MyAsync(this);
            task.execute(url);
        }
    }

    /**
     * 取得した高校名を候補としてアダプタに設定します。
     */
    private void setAdapter() {
        names.clear();
        for (SscMasterHighschool masterHighschool: masterHighschools) {
            names.add(masterHighschool.name);
        }
        // 候補を表示
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                                                          android.R.layout.simple_dropdown_item_1line, names);
        AutoCompleteTextView view = (AutoCompleteTextView) findViewById(R.id.autocomplete_setting_manabi_id_edit_highschool);
        // A fresh adapter is attached each time, replacing the one set in onCreate.
        view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 非同期ロード
     */
    public class MyAsync extends AsyncTask<String, Void, String> {

        private Activity mActivity;

        public MyAsync(Activity activity) {
            mActivity = activity;
        }

        /**
         * バックグランドで処理をします。
         * @param params 可変引数
         * @return データ
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("tagetomo", "SSC-ID master highschool request:" + params[0]);
                HttpURLConnection httpConn = (HttpURLConnection) DefaultConnectionBuilder.INSTANCE.openConnection(Uri.parse(params[0]));
                // Redirects are not followed automatically, so a 3xx reply is read as is instead
                // of fetching the new location.
                httpConn.setInstanceFollowRedirects(false);
                httpConn.setRequestMethod("GET");
                Source source = Okio.source(httpConn.getInputStream());
                BufferedSource bufferedSource = Okio.buffer(source);
                // The whole body is read into memory as a UTF-8 string.
                String data = bufferedSource.readString(Charset.forName("UTF-8"));
                Log.d("tagetomo", "SSC-ID master highschool response:" + data);
                return data;

            } catch (IOException e) {
                Log.e("tagetomo", "AutoComplete network error", e);
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 最後の処理をします。
         * @param data データ
         */
        @Override
        public void onPostExecute(String data) {
            // A null result means the request failed; the current suggestions are left unchanged.
            if (data != null) {
                try {
                    JSONObject json = new JSONObject(data);
                    List<SscMasterHighschool> parsed = new ArrayList<>();
                    // Expected shape is {"payload":[{"code","name","nameRuby","id",...}]};
                    // getString throws if any of those four keys is missing, which drops the whole
                    // reply through the catch below.
                    JSONArray payload = json.getJSONArray("payload");
                    for (int i = 0; i < payload.length(); i++) {
                        JSONObject payload_record = payload.getJSONObject(i);

                        SscMasterHighschool masterHighschool = new SscMasterHighschool();
                        masterHighschool.code = payload_record.getString("code");
                        masterHighschool.name = payload_record.getString("name");
                        masterHighschool.nameRuby = payload_record.getString("nameRuby");
                        masterHighschool.id = payload_record.getString("id");
                        // createdAt, updatedAt and deletedBy are optional and become null when
                        // absent.
                        masterHighschool.createdAt = payload_record.has("createdAt") ? payload_record.getString("createdAt") : null;
                        masterHighschool.updatedAt = payload_record.has("updatedAt") ? payload_record.getString("updatedAt") : null;
                        masterHighschool.deletedBy = payload_record.has("deletedBy") ? payload_record.getString("deletedBy") : null;

                        parsed.add(masterHighschool);
                    }

                    // Assigned only after every record parses, so a half-parsed reply is never
                    // shown.
                    masterHighschools = parsed;
                    setAdapter();

                } catch (Exception ex) {
                    Log.e("tagetomo", "AutoComplete json error", ex);
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * TabMenuTypeを返します。
     * @return TabMenuType
     */
    @Override
    public TabMenuType getTabMenuType() {
        // Tells the base class that this screen belongs to the SETTING tab.
        return TabMenuType.SETTING;
    }

}
