/*
 * Contact page whose rows share one onClick handler that branches on view id. Every tap past the
 * double-click filter is recorded with EventTracker on page "page_me_contact_us". The tap then
 * opens the feedback activity through Navigator, opens the dialer, copies a contact to the
 * clipboard with a toast, or opens an email app chooser. Phone number, QQ, WeChat and email
 * address all come from string resources.
 */
package cn.belvatix.android.thermometer.view.settings.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.belvatix.android.thermometer.business.Navigator;
import cn.belvatix.android.thermometer.statistics.event.EventTracker;
import cn.belvatix.android.thermometer.statistics.event.StatisticsEvent;
import cn.belvatix.android.thermometer.sys.widgets.listitems.InnerListLayoutRight;
import cn.belvatix.android.thermometer.view.settings.AppResources;

import com.basic.activity.BaseActivity;
import com.basic.util.CommonUtil;

/**
 * The page lists the contact channels: it can open the feedback activity,
 * copy the QQ and WeChat contacts to the clipboard, send an email and dial
 * customer service. Customer service, QQ and WeChat are hidden when the
 * language is not Chinese.
 */
public class ContactUsActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_contact_us);
		addDefaultActionBar();
		setDefaultActionBarTitle(getString(AppResources.StringRes.contact_us));

		((InnerListLayoutRight) findViewById(AppResources.IdRes.feedback))
				.setOnClickListener(this);
		// These three rows are kept in locals because they are hidden below for non-Chinese
		// locales; the feedback and email rows stay visible in every locale.
		InnerListLayoutRight customerService = (InnerListLayoutRight) findViewById(AppResources.IdRes.customerService);
		customerService.setOnClickListener(this);
		InnerListLayoutRight qqViewGroup = (InnerListLayoutRight) findViewById(AppResources.IdRes.QQ);
		qqViewGroup.setOnClickListener(this);
		InnerListLayoutRight weChatViewGroup = (InnerListLayoutRight) findViewById(AppResources.IdRes.weChat);
		weChatViewGroup.setOnClickListener(this);
		((InnerListLayoutRight) findViewById(AppResources.IdRes.email))
				.setOnClickListener(this);

		if (!CommonUtil.isChinese()) {
			customerService.setVisibility(View.GONE);
			qqViewGroup.setVisibility(View.GONE);
			weChatViewGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, so one tap triggers one tracking event and one action.
		if (!CommonUtil.isFastDoubleClick()) {
			if (v.getId() == AppResources.IdRes.feedback) {
				// Feedback.
				EventTracker.track(this, new StatisticsEvent(
						"page_me_contact_us",
						"button_me_contact_us_feedback"));
				Navigator.launch(this, FeedbackActivity.class);
			} else if (v.getId() == AppResources.IdRes.customerService) {
				// Call phone.
				EventTracker.track(this, new StatisticsEvent(
						"page_me_contact_us",
						"button_me_contact_us_phone"));
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:"
								+ getString(AppResources.StringRes.customerServiceContact))));
			} else if (v.getId() == AppResources.IdRes.QQ) {
				// Copy QQ.
				EventTracker.track(this, new StatisticsEvent(
						"page_me_contact_us",
						"button_me_contact_us_qq"));
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip has no label; only its text, the QQ contact string, is copied.
				ClipData clipData = ClipData.newPlainText(null,
						getString(AppResources.StringRes.qqContact));
				clip.setPrimaryClip(clipData);
				Toast.makeText(this, AppResources.StringRes.clipQQHint,
						Toast.LENGTH_SHORT).show();
			} else if (v.getId() == AppResources.IdRes.weChat) {
				// Copy wechat.
				EventTracker.track(this, new StatisticsEvent(
						"page_me_contact_us",
						"button_me_contact_us_weChat"));
				// Same steps as the QQ branch, copying the WeChat contact string instead.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText(null,
						getString(AppResources.StringRes.weChatContact));
				clip.setPrimaryClip(clipData);
				Toast.makeText(this, AppResources.StringRes.clipWeChatHint,
						Toast.LENGTH_SHORT).show();
			} else if (v.getId() == AppResources.IdRes.email) {
				// Send email.
				EventTracker.track(this, new StatisticsEvent(
						"page_me_contact_us",
						"button_me_contact_us_email"));
				// ACTION_SENDTO with a mailto: URI limits the handlers to email apps, and the
				// chooser lets the user pick one on each tap.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:"
						+ getString(AppResources.StringRes.emailContact)));
				startActivity(Intent.createChooser(intent,
						getString(AppResources.StringRes.chooseEmail)));
			}
		}
	}

}
