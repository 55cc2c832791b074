/*
 * Shows a list of past micro classes, with a widget row above it for a current class. The widget
 * reports a class status. Pending or live adds the widget and a history title as header rows.
 * Ended removes the widget and reloads the first page, unless a first-page fetch is already
 * running. Any other status just removes the widget. Server pages are filtered to classes whose
 * end time has passed and that are neither pending nor live. The merged list is cached in shared
 * preferences under one fixed key, shown before each fetch and again when a fetch fails.
 * isRefreshing links the widget refresh to the list fetch started with it.
 */
package cn.belvatix.android.thermometer.module.discovery.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.microclass.control.MicroClassManager;
import cn.belvatix.android.thermometer.module.discovery.adapter.MicroClassAdapter;
import cn.belvatix.android.thermometer.module.discovery.widget.MicroClassWidget;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 微课Fragment
 */

public class MicroClassFragment extends BaseRefreshFragment {
    private static final String CACHE_KEY = "micro_class";
    private MicroClassWidget microClassWidget;
    private MicroClassAdapter adapter;
    private List<MicroClassInformation> microClassInformationList;
    private TextView tvHistoryClassTipHeader;
    /**
     * Set while a first-page fetch from start or pull-to-refresh runs. While true, an ENDED status from the widget does not start a second
     * fetch of the first page.
     */
    private boolean isRefreshing;

    /**
     * No arguments are stored; the bundle stays empty.
     */
    public static MicroClassFragment newInstance() {
        Bundle args = new Bundle();
        MicroClassFragment fragment = new MicroClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MicroClassAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MicroClassDecoration());
        // The widget is created with each view and released in onDestroyView.
        microClassWidget = new MicroClassWidget(getContext());

