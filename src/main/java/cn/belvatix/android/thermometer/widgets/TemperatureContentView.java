/*
 * A list row that shows one stored temperature record, with its date, time or manual label, value
 * and abnormal marker. Setting a record also marks an out-of-range reading as abnormal, then saves
 * and uploads it. A tap opens TemperatureEditDialog: manual records can have their value and flag
 * edited, while device readings can only change the flag. A long press asks before soft-deleting
 * the record and removing the row from its parent TemperatureTitleView. Both the dialog and the
 * delete path go through TemperatureManager, setting the upload flag to false before they update
 * and upload.
 */
package cn.belvatix.android.thermometer.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.OperateTemperatureEvent;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.Temperature;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

import java.util.Date;

/**
 * temperature content view
 */
public class TemperatureContentView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_abnormal)
    TextView tvAbnormal;


    /**
     * The unit symbol is chosen once, at construction, from the user's unit setting, and is
     * appended to every value this row shows.
     */
    private String unit;
    private TemperatureModel temperatureModel;
    private AlertDialog alertDialog;

    /**
     * A new dialog is built on every tap, and this field keeps only the latest one.
     */
    private TemperatureEditDialog temperatureEditDialog;

    public TemperatureContentView(Context context) {
        this(context, null);
    }

    public TemperatureContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated into this view before ButterKnife.bind, because the bound
        // fields are found among its children.
        LayoutInflater.from(context).inflate(R.layout.ui_temperature_content, this);
        ButterKnife.bind(this);

        if (Utils.isUnitCentigrade(context)) {
            unit = "℃";
        } else {
            unit = "℉";
        }

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setTemperatureModel(TemperatureModel temperatureModel) {
        this.temperatureModel = temperatureModel;

        // A record is auto-flagged only when it is not already abnormal, the user has not chosen
        // its flag, and the reading falls outside the normal range. Clearing the upload flag
        // before updateTemperature means the following uploadTemperature call picks up the change.
        if (!temperatureModel.isAbnormal() && !temperatureModel.isUserSelected() && !Utils.isBetweenNormalTemperature(temperatureModel.getTemperature(), temperatureModel.getUnit())) {
            temperatureModel.setAbnormal(true);
            temperatureModel.setUpload(false);
            TemperatureManager.getInstance().updateTemperature(temperatureModel);
            TemperatureManager.getInstance().uploadTemperature(getContext());
        }

        String time = TimeUtil.showMonthDayComplexFormat(getContext(), temperatureModel.getTimestamp());
        String status;

        // Device readings show their time of day under the date, while manual entries show a fixed
        // manual label instead.
        if (!temperatureModel.isManualInput()) {
            status = TimeUtil.showHourMinuteSecFormat(getContext(), new Date(TimeUtil.getTimeInMillis(temperatureModel.getTimestamp())));
        } else {
            status = getContext().getString(R.string.temperature_history_manual);
        }

        tvTime.setText(time);
        tvStatus.setText(status);

        // The stored value is converted from its own unit into the display unit and rounded to 2
        // decimals, so for example 36.5 is shown as "36.50℃".
        float temperature = Utils.showTemperatureByUnit(getContext(), temperatureModel.getTemperature(), temperatureModel.getUnit(), 2);
        tvTemperature.setText(String.format("%2.2f", temperature) + unit);

        // This reads the flag after the auto-flag step above, so a reading marked there shows the
        // marker straight away.
        if (temperatureModel.isAbnormal()) {
            tvAbnormal.setVisibility(VISIBLE);
        } else {
            tvAbnormal.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {

        BelvatixStatistics.onEvent("PageTempHistory_ButtonEditTemperature_Click");

        // The cast requires this view's context to be an Activity. The manual-input flag decides
        // whether the dialog lets the user edit the value or only the abnormal flag.
        temperatureEditDialog = new TemperatureEditDialog((Activity) getContext(), temperatureModel, temperatureModel.isManualInput());

        temperatureEditDialog.show();
        // The callback is invoked only from the dialog's Save handler, which needs a later tap by
        // the user, so it is in place even though it is set after show().
        temperatureEditDialog.setOnEditCallback(new OnEditCallback() {

            @Override
            public void onEditCall(TemperatureModel temperatureModel) {
                // Redrawing runs setTemperatureModel again, so the row picks up the new value and
                // flag, and the auto-flag check runs on the edited record too.
                setTemperatureModel(temperatureModel);
            }
        });
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.dialog_message_delete_temperature));
        builder.setPositiveButton(getContext().getString(R.string.confirm_delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                BelvatixStatistics.onEvent("PageTempHistory_ButtonDeleteTemperature_Click");

                // Deletion is a soft delete. The record is kept and updated with the deleted flag
                // and a cleared upload flag, so uploadTemperature sends the deletion.
                temperatureModel.setFlag(Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue());
                temperatureModel.setUpload(false);
                TemperatureManager.getInstance().updateTemperature(temperatureModel);
                LollypopEventBus.post(new LollypopEvent<>(new OperateTemperatureEvent(temperatureModel)));
                TemperatureManager.getInstance().uploadTemperature(getContext());

                // The cast assumes this row sits directly in a TemperatureTitleView. After the row
                // is removed, checkIsEmpty drops the whole month group if no rows remain.
                TemperatureTitleView temperatureTitleView = (TemperatureTitleView) getParent();
                if (temperatureTitleView != null) {
                    temperatureTitleView.removeView(TemperatureContentView.this);
                    temperatureTitleView.checkIsEmpty();
                }
            }
        });

        builder.setNegativeButton(getContext().getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // alertDialog is assigned at the builder.show() call below, before the user can
                // press Cancel.
                alertDialog.dismiss();
            }
        });

        alertDialog = builder.show();
        // Returning true consumes the long press, so the normal click listener does not also open
        // the edit dialog.
        return true;
    }

    /**
     * The edit dialog for one record, built on FeoDialogConverter by overriding its data, view,
     * builder and binding hooks. The Save listener either checks and saves a typed value (manual
     * records) or saves only the abnormal checkbox (device readings), and then reports the edited
     * model through OnEditCallback.
     */
    public static class TemperatureEditDialog extends FeoDialogConverter implements TextWatcher, CompoundButton.OnCheckedChangeListener {

        @BindView(R.id.et_temperature)
        EditText etTemperature;
        @BindView(R.id.rb_abnormal)
        CheckBox rbAbnormal;
        @BindView(R.id.iv_unit)
        ImageView ivUnit;
        @BindView(R.id.tv_error)
        TextView tvError;
        @BindView(R.id.ll_abnormal)
        LinearLayout llAbnormal;
        @BindView(R.id.ll_temperature)
        LinearLayout llTemperature;

        private boolean isCent;
        private String unit;
        private OnEditCallback onEditCallback;
        /**
         * max and min bound the typed value and appear in the error text next to the display unit
         * symbol, so they are compared with input that is in the display unit.
         */
        private float max;
        private float min;
        private boolean isManual;

        /**
         * This is the caller's record object, edited in place; the same instance is handed to the
         * callback.
         */
        TemperatureModel temperatureModel;

        public TemperatureEditDialog(Activity context, TemperatureModel temperatureModel, boolean isManual) {
            super(context);
            this.temperatureModel = temperatureModel;
            this.isManual = isManual;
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

            // Both bounds come from the same helper: false selects the upper limit and true the
            // lower.
            max = Utils.getTemperatureLimit(context, false, 1, Constants.TEMPERATURE_TYPE.CURVE);
            min = Utils.getTemperatureLimit(context, true, 1, Constants.TEMPERATURE_TYPE.CURVE);


        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.ui_home_temperature_edit, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // With auto-dismiss off, pressing Save leaves the dialog open. The listener dismisses
            // it itself only when the save succeeds, so an error can stay visible. Not cancelable
            // means back or an outside tap cannot close it.
            return builder
                    .setCancelable(false)
                    .setAutoDismiss(false)
                    .setTitle(context.getString(R.string.temperature_history_edit_bbt))
                    .setPositiveButton(R.string.common_button_save, listener);
        }

        @Override
        public void bindView(View bindView) {
            // The fields must be bound before anything below touches them.
            ButterKnife.bind(this, bindView);

            // Manual records get a prefilled value, a unit icon and the range error text. Device
            // readings hide the value row and center the abnormal checkbox.
            if (isManual) {
                float temperature = Utils.showTemperatureByUnit(context, temperatureModel.getTemperature(), temperatureModel.getUnit(), 2);

                // The prefilled text uses the same conversion and two-decimal format as the row,
                // which saveTemperature relies on to spot an unchanged value.
                etTemperature.setText(String.format("%2.2f", temperature));
                etTemperature.addTextChangedListener(this);
                if (isCent) {
                    ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_c_grey));
                } else {
                    ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_f_grey));
                }

                // The error text shows each limit with two decimals followed by the unit, so a
                // limit of 35.5 appears as "35.50℃".
                tvError.setText(String.format(context.getString(R.string.manual_bbt_error), String.format("%.2f", min), unit, String.format("%.2f", max), unit));
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llAbnormal.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                llAbnormal.setLayoutParams(params);
                llTemperature.setVisibility(View.GONE);
            }


            // An out-of-range reading is locked as abnormal: checked and not clickable. An
            // in-range reading starts from its stored flag and stays editable.
            if (!Utils.isBetweenNormalTemperature(temperatureModel.getTemperature(), temperatureModel.getUnit())) {
                rbAbnormal.setChecked(true);
                rbAbnormal.setClickable(false);
            } else {

                rbAbnormal.setClickable(true);
                if (temperatureModel.isAbnormal()) {
                    rbAbnormal.setChecked(true);
                } else {
                    rbAbnormal.setChecked(false);
                }

            }

            // The listener is attached after the initial setChecked calls, so setting up the
            // dialog does not send toggle statistics.
            rbAbnormal.setOnCheckedChangeListener(this);
        }

        public void setOnEditCallback(OnEditCallback onEditCallback) {
            this.onEditCallback = onEditCallback;
        }

        private final FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
            @Override
            public void onClick(FeoDialogInterface dialogInterface, int which) {

                if (isManual) {
                    // Commas become dots so that input from comma-decimal locales parses, for
                    // example "36,55" becomes 36.55.
                    String temperatureStr = etTemperature.getText().toString().trim().replace(",", ".");
                    // Empty input shows a toast and returns, so the dialog stays open.
                    if (TextUtils.isEmpty(temperatureStr)) {
                        ToastUtil.showDefaultToast(context.getString(R.string.temperature_history_need_time));
                        return;
                    }
                    float temp;
                    try {
                        temp = Float.valueOf(temperatureStr);
                    } catch (NumberFormatException e) {
                        // Unparseable text shows the range error and keeps the dialog open.
                        tvError.setVisibility(VISIBLE);
                        return;
                    }
                    // Out of range, checkTemperature shows the error and nothing is saved or
                    // dismissed, but control still reaches the refresh event below.
                    if (checkTemperature(temp)) {
                        saveTemperature(temperatureStr);
                        dismiss();
                        CommonUtil.hideInputMethod((Activity) context);
                    }
                } else {
                    temperatureModel.setAbnormal(rbAbnormal.isChecked());
                    temperatureModel.setUpload(false);
                    TemperatureManager.getInstance().updateTemperature(temperatureModel);
                    TemperatureManager.getInstance().uploadTemperature(context);
                    if (onEditCallback != null) {
                        onEditCallback.onEditCall(temperatureModel);
                    }
                    dismiss();
                }
                // The chart refresh event is posted on every path except an empty or unparseable
                // entry, which return early.
                LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.NEED_REFRESH_CHART));
            }
        };

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the field hides the error. Other edits leave it as it is until the next
            // Save checks the value again.
            if (TextUtils.isEmpty(editable.toString())) {
                tvError.setVisibility(GONE);
            }
        }

        /**
         * The value and unit change only when the typed value differs from the shown one in
         * hundredths. For example, leaving "36.50" against a stored 36.5 gives 3650 both times, so
         * the stored value and unit stay as they were. Typing 36.6 stores 3660 in the display
         * unit. The flag is always saved.
         */
        private void saveTemperature(String temperature) {
            double tempDb = Double.parseDouble(temperature);
            float old = Utils.showTemperatureByUnit(context, temperatureModel.getTemperature(), temperatureModel.getUnit(), 2);

            // The value is stored as an integer count of hundredths of a degree, rounded, so
            // 36.555 becomes 3656.
            int newTempInt = (int) Math.round(tempDb * 100);

            if (Math.round(old * 100) != newTempInt) {
                temperatureModel.setRealResult(newTempInt);

                if (isCent) {
                    temperatureModel.setUnit(TemperatureUnit.CELSIUS.getValue());
                } else {
                    temperatureModel.setUnit(TemperatureUnit.FAHRENHEIT.getValue());
                }
            }


            temperatureModel.setAbnormal(rbAbnormal.isChecked());


            // Marking a reading abnormal clears userSelected, so this record counts as no longer
            // user-chosen.
            if (rbAbnormal.isChecked() && temperatureModel.isUserSelected()) {
                temperatureModel.setUserSelected(false);
            }
            temperatureModel.setUpload(false);
            TemperatureManager.getInstance().updateTemperature(temperatureModel);
            TemperatureManager.getInstance().uploadTemperature(context);
            if (onEditCallback != null) {
                onEditCallback.onEditCall(temperatureModel);
            }
        }


        /**
         * The range is inclusive: a value exactly equal to min or max passes and hides the error.
         */
        private boolean checkTemperature(float temp) {
            boolean result = true;
            if (temp > max || temp < min) {
                tvError.setVisibility(VISIBLE);
                result = false;
            } else {
                tvError.setVisibility(GONE);
            }

            return result;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                BelvatixStatistics.onEvent("PageTempHistory_SwitchAbnormal_On");
            } else {
                BelvatixStatistics.onEvent("PageTempHistory_SwitchAbnormal_Off");
            }
        }
    }

    /**
     * Called with the edited model after a Save that stored changes, so the row can redraw it.
     */
    public interface OnEditCallback {
        void onEditCall(TemperatureModel temperatureModel);
    }

}
