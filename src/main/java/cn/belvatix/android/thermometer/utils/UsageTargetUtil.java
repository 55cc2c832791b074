/*
 * Drives a screen where the user picks one usage target from a set of choice views and then saves
 * it to the user profile. init binds the views to type values and marks the current type.
 * chooseTarget runs checkSwitch before toggling a selection and enabling the button. confirmTarget
 * then does one of four things: it reports no change, opens a due-date dialog for pregnancy
 * detection, opens an end-pregnancy dialog when leaving that type, or calls updateUser directly.
 * One shared instance holds the context, views, chosen type and callback between these calls, so
 * init must run before the other two.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarUtils;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.module.home.dialog.EDCSettingDialog;
import cn.belvatix.android.thermometer.module.me.ConfirmEndPregnantDialog;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class UsageTargetUtil {

    /**
     * Position i holds the type value bound to choiceItems[i], so the views passed to init must
     * follow this order and number at most four, or init throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] USAGE_TYPE = {
            UserType.CONCEPTION.getValue(),
            UserType.CONTRACEPTION.getValue(),
            UserType.MENSTRUATION.getValue(),
            UserType.PREGNANCY_DETECTION.getValue()
    };
    /**
     * Chosen type value; 0 means nothing is chosen and makes init disable the confirm button.
     */
    private int selectUsageType;
    private View[] choiceItems;
    private Context context;
    private Button button;
    private BelvatixLoadingDialog pd;
    /**
     * Callback from the latest confirmTarget; updateUser reports every save result to it.
     */
    private Callback updateUserCallback;

    private static UsageTargetUtil instance;

    private UsageTargetUtil() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so state set by
     * init carries across screens until init runs again.
     */
    public static UsageTargetUtil getInstance() {
        if (instance == null) {
            instance = new UsageTargetUtil();
        }
        return instance;
    }

    public void init(Context context, View[] choiceItems, Button button) {
        this.context = context;
        this.choiceItems = choiceItems;
        this.button = button;
        UserModel user = UserBusinessManager.getInstance().getUserModel();
        // With no user model, the earlier selectUsageType of this shared instance is kept.
        if (user != null) {
            selectUsageType = user.getType();
        }
        for (int i = 0; i < choiceItems.length; i++) {
            View item = choiceItems[i];
            // The tag carries the type value that chooseTarget and checkSwitch read back.
            item.setTag(USAGE_TYPE[i]);
            item.setSelected(USAGE_TYPE[i] == selectUsageType);
        }
        button.setEnabled(selectUsageType == 0 ? false : true);
    }

    public void chooseTarget(View v) {
        // A refusal from checkSwitch leaves every view and the button unchanged.
        if (checkSwitch((Integer) v.getTag())) {
            for (View item : choiceItems) {
                if (v == item) {
                    // Tapping the selected view clears it, so the group holds zero or one
                    // selection.
                    item.setSelected(!item.isSelected());
                } else {
                    item.setSelected(false);
                }
            }
            boolean hasSelected = false;
            for (View item : choiceItems) {
                if (item.isSelected()) {
                    // When nothing ends up selected, selectUsageType keeps its earlier value and
                    // only the disabled button shows that no choice is active.
                    selectUsageType = (Integer) item.getTag();
                    hasSelected = true;
                    break;
                }
            }
            if (button != null) {
                button.setEnabled(hasSelected);
            }
        }
    }

    /**
     * Returns false, after showing a dialog or toast, only for pregnancy detection: when today is
     * a menstruation day, when no past period exists, or when the last pregnancy ended today.
     * Every other type returns true.
     */
    private boolean checkSwitch(int chooseType) {
        boolean ret = false;
        boolean isMenstruationDay = PeriodInfoManager.getInstance().isMenstruationDay(context, new Date());
        if (isMenstruationDay && chooseType == UserType.PREGNANCY_DETECTION.getValue()) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.target_cant_switch_to_pregnant_title)
                    .setMessage(R.string.target_cant_switch_to_pregnant_content)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
            if (periodInfoList == null || periodInfoList.size() == 0) {
                if (chooseType == UserType.PREGNANCY_DETECTION.getValue()) {
                    ToastUtil.showDefaultToast(R.string.curve_no_cycle);
                } else {
                    ret = true;
                }
            } else {
                PregnantDate lastPregnantDate = PregnantManager.getInstance().getLastPregnantDate();
                boolean lastPregnantEndIsToday = false;
                if (lastPregnantDate != null) {
                    // Both times are cut to the start of their day, so an end at 18:00 today and a
                    // check at 09:00 today compare equal.
                    long lastPregnantEnd = TimeUtil.getDateBeginTimeInMillis(lastPregnantDate.getEnd().getTime());
                    long todayBegin = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
                    if (lastPregnantEnd == todayBegin) {
                        lastPregnantEndIsToday = true;
                    } else {
                        lastPregnantEndIsToday = false;
                    }
                }
                if (lastPregnantEndIsToday && chooseType == UserType.PREGNANCY_DETECTION.getValue()) {
                    ToastUtil.showDefaultToast(R.string.home_pregnancy_cannot_start);
                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public void confirmTarget(Callback callback) {
        this.updateUserCallback = callback;
        // Compares against the stored type; choosing the current type again reports false with
        // null data and sends no update.
        int oldType = UserBusinessManager.getInstance().getUserModel().getType();
        if (oldType == selectUsageType) {
            if (updateUserCallback != null) {
                updateUserCallback.doCallback(false, null);
            }
        } else {
            final UserModel user = new UserModel();
            user.setType(selectUsageType);
            // Pregnancy detection needs a due-date setting first; the model returned by the dialog
            // becomes the update.
            if (selectUsageType == UserType.PREGNANCY_DETECTION.getValue()) {
                EDCSettingDialog d = new EDCSettingDialog(context, new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object data) {
                        UserModel result = (UserModel) data;
                        result.setType(selectUsageType);
                        final int lastMenstruation = result.getLastMenstruation();
                        // The last menstruation value is cleared from the profile update. After a
                        // successful save it is applied as a period start and as the start of the
                        // pregnant state.
                        result.setLastMenstruation(0);
                        updateUser(result, new Callback() {
                            @Override
                            public void doCallback(Boolean success, Object data) {
                                CalendarUtils.setMenstruationStart(context, lastMenstruation, PeriodInfo.PositionType.CURRENT, new Callback() {
                                    @Override
                                    public void doCallback(Boolean success, Object data) {
                                    }
                                });
                                //设置为怀孕模式的同时设置为怀孕状态
                                PregnantManager.getInstance().setPregnant(context, lastMenstruation);
                            }
                        });
                    }
                });
                d.show();
            } else {
                // Leaving pregnancy detection goes through the end-pregnancy dialog, which
                // receives the new type; no update is sent from here.
                if (oldType == UserType.PREGNANCY_DETECTION.getValue()) {
                    new ConfirmEndPregnantDialog(context, selectUsageType).show();
                } else {
                    // Every other change sends a fresh model carrying only the new type.
                    updateUser(user, null);
                }
            }
        }
    }

    /**
     * updateUserCallback hears every result, success or failure. successCallback runs only on success,
     * before UserTargetEvent is posted. On failure, data is shown as toast text, so it must be
     * non-null.
     */
    private void updateUser(UserModel user, final Callback successCallback) {
        // The loading dialog stays up until the update callback, which hides it before any other
        // callback or toast runs.
        showProgressDialog();
        UserBusinessManager.getInstance().updateUserInfo(context, user, new Callback() {
            @Override
            public void doCallback(Boolean success, Object data) {
                hideProgressDialog();
                if (updateUserCallback != null) {
                    updateUserCallback.doCallback(success, data);
                }
                // The success callback runs before UserTargetEvent is posted, so pregnancy setup
                // is started before subscribers hear of the change.
                if (success) {
                    if (successCallback != null) {
                        successCallback.doCallback(true, data);
                    }
                    UserTargetEvent userTargetEvent = new UserTargetEvent(true);
                    LollypopEventBus.post(new LollypopEvent<UserTargetEvent>(userTargetEvent));
                } else {
                    ToastUtil.showDefaultToast(data.toString());
                }
            }
        });
    }

    /**
     * Reuses the dialog while a reference is held; otherwise builds one on the stored context.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(context);
        }
        pd.show();
    }

    /**
     * Dropping the reference makes the next show build a new dialog on whatever context init last
     * stored.
     */
    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }
}
