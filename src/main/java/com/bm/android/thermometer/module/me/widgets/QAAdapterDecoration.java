/*
 * getItemOffsets reserves DIVIDER_HEIGHT of space below every row, and onDraw paints that strip in
 * the border colour across the list's width inside its padding. Both use the same constant, so
 * changing it keeps the gap and the line the same height.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;

/**
 * A one-pixel border line under every row of the Q&A lists.
 */
public class QAAdapterDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 1;
    private final Paint paint = new Paint();

    public QAAdapterDecoration(Context context) {
        paint.setColor(CommonUtil.getColor(context, R.color.colorBorder));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so the first row gets no line above it.
        outRect.set(0, 0, 0, DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Padding is left out at both ends, so the line spans only the content area.
        int right = parent.getWidth() - parent.getPaddingRight();
        // Loops over the rows currently laid out, drawing one line at each child's bottom edge.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, paint);
        }
    }
}
