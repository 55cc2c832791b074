/*
 * Shows the record page for one day. initData reads the day, entry page type and starting tab from
 * the launching Intent, initView fills a container with four record categories (diet or period
 * first, then daily, routine and factors), and process sets the first tab to match. onGlobalLayout
 * runs once after the first layout to pad the bottom, expand the item whose status type equals
 * pageType and scroll to the chosen tab. Tab index i and container child i are treated as the same
 * category, so the order of recordTypes and of the addView calls must match. Picking a new date
 * reruns initView and process, while period-detail events only refresh the title.
 */
package cn.belvatix.android.thermometer.module.calendar;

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

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.CellDescriptor;
import cn.belvatix.android.thermometer.module.calendar.monthview.MonthDescriptor;
import cn.belvatix.android.thermometer.module.calendar.record.BaseRecordCategory;
import cn.belvatix.android.thermometer.module.calendar.record.DailyRecordCategory;
import cn.belvatix.android.thermometer.module.calendar.record.DietRecordCategory;
import cn.belvatix.android.thermometer.module.calendar.record.FactorsRecordCategory;
import cn.belvatix.android.thermometer.module.calendar.record.PeriodRecordCategory;
import cn.belvatix.android.thermometer.module.calendar.record.RoutineRecordCategory;
import cn.belvatix.android.thermometer.module.calendar.record.page.BaseRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.OtherRecordItem;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTypeItem;
import cn.belvatix.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Categories read the day through OnRecordDateListener.getRecordDate, and the global layout
 * callback does the one-time setup after measuring.
 */
