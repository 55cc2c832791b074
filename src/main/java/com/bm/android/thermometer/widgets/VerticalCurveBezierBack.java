/*
 * Draws a translucent curved bulge down the view's left edge that follows a drag point and springs
 * back when released. The curve is a filled quadratic Bezier from the top-left corner to the
 * bottom-left corner, and refresh sets its control point. end animates the control point's x back
 * to 0 and hides the view when it gets there. refresh cancels any running return animation, so a
 * new drag takes over at once.
 */
package com.bm.android.thermometer.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.bm.android.thermometer.R;

public class VerticalCurveBezierBack extends View {
    private ObjectAnimator anim;

    private Paint paint = new Paint();
    private PointF start;
    private PointF end;
    private PointF control;

    public VerticalCurveBezierBack(Context context) {
        this(context,null);
    }

    public VerticalCurveBezierBack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCurveBezierBack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xff000000);
        paint.setStrokeWidth(8);
        // FILL closes the curve against the straight left edge, so the shaded area is the bulge
        // itself rather than an outline.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(60);
        start = new PointF(0, 0);
        end = new PointF(0, 0);
        control = new PointF(0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Anchors the curve to the left edge: top at y 0 and bottom at the new height. With h 600,
        // for example, it spans (0,0) to (0,600).
        start.x = 0;
        start.y = 0;
        end.x = 0;
        end.y = h;
        control.x = 0;
        control.y = 0;
    }

    public void refresh(float dragX, float dragY){
        if(anim!=null&&anim.isRunning()){
            //结束之前的动画
            anim.cancel();
        }
        // The control point takes the raw drag coordinates. With dragX 150 the bulge peaks at x
        // 75, because a quadratic curve reaches half the control point's offset at its midpoint.
        control.x = dragX;
        control.y = dragY;
        invalidate();
    }

    public void end() {
        // Animates from the current bulge width down to 0 over 200 ms, and the listener below
        // copies each frame's value into control.x.
        anim = ObjectAnimator.ofFloat(this, "wills", control.x, 0);
        anim.setDuration(200);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                control.x = cVal;
                invalidate();
                // The final frame yields exactly 0, so the view is hidden once the bulge is fully
                // flat.
                if(cVal==0){
                    VerticalCurveBezierBack.this.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is read on every draw and replaces the black set in the constructor.
        paint.setColor(getContext().getResources().getColor(R.color.black_transparent_16));
        paint.setStrokeWidth(8);
        Path path = new Path();
        path.moveTo(start.x,start.y);
        path.quadTo(control.x, control.y,end.x,end.y);
        canvas.drawPath(path, paint);
    }
}
