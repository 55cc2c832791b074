package com.bm.android.thermometer.module.bind;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.bm.android.thermometer.R;

/**
 * Shows how to get the thermometer ready for binding: the cover opens, the hand presses the
 * button, the Bluetooth sign blinks and the phone appears. When the animation ends, the device
 * search starts.
 */
public class BindDeviceDescActivity extends BaseBindActivity {

    private static final long STEP_DURATION = 600L;

    @BindView(R.id.iv_device_body)
    ImageView ivDeviceBody;
    @BindView(R.id.iv_device_cover)
    ImageView ivDeviceCover;
    @BindView(R.id.iv_hand1)
    ImageView ivHand1;
    @BindView(R.id.iv_hand2)
    ImageView ivHand2;
    @BindView(R.id.iv_bind_bluetooth)
    ImageView ivBlueTooth;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;

    private AnimatorSet animatorSet;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bind_device_desc;
    }

    @Override
    protected void initView() {
        // Everything but the device itself appears step by step.
        ivHand1.setAlpha(0f);
        ivHand2.setAlpha(0f);
        ivBlueTooth.setAlpha(0f);
        ivPhone.setAlpha(0f);
    }

    @Override
    protected void process() {
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                ObjectAnimator.ofFloat(ivDeviceCover, "translationY", 0f, -ivDeviceBody.getHeight() / 2f - 40f)
                        .setDuration(STEP_DURATION),
                ObjectAnimator.ofFloat(ivHand1, "alpha", 0f, 1f).setDuration(STEP_DURATION),
                fadeSwap(),
                ObjectAnimator.ofFloat(ivBlueTooth, "alpha", 0f, 1f, 0f, 1f).setDuration(STEP_DURATION * 2),
                ObjectAnimator.ofFloat(ivPhone, "alpha", 0f, 1f).setDuration(STEP_DURATION));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation means the screen is closing, so no search starts.
                if (!cancelled) {
                    startActivity(new Intent(BindDeviceDescActivity.this, BindDeviceSearchActivity.class));
                    finish();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * The pressing hand replaces the resting one.
     */
    private Animator fadeSwap() {
        AnimatorSet swap = new AnimatorSet();
        swap.playTogether(ObjectAnimator.ofFloat(ivHand1, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(ivHand2, "alpha", 0f, 1f));
        swap.setDuration(STEP_DURATION);
        return swap;
    }

    @Override
    protected void onDestroy() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDestroy();
    }
}
