/*
 * Hosts the app's four-tab main screen and runs the start-up checks once a user model exists.
 * onCreate builds a FragmentTabHost that a RadioGroup switches, registers the Me-tab red dot, and
 * starts the app upgrade check, the firmware fetch, the upload-failure reminder and the IM
 * connection. Each onResume may request permissions and may send a user with no purpose type to
 * PurposeActivity. Tab changes asked for through onNewIntent or onActivityResult are held in
 * showTag and applied in onPostResume. Upgrade dialogs are not shown directly but queued with
 * GuideActivityManager.
 */
package cn.belvatix.android.thermometer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.business.BelvatixUpgrade;
import cn.belvatix.android.thermometer.control.GuideActivityManager;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.microclass.BelvatixMicroClass;
import cn.belvatix.android.thermometer.push.controller.BelvatixPush;
import cn.belvatix.android.thermometer.push.controller.RedPointManager;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.statistics.controller.StatisticsManager;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.ui.calendar.CalendarFragment;
import cn.belvatix.android.thermometer.ui.knowledge.KFragment;
import cn.belvatix.android.thermometer.ui.measurement.MeasurementFragment;
import cn.belvatix.android.thermometer.ui.setting.ContactUsActivity;
import cn.belvatix.android.thermometer.ui.setting.MeFragment;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.wallet.points.control.PointEarnManager;
import cn.belvatix.be.model.AppPackageInfo;
import cn.belvatix.be.model.DeviceType;

import com.avos.avoscloud.AVAnalytics;
import com.basic.activity.BaseActivity;
import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import io.rong.imlib.RongIMClient;

public class MainActivity extends BaseActivity {
    public static final String CHANGE_TAG = "change_tag";
    /**
     * Fragment classes in tab order. The array index is also the tab tag and the number passed to
     * setCurrentTab, so index 0 is the measurement tab and index 3 is the Me tab that the red-dot
     * logic tests for.
     */
    private static final Class[] FRAGMENTS = {MeasurementFragment.class, CalendarFragment.class, KFragment.class, MeFragment.class};
    private FragmentTabHost tabHost;
    private RadioGroup tabRadioGroup;
    private Button redPoint;
    /**
     * The first back press sets this and a delayed task clears it 1000 ms later; a second press
     * while it is true finishes the activity.
     */
    private boolean exit = false;
    /**
     * Becomes true only when the upgrade check reports no update; it stays false while an update
     * dialog is pending.
     */
    private boolean checkedAppVersion;

    /**
     * Radio button id to select at the next onPostResume; 0 means nothing is pending.
     */
    private int showTag;

