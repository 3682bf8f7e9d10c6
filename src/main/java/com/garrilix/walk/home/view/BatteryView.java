/*
 * Shows the device battery as a percentage, a BatteryProgressView bar and one of two button
 * layouts, switching between a charging and an on-battery presentation. initView inflates the
 * layout, wires the two click listeners and calls updateBatteryUI once; updateBatteryUI is public
 * and can be called again to refresh. Each update reads the level and charging state from
 * BatteryUtils rather than from its argument. While charging, the bar loops its animation and two
 * Lottie animations play; otherwise the bar shows the real level in one of two gradient pairs and
 * the animations stop. The buttons report taps by posting EventTaskClick events on the default
 * EventBus.
 */
package com.garrilix.walk.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.common.bean.walk.EventTaskClick;
import com.garrilix.walk.R;
import com.garrilix.walk.home.presenter.NewHomeStepPresenter;
import com.garrilix.walk.utils.BatteryUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import unnamed.AppConfig;
import unnamed.AspectRuntime;
import unnamed.DebugLog;

/**
 * 电池视图
 */
public class BatteryView extends LinearLayout {

    /**
     * inflate attaches to this view, so it returns this view itself, and every findViewById below
     * searches its children.
     */
    private View rootView;
    /**
     * 电池当前状态
     */
    private int batteryStatus;

    /**
     * 容器
     */
    private RelativeLayout batteryBgLayout;

    /**
     * 正在充电中的动画
     */
    private LottieAnimationView chargingAnimView;

    /**
     * 电池进度
     */
    private BatteryProgressView powerView;


    /**
     * 充电中提示 / 一键省电按钮
     */
    private TextView chargeTextView;

    /**
     * 电池百分比
     */
    private TextView batteryPercentageText;

    /**
     * 当前电池电量
     */
    private TextView currentPowerText;

    /**
     * 扫描过程中的动画
     */
    private LottieAnimationView scanAnimView;

    /**
     * 旋转动画
     */
    private RotateAnimation rotateAnimation;

    private LinearLayout chargeLayout;
    private LinearLayout unchargeLayout;
    private View unchargeView;
    /**
     * Stays null when initView received a null context. updateBatteryUI and both remaining-time
     * helpers then return early.
     */
    private Context context;


    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 启动动画
     */
    private void startScanAnimations() {
        // The visibility changes now, but play is posted, so it starts on the UI thread after the
        // current call returns.
        scanAnimView.setVisibility(VISIBLE);
        scanAnimView.post(new Runnable() {
            @Override
            public void run() {
                scanAnimView.playAnimation();
            }
        });
        chargingAnimView.setVisibility(VISIBLE);
        chargingAnimView.post(new Runnable() {
            @Override
            public void run() {
                chargingAnimView.playAnimation();
            }
        });
    }

    /**
     * 剩余时间
     *
     * @return 形如 x小时y分钟
     */
    private String getChargingRemainingTime() {

        StringBuilder RemainingTimeBuilder = new StringBuilder();
        // A null context yields "0分钟".
        if (context == null) {
            return RemainingTimeBuilder.append(0).append("分钟").toString();
        }
        // Points left to full: a max of 100 and a current level of 60 give 40.
        int leftBattery = BatteryUtils.getMaxLevel(context) - BatteryUtils.getCurrentLevel(context);
        // 1.5 per point, so 40 gives 60.0.
        double power = leftBattery * 1.5;

        // 60.0 gives hour 1 and min 0, so the result is "1小时". At full charge both are 0 and the
        // string is empty.
        int hour = (int) Math.floor(power / 60f);
        // The cast binds before %, so fractions are dropped first: 61.5 becomes 61, giving min 1.
        int min = (int) power % 60;

        if (hour > 0) {
            RemainingTimeBuilder.append(hour).append("小时");
        }

        if (min > 0) {
            RemainingTimeBuilder.append(min).append("分钟");
        }
        DebugLog.i("BatteryView","ChangingRemainingTime  leftBattery = " + leftBattery + " BatteryStatus = " + batteryStatus);

        return RemainingTimeBuilder.toString();
    }

