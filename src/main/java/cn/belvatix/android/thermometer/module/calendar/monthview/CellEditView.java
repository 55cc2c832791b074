/*
 * Draws one day cell of an editable month calendar and turns touches on it into edit requests.
 * setDate stores a CellDescriptor and redraws. onDraw layers an optional background, the period
 * band with rings on start and end days, pregnancy icons, and the day number, with a month name on
 * the 1st. A tap on a past day without a shown period asks for confirmation and posts an add
 * event. A long press on a period day floats a delete button at the Y that onTouch recorded,
 * sometimes followed by a confirmation, and then posts a delete event. The click handlers read
 * cellDescriptor without a null check, so it must be set first.
 */
package cn.belvatix.android.thermometer.module.calendar.monthview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.CalendarParameter;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.DialogUtils;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CellEditView extends View implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private int itemWidth;
    private int itemHeight;

    private Paint textPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint menstruationPaint = new Paint();
    private Paint circleRed = new Paint();
    private Paint circleWhite = new Paint();
    private Path firstPath = new Path();
    private Path lastPath = new Path();

    /**
     * Raw screen Y of the latest ACTION_DOWN, saved by onTouch so the floating delete button can
     * be placed above the finger.
     */
    private float downY;

    /**
     * Day to render. It is null until setDate is called, and while it is null onDraw draws
     * nothing.
     */
    protected CellDescriptor cellDescriptor;

    public CellEditView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        // One seventh of the screen width, rounded down so seven cells fit a row. For example, a
        // 1080-pixel screen gives 154-pixel cells (1080 / 7 = 154.28).
        itemWidth = (int) Math.floor(CommonUtil.getScreenWidth(getContext()) / 7);
        itemHeight = CalendarParameter.CALENDAR_ITEM_HEIGHT;
        // LinearLayout params are used because CellEditWeekView places these cells in a horizontal
        // LinearLayout.
        setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        setOnClickListener(this);
        setOnLongClickListener(this);
        setOnTouchListener(this);
        // 经期背景
        menstruationPaint.setAntiAlias(true);
        menstruationPaint.setColor(getResources().getColor(R.color.curve_menstruation));
        // 经期边界红点
        circleRed.setAntiAlias(true);
        circleRed.setColor(getResources().getColor(R.color.calendar_edit_circle));
        // 经期边界白点
        circleWhite.setAntiAlias(true);
        circleWhite.setColor(getResources().getColor(R.color.white));

        // Start-day band. Its left edge begins at the ring centre, and its top and bottom are
        // inset by EDIT_DIVIDE. The radii array lists x,y pairs for top-left, top-right,
        // bottom-right and bottom-left. Only the left corners are rounded (half the cell height),
        // so the right side stays square and meets the next cell.
        RectF firstRect = new RectF(CalendarParameter.EDIT_CIRCLE_RED_RADIUS, CalendarParameter.EDIT_DIVIDE, itemWidth, itemHeight - CalendarParameter.EDIT_DIVIDE);
        firstPath.addRoundRect(firstRect, new float[]{itemHeight / 2, itemHeight / 2, 0, 0, 0, 0, itemHeight / 2, itemHeight / 2}, Path.Direction.CW);

        // End-day band mirrors the start: the right corners are rounded, it stops at the end
        // ring's centre, and the left side is square.
        RectF lastRect = new RectF(0, CalendarParameter.EDIT_DIVIDE, itemWidth - CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight - CalendarParameter.EDIT_DIVIDE);
        lastPath.addRoundRect(lastRect, new float[]{0, 0, itemHeight / 2, itemHeight / 2, itemHeight / 2, itemHeight / 2, 0, 0}, Path.Direction.CW);
        // 日期
        textPaint.setTextSize(CommonUtil.dpToPx(14));
    }

    public void setDate(CellDescriptor cellDescriptor) {
        this.cellDescriptor = cellDescriptor;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cellDescriptor != null) {
            boolean isDrawValue = true;
            boolean isFirstDayOfMonth = false;

            // The Calendar is used only to detect the first day of the month for the month label.
            Calendar cal = Calendar.getInstance();
            cal.setTime(cellDescriptor.getDate());
            // 是否是月首
            if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
                isFirstDayOfMonth = true;
            }
            // 背景颜色
            if (cellDescriptor.getBgColor() > 0) {
                canvas.drawColor(CommonUtil.getColor(getContext(), cellDescriptor.getBgColor()));
            }

            // Days in a FUTURE position get no band even when they have a period state; see
            // isShowMenstruation.
            if (isShowMenstruation()) {

                drawMenstruation(canvas);
            }
            // 怀孕
            if (cellDescriptor.getPregnantState() == RangeState.FIRST || cellDescriptor.getPregnantState() == RangeState.LAST) {
                drawPregnant(canvas);
                isDrawValue = false;
            }
            // 绘制日期数字
            if (isDrawValue) {
                drawDate(canvas, isFirstDayOfMonth);
            }
        }
    }

    private void drawPregnant(Canvas canvas) {
        // Each draw decodes the icon and centres it with integer math. For example, in a 154-wide
        // cell a 60-pixel icon starts at x 47.
        if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pregnant_start_white);
            canvas.drawBitmap(bmp, (itemWidth - bmp.getWidth()) / 2, (itemHeight - bmp.getHeight()) / 2, new Paint());
        } else if (cellDescriptor.getPregnantState() == RangeState.LAST) {
            // 在经期内显示白色的肚子
            if (isShowMenstruation()) {

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pregnant_end_white);
                canvas.drawBitmap(bmp, (itemWidth - bmp.getWidth()) / 2, (itemHeight - bmp.getHeight()) / 2, new Paint());
            } else {

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pregnant_end);
                canvas.drawBitmap(bmp, (itemWidth - bmp.getWidth()) / 2, (itemHeight - bmp.getHeight()) / 2, new Paint());
            }
        }
    }

    private void drawMenstruation(Canvas canvas) {

        // Start day: the rounded band plus a ring (a white circle over a larger red one). The ring
        // is centred EDIT_CIRCLE_RED_RADIUS from the left edge, so it touches that edge. The ring
        // is left out on days with any pregnancy state.
        if (cellDescriptor.getMenstruationState() == RangeState.FIRST) {//开始
            canvas.drawPath(firstPath, menstruationPaint);
            if (cellDescriptor.getPregnantState() == RangeState.NONE) {
                canvas.drawCircle(CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2, CalendarParameter.EDIT_CIRCLE_RED_RADIUS, circleRed);
                canvas.drawCircle(CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2,
                        CalendarParameter.EDIT_CIRCLE_WHITE_RADIUS, circleWhite);
            }
        } else if (cellDescriptor.getMenstruationState() == RangeState.MIDDLE) {//中间
            // Middle days fill the full width, so neighbouring cells form one continuous strip.
            canvas.drawRect(0, CalendarParameter.EDIT_DIVIDE, itemWidth, itemHeight - CalendarParameter.EDIT_DIVIDE, menstruationPaint);
        } else if (cellDescriptor.getMenstruationState() == RangeState.LAST) {//结束
            // End day mirrors the start, with the ring touching the right edge.
            canvas.drawPath(lastPath, menstruationPaint);
            if (cellDescriptor.getPregnantState() == RangeState.NONE) {
                canvas.drawCircle(itemWidth - CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2,
                        CalendarParameter.EDIT_CIRCLE_RED_RADIUS, circleRed);
                canvas.drawCircle(itemWidth - CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2,
                        CalendarParameter.EDIT_CIRCLE_WHITE_RADIUS, circleWhite);
            }
        }
    }

    private void drawDate(Canvas canvas, boolean isFirstDayOfMonth) {
        if (cellDescriptor.getPregnantState() == RangeState.FIRST || cellDescriptor.getPregnantState() == RangeState.LAST) {

            // Pregnancy days get a pink number. The month label turns white when it sits on a
            // shown period band.
            textPaint.setColor(getResources().getColor(R.color.pink));

            titlePaint.setColor(getResources().getColor(R.color.pink));

            if (isShowMenstruation()) {
                titlePaint.setColor(getResources().getColor(R.color.white));
            }
        } else {

            // On a shown band all text is white. Otherwise today's number is pink, and the other
            // numbers and the month label are translucent black.
            if (isShowMenstruation()) {
                textPaint.setColor(getResources().getColor(R.color.white));
                titlePaint.setColor(getResources().getColor(R.color.white));
            } else {
                if (cellDescriptor.isToday()) {
                    textPaint.setColor(getResources().getColor(R.color.pink));
                } else {
                    textPaint.setColor(getResources().getColor(R.color.black_transparent_53));
                }
                titlePaint.setColor(getResources().getColor(R.color.black_transparent_53));
            }
        }

        String text = String.valueOf(cellDescriptor.getValue());

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Centres the text vertically. Font top is negative and bottom is positive, so subtracting
        // their average puts the midpoint of the glyph box on the cell centre. For example,
        // itemHeight 100, top -40 and bottom 10 give 50 + 20 - 5 = 65.
        int baseLine = (int) (itemHeight / 2 - top / 2 - bottom / 2);
        canvas.drawText(text, itemWidth / 2, baseLine, textPaint);

        // The month label is drawn only on the 1st, in the top area above the number.
        if (isFirstDayOfMonth) {
            titlePaint.setAntiAlias(true);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setTextSize(CommonUtil.dpToPx(9));
            Paint.FontMetrics metrics = titlePaint.getFontMetrics();
            // 月份
            SimpleDateFormat datef = new SimpleDateFormat("MMM", Locale.getDefault());
            String title = datef.format(cellDescriptor.getDate());
            // A baseline of -(top + bottom) + margin puts the label near the top edge. For
            // example, top -10, bottom 3 and margin 4 place it at 11.
            canvas.drawText(title, itemWidth / 2, -(metrics.top + metrics.bottom - CalendarParameter.EDIT_TITLE_MARGIN), titlePaint);
        }

    }

    @Override
    public void onClick(View v) {

        // Records a statistics event for taps on a pregnancy start day, before any other check
        // runs.
        if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
            BelvatixStatistics.onEvent("PageEditCalendar_ButtonPregnantStart_Click");
        }

        // The date is compared against the current instant, so any stored date later than now is
        // refused with a toast.
        if (cellDescriptor.getDate().after(new Date())) {
            Toast.makeText(getContext(), R.string.calendar_text_notforfuture, Toast.LENGTH_SHORT).show();
        } else if (!isShowMenstruation()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            String msg = String.format(getContext().getString(R.string.calendaredit_text_tip1), TimeUtil.showMonthDayComplexFormat(getContext(), cellDescriptor.getDate()));
            dialog.setMessage(msg);
            dialog.setNegativeButton(R.string.common_button_cancel, null);
            dialog.setPositiveButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming posts an add request for this date, and the subscriber on the bus
                    // performs the edit.
                    CalendarEditEvent editEvent = new CalendarEditEvent();
                    editEvent.setDate(cellDescriptor.getDate());
                    editEvent.setDelete(false);
                    LollypopEventBus.post(new LollypopEvent<>(editEvent));
                }
            });
            AlertDialog ad = dialog.create();
            DialogUtils.setAlertDialogBtnColor(ad);
            ad.show();
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Every path returns true except the future-date refusal, so the long press is consumed.
        final View eventView = v;
        boolean result = true;  // 是否有效长按
        if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
            BelvatixStatistics.onEvent("PageEditCalendar_ButtonPregnantStart_LongClick");
        }
        // Any non-NONE period state enters, predicted ones included. Other days get no menu.
        if (cellDescriptor.getMenstruationState() != RangeState.NONE) {
            if (cellDescriptor.getDate().after(new Date())) {
                Toast.makeText(getContext(), R.string.calendar_text_notforfuture, Toast.LENGTH_SHORT).show();
                return false;
            }
            // Any pregnancy state counts here: start, middle or end.
            boolean isCurPregnant = false;
            if (cellDescriptor.getPregnantState() != RangeState.NONE) {
                isCurPregnant = true;
            }
            // A predicted period is neither shown nor recorded, so it offers no delete.
            if (!isCurPregnant && !isShowMenstruation()) {
                return result;
            }
            // 孕期中间或结束的日期不可删除
            if (isCurPregnant && cellDescriptor.getPregnantState() != RangeState.FIRST) {
                return result;
            }
            // 删除当前孕期
            if (isCurPregnant
                    && PregnantManager.getInstance().isInCurrentPregnant(cellDescriptor.getDate().getTime())
                    && cellDescriptor.getPregnantState() == RangeState.FIRST
                    && UserBusinessManager.getInstance().getUserModel().getType().intValue() == UserType.PREGNANCY_DETECTION.getValue()) {
                showDeleteDialog(eventView, new Callback() {

                    @Override
                    public void doCallback(Boolean isAction, Object data) {
                        deleteCurrentPregnant();
                    }
                });
            } else {
                // Copied into a final local for the anonymous callback. A pregnancy start day that
                // fails the current-pregnancy test gets a second confirmation and is deleted with
                // the pregnant flag. A period day is deleted straight from the button.
                final boolean isDelPregnant = isCurPregnant;
                showDeleteDialog(eventView, new Callback() {

                    @Override
                    public void doCallback(Boolean isAction, Object data) {
                        if (isDelPregnant) {
                            showDeleteHistoryPregnantDialog();
                        } else {
                            deleteMenstruationOrHistoryPregnant(false);
                        }
                    }
                });

            }
        }
        return result;
    }

    private void showDeleteHistoryPregnantDialog() {
        // On confirm, this deletes by date with the pregnant flag set.
        showDeleteDialog(R.string.calendar_delete_history_pregnancy, R.string.calendar_delete_history_pregnancy_tips1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMenstruationOrHistoryPregnant(true);
            }
        });
    }

    private void deleteCurrentPregnant() {
        showDeleteDialog(R.string.calendar_delete_current_pregnancy, R.string.calendar_delete_current_pregnancy_tips1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This event carries only the delete-current flag and no date.
                CalendarEditEvent calendarEditEvent = new CalendarEditEvent();
                calendarEditEvent.setDeleteCurrentPregnant(true);
                LollypopEventBus.post(new LollypopEvent<>(calendarEditEvent));
            }
        });
    }

    /**
     * Builds a titled confirm/cancel dialog. Button styling happens in the show listener because
     * AlertDialog.getButton returns null until the dialog is shown.
     */
    private void showDeleteDialog(int titleSource, int messageSource, DialogInterface.OnClickListener positiveListener) {
        String msg = getContext().getString(messageSource);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(titleSource)
                .setMessage(msg)
                .setPositiveButton(R.string.common_button_confirm, positiveListener)
                .setNegativeButton(R.string.common_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //设置按钮样式
                Button btnNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btnNegative != null) {
                    btnNegative.setAllCaps(false);
                    btnNegative.setTextColor(getContext().getResources().getColor(R.color.black_transparent_53));
                }
                Button btnPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setAllCaps(false);
                    btnPositive.setTextColor(getContext().getResources().getColor(R.color.app_primary_color));
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示删除按钮
     */
    private void showDeleteDialog(final View v, final Callback callback) {
        // Needs an Activity context. The delete layout is added directly onto the window's decor
        // view as an overlay and stays there until one of its two click handlers removes it.
        final ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        final View dialog = View.inflate(getContext(), R.layout.calendar_delete_view, null);
        // 加载删除视图
        decorView.addView(dialog);
        final View deleteView = dialog.findViewById(R.id.btn_delete);
        float x = v.getX();
        // A freshly inflated view has not been laid out yet, so its width reads 0 and the
        // dimension resource is used instead.
        float width = deleteView.getWidth() == 0 ? getContext().getResources().getDimension(R.dimen.calendar_delete_view_width) : deleteView.getWidth();
        // Keeps the button inside the window. For example, with a decor width of 1080, cell x 924
        // and button width 200, x becomes 880. v.getX is the cell's position within its parent
        // row.
        if (v.getX() + width > decorView.getWidth()) {
            x = decorView.getWidth() - width;
        }
        deleteView.setX(x);
        // Takes the screen Y of the press, subtracts the status bar height, then subtracts 70 more
        // pixels to lift the button above the finger.
        deleteView.setY(downY - getStatusHeight(getContext()) - 70F);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the overlay before running the callback, since the callback may open
                // another dialog.
                decorView.removeView(dialog);
                callback.doCallback(true, null);
            }
        });

        View deleteViewLayout = dialog.findViewById(R.id.btn_delete_layout);
        // Tapping the surrounding layout dismisses the overlay without deleting anything.
        deleteViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorView.removeView(dialog);
            }
        });
    }

    private void deleteMenstruationOrHistoryPregnant(boolean isPregnant) {
        BelvatixStatistics.onEvent("PageEditCalendar_ButtonLongPresstoDelete_Click");
        // Builds a delete request keyed by this cell's date. isPregnant marks it as a pregnancy
        // deletion rather than a period deletion.
        CalendarEditEvent editEvent = new CalendarEditEvent();
        editEvent.setDate(cellDescriptor.getDate());
        editEvent.setPregnant(isPregnant);
        editEvent.setDelete(true);
        LollypopEventBus.post(new LollypopEvent<>(editEvent));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getRawY is relative to the screen, unlike getY, which is relative to this cell.
            downY = event.getRawY();
        }
        // Returning false leaves the event to the normal click and long-click handling.
        return false;
    }

    /**
     * Reads the status bar height through reflection, or else by the dimension's name. Only if
     * both fail does it return -1.
     */
    private static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            // Reads the integer id of the framework's internal status_bar_height dimension from
            // its generated R class.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback lookup by name. getIdentifier returns 0 when the resource is absent, which
            // leaves the result at -1.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(resId);
            }
        }
        return statusHeight;
    }

    /**
     * 是否显示经期
     */
    private boolean isShowMenstruation() {
        // A period state counts only outside FUTURE positions. Drawing, the tap handler and the
        // long-press menu all branch on this result.
        return cellDescriptor.getMenstruationState() != RangeState.NONE && cellDescriptor.getPositionType() != PeriodInfo.PositionType.FUTURE;
    }

    public CellDescriptor getCellDescriptor() {
        return cellDescriptor;
    }

}
