package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntry;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the readings of the day picked on the vertical curve: one row a reading, where the radio
 * picks the reading the curve shows for the day and the box marks a reading abnormal. Saving
 * stores and uploads the changed readings, moves the picked entry to the chosen reading and tells
 * DoAfterSaveCallback what changed.
 */
public class TemperatureEditDialog extends FeoDialogConverter {
    private TemperatureEntry entry;
    private List<TemperatureModel> models = new ArrayList<>();
    private List<RadioButton> selectButtons = new ArrayList<>();
    private List<CheckBox> abnormalBoxes = new ArrayList<>();
    private DoAfterSaveCallback doAfterSave;

    public TemperatureEditDialog(Activity context, TemperatureEntry entry) {
        super(context);
        this.entry = entry;
    }

    public void setDoAfterSave(DoAfterSaveCallback doAfterSave) {
        this.doAfterSave = doAfterSave;
    }

    @Override
    public void initData() {
        // The day of the entry, from its start to the next day's start.
        long dayStart = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(entry.getTimestamp()));
        int start = TimeUtil.getTimestamp(dayStart);
        int end = TimeUtil.getTimestamp(TimeUtil.addDays(dayStart, 1).getTimeInMillis());
        List<TemperatureModel> dayModels = TemperatureManager.getInstance().getTemperatures(start, end,
                UserBusinessManager.getInstance().getSelfMemberId(context));
        if (dayModels != null) {
            models = dayModels;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_curve_temperature_edit, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder
                .setTitle(R.string.temperature_history_edit_bbt)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        save();
                    }
                });
    }

    @Override
    public void bindView(View view) {
        LinearLayout llTemperatures = (LinearLayout) view.findViewById(R.id.ll_temperatures);
        LayoutInflater inflater = LayoutInflater.from(context);
        String unit = Utils.getTempUnit(context);
        for (TemperatureModel model : models) {
            View row = inflater.inflate(R.layout.item_curve_temperature_edit, llTemperatures, false);
            RadioButton rbSelect = (RadioButton) row.findViewById(R.id.rb_select);
            CheckBox cbAbnormal = (CheckBox) row.findViewById(R.id.cb_abnormal);
            float value = Utils.showTemperatureByUnit(context, model.getTemperature(), model.getUnit(), 2);
            rbSelect.setText(String.format("%s  %.2f%s", FeoTimeUtil.showHourMinuteFormat(context, model.getTimestamp()), value, unit));
            rbSelect.setChecked(model.getTimestamp() == entry.getTimestamp());
            cbAbnormal.setChecked(model.isAbnormal());
            rbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rows sit in separate layouts, so only one radio is kept checked here.
                    for (RadioButton button : selectButtons) {
                        button.setChecked(button == v);
                    }
                }
            });
            selectButtons.add(rbSelect);
            abnormalBoxes.add(cbAbnormal);
            llTemperatures.addView(row);
        }
    }

    /**
     * A reading marked abnormal is never the one shown. When the chosen reading is normal, the
     * entry takes its time and value.
     */
    private void save() {
        boolean changed = false;
        boolean hasAbnormal = false;
        boolean allAbnormal = !models.isEmpty();
        for (int i = 0; i < models.size(); i++) {
            TemperatureModel model = models.get(i);
            boolean abnormal = abnormalBoxes.get(i).isChecked();
            boolean selected = selectButtons.get(i).isChecked() && !abnormal;
            hasAbnormal |= abnormal;
            allAbnormal &= abnormal;
            if (model.isAbnormal() != abnormal || model.isUserSelected() != selected) {
                model.setAbnormal(abnormal);
                model.setUserSelected(selected);
                model.setUpload(false);
                TemperatureManager.getInstance().updateTemperature(model);
                changed = true;
            }
            if (selected) {
                entry.setTimestamp(model.getTimestamp());
                entry.setTemperature(Utils.showTemperatureByUnit(context, model.getTemperature(), model.getUnit(), 2));
            }
        }
        if (changed) {
            TemperatureManager.getInstance().uploadTemperature(context);
            LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.NEED_REFRESH_TEMPERATURE_CHART));
        }
        dismiss();
        if (doAfterSave != null) {
            doAfterSave.doAfterSave(changed, hasAbnormal, allAbnormal);
        }
    }

    public interface DoAfterSaveCallback {
        /**
         * @param refreshChart   a reading was changed
         * @param hasAbnormal    a reading of the day is marked abnormal
         * @param hasAllAbnormal every reading of the day is marked abnormal
         */
        void doAfterSave(boolean refreshChart, boolean hasAbnormal, boolean hasAllAbnormal);
    }
}
