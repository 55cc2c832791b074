/*
 * Shows the list of finished micro classes below a MicroClassWidget header that tracks the current
 * class. The widget reports the class status: while the class is pending or live, the widget and a
 * history title become headers, and when it ends the widget header goes away and the list reloads
 * unless a first-page fetch is already running. Pages come from MicroClassManager, and each loaded
 * page is filtered to ended classes before the list is saved under one fixed cache key. A failed
 * request shows the cache again, and isRefreshing ties the widget's refresh to the list fetch
 * started with it.
 */
package com.bm.android.thermometer.module.discovery.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.module.discovery.adapter.MicroClassAdapter;
import com.bm.android.thermometer.module.discovery.widget.MicroClassWidget;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicroClassFragment extends BaseRefreshFragment {

    /**
     * Single preferences key for the cached list.
     */
    private static final String CACHE_KEY = "micro_class";

    private MicroClassWidget microClassWidget;

    private MicroClassAdapter adapter;
    /**
     * List handed to the adapter; it is cleared on reload and extended on load-more, and pages are
     * filtered before they join it.
     */
    private List<MicroClassInformation> microClassInformationList;

    /**
     * Title placed above the history list; addHeader adds it together with the widget.
     */
    private TextView tvHistoryClassTipHeader;

    /**
     * Set while a first-page fetch from start or pull-to-refresh runs. While it is true, an ENDED
     * status triggers no second reload.
     */
    private boolean isRefreshing;

    public static MicroClassFragment newInstance() {
        Bundle args = new Bundle();
        MicroClassFragment fragment = new MicroClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MicroClassAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MicroClassDecoration());
        microClassWidget = new MicroClassWidget(getContext());
        tvHistoryClassTipHeader = new AppCompatTextView(getContext());
        tvHistoryClassTipHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int paddingPx = CommonUtil.dpToPx(8);
        tvHistoryClassTipHeader.setPadding(paddingPx, paddingPx, paddingPx, 0);
        tvHistoryClassTipHeader.setText(R.string.micro_class_history_micro_class);
    }

    /**
     * Both headers are removed before being added, so repeated PENDING or LIVE reports do not
     * stack duplicates; the add order puts the widget above the title.
     */
    private void addHeader() {
        recyclerView.getWrapperAdapter().removeHeaderView(microClassWidget);
        recyclerView.getWrapperAdapter().removeHeaderView(tvHistoryClassTipHeader);
        recyclerView.getWrapperAdapter().addHeaderView(microClassWidget);
        recyclerView.getWrapperAdapter().addHeaderView(tvHistoryClassTipHeader);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    /**
     * Removes the widget header only; the title header is left as it is.
     */
    private void removeHeader() {
        recyclerView.getWrapperAdapter().removeHeaderView(microClassWidget);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        microClassWidget.setOnClassStatusListener(new MicroClassWidget.OnClassStatusListener() {
            @Override
            public void onClassStatus(int status) {
                // For an upcoming or running class the list scrolls to the top so the widget
                // header is visible.
                if (status == MicroClass.Status.PENDING.getValue() || status == MicroClass.Status.LIVE.getValue()) {
                    recyclerView.smoothScrollToPosition(0);
                    addHeader();
                } else if (status == MicroClass.Status.ENDED.getValue()) {
                    removeHeader();
                    // An ENDED report during the initial or pull-to-refresh fetch starts nothing,
                    // since that fetch already returns a fresh list; otherwise page 0 is requested
                    // so the finished class can appear in the history.
                    if (!isRefreshing) {
                        pageNo = 0;
                        getMicroClassList(false);
                    }
                } else {
                    removeHeader();
                }
            }
        });
        // The widget can ask for a list reload itself, which restarts from the first page.
        microClassWidget.setOnRefreshListener(new MicroClassWidget.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 0;
                getMicroClassList(false);
            }
        });
        // Shows cached classes first, then sets isRefreshing before the widget refresh, so a
        // status report that arrives meanwhile does not start a second fetch.
        loadMicroClassFromLocal();
        isRefreshing = true;
        microClassWidget.refresh();
        getMicroClassList(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        microClassWidget.destroy();
    }

    @Override
    protected void pullToRefresh() {
        isRefreshing = true;
        microClassWidget.refresh();
        pageNo = 0;
        getMicroClassList(false);
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        getMicroClassList(true);
    }

    /**
     * Requests page pageNo; only first-page fetches clear isRefreshing. Success advances pageNo,
     * sets the footer (3 items on a page of 10 ends paging) and merges the page, while any
     * failure, on reload or load-more, loads the cached list in place of the current one.
     */
    private void getMicroClassList(final boolean isLoadMore) {
        MicroClassManager.getInstance().getClassList(getContext(), PAGE_COUNT, pageNo, PAGE_SIZE, new ICallback<List<MicroClassInformation>>() {
            @Override
            public void onResponse(List<MicroClassInformation> body, Response response) {
                stopRefreshOrLoad();
                if (!isLoadMore) {
                    isRefreshing = false;
                }
                if (response.isSuccessful()) {
                    pageNo++;
                    refreshFooter(body.size() < PAGE_COUNT);
                    loadMicroClass(body, isLoadMore);
                } else {
                    Logger.d("Response not successful.");
                    loadMicroClassFromLocal();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                stopRefreshOrLoad();
                if (!isLoadMore) {
                    isRefreshing = false;
                }
                Logger.d("getMicroClassList failed," + t.getMessage());
                loadMicroClassFromLocal();
            }
        });
    }

    private void cacheData(List<MicroClassInformation> microClassInformationList) {
        SharePrefsNoCacheUtil.getInstance().setString(CACHE_KEY, GsonUtil.getGson().toJson(microClassInformationList));
    }

    private void loadMicroClassFromLocal() {
        String cache = SharePrefsNoCacheUtil.getInstance().getString(CACHE_KEY, null);
        if (!TextUtils.isEmpty(cache)) {
            List<MicroClassInformation> microClassInformationList = GsonUtil.fromJsonArray(cache, MicroClassInformation.class);
            if (microClassInformationList == null) return;
            loadMicroClass(microClassInformationList, false);
        }
    }

    /**
     * Merges a page into the list, and a reload clears the list first. The incoming list itself is
     * filtered in place, then appended, and the whole list becomes the new cache; a null page only
     * refreshes the adapter.
     */
    private void loadMicroClass(List<MicroClassInformation> informationList, boolean isLoadMore) {
        if (microClassInformationList == null) {
            microClassInformationList = new ArrayList<>();
        }
        if (!isLoadMore) {
            microClassInformationList.clear();
        }
        if (informationList != null) {
            // An Iterator is used so entries can be dropped while looping.
            Iterator<MicroClassInformation> iterator = informationList.iterator();
            while (iterator.hasNext()) {
                MicroClassInformation information = iterator.next();
                // The end timestamp is compared with the current time converted by
                // TimeUtil.getTimestamp, so a class whose end lies ahead of now is removed even
                // when its status already reads ended.
                MicroClass microClass = information.getMicroClass();
                // Only classes that are over and not pending or live stay in the history list.
                if (microClass.getEndTimestamp() >= TimeUtil.getTimestamp(System.currentTimeMillis())
                        || microClass.getStatus() == MicroClass.Status.PENDING.getValue()
                        || microClass.getStatus() == MicroClass.Status.LIVE.getValue()) {
                    iterator.remove();
                }
            }
            microClassInformationList.addAll(informationList);
            cacheData(microClassInformationList);
        }
        adapter.setMicroClassInformationList(microClassInformationList);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    /**
     * Spacing for list rows: headers get none, every other row gets PADDING on top, left and
     * right, and the last adapter position also gets it at the bottom.
     */
    private class MicroClassDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (recyclerView.getWrapperAdapter().isHeaderViewPos(position)) return;
            outRect.top = PADDING;
            outRect.left = PADDING;
            outRect.right = PADDING;
            // The attached adapter's item count decides the last row; with 5 positions only
            // position 4 gets the bottom padding.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = PADDING;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
