/*
 * Draws a dashed underline beneath each line of text in a TextView. The paint is set up once, at
 * construction, in the primary color. onDraw measures each laid-out line's horizontal extent from
 * its Layout and draws the dashed line just under that line's baseline. It then lets the text draw
 * on top.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;

public class TextViewDragTheDashed extends AppCompatTextView {

    /**
     * 改行画笔
     * */
    private Paint paint;
    /**
     * 文本框范围
     * */
    private Rect rect;
    private int color;

    public TextViewDragTheDashed(Context context) {
        this(context,null,0);
    }

    public TextViewDragTheDashed(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TextViewDragTheDashed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context mContext, AttributeSet attrs, int defStyleAttr) {
        color = mContext.getResources().getColor(R.color.colorPrimary);
        rect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        //虚线段长度
        DashPathEffect effects = new DashPathEffect(
                new float[]{4, 10, 4, 10}, 0);
        paint.setColor(color);
        paint.setPathEffect(effects);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //获取文本框行数
        int count = getLineCount();
        Layout layout = getLayout();
        int paddingStart = getPaddingStart();

        for (int i = 0; i < count; i++) {
            //获取每一行y坐标
            int baseline = getLineBounds(i, rect);
            //获取第一个字符的起始位置
            int mStart = layout.getLineStart(i);
            //获取最后一个字符的结束位置
            int mEnd = layout.getLineEnd(i);
            //获取第一个字符x坐标
            float mPri = layout.getPrimaryHorizontal(mStart);
            //两字间隔
            float mInter = layout.getPrimaryHorizontal(mStart + 1) - mPri;
            //获取最后一个字符的x坐标
            float mNex = layout.getPrimaryHorizontal(mEnd - 1);
            //线的长度
            float mLast = mNex + mInter;

            // Layout x positions are relative to the text area, so the start padding is added, and
            // the line sits 8 px below the baseline. For example, with the first character at 0,
            // the second at 20 and the last at 100, the line runs from 0 to 120 plus padding,
            // taking the last character's width to equal the first spacing.
            canvas.drawLine(mPri + paddingStart, baseline + 8, mLast + paddingStart, baseline + 8, paint);
        }
        // Text is drawn after the lines, so it paints over them.
        super.onDraw(canvas);
    }
}
