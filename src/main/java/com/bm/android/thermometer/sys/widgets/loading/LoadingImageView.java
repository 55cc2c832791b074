/*
 * Spinner image whose animation is loaded once and reused across start and end calls. The loading
 * flag keeps start from restarting a spin that is already running.
 */
package com.bm.android.thermometer.sys.widgets.loading;

import com.bm.android.thermometer.sys.widgets.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;


/**
 * Image view that spins using R.anim.loading at a constant rate.
 */
public class LoadingImageView extends ImageView {


    Animation animation;
    boolean loading;

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        // The animation is loaded on the first start only, so later calls reuse the same Animation
        // object.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
            LinearInterpolator lirInterpolator = new LinearInterpolator();
            animation.setInterpolator(lirInterpolator);
        }
        // A second start while spinning does nothing; after end, start spins it again.
        if (!loading) {
            loading = true;
            startAnimation(animation);
        }
    }

    public void end() {
        // clearAnimation stops the spin on this view.
        clearAnimation();
        loading = false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting the flag on detach lets a start after reattach begin the animation
        // again.
        end();
    }

}
