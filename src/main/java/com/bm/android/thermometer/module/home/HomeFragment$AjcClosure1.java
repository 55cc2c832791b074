/*
 * Links the analytics aspect's around advice back to HomeFragment.onCreateView_aroundBody0: the
 * constructor stores the fragment, inflater, container, bundle and join point, and run casts them
 * back in that order.
 */
package com.bm.android.thermometer.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeFragment$AjcClosure1 extends AroundClosure {
    public HomeFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return HomeFragment.onCreateView_aroundBody0((HomeFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
