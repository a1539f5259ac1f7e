/*
 * Measures a ListView tall enough for its items so it can sit inside a scrolling parent. An
 * EXACTLY height is kept as is. Otherwise the height is the sum of up to 99 freshly built item
 * views plus dividers, capped at the parent's size when the spec is AT_MOST, and zero for a null
 * or empty adapter.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MesuredListView extends ListView {

    private static final int MAX_SIZE = 99;

    public MesuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = getMeasuredHeight();
        } else {
            final ListAdapter adapter = getAdapter();
            if (adapter == null || adapter.isEmpty()) {
                height = 0;
            } else {
                /*
                 * 各リストアイテムの高さを合計する（最大 MAX_SIZE 件）
                 */
                int totalCount = adapter.getCount();
                int i = 0;
                for (; i < totalCount && i < MAX_SIZE; i++) {
                    // Each item is built anew with no recycled view and measured with the list's
                    // own specs; items past MAX_SIZE are not counted.
                    View view = adapter.getView(i, null, this);
                    if (view instanceof ViewGroup) {
                        // ビュー内で MATCH_PARENT を指定してるViewに対応
                        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    }
                    view.measure(widthMeasureSpec, heightMeasureSpec);
                    height += view.getMeasuredHeight();
                }
                // There is one divider per counted item, so three items of 50 px with 2 px
                // dividers give 156.
                height += (getDividerHeight() * i);
            }

            /* 親要素がATMOSTだとスクロールしなくなるため、ATMOSTの時は親要素のサイズが小さい場合に親要素のサイズを適用する */
            if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                if (height > heightSpecSize) {
                    height = heightSpecSize;
                }
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
