/*
 * Holds one card's edit as a value: scalar fields that may be null, beside paired lists for adding
 * and removing actions, members, labels and pre cards.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

/**
 * Only cardId is fixed; every other field is var, and each list defaults to its own empty
 * ArrayList.
 */
data class PGCardUpdate(
    val cardId: Int,
    var title: String?,
    var description:String?,
    var riskLevel:Int?,
    var startDate:String?,
    var resetStartDate:Int?,
    var dueDate:String?,
    var resetDueDate:Int?,
    var remindAt:String?,
    var resetRemindAt:Int?,
    var actions: ArrayList<PGCardActionItem> = arrayListOf(),
    var delActions:ArrayList<Int> = arrayListOf(),
    var members:ArrayList<Int> = arrayListOf(),
    var delMembers:ArrayList<Int> = arrayListOf(),
    var addLabels:ArrayList<Int> = arrayListOf(),
    var delLabels:ArrayList<Int> = arrayListOf(),
    var addPreCards:ArrayList<Int> = arrayListOf(),
    var delPreCards:ArrayList<Int> = arrayListOf())
