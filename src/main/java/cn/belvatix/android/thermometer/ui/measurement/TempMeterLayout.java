/*
 * Drives a thermometer dial that switches between a loading state, a failure message and an
 * animated reading. showSyncing dims the number and unit, hides the text block and starts the
 * spinner. showTemperature stops the spinner and sets the time label, unit icon, number style and
 * dial background for the current unit. It then stores the value, converted for Fahrenheit, and
 * either fades out the syncing label through SyncingFadeOutListener or calls showResult at once.
 * showResult fades in unit and number and rotates the pointer to a position derived from the
 * stored temperature, so that field must be set before it runs.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.BelvatixApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.core.DataManager;
import cn.belvatix.android.thermometer.ui.widgets.LoadingImageView;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.Calendar;

public class TempMeterLayout extends FrameLayout {
    /**
     * Kept for inflation, resource lookups and the DataManager calls that need a Context.
     */
    Context context;
    CircleView circleView;
    TextView syncingView;
    TextView syncFailView;
    ImageView unitView;
    CountView countView;
    TextView timeView;
    ImageView timeIcon;
    ViewGroup textContainer;
    ImageView backgroundView;
    LoadingImageView loadingView;

    /**
     * Reading in the displayed unit; for Fahrenheit it is stored after conversion, which is why
     * animatePointer also converts its thresholds before comparing.
     */
    private float temperature;

    /**
     * Shared, mutable duration in milliseconds for all instances: the fades use half of it, the
     * number animation all of it, and it also scales the pointer angle.
     */
    public static int animDuration = 1000;

    public TempMeterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a root and then added, so the meter layout becomes the single child of
        // this FrameLayout.
        FrameLayout layout = (FrameLayout) inflate(context, R.layout.temperature_meter, null);
        addView(layout);
        unitView = (ImageView) layout.findViewById(R.id.temperature_tv_unit);
        countView = (CountView) layout.findViewById(R.id.temperature_tv_temp);
        timeView = (TextView) layout.findViewById(R.id.temperature_tv_time);
        timeIcon = (ImageView) layout.findViewById(R.id.time_img);
        syncingView = (TextView) layout.findViewById(R.id.img_syncing);
        syncFailView = (TextView) layout.findViewById(R.id.img_sync_fail);
        textContainer = (ViewGroup) layout.findViewById(R.id.temperature_text);
        // hidden until a temperature is shown
        textContainer.setAlpha(0);
        // Called before circleView and the other views below are looked up; it only touches the
        // four text views already assigned above.
        applyTypeface();

        circleView = (CircleView) layout.findViewById(R.id.temperature_circle_view);
        backgroundView = (ImageView) layout.findViewById(R.id.temperature_bg);
        loadingView = (LoadingImageView) layout.findViewById(R.id.temperature_loading);
    }

    /**
     * showTemperature calls this again right after each setTextAppearance, so the custom faces are
     * set after the style's text attributes.
     */
    final void applyTypeface() {
        // Custom fonts are applied only when the application is a BelvatixApplication. Otherwise
        // the default fonts stay.
        if (context.getApplicationContext() instanceof BelvatixApplication) {
            BelvatixApplication app = (BelvatixApplication) context.getApplicationContext();
            Typeface tempFace = app.getNumberTypeface();

            countView.setTypeface(tempFace);
            timeView.setTypeface(app.getRegularTypeface());
            syncFailView.setTypeface(app.getRegularTypeface());
            syncingView.setTypeface(app.getRegularTypeface());
        }
    }

    /**
     * Changes only the syncing label's text, not its visibility.
     */
    public void setTextShow(String str) {
        syncingView.setText(str);
    }

    public void showSyncing() {
        // Half alpha here matches the 0.5 start value of the fade-in animations in fadeInCount and
        // fadeInUnit.
        countView.setAlpha(0.5F);
        unitView.setAlpha(0.5F);
        textContainer.setAlpha(0);
        syncingView.setVisibility(VISIBLE);
        syncFailView.setVisibility(GONE);
        circleView.stopAnimation();

        // The background stays disabled while loading; only showTemperature enables it again.
        backgroundView.setEnabled(false);
        loadingView.setVisibility(VISIBLE);
        loadingView.startLoading();
    }

    public boolean isAnimating() {
        // True while the dial pointer animation started by animatePointer is running.
        return circleView.isAnimating();
    }

    private float convertTemperature(float f) {
        // Uses the same DataManager conversion and argument 2 that showTemperature applies to
        // Fahrenheit readings, so thresholds and the stored value share a unit.
        return DataManager.getInstance().convertTemperature(context, f, 2);
    }

    /**
     * Builds the time label and toggles timeIcon as a side effect. For a reading from today or
     * yesterday only the last space-separated token of TimeUtil's string is kept. That token gets
     * a localized word in front of it, or, in a Chinese locale, a leading space plus a today or
     * yesterday icon. For example, a non-Chinese reading from yesterday becomes the yesterday
     * string, a space and that last token. Any other day returns TimeUtil's full string.
     */
    private String formatTimestamp(int timestamp) {
        String time = TimeUtil.getTimestampShow(TimeUtil.getTimeInMillis(timestamp), false, false);
        String[] arrays = time.split(" ");
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is taken as now minus one calendar day; both sides are compared as day-start
        // millis, so any time within that day matches.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Cleared first so an icon left from an earlier call does not stay on a reading from
        // another day.
        timeIcon.setVisibility(GONE);
        long startTime = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        if (startTime == TimeUtil.getDateBeginTimeInMillis(today.getTimeInMillis())) {
            if (CommonUtil.isChinese()) {
                timeIcon.setVisibility(VISIBLE);
                timeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.today));
                time = " " + arrays[arrays.length - 1];
            } else {
                time = context.getString(R.string.today) + " " + arrays[arrays.length - 1];
            }
        } else if (startTime == TimeUtil.getDateBeginTimeInMillis(yesterday.getTimeInMillis())) {
            if (CommonUtil.isChinese()) {
                timeIcon.setVisibility(VISIBLE);
                timeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.yesterday));
                time = " " + arrays[arrays.length - 1];
            } else {
                time = context.getString(R.string.yesterday) + " " + arrays[arrays.length - 1];
            }
        }
        return time;
    }

    /**
     * Only a temperature above zero counts as a reading; zero or negative hides the syncing label
     * and shows the failure label, leaving the text block and previous values as they were. A
     * timestamp of zero or less gives an empty time label.
     */
    public void showTemperature(float temperature, int timestamp, boolean resetView) {
        // Ends the loading state that showSyncing started.
        backgroundView.setEnabled(true);
        loadingView.setVisibility(GONE);
        loadingView.stopLoading();
        if (temperature > 0) {
            String timeShow = timestamp > 0 ? formatTimestamp(timestamp) : "";
            timeView.setText(timeShow);

            // A unit id matching neither case leaves icon, style and background unchanged and the
            // value unconverted.
            switch (DataManager.getInstance().getTemperatureUnit(context)) {
                case R.id.centigrade:
                    unitView.setImageDrawable(CommonUtil.getDrawable(context, R.drawable.icon_unit_c));
                    countView.setTextAppearance(context, R.style.TempMeterCount2);
                    circleView.setBackground(CommonUtil.getDrawable(context, R.drawable.meter_bg));
                    applyTypeface();
                    break;
                case R.id.fahrenheit:
                    unitView.setImageDrawable(CommonUtil.getDrawable(context, R.drawable.icon_unit_f));
                    circleView.setBackground(CommonUtil.getDrawable(context, R.drawable.meter_bg_f));
                    temperature = DataManager.getInstance().convertTemperature(context, temperature, 2);
                    // A converted value of 100.4 takes TempMeterCount3, while 99.5 keeps
                    // TempMeterCount2.
                    if (temperature > 100) {
                        countView.setTextAppearance(context, R.style.TempMeterCount3);
                    } else {
                        countView.setTextAppearance(context, R.style.TempMeterCount2);
                    }
                    applyTypeface();
                    break;
                default:
                    break;
            }
            this.temperature = temperature;
            if (resetView) {
                // With resetView the next steps are left to SyncingFadeOutListener; without it the
                // label is hidden and the result shown immediately.
                fadeOutSyncing();
            } else {
                syncingView.setVisibility(GONE);
                showResult();
            }
            syncFailView.setVisibility(GONE);
        } else {
            syncingView.setVisibility(GONE);
            syncFailView.setVisibility(VISIBLE);
        }
    }

    /**
     * Makes the text block opaque, then starts the unit fade, the number fade and count, and the
     * pointer rotation together.
     */
    final void showResult() {
        textContainer.setAlpha(1);
        fadeInUnit();
        fadeInCount();
        animatePointer();
    }


    /**
     * Maps the reading piecewise linearly onto scale values 190 to 525 across the bands 35–36,
     * 36–37, 37–38, 38–40 and 40–42, each converted to the display unit. A reading below the first
     * band or at or above the last keeps 190, so the pointer animates from 190 to 190. Example:
     * 36.5 falls in 36–37 and gives (0.5 × 110 / 1) + 230 = 285.
     */
    private void animatePointer() {
        // start scale = 190; the target scale is interpolated linearly within each temperature range
        float scale = 190;
        if (temperature >= convertTemperature(35) && temperature < convertTemperature(36)) {
            scale = interpolate(convertTemperature(35), convertTemperature(36), 195, 230);
        } else if (temperature >= convertTemperature(36) && temperature < convertTemperature(37)) {
            scale = interpolate(convertTemperature(36), convertTemperature(37), 230, 340);
        } else if (temperature >= convertTemperature(37) && temperature < convertTemperature(38)) {
            scale = interpolate(convertTemperature(37), convertTemperature(38), 340, 447);
        } else if (temperature >= convertTemperature(38) && temperature < convertTemperature(40)) {
            scale = interpolate(convertTemperature(38), convertTemperature(40), 447, 487);
        } else if (temperature >= convertTemperature(40) && temperature < convertTemperature(42)) {
            scale = interpolate(convertTemperature(40), convertTemperature(42), 487, 525);
        }
        // With the default 1000 ms this is (scale − 190) / 57; for scale 285 that is 95 / 57 ≈
        // 1.67.
        float angle = (scale - 190) * 1000 / (TempMeterLayout.animDuration * 57);
        // Disabled while the pointer moves; within this class only showTemperature sets it enabled
        // again.
        backgroundView.setEnabled(false);
        circleView.startAnimation(190, scale, angle,
                R.drawable.meter_point_big, new PointAnimationListener(this));

    }

    /**
     * Evaluates the straight line through (x1, y1) and (x2, y2) at the stored temperature, e.g.
     * (36, 37, 230, 340) at 36.5 gives 285.
     */
    private float interpolate(float x1, float x2, float y1, float y2) {
        return (temperature - x1) * (y2 - y1) / (x2 - x1) + y1;
    }

    private void fadeInCount() {
        // Without setFillAfter, once this fade ends the view is drawn again at its own alpha
        // property.
        Animation animation = new AlphaAnimation(0.5F, 1.0F);
        animation.setDuration(TempMeterLayout.animDuration / 2);
        animation.setAnimationListener(new CountFadeInListener(this));
        countView.startAnimation(animation);
        // The displayed number counts to the reading over the full duration while the fade uses
        // only half.
        countView.animateTo(temperature, animDuration);
    }

    private void fadeOutSyncing() {
        // The label's visibility is not changed here, only its drawn alpha during the animation.
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(TempMeterLayout.animDuration / 2);
        animation.setAnimationListener(new SyncingFadeOutListener(this));
        syncingView.startAnimation(animation);
    }

    private void fadeInUnit() {
        Animation animation = new AlphaAnimation(0.5F, 1.0F);
        animation.setDuration(TempMeterLayout.animDuration / 2);
        // Keeps the final alpha 1 drawn after the animation ends, although unitView's own alpha
        // property stays 0.5 from showSyncing.
        animation.setFillAfter(true);
        animation.setAnimationListener(new UnitFadeInListener(this));
        unitView.startAnimation(animation);
    }

}
