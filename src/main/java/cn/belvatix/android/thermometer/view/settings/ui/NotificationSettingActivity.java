/*
 * Shows and stores three notification switches: notifications on or off, sound, and vibration.
 * initViews reads the stored values once, and each toggle flips one flag, updates its switch and
 * saves all three flags together through NotificationPrefs. When notifications are off, sound and
 * vibration are forced off and the detail section is hidden.
 */
package cn.belvatix.android.thermometer.view.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.common.EventTracker;
import cn.belvatix.android.thermometer.common.NotificationPrefs;
import cn.belvatix.android.thermometer.common.TrackEvent;
import cn.belvatix.android.thermometer.ui.BaseAlarmActivity;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;

public class NotificationSettingActivity extends BaseAlarmActivity implements View.OnClickListener {

    ViewGroup acceptNewMessageView, soundView, vibrationView, notificationContentView;

    /**
     * These defaults are replaced by the stored values in initViews.
     */
    private boolean notifyEnabled = true;
    private boolean soundEnabled = true;
    private boolean vibrationEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_notification_setting);

        setupDefaultActionBar();
        setDefaultActionBarTitle(getString(SettingsStrings.message_notification));

        initViews();
    }

    private void initViews() {
        // When notifications are disabled, the stored sound and vibration values are not read, so
        // both start out off.
        notifyEnabled = NotificationPrefs.isNotifyEnabled(this);
        if (notifyEnabled) {
            soundEnabled = NotificationPrefs.isSoundEnabled(this);
            vibrationEnabled = NotificationPrefs.isVibrationEnabled(this);
        } else {
            soundEnabled = false;
            vibrationEnabled = false;
        }
        acceptNewMessageView = findViewById(IdRes.acceptNewMessage);
        acceptNewMessageView.setOnClickListener(this);
        setSwitchState(acceptNewMessageView, notifyEnabled);

        soundView = findViewById(IdRes.sound);
        soundView.setOnClickListener(this);
        setSwitchState(soundView, soundEnabled);

        ViewGroup soundSettingView = findViewById(IdRes.soundSetting);
        soundSettingView.setOnClickListener(this);

        vibrationView = findViewById(IdRes.vibration);
        vibrationView.setOnClickListener(this);
        setSwitchState(vibrationView, vibrationEnabled);

        notificationContentView = findViewById(IdRes.notificationContent);
        if (!notifyEnabled) {
            notificationContentView.setVisibility(View.GONE);
        } else {
            notificationContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turning notifications off also clears sound and vibration and their switches. Turning them
     * back on does not restore the earlier values, so both stay off until the user toggles them
     * again.
     */
    private void updateDetailVisibility() {
        if (!notifyEnabled) {
            soundEnabled = false;
            vibrationEnabled = false;

            setSwitchState(soundView, soundEnabled);
            setSwitchState(vibrationView, vibrationEnabled);

            notificationContentView.setVisibility(View.GONE);
            EventTracker.track(this, new TrackEvent("page_me_notify", "button_me_notify_close"));
        } else {
            EventTracker.track(this, new TrackEvent("page_me_notify", "button_me_notify_open"));
            notificationContentView.setVisibility(View.VISIBLE);
        }
    }

    private void saveSettings() {
        NotificationPrefs.save(this, notifyEnabled, soundEnabled, vibrationEnabled);
    }

    /**
     * Visibility is updated before saving, so the cleared sound and vibration flags are what gets
     * stored.
     */
    private void onAcceptClick(View view) {
        notifyEnabled = !notifyEnabled;
        setSwitchState((ViewGroup) view, notifyEnabled);
        updateDetailVisibility();
        saveSettings();
    }

    /**
     * The event is tracked with the new state, so "sound_on" is sent when sound has just been
     * enabled.
     */
    private void onSoundClick(View view) {
        soundEnabled = !soundEnabled;
        setSwitchState((ViewGroup) view, soundEnabled);
        if (soundEnabled) {
            EventTracker.track(this, new TrackEvent("page_me_notify", "button_me_notify_sound_on"));
        } else {
            EventTracker.track(this, new TrackEvent("page_me_notify", "button_me_notify_sound_off"));
        }
        saveSettings();
    }

    private void onSoundSettingClick(View view) {
    }

    private void onVibrationClick(View view) {
        vibrationEnabled = !vibrationEnabled;
        setSwitchState((ViewGroup) view, vibrationEnabled);
        if (vibrationEnabled) {
            EventTracker.track(this, new TrackEvent("page_me_notify", "button_me_notify_vibration_on"));
        } else {
            EventTracker.track(this, new TrackEvent("page_me_notify", "button_me_notify_vibration_off"));
        }
        saveSettings();
    }

    @Override
    public void onClick(View v) {
        // Unlike the other settings screens, this handler does not filter fast repeated taps, so
        // each tap flips a switch and saves.
        int id = v.getId();
        if (id == IdRes.acceptNewMessage) {
            onAcceptClick(v);
        } else if (id == IdRes.sound) {
            onSoundClick(v);
        } else if (id == IdRes.soundSetting) {
            onSoundSettingClick(v);
        } else if (id == IdRes.vibration) {
            onVibrationClick(v);
        }
    }
}
