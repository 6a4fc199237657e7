/*
 * Carries card, channel, team and action ids plus a mutable action list that starts empty unless
 * one is passed.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.util.ArrayList

data class PGCheckListUpdate(
    val cardId :Int,
    val channelId :Int,
    val teamId :Int,
    val actionId :Int,
    var actionList: ArrayList<PGCardActionItem> = ArrayList<PGCardActionItem>()
)
