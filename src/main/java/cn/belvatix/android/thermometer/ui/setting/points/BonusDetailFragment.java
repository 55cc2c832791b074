/*
 * Paged list of point transactions, with pull-down to reload and pull-up to fetch the next page.
 * refreshList resets paging, clears the shared modelList, then calls addList. addList requests
 * page pageIndex of pageSize items and appends the result in its callback. A generation counter
 * discards responses to requests made before the latest reset. A BONUS_POINTS event from the bus
 * triggers a full reload, and checkNoContent toggles the empty view after each response.
 */
package cn.belvatix.android.thermometer.ui.setting.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.sys.widgets.BelvatixFragment;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.points.control.PointManager;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

public class BonusDetailFragment extends BelvatixFragment {
    private ViewGroup noContentView;
    private PullToRefreshListView detailListView;
    private BonusTransactionDetailAdapter adapter;
    private final List<PointTransactionInfo> modelList = new LinkedList<>();
    private int pageSize = 10;
    /**
     * Zero-based index of the next page to request; it advances only after a successful response.
     */
    private int pageIndex;
    /**
     * Bumped by every refreshList so that callbacks can tell whether they belong to the current
     * load.
     */
    private int requestGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base fragment returns an existing view, it is reused as is, which skips
        // inflation, listener setup and event registration.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_bonus_detail, container, false);

        noContentView = view.findViewById(R.id.bonusDetailNoContent);
        detailListView = view.findViewById(R.id.bonusDetailContent);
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

        adapter = new BonusTransactionDetailAdapter(getContext(), R.layout.points_transaction_detail_item,modelList);
        detailListView.setAdapter(adapter);
        detailListView.setRefreshing();

        LollypopEventBus.register(onEvent);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if(event.getEvent().equals(RefreshCode.BONUS_POINTS)){
                refreshList();
            }
        }
    };

    public void refreshList(){
        // The generation is bumped first so that a pull-up still in flight is ignored. For
        // example, a generation 3 request whose answer arrives after this reset to generation 4 is
        // dropped, so a stale page is not appended to the fresh list.
        requestGeneration++;
        pageIndex = 0;
        modelList.clear();
        adapter.notifyDataSetChanged();
        addList();
    }

    public void addList(){
        final int generation = requestGeneration;
        PointManager.getInstance().getTransactionList(getContext(), UserBusinessManager.getInstance().getUserId(), pageIndex, pageSize, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (generation != requestGeneration) {
                    return;
                }
                if(result){
                    pageIndex++;
                    List<PointTransactionInfo> transactionInfoList = (List<PointTransactionInfo>)obj;
                    // A successful but empty page ends the refresh and shows the empty view if
                    // nothing is loaded. pageIndex has already moved on, so the next pull-up asks
                    // for the following index.
                    if(transactionInfoList != null && transactionInfoList.size() != 0){
                        modelList.addAll(transactionInfoList);
                        adapter.notifyDataSetChanged();
                    }else{
                        detailListView.onRefreshComplete();
                        checkNoContent();
                        return;
                    }

                }
                // Reached after a filled page or after a failure; on failure, modelList and
                // pageIndex are unchanged.
                checkNoContent();
                detailListView.onRefreshComplete();
            }
        });
        // Incremented in the callback only when the page loads, so a failed page is asked for
        // again on the next pull-up.
    }

    private void checkNoContent(){
        // The empty view shows only when no transactions are loaded at all.
        if(modelList.size() == 0){
            noContentView.setVisibility(View.VISIBLE);
        }else{
            noContentView.setVisibility(View.GONE);
        }
    }
}
