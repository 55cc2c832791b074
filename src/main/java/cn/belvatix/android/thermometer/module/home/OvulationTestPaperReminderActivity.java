/*
 * Lets the user switch ovulation-test-paper reminders on or off and set their times, for either a
 * weak or a peak test result. initData reads the "type" extra to choose a preference key, a
 * reminder list and a tip text. initPage turns each reminder into a SelectReminderTimeFragment
 * page, and initView wires the pager, tabs and switch. The switch state is written to preferences
 * as soon as it flips, while save asks every page to store its reminder with that on/off state,
 * posts an alarm event and closes.
 */
package cn.belvatix.android.thermometer.module.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.home.widgets.SelectReminderTimeFragment;
import cn.belvatix.android.thermometer.module.me.widgets.SelectButton;
import cn.belvatix.android.thermometer.reminder.Reminder;
import cn.belvatix.android.thermometer.reminder.ReminderManager;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.reminder.OvulationTestReminder;
import cn.belvatix.android.thermometer.widgets.AppTabLayout;
import cn.belvatix.android.thermometer.widgets.adapter.TabFragmentAdapter;
import cn.belvatix.be.model.SmartInteraction;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.SharePrefsNoCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排卵试纸提示
 */
public class OvulationTestPaperReminderActivity extends BaseActivity {

	private static final String TEST_PAPER_PEAK_REMINDER = "test_paper_peak_reminder";
	private static final String TEST_PAPER_WEAKLY_REMINDER = "test_paper_weakly_reminder";
	/**
	 * Reminders count as on when no preference has been stored yet.
	 */
	private static final boolean DEFAULT_REMINDER_STATUS = true;

	@BindView(R.id.viewpager)
	ViewPager viewPager;
	@BindView(R.id.tabLayout)
	AppTabLayout tabLayout;
	@BindView(R.id.btn_select)
	SelectButton btnSelect;
	@BindView(R.id.view_layer)
	View layer;
	@BindView(R.id.tv_ovulation_test_paper_tip)
	TextView tvOvulationTestPaperTip;

	private boolean isOpened;
	private String cacheKey;
	private int familyMemberId;
	private List<AppTabLayout.Tab> tabList;
	private List<Reminder> reminderList;
	private List<Fragment> pageList;
	private TabFragmentAdapter adapter;
	private int type;
	private boolean showTabLayout;
	private int tip;

	@Override
	protected int getPageLayoutID() {
		return R.layout.activity_ovulation_test_paper_tip;
	}

	@Override
	protected void initData() {
		familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();
		// A missing extra yields 3.
		type = getIntent().getIntExtra("type", 3);
		// For a weak result, stored reminders of the weak type are used, or defaults if none
		// exist; the tab bar is hidden.
		if (type == SmartInteraction.TriggerType.OVULATION_TEST_NOT_REACH_PEAK.getValue()) {
			cacheKey = TEST_PAPER_WEAKLY_REMINDER;
			isOpened = SharePrefsNoCacheUtil.getInstance().getBoolean(cacheKey, DEFAULT_REMINDER_STATUS);
			reminderList = ReminderManager.getInstance().getReminders(getApplicationContext(),
					familyMemberId, Reminder.Type.OVULATION_TEST_PAPER_WEAKLY.getValue());
			if (reminderList == null || reminderList.size() == 0) {
				reminderList = OvulationTestReminder.getWeaklyDefaultReminder(this);
			}
			tip = R.string.ovulation_test_paper_tip_weakly;
			showTabLayout = false;
		} else if (type == SmartInteraction.TriggerType.OVULATION_TEST_REACH_PEAK.getValue()
				|| type == SmartInteraction.TriggerType.OVULATION_TEST_CONTINUE_PEAK.getValue()) {
			// Peak and continued-peak results share one key and one reminder type.
			cacheKey = TEST_PAPER_PEAK_REMINDER;
			isOpened = SharePrefsNoCacheUtil.getInstance().getBoolean(cacheKey, DEFAULT_REMINDER_STATUS);
			reminderList = ReminderManager.getInstance().getReminders(getApplicationContext(),
					familyMemberId, Reminder.Type.OVULATION_TEST_PAPER_PEAK.getValue());
			if (reminderList == null || reminderList.size() == 0) {
				reminderList = OvulationTestReminder.getPeakDefaultReminder(this);
			}
			tip = R.string.ovulation_test_paper_tip_peak;
			showTabLayout = true;
		}
		// Any other type leaves reminderList null, so the weak settings and defaults apply and
		// showTabLayout stays false.
		if (reminderList == null) {
			cacheKey = TEST_PAPER_WEAKLY_REMINDER;
			isOpened = SharePrefsNoCacheUtil.getInstance().getBoolean(cacheKey, DEFAULT_REMINDER_STATUS);
			reminderList = OvulationTestReminder.getWeaklyDefaultReminder(this);
			tip = R.string.ovulation_test_paper_tip_weakly;
		}
		initTabs();
		initPage();
	}

