package com.garrilix.walk.home.view;

import android.view.View;

import com.garrilix.common.bean.walk.EventTaskClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import unnamed.AspectRuntime;

/**
 * Click handler for unchargeView. The BatteryView argument is not kept.
 */
class PowerRewardClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoint();
    }

    PowerRewardClickListener(BatteryView batteryView) {
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("BatteryView.java", PowerRewardClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garrilix.walk.home.view.BatteryView$2", "android.view.View", "v", "", "void"), 102);
    }

    /**
     * Posts an EventTaskClick tagged "power_reward_btn" to the default EventBus.
     */
    static final void sendClickEvent(PowerRewardClickListener listener, View view, JoinPoint joinPoint) {
        EventBus.getDefault().post(new EventTaskClick("power_reward_btn"));
    }

    @Override
    public void onClick(View view) {
        // onClick does not post directly. It passes this, the view and the join point to
        // AspectRuntime's around advice through an invoker.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        AspectRuntime.aspectOf().aroundAdvice(new PowerRewardClickInvoker(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
