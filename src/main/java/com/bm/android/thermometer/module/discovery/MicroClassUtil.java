/*
 * Static helpers for micro class sign-up and entry. Status checks read a MicroClassInformation
 * that may be null: doctor, registered, started and ended. signUp uses these checks to send the
 * user to the live room, to a dialog asking for profile details, or to a dialog chosen by a points
 * check against the service. signUpClass sends a register request paid with points. On success it
 * posts an event, shows a toast and fetches the user again.
 */
package com.bm.android.thermometer.module.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belvatix.be.model.Doctor;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassRegistry;
import cn.belvatix.be.model.microclass.MicroClassRequest;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.ui.activity.MicroClassLiveActivity;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.bm.android.thermometer.module.discovery.dialog.CompletePersonInfoDialog;
import com.bm.android.thermometer.module.discovery.dialog.SignUpDialog;
import com.bm.android.thermometer.module.discovery.dialog.SignUpFailedDialog;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class MicroClassUtil {
    /**
     * Returns true when there is no user, an avatar or nickname is missing, or the nickname is a
     * default one.
     */
    public static boolean needCompleteInfo(Context context) {
        User user = UserBusinessManager.getInstance().getUserModel(context);
        return user == null || TextUtils.isEmpty(user.getAvatarAddress())
                || TextUtils.isEmpty(user.getNickname())
                || CommonUtil.isDefaultName(user.getNickname());
    }

    public static boolean isDoctor(Context context, MicroClassInformation information) {
        // Matches the class doctor's user id against the signed-in user's id; a null information
        // or doctor counts as not the doctor.
        return information != null && information.getDoctor() != null
                && information.getDoctor().getUserId() == UserBusinessManager.getInstance().getUserId(context);
    }

    public static boolean hasRegister(MicroClassInformation information) {
        // A registry in PENDING status counts as not registered, the same as having no registry.
        return information != null && information.getRegistry() != null
                && information.getRegistry().getStatus() != MicroClassRegistry.Status.PENDING.getValue();
    }

    public static boolean hasStartClass(MicroClassInformation information) {
        // True if the status is LIVE or the start time has been reached (the comparison is <=), so
        // a class scheduled but not yet marked live still counts once its start time passes.
        return information != null && information.getMicroClass() != null
                && (information.getMicroClass().getStatus() == MicroClass.Status.LIVE.getValue()
                || information.getMicroClass().getStartTimestamp()
                <= TimeUtil.getTimestamp(System.currentTimeMillis()));
    }

    public static boolean hasEndClass(MicroClassInformation information) {
        // Uses a strict < on the end time, unlike the <= start check, so a class whose end time
        // equals now has not yet ended unless its status says ENDED.
        return information != null && information.getMicroClass() != null
                && (information.getMicroClass().getStatus() == MicroClass.Status.ENDED.getValue()
                || information.getMicroClass().getEndTimestamp()
                < TimeUtil.getTimestamp(System.currentTimeMillis()));
    }

    public static String getDoctorTitle(Context context, Doctor doctor) {
        String doctorInfo;
        if (doctor == null) {
            doctorInfo = "";
        } else {
            String space = context.getString(R.string.space);
            // Joins name, organization and title with the localized space string; a null doctor
            // gives an empty string.
            doctorInfo = doctor.getName() + space + doctor.getOrganization() + space + doctor.getTitle();
        }
        return doctorInfo;
    }

    public static void signUp(final Context context, final MicroClassInformation information
            , final boolean needCompleteInfo) {
        // Checks run in order: the doctor always enters the room, then registered users, and only
        // other users get the points check. information and its micro class must be non-null for
        // the first two branches.
        if (isDoctor(context, information)) {
            enterToLiveRoom(context, information.getMicroClass().getId());
        } else if (hasRegister(information)) {
            // In this branch the profile check always runs, whatever the needCompleteInfo argument
            // says; that argument only reaches SignUpDialog.
            if (needCompleteInfo(context)) {
                showCompletePersonalInfoDialog(context);
            } else {
                enterToLiveRoom(context, information.getMicroClass().getId());
            }
        } else {
            UserBusinessManager.getInstance().getUserInfoFromService(context, new ICallback<User>() {
                @Override
                public void onResponse(User body, Response response) {
                    // Needs at least 100 available points from a fresh service read. Example: 99
                    // points shows the failed dialog and 100 shows the sign-up dialog; a failed
                    // reply or null body also shows the failed dialog.
                    if (!response.isSuccessful() || body == null || body.getAvailablePoints() < 100) {
                        new SignUpFailedDialog(context, information).show();
                    } else {
                        new SignUpDialog(context, information, needCompleteInfo).show();
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    new SignUpFailedDialog(context, information).show();
                }
            });
        }
    }

    private static void enterToLiveRoom(Context context, int mcId) {
        BelvatixStatistics.onEvent("PageMicroClass_ButtonEnter_Click");
        Intent intent = new Intent(context, MicroClassLiveActivity.class);
        // The id goes under the same "MICRO_CLASS_INFO_ID" key that enterToClassIntro uses.
        intent.putExtra("MICRO_CLASS_INFO_ID", mcId);
        context.startActivity(intent);
    }

    public static void enterToClassIntro(Context context, int mcId, ClassIntroActivity.From from) {
        Intent intent = new Intent(context, ClassIntroActivity.class);
        // from is sent as its ordinal, so the receiver must map it back by position; reordering
        // the enum constants changes what is received.
        intent.putExtra("from", from.ordinal());
        intent.putExtra("MICRO_CLASS_INFO_ID", mcId);
        context.startActivity(intent);
    }

    private static void showCompletePersonalInfoDialog(Context context) {
        new CompletePersonInfoDialog(context).show();
    }

    public static void signUpClass(final Context context, final MicroClassInformation information
            , final boolean needCompleteInfo) {
        // information and its micro class must be non-null, since both are read before the request
        // is sent.
        MicroClassRequest registerRequest = new MicroClassRequest(information.getMicroClass().getId()
                , UserBusinessManager.getInstance().getUserId(context));
        // Marks the registration as paid with points, which is why the points are fetched again on
        // success.
        registerRequest.setRegisterType(MicroClassRequest.RegisterType.CONSUME_POINTS.getValue());
        MicroClassManager.getInstance().registerClass(context, registerRequest, new Callback() {
            @Override
            public void doCallback(Boolean success, Object obj) {
                if (success) {
                    sendSignUpSuccessEvent();
                    //如果未填写个人信息 提示填写
                    if (needCompleteInfo && needCompleteInfo(context)) {
                        showCompletePersonalInfoDialog(context);
                    }
                    ToastUtil.showDefaultToast(R.string.toast_microclass_minus_bonus);
                    refreshUserAvailablePoints(context);
                } else {
                    // On failure obj is cast to String and shown as the message; any other type
                    // would throw ClassCastException.
                    ToastUtil.showDefaultToast((String) obj);
                }
            }
        });
    }

    /**
     * Asks the service for the user again after points are spent; neither callback does anything
     * with the result.
     */
    private static void refreshUserAvailablePoints(Context context) {
        UserBusinessManager.getInstance().getUserInfoFromService(context, new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private static void sendSignUpSuccessEvent(){
        // Posts on the same LollypopEventBus that DiscoveryFragment listens on.
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.SIGN_UP_MICRO_CLASS_SUCCESS));
    }
}
