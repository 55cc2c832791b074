/*
 * Shows the catalogue of retail goods that can be bought with points, as a paged, refreshable
 * list. Each load runs two requests in order. `getData` first fetches the user to learn their
 * available points and passes them to the `ProductsAdapter`. Only after that succeeds does
 * `getList` request the product page for the current language. Failures at either step go to the
 * base class's `error`, and `refreshAdapter` copies the accumulated `modelList` into the adapter.
 */
package cn.belvatix.android.thermometer.module.me.bonus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belvatix.android.thermometer.module.BaseRefreshFragment;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.points.control.PointManager;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.mall.GoodsInfo;

import com.basic.controller.LanguageManager;

import java.util.List;

public class BonusExchangeFragment extends BaseRefreshFragment {


    /**
     * Holds the balance from the most recent successful user fetch and is refreshed on every page
     * load.
     */
    private int availablePoints;


    public static BonusExchangeFragment newInstance() {
        Bundle args = new Bundle();
        BonusExchangeFragment fragment = new BonusExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only delegates to the base class; nothing else happens here.
     */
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
        // The user is fetched again for every page, so the points balance is current before any
        // new products are shown.
        UserBusinessManager.getInstance().getUserInfoFromService(this.getContext(), new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {

                // The product list is requested only inside this success branch, so a failed user
                // fetch shows an error and loads no products.
                if (response.isSuccessful()) {
                    //可获积分赋值到adapter中
                    availablePoints = body.getAvailablePoints();
                    ((ProductsAdapter) adapter).setAvailablePoints(availablePoints);
                    //初始化列表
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
        // Requests page `pageNo` with 10 items, limited to the retail sales type and to the
        // language `LanguageManager` reports.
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


    /**
     * Passes all accumulated items to the adapter, then signals the change on the `RecyclerView`'s
     * wrapper adapter.
     */
    @Override
    protected void refreshAdapter() {
        ((ProductsAdapter) adapter).refresh(modelList);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }


}
