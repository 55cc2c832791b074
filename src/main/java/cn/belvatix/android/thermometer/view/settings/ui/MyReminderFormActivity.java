/*
 * Shows a form for adding or editing one reminder, with a title, a note, a frequency and a list of
 * times. onCreate either loads the reminder by the id in the "DATA" extra or builds a new one,
 * then sets up the action bar and the views. The action bar must be set up first because
 * updateSaveState, which initViews calls, uses saveIcon. The frequency and time pickers change the
 * in-memory reminder through ReminderManager, and it is only written when saveReminder succeeds.
 * The title text watcher keeps the save icon and the error label in step with whether the title is
 * empty.
 */
package cn.belvatix.android.thermometer.view.settings.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.common.reminder.ReminderManager;
import cn.belvatix.android.thermometer.model.Reminder;
import cn.belvatix.android.thermometer.model.ReminderFrequencyType;
import cn.belvatix.android.thermometer.model.ReminderTime;
import cn.belvatix.android.thermometer.model.dao.ReminderDao;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.ReminderFormType;
import cn.belvatix.android.thermometer.ui.widgets.EditTextLineBelow;
import cn.belvatix.android.thermometer.ui.widgets.FrequencyPickerDialog;
import cn.belvatix.android.thermometer.ui.widgets.ItemAlertBaseWheelView;
import cn.belvatix.android.thermometer.ui.widgets.MessageDialog;
import cn.belvatix.android.thermometer.ui.widgets.TextViewLineBelow;
import cn.belvatix.android.thermometer.ui.widgets.TimePickerDialog;
import cn.belvatix.android.thermometer.ui.widgets.WeekTimePickerDialog;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;

import com.basic.util.CommonUtil;
import com.basic.widgets.ImageViewButton;

import java.util.List;

public class MyReminderFormActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener {
    private EditTextLineBelow titleView, noteView;
    private TextView remindErrorView;
    private TextViewLineBelow frequencyView;
    private ViewGroup timeListView;

    private ReminderFormType reminderType;
    private Reminder reminder;
    private ReminderManager reminderManager;

    private ImageView saveIcon;

    private FrequencyPickerDialog frequencyPicker;
    private TimePickerDialog timePicker;
    private WeekTimePickerDialog weekTimePicker;

