/*
 * Holds reward and balance values as mutable fields with defaults: empty strings, zeros, and -1
 * for remain_reward_gold.
 */
package com.garrilix.walk.gold.model

class ChargeRewardBean {
    var has_reward_gold:String = ""
    var user_gold:String = ""
    var user_money:String = ""
    var can_reward_gold:Int = 0
    var remain_reward_gold:Int = -1
    var reward_gold:Int = 0
    var every_reward_gold:Int = 0
    var every_reward_time:Int = 0
    var action_type:Int = 0
    var is_reward_all = 0

}
