/*
 * Abstract base for a banner's central figure. The constructor inflates the layout a subclass
 * returns from getLayoutId into this view, then binds the tv_data CountView. The text setter, the
 * number setter and the animation all forward to that CountView.
 */
package com.bm.android.thermometer.module.home.banner;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.CountView;

public abstract class BannerCenterView extends RelativeLayout {

    @BindView(R.id.tv_data)
    protected CountView tvData;

    public BannerCenterView(Context context) {
        this(context, null);
    }

    public BannerCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId is called while the superclass constructor is still running, before any subclass
     * field is initialized. Implementations therefore need to return the id without relying on
     * their own fields.
     */
    public BannerCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,getLayoutId(),this);
        ButterKnife.bind(this);
    }



    public void showNumberWithAnimation(float toNumber, long duration, Animator.AnimatorListener listener) {
        tvData.showNumberWithAnimation(toNumber, duration, listener);
    }

    public void setData(String data) {
        tvData.setText(data);
    }

    public void setData(float date) {
        tvData.setFloatNumber(date);
    }


    protected abstract int getLayoutId();

}
