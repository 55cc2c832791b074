/*
 * Drives the home measurement screen. It shows today's latest temperature on the meter view, the
 * device binding and connection state as icons in the activity's action bar, a network warning,
 * and short-lived tips. onCreate registers event-bus listeners, a connectivity receiver and an
 * email-verification listener, and onDestroy removes them; onResume and incoming events re-run
 * checkBind, checkDeviceConnected and checkTemperature to reset visibility and click targets. One
 * Handler holds two runnables: the 40 s connecting timeout and the 5 s tip dismissal, and the
 * needShowMsg flag decides whether a failed reconnect surfaces a tip. Guide screens and dialogs
 * are passed to GuideActivityManager with an add call followed by a clear call, and a rating
 * dialog appears once, on the fifth recorded temperature.
 */
package cn.belvatix.android.thermometer.ui.measurement;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.UserTip;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBLEEvent;
import cn.belvatix.android.thermometer.ble.model.Temperature;
import cn.belvatix.android.thermometer.business.BelvatixFeedback;
import cn.belvatix.android.thermometer.business.BelvatixUpgrade;
import cn.belvatix.android.thermometer.business.upgrade.GrayUpgradeStrategy;
import cn.belvatix.android.thermometer.control.GuideActivityManager;
import cn.belvatix.android.thermometer.control.UserGuideManager;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.sys.widgets.BelvatixFragment;
import cn.belvatix.android.thermometer.sys.widgets.imageview.RedPointImageView;
import cn.belvatix.android.thermometer.temperature.RefreshCode;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.ui.MainActivity;
import cn.belvatix.android.thermometer.ui.calendar.chart.AlertAddTemperature;
import cn.belvatix.android.thermometer.ui.calendar.chart.TemperatureListActivity;
import cn.belvatix.android.thermometer.ui.guide.BindingGuideActivity;
import cn.belvatix.android.thermometer.ui.guide.ReconnectGuideActivity;
import cn.belvatix.android.thermometer.ui.guide.TemMeterGuideActivity;
import cn.belvatix.android.thermometer.ui.guide.UserGuideHow2UseFeoActivity;
import cn.belvatix.android.thermometer.ui.measurement.measurement.TempMeterLayout;
import cn.belvatix.android.thermometer.ui.measurement.modules.MeasureModules;
import cn.belvatix.android.thermometer.ui.measurement.tip.BestMeasureTimeActivity;
import cn.belvatix.android.thermometer.ui.measurement.tip.GoodMeasureHabitActivity;
import cn.belvatix.android.thermometer.ui.measurement.tip.UploadDataFailedActivity;
import cn.belvatix.android.thermometer.ui.measurement.tip.UserTipActivity;
import cn.belvatix.android.thermometer.ui.setting.MyThermometerActivity;
import cn.belvatix.android.thermometer.ui.setting.OtaActivity;
import cn.belvatix.android.thermometer.ui.setting.PersonInfoActivity;
import cn.belvatix.android.thermometer.ui.widget.UserGuideChartTips;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.view.settings.activity.FeedbackActivity;
import cn.belvatix.be.model.TemperatureHabit;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Handles taps for every view that registers `this`, by switching on view id in onClick, and
 * reacts to email-verification changes reported by UserBusinessManager.
 */
public class MeasurementFragment extends BelvatixFragment implements View.OnClickListener, UserBusinessManager.OnEmailVerifiedListener {
    /**
     * After the user taps reconnect, connectingRunnable fires if no CONNECTED event cancels it
     * within these 40,000 ms.
     */
    private static final int CONNECTING_TIMEOUT = 40 * 1000;
    /**
     * Delay in milliseconds before tipRunnable hides a tip shown by showUserTip.
     */
    private static final int TIP_DISMISS_TIME = 5 * 1000;
    private TempMeterLayout tempMeter;
    private TextView networkTip;
    private ImageView userGuideButton;
    private MeasureModules measureModules;
    /**
     * Set to true only when the user asks to reconnect. While it is true, a timeout or a
     * disconnect shows the upload-failed tip; onPause, connected and showDisconnect clear it.
     */
    private boolean needShowMsg;
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    private RedPointImageView redPointImageView;
    private RedPointImageView ivUnverified;
    /**
     * Cleared only after an OTA dialog is actually queued, so the prompt appears at most once per
     * fragment instance. The early return in showOta for an unchecked app version leaves it true,
     * so a later check can retry.
     */
    private boolean needShowOta = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. Both runnables are posted
     * here, so removeCallbacks on this handler cancels them.
     */
    private final Handler handler = new Handler();
    private final UserGuideChartTips userGuideChartTips = new UserGuideChartTips();
    /**
     * Used as both the preferences file name and the key; this flag is global, not per member.
     */
    private static final String USER_GUIDE_DISC_TAP = "USER_GUIDE_DISC_TAP";
    /**
     * SHOW_RATE and TEM_COUNT_FOR_RATE also serve as file-name prefixes: the member id is
     * appended, so each member keeps a separate counter and flag.
     */
    private static final String TEM_COUNT_FOR_RATE = "TEM_COUNT_FOR_RATE";
    private static final String SHOW_RATE = "SHOW_RATE";
    private TextView deviceNotConnectTip;
    private TextView tvUserTip;
    /**
     * The tip currently shown, or NORMAL when none is. Its ordinal is sent to UserTipActivity.
     */
    private UserTip userTip = UserTip.NORMAL;
    private ImageView moreIcon;
    private ImageView deviceIconConnected;
    private ImageView deviceIconBinding;

