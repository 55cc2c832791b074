/*
 * Lets the user enter one basal body temperature by hand, with a date and time, and store it for
 * the user's own member record. initData reads the unit preference, the allowed range and the
 * current time. bindView then fills the views from that state and preloads today's manual reading,
 * if there is one. The date and time pickers replace the shared calendar, and picking a date
 * reloads any reading already stored at that moment. Pressing save parses and range-checks the
 * text, then records a points transaction, saves, posts events, uploads and notifies the optional
 * callback before closing.
 */
package com.bm.android.thermometer.module.home.dialog;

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

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.point.PointTransactionInfo;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.OperateTemperatureEvent;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.wallet.points.control.PointEarnManager;
import com.bm.android.thermometer.widgets.AlertTime;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ManualTemperatureDialog extends FeoDialogConverter implements TextWatcher {
    /**
     * Join point descriptors for addDate and addTime. The static initializer fills them once, so
     * each click can build a JoinPoint for the analytics aspect.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * Date and time the reading is saved under. It starts as the moment initData runs and is
     * replaced by the picker's Calendar when the user picks a date or a time.
     */
    private Calendar calendar;
    @BindView(R.id.et_add_tem)
    EditText etAddTem;
    /**
     * True when the unit preference is Celsius; it selects the unit symbol, the unit icon and the
     * unit stored with the reading.
     */
    private boolean isCent;
    @BindView(R.id.iv_unit)
    ImageView ivUnit;
    /**
     * Bounds in the display unit. They are inclusive, so a value equal to max or min passes
     * checkTemperature.
     */
    private float max;
    private float min;
    private OnSaveCallback onSaveCallback;
    @BindView(R.id.tv_add_date)
    TextView tvAddDate;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_error)
    TextView tvError;
    private String unit;
    /**
     * Save button handler. The dialog is built with auto-dismiss off, so every path that returns
     * without dismissing keeps the dialog open for correction.
     */
    private FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
        public void onClick(FeoDialogInterface dialog, int which) {
            // Empty or blank input does nothing and shows no error.
            if (!TextUtils.isEmpty(ManualTemperatureDialog.this.etAddTem.getText().toString().trim())) {
                float temperature;
                try {
                    // Commas become dots so decimal-comma input parses, e.g. "36,55" gives 36.55.
                    // Text such as "36.5.1" throws and only shows the error line.
                    temperature = Float.valueOf(ManualTemperatureDialog.this.etAddTem.getText().toString().trim().replace(",", ".")).floatValue();
                } catch (NumberFormatException e) {
                    ManualTemperatureDialog.this.tvError.setVisibility(View.VISIBLE);
                    return;
                }
                // The points transaction is uploaded before the save itself, and only once the
                // value has passed the range check.
                if (ManualTemperatureDialog.this.calendar != null && ManualTemperatureDialog.this.checkTemperature(temperature)) {
                    PointEarnManager.getInstance().uploadTransaction(ManualTemperatureDialog.this.context, UserBusinessManager.getInstance().getUserId(ManualTemperatureDialog.this.context), PointTransactionInfo.Type.ADD_BBT_MANUALLY, PlatformType.ANDROID, DeviceType.BASAL_THERMOMETER);
                    ManualTemperatureDialog.this.saveTemperature(temperature);
                    ManualTemperatureDialog.this.dismiss();
                    CommonUtil.hideInputMethod((Activity) ManualTemperatureDialog.this.context);
                }
            }
        }
    };

    public interface OnSaveCallback {
        void doOnSaveCall(TemperatureModel temperatureModel);
    }

    /**
     * Builds the signatures of addDate and addTime for the join points. It must run before either
     * click handler, which is why the static block calls it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ManualTemperatureDialog.java", ManualTemperatureDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "addDate", "com.bm.android.thermometer.module.home.dialog.ManualTemperatureDialog", "android.view.View", "view", "", "void"), 183);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "addTime", "com.bm.android.thermometer.module.home.dialog.ManualTemperatureDialog", "android.view.View", "view", "", "void"), 229);
    }

    static {
        ajc$preClinit();
    }

    public ManualTemperatureDialog(Context activity) {
        super(activity);
    }

    /**
     * Must run before bindView, which reads calendar, isCent, min and max.
     */
    public void initData() {
        super.initData();
        this.isCent = Utils.isUnitCentigrade(this.context);
        if (this.isCent) {
            this.unit = "℃";
        } else {
            this.unit = "℉";
        }
        // The boolean is the only argument that differs between the two calls: false fills max and
        // true fills min.
        this.max = Utils.getTemperatureLimit(this.context, false, 1, Constants.TEMPERATURE_TYPE.CURVE);
        this.min = Utils.getTemperatureLimit(this.context, true, 1, Constants.TEMPERATURE_TYPE.CURVE);
        this.calendar = Calendar.getInstance();
    }

    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_add_temperautre, null);
    }

    /**
     * Neither cancelable nor auto-dismissed, so the dialog closes only through the listener's
     * success path or an explicit dismiss.
     */
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCancelable(false).setAutoDismiss(false).setAutoHideKeyboard(true).setTitle(R.string.manual_add_bbt).setIcon(R.drawable.icon_addtep_white).setPositiveButton(R.string.common_button_save, this.listener);
    }

    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        this.tvAddDate.setText(TimeUtil.showYearMonthDayFormat(this.context, this.calendar.getTime()));
        this.tvAddTime.setText(FeoTimeUtil.showHourMinuteFormat(this.context, TimeUtil.getTimestamp(this.calendar.getTimeInMillis())));
        this.etAddTem.addTextChangedListener(this);
        if (this.isCent) {
            this.ivUnit.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_tep_c_grey));
        } else {
            this.ivUnit.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_tep_f_grey));
        }
        // Each bound is shown with two decimals and the unit after it, e.g. min 35 and max 42 in
        // Celsius give the format arguments "35.00", "℃", "42.00", "℃".
        this.tvError.setText(String.format(this.context.getString(R.string.manual_bbt_error), new Object[]{String.format("%.2f", new Object[]{Float.valueOf(this.min)}), this.unit, String.format("%.2f", new Object[]{Float.valueOf(this.max)}), this.unit}));
        // Runs last, so the field and its text watcher already exist when today's reading is
        // written into it.
        initTemperature();
    }

    private void initTemperature() {
        // Looks up today's manual reading for the user's own member; when there is none, the field
        // stays empty.
        TemperatureModel manual = TemperatureManager.getInstance().getTodayManualTemperature(UserBusinessManager.getInstance().getSelfMemberId(this.context));
        if (manual != null) {
            setManualTemperature(manual);
        }
    }

    private void setManualTemperature(TemperatureModel manual) {
        // Converts the stored value to the display unit before showing it, then formats it with
        // two decimals, e.g. 36.5 becomes "36.50".
        this.etAddTem.setText(String.format("%2.2f", new Object[]{Float.valueOf(Utils.showTemperatureByUnit(this.context, manual.getTemperature(), manual.getUnit(), 2))}));
    }

    private void saveTemperature(float input) {
        // Stored as hundredths in an int, rounded to nearest, e.g. 36.57 becomes 3657.
        int temperature = Math.round(100.0f * input);
        // Both stay 0 when calendar is null.
        int timestamp = 0;
        int displayTimestamp = 0;
        if (this.calendar != null) {
            // Zeroing the seconds keeps the display time on a whole minute.
            this.calendar.set(Calendar.SECOND, 0);
            // timestamp marks the start of the chosen day and displayTimestamp the chosen minute,
            // e.g. 7:42 on some day gives that day's midnight and 7:42:00.
            timestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(this.calendar.getTime().getTime()));
            displayTimestamp = TimeUtil.getTimestamp(this.calendar.getTime().getTime());
        }
        User userModel = UserBusinessManager.getInstance().getUserModel(this.context);
        // The unit is set after creation because createTemperature is not given it.
        TemperatureModel bbt = TemperatureManager.getInstance().createTemperature(userModel.getId(), userModel.getSelfMemberId(), timestamp, 0, temperature);
        if (this.isCent) {
            bbt.setUnit(TemperatureUnit.CELSIUS.getValue());
        } else {
            bbt.setUnit(TemperatureUnit.FAHRENHEIT.getValue());
        }
        bbt.setTimestamp(timestamp);
        bbt.setDisplayTime(displayTimestamp);
        bbt.setTimeZone(TimeUtil.getDefaultTimeZoneValue());
        // The returned model, not bbt, is what gets posted and passed to the callback. The order
        // is: save locally, announce the changed reading, upload, announce the shortcut entry,
        // then call the callback if one was set.
        TemperatureModel temperatureModel = TemperatureManager.getInstance().saveManualInputCover(bbt);
        LollypopEventBus.post(new LollypopEvent(new OperateTemperatureEvent(temperatureModel)));
        TemperatureManager.getInstance().uploadTemperature(this.context);
        LollypopEventBus.post(new LollypopEvent(FemometerEvent.MANUAL_ADD_TEMP_IN_SHORTCUT));
        if (this.onSaveCallback != null) {
            this.onSaveCallback.doOnSaveCall(temperatureModel);
        }
    }

    @OnClick({2131296913})
    void addDate(View view) {
        // The finally block passes this join point to the analytics aspect whether or not the
        // handler body throws.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        try {
            CommonUtil.hideInputMethod((Activity) this.context);
            // createTime is converted to milliseconds before the calendar uses it.
            int createTime = UserBusinessManager.getInstance().getUserModel(this.context).getCreateTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(TimeUtil.getTimeInMillis(createTime));
            // The earliest pickable day is the first of the month one year before
            // account creation, e.g. created mid-March gives March 1 of the
            // prior year.
            c.add(Calendar.YEAR, -1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            long startTime = c.getTimeInMillis();
            long endTime = System.currentTimeMillis();
            // The picker is limited to the range from startTime to now and opens on the currently
            // chosen date.
            AlertDateRestrainStartAndEnd alertDate = new AlertDateRestrainStartAndEnd(this.context, startTime, endTime, this.calendar.getTimeInMillis());
            alertDate.setTitle(R.string.Records_title_choose_time);
            alertDate.setConfirmText(R.string.common_button_confirm);
            alertDate.show(new BaseAlertCallback() {
                public void doCallback(Object obj) {
                    if (obj instanceof Calendar) {
                        Calendar c = (Calendar) obj;
                        ManualTemperatureDialog.this.tvAddDate.setText(TimeUtil.showYearMonthDayFormat(ManualTemperatureDialog.this.context, c.getTime()));
                        // The picked Calendar replaces the shared one, so the time shown and saved
                        // afterwards also comes from it.
                        ManualTemperatureDialog.this.calendar = c;
                        ManualTemperatureDialog.this.refreshExistingBbt();
                    }
                }
            });
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(makeJP);
        }
    }

    /**
     * Looks up a manual reading at the exact timestamp of calendar. If there is none, clearing the
     * field also hides the error through afterTextChanged.
     */
    private void refreshExistingBbt() {
        TemperatureModel temperatureModel = TemperatureManager.getInstance().getManualTemperature(TimeUtil.getTimestamp(this.calendar.getTimeInMillis()), UserBusinessManager.getInstance().getSelfMemberId(this.context));
        if (temperatureModel != null) {
            setManualTemperature(temperatureModel);
        } else {
            this.etAddTem.setText("");
        }
    }

    @OnClick({2131296976})
    void addTime(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, view);
        try {
            CommonUtil.hideInputMethod((Activity) this.context);
            // Opens on the current calendar. The chosen Calendar replaces it without reloading any
            // stored reading.
            AlertTime alertDate = new AlertTime(this.context, R.string.me_text_lastdateofperiod, this.calendar);
            alertDate.setTitle(R.string.curve_text_time);
            alertDate.show(new BaseAlertCallback() {
                public void doCallback(Object obj) {
                    if (obj instanceof Calendar) {
                        Calendar c = (Calendar) obj;
                        ManualTemperatureDialog.this.tvAddTime.setText(FeoTimeUtil.showHourMinuteFormat(ManualTemperatureDialog.this.context, TimeUtil.getTimestamp(c.getTime().getTime())));
                        ManualTemperatureDialog.this.calendar = c;
                    }
                }
            });
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(makeJP);
        }
    }

    /**
     * Optional; when it is null, saving skips the callback.
     */
    public void setOnSaveCallback(OnSaveCallback onSaveCallback) {
        this.onSaveCallback = onSaveCallback;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only hides the error when the field is emptied. Other edits leave the error line as it is
     * until the next save attempt.
     */
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            this.tvError.setVisibility(View.GONE);
        }
    }

    /**
     * Also hides the keyboard, so it does not stay open after the dialog closes.
     */
    public void dismiss() {
        super.dismiss();
        CommonUtil.hideInputMethod((Activity) this.context);
    }

    /**
     * An inclusive range test that also drives the error line, e.g. with min 35 and max 42, 34.9
     * shows the error and returns false, while 42.0 hides it and returns true.
     */
    private boolean checkTemperature(float temperature) {
        if (temperature > this.max || temperature < this.min) {
            this.tvError.setVisibility(View.VISIBLE);
            return false;
        }
        this.tvError.setVisibility(View.GONE);
        return true;
    }
}
