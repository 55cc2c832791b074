package com.bm.android.thermometer.sys.widgets.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Message list that loads more when pulled down at its top or pulled up at its bottom. A pull in
 * a direction can be switched off when that end has no more to load.
 */
public class BelvatixRefreshRecyclerView extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    public interface ViewStatusListener {
        /**
         * @param isEnd whether the list now shows its last row completely
         */
        void onViewPullUpCompletely(boolean isEnd);
    }

    private final PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private ViewStatusListener viewStatusListener;

    public BelvatixRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public BelvatixRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshRecyclerView = new PullToRefreshRecyclerView(context);
        addView(pullToRefreshRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (viewStatusListener != null) {
                    viewStatusListener.onViewPullUpCompletely(!recyclerView.canScrollVertically(1));
                }
            }
        });
    }

    private RecyclerView getRecyclerView() {
        return pullToRefreshRecyclerView.getRefreshableView();
    }

    /**
     * @param horizontal whether the rows run left to right
     * @param mode which ends can be pulled: PULL_FROM_START (top), PULL_FROM_END (bottom), BOTH
     */
    public void setMode(boolean horizontal, PullToRefreshBase.Mode mode, RecyclerView.Adapter adapter, final OnRefreshListener listener) {
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(),
                horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        getRecyclerView().setAdapter(adapter);
        boolean both = mode == PullToRefreshBase.Mode.BOTH;
        pullToRefreshRecyclerView.setEnabled(both || "PULL_FROM_START".equals(mode.name()));
        pullToRefreshRecyclerView.setPullUpEnabled(both || "PULL_FROM_END".equals(mode.name()));
        pullToRefreshRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullDownToRefresh();
            }
        });
        pullToRefreshRecyclerView.setOnPullUpListener(new PullToRefreshRecyclerView.OnPullUpListener() {
            @Override
            public void onPullUp() {
                listener.onPullUpToRefresh();
            }
        });
    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
    }

    public PullToRefreshRecyclerView getPullToRefreshRecyclerView() {
        return pullToRefreshRecyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return getRecyclerView().getLayoutManager();
    }

    /**
     * Ends a pull-down refresh; with hideRefresh the top can no longer be pulled.
     */
    public void onRefreshCompletePullDown(boolean hideRefresh) {
        pullToRefreshRecyclerView.setRefreshing(false);
        if (hideRefresh) {
            pullToRefreshRecyclerView.setEnabled(false);
        }
    }

    /**
     * Ends a pull-up refresh; with hideRefresh the bottom can no longer be pulled.
     */
    public void onRefreshCompletePullUp(boolean hideRefresh) {
        pullToRefreshRecyclerView.onPullUpComplete();
        if (hideRefresh) {
            pullToRefreshRecyclerView.setPullUpEnabled(false);
        }
    }

    /**
     * Keeps the rows in view where they were after count rows were inserted above them.
     */
    public void afterInsertItemOffset(int count) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(count, 0);
        }
    }

    public void setSelection(int position) {
        getRecyclerView().scrollToPosition(position);
    }

    /**
     * Called once the first page is in: shows the newest row, at the bottom.
     */
    public void setReady() {
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
