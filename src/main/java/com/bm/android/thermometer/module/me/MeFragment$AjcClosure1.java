/*
 * Holds onCreateView's arguments and join point in its state array so the fragment aspect can run
 * the view-creation body of MeFragment when its advice proceeds.
 */
package com.bm.android.thermometer.module.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeFragment$AjcClosure1 extends AroundClosure {
  public MeFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    // Slots are read in the order MeFragment.onCreateView packs them: fragment, inflater,
    // container, saved state, join point.
    Object[] state = this.state;
    MeFragment me = (MeFragment)state[0];
    LayoutInflater inflater = (LayoutInflater)state[1];
    ViewGroup container = (ViewGroup)state[2];
    Bundle savedInstanceState = (Bundle)state[3];
    JoinPoint thisJoinPoint = (JoinPoint)state[4];
    return MeFragment.onCreateView_aroundBody0(me,inflater,container,savedInstanceState,thisJoinPoint);
  }
}
