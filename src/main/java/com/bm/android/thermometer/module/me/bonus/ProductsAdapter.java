/*
 * Shows mall goods as recycler rows with an image, a title and a point cost, and opens
 * BonusExchangeSubmitActivity for an item the user can afford. The adapter keeps its own list,
 * filled by refresh, and an availablePoints value, set by setAvailablePoints; onBindViewHolder
 * reads both. A tapped item is passed to the next screen as JSON text.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.android.thermometer.R;
import cn.belvatix.be.model.mall.GoodsInfo;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Product rows whose redeem button is enabled only when the item's cost fits availablePoints. Rows
 * show the list last passed to refresh, after notifyDataSetChanged.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts at 0 until setAvailablePoints runs, so any item with a positive cost shows a disabled
     * button.
     */
    private int availablePoints;
    private final List<GoodsInfo> goodsInfoList = new ArrayList<>();

    public ProductsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clear runs before addAll, so a null argument empties the rows and then throws. Later changes
     * to the caller's list do not change the rows.
     */
    public void refresh(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList.clear();
        this.goodsInfoList.addAll(goodsInfoList);
    }

    @Override
    public int getItemCount() {
        return goodsInfoList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false applies its layout params without attaching; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bonus_product, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Views are looked up once per holder and reused on every bind.
        viewHolder.productImage = (ImageView) view.findViewById(R.id.productImage);
        viewHolder.description = (TextView) view.findViewById(R.id.productTitle);
        viewHolder.points = (TextView) view.findViewById(R.id.productPoints);
        viewHolder.redeemButton = (Button) view.findViewById(R.id.productRedeemButton);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final GoodsInfo goodsInfo = goodsInfoList.get(position);
        // A null array, an empty array or an empty first URL all leave the image blank. Only the
        // first URL is ever loaded.
        if (goodsInfo.getImageUrls() != null && goodsInfo.getImageUrls().length > 0
                && !TextUtils.isEmpty(goodsInfo.getImageUrls()[0])) {
            BelvatixImageUtils.load(context, goodsInfo.getImageUrls()[0], viewHolder.productImage);
        } else {
            // Clearing the image stops a recycled row from still showing the previous item's
            // picture.
            viewHolder.productImage.setImageDrawable(null);
        }

        viewHolder.description.setText(goodsInfo.getTitle());

        // The cost is turned into text before formatting, so 500 fills the format as "500".
        String points = String.format(context.getString(R.string.feo_points_product_points), "" + goodsInfo.getPoints());
        viewHolder.points.setText(points);


        // Equal amounts are allowed: an item costing 500 with 500 available is redeemable.
        if (goodsInfo.getPoints() <= availablePoints) {
            // Enabling again is needed because a recycled row may have been disabled for a
            // costlier item.
            viewHolder.redeemButton.setEnabled(true);
            viewHolder.redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BonusExchangeSubmitActivity.class);
                    // The listener captures the final goodsInfo of this bind and sends it as JSON
                    // under the GOODS_INFO key.
                    intent.putExtra(BonusExchangeSubmitActivity.GOODS_INFO, GsonUtil.getGson().toJson(goodsInfo));
                    context.startActivity(intent);
                }
            });
        } else {
            // A listener left over from a recycled row stays attached, but a disabled button
            // delivers no clicks.
            viewHolder.redeemButton.setEnabled(false);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        ImageView productImage;
        TextView description;
        TextView points;
        Button redeemButton;
    }

    public int getAvailablePoints() {
        return availablePoints;
    }

    /**
     * Rows already shown keep their button state until notifyDataSetChanged is called.
     */
    public void setAvailablePoints(int availablePoints) {
        this.availablePoints = availablePoints;
    }
}
