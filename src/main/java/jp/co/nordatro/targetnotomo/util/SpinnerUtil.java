/*
 * Fills Spinner widgets with string ArrayAdapters for master data, profile enums, opinion-box
 * categories and training ranges. Most setters put an optional hint string at position 0 before
 * the fixed items, so every selection position moves up by one when a hint is given.
 * setOpinionFunction instead uses createSimpleAdapter, which hides its last item and shows it as a
 * hint in the closed spinner. The touch listeners installed here return false so the spinner still
 * opens its dropdown, and setGrade and setGoal also forward touches to a SpinnerTouchCallback.
 */
package jp.co.nordatro.targetnotomo.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.db.dto.MasterDto;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.Goal;
import jp.co.nordatro.targetnotomo.enums.GoalScore;
import jp.co.nordatro.targetnotomo.enums.Grade;
import jp.co.nordatro.targetnotomo.enums.TrainingWordRange;

public class SpinnerUtil {

	/**
	 * 汎用Spinner向けアダプタ作成
	 * @param list 表示させるリスト
	 * @param spinner Spinnerオブジェクト
	 */
	public static void setupView(Activity context, final List<MasterDto> list, String hint, Spinner spinner) {

		// When a hint is given it takes position 0, so the dto at list index i appears at spinner
		// position i + 1.
		ArrayAdapter<String> adapter =
				new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item);

		if (hint != null)
		{
			adapter.add(hint);
		}

		for(MasterDto dto : list){
			adapter.add(dto.name);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}


	/**
	 * Grade Spinnerオブジェクトへの表示項目設定
	 * @param spinner Spinnerオブジェクト
	 */
	public static void setGrade(Activity context, Spinner spinner, boolean isAddDefault, String hint, SpinnerTouchCallback callback) {
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item);
		if (hint != null) {
			adapter.add(hint);
		}
		// This fixed order is the position-to-grade mapping that callers rely on when reading the
		// selection.
		adapter.add(Grade.C1.getValue());
		adapter.add(Grade.C2.getValue());
		adapter.add(Grade.C3.getValue());
		adapter.add(Grade.H1.getValue());
		adapter.add(Grade.H2.getValue());
		adapter.add(Grade.H3.getValue());
		adapter.add(Grade.D1.getValue());
		adapter.add(Grade.D2.getValue());
		adapter.add(Grade.D3.getValue());
		adapter.add(Grade.D4.getValue());
		adapter.add(Grade.DI.getValue());
		adapter.add(Grade.SE.getValue());
		adapter.add(Grade.SY.getValue());
		adapter.add(Grade.OTHER.getValue());

		spinner.setAdapter(adapter);

