/*
 * Builds the smart analysis page. If a current period exists, it takes the banner item views for
 * the user's purpose from SmartAnalysisManager, links the conception rate to them, pairs smart
 * hints with items by index and adds each view to the content column. Otherwise it adds an
 * empty-state view. The history icon shows as an animated gif or a static image depending on a
 * pending history error hint; tapping either clears that hint and opens IntellHistoryActivity.
 */
package com.bm.android.thermometer.module.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.SmartInteraction;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.UserPurpose;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.home.recentinfo.AnalysisNoCurrentPeriodEmptyView;
import com.bm.android.thermometer.module.home.recentinfo.HomeViewPagerItem;
import com.bm.android.thermometer.module.home.recentinfo.SmartAnalysisManager;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 智能分析页
 */
public class SmartAnalysisActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.ll_content)
	LinearLayout llContent;
	@BindView(R.id.iv_gif)
	GifImageView ivGif;
	@BindView(R.id.iv_normal)
	ImageView ivNormal;

	private SmartAnalysisManager smartAnalysisManager;

	@Override
	protected int getPageLayoutID() {
		return R.layout.activity_smart_analysis;
	}

	@Override
	protected void initData() {
		// Created here because initView needs it to build the banner items.
		smartAnalysisManager = new SmartAnalysisManager(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume rather than once in initView, so the icon follows the hint
		// state after returning from another page.
		if (HomeErrorHintHelper.hasIconHistoryError(SmartAnalysisActivity.this)) {
			ivGif.setVisibility(View.VISIBLE);
			ivNormal.setVisibility(View.GONE);
		} else {
			ivGif.setVisibility(View.GONE);
			ivNormal.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initView() {
		UserPurpose userPurpose = getUserType();
		// Only used inside the current-period branch.
		PeriodDetailInfo periodDetailInfo = PeriodInfoManager.getInstance().getPeriodDetailInfo(context);
		boolean hasCurrentPeriodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context) == null ? false : true;
		if (hasCurrentPeriodInfo) {
			List<HomeViewPagerItem> homePagerList = smartAnalysisManager.getHomePagerList(getUserType());
			//这里将受孕几率和banner页进行关联
			smartAnalysisManager.refreshDateHomeBanner(userPurpose, periodDetailInfo.getConceptionRate());
			//将智能提示和banner页一一对应
			List<SmartInteraction> smartInteractionList = smartAnalysisManager.pairSmartInterToBanner(userPurpose, homePagerList, periodDetailInfo.getSmartInteractionList());

			for (int i = 0; i < homePagerList.size(); i++) {
				HomeViewPagerItem homeViewPagerItem = homePagerList.get(i);
				// Hints are matched to items by position; e.g. 3 items and 2 hints give the third
				// item null.
				if (smartInteractionList.size() - 1 >= i) {
					homeViewPagerItem.setIntellData(smartInteractionList.get(i));
				} else {
					homeViewPagerItem.setIntellData(null);
				}
			}
			//ViewPagerItem view动态添加进去
			for (View view : homePagerList) {
				// Views are added in list order, so the manager's list order is the display order.
				llContent.addView(view);
			}
		} else {
			llContent.addView(new AnalysisNoCurrentPeriodEmptyView(context));
		}
		ivGif.setOnClickListener(this);
		ivNormal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The hint is cleared before opening history.
		HomeErrorHintHelper.clickLastAnalysisError(context);
		Intent intellHistoryIntent = new Intent(this, IntellHistoryActivity.class);
		startActivity(intellHistoryIntent);
	}

	/**
	 * 获取用户类型
	 */
	private UserPurpose getUserType() {
		// Maps the stored user type to a purpose; a missing user or an unrecognized type falls
		// back to COMMON.
		User userModel = UserBusinessManager.getInstance().getUserModel(context);
		//默认普通用户
		if (userModel == null) {
			return UserPurpose.COMMON;
		} else if (userModel.getType() == UserType.CONCEPTION.getValue()) {
			return UserPurpose.FOR_PREGNANT;
		} else if (userModel.getType() == UserType.CONTRACEPTION.getValue()) {
			return UserPurpose.CONTRACEPTION;
		} else if (userModel.getType() == UserType.MENSTRUATION.getValue()) {
			return UserPurpose.MENSTRUAL_MANAGEMENT;
		} else if (userModel.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
			return UserPurpose.EARLY_PREGNANCY;
		} else {
			return UserPurpose.COMMON;
		}
	}

	@Override
	protected void process() {

	}

	@Override
	public void finish() {
		// Set in finish so every way of leaving, including back, returns result code 444 to the
		// caller.
		setResult(444);
		super.finish();
	}
}
