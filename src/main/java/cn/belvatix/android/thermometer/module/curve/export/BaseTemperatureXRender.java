/*
 * Extends MPAndroidChart's XAxisRenderer with helpers that subclasses call for each x position.
 * The helpers draw a five-row grid below the chart, filled with icons and a cervical-mucus letter
 * taken from that day's body-status records, plus axis labels with cycle-day numbers and selected
 * or normal label backgrounds. setTemperatureChart must run before any drawing, because it
 * supplies the context and resources. Subclasses must also set the canvas field and gridWidth,
 * since icons and mucus text are drawn on canvas, not on the Canvas argument. Scaled icons are
 * cached by resource id, so their size is fixed by the first draw.
 */
package cn.belvatix.android.thermometer.module.curve.export;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.SexInfoParseUtils;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.CervicalMucus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.SexInfo;
import cn.belvatix.be.model.bodystatus.SpottingInfo;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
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
 * Base XRender, which can draw the body status grid with its icons and CM text.
 */
public class BaseTemperatureXRender extends XAxisRenderer {
  protected boolean drawBodyStatus;
  /**
   * Width of one column cell; it sizes the grid rectangle and limits icon width, but nothing here
   * assigns it.
   */
  protected float gridWidth;
  protected float notZeroGridWidth;

  /**
   * ARGB colours: the normal background is fully transparent and the selected one is black at
   * alpha 0x8A.
   */
  private int labelNormalBackground = 0x00000000;
  private int labelSelectedBackground = 0x8A000000;

  /**
   * Created lazily by whichever background method runs first, then shared; only its colour changes
   * per call.
   */
  protected Paint labelBackgroundPaint;

  /**
   * Sex records collapse into these three codes, and only PROTECTED and UNPROTECTED draw an icon.
   */
  private static final int SEX_TYPE_NULL = 0;
  private static final int SEX_TYPE_UNPROTECTED = 1;
  private static final int SEX_TYPE_PROTECTED = 2;

  /**
   * Reused for every mucus letter, with size and colour set on each draw; cmTextRect is reused for
   * measuring.
   */
  private Paint cmPaint = new Paint();
  private Rect cmTextRect = new Rect();
  /**
   * Scaled bitmaps keyed by drawable id only, so a later change of row height or gridWidth does
   * not resize them.
   */
  private Map<Integer, Bitmap> bodyStatusIconCache = new HashMap<>();

  protected Context context;
  /**
   * Target of icon and mucus-text drawing; it is not assigned here and must be set before
   * drawStatusIcon runs.
   */
  protected Canvas canvas;
  protected LineChart temperatureChart;

  public BaseTemperatureXRender(
      ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
    super(viewPortHandler, xAxis, trans);
    cmPaint = new Paint();
    cmPaint.setAntiAlias(true);
    // Centre alignment makes the x passed to drawText the column centre.
    cmPaint.setTextAlign(Paint.Align.CENTER);
  }

  public void setTemperatureChart(LineChart temperatureChart) {
    this.temperatureChart = temperatureChart;
    // Also captures the chart's context, which later supplies strings, colours and cycle-day
    // lookups.
    context = temperatureChart.getContext();
  }

  /**
   * Loads every body status of the current family member for the day of realTime, keeps the four
   * types that have a row, then draws the grid and the icons; the notZeroGridWidth parameter
   * shadows the field.
   */
  protected void drawStatusIcon(long realTime, Canvas c, float x, float notZeroGridWidth) {
    //绘制小格子和对应的提醒
    List<BodyStatusModel> bodyStatuses = BodyStatusManager.getInstance()
        .getAllBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(), new Date(realTime));
    List<BodyStatusModel> bodyStatusesNeeded = new LinkedList<>();
    for (BodyStatusModel bodyStatus : bodyStatuses) {
      if ((bodyStatus.getType() == BodyStatus.StatusType.PERIOD.getValue())
          || (bodyStatus.getType() == BodyStatus.StatusType.SPOTTING.getValue())
          || (bodyStatus.getType() == BodyStatus.StatusType.SEX.getValue())
          || (bodyStatus.getType() == BodyStatus.StatusType.MUCUS.getValue())) {
        bodyStatusesNeeded.add(bodyStatus);
      }
    }

