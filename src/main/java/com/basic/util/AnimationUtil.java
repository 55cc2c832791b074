package com.basic.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations.
 */
public class AnimationUtil {

    public interface AnimationCallback {
        void animationEnd();
    }

    /**
     * Moves the view's y from fromY to toY over duration milliseconds; the view stays at toY.
     */
    public static void moveVertical(View view, float fromY, float toY, long duration, final AnimationCallback callback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", fromY, toY);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.animationEnd();
                }
            }
        });
        animator.start();
    }
}
