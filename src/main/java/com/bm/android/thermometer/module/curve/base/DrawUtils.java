/*
 * Draws the text rows and backgrounds that sit below and beside a line chart's content area,
 * placing them from the chart's ViewPortHandler. drawBodyStatusTitle stacks two labelled rows
 * under the content bottom. It adjusts the two shared paints, draws each row through
 * drawTextWithBackground (which paints a background and then centers the text), and finally
 * restores the paints. The static helpers center text in any rectangle or return the y to use for
 * a given band.
 */
package com.bm.android.thermometer.module.curve.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DrawUtils {
    public static int defaultWeightUnit = -1;

    protected static final float NORMAL_X_TEXT_SIZE = Utils.convertDpToPixel(8f);
    protected static final float HORIZON_X_TEXT_SIZE = Utils.convertDpToPixel(7f);


    /**
     * The two paints are fields shared by every draw call, so any temporary change must be undone,
     * as resetPaint does.
     */
    protected ViewPortHandler viewPortHandler;
    protected Paint firstPaint = new Paint();
    protected Paint secondPaint = new Paint();
    protected LineChart lineChart;

    protected Context context;

    public DrawUtils(Context context, ViewPortHandler mViewPortHandler, LineChart lineChart) {
        this.context = context;
        viewPortHandler = mViewPortHandler;
        this.lineChart=lineChart;
        // Both paints get anti-aliasing, the 8dp size and colorTitle, so the order of these two
        // calls does not matter.
        initFirstPaint();
        initSecondPaint();
    }

    protected void initSecondPaint() {
        firstPaint.setAntiAlias(true);
        firstPaint.setTextSize(NORMAL_X_TEXT_SIZE);
        firstPaint.setColor(context.getResources().getColor(R.color.colorTitle));
    }

    protected void initFirstPaint() {
        secondPaint.setAntiAlias(true);
        secondPaint.setTextSize(NORMAL_X_TEXT_SIZE);
        secondPaint.setColor(context.getResources().getColor(R.color.colorTitle));
    }

    public void drawCdTimeBg(Canvas c) {
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        p1.setColor(context.getResources().getColor(R.color.colorBackground));
        float height = DrawConstant.FIRST_HEIGHT;

        // The same band as the first row of drawBodyStatusTitle: it starts 10dp below the content
        // bottom, is 18dp tall and spans the full screen width.
        float top = viewPortHandler.contentBottom() + DrawConstant.FIST_TO_ZERO_DISTANCE;

        float bottom = top + height;
        c.drawRect(0, top,
                CommonUtil.getScreenWidth(context),
                bottom, p1);
    }

    public void drawBodyStatusTitle(Canvas c, int firstString, int secondString, boolean isDrawLeft, boolean isTemperature, boolean isHorizontal) {
        // Row one spans 18dp and row two the next 20dp; the int casts drop pixel fractions.
        int y1 = (int) (viewPortHandler.contentBottom() + DrawConstant.FIST_TO_ZERO_DISTANCE);
        int y2 = (int) (y1 + DrawConstant.FIRST_HEIGHT);
        int y3 = (int) (y2 + DrawConstant.SECOND_HEIGHT);

        // Must run before drawing and be paired with resetPaint afterwards. Otherwise the
        // temperature color or the smaller horizontal text size would carry into the next call.
        setSpecialPaint(isTemperature, isHorizontal);

        drawTextWithBackground(c, y1, y2, firstPaint, context.getResources().getString(firstString), isDrawLeft);
        drawTextWithBackground(c, y2, y3, secondPaint, context.getResources().getString(secondString), isDrawLeft);

        resetPaint();
    }


    private void setSpecialPaint(boolean isTemperature, boolean isHorizontal) {
        if (isTemperature) {
            secondPaint.setColor(context.getResources().getColor(R.color.colorContent));
        }

        if (isHorizontal) {
            firstPaint.setTextSize(HORIZON_X_TEXT_SIZE);
            secondPaint.setTextSize(HORIZON_X_TEXT_SIZE);
        }
    }

    private void resetPaint() {
        // Restores everything setSpecialPaint can change: the second paint's color and both text
        // sizes. setSpecialPaint never changes the first paint's color.
        secondPaint.setColor(context.getResources().getColor(R.color.colorTitle));
        firstPaint.setTextSize(NORMAL_X_TEXT_SIZE);
        secondPaint.setTextSize(NORMAL_X_TEXT_SIZE);
    }

    protected void drawTextWithBackground(Canvas canvas, int top, int bottom, Paint paint, String text, boolean isDrawLeft) {
        Rect rect = new Rect();
        float textWidth = paint.measureText(text);
        // Left labels fill a 20dp box that ends at the content's left edge. Right labels start the
        // text width plus 3dp left of the content's right edge and run to the wider of the chart
        // and the screen.
        if (isDrawLeft) {
            rect.left = (int) (viewPortHandler.contentLeft() - DrawConstant.TEXT_WIDTH);
            rect.right = (int) viewPortHandler.contentLeft();
        } else {
            rect.left = (int) (viewPortHandler.contentRight() - textWidth - Utils.convertDpToPixel(3));
            rect.right = Math.max(lineChart.getWidth(), CommonUtil.getScreenWidth(context));
        }

        rect.top = top;
        rect.bottom = bottom;

        // The background is drawn first so the text lands on top of it.
        drawBMIBodyStatusBg(canvas, rect, isDrawLeft);

        // Center alignment makes the x passed to drawText the middle of the text; the setting also
        // stays on the caller's paint.
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float topFont = fontMetrics.top;//为基线到字体上边框的距离
        float bottomFont = fontMetrics.bottom;//为基线到字体下边框的距离

        // fontMetrics.top is negative and bottom is positive, so this centers the glyph box on the
        // rectangle. With top -20, bottom 5 and centerY 100, the baseline is 100 + 10 - 2.5 =
        // 107.5, cast to 107.
        int baseLine = (int) (rect.centerY() - topFont / 2 - bottomFont / 2);
        canvas.drawText(text, rect.centerX(), baseLine, paint);

    }

    private void drawBMIBodyStatusBg(Canvas canvas, Rect rect, boolean isDrawLeft) {
        if (isDrawLeft) {
            Paint p = new Paint();
            p.setColor(context.getResources().getColor(R.color.white));
            // The left edge moves to 0 only for the fill, so the white reaches the screen edge. It
            // is then put back so the text still centers on the original box.
            int tempLeft = rect.left;
            rect.left = 0;
            canvas.drawRect(rect, p);
            rect.left = tempLeft;
        } else {
            // On every call, the grey mask is decoded and rescaled to exactly the row height and
            // 70dp width, then drawn with its right edge at rect.right.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_mask_grey);
            Matrix matrix = new Matrix();
            float realHeight = rect.height();
            float realWidth = DrawConstant.CURVE_WEEK_MARK_WIDTH;
            float heightScale = realHeight / bitmap.getHeight();
            float widthScale = realWidth / bitmap.getWidth();
            matrix.postScale(widthScale, heightScale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            canvas.drawBitmap(bitmap, rect.right - realWidth, rect.top, new Paint());
        }
    }

    protected void drawText(Canvas canvas, int top, int bottom, Paint paint, String text) {
        Rect rect = new Rect();

        // A fixed 20dp box ending at the content's right edge, regardless of the text width.
        rect.left = (int) (viewPortHandler.contentRight() - DrawConstant.TEXT_WIDTH);
        rect.top = top;
        rect.right = (int) viewPortHandler.contentRight();
        rect.bottom = bottom;

        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float topFont = fontMetrics.top;//为基线到字体上边框的距离
        float bottomFont = fontMetrics.bottom;//为基线到字体下边框的距离

        int baseLine = (int) (rect.centerY() - topFont / 2 - bottomFont / 2);
        canvas.drawText(text, rect.centerX(), baseLine, paint);

    }

    protected void drawText(Canvas canvas, int top, int bottom, Paint paint, int text) {
        // Resolves the string resource id, then draws it like the String overload.
        String textSource = context.getResources().getString(text);
        drawText(canvas, top, bottom, paint, textSource);

    }

    /**
     * A static variant that centers text in a rectangle the caller supplies, using the same
     * baseline rule as drawTextWithBackground.
     */
    public static void drawText(Canvas canvas, int top, int bottom, int left, int right, Paint paint, String text) {
        Rect rect = new Rect();

        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;

        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float topFont = fontMetrics.top;//为基线到字体上边框的距离
        float bottomFont = fontMetrics.bottom;//为基线到字体下边框的距离

        int baseLine = (int) (rect.centerY() - topFont / 2 - bottomFont / 2);
        canvas.drawText(text, rect.centerX(), baseLine, paint);
    }

    public static float getStartLine(Paint paint, float top, float bottom) {
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float topFont = fontMetrics.top;//为基线到字体上边框的距离
        float bottomFont = fontMetrics.bottom;//为基线到字体下边框的距离

        // Returns the band center minus half the font's full height, (bottom - top) / 2. With top
        // -20 and bottom 5, a band from 0 to 100 gives 50 - 12.5 = 37.5.
        return (top + bottom) / 2 - (bottomFont / 2 - topFont / 2);

    }

    public static float getBaseLine(Paint paint, float top, float bottom) {
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float topFont = fontMetrics.top;//为基线到字体上边框的距离
        float bottomFont = fontMetrics.bottom;//为基线到字体下边框的距离

        // Returns the baseline that centers text vertically in the band, the float form of the
        // rule in drawTextWithBackground. With top -20 and bottom 5, a band from 0 to 100 gives 50
        // + 10 - 2.5 = 57.5.
        return (top + bottom) / 2 - topFont / 2 - bottomFont / 2;
    }
}
