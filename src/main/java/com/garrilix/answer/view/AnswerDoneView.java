/*
 * Drives the result overlay of an answer page: it inflates the result layout and shows the level,
 * right or wrong state, lives with a refill countdown, the red-packet counter, the withdrawal
 * limit and a feed ad. Callers hand in a question bean through setQuestionData, then merge newer
 * values into that same bean through updatePage, onAnswerResult and onLiveAdded, and each of these
 * ends in refreshLiveInfo. createView inflates and binds the views that the other methods write
 * to, so it has to run before them. Clicks are routed to the page listener, the navigator or the
 * ad presenters, and releaseView stops the countdown.
 */
package com.garrilix.answer.view;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.ExpressAdPresenter;
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter;
import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment;
import com.garrilix.common.app.App;
import com.garrilix.common.bean.UserProfileBean;
import com.garrilix.common.bean.ccy.AnswerPageBean;
import com.garrilix.common.bean.ccy.AnswerRedBean;
import com.garrilix.common.bean.ccy.AnswerResultBean;
import com.garrilix.common.bean.ccy.LiveBean;
import com.garrilix.common.bean.ccy.QuestionIdiomBean;
import com.garrilix.common.bean.ccy.QuestionsBean;
import com.garrilix.common.bean.ccy.RedPackageBean;
import com.garrilix.common.event.EventConstants;
import com.garrilix.common.utils.ClickUtils;
import com.garrilix.common.utils.DayRecordUtil;
import com.garrilix.common.utils.MoneyFormatUtil;
import com.garrilix.common.utils.ToastUtil;
import com.garrilix.common.widget.adapter.BaseAdapterHelper;
import com.garrilix.common.widget.adapter.CommonAdapter;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;

import java.util.List;

import unnamed.AdCallback;
import unnamed.AdRequest;
import unnamed.AnswerClickHelper;
import unnamed.AnswerNavigator;
import unnamed.AnswerPageListener;
import unnamed.DebugLog;
import unnamed.KeyValueStore;
import unnamed.TimeFormatUtil;

/**
 * 答题结果视图
 * 包含：答题结果展示、解析、复活、拆红包、提现跳转等功能
 */
public class AnswerDoneView implements View.OnClickListener {

    private FrameLayout rootLay;
    private FrameLayout topRedPackageLay;
    private FrameLayout adContainer;
    private FrameLayout moneyAnimLay;
    private View questionAnalyzeLay;
    private View openRedLay;
    private LottieAnimationView clickRightAnim;
    private LottieAnimationView addMoneyAnim;
    private GridView openRedGv;

    private TextView lifeTimeTv;
    private TextView lifeSumTv;
    private TextView txMoneyTv;
    private TextView topRedPackageTipsTv;
    private TextView levelTv;
    private TextView getMoneyTipsTv;
    private TextView addMoneyTv;

    private ImageView toHomeIv;
    private ImageView toNextIv;
    private ImageView toExplainIv;

    private Activity activity;
    private AnswerPageListener pageListener;
    private AnswerNavigator navigator;
    private BestInterFullRewardAdPresenter rewardAdPresenter;

    private QuestionIdiomBean questionBean;
    private AnswerResultBean answerResult;
    private List<AnswerRedBean> redList;
    private CommonAdapter<AnswerRedBean> redAdapter;
    private AnswerRedBean selectedRed;

    /**
     * Only one timer is kept; it is replaced or cleared through cancelCountDown.
     */
    private CountDownTimer countDownTimer;
    /**
     * The value shown on each tick, counted down by the timer itself rather than taken from the
     * millisecond value it reports.
     */
    private int secondsLeft;
    /**
     * Set while a countdown is active, so that startCountDown ignores repeat calls.
     */
    private boolean timerRunning;

    public AnswerDoneView(Activity activity, AnswerPageListener pageListener, AnswerNavigator navigator) {
        this.activity = activity;
        this.pageListener = pageListener;
        this.navigator = navigator;
    }

