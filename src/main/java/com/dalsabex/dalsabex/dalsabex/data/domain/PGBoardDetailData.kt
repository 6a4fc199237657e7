/*
 * Describes one board with its counters, flags, members, labels and card lists, and can turn
 * itself into a list-row form. toListItem passes the scalar fields through to a PGTeamBoardItem
 * and replaces the member objects with just their uids. Labels, lists, accessCode and isTemplate
 * are not carried over.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGBoardDetailData(  val channelId: Int,
                               var title: String,
                               var openType: Int,
                               var pin: Int,
                               var total: Int,
                               var complete: Int,
                               val doing: Int,
                               val over: Int,
                               val isGuide: Int,
                               var isMute: Int?,
                               var avatarUrl: String,
                               val imageUrl: String,
                               val isTemplate: Int,
                               val accessCode: String,
                               var members: ArrayList<PGChannelMember>,
                               var labels: ArrayList<PGBoardLabel>,
                               var lists: ArrayList<PGCardListItem>){

    /**
     * Arguments are positional, so swapping two Int fields such as total and complete would still
     * compile.
     */
    fun toListItem(): PGTeamBoardItem{

        var memberUids = ArrayList<Int>()

        // Uids keep the members' order: members with uids 3 and 7 give [3, 7], and no members give
        // an empty list.
        members.forEach {
            memberUids.add(it.uid)
        }

        return PGTeamBoardItem(channelId,
            title,
            openType,
            pin,
            total,
            complete,
            doing,
            over,
            isGuide,
            isMute,
            avatarUrl,
            imageUrl,
            memberUids)
    }
}
