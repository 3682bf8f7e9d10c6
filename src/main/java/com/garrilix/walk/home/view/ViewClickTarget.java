package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

/** The click body UnitBatteryClickInvoker proceeds to; no view of the tree is bound to it. */
class ViewClickTarget {
    static void sendClickEvent(ViewClickTarget target, View view, JoinPoint joinPoint) {
    }
}
