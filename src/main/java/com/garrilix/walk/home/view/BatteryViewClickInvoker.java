package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class BatteryViewClickInvoker extends AroundClosure {
    public BatteryViewClickInvoker(Object[] args) {
        super(args);
    }

    // Stored state: the click listener, the clicked view and the join point.
    @Override
    public Object run(Object[] args) {
        // The run parameter is ignored; the stored array must be in listener, view, join point
        // order, or the casts fail.
        Object[] args2 = this.state;
        BatteryView$6.sendClickEvent((BatteryView$6)args2[0], (View)args2[1], (JoinPoint)args2[2]);
        return null;
    }
}