		// onTouch fires for every motion event of a touch, so the callback may run several times
		// per tap; returning false leaves the spinner's own handling in place so it still opens.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (callback != null) {
					callback.onTouch();
				}
				return false;
			}
		});
	}
	
	/**
	 * Goal Spinnerオブジェクトへの表示項目設定
	 * @param spinner Spinnerオブジェクト
	 */
	public static void setGoal(Activity context, Spinner spinner, boolean isAddDefault, String hint, SpinnerTouchCallback callback) {
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item);
		if (hint != null) {
			adapter.add(hint);
		}
		adapter.add(Goal.COLLEGE.getValue());
		adapter.add(Goal.TOEIC.getValue());
		adapter.add(Goal.RE_STUDY.getValue());
		adapter.add(Goal.OTHER.getValue());
		spinner.setAdapter(adapter);

		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (callback != null) {
					callback.onTouch();
				}
				return false;
			}
		});
	}

	/**
	 * GoalScore Spinnerオブジェクトへの表示項目設定
	 * @param spinner Spinnerオブジェクト
	 */
	public static void setGoalScore(Activity context, Spinner spinner, boolean isAddDefault, String hint) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (hint != null) {
			adapter.add(hint);
		}
		adapter.add(GoalScore._470.getValue());
		adapter.add(GoalScore._600.getValue());
		adapter.add(GoalScore._730.getValue());
		adapter.add(GoalScore._860.getValue());
		adapter.add(GoalScore._990.getValue());
		spinner.setAdapter(adapter);

		// A listener that only returns false; it replaces any earlier listener and keeps the
		// default touch handling.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * 意見欄機能分類名Spinnerオブジェクトへの表示項目設定
	 * @param spinner Spinnerオブジェクト
	 */
	public static void setOpinionFunction(final Activity context, CustomApplication app, Spinner spinner) {
		// Hint mode: the last item added, the legend string, is hidden from the list and shown as
		// the hint of the closed spinner.
		ArrayAdapter<String> adapter = createSimpleAdapter(context, true);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// _1900old gets six fixed entries. Other books get six, or seven when isWeeklyPassage adds
		// item_7 after item_1, and item_5 is swapped for its jukugo wording when isJukugo.
		if(app.activeBook.getValue().equals(Book._1900old.getValue())) {
			adapter.add(app.getString(R.string.opinion_box_function_for_1900old_item_1));
			adapter.add(app.getString(R.string.opinion_box_function_for_1900old_item_2));
			adapter.add(app.getString(R.string.opinion_box_function_for_1900old_item_3));
			adapter.add(app.getString(R.string.opinion_box_function_for_1900old_item_4));
			adapter.add(app.getString(R.string.opinion_box_function_for_1900old_item_5));
			adapter.add(app.getString(R.string.opinion_box_function_for_1900old_item_6));
		} else {
			adapter.add(app.getString(R.string.opinion_box_function_item_1));
			if(app.activeBook.isWeeklyPassage()) adapter.add(app.getString(R.string.opinion_box_function_item_7));
			adapter.add(app.getString(R.string.opinion_box_function_item_2));
			adapter.add(app.getString(R.string.opinion_box_function_item_3));
			adapter.add(app.getString(R.string.opinion_box_function_item_4));
			if(app.activeBook.isJukugo()) adapter.add(app.getString(R.string.opinion_box_function_item_5_jukugo));
			else adapter.add(app.getString(R.string.opinion_box_function_item_5));
			adapter.add(app.getString(R.string.opinion_box_function_item_6));
		}
		// Must be added last, because createSimpleAdapter treats the final item as the hint.
		adapter.add(app.getString(R.string.opinion_box_function_item_legend));

        spinner.setAdapter(adapter);
        // getCount excludes the legend, so this index points at it: for _1900old, 7 items are
        // stored, getCount is 6, and position 6 shows the legend as a hint.
        spinner.setSelection(adapter.getCount());
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the hint is selected, the position equals the visible count; moving to 0
				// makes the dropdown open on the first real item.
				if(spinner.getSelectedItemPosition() >= spinner.getCount()) spinner.setSelection(0);
				return false;
			}
		});
	}

	/**
	 * 訓練対象単語範囲Spinnerオブジェクトへの表示項目設定
	 * @param spinner Spinnerオブジェクト
	 */
	public static void setTrainingWordRange(Activity context, Spinner spinner) {

		// The closed view uses the app's small-font layout; the rows use the platform dropdown
		// layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_font_size_small);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// One entry per TrainingWordRange constant in declaration order, so a selected position
		// equals that constant's ordinal.
		for (TrainingWordRange range : TrainingWordRange.values()) {
			adapter.add(context.getString(range.getStringId()));
		}

		spinner.setAdapter(adapter);
	}

	/**
	 * Touch hook used by setGrade and setGoal; both skip it when it is null.
	 */
	public interface SpinnerTouchCallback {
		void onTouch();
	}

	/**
	 * Returns an empty adapter for callers to fill. getView tints only the closed spinner's text
	 * through ViewColorUtil.tintText; dropdown rows use R.layout.spinner_item and do not go
	 * through tintText.
	 */
	public static ArrayAdapter<String> createSimpleTintAdapter(final CustomApplication app) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(app, android.R.layout.simple_spinner_dropdown_item){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View spinnerView = super.getView(position, convertView, parent);
				TextView textView = (TextView)spinnerView.findViewById(android.R.id.text1);
				ViewColorUtil.tintText(textView, app);
				return spinnerView;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_item);
		return adapter;
	}

	/** 最後の要素をヒントとして表示する、シンプルなSpinnerを作る */
	private static ArrayAdapter<String> createSimpleAdapter(Activity context, final boolean isDispHint) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                // position equals getCount() only for the hidden hint item. Its text is cleared
                // and set as a hint instead, and getItem can still read it because only getCount
                // is reduced.
                if (isDispHint && position == getCount()) {
                    ((TextView)v.findViewById(android.R.id.text1)).setText("");
                    ((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
                }

                return v;
            }

            @Override
            public int getCount() {
                // In hint mode, the count is one less than the stored items, so the last one never
                // appears as a dropdown row.
                return isDispHint ? super.getCount()-1 : super.getCount(); // you dont display last item. It is used as hint.
            }

        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}



}