    /**
     * Because super is not called, the framework writes no fragment or view state into outState,
     * and onCreate rebuilds the tabs from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //no super
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // With no user model the activity ends at once. Calling finish inside onCreate skips
        // onResume, so checkUserData never runs against a null model.
        if (UserBusinessManager.getInstance().getUserModel() == null) {
            finish();
        } else {
            initializeTabs();
            redPoint = (Button) findViewById(R.id.redPointMe);
            // The red dot is visible only when the Me tab (index 3) is not the current tab and the
            // manager reports something to show; every other case hides it.
            RedPointManager.getInstance().registerCallback(RedPointManager.RedPointType.ME, new RedPointManager.Callback() {
                @Override
                public void doCallback(RedPointManager.RedPointType redPointType, boolean showFlag) {
                    if (tabHost.getCurrentTab() != 3 && showFlag) {
                        redPoint.setVisibility(View.VISIBLE);
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }
                }
            });

            AppPackageInfo.PlatformType currentPlatformType = AppPackageInfo.PlatformType.ANDROID_FEMOMETER;
            // The upgrade result arrives asynchronously in updateCallback, defined further down.
            BelvatixUpgrade.upgrade(this, currentPlatformType, DeviceType.BASAL_THERMOMETER, false, updateCallback);

            AVAnalytics.trackAppOpened(getIntent());

            UserBusinessManager.getInstance().updatePhoneInfo(MainActivity.this, BelvatixPush.getInstallationId(MainActivity.this), false);
            RedPointManager.getInstance().init(MainActivity.this);
            checkErrorReminder();

            getFirmwareInfo();

            PointEarnManager.getInstance().clearFailedModels(this, UserBusinessManager.getInstance().getUserId());

            // The connection result is only logged; onDestroy disconnects the client.
            BelvatixMicroClass.connectImServer(new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        Logger.i("rongyun: connect success");
                    } else {
                        Logger.i("rongyun: connect failed");
                    }
                }
            });
        }
    }

    /**
     * Sends the user to PurposeActivity in MODIFY mode when the stored type is 0 or negative, and
     * always returns true. Because every onResume calls it, the redirect repeats on each return to
     * this screen until a type has been saved.
     */
    public boolean checkUserData() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        if (userModel.getType() <= 0) {
            Intent purposeIntent = new Intent(this, PurposeActivity.class);
            purposeIntent.putExtra(PurposeActivity.TYPE, PurposeActivity.IntentType.MODIFY.toString());
            startActivity(purposeIntent);
        }
        return true;
    }

    /**
     * Shows the upload-failure notice when checkErrorRemind asks for it. Any dismissal, including
     * a tap on the single button, then opens ContactUsActivity.
     */
    private void checkErrorReminder() {
        boolean showFlag = checkErrorRemind(this, UserBusinessManager.getInstance().getUserModel());
        if (showFlag) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.server_communication_failure_title));
            dialog.setMessage(getString(R.string.server_communication_failure_content));
            dialog.setPositiveButton(R.string.i_know, null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(MainActivity.this, ContactUsActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true when today's check is not yet settled and the user's own member has 4 or more
     * unuploaded days of either temperature or body-status records. Today is stored only on the
     * false path, so after one clean check later calls that day return false without querying.
     * While the backlog stays at 4 or more, every call returns true.
     */
    public boolean checkErrorRemind(Context context, UserModel userModel) {
        // Start of the current day as a timestamp, so every call on the same day produces the same
        // value to compare with the saved one.
        int currentDate = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        int savedDate = StatisticsManager.getInstance().getFailureHintTime(context);
        if (currentDate != savedDate) {
            if (TemperatureManager.getInstance().getUnUploadedDays(userModel.getSelfMemberId()) >= 4 ||
                    BodyStatusManager.getInstance().getUnUploadedDays(userModel.getSelfMemberId()) >= 4) {
                return true;
            } else {
                StatisticsManager.getInstance().setFailureHintTime(context, currentDate);
            }
        }
        return false;
    }

    private void getFirmwareInfo() {
        // The callback ignores the result and refreshes the measurement tab in either case.
        DeviceManager.getInstance().getFirmwareInfoFromServer(this, DeviceType.BASAL_THERMOMETER.getValue(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                showDeviceUpdateState();
            }
        });
    }

    /**
     * Acts only while tab 0 is showing. The current fragment is looked up by its tag ("0") and
     * asked to recheck the device connection.
     */
    private void showDeviceUpdateState() {
        if (tabHost.getCurrentTab() == 0) {
            Fragment fg = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            if (fg != null && fg instanceof MeasurementFragment) {
                MeasurementFragment mf = (MeasurementFragment) fg;
                mf.checkDeviceConnected();
            }
        }
    }

    private void initializeTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realTabContent);

        for (int i = 0; i < FRAGMENTS.length; i++) {
            // Tag and indicator are both the index as text, for example "2" for KFragment;
            // showDeviceUpdateState finds fragments through getCurrentTabTag using these tags.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(i + "").setIndicator(i + "");
            tabHost.addTab(tabSpec, FRAGMENTS[i], null);
        }

        tabRadioGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
        // Each radio button logs an analytics event and then selects its tab by index. Choosing Me
        // also clears the ME red-dot type.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tabMeasurement:
                        AnalyticsModule.onEvent(MainActivity.this, new AnalyticsEvent("page_mainTags", "button_measurementTag"));
                        tabHost.setCurrentTab(0);
                        break;
                    case R.id.tabCalendar:
                        AnalyticsModule.onEvent(MainActivity.this, new AnalyticsEvent("page_mainTags", "button_calendarTag"));
                        tabHost.setCurrentTab(1);
                        break;
                    case R.id.tabMessage:
                        AnalyticsModule.onEvent(MainActivity.this, new AnalyticsEvent("page_mainTags", "button_messagesTag"));
                        tabHost.setCurrentTab(2);
                        break;
                    case R.id.tabMe:
                        AnalyticsModule.onEvent(MainActivity.this, new AnalyticsEvent("page_mainTags", "button_meTag"));
                        tabHost.setCurrentTab(3);
                        if (redPoint != null) {
                            RedPointManager.getInstance().removeType(MainActivity.this, RedPointManager.RedPointType.ME);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsModule.onResume(this);
        // The permission check and the permission request both use the current family member id.
        if (PermissionRequestManager.getInstance().checkShowRequest(this, UserBusinessManager.getInstance().getFamilyMemberId())) {
            PermissionRequestManager.getInstance().requestPermissions(MainActivity.this, UserBusinessManager.getInstance().getFamilyMemberId());
        }
        checkUserData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent");
        // CHANGE_TAG holds a RadioGroup button id, not a tab index, because showTag is later
        // passed to setTab. A missing extra yields -1 and is ignored; the selection waits for
        // onPostResume.
        int tag = intent.getIntExtra(CHANGE_TAG, -1);
        if (tag > -1) {
            showTag = tag;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult");
        // Request code 121 with RESULT_OK queues a switch to the calendar tab for onPostResume.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            showTag = R.id.tabCalendar;
        }
    }

    @Override
    protected void onPostResume() {
        Logger.d("onPostResume");
        super.onPostResume();
        // The pending tab is applied here, after the activity and its fragments have resumed,
        // rather than when the request arrives. Resetting showTag to 0 makes each request take
        // effect only once.
        if (showTag > 0) {
            setTab(showTag);
            showTag = 0;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsModule.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=0 shows the toast and sets exit. Another press before t=1000 ms
        // finishes the activity; a press after that shows the toast again.
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, R.string.press_once_more_to_leave, Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 1000);
        }
    }

    /**
     * Takes a radio button id. Checking a button other than the current one fires the group's
     * listener, which switches the tab and logs the event.
     */
    public void setTab(int current) {
        tabRadioGroup.check(current);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the red-dot registration and the IM connection made in onCreate.
        RedPointManager.getInstance().unregisterCallback(RedPointManager.RedPointType.ME);
        RongIMClient.getInstance().disconnect();
    }

    // update
    private final BelvatixUpgrade.Callback updateCallback = new BelvatixUpgrade.Callback() {
        // result true means no update is available. false means appPackageInfo describes an
        // update, and its force flag picks which dialog to use.
        @Override
        public void doCallback(Boolean result, AppPackageInfo appPackageInfo) {
            if (result) {
                // no update
                checkedAppVersion = true;
            } else {
                // isUpdate info
                if (appPackageInfo.isForceUpdate()) {
                    showForceAlert(MainActivity.this, appPackageInfo.getChangeLog(), appPackageInfo.getDownloadAddress());
                } else {
                    showSelectAlert(MainActivity.this, appPackageInfo.getChangeLog(), appPackageInfo.getDownloadAddress());
                }
            }
        }
    };

    /**
     * Builds a non-cancelable dialog whose dismiss listener shows the same builder again. After
     * the update button opens the download URL, the dialog therefore returns and keeps the app
     * blocked. The builder is handed to GuideActivityManager through addDialog and clearDialog
     * instead of being shown here.
     */
    protected void showForceAlert(final Context context, String log, final String url) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.show();
            }
        };

        builder.setCancelable(false).
                setMessage(log);
        // 设置立即更新
        builder.setPositiveButton(R.string.version_update_now,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens the download address with ACTION_VIEW, so it goes to whichever app
                        // handles that URI.
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                    }
                });

        builder.setOnDismissListener(listener);

        Logger.d("add app dialog");
        GuideActivityManager.getInstance().addDialog(builder);
        GuideActivityManager.getInstance().clearDialog(this);
    }

    /**
     * Optional-update variant. The cancel button only dismisses the dialog. Dismissal by either
     * button removes this builder from the head of GuideActivityManager's queue and then runs
     * selectAlertDismiss.
     */
    protected void showSelectAlert(final Context context, String log, final String url) {
        Logger.d(log);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GuideActivityManager.getInstance().removeDialogHead(builder);
                selectAlertDismiss();
            }
        };

        builder.setCancelable(false).
                setMessage(log);
        // 设置立即更新
        builder.setNegativeButton(R.string.version_cancel, null).
                setPositiveButton(R.string.version_update_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(it);
                            }
                        });


        builder.setOnDismissListener(listener);

        Logger.d("add app dialog");
        GuideActivityManager.getInstance().addDialog(builder);

        GuideActivityManager.getInstance().clearDialog(this);
    }

    /**
     * Runs after an optional update dialog closes. It unlocks GuideActivityManager and then calls
     * clearDialog, the same call made after queueing.
     */
    private void selectAlertDismiss() {
        GuideActivityManager.getInstance().setUnLocked(this);
        GuideActivityManager.getInstance().clearDialog(this);
    }

    /**
     * Lets other screens check whether the upgrade check ended with no update.
     */
    public boolean isCheckedAppVersion() {
        return checkedAppVersion;
    }
}
