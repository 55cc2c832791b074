/*
 * Draws a semicircular gauge whose swept arc shows a temperature between minTemperature and
 * maxTemperature. A temperature is mapped to a ratio in 0..1 and then to 0..180 degrees.
 * setProgress animates endAngle from 0 to that angle over a duration scaled by the same ratio,
 * while setProgressNoAnimation jumps straight there. onDraw paints the white progress arc from the
 * left end clockwise over the top and a dot at each end of it. It then paints the translucent
 * background track, with rounded end caps, on top.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HomeProgressAnimationView extends View {
    /**
     * 最低温，低于这个温度，就是认为0度
     */
    public static float minTemperature = 35.0f;
    /**
     * Both bounds are static, so changing them affects every instance from the next
     * temperatureToRatio call on.
     */
    public static float maxTemperature = 38.0f;
    /**
     * 画笔
     */
    private Paint progressPaint, pointPaint, backgroundPaint, backgroundPointPaint;
    /**
     * 半径
     */
    private int radius = 132;
    /**
     * 结束角
     */
    private float endAngle = 0;
    /**
     * 画笔的宽度
     */
    private int progressStrokeWidth = 2;
    /**
     * 内圆的颜色
     */
    private int progressColor = Color.WHITE;
    /**
     * 白色圆点半径
     */
    private int radiusPoint = 3;
    /**
     * 白色圆点颜色
     */
    private int pointColor = Color.WHITE;
    /**
     * 外圆半径
     */
    private int radiusBackground = 10;
    /**
     * 外圆的颜色
     */
    private int backgroundColor = 0x33FFFFFF;
    /**
     * 动画持续时间
     */
    private long duration = 2000;
    /**
     * 0-180度的动画
     */
    private ObjectAnimator anim;
    /**
     * 半径
     */
    private float radiusPix;
    /**
     * 外接矩形
     */
    private RectF rectF;
    /**
     * 总共的度数
     */
    private float maxAngle;

    public HomeProgressAnimationView(Context context) {
        this(context, null);
    }

    public HomeProgressAnimationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProgressAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // radius is in dp; at density 3 the 132 dp radius becomes 396 px.
        radiusPix = dpToPx(radius);
        initPaint();
        // The bounds are inset by half the background stroke so the thick track is not clipped at
        // the left and top edges. radiusBackground / 2 is integer division (10 / 2 = 5 dp). At
        // density 3 this gives left 15 and right 396 * 2 + 15 = 807 px.
        rectF = new RectF(dpToPx(radiusBackground / 2), dpToPx(radiusBackground / 2), radiusPix * 2 + dpToPx(radiusBackground / 2), radiusPix * 2 + dpToPx(radiusBackground / 2));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(dpToPx(progressStrokeWidth));
        progressPaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(dpToPx(radiusBackground));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backgroundColor);

        backgroundPointPaint = new Paint();
        backgroundPointPaint.setAntiAlias(true);
        backgroundPointPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // endAngle is written by the animator or by setProgressNoAnimation. It is read once here
        // so the progress arc and the end dot agree.
        float sweepAngle = endAngle;
        // 画进度
        drawProgress(canvas, sweepAngle);
        // 画进度起点和终点的圆点
        if (endAngle != 0) {
            drawPoint(canvas, dpToPx(radiusBackground / 2), rectF.centerY());
            // Gives the point on the circle measured from the arc's start at the left end. At 0
            // degrees x = 0 and y = radiusPix (left end); at 90 degrees x = radiusPix and y = 0
            // (top); at 180 degrees x = 2 * radiusPix (right end).
            float x = (float) (radiusPix * (1 - Math.cos(angleToRadians(sweepAngle))));
            float y = (float) (radiusPix * (1 - Math.sin(angleToRadians(sweepAngle))));
            drawPoint(canvas, dpToPx(radiusBackground / 2) + x, dpToPx(radiusBackground / 2) + y);
        }
        // 画半圆背景和原点背景
        drawBackground(canvas);
    }


    private void drawProgress(Canvas canvas, float sweepAngle) {
        // Angle -180 is the 9 o'clock position and positive sweeps run clockwise, so the arc rises
        // over the top.
        canvas.drawArc(rectF, -180, sweepAngle, false, progressPaint);
    }

    private void drawPoint(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, dpToPx(radiusPoint), pointPaint);
    }

    /**
     * 画半圆背景和原点背景
     */
    private void drawBackground(Canvas canvas) {
        // 半圆
        canvas.drawArc(rectF, -180, 180, false, backgroundPaint);
        // 半圆左边圆球
        float radius = dpToPx(radiusBackground / 2);
        // A square whose side equals the track's stroke width, centred on the left end of the arc.
        // Sweeping 0 to 180 with useCenter fills its lower half, which rounds off the track's flat
        // end.
        RectF r = new RectF(rectF.left - radius, rectF.centerY() - radius, rectF.left + radius, rectF.centerY() + radius);
        canvas.drawArc(r, 0, 180, true, backgroundPointPaint);
        // 半圆右边圆球
        r = new RectF(rectF.right - radius, rectF.centerY() - radius, rectF.right + radius, rectF.centerY() + radius);
        canvas.drawArc(r, 0, 180, true, backgroundPointPaint);
    }

    public void animation(float temperature, long duration) {
        maxAngle = temperatureToAngle(temperature);
        // Cancelling the previous animator keeps two animations from writing endAngle at once.
        if (anim != null) {
            anim.cancel();
        }
        anim = ObjectAnimator.ofFloat(this, "wills", 0, maxAngle).setDuration(duration);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame copies the animated angle into endAngle and redraws, which is what
                // moves the arc.
                float cVal = (Float) animation.getAnimatedValue();
                endAngle = cVal;
                invalidate();
            }
        });
    }

    public void setProgressNoAnimation(float temperature) {
        maxAngle = temperatureToAngle(temperature);
        endAngle = maxAngle;
        invalidate();
    }

    public void setProgress(float temperature) {
        // Duration scales with the ratio. For 36.5 the ratio is (36.5 - 35) / 3 = 0.5, so the arc
        // reaches 90 degrees over 1000 ms. A value at or below 35 gives a zero-length animation to
        // 0.
        animation(temperature, (long) (duration * temperatureToRatio(temperature)));
    }


    public float temperatureToAngle(float temperature) {
        return temperatureToRatio(temperature) * 180;
    }

    private float temperatureToRatio(float temperature) {
        // Clamps to 0 below minTemperature and to 1 above maxTemperature. Values in range map
        // linearly, so 37.25 gives 0.75.
        if (temperature < minTemperature) {
            // 如果温度 低于 最低温度
            return 0;
        } else if (temperature > maxTemperature) {
            // 如果温度 大于 最大温度
            return 1;
        } else {
            return (temperature - minTemperature) / (maxTemperature - minTemperature);
        }
    }

    private double angleToRadians(float angle) {
        // 将角度转化成弧度
        return angle * 2 * Math.PI / 360;
    }

    /**
     * 转换dp为px
     */
    public static int dpToPx(int dp) {
        // Uses the system display density, not this view's context, and truncates toward zero. At
        // density 1.5, 2 dp gives 3 px but 1 dp gives 1 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
