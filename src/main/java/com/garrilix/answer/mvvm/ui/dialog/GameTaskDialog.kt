/*
 * Shows a bottom popup listing game tasks under two tabs, type 1 and type 2. Each tab's list is
 * loaded through the view model and cached in viewModel.taskMap, keyed by tab. Tapping a row's
 * button either dismisses the popup and calls one of the navigation callbacks, or requests the
 * reward with takeTask. The taskResult observer then marks that row as status 2 and reports back
 * through takeSuccessListener. onCreate binds the layout and registers the observers before its
 * first load, while needReload and the pending flags carry state across shows and tab switches.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogGameTaskBinding
import com.garrilix.answer.mvvm.ui.adapter.GameTaskAdapter
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.app.App
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.LoadDataListener
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.lxj.xpopup.core.BottomPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.DpUtil
import unnamed.EventTracker

@SuppressLint("ViewConstructor")
class GameTaskDialog(
    mContext: Context,
    mVm: AnswerHomeViewModel,
    goAnswerListener: () -> Unit,
    goAnswerWithdraw: () -> Unit,
    takeSuccessListener: (Boolean) -> Unit,
    goSignInListener: () -> Unit,
) :
    BottomPopupView(mContext), LoadDataListener {

    private val viewModel = mVm
    /**
     * Null until onCreate binds popupImplView, so every use goes through safe calls.
     */
    private var binding: DialogGameTaskBinding? = null
    private val goAnswerListener = goAnswerListener
    private val goAnswerWithdraw = goAnswerWithdraw
    private val takeSuccessListener = takeSuccessListener
    private val goSignInListener = goSignInListener
    private val gameTaskAdapter by lazy { GameTaskAdapter() }
    private var selectedTaskItem: GameTaskBean.Result.TaskItemBean? = null
    /**
     * Set while the shown list still has status-0 rows, or after the sign-in path is taken, so the
     * next onShow fetches the current tab again.
     */
    private var needReload = true
    /**
     * Set in onShow when the other tab's cached list has status-0 rows; the next selectTab to that
     * tab fetches instead of reusing the cache.
     */
    private var pendingType1 = false
    private var pendingType2 = false
    /**
     * Row index of the pending reward claim, -1 until a claim is made; it is paired with
     * selectedTaskItem when taskResult arrives.
     */
    private var selectedPosition = -1

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_game_task
    }

    override fun loadData() {
        getData()
    }

    private fun getData() {
        // The tab number is sent as text, for example "2" while the second tab is selected.
        viewModel.loadGameTasks("${binding?.type}")
    }

    override fun onShow() {
        super.onShow()
        if (gameTaskAdapter.data.filter { it.status == 0 }.isNotEmpty()) {
            needReload = true
        }
        if (needReload) {
            needReload = false
            getData()
        }
        // The other tab is reloaded on its next selection if it still has unfinished tasks
        val checkType = if (binding?.type == 1) 2 else 1
        if (viewModel.taskMap.isNotEmpty()) {
            val list = viewModel.taskMap[checkType]?.filter { it.status == 0 }
            if (!list.isNullOrEmpty()) {
                if (checkType == 1) {
                    pendingType1 = true
                } else {
                    pendingType2 = true
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Binding must exist before initView and observeData, which both read it.
        binding = DataBindingUtil.bind(popupImplView)
        binding?.lifecycleOwner = this
        // Starts on tab 1, so the first getData call asks for type "1".
        binding?.type = 1
        binding?.vm = viewModel
        binding?.click = ClickHandler()
        binding?.refreshLayout?.setOnRefreshListener {
            getData()
            val dataBinding = binding ?: return@setOnRefreshListener
            // The spinner is switched off after 4000 ms even if no result arrives; the observer
            // also switches it off on any result.
            dataBinding.root.postDelayed({ dataBinding.refreshLayout.isRefreshing = false }, 4000)
        }
        initView()
        observeData()
        getData()
    }

    inner class ClickHandler {
        fun onTab1Click() {
            selectTab(1)
        }

        fun onTab2Click() {
            selectTab(2)
        }
    }

    private fun selectTab(id: Int) {
        // Selecting the tab already shown does nothing.
        if (binding?.type == id) {
            return
        }

        binding?.type = id
        // For example, on tab 2 with pendingType1 set, selecting tab 1 clears both flags and
        // fetches type 1.
        if (id == 1 && pendingType1 || (id == 2 && pendingType2)) {
            pendingType1 = false
            pendingType2 = false
            getData()
        } else {
            val data = viewModel.taskMap[id]
            if (!data.isNullOrEmpty()) {
                // The cached list is posted back into taskListState, so the observer redraws it
                // the same way as a fetched result.
                viewModel.taskListState.value = Resource.success(GameTaskBean.Result(data))
            } else {
                // The list stays hidden until a SUCCESS result makes it visible again.
                binding?.recyclerView?.gone()
                getData()
            }
        }
    }

    private fun initView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LinearSpacingItemDecoration(DpUtil.dp2px(8), 0, false))
            adapter = gameTaskAdapter
        }
        gameTaskAdapter.addChildClickViewIds(R.id.stv_btn)
        gameTaskAdapter.setOnItemChildClickListener { _, view, position ->
            if (!ClickUtils.canClick()) {
                return@setOnItemChildClickListener
            }
            val item = gameTaskAdapter.getItem(position)
            if (view.id == R.id.stv_btn) {
                when (item.status) {
                    // Task not done yet: leave the dialog and go to the task
                    0 -> {
                        when (item.type) {
                            // Types 2, 4 and 7 share the answer callback; any other type with
                            // status 0 does nothing.
                            2, 4, 7 -> {
                                dismiss()
                                goAnswerListener.invoke()
                            }
                            8 -> {
                                dismiss()
                                goAnswerWithdraw.invoke()
                            }
                            1 -> {
                                dismiss()
                                // Set before leaving, so the next onShow reloads this tab.
                                needReload = true
                                goSignInListener.invoke()
                            }
                        }
                    }
                    // Task done: claim the reward
                    1 -> {
                        selectedTaskItem = gameTaskAdapter.getItem(position)
                        selectedPosition = position
                        EventTracker.getInstance()
                            .onEvent(App.appContext, "cgtasklist_dlqbutton_click")
                        // The task id is sent as text; the outcome arrives later through
                        // taskResult.
                        viewModel.takeTask("${selectedTaskItem?.id}")
                    }
                }
            }
        }
    }

    private fun observeData() {
        viewModel.taskListState.observe(this) { resource ->
            binding?.let {
                it.refreshLayout.isRefreshing = false
                it.state = resource
            }
            when (resource.status) {
                Status.SUCCESS -> {
                    binding?.recyclerView?.visible()
                    // The list is stored under the tab selected when the result arrives.
                    viewModel.taskMap[binding?.type] = resource.data?.taskList
                    gameTaskAdapter.setList(resource.data?.taskList)
                }
                Status.EMPTY -> {
                    // On EMPTY, the tab's cached list stays on screen if one exists.
                    val data = viewModel.taskMap[binding?.type]
                    if (!data.isNullOrEmpty()) {
                        gameTaskAdapter.setList(data)
                        binding?.recyclerView?.visible()
                    }
                }
                else -> {
                }
            }
        }
        viewModel.taskResult.observe(this) { item ->
            item?.let { takeResult ->
                selectedTaskItem?.status = 2
                // The same status is written into the cached list at the same index, so switching
                // tabs keeps the row claimed.
                viewModel.taskMap[binding?.type]?.get(selectedPosition)?.status = 2
                gameTaskAdapter.setData(selectedPosition, selectedTaskItem!!)
                // Cleared to null so the value is not handled again; the let above skips null.
                viewModel.taskResult.value = null
                ToastHelper.showToast("恭喜您领了${takeResult.red}元")
                // If any row is still claimable, the popup stays open and reports false; otherwise
                // it closes and reports true.
                if (gameTaskAdapter.data.filter { it.status == 1 }.isNotEmpty()) {
                    takeSuccessListener.invoke(false)
                } else {
                    dismiss()
                    takeSuccessListener.invoke(true)
                }
            }
        }
    }
}
