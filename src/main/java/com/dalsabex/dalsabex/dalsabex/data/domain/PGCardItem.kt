/*
 * Holds a board card's data and keeps it in step with fresh copies and user edits. `copy()` makes
 * a working copy whose lists can be edited without touching the source. `update` and the member
 * methods change this card in place and then call the registered `Observer`. `prepareUpload`
 * compares this edited card with a baseline card and records only the differences in a
 * `PGCardUpdate`: changed fields, cleared dates, and ids added or removed from each list.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import com.dalsabex.dalsabex.dalsabex.util.Logger
import java.io.Serializable

/**
 * The three ids are `val`s, so `update` never changes them. The date parameters default to "", but
 * `newEmpty` passes null, so code that reads dates has to handle both.
 */
data class PGCardItem(
        val channelId:Int, val cardId:Int, val teamId:Int,
        var listId:Int, var creatorId:Int,
        var channelName:String?, var listName:String?,
        var title:String?, var description:String?,
        var modifiedAt:String?,
        var dueDate:String? = "", var startDate:String? = "",
        var remindAt:String? = "",
        var complete:Int?, var riskLevel:Int?, var sort:Int?,
        var comments:Int?, var preCards:Int?,
        var actionTotal:Int?, var actionDone:Int?, var fileCount:Int?,
        var coverId:Int?, var coverPath:String?,
        var coverExt:String?, var coverUrl:String?,
        var preceds:ArrayList<Int> = arrayListOf<Int>(),
        var actions:ArrayList<PGCardActionItem> = arrayListOf<PGCardActionItem>(),
        var members:ArrayList<Int> = arrayListOf<Int>(),
        var followers:ArrayList<Int>?,
        var labels:ArrayList<Int> = arrayListOf<Int>(),
        var select:Boolean? = false): Serializable{

    /**
     * It is declared outside the constructor, so it is not part of the data-class equality.
     * Neither `copy()` nor `update` carries it over. Only one listener can be registered, and it
     * is called after each in-place change.
     */
    var observer:Observer? = null

    companion object {
        /**
         * Builds a placeholder that has only `cardId` set. Strings and dates are null, counts are
         * 0, lists are empty, and `followers` and `select` are null.
         */
        fun newEmpty(cardId:Int):PGCardItem {

            return PGCardItem(
                    channelId = 0,
                    cardId = cardId,
                    teamId = 0,
                    listId = 0,
                    creatorId = 0,
                    channelName = null,
                    listName = null,
                    title = null,
                    description = null,
                    modifiedAt = null,
                    dueDate = null,
                    startDate = null,
                    remindAt = null,
                    complete = 0,
                    riskLevel = 0,
                    sort = 0,
                    comments = 0,
                    preCards = 0,
                    actionTotal = 0,
                    actionDone = 0,
                    fileCount = 0,
                    coverId =0,
                    coverPath = null,
                    coverExt = null,
                    coverUrl = null,
                    preceds = arrayListOf<Int>(),
                    actions = arrayListOf<PGCardActionItem>(),
                    members = arrayListOf<Int>(),
                    followers = null,
                    labels = arrayListOf<Int>(),
                    select = null
            )
        }
    }

    /**
     * The callback takes no arguments, so the listener must read the card again to see what
     * changed.
     */
    interface Observer{
        fun noticeCardUpdated()
    }

    /**
     * Every list is rebuilt, and each action is copied with its own `copy()`. Edits to the copy's
     * lists or actions therefore leave this card unchanged. A null `followers` becomes an empty
     * list. The new card has no observer.
     */
    fun copy(): PGCardItem {

        val preceds = arrayListOf<Int>()
        for (i in this.preceds) {
            preceds.add(i)
        }

        val actions = arrayListOf<PGCardActionItem>()
        for (action in this.actions) {
            actions.add(action.copy())
        }

        val members = arrayListOf<Int>()
        for (i in this.members) {
            members.add(i)
        }

        val labels = arrayListOf<Int>()
        for (i in this.labels) {
            labels.add(i)
        }

        val followers = arrayListOf<Int>()
        this.followers?.let {
            for (i in it) {
                followers.add(i)
            }
        }

        // The arguments are positional, so their order must match the constructor exactly.
        return PGCardItem(channelId, cardId, teamId, listId, creatorId,
                channelName, listName, title, description, modifiedAt,
                dueDate, startDate, remindAt, complete, riskLevel, sort, comments,
                preCards, actionTotal, actionDone, fileCount, coverId, coverPath,
                coverExt, coverUrl, preceds, actions, members, followers, labels, select)
    }

    /**
     * Does nothing, and sends no notice, when `card` is null. The ids, `listId`, `creatorId`,
     * channel and list names and `comments` are not copied.
     */
    fun update(card:PGCardItem?){
        card?.let {
            title = it.title
            description = it.description
            dueDate = it.dueDate
            startDate = it.startDate
            remindAt = it.remindAt
            modifiedAt = it.modifiedAt
            complete = it.complete
            riskLevel = it.riskLevel
            sort = it.sort
            fileCount = it.fileCount
            coverId = it.coverId
            coverPath = it.coverPath
            coverExt = it.coverExt
            coverUrl = it.coverUrl
            preCards = it.preCards
            actionDone = it.actionDone

            // `followers` is the only nullable list, so it is created here before it is refilled.
            if(followers == null){
                followers = arrayListOf()
            }
            followers!!.clear()
            // Null card.followers leaves this list empty.
            for (i in it.followers.orEmpty()){
                followers?.add(i)
            }

            select = it.select

            if(members == null){
                members = arrayListOf()
            }
            // The lists are cleared and refilled in place rather than replaced. Any other code
            // holding these list objects sees the new contents.
            members.clear()
            Logger.log("PGBoard", "members = ${it.members}")
            for (memberId in it.members){
                members.add(memberId)
            }
            if(labels == null){
                labels = arrayListOf()
            }
            labels.clear()
            Logger.log("PGBoard", "labels = ${it.labels}")
            for (labelId in it.labels){
                labels.add(labelId)
            }

            if(actions == null){
                actions = arrayListOf()
            }
            // Each action is copied, so later edits to the source card's actions do not reach this
            // card.
            actions.clear()
            Logger.log("PGBoard", "actions = ${it.actions}")
            for (action in it.actions){
                actions!!.add(action.copy())
            }
            // The total is taken from the copied list rather than from `card`. For example, three
            // incoming actions give 3, while `actionDone` is taken from `card` as it is.
            actionTotal = actions!!.size

            if(preceds == null){
                preceds = arrayListOf()
            }

            preceds.clear()
            Logger.log("PGBoard", "preceds = ${it.preceds}")
            for (preCard in it.preceds){
                preceds.add(preCard)
            }

            // The observer is called once, after every field has been set.
            observer?.noticeCardUpdated()
        }
    }

    /**
     * Replaces the member list in place and then notifies the observer.
     */
    fun updateMembers(members:ArrayList<Int>) {

        if(this.members == null){
            this.members = arrayListOf()
        }
        this.members!!.clear()

        for (member in members){
            this.members!!.add(member)
        }

        observer?.noticeCardUpdated()
    }

    /**
     * Appends without checking for duplicates. For example, [1,2] plus [2,3] gives [1,2,2,3].
     */
    fun addMembers(members:ArrayList<Int>) {

        if(this.members == null){
            this.members = arrayListOf()
        }

        for (integer in members){
            this.members!!.add(integer)
        }

        observer?.noticeCardUpdated()
    }

    /**
     * `remove` on an `ArrayList<Int>` removes by value, not by index, taking only the first match.
     * For example, [3,5,3] minus [3] gives [5,3]. Ids that are not present are ignored.
     */
    fun deleteMembers(members:ArrayList<Int>) {

        for (integer in members){
            this.members!!.remove(integer)
        }

        observer?.noticeCardUpdated()
    }

    /**
     * Treats this card as the edited state and `pgCard` as the baseline. Fields that did not
     * change stay null in the returned update.
     */
    fun prepareUpload(pgCard: PGCardItem): PGCardUpdate {
        val card = this

        val cardId = card.cardId
        val update = PGCardUpdate(cardId, null, null, null, null, null, null, null, null, null)

        if (card.title != pgCard.title) {
            update.title = card.title
        }
        if (card.description != pgCard.description) {
            update.description = card.description
        }
        // A date that was set in the baseline but is now null or empty sends a reset flag, not a
        // value. For example, going from "x" to "" gives `resetDueDate` = 1 and leaves `dueDate`
        // null. Any other difference sends the new date.
        if(!pgCard.dueDate.isNullOrEmpty() && card.dueDate.isNullOrEmpty()){
            update.resetDueDate = 1
        }else if (card.dueDate != pgCard.dueDate) {
            update.dueDate = card.dueDate
        }
        if(!pgCard.startDate.isNullOrEmpty() && card.startDate.isNullOrEmpty()){
            update.resetStartDate = 1
        }else if (card.startDate != pgCard.startDate) {
            update.startDate = card.startDate
        }
        if(!pgCard.remindAt.isNullOrEmpty() && card.remindAt.isNullOrEmpty()){
            update.resetRemindAt = 1
        }else if (card.remindAt != pgCard.remindAt) {
            update.remindAt = card.remindAt
        }

        // This is a two-way set difference. For example, baseline [1,2] and current [2,3] add 3 to
        // `members` and put 1 in `delMembers`. A duplicate id missing from the baseline is added
        // once for each time it appears.
        for (i in card.members){
            if(!pgCard.members.contains(i)){
                update.members.add(i)
            }
        }

        for (i in pgCard.members){
            if(!card.members.contains(i)){
                update.delMembers.add(i)
            }
        }

        // Labels and preceding cards use the same two-way difference, each with its own add and
        // delete lists.
        for (i in card.labels){
            if(!pgCard.labels.contains(i)){
                update.addLabels.add(i)
            }
        }
        for (i in pgCard.labels){
            if(!card.labels.contains(i)){
                update.delLabels.add(i)
            }
        }

        for (i in card.preceds){
            if(!pgCard.preceds.contains(i)){
                update.addPreCards.add(i)
            }
        }
        for (i in pgCard.preceds){
            if(!card.preceds.contains(i)){
                update.delPreCards.add(i)
            }
        }

        // Collects actions that are new or changed.
        LOOP_NEW_ACTION@ for (i_action in card.actions){
            // An action with an id of 0 or less is treated as not yet stored, so it is always
            // sent.
            if(i_action.actionId > 0){
                var old_action: PGCardActionItem? = null
                LOOP_FIND_OLD_ACTION@ for (i_old_action in pgCard.actions){
                    if(i_old_action.actionId == i_action.actionId){
                        old_action = i_old_action
                        break@LOOP_FIND_OLD_ACTION
                    }
                }
                // A positive id that has no match in the baseline is not sent.
                if(old_action == null){
                    // a stored action missing from the old card is skipped
                    continue@LOOP_NEW_ACTION
                }else{
                    // When `compare` returns true for the matching pair, the action is not sent.
                    if(old_action.compare(i_action)){
                        // nothing changed
                        continue@LOOP_NEW_ACTION
                    }
                }
            }
            update.actions.add(i_action)
        }

        // Any baseline action whose id is no longer on this card is reported as deleted by its id.
        LOOP_NEW_ACTION@ for (i_old_action in pgCard.actions){
            var old_action: PGCardActionItem? = null
            LOOP_FIND_OLD_ACTION@ for (i_action in card.actions){
                if(i_action.actionId == i_old_action.actionId){
                    old_action = i_action
                    break@LOOP_FIND_OLD_ACTION
                }
            }
            if(old_action == null){
                // deleted
                update.delActions.add(i_old_action.actionId)
            }
        }

        return update
    }

}
