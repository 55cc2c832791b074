package com.bm.android.thermometer.module.discovery.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bm.android.thermometer.module.discovery.adapter.WrapperRecyclerAdapter;

/**
 * A RecyclerView whose adapter is always wrapped in a WrapperRecyclerAdapter, so header and footer
 * views can be added before and after the list adapter is set. When the user scrolls down to the
 * last position, the load-more listener is asked for the next page.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private final WrapperRecyclerAdapter wrapperAdapter = new WrapperRecyclerAdapter();
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setAdapter(wrapperAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that shows the last position asks for more.
                if (dy > 0 && isLastItemVisible()) {
                    loadMore();
                }
            }
        });
    }

    /**
     * The adapter goes into the wrapper, which stays this view's adapter. Headers and footers
     * added earlier are kept.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        wrapperAdapter.setAdapter(adapter);
        if (getAdapter() != wrapperAdapter) {
            super.setAdapter(wrapperAdapter);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    public WrapperRecyclerAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return last != NO_POSITION && last >= wrapperAdapter.getItemCount() - 1;
    }

    private void loadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
