/*
 * A thin view along its left edge that draws a filled quadratic Bezier from the top-left corner
 * (0,0) to the bottom-left corner (0, height). Its bend follows a control point. refresh moves the
 * control point, for example to the touch position, and redraws. end animates the control x back
 * to 0 over 200 ms, redrawing on each frame, and hides the view when x reaches 0. The start and
 * end points are reset on every size change.
 */
package cn.belvatix.android.thermometer.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import cn.belvatix.android.thermometer.R;

/**
 * 竖置手势
 **/
public class VerticalCurveBezierBack extends View {

    private PointF start;//起点
    private PointF end;//终点
    private PointF control;//控制点

    private ObjectAnimator anim;

    private Paint paint;

    public VerticalCurveBezierBack(Context context) {
        this(context, null);
    }

    public VerticalCurveBezierBack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCurveBezierBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(8);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(60);
        start = new PointF(0, 0);
        end = new PointF(0, 0);
        control = new PointF(0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        start.x = 0;
        start.y = 0;
        end.x = 0;
        // The end point follows the current height, so the curve always spans the full edge.
        end.y = h;

        control.x = 0;
        control.y = 0;
    }

    /**
     * 刷新
     *
     * @param x
     * @param y
     */
    public void refresh(float x, float y) {
        // cancel() stops the running return where it is, so the last update that would set x to 0
        // and hide the view does not run before the new control point is applied.
        if (anim != null && anim.isRunning()) {
            anim.cancel();
        }

        control.x = x;
        control.y = y;

        invalidate();
    }

    /**
     * 恢复位置，x坐标减少
     */
    public void end() {
        // The animation starts from the current control x, so the curve flattens back from
        // wherever refresh last left it.
        anim = ObjectAnimator.ofFloat(this, "wills", control.x, 0).setDuration(200);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();
                control.x = cVal;
                invalidate();
                // The view is hidden only on the frame whose value is exactly 0. A cancelled
                // return never reaches that frame and leaves the view visible.
                if (cVal == 0) {
                    setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is read from resources on each draw and overrides the black set in the
        // constructor.
        paint.setColor(getContext().getResources().getColor(R.color.black_transparent_16));
        paint.setStrokeWidth(8);
        Path path = new Path();
        path.moveTo(start.x, start.y);
        // With FILL style, the path closes back to the start, so the shaded area lies between the
        // curve and the straight left edge. A control x of 0 leaves nothing visible.
        path.quadTo(control.x, control.y, end.x, end.y);
        canvas.drawPath(path, paint);
    }
}
