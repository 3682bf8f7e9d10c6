/*
 * When run, calls PowerSaveClickListener.sendClickEvent with the listener, view and join point
 * held in the state array given to the constructor, in that order. The array passed to run is
 * ignored.
 */
package com.garrilix.walk.home.view;

import android.view.View;

import com.garrilix.walk.home.view.BatteryView.PowerSaveClickListener;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class PowerSaveClickInvoker extends AroundClosure {
    public PowerSaveClickInvoker(Object[] args) {
        super(args);
    }

    // Stored state: the click listener, the clicked view and the join point.
    @Override
    public Object run(Object[] args) {
        Object[] values = this.state;
        PowerSaveClickListener.sendClickEvent((PowerSaveClickListener)values[0], (View)values[1], (JoinPoint)values[2]);
        return null;
    }
}
