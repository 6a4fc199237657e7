/*
 * Lists members in a RecyclerView with swipeable rows that show a photo, a name, an email and an
 * admin label. The adapter keeps the one row whose swipe layout is open in selectedHolder. Opening
 * another row closes that one first, so at most one stays open at a time. An integer flag, given
 * at construction or through setFlag, is scanned bit by bit, and only its lowest bit is recorded,
 * as firstFlagSet. adminUid decides which member gets the admin role text.
 */
package com.dalsabex.dalsabex.dalsabex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.widget.PGSwipeLayout

/**
 * With the defaults, no flag bits are set and the admin uid is -1, so no member shows the admin
 * label unless its uid is also -1.
 */
class MemberAdapter(data: ArrayList<PGMemberItem>, interfaceShowMember: ShowMemberInterface,
                    initialFlag: Int = 0, initialAdminUid: Int = -1) :
        RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {
    private val TAG = "MemberRecyclerAdapter"
    var members: ArrayList<PGMemberItem> = ArrayList()
    var adminUid: Int = -1
    private var flag = 0
    private var firstFlagSet = false

    /**
     * The holder whose row was last swiped open. closeOpenSwipe closes it, and it is replaced
     * whenever another row opens.
     */
    var selectedHolder: MemberViewHolder? = null

    /**
     * setFlag runs before members is assigned, which is fine because it only touches flag and
     * firstFlagSet.
     */
    init {
        setFlag(initialFlag)
        adminUid = initialAdminUid
        members = data
    }

    fun isFirstFlagSet(): Boolean = firstFlagSet

    interface ShowMemberInterface

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = members.get(position)
        holder.bind(member, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MemberViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        var view = layoutInflater.inflate(R.layout.item_show_member_list, viewGroup, false)
        return MemberViewHolder(view)
    }


    fun closeOpenSwipe() {
        // Does nothing when no row has been opened yet.
        selectedHolder?.swipeLayout?.close()
    }

    override fun getItemCount(): Int {
        return members.size
    }

    fun setFlag(flag: Int) {
        this.flag = flag

        if (flag > 0) {
            // The last character of the binary string is the lowest bit. For example, flag 5 gives
            // "101" and flag 4 gives "100", and only the first of these sets firstFlagSet.
            val cmd = Integer.toBinaryString(flag).trim().toCharArray()
            Logger.debug(TAG, "cmd=$cmd")
            for (i in cmd.indices) {
                if (cmd[i] == '1') {

                    if (i == cmd.size - 1) {
                        // Nothing in this class clears it again, so once an odd flag has been set
                        // it stays true even if setFlag is later called with an even value.
                        firstFlagSet = true
                    }
                }
            }
        }
    }

    inner class MemberViewHolder(item: View): RecyclerView.ViewHolder(item) {
        val swipeLayout: PGSwipeLayout = item.findViewById(ViewIds.swipe)

        init {
            swipeLayout.setOnClickListener {
                // the click state is read but not acted on
                swipeLayout.getClickState()
                PGSwipeLayout.STATE_CLICK
            }

            swipeLayout.setOnSwipeListener(object : PGSwipeLayout.SwipeListener {
                override fun onStartOpen(swipeLayout: PGSwipeLayout, isHorizontal: Boolean) {

                }

                override fun onStartClose(swipeLayout: PGSwipeLayout, isHorizontal: Boolean) {
                }

                override fun onClose(swipeLayout: PGSwipeLayout, isHorizontal: Boolean) {
                }

                // Closes the previously open row through selectedHolder and then makes this holder
                // the open one. Reopening the same row changes nothing.
                override fun onOpen(swipeLayout: PGSwipeLayout, isHorizontal: Boolean) {
                    // keep only one row swiped open at a time
                    if (selectedHolder != this@MemberViewHolder) {
                        closeOpenSwipe()
                        selectedHolder = this@MemberViewHolder
                    }
                }
            })

            isFirstFlagSet()
        }

        /**
         * Each call looks up the views again with findViewById instead of caching them the way
         * swipeLayout is. The name falls back to "lastName firstName" when there is no alias. The
         * role text is blank for everyone except the member whose uid equals adminUid, which also
         * clears any label left over from a recycled row.
         */
        fun bind(member: PGMemberItem, position: Int) {
            //member photo
            Glide.with(itemView.context)
                    .load(member.avatarUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.single_user_icon))
                    .into(itemView.findViewById<ImageView>(ViewIds.imgPhoto))

            //member name
            itemView.findViewById<TextView>(ViewIds.textName).text =
                    if (member.alias != null) member.alias.toString()
                    else member.lastName + " " + member.firstName

            //member email
            itemView.findViewById<TextView>(ViewIds.textEmail).text = member.userName

            /*member role*/
            itemView.findViewById<TextView>(ViewIds.textRole).text =
                    if(member.uid == adminUid) itemView.context.getString(R.string.text_plan_admin)
                    else ""
        }
    }

    companion object {
        /**
         * Equals 1, the same lowest bit that setFlag checks when it sets firstFlagSet.
         */
        val SELECTED_FLAG = 0x00000001
    }
}
