package com.bm.android.thermometer.module.home.shortcut.other;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * Long-press drag of a vertical list: each move swaps the dragged row with its neighbour in both
 * the data list and the adapter; the listener hears once the drag is let go, with the row's start
 * and end positions. Swiping is off.
 */
public class BelvatixItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private RecyclerView.Adapter adapter;
    private List<T> dataList;
    private MoveFinishListener moveFinishListener;
    /**
     * Position the dragged row started from, or -1 when no drag is running.
     */
    private int fromPosition = -1;
    private int toPosition = -1;

    public BelvatixItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = adapter;
        this.dataList = dataList;
    }

    public void setMoveFinishListener(MoveFinishListener moveFinishListener) {
        this.moveFinishListener = moveFinishListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || from >= dataList.size() || to >= dataList.size()) {
            return false;
        }
        if (fromPosition < 0) {
            fromPosition = from;
        }
        toPosition = to;
        // A drag over several rows arrives as one step at a time, so a swap keeps the order.
        Collections.swap(dataList, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (fromPosition >= 0 && fromPosition != toPosition && moveFinishListener != null) {
            moveFinishListener.moveSuccessful(fromPosition, toPosition);
        }
        fromPosition = -1;
        toPosition = -1;
    }

    public interface MoveFinishListener {
        void moveSuccessful(int fromPosition, int toPosition);
    }
}
