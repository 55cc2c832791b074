/*
 * Base class for the home banner pages: it inflates a shared layout with a date line, a hint text
 * and a semicircular progress view, and places the subclass's center view inside the data area.
 * Subclasses supply that center view, the valid value range and the click handling. Callers either
 * show a value, which maps into the range as a progress angle and duration, or show an empty state
 * with a hint. The class also listens on the app event bus while attached and redraws the detailed
 * time when the time format changes.
 */
package com.bm.android.thermometer.module.home.banner;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.home.widgets.HomeProgressAnimationView;
import com.bm.android.thermometer.utils.FeoTimeUtil;

import java.util.Date;

public abstract class HomePageBaseView extends RelativeLayout implements Animator.AnimatorListener {
    /**
     * Full animation length in milliseconds, used when a value is at or above the maximum.
     */
    protected static final int DURATION = 2000;
    protected BannerCenterView bannerCenterView;
    protected Context context;
    @BindView(R.id.tv_home_date)
    protected TextView tvHomeDate;
    @BindView(R.id.rl_data)
    protected RelativeLayout rlData;
    @BindView(R.id.tv_home_time_hint)
    protected TextView tvHomeTimeHint;
    @BindView(R.id.home_progress_animation)
    protected HomeProgressAnimationView homeProgressAnimationView;

    /**
     * Set by the animator callbacks below, so it is true only while a number animation driven with
     * this view as listener is running.
     */
    protected boolean isTemperatureAnimation = false;
    /**
     * True after setDateExist, false after setDataEmpty.
     */
    protected boolean hasValidData = false;
    protected String todayTime;
    /**
     * Timestamp shown with hour and minute, or 0 when only the date is shown; the time-format
     * listener reads it.
     */
    private int showTimestamp;

    public HomePageBaseView(Context context) {
        this(context, null);
    }

    public HomePageBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflation must come before binding, since ButterKnife looks up the ids among the
        // children just added.
        inflate(context, R.layout.ui_home_page_base_show, this);
        ButterKnife.bind(this);

        bannerCenterView = getCenterShowView();
        // Inserted at index 0 so it comes first among rlData's children and is drawn beneath any
        // later ones.
        rlData.addView(bannerCenterView, 0);
        // Captured once at construction, so the date text stays at the creation day until a
        // subclass replaces it.
        todayTime = TimeUtil.showYearMonthDayFormat(context, new Date());
        setDataTime(todayTime);

        // The listener field is already set here, because Java runs field initializers before the
        // constructor body; it is unregistered in onDetachedFromWindow.
        LollypopEventBus.register(timeFormatEvent);
    }

    protected void setDateExist() {
        getCenterShowView().setVisibility(View.VISIBLE);
        tvHomeTimeHint.setVisibility(View.INVISIBLE);
        hasValidData = true;
    }

    protected void setDataEmpty(int emptyString) {
        setDataEmpty(getString(emptyString));
    }

    protected void setDataEmpty(String emptyString) {
        getCenterShowView().setVisibility(View.INVISIBLE);

        tvHomeTimeHint.setVisibility(View.VISIBLE);
        tvHomeTimeHint.setText(emptyString);
        hasValidData = false;
        // An empty state resets the arc at once: a data of 0 maps to the angle for 0 (0 when 0 is
        // below the minimum) with zero duration.
        homeProgressAnimationView.animation(dataToAngle(0), 0);
    }

    protected void setValidDataTimeDetail(int timestamp) {
        this.showTimestamp = timestamp;
        String dateText = todayTime + " " + FeoTimeUtil.showHourMinuteFormat(context, timestamp);
        tvHomeDate.setText(dateText);
    }

    protected void setValidDataTimeSimple() {
        // Resetting to 0 stops the time-format listener from rewriting this plain date.
        this.showTimestamp = 0;
        tvHomeDate.setText(todayTime);
    }

    @OnClick(R.id.rl_real_content)
    void onClick(View view) {
        doClickCenter(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isTemperatureAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isTemperatureAnimation = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isTemperatureAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Called from the constructor before subclass fields are initialized, so implementations must
     * not rely on their own instance fields there.
     */
    protected abstract BannerCenterView getCenterShowView();

    protected abstract float getMinData();

    protected abstract float getMaxData();

    protected abstract void doClickCenter(View view);

    protected String getString(int resource) {
        return context.getString(resource);
    }

    public int getAnimationViewWidth() {
        return homeProgressAnimationView.getWidth();
    }

    public void setDataTime(String time) {
        tvHomeDate.setText(time);
    }

    protected float dataToAngle(float data) {
        // The ratio maps onto a half circle, for example 0.5 becomes 90 degrees.
        return dataToRatio(data) * 180;
    }

    protected float dataToRatio(float data) {
        // Clamps to 0..1 then interpolates linearly; with min 35 and max 38, 36.5 gives
        // (36.5-35)/3 = 0.5, 34 gives 0 and 39 gives 1.
        return data < getMinData() ? 0 : data > getMaxData() ? 1 : (data - getMinData()) / (getMaxData() - getMinData());
    }

    protected long getAnimationDuration(float data) {
        // Duration grows with the value so the arc moves at a steady speed: with min 35 and max
        // 38, 36.5 gives 1000 ms, below 35 gives 0 and above 38 gives the full 2000.
        return data < getMinData() ? 0 : data > getMaxData() ? DURATION : (long) (2000 * ((data - getMinData()) / (getMaxData() - getMinData())));
    }

    public void showDataWithAnimation(float number, float data) {
        // Duration is computed once so the number animation and the arc animation run for the same
        // time.
        long duration = getAnimationDuration(data);
        setDateExist();
        // Passing this as listener drives isTemperatureAnimation through the callbacks above.
        showNumberWithAnimation(number, duration, this);
        homeProgressAnimationView.animation(dataToAngle(data), duration);
    }

    public void showDataWithoutAnimation(String showData, float data) {
        setDateExist();
        bannerCenterView.setData(showData);
        // Same effect as the animated path but with the arc set directly and the center text set
        // as given rather than counted up.
        homeProgressAnimationView.setProgressNoAnimation(dataToAngle(data));
    }

    public void showDataWithoutAnimation(float showData, float data) {
        setDateExist();
        bannerCenterView.setData(showData);
        homeProgressAnimationView.setProgressNoAnimation(dataToAngle(data));
    }

    /**
     * Makes the center visible with the given text but leaves the progress arc as it was.
     */
    public void showDateUnknown(String showData) {
        setDateExist();
        bannerCenterView.setData(showData);
    }

    public void showNumberWithAnimation(float number, long duration, Animator.AnimatorListener animatorListener) {
        bannerCenterView.showNumberWithAnimation(number, duration, animatorListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in the constructor so the bus stops calling into a detached
        // view.
        LollypopEventBus.unregister(timeFormatEvent);
    }

    //时间格式变化时刷新显示的时间
    private OnEvent timeFormatEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Only time-format changes matter; other events on the bus are ignored.
            if (event.getEvent().equals(FemometerEvent.REFRESH_TIME_FORMAT)) {
                // A zero timestamp means only the date is shown, so there is no hour and minute to
                // reformat.
                if (showTimestamp != 0) {
                    setValidDataTimeDetail(showTimestamp);
                }
            }
        }
    };
}
