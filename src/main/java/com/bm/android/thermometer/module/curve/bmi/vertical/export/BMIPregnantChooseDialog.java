/*
 * Shows a wheel dialog that lists past pregnancy periods, newest first, each labelled "start~end",
 * and keeps only the periods whose pregnancy info has a nonzero pre-pregnancy weight. The
 * constructor runs initTitleView, then initView, then initData, which builds the list and the
 * wheel entries. startTime and endTime follow the wheel's selection. On confirm they are passed to
 * the callback as a SmallPeriodInfo. If no period remains after filtering, the wheel stays empty
 * and both times stay 0.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical.export;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.PregnancyInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.curve.temperature.vertical.TemperatureChartExportDialog;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BMIPregnantChooseDialog extends AlertV2BaseView {
	private WheelView wvTime;
	private WheelTextAdapter timeAdapter;
	
	/**
	 * Wheel entries; entry i describes datas.get(i), so a wheel position can index datas directly.
	 */
	private ArrayList<WheelTextInfo> timeList = new ArrayList<>();
	private List<PregnantDate> datas;
	
	/**
	 * Millisecond bounds of the selected period, first set to the newest period.
	 */
	private long startTime;
	private long endTime;
	
	/**
	 * Sorts by start time, descending: lhs start 100 and rhs start 200 gives 100 > 0, so 1 is
	 * returned and lhs goes after rhs. Only the sign of the long difference is used, never a cast
	 * to int.
	 */
	private Comparator<PregnantDate> comparator =new Comparator<PregnantDate>() {

		@Override
		public int compare(PregnantDate lhs, PregnantDate rhs) {
			long value = rhs.getStart().getTime() - lhs.getStart().getTime();
			if (value > 0) {
				return 1;
			} else if (value < 0) {
				return -1;
			} else {
				return 0;
			}
		}
	};
	
	public BMIPregnantChooseDialog(Context context) {
		super(context);
		initTitleView(R.layout.ui_bmi_curve_chart_export_wheel, context.getString(R.string.curveexport_text_choosetime));
		initView();
	}
	
	private void initView() {
		wvTime = (WheelView) findViewById(R.id.wv_time);
		timeAdapter = new WheelTextAdapter(getContext());
		wvTime.setAdapter(timeAdapter);
		
		initData();
	}
	
	private void initData() {
		// Copies the manager's list so that removing and sorting here leave the source list
		// unchanged.
		datas = new ArrayList<PregnantDate>(PregnantManager.getInstance().getPregnantDates());
		//排除没有怀孕早期数据的怀孕周期
		filterPregnant();
		// When empty, no adapter data and no fling listener are set.
		if (!datas.isEmpty()) {
			//时间倒序排序
			Collections.sort(datas, comparator);
			
			//显示到Ui上
			for (int i = 0; i < datas.size(); i++) {
				PregnantDate pregnantDate = datas.get(i);
				// The label joins the two formatted dates with "~". The boolean is true only for
				// index 0, the newest period.
				timeList.add(new WheelTextInfo(i, TimeUtil.showYearMonthDayComplexFormat(getContext(), pregnantDate.getStart())
						+ "~" + TimeUtil.showYearMonthDayComplexFormat(getContext(), pregnantDate.getEnd()), 
						i == 0 ? true : false));
			}
			timeAdapter.setData(timeList);
			
			// Matches the first entry, so confirming without scrolling returns the newest period.
			startTime = datas.get(0).getStart().getTime();
			endTime = datas.get(0).getEnd().getTime();
			
			// The selection is read only when a fling ends. The position is valid for datas
			// because datas and timeList share the same order.
			wvTime.setOnEndFlingListener(new TosGallery.OnEndFlingListener() {
				
				@Override
				public void onEndFling(TosGallery v) {
					int position = v.getSelectedItemPosition();
					startTime = datas.get(position).getStart().getTime();
					endTime = datas.get(position).getEnd().getTime();
				}
			});
		}
	}
	
	private void filterPregnant() {
		Iterator<PregnantDate> iterator = datas.iterator();
		while (iterator.hasNext()) {
			PregnantDate pregnantDate = iterator.next();
			PregnancyInfo pregnancyInfo = PregnantManager.getInstance().getPregnancyInfo(getContext(), pregnantDate);
			// A stored weight of 0 counts as missing data. The iterator's remove is used so the
			// list can shrink during the loop.
			if (pregnancyInfo.getPrePregnancyWeight() == 0) {
				iterator.remove();
			}
		}
	}
	
	@Override
	protected void doConfirm() {
		// Dismisses before calling back. With no callback set, confirming only closes the dialog.
		TemperatureChartExportDialog.SmallPeriodInfo realPeriodInfo = new TemperatureChartExportDialog.SmallPeriodInfo(
				startTime, endTime);
		dismiss();
		if (callback != null) {
			callback.doCallback(realPeriodInfo);
		}
	}
}
