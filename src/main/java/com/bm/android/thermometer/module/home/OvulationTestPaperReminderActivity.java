/*
 * Lets the user turn ovulation-test-paper reminders on or off and set their times, for either the
 * weak-positive case or the peak case picked by the "type" extra. initData chooses the preference
 * key, the stored switch state, the reminder list (falling back to defaults) and the tip text,
 * then builds four tab labels and one SelectReminderTimeFragment per reminder. initView wires up
 * the pager, a layer that swallows touches while reminders are off, and the title-bar save action.
 * Changes stay in memory until the right title text is tapped; back itself writes nothing.
 */
package com.bm.android.thermometer.module.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.SmartInteraction;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.home.widgets.SelectReminderTimeFragment;
import com.bm.android.thermometer.module.me.widgets.SelectButton;
import com.bm.android.thermometer.reminder.Reminder;
import com.bm.android.thermometer.reminder.ReminderManager;
import com.bm.android.thermometer.reminder.ReminderType;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.reminder.OvulationTestReminder;
import com.bm.android.thermometer.widgets.AppTabLayout;
import com.bm.android.thermometer.widgets.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class OvulationTestPaperReminderActivity extends BaseActivity {

    /**
     * Switch state used when nothing has been stored under the chosen key.
     */
    private static final boolean DEFAULT_REMINDER_STATUS = true;

    /**
     * Preference keys that hold the on/off state for the weak case and the peak case.
     */
    private static final String TEST_PAPER_WEAKLY_REMINDER = "test_paper_weakly_reminder";
    private static final String TEST_PAPER_PEAK_REMINDER = "test_paper_peak_reminder";

    private int familyMemberId;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tabLayout)
    AppTabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tv_ovulation_test_paper_tip)
    TextView tvOvulationTestPaperTip;

    @BindView(R.id.btn_select)
    SelectButton btnSelect;

    @BindView(R.id.view_layer)
    View layer;

    private TabFragmentAdapter adapter;

    private List<AppTabLayout.Tab> tabList;

    private List<Fragment> pageList;

    private List<Reminder> reminderList;

    /**
     * Set true only in the peak branch; the weak case and the fallback leave it false, which makes
     * the tab row invisible.
     */
    private boolean showTabLayout;

    /**
     * Key under which the switch state is read in initData and written by the save action.
     */
    private String cacheKey;

    /**
     * In-memory switch state. openReminder toggles it, and only the save action stores it.
     */
    private boolean isOpened;

    private int tip;

    private int type;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_ovulation_test_paper_tip;
    }

    @Override
    protected void initData() {
        familyMemberId = UserBusinessManager.getInstance().getSelfMemberId(context);

        // Without the extra, type is 3. A value that matches neither branch ends up in the null
        // fallback below.
        type = getIntent().getIntExtra("type", 3);

        if (type == SmartInteraction.TriggerType.OVULATION_TEST_NOT_REACH_PEAK.getValue()) {
            // 排卵试纸弱阳 提醒时间设置
            cacheKey = TEST_PAPER_WEAKLY_REMINDER;
            // 获取提醒开关状态
            isOpened = SharePrefsNoCacheUtil.getInstance().getBoolean(cacheKey, DEFAULT_REMINDER_STATUS);
            // 获取排卵试纸弱阳的提醒时间设置
            reminderList = ReminderManager.getInstance().getReminders(getApplicationContext(), familyMemberId, ReminderType.OVULATION_TEST_PAPER_WEAKLY.getValue());
            // A null or empty stored list is replaced by the weak-case defaults, so the screen
            // still has reminders to show.
            if (reminderList == null || reminderList.size() == 0) {
                reminderList = OvulationTestReminder.getWeaklyDefaultReminder(this);
            }
            tip = R.string.ovulation_test_paper_tip_weakly;
            showTabLayout = false;
        } else if (type == SmartInteraction.TriggerType.OVULATION_TEST_REACH_PEAK.getValue() ||
                type == SmartInteraction.TriggerType.OVULATION_TEST_CONTINUE_PEAK.getValue()) {
            // 排卵试纸阳性 提醒时间设置
            cacheKey = TEST_PAPER_PEAK_REMINDER;
            // 获取提醒开关状态
            isOpened = SharePrefsNoCacheUtil.getInstance().getBoolean(cacheKey, DEFAULT_REMINDER_STATUS);
            // 获取排卵试纸阳性的提醒时间设置
            reminderList = ReminderManager.getInstance().getReminders(getApplicationContext(), familyMemberId, ReminderType.OVULATION_TEST_PAPER_PEAK.getValue());
            if (reminderList == null || reminderList.size() == 0) {
                reminderList = OvulationTestReminder.getPeakDefaultReminder(this);
            }
            tip = R.string.ovulation_test_paper_tip_peak;
            showTabLayout = true;
        }

        // Runs when reminderList is still null, as for a type that matched neither case. It uses
        // the weak-case key, defaults and tip, and showTabLayout keeps its false default.
        if (reminderList == null) {
            cacheKey = TEST_PAPER_WEAKLY_REMINDER;
            isOpened = SharePrefsNoCacheUtil.getInstance().getBoolean(cacheKey, DEFAULT_REMINDER_STATUS);
            reminderList = OvulationTestReminder.getWeaklyDefaultReminder(this);
            tip = R.string.ovulation_test_paper_tip_weakly;
        }

        initTabs();
        initPage();
    }

    /**
     * The four labels are fixed; the page count comes from reminderList, not from this list.
     */
    private void initTabs() {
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
        // The limit equals the tab count, 4, so pages up to 4 positions away from the current one
        // keep their fragments' views instead of having them torn down.
        viewPager.setOffscreenPageLimit(tabList.size());
        adapter.setPageList(pageList);

        // Returning true consumes every touch, so while the layer is visible (switch off) the
        // views beneath it cannot be used.
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        layer.setVisibility(isOpened ? View.GONE : View.VISIBLE);

        // The stored state is applied to the button after a 10 ms delay rather than directly
        // during setup.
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

        // Save action: it writes the switch state, has each page save its reminder with that
        // state, posts OVULATION_TEST_ALARM and closes. The cast holds because initPage puts only
        // SelectReminderTimeFragment instances into pageList.
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefsNoCacheUtil.getInstance().setBoolean(cacheKey, isOpened);
                for (Fragment fragment : pageList) {
                    ((SelectReminderTimeFragment) fragment).saveReminder(isOpened);
                }
                LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.OVULATION_TEST_ALARM));
                finish();
            }
        });
    }


    /**
     * The layer and isOpened change only when the button's animation reports its end state through
     * doOn or doOff.
     */
    @OnClick(R.id.btn_select)
    void openReminder() {
        btnSelect.doAnimation(new SelectButton.AnimationEndListener() {
            @Override
            public void doOn() {
                layer.setVisibility(View.GONE);
                isOpened = true;
            }

            @Override
            public void doOff() {
                layer.setVisibility(View.VISIBLE);
                isOpened = false;
            }
        });
    }

    @Override
    protected void process() {
        tabLayout.setTabCenter();
    }

    /**
     * Back does not run the save action, so switch and time changes made on this screen are not
     * written from here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
