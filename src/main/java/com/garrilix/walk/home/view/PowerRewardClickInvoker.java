package com.garrilix.walk.home.view;

import android.view.View;

import com.garrilix.walk.home.view.BatteryView.PowerRewardClickListener;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class PowerRewardClickInvoker extends AroundClosure {
    public PowerRewardClickInvoker(Object[] args) {
        super(args);
    }

    // Stored state: the click listener, the clicked view and the join point.
    @Override
    public Object run(Object[] args) {
        // The run parameter is ignored; the stored array must be in listener, view, join point
        // order, or the casts fail.
        Object[] values = this.state;
        PowerRewardClickListener.sendClickEvent((PowerRewardClickListener)values[0], (View)values[1], (JoinPoint)values[2]);
        return null;
    }
}
