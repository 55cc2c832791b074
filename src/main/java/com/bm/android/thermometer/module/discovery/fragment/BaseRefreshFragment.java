/*
 * Base for the discovery lists: it inflates a load-more RecyclerView inside a SmartRefreshLayout,
 * binds the views with ButterKnife and appends a FooterTextView footer. onCreateView hands its
 * work to an analytics aspect through a closure, which later calls onCreateViewBody to do the
 * inflation. In onStart the pull-to-refresh and load-more listeners are wired to pullToRefresh and
 * loadMore, which subclasses override to fetch data. Subclasses share pageNo, isLoading and
 * hasLoadOver and must call stopRefreshOrLoad and refreshFooter when a request ends, or load-more
 * stays blocked.
 */
package com.bm.android.thermometer.module.discovery.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.BaseFragment;
import com.bm.android.thermometer.module.discovery.adapter.WrapperRecyclerAdapter;
import com.bm.android.thermometer.module.discovery.widget.FooterTextView;
import com.bm.android.thermometer.module.discovery.widget.LoadMoreRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseRefreshFragment extends BaseFragment {

    /**
     * Item spacing in pixels: 5 dp on API level 19 and 9 dp on every other level.
     */
    protected static final int PADDING = 19 == Build.VERSION.SDK_INT ? CommonUtil.dpToPx(5) : CommonUtil.dpToPx(9);

    /**
     * Items per page; a response shorter than this marks the end of the list.
     */
    protected static final int PAGE_COUNT = 10;

    /**
     * Passed alongside PAGE_COUNT in the micro class request.
     */
    protected static final int PAGE_SIZE = 10;

    /**
     * Static description of onCreateView's execution, built once when the class loads and reused
     * for each join point.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        initJoinPointStaticParts();
    }

    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout groupEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;


    /**
     * Footer placed in the wrapper adapter; it is created in onCreateViewBody, so it exists before
     * onViewCreated adds it.
     */
    protected FooterTextView tvFooter;
    /**
     * Next page to request; reset to 0 for a reload and raised by subclasses after each successful
     * response.
     */
    protected int pageNo;
    /**
     * Set by the load-more listener before loadMore runs and cleared by stopRefreshOrLoad; while
     * it is true, further load-more events are ignored.
     */
    protected boolean isLoading;
    /**
     * Set by refreshFooter once a short page arrives; while it is true, load-more events are
     * ignored.
     */
    protected boolean hasLoadOver;

    // Join point describing onCreateView for the analytics aspect.
    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("BaseRefreshFragment.java", BaseRefreshFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.bm.android.thermometer.module.discovery.fragment.BaseRefreshFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 63);
    }

    /**
     * Does the real onCreateView work when the aspect proceeds through OnCreateViewClosure. The
     * views are bound before the view is returned, because onViewCreated already uses
     * recyclerView.
     */
    static final View onCreateViewBody(BaseRefreshFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.fragment_simple_recycler_view, container, false);
        ButterKnife.bind(fragment, view);
        fragment.tvFooter = new FooterTextView(fragment.getContext());
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Packs the fragment and the call arguments into a closure, so the analytics aspect wraps
        // the call and then runs onCreateViewBody.
        try {
            JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, point};
            return (View) aspectj.fragmentOnCreateViewMethod(new OnCreateViewClosure(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect is rethrown unchanged, even a checked one.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addFooterView();
    }

    /**
     * The footer is added only while it has no parent view.
     */
    protected void addFooterView() {
        if (tvFooter.getParent() == null) {
            recyclerView.getWrapperAdapter().addFootView(tvFooter);
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }

    protected void removeFooterView() {
        WrapperRecyclerAdapter adapter = recyclerView.getWrapperAdapter();
        if (adapter != null) {
            adapter.removeFooterView(tvFooter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty-state group with an image and a string resource; hideEmpty hides it again.
     */
    protected void showEmpty(int imageId, int textId) {
        groupEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(imageId);
        tvEmpty.setText(textId);
    }

    protected void showEmpty(int imageId, String text) {
        groupEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(imageId);
        tvEmpty.setText(text);
    }

    protected void hideEmpty() {
        groupEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pullToRefresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading && !hasLoadOver) {
                    isLoading = true;
                    BaseRefreshFragment.this.loadMore();
                }
            }
        });
    }

    /**
     * The default reload only resets the page; subclasses call super and then request page 0.
     */
    protected void pullToRefresh() {
        pageNo = 0;
    }

    protected void loadMore() {

    }

    protected void stopRefreshOrLoad() {
        // Stops the refresh header with the refresh reported as unsuccessful, whatever the result
        // was.
        swipeRefreshLayout.finishRefresh(false);
        isLoading = false;
    }

    /**
     * Records whether the last page arrived and switches the footer between its no-more and
     * load-more states.
     */
    protected void refreshFooter(boolean hasLoadOver) {
        this.hasLoadOver = hasLoadOver;
        if (hasLoadOver) {
            tvFooter.showNoMore();
        } else {
            tvFooter.showLoadMore();
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
