/*
 * Custom FrameLayout that inflates the temperature meter and switches between a no-temperature
 * panel, a connecting state with a spinner and status text, and a temperature readout.
 * setMeterType picks the panel and repoints the shared tvTime and suggestion text at that panel's
 * views. showTemperature forces the temperature panel, formats the reading time, and runs the
 * number and mark animation. That animation plays once until setShowAnimation re-arms it.
 */
package cn.belvatix.android.thermometer.ui.measurement.measurement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.loading.LoadingImageView;
import cn.belvatix.android.thermometer.sys.widgets.loading.LoadingImageViewCoverManual;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.utils.FemometerTypeFaceUtil;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

public class TempMeterLayout extends FrameLayout implements ITemperatureMeter {

    /**
     * Milliseconds given to countView's number animation.
     */
    public static final int DURATION = 1000;

    /**
     * Selects which panel setMeterType shows; getValue yields 1 or 2.
     */
    public enum MeterType {
        HAS_TEMPERATURE(1), NO_TEMPERATURE(2);

        private final int value;

        MeterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Context context;
    /**
     * True once startAnim has run; while true, later readings are not animated.
     */
    private boolean firstAnimation;
    private View addTemperatureButton;
    private View syncTemperatureButton;
    /**
     * Set only by showConnecting and cleared by showNotMeasured and showTemperature.
     */
    private boolean isConnecting;

    /**
     * tvTime and tvSuggestion stay null until setMeterType assigns one panel's views, so setDate
     * and showTemperature depend on setMeterType running first.
     */
    private TextView tvTime;
    private TextView statusText;
    private TextView tvSuggestion;
    private ImageView unit;
    private CountView countView;
    private Suggestion suggestion;

    private ViewGroup tempText;
    private ViewGroup noTemperatureContainer;

    //初始状态显示
    private TextView noTemperatureTime;
    private TextView noTemperatureSuggestion;

    //有体温显示
    private TextView temperatureTime;
    private TextView temperatureSuggestion;

    private LoadingImageView temperatureLoading;
    private LoadingImageViewCoverManual temperatureMark;


    public TempMeterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with a null root, then added with FrameLayout's default MATCH_PARENT params;
        // the XML root's own layout attributes are not applied.
        FrameLayout temperContainer = (FrameLayout) View.inflate(context, R.layout.temperature_meter, null);
        this.addView(temperContainer);
        noTemperatureContainer = (ViewGroup) findViewById(R.id.noTemperatureContainer);
        addTemperatureButton = findViewById(R.id.addTemperatureButton);
        syncTemperatureButton = findViewById(R.id.syncTemperatureButton);

        noTemperatureTime = (TextView) temperContainer.findViewById(R.id.noTemperatureDate);
        noTemperatureSuggestion = (TextView) temperContainer.findViewById(R.id.noTemperatureText);

        temperatureTime = (TextView) temperContainer.findViewById(R.id.temperature_tv_time);
        temperatureSuggestion = (TextView) temperContainer.findViewById(R.id.temperature_suggestion);

        unit = (ImageView) temperContainer.findViewById(R.id.temperature_tv_unit);
        countView = (CountView) temperContainer.findViewById(R.id.temperature_tv_temp);

        tempText = (ViewGroup) temperContainer.findViewById(R.id.temperature_text);
        // The readout starts transparent. startAnim makes it opaque, and showNotMeasured and
        // showConnecting make it transparent again.
        tempText.setAlpha(0f);

        temperatureLoading = (LoadingImageView) temperContainer.findViewById(R.id.temperature_loading);

        temperatureMark = (LoadingImageViewCoverManual) temperContainer.findViewById(R.id.temperature_mark);

        // tvSuggestion is still null at this point; the real text view is handed over later
        // through setTvSuggestion in setMeterType.
        suggestion = new Suggestion(tvSuggestion, getContext());
        suggestion.showDefaultSuggestion();
        statusText = (TextView) findViewById(R.id.desc);
    }

    public void setMeterType(MeterType meterType) {
        // For example, NO_TEMPERATURE points tvTime at noTemperatureTime, hides tempText, and
        // writes today's date into it.
        switch (meterType){
            case HAS_TEMPERATURE:
                tvTime = temperatureTime;
                tvSuggestion=temperatureSuggestion;
                suggestion.setTvSuggestion(temperatureSuggestion);
                showTemperatureContainer();
                hideNoTemperatureContainer();
                break;
            case NO_TEMPERATURE:
                tvTime = noTemperatureTime;
                tvSuggestion=noTemperatureSuggestion;
                suggestion.setTvSuggestion(noTemperatureSuggestion);
                showNoTemperatureContainer();
                hideTemperatureContainer();
                setDate();
                break;
        }
        // Runs for both modes, so the suggestion and the counter typeface are refreshed on every
        // call.
        showSuggestion();
        countView.setTypeface(FemometerTypeFaceUtil.getBongmiTypeface(getContext()));
    }

