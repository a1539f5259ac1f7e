/*
 * Wires AutoCompleteTextView fields to in-memory lists of universities, high schools or SSC high
 * schools. Each setup method sets a one-character threshold and attaches a filtering adapter over
 * the given list. It clears the field when focus leaves and the text is not an exact name in that
 * list, and it hides the soft keyboard when a suggestion is tapped. The SSC variant also reports
 * the tapped entry through SelectCallback. The adapters keep the full list as the filter source
 * and swap in a filtered list for display, while the search methods supply the exact-name check
 * used on focus loss.
 */
package jp.co.nordatro.targetnotomo.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity.SscMasterHighschool;
import jp.co.nordatro.targetnotomo.db.entity.HighSchoolEntity;
import jp.co.nordatro.targetnotomo.db.entity.UniversityEntity;

public class AutoCompleteUtil {
    private static final int MAX_CANDIDATE_COUNT = 5;

    /**
     * The same universities list is held by the adapter, which filters from it, and by the focus
     * listener, which validates against it, so one list governs both what is offered and what is
     * accepted.
     */
    public static void setupSchoolEdit(
            final Activity activity,
            final AutoCompleteTextView schoolEdit,
            final List<UniversityEntity> universities) {

        // オートコンプリートの最低入力文字数（デフォルトの2文字から変更）
        schoolEdit.setThreshold(1);

        // Binding the adapter makes the field run the adapter's filter on each edit; the string
        // the adapter returns from getItem is what lands in the field after a tap.
        CustomAutoCompleteAdapter adapter = new CustomAutoCompleteAdapter(activity, universities);
        schoolEdit.setAdapter(adapter);

        // 存在チェック
        schoolEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when focus leaves the field; gaining focus does nothing.
                if (hasFocus) {
                    return;
                }

                // 存在チェック
                String schoolName = schoolEdit.getText().toString();
                // Exact, case-sensitive match against the full list, not the filtered one, so a
                // partial entry or a typed kana reading that is not itself a name is rejected.
                UniversityEntity selectedUniversity = searchUniversity(universities, schoolName);

                if (selectedUniversity == null) {
                    // Clearing rather than restoring means a mistyped name leaves the field empty.
                    schoolEdit.setText("");
                }
            }
        });

        // 項目選択時にソフトウェアキーボードを隠すようにする
        schoolEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs after the chosen name has been put into the field, hiding the keyboard
                // attached to this field's window.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(schoolEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * 高校のオートコンプリート設定
     */
    public static void setupHighSchoolEdit(
            final Activity activity,
            final AutoCompleteTextView schoolEdit,
            final List<HighSchoolEntity> highSchools) {

        // オートコンプリートの最低入力文字数（デフォルトの2文字から変更）
        schoolEdit.setThreshold(1);

        // Same flow as the university setup, over HighSchoolEntity with its kana and name fields.
        CustomAutoCompleteForHighSchoolAdapter adapter = new CustomAutoCompleteForHighSchoolAdapter(activity, highSchools);
        schoolEdit.setAdapter(adapter);

        // 存在チェック
        schoolEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }

                // 存在チェック
                String schoolName = schoolEdit.getText().toString();
                HighSchoolEntity selectedEntity = searchHighSchool(highSchools, schoolName);

                if (selectedEntity == null) {
                    schoolEdit.setText("");
                }
            }
        });

        // 項目選択時にソフトウェアキーボードを隠すようにする
        schoolEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(schoolEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * SSC用高校オートコンプリート設定
     */
    public static void setupSscHighSchoolEdit(
            final Activity activity,
            final AutoCompleteTextView schoolEdit,
            final List<SscMasterHighschool> highSchools,
            final SelectCallback callback) {

        // オートコンプリートの最低入力文字数（デフォルトの2文字から変更）
        schoolEdit.setThreshold(1);

        // Declared final so the item click listener can read the adapter's current filtered list.
        final CustomAutoCompleteForSSCHighSchoolAdapter adapter = new CustomAutoCompleteForSSCHighSchoolAdapter(activity, highSchools);
        schoolEdit.setAdapter(adapter);

        // 存在チェック
        schoolEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    return;
                }

                // 存在チェック
                String schoolName = schoolEdit.getText().toString();
                SscMasterHighschool selectedEntity = searchSscHighSchool(highSchools, schoolName);

                if (selectedEntity == null) {
                    schoolEdit.setText("");
                }
            }
        });

        // 項目選択時にソフトウェアキーボードを隠すようにする
        schoolEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(schoolEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // position indexes the adapter's filtered list as shown in the dropdown, so
                // get(position) returns the tapped school rather than the entry at that index in
                // the full list.
                callback.onSelect(adapter.highSchools.get(position));
            }
        });
    }

    /**
     * 高校選択後にコールバック
     */
    public interface SelectCallback {
        /**
         * Called from the item click listener, after the keyboard is hidden, with the tapped
         * SscMasterHighschool.
         */
        void onSelect(SscMasterHighschool item);
    }

    /**
     * 大学の存在チェック（nullなら存在しない）
     */
    public static UniversityEntity searchUniversity(List<UniversityEntity> universities ,String schoolName) {

        // Linear scan that returns the first entry whose name equals schoolName, so with duplicate
        // names the earlier entry wins; an empty list, no match or a null schoolName gives null.
        for(UniversityEntity university : universities) {
            if (university.name.equals(schoolName)) {
                return university;
            }
        }

        return null;
    }

    /**
     * SSCの高校の存在チェック（nullなら存在しない）
     */
    public static SscMasterHighschool searchSscHighSchool(List<SscMasterHighschool> highSchools, String schoolName) {

        // Same first-exact-match scan as searchUniversity, over SSC high schools.
        for(SscMasterHighschool entity : highSchools) {
            if (entity.name.equals(schoolName)) {
                return entity;
            }
        }

        return null;
    }

    /**
     * 高校の存在チェック（nullなら存在しない）
     */
    public static HighSchoolEntity searchHighSchool(List<HighSchoolEntity> highSchools, String schoolName) {

        // Same first-exact-match scan as searchUniversity, over high schools.
        for(HighSchoolEntity entity : highSchools) {
            if (entity.name.equals(schoolName)) {
                return entity;
            }
        }

        return null;
    }

    /**
     * 大学名オートコンプリート用アダプター
     */
    private static class CustomAutoCompleteAdapter extends BaseAdapter implements Filterable {
        /**
         * Used only to obtain the layout inflater in getView.
         */
        private Activity activity;
        /**
         * Currently displayed list; it starts as the same reference as original and is replaced by
         * each publishResults, possibly with null.
         */
        private List<UniversityEntity> universities;
        /**
         * Unfiltered source that every filter pass scans, so each new prefix starts from the full
         * list rather than narrowing the previous result.
         */
        private List<UniversityEntity> original;
        public CustomAutoCompleteAdapter(Activity activity, List<UniversityEntity> originalUniversities) {
            this.activity = activity;
            this.universities = originalUniversities;
            original = originalUniversities;
        }
        @Override
        public int getCount() { return null == universities ? 0 : universities.size(); }
        @Override
        public Object getItem(int position) { return universities.get(position).name; }
        @Override
        public long getItemId(int position) { return position; }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is supplied; the layout root must be a TextView
            // because it is cast directly below.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView  = inflater.inflate(R.layout.intro_school_autocomplete_text_layout, null);
            }
            String universityName = (String) getItem(position);
            if (universityName != null) {
                final TextView showUniversityEdit = (TextView)convertView;
                showUniversityEdit.setText(universityName);
            }
            return convertView;
        }
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread after performFiltering; results.values is null for a
                    // null constraint and otherwise a fresh ArrayList.
                    universities = (List<UniversityEntity>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the filter's worker thread and builds a new list without touching
                    // the displayed one.
                    FilterResults results = new FilterResults();
                    ArrayList<UniversityEntity> filterList = new ArrayList<>();
                    if (constraint != null) {
                        if (original != null && original.size() > 0) {
                            for (final UniversityEntity m : original) {
                                // Case-sensitive prefix match on either the reading or the display
                                // name, so typing the first kana of a school's reading offers it
                                // even when its name starts with a kanji.
                                if (m.kana.startsWith(constraint.toString()) || m.name.startsWith(constraint.toString())) {
                                    filterList.add(m);
                                }
                            }
                        }
                        // Assigned only for a non-null constraint, so an empty or null original
                        // yields an empty list rather than null.
                        results.values = filterList;
                    }
                    return results;
                }
            };
            return filter;
        }
    }

    /**
     * 高校名オートコンプリート用アダプター
     */
    private static class CustomAutoCompleteForHighSchoolAdapter extends BaseAdapter implements Filterable {
        private Activity activity;
        /**
         * Same display/original split as the university adapter, over HighSchoolEntity.
         */
        private List<HighSchoolEntity> highSchools;
        private List<HighSchoolEntity> original;
        public CustomAutoCompleteForHighSchoolAdapter(Activity activity, List<HighSchoolEntity> originalHighSchools) {
            this.activity = activity;
            this.highSchools = originalHighSchools;
            original = originalHighSchools;
        }
        @Override
        public int getCount() { return null == highSchools ? 0 : highSchools.size(); }
        @Override
        public Object getItem(int position) { return highSchools.get(position).name; }
        @Override
        public long getItemId(int position) { return position; }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView  = inflater.inflate(R.layout.intro_school_autocomplete_text_layout, null);
            }
            String highSchoolName = (String) getItem(position);
            if (highSchoolName != null) {
                final TextView showHighSchoolEdit = (TextView)convertView;
                showHighSchoolEdit.setText(highSchoolName);
            }
            return convertView;
        }
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    highSchools = (List<HighSchoolEntity>) results.values;
                    notifyDataSetChanged();
                }
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<HighSchoolEntity> filterList = new ArrayList<>();
                    if (constraint != null) {
                        if (original != null && original.size() > 0) {
                            for (final HighSchoolEntity m : original) {
                                // Prefix match on kana or name, as in the university adapter.
                                if (m.kana.startsWith(constraint.toString()) || m.name.startsWith(constraint.toString())) {
                                    filterList.add(m);
                                }
                            }
                        }
                        results.values = filterList;
                    }
                    return results;
                }
            };
            return filter;
        }
    }

    /**
     * SSC高校名オートコンプリート用アダプター
     */
    private static class CustomAutoCompleteForSSCHighSchoolAdapter extends BaseAdapter implements Filterable {
        private Activity activity;
        /**
         * Same display/original split as the other adapters; this list is what the SSC item click
         * listener reads by position.
         */
        private List<SscMasterHighschool> highSchools;
        private List<SscMasterHighschool> original;
        public CustomAutoCompleteForSSCHighSchoolAdapter(Activity activity, List<SscMasterHighschool> originalHighSchools) {
            this.activity = activity;
            this.highSchools = originalHighSchools;
            original = originalHighSchools;
        }
        @Override
        public int getCount() { return null == highSchools ? 0 : highSchools.size(); }
        @Override
        public Object getItem(int position) { return highSchools.get(position).name; }
        @Override
        public long getItemId(int position) { return position; }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView  = inflater.inflate(R.layout.intro_school_autocomplete_text_layout, null);
            }
            String highSchoolName = (String) getItem(position);
            if (highSchoolName != null) {
                final TextView showHighSchoolEdit = (TextView)convertView;
                showHighSchoolEdit.setText(highSchoolName);
            }
            return convertView;
        }
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // This reassignment is what adapter.highSchools exposes to the SSC item click
                    // listener.
                    highSchools = (List<SscMasterHighschool>) results.values;
                    notifyDataSetChanged();
                }
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<SscMasterHighschool> filterList = new ArrayList<>();
                    if (constraint != null) {
                        if (original != null && original.size() > 0) {
                            for (final SscMasterHighschool m : original) {
                                // Matches on nameRuby where the other adapters use kana.
                                if (m.nameRuby.startsWith(constraint.toString()) || m.name.startsWith(constraint.toString())) {
                                    filterList.add(m);
                                }
                            }
                        }
                        results.values = filterList;
                    }
                    return results;
                }
            };
            return filter;
        }
    }
}
