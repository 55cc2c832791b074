/*
 * Draws a two-state slider switch. A thumb image slides sideways inside a background image: the
 * code changes the thumb's left margin in its RelativeLayout params and swaps the background
 * between on and off drawables. setOn and setOff jump straight to an end position. doAnimation
 * moves the thumb over DURATION ms toward the opposite state, then reports the new state through
 * AnimationEndListener. The on flag and the single anim field are shared by all three paths: a
 * running animation blocks a new one, and it also stops the post-layout correction in setOn from
 * moving the thumb.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

/**
 * 自定义的开关按钮
 */

public class SelectButton extends LinearLayout {
    // 动画持续时长，毫秒
    private final static int DURATION = 500;

    /**
     * Background track; its width minus the thumb's width sets how far the thumb can travel.
     */
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Thumb; its layout params are cast to RelativeLayout.LayoutParams everywhere, so the inflated
     * layout must place it inside a RelativeLayout.
     */
    @BindView(R.id.iv_button)
    ImageView ivButton;

    // 是否为打开状态
    private boolean on = false;

    /**
     * Last animation started by doAnimation, kept so that a second call while it still runs does
     * nothing.
     */
    private ValueAnimator anim;

    public SelectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflates the track and thumb into this view before binding, so that bind can find both
        // ids.
        LayoutInflater.from(context).inflate(R.layout.ui_select_button, this);
        ButterKnife.bind(this);
    }

    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This reads measured widths. Before layout both widths are 0, so the margin is applied again
     * after layout. Example: ivBg 100px and ivButton 40px give a margin of 60.
     */
    public void setOn() {
        int maxLeftMargin = ivBg.getWidth() - ivButton.getWidth();
        // 设置背景为打开状态
        ivBg.setBackground(getContext().getResources().getDrawable(R.drawable.btn_swift_background_on));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();

        params.leftMargin = maxLeftMargin;

        ivButton.setLayoutParams(params);

        on = true;
        // A zero margin means the widths were not measured yet (or the thumb fills the track), so
        // the posted runnable repeats the calculation after layout.
        if (maxLeftMargin == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Skips the correction if setOff ran in between or if an animation is now
                    // driving the margin.
                    if (on && (anim == null || !anim.isRunning())) {
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
                        p.leftMargin = ivBg.getWidth() - ivButton.getWidth();
                        ivButton.setLayoutParams(p);
                    }
                }
            });
        }
    }

    public void setOff() {
        // 设置背景为未打开状态
        ivBg.setBackground(getContext().getResources().getDrawable(R.drawable.btn_swift_background_off));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();

        params.leftMargin = 0;

        ivButton.setLayoutParams(params);

        on = false;
    }

    /**
     * Starts an animation toward the opposite state and ignores the call while one is running. The
     * on flag, the background and the listener change only on the final frame, so isSelect keeps
     * reporting the starting state for the whole 500 ms.
     */
    public void doAnimation(final AnimationEndListener listener) {
        if (on) {
            if (anim == null || !anim.isRunning()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();
                // Captures the current margin so the thumb slides back from wherever it sits; for
                // example, a margin of 60 becomes 30 when the animated value is 0.5.
                final int leftMargin = params.leftMargin;
                anim = ValueAnimator.ofFloat(1, 0).setDuration(DURATION);

                anim.start();
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float cVal = (float) animation.getAnimatedValue();

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();

                        params.leftMargin = (int) (leftMargin * cVal);

                        ivButton.setLayoutParams(params);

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
                // Travel is measured once, at the start: a 100px track and a 40px thumb give 60,
                // and an animated value of 0.25 places the thumb at 15.
                final int maxLeftMargin = ivBg.getWidth() - ivButton.getWidth();

                anim = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);

                anim.start();
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float cVal = (float) animation.getAnimatedValue();

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivButton.getLayoutParams();

                        params.leftMargin = (int) (maxLeftMargin * cVal);

                        ivButton.setLayoutParams(params);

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

    public boolean isSelect() {
        return this.on;
    }

    /**
     * Called on the final animation frame: doOn after sliding to on, doOff after sliding to off.
     */
    public interface AnimationEndListener {
        void doOn();

        void doOff();
    }
}
