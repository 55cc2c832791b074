/*
 * Holds static helpers for micro classes. Status checks decide whether the current user is the
 * class doctor, has registered, must still complete a profile, or whether a class has started or
 * ended. signUp uses these checks to send the user to the live room, a profile dialog, or a
 * sign-up or failure dialog after checking points on the server. signUpClass registers by
 * consuming points, then posts a success event, shows a toast and refreshes the user info. The
 * enterTo methods build intents carrying the class id, the intro URL and, optionally, the full
 * class info as JSON.
 */
package cn.belvatix.android.thermometer.module.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.microclass.control.MicroClassManager;
import cn.belvatix.android.thermometer.microclass.ui.activity.MicroClassLiveActivity;
import cn.belvatix.android.thermometer.module.discovery.activity.ClassIntroActivity;
import cn.belvatix.android.thermometer.module.discovery.dialog.CompletePersonInfoDialog;
import cn.belvatix.android.thermometer.module.discovery.dialog.SignUpDialog;
import cn.belvatix.android.thermometer.module.discovery.dialog.SignUpFailedDialog;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.utils.ActivityLauncherUtils;
import cn.belvatix.android.thermometer.view.knowledge.controller.MicroclassManager;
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
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;

public class MicroClassUtil {

    /**
     * True when there is no user model, when the avatar or nickname is empty, or when CommonUtil
     * classifies the nickname as a default name.
     */
    public static boolean needCompleteInfo() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        return userModel == null
                || TextUtils.isEmpty(userModel.getAvatarAddress())
                || TextUtils.isEmpty(userModel.getNickname())
                || CommonUtil.isDefaultName(userModel.getNickname());
    }

    public static boolean isDoctor(MicroClassInformation classInformation) {
        // Compares the class doctor's user id with the current user id; a null info or doctor
        // gives false.
        return classInformation != null && classInformation.getDoctor() != null && classInformation.getDoctor().getUserId() == UserBusinessManager.getInstance().getUserId();
    }

    public static boolean hasRegister(MicroClassInformation classInformation) {
        // A registry whose status is anything but PENDING counts as registered; a missing registry
        // or a PENDING one does not.
        return classInformation != null && classInformation.getRegistry() != null
                && classInformation.getRegistry().getStatus() != MicroClassRegistry.Status.PENDING.getValue();
    }

    public static boolean hasStartClass(MicroClassInformation microClass) {
        if (microClass == null || microClass.getMicroClass() == null) {
            return false;
        }
        MicroClass microClassInfo = microClass.getMicroClass();
        // A class counts as started if its status is LIVE or its start timestamp is at or before
        // the current time as converted by TimeUtil.getTimestamp. A start equal to now counts as
        // started, while hasEndClass needs the end to be strictly earlier than now.
        return microClassInfo.getStatus() == MicroClass.Status.LIVE.getValue()
                || microClassInfo.getStartTimestamp() <= TimeUtil.getTimestamp(System.currentTimeMillis());
    }

    public static boolean hasEndClass(MicroClassInformation microClass) {
        return microClass != null && microClass.getMicroClass() != null
                && (microClass.getMicroClass().getStatus() == MicroClass.Status.ENDED.getValue()
                || microClass.getMicroClass().getEndTimestamp() < TimeUtil.getTimestamp(System.currentTimeMillis()));
    }

    public static String getDoctorTitle(Context context, Doctor doctor) {
        // Returns an empty string for a null doctor; otherwise it joins the name, organization and
        // title with the space string resource.
        String result = "";
        if (doctor != null) {
            String space = context.getString(R.string.space);
            result = doctor.getName() + space + doctor.getOrganization() + space + doctor.getTitle();
        }
        return result;
    }

    /**
     * Checks in order: the doctor goes straight in; a registered user goes in only with a complete
     * profile, using needCompleteInfo() rather than the parameter; anyone else has their user info
     * fetched. An unsuccessful response, a null body, fewer than 100 available points or a failure
     * shows the failure dialog; otherwise the sign-up dialog receives the needCompleteInfo flag.
     */
    public static void signUp(final Context context, final MicroClassInformation information, final boolean needCompleteInfo) {
        if (isDoctor(information)) {
            enterToLiveRoom(context, information.getMicroClass().getId());
        } else if (hasRegister(information)) {
            if (needCompleteInfo()) {
                showCompletePersonalInfoDialog(context);
            } else {
                enterToLiveRoom(context, information.getMicroClass().getId());
            }
        } else {
            UserBusinessManager.getInstance().getUserInfoFromService(context, new ICallback<User>() {
                @Override
                public void onResponse(User body, Response response) {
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
        // The class id travels under the same extra key that the intro screen uses.
        intent.putExtra("MICRO_CLASS_INFO_ID", mcId);
        context.startActivity(intent);
    }

    public static void enterToClassIntro(Context context, MicroClassInformation classInformation, boolean needDetail) {
        // Records DISCOVERY as the source through its ordinal.
        enterToClassIntro(context, classInformation, needDetail, ClassIntroActivity.From.DISCOVERY.ordinal());
    }

    public static void enterToClassIntro(Context context, MicroClassInformation classInformation, boolean needDetail, int from) {
        // A null information or micro class opens nothing.
        if (classInformation != null && classInformation.getMicroClass() != null) {
            MicroClass microClass = classInformation.getMicroClass();
            Intent intent = new Intent(context, ClassIntroActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("MICRO_CLASS_INFO_ID", microClass.getId());
            intent.putExtra("MICRO_CLASS_INFO_URL", microClass.getIntroduction());
            if (needDetail) {
                // The full information is serialized into the intent only when needDetail is set;
                // otherwise only the id and intro URL go along.
                intent.putExtra("MICRO_CLASS_INFO", GsonUtil.getGson().toJson(classInformation));
            }
            context.startActivity(intent);
        }
    }

    public static void enterToClassIntroWithId(final Context context, int classId, final int from) {
        // Loads the class information for the current user and opens the intro with full detail;
        // an error or failure instead calls judgeMeetToMain.
        MicroclassManager.getInstance().getClassAuthorizedV2(context, classId, UserBusinessManager.getInstance().getUserId(), new ICallback<MicroClassInformation>() {
            @Override
            public void onResponse(MicroClassInformation body, Response response) {
                if (response.isSuccessful()) {
                    enterToClassIntro(context, body, true, from);
                } else {
                    ActivityLauncherUtils.judgeMeetToMain(context);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ActivityLauncherUtils.judgeMeetToMain(context);
            }
        });
    }

    private static void showCompletePersonalInfoDialog(Context context) {
        new CompletePersonInfoDialog(context).show();
    }

    public static void signUpClass(final Context context, MicroClassInformation information, final boolean needCompleteInfo) {
        // Expects information and its micro class to be non-null, since both are dereferenced
        // directly.
        MicroClassRequest classRequest = new MicroClassRequest(information.getMicroClass().getId(), UserBusinessManager.getInstance().getUserId());
        // This registration pays with points rather than another register type.
        classRequest.setRegisterType(MicroClassRequest.RegisterType.CONSUME_POINTS.getValue());
        MicroClassManager.getInstance().registerClass(context, classRequest, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    sendSignUpSuccessEvent();
                    // The profile dialog needs both the caller's flag and a profile that is still
                    // incomplete.
                    if (needCompleteInfo) {
                        if (needCompleteInfo()) {
                            showCompletePersonalInfoDialog(context);
                        }
                    }
                    ToastUtil.showDefaultToast(R.string.toast_microclass_minus_bonus);
                    refreshUserAvailablePoints(context);
                } else {
                    // On failure, obj is cast to String and shown as the toast text.
                    ToastUtil.showDefaultToast((String) obj);
                }
            }
        });
    }

    private static void refreshUserAvailablePoints(Context context) {
        // Both callbacks ignore the result; the request only re-reads the user info after points
        // were spent.
        UserBusinessManager.getInstance().getUserInfoFromService(context, new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private static void sendSignUpSuccessEvent() {
        // Posts SIGN_UP_MICRO_CLASS_SUCCESS on the shared event bus for any registered listeners.
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.SIGN_UP_MICRO_CLASS_SUCCESS));
    }

}
