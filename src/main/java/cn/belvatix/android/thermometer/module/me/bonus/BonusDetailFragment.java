/*
 * Shows the current user's point transactions as a paged, refreshable list. `BaseRefreshFragment`
 * drives the paging. `getData` asks `PointManager` for page `pageNo` with 10 items and hands the
 * result to `setData`, or the message to `error`. `refreshAdapter` then copies the accumulated
 * `modelList` into the adapter.
 */
package cn.belvatix.android.thermometer.module.me.bonus;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.belvatix.android.thermometer.module.BaseRefreshFragment;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.points.control.PointManager;
import cn.belvatix.be.model.point.PointTransactionInfo;

import java.util.List;

public class BonusDetailFragment extends BaseRefreshFragment {

    public static BonusDetailFragment newInstance() {
        Bundle args = new Bundle();
        BonusDetailFragment fragment = new BonusDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new BonusTransactionDetailAdapter(getActivity());
    }

    @Override
    protected void getData() {
        // The page size is fixed at 10, and `pageNo` comes from the base class, so the base class
        // decides which page is loaded next.
        PointManager.getInstance().getTransactionList(getContext(), UserBusinessManager.getInstance().getUserId(), pageNo, 10, new ICallback<List<PointTransactionInfo>>() {
            @Override
            public void onResponse(List<PointTransactionInfo> body, Response response) {
                // A response that is not successful is reported through `error` with the server
                // message instead of being treated as an empty page.
                if (response.isSuccessful()) {
                    setData(body);
                } else {
                    error(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                error(t.getMessage());
            }
        });
    }


    /**
     * Passes the whole `modelList` to the adapter, then signals the change on the wrapper adapter
     * that the `RecyclerView` holds.
     */
    @Override
    protected void refreshAdapter() {
        ((BonusTransactionDetailAdapter) adapter).refresh(modelList);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }


}
