package com.basic.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. {@link BaseApplication} adds each activity when it is
 * created and removes it when it is destroyed.
 */
public class ActivityStackManager {

    private static final List<Activity> activities = new ArrayList<>();

    static synchronized void pushActivity(Activity activity) {
        activities.add(activity);
    }

    static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity that is not of the given class, e.g. to go back to the main
     * screen after a flow of several screens.
     */
    public static synchronized void finishAllExceptActivity(Class<? extends Activity> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(keep) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity, e.g. before the app restarts.
     */
    public static synchronized void popAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
