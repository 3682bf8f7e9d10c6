package com.garrilix.walk.home.model

import com.garrilix.common.bean.BaseRequestModel
import com.garrilix.common.bean.qcjb.SignupActivityBean
import com.garrilix.common.bean.walk.RedPacketBean
import unnamed.ResultCallback

/** A typed request the server names by [request]'s id. */
class BaseRequestTypeModel(private val cb: ResultCallback<BaseRequestModel>) {
    fun request(id: String) = askResult(cb, "base/request_type", mapOf("id" to id))
}

/** The new user's red packet. */
class NewUserRedPacketModel(private val cb: ResultCallback<RedPacketBean>) {
    fun request(userId: String?) = askResult(cb, "red_packet/new_user", mapOf("user_id" to userId))
}

/** Signs up for the limited-time activity. */
class SignupModel(private val cb: ResultCallback<SignupActivityBean.Result>) {
    fun request() = askResult(cb, "activity/signup")
}
