/*
 * A toggle switch drawn as a background image with a knob image whose left margin, inside a
 * RelativeLayout, is either 0 (off) or diffWith (on). setOn and setOff move the knob at once,
 * while doAnimation slides it to the opposite state over DURATION and then calls the listener. The
 * on flag is read and written by the setters, the posted runnables and the animation callbacks.
 * diffWith is static, so every instance shares the value from whichever one measured it last.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

/**
 * @ClassName: com.bm.android.thermometer.module.me.widgets.SelectButton
 */
public class SelectButton extends LinearLayout {

    /**
     * Length of the slide in doAnimation, in milliseconds.
     */
    private final static int DURATION = 500;

    @BindView(R.id.iv_bg)
    ImageView   ivBg;
    @BindView(R.id.iv_button)
    ImageView   ivButton;

    /**
     * Knob travel in pixels: background width minus knob width, e.g. 120 - 60 = 60. A value of 0
     * is treated as not yet measured.
     */
    private static int diffWith         = 0;
    private boolean    on               = false;
    private ValueAnimator anim;

    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_select_button, this);
        ButterKnife.bind(this);
        // Posted so the calculation runs after layout; measured widths are still 0 inside the
        // constructor.
        post(new Runnable() {
            @Override
            public void run() {
                calculateDiff();
            }
        });
    }

    private void calculateDiff() {
        diffWith =  ivBg.getMeasuredWidth() - ivButton.getMeasuredWidth();
    }

    public void setOn() {
        if (diffWith == 0) {
            calculateDiff();
        }
        ivBg.setBackground(getContext().getResources().getDrawable(R.drawable.btn_swift_background_on));
        // The cast needs ivButton's parent to be a RelativeLayout, as the inflated layout
        // supplies.
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
        l.leftMargin = diffWith;
        ivButton.setLayoutParams(l);
        on = true;
        if (diffWith == 0) {
            // Widths are not measured yet, so the margin is applied again after layout.
            post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the switch was turned off or an animation started in the
                    // meantime, so this late correction does not overwrite the newer position.
                    if (on && (anim == null || !anim.isRunning())) {
                        calculateDiff();
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
                        p.leftMargin = diffWith;
                        ivButton.setLayoutParams(p);
                    }
                }
            });
        }
    }

    public void setOff() {
        if (diffWith == 0) {
            calculateDiff();
        }
        ivBg.setBackground(getContext().getResources().getDrawable(R.drawable.btn_swift_background_off));
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
        l.leftMargin = 0;
        ivButton.setLayoutParams(l);
        on = false;
    }

    public int getDiffWith() {
        return diffWith;
    }

    /**
     * Toggles to the opposite of on. Calls made while an animation is running are ignored, and on,
     * the background and the listener change only when the last frame arrives.
     */
    public void doAnimation(final AnimationEndListener listener) {
        final int leftMargin;
        if (on) {
            if (anim == null || !anim.isRunning()) {
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
                // Starts from the knob's current margin and scales it by a value going from 1 to
                // 0; for example, a margin of 60 at value 0.5 gives 30.
                leftMargin = l.leftMargin;
                anim = ValueAnimator.ofFloat(1,0).setDuration(DURATION);
                anim.start();
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float cVal = (Float) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
                        l.leftMargin = (int) (leftMargin * cVal);
                        ivButton.setLayoutParams(l);
                        // Only the final frame reports exactly the end value, so this branch runs
                        // once per slide.
                        if (cVal == 0) {
                            on = false;
                            ivBg.setBackground(getContext().getResources().getDrawable(R.drawable.btn_swift_background_off));
                            listener.doOff();
                        }
                    }
                });
            }
        } else {
            if (anim == null || !anim.isRunning()) {
                // Uses the live widths rather than diffWith, e.g. 120 - 60 = 60 as the target
                // margin.
                final int maxLeftMargin = ivBg.getWidth() - ivButton.getWidth();
                anim = ValueAnimator.ofFloat(0,1).setDuration(DURATION);
                anim.start();
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float cVal = (Float) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
                        l.leftMargin = (int) (maxLeftMargin * cVal);
                        ivButton.setLayoutParams(l);
                        if (cVal == 1) {
                            on = true;
                            ivBg.setBackground(getContext().getResources().getDrawable(R.drawable.btn_swift_background_on));
                            listener.doOn();
                        }
                    }
                });
            }
        }
    }

    /**
     * Reflects the on flag, which doAnimation changes only at the end of the slide.
     */
    public boolean isSelect() {
        return on;
    }

    public interface AnimationEndListener {
        void doOn();
        void doOff();
    }

}
