/*
 * Reorders grid items by long press and drag. A long press on a movable cell records its position
 * and view and tells the listener. From then on onTouchEvent consumes every touch and asks the
 * BaseSortAdapter to move the held item into each new movable cell under the finger, following it
 * there. On lift or cancel it reports the release and clears the drag. Dragging stays off until
 * setDragModel gets a non-zero value.
 */
package com.peltebex.invitation_card.activity.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltebex.invitation_card.activity.edit.sort.BaseSortAdapter;

/**
 * A grid whose items are reordered by a long press and a drag: the held item moves to the cell under
 * the finger. The first and last items given by the two counts keep their places.
 */
public class DragSortGridView extends GridView {

    public interface OnDragSelectListener {
        void onDragStateChanged(boolean isDragged);

        void onItemSelected(View selectedView);

        void onItemReleased(View selectedView);
    }

    /**
     * Zero by default, so long presses do nothing until setDragModel is called.
     */
    private int dragModel;
    private int headFixedCount;
    private int footFixedCount;
    /**
     * The held item's position while a drag runs, INVALID_POSITION otherwise; onTouchEvent uses it
     * to tell a drag from normal touches.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private OnDragSelectListener listener;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled, so drag mode 0 or a fixed head
                // or foot cell starts nothing.
                if (dragModel == 0 || !isMovable(position)) {
                    return false;
                }
                dragPosition = position;
                dragView = view;
                if (listener != null) {
                    listener.onDragStateChanged(true);
                    listener.onItemSelected(view);
                }
                return true;
            }
        });
    }

    /**
     * 0 turns dragging off; any other value lets a long press start it.
     */
    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public void setNoPositionChangeItemCount(int count) {
        headFixedCount = count;
    }

    public void setFootNoPositionChangeItemCount(int count) {
        footFixedCount = count;
    }

    public void setOnDragSelectListener(OnDragSelectListener listener) {
        this.listener = listener;
    }

    private boolean isMovable(int position) {
        // Example: with 5 items, 1 fixed at the head and 1 at the foot, positions 1 to 3 can move;
        // 0 and 4 are refused both as held items and as drop targets.
        return position >= headFixedCount && position < getCount() - footFixedCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The cell under the finger; the item moves only into a different, movable cell,
                // and only when the adapter is a BaseSortAdapter.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition && isMovable(target)
                        && getAdapter() instanceof BaseSortAdapter) {
                    ((BaseSortAdapter) getAdapter()).moveItem(dragPosition, target);
                    // Following the item makes the next move start from where it now sits:
                    // dragging from 1 over 2 and then 3 moves 1 to 2, then 2 to 3.
                    dragPosition = target;
                    ((BaseSortAdapter) getAdapter()).notifyDataSetChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onItemReleased(dragView);
                    listener.onDragStateChanged(false);
                }
                // Clearing the position ends the drag, so later touches go to the normal GridView
                // handling again.
                dragPosition = INVALID_POSITION;
                dragView = null;
                return true;
            default:
                return true;
        }
    }
}
