/*
 * Extends an MPAndroidChart X-axis renderer with per-day drawing. Under each day column it draws a
 * five-row grid and fills the rows from that day's stored body-status JSON: period flow, spotting,
 * cramps, sex and cervical-mucus text. It also provides helpers for date and cycle-day labels and
 * for label background rectangles. setChart must run before any drawing, because context and the
 * chart supply the resources and colors. The status helpers draw onto the protected canvas field
 * rather than onto their Canvas argument. Scaled icons are cached per resource id.
 */
package com.bm.android.thermometer.module.curve.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.SexInfoParseUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.JsonSyntaxException;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 基础XAxis渲染类
 */
public class BaseCurveXRender extends XAxisRenderer {
    /**
     * Local codes for the sex row: 0 draws nothing, 1 draws the unprotected icon and 2 draws the
     * protected icon.
     */
    private static final int SEX_TYPE_NULL = 0;
    private static final int SEX_TYPE_UNPROTECTED = 1;
    private static final int SEX_TYPE_PROTECTED = 2;

    /**
     * Set by setChart; used for the context, for resources when decoding icons, and as a null
     * check in columnWidth.
     */
    protected LineChart chart;
    /**
     * Column width read by the grid rectangle and by the icon width limit; drawStatusIcon's
     * parameter of the same name does not change it.
     */
    protected float gridWidth;
    protected float notZeroGridWidth;

    // 存放预处理后的BodyStatus显示图标
    private Map<Integer, Bitmap> bodyStatusIconCache = new HashMap<>();
    /**
     * Target for status icons and mucus text: drawBodyStatusIcon and drawCMText draw here, not
     * onto the Canvas passed to drawStatusIcon.
     */
    protected Canvas canvas;
    /**
     * Reused for every mucus letter; center alignment makes the x given to drawText the text's
     * horizontal center.
     */
    private Paint cmPaint = new Paint();
    /**
     * Reused bounds buffer, refilled by getTextBounds on each mucus letter.
     */
    private Rect cmTextRect = new Rect();

    public BaseCurveXRender(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);

        // Set once here because drawCMText changes only the size and color of this paint.
        cmPaint.setAntiAlias(true);
        cmPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Null until setChart; every string, color and cycle-day lookup below goes through it.
     */
    protected Context context;

    public void setChart(LineChart chart) {
        this.chart = chart;
        // Must be called before drawing: it supplies both the chart and the context that the
        // helpers rely on.
        context = chart.getContext();
    }

    /**
     * Pixel width of one column (one x unit) at the current zoom; 0 before setChart. A label pass
     * draws nothing while it is 0.
     */
    protected float columnWidth() {
        if (chart == null) {
            return 0;
        }
        // Maps x=0 and x=1 at y=0 to pixels. Their distance is one unit's width; for example,
        // 0→100 px and 1→140 px gives 40. abs keeps the width positive if the axis is inverted.
        float[] pts = new float[]{0f, 0f, 1f, 0f};
        mTrans.pointValuesToPixel(pts);
        return Math.abs(pts[2] - pts[0]);
    }

    protected boolean drawBodyStatus;

    /**
     * Created lazily and shared by drawSelectedBackground and drawNormalBackground; each call sets
     * its color again before filling.
     */
    protected Paint labelBackgroundPaint;