	private void initTabs() {
		// Four tab titles are always created, while the number of pages follows reminderList.
		tabList = new ArrayList<>();
		tabList.add(new AppTabLayout.Tab(getString(R.string.ovulation_test_paper_reminder_first_times)));
		tabList.add(new AppTabLayout.Tab(getString(R.string.ovulation_test_paper_reminder_second_times)));
		tabList.add(new AppTabLayout.Tab(getString(R.string.ovulation_test_paper_reminder_thrid_times)));
		tabList.add(new AppTabLayout.Tab(getString(R.string.ovulation_test_paper_reminder_fourth_times)));
	}

	private void initPage() {
		pageList = new ArrayList<>();
		for (Reminder reminder : reminderList) {
			pageList.add(SelectReminderTimeFragment.newInstance(reminder));
		}
	}

	@Override
	protected void initView() {
		tabLayout.setupWith(viewPager);
		tabLayout.setTabs(tabList);
		tabLayout.setVisibility(showTabLayout ? View.VISIBLE : View.INVISIBLE);

		adapter = new TabFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(tabList.size());
		adapter.setPageList(pageList);

		// The layer swallows every touch, so while reminders are off and it is visible, the pages
		// cannot be edited.
		layer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		layer.setVisibility(isOpened ? View.GONE : View.VISIBLE);
		// The switch state is applied 10 ms later through the button's queue rather than
		// immediately.
		btnSelect.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isOpened) {
					btnSelect.setOn();
				} else {
					btnSelect.setOff();
				}
			}
		}, 10);

		tvOvulationTestPaperTip.setText(tip);
	}

	@OnClick(R.id.btn_select)
	void openReminder() {
		// Each end state is stored at once, so a toggle persists even if the user leaves without
		// saving.
		btnSelect.doAnimation(new SelectButton.AnimationEndListener() {
			@Override
			public void doOn() {
				layer.setVisibility(View.GONE);
				isOpened = true;
				SharePrefsNoCacheUtil.getInstance().setBoolean(cacheKey, true);
			}

			@Override
			public void doOff() {
				layer.setVisibility(View.VISIBLE);
				isOpened = false;
				SharePrefsNoCacheUtil.getInstance().setBoolean(cacheKey, false);
			}
		});
	}


	@OnClick(R.id.iv_back)
	void back() {
		finish();
	}

	@OnClick(R.id.tv_save)
	void save() {
		// The cast holds because initPage fills pageList only with SelectReminderTimeFragment
		// instances.
		for (Fragment fragment : pageList) {
			((SelectReminderTimeFragment) fragment).saveReminder(isOpened);
		}
		LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.OVULATION_TEST_ALARM));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Going back skips save, so time changes on the pages are not stored.
		back();
	}

	@Override
	protected void process() {
		tabLayout.setTabCenter();
	}
}
