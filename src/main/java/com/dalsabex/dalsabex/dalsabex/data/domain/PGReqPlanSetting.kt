/*
 * Carries six nullable, mutable settings, including a list of integer member ids.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqPlanSetting (
    var openType: Int?,
    var title: String?,
    var members: ArrayList<Int>?,
    var pin: Int?,
    var mute: Int?,
    var channelId: Int?
)