    /**
     * Does nothing if a countdown is already active, so callers that need a new value have to
     * cancel first, as refreshLiveInfo does.
     */
    private void startCountDown(int seconds) {
        if (timerRunning) return;
        this.secondsLeft = seconds;
        cancelCountDown();
        timerRunning = true;
        // The total time is seconds times 1000 with a one-second step, for example 90 seconds
        // gives 90000 ms and about 90 ticks.
        countDownTimer = new CountDownTimer(secondsLeft * 1000, 1000L) {
            @Override
            public void onTick(long millis) {
                if (isActivityGone() || lifeTimeTv == null) return;
                // The text comes from secondsLeft and not from millis, so it starts at the full
                // value, for example 01:30 for 90.
                lifeTimeTv.setText(TimeFormatUtil.formatSeconds(secondsLeft));
                if (secondsLeft > 0) {
                    // Stops at zero so the display never goes below 00:00.
                    secondsLeft--;
                }
            }

            @Override
            public void onFinish() {
                // A finish after the activity is gone would write to dead views, so it is skipped.
                if (isActivityGone()) return;
                cancelCountDown();
                lifeTimeTv.setText("00:00");
                // When the countdown ends, fresh user info is requested from the page listener.
                requestUserInfo();
            }
        };
        countDownTimer.start();
    }

    /**
     * Writes the lives, the refill countdown, the red-packet badge and the withdrawal limit from
     * questionBean; it expects bindViews to have run, because lifeSumTv and the other views are
     * used without null checks.
     */
    private void refreshLiveInfo() {
        if (questionBean == null || questionBean.getLive() == null) return;
        LiveBean live = questionBean.getLive();
        lifeSumTv.setText(live.getLives() + "");

        int nextTime = live.getNext_live_time();
        // A positive value means seconds until the next life; zero shows 00:00; a negative value
        // shows the "full" text.
        if (nextTime > 0) {
            // A running timer with a different counter is cancelled so that startCountDown can
            // restart it; for example next 300 while secondsLeft is 120 restarts at 300, while an
            // equal value leaves the running timer alone.
            if (secondsLeft != nextTime) {
                cancelCountDown();
            }
            startCountDown(nextTime);
        } else if (nextTime == 0) {
            cancelCountDown();
            lifeTimeTv.setText("00:00");
        } else {
            cancelCountDown();
            lifeTimeTv.setText("已满");
        }

        // A negative count hides the whole entry; zero keeps the icon but hides the badge; 3 shows
        // a badge of "3".
        if (questionBean.getRemove_red_num() < 0) {
            topRedPackageLay.setVisibility(View.GONE);
        } else {
            int count = questionBean.getRemove_red_num();
            topRedPackageLay.setVisibility(View.VISIBLE);
            topRedPackageTipsTv.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
            topRedPackageTipsTv.setText(count + "");
        }
        txMoneyTv.setText(MoneyFormatUtil.formatLimit(questionBean.getWithdrawal_limit()));
    }

