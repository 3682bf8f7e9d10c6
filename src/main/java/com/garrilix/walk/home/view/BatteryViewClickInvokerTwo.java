package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.Invoker;

public class BatteryViewClickInvokerTwo extends Invoker {
    public BatteryViewClickInvokerTwo(Object[] args) {
        super(args);
    }

    // Stored state: the click listener, the clicked view and the join point.
    @Override
    public Object invoke(Object[] args) {
        Object[] args2 = this.args;
        BatteryView$2.sendClickEvent((BatteryView$2)args2[0], (View)args2[1], (JoinPoint)args2[2]);
        return null;
    }
}
