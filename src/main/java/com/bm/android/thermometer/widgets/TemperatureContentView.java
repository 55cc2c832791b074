/*
 * Shows one temperature record as a row of the home page, with its date, clock time, value and
 * unit, an abnormal tag and a manual-input icon. Tapping opens TemperatureEditDialog on the same
 * model. After a save, the dialog hands the model back through OnEditCallback and the row redraws
 * through setTemperatureModel. A long press asks for confirmation, marks the record deleted and
 * removes the row from its TemperatureTitleView parent. Each write path clears the upload flag,
 * stores the model through TemperatureManager and then calls uploadTemperature.
 * setTemperatureModel must run before any click, because both handlers read the model.
 */
package com.bm.android.thermometer.widgets;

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

import cn.belvatix.be.model.Temperature;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.OperateTemperatureEvent;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

import java.util.Date;

/**
 * @描述: UI_HOME页面体温底部笔记展示(点击可编辑，长按可删除)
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
    @BindView(R.id.iv_type)
    ImageView ivType;
    /**
     * The record shown by this row. It is null until setTemperatureModel is called.
     */
    private TemperatureModel temperatureModel;
    private TemperatureEditDialog temperatureEditDialog;
    private AlertDialog alertDialog;
    /**
     * The unit symbol is read from the unit setting once, at construction, and is not read again
     * by this row.
     */
    private String unit;

    public TemperatureContentView(Context context) {
        this(context, null);
    }

    public TemperatureContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_temperature_content, this);
        // Binding must follow inflate, because ButterKnife looks the ids up among the children
        // just inflated into this layout.
        ButterKnife.bind(this);
        if (Utils.isUnitCentigrade(context)) {
            unit = "℃";
        } else {
            unit = "℉";
        }
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    /**
     * Renders the model and may also write it back: a record that is out of the normal range and
     * not yet flagged is flagged and uploaded here, so a plain display can cause a storage write.
     */
    public void setTemperatureModel(TemperatureModel temperatureModel) {
        this.temperatureModel = temperatureModel;

        // 未标记异常且不是用户自己选的体温，如果不在正常范围内，标记为异常并重新上传
        if (!temperatureModel.isAbnormal() && !temperatureModel.isUserSelected()) {
            // Records the user has chosen themselves (isUserSelected) are never flagged
            // automatically here, even when out of range.
            if (!Utils.isBetweenNormalTemperature(temperatureModel.getTemperature(), temperatureModel.getUnit())) {
                temperatureModel.setAbnormal(true);
                temperatureModel.setUpload(false);
                TemperatureManager.getInstance().updateTemperature(temperatureModel);
                TemperatureManager.getInstance().uploadTemperature(getContext());
            }
        }

        // 设置上面时间.
        String dateStr = TimeUtil.showMonthDayComplexFormat(getContext(), temperatureModel.getTimestamp());
        tvTime.setText(dateStr);
        // 判断是否是手动输入
        int minutes;
        // Manual entries show displayTime, and fall back to timestamp when displayTime is 0. Only
        // manual entries show the type icon.
        if (temperatureModel.isManualInput()) {
            //无displayTime时，直接取成timestamp
            if (temperatureModel.getDisplayTime() == 0) {
                minutes = temperatureModel.getTimestamp();
            } else {
                minutes = temperatureModel.getDisplayTime();
            }
            ivType.setVisibility(VISIBLE);
        } else {
            minutes = temperatureModel.getTimestamp();
            ivType.setVisibility(GONE);
        }
        //时间只保留时分秒
        Date _result = new Date(TimeUtil.getTimeInMillis(minutes));
        String time = TimeUtil.showHourMinuteSecFormat(getContext(), _result);
        tvStatus.setText(time);

        // The value is converted from the record's own unit to the display unit, to two decimals.
        // For example, a result of 36.5 formats as "36.50" followed by the unit symbol.
        float temper = Utils.showTemperatureByUnit(getContext(), temperatureModel.getTemperature(), temperatureModel.getUnit(), 2);
        tvTemperature.setText(String.format("%2.2f", temper) + unit);
        //设置是否异常文字显示标记.用户主动选择的也显示.
        if (temperatureModel.isAbnormal()) {
            tvAbnormal.setVisibility(VISIBLE);
        } else {
            tvAbnormal.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast requires this view to have been inflated with an Activity context. Any other
        // context throws ClassCastException on tap.
        temperatureEditDialog = new TemperatureEditDialog((Activity) getContext(), temperatureModel, temperatureModel.isManualInput());
        temperatureEditDialog.show();
        temperatureEditDialog.setOnEditCallback(new OnEditCallback() {
            @Override
            public void onEditCall(TemperatureModel temperatureModel) {
                setTemperatureModel(temperatureModel);
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.dialog_message_delete_temperature));
        builder.setPositiveButton(getContext().getString(R.string.confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The record is not removed from storage. It is updated with the deleted flag and
                // uploaded like any other edit, and an event is posted so other listeners can
                // react.
                temperatureModel.setFlag(Temperature.Flag.TEMPERATURE_FLAG_DELETED.getValue());
                temperatureModel.setUpload(false);
                TemperatureManager.getInstance().updateTemperature(temperatureModel);
                LollypopEventBus.post(new LollypopEvent<>(new OperateTemperatureEvent(temperatureModel)));
                TemperatureManager.getInstance().uploadTemperature(getContext());
                // The cast assumes the parent is a TemperatureTitleView. checkIsEmpty runs after
                // removal so the parent can react when its last row is gone.
                TemperatureTitleView parent = (TemperatureTitleView) getParent();
                if (parent != null) {
                    parent.removeView(TemperatureContentView.this);
                    parent.checkIsEmpty();
                }
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // alertDialog holds the dialog returned by builder.show below, so the cancel
                // button dismisses that same instance.
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.show();
        // Returning true consumes the long press, so the ordinary click handler does not also open
        // the edit dialog.
        return true;
    }

    /**
     * Has two modes: manual entries show an editable value plus the abnormal checkbox, while other
     * entries show only the checkbox row, centred. The save listener validates the input, writes
     * the model and reports back through onEditCallback.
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

        /**
         * This is the same instance the row shows, so edits made here change the row's model
         * directly.
         */
        TemperatureModel temperatureModel;

        private boolean isManual;
        private String unit;
        private boolean isCent;
        /**
         * max and min bound the accepted entry, read from Utils.getTemperatureLimit with the
         * lower-limit flag false and true respectively.
         */
        private float max;
        private float min;

        private OnEditCallback onEditCallback;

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
            max = Utils.getTemperatureLimit(context, false, 1, Constants.TEMPERATURE_TYPE.CURVE);
            min = Utils.getTemperatureLimit(context, true, 1, Constants.TEMPERATURE_TYPE.CURVE);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.ui_home_temperature_edit, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder dialogBuilder) {
            // Auto-dismiss is off, so a positive press leaves the dialog open unless the listener
            // calls dismiss. Together with cancelable off and no cancel button set, invalid input
            // keeps the user in the dialog.
            return dialogBuilder
                    .setCancelable(false)
                    .setAutoDismiss(false)
                    .setTitle(context.getString(R.string.temperature_history_edit_bbt))
                    .setPositiveButton(R.string.common_button_save, listener);
        }

        @Override
        public void bindView(View bindView) {
            ButterKnife.bind(this, bindView);
            /*
             * 手动输入体温数据页面初始化
             */
            if (isManual) {
                float temperValue = Utils.showTemperatureByUnit(context, temperatureModel.getTemperature(), temperatureModel.getUnit(), 2);
                etTemperature.setText(String.format("%2.2f", temperValue));
                etTemperature.addTextChangedListener(this);
                if (isCent) {
                    ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_c_grey));
                } else {
                    ivUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tep_f_grey));
                }
                // The error text is prepared with both limits and the unit, but it stays hidden
                // until checkTemperature or a parse failure shows it.
                tvError.setText(String.format(context.getString(R.string.manual_bbt_error), String.format("%.2f", min), unit, String.format("%.2f", max), unit));
            } else {
                // For non-manual entries the value cannot be edited: its row is hidden and the
                // abnormal row is centred on its own.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llAbnormal.getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                llAbnormal.setLayoutParams(lp);
                llTemperature.setVisibility(View.GONE);
            }
            /*
             * 手动选择异常值页面初始化
             */
            //判断一下是否为正常范围内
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
            rbAbnormal.setOnCheckedChangeListener(this);
        }

        public void setOnEditCallback(OnEditCallback onEditCallback) {
            this.onEditCallback = onEditCallback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field hides the error. Typing new text does not re-check the value;
            // that only happens on save.
            if (TextUtils.isEmpty(s.toString())) {
                tvError.setVisibility(View.GONE);
            }
        }

        /**
         * Compares old and new values in hundredths. For example, an old 36.50 entered again as
         * "36.5" gives 3650 on both sides, so neither value nor unit changes. Entering 36.55
         * stores 3655 with the current display unit. The abnormal flag is always written.
         */
        private void saveTemperature(String et_temp) {
            double temperature = Double.parseDouble(et_temp);
            float oldtemper = Utils.showTemperatureByUnit(context, temperatureModel.getTemperature(), temperatureModel.getUnit(), 2);
            int tmpresult = (int) Math.round((temperature * 100));
            if (Math.round(oldtemper * 100) != tmpresult) {
                temperatureModel.setRealResult(tmpresult);
                if (isCent) {
                    temperatureModel.setUnit(TemperatureUnit.CELSIUS.getValue());
                } else {
                    temperatureModel.setUnit(TemperatureUnit.FAHRENHEIT.getValue());
                }
            }
            temperatureModel.setAbnormal(rbAbnormal.isChecked());
            // Checking the box clears the user-selected mark. That lets the automatic range check
            // in setTemperatureModel apply to this record again.
            if (rbAbnormal.isChecked()) {
                if (temperatureModel.isUserSelected()) {
                    temperatureModel.setUserSelected(false);
                }
            }
            temperatureModel.setUpload(false);
            TemperatureManager.getInstance().updateTemperature(temperatureModel);
            TemperatureManager.getInstance().uploadTemperature(context);
            // The callback lets the owning row redraw with the edited model.
            if (onEditCallback != null) {
                onEditCallback.onEditCall(temperatureModel);
            }
        }

        /**
         * Both bounds are inclusive: with min 35.00 and max 42.00, 42.00 passes and 42.01 fails.
         * The error text is shown or hidden to match the result.
         */
        private boolean checkTemperature(float temperature) {
            boolean isCanSave = true;
            if (temperature > max || temperature < min) {
                tvError.setVisibility(View.VISIBLE);
                isCanSave = false;
            } else {
                tvError.setVisibility(View.GONE);
            }
            return isCanSave;
        }

        /**
         * Empty or unparsable input returns early without posting the chart refresh. An
         * out-of-range value shows the error, leaves the dialog open and still falls through to
         * post the refresh event.
         */
        private final FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
            @Override
            public void onClick(FeoDialogInterface dialog, int which) {
                if (isManual) {
                    // Commas are turned into points so that decimal-comma input parses, since
                    // Float.valueOf and Double.parseDouble accept only '.'.
                    String et_temp = etTemperature.getText().toString().trim().replace(",", ".");
                    // 空值判断 —— 单独提示，并且停止判断
                    if (TextUtils.isEmpty(et_temp)) {
                        ToastUtil.showDefaultToast(context.getString(R.string.temperature_history_need_time));
                        return;
                    }
                    // 异常判断 —— 会提示，并且停止
                    float temperat;
                    try {
                        // The float is used only for the range check. saveTemperature parses the
                        // same string again as a double before rounding to hundredths.
                        temperat = Float.valueOf(et_temp);
                    } catch (NumberFormatException e) {
                        tvError.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (checkTemperature(temperat)) {
                        saveTemperature(et_temp);
                        dismiss();
                        // The keyboard is hidden after a successful save, since the dialog had
                        // focus on the text field.
                        CommonUtil.hideInputMethod((Activity) context);
                    }
                } else {
                    // Non-manual entries have no value to check, so only the abnormal flag is
                    // stored and the dialog always closes.
                    temperatureModel.setAbnormal(rbAbnormal.isChecked());
                    temperatureModel.setUpload(false);
                    TemperatureManager.getInstance().updateTemperature(temperatureModel);
                    TemperatureManager.getInstance().uploadTemperature(context);
                    if (onEditCallback != null) {
                        onEditCallback.onEditCall(temperatureModel);
                    }
                    dismiss();
                }
                // Posted after every press that gets this far, including a rejected out-of-range
                // value.
                LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.NEED_REFRESH_TEMPERATURE_CHART));
            }
        };

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    }

    /**
     * Receives the same model instance the dialog just stored, after the write and the upload
     * call.
     */
    public interface OnEditCallback {
        void onEditCall(TemperatureModel temperatureModel);
    }

}
