/*
 * Keeps the fragment, inflater, container, saved state and join point in its state array. run
 * unpacks them by index 0 to 4 and calls onCreateView_aroundBody0, so that order must match the
 * array built in onCreateView.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectReminderTimeFragment$AjcClosure1 extends AroundClosure {

    public SelectReminderTimeFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SelectReminderTimeFragment.onCreateView_aroundBody0((SelectReminderTimeFragment) state[0],
                (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
