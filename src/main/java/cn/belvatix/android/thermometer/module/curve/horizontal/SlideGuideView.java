/*
 * Shows a translucent black overlay that plays a looping slide hint animation. The overlay takes
 * every touch from its children and stops the animation when it leaves the window.
 */
package cn.belvatix.android.thermometer.module.curve.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.belvatix.android.thermometer.R;

import com.airbnb.lottie.LottieAnimationView;

public class SlideGuideView extends LinearLayout {

    private LottieAnimationView slideView;

    public SlideGuideView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        setBackgroundColor(Color.parseColor("#A8000000"));
        slideView = (LottieAnimationView) inflate(context, R.layout.layout_slide_curve, this).findViewById(R.id.slide_view);
        slideView.playAnimation();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animation when the view is detached, so it stops updating a view that is no
        // longer shown.
        slideView.cancelAnimation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event means no child ever receives a touch; all of them go to
        // this view's own onTouchEvent.
        return true;
    }
}