    private String getUsedRemainingTime() {
        StringBuilder RemainingTimeBuilder = new StringBuilder();
        if (context == null) {
            return RemainingTimeBuilder.append(0).append("分钟").toString();
        }
        int leftBattery = BatteryUtils.getCurrentLevel(context);
        // Uses the current level at 12.2 per point: level 50 gives 610.0, hence hour 10 and min
        // 10, or "10小时10分钟".
        double power = leftBattery * 12.2;

        int hour = (int) Math.floor(power / 60f);
        int min = (int) power % 60;

        if (hour > 0) {
            RemainingTimeBuilder.append(hour).append("小时");
        }

        if (min > 0) {
            RemainingTimeBuilder.append(min).append("分钟");
        }

        DebugLog.i("BatteryView","UsedRemainingTime  leftBattery = " + leftBattery + " BatteryStatus = " + batteryStatus);
        return RemainingTimeBuilder.toString();
    }

    private void stopScanAnimations() {

        // INVISIBLE keeps the scan view's space in the layout, while GONE on the charging view
        // gives its space up.
        scanAnimView.setVisibility(INVISIBLE);
        // Cancel is posted to the same view queue, so it runs after any play that
        // startScanAnimations posted earlier.
        scanAnimView.post(new Runnable() {
            @Override
            public void run() {
                scanAnimView.cancelAnimation();
            }
        });
        chargingAnimView.setVisibility(GONE);
        chargingAnimView.post(new Runnable() {
            @Override
            public void run() {
                chargingAnimView.cancelAnimation();
            }
        });
    }

    private void initView(Context context) {
        // A null context leaves every view field null, and updateBatteryUI's null check then makes
        // it a no-op.
        if (context == null) {
            return;
        }
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.battery_view_layout, this, true);
        if (rootView == null) {
            return;
        }
        batteryBgLayout = rootView.findViewById(R.id.battery_bg_lay);

        chargingAnimView = rootView.findViewById(R.id.charging_run);
        powerView = rootView.findViewById(R.id.powerView);

        currentPowerText = rootView.findViewById(R.id.currentPowerText);
        batteryPercentageText = rootView.findViewById(R.id.battery_percentage_tv);
        chargeTextView = rootView.findViewById(R.id.chargeTextTv);
        scanAnimView = rootView.findViewById(R.id.ll_anmation_scan);
        chargeLayout = rootView.findViewById(R.id.chargeLay);
        unchargeLayout = rootView.findViewById(R.id.unchargeLay);
        unchargeView = rootView.findViewById(R.id.unchargeView);

        // Starting gradient, replaced on each on-battery update by the pair chosen from the level.
        powerView.setGradientColors(Color.parseColor("#03DE7C"), Color.parseColor("#1CE9B2"));

        // Both listeners are handed this view, but their constructors ignore it.
        chargeTextView.setOnClickListener(new PowerSaveClickListener(this));

