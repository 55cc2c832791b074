/*
 * Drives a 60-second resend countdown on a TextView using a main-thread Handler. doCountDown
 * disables the view and greys it out, then a self-rescheduling runnable updates the text every
 * second until it reaches zero, at which point the view becomes clickable again in clickColor and
 * canResend turns true. pause stops the runnable from doing any further work or rescheduling.
 */
package com.bm.android.signup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.TextView;

import com.basic.util.CommonUtil;

public class FemometerCountDown {
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread building
     * this object, normally the main thread that may touch the TextView.
     */
    protected Handler countHandler = new Handler();
    protected TextView resend;
    /**
     * False from doCountDown until the countdown reaches zero; true at construction.
     */
    protected boolean canResend;
    protected int count;
    protected int clickColor;
    protected int disableColor;
    protected Context context;
    /**
     * Never reset in this class, so once set the runnable does nothing on any later tick.
     */
    protected boolean pause;

    public FemometerCountDown(Context ctx, TextView tv, int clickColor, int disableColor) {
        this.resend = tv;
        this.clickColor = clickColor;
        this.disableColor = disableColor;
        this.context = ctx;
        resend.setTextColor(CommonUtil.getColor(context, clickColor));
        canResend = true;
    }

    public boolean isCanResend() {
        return canResend;
    }

    /**
     * The runnable is posted with no delay and decrements before redrawing, so the initial "60"
     * text is replaced by 59 right away; after 60 one-second ticks count is 0 and the next run
     * restores the resend label.
     */
    public void doCountDown() {
        count = 60;
        canResend = false;
        resend.setText(String.format(context.getString(R.string.common_second), count));
        resend.setClickable(false);
        resend.setTextColor(CommonUtil.getColor(context, disableColor));
        countHandler.post(new Runnable() {
            @Override
            public void run() {
                // When paused the runnable neither updates the text nor reposts itself, leaving
                // the view disabled.
                if (!pause) {
                    if (count > 0) {
                        count--;
                        resend.setText(String.format(context.getString(R.string.common_second), count));
                        countHandler.postDelayed(this, 1000);
                    } else {
                        resend.setText(context.getString(R.string.common_resend));
                        resend.setClickable(true);
                        canResend = true;
                        resend.setTextColor(CommonUtil.getColor(context, clickColor));
                    }
                }
            }
        });
    }

    public void pause(){
        pause = true;
    }

    /**
     * Builds an #AARRGGBB string with lowercase two-digit hex per channel, e.g. 0xFF112233 gives
     * "#ff112233".
     */
    protected String colorIntToString(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return "#"
                + String.format("%02x", alpha)
                + String.format("%02x", red)
                + String.format("%02x", green)
                + String.format("%02x", blue);
    }
}
