/*
 * Builds a seven-day strip that runs from three days before today to three days after, with today
 * in the middle. Each cell shows a two-digit day of the month and is colored by the cycle stage
 * that PeriodInfoManager reports for that date. The constructor inflates the layout, binds the
 * child views, and applies one shared typeface. initView recomputes every cell. Within this class
 * initView runs only when a REFRESH_CACHE_DONE event arrives, and the view listens for events only
 * while it is attached to a window.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.utils.TypefaceUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 七日生理周期
 */
public class PhysiologicalCycleView extends LinearLayout {
    /**
     * Assigned by ButterKnife.bind in the constructor through the generated binding class. They
     * stay null until then.
     */
    @BindView(R.id.iv_des)
    ImageView   ivDes;
    @BindView(R.id.tv_cycle_first)
    TextView    tvFirst;
    @BindView(R.id.tv_cycle_second)
    TextView    tvSecond;
    @BindView(R.id.tv_cycle_third)
    TextView    tvThird;
    @BindView(R.id.ll_cycle_fourth)
    ViewGroup llFourth;
    @BindView(R.id.tv_cycle_fourth)
    TextView    tvFourth;
    @BindView(R.id.tv_cycle_fifth)
    TextView    tvFifth;
    @BindView(R.id.tv_cycle_sixth)
    TextView    tvSixth;
    @BindView(R.id.tv_cycle_seventh)
    TextView    tvSeventh;

    /**
     * Kept for resource lookups and for the PeriodInfoManager queries in getPeriod.
     */
    private Context context;

