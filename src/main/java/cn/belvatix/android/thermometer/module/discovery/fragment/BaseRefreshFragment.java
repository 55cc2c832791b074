/*
 * Base for a paged list screen with pull-to-refresh and load-more. It inflates a shared layout,
 * binds its views, sets a vertical linear layout and appends a footer row. In onStart it routes
 * the refresh gesture to pullToRefresh and the recycler's load-more event to loadMore, guarded by
 * isLoading and hasLoadOver. Subclasses override those two hooks to start a request. When the
 * request ends they call stopRefreshOrLoad, then refreshFooter with whether the page was short,
 * and advance pageNo themselves.
 */
package cn.belvatix.android.thermometer.module.discovery.fragment;

import android.os.Build;
import android.os.Bundle;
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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.BaseFragment;
import cn.belvatix.android.thermometer.module.discovery.adapter.WrapperRecyclerAdapter;
import cn.belvatix.android.thermometer.module.discovery.widget.FooterTextView;
import cn.belvatix.android.thermometer.module.discovery.widget.LoadMoreRecyclerView;

import com.basic.util.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * <p>
 * 可以下拉上拉的recyclerView的BaseFragment
 */
public class BaseRefreshFragment extends BaseFragment {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout groupEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    /**
     * Created in onCreateView, so it exists before onViewCreated adds it as the footer.
     */
    protected FooterTextView tvFooter;
    /**
     * Page index sent with each request; reset to 0 by pullToRefresh and advanced by subclasses
     * after a successful page.
     */
    protected int pageNo;
    /**
     * True from the start of a load-more until stopRefreshOrLoad; it keeps scroll events from
     * starting overlapping loads.
     */
    protected boolean isLoading;
    /**
     * Set only by refreshFooter; while true, load-more events are ignored. pullToRefresh does not
     * clear it.
     */
    protected boolean hasLoadOver;
    /**
     * Items per page; a page with fewer items is taken as the last one.
     */
    protected static final int PAGE_SIZE = 10;
    /**
     * Passed unchanged to the subclass requests together with PAGE_SIZE.
     */
    protected static final int PAGE_COUNT = 10;
    /**
     * Item spacing used by the subclasses' decorations: 5dp on API level 19, 9dp on all other
     * levels.
     */
    protected static final int PADDING = 19 == Build.VERSION.SDK_INT ? CommonUtil.dpToPx(5) : CommonUtil.dpToPx(9);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_recycler_view, container, false);
        // Binding must happen before any @BindView field is used.
        ButterKnife.bind(this, view);
        tvFooter = new FooterTextView(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The layout manager is set first, and the footer goes on the recycler's wrapper adapter.
        addFooterView();
    }

    protected void addFooterView() {
        // A footer that already has a parent is not added again.
        if (tvFooter.getParent() == null) {
            recyclerView.getWrapperAdapter().addFootView(tvFooter);
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }

    protected void removeFooterView() {
        WrapperRecyclerAdapter adapter = recyclerView.getWrapperAdapter();
        // Skips the removal when the recycler has no wrapper adapter.
        if (adapter != null) {
            adapter.removeFooterView(tvFooter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as the String overload below, but the message is a string resource id.
     */
    protected void showEmpty(int icon, int msg) {
        groupEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(icon);
        tvEmpty.setText(msg);
    }

    protected void showEmpty(int icon, String msg) {
        groupEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(icon);
        tvEmpty.setText(msg);
    }

    protected void hideEmpty() {
        groupEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set in each onStart, replacing the ones set before.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pullToRefresh();
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isLoading is set before loadMore is called and is cleared only by
                // stopRefreshOrLoad, so a subclass that never calls it gets no further load-more
                // events.
                if (!isLoading && !hasLoadOver) {
                    isLoading = true;
                    BaseRefreshFragment.this.loadMore();
                }
            }
        });
    }

    protected void pullToRefresh() {
        // Overrides must call super or reset pageNo themselves, so that the next request starts
        // from page 0.
        pageNo = 0;
    }

    protected void loadMore() {
    }

    protected void stopRefreshOrLoad() {
        // Ends the refresh animation with false as the result flag, whatever the outcome; this is
        // called for both refresh and load-more.
        swipeRefreshLayout.finishRefresh(false);
        isLoading = false;
    }

    /**
     * The footer text follows the flag: no more items when true, load more when false.
     */
    protected void refreshFooter(boolean hasLoadOver) {
        this.hasLoadOver = hasLoadOver;
        if (hasLoadOver) {
            tvFooter.showNoMore();
        } else {
            tvFooter.showLoadMore();
        }
    }

}