    // The grid starts 55dp (35dp + 20dp) below the bottom of the chart content.
    float bodyStatusStartYPos = mViewPortHandler.contentBottom() + Utils.convertDpToPixel(35)
        + Utils.convertDpToPixel(20);
    // Each of the five rows is four fifths of the column width; for example, 50px gives 40px rows
    // and a 200px tall grid.
    float squareHeight = notZeroGridWidth / 5 * 4;
    drawBodyStatusGrid(c,
        x, bodyStatusStartYPos, squareHeight,
        5);
    drawBodyStatus(bodyStatusesNeeded, squareHeight, x, bodyStatusStartYPos);
  }

  protected void drawBodyStatusGrid(Canvas c, float xPos, float
      yPos, float squareHeight, int squareNumber) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(CommonUtil.getColor(
        temperatureChart.getContext(), R.color.chart_grid));
    paint.setStyle(Paint.Style.STROKE);

    // The outer rectangle is centred on xPos and gridWidth wide. The loop draws a line at the
    // bottom of each row, and the last line overlaps the rectangle's bottom edge.
    c.drawRect(xPos - gridWidth / 2, yPos, xPos + gridWidth / 2,
        yPos + squareNumber * squareHeight, paint);

    for (int i = 1; i <= squareNumber; i++) {
      c.drawLine(xPos - gridWidth / 2, yPos + i * squareHeight, xPos
          + gridWidth / 2, yPos + i * squareHeight, paint);
    }
  }

  private void drawBodyStatus(List<BodyStatusModel> bodyStatuses, float squareHeight, float xPos, float yPos) {
    for (BodyStatusModel bodyStatus : bodyStatuses) {
      BodyStatus.StatusType statusType = BodyStatus.StatusType.fromValue(bodyStatus.getType());
      // Records with empty detail are skipped before any JSON parsing.
      if (TextUtils.isEmpty(bodyStatus.getDetail())) {
        continue;
      }
      int sexType = SEX_TYPE_NULL;
      switch (statusType) {
        case PERIOD:
          // Rows are fixed: volume in row 0, spotting in row 1, cramps in row 2, sex in row 3 and
          // mucus in row 4, each icon centred at (row + 0.5) * squareHeight below yPos.
          MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(bodyStatus.getDetail(), MenstruationInfo.class);
          if (menstruationInfo.getVolume() > MenstruationInfo.Volume.UNKNOWN.getValue()) {
            int iconId = 0;
            if (menstruationInfo.getVolume() == MenstruationInfo.Volume.LIGHT.getValue() ||
                menstruationInfo.getVolume() == MenstruationInfo.Volume.FEW.getValue()) {
              iconId = R.drawable.icon_light;
            } else if (menstruationInfo.getVolume() == MenstruationInfo.Volume.MEDIUM.getValue()) {
              iconId = R.drawable.icon_medium;
            } else if (menstruationInfo.getVolume() == MenstruationInfo.Volume.HEAVY.getValue()) {
              iconId = R.drawable.icon_heavy;
            }
            drawBodyStatusIcon(xPos, (float) 0.5 * squareHeight + yPos, squareHeight, iconId);
          }

          // Cramps are drawn independently of volume; each of the four levels picks its own icon,
          // and other values draw nothing.
          if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.MILD.getValue()) {
            drawBodyStatusIcon(xPos, (float) 2.5 * squareHeight + yPos, squareHeight,
                R.drawable.icon_no);
          } else if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.MODERATE.getValue()) {
            drawBodyStatusIcon(xPos, (float) 2.5 * squareHeight + yPos, squareHeight,
                R.drawable.icon_slight);
          } else if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.SEVERE.getValue()) {
            drawBodyStatusIcon(xPos, (float) 2.5 * squareHeight + yPos, squareHeight,
                R.drawable.icon_horrible);
          } else if (menstruationInfo.getCramps() == MenstruationInfo.Cramps.DYING.getValue()) {
            drawBodyStatusIcon(xPos, (float) 2.5 * squareHeight + yPos, squareHeight,
                R.drawable.icon_almost_dying);
          }
          break;
        case SPOTTING:
          SpottingInfo spottingInfo = GsonUtil.getGson().fromJson(bodyStatus.getDetail(), SpottingInfo.class);
          // Spotting is marked when either its volume or its colour is known.
          if (spottingInfo.getVolume() > SpottingInfo.Volume.UNKNOWN.getValue()
              || spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()) {
            drawBodyStatusIcon(xPos, (float) 1.5 * squareHeight + yPos, squareHeight,
                R.drawable.icon_spotting);
          }
          break;
        case SEX:
          // The detail is first read as a single SexInfo object. An explicit PROTECTED or
          // UNPROTECTED type wins; with an UNKNOWN type, the contraceptive measure decides:
          // UNPROTECTED maps to unprotected, any other known measure to protected, and an unknown
          // one to nothing.
          try {
            //先尝试进行新协议转换
            SexInfo sexInfo = GsonUtil.getGson().fromJson(bodyStatus.getDetail(), SexInfo.class);
            if (sexInfo.getType() == SexInfo.SexType.PROTECTED.getValue()) {
              sexType = SEX_TYPE_PROTECTED;
            } else if (sexInfo.getType() == SexInfo.SexType.UNPROTECTED.getValue()) {
              sexType = SEX_TYPE_UNPROTECTED;
            } else if (sexInfo.getType() == SexInfo.SexType.UNKNOWN.getValue()) {
              if (sexInfo.getContraceptiveMeasure() > SexInfo.ContraceptiveMeasure.UNKNOWN.getValue()) {
                if (sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.UNPROTECTED.getValue()) {
                  sexType = SEX_TYPE_UNPROTECTED;
                } else {
                  sexType = SEX_TYPE_PROTECTED;
                }
              }
            }
          } catch (JsonSyntaxException e) {
            //老协议数据，需要重新解析列表
            List<SexInfo> sexInfos = SexInfoParseUtils.parseTimestampSexInfos(bodyStatus);
            if (sexInfos == null) {
              sexType = SEX_TYPE_NULL;
            } else if (sexInfos.size() > 0) {
              sexType = SEX_TYPE_PROTECTED;
              for (SexInfo sexInfo : sexInfos) {
                if (sexInfo.getType() == SexInfo.SexType.UNPROTECTED.getValue()
                    || sexInfo.getContraceptiveMeasure() == SexInfo.ContraceptiveMeasure.UNPROTECTED.getValue()) {
                  sexType = SEX_TYPE_UNPROTECTED;
                  break;
                }
              }
            }
          }
          if (sexType == SEX_TYPE_PROTECTED) {
            drawBodyStatusIcon(xPos, (float) 3.5 * squareHeight + yPos, squareHeight,
                R.drawable.icon_condom);
          } else if (sexType == SEX_TYPE_UNPROTECTED) {
            drawBodyStatusIcon(xPos, (float) 3.5 * squareHeight + yPos, squareHeight,
                R.drawable.icon_without);
          }
          break;
        case MUCUS:
          CervicalMucus cervicalMucus = GsonUtil.getGson().fromJson(bodyStatus.getDetail(), CervicalMucus.class);
          // Any known volume, irregular type or texture triggers the mucus row, but the letter
          // itself comes only from texture.
          if (cervicalMucus.getVolume() > CervicalMucus.Volume.UNKNOWN.getValue() ||
              cervicalMucus.getIrregularType() > CervicalMucus.IrregularType.UNKNOWN.getValue() ||
              cervicalMucus.getTexture() > CervicalMucus.Texture.UNKNOWN.getValue()) {
            drawCMText(xPos, (float) 4.5 * squareHeight + yPos, squareHeight,
                cervicalMucus);
          }
          break;
      }
    }
  }

  /**
   * Picks a letter string by texture. An unknown texture leaves cmTextId at 0, so getString throws
   * Resources.NotFoundException, which is caught, and nothing is drawn.
   */
  private void drawCMText(float xPos, float yPos, float squareHeight, CervicalMucus cervicalMucus) {
    int status = cervicalMucus.getTexture();
    int cmTextId = 0;
    switch (CervicalMucus.Texture.fromValue(status)) {
      case DRY:
        cmTextId = R.string.curve_cm_table_name_d;
        break;
      case STICKY:
        cmTextId = R.string.curve_cm_table_name_s;
        break;
      case CREAMY:
        cmTextId = R.string.curve_cm_table_name_c;
        break;
      case WATERY:
        cmTextId = R.string.curve_cm_table_name_w;
        break;
      case EGG_WHITE:
        cmTextId = R.string.curve_cm_table_name_e;
        break;
      default:
        break;
    }
    // The mucus icon is only scaled to measure its height and is never drawn here; it sets the
    // vertical offset of the text.
    Bitmap cache = scaleBodyStatusIcon(squareHeight, R.drawable.icon_cervical_mucus);
    try {
      String text = context.getString(cmTextId);
      cmPaint.setTextSize(CommonUtil.dpToPx(10));
      cmPaint.getTextBounds(text, 0, text.length(), cmTextRect);
      // The baseline sits half the gap between icon height and text height below the row centre;
      // for example, a 36px icon and 10px text put it 13px down.
      float verticalPadding = cache.getHeight() - cmTextRect.height();
      cmPaint.setColor(context.getResources().getColor(R.color.black_transparent_30));
      canvas.drawText(text, xPos, verticalPadding / 2 + yPos, cmPaint);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
  }

  private void drawBodyStatusIcon(float xPos, float yPos, float squareHeight,
      int resourceId) {
    Bitmap cache = scaleBodyStatusIcon(squareHeight, resourceId);
    // Centres the bitmap on (xPos, yPos); the integer division truncates, so a 37px wide icon
    // shifts left by 18px.
    canvas.drawBitmap(cache, xPos - cache.getWidth() / 2, yPos - cache.getHeight() / 2,
        new Paint());
  }

  private Bitmap scaleBodyStatusIcon(float squareHeight, int resourceId) {
    // On a cache hit the squareHeight argument is ignored.
    Bitmap cache = bodyStatusIconCache.get(resourceId);
    if (cache == null) {
      Bitmap bmp = BitmapFactory.decodeResource(temperatureChart.getResources(),
          resourceId);
      // Both ratios aim at 90% of the cell, and the smaller one is used on both axes so the aspect
      // ratio is kept.
      Matrix matrix = new Matrix();
      // Both ratios aim at 90% of the cell, and the smaller one is applied to both axes, keeping
      // the aspect ratio. For example, a 60x60 icon with 40px rows and a 50px column gets min(0.6,
      // 0.75) = 0.6, which is 36x36.
      float heightScale = (float) (squareHeight * 0.9 / bmp.getHeight());
      float widthScale = (float) (gridWidth * 0.9 / bmp.getWidth());
      float scale = Math.min(heightScale, widthScale);
      matrix.postScale(scale, scale);
      cache = Bitmap
          .createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
              matrix, true);
      bodyStatusIconCache.put(resourceId, cache);
    }
    return cache;
  }

  /**
   * Draws the time label, or an empty string when drawLabel is false, at timeY. It then draws the
   * cycle day from PeriodInfoManager at cdYm, but only if the label is shown, the day is positive
   * and extraCdConditions holds. The cycle day is looked up even when the label is hidden.
   */
  protected void drawXLabel(boolean drawLabel, Canvas c,
      String formattedLabel, float x, float timeY,
      MPPointF anchor, float angleDegrees,
      int timePaintColor, long realTime,
      float cdYm, int cdPaintColor,
      boolean extraCdConditions) {
    drawLabel(c, drawLabel ? formattedLabel : "", x, timeY, anchor, angleDegrees,
        timePaintColor);

    int currentDay = PeriodInfoManager.getInstance().getCdDay(context,
        new Date(realTime));
    if (drawLabel && currentDay > 0 && extraCdConditions) {
      drawLabel(c, String.valueOf(currentDay), x, cdYm, anchor, angleDegrees, cdPaintColor);
    }
  }

  protected void drawLabel(Canvas c, String formattedLabel, float x,
      float y, MPPointF anchor, float angleDegrees, int paintColor) {
    mAxisLabelPaint.setColor(paintColor);
    // Sets the label size to 8dp on every call, overriding the axis paint's own size, and
    // recolours the label per call.
    mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(8));
    Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
  }

  protected void drawCdTimeBackground(boolean isSelected, Canvas c,
      float top, float left, float bottom, float right) {
    // Both branches fill the same rectangle and differ only in colour.
    if (isSelected) {
      drawSelectedBackground(c, top, left, bottom, right);
    } else {
      drawNormalBackground(c, top, left, bottom, right);
    }
  }

  /**
   * The arguments arrive as top, left, bottom, right and are reordered into Canvas.drawRect's
   * left, top, right, bottom.
   */
  protected void drawSelectedBackground(Canvas c,
      float top, float left, float bottom, float right) {
    if (labelBackgroundPaint == null) {
      labelBackgroundPaint = new Paint();
      labelBackgroundPaint.setAntiAlias(true);
      labelBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    labelBackgroundPaint.setColor(labelSelectedBackground);
    c.drawRect(left, top, right, bottom, labelBackgroundPaint);
  }

  protected void drawNormalBackground(Canvas c,
      float top, float left, float bottom, float right) {
    if (labelBackgroundPaint == null) {
      labelBackgroundPaint = new Paint();
      labelBackgroundPaint.setAntiAlias(true);
      labelBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    labelBackgroundPaint.setColor(labelNormalBackground);
    c.drawRect(left, top, right, bottom, labelBackgroundPaint);
  }
}
