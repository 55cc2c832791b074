/*
 * Notification settings page with three switches: accept messages, sound and vibration.
 * loadSettings reads the flags from PushSettings and sets each switch through SwitchViewHelper.
 * Each tap flips its flag, updates the switch, records analytics and saves all three flags
 * together through PushSettings.save. Turning message acceptance off also forces sound and
 * vibration off and hides the notification content section. onResume reports a page view with the
 * current timestamp.
 */
package cn.belvatix.android.thermometer.view.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.push.settings.PushSettings;
import cn.belvatix.android.thermometer.statistics.Analytics;
import cn.belvatix.android.thermometer.statistics.event.EventTracker;
import cn.belvatix.android.thermometer.statistics.event.StatisticsEvent;
import cn.belvatix.android.thermometer.view.settings.AppResources;
import cn.belvatix.android.thermometer.view.settings.SwitchViewHelper;

import com.basic.activity.BaseActivity;
import com.basic.util.TimeUtil;

public class NotificationSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Kept as fields because applyAcceptMessageState updates the sound and vibration switches and
	 * the content section long after loadSettings has found them.
	 */
	ViewGroup acceptMessageView, soundView, vibrationView,
			notificationContentView;
	/**
	 * Only defaults; loadSettings overwrites all three before any switch is shown.
	 */
	private boolean acceptMessage = true, soundEnabled = true,
			vibrationEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_notification_setting);
		addDefaultActionBar();
		setDefaultActionBarTitle(getString(AppResources.StringRes.message_notification));
		loadSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.trackPage("PageNotification",
				TimeUtil.getTimestamp(System.currentTimeMillis()));
	}

	private void loadSettings() {
		acceptMessage = PushSettings.isMessageEnabled(this);

		// When messages are disabled, the stored sound and vibration values are not read and both
		// are shown as off.
		if (acceptMessage) {
			soundEnabled = PushSettings.isSoundEnabled(this);
			vibrationEnabled = PushSettings.isVibrationEnabled(this);
		} else {
			soundEnabled = false;
			vibrationEnabled = false;
		}

		acceptMessageView = (ViewGroup) findViewById(AppResources.IdRes.acceptNewMessage);
		acceptMessageView.setOnClickListener(this);
		SwitchViewHelper.setSwitchState(acceptMessageView, acceptMessage);

		soundView = (ViewGroup) findViewById(AppResources.IdRes.sound);
		soundView.setOnClickListener(this);
		SwitchViewHelper.setSwitchState(soundView, soundEnabled);

		((ViewGroup) findViewById(AppResources.IdRes.soundSetting)).setOnClickListener(this);

		vibrationView = (ViewGroup) findViewById(AppResources.IdRes.vibration);
		vibrationView.setOnClickListener(this);
		SwitchViewHelper.setSwitchState(vibrationView, vibrationEnabled);

		notificationContentView = (ViewGroup) findViewById(AppResources.IdRes.notificationContent);
		// The content section is shown only while messages are accepted, matching what
		// applyAcceptMessageState does on later taps.
		if (!acceptMessage) {
			notificationContentView.setVisibility(View.GONE);
		} else {
			notificationContentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Turning messages off with sound and vibration on sets both to false, turns their switches
	 * off and hides the section. Turning messages back on does not restore them; they stay off
	 * until tapped.
	 */
	private void applyAcceptMessageState() {
		if (!acceptMessage) {
			soundEnabled = false;
			vibrationEnabled = false;

			SwitchViewHelper.setSwitchState(soundView, soundEnabled);
			SwitchViewHelper.setSwitchState(vibrationView, vibrationEnabled);

			notificationContentView.setVisibility(View.GONE);
			EventTracker.track(this, new StatisticsEvent(
					"page_me_notify",
					"button_me_notify_close"));
		} else {
			EventTracker.track(this, new StatisticsEvent(
					"page_me_notify",
					"button_me_notify_open"));
			notificationContentView.setVisibility(View.VISIBLE);
		}
	}

	private void savePushSettings() {
		// All three flags are saved on every change, so the stored values always match the current
		// switches.
		PushSettings.save(this, acceptMessage, soundEnabled,
				vibrationEnabled);
	}

	/**
	 * The flag flips first, then dependent state is applied, and only then is everything saved, so
	 * the forced-off sound and vibration values are included in the save.
	 */
	private void onAcceptMessageClick(View v) {
		acceptMessage = !acceptMessage;
		if (acceptMessage) {
			Analytics.trackEvent("PageNotification_SwitchMessage_On");
		} else {
			Analytics.trackEvent("PageNotification_SwitchMessage_Off");
		}
		SwitchViewHelper.setSwitchState((ViewGroup) v, acceptMessage);
		applyAcceptMessageState();
		savePushSettings();
	}

	/**
	 * Flips the sound flag, updates its switch, records the new state with both trackers and
	 * saves.
	 */
	private void onSoundClick(View v) {
		soundEnabled = !soundEnabled;
		SwitchViewHelper.setSwitchState((ViewGroup) v, soundEnabled);
		if (soundEnabled) {
			EventTracker.track(this, new StatisticsEvent(
					"page_me_notify",
					"button_me_notify_sound_on"));
			Analytics.trackEvent("PageNotification_SwitchSound_On");
		} else {
			EventTracker.track(this, new StatisticsEvent(
					"page_me_notify",
					"button_me_notify_sound_off"));
			Analytics.trackEvent("PageNotification_SwitchSound_Off");
		}
		savePushSettings();
	}

	private void onSoundSettingClick(View v) {
	}

	/**
	 * Same flow as onSoundClick, for the vibration flag.
	 */
	private void onVibrationClick(View v) {
		vibrationEnabled = !vibrationEnabled;
		SwitchViewHelper.setSwitchState((ViewGroup) v, vibrationEnabled);
		if (vibrationEnabled) {
			EventTracker.track(this, new StatisticsEvent(
					"page_me_notify",
					"button_me_notify_vibration_on"));
			Analytics.trackEvent("PageNotification_SwitchVibration_On");
		} else {
			EventTracker.track(this, new StatisticsEvent(
					"page_me_notify",
					"button_me_notify_vibration_off"));
			Analytics.trackEvent("PageNotification_SwitchVibration_Off");
		}
		savePushSettings();
	}

	@Override
	public void onClick(View v) {
		// Each tapped row is matched by view id to its handler; taps on any other id are ignored.
		int vId = v.getId();
		if (vId == AppResources.IdRes.acceptNewMessage) {
			onAcceptMessageClick(v);
		} else if (vId == AppResources.IdRes.sound) {
			onSoundClick(v);
		} else if (vId == AppResources.IdRes.soundSetting) {
			onSoundSettingClick(v);
		} else if (vId == AppResources.IdRes.vibration) {
			onVibrationClick(v);
		}

	}
}
