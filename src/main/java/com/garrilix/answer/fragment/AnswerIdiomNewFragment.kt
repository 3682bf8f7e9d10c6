/*
 * Shows a question fetched from the server as a row of option buttons with a one-second time bar,
 * and stacks an AnswerDoneView over it that receives this fragment as both of its callbacks.
 * onCreateView loads the first question. Tapping an option posts it, hands the result to the
 * overlay and shows the overlay. A matching ContinueEvent hides the overlay and loads again. The
 * mode string taken from the arguments goes with each question and answer request, and the network
 * callbacks check isAdded before they update the overlay or the question views.
 */
package com.garrilix.answer.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.activity.WebActivity
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.view.AnswerDoneView
import com.garrilix.answer.widget.AnswerPartProgressView
import com.garrilix.common.bean.ccy.AnswerPageBean
import com.garrilix.common.bean.ccy.AnswerRedBean
import com.garrilix.common.bean.ccy.AnswerResultBean
import com.garrilix.common.bean.ccy.LiveBean
import com.garrilix.common.bean.ccy.QuestionIdiomBean
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnswerNavigator
import unnamed.AnswerPageListener

/**
 * The idiom answer page: a question from the server, its answers and the seconds spent on it; a wrong answer
 * costs a life, and each result shows in AnswerDoneView. With the "qy" argument it is the limited challenge's page.
 */
class AnswerIdiomNewFragment : Fragment(), AnswerPageListener, AnswerNavigator {
    /**
     * Created in onCreateView. Every answer, life and red-packet result from the requests below is
     * passed to it.
     */
    private lateinit var doneView: AnswerDoneView
    private lateinit var question: TextView
    private lateinit var options: LinearLayout
    private lateinit var timeBar: AnswerPartProgressView
    /** Counts the seconds spent on the question on the time bar, up to its max. */
    private val tick = object : Runnable {
        override fun run() {
            // Each run adds one and reposts only while below max: with max 30, progress reaches 30
            // after thirty runs and the chain stops without another post.
            timeBar.progress++
            if (timeBar.progress < timeBar.max) timeBar.postDelayed(this, 1000)
        }
    }
    /**
     * Kept so the energy request's callback can dismiss the dialog that started it.
     */
    private var energyDialog: BasePopupView? = null
    /**
     * Read on each access: "qy" only when challenge() stored true under ARG_QY. No arguments, or
     * false, give "idiom".
     */
    private val mode get() = if (arguments?.getBoolean(ARG_QY) == true) "qy" else "idiom"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root must be a FrameLayout so the overlay's view can be stacked over the question
        // layout.
        val root = inflater.inflate(R.layout.fragment_answer_idiom, container, false) as FrameLayout
        question = root.findViewById(R.id.tv_question)
        options = root.findViewById(R.id.ll_options)
        timeBar = root.findViewById(R.id.pb_time)
        doneView = AnswerDoneView(requireActivity(), this, this)
        // createView runs before rootView is read. The overlay is added last so it draws on top,
        // then hidden until a result arrives.
        doneView.createView(savedInstanceState)
        root.addView(doneView.rootView)
        doneView.setRootVisible(false)
        // Registered together with the view and unregistered in onDestroyView, so onContinueEvent
        // only runs while the view exists.
        EventBus.getDefault().register(this)
        loadNextQuestion()
        return root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Drops a pending tick so it cannot touch the bar after the view is gone.
        timeBar.removeCallbacks(tick)
        doneView.releaseView()
        super.onDestroyView()
    }

    private fun showQuestion(bean: QuestionIdiomBean) {
        question.text = bean.questions?.question
        // Clears the previous question's buttons. A null questions or options leaves the row
        // empty.
        options.removeAllViews()
        bean.questions?.options?.forEach { answer ->
            options.addView(TextView(requireContext()).apply {
                text = answer
                textSize = 24f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#FF7A00"))
                // Each button captures its own option text and submits it unchanged.
                setOnClickListener { submit(answer) }
            }, LinearLayout.LayoutParams(0, 160, 1f).apply { setMargins(12, 0, 12, 0) })
        }
        doneView.setQuestionData(bean)
        // Removing before posting keeps a single tick chain. Without it, a question shown before
        // the last chain ended would advance the bar twice a second.
        timeBar.removeCallbacks(tick)
        timeBar.progress = 0
        timeBar.postDelayed(tick, 1000)
    }

    private fun submit(answer: String) = ApiClient.post<AnswerResultBean>("answer/submit", mapOf("answer" to answer, "mode" to mode), ToastHelper::showToast) {
        // A null result or a detached fragment leaves the page as it is.
        if (it == null || !isAdded) return@post
        doneView.onAnswerResult(it)
        setDoneViewVisible(true)
    }

    override fun loadNextQuestion() {
        ApiClient.post<QuestionIdiomBean>("answer/question", mapOf("mode" to mode), ToastHelper::showToast) {
            if (it != null && isAdded) showQuestion(it)
        }
    }

    override fun getUserInfo() {
        // The bean is handed over even when null, as long as the fragment is added.
        ApiClient.post<AnswerPageBean>("answer/page") { if (isAdded) doneView.updatePage(it) }
    }

    override fun openRedPackages() {
        ApiClient.post<Array<AnswerRedBean>>("answer/red_list", onError = ToastHelper::showToast) {
            if (it != null && isAdded) doneView.showRedPackets(it.toList())
        }
    }

    override fun setDoneViewVisible(visible: Boolean) = doneView.setRootVisible(visible)

    override fun openLifePage(url: String) {
        // web_url is the extra WebActivity reads.
        startActivity(Intent(activity, WebActivity::class.java).putExtras(bundleOf("web_url" to url)))
    }

    override fun showNoLifeDialog(live: LiveBean) {
        // false hides the share hint, and the text shows live.video_num lives.
        energyDialog = EnergyOverDialog(requireActivity(), false, live.video_num) {
            ApiClient.post<TakeLivesBean>("answer/energy", onError = ToastHelper::showToast) {
                // Dismissed first, so the dialog closes even when the answer carries no lives.
                energyDialog?.dismiss()
                val lives = it?.result?.lives ?: return@post
                // A fresh LiveBean combines the server's lives count with the old next_live_time
                // and video_num.
                if (isAdded) doneView.onLiveAdded(LiveBean().apply { this.lives = lives; next_live_time = live.next_live_time; video_num = live.video_num })
            }
        }.also { XPopup.Builder(requireContext()).asCustom(it).show() }
    }

    override fun openRedPackage(index: String) {
        ApiClient.post<RedPackageBean>("answer/red_open", mapOf("index" to index), ToastHelper::showToast) {
            if (it != null && isAdded) doneView.showRedReward(it)
        }
    }

    override fun showLifeAd() = InterFullSinglePresenter.getInstance(requireActivity()).showAd(LIFE_AD, requireActivity())

    /** After the next-level ad or the revive ad, the next question (the same one after a wrong answer) loads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent) {
        // Other ad ids are ignored. Both accepted ids hide the overlay before the next request.
        if (event.adId != EventConstants.EVENT_NEXT_LEVEL_AD && event.adId != EventConstants.EVENT_REVIVE_AD) return
        setDoneViewVisible(false)
        loadNextQuestion()
    }

    companion object {
        private const val ARG_QY = "qy"
        private const val LIFE_AD = 2003

        /** The page of the limited challenge. */
        fun challenge() = AnswerIdiomNewFragment().apply { arguments = bundleOf(ARG_QY to true) }
    }
}
