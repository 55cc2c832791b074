/*
 * Shows the record screen for one day. A row of four tab buttons sits above a scrollable column of
 * record categories, and each tab maps by index to a category child. initData reads the intent
 * extras and the pregnancy state. initView rebuilds the categories for the chosen day, and process
 * sets the first tab. After the first layout, onGlobalLayout expands the requested item and
 * scrolls to the requested tab. While scrolling, a debounced runnable keeps the selected tab in
 * step with the category at the top of the view. Period-detail events refresh the title and
 * whether the pregnancy category is shown.
 */
package com.bm.android.thermometer.module.calendar;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.command.AppCommand;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.calendar.monthview.CellDescriptor;
import com.bm.android.thermometer.module.calendar.monthview.MonthDescriptor;
import com.bm.android.thermometer.module.calendar.record.BaseRecordCategory;
import com.bm.android.thermometer.module.calendar.record.DailyRecordCategory;
import com.bm.android.thermometer.module.calendar.record.DietRecordCategory;
import com.bm.android.thermometer.module.calendar.record.FactorsRecordCategory;
import com.bm.android.thermometer.module.calendar.record.PeriodRecordCategory;
import com.bm.android.thermometer.module.calendar.record.PregnantRecordCategory;
import com.bm.android.thermometer.module.calendar.record.RoutineRecordCategory;
import com.bm.android.thermometer.module.calendar.record.page.BaseRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.OtherRecordItem;
import com.bm.android.thermometer.module.calendar.widgets.RecordTypeItem;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.statistics.controller.SensorsDataManager;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseActivity implements OnRecordDateListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String ERROR_KEY = "RecordActivityError";

    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_cycle_days) TextView tvCycleDays;
    @BindView(R.id.iv_down) ImageView ivDown;

    /**
     * Tab indices; they match the order of recordTypes and of the first four children of
     * groupRecordCategoryContainer.
     */
    public static final int PAGE_PERIOD = 0;
    public static final int PAGE_DAILY = 1;
    public static final int PAGE_LIFE = 2;
    public static final int PAGE_EFFECT = 3;

    public static final String EXTRA_RECORD_TYPE = "record_type";
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_FROM_RECORD_MORE = "record_more";

    /**
     * True only when the intent set EXTRA_FROM_RECORD_MORE; it gates the date picker and the down
     * arrow.
     */
    private boolean isFromRecordMore;

    private boolean isPregnant;

    /**
     * Index into recordTypes of the tab to select after the first layout, so it must stay in 0..3.
     */
    private int recordType;
    /**
     * Compared with each BaseRecordItem's status type value to pick which item to expand.
     */
    private int pageType;

    /**
     * Day being recorded, in milliseconds; every lookup (cell, pregnancy, period, title) is keyed
     * on it.
     */
    private long timeInMills;

    @BindViews({R.id.record_period, R.id.record_daily, R.id.record_life, R.id.record_influence})
    RecordTypeItem[] recordTypes;

    @BindView(R.id.ll_record_category) ViewGroup groupRecordCategory;
    @BindView(R.id.scrollView) NestedScrollView nestedScrollView;
    @BindView(R.id.ll_record_category_item_container) ViewGroup groupRecordCategoryContainer;

    private Handler handler = new Handler();
    /**
     * Debounce window in milliseconds for scroll-driven tab selection.
     */
    private static final int INTERVAL = 50;
    private long lastScrollUpdate = 0;

    private BelvatixLoadingDialog progressDialog;

    /**
     * Each scroll event posts the runnable again and stamps the time, so the runnable acts only
     * once scrolling has paused.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            handler.postDelayed(scrollChangeRunnable, INTERVAL);
            lastScrollUpdate = System.currentTimeMillis();
        }
    };

    /**
     * Selects the tab of the last category whose top is at or above the scroll offset. If a scroll
     * came within INTERVAL, it reposts itself instead.
     */
    private final Runnable scrollChangeRunnable = new Runnable() {
        @Override
        public void run() {
            final long currentTime = System.currentTimeMillis();
            if((currentTime - lastScrollUpdate) > INTERVAL) {
                int scrollY = nestedScrollView.getScrollY();
                int index = 0;
                // Scans from the last tab down, falling back to index 0. Example: tops 0, 800,
                // 1500, 2200 and scrollY 1600 give index 2. Only the first recordTypes.length
                // children are checked, so the optional pregnancy category never gets a tab.
                for(int i = recordTypes.length - 1; i >= 0; i --) {
                    View container = groupRecordCategoryContainer.getChildAt(i);
                    int y = (int)container.getY();
                    if(y <= scrollY) {
                        index = i;
                        break;
                    }
                }

                for(View r: recordTypes) {
                    r.setSelected(r == recordTypes[index]);
                }
            } else {
                handler.postDelayed(scrollChangeRunnable, INTERVAL);
            }
        }
    };

    /**
     * Runs before the layout is set; with no stored user the app is restarted rather than showing
     * a screen that needs one.
     */
    @Override
    protected void beforeSetContentView() {
        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        if(userModel == null) {
            AppCommand.restartApplication(this);
        }
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_record;
    }

    @Override
    protected void initData() {
        LollypopEventBus.register(onEvent);

        // Missing extras default to tab 0, page type 0 and the current time.
        recordType = getIntent().getIntExtra(EXTRA_RECORD_TYPE, 0);
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0);
        isFromRecordMore = getIntent().getBooleanExtra(EXTRA_FROM_RECORD_MORE, false);
        timeInMills = getIntent().getLongExtra("timestamp", System.currentTimeMillis());

        isPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);

        // Must run after timeInMills is read, because it depends on the pregnancy state of that
        // day.
        correctRecordType();

        progressDialog = new BelvatixLoadingDialog(this);
        // Non-cancelable, so the user cannot dismiss it by pressing back.
        progressDialog.setCancelable(false);
    }

    /**
     * Overrides recordType only when the requested page is pregnant food info. In pregnancy, or
     * for a pregnancy-detection user, it selects tab 0. For a conception user it selects tab 2.
     * Other user types keep the intent value.
     */
    private void correctRecordType() {
        if(pageType == BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
            if(PregnantManager.getInstance().isInPregnant(timeInMills)) {
                recordType = 0;
            } else {
                User userModel = UserBusinessManager.getInstance().getUserModel(context);
                if(userModel.getType() == UserType.CONCEPTION.getValue()) {
                    recordType = 2;
                } else if(userModel.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
                    recordType = 0;
                }
            }
        }
    }

    @Override
    protected void initView() {
        // A day with no calendar cell cannot be recorded. The timestamp is reported under
        // ERROR_KEY, a toast is shown and the screen closes.
        CellDescriptor date = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(timeInMills));
        if(date == null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timestamp", TimeUtil.getTimestamp(timeInMills));
                SensorsDataManager.getInstance().error(ERROR_KEY, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(this, R.string.remind_error_need_upload_log, Toast.LENGTH_SHORT).show();
            finish();

        } else {
            ivDown.setVisibility(isFromRecordMore ? View.VISIBLE : View.GONE);

            refreshTitle();

            // 清空以防重新加载在process方法后, 数据用的旧的
            groupRecordCategoryContainer.removeAllViews();
            // Child 0 is the diet category during pregnancy and the period category otherwise;
            // refreshFirstTab gives tab 0 the matching label.
            if(isPregnant){
                groupRecordCategoryContainer.addView(new DietRecordCategory(this));
            } else {
                groupRecordCategoryContainer.addView(new PeriodRecordCategory(this));
            }
            groupRecordCategoryContainer.addView(new DailyRecordCategory(this));
            groupRecordCategoryContainer.addView(new RoutineRecordCategory(this));
            groupRecordCategoryContainer.addView(new FactorsRecordCategory(this));

            // A fresh instance each rebuild, since removeAllViews has detached the previous one.
            pregnantRecordCategory = new PregnantRecordCategory(this);
            refreshPregnantRecordCategory();
        }
    }

    private PregnantRecordCategory pregnantRecordCategory;
    /**
     * Shows the pregnancy category when the day is in the current period and either no pregnancy
     * is recorded in that period or the user type is pregnancy detection. Otherwise it is removed.
     * Always last in the container.
     */
    private void refreshPregnantRecordCategory() {
        boolean inCurrentPeriod = PeriodInfoManager.getInstance().isInCurrentPeriod(this, new Date(timeInMills));
        boolean isPregnancyInCurrentPeriod = PeriodInfoManager.getInstance().isPregnancyInCurrentPeriod(this, new Date(timeInMills));
        int userType = UserBusinessManager.getInstance().getUserModel(context).getType();
        boolean isShowPregnantRecordCategory = inCurrentPeriod && (!isPregnancyInCurrentPeriod || userType == UserType.PREGNANCY_DETECTION.getValue());
        if(isShowPregnantRecordCategory) {
            // 已添加时不再重复添加
            if(pregnantRecordCategory.getParent() == null) {
                groupRecordCategoryContainer.addView(pregnantRecordCategory);
            }
        } else {
            groupRecordCategoryContainer.removeView(pregnantRecordCategory);
        }
    }

    private void refreshTitle() {
        String title = TimeUtil.showYearMonthDayComplexFormat(context, TimeUtil.getTimestamp(timeInMills));
        tvDate.setText(title);
        tvCycleDays.setText(BodyStatusUtil.getCycleDays(context, timeInMills));
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();

        nestedScrollView.setOnScrollChangeListener(onScrollChangeListener);
        // Fires once the layout is measured; onGlobalLayout removes itself on its first call.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick({R.id.iv_down, R.id.ll_date})
    void switchDate() {
        if(isFromRecordMore) {
            // 只有从记录更多打开的记录页才能换时间
            MonthDescriptor minMonth = CalendarManager.getInstance().getMinMonthDes();
            if(minMonth != null) {
                // The picker ranges from the real start of the earliest calendar month to now and
                // starts on the current day.
                AlertDateRestrainStartAndEnd view = new AlertDateRestrainStartAndEnd(this, minMonth.getRealStartTimeMillis(), System.currentTimeMillis(), timeInMills);
                view.setTitle(R.string.Records_title_choose_time);
                view.setConfirmText(R.string.common_button_confirm);
                view.show(new BaseAlertCallback() {
                    @Override
                    public void doCallback(Object data) {
                        if(data instanceof Calendar) {
                            Calendar cal = (Calendar) data;
                            timeInMills = cal.getTimeInMillis();
                            isPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);

                            // Rebuilds the categories and first tab for the new day, then returns
                            // to the top.
                            initView();
                            process();
                            nestedScrollView.scrollTo(0, 0);
                        }
                    }
                });
            }
        }
    }

    @OnClick({R.id.record_period, R.id.record_daily, R.id.record_life, R.id.record_influence})
    void onRecordClick(View view) {
        // Drops rapid repeat taps.
        if(CommonUtil.isFastDoubleClick()) {
            return;
        }

        changeSelectRecord(view);
    }

    /**
     * Marks only the tapped tab as selected, then scrolls to the category child with the same
     * index. BaseRecordCategory children supply their own scroll target through getInnerScrollY
     * instead of their top edge.
     */
    private void changeSelectRecord(View view) {
        for(View r: recordTypes) {
            r.setSelected(r == view);
        }

        for(int i = 0; i < recordTypes.length; i ++) {
            if(recordTypes[i] == view) {
                View target = groupRecordCategoryContainer.getChildAt(i);
                float y = target.getY();
                if(target instanceof BaseRecordCategory) {
                    y = ((BaseRecordCategory) target).getInnerScrollY();
                }

                nestedScrollView.scrollTo(0, Math.round(y));
            }
        }
    }


    @Override
    protected void process() {
        refreshFirstTab();
    }

    private void refreshFirstTab() {
        if(isPregnant) {
            // 在孕期
            recordTypes[0].setIcon(R.drawable.icon_diet_big);
            recordTypes[0].setTitle(R.string.home_easyrecord_button_diets);
        } else {
            recordTypes[0].setIcon(R.drawable.icon_period_big);
            recordTypes[0].setTitle(R.string.calendar_text_periodrecord);
        }
    }

    /**
     * Unregisters the listener registered in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LollypopEventBus.unregister(onEvent);

        progressDialog = null;
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Period details may have changed, so the cycle-day text and pregnancy category
            // visibility are recomputed.
            if(event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                refreshTitle();
                refreshPregnantRecordCategory();
            }
        }
    };

    /**
     * Gives holders of this OnRecordDateListener the currently shown day.
     */
    @Override
    public long getRecordDate() {
        return timeInMills;
    }

    // 布局完成后展开与页面类型对应的记录项, 并选中对应的记录分类
    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps this from running again on later layouts.
        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        updateBottomPadding();

        for(int i = 0; i < groupRecordCategoryContainer.getChildCount(); i ++) {
            View view = groupRecordCategoryContainer.getChildAt(i);
            if(view instanceof BaseRecordCategory) {
                BaseRecordCategory category = (BaseRecordCategory) view;
                for(int j = 0; j < category.getChildCount(); j ++) {
                    view = category.getChildAt(j);
                    if(view instanceof BaseRecordItem) {
                        BaseRecordItem item = (BaseRecordItem) view;

                        // Each item whose status type matches pageType is expanded, so more than
                        // one can open.
                        if(item.getStatusType().getValue() == pageType) {
                            item.expand(true, true);
                        }
                    }
                }
            }
        }

        // Delayed so the expanded items are laid out before the scroll offset is read.
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeSelectRecord(recordTypes[recordType]);
            }
        }, 100);
    }

    /**
     * Adds bottom padding so the last normal category can scroll up to the top. Padding = scroll
     * view height − (last category height − title height in px), floored at 0. Example: 1800 −
     * (1000 − 150) = 950. The pregnancy category is skipped when it is last.
     */
    private void updateBottomPadding() {
        int count = groupRecordCategoryContainer.getChildCount();
        View lastView = groupRecordCategoryContainer.getChildAt(count - 1);
        if(lastView instanceof PregnantRecordCategory) {
            lastView = groupRecordCategoryContainer.getChildAt(count - 2);
        }

        int height = lastView.getMeasuredHeight() - CommonUtil.dpToPx(getResources().getInteger(R.integer.record_category_title_height));
        groupRecordCategoryContainer.setPadding(0, 0, 0, Math.max(0, nestedScrollView.getMeasuredHeight() - height));
    }


    // 图片的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 44 with data, the "SELECTED_PHOTOS" path list is passed to the
        // other-record item for display.
        if (requestCode == 44) {
            if(data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                OtherRecordItem otherRecordItem = (OtherRecordItem) findViewById(R.id.other_record);
                otherRecordItem.addPic(selectedPhotos);
            }
        }
    }

}
