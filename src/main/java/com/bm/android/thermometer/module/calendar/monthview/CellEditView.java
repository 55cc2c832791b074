/*
 * Draws one day cell of a month calendar in edit mode and turns taps and long presses on it into
 * CalendarEditEvent posts on LollypopEventBus. setDate supplies the CellDescriptor and schedules a
 * redraw, and onDraw layers the background colour, the period band, a pregnancy icon and the day
 * number in that order. onTouch records where each press lands, so the long-press delete button is
 * placed near the finger in an overlay on the activity's decor view. The click and long-click
 * handlers read cellDescriptor without a null check, so setDate must run before the cell can be
 * tapped.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.CalendarParameter;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.DialogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历编辑模式下的单个日期格子
 *
 */

public class CellEditView extends View implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Null until setDate is called; onDraw draws nothing while it is null.
	 */
	protected CellDescriptor cellDescriptor;
	private Paint textPaint = new Paint();
	private Paint titlePaint = new Paint();
	private Paint menstruationPaint = new Paint();
	private Paint circleRed = new Paint();
	private Paint circleWhite = new Paint();
	private int itemWidth;
	private int itemHeight;
	/**
	 * Band shape for the first day of a period, built once in initView because the cell size never
	 * changes afterwards.
	 */
	private Path firstPath = new Path();
	private Path lastPath = new Path();
	/**
	 * Raw screen Y of the latest ACTION_DOWN, written by onTouch and read by showDeleteDialog to
	 * position the delete button.
	 */
	private float downY;
	public CellEditView(Context context) {
		super(context);
		initView();
	}
	protected void initView() {
		// Seven cells share the screen width, rounded down, so a 1080 px screen gives 1080 / 7 =
		// 154.28, which becomes 154 px per cell.
		itemWidth = (int) Math.floor((float) CommonUtil.getScreenWidth(getContext()) / 7);
		itemHeight = CalendarParameter.CALENDAR_ITEM_HEIGHT;
		setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		setOnClickListener(this);
		setOnLongClickListener(this);
		setOnTouchListener(this);
		menstruationPaint.setAntiAlias(true);
		menstruationPaint.setColor(getResources().getColor(R.color.colorPeriod));

		circleRed.setAntiAlias(true);
		circleRed.setColor(getResources().getColor(R.color.colorPrimary));

		circleWhite.setAntiAlias(true);
		circleWhite.setColor(getResources().getColor(R.color.white));

		RectF firstRect = new RectF(CalendarParameter.EDIT_CIRCLE_RED_RADIUS, CalendarParameter.EDIT_DIVIDE, itemWidth, itemHeight - CalendarParameter.EDIT_DIVIDE);
		// The radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left end
		// is rounded with half the height. The rectangle starts at EDIT_CIRCLE_RED_RADIUS, the x
		// of the start circle's centre, so the rounded cap sits under that circle.
		firstPath.addRoundRect(firstRect, new float[]{itemHeight / 2, itemHeight / 2, 0, 0, 0, 0, itemHeight / 2, itemHeight / 2}, Path.Direction.CW);

		RectF lastRect = new RectF(0, CalendarParameter.EDIT_DIVIDE, itemWidth - CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight - CalendarParameter.EDIT_DIVIDE);
		// Mirror of firstPath: only the right corners are rounded, and the rectangle ends at the
		// end circle's centre, itemWidth - EDIT_CIRCLE_RED_RADIUS.
		lastPath.addRoundRect(lastRect, new float[]{0, 0, itemHeight / 2, itemHeight / 2, itemHeight / 2, itemHeight / 2, 0, 0}, Path.Direction.CW);

		// Only a default; drawDate sets the size again on every draw.
		textPaint.setTextSize(CommonUtil.dpToPx(14));
	}

	/**
	 * Cells are reused by swapping descriptors, and invalidate makes the new one appear on the
	 * next frame.
	 */
	public void setDate(CellDescriptor cellDescriptor) {
		this.cellDescriptor = cellDescriptor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cellDescriptor != null) {
            boolean showValue = true;
			boolean showTitle = false;

			Calendar cal = Calendar.getInstance();
			cal.setTime(cellDescriptor.getDate());
			// The month title is drawn only on the first day of a month.
			if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
				showTitle = true;
			}

			// Only positive values draw a colour; zero or less leaves the background empty.
			if (cellDescriptor.getBgColor() > 0) {
				canvas.drawColor(CommonUtil.getColor(getContext(),
						cellDescriptor.getBgColor()));
			}

			// Later draws paint over earlier ones, so the band goes under the icon and the text.
			if(isShowMenstruation()){
				drawMenstruation(canvas);
			}

			// Pregnancy start and end cells show an icon in place of the day number, so drawDate
			// is skipped for them.
			if (cellDescriptor.getPregnantState() == RangeState.FIRST
					|| cellDescriptor.getPregnantState() == RangeState.LAST) {
				drawPregnant(canvas);
                showValue = false;
			}
			if (showValue) {
				drawDate(canvas, showTitle);
			}
		}
	}

	/**
	 * 绘制妊娠状态
	 * @param canvas
	 */
	private void drawPregnant(Canvas canvas) {
		// The white icon is used over the period band and the red one on a plain background. Each
		// bitmap is centred, so a 60 px icon in a 154 px cell is drawn at x = 47.
		if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
			Bitmap bmp = BitmapFactory.decodeResource(
					getResources(),
					isShowMenstruation() ? R.drawable.icon_pregnant_start_white
							: R.drawable.icon_pregnant_start_red);
			canvas.drawBitmap(bmp, (itemWidth - bmp.getWidth()) / 2,
					(itemHeight - bmp.getHeight()) / 2, new Paint());
		} else if (cellDescriptor.getPregnantState() == RangeState.LAST) {
			// For the end of a pregnancy, the miscarriage flag chooses the abortion icon over the
			// normal end icon.
			if (isShowMenstruation()) {
				Bitmap bmp = BitmapFactory.decodeResource(
						getResources(),
						cellDescriptor.isMiscarriage() ? R.drawable.icon_abortion_white:R.drawable.icon_pregnant_end_white);
				canvas.drawBitmap(bmp, (itemWidth - bmp.getWidth()) / 2,
						(itemHeight - bmp.getHeight()) / 2, new Paint());
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(
						getResources(),
						cellDescriptor.isMiscarriage() ? R.drawable.icon_abortion_red:R.drawable.icon_pregnant_end);
				canvas.drawBitmap(bmp, (itemWidth - bmp.getWidth()) / 2,
						(itemHeight - bmp.getHeight()) / 2, new Paint());
			}
		}

	}

	/**
	 * 绘制经期状态
	 * @param canvas
     */
	private void drawMenstruation(Canvas canvas) {
		if (cellDescriptor.getMenstruationState() == RangeState.FIRST) {
			canvas.drawPath(firstPath, menstruationPaint);
			// A red ring with a white centre marks the start of a period, but only outside a
			// pregnancy cycle; it is drawn after the band so it sits on top.
			if(!cellDescriptor.isInPregnantCycle()) {
				canvas.drawCircle(CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2, CalendarParameter.EDIT_CIRCLE_RED_RADIUS, circleRed);
				canvas.drawCircle(CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2, CalendarParameter.EDIT_CIRCLE_WHITE_RADIUS, circleWhite);
			}
		} else if (cellDescriptor.getMenstruationState() == RangeState.MIDDLE) {
			// Middle days fill the full width between the EDIT_DIVIDE margins, so neighbouring
			// cells join into one continuous band.
			canvas.drawRect(0, CalendarParameter.EDIT_DIVIDE, itemWidth, itemHeight - CalendarParameter.EDIT_DIVIDE, menstruationPaint);
		} else if (cellDescriptor.getMenstruationState() == RangeState.LAST) {
			canvas.drawPath(lastPath, menstruationPaint);
			if(!cellDescriptor.isInPregnantCycle()) {
				canvas.drawCircle(itemWidth - CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2, CalendarParameter.EDIT_CIRCLE_RED_RADIUS, circleRed);
				canvas.drawCircle(itemWidth - CalendarParameter.EDIT_CIRCLE_RED_RADIUS, itemHeight / 2, CalendarParameter.EDIT_CIRCLE_WHITE_RADIUS, circleWhite);
			}
		}
	}

	/**
	 * 绘制日期
	 * @param canvas
	 * @param showTitle
	 */
	private void drawDate(Canvas canvas, boolean showTitle) {
		// Today's number is larger and bold; other days reset the size and typeface, because the
		// paint is shared across draws.
		if (cellDescriptor.isToday()) {
			textPaint.setTextSize(CommonUtil.dpToPx(17));
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			textPaint.setTextSize(CommonUtil.dpToPx(14));
			textPaint.setTypeface(Typeface.DEFAULT);
		}
		if (cellDescriptor.getPregnantState() == RangeState.FIRST
				|| cellDescriptor.getPregnantState() == RangeState.LAST) {

			textPaint.setColor(getResources().getColor(R.color.colorPrimary));
			titlePaint.setColor(getResources().getColor(R.color.colorPrimary));
			if (isShowMenstruation()) {
				titlePaint.setColor(getResources().getColor(R.color.white));
			}
		} else {
			if(isShowMenstruation()){
				textPaint.setColor(getResources().getColor(R.color.white));
				titlePaint.setColor(getResources().getColor(R.color.white));
			}else{
				textPaint.setColor(getResources().getColor(R.color.colorTitle));
				titlePaint.setColor(getResources().getColor(R.color.colorTitle));
			}

		}

		String text = String.valueOf(cellDescriptor.getValue());
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float topFont = fontMetrics.top;
		float bottomFont = fontMetrics.bottom;
		// FontMetrics.top is negative and bottom is positive, so subtracting half of each centres
		// the glyph box vertically. For a height of 100, top -20 and bottom 5, this gives 50 + 10
		// - 2.5 = 57.5, which becomes a baseline of 57.
		int baseLine = (int) (itemHeight / 2 - topFont / 2 - bottomFont / 2);
		canvas.drawText(text, itemWidth / 2, baseLine, textPaint);


		if (showTitle) {
			titlePaint.setAntiAlias(true);
			titlePaint.setTextAlign(Paint.Align.CENTER);
			titlePaint.setTextSize(CommonUtil.dpToPx(9));

			Paint.FontMetrics metrics = titlePaint.getFontMetrics();
			String title = TimeUtil.showFullMonthFormat(getContext(),
					cellDescriptor.getDate());
			// The baseline is -(top + bottom) plus EDIT_TITLE_MARGIN, which puts the small title
			// near the top edge. With top -10 and bottom 3, it is 7 + margin.
			canvas.drawText(
					title,
					itemWidth / 2,
					-(metrics.top + metrics.bottom - CalendarParameter.EDIT_TITLE_MARGIN),
					titlePaint);
		}
	}
	@Override
	public void onClick(View v) {
		//未来日期不可编辑
		if (cellDescriptor.getDate().after(new Date())) {
			Toast.makeText(getContext(), R.string.calendar_text_notforfuture,
					Toast.LENGTH_SHORT).show();
		} else if (isShowMenstruation()) {
		} else {
			// A period cannot be started on a day inside a pregnancy cycle.
			if(cellDescriptor.isInPregnantCycle()){
				Toast.makeText(getContext(),
						R.string.home_pregnancy_cannot_start_period,
						Toast.LENGTH_SHORT).show();
			}else{
				AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
				String msg = String.format(
						getContext().getString(R.string.calendaredit_text_tip1),
						TimeUtil.showMonthDayComplexFormat(getContext(),
								cellDescriptor.getDate()));
				dialog.setMessage(msg);
				dialog.setNegativeButton(R.string.common_button_cancel, null);
				// Confirming posts an add event carrying this date. Cancel has a null listener, so
				// it only closes the dialog.
				dialog.setPositiveButton(R.string.common_button_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								CalendarEditEvent editEvent = new CalendarEditEvent();
								editEvent.setDate(cellDescriptor.getDate());
								editEvent.setDelete(false);
								LollypopEventBus
										.post(new LollypopEvent<CalendarEditEvent>(
												editEvent));
							}
						});
				AlertDialog ad = dialog.create();
				DialogUtils.setAlertDialogBtnColor(ad);
				ad.show();
			}

		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the press unconsumed, so the view's normal click can still follow
		// when the finger lifts.
		if (cellDescriptor.getDate().after(new Date())) {
			Toast.makeText(getContext(), R.string.calendar_text_notforfuture,
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (cellDescriptor.getPregnantState() == RangeState.FIRST) {
			showDeleteDialog(v, new Callback() {
				@Override
				public void doCallback(Boolean isSuccess, Object obj) {
					if(PregnantManager.getInstance().isInCurrentPregnant(cellDescriptor.getDate().getTime()) &&
							UserBusinessManager.getInstance().getUserModel(getContext()).getType() == UserType.PREGNANCY_DETECTION.getValue()){
						deleteCurrentPregnant();
					}else{
						showDeleteHistoryPregnantDialog();
					}
				}
			});
		} else if (isShowMenstruation()) {
			// A period linked to a pregnancy cannot be deleted while that pregnancy's start cell
			// still carries a pregnant state; the user gets a toast and the press is not consumed.
			PeriodInfo periodInfo = PeriodInfoManager.getInstance().getPeriodByDate(getContext(),
					cellDescriptor.getDate());
			if(periodInfo != null && periodInfo.getMetaInfo().isPregnancy()){
				CellDescriptor cell = CalendarManager.getInstance().getCell(periodInfo.getPregnancyStartTime());
				if(cell.getPregnantState() != RangeState.NONE) {
					Toast.makeText(getContext(),
							R.string.toast_can_not_delete_period,
							Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			showDeleteDialog(v, new Callback() {
				@Override
				public void doCallback(Boolean isSuccess, Object obj) {
					deleteMenstruationOrHistoryPregnant(false);
				}
			});
		}
		// Cells that match none of the branches also return true, so their long press is consumed
		// and no click follows.
		return true;
	}

	/**
	 * A second confirmation step; confirming posts a delete event with the pregnant flag set.
	 */
	private void showDeleteHistoryPregnantDialog(){
		showDeleteDialog(R.string.calendar_delete_history_pregnancy,R.string.calendar_delete_history_pregnancy_tips1,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteMenstruationOrHistoryPregnant(true);
			}
		});
	}

	/**
	 * 确认后删除当前妊娠
	 */
	private void deleteCurrentPregnant() {
		// This event carries only the current-pregnancy flag and no date.
		showDeleteDialog(R.string.calendar_delete_current_pregnancy, R.string.calendar_delete_current_pregnancy_tips1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CalendarEditEvent calendarEditEvent = new CalendarEditEvent();
				calendarEditEvent.setDeleteCurrentPregnant(true);
				LollypopEventBus.post(new LollypopEvent<CalendarEditEvent>(calendarEditEvent));
			}
		});
	}

	/**
	 * Cancel just dismisses the dialog, and confirm runs the given listener.
	 */
	private void showDeleteDialog(int titleSource,int messageSource,DialogInterface.OnClickListener listener){
		DialogUtils.showOkCancelDialog(
				getContext(),
				titleSource,
				messageSource,
				R.string.common_button_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, R.string.common_button_confirm,listener
		);

	}
	/**
	 * The popup is a raw view added to the decor view rather than a dialog, so it stays on screen
	 * until one of its two click targets removes it.
	 */
	private void showDeleteDialog(View v, final Callback callback) {
		final ViewGroup decorView = (ViewGroup) ((Activity) getContext())
				.getWindow().getDecorView();
		final  View dialog = View.inflate(
				getContext(),
				R.layout.calendar_delete_view,
				null);
		decorView.addView(dialog);
		View deleteView = dialog.findViewById(R.id.btn_delete);
		float x = v.getX();
		float w = 0;
		// The view was only just added and has not been laid out, so its width is usually 0; the
		// dimension resource stands in for the width then.
		if (deleteView.getWidth() == 0) {
			w = getContext().getResources().getDimension(R.dimen.calendar_delete_view_width);
		} else {
			w = deleteView.getWidth();
		}
		// 超出屏幕右侧时靠右对齐
		if (v.getX() + w > decorView.getWidth()) {
			x = decorView.getWidth() - w;
		}
		deleteView.setX(x);
		// downY is a raw screen coordinate, while the button sits in the decor view. The status
		// bar height is subtracted, and 70 px more lifts the button above the finger.
		deleteView.setY((downY - getStatusHeight(getContext()) - 70));
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay is removed before the callback, so any dialog the callback opens is
				// not covered by it.
				decorView.removeView(dialog);
				callback.doCallback(true,null);
			}
		});

		// Tapping anywhere else in the overlay closes it without deleting.
		View deleteViewLayout = dialog.findViewById(R.id.btn_delete_layout);
		deleteViewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				decorView.removeView(dialog);
			}
		});
	}

	/**
	 * 删除经期或妊娠历史
	 * @param isDeletePregnant
     */
	private void deleteMenstruationOrHistoryPregnant(boolean isDeletePregnant) {
		// Delete event for this cell's date; isDeletePregnant tells the receiver whether it is a
		// past pregnancy or a period.
		CalendarEditEvent editEvent = new CalendarEditEvent();
		editEvent.setDate(cellDescriptor.getDate());
		editEvent.setPregnant(isDeletePregnant);
		editEvent.setDelete(true);
		LollypopEventBus
				.post(new LollypopEvent<CalendarEditEvent>(
						editEvent));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The handler only records the press position and returns false, so click and long-click
		// handling still run as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getRawY();
		}
		return false;
	}

	/**
	 * 状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	private static int getStatusHeight(Context context) {
		// This reads the internal status_bar_height dimension through reflection. If any step
		// throws, it looks the dimension up by name, and returns -1 only if that also fails.
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
			int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			// getIdentifier returns 0 for an unknown name, which is why only positive ids are
			// used.
			if (resId > 0) {
				statusHeight = context.getResources().getDimensionPixelSize(resId);
			}
		}
		return statusHeight;
	}

	/**
	 * A period is shown only when the cell has a period state and is not in the FUTURE position.
	 * The result drives band drawing, icon colour and how taps and long presses are routed.
	 */
	private boolean isShowMenstruation(){
		return cellDescriptor.getMenstruationState() != RangeState.NONE &&
				cellDescriptor.getPositionType() != PeriodInfo.PositionType.FUTURE;
	}

	public CellDescriptor getCellDescriptor() {
		return cellDescriptor;
	}

}
