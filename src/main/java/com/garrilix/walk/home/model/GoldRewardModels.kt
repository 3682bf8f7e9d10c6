package com.garrilix.walk.home.model

import unnamed.GoldListener

/** A finished task's gold. */
class TaskRewardModel(private val listener: GoldListener) {
    fun request(uid: String?, taskId: String) = askGold(listener, "task/reward", mapOf("uid" to uid, "task_id" to taskId))
}

/** The gold of a one-tap power save. */
class ChargeGoldModel(private val listener: GoldListener) {
    fun request() = askGold(listener, "gold/charge")
}

/** A header red packet whose time has come. */
class RedPacketModel(private val listener: GoldListener) {
    fun request(id: String) = askGold(listener, "red_packet/task", mapOf("id" to id))
}

/** Reports a shown ad's eCPM for its gold. */
class EcpmRewardModel(private val listener: GoldListener) {
    fun request(ecpm: String) = askGold(listener, "reward/ecpm", mapOf("ecpm" to ecpm))
}

/** The gold for reporting the device id (oaid). */
class DidRewardModel(private val listener: GoldListener) {
    fun request(uid: String?, oaid: String) = askGold(listener, "reward/did", mapOf("uid" to uid, "oaid" to oaid))
}
