/*
 * Small request classes for the home page, each sending one path through the shared helpers. Most
 * take a ModelCallback and tag their requests with ids drawn from RequestIds, so a callback shared
 * by several models can tell answers apart by comparing the id with the getter. TaskItemModel and
 * PayModel instead call dedicated methods on their callbacks.
 */
package com.garrilix.walk.home.model

import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.BaiYuanListBean
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.SignRewardBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.network.ApiClient
import unnamed.HomeStepContract
import unnamed.ModelCallback
import unnamed.WithdrawCallback

/** The header's timed red-packet tasks. */
class HomeTaskListModel(private val cb: ModelCallback<Any?>) {
    /**
     * Drawn once when the model is built, so each instance answers all its requests under one id.
     */
    private val requestId = RequestIds.next()
    fun getRequestId() = requestId
    /**
     * The answer is parsed as a list that may hold null entries, through the reified type token in
     * ask.
     */
    fun request(uid: String?) = ask<List<MainHeaderTaskBean?>>(cb, requestId, "home/header_tasks", mapOf("uid" to uid))
}

/** The gold of a sign-in day. */
class RewardModel(private val cb: ModelCallback<Any?>) {
    private val signRewardId = RequestIds.next()
    private val flowRewardId = RequestIds.next()
    fun getSignRewardId() = signRewardId
    fun getFlowRewardId() = flowRewardId
    fun requestSignReward(uid: String?, value: String) =
        ask<SignRewardBean>(cb, signRewardId, "reward/sign", mapOf("uid" to uid, "day" to value))
}

/** Signs the user in for today. */
class SignModel(private val cb: ModelCallback<Any?>) {
    private val requestId = RequestIds.next()
    fun getRequestId() = requestId
    fun request() = ask<Any>(cb, requestId, "sign")
}

/** What the user can withdraw from the home page. */
class HomeWithdrawMoneyModel(private val cb: ModelCallback<Any?>) {
    private val requestId = RequestIds.next()
    fun getRequestId() = requestId
    fun request() = ask<HomeWithdrawMoneyInfo>(cb, requestId, "withdraw/home_info")
}

/** The NetEase YiDun check: sends a captcha token, or asks whether the user passed. */
class YiDunVerifyModel(private val cb: ModelCallback<Any?>) {
    /**
     * Public rather than behind a getter. verify and request share it, so the callback cannot tell
     * a token check from a result query by id alone.
     */
    val requestId = RequestIds.next()
    fun verify(token: String, sence: String) =
        ask<YiDunVerifyBean>(cb, requestId, "yidun/verify", mapOf("token" to token, "sence" to sence))
    fun request() = ask<YiDunVerifyBean>(cb, requestId, "yidun/result")
}

/** A withdrawal to the account [request] names. */
class WithdrawRequestModel(private val cb: ModelCallback<Any?>) {
    val requestId = RequestIds.next()
    /**
     * A null uid, account or name is still put into the map; what is sent for it is left to
     * ApiClient.
     */
    fun request(uid: String?, account: String?, name: String?) =
        ask<WithdrawResult>(cb, requestId, "withdraw/request", mapOf("uid" to uid, "account" to account, "name" to name))
}

/** The day's gold subsidy. */
class GoldSubsidyModel(private val cb: ModelCallback<Any?>) {
    private val requestId = RequestIds.next()
    fun getRequestId() = requestId
    fun request(uid: String?) = ask<GoldBean>(cb, requestId, "gold/subsidy", mapOf("uid" to uid))
}

/** The hundred-yuan ("BaiYuan") list. */
class BaiYuanListModel(private val cb: ModelCallback<Any?>) {
    private val requestId = RequestIds.next()
    fun getRequestId() = requestId
    fun request(uid: String?) = ask<BaiYuanListBean>(cb, requestId, "baiyuan/list", mapOf("uid" to uid))
}

/** A task row's current state. */
class TaskItemModel(private val cb: HomeStepContract) {
    fun request(item: HomeTask.DataBean.ListBean) =
        ApiClient.post<HomeTask.DataBean.ListBean>("task/item", mapOf("id" to item.id), { cb.onTaskItemFailed(it) }) {
            cb.onTaskItemLoaded(it)
        }
}

/** Pays out a withdrawal rule. */
class PayModel(private val cb: WithdrawCallback) {
    /**
     * All four values are sent as given, and failure and success go to the WithdrawCallback's two
     * methods.
     */
    fun request(type: String, pre_pay_type: String, rule_id: String, money: String) = ApiClient.post<WithdrawResult>(
        "pay", mapOf("type" to type, "pre_pay_type" to pre_pay_type, "rule_id" to rule_id, "money" to money),
        { cb.onWithdrawFailed(it) }) { cb.onWithdrawSuccess(it) }
}