    /**
     * Ignores every event except REFRESH_CACHE_DONE, which redraws all seven cells from the
     * refreshed period data.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.REFRESH_CACHE_DONE) {
                initView();
            }
        }
    };

    public PhysiologicalCycleView(Context context) {
        this(context, null);
    }

    public PhysiologicalCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before bind, because bind looks up children of this view by id.
     * Bind must run before ivDes or the text views are touched, or they would still be null.
     */
    public PhysiologicalCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_recent_physiological_cycle, this);
        ButterKnife.bind(this);
        // Chinese locales keep the image set in the layout. Other locales swap in
        // pic_color_calendar.
        if (!LanguageManager.getInstance().isChinese(context)) {
            ivDes.setImageDrawable(getResources().getDrawable(R.drawable.pic_color_calendar));
        }
        Typeface typeFace = TypefaceUtils.getTypeface(context);
        tvFirst.setTypeface(typeFace);
        tvSecond.setTypeface(typeFace);
        tvThird.setTypeface(typeFace);
        tvFourth.setTypeface(typeFace);
        tvFifth.setTypeface(typeFace);
        tvSixth.setTypeface(typeFace);
        tvSeventh.setTypeface(typeFace);
    }


    /**
     * Safe to call repeatedly: each call overwrites the text, background and alpha of every cell.
     */
    public void initView() {
        //初始化数据: 以今天为中心, 前后各三天
        long currentMillis = System.currentTimeMillis();
        // Truncating to the start of the day puts every computed date at midnight. getPeriod
        // depends on that when it compares dates with the current time.
        currentMillis = TimeUtil.getDateBeginTimeInMillis(currentMillis);
        String[] days = new String[7];
        Date[] dates = new Date[7];
        // first is midnight three days ago. For example, if today is the 10th, the loop covers the
        // 7th through the 13th.
        long first = TimeUtil.addDays(currentMillis, -3).getTimeInMillis();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            long theDayMillis = TimeUtil.addDays(first, i).getTimeInMillis();
            c.setTimeInMillis(theDayMillis);
            int theDay = c.get(Calendar.DAY_OF_MONTH);
            // Pads single digits so every cell has two characters: day 5 becomes "05", day 12
            // stays "12".
            if (theDay < 10) {
                days[i] = "0" + theDay;
            } else {
                days[i] = theDay + "";
            }
            // Each date is the start of that day, which is the form the PeriodInfoManager checks
            // receive.
            dates[i] = c.getTime();
        }

        //第一天
        tvFirst.setText(days[0]);
        setViewByType(getPeriod(dates[0]), tvFirst);
        //二
        tvSecond.setText(days[1]);
        setViewByType(getPeriod(dates[1]), tvSecond);
        //三
        tvThird.setText(days[2]);
        setViewByType(getPeriod(dates[2]), tvThird);
        //四
        tvFourth.setText(days[3]);
        // The middle cell colors its container llFourth instead of the text view, using the
        // separate picture set in setMainViewBackground.
        setMainViewBackground(getPeriod(dates[3]), llFourth);
        //五
        tvFifth.setText(days[4]);
        setViewByType(getPeriod(dates[4]), tvFifth);
        //六
        tvSixth.setText(days[5]);
        setViewByType(getPeriod(dates[5]), tvSixth);
        //七
        tvSeventh.setText(days[6]);
        setViewByType(getPeriod(dates[6]), tvSeventh);
    }

    /**
     * 获得日期所处的周期类型
     *
     * @param date 日期
     * @return 周期类型
     */
    private CycleType getPeriod(Date date) {
        CycleType cycleType;
        if (PeriodInfoManager.getInstance().isMenstruationDay(context, date)) {
            // Dates are at midnight, so today's date is never later than now and counts as
            // MENSTRUATION. Tomorrow's midnight is later than now, so it becomes
            // FUTURE_MENSTRUEATION.
            if (date.getTime() > System.currentTimeMillis()) {
                cycleType = CycleType.FUTURE_MENSTRUEATION;
            } else {
                cycleType = CycleType.MENSTRUATION;
            }
        } else if (PeriodInfoManager.getInstance().isFertileDay(context, date)) {
            if (PeriodInfoManager.getInstance().isOvulationDay(context, date)) {
                cycleType = CycleType.OVULATE;
            } else {
                cycleType = CycleType.EASY_PREGNANCY;
            }
        } else {
            cycleType = CycleType.SAFE_PERIOD;
        }

        return cycleType;
    }

    /**
     * 依据类型为view设置drawable
     *
     * @param type      周期类型
     * @param cycleView 日期view
     */
    private void setViewByType(CycleType type, TextView cycleView) {
        // Alpha is reset on every call because cells are reused across refreshes. Without it, a
        // cell faded earlier as a future period would stay half transparent.
        cycleView.setAlpha(1);
        switch (type) {
            case OVULATE:
                cycleView.setBackground(context.getResources().getDrawable(R.drawable.shape_home_cycle_ovulate));
                break;
            case EASY_PREGNANCY:
                cycleView.setBackground(context.getResources().getDrawable(R.drawable.shape_home_cycle_easy_pregnancy));
                break;
            case SAFE_PERIOD:
                cycleView.setBackground(context.getResources().getDrawable(R.drawable.shape_home_cycle_safe_period));
                break;
            case MENSTRUATION:
                cycleView.setBackground(context.getResources().getDrawable(R.drawable.shape_home_cycle_menstruation));
                break;
            // Uses the same drawable as a past period, drawn at half opacity.
            case FUTURE_MENSTRUEATION:
                cycleView.setAlpha(0.5f);
                cycleView.setBackground(context.getResources().getDrawable(R.drawable.shape_home_cycle_menstruation));
                break;
        }
    }

    /**
     * 依据类型为中间第四个view设置drawable
     *
     * @param type    周期类型
     * @param cycleVG 中间的view
     */
    private void setMainViewBackground(CycleType type, ViewGroup cycleVG) {
        // No FUTURE_MENSTRUEATION case is needed here: the middle date is today's midnight, which
        // getPeriod never classifies as future.
        switch (type) {
            case OVULATE:
                cycleVG.setBackground(context.getResources().getDrawable(R.drawable.pic_yellow));
                break;
            case EASY_PREGNANCY:
                cycleVG.setBackground(context.getResources().getDrawable(R.drawable.pic_blue));
                break;
            case SAFE_PERIOD:
                cycleVG.setBackground(context.getResources().getDrawable(R.drawable.pic_pure));
                break;
            case MENSTRUATION:
                cycleVG.setBackground(context.getResources().getDrawable(R.drawable.pic_red));
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the register call in onAttachedToWindow, so a detached view stops receiving
        // refresh events.
        LollypopEventBus.unregister(onEvent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LollypopEventBus.register(onEvent);
    }
}
