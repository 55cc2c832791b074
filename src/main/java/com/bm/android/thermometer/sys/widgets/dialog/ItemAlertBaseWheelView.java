/*
 * Fills a wheel from a string array and keeps a parallel list of WheelTextInfo items, so the
 * wheel's selected position maps back to its item.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;

import java.util.ArrayList;

/**
 * 弹框文字滚轮基类
 */
public class ItemAlertBaseWheelView extends WheelView
{
	protected final ArrayList<WheelTextInfo> wheelTextInfoList = new ArrayList<>();

	public ItemAlertBaseWheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 通过字符串目标数据数组初始化内容
	 *
	 * @param targetArray
	 * @param curIndex
	 */
	public void initData(String targetArray[], int curIndex)
	{
		// For {"a","b","c"} with curIndex 1, items with indexes 0 to 2 are appended and only index
		// 1 is flagged. Without clearing, a second call appends more items whose indexes restart
		// at 0.
		for (int i = 0; i < targetArray.length; ++i)
			wheelTextInfoList.add(new WheelTextInfo(i, targetArray[i], i == curIndex));

		((WheelTextAdapter) this.getAdapter()).setData(wheelTextInfoList);

		this.setSelection(curIndex);
	}

	/**
	 * 通过字符串目标数据数组初始化内容，可先清空已有数据
	 *
	 * @param targetArray
	 * @param curIndex
	 * @param needClear
	 */
	public void initData(String targetArray[], int curIndex, boolean needClear)
	{
		if (needClear) wheelTextInfoList.clear();
		initData(targetArray, curIndex);
	}

	/**
	 * 获取当前选中的数据
	 *
	 */
	public WheelTextInfo getSelectedWheelTextInfo()
	{
		// This throws IndexOutOfBoundsException when the selected position is not an index of the
		// list, such as before initData.
		return (wheelTextInfoList.get(this.getSelectedItemPosition()));
	}

}
