/*
 * Shows the current user's points transaction history as a paged list inside the shared refresh
 * fragment. The inherited refresh logic calls getData for the current pageNo. The network callback
 * hands the page to setData, or the message to error. refreshAdapter then copies the inherited
 * modelList into a BonusTransactionDetailAdapter and notifies the wrapping adapter.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.belvatix.be.model.point.PointTransactionInfo;

import com.bm.android.thermometer.module.BaseRefreshFragment;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.wallet.points.control.PointManager;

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
        // Requests pages of 10 entries for the logged-in user's id, using the page number in the
        // inherited pageNo field.
        PointManager.getInstance().getTransactionList(getContext(), UserBusinessManager.getInstance().getUserId(getContext()), pageNo, 10, new ICallback<List<PointTransactionInfo>>() {
            @Override
            public void onResponse(List<PointTransactionInfo> body, Response response) {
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

    @Override
    protected void refreshAdapter() {
        ((BonusTransactionDetailAdapter) adapter).refresh(modelList);
        // The recycler view's wrapper adapter is notified only after the inner adapter has been
        // given the new list.
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }
}
