/*
 * The "me" tab fragment shows the user's avatar, name and goal, bonus points, wallet balance, mall
 * advert, rating rows, and the thermometer's alarm and battery rows, and sends taps on those rows
 * to other screens. onCreateView inflates and binds the views, registers the event listener,
 * starts an unread-message check and looks up the thermometer device. show() then refills the rows
 * each time the tab is shown, running initData only on the first pass. Most values come back
 * through network callbacks that write straight into the bound views. onCreateView and every click
 * handler build a JoinPoint and hand it to an analytics aspect, and onDestroyView undoes the
 * listener registration made in onCreateView.
 */
package com.bm.android.thermometer.module.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import com.bm.android.thermometer.business.ConfigSettingUtils;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.device.controller.DeviceManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.BaseMainFragment;
import com.bm.android.thermometer.module.MarketWebActivity;
import com.bm.android.thermometer.module.guide.CompleteInfoActivity;
import com.bm.android.thermometer.module.me.activity.QACategoryListActivity;
import com.bm.android.thermometer.module.me.activity.SetAlarmActivity;
import com.bm.android.thermometer.module.me.activity.SettingActivity;
import com.bm.android.thermometer.module.me.activity.SupportActivity;
import com.bm.android.thermometer.module.me.bonus.BonusPointsActivity;
import com.bm.android.thermometer.module.me.message.MessageCenterActivity;
import com.bm.android.thermometer.module.me.personinfo.HealthProfileActivity;
import com.bm.android.thermometer.module.me.personinfo.PersonInfoActivity;
import com.bm.android.thermometer.module.me.wallet.MyWalletActivity;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.push.BelvatixPushMessage;
import com.bm.android.thermometer.push.BelvatixPushMessageEvent;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.user.storage.DoctorStorage;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.wallet.wallet.controller.WalletManager;
import com.bm.android.thermometer.widgets.RateDialog;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MeFragment extends BaseMainFragment {

    // Join point descriptions used for the analytics aspects
    private static final JoinPoint.StaticPart onCreateViewPart;
    private static final JoinPoint.StaticPart onClickPart;
    /**
     * There is one part per anonymous click listener in setAlarmUI and setPowerUI, but the three
     * noAlarm parts are shared by two branches each: the "no alarm set" branch and the "alarm not
     * supported" branch.
     */
    private static final JoinPoint.StaticPart alarmUnboundClickPart;
    private static final JoinPoint.StaticPart alarmSetClickPart;
    private static final JoinPoint.StaticPart alarmDisconnectedClickPart;
    private static final JoinPoint.StaticPart noAlarmUnboundClickPart;
    private static final JoinPoint.StaticPart noAlarmSetClickPart;
    private static final JoinPoint.StaticPart noAlarmDisconnectedClickPart;
    private static final JoinPoint.StaticPart batteryUnboundClickPart;
    private static final JoinPoint.StaticPart batteryDisconnectedClickPart;

    static {
        // The parts are built once, when the class loads, and reused on every call, so each call
        // only pays for Factory.makeJP.
        Factory factory = new Factory("MeFragment.java", MeFragment.class);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.bm.android.thermometer.module.me.MeFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 130);
        // The onClick part describes the ButterKnife-bound handler with its single view parameter.
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bm.android.thermometer.module.me.MeFragment",
                        "android.view.View", "view", "", "void"), 516);
        // Each listener part names its anonymous listener class as the declaring type, so the
        // eight alarm and battery taps get distinct signatures.
        alarmUnboundClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$4", 275);
        alarmSetClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$5", 289);
        alarmDisconnectedClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$6", 300);
        noAlarmUnboundClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$7", 319);
        noAlarmSetClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$8", 331);
        noAlarmDisconnectedClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$9", 341);
        batteryUnboundClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$10", 359);
        batteryDisconnectedClickPart = makeListenerClickPart(factory, "com.bm.android.thermometer.module.me.MeFragment$11", 383);
    }

    /**
     * Builds a method-execution part for a public void onClick(View v) declared by the given
     * listener class.
     */
    private static JoinPoint.StaticPart makeListenerClickPart(Factory factory, String listenerClass, int line) {
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass, "android.view.View", "v", "", "void"), line);
    }

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.civ_health_profile)
    CommonItemView civHealthProfile;
    @BindView(R.id.civ_point)
    CommonItemView civPoint;
    @BindView(R.id.civ_mall)
    CommonItemView civMall;
    /**
     * Holds the alarm and battery rows; setDeviceInfo hides it for users who are not device users.
     */
    @BindView(R.id.ll_device)
    ViewGroup llDevice;
    @BindView(R.id.cv_device_alarm)
    CommonItemView cvDeviceAlarm;
    @BindView(R.id.cv_battery)
    CommonItemView cvBattery;

    /**
     * Sum of the amounts of open rebates, in the same units as BalanceInfo's current balance.
     * initBalance resets it to 0 before each fetch, so sums do not carry over between shows.
     */
    protected int openAmount = 0;//冻结金额
    /**
     * Current balance minus openAmount; it is set only after both the balance and the rebate
     * requests succeed.
     */
    protected int availableAmount = 0;//可用余额

    @BindView(R.id.ll_evaluate)
    ViewGroup llEvaluate;
    @BindView(R.id.cv_app_score)
    CommonItemView cvAppScore;
    @BindView(R.id.cv_amazon_score)
    CommonItemView cvAmazonScore;
    /**
     * Replaced by the body of a successful balance response; getRebateInfo reads its current
     * balance once the rebate list arrives.
     */
    protected BalanceInfo balanceInfo = new BalanceInfo();
    @BindView(R.id.civ_wallet)
    CommonItemView civWallet;
    /**
     * Looked up once per view creation. If the lookup throws, the field keeps its earlier value,
     * which is null on first creation, and the alarm and battery code treats null as not
     * connected.
     */
    private BelvatixBleDevice bleDevice;
    /**
     * Loading dialog shared by setWallet, initBalance and getRebateInfo; the callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private BelvatixLoadingDialog pd;
    /**
     * Null until the mall advert request succeeds; a mall tap before then opens the market screen
     * without a url extra.
     */
    private Advertisement advertisement;

    /**
     * Package that onClick checks for to choose between opening the rating page in that app or in
     * a browser.
     */
    public static final String AMAZON_PACKAGE_NAME = "cn.amazon.mShop.android";

    // Body of onCreateView, run through the FragmentAspectj closure
    static final View onCreateView_aroundBody0(MeFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding has to come before refreshMessage, which writes to ivMessage straight away.
        ButterKnife.bind(fragment, root);
        // The same onEvent instance is unregistered in onDestroyView, so registration follows the
        // view's lifetime; the listener writes to bound views.
        LollypopEventBus.register(fragment.onEvent);
        fragment.refreshMessage();
        // Both lookup failures are only logged, so the view is still returned and the device rows
        // fall into their not-connected branches.
        try {
            fragment.bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The fragment is recorded as both this and target, and the three arguments are kept
            // for the aspect.
            JoinPoint point = Factory.makeJP(onCreateViewPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // The slot order must match the casts in MeFragment$AjcClosure1.run.
            Object[] state = {this, inflater, container, savedInstanceState, point};
            // The View returned is whatever the aspect's advice returns; the real inflate-and-bind
            // body runs only through the closure.
            return (View) aspectj.fragmentOnCreateViewMethod(new MeFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice or the body leaves unchanged, and because rethrow
            // always throws, this statement ends the method.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events arriving after the view is gone
        // do not reach the listener.
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Held in a field so that the same instance can be registered and unregistered. It reacts to
     * three event ids, compared by identity, and ignores all others.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == BelvatixPushMessageEvent.REFRESH_MESSAGES) {
                refreshMessage();
            } else if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                // Re-reads the stored user so that the goal label follows the new user type.
                setTarget(UserBusinessManager.getInstance().getUserModel(context));
            } else if (event.getEvent() == FemometerEvent.BONUS_REFRESH) {
                // Bonus changes fetch the points from the server instead of reading the stored
                // user.
                refreshPoint();
            }
        }
    };

    /**
     * Resets the icon to the plain variant first, so it only shows the new-message variant again
     * if the latest request finds an unread notification. Error responses and failures leave it
     * plain.
     */
    private void refreshMessage() {
        ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.btn_message_white));
        // Only notification-type messages for the current user id are requested.
        BelvatixPushMessage.getMessages(getContext(), UserBusinessManager.getInstance().getUserId(context), 10, 0,
                MessageCenterMessage.Type.NOTIFICATION.getValue(), new ICallback<List<MessageCenterMessage>>() {
                    @Override
                    public void onResponse(List<MessageCenterMessage> body, Response response) {
                        if (!response.isSuccessful()) {
                            return;
                        }
                        List<MessageCenterMessage> messages = body;
                        // A null or empty list leaves the plain icon; the loop stops at the first
                        // unread message it finds.
                        if (messages != null && messages.size() > 0) {
                            for (MessageCenterMessage message : messages) {
                                if (message.getStatus() == MessageCenterMessage.Status.UNREAD.getValue()) {
                                    ivMessage.setImageDrawable(getResources().getDrawable(R.drawable.btn_message_new_white));
                                    return;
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
     * Run once, from the first show() that passes the view-created guard. It fills the header and
     * rows from the stored user and starts the mall advert request.
     */
    private void initData() {
        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        // An empty or null avatar address falls back to the default portrait; otherwise the stored
        // address is expanded to a full avatar URL and loaded as a round image.
        if (!TextUtils.isEmpty(userModel.getAvatarAddress())) {
            BelvatixImageUtils.loadAsRoundImage(context, UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress()), ivAvatar);
        } else {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_default_white));
        }
        tvName.setText(userModel.getNickname());
        setTarget(userModel);
        setMallAd();
        // Shows the stored point count at once; show() calls refreshPoint right after, which
        // replaces it with the server's value if that request succeeds.
        setPoint(userModel.getAvailablePoints());
    }

    private void setMallAd() {
        // Requests the advert for the current app language.
        FemometerBusinessManager.getInstance().getAdvertisement(getContext(), LanguageManager.getInstance().getLanguage(context), new ICallback<Advertisement>() {
            @Override
            public void onResponse(Advertisement body, Response response) {
                if (!response.isSuccessful()) {
                    return;
                }
                // The advert is kept so that a later mall tap can pass its link to the market
                // screen.
                advertisement = body;
                civMall.setSubTitle(body.getText());
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Maps the user type to a goal label; for example, a CONTRACEPTION type selects the
     * mecondition_text_avodingpregnancy string. A type that matches none of the four leaves target
     * null, and null is passed to the TextView.
     */
    private void setTarget(User userModel) {
        String target = null;
        if (userModel.getType() == UserType.CONCEPTION.getValue()) {
            target = context.getResources().getString(R.string.mecondition_text_tryingtoconceive);
        } else if (userModel.getType() == UserType.CONTRACEPTION.getValue()) {
            target = context.getResources().getString(R.string.mecondition_text_avodingpregnancy);
        } else if (userModel.getType() == UserType.MENSTRUATION.getValue()) {
            target = context.getResources().getString(R.string.mecondition_text_fertilitytreatments);
        } else if (userModel.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
            target = context.getResources().getString(R.string.setpurpose_button_pregnant);
        }
        tvTarget.setText(target);
    }

    /**
     * The alarm and battery rows are refreshed only while the device section is visible; the
     * setting icon is refreshed in both cases.
     */
    public void setDeviceInfo() {
        if (UserBusinessManager.getInstance().isDeviceUser(context)) {
            llDevice.setVisibility(View.VISIBLE);
            setAlarmUI();
            setPowerUI();
        } else {
            llDevice.setVisibility(View.GONE);
        }
        checkSettingButton();
    }

    /**
     * Chooses the alarm row's subtitle and tap action from four checks made in order: whether the
     * alarm can be opened for this device type, whether an alarm week is stored, whether a device
     * address is bound, and whether the device is connected. For example, a device that supports
     * alarms, has a nonzero alarm week, a bound address and a live connection shows the alarm
     * time, and a tap opens SetAlarmActivity. Every branch installs a new listener, so the latest
     * call decides what a tap does.
     */
    private void setAlarmUI() {
        if (DeviceInformationServiceUtil.canOpenAlarm(DeviceType.BASAL_THERMOMETER, context)) {
            AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(context);
            // A nonzero week value counts as an alarm being set; only then is the stored alarm
            // time shown.
            if (alarmTimeModel.getAlarmWeek() != 0) {
                // An empty stored address means no thermometer is bound, so a tap can only show a
                // toast.
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
                    cvDeviceAlarm.setSubTitle("");
                    cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The join point is made before the action, and the aspect call sits
                            // in finally so that it runs even when the action throws; the outer
                            // catch passes any throwable on unchanged.
                            try {
                                JoinPoint point = Factory.makeJP(alarmUnboundClickPart, this, this, v);
                                try {
                                    ToastManager.showToastShort(context, getString(R.string.alarm_text_connecttosetalarm));
                                } finally {
                                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                }
                            } catch (Throwable throwable) {
                                throw rethrow(throwable);
                            }
                        }
                    });
                    cvDeviceAlarm.setRightImageView(-1);
                } else {
                    // A null bleDevice counts the same as a disconnected one.
                    if (bleDevice != null && bleDevice.isConnected()) {
                        cvDeviceAlarm.setSubTitle(FeoTimeUtil.getAlarmTime(context, alarmTimeModel));
                        cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JoinPoint point = Factory.makeJP(alarmSetClickPart, this, this, v);
                                    try {
                                        context.startActivity(new Intent(context, SetAlarmActivity.class));
                                    } finally {
                                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                    }
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }
                        });
                    } else {
                        // While disconnected the stored alarm time is still shown, but a tap only
                        // asks the user to connect.
                        cvDeviceAlarm.setSubTitle(FeoTimeUtil.getAlarmTime(context, alarmTimeModel));
                        cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JoinPoint point = Factory.makeJP(alarmDisconnectedClickPart, this, this, v);
                                    try {
                                        ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                                    } finally {
                                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                    }
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }
                        });
                    }
                }
            } else {
                // No alarm week is stored, so the subtitle stays empty in all three sub-cases and
                // only the tap action differs.
                if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
                    cvDeviceAlarm.setSubTitle("");
                    cvDeviceAlarm.setRightImageView(-1);
                    cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JoinPoint point = Factory.makeJP(noAlarmUnboundClickPart, this, this, v);
                                try {
                                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                                } finally {
                                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                }
                            } catch (Throwable throwable) {
                                throw rethrow(throwable);
                            }
                        }
                    });
                } else {
                    cvDeviceAlarm.setSubTitle("");
                    // Only a live connection lets the user open the alarm screen to create one.
                    if (bleDevice != null && bleDevice.isConnected()) {
                        cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JoinPoint point = Factory.makeJP(noAlarmSetClickPart, this, this, v);
                                    try {
                                        context.startActivity(new Intent(context, SetAlarmActivity.class));
                                    } finally {
                                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                    }
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }
                        });
                    } else {
                        cvDeviceAlarm.setSubTitle("");
                        cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JoinPoint point = Factory.makeJP(noAlarmDisconnectedClickPart, this, this, v);
                                    try {
                                        ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                                    } finally {
                                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                    }
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            // Alarms are not available for this device, yet the same unbound, connected and
            // disconnected split as the no-alarm case is used, with the same shared join point
            // parts.
            if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
                cvDeviceAlarm.setSubTitle("");
                cvDeviceAlarm.setRightImageView(-1);
                cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JoinPoint point = Factory.makeJP(noAlarmUnboundClickPart, this, this, v);
                            try {
                                ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                            }
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }
                });
            } else {
                cvDeviceAlarm.setSubTitle("");
                if (bleDevice != null && bleDevice.isConnected()) {
                    cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JoinPoint point = Factory.makeJP(noAlarmSetClickPart, this, this, v);
                                try {
                                    context.startActivity(new Intent(context, SetAlarmActivity.class));
                                } finally {
                                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                }
                            } catch (Throwable throwable) {
                                throw rethrow(throwable);
                            }
                        }
                    });
                } else {
                    cvDeviceAlarm.setSubTitle("");
                    cvDeviceAlarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JoinPoint point = Factory.makeJP(noAlarmDisconnectedClickPart, this, this, v);
                                try {
                                    ToastManager.showToastShort(context, getString(R.string.toast_device_connect_alarm));
                                } finally {
                                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                                }
                            } catch (Throwable throwable) {
                                throw rethrow(throwable);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the battery row in three states: no bound device shows "--" and a connect toast; a
     * connected device shows the stored level and removes the tap action; a disconnected device
     * shows the last stored reading if there is one, else "--", and a tap asks the user to
     * connect.
     */
    private void setPowerUI() {
        if (TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()))) {
            cvBattery.setSubTitle("--");
            cvBattery.showRight(false);
            cvBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(batteryUnboundClickPart, this, this, v);
                        try {
                            ToastManager.showToastShort(context, getString(R.string.poweroffemometer_text_connecttocheckpower));
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        } else {
            if (bleDevice != null && bleDevice.isConnected()) {
                // showRight(true) runs after setBatteryImage and overrides the showRight(false)
                // that it sets for nonzero levels.
                setBatteryImage();
                cvBattery.showRight(true);
                // Clearing the listener removes any toast listener left by an earlier unbound or
                // disconnected pass.
                cvBattery.setOnClickListener(null);
            } else {
                // The stored battery time decides whether a past reading exists; zero or negative
                // counts as no reading.
                int timestamp = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
                if (timestamp > 0) {//连接过设备
                    setBatteryImage();
                    cvBattery.showRight(true);
                } else {
                    cvBattery.setSubTitle("--");
                    cvBattery.showRight(false);
                }
                // The toast listener is set whether or not a past reading is shown.
                cvBattery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JoinPoint point = Factory.makeJP(batteryDisconnectedClickPart, this, this, v);
                            try {
                                ToastManager.showToastShort(context, getString(R.string.toast_device_connect_power));
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                            }
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }
                });
            }
        }
    }

    /**
     * Level 0 shows the connect-for-power prompt with the right image set to -1. Any other level
     * shows the time of the stored reading and a colour by level: above 90 is blue, 11 to 90
     * yellow, and 10 or below red, so 95 is blue, 50 yellow, 10 red, and a negative level also
     * red.
     */
    private void setBatteryImage() {
        int level = DeviceManager.getInstance().getBatteryLevel(context, DeviceType.BASAL_THERMOMETER);
        if (level == 0) {
            cvBattery.setRightImageView(-1);
            cvBattery.setSubTitle(getString(R.string.toast_device_connect_power));
            cvBattery.showRight(true);
        } else {
            cvBattery.showRight(false);
            int timestamp = DeviceManager.getInstance().getBatteryTime(context, DeviceType.BASAL_THERMOMETER);
            // A stored time of zero or below leaves the subtitle as it was.
            if (timestamp > 0) {
                // The date part is built from the timestamp converted to milliseconds, while the
                // hour and minute part is given the raw timestamp.
                cvBattery.setSubTitle(TimeUtil.showMonthDayFormat(context, TimeUtil.getTimeInMillis(timestamp)) + " " +FeoTimeUtil.showHourMinuteFormat(context, timestamp));
            }
            if (level > 90) {
                cvBattery.setRightImageView(R.drawable.icon_bettery_blue);
            } else if (level > 10) {
                cvBattery.setRightImageView(R.drawable.icon_bettery_yellow);
            } else {
                cvBattery.setRightImageView(R.drawable.icon_bettery_red);
            }
        }
    }

    private void setPoint(int points) {
        // The divider under the points row uses the same condition under which setWallet shows the
        // wallet row: Chinese language and a nonzero doctor user id. It is inset 16dp when shown,
        // else given no margin.
        boolean showLine = LanguageManager.getInstance().isChinese(context) && DoctorStorage.getDoctor(context).getUserId() != 0;
        civPoint.showBottomLine(showLine);
        civPoint.setBottomLineLeftMargin(showLine ? CommonUtil.dpToPx(16) : 0);
        civPoint.setSubTitle(String.valueOf(points));
    }

    /**
     * Called on every show(). It hides the wallet row outside that language and doctor condition;
     * otherwise it starts the balance-then-rebate chain that fills the row's subtitle.
     */
    private void setWallet() {
        if (!LanguageManager.getInstance().isChinese(context) || DoctorStorage.getDoctor(context).getUserId() == 0) {
            civWallet.setVisibility(View.GONE);
            return;
        }
        civWallet.setVisibility(View.VISIBLE);
        // While an earlier fetch is still showing its dialog, that fetch updates the row.
        if (pd != null && pd.isShowing()) {
            return;
        }
        // Otherwise a new dialog is made. Every exit of the balance and rebate callbacks must
        // dismiss it, both error replies and failures included, or it stays on screen.
        pd = new BelvatixLoadingDialog(context);
        pd.show();
        initBalance();
    }

    /**
     * Starts the first of two chained requests: the balance, then the open rebates. The amounts
     * are zeroed first so that the rebate sum starts fresh.
     */
    private void initBalance() {
        openAmount = 0;
        availableAmount = 0;
        WalletManager.getInstance().getBalance(context, UserBusinessManager.getInstance().getSelfMemberId(context),
                new ICallback<BalanceInfo>() {
                    @Override
                    public void onResponse(BalanceInfo body, Response response) {
                        if (!response.isSuccessful()) {
                            // An error response shows the server's message and ends the chain
                            // here, leaving the wallet subtitle as it was.
                            ToastManager.showToastShort(context, response.getMessage());
                            pd.dismiss();
                        } else {
                            // The balance must be stored before the rebate request, whose callback
                            // subtracts the open rebates from it.
                            balanceInfo = body;
                            getRebateInfo();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        pd.dismiss();
                    }
                });

    }

    /**
     * Fetches the member's OPEN rebates and shows the balance minus their total. For example, a
     * balance of 5000 with open rebates of 1200 and 300 gives openAmount 1500 and availableAmount
     * 3500; the subtitle is CommonUtil.convertToRealBalance(3500) followed by the yuan sign.
     */
    private void getRebateInfo() {
        WalletManager.getInstance().getRebateInfo(context, UserBusinessManager.getInstance().getSelfMemberId(context), 0,
                RebateInfo.Status.OPEN, new ICallback<RebateInfoReport>() {
                    @Override
                    public void onResponse(RebateInfoReport body, Response response) {
                        if (!response.isSuccessful()) {
                            ToastManager.showToastShort(context, response.getMessage());
                            pd.dismiss();
                        } else {
                            List<RebateInfo> rebateInfoList = body.getReportData();
                            // An empty list leaves openAmount at 0, so the available amount equals
                            // the full balance.
                            for (RebateInfo rebateInfo : rebateInfoList) {
                                openAmount += rebateInfo.getAmount();
                            }
                            availableAmount = balanceInfo.getCurrentBalance() - openAmount;
                            String data = String.format("%1$s元", "" + CommonUtil.convertToRealBalance(availableAmount));
                            civWallet.setSubTitle(data);
                            // The dialog is dismissed only after the subtitle is set on this
                            // success path; each other exit from the chain dismisses it on its
                            // own.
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
     * ButterKnife routes taps on every listed id to this method. Each tap, even one dropped as a
     * fast double click, reaches the analytics call in the finally block.
     */
    @OnClick({R.id.ll_name_target, R.id.iv_message, R.id.rl_avatar, R.id.iv_setting, R.id.civ_health_profile, R.id.civ_point, R.id.civ_mall,
            R.id.civ_wallet, R.id.cv_amazon_score, R.id.cv_app_score, R.id.civ_qa, R.id.civ_service, 2131296560})
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
            try {
                // A return inside the try still runs the finally block, so dropped double clicks
                // are reported as well.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_message:
                        startActivity(new Intent(context, MessageCenterActivity.class));
                        break;
                    case R.id.iv_setting:
                        startActivity(new Intent(context, SettingActivity.class));
                        break;
                    case R.id.rl_avatar:
                    case R.id.ll_name_target:
                        startActivity(new Intent(context, PersonInfoActivity.class));
                        break;
                    case R.id.civ_health_profile:
                        // When cycle info is unset, the tap sends the user to CompleteInfoActivity
                        // with a "boolean" extra of true instead of to the health profile.
                        if (UserBusinessManager.getInstance().isUnsetCircleInfo(context)) {
                            Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            intent.putExtra("boolean", true);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getContext(), HealthProfileActivity.class));
                        }
                        break;
                    case R.id.civ_mall:
                        // The url extra is added only once the advert has loaded; the SA_SUFFIX
                        // extra is always added.
                        Intent intent = new Intent(context, MarketWebActivity.class);
                        if (advertisement != null) {
                            intent.putExtra("url", advertisement.getLink());
                        }
                        intent.putExtra("SA_SUFFIX", "utm_campagin=mall&utm_source=appMePage");
                        startActivity(intent);
                        break;
                    case R.id.civ_point:
                        startActivity(new Intent(context, BonusPointsActivity.class));
                        break;
                    case R.id.civ_qa:
                        startActivity(new Intent(getContext(), QACategoryListActivity.class));
                        break;
                    case R.id.civ_service:
                        startActivity(new Intent(getContext(), SupportActivity.class));
                        break;
                    case R.id.civ_wallet:
                        startActivity(new Intent(getContext(), MyWalletActivity.class));
                        break;
                    case R.id.cv_amazon_score:
                        // startAmazon and startAmazonByBrowser both read siteRatingInfo, so the
                        // tap does nothing while it is null.
                        if (BelvatixBusiness.siteRatingInfo == null) {
                            return;
                        }
                        // If the store app is installed its own URI is used; otherwise the rating
                        // URL opens through ACTION_VIEW, normally handled by a browser.
                        if (CommonUtil.isPkgInstalled(context, AMAZON_PACKAGE_NAME)) {
                            startAmazon();
                        } else {
                            startAmazonByBrowser();
                        }
                        break;
                    case R.id.cv_app_score:
                        RateDialog rateDialog = new RateDialog(context);
                        rateDialog.show();
                        break;
                    default:
                        break;
                }
            } finally {
                // Butterknife-bound clicks are reported through onButterknifeClickAOP, while the
                // anonymous listeners use onViewClickAOP.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Builds the store app's URI from that app's scheme prefix and the scheme-specific part of the
     * rating URL, then opens it with ACTION_VIEW.
     */
    public void startAmazon() {
        String uriString = "com.amazon.mobile.shopping:" + LinkUtils.getSchemeSpecificPart(BelvatixBusiness.siteRatingInfo.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriString));
        startActivity(intent);
    }

    public void startAmazonByBrowser() {
        // Opens the rating URL unchanged; it is started from context with FLAG_ACTIVITY_NEW_TASK
        // rather than through the fragment.
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BelvatixBusiness.siteRatingInfo.getUrl()));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    @Override
    public void show() {
        // Until the view exists the bound fields are null, so nothing is done, not even screen
        // tracking.
        if (!isViewCreated) {
            return;
        }
        trackViewScreen("我的页");
        // initFlag makes initData run on the first show() only; everything below runs on every
        // show.
        if (!initFlag) {
            initFlag = true;
            initData();
        }
        // The stored user is re-read on each show so that edits made on other screens appear in
        // the avatar and name.
        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        setWallet();
        refreshPoint();
        if (!TextUtils.isEmpty(userModel.getAvatarAddress())) {
            BelvatixImageUtils.loadAsRoundImage(context, UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress()), ivAvatar);
        } else {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_default_white));
        }
        setDeviceInfo();
        tvName.setText(userModel.getNickname());
        checkEvaluate();
        // Passes the without-cycle-information string id when cycle info is unset, and 0
        // otherwise.
        civHealthProfile.setSubTitle(UserBusinessManager.getInstance().isUnsetCircleInfo(context) ?
                R.string.me_without_cycle_information : 0);
        // setDeviceInfo already calls this; this call comes after the rating rows and health
        // subtitle are set.
        checkSettingButton();
    }

    /**
     * Guests get the "new" variant of the setting icon, and signed-in users the plain one.
     */
    private void checkSettingButton() {
        boolean isGuest = UserBusinessManager.getInstance().isGuest(context);
        if (isGuest) {
            ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.btn_setting_new_white));
        } else {
            ivSetting.setImageDrawable(getResources().getDrawable(R.drawable.btn_setting_white));
        }
    }

    /**
     * Nothing is stopped on hide, so requests started by show() can still write into the views
     * afterwards.
     */
    @Override
    public void hide() {

    }

    /**
     * Each rating row shows on its own check, and the container shows when either does. The app
     * row's bottom line appears only when both rows are visible: app only shows one row without a
     * line, and both show two rows with a line between them.
     */
    private void checkEvaluate() {
        boolean showAppEvaluate = checkAppStore();
        boolean showAmazonEvaluate = checkAmazon();
        cvAppScore.setVisibility(showAppEvaluate ? View.VISIBLE : View.GONE);
        cvAmazonScore.setVisibility(showAmazonEvaluate ? View.VISIBLE : View.GONE);
        llEvaluate.setVisibility(showAmazonEvaluate || showAppEvaluate ? View.VISIBLE : View.GONE);
        cvAppScore.showBottomLine(showAppEvaluate && showAmazonEvaluate);
    }

    private boolean checkAppStore() {
        return ConfigSettingUtils.isAppStoreRatingSwitch();
    }

    private boolean checkAmazon() {
        // Needs rating info with a non-empty URL and the rating switch turned on; any missing part
        // hides the row.
        return BelvatixBusiness.siteRatingInfo != null
                && !TextUtils.isEmpty(BelvatixBusiness.siteRatingInfo.getUrl()) && ConfigSettingUtils.isAmazonRatingSwitch();
    }

    /**
     * Fetches the user from the server and shows its available points. Error responses show the
     * server's message and failures show the exception's message, both as short toasts, and either
     * way the row keeps its old value.
     */
    private void refreshPoint() {
        UserBusinessManager.getInstance().getUserInfoFromService(getContext(), new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
                if (response.isSuccessful()) {
                    civPoint.setSubTitle(String.valueOf(body.getAvailablePoints()));
                } else {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased and the cast is unchecked, so the original throwable, checked or not, is
        // thrown as it is, and the method never returns normally.
        throw (T) thrown;
    }
}