    /**
     * The three pickers are created only after the views are ready, and only when isReady() is
     * true; when it is false, every field stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_remind_form);
        if (isReady()) {
            reminderManager = getApp().getReminderManager();
            reminderType = (ReminderFormType) getIntent().getSerializableExtra("TYPE");
            // An id of -1, which is also the default when the extra is missing, means a new
            // reminder, because only ids above -1 are looked up in ReminderDao.
            long reminderId = getIntent().getLongExtra("DATA", -1);
            if (reminderId > -1) {
                reminder = ReminderDao.get(reminderId);
            } else {
                // A new reminder starts switched on, belongs to the user's own member id and can
                // be deleted, so the delete rule in initActionBar would allow it once saved.
                reminder = new Reminder();
                reminder.setOn(true);
                reminder.setMemberId(getApp().getUser().getSelfMemberId());
                reminder.setCanDelete(true);
            }
            initActionBar();
            initViews();
            frequencyPicker = new FrequencyPickerDialog(this);
            timePicker = new TimePickerDialog(this);
            weekTimePicker = new WeekTimePickerDialog(this);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(LayoutRes.bar_reminder_form);

            TextView title = findViewById(IdRes.barDefaultTitle);
            // The title string depends on the "TYPE" extra, so that extra must be present and of
            // type ReminderFormType.
            switch (reminderType) {
                case EDIT:
                    title.setText(getString(SettingsStrings.edit_reminder));
                    break;
                case ADD:
                    title.setText(getString(SettingsStrings.add_reminder));
                    break;
            }
            title.setTypeface(((ThermometerApp) getApplicationContext()).getRegularTypeface());

            ImageViewButton back = findViewById(IdRes.barDefaultBack);
            back.setOnClickListener(this);

            saveIcon = findViewById(IdRes.saveIcon);
            saveIcon.setOnClickListener(this);

            ImageView delete = findViewById(IdRes.deleteIcon);
            delete.setOnClickListener(this);
            // Delete is hidden while adding, and also for existing reminders whose canDelete flag
            // is false.
            if (!reminder.isCanDelete() || reminderType.equals(ReminderFormType.ADD)) {
                delete.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        titleView = findViewById(IdRes.remindTitle);
        titleView.setText(reminder.getTitle());
        titleView.addTextChangedListener(this);
        noteView = findViewById(IdRes.note);
        noteView.setText(reminder.getNote());
        remindErrorView = findViewById(IdRes.remindError);
        // This runs before any typing so that the save icon starts disabled when the loaded title
        // is empty.
        updateSaveState();
        frequencyView = findViewById(IdRes.frequencyContent);
        frequencyView.setText(reminderManager.getFrequencyText(this, reminder));
        frequencyView.setOnClickListener(this);
        timeListView = findViewById(IdRes.timeList);
        // Time rows are built in the order ReminderManager returns them, and onClick and
        // showTimePicker both rely on that order to map a row's position back to its ReminderTime.
        addTimeViews(reminderManager.getReminderTimes(reminder));

        // preset reminders keep their title and frequency
        switch (ReminderFrequencyType.fromInt(reminder.getFrequencyType())) {
            case TAKE_FOLIC_ACID:
            case NEXT_MENSTRUATION:
            case NEXT_FERTILE_PHASE:
                titleView.disableInput();
                titleView.setEditEnabled(false);
                frequencyView.setClickEnabled(false);
                break;
        }
    }

    /**
     * Rebuilds every time row from scratch, so it can be called again after the frequency changes
     * without leaving old rows behind. Each row gets a 20-pixel bottom margin and shares this
     * activity's click handler.
     */
    private void addTimeViews(List<ReminderTime> timeList) {
        timeListView.removeAllViews();
        for (ReminderTime time : timeList) {
            TextViewLineBelow timeView = new TextViewLineBelow(this);
            timeView.setText(reminderManager.getTimeText(this, reminder, time));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 20);
            timeView.setLayoutParams(params);
            timeView.setOnClickListener(this);
            timeListView.addView(timeView);
        }
    }

    /**
     * Refreshes the row label and then stores the new time at the same index in the reminder
     * through ReminderManager.
     */
    private void updateTimeItem(int index, ReminderTime time, TextViewLineBelow item) {
        item.setText(reminderManager.getTimeText(this, reminder, time));
        reminderManager.updateTime(index, time, reminder);
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped so that one tap cannot open a picker or save twice.
        if (!CommonUtil.isFastDoubleClick()) {
            int id = view.getId();
            if (id == IdRes.frequencyContent) {
                CommonUtil.hideInputMethod(this);
                frequencyPicker.showPicker(new FrequencyPickListener(this), reminder.getFrequencyType(), reminder.getFrequency());
            } else if (id == IdRes.saveIcon) {
                saveReminder();
            } else if (id == IdRes.deleteIcon) {
                showDeleteConfirm();
            } else if (id == IdRes.barDefaultBack) {
                onBackPressed();
            } else if (view instanceof TextViewLineBelow) {
                TextViewLineBelow target = (TextViewLineBelow) view;
                for (int i = 0; i < timeListView.getChildCount(); i++) {
                    if (view == timeListView.getChildAt(i)) {
                        showTimePicker(target, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The picker result is expected to be a list whose first item is the type wheel and whose
     * second is the frequency wheel. The selected positions are stored directly as the frequency
     * type and frequency values, and a null result leaves the reminder unchanged.
     */
    private void onFrequencySelected(Object obj) {
        if (obj != null) {
            List items = (List) obj;
            ItemAlertBaseWheelView typeWheel = (ItemAlertBaseWheelView) items.get(0);
            ItemAlertBaseWheelView frequencyWheel = (ItemAlertBaseWheelView) items.get(1);

            reminder.setFrequencyType(typeWheel.getSelectedItemPosition());
            reminder.setFrequency(frequencyWheel.getSelectedItemPosition());

            frequencyView.setText(reminderManager.getFrequencyText(this, reminder));
            // The times are reset before the rows are rebuilt, so the rows show the defaults for
            // the new frequency rather than the old times.
            reminderManager.resetTimes(reminder);
            addTimeViews(reminderManager.getReminderTimes(reminder));
        }
    }

    /**
     * Weekly reminders open a picker that also offers a day of the week; every other frequency
     * type opens a plain hour and minute picker, seeded with the current values of the chosen
     * time.
     */
    private void showTimePicker(TextViewLineBelow target, int index) {
        ReminderTime time = reminderManager.getReminderTimes(reminder).get(index);
        switch (ReminderFrequencyType.fromInt(reminder.getFrequencyType())) {
            case EVERY_WEEK:
                weekTimePicker.showPicker(new WeekTimePickListener(this, index, target), time.getWeek(), time.getHour(), time.getMin());
                break;
            default:
                timePicker.showPicker(new TimePickListener(this, index, target), time.getHour(), time.getMin());
                break;
        }
    }

    private void saveReminder() {
        // The title is checked after trimming, the same way as the title that gets stored.
        if (TextUtils.isEmpty(titleView.getText().toString().trim())) {
            Toast.makeText(this, SettingsStrings.input_title, Toast.LENGTH_SHORT).show();
            return;
        }
        // A negative frequency type means no frequency has been chosen yet.
        if (reminder.getFrequencyType() < 0) {
            Toast.makeText(this, SettingsStrings.choose_frequency, Toast.LENGTH_SHORT).show();
            return;
        }
        reminder.setTitle(titleView.getText().toString().trim());
        reminder.setNote(noteView.getText().toString().trim());
        // The activity closes only after ReminderManager reports a successful save; on failure it
        // stays open so the user keeps their input.
        if (reminderManager.saveReminder(this, reminder)) {
            Toast.makeText(this, SettingsStrings.save_suc, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, SettingsStrings.save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not private, so other classes in this package can call it; the screen closes only when the
     * delete succeeds.
     */
    final void deleteReminder() {
        if (reminderManager.deleteReminder(this, reminder)) {
            Toast.makeText(this, SettingsStrings.delete_suc, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, SettingsStrings.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showDeleteConfirm() {
        MessageDialog messageDialog = new MessageDialog(this, getApp().getRegularTypeface());
        // The dialog cannot be cancelled by tapping outside it, so the user must pick cancel or
        // confirm.
        messageDialog.setTitleText(getString(SettingsStrings.delete_op)).setMessageText(getString(SettingsStrings.confirm_delete))
                .setDialogCancelable(false)
                .setNegativeButton(SettingsStrings.cancel, null)
                .setPositiveButton(SettingsStrings.confirm, new DeleteConfirmListener(this))
                .showDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSaveState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The check uses the untrimmed text, so a title of "   " enables the save icon, but
     * saveReminder still rejects it after trimming.
     */
    private void updateSaveState() {
        if (TextUtils.isEmpty(titleView.getText())) {
            remindErrorView.setVisibility(View.VISIBLE);
            saveIcon.setEnabled(false);
        } else {
            saveIcon.setEnabled(true);
            remindErrorView.setVisibility(View.INVISIBLE);
        }
    }
}
