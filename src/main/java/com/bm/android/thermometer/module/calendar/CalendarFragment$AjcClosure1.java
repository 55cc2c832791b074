/*
 * An AspectJ around-closure for CalendarFragment.onCreateView: run reads the captured state array
 * by position (fragment, inflater, container, saved state, join point) and passes these to
 * onCreateViewAroundBody, returning the view it builds.
 */
package com.bm.android.thermometer.module.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarFragment$AjcClosure1 extends AroundClosure {
    public CalendarFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CalendarFragment fragment = (CalendarFragment) state[0];
        return fragment.onCreateViewAroundBody((LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
