/*
 * Shows the training history screen for the active book: the round count, how many words are in
 * GOOD status against the book's word count, a fiscal-year heading, this week's and last week's
 * word totals, and a cumulative line chart across the fiscal year from April to March. onCreate
 * fills the fixed texts once and picks jukugo or regular label strings. onResume recomputes both
 * weekly totals from the calendar records and rebuilds the chart each time the screen comes back
 * to the front. The chart's points come from the per-term counts in app.userTrainingSummary, keyed
 * by user and book.
 */
package jp.co.nordatro.targetnotomo.activity.training;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.enums.TrainingTerm;
import jp.co.nordatro.targetnotomo.enums.WordStatus;
import jp.co.nordatro.targetnotomo.firestore.entity.UserCalendarRecord;
import jp.co.nordatro.targetnotomo.firestore.entity.UserTrainingSummary;
import jp.co.nordatro.targetnotomo.firestore.entity.UserWordStatus;
import jp.co.nordatro.targetnotomo.util.ActivityMenuUtil;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.ViewColorUtil;

public class TrainingHistoryActivity extends AbstractCustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When isReboot is true after the base onCreate, everything below is skipped, including
        // setContentView.
        super.onCreate(savedInstanceState); if(isReboot) return;

        setContentView(R.layout.activity_training_history);

        naviSetting(R.string.training_history_navi, new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        ((TextView) findViewById(R.id.textView_training_history_round))
                .setText(getString(R.string.format_round, app.roundOfTraining(getUserId_2(), app.activeBook)));

        ((TextView) findViewById(R.id.textView_training_history_ok_word_count))
                .setText(getString(
                        R.string.profile_mydata_daily_challenge_clear_word_format,
                        app.userWordStatus.get(UserWordStatus.createKey(getUserId_2(), app.activeBook))
                                .getStatusDataByStatusCode(WordStatus.GOOD).size(),
                        app.activeBook.getWordCount()));

       ((TextView) findViewById(R.id.textView_training_history_format_step_by_fiscal_year)).setText(
               getString(R.string.training_history_format_step_by_fiscal_year,
                       DateUtil.toFiscalYear(DateUtil.getNowTime(app), app)));

        TextView label_ok_word_count = (TextView) findViewById(R.id.textView_training_history_label_ok_word_count);
        TextView label_word_count = (TextView) findViewById(R.id.textView_training_history_label_word_count);
        TextView legend_word_count = (TextView) findViewById(R.id.textView_training_history_legend_word_count);
        TextView training_history_graph_y = (TextView) findViewById(R.id.textView_training_history_training_history_graph_y);

        // Jukugo books get their own wording for the two labels, the legend and the chart's y
        // caption; the tinting below reuses label_ok_word_count after its text is set here.
        if(app.activeBook.isJukugo()) {
            label_ok_word_count.setText(getString(R.string.training_history_label_ok_word_count_jukugo));
            label_word_count.setText(getString(R.string.training_history_label_word_count_jukugo));
            legend_word_count.setText(getString(R.string.training_history_legend_word_count_jukugo));
            training_history_graph_y.setText(getString(R.string.training_history_graph_y_jukugo));
        }
        else {
            label_ok_word_count.setText(getString(R.string.training_history_label_ok_word_count));
            label_word_count.setText(getString(R.string.training_history_label_word_count));
            legend_word_count.setText(getString(R.string.training_history_legend_word_count));
            training_history_graph_y.setText(getString(R.string.training_history_graph_y));
        }

        // タブカラー変更
        ViewColorUtil.tintForeColor(findViewById(R.id.layout_training_history_round), app);
        ViewColorUtil.tintText((TextView) findViewById(R.id.textView_training_history_label_round), app);
        ViewColorUtil.tintForeColor(findViewById(R.id.layout_training_history_ok_word_count), app);
        ViewColorUtil.tintText(label_ok_word_count, app);

        // Menu setup runs last, after the layout is inflated and tinted.
        ActivityMenuUtil.setting(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both week lists are derived from the app's current time; getWeekSummary turns each list
        // into one word total.
        List<Date> thisWeekDates = DateUtil.toThisWeekDates(DateUtil.getNowTime(app), app);
        ((TextView)findViewById(R.id.textView_training_history_this_week))
                .setText(String.valueOf(getWeekSummary(thisWeekDates)));

        List<Date> lastWeekDates = DateUtil.toLastWeekDates(DateUtil.getNowTime(app), app);
        ((TextView)findViewById(R.id.textView_training_history_last_week))
                .setText(String.valueOf(getWeekSummary(lastWeekDates)));

        // The summary is looked up with the same user-and-book key style used for the word status
        // above.
        UserTrainingSummary summary =
                app.userTrainingSummary.get(
                        UserTrainingSummary.createKey(getUserId_2(), app.activeBook));

        // With no stored summary, an empty map is passed, so the chart shows only its origin point
        // and a y-axis topped at word count + 100.
        createLineChart(summary == null ? new HashMap<String, Integer>() : summary.data);
    }

    /**
     * Adds wordCnt from the calendar record of each date; a date with no record (null) adds
     * nothing, and an empty list gives 0.
     */
    private int getWeekSummary(List<Date> dates) {
        int oneWeekSummary = 0;

        for(Date oneDate : dates) {
            UserCalendarRecord.UserCalendarRecordData userCalendarRecordData =
                    getTodayCalendarRecordData(oneDate, true);
            if(userCalendarRecordData != null)
                oneWeekSummary += userCalendarRecordData.wordCnt;
        }

        return oneWeekSummary;
    }

    /**
     * Builds the data first, then styles the chart and axes, and finally redraws and animates it.
     */
    private void createLineChart(Map<String, Integer> data) {
        LineChart mChart = (LineChart)findViewById(R.id.line_chart_training_history);
        mChart.getLegend().setEnabled(false);
        mChart.setDescription("");
        mChart.setData(createLineChartData(data));

        // Every touch, drag, zoom and highlight option is turned off, so the chart only displays.
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setClickable(false);
        mChart.setTouchEnabled(false);
        mChart.setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Skipping no labels lets each slot's text show; createLineChartData leaves most slots
        // blank so only month numbers appear.
        xAxis.setLabelsToSkip(0);
        xAxis.setSpaceBetweenLabels(1);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(Color.BLACK);
        // maxValue is the sum of every value in data, which is the top of the cumulative line when
        // no key falls after the current period.
        int maxValue = 0; for(Integer oneData : data.values()) maxValue = maxValue + oneData;
        float axisMaxValue = app.activeBook.getWordCount() + 100f;
        // 合計が単語数を超えたら、合計+1100以下に収まる最大の(単語数+100+1000の倍数)を上限にする
        if(maxValue > app.activeBook.getWordCount()) {
            float lastAxisMaxValue = axisMaxValue;
            // Example with word count 1900 and maxValue 2500: the axis starts at 2000; 2000 <=
            // 3600 so last=2000 and axis=3000; 3000 <= 3600 so last=3000 and axis=4000; 4000 >
            // 3600 ends the loop and 3000 is used, leaving room above 2500.
            while(axisMaxValue <= maxValue + 100 + 1000) {
                lastAxisMaxValue = axisMaxValue;
                axisMaxValue = axisMaxValue + 1000;
            }
            axisMaxValue = lastAxisMaxValue;
        }
        leftAxis.setAxisMaxValue(axisMaxValue);
        // Ten labels, not forced, so the library may round the steps.
        leftAxis.setLabelCount(10, false);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setDrawGridLines(true);
        // The pattern groups thousands with commas, so 1900 shows as "1,900", and since it has no
        // decimal digits, fractions are rounded away.
        final DecimalFormat formatter = new DecimalFormat("#,###");
        leftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return formatter.format(value);
            }
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // invalidate redraws with the new data; the animation then plays over both axes for one
        // second each.
        mChart.invalidate();
        mChart.animateXY(1000, 1000);
    }

    /**
     * Makes one x slot per fiscal month per TrainingTerm, after a leading empty slot, and adds a
     * running total as the y value only for slots whose key is not after the current period's key,
     * so the line stops at now while the labels still run to March.
     */
    private LineData createLineChartData(Map<String, Integer> data) {
        ArrayList<Entry> entries  = new ArrayList<>();
        ArrayList<String> xVals   = new ArrayList<>();

        final int  toFiscalYearInInt = DateUtil.toFiscalYear(DateUtil.getNowTime(app), app);
        final int  toInt_YEAR        = DateUtil.toInt_YEAR(DateUtil.getNowTime(app), app);
        final int  toInt_MONTH       = DateUtil.toInt_MONTH(DateUtil.getNowTime(app), app);
        final int  toInt_DAY         = DateUtil.toInt_DAY(DateUtil.getNowTime(app), app);
        // Period keys are compared as strings against this key, so their order follows the
        // characters of year, month and term code.
        final String nowDataKey      =
                UserTrainingSummary.createDataKey(DateUtil.getNowTime(app), app);

        // Slot 0 has no label and value 0, so every line starts from the origin; real slots start
        // at index 1.
        xVals.add("");
        entries.add(new Entry(0, 0));
        int timePoint  = 0,
            dataPoint  = 1;
        String  preMonth   = "";

        for(int month = 4; month <= 12; month++) {
            for(TrainingTerm trainingTerm : TrainingTerm.values()) {
                // Key is fiscal year, two-digit month, "_" and term code, e.g. fiscal year Y,
                // month 4, term code c gives "Y04_c".
                String nowDataKeyTmp = String.valueOf(toFiscalYearInInt) +
                        String.format("%02d", month);
                nowDataKeyTmp = nowDataKeyTmp + "_" + String.valueOf(trainingTerm.getCode());
                String nowMonth  = String.valueOf(month);
                // Only a month's first slot shows its number; the others get "" because preMonth
                // still holds that month.
                xVals.add(preMonth.equals(nowMonth) ? "" : nowMonth);
                preMonth         = nowMonth;
                // Later slots get no entry, but dataPoint still advances below, so x positions
                // stay fixed across the year.
                if(nowDataKeyTmp.compareTo(nowDataKey) <= 0) {
                    Integer oneData  = data.get(nowDataKeyTmp);
                    // A term with no stored count adds 0, keeping the line flat for that slot.
                    oneData  = oneData == null ? 0 : oneData;
                    timePoint = timePoint + oneData;
                    entries.add(new Entry(timePoint,dataPoint));
                }
                dataPoint++;
            }
        }

        // January to March close the same fiscal year but their keys use the next calendar year;
        // preMonth carries over, so month 1 gets a label after 12.
        for(int month = 1; month <= 3; month++) {
            for(TrainingTerm trainingTerm : TrainingTerm.values()) {
                String nowDataKeyTmp = String.valueOf(toFiscalYearInInt + 1) +
                        String.format("%02d", month);
                nowDataKeyTmp = nowDataKeyTmp + "_" + String.valueOf(trainingTerm.getCode());
                String nowMonth  = String.valueOf(month);
                xVals.add(preMonth.equals(nowMonth) ? "" : nowMonth);
                preMonth          = nowMonth;
                if(nowDataKeyTmp.compareTo(nowDataKey) <= 0) {
                    Integer oneData   = data.get(nowDataKeyTmp);
                    oneData  = oneData == null ? 0 : oneData;
                    timePoint = timePoint + oneData;
                    entries.add(new Entry(timePoint,dataPoint));
                }
                dataPoint++;
            }
        }

        // One data set on the left axis; the circles have size 0 and values are hidden, so only
        // the line is drawn.
        LineDataSet lineDataSet = new LineDataSet(entries, "Data");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(getResources().getColor(R.color.appWordStatusGood));
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleSize(0f);
        lineDataSet.setDrawCircleHole(false);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.appWordStatusGood));
        lineDataSet.setColors(colors);
        lineDataSet.setDrawValues(false);

        // xVals has one more slot than the fiscal-year terms because of the leading empty slot,
        // matching the x indexes used above.
        LineData lineData = new LineData(xVals, lineDataSet);

        // Valueの文字
        lineData.setValueTextSize(0);
        lineData.setValueTextColor(Color.WHITE);

        return lineData;
    }

    // abstract
    @Override
    public TabMenuType getTabMenuType() { return TabMenuType.LEAGUE; }
}
