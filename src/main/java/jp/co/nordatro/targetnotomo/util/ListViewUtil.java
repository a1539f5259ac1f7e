/*
 * Sizes a ListView inside a ScrollView to the summed height of all its rows and dividers, so the
 * outer view does the scrolling, then moves the ScrollView back to its top.
 */
package jp.co.nordatro.targetnotomo.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ListViewUtil
 *
 */
public class ListViewUtil {

    /**
     * Set List view height in Scrollview
     *
     * @param listView - ListView
     * @param scrollView - ScrollView
     */
    public static void adjustHeight(
        final ListView listView,
        final ScrollView scrollView)
    {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // AT_MOST with the list's current width makes each row wrap within that width; before the
        // list has been laid out that width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i ++) {
            // A null convertView makes the adapter build a fresh row view just for measuring.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers between them: three 40px rows with 2px dividers give 124.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        // Scroll back to top position
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // This is posted so it runs after the layout pass requested above has applied the
                // new height.
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

}
