/*
 * Shows a top-anchored dialog listing withdrawal tiers from the user's wallet, each with a
 * progress bar and a status button, and drives a withdrawal through a chain of checks. Tapping an
 * actionable tier stores it in currentRule and calls doWithdraw(1), which checks account binding,
 * balance, phone verification and account state, then either requests the withdrawal or routes it
 * through a captcha. A prepay reply from the server triggers a second pass with process 2,
 * optionally after a reward ad. Asynchronous results arrive through request callbacks, this
 * class's ResultCallback and AlipayBindListener methods, and EventBus subscriptions registered in
 * onCreate; several of them clear the local flag that stopped the flow and re-enter doWithdraw.
 * Shared fields (walletBean, currentRule, prepayPending, withdrawChannel) carry state between
 * these callbacks, and dismissWithResult reports a code to the listener, unregisters from EventBus
 * and closes the dialog.
 */
package com.garrilix.answer.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.GuideBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.answer.R;
import com.garrilix.answer.widget.TextProgressBar;
import com.garrilix.common.app.App;
import com.garrilix.common.app.AccountManager;
import com.garrilix.common.auth.yidun.YiDunAuthUtil;
import com.garrilix.common.bean.YiDunVerifyBean;
import com.garrilix.common.bean.YiDunVerifyErrorBean;
import com.garrilix.common.bean.ccy.RuleBean;
import com.garrilix.common.bean.tx.UserWalletBean;
import com.garrilix.common.bean.tx.UserWalletRuleListBean;
import com.garrilix.common.bean.tx.UserWithdrawResultBean;
import com.garrilix.common.bean.tx.WechatBean;
import com.garrilix.common.bean.walk.BindWXEvent;
import com.garrilix.common.bean.walk.UserVerityEvent;
import com.garrilix.common.bean.walk.withDrawSuccessEvent;
import com.garrilix.common.dialog.CustomDialog;
import com.garrilix.common.event.AdSkipEvent;
import com.garrilix.common.event.EventConstants;
import com.garrilix.common.event.ContinueEvent;
import com.garrilix.common.utils.ClickUtils;
import com.garrilix.common.utils.MoneyFormatUtil;
import com.garrilix.common.utils.ToastUtil;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.common.widget.StrokeTextView;
import com.garrilix.common.widget.XLinearLayoutManager;
import com.garrilix.common.widget.adapter.BaseAdapterHelper;
import com.garrilix.common.widget.adapter.CommonRecyclerAdapter;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdCallback;
import unnamed.AdRequest;
import unnamed.AlipayBindListener;
import unnamed.AppConfig;
import unnamed.CaptchaVerifier;
import unnamed.DebugLog;
import unnamed.FailDialogListener;
import unnamed.GuideShape;
import unnamed.KeyValueStore;
import unnamed.LoginCallback;
import unnamed.PaymentHelper;
import unnamed.ResultCallback;
import unnamed.TaskStatHelper;
import unnamed.UserInfoManager;
import unnamed.WalletLoader;
import unnamed.WechatBindCallback;
import unnamed.WechatBindRequest;
import unnamed.WechatInfoRequest;
import unnamed.WithdrawRequest;
import unnamed.WithdrawResultListener;
import unnamed.YiDunVerifyRequest;

/**
 * 提现任务弹窗
 */
public class TxTaskDialogFragment extends DialogFragment implements View.OnClickListener, ResultCallback<Object>, AlipayBindListener {

    private String logTag = TxTaskDialogFragment.class.getSimpleName();

    private FrameLayout rootLayout;
    private TextView userGoldTv;
    private RecyclerView taskRecyclerView;
    private ProgressBar targetProgressBar;
    private TextView targetTextTv;
    private View bottomLayout;

    /**
     * Captured in onCreateView; the activity reference is what isActivityInvalid tests and what
     * every later dialog, intent and SDK call is built on.
     */
    private Dialog hostDialog;
    private FragmentActivity activity;

    private WalletLoader walletLoader;
    private WithdrawRequest withdrawRequest;

    private PaymentHelper paymentHelper;
    private IWXAPI wxApi;

    /**
     * Set only by the wallet loader's success callback, but bind and captcha handlers mutate it in
     * place (setBind_zfb, setBind_wx, setCaptcha_verify_out) so the next doWithdraw pass sees the
     * new state without a reload.
     */
    private UserWalletBean walletBean;
    /**
     * The same list instance backs the adapter, so flag and status changes made on its items show
     * up after a notify call.
     */
    private List<UserWalletRuleListBean> rules;

    /**
     * Read once in initViews and passed to the phone-verify, WeChat-bind and withdraw requests.
     */
    private String userId;

    /**
     * 预发放中
     */
    private boolean prepayPending = true;

    /**
     * Created on first use and reused; showFailDialog shows it only when it is not already
     * visible.
     */
    private TxFailDialogFragment failDialog;
    /**
     * 1:微信；2:支付宝
     */
    private int withdrawChannel = 2;
    /**
     * Rebuilt from scratch every time the wallet UI refreshes.
     */
    private CommonRecyclerAdapter<UserWalletRuleListBean> taskAdapter;

    /**
     * 提现回调
     */
    private WithdrawResultListener resultListener;

    /**
     * True from initViews until dismissWithResult or onDismiss clears it; exposed through
     * isDialogShowing.
     */
    private boolean dialogShowing;

    /**
     * Must be set before the wallet finishes loading, because findGuideRule reads it once after
     * the adapter is created.
     */
    private boolean guideEnabled;
    /**
     * Index of the last tier with status 2, or -1 when none exists; only assigned while
     * guideEnabled is true.
     */
    private int guidePosition;
    /**
     * The tier at guidePosition; its withdraw_id is appended to the stored guide key when the
     * overlay closes, so that tier is not highlighted again.
     */
    private UserWalletRuleListBean guideRule;
    /**
     * Stops a second overlay from stacking while one is visible; reset in show.
     */
    private boolean guideShowing;
    private BestInterFullRewardAdPresenter adPresenter;
    /**
     * The tier the user last acted on; row clicks, onClick and the verification callbacks all read
     * it to decide what the next withdrawal step uses.
     */
    private UserWalletRuleListBean currentRule;

