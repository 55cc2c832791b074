/*
 * Shows a paged, pull-to-refresh list of redeemable goods together with the user's available
 * points. Pull-down and the BONUS_POINTS event both call refreshList. It resets to page 0, clears
 * the list, fetches the user's points, hands them to the adapter and then loads the first page.
 * Pull-up calls addList to append the next page. The adapter shares modelList, so clearing and
 * appending in place shows up after notifyDataSetChanged.
 */
package cn.belvatix.android.thermometer.ui.setting.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.BelvatixFragment;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.points.control.PointManager;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.mall.GoodsInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

public class PointsExchangeFragment extends BelvatixFragment {

    /**
     * Shared with the adapter; it is never reassigned, only cleared and appended to.
     */
    private final List<GoodsInfo> modelList = new LinkedList<>();
    private PullToRefreshListView detailListView;
    private ProductsAdapter adapter;
    private int pageSize = 10;
    /**
     * Zero-based page that addList requests next.
     */
    private int pageIndex;
    /**
     * Zero until getPoints gets a response; the adapter is built with it and updated on each
     * refresh.
     */
    private int availablePoints;
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {

            if (event.getEvent().equals(RefreshCode.BONUS_POINTS)) {
                refreshList();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class returns an existing view it is reused and setup is skipped,
        // including registering the event listener again.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) return view;
        view = inflater.inflate(R.layout.fragment_points_exchange, container, false);
        detailListView = (PullToRefreshListView) view.findViewById(R.id.productDetailContent);
        detailListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                addList();
            }
        });
        adapter = new ProductsAdapter(getActivity(), R.layout.product_detail_item, modelList, availablePoints);
        detailListView.setAdapter(adapter);
        detailListView.setRefreshing();
        LollypopEventBus.register(onEvent);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so events stop arriving after the fragment
        // is destroyed.
        LollypopEventBus.unregister(onEvent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getPoints(final Callback cb) {
        UserBusinessManager.getInstance().getUserInfoFromService(getContext(), new ICallback<User>() {

            @Override
            public void onResponse(User body, Response response) {
                // Stored before the callback so refreshList can read it when the callback runs.
                availablePoints = body.getAvailablePoints();
                cb.doCallback(true, null);
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, null);
            }
        });
    }

    public void refreshList() {
        pageIndex = 0;
        modelList.clear();
        adapter.notifyDataSetChanged();
        // The result is ignored: after a failed fetch the previous points value is kept and the
        // first page still loads.
        getPoints(new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                adapter.setAvailablePoints(availablePoints);
                adapter.notifyDataSetChanged();
                addList();
            }
        });
    }

    public void addList() {

        // Language code 1 for Chinese and 2 otherwise, 10 items per page.
        PointManager.getInstance().getProductList(getContext(), CommonUtil.isChinese() ? 1 : 2, pageIndex, pageSize, 1, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    List<GoodsInfo> goodsInfoList = (List<GoodsInfo>) obj;
                    // An empty or null page stops the spinner without advancing the index, so
                    // pull-up at the end keeps asking for the same page.
                    if (goodsInfoList == null || goodsInfoList.size() == 0) {
                        detailListView.onRefreshComplete();
                        return;
                    }
                    modelList.addAll(goodsInfoList);
                    // The index advances only when a page returns items, so the next pull-up
                    // asks again for a page that failed.
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                }
                // Reached on failure and on a non-empty page, so the spinner always stops.
                detailListView.onRefreshComplete();
            }
        });
    }
}