    /**
     * Asks to turn Bluetooth on when the device supports BLE but it is off. Listeners are
     * registered here rather than in onCreateView, so they live until onDestroy calls unRegister.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BelvatixBLE.getInstance().isSupportBLE() && !BelvatixBLE.getInstance().isBleEnable()) {
            BelvatixBLE.getInstance().enableBle(getActivity());
        }
        register();
    }

    /**
     * Counts recorded temperatures per member until the rating dialog is due. With the default
     * count of 0, calls one to four store 1, 2, 3 and 4. The fifth call sees 4, shows the dialog
     * and sets the flag, and later calls do nothing.
     */
    private void checkShowRate() {
        if (!getShowRate(getContext(), UserBusinessManager.getInstance().getUserModel())) {
            int temCount = getTemperatureCount(getContext(), UserBusinessManager.getInstance().getUserModel());
            if (temCount < 4) {
                temCount++;
                setTemperatureCount(getContext(), temCount, UserBusinessManager.getInstance().getUserModel());
            } else {
                showRateDialog();
                setShowRate(getContext(), UserBusinessManager.getInstance().getUserModel(), true);
            }
        }
    }

    /**
     * measureModules is null if onCreateView never ran, hence the check. unRegister needs the
     * activity for the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != measureModules) {
            measureModules.unRegister();
        }
        unRegister();
    }

    /**
     * Re-evaluates binding, connection, network and email state each time the screen returns,
     * because any of them may have changed while it was hidden. checkBind runs without animation
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsModule.onFragmentStart("MeasurementFragment");
        BelvatixStatistics.onPage("PageMeasure", TimeUtil.getTimestamp(System.currentTimeMillis()));
        checkBind(false);
        checkNetwork();
        showUnVerifiedIcon(UserBusinessManager.getInstance().isValidateEmail(getContext()));

    }

    /**
     * `shown` means the email is verified. The red dot is visible only when it is not; INVISIBLE
     * keeps its layout space.
     */
    private void showUnVerifiedIcon(boolean shown) {
        ivUnverified.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Only stores the flag, so showUserGuideDiscTap returns false from then on; it displays
     * nothing itself.
     */
    private void showUserGuideTap() {
        setUserGuideDiscTap(getActivity());
    }

    /**
     * Queues the how-to-use guide and then calls clearActivity, the same add-then-clear pair every
     * guide check here uses.
     */
    private void gotoUserGuideHow2Use() {
        addGuideActivity(UserGuideHow2UseFeoActivity.class);
        GuideActivityManager.getInstance().clearActivity(getContext());
    }

    private void addGuideActivity(Class<?> cls) {
        GuideActivityManager.getInstance().addActivity(cls);
    }

    /**
     * Updates the device icons first, then the meter. With no reading, any old mark is cleared.
     * The bound and unbound branches then choose the sync or the add button. The binding guide is
     * launched only while resumed, so events that arrive while paused do not open it.
     */
    private void checkBind(boolean animation) {
        checkDeviceConnected();
        boolean isShowTem = checkTemperature(animation);
        if (!isShowTem) {
            tempMeter.clearTemperatureMark();
        }
        if (!isBind()) {
            showNoBind(isShowTem);
            if (isResumed()) {
                checkBindingGuide();
            }
        } else {
            showMeasure(isShowTem);
        }
    }

    /**
     * A device counts as bound when a non-empty address is stored; TextUtils.isEmpty treats both
     * null and "" as unbound.
     */
    private boolean isBind() {
        return !TextUtils.isEmpty(DeviceManager.getInstance().getAddress());
    }

    /**
     * Reads today's last reading for the user's own member. A null model or a value of zero or
     * below shows the not-measured state. When bound, tapping the meter still opens the
     * temperature list; when unbound, the tap does nothing. Any positive reading returns true,
     * even if showTemperature then skips it because its timestamp is outside today.
     */
    private boolean checkTemperature(boolean animation) {
        TemperatureModel btm = TemperatureManager.getInstance().getTodayLastTemperatureModel(UserBusinessManager.getInstance().getUserModel().getSelfMemberId());
        boolean isShowTem;
        if (btm == null || btm.getTemperature() <= 0) {
            isShowTem = false;
            tempMeter.showNotMeasured();
            tempMeter.setMeterType(TempMeterLayout.MeterType.NO_TEMPERATURE);
            if (isBind()) {
                tempMeter.setOnClickListener(hasTemperatureClickListener);
            } else {
                tempMeter.setOnClickListener(noTemperatureClickListener);
            }
        } else {
            isShowTem = true;
            showTemperature(btm.getTemperature(), btm.getCalTimeStamp(), animation, btm.isManualInput());
        }
        return isShowTem;
    }

    /**
     * Accepts only readings inside today's half-open window [start, start + 86400), with
     * timestamps in seconds. If today begins at T, a reading at T + 86399 is shown and one at T +
     * 86400 is ignored, leaving the meter unchanged.
     */
    private void showTemperature(float value, int calTimeStamp, boolean animation, boolean isManualInput) {
        int dateStartTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        int dateEndTimestamp = dateStartTimestamp + 24 * 60 * 60;
        if (calTimeStamp >= dateStartTimestamp && calTimeStamp < dateEndTimestamp) {
            tempMeter.setMeterType(TempMeterLayout.MeterType.HAS_TEMPERATURE);
            tempMeter.setOnClickListener(hasTemperatureClickListener);
            showValue(value, calTimeStamp, animation, isManualInput);
        }
    }

    /**
     * Launches the meter guide only when UserGuideManager reports that it should still be shown.
     */
    private void checkTemMeterGuide() {
        if (UserGuideManager.getInstance().showUserGuide(UserGuideManager.UserGuideType.TEM_METER)) {
            addGuideActivity(TemMeterGuideActivity.class);
            GuideActivityManager.getInstance().clearActivity(getContext());
            Logger.d("user guide: tem meter");
        }
    }

    /**
     * A two-step, non-cancelable prompt built from one reused builder. Each first-step button
     * replaces the builder's view and buttons and calls show() to open the second step. The
     * dismiss listener is attached at that point, so it applies only to the second-step dialog,
     * and unlocking happens when that dialog closes.
     */
    private void showRateDialog() {
        final AlertDialog.Builder alertRate = new AlertDialog.Builder(getContext());
        alertRate.setView(R.layout.alert_rate_first_step);
        alertRate.setCancelable(false);
        // "Like" path: the second step offers to open the app store rating page.
        alertRate.setPositiveButton(R.string.feo_alert_rate_like, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertRate.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        GuideActivityManager.getInstance().removeDialogHead(alertRate);
                        GuideActivityManager.getInstance().setUnLocked(getContext());
                        Logger.d("enter dismiss");
                    }
                });
                alertRate.setView(R.layout.alert_rate_second_step_like);
                alertRate.setPositiveButton(R.string.feo_alert_rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // gotoScore can throw ActivityNotFoundException when no store app handles
                        // the intent; a toast is shown instead of crashing.
                        try {
                            CommonUtil.gotoScore(getContext());
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), R.string.can_not_find_app_store, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // No extra action; the button closes the dialog, which runs the dismiss listener
                // and unlocks the manager.
                alertRate.setNegativeButton(R.string.feo_alert_rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertRate.show();
            }
        });
        // "Not like" path: the second step offers the feedback screen instead of the store.
        alertRate.setNegativeButton(R.string.feo_alert_rate_not_like, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertRate.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        GuideActivityManager.getInstance().removeDialogHead(alertRate);
                        GuideActivityManager.getInstance().setUnLocked(getContext());
                        Logger.d("enter dismiss");
                    }
                });
                alertRate.setView(R.layout.alert_rate_second_step_negative);
                alertRate.setPositiveButton(R.string.feo_alert_rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BelvatixFeedback.startup(getContext(), FeedbackActivity.class);
                    }
                });
                alertRate.setNegativeButton(R.string.feo_alert_rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertRate.show();
            }
        });
        // The first step is not shown directly; it is handed to GuideActivityManager with
        // addDialog and then clearDialog, like the OTA alerts.
        GuideActivityManager.getInstance().addDialog(alertRate);
        GuideActivityManager.getInstance().clearDialog(getContext());
    }

    /**
     * Bound with no reading: shows the empty container with the sync button and hides manual add.
     * With a reading, the meter is left as checkTemperature set it.
     */
    private void showMeasure(boolean isShowTemp) {
        if (!isShowTemp) {
            tempMeter.hideTemperatureContainer();
            tempMeter.showNoTemperatureContainer();
            tempMeter.showSyncTemperatureButton();
            tempMeter.hideAddTemperatureButton();
        }
    }

    private void checkBindingGuide() {
        if (UserGuideManager.getInstance().showUserGuide(UserGuideManager.UserGuideType.BINDING)) {
            addGuideActivity(BindingGuideActivity.class);
            GuideActivityManager.getInstance().clearActivity(getContext());
            Logger.d("user guide: binding");
        }
    }

    /**
     * Unbound with no reading: offers manual entry through the add button instead of sync. The
     * guide button is hidden in both cases.
     */
    private void showNoBind(boolean isShowTemp) {
        if (!isShowTemp) {
            tempMeter.showNoTemperatureContainer();
            tempMeter.hideTemperatureContainer();
            tempMeter.showAddTemepratureButton();
            tempMeter.hideSyncTemperatureButton();
        }
        //user guide button
        userGuideButton.setVisibility(View.GONE);
    }

    /**
     * Picks one of three icon states. Unbound shows the binding icon. Bound and connected shows
     * the connected icon, plus the red point and an OTA prompt when the gray-upgrade strategy and
     * the firmware version both call for an upgrade. Bound and disconnected shows the animated
     * GIF. The red point is reset first, so it reappears only while an upgrade is still needed.
     */
    public void checkDeviceConnected() {
        if (null != redPointImageView) {
            redPointImageView.setVisibility(View.INVISIBLE);
        }
        if (isBind()) {
            deviceIconBinding.setVisibility(View.INVISIBLE);
            if (BelvatixBLE.getInstance().isConnected()) {
                deviceIconConnected.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.INVISIBLE);
                if (BelvatixUpgrade.needUpgrade(UserBusinessManager.getInstance().getUserId(),GrayUpgradeStrategy.Type.firmware) && BelvatixBLE.getInstance().needOTA(getContext(), DeviceManager.getInstance().getFirmwareInfo().getVersion())) {
                    // redPointImageView comes from an activity lookup and may be null; showOta is
                    // reached only when the point can be shown.
                    if (null != redPointImageView) {
                        redPointImageView.setVisibility(View.VISIBLE);
                        showOta();
                    }
                }
            } else {
                // The reconnect guide is launched only while resumed, for the same reason as the
                // binding guide.
                if (isResumed()) {
                    checkReconnectGuide();
                }
                deviceIconConnected.setVisibility(View.INVISIBLE);
                gifImageView.setVisibility(View.VISIBLE);
                //check disconnectTap
                if (isBind() && showUserGuideDiscTap(getActivity())) {
                    showUserGuideTap();
                }
            }
        } else {
            gifImageView.setVisibility(View.INVISIBLE);
            deviceIconConnected.setVisibility(View.INVISIBLE);
            deviceIconBinding.setVisibility(View.VISIBLE);
        }
    }

    private void checkReconnectGuide() {
        if (UserGuideManager.getInstance().showUserGuide(UserGuideManager.UserGuideType.RE_CONNECT)) {
            addGuideActivity(ReconnectGuideActivity.class);
            GuideActivityManager.getInstance().clearActivity(getContext());
            Logger.d("user guide: reconnect");
        }
    }


    /**
     * Cancelling the timeout and clearing needShowMsg stop a connection attempt started on this
     * screen from showing a tip after the user has left.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsModule.onFragmentEnd("MeasurementFragment");
        needShowMsg = false;
        cancelConnectingTimeout();
        userGuideChartTips.hideUserGuideChartTips();
    }

    /**
     * initActionBar runs first because it finds views in the activity that checkDeviceConnected
     * needs. If the base class returns a cached view, it is reused and the field lookups below are
     * skipped, so they happen once per inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initActionBar(R.layout.bar_measurement);
        this.view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_measurement, container, false);

        MeasureScrollView measureLayout = (MeasureScrollView) view.findViewById(R.id.measureLayout);
        measureLayout.init(view);

        userGuideButton = (ImageView) view.findViewById(R.id.userGuideButton);
        userGuideButton.setVisibility(View.GONE);
        userGuideButton.setOnClickListener(this);
        tempMeter = (TempMeterLayout) view.findViewById(R.id.temperatureMeter);
        // Created and registered once per inflated view; it is unregistered in onDestroy.
        measureModules = new MeasureModules(this, view);
        measureModules.register();
        View addBBTButton = view.findViewById(R.id.addTemperatureButton);
        addBBTButton.setOnClickListener(this);

        networkTip = (TextView) view.findViewById(R.id.network_tip);
        networkTip.setOnClickListener(this);

        deviceNotConnectTip = (TextView) view.findViewById(R.id.device_not_connect_tip);
        deviceNotConnectTip.setOnClickListener(this);
        deviceNotConnectTip.setVisibility(View.GONE);

        // Starts hidden. Its listener here sends taps to onClick, which has no case for this id,
        // until showUserTip replaces the listener.
        tvUserTip = (TextView) view.findViewById(R.id.device_upload_data_failed);
        tvUserTip.setOnClickListener(this);
        tvUserTip.setVisibility(View.GONE);

        return view;
    }

    /**
     * Ignored while the meter is animating or already connecting, so repeated taps do not stack
     * attempts. When already connected, it only replays today's reading with animation. Otherwise
     * it may request Bluetooth, shows the connecting state and arms the 40 s timeout.
     */
    private void clickToReconnect() {
        Logger.d(tempMeter.isAnimation() + ", " + tempMeter.isConnecting());
        if (!tempMeter.isAnimation() && !tempMeter.isConnecting()) {
            if (BelvatixBLE.getInstance().isConnected()) {
                checkTemperature(true);
            } else {
                if (BelvatixBLE.getInstance().isSupportBLE() && !BelvatixBLE.getInstance().isBleEnable()) {
                    BelvatixBLE.getInstance().enableBle(getActivity());
                }
                tempMeter.showConnecting();
                needShowMsg = true;
                setConnectingTimeout();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The views below belong to the activity's action bar layout, so they are found through
     * getActivity() after the base class installs the layout.
     */
    @Override
    protected void initActionBar(int resLayoutID) {
        super.initActionBar(resLayoutID);
        gifImageView = (GifImageView) getActivity().findViewById(R.id.bindingDisconnectedGif);
        // Tapping the disconnected GIF restarts a finished animation, hides the chart tips, marks
        // the attempt as user-initiated and tries to reconnect.
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvatixStatistics.onEvent("PageMeasure_ButtonDisconnect_Click");
                if (gifDrawable != null && gifDrawable.isAnimationCompleted()) {
                    gifDrawable.reset();
                }
                needShowMsg = true;
                userGuideChartTips.hideUserGuideChartTips();
                clickToReconnect();
            }
        });
        // If createFromResource returns null, the view keeps its existing drawable.
        gifDrawable = GifDrawable.createFromResource(getResources(), R.drawable.icon_device_disconnected_gif);
        if (null != gifDrawable) {
            gifImageView.setImageDrawable(gifDrawable);
        }

        ImageView headIcon = (ImageView) getActivity().findViewById(R.id.headerIcon);
        headIcon.setOnClickListener(this);

        moreIcon = (ImageView) getActivity().findViewById(R.id.moreIcon);
        moreIcon.setOnClickListener(this);

        deviceIconConnected = (ImageView) getActivity().findViewById(R.id.deviceIconConnected);
        deviceIconConnected.setOnClickListener(this);

        deviceIconBinding = (ImageView) getActivity().findViewById(R.id.deviceIconBinding);
        deviceIconBinding.setOnClickListener(this);

        redPointImageView = (RedPointImageView) getActivity().findViewById(R.id.redPoint);

        ivUnverified=(RedPointImageView)getActivity().findViewById(R.id.iv_red_point);
        TextView defaultMemberText = (TextView) getActivity().findViewById(R.id.defaultMemberText);
        defaultMemberText.setText(UserBusinessManager.getInstance().getUserModel().getNickname());
        // Loads the avatar as a round image, using the small default avatar as placeholder.
        BelvatixImageUtils.loadAsRoundImage(getContext(), UserBusinessManager.getInstance().getUserModel().getFullAvatarAddress(), headIcon, R.drawable.avatar_default_small);
    }

    /**
     * Non-cancelable notice; the button has a null listener, so it only closes the dialog.
     */
    private void showLowBattery() {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(getString(R.string.battery_low))
                .setPositiveButton(R.string.i_know, null)
                .show();
    }

    /**
     * A value of zero or below falls back to not measured. The animation flag is set before
     * showTemperature so that it applies to this update. The meter guide is checked only while
     * resumed.
     */
    private void showValue(float value, int calTimeStamp, boolean animation, boolean isManualInput) {
        if (value > 0) {
            tempMeter.showSuggestion();
            if (animation) {
                tempMeter.setShowAnimation();
            }
            tempMeter.showTemperature(value, calTimeStamp, isManualInput);
            Logger.d("show value");
            if (isResumed()) {
                Logger.d("user guide: check tem guide when resumed");
                checkTemMeterGuide();
            }
        } else {
            tempMeter.showNotMeasured();
        }
    }

    private void onAvatarClicked() {
        Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
        getActivity().startActivity(intent);
    }

    private void onDeviceIconClick() {
        Intent intent = new Intent(getActivity(), MyThermometerActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * isFastDoubleClick drops rapid repeat taps before any case runs. Most cases log analytics and
     * then open another screen.
     */
    @Override
    public void onClick(View v) {
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.headerIcon:
                    AnalyticsModule.onEvent(getActivity(), new AnalyticsEvent("button_measurement_avatar"));
                    onAvatarClicked();
                    BelvatixStatistics.onEvent("PageMeasure_ButtonAvatar_Click");
                    break;
                case R.id.deviceIconConnected:
                    AnalyticsModule.onEvent(getActivity(), new AnalyticsEvent("button_measurement_device_icon", "button_measurement_connected_device_icon"));
                    BelvatixStatistics.onEvent("PageMeasure_ButtonConnect_Click");
                    onDeviceIconClick();
                    break;
                case R.id.moreIcon:
                    AnalyticsModule.onEvent(getActivity(), new AnalyticsEvent("button_measurement_more"));
                    BelvatixStatistics.onEvent("PageMeasure_ButtonMore_Click");
                    gotoUserTip();
                    break;
                case R.id.deviceIconBinding:
                    AnalyticsModule.onEvent(getActivity(), new AnalyticsEvent("button_measurement_binding"));
                    BelvatixStatistics.onEvent("PageMeasure_ButtonPair_Click");
                    // Opens pairing with the INPUT_TEMPERATURE type passed under the
                    // ANCES_ACTIVITY extra.
                    Intent bindingIntent = new Intent(getActivity(), BindingDeviceActivity.class);
                    bindingIntent.putExtra("ANCES_ACTIVITY", BindingDeviceActivity.IntentType.INPUT_TEMPERATURE.getValue());
                    startActivity(bindingIntent);
                    break;
                case R.id.network_tip:
                    Intent networkIntent = new Intent(getContext(), NetworkErrorActivity.class);
                    startActivity(networkIntent);
                    break;
                case R.id.device_not_connect_tip:
                    gotoShowDeviceNotConnect();
                    break;
                case R.id.userGuideButton:
                    AnalyticsModule.onEvent(getActivity(), new AnalyticsEvent("button_measurement_help"));
                    BelvatixStatistics.onEvent("PageMeasure_ButtonDescription_Click");
                    gotoUserGuideHow2Use();
                    break;
                case R.id.addTemperatureButton:
                    AnalyticsModule.onEvent(getActivity(), new AnalyticsEvent("button_measurement_add_bbt"));
                    // Manual entry preset to the current date and time. The callback ignores
                    // `result` and always refreshes the meter with animation and counts toward the
                    // rating prompt.
                    AlertAddTemperature alert = new AlertAddTemperature(getContext());
                    alert.setDate(Calendar.getInstance());
                    alert.setCallBack(new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            checkTemperature(true);
                            checkShowRate();
                        }
                    });
                    alert.setPurpose(AlertAddTemperature.Purpose.ADD_TEMPERATURE);
                    alert.showWithEdit();
                    break;
            }
        }
    }

    /**
     * Runs at most once per instance. When MainActivity has not yet checked the app version, it
     * returns without clearing needShowOta, so a later connection check can show it. The cast
     * requires the host to be MainActivity. The firmware info's force flag chooses between the two
     * alerts, and both receive the change log as the message.
     */
    private void showOta() {
        if (!needShowOta) {
            Logger.d("needn't show ota");
            return;
        }
        MainActivity activity = (MainActivity) getActivity();
        if (!activity.isCheckedAppVersion()) {
            Logger.d("needn't show ota: app version not checked");
            return;
        }
        if (DeviceManager.getInstance().getFirmwareInfo().isForceUpdate()) {
            Logger.d("show ota force");
            showForceAlert(getActivity(), DeviceManager.getInstance().getFirmwareInfo().getChangeLog());
        } else {
            Logger.d("show ota select");
            showSelectAlert(getActivity(), DeviceManager.getInstance().getFirmwareInfo().getChangeLog());
        }
        needShowOta = false;
    }

    /**
     * `versionName` carries the change log text shown as the message. Cancel calls builder.show()
     * again, so a new forced prompt appears each time the user declines. The dismiss listener
     * removes this builder from the head of the manager's dialog list, unlocks it and calls
     * clearDialog again.
     */
    private void showForceAlert(Context context, String versionName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(versionName);
        builder.setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoOta();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.show();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GuideActivityManager.getInstance().removeDialogHead(builder);
                GuideActivityManager.getInstance().setUnLocked(getContext());
                GuideActivityManager.getInstance().clearDialog(getContext());
            }
        });
        Logger.d("add ota dialog");
        GuideActivityManager.getInstance().addDialog(builder);
        GuideActivityManager.getInstance().clearDialog(getContext());
    }

    /**
     * Same flow as showForceAlert, except the cancel button has a null listener and only closes
     * the dialog, which then runs the dismiss listener.
     */
    private void showSelectAlert(Context context, String versionName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(versionName);
        builder.setNegativeButton(R.string.version_cancel, null).setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoOta();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GuideActivityManager.getInstance().removeDialogHead(builder);
                GuideActivityManager.getInstance().setUnLocked(getContext());
                GuideActivityManager.getInstance().clearDialog(getContext());
            }
        });
        Logger.d("add ota dialog");
        GuideActivityManager.getInstance().addDialog(builder);
        GuideActivityManager.getInstance().clearDialog(getContext());
    }

    private void gotoOta() {
        Intent intent = new Intent(getActivity(), OtaActivity.class);
        startActivity(intent);
    }

    /**
     * Posts the same runnable instance that cancelConnectingTimeout removes, so a cancel always
     * matches an earlier post.
     */
    private void setConnectingTimeout() {
        handler.postDelayed(connectingRunnable, CONNECTING_TIMEOUT);
    }

    private void cancelConnectingTimeout() {
        handler.removeCallbacks(connectingRunnable);
    }

    /**
     * Runs only if no CONNECTED event, onPause or showDisconnect removed it within
     * CONNECTING_TIMEOUT.
     */
    private final Runnable connectingRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i("ble connect timeout！！！！");
            showDisconnect();
        }
    };

    /**
     * Redraws the meter without animation to replace the connecting state. The tip appears only
     * for a user-initiated attempt that is still disconnected. Example: a tap arms the timer, and
     * DISCONNECTED arrives at 10 s; the tip shows, the timer is cancelled and the flag cleared, so
     * the 40 s timer never fires a second tip.
     */
    private void showDisconnect() {
        checkTemperature(false);
        if (needShowMsg && !BelvatixBLE.getInstance().isConnected()) {
            showUserTip(UserTip.DEVICE_UPLOAD_DATA_FAILED);
        }
        cancelConnectingTimeout();
        needShowMsg = false;
    }

    /**
     * A successful connection ends the attempt: no failure tip, and the pending timeout is
     * dropped.
     */
    private void connected() {
        needShowMsg = false;
        cancelConnectingTimeout();
    }

    /**
     * Must be paired with unRegister. The receiver is registered on the activity, so the fragment
     * must be attached both here and in unRegister.
     */
    public void register() {
        LollypopEventBus.register(onEvent);
        LollypopEventBus.register(onBleEvent);
        LollypopEventBus.register(onUploadTemperatureEvent);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(receiver, intentFilter);
        UserBusinessManager.getInstance().addOnEmailVerifiedListener(this);
    }

    public void unRegister() {
        LollypopEventBus.unregister(onEvent);
        LollypopEventBus.unregister(onBleEvent);
        LollypopEventBus.unregister(onUploadTemperatureEvent);
        getActivity().unregisterReceiver(receiver);
        UserBusinessManager.getInstance().removeOnEmailVerifiedListener(this);
    }

    /**
     * Any connectivity broadcast re-reads the current state rather than inspecting the intent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }
    };

    /**
     * The tip is shown only while CommonUtil reports no connection; tapping it opens
     * NetworkErrorActivity.
     */
    private void checkNetwork() {
        if (CommonUtil.isNetworkConnect(getContext())) {
            networkTip.setVisibility(View.GONE);
        } else {
            networkTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: for a member id of 12, the flag lives in the file "SHOW_RATE12" under the key
     * "SHOW_RATE". apply() writes asynchronously.
     */
    public void setShowRate(Context context, UserModel user, boolean showRate) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHOW_RATE + user.getSelfMemberId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHOW_RATE, showRate);
        editor.apply();
    }

    /**
     * Defaults to false, so a member with no stored flag is still eligible for the prompt.
     */
    public boolean getShowRate(Context context, UserModel user) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHOW_RATE + user.getSelfMemberId(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(SHOW_RATE, false);
    }

    /**
     * Same file-per-member scheme as setShowRate, using the TEM_COUNT_FOR_RATE prefix.
     */
    public void setTemperatureCount(Context context, int temCount, UserModel user) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TEM_COUNT_FOR_RATE + user.getSelfMemberId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TEM_COUNT_FOR_RATE, temCount);
        editor.apply();
    }

    /**
     * Defaults to 0 when nothing has been stored for the member.
     */
    public int getTemperatureCount(Context context, UserModel user) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TEM_COUNT_FOR_RATE + user.getSelfMemberId(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(TEM_COUNT_FOR_RATE, 0);
    }

    public void setUserGuideDiscTap(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(USER_GUIDE_DISC_TAP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(USER_GUIDE_DISC_TAP, true);
        editor.apply();
    }

    /**
     * Returns true until setUserGuideDiscTap has stored true.
     */
    public boolean showUserGuideDiscTap(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(USER_GUIDE_DISC_TAP, Context.MODE_PRIVATE);
        boolean isTaped = mySharedPreferences.getBoolean(USER_GUIDE_DISC_TAP, false);
        //false is show UserGuide
        //true is not show UserGuide
        return !isTaped;
    }


    /**
     * Runs only when a device address is stored. The tip shows fully opaque, waits 3 s, then fades
     * from 1 to 0 over 1 s.
     */
    private void showDeviceNotConnectTip() {
        if (!TextUtils.isEmpty(DeviceManager.getInstance().getAddress())) {
            deviceNotConnectTip.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.setDuration(1000);
            valueAnimator.setStartDelay(3000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newValue = (float) animation.getAnimatedValue();
                    deviceNotConnectTip.setAlpha(newValue);
                    // The last frame reports exactly the end value 0. Alpha is restored to 1
                    // before hiding, so the next showing starts opaque.
                    if (newValue == 0) {
                        deviceNotConnectTip.setAlpha(1f);
                        deviceNotConnectTip.setVisibility(View.GONE);
                    }
                }
            });
            valueAnimator.start();
        }
    }


    /**
     * A TEM_METER refresh re-runs the whole binding and meter check with animation.
     */
    private final OnEvent onEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == RefreshCode.TEM_METER) {
                checkBind(true);
            }
        }
    };

    /**
     * The bus is shared, so events that are not BLE events are ignored before the status switch.
     */
    private final OnEvent onBleEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent event) {
            if (!(event.getEvent() instanceof BelvatixBLEEvent)) {
                return;
            }

            final BelvatixBLEEvent belvatixBLEEvent = (BelvatixBLEEvent) event.getEvent();
            switch (belvatixBLEEvent.getBleStatus()) {
                // Updates icons, ends any pending connection attempt, then re-reads today's
                // reading with animation.
                case CONNECTED:
                    checkDeviceConnected();
                    connected();
                    //check uploadStatus
                    checkBind(true);
                    break;
                case MEASURE_GET:
                    Temperature temperature = (Temperature) belvatixBLEEvent.getObject();
                    // The device reports hundredths of a degree: 3652 × 0.01 gives 36.52. The
                    // product is computed as a double, then narrowed to float, and passed as a
                    // device reading rather than manual input.
                    showTemperature(Double.valueOf(temperature.getTemperatureInt() * 0.01).floatValue(), temperature.getMeasureTimestamp(), true, false);
                    BelvatixStatistics.onEvent("RecordedBBT");
                    checkShowRate();
                    break;
                // Updates icons, applies the timeout-style failure handling, then fades the
                // not-connected tip.
                case DISCONNECTED:
                    checkDeviceConnected();
                    showDisconnect();
                    showDeviceNotConnectTip();
                    break;
                case GET_BATTERY:
                    // The event object is unboxed as an int. Only 1 to 10 shows the warning: 10
                    // warns, 11 does not, and 0 or below is ignored.
                    int bat = (int) belvatixBLEEvent.getObject();
                    if (bat > 0 && bat <= 10) {
                        showLowBattery();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Hides the tip, resets userTip to NORMAL and returns the information icon to its inactive
     * image.
     */
    private final Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            tvUserTip.setVisibility(View.GONE);
            userTip = UserTip.NORMAL;
            changeInformationIcon(true);
        }
    };

    /**
     * Records the tip, switches the information icon to active and shows the text. The click
     * listener captures `tip`, so it opens the screen for the tip that was current when it was
     * set. Each call restarts the 5 s dismissal, because hideUserTipImmediately removes the
     * pending runnable first.
     */
    private void showUserTip(final UserTip tip) {
        userTip = tip;
        changeInformationIcon(false);
        tvUserTip.setVisibility(View.VISIBLE);
        tvUserTip.setText(getUserTipID(tip));
        tvUserTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUserTipImmediately(true);
                switch (tip) {
                    case MEASURE_NOT_ON_TIME:
                        gotoBestMeasureTime();
                        break;
                    case MEASURE_NOT_SMOOTH:
                        gotoGoodMeasureHabit();
                        break;
                    case DEVICE_UPLOAD_DATA_FAILED:
                        gotoUploadDataFailed();
                        break;
                }
            }
        });
        //5s dimiss
        hideUserTipImmediately(false);
    }

    /**
     * Both paths remove any pending tipRunnable first, so at most one is queued. The `directly`
     * path still posts the runnable, so the tip is reset on the next loop pass, not synchronously.
     */
    private void hideUserTipImmediately(boolean directly) {
        handler.removeCallbacks(tipRunnable);
        if (directly) {
            handler.post(tipRunnable);
        } else {
            handler.postDelayed(tipRunnable, TIP_DISMISS_TIME);
        }
    }

    /**
     * NORMAL and any other unmatched type fall back to the upload-failed text.
     */
    private int getUserTipID(UserTip type) {
        int tipId = R.string.device_upload_data_failed;
        if (type == UserTip.DEVICE_UPLOAD_DATA_FAILED) {
            tipId = R.string.device_upload_data_failed;
        } else if (type == UserTip.MEASURE_NOT_ON_TIME) {
            tipId = R.string.measure_not_on_time;
        } else if (type == UserTip.MEASURE_NOT_SMOOTH) {
            tipId = R.string.measure_not_smooth;
        }
        return tipId;
    }

    private void changeInformationIcon(boolean normal) {
        moreIcon.setImageResource(normal ? R.drawable.icon_information_inactive : R.drawable.icon_information_active);
    }

    private void gotoShowDeviceNotConnect() {
        Intent deviceNotConnectIntent = new Intent(getContext(), DeviceNotConnectActivity.class);
        startActivity(deviceNotConnectIntent);
    }

    /**
     * The reset is only posted, so userTip still holds the active tip when its ordinal is put into
     * the intent.
     */
    private void gotoUserTip() {
        hideUserTipImmediately(true);
        Intent userTipIntent = new Intent(getContext(), UserTipActivity.class);
        userTipIntent.putExtra("value", userTip.ordinal());
        startActivity(userTipIntent);
    }

    private void gotoBestMeasureTime() {
        Intent bestMeasureTimeIntent = new Intent(getContext(), BestMeasureTimeActivity.class);
        startActivity(bestMeasureTimeIntent);
    }

    private void gotoGoodMeasureHabit() {
        Intent goodMeasureHabitIntent = new Intent(getContext(), GoodMeasureHabitActivity.class);
        startActivity(goodMeasureHabitIntent);
    }

    private void gotoUploadDataFailed() {
        Intent uploadDataFailedIntent = new Intent(getContext(), UploadDataFailedActivity.class);
        startActivity(uploadDataFailedIntent);
    }

    /**
     * After a successful upload, it fetches the measuring habit. A failure is only logged. A null
     * result is treated as a default TemperatureHabit. Only NOT_ON_TIME and NOT_SMOOTH produce a
     * tip.
     */
    private final OnEvent onUploadTemperatureEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == RefreshCode.UPLOAD_TEMPERATURE_SUC) {

                TemperatureManager.getInstance().getHabit(getContext(), new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object object) {
                        if (!result) {
                            Logger.d("获取测温习惯失败");
                        } else {
                            TemperatureHabit temperatureHabit = new TemperatureHabit();
                            if (object != null) {
                                temperatureHabit = (TemperatureHabit) object;
                            }
                            TemperatureHabit.HabitType habitType = TemperatureHabit.HabitType.fromValue(temperatureHabit.getHabitType());
                            Logger.d("获取测温习惯成功，" + habitType);
                            if (habitType == TemperatureHabit.HabitType.NOT_ON_TIME) {
                                showUserTip(UserTip.MEASURE_NOT_ON_TIME);
                            } else if (habitType == TemperatureHabit.HabitType.NOT_SMOOTH) {
                                showUserTip(UserTip.MEASURE_NOT_SMOOTH);
                            }
                        }
                    }
                });

            }
        }
    };

    /**
     * `emailStatus` true means verified, which hides the red dot.
     */
    @Override
    public void onEmailVerified(boolean emailStatus) {
        showUnVerifiedIcon(emailStatus);
    }

    /**
     * Opens the temperature list with the MAIN_ACTIVITY type; it is used whenever a device is
     * bound or today's reading is shown.
     */
    private View.OnClickListener hasTemperatureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BelvatixStatistics.onEvent("PageMeasure_ButtonDisk_Click");
            Intent intent = new Intent(getActivity(), TemperatureListActivity.class);
            intent.putExtra("ANCES_ACTIVITY", TemperatureListActivity.IntentType.MAIN_ACTIVITY.getValue());
            startActivity(intent);
        }
    };

    /**
     * Set on the meter when it is unbound with no reading; tapping it does nothing.
     */
    private View.OnClickListener noTemperatureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };



}