public class RecordActivity extends BaseActivity implements OnRecordDateListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_cycle_days)
    TextView tvCycleDays;//周期天数

    @BindView(R.id.iv_down)
    ImageView ivDown;

    @BindView(R.id.ll_record_category)
    ViewGroup groupRecordCategory;

    @BindView(R.id.ll_record_category_item_container)
    ViewGroup groupRecordCategoryContainer;

    @BindView(R.id.scrollView)
    NestedScrollView nestedScrollView;

    /**
     * Index order is period or diet, daily, life, influence, the same order in which initView adds
     * the category views.
     */
    @BindViews({R.id.record_period, R.id.record_daily, R.id.record_life, R.id.record_influence})
    RecordTypeItem[] recordTypes;

    /**
     * The value is used directly as an index into recordTypes in onGlobalLayout, so it must be 0
     * to 3.
     */
    final public static String EXTRA_RECORD_TYPE = "record_type";//recordType:0周期，1日常，2生活，3影响
    /**
     * Compared with BodyStatus.StatusType values, and any record item with an equal value is
     * expanded on first layout.
     */
    final public static String EXTRA_PAGE_TYPE = "page_type";//当前首页活动的item类型
    final public static String EXTRA_FROM_RECORD_MORE = "record_more";

    /**
     * The day being recorded. It comes from the "timestamp" extra or defaults to now, and the date
     * picker replaces it.
     */
    private long timeInMills;
    private int pageType;

    /**
     * 0:周期;1:每日;2:生活;3:影响
     */
    private int recordType;
    /**
     * Chooses diet or period for the first category and the first tab. It is recomputed whenever
     * timeInMills changes.
     */
    private boolean isPregnant;
    private boolean isFromRecordMore;

    private BelvatixLoadingDialog progressDialog;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_record;
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        LollypopEventBus.register(onEvent);
        recordType = getIntent().getIntExtra(EXTRA_RECORD_TYPE, 0);
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0);
        isFromRecordMore = getIntent().getBooleanExtra(EXTRA_FROM_RECORD_MORE, false);
        timeInMills = getIntent().getLongExtra("timestamp", System.currentTimeMillis());
        isPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);
        correctRecordType();

        progressDialog = new BelvatixLoadingDialog(this);
        progressDialog.setCancelable(false);
    }

    /**
     * Changes recordType only when the page was opened for pregnant food info. On a pregnant day
     * the first tab is diet, so 0. Otherwise conception users get tab 2 and pregnancy-detection
     * users get tab 0, and any other user type keeps the Intent value.
     */
    private void correctRecordType() {
        if (pageType == BodyStatus.StatusType.PREGNANT_FOOD_INFO.getValue()) {
            if(PregnantManager.getInstance().isInPregnant(timeInMills)){
                //在怀孕日期里直接记录饮食
                recordType = 0;
            }else {
                UserModel userModel = UserBusinessManager.getInstance().getUserModel();
                if (userModel.getType() == UserType.CONCEPTION.getValue()) {
                    //备孕中（默认在生活中）
                    recordType = 2;
                } else if (userModel.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
                    //验孕（默认在周期里）
                    recordType = 0;
                }
            }
        }
    }

    @Override
    protected void initView() {
        // A missing calendar cell for this day ends the page with a toast instead of building
        // categories.
        CellDescriptor cellDescriptor = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(timeInMills));
        if (cellDescriptor == null) {
            Toast.makeText(this, R.string.remind_error_need_upload_log, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The arrow appears only when switchDate will actually open the picker.
            ivDown.setVisibility(isFromRecordMore ? View.VISIBLE : View.GONE);
            refreshTitle();

            // initView runs again after each date change, so old categories are cleared first.
            // Otherwise they would pile up and break the tab-to-child index mapping.
            groupRecordCategoryContainer.removeAllViews();
            // The first child depends on pregnancy for this day, and refreshFirstTab relabels tab
            // 0 the same way.
            if (isPregnant) {
                groupRecordCategoryContainer.addView(new DietRecordCategory(this));
            } else {
                groupRecordCategoryContainer.addView(new PeriodRecordCategory(this));
            }

            groupRecordCategoryContainer.addView(new DailyRecordCategory(this));
            groupRecordCategoryContainer.addView(new RoutineRecordCategory(this));
            groupRecordCategoryContainer.addView(new FactorsRecordCategory(this));
        }
    }

    /**
     * Sets the date line and the cycle-day text for timeInMills. It is also called when a
     * period-detail refresh event arrives.
     */
    private void refreshTitle() {
        String day = TimeUtil.showYearMonthDayComplexFormat(context, TimeUtil.getTimestamp(timeInMills));
        tvDate.setText(day);
        tvCycleDays.setText(BodyStatusUtil.getCycleDays(context, timeInMills));
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        nestedScrollView.setOnScrollChangeListener(onScrollChangeListener);
        // This listener removes itself on its first call, and date changes do not add it again.
        // Padding and auto-expansion therefore happen only for the first layout.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick({R.id.ll_date, R.id.iv_down})
    void switchDate() {
        // The picker only works when the page was opened from the record-more entry. Its range
        // runs from the start of the earliest calendar month to now, and it opens on the current
        // day.
        if (isFromRecordMore) {
            MonthDescriptor descriptor = CalendarManager.getInstance().getMinMonthDes();
            if (descriptor != null) {
                AlertDateRestrainStartAndEnd alertDate = new AlertDateRestrainStartAndEnd(this, descriptor.getRealStartTimeMillis(), System.currentTimeMillis(), timeInMills);
                alertDate.setTitle(R.string.Records_title_choose_time);
                alertDate.setConfirmText(R.string.common_button_confirm);
                alertDate.show(new BaseAlertCallback() {
                    @Override
                    public void doCallback(Object data) {
                        if (data instanceof Calendar) {
                            Calendar c = (Calendar) data;
                            timeInMills = c.getTimeInMillis();
                            // isPregnant must be updated before initView and process, because both
                            // choose the first category and tab from it.
                            isPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);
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
        // Taps that come too quickly after the previous one are dropped.
        if (!CommonUtil.isFastDoubleClick()) {
            changeSelectRecord(view);
        }
    }

    /**
     * Marks only the tapped tab as selected, then scrolls to the container child at the same
     * index. A BaseRecordCategory supplies its own offset through getInnerScrollY instead of its
     * plain top. For example, tapping the third tab scrolls to child 2, the routine category.
     */
    private void changeSelectRecord(View view) {
        for (View record : recordTypes) {
            record.setSelected(record == view);
        }
        for (int i = 0; i < recordTypes.length; i++) {
            if (recordTypes[i] == view) {
                View child = groupRecordCategoryContainer.getChildAt(i);
                float childY = child.getY();
                if(child instanceof BaseRecordCategory){
                    childY = ((BaseRecordCategory)child).getInnerScrollY();
                }
                nestedScrollView.scrollTo(0, Math.round(childY));
            }
        }
    }

    @Override
    protected void process() {
        refreshFirstTab();
    }

    /**
     * 每次进入页面都需要判断怀孕日期
     */
    private void refreshFirstTab() {
        // Keeps tab 0's icon and title in step with whichever first category initView added.
        if (isPregnant) {
            recordTypes[0].setIcon(R.drawable.icon_diet_big);
            recordTypes[0].setTitle(R.string.home_easyrecord_button_diets);
        } else {
            recordTypes[0].setIcon(R.drawable.icon_period_big);
            recordTypes[0].setTitle(R.string.calendar_text_periodrecord);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
        progressDialog = null;
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Only the period-detail-done event is handled, and it just redraws the title text.
            if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                refreshTitle();
            }
        }
    };

    @Override
    public long getRecordDate() {
        return timeInMills;
    }

    /**
     * 底部需要增加一个高度， 因为要支持下滑能定位到底部一个item的高度一样的坐标
     */
    @Override
    public void onGlobalLayout() {
        // Removed first so that later layouts, such as those caused by the padding change or
        // expanded items, do not repeat this setup.
        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        updateBottomPadding();
        //展开模块
        for (int i = 0; i < groupRecordCategoryContainer.getChildCount(); i++) {
            View view = groupRecordCategoryContainer.getChildAt(i);
            if (view instanceof BaseRecordCategory) {
                BaseRecordCategory category = (BaseRecordCategory) view;
                for (int j = 0; j < category.getChildCount(); j++) {
                    View item = category.getChildAt(j);
                    if (item instanceof BaseRecordItem) {
                        BaseRecordItem recordItem = (BaseRecordItem) item;
                        // An item expands only when its status type value equals pageType. If
                        // nothing matches, every item stays collapsed.
                        if (recordItem.getStatusType().getValue() == pageType) {
                            recordItem.expand(true, true);
                        }
                    }
                }
            }
        }
        // The scroll to the starting tab runs 100 ms later, after the expand calls above, so child
        // positions are read at that later time.
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeSelectRecord(recordTypes[recordType]);
            }
        }, 100);
    }

    /**
     * 底部留白使最后一个分类也能滚动到顶部
     */
    private void updateBottomPadding() {
        // Needs at least one child and finished measurement. Example: scroll view 1600 px tall,
        // last category 900 px, and a title height of 150 px after dp conversion give 1600 - 750 =
        // 850 px of bottom padding. That lets the last category's top reach the top of the view,
        // and the padding is never negative.
        int childCount = groupRecordCategoryContainer.getChildCount();
        View lastChild = groupRecordCategoryContainer.getChildAt(childCount - 1);
        int height = lastChild.getMeasuredHeight() - CommonUtil.dpToPx(getResources().getInteger(R.integer.record_category_title_height));
        groupRecordCategoryContainer.setPadding(0, 0, 0, Math.max(0, nestedScrollView.getMeasuredHeight() - height));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 44 returns selected photo paths, which are handed to the view with id
        // other_record. That view is cast to OtherRecordItem.
        if (requestCode == 44 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            OtherRecordItem view = (OtherRecordItem) findViewById(R.id.other_record);
            view.addPic(photos);
        }
    }

    /**
     * 滚动停止后更新选中的分类
     */
    private static final int INTERVAL = 50;
    /**
     * Main-thread handler that runs the delayed scroll check.
     */
    private Handler handler = new Handler();
    /**
     * Time of the latest scroll event, compared with the clock to detect when scrolling has
     * stopped.
     */
    private long lastScrollUpdate = 0;
    /**
     * Every scroll event stamps the time and schedules a check 50 ms later, so the tab highlight
     * updates only once scrolling has paused.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            handler.postDelayed(scrollChangeRunnable, INTERVAL);
            lastScrollUpdate = System.currentTimeMillis();
        }
    };
    private final Runnable scrollChangeRunnable = new Runnable() {
        @Override
        public void run() {
            final long currentTime = System.currentTimeMillis();
            // If another scroll event came within the last 50 ms, the check reposts itself. For
            // example, with events at 0 and 30 ms, the run at 50 ms sees only 20 ms and reposts,
            // and a later run after 80 ms acts.
            if (currentTime - lastScrollUpdate > INTERVAL) {
                int position = 0;
                int scrollY = nestedScrollView.getScrollY();
                // Searches from the last category upward for the first one whose top is at or
                // above the scroll position. With tops at 0, 800, 1500 and 2100 and scrollY 1600,
                // tab 2 is chosen. If none qualify, tab 0 stays.
                for (int i = recordTypes.length - 1; i >= 0; i--) {
                    int childY = (int) groupRecordCategoryContainer.getChildAt(i).getY();
                    if (childY <= scrollY) {
                        position = i;
                        break;
                    }
                }
                for (View record : recordTypes) {
                    record.setSelected(record == recordTypes[position]);
                }
            } else {
                handler.postDelayed(scrollChangeRunnable, INTERVAL);
            }
        }

    };
}
