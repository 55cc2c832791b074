/*
 * Draws a bitmap rotated about the view's centre and moves its angle step by step toward a target.
 * startAnimation sets the range, step and bitmap, then takes the first step. Each step invalidates
 * the view; onDraw rotates the matrix to the current angle, draws, and calls advanceAnimation
 * again. The loop runs on redraws until the target is reached and the listener is told. The first
 * onDraw only works out the centre and the density-scaled radius, drawing nothing.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

public class CircleView extends ImageView {

    private boolean initialized;

    private Context context;
    private float radius = 260;
    private float centerX;
    private float centerY;
    private float currentAngle = 47f;
    private Matrix matrix = new Matrix();
    private Bitmap arrowBitmap;
    private boolean animating;
    private float targetAngle;
    private float angleStep;
    private AnimationEndListener animationListener;
    boolean drawImage;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        // The first pass only sets up geometry; nothing is drawn until the next frame.
        if (!this.initialized) {

            this.initialized = true;

            Log.i("CircleView", "当前长宽draw：" + this.getWidth() + "," + this.getMeasuredWidth() + "---" + this.getHeight() + "," + this.getMeasuredHeight());

            DisplayMetrics displayMetrics = new DisplayMetrics();
            int denisity = 320;

            if (this.context instanceof Activity) {

                ((Activity) this.context).getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);

                int widthPixels = displayMetrics.widthPixels; // 手机屏幕的宽度
                int heightPixels = displayMetrics.heightPixels;
                float density = displayMetrics.density;
                denisity = displayMetrics.densityDpi;

                Log.i("CircleView", widthPixels + "," + heightPixels + "," + density + "," + denisity);

            }

            // Integer division: an odd width of 301 gives a centre of 150.
            this.centerX = this.getWidth() / 2;
            this.centerY = this.getHeight() / 2;
            // Integer math on dpi: at 480 dpi, 270*480/320 = 405; with the default 320, used when
            // the context isn't an Activity, the radius is 270.
            this.radius = 270 * denisity / 320;

        } else {


            this.updateMatrix();
            if (arrowBitmap != null && this.drawImage) {
                canvas.drawBitmap(arrowBitmap, matrix, null);
            }
        }

        // Each drawn frame advances one step, and that step's invalidate asks for the next frame,
        // so the animation runs only while the view keeps being drawn.
        if (this.animating) {
            this.advanceAnimation();
        }

    }

    private void updateMatrix() {

        float x = (float) (centerX + radius * Math.sin(currentAngle * Math.PI / 180));
        float y = (float) (centerY - radius * Math.cos(currentAngle * Math.PI / 180));

        matrix.reset();
        // Rotates by currentAngle degrees around the view's centre; the bitmap is drawn from the
        // top-left corner, so this rotation alone sets where it appears.
        matrix.postRotate(currentAngle, centerX, centerY);
    }

    /**
     * @param angle            起始角度
     * @param angleTo          终点角度
     * @param step             每次绘制增加的角度
     * @param drawableResource 图像资源
     * @param animationListener 动画结束回调
     */
    public void startAnimation(float angle, float angleTo, float step,
                               int drawableResource,
                               AnimationEndListener animationListener) {

        this.animationListener = animationListener;
        this.targetAngle = angleTo;
        this.angleStep = step;
        this.currentAngle = angle;
        this.arrowBitmap = BitmapFactory.decodeResource(context.getResources(), drawableResource);
        this.animating = true;

        System.out.println("开始动画：angle:" + angle + ", angleTo:" + angleTo);

        // If the start angle already meets or passes the target, this call ends the animation and
        // fires the listener before startAnimation returns.
        this.advanceAnimation();
    }

    private void advanceAnimation() {

        // From 0 to 90 in steps of 10, nine steps reach 90 and the next call ends it; the last
        // step can overshoot, e.g. 0 to 95 in steps of 10 stops at 100.
        if (this.currentAngle < this.targetAngle) {

            this.currentAngle += this.angleStep;
            this.drawImage = true;
            this.invalidate();

        } else {

            this.animating = false;

            if (this.animationListener != null)
                this.animationListener.onAnimationEnd();

        }
    }

    /**
     * Dropping the bitmap stops the drawing from the next frame; the end listener is not called.
     */
    public void stopAnimation() {
        arrowBitmap = null;
        animating = false;
        this.invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }
}
