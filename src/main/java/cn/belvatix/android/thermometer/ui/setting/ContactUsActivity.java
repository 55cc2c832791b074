/*
 * Contact screen with five rows: feedback, phone, QQ, WeChat and email. A single click handler
 * logs an analytics event for the tapped row, then acts on it. Depending on the row, it opens the
 * feedback screen, the dialer or an email chooser, or copies the QQ or WeChat contact to the
 * clipboard. When CommonUtil.isChinese() is false, the phone, QQ and WeChat rows are hidden,
 * leaving only feedback and email.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.BelvatixFeedback;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.sys.widgets.listitems.InnerListLayoutRight;
import cn.belvatix.android.thermometer.view.settings.activity.FeedbackActivity;

import com.basic.activity.BaseActivity;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		
		addDefaultActionBar();
		setDefaultActionBarTitle(getString(R.string.contact_us));
		
		/** 反馈入口 */
		InnerListLayoutRight feedback = (InnerListLayoutRight) findViewById(R.id.feedback);
		feedback.setOnClickListener(this);

		/** 客户热线 */
		InnerListLayoutRight phone = (InnerListLayoutRight) findViewById(R.id.customerService);
		phone.setOnClickListener(this);
		
		/** QQ */
		InnerListLayoutRight qq = (InnerListLayoutRight) findViewById(R.id.QQ);
		qq.setOnClickListener(this);

		/** 微信 */
		InnerListLayoutRight weChat = (InnerListLayoutRight) findViewById(R.id.weChat);
		weChat.setOnClickListener(this);

		/** 反馈邮箱 */
		InnerListLayoutRight email = (InnerListLayoutRight) findViewById(R.id.email);
		email.setOnClickListener(this);

		// Hidden rows keep their listeners but cannot be tapped while GONE.
		if(!CommonUtil.isChinese()){
			//海外版不显示中国地区部分
			phone.setVisibility(View.GONE);
			qq.setVisibility(View.GONE);
			weChat.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// The page view is recorded on every resume, not only on creation, using the current time
		// converted by TimeUtil.
		super.onResume();
		/** 页面统计 */
		BelvatixStatistics.onPage("PageContactUs", TimeUtil.getTimestamp(System.currentTimeMillis()));
	}

	@Override
	public void onClick(View view) {
		// Taps inside the fast-double-click window are dropped entirely, analytics event included.
		// Every case logs under page_me_contact_us with its own button name before acting; unknown
		// ids match no case and do nothing.
		if (!CommonUtil.isFastDoubleClick()) {
			switch (view.getId()) {
			case R.id.feedback:
				/** 事件埋点 */
				AnalyticsModule.onEvent(this, new AnalyticsEvent("page_me_contact_us", "button_me_contact_us_feedback"));
                BelvatixFeedback.startup(this, FeedbackActivity.class);
				break;
			case R.id.customerService:
				/** 事件埋点 */
				AnalyticsModule.onEvent(this, new AnalyticsEvent("page_me_contact_us", "button_me_contact_us_phone"));
                /** 电话联系客户热线 */
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.customerServiceContact)));
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                startActivity(intent);
				break;
			case R.id.QQ:
				/** 事件埋点 */
				AnalyticsModule.onEvent(this, new AnalyticsEvent("page_me_contact_us", "button_me_contact_us_qq"));
                /** 复制客服QQ */
                ClipboardManager cmbQQ = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null; only the qqContact text is copied, and the toast
                // confirms the copy.
                cmbQQ.setPrimaryClip(ClipData.newPlainText(null, getString(R.string.qqContact)));
                Toast.makeText(ContactUsActivity.this, R.string.clipQQHint, Toast.LENGTH_SHORT).show();
				break;
			case R.id.weChat:
				/** 事件埋点 */
				AnalyticsModule.onEvent(this, new AnalyticsEvent("page_me_contact_us", "button_me_contact_us_weChat"));
                /** 复制客户微信 */
                ClipboardManager cmbWeChat = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmbWeChat.setPrimaryClip(ClipData.newPlainText(null, getString(R.string.weChatContact)));
                Toast.makeText(ContactUsActivity.this, R.string.clipWeChatHint, Toast.LENGTH_SHORT).show();
				break;
			case R.id.email:
				/** 事件埋点 */
				AnalyticsModule.onEvent(this, new AnalyticsEvent("page_me_contact_us", "button_me_contact_us_email"));
                /** 发送邮件 */
                Intent email = new Intent(Intent.ACTION_SENDTO); 
                // The mailto: scheme on ACTION_SENDTO limits matches to apps that handle email.
                // createChooser shows the picker every time instead of using a remembered default.
                email.setData(Uri.parse("mailto:" + getString(R.string.emailContact)));  
                startActivity(Intent.createChooser(email, getString(R.string.chooseEmail)));
				break;
			}
		}
	}
}
