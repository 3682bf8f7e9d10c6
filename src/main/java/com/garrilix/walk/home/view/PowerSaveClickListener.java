package com.garrilix.walk.home.view;

import android.view.View;

import com.garrilix.common.bean.walk.EventTaskClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import unnamed.AspectRuntime;

/**
 * Click handler for chargeTextView. The BatteryView argument is not kept.
 */
class PowerSaveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoint();
    }

    PowerSaveClickListener(BatteryView batteryView) {
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BatteryView.java", PowerSaveClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garrilix.walk.home.view.BatteryView$1", "android.view.View", "v", "", "void"), 96);
    }

    /**
     * Posts an EventTaskClick tagged "yjsd" to the default EventBus.
     */
    static final void sendClickEvent(PowerSaveClickListener listener, View view, JoinPoint joinPoint) {
        EventBus.getDefault().post(new EventTaskClick("yjsd"));
    }

    @Override
    public void onClick(View view) {
        // onClick does not post directly. It passes this, the view and the join point to
        // AspectRuntime's around advice through an invoker.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        AspectRuntime.aspectOf().aroundAdvice(new PowerSaveClickInvoker(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