        unchargeView.setOnClickListener(new PowerRewardClickListener(this));
        rotateAnimation = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800);                         //设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);       //设置重复次数,表示一直旋转
        rotateAnimation.setFillAfter(true);                       //动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);                       //执行前的等待时间

        // The initial draw passes status 0; the real battery state is read inside the method.
        updateBatteryUI(0);


        // Lets child views draw outside this view's bounds.
        setClipChildren(false);
    }

    public View getRewardGoldLay(){
        return batteryBgLayout;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animations again whenever the view is attached while charging.
        if (BatteryUtils.isCharging(context)) {
            startScanAnimations();
        }
    }

    public void setBatteryStatus(int stat) {
        this.batteryStatus = stat;
    }


    /**
     * 更新电池状态UI
     *
     * @param stat 电池状态
     */
    public void updateBatteryUI(int stat) {
        // Returns without changes until initView has found these views.
        if (context == null ||powerView == null || currentPowerText == null || batteryPercentageText == null
                || chargingAnimView == null || chargeTextView == null || chargeLayout == null) {
            return;
        }
        this.batteryStatus = stat;
        // The level and charging flag come from BatteryUtils, not from stat.
        int currentLevel = BatteryUtils.getCurrentLevel(context);
        DebugLog.i("BatteryView", "updateBatteryUI  level = " + currentLevel + " BatteryStatus = " + batteryStatus);
        boolean isCharging = BatteryUtils.isCharging(context);
        batteryPercentageText.setText(currentLevel + "%");
        if (isCharging) {
            chargeLayout.setVisibility(VISIBLE);
            unchargeLayout.setVisibility(INVISIBLE);
            currentPowerText.setVisibility(GONE);
            batteryPercentageText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.battery_charge, 0, 0, 0);
            batteryPercentageText.setTextColor(Color.parseColor("#008140"));

            chargeTextView.setEnabled(false);
            chargeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            chargeTextView.setTextColor(Color.parseColor("#56685B"));
            chargeTextView.setText("充电赚金币中...");
            chargeLayout.setBackgroundResource(R.drawable.bg_3da97c_radius_30);
            // Overrides the passed stat whenever the device is charging.
            batteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;


            // 剩余时间 暂时没用
            getChargingRemainingTime();
        } else {
            batteryPercentageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            batteryPercentageText.setTextColor(context.getColor(R.color.textColor33));
            currentPowerText.setVisibility(VISIBLE);
            chargeTextView.setEnabled(true);
            chargeTextView.setTextColor(Color.WHITE);
            chargeTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_battery_charge, 0, 0, 0);
            chargeTextView.setText("一键省电");
            stopScanAnimations();
            chargeLayout.setBackgroundResource(R.drawable.bg_1ce9b2_radius_30_g);
            // 剩余时间 暂时没用
            getUsedRemainingTime();


            // Clamps the level to 1..100 so the bar is never drawn empty: a reading of 0 shows 1
            // and 130 shows 100. The percentage text above already shows the raw reading.
            if (currentLevel > 100) {
                currentLevel = 100;
            }

            if(currentLevel<=0){
                currentLevel = 1;
            }

            // Stops any charging loop first, so an animator tick cannot overwrite the real level.
            powerView.stop();
            // A level of 20 selects the first pair and 21 the second.
            if (currentLevel <= 20) {
                powerView.setGradientColors(Color.parseColor("#D63810"), Color.parseColor("#FF8975"));
            } else {
                powerView.setGradientColors(Color.parseColor("#03DE7C"), Color.parseColor("#1CE9B2"));
            }
            powerView.setProgress(currentLevel);
        }

        if (isCharging) {
            // Here currentLevel is unclamped. At 100 or more the bar is set full and still; below
            // that it loops from 1 to 100.
            if (currentLevel >= 100) {
                powerView.complete();
            } else {
                powerView.start();
            }
        }

        if (!isCharging) {
            chargeLayout.setVisibility(INVISIBLE);
            unchargeLayout.setVisibility(VISIBLE);
            // One of four backgrounds, picked first by AppConfig.config.isCd_reward_ad() and then
            // by NewHomeStepPresenter.hasChargeReward().
            if (AppConfig.config.isCd_reward_ad()) {
                if (NewHomeStepPresenter.hasChargeReward()) {

                    unchargeLayout.setBackgroundResource(R.mipmap.button_lingqu_se_reward);
                } else {
                    unchargeLayout.setBackgroundResource(R.mipmap.button_lingqu_se);
                }
            } else {
                if (NewHomeStepPresenter.hasChargeReward()) {
                    unchargeLayout.setBackgroundResource(R.mipmap.button_lingqu_se_reward_b);
                } else {
                    unchargeLayout.setBackgroundResource(R.mipmap.button_lingqu_se_b);
                }
            }

        }

        // Runs after the branches above, so on battery stopScanAnimations is called a second time.
        if (isCharging) {
            startScanAnimations();
        } else {
            stopScanAnimations();
        }

    }

    /**
     * Handles taps on chargeTextView. updateBatteryUI disables that view while charging, so taps
     * reach it only in the on-battery state.
     */
    static class PowerSaveClickListener implements View.OnClickListener {
        /**
         * Built once when the class loads and shared by all instances; each click wraps it in a
         * new join point.
         */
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
         * Posts an EventTaskClick tagged "yjsd" to the default EventBus; the listener, view and
         * join point arguments are not read.
         */
        static final void sendClickEvent(PowerSaveClickListener listener, View view, JoinPoint joinPoint) {
            EventBus.getDefault().post(new EventTaskClick("yjsd"));
        }

        @Override
        public void onClick(View view) {
            // Builds this click's join point, then passes an invoker holding the listener, the
            // view and the join point to the aspect's around advice.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectRuntime.aspectOf().aroundAdvice(new PowerSaveClickInvoker(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }
    }

    /**
     * Handles taps on unchargeView with the same structure as PowerSaveClickListener.
     */
    static class PowerRewardClickListener implements View.OnClickListener {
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

        static final void sendClickEvent(PowerRewardClickListener listener, View view, JoinPoint joinPoint) {
            // Posts an EventTaskClick tagged "power_reward_btn"; the arguments are not read.
            EventBus.getDefault().post(new EventTaskClick("power_reward_btn"));
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectRuntime.aspectOf().aroundAdvice(new PowerRewardClickInvoker(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }
    }
}
