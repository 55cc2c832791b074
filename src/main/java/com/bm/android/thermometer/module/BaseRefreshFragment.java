/*
 * Generic paged list with pull-to-refresh and load-more. onCreateView inflates a shared layout
 * through the SensorsData aspect, using CreateViewClosure and inflateView. onViewCreated wires the
 * header, footer, adapter and decoration, then starts the first refresh. onActivityCreated
 * attaches the refresh and load-more listeners. Each load sets isLoading and calls the subclass's
 * getData, which must answer with setData or error; both of those clear the spinner and isLoading.
 * pageNo counts the pages merged into modelList, and a page shorter than PAGE_SIZE marks the end
 * of the list.
 */
package com.bm.android.thermometer.module;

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

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.widget.FooterTextView;
import com.bm.android.thermometer.module.discovery.widget.LoadMoreRecyclerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通用的下拉上拉加载的基类
 */
public abstract class BaseRefreshFragment<T> extends BaseFragment {

    private static JoinPoint.StaticPart onCreateViewPart = null;

    /**
     * Accumulates the items of every page. It is cleared only when a result arrives with pageNo at
     * 0, and it is final so adapters can keep a reference to it.
     */
    protected final List<T> modelList = new LinkedList<>();
    protected static final int PAGE_SIZE = 10;
    /**
     * Counts the pages appended since the last refresh; 0 means the next result replaces the whole
     * list.
     */
    protected int pageNo;
    protected boolean isLoading;
    /**
     * Set through refreshFooter; while true, load-more requests are ignored until a refresh brings
     * a full page.
     */
    protected boolean hasLoadOver;
    protected FooterTextView tvFooter;

    @BindView(R.id.recyclerView)
    protected LoadMoreRecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected RecyclerView.Adapter adapter;

    @BindView(R.id.iv_empty)
    protected ImageView ivEmpty;
    @BindView(R.id.ll_empty)
    protected LinearLayout llEmpty;

    static {
        initJoinPoints();
    }

    // Join point description reported to the SensorsData fragment aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseRefreshFragment.java", BaseRefreshFragment.class);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.bm.android.thermometer.module.BaseRefreshFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 59);
    }

    /**
     * Inflates the shared layout, binds the annotated views and creates the footer; tvFooter must
     * exist before onViewCreated calls addFootView.
     */
    static final View inflateView(BaseRefreshFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.fragment_bonus_recycler_view, container, false);
        ButterKnife.bind(fragment, view);
        fragment.tvFooter = new FooterTextView(fragment.getContext());
        fragment.tvFooter.setTextColor(fragment.getResources().getColor(R.color.colorContent));
        return view;
    }

    // The view is inflated through the SensorsData aspect around this call.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(onCreateViewPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, point};
            // The closure carries the fragment and the arguments so the aspect can run the
            // inflation through CreateViewClosure.run; whatever the aspect returns becomes the
            // fragment's view.
            return (View) aspectj.fragmentOnCreateViewMethod(new CreateViewClosure(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The header is added on every view creation, while addFootView checks the footer's parent
        // so the footer is added only once.
        addHeaderView();
        addFootView();
        adapter = createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration decoration = getDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        ivEmpty.setImageResource(R.drawable.pic_nocontent);
        llEmpty.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The spinner is shown before the first pullToRefresh, so the initial load looks like a
        // user pull.
        swipeRefreshLayout.setRefreshing(true);
        pullToRefresh();
    }

    protected void addHeaderView() {
        View header = LayoutInflater.from(context).inflate(R.layout.ui_bouns_header, null, false);
        header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        recyclerView.getWrapperAdapter().addHeaderView(header);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    protected void addFootView() {
        // A non-null parent means tvFooter is already attached to a list, so adding it again is
        // skipped.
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

    protected RecyclerView.ItemDecoration getDecoration() {
        return null;
    }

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
                // Load-more is ignored while a request is in flight or after the last page has
                // been reached.
                if (!isLoading && !hasLoadOver) {
                    loadMore();
                }
            }
        });


    }

    /**
     * 下来获取数据
     */
    public void pullToRefresh() {
        // A refresh during a load-more (pageNo > 0) is dropped and only hides the spinner; while
        // pageNo is 0, a refresh proceeds even if a load is running.
        if (isLoading && pageNo > 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Resetting pageNo makes setData clear modelList when the result arrives.
        pageNo = 0;
        loadMore();
    }

    protected void loadMore() {
        isLoading = true;
        getData();
    }

    protected void stopRefreshOrLoad() {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * 刷新底部提示
     */
    protected void refreshFooter(boolean hasLoadOver) {
        if (tvFooter != null) {
            // The end flag changes only while tvFooter exists, so calls made before the view is
            // created leave it unchanged.
            this.hasLoadOver = hasLoadOver;
            if (hasLoadOver) {
                tvFooter.showNoMore();
            } else {
                tvFooter.showLoadMore();
            }
        }
    }

    protected void error(String msg) {
        // Returns before touching any views when the fragment has no context.
        if (getContext() == null)
            return;
        // The empty state appears only when nothing is loaded; a failure on a later page keeps the
        // existing list visible.
        if (modelList.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
        stopRefreshOrLoad();
    }


    protected void setData(List<T> list) {
        // A null list, or an empty result with nothing loaded, goes to error(""), which shows the
        // empty view without a toast. An empty list on top of existing items counts as the final
        // page.
        if (list == null || (list.size() == 0 && modelList.size() == 0)) {
            error("");
        } else {
            // Example: a refresh sets pageNo to 0. A result of 10 items clears the list, pageNo
            // becomes 1, and the footer offers more. A next page of 4 items is appended, pageNo
            // becomes 2, and since 4 < 10 hasLoadOver becomes true.
            if (pageNo == 0)
                modelList.clear();
            pageNo++;

            refreshFooter(list.size() < PAGE_SIZE);
            modelList.addAll(list);
            refreshAdapter();
            llEmpty.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // Runs on both paths, so isLoading is cleared and the next load-more can start.
        stopRefreshOrLoad();
    }

    /**
     * Must eventually call setData or error; otherwise isLoading stays true and load-more stays
     * blocked.
     */
    protected abstract void getData();

    /**
     * Called after modelList has been updated, so the adapter sees the merged items.
     */
    protected abstract void refreshAdapter();

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The unchecked generic cast lets checked throwables pass out of onCreateView undeclared.
        throw (E) thrown;
    }
}
