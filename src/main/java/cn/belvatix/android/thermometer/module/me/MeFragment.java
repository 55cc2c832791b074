/*
 * Builds and refreshes the personal screen: profile header, goal label, summary cells, device
 * alarm and battery rows, rating links and shop shortcuts. onCreateView only binds views,
 * registers for message-refresh events, sets the message badge and looks up the thermometer BLE
 * device. The main fill-in happens in show(): the first call after the view exists runs initData
 * once, and every call then re-reads the cached user model to update the cells and device rows.
 * The wallet cell's balance comes from two chained requests, balance first and then open rebates,
 * with a loading dialog dismissed at the end of either path. One click handler, guarded against
 * fast double taps, routes the header, icons, rating rows and shop entries.
 */
package cn.belvatix.android.thermometer.module.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.ble.model.AlarmTimeModel;
import cn.belvatix.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import cn.belvatix.android.thermometer.business.ConfigSettingUtils;
import cn.belvatix.android.thermometer.business.BelvatixBusiness;
import cn.belvatix.android.thermometer.business.BelvatixUpgrade;
import cn.belvatix.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.module.BaseMainFragment;
import cn.belvatix.android.thermometer.module.MarketWebActivity;
import cn.belvatix.android.thermometer.module.me.activity.SetAlarmActivity;
import cn.belvatix.android.thermometer.module.me.activity.SettingActivity;
import cn.belvatix.android.thermometer.module.me.activity.SupportActivity;
import cn.belvatix.android.thermometer.module.me.bonus.BonusPointsActivity;
import cn.belvatix.android.thermometer.module.me.message.MessageCenterActivity;
import cn.belvatix.android.thermometer.module.me.personinfo.PersonInfoActivity;
import cn.belvatix.android.thermometer.module.me.wallet.MyWalletActivity;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.module.me.widgets.MineTopSubView;
import cn.belvatix.android.thermometer.multilingual.LanguageFeatureUtils;
import cn.belvatix.android.thermometer.network.FemometerBusinessManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.push.BelvatixPushMessage;
import cn.belvatix.android.thermometer.push.BelvatixPushMessageEvent;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.DoctorStorage;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.utils.ActivityEntranceUtils;
import cn.belvatix.android.thermometer.wallet.wallet.controller.WalletManager;
import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.MessageCenterMessage;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.mall.Advertisement;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.LinkUtils;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.StringUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.basic.util.UriUtil;

import java.util.List;

/**
 * context, isViewCreated and initFlag are inherited from BaseMainFragment; show() reads the last
 * two to decide whether the screen can be filled yet and whether initData still has to run.
 */
