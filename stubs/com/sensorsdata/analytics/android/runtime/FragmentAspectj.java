// Stand-in for the SensorsData analytics runtime: the aspect that the woven fragment code calls.
// It tracks nothing: it runs the wrapped view creation and returns its view.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class FragmentAspectj {

    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    public void onResumeMethod(JoinPoint joinPoint) {
    }

    public void onHiddenChangedMethod(JoinPoint joinPoint) {
    }

    public void setUserVisibleHintMethod(JoinPoint joinPoint) {
    }
}
