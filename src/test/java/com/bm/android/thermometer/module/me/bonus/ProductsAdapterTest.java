/*
 * Tests that ProductsAdapter enables redeeming only for goods the user's points cover, and that
 * redeeming opens the order form. Goods are built from JSON with an id, a title, a points price
 * and one image URL. The adapter gets 500 available points and two goods priced at 500 and 501.
 * Each position is bound into a new view holder. The affordable item's click must start
 * BonusExchangeSubmitActivity, and the item travels in its extra as JSON.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.belvatix.be.model.mall.GoodsInfo;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsAdapterTest {

    private static GoodsInfo goods(int id, int points) {
        // The title is built from the id, and imageUrls holds a single entry so the adapter has an
        // image URL list to bind.
        return GsonUtil.getGson().fromJson("{\"id\":" + id + ",\"title\":\"goods " + id + "\",\"points\":" + points
                + ",\"imageUrls\":[\"\"]}", GoodsInfo.class);
    }

    private static Button redeemButton(ProductsAdapter adapter, FrameLayout parent, int position) {
        // Each call creates a new holder with view type 0 and binds the given position into it, so
        // the two buttons below never share a view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((ProductsAdapter.ViewHolder) holder, position);
        return (Button) holder.itemView.findViewById(R.id.productRedeemButton);
    }

    @Test
    public void onlyGoodsThePointsCoverCanBeRedeemedAndRedeemOpensTheOrderForm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        ProductsAdapter adapter = new ProductsAdapter(activity);
        // The points are set before refresh, so the binds below are checked against 500.
        adapter.setAvailablePoints(500);
        adapter.refresh(Arrays.asList(goods(1, 500), goods(2, 501)));

        // Goods priced exactly at the available 500 points count as covered, while 501 is one
        // point too many and leaves the button disabled.
        Button affordable = redeemButton(adapter, parent, 0);
        assertTrue(affordable.isEnabled());
        assertFalse(redeemButton(adapter, parent, 1).isEnabled());

        affordable.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BonusExchangeSubmitActivity.class.getName(), started.getComponent().getClassName());
        // The extra is parsed back with the same Gson instance, and its id must be that of the
        // redeemed goods, 1.
        GoodsInfo sent = GsonUtil.getGson().fromJson(started.getStringExtra(BonusExchangeSubmitActivity.GOODS_INFO), GoodsInfo.class);
        assertEquals(1, sent.getId());
    }
}
