package cn.belvatix.android.thermometer.ui.setting.points;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.mall.GoodsInfo;

import com.basic.util.BelvatixImageUtils;

import java.util.List;

/**
 * Product rows whose redeem button is enabled only when the item's cost fits availablePoints. Rows
 * are backed by the list passed in, so changes to it appear after notifyDataSetChanged.
 */
public class ProductsAdapter extends ArrayAdapter<GoodsInfo> {
    private int resourceId;
    private Context context;
    private int availablePoints;

    public ProductsAdapter(Context context, int textViewResourceId,
                           List<GoodsInfo> objects, int availablePoints) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
        this.availablePoints = availablePoints;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodsInfo goodsInfo = getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.productImage = (ImageView) view.findViewById(R.id.productImage);
            viewHolder.description = (TextView) view.findViewById(R.id.productTitle);
            viewHolder.points = (TextView) view.findViewById(R.id.productPoints);
            viewHolder.redeemButton = (Button) view.findViewById(R.id.productRedeemButton);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A recycled row reuses the holder stored in its tag instead of looking the views up
            // again.
            viewHolder = (ViewHolder) view.getTag();
        }

        if (!TextUtils.isEmpty(goodsInfo.getImageUrls()[0])) {
            BelvatixImageUtils.load(context, goodsInfo.getImageUrls()[0], viewHolder.productImage);
        }

        viewHolder.description.setText(goodsInfo.getTitle());

        String points = String.format(context.getString(R.string.feo_points_product_points), "" + goodsInfo.getPoints());
        viewHolder.points.setText(points);


        // Equal amounts are allowed: an item costing 500 with 500 available is redeemable.
        if (goodsInfo.getPoints() <= availablePoints) {
            viewHolder.redeemButton.setEnabled(true);
            viewHolder.redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BonusExchangeSubmitActivity.class);
                    intent.putExtra(BonusExchangeSubmitActivity.GOODS_ID, goodsInfo.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            // A listener left over from a recycled row stays attached, but a disabled button
            // delivers no clicks.
            viewHolder.redeemButton.setEnabled(false);
        }

        return view;
    }


    class ViewHolder {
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
