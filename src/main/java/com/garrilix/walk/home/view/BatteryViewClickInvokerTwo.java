package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class BatteryViewClickInvokerTwo extends AroundClosure {
    public BatteryViewClickInvokerTwo(Object[] args) {
        super(args);
    }

    // Stored state: the click listener, the clicked view and the join point.
    @Override
    public Object run(Object[] args) {
        Object[] args2 = this.state;
        BatteryView$2.sendClickEvent((BatteryView$2)args2[0], (View)args2[1], (JoinPoint)args2[2]);
        return null;
    }
}