    /**
     * Playing and cancelling go with the visibility change, so the hidden animation does not keep
     * running.
     */
    private void setClickRightVisible(boolean visible) {
        if (clickRightAnim == null) return;
        if (visible) {
            clickRightAnim.setVisibility(View.VISIBLE);
            clickRightAnim.playAnimation();
        } else {
            clickRightAnim.cancelAnimation();
            clickRightAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the money animation once, from bindViews; it plays a single time because the repeat
     * count is 0.
     */
    private void initAddMoneyAnim() {
        if (addMoneyAnim == null) return;
        addMoneyAnim.setRenderMode(RenderMode.AUTOMATIC);
        addMoneyAnim.setImageAssetsFolder("reward_tips");
        addMoneyAnim.setAnimation("reward_tips.json");
        addMoneyAnim.setRepeatCount(0);
        addMoneyAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end of the animation the money layer is hidden and user info is requested
                // again.
                if (isActivityGone() || addMoneyAnim == null || moneyAnimLay == null) return;
                addMoneyAnim.cancelAnimation();
                moneyAnimLay.setVisibility(View.GONE);
                DebugLog.d("AnswerPresenter", "---onAnimationEnd---getUserInfo--");
                requestUserInfo();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * The next button shows "next" after a right answer and "revive" after a wrong one; the
     * explain button and the hint animation appear only for a right answer.
     */
    private void showResult(AnswerResultBean result, QuestionsBean question, UserProfileBean user) {
        levelTv.setText("第" + question.getQuestion_num() + "关");
        if (result.isRight()) {
            toNextIv.setImageResource(R.mipmap.dialog_answer_next);
            toExplainIv.setVisibility(View.VISIBLE);
        } else {
            toNextIv.setImageResource(R.mipmap.dialog_answer_revive);
            toExplainIv.setVisibility(View.GONE);
        }

        // The rule message is HTML; when it is empty the tip view is hidden.
        if (TextUtils.isEmpty(result.getWithdraw_rule_msg())) {
            getMoneyTipsTv.setVisibility(View.GONE);
        } else {
            getMoneyTipsTv.setVisibility(View.VISIBLE);
            getMoneyTipsTv.setText(Html.fromHtml(result.getWithdraw_rule_msg(), Html.FROM_HTML_MODE_COMPACT));
        }

        setClickRightVisible(result.isRight());
    }

    /**
     * Shows "+" and the formatted amount, then starts the money animation whose end listener hides
     * the layer again.
     */
    private void showAddMoney(String money) {
        if (moneyAnimLay == null || addMoneyAnim == null || addMoneyTv == null) return;
        addMoneyTv.setText("+" + money);
        moneyAnimLay.setVisibility(View.VISIBLE);
        addMoneyAnim.playAnimation();
    }

    /**
     * Clears the flag first, so startCountDown can start a new timer even when none exists.
     */
    private void cancelCountDown() {
        timerRunning = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        if (pageListener != null) {
            pageListener.getUserInfo();
        }
    }

    /**
     * Flips the analysis panel between visible and gone.
     */
    private void toggleAnalyze() {
        if (questionAnalyzeLay == null) return;
        if (questionAnalyzeLay.getVisibility() == View.VISIBLE) {
            questionAnalyzeLay.setVisibility(View.GONE);
        } else {
            questionAnalyzeLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view in the inflated root and sends the clickable ones to this onClick; some
     * views are local because only their click matters.
     */
    private void bindViews(FrameLayout root) {
        lifeTimeTv = root.findViewById(R.id.lifeTimeTv);
        lifeSumTv = root.findViewById(R.id.lifeSumTv);
        ImageView lifeAddIv = root.findViewById(R.id.lifeAddIv);
        txMoneyTv = root.findViewById(R.id.txMoneyTv);
        ImageView toTxIv = root.findViewById(R.id.toTxIv);
        topRedPackageLay = root.findViewById(R.id.topRedPackageLay);
        ImageView topRedPackageIv = root.findViewById(R.id.topRedPackageIv);
        topRedPackageTipsTv = root.findViewById(R.id.topRedPackageTipsTv);
        levelTv = root.findViewById(R.id.levelTv);
        ImageView titleIv = root.findViewById(R.id.titleIv);
        toHomeIv = root.findViewById(R.id.toHomeIv);
        toNextIv = root.findViewById(R.id.toNextIv);
        toExplainIv = root.findViewById(R.id.toExplainIv);
        getMoneyTipsTv = root.findViewById(R.id.getMoneyTipsTv);
        adContainer = root.findViewById(R.id.tt_express_container);
        questionAnalyzeLay = root.findViewById(R.id.questionAnalyzeLay);
        View dialogLay = root.findViewById(R.id.dialogLay);
        clickRightAnim = root.findViewById(R.id.clickRightLav);

        // The dialog background hides the analysis panel when tapped (see onClick).
        dialogLay.setOnClickListener(this);
        toHomeIv.setOnClickListener(this);
        toNextIv.setOnClickListener(this);
        toExplainIv.setOnClickListener(this);

        openRedLay = root.findViewById(R.id.openRedLay);
        openRedGv = root.findViewById(R.id.openRedGv);
        moneyAnimLay = root.findViewById(R.id.moneyAnimLay);
        addMoneyAnim = root.findViewById(R.id.addMoneyLav);
        addMoneyTv = root.findViewById(R.id.addMoneyTv);

        openRedLay.setOnClickListener(this);
        lifeAddIv.setOnClickListener(this);
        toTxIv.setOnClickListener(this);
        topRedPackageIv.setOnClickListener(this);

        // Needs addMoneyAnim to be bound first, so it is called last.
        initAddMoneyAnim();
    }

    /**
     * 展示插全屏/激励广告
     */
    private void showRewardAd(boolean isSingle, int eventId) {
        // The single path, used for revive, goes to the interstitial presenter; the other path,
        // used for the next level, goes to the reward presenter, which is fetched once and cached
        // in rewardAdPresenter.
        if (isSingle) {
            InterFullSinglePresenter.Companion.getInstance(activity).showAd(eventId, activity);
        } else {
            if (rewardAdPresenter == null) {
                rewardAdPresenter = BestInterFullRewardAdPresenter.Companion.getInstance(activity);
            }
            // The request is built with the event id and empty extra params, and the callback
            // wraps the same request.
            AdRequest request = new AdRequest(activity, 5000);
            request.setParams(eventId, "", "");
            request.setListener(null);
            rewardAdPresenter.showAd(activity, request.build(), new AdCallback(request));
        }
    }

    /**
     * True when no activity was given or it is finishing or destroyed; the public methods check it
     * before touching views.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 展示信息流广告
     */
    private void showBannerAd() {
        // Nothing is shown when ads are switched off app-wide or the container was not bound.
        if (App.Companion.isAdClosed()) return;
        if (adContainer == null) return;
        adContainer.setVisibility(View.VISIBLE);
        ExpressAdPresenter bannerPresenter = ExpressAdPresenter.getInstance(activity);
        bannerPresenter.setParams(false, "答题结果页", "");
        bannerPresenter.show(activity, adContainer);
    }

    /**
     * Only hides; unlike toggleAnalyze it never opens the panel.
     */
    private void hideAnalyze() {
        if (questionAnalyzeLay != null && questionAnalyzeLay.getVisibility() == View.VISIBLE) {
            questionAnalyzeLay.setVisibility(View.GONE);
        }
    }

    // ── 点击事件 ───────────────────────────────────────────────

    @Override
    public void onClick(View v) {
        // A click is ignored when ClickUtils.canClick() returns false.
        if (!ClickUtils.canClick()) return;
        int id = v.getId();

        // A tap on the packet layer itself closes it.
        if (id == R.id.openRedLay) {
            if (openRedLay.getVisibility() == View.VISIBLE) {
                openRedLay.setVisibility(View.GONE);
            }

        } else if (id == R.id.topRedPackageIv) {
            // With packets left, a tap closes the open grid or else asks the listener to open
            // packets; with none left it shows a toast that today's packets are gone.
            if (questionBean != null && questionBean.getRemove_red_num() > 0) {
                if (openRedLay.getVisibility() == View.VISIBLE) {
                    openRedLay.setVisibility(View.GONE);
                } else {
                    if (pageListener != null) pageListener.openRedPackages();
                }
            } else {
                ToastUtil.showShort("今日红包已拆完，请明日再来");
            }

        } else if (id == R.id.toTxIv) {
            BaseReplaceFragmentActivity.Companion.start(new UserWalletFragment(), activity);

        } else if (id == R.id.lifeAddIv) {
            // Opens the life page with the URL from the question bean.
            if (questionBean != null && navigator != null) {
                navigator.openLifePage(questionBean.getTi_li_url());
            }

        } else if (id == R.id.toHomeIv) {
            // Going home hides the analysis and finishes the activity.
            hideAnalyze();
            if (activity != null) activity.finish();

        } else if (id == R.id.toNextIv) {
            // 进入下一关 / 复活
            AnswerClickHelper.INSTANCE.onNextClick();
            hideAnalyze();

            // Without a result, a user profile or a listener the tap does nothing more.
            if (answerResult == null || questionBean.getUser_profile() == null || pageListener == null) return;

            // With no lives left, the navigator's no-life dialog is shown instead of moving on.
            if (questionBean.getLive() != null && questionBean.getLive().getLives() <= 0) {
                if (navigator != null) navigator.showNoLifeDialog(questionBean.getLive());
                return;
            }

            // A right answer with close_red_num below 2, for example 1, loads the next question
            // and hides this view; at 2 or more a reward ad is shown. A wrong answer shows the
            // revive interstitial.
            if (answerResult.isRight()) {
                if (questionBean.getUser_profile().getClose_red_num() < 2) {
                    pageListener.loadNextQuestion();
                    pageListener.setDoneViewVisible(false);
                } else {
                    showRewardAd(false, EventConstants.EVENT_NEXT_LEVEL_AD);
                }
            } else {
                showRewardAd(true, EventConstants.EVENT_REVIVE_AD);
            }

        } else if (id == R.id.dialogLay) {
            hideAnalyze();

        } else if (id == R.id.toExplainIv) {
            toggleAnalyze();
        }
    }

    // ── 公开 API ──────────────────────────────────────────────

    public View getRootView() {
        // Null until createView has run.
        return rootLay;
    }

    /**
     * Merges the red-packet count and withdrawal limit into the stored question bean; live info is
     * replaced only when present; it then redraws.
     */
    public void updatePage(AnswerPageBean pageBean) {
        if (isActivityGone()) return;
        // Needs a question bean from setQuestionData, since it updates that object in place.
        if (pageBean == null || questionBean == null) return;
        questionBean.setRemove_red_num(pageBean.getRemove_red_num());
        questionBean.setWithdrawal_limit(pageBean.getWithdrawalLimit());
        if (pageBean.getLive() != null) {
            questionBean.setLive(pageBean.getLive());
        }
        refreshLiveInfo();
    }

    public void createView(Bundle savedInstance) {
        if (activity == null) return;
        // Inflated without a parent, so the caller must attach getRootView() somewhere.
        rootLay = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.view_answer_done, null);
        bindViews(rootLay);
        reset();
    }

    /**
     * Shows the packet grid; an empty or null list leaves it unchanged.
     */
    public void showRedPackets(List<AnswerRedBean> list) {
        if (isActivityGone()) return;
        if (list == null || list.isEmpty() || openRedLay == null) return;
        redList = list;
        openRedLay.setVisibility(View.VISIBLE);

        // The adapter is made on first use and refilled later, so the grid keeps one adapter.
        if (redAdapter == null) {
            redAdapter = new CommonAdapter<AnswerRedBean>(activity, R.layout.item_answer_red, redList) {
                @Override
                public void onUpdate(BaseAdapterHelper helper, AnswerRedBean item, int position) {
                    ImageView iv = helper.getView(R.id.redIv);
                    // Only items with status 1 are enabled.
                    iv.setEnabled(item.getStatus() == 1);
                }
            };
            openRedGv.setAdapter(redAdapter);
        } else {
            redAdapter.replaceAll(redList);
        }

        openRedGv.setOnItemClickListener((parent, view, position, id) -> {
            int size = redList.size();
            // Picks the item at the clicked position; selectedRed stays set from earlier clicks.
            for (int i = 0; i < size; i++) {
                if (position == i) {
                    selectedRed = redList.get(i);
                    break;
                }
            }
            if (selectedRed == null) return;
            // Status 0 marks an opened packet, so a second tap is ignored; the item is marked at
            // once and the grid redrawn before the navigator opens the packet with its index as a
            // string.
            if (selectedRed.getStatus() == 0) return;
            selectedRed.setStatus(0);
            redAdapter.notifyDataSetChanged();
            if (navigator != null && selectedRed != null) {
                navigator.openRedPackage("" + selectedRed.getIndex());
            }
        });
    }

    /**
     * Shows a success toast, stores the new live info and redraws.
     */
    public void onLiveAdded(LiveBean liveBean) {
        if (isActivityGone()) return;
        ToastUtil.showShort("增加体力成功！");
        if (questionBean != null && liveBean != null) {
            questionBean.setLive(liveBean);
            refreshLiveInfo();
        }
        // When DayRecordUtil.isRecordedToday(7) is false, the life ad is shown and today's value
        // is stored under KEY_CP_AD_LIFE.
        if (!DayRecordUtil.isRecordedToday(7) && navigator != null) {
            navigator.showLifeAd();
            KeyValueStore.INSTANCE.put("KEY_CP_AD_LIFE", DayRecordUtil.today());
        }
    }

    /**
     * A bean without questions is ignored and the previous one is kept.
     */
    public void setQuestionData(QuestionIdiomBean questionBean) {
        if (isActivityGone()) return;
        if (questionBean == null || questionBean.getQuestions() == null) return;
        this.questionBean = questionBean;
        refreshLiveInfo();
    }

    /**
     * The red amount is formatted and shown through the money animation.
     */
    public void showRedReward(RedPackageBean redPackageBean) {
        if (isActivityGone()) return;
        showAddMoney(MoneyFormatUtil.formatMoney(redPackageBean.getRed()));
    }

    /**
     * Keeps the result for the next-button logic; live info that comes with the result replaces
     * the stored one before the result is drawn, and then the feed ad is shown.
     */
    public void onAnswerResult(AnswerResultBean result) {
        if (isActivityGone()) return;
        // Results that arrive before setQuestionData are dropped.
        if (questionBean == null) return;
        answerResult = result;
        if (result.getUser_live() != null) {
            questionBean.setLive(result.getUser_live());
            refreshLiveInfo();
        }
        showResult(result, questionBean.getQuestions(), questionBean.getUser_profile());
        showBannerAd();
    }

    /**
     * Does nothing before createView, when there is no root yet.
     */
    public void setRootVisible(boolean visible) {
        if (rootLay == null) return;
        if (visible) {
            rootLay.setVisibility(View.VISIBLE);
        } else {
            rootLay.setVisibility(View.GONE);
        }
    }

    private void reset() {
    }

    public void pauseView() {
    }

    public void resumeView() {
    }

    /**
     * Only the countdown needs stopping here; it would otherwise keep ticking after the page is
     * gone.
     */
    public void releaseView() {
        cancelCountDown();
    }
}
