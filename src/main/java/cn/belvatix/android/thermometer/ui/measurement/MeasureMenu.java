/*
 * Builds and drives the overflow menu of the measurement screen. The constructor parses
 * R.menu.measure into a BelvatixMenu with this object as the click listener and prepares a share
 * dialog, and showMenu pops the menu up. onClick drops rapid repeat taps and logs each choice to
 * two analytics services. It then opens settings, starts sharing or opens the instruction page in
 * FeoWebViewActivity, and any other id closes the menu with an animation. Sharing needs a bound
 * device. It captures the fragment's view as a bitmap and either hands a saved image to
 * CommonUtil.shareImg or, in Chinese, lets the user choose Weibo, a WeChat friend or WeChat
 * moments.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.sys.widgets.dialog.AlertShare;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.ui.FeoWebViewActivity;
import cn.belvatix.android.thermometer.ui.setting.SettingActivity;
import cn.belvatix.android.thermometer.ui.widget.BelvatixMenu;

import com.basic.util.BitmapUtil;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;

public class MeasureMenu implements View.OnClickListener {
	/**
	 * Source of the Activity, the strings and the view, so the fragment must be attached whenever
	 * these are used.
	 */
	private MeasurementFragment measurementFragment;
	private AlertShare alertShare;
	private BelvatixMenu belvatixMenu;

	public MeasureMenu(MeasurementFragment mf) {
		this.measurementFragment = mf;
		// Both are built with the fragment's activity, so the fragment must be attached when this
		// constructor runs.
		alertShare = new AlertShare(this.measurementFragment.getActivity());
		belvatixMenu = new BelvatixMenu(this.measurementFragment.getActivity());
		// Registers this object as the click listener for the parsed items, and onClick switches
		// on their ids.
		belvatixMenu.parseMenu(this, R.menu.measure);
	}

	/**
	 * 展示菜单
	 *
	 */
	public void showMenu() {
		belvatixMenu.showByAnimation(null, R.anim.menu_popup, null);
	}

	private void showInstruction() {
		Intent messageIntent = new Intent(measurementFragment.getActivity(), FeoWebViewActivity.class);
		messageIntent.putExtra("WEBVIEW_URL", measurementFragment.getString(R.string.instruction_url));
		messageIntent.putExtra("WEBVIEW_TITLE", measurementFragment.getString(R.string.instruction));
		messageIntent.putExtra("WEBVIEW_SUMMARY", measurementFragment.getString(R.string.instruction));
		// Sharing is enabled for the instruction page, while KnowledgeAdapter opens articles with
		// it disabled.
		messageIntent.putExtra("WEBVIEW_SHARE", true);
		measurementFragment.startActivity(messageIntent);
	}

	private void onShareClicked(){
        // An empty or missing device address counts as no bound device, so only a toast is shown
        // and the menu stays open.
        if(TextUtils.isEmpty(DeviceManager.getInstance().getAddress())){
            Toast.makeText(measurementFragment.getActivity(), measurementFragment.getString(R.string.not_bind_device), Toast.LENGTH_SHORT).show();
        }else {
            // The bitmap is captured once, before the dialog, so every share target sends the
            // screen as it was at the tap.
            final Bitmap bmp = BitmapUtil.getBitmapFromView(measurementFragment.getView());
            // The file name is fixed, so each share overwrites the previous image in that
            // directory.
            final String sharePath = Constants.getImagePath(measurementFragment.getActivity())+"share_temperature"+".jpg";
            if (!CommonUtil.isChinese()) {
                // Outside Chinese, the file is written first because shareImg works from the path,
                // and the menu is not dismissed on this branch.
                BitmapUtil.savePic(bmp, sharePath);
                CommonUtil.shareImg(measurementFragment.getActivity(), sharePath);
            } else {
                alertShare.show(new BaseAlertCallback() {
                    @Override
                    public void doCallback(Object obj) {
                        // The callback passes the id of the tapped share option: sina goes to
                        // Weibo, weixin goes to a WeChat friend, and every other id goes to
                        // moments.
                        int id = (int) obj;
                        if (id == R.id.share_sina) {
                            String title = measurementFragment.getString(R.string.share_description);
                            String description = "来自【"+measurementFragment.getString(R.string.app_full_name)+"】http://www.thermo-vendor.example";
                            // The result callbacks are empty, so success or failure is not acted
                            // on, and the analytics event after each share call is logged right
                            // after the share starts.
                            SNS.shareWeiboPicture(measurementFragment.getActivity(), title, description, bmp, "http://www.thermo-vendor.example", new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean obj) {

                                }
                            });
                            AnalyticsModule.onEvent(measurementFragment.getActivity(), new AnalyticsEvent("button_measurement_more_share", "button_measurement_more_share_weibo"));
                        } else {
                            WeixinManager weixinShareManager = WeixinManager.getInstance();
                            // Creating this inner class needs the WeixinManager instance as its
                            // outer object.
                            WeixinManager.ShareContentPic pic = weixinShareManager.new ShareContentPic(bmp);
                            if (id == R.id.share_weixin) {
                                // 0: 微信好友
                                SNS.shareByWeixin(measurementFragment.getActivity(), pic, 0, new SNSCallback<Boolean>() {
                                    @Override
                                    public void doCallback(Boolean obj) {

                                    }
                                });
                                AnalyticsModule.onEvent(measurementFragment.getActivity(), new AnalyticsEvent("button_measurement_more_share", "button_measurement_more_share_weixin"));
                            } else {
                                // 1: 朋友圈
                                SNS.shareByWeixin(measurementFragment.getActivity(), pic, 1, new SNSCallback<Boolean>() {
                                    @Override
                                    public void doCallback(Boolean obj) {

                                    }
                                });
                                AnalyticsModule.onEvent(measurementFragment.getActivity(), new AnalyticsEvent("button_measurement_more_share", "button_measurement_more_share_friends"));
                            }
                        }
                    }
                });
                // The menu is dismissed right after the share dialog is shown, not after a target
                // is picked.
                belvatixMenu.dismiss();
            }
        }
	}


	@Override
	public void onClick(View v) {
		// A tap that comes too soon after the previous one does nothing, and it does not close the
		// menu either.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		} else {
			switch (v.getId()) {
			case R.id.setting:
				// Each option logs to both AnalyticsModule and BelvatixStatistics.
				AnalyticsModule.onEvent(measurementFragment.getActivity(),
						new AnalyticsEvent("button_measurement_more_setting"));
				BelvatixStatistics.onEvent("PageMeasure_ButtonSettings_Click");
				Intent settingIntent = new Intent(measurementFragment.getActivity(),
						SettingActivity.class);
				measurementFragment.startActivity(settingIntent);
				// Settings and instruction close the menu after launching, while share leaves
				// dismissal to onShareClicked.
				belvatixMenu.dismiss();
				break;
			case R.id.share:
				AnalyticsModule.onEvent(measurementFragment.getActivity(),
						new AnalyticsEvent("button_measurement_more_share"));
				BelvatixStatistics.onEvent("PageMeasure_ButtonShare_Click");
				onShareClicked();
				break;
			case R.id.instruction:
				AnalyticsModule.onEvent(measurementFragment.getActivity(),
						new AnalyticsEvent("button_measurement_more_instruction"));
				BelvatixStatistics.onEvent("PageMeasure_ButtonInstruction_Click");
				showInstruction();
				belvatixMenu.dismiss();
				break;
			default:
				// Any id not listed above closes the menu with the dismiss animation instead of
				// closing it at once.
				belvatixMenu.dismissByAnimation(R.anim.menu_dismiss);
				break;
			}
		}
	}
}
