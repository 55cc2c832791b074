/*
 * Lists retail goods that can be bought with points, in pages, inside the shared refresh fragment.
 * Each load runs two requests in sequence. getData fetches the user's profile and passes the
 * available points to the ProductsAdapter, and only then does getList fetch the page of products.
 * An unsuccessful or failed response from either step ends the chain in error. refreshAdapter
 * pushes the accumulated modelList into the adapter and notifies the wrapper.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.mall.GoodsInfo;

import com.basic.controller.LanguageManager;
import com.bm.android.thermometer.module.BaseRefreshFragment;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.wallet.points.control.PointManager;

import java.util.List;

public class BonusExchangeFragment extends BaseRefreshFragment {
    /**
     * Holds the latest balance from the user profile and stays 0 until the first profile response
     * succeeds.
     */
    private int availablePoints = 0;

    public static BonusExchangeFragment newInstance() {
        Bundle args = new Bundle();

        BonusExchangeFragment fragment = new BonusExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ProductsAdapter(getActivity());
    }

    @Override
    protected void getData() {
        UserBusinessManager.getInstance().getUserInfoFromService(getContext(), new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
                if (response.isSuccessful()) {
                    // The adapter receives the balance before the product list is even requested,
                    // and the list is never requested if the profile call fails.
                    availablePoints = body.getAvailablePoints();
                    ((ProductsAdapter)adapter).setAvailablePoints(availablePoints);
                    getList();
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

    private void getList() {
        // Requests a page of 10 retail goods in the current app language, using the inherited
        // pageNo and context.
        PointManager.getInstance().getProductList(getContext(), LanguageManager.getInstance().getLanguage(context), pageNo, 10, GoodsInfo.SalesType.RETAIL.getValue(), new ICallback<List<GoodsInfo>>() {
            @Override
            public void onResponse(List<GoodsInfo> body, Response response) {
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
        ((ProductsAdapter) adapter).refresh(modelList);

        // The recycler view's wrapper adapter is notified after the inner adapter has received the
        // new list.
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }
}
