/*
 * Around-closure that lets the SensorsData aspect run BaseRefreshFragment's view inflation from a
 * stored state array.
 */
package com.bm.android.thermometer.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateViewClosure extends AroundClosure {

    public CreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in onCreateView; the run arguments are not
        // read.
        Object[] state = this.state;
        return BaseRefreshFragment.inflateView((BaseRefreshFragment) state[0],
                (LayoutInflater) state[1], (ViewGroup) state[2],
                (Bundle) state[3], (JoinPoint) state[4]);
    }
}