    /**
     * 绘制每一行的最下面状况栏
     *
     * @param timeStamp
     * @param c
     * @param startX
     * @param gridWidth
     */
    protected void drawStatusIcon(long timeStamp, Canvas c, float startX, float gridWidth) {
        // Fetches every status stored for the self member on the day containing timeStamp.
        List<BodyStatusModel> statuses = BodyStatusManager.getInstance().getAllBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context), new Date(timeStamp));
        List<BodyStatusModel> needStatuses = new LinkedList<>();

        // Only period, spotting, sex and mucus have a row in the grid; all other status types are
        // dropped here.
        for (BodyStatusModel status : statuses) {
            if (status.getType() != BodyStatus.StatusType.PERIOD.getValue() &&
                    status.getType() != BodyStatus.StatusType.SPOTTING.getValue() &&
                    status.getType() != BodyStatus.StatusType.SEX.getValue() &&
                    status.getType() != BodyStatus.StatusType.MUCUS.getValue()) {
                continue;
            }
            needStatuses.add(status);
        }

        // Row height is four fifths of the column width; a 50 px column gives 40 px rows, so the
        // five rows span 200 px.
        float height = gridWidth / 5 * 4;

        // The grid begins below the content bottom by the sum of four fixed DrawConstant offsets.
        float fifthStartY = mViewPortHandler.contentBottom() +
                DrawConstant.FIST_TO_ZERO_DISTANCE + DrawConstant.FIRST_HEIGHT + DrawConstant.SECOND_HEIGHT +
                DrawConstant.BODY_SQUART_MARGIN;

        // 绘制空白网格
        drawBodyStatusGrid(c, startX, fifthStartY, height, 5);

        // 在空白网格中绘制数据
        drawBodyStatus(needStatuses, height, startX, fifthStartY);
    }

    /**
     * 绘制bodyStatus中的网格
     *
     * @param c
     * @param startX
     * @param startY
     * @param height
     * @param count
     */
    protected void drawBodyStatusGrid(Canvas c, float startX, float startY, float height, int count) {
        // A new stroke paint is built on each call, colored from the chart's context.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(CommonUtil.getColor(chart.getContext(), R.color.chart_grid));
        paint.setStyle(Paint.Style.STROKE);
        // The outer box is centered on startX with the width of the gridWidth field, and it is
        // count rows tall.
        c.drawRect(startX - gridWidth / 2, startY, startX + gridWidth / 2, startY + count * height, paint);
        // Draws a line at the bottom of each row, from 1 to count; the last line lies on the box's
        // bottom edge.
        for (int i = 1; i <= count; i++) {
            // 水平间隔线
            c.drawLine(startX - gridWidth / 2, startY + i * height, startX + gridWidth / 2, startY + i * height, paint);
        }
    }


    /**
     * 绘制BodyStatus
     *
     * @param statuses
     * @param height
     * @param startX   当前X轴开始坐标
     * @param fifthEnd 网格的开始Y坐标
     */
    private void drawBodyStatus(List<BodyStatusModel> statuses, float height, float startX, float fifthEnd) {
        // Each kind has a fixed row, centered at fifthEnd + (row + 0.5) × height: flow is row 0,
        // spotting row 1, cramps row 2, sex row 3 and mucus row 4. Several statuses of one day can
        // therefore share the column.
        for (BodyStatusModel bs :
                statuses) {
            BodyStatus.StatusType type = BodyStatus.StatusType.fromValue(bs.getType());
            // 数据库中的数据不符合标准
            if (TextUtils.isEmpty(bs.getDetail())) {
                // An empty detail is skipped; later statuses of the same day are still drawn.
                continue;
            }
            switch (type) {
                case PERIOD:
                    // Only the sex branch catches a JSON parse failure; the other branches parse
                    // directly.
                    MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(bs.getDetail(), MenstruationInfo.class);
                    // 经期流量
                    if (menstruationInfo.getVolume() > MenstruationInfo.Volume.UNKNOWN.getValue()) {
                        int periodResId = 0;
                        if (menstruationInfo.getVolume() == MenstruationInfo.Volume.LIGHT.getValue() || menstruationInfo.getVolume() == MenstruationInfo.Volume.FEW.getValue()) {
                            periodResId = R.drawable.icon_light;
                        } else if (menstruationInfo.getVolume() == MenstruationInfo.Volume.MEDIUM.getValue()) {
                            periodResId = R.drawable.icon_medium;
                        } else if (menstruationInfo.getVolume() == MenstruationInfo.Volume.HEAVY.getValue()) {
                            periodResId = R.drawable.icon_heavy;
                        }
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 0.5), height, periodResId);
                    }
                    // 经期痛经
                    if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.MILD.getValue()) {
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 2.5), height, R.drawable.icon_no);
                    } else if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.MODERATE.getValue()) {
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 2.5), height, R.drawable.icon_slight);
                    } else if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.SEVERE.getValue()) {
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 2.5), height, R.drawable.icon_horrible);
                    } else if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.DYING.getValue()) {
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 2.5), height, R.drawable.icon_almost_dying);
                    }
                    break;
                case SPOTTING:
                    SpottingInfo spottingInfo = GsonUtil.getGson().fromJson(bs.getDetail(), SpottingInfo.class);
                    // Spotting is drawn when either the volume or the color is known; both count
                    // alike.
                    if (spottingInfo.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue() || spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()) {
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 1.5), height, R.drawable.icon_spotting);
                    }
                    break;
                case SEX:
                    // Starting at SEX_TYPE_NULL means nothing is drawn unless a branch below
                    // decides otherwise.
                    int sexType = 0;
                    try {
                        // First tries to read the detail as a single SexInfo object; text in
                        // another shape throws JsonSyntaxException and goes to the catch.
                        SexInfo sexInfo = GsonUtil.getGson().fromJson(bs.getDetail(), SexInfo.class);
                        if (sexInfo.getType() == SexInfo.SexType.PROTECTED.getValue()) {
                            // 有保护
                            sexType = SEX_TYPE_PROTECTED;
                        } else if (sexInfo.getType() == SexInfo.SexType.UNPROTECTED.getValue()) {
                            // 无保护
                            sexType = SEX_TYPE_UNPROTECTED;
                        } else if (sexInfo.getType() == SexInfo.SexType.UNKNOWN.getValue()
                                && sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()) {
                            // When the type is UNKNOWN but a measure is recorded, only the
                            // UNPROTECTED measure counts as unprotected. Any other known measure
                            // counts as protected.
                            if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.UNPROTECTED.getValue()) {
                                sexType = SEX_TYPE_UNPROTECTED;
                            } else {
                                sexType = SEX_TYPE_PROTECTED;
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // 兼容时间段打点的数据格式
                        List<SexInfo> sexInfos = SexInfoParseUtils.parseTimestampSexInfos(bs);
                        if (sexInfos == null) {
                            // 无值或者解析失败
                            sexType = SEX_TYPE_NULL;
                        } else if (sexInfos.size() > 0) {
                            // 默认值有保护
                            sexType = SEX_TYPE_PROTECTED;
                            // One unprotected entry, by type or by measure, outweighs all the
                            // others. For example, [protected, unprotected] gives unprotected, and
                            // an empty list leaves the type at 0 with nothing drawn.
                            for (SexInfo sexInfo : sexInfos) {
                                if (sexInfo.getType() == SexInfo.SexType.UNPROTECTED.getValue()
                                        || sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.UNPROTECTED.getValue()) {
                                    // 无保护
                                    sexType = SEX_TYPE_UNPROTECTED;
                                    break;
                                }
                            }
                        }
                    }
                    if (sexType == SEX_TYPE_PROTECTED) {
                        // 有保护
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 3.5), height, R.drawable.icon_condom);
                    } else if (sexType == SEX_TYPE_UNPROTECTED) {
                        // 无保护
                        drawBodyStatusIcon(startX, (float) (fifthEnd + height * 3.5), height, R.drawable.icon_without);
                    }
                    break;
                case MUCUS:
                    CervicalMucus cervicalMucus = GsonUtil.getGson().fromJson(bs.getDetail(), CervicalMucus.class);
                    if (cervicalMucus.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue() ||
                            cervicalMucus.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue() ||
                            cervicalMucus.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue()) {
                        // Mucus gets a letter rather than an icon. The check above accepts any
                        // known field, but only the texture chooses the letter.
                        drawCMText(startX, (float) (fifthEnd + height * 4.5), height, cervicalMucus);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 画 Cm 中的文本。如果有的话。
     */
    private void drawCMText(float startX, float bsStart, float height, CervicalMucus cervicalMucus) {
        // When the texture is none of the five listed kinds, resId stays 0. getString(0) then
        // throws Resources.NotFoundException, which is caught below, so no letter is drawn.
        int resId = 0;
        int texture = cervicalMucus.getTexture();
        switch (CervicalMucus.Texture.fromValue(texture)) {
            case DRY:
                resId = R.string.curve_cm_table_name_d;
                break;
            case STICKY:
                resId = R.string.curve_cm_table_name_s;
                break;
            case CREAMY:
                resId = R.string.curve_cm_table_name_c;
                break;
            case WATERY:
                resId = R.string.curve_cm_table_name_w;
                break;
            case EGG_WHITE:
                resId = R.string.curve_cm_table_name_e;
                break;
            default:
                break;
        }
        // 以宫颈粘液图标的尺寸来确定文本的纵向位置
        Bitmap bitmap = scaleBodyStatusIcon(height, R.drawable.icon_cervical_mucus);

        try {
            String text;
            text = context.getString(resId);
            // The text size is set to 10 dp before measuring, so the bounds match the drawn text.
            cmPaint.setTextSize(CommonUtil.dpToPx(10));
            cmPaint.getTextBounds(text, 0, text.length(), cmTextRect);

            // drawText takes a baseline y. Half the difference between the icon height and the
            // text height is added to bsStart. For example, a 36 px icon and 10 px text give a
            // baseline 13 px below bsStart.
            float heightDiff = bitmap.getHeight() - cmTextRect.height();
            cmPaint.setColor(context.getResources().getColor(R.color.colorContent));
            canvas.drawText(text, startX, bsStart + heightDiff / 2, cmPaint);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 缩放、绘制resId代表的bitmap
     *
     * @param startX
     * @param startY Icon的中心Y坐标
     * @param height
     * @param resId  bitmap的id
     */
    private void drawBodyStatusIcon(float startX, float startY, float height, int resId) {
        // 进行缩放
        Bitmap cacheBitmap = scaleBodyStatusIcon(height, resId);
        // Subtracting half the width and half the height centers the bitmap on (startX, startY).
        canvas.drawBitmap(cacheBitmap, startX - cacheBitmap.getWidth() / 2, startY - cacheBitmap.getHeight() / 2, new Paint());
    }

    private Bitmap scaleBodyStatusIcon(float height, int resId) {
        // A hit skips decoding and scaling entirely, whatever height is passed now.
        Bitmap cacheBitmap = bodyStatusIconCache.get(resId);

        if (cacheBitmap == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(chart.getResources(), resId);
            Matrix matrix = new Matrix();
            // The smaller factor wins, so the icon reaches 90% of one limit and fits the other.
            // For example, a 60x60 bitmap with height 40 and gridWidth 50 gives min(0.6, 0.75), so
            // 36x36, inside the row.
            float heightScale = (float) (height * 0.9 / bitmap.getHeight());
            float widthScale = (float) (gridWidth * 0.9 / bitmap.getWidth());
            float scale = Math.min(heightScale, widthScale);
            matrix.postScale(scale, scale);
            // filter=true smooths the downscaled pixels; the scaled copy is what gets cached.
            cacheBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bodyStatusIconCache.put(resId, cacheBitmap);
        }
        return cacheBitmap;
    }

    /**
     * 绘制XAxis的Label (周期天数与实际天)
     *
     * @param needDrawCycleDayNow
     * @param c
     * @param label
     * @param x
     * @param labelStart
     * @param cycleDayStart
     * @param position
     * @param labelRotationAngle
     * @param color
     * @param timeMills
     * @param yTableBottom
     * @param yAcrossTableBottom
     * @param labelBackgroundColor
     * @param needDrawLabelBackground
     */
    protected void drawXLabel(boolean needDrawCycleDayNow, Canvas c, String label, float x, float labelStart,
                              float cycleDayStart, MPPointF position, float labelRotationAngle, int color,
                              long timeMills, float yTableBottom, float yAcrossTableBottom, int labelBackgroundColor,
                              boolean needDrawLabelBackground) {
        // With the flag off, an empty string is drawn in place of the label, and the cycle-day
        // label below is skipped.
        drawLabel(c, needDrawCycleDayNow ? label : "", x, labelStart, cycleDayStart, position, labelRotationAngle, color);

        // Cycle day for that date; the second label appears only for a positive value with both
        // flags set.
        int cycleDaysDate = PeriodInfoManager.getInstance().getCdDay(context, new Date(timeMills));
        if (needDrawCycleDayNow && cycleDaysDate > 0 && needDrawLabelBackground) {
            drawLabel(c, String.valueOf(cycleDaysDate), x, yTableBottom, yAcrossTableBottom, position, labelRotationAngle, labelBackgroundColor);
        }
    }

    /**
     * 绘制XAxis的Label (实际日期天)
     *
     * @param c
     * @param label
     * @param x
     * @param dayStart
     * @param dayEnd
     * @param position
     * @param labelRotationAngle
     * @param color
     */
    protected void drawLabel(Canvas c, String label, float x, float dayStart, float dayEnd,
                             MPPointF position, float labelRotationAngle, int color) {
        // Color and size are set again on every call because the library's label paint is shared
        // by all labels.
        mAxisLabelPaint.setColor(color);
        mAxisLabelPaint.setTextSize(DrawUtils.NORMAL_X_TEXT_SIZE);
        // DrawUtils.getStartLine turns the band between dayStart and dayEnd into the y where the
        // text starts.
        Utils.drawXAxisValue(c, label, x, DrawUtils.getStartLine(mAxisLabelPaint, dayStart, dayEnd),
                mAxisLabelPaint, position, labelRotationAngle);
    }

    /**
     * 绘制X轴的第二行文本选中的背景
     *
     * @param needFillColor
     * @param c
     * @param top
     * @param left
     * @param bottom
     * @param right
     * @param selectedHeight
     */
    protected void drawCdTimeBackground(boolean needFillColor, Canvas c,
                                        float top, float left, float bottom, float right, float selectedHeight) {
        // With the flag off nothing is drawn, not even the normal background.
        if (needFillColor) {
            drawSelectedBackground(c, top, left, bottom, right, selectedHeight);
        }
    }

    /**
     * 绘制X轴的第二行文本选中的背景
     *
     * @param c
     * @param top
     * @param left
     * @param bottom
     * @param right
     * @param selectedHeight 为-1时不绘制
     */
    protected void drawSelectedBackground(Canvas c, float top, float left, float bottom, float right,
                                          float selectedHeight) {
        if (labelBackgroundPaint == null) {
            labelBackgroundPaint = new Paint();
            labelBackgroundPaint.setAntiAlias(true);
            labelBackgroundPaint.setStyle(Paint.Style.FILL);
        }
        labelBackgroundPaint.setColor(context.getResources().getColor(
                R.color.colorBackground));
        // With selectedHeight at -1 only the paint color changes and nothing is drawn. Any other
        // value fills the rectangle with the selection color.
        if (selectedHeight != -1) {
            labelBackgroundPaint.setColor(context.getResources().getColor(
                    R.color.curve_select_bg));
            c.drawRect(left, top, right, bottom,
                    labelBackgroundPaint);
        }
    }

    /**
     * 绘制X轴的第二行文本未选中的背景
     *
     * @param c
     * @param top
     * @param left
     * @param bottom
     * @param right
     */
    protected void drawNormalBackground(Canvas c, float top, float left,
                                        float bottom, float right) {
        // Creates the paint only if neither background helper has created it yet; the paint is
        // then shared with drawSelectedBackground.
        if (labelBackgroundPaint == null) {
            labelBackgroundPaint = new Paint();
            labelBackgroundPaint.setAntiAlias(true);
            labelBackgroundPaint.setStyle(Paint.Style.FILL);
        }
        labelBackgroundPaint.setColor(context.getResources().getColor(
                R.color.colorBackground));
        // Fills the rectangle with the plain background color, which covers anything drawn there
        // earlier.
        c.drawRect(left, top, right, bottom,
                labelBackgroundPaint);
    }
}
