/*
 * Overlay that starts a Lottie slide animation as soon as it is built and keeps touches from
 * reaching its children.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bm.android.thermometer.R;

/**
 * slide guide view
 *
 */
public class SlideGuideView extends LinearLayout {


    private LottieAnimationView slideView;

    public SlideGuideView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#A8000000"));
        slideView = (LottieAnimationView) inflate(context, R.layout.layout_slide_curve, this).findViewById(R.id.slide_view);
        slideView.playAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animation once the view leaves the window.
        slideView.cancelAnimation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches from reaching child views and sends them to this
        // view's own onTouchEvent.
        return true;
    }
}
