package com.bm.android.passwordlock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * The app's password lock. Once a password is set, the lock screen asks for it when the launch
 * activity first shows and whenever the app comes back after lockMills or more in the background.
 * Too many wrong entries clear the password and end the lock with an abnormal deblock.
 */
public class PasswordManager {

    private static PasswordManager instance;

    private long lockMills;
    private int passwordLength = 4;
    private int maxErrorTimes = 5;
    private int inputBackgroundRes;
    private int digitBackgroundRes;
    private Class<? extends Activity> launchActivity;
    private boolean launchChecked;
    private OnDeblockListener onDeblockListener;
    private boolean verifyPasswordViewForceHidden;
    /** Activities started and not yet stopped. */
    private int startedActivities;
    /** When the last activity stopped, or -1 while the app is in front. */
    private long backgroundSince = -1;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            if (startedActivities <= 0) {
                startedActivities = 0;
                backgroundSince = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static synchronized PasswordManager getInstance() {
        if (instance == null) {
            instance = new PasswordManager();
        }
        return instance;
    }

    /**
     * @param lockMills          time in the background after which the password is asked again
     * @param passwordLength     number of digits of the password
     * @param maxErrorTimes      wrong entries allowed before the lock gives up
     * @param inputBackgroundRes background of each entered digit's box
     * @param digitBackgroundRes background of each keyboard key
     */
    public void init(Context context, long lockMills, int passwordLength, int maxErrorTimes, int inputBackgroundRes, int digitBackgroundRes) {
        this.lockMills = lockMills;
        this.passwordLength = passwordLength;
        this.maxErrorTimes = maxErrorTimes;
        this.inputBackgroundRes = inputBackgroundRes;
        this.digitBackgroundRes = digitBackgroundRes;
        this.startedActivities = 0;
        this.backgroundSince = -1;
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The first time an activity of this class shows, the password is asked.
     */
    public void verifyPasswordWhenLaunch(Class<? extends Activity> launchActivity) {
        this.launchActivity = launchActivity;
        this.launchChecked = false;
    }

    public void setOnDeblockListener(OnDeblockListener onDeblockListener) {
        this.onDeblockListener = onDeblockListener;
    }

    /**
     * Skips the next check, for a return from a screen of another app (camera, picker, sign-in)
     * that the app opened itself.
     */
    public void setVerifyPasswordViewForceHidden(boolean forceHidden) {
        this.verifyPasswordViewForceHidden = forceHidden;
    }

    public boolean isOpenPassword(Context context) {
        return PasswordStorage.get(context) != null;
    }

    public void clearPassword(Context context) {
        PasswordStorage.clear(context);
    }

    public void openSetPasswordActivity(Activity activity) {
        openLockActivity(activity, Constants.TYPE_SET_PASSWORD, false);
    }

    public void openClosePasswordActivity(Activity activity) {
        openLockActivity(activity, Constants.TYPE_CLOSE_PASSWORD, false);
    }

    private void openLockActivity(Activity activity, int type, boolean showLock) {
        Intent intent = new Intent(activity, PasswordLockActivity.class);
        intent.putExtra(Constants.PARAMS_SET_PASSWORD_TYPE, type);
        intent.putExtra(Constants.PARAMS_SHOW_LOCK, showLock);
        intent.putExtra(Constants.PARAMS_LOCK_MILLS, lockMills);
        activity.startActivity(intent);
    }

    /**
     * Called with each activity that comes to the front; shows the lock screen over it when the
     * password is due.
     */
    public void setActivity(Activity activity) {
        if (activity instanceof PasswordLockActivity) {
            return;
        }
        boolean due = false;
        if (!launchChecked && launchActivity != null && launchActivity.isInstance(activity)) {
            launchChecked = true;
            due = true;
        } else if (backgroundSince >= 0 && SystemClock.elapsedRealtime() - backgroundSince >= lockMills) {
            due = true;
        }
        backgroundSince = -1;
        if (verifyPasswordViewForceHidden) {
            verifyPasswordViewForceHidden = false;
            due = false;
        }
        if (due && isOpenPassword(activity)) {
            openLockActivity(activity, Constants.TYPE_CLOSE_PASSWORD, true);
        }
    }

    boolean checkPassword(Context context, String password) {
        String saved = PasswordStorage.get(context);
        return saved != null && saved.equals(PasswordStorage.encryptPassword(context, password));
    }

    void savePassword(Context context, String password) {
        PasswordStorage.save(context, password);
    }

    int getPasswordLength() {
        return passwordLength;
    }

    int getMaxErrorTimes() {
        return maxErrorTimes;
    }

    int getInputBackgroundRes() {
        return inputBackgroundRes;
    }

    int getDigitBackgroundRes() {
        return digitBackgroundRes;
    }

    void notifyDeblock(DeblockType type, boolean isNormal) {
        if (onDeblockListener != null) {
            onDeblockListener.onDeblock(type, isNormal);
        }
    }
}
