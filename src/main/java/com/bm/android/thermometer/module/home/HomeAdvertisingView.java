/*
 * Shows one home-screen advertisement, either as an image or as a line of text, and tapping it
 * opens the ad's link in a web view activity. Its close button hides the view and stores the ad's
 * id in shared preferences, so a later setAd with the same id keeps it hidden. The constructors
 * inflate the layout and bind the six child views, which must happen before setAd is called.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.Ad;

import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.FeoWebViewActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

public class HomeAdvertisingView extends RelativeLayout {

    /**
     * Preference key holding the id of the one ad the user last closed.
     */
    private static final String HOME_AD_KEY = "home_key_ad";

    @BindView(R.id.tv_ad)
    TextView tvAd;
    @BindView(R.id.iv_delete_tv)
    ImageView ivDeleteTv;
    @BindView(R.id.rl_tv)
    RelativeLayout rlTv;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_delete_iv)
    ImageView ivDeleteIv;
    @BindView(R.id.rl_iv)
    RelativeLayout rlIv;


    public HomeAdvertisingView(Context context) {
        this(context, null);
    }

    public HomeAdvertisingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAdvertisingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before binding, or the lookups for the annotated fields would find
        // no views.
        inflate(context, R.layout.ui_home_advertising, this);
        ButterKnife.bind(this);
    }

    public void setAd(final Ad ad) {
        // -1 means nothing stored; if an ad with id 7 was closed before, a later setAd for id 7
        // hides the whole view and returns.
        int oldId = SharePrefsNoCacheUtil.getInstance().getInt(HOME_AD_KEY, -1);
        if (oldId == ad.getId()) {
            setVisibility(GONE);
            return;
        } else if (!TextUtils.isEmpty(ad.getImageUrl())) {
            setVisibility(VISIBLE);
            rlIv.setVisibility(VISIBLE);
            rlTv.setVisibility(GONE);
            BelvatixImageUtils.load(getContext(), ad.getImageUrl(), ivAd, R.drawable.pic_illustration_placehold);
            ivDeleteIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAd(ad);
                }
            });
            ivAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpToH5(ad);
                }
            });
        } else if (!TextUtils.isEmpty(ad.getContent())) {
            setVisibility(VISIBLE);
            rlTv.setVisibility(VISIBLE);
            rlIv.setVisibility(GONE);
            tvAd.setText(ad.getContent());
            ivDeleteTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAd(ad);
                }
            });
            tvAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpToH5(ad);
                }
            });
        }

    }

    /**
     * Only one id is kept, so closing a new ad overwrites the old id and the older ad would show
     * again.
     */
    private void deleteAd(Ad ad) {
        setVisibility(GONE);
        SharePrefsNoCacheUtil.getInstance().setInt(HOME_AD_KEY, ad.getId());
    }

    private void jumpToH5(Ad ad) {
        Intent in = new Intent(getContext(), FeoWebViewActivity.class);
        // The link travels under the extra key "WEBVIEW_URL".
        in.putExtra("WEBVIEW_URL", ad.getLink());
        getContext().startActivity(in);
    }
}
