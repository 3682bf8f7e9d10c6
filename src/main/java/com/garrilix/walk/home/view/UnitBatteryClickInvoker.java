package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class UnitBatteryClickInvoker extends AroundClosure {
    public UnitBatteryClickInvoker(Object[] args) {
        super(args);
    }

    // Stored state: the click listener, the clicked view and the join point.
    @Override
    public Object run(Object[] args) {
        Object[] args2 = this.state;
        // Wrong element order at construction causes a ClassCastException here; the result is
        // always null.
        ViewClickTarget.sendClickEvent((ViewClickTarget)args2[0], (View)args2[1], (JoinPoint)args2[2]);
        return null;
    }
}