    /**
     * Built on the first showCaptcha call and reused for every later captcha.
     */
    private CaptchaListener captchaListener;
    /**
     * Created lazily with this fragment as its callback, so server-side captcha results arrive in
     * onSuccess and onFailure below.
     */
    private CaptchaVerifier captchaVerifier;


    /**
     * Arguments start empty; configuration comes through setResultListener and showWithGuide after
     * construction.
     */
    public static TxTaskDialogFragment newInstance() {
        TxTaskDialogFragment fragment = new TxTaskDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Configures the host window before inflating: gravity TOP, a 0.7 dim behind it and a
     * transparent background so only the inflated layout's own shape is drawn.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        hostDialog = getDialog();
        activity = getActivity();

        if (hostDialog != null && activity != null) {

            // A touch outside cancels the dialog, which reaches onCancel and closes with result 1.
            hostDialog.setCanceledOnTouchOutside(true);
            hostDialog.setCancelable(true);

            Window window = hostDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            window.setAttributes(layoutParams);
            window.setDimAmount(0.7f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        rootLayout = (FrameLayout) inflater.inflate(R.layout.dialog_tx_task, container, false);

        initViews(rootLayout);

        // Returning true for the back key consumes it, so the dialog's default back handling does
        // not also run; any other key falls through with false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithResult(1);
                    return true;
                }
                return false;
            }
        });

        return rootLayout;
    }

    /**
     * Binds the views, records userId and the payment helper, then starts the asynchronous wallet
     * load that fills the list; the ad presenter is preloaded here so an ad may be ready if a
     * process-2 pass needs one.
     */
    private void initViews(View view) {
        dialogShowing = true;

        BestInterFullRewardAdPresenter.Companion.getInstance(activity).preload();

        ImageView closeIv = view.findViewById(R.id.closeIv);
        userGoldTv = view.findViewById(R.id.userGoldTv);
        taskRecyclerView = view.findViewById(R.id.taskRecyclerView);
        targetTextTv = view.findViewById(R.id.txTargetTextTv);
        targetProgressBar = view.findViewById(R.id.txTargetPb);
        bottomLayout = view.findViewById(R.id.bottomLay);

        closeIv.setOnClickListener(this);

        taskRecyclerView.setLayoutManager(new XLinearLayoutManager(activity));

        userId = UserInfoManager.getInstance().getUserId();

        // Receives this fragment, which implements AlipayBindListener, so Alipay bind outcomes
        // come back to onAlipayBindSuccess and onAlipayBindFailed.
        paymentHelper = new PaymentHelper(activity, this);

        loadWallet();

        // Hands YiDunAuthUtil a callback that opens the message-auth screen through
        // onPhoneVerifyClick.
        YiDunAuthUtil.get().verify(activity, () -> onPhoneVerifyClick());
    }

    /**
     * Declared with a Unit return so it fits a Kotlin function-typed callback; it returns null
     * instead of a Unit value.
     */
    private Unit onPhoneVerifyClick() {
        startMessageAuth();
        return null;
    }

    /**
     * Stores the guide flag first because findGuideRule reads it only after the wallet arrives,
     * which happens after show.
     */
    public void showWithGuide(FragmentManager manager, String tag, boolean guide) {
        this.guideEnabled = guide;
        show(manager, tag);
    }

    /**
     * The loader is created once and reused, so each call simply reloads; success stores the bean
     * and redraws, failure toasts (when the activity is still usable) and closes the dialog with
     * result 1.
     */
    private void loadWallet() {

        if (walletLoader == null) {

            walletLoader = new WalletLoader(new ResultCallback<UserWalletBean>() {
                @Override
                public void onSuccess(UserWalletBean bean, int code) {
                    walletBean = bean;
                    updateWalletUi();
                }

                @Override
                public void onFailure(String reason, int code) {

                    if (!isActivityInvalid()) {
                        ToastUtil.showShort(reason);
                    }

                    dismissWithResult(1);
                }
            });
        }

        walletLoader.load();

    }

    /**
     * Returns early and leaves the previous UI untouched when the wallet or its level_withdraw
     * block is missing; otherwise it updates the balance, then the list, then the bottom progress,
     * in that order.
     */
    private void updateWalletUi() {

        if (isActivityInvalid()) return;

        if (walletBean == null) return;

        if (walletBean.getLevel_withdraw() == null) return;

        userGoldTv.setText(getString(R.string.money, MoneyFormatUtil.formatMoney(walletBean.getMoney())));

        rules = walletBean.getLevel_withdraw().getRule_list();

        setupTaskList();

        updateTargetProgress();
    }

    /**
     * An empty or null rule list leaves the recycler without an adapter, and findGuideRule is
     * skipped as well.
     */
    private void setupTaskList() {

        if (rules == null || rules.isEmpty()) return;

        taskAdapter = new CommonRecyclerAdapter<UserWalletRuleListBean>(activity, R.layout.item_tx_task, rules) {

            @Override
            public void onUpdate(BaseAdapterHelper baseHelper, UserWalletRuleListBean item, int position) {

                View itemView = baseHelper.getView(R.id.itemView);
                TextView taskTargetTextTv = baseHelper.getView(R.id.taskTargetTextTv);
                TextProgressBar taskTargetPb = baseHelper.getView(R.id.taskTargetPb);
                TextView taskTargetTipsTv = baseHelper.getView(R.id.taskTargetTipsTv);
                StrokeTextView txTargetTv = baseHelper.getView(R.id.txTargetTv);

                // The bar's progress is clamped to the tier level; for example level 10 with
                // user_level 12 shows a full bar at 10 instead of passing the max.
                taskTargetPb.setMax(item.getLevel());
                taskTargetPb.setProgress(Math.min(item.getUser_level(), item.getLevel()));

                taskTargetTextTv.setText(item.getDescribe());
                // Statuses 3 and 5 disable the button; every other status leaves it clickable.
                txTargetTv.setEnabled(!(item.getWithdraw_status() == 3 || item.getWithdraw_status() == 5));

                //提现失败
                if (item.getWithdraw_status() == 4) {
                    taskTargetTipsTv.setText("提现失败");
                } else {
                    // An empty money text falls back to a placeholder string.
                    String moneyText = item.getMoney_text();
                    taskTargetTipsTv.setText(TextUtils.isEmpty(moneyText) ? "???元" : moneyText);
                }

                // Status values: 1 waiting to be withdrawn, 2 withdraw now, 3 already withdrawn, 4
                // failed, 5 transfer in progress; each picks its own stroke colour, label and
                // background.
                if (item.getWithdraw_status() == 1) {
                    txTargetTv.setStrokeColor(Color.parseColor("#36A231"));
                    txTargetTv.setText("待提现");
                    txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_green);
                } else if (item.getWithdraw_status() == 2) {
                    txTargetTv.setStrokeColor(Color.parseColor("#CD660A"));
                    txTargetTv.setText("立即提现");
                    txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_yellow);
                } else if (item.getWithdraw_status() == 3) {
                    txTargetTv.setStrokeColor(Color.parseColor("#A2A2A2"));
                    txTargetTv.setText("已提现");
                    txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                } else if (item.getWithdraw_status() == 4) {
                    txTargetTv.setStrokeColor(Color.parseColor("#C01B21"));
                    txTargetTv.setText("查看原因");
                    txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_red);
                } else if (item.getWithdraw_status() == 5) {
                    txTargetTv.setStrokeColor(Color.parseColor("#A2A2A2"));
                    txTargetTv.setText("正在转账");
                    txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                }

                // The bound item travels on the view tag, so the listener reads the item that is
                // currently bound instead of one captured when the listener was created.
                txTargetTv.setTag(R.id.tagId, item);
                // Records the tier as currentRule and branches on its status: 2 starts a
                // withdrawal pass, 4 shows the server's failure message, 1 shows the
                // finish-the-task-first dialog.
                txTargetTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserWalletRuleListBean ruleBean = (UserWalletRuleListBean) v.getTag(R.id.tagId);
                        currentRule = ruleBean;
                        if (ruleBean.getWithdraw_status() == 2) {
                            doWithdraw(1);
                        } else if (ruleBean.getWithdraw_status() == 4) {
                            //查看提现失败原因
                            showTransferFailure(ruleBean.getWithdraw_error_msg());
                        } else if (ruleBean.getWithdraw_status() == 1) {
                            showStatus(3);
                        }
                    }
                });

                // Posted so the overlay targets the row after it has been laid out; the flag is
                // cleared first so a later rebind does not show the guide again.
                itemView.post(() -> {
                    if (item.isShowGuide()) {
                        item.setShowGuide(false);
                        showGuideView(itemView);
                    }
                });
            }
        };

        taskRecyclerView.setAdapter(taskAdapter);

        // Runs after setAdapter so scrollToGuide's notifyItemChanged reaches the new adapter.
        findGuideRule();

    }

    /**
     * Ignores an index out of range, scrolls to the guide row, marks only that row's item for the
     * guide and rebinds it, which lets the row's onUpdate post showGuideView.
     */
    private void scrollToGuide() {

        if (guidePosition < 0) return;

        if (rules.size() <= guidePosition) return;

        if (taskRecyclerView != null) {
            taskRecyclerView.scrollToPosition(guidePosition);
        }

        int total = rules.size();
        for (int i = 0; i < total; i++) {
            rules.get(i).setShowGuide(guidePosition == i);
        }

        if (taskAdapter != null) {
            taskAdapter.notifyItemChanged(guidePosition);
        }
    }

    /**
     * The loop has no break, so the last status-2 tier wins; for statuses [2, 1, 2] guidePosition
     * becomes 2. The guide then runs only if that tier's user_level has reached its level, the
     * is_guide config contains "3" and the stored key does not already contain the tier's
     * withdraw_id.
     */
    private void findGuideRule() {

        if (!guideEnabled) return;

        int total = rules.size();
        guidePosition = -1;

        for (int i = 0; i < total; i++) {
            UserWalletRuleListBean rule = rules.get(i);
            if (rule.getWithdraw_status() == 2) {
                guidePosition = i;
                guideRule = rule;
            }
        }


        if (guideRule == null) return;

        if (guideRule.getUser_level() < guideRule.getLevel()) return;

        // The stored value is the ids written by showGuideView's onDismiss, each followed by an
        // underscore.
        String value = KeyValueStore.getString("KEY_ANSWER_GUIDE_5", "");
        String guide = AppConfig.instance.getIs_guide();

        if (!TextUtils.isEmpty(guide)
                && guide.contains("3")
                && !value.contains(guideRule.getWithdraw_id() + "")) {
            scrollToGuide();
        }
    }

    /**
     * Highlights the row with rounded corners and padding, closes on its own, and on dismissal
     * appends the tier's withdraw_id to the stored key so the same tier is skipped next time.
     */
    @SuppressLint("ResourceType")
    private void showGuideView(View guideView) {
        DebugLog.i(logTag, "showGuideView");
        if (guideView == null) return;
        if (isActivityInvalid()) return;
        if (guideShowing) return;

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(guideView);
        builder.setHighTargetCorner(20);
        builder.setHighTargetPadding(10);
        builder.setExitAnimationId(R.anim.anim_fade_out);
        builder.setAlpha(0);
        builder.setAutoDismiss(true);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

            @Override
            public void onShown() {
                guideShowing = true;
            }

            @Override
            public void onDismiss() {
                guideShowing = false;

                String value = KeyValueStore.getString("KEY_ANSWER_GUIDE_5", "");
                KeyValueStore.putString("KEY_ANSWER_GUIDE_5", value + guideRule.getWithdraw_id() + "_");

            }
        });

        builder.addComponent(new GuideShape());
        // Attaches the overlay inside this dialog's root layout instead of the activity content.
        builder.createGuide().show(activity, rootLayout);

    }


    /**
     * Hides the bottom bar when the wallet carries no withdraw_rule. Both values are truncated to
     * int: cashMoney 30.0 and distanceGk 12.5 give max 30 and progress (int) 17.5 = 17.
     */
    private void updateTargetProgress() {

        UserWalletBean.BottomRuleBean bottomRuleBean = walletBean.getWithdraw_rule();
        if (bottomRuleBean != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            targetTextTv.setText(bottomRuleBean.getMsg());
            targetProgressBar.setMax((int) bottomRuleBean.getCashMoney());
            targetProgressBar.setProgress((int) (bottomRuleBean.getCashMoney() - bottomRuleBean.getDistanceGk()));
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Verifies on the server only when both strings are non-empty; any other result falls back to
     * the message-auth screen.
     */
    private Unit handleYiDunCallback(String validate, String msg) {
        if (!validate.isEmpty() && !msg.isEmpty()) {
            verifyYiDun(validate, msg);
        } else {
            onVerifyFallback(validate, msg);
        }
        return null;
    }

    /**
     * Process 1 is the first pass and process 2 the pass after a prepay reply. For example, with
     * no captcha and no ad: doWithdraw(1) requests process "1", a prepay "1" reply calls
     * doWithdraw(2), which requests "2", and the final reply reaches handleWithdrawSuccess.
     */
    private void doWithdraw(int process) {

        if (!checkWithdrawConditions()) return;

        if (process == 1) {
            // Re-arms the prepay step so the next prepay reply continues into process 2.
            prepayPending = true;
        }

        if (process == 2) {

            // A positive jlsp_num plays reward ad 1076 and stops; the ad's continue or skip event
            // sets jlsp_num to 0 and calls doWithdraw(2) again.
            if (currentRule != null && currentRule.getJlsp_num() > 0) {
                showRewardAd(1076);
                return;
            }

        }

        if (currentRule.isIs_verify_captcha()) {
            checkVerifyAndWithdraw();
        } else {
            requestWithdraw(currentRule.getWithdraw_id() + "", process + "");
        }
    }

    /**
     * While prepayPending is true it sends a process "1" request without a captcha. When the
     * prepay reply brings it back with the flag cleared, it shows the captcha: big amounts get an
     * explanation dialog first, and a wallet marked verify-out gets only the stored toast.
     */
    private void checkVerifyAndWithdraw() {

        if (currentRule.isIs_verify_captcha()) {
            DebugLog.i("提现信息44","");
            if (prepayPending) {
                requestWithdraw(currentRule.getWithdraw_id() + "", "1");
            } else {
                if (!walletBean.isCaptcha_verify_out()) {
                    if (currentRule.isIs_big()) {
                        showVerifyDialog();
                    } else {
                        showCaptcha();
                    }
                } else {
                    ToastUtil.showLong(walletBean.getCaptcha_verify_out_text());
                }
            }
        }
    }

    /**
     * The parameter named message carries the tier's captcha id here.
     */
    private void verifyCaptcha(String validate, String message) {

        if (captchaVerifier == null) {
            captchaVerifier = new CaptchaVerifier(this);
        }

        captchaVerifier.verify(validate, message);

    }

    /**
     * The presenter is fetched per activity and cached; the ad id passed in is the one the
     * ContinueEvent and AdSkipEvent handlers match.
     */
    private void showRewardAd(int id) {

        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.Companion.getInstance(activity);
        }

        AdRequest request = new AdRequest(activity, 5000);
        request.setParams(id, "", "");
        request.setListener(null);

        adPresenter.showAd(activity, request.build(), new AdCallback(request));

    }

    /**
     * Returns false after opening whatever dialog or verification the first failing check needs,
     * so callers only have to stop. Checks run in order: loaded data, account binding, balance,
     * phone verification, account status.
     */
    private boolean checkWithdrawConditions() {

        if (walletBean == null || currentRule == null) {
            showStatus(2);
            return false;
        }

        boolean confirm = true;

        // Without Alipay bound, amounts of 0.1 or more go to WeChat (channel 1) and need WeChat
        // bound; smaller amounts pick Alipay (channel 2) and prompt to bind it. For example 0.3
        // with WeChat bound sets channel 1 and continues. With Alipay bound, the channel keeps
        // whatever value an earlier pass left, starting at 2.
        if (!walletBean.isBind_zfb()) {

            DebugLog.i("提现信息55", "");
            if (currentRule.getMoney() >= 0.1) {
                //0.1元以上，提现到微信
                withdrawChannel = 1;
                if (!walletBean.isBind_wx()) {
                    showStatus(0);
                    confirm = false;
                }
            } else {
                withdrawChannel = 2;
                showStatus(9);
                confirm = false;
            }
        }

        if (!confirm) return false;

        double cash = currentRule.getMoney();

        DebugLog.i("提现信息33", "" + currentRule.getIs_verify_phone() + "  " + (cash > walletBean.getMoney()) + "   "
                + walletBean.isBind_zfb() + "   " + currentRule.isIs_verify_captcha() + "   " + (walletBean.getStatus() == 2));

        // For example a 1.0 tier with a 0.8 balance opens the insufficient-balance dialog.
        if (cash > walletBean.getMoney()) {
            showStatus(1);
            confirm = false;
        } else if (currentRule.getIs_verify_phone() == 1) {
            DebugLog.i("提现信息22", "");
            //手机号验证
            verifyPhone();
            confirm = false;
        } else if (walletBean.getStatus() == 2) {
            //异常提现账户
            showStatus(5);
            confirm = false;
        }

        if (!confirm) return false;

        return true;
    }

    /**
     * Without a network connection it returns silently, so nothing is shown.
     */
    private void verifyPhone() {
        if (isActivityInvalid()) return;
        if (!ClickUtils.isNetworkAvailable()) return;
        YiDunAuthUtil.get().onPermissions((validate, msg) -> handleYiDunCallback(validate, msg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVerityEvent(UserVerityEvent event) {
        if (isActivityInvalid()) return;
        if (event == null) return;
        // Events for other positions are ignored; startMessageAuth sends this same position string
        // as its extra.
        if (!TextUtils.equals(event.getPosition(), EventConstants.POSITION_TX_TASK + "")) return;

        onPhoneVerified();
    }

    /**
     * Loads the auth activity by class name at run time; if loading or starting fails, the error
     * is only printed.
     */
    private void startMessageAuth() {
        try {
            Class<?> clazz = Class.forName("com.garrilix.walk.auth.activity.MessageAuthActivity");
            Intent intent = new Intent(activity, clazz);
            intent.putExtra("position", EventConstants.POSITION_TX_TASK + "");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the tier's phone flag so the next checkWithdrawConditions pass gets past that check;
     * with no current tier it reloads the wallet and tells the user to continue.
     */
    public void onPhoneVerified() {

        if (isActivityInvalid()) return;

        if (currentRule != null) {
            currentRule.setIs_verify_phone(0);

            doWithdraw(1);
        } else {
            loadWallet();
            ToastUtil.showLong("恭喜认证成功，请继续提现！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWxEvent(BindWXEvent event) {
        if (isActivityInvalid()) return;

        // Acts only on a non-empty code tagged with this dialog's position.
        if (event != null
                && !TextUtils.isEmpty(event.getCode())
                && TextUtils.equals(event.getPosition(), EventConstants.POSITION_TX_TASK + "")) {
            bindWxCode(event.getCode());
        }
    }

    private void retryVerify() {
        if (captchaVerifier == null) {
            captchaVerifier = new CaptchaVerifier(this);
        }

        captchaVerifier.retry();
    }

    /**
     * The app-wide captcha flag is set before the early returns, so it is set even when no captcha
     * opens. A tier with no captcha id shows nothing.
     */
    private void showCaptcha() {

        App.instance.setCaptchaShowing(true);

        if (captchaListener == null) {

            captchaListener = new CaptchaListener() {
                @Override
                public void onClose(Captcha.CloseType closeType) {
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        DebugLog.i(logTag, "YiDunVerify onClose 用户关闭验证码 ");
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        DebugLog.i(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ");
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        DebugLog.i(logTag, "YiDunVerify onClose loading关闭");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    DebugLog.i(logTag, "YiDunVerify code = " + code + " msg = " + msg);
                }

                @Override
                public void onReady() {
                    DebugLog.i(logTag, "YiDunVerify onReady");
                }

                // A non-empty validate token is sent for server checking together with the tier's
                // captcha id; an empty one asks the verifier to retry.
                @Override
                public void onValidate(String result, String validate, String message) {
                    DebugLog.i(logTag, "YiDunVerify result = " + result + " validate = " + validate + " msg = " + message);
                    if (!TextUtils.isEmpty(validate)) {
                        DebugLog.i(logTag, "YiDunVerify 验证成功 ");

                        if (currentRule != null) {
                            verifyCaptcha(validate, currentRule.getCaptcha_id());
                        }

                    } else {
                        DebugLog.i(logTag, "YiDunVerify 验证失败 ");
                        //重新验证
                        retryVerify();
                    }
                }
            };
        }

        if (currentRule == null) return;

        if (TextUtils.isEmpty(currentRule.getCaptcha_id())) return;

        String captchaId = currentRule.getCaptcha_id();
        // Only a verify_mode equal to the MODE_CAPTCHA constant's name gives the visible captcha;
        // any other value, null included, selects the intelligent no-sense mode.
        boolean isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString().equals(currentRule.getVerify_mode());

        DebugLog.i(logTag, "YiDunVerify captchaId = " + captchaId + " isModeCaptcha = " + isModeCaptcha);

        //设置验证码
        CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .mode(isModeCaptcha
                        ? CaptchaConfiguration.ModeType.MODE_CAPTCHA
                        : CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .listener(this.captchaListener)
                .timeout(10000)
                .build(activity);

        Captcha.getInstance().init(configuration).validate();

    }

    public void verifyYiDun(String verifyData, String challengeToken) {

        if (isActivityInvalid()) return;

        startYiDunVerify(verifyData, challengeToken);

    }

    /**
     * Both arguments are ignored; every fallback opens the message-auth screen.
     */
    public void onVerifyFallback(String verifyData, String challengeToken) {
        if (isActivityInvalid()) return;
        startMessageAuth();
    }

    /**
     * Only success code 211 counts as verified; other success codes do nothing. A failure re-arms
     * YiDunAuthUtil with a message-auth fallback and toasts the reason.
     */
    public void startYiDunVerify(String verifyData, String challengeToken) {
        YiDunVerifyRequest request = new YiDunVerifyRequest(new ResultCallback() {
            private Unit retryFallback() {
                onVerifyFallback("", "");
                return null;
            }

            @Override
            public void onSuccess(Object obj, int code) {
                if (isActivityInvalid()) return;
                if (code == 211) {
                    onPhoneVerified();
                }
            }

            @Override
            public void onFailure(String reason, int code) {
                if (isActivityInvalid()) return;
                YiDunAuthUtil.get().verify(activity, () -> retryFallback());
                ToastUtil.showShort(reason);
            }
        });

        request.verify(userId, verifyData, challengeToken);
    }


    /**
     * The two type checks are independent. A YiDunVerifyBean whose result is false is routed to
     * onFailure as code 101, which only toasts the message.
     */
    @Override
    public void onSuccess(Object data, int code) {


        //校验验证码的数据返回
        if (data instanceof YiDunVerifyBean) {
            DebugLog.i("YiDunVerify Model", " success ");
            YiDunVerifyBean verifyBean = (YiDunVerifyBean) data;
            if (verifyBean.isResult()) {
                onVerifySuccess();
            } else {
                onFailure("验证失败，请重新验证!", 101);
            }

        }

        if (data instanceof YiDunVerifyErrorBean) {
            DebugLog.i("YiDunVerify Model", "reportYiDunVerifyErrorSuccess ");
            handleVerifyError((YiDunVerifyErrorBean) data);
        }

    }

    /**
     * Shared by the captcha verifier's failures and the false-result path above; a toast is the
     * only effect.
     */
    @Override
    public void onFailure(String reason, int code) {
        if (isActivityInvalid()) return;
        ToastUtil.showShort(reason);
    }

    /**
     * Clears the tier's captcha flag so the restarted pass goes straight to requestWithdraw
     * instead of back into the captcha.
     */
    public void onVerifySuccess() {
        DebugLog.i(logTag, "YiDunVerify Success 服务端校验通过 ");
        if (isActivityInvalid()) return;

        if (currentRule != null) {
            currentRule.setIs_verify_captcha(false);
        }
        doWithdraw(1);
    }

    /**
     * Copies the verify-out state into the wallet so checkVerifyAndWithdraw refuses later
     * captchas, tears down the captcha instance when locked out, and stores the server text for
     * that later toast.
     */
    public void handleVerifyError(YiDunVerifyErrorBean data) {

        DebugLog.i(logTag, "YiDunVerify reportYiDunVerifyErrorSuccess");

        if (isActivityInvalid()) return;

        if (data == null) return;

        if (walletBean == null) return;

        boolean isVerifyOut = data.isCaptchaVerifyOut();

        walletBean.setCaptcha_verify_out(isVerifyOut);

        if (isVerifyOut) {
            try {
                Captcha.getInstance().destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(data.getCaptchaVerifyOutText())) {
            String captchaVerifyOutText = data.getCaptchaVerifyOutText();
            walletBean.setCaptcha_verify_out_text(captchaVerifyOutText);
            ToastUtil.showLong(captchaVerifyOutText);
        }

        DebugLog.i(logTag, "YiDunVerify isCaptchaVerifyOut = " + isVerifyOut + " tips = " + data.getCaptchaVerifyOutText());


    }

    /**
     * Turns the WeChat auth code into user info, then binds it; errors from the info lookup are
     * dropped without feedback.
     */
    public void bindWxCode(String code) {

        WechatInfoRequest req = new WechatInfoRequest(new LoginCallback() {
            @Override
            public void onWechatInfo(WechatBean wechatBean) {
                if (isActivityInvalid()) return;
                bindWechat(wechatBean);
            }

            @Override
            public void onError(String reason) {

            }
        });

        req.request(code);

    }


    private void bindWechat(WechatBean wechatBean) {

        // Only response code 200 counts as bound; other codes and outright failures show the same
        // bind-failed toast.
        WechatBindRequest request = new WechatBindRequest(new WechatBindCallback() {
            @Override
            public void onFail(int code, String reason) {

                if (isActivityInvalid()) return;

                ToastUtil.showShort("绑定微信失败！");
            }

            @Override
            public void onResponse(int code, String errDesc) {

                if (isActivityInvalid()) return;

                if (code == 200) {
                    onWechatBindSuccess(wechatBean);
                } else {
                    ToastUtil.showShort("绑定微信失败！");
                }
            }
        });

        request.bind(userId, wechatBean);

    }

    //支付宝绑定成功回调
    @Override
    public void onAlipayBindSuccess() {

        if (isActivityInvalid()) return;

        // With the wallet loaded it marks Alipay bound locally and resumes the withdrawal;
        // otherwise it reloads the wallet and reports success.
        if (walletBean != null) {
            walletBean.setBind_zfb(true);
            doWithdraw(1);
        } else {
            loadWallet();
            ToastUtil.showShort("绑定支付宝成功！");
        }

    }

    @Override
    public void onAlipayBindFailed(String message) {
        if (isActivityInvalid()) return;
        ToastUtil.showShort("绑定支付宝失败！");
    }

    public void setResultListener(WithdrawResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void onWechatBindSuccess(WechatBean wechatBean) {

        if (isActivityInvalid()) return;

        // With the wallet loaded it marks WeChat bound locally and resumes the withdrawal;
        // otherwise it reloads the wallet and reports success.
        if (walletBean != null) {
            walletBean.setBind_wx(true);
            doWithdraw(1);
        } else {
            loadWallet();
            ToastUtil.showShort("绑定微信成功！");
        }
    }

    /**
     * The request object and its callback are built once; the channel is read at call time, so it
     * uses whatever the last checkWithdrawConditions pass chose.
     */
    public void requestWithdraw(String withdrawId, String process) {

        if (withdrawRequest == null) {

            withdrawRequest = new WithdrawRequest(new ResultCallback<UserWithdrawResultBean>() {
                @Override
                public void onSuccess(UserWithdrawResultBean resultBean, int code) {

                    if (isActivityInvalid()) return;

                    // A prepay reply moves to process 2 only once per pass, because prepayPending
                    // is cleared first; a prepay reply while the flag is already false is ignored.
                    if ("1".equals(resultBean.getPrepay())) {

                        if (prepayPending) {
                            prepayPending = false;
                            doWithdraw(2);
                        }

                        return;

                    }

                    // Risk level 2 opens the non-cancellable status-4 dialog with the server's
                    // tips.
                    if (resultBean.getRisk() == 2) {
                        showStatusDialog(4, resultBean.getRisk_tips());
                        return;
                    }

                    handleWithdrawSuccess(resultBean);
                }

                @Override
                public void onFailure(String reason, int code) {

                    // Code 11007 also opens the status-4 dialog, using the server's reason as its
                    // text.
                    if (code == 11007) {
                        showStatusDialog(4, reason);
                        return;
                    }

                    if (isActivityInvalid()) return;
                    ToastUtil.showShort(reason);

                }
            });
        }

        withdrawRequest.request(userId, withdrawId, process, withdrawChannel + "");

    }

    /**
     * Marks the tier as transferring (status 5) and redraws the list. A contact_tips of 1 closes
     * this dialog with result 0 and shows the success dialog on the saved activity; any other
     * value shows the generic failure dialog. The success event is posted in both cases.
     */
    public void handleWithdrawSuccess(UserWithdrawResultBean data) {

        UserWalletRuleListBean rule = currentRule;

        if (rule != null && taskAdapter != null) {
            rule.setWithdraw_status(5);
            taskAdapter.notifyDataSetChanged();
        }

        if (data.getContact_tips() == 1) {
            dismissWithResult(0);

            showWithdrawSuccess(data);
        } else {
            showStatus(2);
        }

        EventBus.getDefault().post(new withDrawSuccessEvent());
    }

    /**
     * Closes both the success dialog and this fragment with result 1.
     */
    private void onDialogCancel(CustomDialog customDialog, View view) {
        customDialog.dismiss();
        dismissWithResult(1);
    }

    /**
     * Shows the wallet's zysm HTML text when present; the verify button closes this prompt and
     * opens the captcha, while the close icon only closes it and the flow stops there.
     */
    private void showVerifyDialog() {
        CustomDialog dialog = new CustomDialog(activity, true);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(activity, R.layout.dialog_withdraw_verify, null);
        TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
        Button verifyBtn = dialogView.findViewById(R.id.verify_btn);
        ImageView closeIv = dialogView.findViewById(R.id.closeIv);

        if (walletBean != null && !TextUtils.isEmpty(walletBean.getZysm())) {
            tvMsg.setText(Html.fromHtml(walletBean.getZysm()));
        }
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                showCaptcha();
            }
        });
        closeIv.setOnClickListener(v -> {
            if (dialog != null) dialog.dismiss();
        });

        dialog.setView(dialogView);

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    @SuppressLint("SetTextI18n")
    private void showWithdrawSuccess(UserWithdrawResultBean data) {
        CustomDialog dialog = new CustomDialog(activity, true);
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(activity, R.layout.dialog_pass_withdraw_cash_task, null);
        TextView titleTv = dialogView.findViewById(R.id.titleTv);
        TextView moneyTv = dialogView.findViewById(R.id.moneyTv);
        ImageView closeBtn = dialogView.findViewById(R.id.close_btn);
        TextView submitBtnTv = dialogView.findViewById(R.id.submitBtnTv);
        TextView tipsTv = dialogView.findViewById(R.id.tipsTv);
        TextView desTextView = dialogView.findViewById(R.id.desTv);
        ImageView topIv = dialogView.findViewById(R.id.topIv);
        Group manualReviewGroup = dialogView.findViewById(R.id.gp_no_manual_review);
        ShapeTextView stvManualReview = dialogView.findViewById(R.id.stv_manual_review);
        titleTv.setText("提现成功");


//        1 微信  2 支付宝
        topIv.setImageResource(withdrawChannel == 1 ? R.mipmap.dialog_icon_wechat_top : R.drawable.icon_alipay);

        // The last character, 元, is sized 21 dip; for money "5.0" the text is "5.0元" with length
        // 4, so the span covers index 3 to 4.
        SpannableString financeTextSpannableString = new SpannableString(data.getMoney() + "元");
        int length = financeTextSpannableString.length();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(21, true);
        financeTextSpannableString.setSpan(sizeSpan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyTv.setText(financeTextSpannableString);

        desTextView.setText(data.getWithdraw_tips2());

        // Big withdrawals hide the close button and the normal group and show a manual-review
        // button with a default label; others show the tips HTML or a default message.
        if (data.isIs_big()) {
            closeBtn.setVisibility(View.GONE);
            manualReviewGroup.setVisibility(View.GONE);
            String detxBtnText = data.getDetx_btn_text();
            stvManualReview.setText(TextUtils.isEmpty(detxBtnText) ? "我已阅读并确认" : detxBtnText);
            stvManualReview.setVisibility(View.VISIBLE);
        } else {
            tipsTv.setText(Html.fromHtml(!TextUtils.isEmpty(data.getWithdraw_tips()) ? data.getWithdraw_tips() : "提现任务<br>已全部完成", Html.FROM_HTML_MODE_COMPACT));
        }
        closeBtn.setOnClickListener(v -> onCloseClick(dialog, v));

        submitBtnTv.setOnClickListener(v -> onDialogCancel(dialog, v));

        stvManualReview.setOnClickListener(v -> openCustomerService(dialog, data, v));

        if (isDetached()) return;

        dialog.setView(dialogView);
        dialog.show();

    }

    private void onCloseClick(CustomDialog dialog, View view) {
        dialog.dismiss();
        dismissWithResult(1);
    }

    /**
     * Closes with result 2, records the action, and opens the server's customer-service URL in the
     * web view.
     */
    private void openCustomerService(CustomDialog dialog, UserWithdrawResultBean data, View view) {
        dialog.dismiss();
        dismissWithResult(2);
        TaskStatHelper.reportCustomerService();
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", data.getWaiter_url());
        bundle.putString("Task", "Login");
        bundle.putString("Title", "客服反馈");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Click throttling drops rapid repeats. The listener is replaced on every call, and confirming
     * starts a new process-1 pass.
     */
    public void showFailDialog(RuleBean ruleBean) {
        if (!ClickUtils.canClick()) return;

        if (failDialog == null) {
            failDialog = TxFailDialogFragment.create();
        }

        if (!failDialog.isShown()) {
            failDialog.show(getChildFragmentManager(), TxTaskDialogFragment.class.getSimpleName(), ruleBean);
        }

        failDialog.setListener(new FailDialogListener() {
            @Override
            public void onConfirm() {
                doWithdraw(1);
            }
        });
    }

    public void showStatus(int status) {
        showStatusDialog(status, "");
    }

    private void showTransferFailure(String reason) {

        RuleBean ruleBean = new RuleBean();
        ruleBean.setTitle("转账失败");
        ruleBean.setContent(reason);

        showFailDialog(ruleBean);

    }

    /**
     * Status codes: 0 bind WeChat, 1 low balance, 2 submit failed, 3 finish the task first, 4
     * abnormal account that cannot be cancelled and offers logout, 5 abnormal account, 6 daily
     * limit, 8 request submitted, 9 bind Alipay; any other code reuses the status-2 text.
     */
    public void showStatusDialog(int status, String msg) {
        CustomDialog dialog = new CustomDialog(activity, true);

        if (status == 4) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        View dialogView = View.inflate(activity, R.layout.dialog_withdraw_task, null);
        TextView titleTv = dialogView.findViewById(R.id.titleTv);
        TextView contentTv = dialogView.findViewById(R.id.contentTv);
        ImageView closeBtn = dialogView.findViewById(R.id.close_btn);
        TextView submitBtnTv = dialogView.findViewById(R.id.submitBtnTv);

        if (status == 0) {
            submitBtnTv.setText("立即绑定");
            contentTv.setText("红包直接提现至微信账户\n请先绑定微信");
        } else if (status == 1) {
            submitBtnTv.setText("做任务");
            contentTv.setText("账户余额不足");
        } else if (status == 3) {
            submitBtnTv.setText("做任务");
            contentTv.setText("请先完成任务");
        } else if (status == 2) {
            submitBtnTv.setText("知道了");
            contentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        } else if (status == 4) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("温馨提示");
            submitBtnTv.setText("退出App");
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (TextUtils.isEmpty(msg)) {
                contentTv.setText("系统检测账号状态异常");
            } else {
                contentTv.setText(msg);
            }
        } else if (status == 5) {
            submitBtnTv.setText("知道了");
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentTv.setText("系统检测账号状态异常，提现失败！\n如有疑问请联系软件下方客服QQ反馈。");
        } else if (status == 6) {
            submitBtnTv.setText("好的");
            contentTv.setText("今日提现次数超过限制！请明日再来");
        } else if (status == 8) {
            submitBtnTv.setText("知道了");
            contentTv.setText("提款申请提交成功\n请稍后查看你的微信余额");
        } else if (status == 9) {
            submitBtnTv.setText("立即绑定");
            contentTv.setText("红包直接提现至支付宝账户\n请先绑定支付宝");
        } else {
            submitBtnTv.setText("知道了");
            contentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        }

        // Runs the status-specific action (WeChat auth, Alipay bind, closing the task dialog with
        // result 1, or logout) and then always closes this status dialog.
        submitBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (status == 0) {
                    sendWechatAuth();
                } else if (status == 9) {

                    paymentHelper.bindAlipay();

                } else if (status == 1) {
                    dismissWithResult(1);
                } else if (status == 8) {
                    dismissWithResult(1);
                } else if (status == 4) {
                    AccountManager.getInstance().logout();
                }
                dialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * The state string embeds this dialog's position; the WeChat API is created on first use.
     */
    public void sendWechatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_bind_" + EventConstants.POSITION_TX_TASK;
        if (wxApi == null) {
            initWxApi();
        }
        wxApi.sendReq(req);

        App.instance.setCaptchaShowing(true);

    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(activity, getString(R.string.wechat_app_id), false);
        wxApi.registerApp(getString(R.string.wechat_app_id));
    }

    /**
     * Removes this instance from the manager before the normal show; if either step throws,
     * showByReflection is tried instead.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        guideShowing = false;
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            //常规方式失败时通过反射显示
            showByReflection(manager, tag);
        }
    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe flags the way show does, then adds
     * the fragment with commitAllowingStateLoss; if a field cannot be found, the error is printed
     * and the add still happens.
     */
    public void showByReflection(FragmentManager manager, String tag) {

        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(ContinueEvent event) {

        if (isActivityInvalid()) return;

        if (event == null) return;

        // Only the continue event for the same ad id resumes the flow; jlsp_num is zeroed so the
        // repeated process-2 pass skips the ad.
        if (event.getType() == 5000 && event.getAdId() == 1076) {
            currentRule.setJlsp_num(0);
            doWithdraw(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdSkipEvent(AdSkipEvent event) {

        if (isActivityInvalid()) return;

        // A skipped ad resumes the withdrawal the same way a finished one does.
        if (event != null && event.getAdId() == 1076) {
            currentRule.setJlsp_num(0);
            doWithdraw(2);
        }
    }

    /**
     * Rows install their own button listeners in setupTaskList, so here the close icon is the path
     * wired up by this class.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.txTargetTv) {

            currentRule = (UserWalletRuleListBean) v.getTag(R.id.tagId);

            if (currentRule != null) {
                doWithdraw(1);
            }

        } else if (id == R.id.closeIv) {
            //关闭弹窗
            dismissWithResult(1);
        }
    }

    /**
     * Checked before UI work in the asynchronous callbacks, so late replies after the activity or
     * fragment is gone do nothing.
     */
    protected boolean isActivityInvalid() {
        return activity == null
                || activity.isDestroyed()
                || activity.isFinishing()
                || !isAdded()
                || isDetached();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects, if onCreate runs again on
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Result codes used: 0 after handing off to the success dialog, 1 for close, cancel and load
     * failure, 2 for customer service. Clears the captcha flag, notifies the listener, unregisters
     * from EventBus, and dismisses while tolerating saved state; any exception is only printed.
     */
    public void dismissWithResult(int result) {
        App.instance.setCaptchaShowing(false);
        dialogShowing = false;
        if (resultListener != null) {
            resultListener.onResult(result);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A touch outside cancels the dialog; it closes like the close button, with result 1.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismissWithResult(1);
    }

    /**
     * Clears the showing flag on every dismissal path, including ones that bypass
     * dismissWithResult; it neither notifies the listener nor unregisters from EventBus.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        dialogShowing = false;
    }
}
