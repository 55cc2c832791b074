/*
 * Wraps a RecyclerView in a SwipeRefreshLayout, so a pull down at the top uses that layout's
 * refresh. A pull up at the bottom is detected here by watching touches before they are
 * dispatched. A pull-up fires its listener once and is then latched until onPullUpComplete. It is
 * ignored while pull-up is disabled, while either refresh is running, or while the list can still
 * scroll down.
 */
package com.bm.android.thermometer.sys.widgets.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A RecyclerView that can be pulled down at its top (SwipeRefreshLayout's gesture) and pulled up
 * at its bottom; each pull starts a refresh once until it is marked complete.
 */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {

    interface OnPullUpListener {
        void onPullUp();
    }

    private final RecyclerView recyclerView;
    private final int pullUpDistance;
    private boolean pullUpEnabled = true;
    private boolean pullUpRefreshing;
    private OnPullUpListener onPullUpListener;
    private float downY;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The finger must travel three touch slops upward to count as a pull, e.g. 24px for a slop
        // of 8px.
        pullUpDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }

    void setPullUpEnabled(boolean enabled) {
        pullUpEnabled = enabled;
    }

    void setOnPullUpListener(OnPullUpListener listener) {
        onPullUpListener = listener;
    }

    void onPullUpComplete() {
        pullUpRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullUpEnabled && !pullUpRefreshing
                && !isRefreshing() && downY - ev.getY() > pullUpDistance && !recyclerView.canScrollVertically(1)) {
            // Set before the listener runs so that later move events in the same drag do not fire
            // again.
            pullUpRefreshing = true;
            if (onPullUpListener != null) {
                onPullUpListener.onPullUp();
            }
        }
        // Every event still reaches SwipeRefreshLayout and the list, so scrolling and pull-down
        // work as usual.
        return super.dispatchTouchEvent(ev);
    }
}
