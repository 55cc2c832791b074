package com.bm.android.thermometer.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Lets the aspect run the fragment's view creation when it chooses.
 */
public class CreateViewClosure extends AroundClosure {

    public CreateViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The order must match the array built in onCreateView: fragment, inflater, container,
        // bundle, join point.
        Object[] obj = this.state;
        return BaseRefreshFragment.inflateView((BaseRefreshFragment) obj[0],
                (LayoutInflater) obj[1], (ViewGroup) obj[2],
                (Bundle) obj[3], (JoinPoint) obj[4]);
    }
}
