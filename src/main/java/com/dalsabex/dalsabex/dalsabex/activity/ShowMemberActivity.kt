/*
 * Shows a read-only list of PGMemberItem objects passed in the intent, under a title taken from
 * the intent or a default string. initContent reads the extras, sets the title, binds the buttons
 * and builds the RecyclerView in that order. The close button, the Done button and back all just
 * finish with animation and set no result.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.MemberAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem
import com.dalsabex.dalsabex.dalsabex.util.Logger
import java.util.HashMap

/* This Activity shows the member list passed in the intent, under a title */
class ShowMemberActivity: BaseActivity(), MemberAdapter.ShowMemberInterface {
    override fun usesToolbar(): Boolean = false
    override fun getLayoutResId(): Int = R.layout.activity_show_member
    override fun onToolbarReady() = Unit

    /**
     * This stays null until initContent reads the intent.
     */
    private var members: java.util.ArrayList<PGMemberItem>? = null
    private var adapter: MemberAdapter? = null
    private val tag = "SelectMemberActivity"

    @Suppress("UNCHECKED_CAST")
    override fun initContent(savedInstanceState: Bundle?) {
        // This key carries serialized PGMemberItem objects here; the cast is unchecked, and the
        // value is null when the extra is missing.
        members = baseIntent.getSerializableExtra(IntentKeys.showMemberIds)
            as java.util.ArrayList<PGMemberItem>?
        Logger.log(tag,"SHOW_MEMBER=$members")
        // If titleKey is absent, the default members string is used.
        findViewCached<TextView>(ViewIds.toolbar_title)!!.text =
            baseIntent.getStringExtra(IntentKeys.titleKey) ?: getString(R.string.text_members)
        bindButtons()
        setupRecyclerView()
    }

    private val cachedViews = HashMap<Int, View>()
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T? =
        cachedViews.getOrPut(id) { findViewById(id) } as? T


    fun closeScreen() {
        finishWithAnimation()
    }


    // MARK: Recycler

    fun setupRecyclerView() {
        // A null list becomes an empty one; this activity is passed as the adapter's
        // ShowMemberInterface.
        adapter = MemberAdapter(members ?: arrayListOf(), this)
        findViewCached<RecyclerView>(ViewIds.recycler)!!.adapter = adapter
        // LinearLayoutManager gives a vertical scrolling list.
        findViewCached<RecyclerView>(ViewIds.recycler)!!.layoutManager = LinearLayoutManager(this)
    }


    // MARK: Navigation

    override fun onBackPressed() {
        closeScreen()
    }


    // MARK: Buttons

    fun bindButtons() {
        findViewCached<ImageButton>(ViewIds.btnClose)!!.setOnClickListener { closeScreen() }
        // Done behaves like Close, since there is nothing to return.
        findViewCached<Button>(ViewIds.btnDone)!!.setOnClickListener { closeScreen() }
    }
}
