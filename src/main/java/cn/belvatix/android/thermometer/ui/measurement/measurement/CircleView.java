/*
 * An ImageView that rotates a bitmap about its centre in fixed angle steps. startAnimation decodes
 * the icon, sets the start and target angles and the step, then takes the first step. Each later
 * onDraw draws the bitmap rotated to currentAngle and takes another step, and that step
 * invalidates, so frames repeat until the target is reached. The listener is then notified. The
 * first onDraw only measures the centre and radius and draws nothing.
 */
package cn.belvatix.android.thermometer.ui.measurement.measurement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;

public class CircleView extends ImageView {

    private Context context;

    /**
     * Replaced on the first draw by a value scaled from screen density.
     */
    private float radius = 260;
    /**
     * In degrees, as used by postRotate.
     */
    private float currentAngle = 47;
    private float targetAngle;
    private float step;

    private float centerX;
    private float centerY;

    private Bitmap bitmap;

    private boolean animating;
    private boolean initialized;
    private Matrix matrix = new Matrix();
    /**
     * Set by stepAnimation; the bitmap is drawn only while it is true.
     */
    boolean drawing;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (!initialized) {
            initialized = true;

            DisplayMetrics dm = new DisplayMetrics();
            // Kept as the default when the context is not an Activity.
            int densityDpi = 320;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                float density = dm.density;
                densityDpi = dm.densityDpi;
            }

            // Measured on the first draw, when the view already has its size.
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            // Integer arithmetic keeps 270 at 320 dpi: 480 dpi gives 405, and 240 dpi gives 202
            // after truncation.
            radius = densityDpi * 270 / 320;

        } else {
            updateMatrix();

            if (bitmap != null && drawing) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }

        // Each drawn frame takes the next step, and that step invalidates again, which drives the
        // animation.
        if (animating) {
            stepAnimation();
        }
    }

    private void updateMatrix() {
        float x = (float) (centerX + radius * Math.sin(currentAngle * Math.PI / 180));
        float y = (float) (centerY - radius * Math.cos(currentAngle * Math.PI / 180));


        // Reset first so rotations do not pile up across frames.
        matrix.reset();
        matrix.postRotate(currentAngle, centerX, centerY);
    }

    private AnimationListener listener;

    public void startAnimation(float currentAngle, float targetAngle, float step, int iconResId, AnimationListener listener) {
        this.listener = listener;
        this.targetAngle = targetAngle;
        this.step = step;
        this.currentAngle = currentAngle;

        bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);

        animating = true;

        Logger.d("开始动画：angle:" + currentAngle + ", angleTo:" + targetAngle);
        // The step must be positive for the angle to reach the target. From 0 to 90 in steps of
        // 10, the ninth step reaches 90 and the next call ends the animation; from 85 with step
        // 10, it overshoots to 95 before ending.
        stepAnimation();
    }

    private void stepAnimation() {
        if (currentAngle < targetAngle) {
            currentAngle += step;
            drawing = true;
            invalidate();
        } else {
            animating = false;

            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    public void stopAnimation() {
        // Clears the bitmap so the next draw shows nothing; the listener is not called.
        bitmap = null;
        animating = false;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }
}
