/*
 * A dialog for entering a basal body temperature by hand, in the unit the app is set to, for a
 * chosen day. initData must run before bindView, because it picks the unit symbol and the min/max
 * limits that bindView writes into the error text, and it sets the calendar to now. The positive
 * button's listener parses the text, checks it against the limits and reports a points
 * transaction. saveTemperature then builds, stores, broadcasts and uploads the reading and calls
 * the optional OnSaveCallback. The date row opens a date picker whose choice replaces the
 * calendar.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.OperateTemperatureEvent;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.wallet.points.control.PointEarnManager;
import cn.belvatix.android.thermometer.widgets.AlertDate;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.point.PointTransactionInfo;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.Calendar;

public class ManualTemperatureDialog extends FeoDialogConverter implements TextWatcher {

    @BindView(R.id.et_add_tem)
    EditText etAddTem;
    @BindView(R.id.tv_add_date)
    TextView tvAddDate;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.iv_unit)
    ImageView ivUnit;
    private boolean isCent;  // 是否摄氏度（否则为华氏度）
    /**
     * Day the reading is saved for. It starts as the current moment and is replaced from addDate;
     * only its day is kept when saving.
     */
    private Calendar calendar;

    private OnSaveCallback onSaveCallback;
    /**
     * Accepted range in the current unit: checkTemperature passes a value only when min <= value
     * <= max.
     */
    private float max;
    private float min;

    public ManualTemperatureDialog(Context context) {
        super(context);
    }

    private String unit;

    /**
     * called with the saved temperature
     */
    public interface OnSaveCallback {
        void doOnSaveCall(TemperatureModel temperatureModel);
    }

    @Override
    public void initData() {
        super.initData();
        isCent = Utils.isUnitCentigrade(context);
        if (isCent) {
            unit = "℃";
        } else {
            unit = "℉";
        }
        // The call with false is stored as max and the call with true as min; checkTemperature
        // depends on max being the upper of the two.
        max = Utils.getTemperatureLimit(context,false,1,Constants.TEMPERATURE_TYPE.CURVE);
        min= Utils.getTemperatureLimit(context,true,1,Constants.TEMPERATURE_TYPE.CURVE);
        calendar = Calendar.getInstance();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_add_temperautre, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Auto-dismiss is off, so a rejected entry leaves the dialog open for correction; the
        // listener calls dismiss itself only after a successful save.
        return builder
                .setCancelable(false)
                .setAutoDismiss(false)
                .setAutoHideKeyboard(true)
                .setTitle(R.string.manual_add_bbt)
                .setIcon(R.drawable.icon_addtep_white)
                .setPositiveButton(R.string.common_button_save, listener);

    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        tvAddDate.setText(TimeUtil.showYearMonthDayFormat(context, calendar.getTime()));
        etAddTem.addTextChangedListener(this);
        if (isCent) {
            ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_c_grey));
        } else {
            ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_f_grey));
        }

        // Both limits are shown with two decimals, each followed by the unit symbol; for limits 35
        // and 42 the arguments are "35.00", "℃", "42.00", "℃".
        tvError.setText(String.format(context.getString(R.string.manual_bbt_error), String.format("%.2f", min), unit,String.format("%.2f", max), unit));
    }

    private FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // Empty or whitespace-only input does nothing: no error is shown and the dialog stays
            // open.
            if (!TextUtils.isEmpty(etAddTem.getText().toString().trim())) {
                float temperature;
                try {
                    // Text that is not a number, such as "36,5", makes Float.valueOf throw; the
                    // error line is shown and the dialog stays open.
                    temperature = Float.valueOf(etAddTem.getText().toString().trim());
                } catch (NumberFormatException e) {
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                if (calendar == null) {
                    return;
                }
                // An out-of-range value shows the error through checkTemperature and returns
                // before any points or storage work.
                if (!checkTemperature(temperature)) {
                    return;
                }

                // Points for a manual entry are reported before the reading is stored.
                PointEarnManager.getInstance().uploadTransaction(context,
                        UserBusinessManager.getInstance().getUserId(),
                        PointTransactionInfo.Type.ADD_BBT_MANUALLY, PlatformType.ANDROID, DeviceType.BASAL_THERMOMETER);
                //save now bbt
                saveTemperature(etAddTem.getText().toString().trim());
                dismiss();
                CommonUtil.hideInputMethod((Activity) context);
            }
        }
    };

    /**
     * check user input temperature range
     */
    private boolean checkTemperature(float temperature) {
        boolean isLegal = false;
        // Both bounds are inclusive. A valid value also hides an error left from an earlier
        // attempt.
        if(temperature > max || temperature < min){
            tvError.setVisibility(View.VISIBLE);
        }else{
            tvError.setVisibility(View.GONE);
            isLegal = true;
        }
        return isLegal;
    }

    /**
     * save temperature state
     */
    private void saveTemperature(String value) {
        // The text is parsed again, as a double, and stored as rounded hundredths: "36.5" becomes
        // 3650, and "98.6" becomes 9860 (98.6 * 100 is 9859.999… before rounding).
        double v = Double.parseDouble(value);
        int tem = (int) Math.round(v * 100);
        // timeNow stays 0 only when calendar is null; the listener returns before saving in that
        // case.
        int timeNow = 0;
        if (calendar != null) {
            // The chosen day is cut to its start before conversion, so the time of day is dropped
            // and every save for that day gets the same timestamp.
            long selectTimes = TimeUtil.getDateBeginTimeInMillis(calendar.getTime().getTime());
            timeNow = TimeUtil.getTimestamp(selectTimes);
        }
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        TemperatureModel temperatureModel = TemperatureManager.getInstance().createTemperature(
                userModel.getUserId(), userModel.getSelfMemberId(),
                timeNow, 0, tem);
        // The unit is stamped from the setting read in initData, so the hundredths value is read
        // as Celsius or as Fahrenheit to match.
        if (isCent) {
            temperatureModel.setUnit(TemperatureUnit.CELSIUS.getValue());
        } else {
            temperatureModel.setUnit(TemperatureUnit.FAHRENHEIT.getValue());
        }

        temperatureModel.setTimestamp(timeNow);
        temperatureModel.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
        // The model returned by saveManualInput replaces the local one and is the one that the
        // event and the callback receive.
        temperatureModel = TemperatureManager.getInstance().saveManualInput(temperatureModel);
        // Order after storing: the operate event with the saved model, the upload, the shortcut
        // event, then the callback.
        LollypopEventBus.post(new LollypopEvent(new OperateTemperatureEvent(temperatureModel)));
        TemperatureManager.getInstance().uploadTemperature(context);

        LollypopEventBus.post(new LollypopEvent(FemometerEvent.MANUAL_ADD_TEMP_IN_SHORTCUT));
        if(onSaveCallback != null) {
            onSaveCallback.doOnSaveCall(temperatureModel);
        }
    }

    @OnClick(R.id.ll_time)
    void addDate(View view){
        CommonUtil.hideInputMethod((Activity ) context);
        // Only a Calendar response is used. Any other response leaves both the date label and the
        // stored calendar unchanged.
        AlertDate alertDate = new AlertDate(context,R.string.me_text_lastdateofperiod);
        alertDate.setTitle(R.string.curve_text_time);
        alertDate.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object response) {
                if (response instanceof Calendar) {
                    Calendar c = (Calendar) response;
                    tvAddDate.setText(TimeUtil.showYearMonthDayFormat(context, c.getTime()));
                    // The picker's Calendar object itself is kept, and the label is updated from
                    // it.
                    calendar = c;
                }
            }
        });
    }

    /**
     * Optional: when it is null, saving still completes and the callback step is skipped.
     */
    public void setOnSaveCallback(OnSaveCallback onSaveCallback) {
        this.onSaveCallback = onSaveCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field hides a shown error. Typing a value does not re-check it; checking
        // happens only on save.
        if(TextUtils.isEmpty(s.toString())) {
            tvError.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // The input method is hidden on every dismiss, including the one after a successful save.
        super.dismiss();
        CommonUtil.hideInputMethod((Activity) context);
    }
}