public class MeFragment extends BaseMainFragment {
    /**
     * onClick checks whether this package is installed to choose between the app-scheme intent in
     * startAmazon and the browser intent in startAmazonByBrowser.
     */
    public static final String AMAZON_PACKAGE_NAME = "cn.amazon.mShop.android";
    @BindView(R.id.iv_avatar) ImageView ivAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.iv_setting) ImageView ivSetting;
    @BindView(R.id.tv_target) TextView tvTarget;
    @BindView(R.id.ll_info) LinearLayout llInfo;

    @BindView(R.id.ll_evaluate) ViewGroup llEvaluate;
    @BindView(R.id.cv_device_alarm) CommonItemView cvDeviceAlarm;
    @BindView(R.id.cv_battery) CommonItemView cvBattery;
    @BindView(R.id.cv_register_time) CommonItemView cvRegisterTime;
    @BindView(R.id.cv_app_score) CommonItemView cvAppScore;
    @BindView(R.id.cv_amazon_score) CommonItemView cvAmazonScore;

    /**
     * Both cells are created in setTopView, so they stay null until initData has run; show()
     * checks for null before touching them.
     */
    private MineTopSubView info;
    private MineTopSubView bonusPointCenter;

    /**
     * Written by setTarget and read by setTopView and show() to give the info cell weight 1.5
     * instead of 1, so setTarget must run before either of them uses it.
     */
    private boolean isPregnant = false;
    /**
     * Created only when the wallet cell is built; each end path of initBalance and getRebateInfo
     * dismisses it.
     */
    private BelvatixLoadingDialog pd;
    /**
     * Created only for a Chinese-language user whose stored doctor record has a nonzero user id;
     * otherwise it stays null and show() skips the balance update.
     */
    private MineTopSubView wallet;
    @BindView(R.id.iv_message) ImageView ivMessage;
    /**
     * Filled only by a successful setMallAd response; until then the mall click sends no url extra
     * unless the Tr branch supplies one.
     */
    private Advertisement advertisement;
    @BindView(R.id.tv_ad) TextView tvAd;
    /**
     * Looked up once per view creation; if the lookup throws it stays null, and the alarm and
     * power rows then take their not-connected branches.
     */
    private BelvatixBleDevice bleDevice;

    /**
     * openAmount sums the amounts of open rebates and availableAmount is the current balance minus
     * that sum; for example a balance of 5000 with open rebates of 1200 and 800 gives openAmount
     * 2000 and availableAmount 3000, in raw units before convertToRealBalance.
     */
    protected int openAmount = 0;
    protected int availableAmount = 0;
    protected BalanceInfo balanceInfo = new BalanceInfo();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding must happen before refreshMessage, which writes to ivMessage.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so each created view has exactly one live
        // registration.
        LollypopEventBus.register(onEvent);

        refreshMessage();
        // Either lookup exception is only printed; the fragment keeps working with a null
        // bleDevice.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops REFRESH_MESSAGES events from reaching refreshMessage after the
        // bound views are gone.
        LollypopEventBus.unregister(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Any other event type is ignored.
            if (event.getEvent() == BelvatixPushMessageEvent.REFRESH_MESSAGES) {
                refreshMessage();
            }
        }
    };

    private void refreshMessage() {
        // The plain icon is set first because the callback can only switch to the badge icon;
        // without this reset a badge from an earlier refresh would stay after all messages were
        // read.
        ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.btn_message_white));
        BelvatixPushMessage.getMessages(getContext(), UserBusinessManager.getInstance().getUserId(), 10, 0, MessageCenterMessage.Type.NOTIFICATION.getValue(),
                new ICallback<List<MessageCenterMessage>>() {
                    @Override
                    public void onResponse(List<MessageCenterMessage> body, Response response) {
                        // A failed call, a null body or an empty list leaves the plain icon; the
                        // loop stops at the first unread message, since one is enough to show the
                        // badge.
                        if (response.isSuccessful() && body != null && body.size() > 0) {
                            for (MessageCenterMessage message : body) {
                                if (message.getStatus() == MessageCenterMessage.Status.UNREAD.getValue()) {
                                    ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.btn_message_new_white));
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });

    }

    /**
     * Order matters: setTarget sets isPregnant before setTopView reads it to size the info cell.
     */
    private void initData() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // An empty avatar address shows the default portrait; otherwise the stored address is
        // expanded to a full avatar URI and loaded as a round image.
        if (!TextUtils.isEmpty(userModel.getAvatarAddress())) {
            BelvatixImageUtils.loadAsRoundImage(context,
                    UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress()),
                    ivAvatar);
        } else {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_default_white));
        }
        tvName.setText(userModel.getNickname());

        setTarget(userModel);

        setDeviceInfo(userModel);
        setTopView(userModel);
        setMallAd();
    }

    private void setMallAd() {
        // The advertisement is requested for the current language; only a successful response
        // stores it and shows its text, and a failure leaves the previous text and field
        // untouched.
        FemometerBusinessManager.getInstance().getAdvertisement(getContext(), LanguageManager.getInstance().getLanguage(context), new ICallback<Advertisement>() {
            @Override
            public void onResponse(Advertisement body, Response response) {
                if (response.isSuccessful()) {
                    advertisement = body;
                    tvAd.setText(body.getText());
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Maps the user type to a goal label; a type matching none of the four branches leaves target
     * null, so setText(null) empties the label.
     */
    private void setTarget(UserModel userModel) {
        String target = null;
        // Reset first so that a user who changes away from the pregnancy type no longer gets the
        // wider info cell.
        isPregnant = false;
        if (userModel.getType().intValue() == UserType.CONCEPTION.getValue()) {
            target = context.getResources().getString(R.string.mecondition_text_tryingtoconceive);
        } else if (userModel.getType().intValue() == UserType.CONTRACEPTION.getValue()) {
            target = context.getResources().getString(R.string.mecondition_text_avodingpregnancy);
        } else if (userModel.getType().intValue() == UserType.MENSTRUATION.getValue()) {
            target = context.getResources().getString(R.string.mecondition_text_fertilitytreatments);
        } else if (userModel.getType().intValue() == UserType.PREGNANCY_DETECTION.getValue()) {
            target = context.getResources().getString(R.string.setpurpose_button_pregnant);
            isPregnant = true;
        }

        tvTarget.setText(target);
    }


    /**
     * Public so the device rows and settings badge can be redrawn whenever show() runs, not only
     * at first fill.
     */
    public void setDeviceInfo(UserModel userModel) {
        // The day count includes the registration day itself: an account created today gives
        // daysBetween 0 plus 1, so the title reads 1 day.
        int days = TimeUtil.daysBetween(TimeUtil.getTimeInMillis(userModel.getCreateTime().intValue()), System.currentTimeMillis()) + 1;
        // The formatted title has the day number coloured with the primary colour, so the number
        // appears highlighted within the string.
        cvRegisterTime.setTitle(StringUtil.setColor(context, R.string.me_day_from_register, String.format(getString(R.string.me_day_from_register), days), String.valueOf(days), CommonUtil.getColor(context, R.color.primary_color)));

        // Alarm and battery rows appear only for device users; for others both are hidden and
        // neither row is configured.
        if (UserBusinessManager.getInstance().isDeviceUser(context)) {
            cvBattery.setVisibility(View.VISIBLE);
            cvDeviceAlarm.setVisibility(View.VISIBLE);
            setAlarmUI();
            setPowerUI();
        } else {
            cvBattery.setVisibility(View.GONE);
            cvDeviceAlarm.setVisibility(View.GONE);
        }

        // The settings icon gets the new-version badge only when a device address is stored and
        // both checks pass: the per-user upgrade flag and the BLE OTA test against the stored
        // firmware version.
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
            ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.btn_setting_white));
        } else if (BelvatixUpgrade.needFirmwareUpgrade(getContext(),
                UserBusinessManager.getInstance().getUserId()) && BelvatixBLE.getInstance().needOTA(context,
                DeviceType.BASAL_THERMOMETER,
                DeviceManager.getInstance().getFirmwareInfo().getVersion())) {
            ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.btn_setting_new_white));
        } else {
            ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.btn_setting_white));
        }
    }

    /**
     * Two stages: if the device can have an alarm and a saved alarm has a nonzero week value, its
     * summary is shown and the method returns; in every other case the second stage shows an empty
     * subtitle.
     */
    private void setAlarmUI() {
        if (DeviceInformationServiceUtil.canOpenAlarm(DeviceType.BASAL_THERMOMETER, context)) {
            AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(context);
            if (alarmTimeModel.getAlarmWeek() != 0) {
                // With no stored device address the saved alarm is not shown, the right icon is
                // hidden by passing -1, and a tap only asks the user to connect.
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
                    cvDeviceAlarm.setSubTitle("");
                    cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastManager.showToastShort(context, getString(R.string.alarm_text_connecttosetalarm));
                        }
                    });
                    cvDeviceAlarm.setRightImageView(-1);
                } else if (bleDevice != null && bleDevice.isConnected()) {
                    cvDeviceAlarm.setSubTitle(AlarmTimeModel.getShow(alarmTimeModel));
                    cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, SetAlarmActivity.class));
                        }
                    });
                } else {
                    cvDeviceAlarm.setSubTitle(AlarmTimeModel.getShow(alarmTimeModel));
                    cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                        }
                    });
                }
                // Returning here keeps the second stage from blanking the subtitle and replacing
                // the listener just set.
                return;
            }
        }

        // Same three cases as above (no address, connected, not connected) but with an empty
        // subtitle in each, since there is no saved alarm to show.
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
            cvDeviceAlarm.setSubTitle("");
            cvDeviceAlarm.setRightImageView(-1);
            cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                }
            });
        } else {
            cvDeviceAlarm.setSubTitle("");
            if (bleDevice != null && bleDevice.isConnected()) {
                cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, SetAlarmActivity.class));
                    }
                });
            } else {
                cvDeviceAlarm.setSubTitle("");
                cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                    }
                });
            }
        }
    }

    /**
     * Three states: no stored address shows "--" with no icon, a live connection shows the current
     * level with no click action, and an address without a connection falls back to the last
     * stored reading.
     */
    private void setPowerUI() {
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
            cvBattery.setSubTitle("--");
            cvBattery.showRight(false);
            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastManager.showToastShort(context, getString(R.string.poweroffemometer_text_connecttocheckpower));
                }
            });
        } else if (bleDevice != null && bleDevice.isConnected()) {
            setBatteryImage();
            cvBattery.showRight(true);
            // Passing null clears a toast listener set by an earlier call, so tapping a connected
            // battery row does nothing.
            cvBattery.setOnClickListener(null);
        } else {
            // A stored battery time above 0 means a reading was saved earlier, so it is shown; 0
            // or less shows "--" as with no device.
            int time = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
            if (time > 0) {
                setBatteryImage();
                cvBattery.showRight(true);
            } else {
                cvBattery.setSubTitle("--");
                cvBattery.showRight(false);
            }

            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_power));
                }
            });
        }
    }

    /**
     * A level of 0 shows the connect prompt as the subtitle with no level icon; any other level
     * picks one of three icons by threshold.
     */
    private void setBatteryImage() {
        int power = DeviceManager.getInstance().getBatteryLevel(context, DeviceType.BASAL_THERMOMETER);
        if (power == 0) {
            cvBattery.setRightImageView(-1);
            cvBattery.setSubTitle(getString(R.string.toast_device_connect_power));
            cvBattery.showRight(true);
        } else {
            cvBattery.showRight(false);
            int time = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
            if (time > 0) {
                // The subtitle gets a time only when a stored time above 0 exists; otherwise it
                // keeps whatever text it had.
                cvBattery.setSubTitle(TimeUtil.showMonthDayFormat(context, TimeUtil.getTimeInMillis(time)) + " " + TimeUtil.showHourMinuteFormat(context, time));
            }
            // Above 90 is high, 11 to 90 is middle, and 10 or less, including negative values, is
            // low; for example 91 gives high, 90 middle and 10 low.
            if (power > 90) {
                cvBattery.setRightImageView(R.drawable.icon_high_power_color);
            } else if (power > 10) {
                cvBattery.setRightImageView(R.drawable.icon_in_power_color);
            } else {
                cvBattery.setRightImageView(R.drawable.icon_low_power_color);
            }
        }
    }

    /**
     * Every cell is added to llInfo with width 0 and a weight, so the row splits by weight: with
     * two cells and a pregnant user the info cell takes 1.5 of 2.5 parts, 60 percent, and with the
     * wallet cell as well it takes 1.5 of 3.5, about 43 percent.
     */
    private void setTopView(UserModel userModel) {
        info = new MineTopSubView(getContext());
        info.setInfo(isPregnant);

        llInfo.addView(info);
        bonusPointCenter = new MineTopSubView(getContext());
        bonusPointCenter.setGrade();

        llInfo.addView(bonusPointCenter);
        // Shows the cached point count at once; show() later replaces it with the server value
        // through refreshPoint.
        bonusPointCenter.setContent(userModel.getAvailablePoints() + "");

        // Shared by the bonus cell, the non-pregnant info cell and the wallet cell, each getting
        // weight 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        if (isPregnant) {
            LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            myParams.weight = 1.5f;
            info.setLayoutParams(myParams);
        } else {
            info.setLayoutParams(params);
        }
        info.setGravity(Gravity.CENTER);
        bonusPointCenter.setLayoutParams(params);
        bonusPointCenter.setGravity(Gravity.CENTER);
        bonusPointCenter.setLayoutParams(params);
        bonusPointCenter.setGravity(Gravity.CENTER);
        bonusPointCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BonusPointsActivity.class);
                context.startActivity(intent);
            }
        });

        // The wallet cell and its balance requests exist only under both conditions; otherwise no
        // dialog is shown and no wallet request is made.
        if (LanguageManager.getInstance().isChinese(context) && DoctorStorage.getDoctor(context).getUserId() != 0) {
            wallet = new MineTopSubView(getContext());
            wallet.setWallet();
            llInfo.addView(wallet);

            wallet.setLayoutParams(params);
            wallet.setGravity(Gravity.CENTER);

            // The dialog is shown before the first request and dismissed by whichever callback
            // ends the chain.
            pd = new BelvatixLoadingDialog(context);
            pd.show();
            initBalance();
        }
    }

    /**
     * The sums are reset before the request so that running the chain again does not add rebates
     * onto an old total.
     */
    private void initBalance() {
        openAmount = 0;
        availableAmount = 0;
        WalletManager.getInstance().getBalance(context, UserBusinessManager.getInstance().getUserModel().getSelfMemberId(), new ICallback<BalanceInfo>() {
            @Override
            public void onResponse(BalanceInfo body, Response response) {
                // An unsuccessful balance response shows the server message, closes the dialog and
                // ends the chain without asking for rebates.
                if (!response.isSuccessful()) {
                    ToastManager.showToastShort(context, response.getMessage());
                    pd.dismiss();
                } else {
                    balanceInfo = body;
                    // Rebates are requested only after the balance is stored, because
                    // availableAmount is derived from balanceInfo.
                    getRebateInfo();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pd.dismiss();
            }
        });
    }

    private void getRebateInfo() {
        // Requests the open-status rebates for the user's own member id, passing 0 as the third
        // argument.
        WalletManager.getInstance().getRebateInfo(context, UserBusinessManager.getInstance().getUserModel().getSelfMemberId(), 0, RebateInfo.Status.OPEN, new ICallback<RebateInfoReport>() {
            @Override
            public void onResponse(RebateInfoReport body, Response response) {
                if (!response.isSuccessful()) {
                    ToastManager.showToastShort(context, response.getMessage());
                    pd.dismiss();
                } else {
                    List<RebateInfo> rebateInfoList = body.getReportData();
                    // Every open rebate amount is added, so the result is the part of the balance
                    // not yet available.
                    for (RebateInfo rebateInfo : rebateInfoList) {
                        openAmount += rebateInfo.getAmount();
                    }
                    availableAmount = balanceInfo.getCurrentBalance() - openAmount;
                    // The raw difference goes through convertToRealBalance and is placed into the
                    // fixed format string before it is shown.
                    String data = String.format("%1$s元", "" + CommonUtil.convertToRealBalance(availableAmount));
                    wallet.setContent(data);
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pd.dismiss();
            }
        });
    }

    /**
     * Bound to eight views; a tap within the double-click window is dropped before any statistics
     * or navigation happen.
     */
    @OnClick({R.id.rl_avatar, R.id.rl_name_target, R.id.iv_message, R.id.iv_setting, R.id.cv_app_score, R.id.cv_amazon_score, R.id.ll_service, R.id.ll_mall}) public void
    onClick(
            View view) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_avatar:
            case R.id.rl_name_target:
                BelvatixStatistics.onEvent("PageMe_ButtonProfile_Click");
                context.startActivity(new Intent(context, PersonInfoActivity.class));
                break;
            case R.id.iv_message:
                BelvatixStatistics.onEvent("PageMe_ButtonMessage_Click");
                context.startActivity(new Intent(context, MessageCenterActivity.class));
                break;
            case R.id.iv_setting:
                BelvatixStatistics.onEvent("PageMe_ButtonSettings_Click");
                context.startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.cv_app_score:
                ActivityEntranceUtils.gotoMarketToEvaluate(context);
                break;
            case R.id.cv_amazon_score:
                // Both rating launch methods read siteRatingInfo's URL, so a tap is ignored while
                // no rating info is loaded.
                if (BelvatixBusiness.siteRatingInfo == null) {
                    return;
                }
                // Uses the installed shopping app when its package is present, otherwise the
                // browser.
                if (CommonUtil.isPkgInstalled(context, AMAZON_PACKAGE_NAME)) {
                    startAmazon();
                } else {
                    startAmazonByBrowser();
                }
                break;
            case R.id.ll_service:
                BelvatixStatistics.onEvent("PageMe_ButtonFeedback_Click");
                startActivity(new Intent(getContext(), SupportActivity.class));
                break;

            case R.id.ll_mall:
                BelvatixStatistics.onEvent("PageMe_ButtonOnlineMall_Click");
                Intent intent = new Intent(context, MarketWebActivity.class);

                // The Tr locale always uses the fixed shop URL; elsewhere the advertisement link
                // is used if one has loaded, and otherwise the activity starts with no url extra.
                if (LanguageFeatureUtils.isInTr(context)) {
                    intent.putExtra("url", LanguageFeatureUtils.TR_SHOP_URL);
                } else {
                    if (advertisement != null) {
                        intent.putExtra("url", advertisement.getLink());
                    }
                }

                context.startActivity(intent);
                break;
        }
    }

    /**
     * The URI is the fixed app scheme prefix followed by the scheme-specific part of the rating
     * URL, so the app receives the same address without its original scheme.
     */
    public void startAmazon() {
        StringBuffer amazonUrl = new StringBuffer("com.amazon.mobile.shopping:");
        amazonUrl.append(LinkUtils.getSchemeSpecificPart(BelvatixBusiness.siteRatingInfo.getUrl()));
        Intent amazonIntent = new Intent(Intent.ACTION_VIEW);
        amazonIntent.setData(Uri.parse(amazonUrl.toString()));
        startActivity(amazonIntent);
    }

    public void startAmazonByBrowser() {
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(BelvatixBusiness.siteRatingInfo.getUrl()));
        // FLAG_ACTIVITY_NEW_TASK lets the view intent be started from the stored context, which
        // need not be an Activity.
        intentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentBrowser);
    }

    /**
     * Does nothing until the view exists; the first call runs initData once, and every call then
     * refreshes the cells, device rows, name and rating rows from the cached user model.
     */
    @Override
    public void show() {
        if (isViewCreated) {
            BelvatixStatistics.onPage("PageMe");
            if (!initFlag) {
                initFlag = true;
                initData();
            }
            UserModel userModel = UserBusinessManager.getInstance().getUserModel();
            if (wallet != null) {
                // The balance shown here comes from MyWalletActivity's static availableAmount, not
                // from this fragment's field, which only the setTopView chain fills.
                String data = String.format("%1$s元", "" + CommonUtil.convertToRealBalance(MyWalletActivity.availableAmount));
                wallet.setContent(data);
            }

            // The cached points are shown at once and refreshPoint then replaces them with the
            // server value.
            if (bonusPointCenter != null) {
                bonusPointCenter.setContent(userModel.getAvailablePoints() + "");
                refreshPoint();
            }

            if (!TextUtils.isEmpty(userModel.getAvatarAddress())) {
                BelvatixImageUtils.loadAsRoundImage(context,
                        UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress()),
                        ivAvatar);
            } else {
                ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_default_white));
            }

            // Recomputes the goal and resizes the existing info cell by editing its own
            // LayoutParams weight; the cast holds because setTopView gave it LinearLayout params.
            if (info != null) {
                setTarget(userModel);
                info.setInfo(isPregnant);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) info.getLayoutParams();
                if (isPregnant) {
                    params.weight = 1.5f;
                } else {
                    params.weight = 1;
                }
                info.setLayoutParams(params);
            }

            setDeviceInfo(userModel);

            tvName.setText(userModel.getNickname());
            // Rating rows are re-checked on every show, so changes to the config switches or
            // rating info take effect on the next visit.
            checkEvaluate();
        }
    }

    /**
     * The section is hidden only when both rows are hidden; both checks run first because each one
     * sets its own row's visibility.
     */
    private void checkEvaluate() {
        boolean hasAppStore = checkAppStore();
        boolean hasAmazon = checkAmazon();

        if (!hasAppStore && !hasAmazon) {
            llEvaluate.setVisibility(View.GONE);
        } else {
            llEvaluate.setVisibility(View.VISIBLE);
        }

    }

    private boolean checkAppStore() {
        boolean result = false;
        // The config switch alone decides whether the store rating row shows.
        if (ConfigSettingUtils.isAppStoreRatingSwitch()) {
            cvAppScore.setVisibility(View.VISIBLE);
            result = true;
        } else {
            cvAppScore.setVisibility(View.GONE);
        }
        return result;
    }

    private boolean checkAmazon() {
        boolean result = false;
        // The rating row needs rating info with a non-empty URL and the rating switch on; a
        // missing URL hides it whatever the switch says.
        if (BelvatixBusiness.siteRatingInfo == null || TextUtils.isEmpty(BelvatixBusiness.siteRatingInfo.getUrl())) {
            cvAmazonScore.setVisibility(View.GONE);
        } else {
            if (ConfigSettingUtils.isAmazonRatingSwitch()) {
                cvAmazonScore.setVisibility(View.VISIBLE);
                result = true;
            } else {
                cvAmazonScore.setVisibility(View.GONE);
            }
        }
        return result;
    }

    /**
     * Nothing needs to stop when the screen is hidden; all refreshing happens in show().
     */
    @Override
    public void hide() {

    }

    /**
     * 刷新积分
     */
    private void refreshPoint() {
        // On success only the points cell is updated, if it exists; an unsuccessful response shows
        // the server message and a failed call shows the exception message.
        UserBusinessManager.getInstance().getUserInfoFromService(getContext(), new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
                if (response.isSuccessful()) {
                    if (bonusPointCenter != null) {
                        String value = body.getAvailablePoints() + "";
                        bonusPointCenter.setContent(value);
                    }
                    return;
                }
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
