/*
 * Shows a number that counts up from 0 to a target over a given time, with two decimals.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {
    float number;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateTo(float number, int duration) {
        // ObjectAnimator finds setNumber through the property name "number", so that setter must
        // keep its name and public access; each frame passes the eased value through it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "number", new float[]{0.0f, number});
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public float getNumber() {
        return this.number;
    }

    public void setNumber(float number) {
        this.number = number;
        // Zero-padded to width 5 with two decimals, e.g. 3.5 shows as "03.50" and 36.5 as "36.50".
        this.setText(String.format("%1$05.2f", number));
    }
}
