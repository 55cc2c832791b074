/*
 * A vertical card for the recent-info pager. It inflates a title and an error icon, then appends a
 * banner view from the caller and, on the first setIntellData call, an IntelligentInteractionItem
 * panel, each below what is already there. setIntellData also sets the corner icon by panel type:
 * for BBT the icon shows only when HomeErrorHintHelper reports an error, and for conception rate
 * an info icon opens ConceptionRateInstructionDialog when tapped.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.SmartInteraction;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.module.home.HomeErrorHintHelper;
import com.bm.android.thermometer.widgets.ConceptionRateInstructionDialog;

/**
 * @Description: 最近信息中的ViewPager的Item
 */
public class HomeViewPagerItem<T extends View> extends LinearLayout {
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private T bannerView;

    /**
     * Created on the first setIntellData call and reused afterwards.
     */
    IntelligentInteractionItem intelligentInteractionItem;

    public HomeViewPagerItem(Context context) {
        this(context, null);
    }

    public HomeViewPagerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeViewPagerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ui_home_recent_item, this);
        ButterKnife.bind(this);
    }

    public void setBannerView(T v) {
        bannerView = v;
        // -2 is WRAP_CONTENT for both sides, so the banner keeps its own size, centred across the
        // card.
        LinearLayout.LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        // Each call appends another child; the field then refers only to the latest banner.
        addView(bannerView, params);
    }

    public T getBannerView() {
        return bannerView;
    }

    public void setTitle(String title) {
        // Only null hides the title; an empty string leaves an empty title visible.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setIntellData(SmartInteraction interaction) {
        // The panel, margins and background are set up only on the first call; the hint icon on
        // every call, so a card first shown without data gets it once its data arrives.
        if (intelligentInteractionItem == null) {
            intelligentInteractionItem = new IntelligentInteractionItem(getContext());
            // -1 is MATCH_PARENT, so the panel spans the card's full width.
            LayoutParams params = new LayoutParams(-1, -2);
            params.gravity = Gravity.CENTER;
            params.topMargin = (int) TemperatureUtils.convertDpToPixel(20);
            params.bottomMargin = (int) TemperatureUtils.convertDpToPixel(10);

            addView(intelligentInteractionItem, params);

            setBackground(getContext().getResources().getDrawable(R.drawable.background_common_item));

        }
        if (interaction != null) {
            // For any other panel type, ivError keeps whatever image, visibility and listener
            // earlier calls left.
            if (interaction.getPanelType() == SmartInteraction.PanelType.BBT.getValue()) {
                setError();
            } else if (interaction.getPanelType() == SmartInteraction.PanelType.CONCEPTION_RATE.getValue()) {
                setOtherHintImage(R.drawable.btn_info);
                setHintImageListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ConceptionRateInstructionDialog(getContext()).show();
                    }
                });
            }
        }
        // Each call shows the panel with its data, or hides it without.
        if (interaction == null) {
            intelligentInteractionItem.setVisibility(GONE);
        } else {
            intelligentInteractionItem.setVisibility(View.VISIBLE);
            intelligentInteractionItem.setData(interaction, true);
        }
    }

    private void setError() {
        // The icon is shown or hidden from HomeErrorHintHelper's answer for this context.
        if (HomeErrorHintHelper.hasBBTError(getContext())) {
            ivError.setVisibility(View.VISIBLE);
        } else {
            ivError.setVisibility(View.GONE);
        }
    }

    private void setOtherHintImage(@DrawableRes int resid) {
        ivError.setVisibility(View.VISIBLE);
        ivError.setImageDrawable(getContext().getResources().getDrawable(resid));
    }

    private void setHintImageListener(@Nullable OnClickListener listener) {
        ivError.setOnClickListener(listener);
    }

}
