/*
 * Paged list fragment: onCreateView inflates a fixed layout and binds the views, then
 * onViewCreated wires the header, footer, subclass adapter and decoration into the load-more
 * recycler view and starts the first refresh. Pull-to-refresh resets the page counter, and both it
 * and scroll-to-end go through loadMore, which sets the loading flag and calls the subclass
 * getData. The subclass answers through setData or error. These update the shared model list, page
 * number, footer state and empty view, and both end by clearing the loading and refreshing flags.
 */
package cn.belvatix.android.thermometer.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.discovery.widget.FooterTextView;
import cn.belvatix.android.thermometer.module.discovery.widget.LoadMoreRecyclerView;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseRefreshFragment<T> extends BaseFragment {

    @BindView(R.id.iv_empty)
    protected ImageView ivEmpty;
    @BindView(R.id.ll_empty)
    protected LinearLayout llEmpty;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    protected LoadMoreRecyclerView recyclerView;

    protected RecyclerView.Adapter adapter;

    protected FooterTextView tvFooter;

    /**
     * setData treats a page shorter than this as the last one; for example 7 items marks loading
     * as over, while 10 keeps load-more active.
     */
    protected static final int PAGE_SIZE = 10;

    protected boolean isLoading;
    /**
     * Number of pages already received; 0 means the next setData replaces the list instead of
     * appending to it.
     */
    protected int pageNo;
    protected final List<T> modelList = new LinkedList<>();
    protected boolean hasLoadOver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus_recycler_view, container, false);
        ButterKnife.bind(this, view);
        tvFooter = new FooterTextView(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_color);

        // The header and footer go into the recycler view's wrapper adapter before the subclass
        // adapter is set.
        addHeaderView();

        addFootView();

        adapter = createAdapter();
        if (adapter != null){
            recyclerView.setAdapter(adapter);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView.ItemDecoration decoration = getDecoration();
        if (decoration != null) recyclerView.addItemDecoration(decoration);

        ivEmpty.setImageResource(R.drawable.pic_nocontent);
        llEmpty.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The spinner is switched on here because this first load starts from code, not from a
        // pull gesture.
        swipeRefreshLayout.setRefreshing(true);
        pullToRefresh();
    }

    protected RecyclerView.ItemDecoration getDecoration() {
        return null;
    }

    protected void addHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_bouns_header, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        recyclerView.getWrapperAdapter().addHeaderView(view);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    protected void addFootView() {
        // The footer is added only when it has no parent, so repeated calls do not insert it
        // twice.
        if (tvFooter.getParent() == null) {
            recyclerView.getWrapperAdapter().addFootView(tvFooter);
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }

    protected void removeFootView() {
        recyclerView.getWrapperAdapter().removeFooterView(tvFooter);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scroll-to-end is ignored while a request is running or after the last page has
                // arrived.
                if (!isLoading && !hasLoadOver) {
                    loadMore();
                }
            }
        });
    }

    /**
     * A refresh that arrives while a later page is loading is dropped, and only the spinner stops;
     * during a first-page load (pageNo 0) it still restarts from page 0.
     */
    public void pullToRefresh() {
        // 下拉刷新重置页数
        if (isLoading && pageNo > 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        pageNo = 0;
        loadMore();
    }

    protected void loadMore() {
        isLoading = true;
        getData();
    }

    protected abstract void getData();

    protected void stopRefreshOrLoad() {
       swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    protected void refreshFooter(boolean loadAll) {
        if (tvFooter != null) {
            this.hasLoadOver = loadAll;
            if (loadAll) {
                tvFooter.showNoMore();
            } else {
                tvFooter.showLoadMore();
            }
        }
    }

    protected void error(String msg) {
        if (getContext() != null) {
            // The empty view replaces the list only when nothing is stored, so a failed later page
            // keeps the loaded items on screen.
            if (modelList.isEmpty()) {
                llEmpty.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(msg)) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            stopRefreshOrLoad();
        }
    }

    protected void setData(List<T> list) {
        // A null list, or an empty first result with nothing stored, goes to error without a
        // toast. An empty page while items are stored either clears them on a refresh (pageNo 0)
        // or just marks the end.
        if (list == null || (list.size() == 0 && modelList.size() == 0)) error("");
        else {
            if (pageNo == 0) modelList.clear();
            pageNo++;
            // Example: with pageNo 2, a page of 4 items makes pageNo 3 and switches the footer to
            // no-more.
            refreshFooter(list.size() < PAGE_SIZE);
            modelList.addAll(list);

            refreshAdapter();
            llEmpty.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // Runs on both branches, stopping the spinner and clearing the loading flag.
        stopRefreshOrLoad();
    }

    protected abstract void refreshAdapter();
}
