/*
 * A TextView that draws a dashed, colored underline under each line of its text. The paint is set
 * up once in init. onDraw places each underline 8 pixels below the line's baseline, running from
 * the first character's left edge to the last character's left edge plus the first character's
 * width.
 */
package cn.belvatix.android.thermometer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;

public class TextViewDragTheDashed extends AppCompatTextView {

    private int color;
    private Rect rect;
    private Paint paint;

    public TextViewDragTheDashed(Context context) {
        this(context, null);
    }

    public TextViewDragTheDashed(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDragTheDashed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        color = context.getResources().getColor(R.color.intell_link);
        rect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // The intervals alternate between a 4-pixel dash and a 10-pixel gap, starting at phase 0.
        PathEffect effects = new DashPathEffect(new float[]{4, 10, 4, 10}, 0);
        paint.setColor(color);
        paint.setPathEffect(effects);
        paint.setStrokeWidth(2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        Layout layout = getLayout();

        int paddingLeft = getPaddingStart();

        // dashed underline below each line, drawn beneath the text
        for (int i = 0; i < count; i++) {
            // getLineBounds fills the rect and returns the baseline y of the line, which is used
            // as the vertical anchor.
            int baseline = getLineBounds(i, rect);

            int firstCharInLine = layout.getLineStart(i);
            int lastCharInLine = layout.getLineEnd(i);

            float left = layout.getPrimaryHorizontal(firstCharInLine);
            // The width of one character is estimated from the first character. For example, with
            // the first character at 0 and the second at 12, the width is 12. With the last
            // character at 100, the underline ends at 112.
            float primaryWidth = layout.getPrimaryHorizontal(firstCharInLine + 1);

            float width = primaryWidth - left;

            float primaryHorizontal = layout.getPrimaryHorizontal(lastCharInLine - 1);
            float right = primaryHorizontal + width;
            // Layout positions do not include padding, so the start padding is added to both ends.
            canvas.drawLine(left + paddingLeft, baseline + 8, right + paddingLeft, baseline + 8,
                    paint);
        }

        super.onDraw(canvas);
    }
}