        // The history title is built once per view but only shown once addHeader adds it.
        tvHistoryClassTipHeader = new AppCompatTextView(getContext());
        tvHistoryClassTipHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = CommonUtil.dpToPx(8);
        tvHistoryClassTipHeader.setPadding(padding, padding, padding, 0);
        tvHistoryClassTipHeader.setText(R.string.micro_class_history_micro_class);
    }

    private void addHeader() {
        // Both headers are removed before being added, so a repeated status report does not add
        // them twice and the widget always sits above the title.
        recyclerView.getWrapperAdapter().removeHeaderView(microClassWidget);
        recyclerView.getWrapperAdapter().removeHeaderView(tvHistoryClassTipHeader);
        recyclerView.getWrapperAdapter().addHeaderView(microClassWidget);
        recyclerView.getWrapperAdapter().addHeaderView(tvHistoryClassTipHeader);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    private void removeHeader() {
        // Only the widget is removed; the history title stays if it was added before.
        recyclerView.getWrapperAdapter().removeHeaderView(microClassWidget);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners are registered before the widget.refresh() call below, so its status
        // reports reach them.
        microClassWidget.setOnClassStatusListener(new MicroClassWidget.OnClassStatusListener() {
            @Override
            public void onClassStatus(int status) {
                if (status == MicroClass.Status.PENDING.getValue() || status == MicroClass.Status.LIVE.getValue()) {
                    // The headers are inserted at the top, so the list scrolls to position 0.
                    recyclerView.smoothScrollToPosition(0);
                    addHeader();
                } else if (status == MicroClass.Status.ENDED.getValue()) {
                    removeHeader();
                    // While a first-page fetch from start-up or pull-to-refresh is running, that
                    // fetch already reloads page 0, so a second one is not started.
                    if (!isRefreshing) {
                        pageNo = 0;
                        getMicroClassList(false);
                    }
                } else {
                    removeHeader();
                }
            }
        });

        microClassWidget.setOnRefreshListener(new MicroClassWidget.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The widget's own refresh reloads the first page without setting isRefreshing, so
                // an ENDED status during it can start another fetch.
                pageNo = 0;
                getMicroClassList(false);
            }
        });

        loadMicroClassFromLocal();
        // The flag is set before the widget refresh so that an ENDED status reported during it
        // does not start a duplicate fetch.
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
     * Requests the page at the current pageNo. With isLoadMore false the result replaces the list;
     * with true it is appended.
     */
    private void getMicroClassList(final boolean isLoadMore) {
        MicroClassManager.getInstance().getClassList(getContext(), PAGE_COUNT, pageNo, PAGE_SIZE, new ICallback<List<MicroClassInformation>>() {
            @Override
            public void onResponse(List<MicroClassInformation> body, Response response) {
                stopRefreshOrLoad();
                // Only a first-page fetch clears isRefreshing; load-more responses leave it as it
                // is.
                if (!isLoadMore) {
                    isRefreshing = false;
                }
                if (response.isSuccessful()) {
                    pageNo++;
                    // A page shorter than PAGE_SIZE (10), for example 4 items, shows the no-more
                    // footer and stops load-more.
                    refreshFooter(body.size() < PAGE_SIZE);
                    loadMicroClass(body, isLoadMore);
                } else {
                    Logger.d("Response not successful.");
                    // Unlike ArticleFragment, a failed load-more also falls back to the cache,
                    // which replaces the list rather than appending to it.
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

    /**
     * Saves the whole merged list, including pages added by load-more.
     */
    private void cacheData(List<MicroClassInformation> microClassInformationList) {
        SharePrefsNoCacheUtil.getInstance().setString(CACHE_KEY, GsonUtil.getGson().toJson(microClassInformationList));
    }

    /**
     * 从本地加载微课
     */
    private void loadMicroClassFromLocal() {
        String cache = SharePrefsNoCacheUtil.getInstance().getString(CACHE_KEY, null);
        // A null or empty cache entry leaves the shown list untouched.
        if (!TextUtils.isEmpty(cache)) {
            List<MicroClassInformation> microClassInformationList = GsonUtil.fromJsonArray(cache, MicroClassInformation.class);
            if (microClassInformationList != null) {
                loadMicroClass(microClassInformationList, false);
            }
        }
    }

    /**
     * The given list is filtered in place before its items are appended, so the server body or the
     * parsed cache loses the removed entries. The cache is rewritten only when a non-null list
     * arrives.
     */
    private void loadMicroClass(List<MicroClassInformation> informationList, boolean isLoadMore) {
        if (microClassInformationList == null) {
            microClassInformationList = new ArrayList<>();
        }
        if (!isLoadMore) {
            microClassInformationList.clear();
        }
        if (informationList != null) {
            // keep only classes that have ended and are neither pending nor live
            for (Iterator<MicroClassInformation> iterator = informationList.iterator(); iterator.hasNext(); ) {
                MicroClassInformation information = iterator.next();
                MicroClass microClass = information.getMicroClass();
                // The end timestamp is compared with the current time as converted by
                // TimeUtil.getTimestamp. A class whose end lies in the future fails this test and
                // is dropped.
                boolean isEnd = microClass.getEndTimestamp() < TimeUtil.getTimestamp(System.currentTimeMillis());
                if (!isEnd || microClass.getStatus() == MicroClass.Status.PENDING.getValue() || microClass.getStatus() == MicroClass.Status.LIVE.getValue()) {
                    // Removal goes through the iterator so the list can be changed while it is
                    // walked.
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
     * Header rows get no offsets. Every other row gets PADDING on top, left and right, and the row
     * at the last adapter position also gets PADDING at the bottom.
     */
    private class MicroClassDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // The header check uses the position in the wrapper adapter, which includes the header
            // rows.
            if (!recyclerView.getWrapperAdapter().isHeaderViewPos(position)) {
                outRect.top = PADDING;
                outRect.left = PADDING;
                outRect.right = PADDING;
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = PADDING;
                } else {
                    outRect.bottom = 0;
                }
            }
        }
    }
}
