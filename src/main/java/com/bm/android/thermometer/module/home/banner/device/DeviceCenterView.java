/*
 * Builds the centre panel of the home banner's device page from the ui_home_page_center_device
 * layout. Its ImageView shows a white Celsius or Fahrenheit icon, picked by the unit stored for
 * the context. Callers run refreshTemperatureUnit again after the unit changes so the icon keeps
 * up.
 */
package com.bm.android.thermometer.module.home.banner.device;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.banner.BannerCenterView;
import com.bm.android.thermometer.temperature.Utils;

public class DeviceCenterView extends BannerCenterView {

	@BindView(R.id.tv_tem_log)
	ImageView tvTemLog;
	private Context context;

	public DeviceCenterView(Context context) {
		this(context, null);
	}

	public DeviceCenterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DeviceCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// The icon is set once during construction, so tvTemLog must already be bound when the
		// superclass constructor returns, or this call fails on a null view.
		refreshTemperatureUnit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ui_home_page_center_device;
	}

	public void refreshTemperatureUnit() {
		if (Utils.isUnitCentigrade(context)) {
			tvTemLog.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_c_white));
		} else {
			tvTemLog.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_f_white));
		}
	}
}
