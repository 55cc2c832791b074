/*
 * Reports visibility changes and resume to the SensorsData fragment aspect, and offers a shared
 * loading dialog to subclasses. A static block builds one join-point description for each tracked
 * callback. Each overridden callback wraps its super call in a join point and hands that point to
 * FragmentAspectj in a finally block, so the aspect is notified even when the super call throws.
 * onCreate stores the host activity in context. The showPd and hidePd helpers use context to
 * lazily create, show or dismiss the single BelvatixLoadingDialog held in pd.
 */
package com.bm.android.thermometer.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.basic.controller.LanguageManager;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@SensorsDataIgnoreTrackAppViewScreen
public class BaseFragment extends Fragment {
    /**
     * These static parts are built once by initJoinPoints and shared by every instance; they stay
     * null until the class is initialised.
     */
    private static JoinPoint.StaticPart setUserVisibleHintPart = null;
    private static JoinPoint.StaticPart onHiddenChangedPart = null;
    private static JoinPoint.StaticPart onResumePart = null;

    /**
     * Set to getActivity() in onCreate, so it is null for calls made before then; the dialog
     * helpers cast it to Activity.
     */
    protected Context context;


    /**
     * Created by the first showPd call and reused afterwards, so one fragment holds at most one
     * loading dialog.
     */
    protected BelvatixLoadingDialog pd;

    static {
        // Runs at class load, so the static parts exist before any instance's callback builds a
        // join point from them.
        initJoinPoints();
    }

    // Join point descriptions reported to the SensorsData fragment aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        setUserVisibleHintPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint", "com.bm.android.thermometer.module.BaseFragment",
                "boolean", "isVisibleToUser", "", "void"), 31);
        onHiddenChangedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onHiddenChanged", "com.bm.android.thermometer.module.BaseFragment",
                "boolean", "hidden", "", "void"), 36);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.bm.android.thermometer.module.BaseFragment", "", "", "",
                "void"), 41);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            // The boxed argument lets the aspect read the new visibility value from the join
            // point.
            JoinPoint point = Factory.makeJP(setUserVisibleHintPart, this, this,
                    Conversions.booleanObject(isVisibleToUser));
            try {
                super.setUserVisibleHint(isVisibleToUser);
            } finally {
                FragmentAspectj.aspectOf().setUserVisibleHintMethod(point);
            }
        } catch (Throwable thrown) {
            // The catch takes every Throwable, and rethrow passes it out unchanged even though the
            // method declares no checked exceptions.
            throw rethrow(thrown);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            JoinPoint point = Factory.makeJP(onHiddenChangedPart, this, this, Conversions.booleanObject(hidden));
            try {
                super.onHiddenChanged(hidden);
            } finally {
                FragmentAspectj.aspectOf().onHiddenChangedMethod(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onResume() {
        try {
            JoinPoint point = Factory.makeJP(onResumePart, this, this);
            try {
                // Runs inside the try, so the aspect is still notified in the finally block if
                // this call or super.onResume throws.
                LanguageManager.getInstance().onAttach(getContext());
                super.onResume();
            } finally {
                FragmentAspectj.aspectOf().onResumeMethod(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected void showPd() {
        // Skips the dialog when there is no host yet or the activity is destroyed; context must be
        // an Activity, or the cast throws ClassCastException.
        if (context != null && !((Activity) context).isDestroyed()) {
            if (pd == null) {
                pd = new BelvatixLoadingDialog(context);
                pd.setCanceledOnTouchOutside(false);
            }
            // A dialog that is already showing is left as it is, so repeated calls do not show it
            // again.
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    protected void showPd(String msg) {
        // Requires context to be set, that is, a call after onCreate; unlike showPd(), this
        // overload does not check it for null.
        if (!((Activity) context).isDestroyed()) {
            if (pd == null) {
                pd = new BelvatixLoadingDialog(context);
                pd.setCanceledOnTouchOutside(false);
            }
            // The message is set even when the dialog is already showing, so the text of a visible
            // dialog can be changed.
            pd.setMessage(msg);
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    protected void showPd(int id) {
        if (!((Activity) context).isDestroyed()) {
            if (pd == null) {
                pd = new BelvatixLoadingDialog(context);
                pd.setCanceledOnTouchOutside(false);
            }
            // id must be a string resource id; it is resolved through context.
            pd.setMessage(context.getResources().getString(id));
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    protected void hidePd() {
        // Does nothing when no dialog was ever created, when the dialog is hidden, or when the
        // host activity is destroyed.
        if (pd != null && pd.isShowing() && !((Activity) context).isDestroyed()) {
            pd.dismiss();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The unchecked cast lets the compiler treat E as unchecked at the call sites, and the
        // RuntimeException return type lets callers write throw rethrow(thrown).
        throw (E) thrown;
    }
}
