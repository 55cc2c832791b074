/*
 * Drives the cover animation toward a percentage instead of looping: start runs a single round
 * with no callback, and setPercent raises the target sweep and resumes the animation from where it
 * stopped.
 */
package com.bm.android.thermometer.sys.widgets.loading;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingImageViewCoverManual extends LoadingImageViewCover{
    public LoadingImageViewCoverManual(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageViewCoverManual(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(float startAngle, float endDisAngle, float disAngle) {
        start(startAngle, endDisAngle, disAngle, 1, null);
    }

    public void setPercent(int percent) {
        // Integer arithmetic truncates before the float conversion: 33 gives 11880 / 100 = 118
        // degrees.
        float endDis = percent * 360 / 100;
        if (endDis <= endDisAngle) {
            return;
        }

        if (currentDisAngle < endDisAngle) {  //动画未执行完就再次调用该方法，需等动画执行完
            this.endDisAngle = endDis;
            return;
        }

        endDisAngle = endDis;
        // With repeat set to 1 by start, resetting the count makes refresh stop again once the new
        // target is reached.
        currentTime = 0;
        loading = true;
        invalidate();
    }


}
