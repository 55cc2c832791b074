/*
 * Draws a half-ring gauge over the top half of a circle: a translucent background ring with
 * rounded ends, a white arc from the left end sweeping clockwise by endAngle degrees, and dots at
 * both ends of that arc. animation runs endAngle from 0 up to a target and redraws on each frame;
 * setProgressNoAnimation jumps straight to it. All sizes are held in dp and turned into pixels
 * with the system display density.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HomeProgressAnimationView extends View {
    private int radius = 132; // 半径 dp
    private float endAngle = 0f; // 结束的角度。
    private int progressStrokeWidth = 2; // 进度条宽度 dp
    private int progressColor = 0xFFFFFFFF; // 进度条颜色
    private int radiusPoint = 3; // 边缘 半径 dp
    private int pointColor = 0xFFFFFFFF; // 边缘圆点颜色
    private int radiusBackground = 10; // 背景的圆的宽度 dp
    private int backgroundColor = 0x33FFFFFF; // 背景颜色
    private long duration = 2000;

    private Paint progressPaint; // 画进度条
    private Paint pointPaint; // 画边缘的点
    private Paint backgroundPaint; // 画背景的圆环
    private Paint backgroundPointPaint; // 画背景的圆环的两点
    /**
     * Computed during field initialization, e.g. 132 dp at density 2 gives 264 px.
     */
    private float radiusPix = dpToPx(radius); // 像素半径
    private RectF rectF;
    private ObjectAnimator anim;
    private float maxAngle;

    public HomeProgressAnimationView(Context context) {
        this(context, null);
    }

    public HomeProgressAnimationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HomeProgressAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        // The circle's box is inset by half the background stroke (10 / 2 = 5 dp by integer
        // division) so the stroke's outer half stays in view. At density 2 it spans 10 to 538 px
        // on both axes.
        rectF = new RectF(dpToPx(radiusBackground / 2), dpToPx(radiusBackground / 2), radiusPix * 2 + dpToPx(radiusBackground / 2), radiusPix * 2 + dpToPx(radiusBackground / 2));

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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sweepAngle = endAngle;
        drawProgress(canvas, sweepAngle);
        // Dots are drawn only for nonzero progress: one at the arc's left end and one at its
        // moving end. The moving end at angle θ past the left end sits at the center minus r(cos
        // θ, sin θ), which gives these offsets; at θ = 90 the dot is at x = inset + r, y = inset,
        // the top of the ring.
        if (endAngle != 0) {
            drawPoint(canvas, dpToPx(radiusBackground / 2), rectF.centerY());
            float x = (float) (radiusPix * (1 - Math.cos(angleToRadians(sweepAngle))));
            float y = (float) (radiusPix * (1 - Math.sin(angleToRadians(sweepAngle))));
            drawPoint(canvas, dpToPx(radiusBackground / 2) + x, dpToPx(radiusBackground / 2) + y);
        }
        // Drawn after the progress, but its 0x33 alpha keeps the progress arc visible beneath it.
        drawBackground(canvas);

    }


    /**
     * 画进度
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas, float sweepAngle) {
        // -180 degrees is the 9 o'clock position, and a positive sweep runs clockwise on screen,
        // up over the top.
        canvas.drawArc(rectF, -180, sweepAngle, false, progressPaint);
    }

    /**
     * 画圆点
     *
     * @param canvas
     * @param x      圆心x
     * @param y      圆心y
     */
    private void drawPoint(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, dpToPx(radiusPoint), pointPaint);
    }

    /**
     * 画背景的圆环
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // The 180-degree arc is the top half only; each end then gets a filled lower half-disc of
        // radius equal to half the ring width, centered where the ring meets the horizontal center
        // line.
        canvas.drawArc(rectF, -180, 180, false, backgroundPaint);
        // 两端的半圆半径为圆环宽度的一半
        float radius = dpToPx(radiusBackground / 2);
        RectF r1 = new RectF(rectF.left - radius, rectF.centerY() - radius, rectF.left + radius, rectF.centerY() + radius);
        canvas.drawArc(r1, 0, 180, true, backgroundPointPaint);
        RectF r2 = new RectF(rectF.right - radius, rectF.centerY() - radius, rectF.right + radius, rectF.centerY() + radius);
        canvas.drawArc(r2, 0, 180, true, backgroundPointPaint);
    }

    public void animation(float maxAngle, long duration) {
        this.maxAngle = maxAngle;
        // Any running animator is cancelled first so two animators never write endAngle at once.
        if (anim != null) {
            anim.cancel();
        }
        // Each frame reaches endAngle through the update listener below, which stores the animated
        // value and invalidates. The listener is added after start but still gets the later
        // frames.
        anim = ObjectAnimator.ofFloat(this, "wills", 0f, maxAngle).setDuration(duration);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                endAngle = value;
                invalidate();
            }
        });

    }

    public void setProgressNoAnimation(float maxAngle) {
        this.maxAngle = maxAngle;
        endAngle = maxAngle;
        invalidate();
    }

    /**
     * Converts degrees to radians, e.g. 90 becomes π/2.
     */
    private double angleToRadians(float angle) {
        return 2 * angle * Math.PI / 360;
    }

    /**
     * Uses the system display density and truncates, e.g. 3 dp at density 2.75 gives 8 px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((dp * density));

    }
}
