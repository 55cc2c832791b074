/*
 * Feeds a ViewPager with month pages by cycling three MonthView instances, chosen by position
 * modulo 3. Each page shows the first day of the month current at construction, shifted by
 * position minus initPosition months, and gets its month description from the CalendarManager
 * singleton. destroyItem removes nothing, so instantiateItem detaches a reused view from its old
 * parent before adding it. setPrimaryItem records the page the pager reports as current.
 */
package com.bm.android.thermometer.module.calendar.newmonth;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;

import java.util.Calendar;

public class MonthAdapter extends PagerAdapter {

	private Calendar initCalendar = Calendar.getInstance();
	private MonthView monthView;
	private int initPosition;
	private int size;
	private MonthView[] monthViews = new MonthView[3];
	public static boolean hasInit = false;

	public MonthAdapter(Context context, MonthView.DoClickListener listener,
			int initPosition, int size) {
		super();
		// Setting day 1 before normalizing keeps every later month offset on the first of a month,
		// so Calendar.add never has to clamp a day such as the 31st.
		this.initCalendar.set(Calendar.DAY_OF_MONTH, 1);
		this.initPosition = initPosition;
		this.size = size;
		this.initCalendar.setTimeInMillis(TimeUtil
				.getDateBeginTimeInMillis(this.initCalendar.getTimeInMillis()));

		this.monthViews[0] = new MonthView(context);
		this.monthViews[1] = new MonthView(context);
		this.monthViews[2] = new MonthView(context);
		this.monthViews[0].setDoClickListener(listener);
		this.monthViews[1].setDoClickListener(listener);
		this.monthViews[2].setDoClickListener(listener);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		MonthView monthView = monthViews[position % monthViews.length];
		if (monthView.getParent() != null) {
			((ViewGroup) monthView.getParent()).removeView(monthView);
		}

		container.addView(monthView);

		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(this.initCalendar.getTimeInMillis());
		// Example: with initPosition 500, position 498 moves back two months from initCalendar.
		tempCalendar.add(Calendar.MONTH, position - initPosition);
		monthView.setMonthDescribeWithoutPostInvalidate(CalendarManager
				.getInstance().getMonthByDate(tempCalendar.getTime()));
		// hasInit is static, so today is passed to initMillis only once per process, across all
		// adapters.
		if (!hasInit && position == this.initPosition) {
			monthView.initMillis(TimeUtil
					.getDateBeginTimeInMillis(System.currentTimeMillis()));
			hasInit = true;
		}
		return monthView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {

		this.monthView = (MonthView) object;
	}

	/**
	 * Null until the pager first calls setPrimaryItem.
	 */
	public MonthView getPrimaryItem() {
		return this.monthView;
	}

	/**
	 * 根据位置返回视图
	 */
	public MonthView getMonthViewByPosition(int position) {
		// Java's % keeps the sign of the dividend, so -1 % 3 is -1, and adding the length maps it
		// to index 2.
		int index = position % monthViews.length;
		if (index < 0) {
			index = index + monthViews.length;
		}
		return monthViews[index];
	}

	public void refresh() {
		for (int i = 0; i < monthViews.length; i++) {
			this.monthViews[i].postInvalidate();
		}
	}
}