    private void setDate() {
        String date = TimeUtil.getDateShowMonthDayNoTemperature(TimeUtil.getTimestamp(System.currentTimeMillis()));
        tvTime.setText(date);
    }


    @Override
    public void showNotMeasured() {
        tempText.setAlpha(0);
        temperatureLoading.setVisibility(INVISIBLE);
        temperatureLoading.end();
        statusText.setVisibility(GONE);
        isConnecting = false;
    }

    @Override
    public void showConnecting() {
        tempText.setAlpha(0);
        statusText.setVisibility(VISIBLE);
        statusText.setText(context.getString(R.string.connecting));
        // INVISIBLE rather than GONE, so the panel keeps its space while the spinner shows.
        noTemperatureContainer.setVisibility(INVISIBLE);
        temperatureLoading.setVisibility(VISIBLE);
        temperatureLoading.start();
        isConnecting = true;
    }

    @Override
    public void showTemperature(float temperature, int timestamp, boolean isManualInput) {
        temperatureLoading.setVisibility(INVISIBLE);
        temperatureLoading.end();
        isConnecting = false;
        // Must precede tvTime.setText, because this call is what points tvTime at temperatureTime.
        setMeterType(MeterType.HAS_TEMPERATURE);
        String timeStr = "";
        // A timestamp of 0 or below leaves the time text empty.
        if (timestamp > 0) {
            timeStr = showTime(timestamp, isManualInput);
        }
        tvTime.setText(timeStr);
        statusText.setVisibility(GONE);
        startAnim(temperature);
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    @Override
    public boolean isAnimation() {
        // Always reports no animation in progress.
        return false;
    }

    @Override
    public void showSuggestion() {
        suggestion.showSuggestionMsg();
    }

    private String showTime(int timestamp, boolean isManualInput) {
        String timeStr;
        // Manual entries use getDateShowMonthDay on the raw timestamp. Device readings first go
        // through getTimeInMillis and then getTimestampShow.
        if (isManualInput) {
            timeStr = TimeUtil.getDateShowMonthDay(timestamp, "");
        } else {
            timeStr = TimeUtil.getTimestampShow(TimeUtil.getTimeInMillis(timestamp),false,false);
        }
        return timeStr;
    }

    private void startAnim(float temperature) {
        tempText.setAlpha(1f);
        if (!firstAnimation) {
            temperatureMark.clear(0);
            // Maps 35 to 0 and 38 to 100. For example, 36.6 gives 1.6 × 100 / 3 ≈ 53.3, which the
            // int cast truncates to 53. Readings outside 35 to 38 give values below 0 or above
            // 100.
            float percent = (temperature - 35) * 100 / 3;
            temperatureMark.start(90f, 0, 12f);
            temperatureMark.setPercent((int) percent);

            // The mark percent uses the unconverted value. Only the number shown by countView is
            // converted when the unit setting is not centigrade.
            if (Utils.isUnitCentigrade(getContext())) {
                unit.setImageDrawable(CommonUtil.getDrawable(context, R.drawable.icon_unit_c));
            } else {
                unit.setImageDrawable(CommonUtil.getDrawable(context, R.drawable.icon_unit_f));
                temperature = Utils.showTemperatureByUnit(getContext(), temperature, 2);
            }
            countView.showNumberWithAnimation(temperature, DURATION);
        }
        // Set even when the animation was skipped, so only setShowAnimation allows another run.
        firstAnimation = true;
    }

    /**
     * Call before showTemperature to replay the animation for a new reading.
     */
    public void setShowAnimation() {
        firstAnimation = false;
    }

    //Button
    public void showSyncTemperatureButton() {
        syncTemperatureButton.setVisibility(VISIBLE);
    }

    public void hideSyncTemperatureButton() {
        syncTemperatureButton.setVisibility(GONE);
    }

    public void showAddTemepratureButton() {
        addTemperatureButton.setVisibility(VISIBLE);
    }

    public void hideAddTemperatureButton() {
        addTemperatureButton.setVisibility(GONE);
    }

    //Temperature Container
    public void showNoTemperatureContainer() {
        noTemperatureContainer.setVisibility(VISIBLE);
    }

    public void hideNoTemperatureContainer() {
        noTemperatureContainer.setVisibility(GONE);
    }

    public void showTemperatureContainer() {
        // Visibility and alpha are controlled separately, so tempText appears only when VISIBLE
        // here and also made opaque by startAnim.
        tempText.setVisibility(VISIBLE);
    }

    public void hideTemperatureContainer() {
        tempText.setVisibility(GONE);
    }

    public void setAddTemperatureClickListener(OnClickListener onClickListener) {
        addTemperatureButton.setOnClickListener(onClickListener);
    }

    public void clearTemperatureMark() {
        // Resets the mark to 0 outside of startAnim.
        temperatureMark.clear(0);
    }
}
