/*
 * While edit mode is on, turns touches into row reordering: a press picks the row under the
 * finger, each move carries that item to the row now under the finger by swapping neighbours
 * through the adapter's setItem, and any other action ends the drag; otherwise touches go to the
 * plain ListView.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 編集モードの間、行をドラッグして並べ替えられるListView
 * アダプタはDragListAdapterを継承し、setItemで項目を書き換えられるようにする
 */
public class DragableListView extends ListView {

    private boolean isEditMode = false;
    /** ドラッグ中の行（ドラッグしていない場合はINVALID_POSITION） */
    private int dragPosition = INVALID_POSITION;

    public DragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Changing mode drops any drag in progress, so an old row index does not carry over.
        this.dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The adapter is checked on every event, so a plain adapter set later falls back to normal
        // touch handling.
        if (!isEditMode || !(getAdapter() instanceof DragListAdapter)) {
            return super.onTouchEvent(event);
        }
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press between or below rows stores INVALID_POSITION, so the moves after it are
                // ignored until the next press.
                dragPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                // 指のある行まで1行ずつ入れ替えて移動する
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition) {
                    // Example: dragging from row 2 to row 5 swaps 2 and 3, then 3 and 4, then 4
                    // and 5; the item ends at 5, rows 3 to 5 each move up one, and dragPosition
                    // follows the item.
                    int step = position > dragPosition ? 1 : -1;
                    while (dragPosition != position) {
                        Object item = adapter.getItem(dragPosition);
                        adapter.setItem(adapter.getItem(dragPosition + step), dragPosition);
                        adapter.setItem(item, dragPosition + step);
                        dragPosition += step;
                    }
                    // The list is refreshed once, after all the swaps of this move.
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every event is consumed in edit mode, so the list neither scrolls nor clicks rows while
        // reordering.
        return true;
    }

    /**
     * 並べ替えに使うアダプタ
     */
    public static abstract class DragListAdapter extends BaseAdapter {
        /**
         * positionの項目をitemに置き換える
         */
        public abstract void setItem(Object item, int position);
    }
}
