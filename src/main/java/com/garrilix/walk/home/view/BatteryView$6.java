package com.garrilix.walk.home.view;

import android.view.View;

import com.garrilix.common.bean.walk.EventTaskClick;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

import unnamed.AspectRuntime;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for unchargeView. The BatteryView argument is not kept.
 */
class BatteryView$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoint();
    }

    BatteryView$6(BatteryView batteryView) {
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BatteryView.java", BatteryView$6.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garrilix.walk.home.view.BatteryView$2", "android.view.View", "v", "", "void"), 102);
    }

    /**
     * Posts an EventTaskClick tagged "power_reward_btn" to the default EventBus.
     */
    static final void sendClickEvent(BatteryView$6 batteryView6, View view, JoinPoint joinPoint) {
        EventBus.getDefault().post(new EventTaskClick("power_reward_btn"));
    }

    @Override
    public void onClick(View view) {
        // onClick does not post directly. It passes this, the view and the join point to
        // AspectRuntime's around advice through an invoker.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        AspectRuntime aspect = AspectRuntime.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundAdvice(new BatteryViewClickInvoker(args).linkClosureAndJoinPoint(69648));
    }
}
