/*
 * Carries the fragment, inflater, container, saved state and join point for the analytics aspect.
 * When the aspect proceeds, run unpacks them in the order BaseRefreshFragment.onCreateView stored
 * them and calls onCreateViewBody.
 */
package com.bm.android.thermometer.module.discovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {

    public OnCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the state captured at construction and ignores the args passed to run.
        Object[] state = this.state;
        BaseRefreshFragment fragment = (BaseRefreshFragment) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle bundle = (Bundle) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        return BaseRefreshFragment.onCreateViewBody(fragment, inflater, container, bundle, joinPoint);
    }
}
