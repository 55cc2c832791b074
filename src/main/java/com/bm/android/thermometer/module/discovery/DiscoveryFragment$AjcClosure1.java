/*
 * AspectJ around closure that holds DiscoveryFragment's onCreateView arguments and join point in
 * its state array; run ignores its own args and calls onCreateView_aroundBody0 with that state, so
 * slot order must match the array built in onCreateView.
 */
package com.bm.android.thermometer.module.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiscoveryFragment$AjcClosure1 extends AroundClosure
{
  public DiscoveryFragment$AjcClosure1(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    return DiscoveryFragment.onCreateView_aroundBody0((DiscoveryFragment)state[0], (LayoutInflater)state[1], (ViewGroup)state[2], (Bundle)state[3], (JoinPoint)state[4]);
  }
}
