/*
 * Builds the notice list in initView by first reading the stored notices for the current team id
 * from the PGDatabase notice DAO. It copies each stored stop flag onto the notice with the same
 * noticeId, changing those objects in place before the list adapter receives them. The list
 * adapter reports taps to onNoticeClick. The dialog's widget NoticeAdapter calls close through
 * CloseListener. The dialog field is shared by showNoticeDialog, close and onDestroyView, and each
 * of the latter two dismisses it and clears the reference.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.activity.TeamSettingActivity
import com.dalsabex.dalsabex.dalsabex.adapter.NoticeAdapter
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil

/**
 * Shows TeamSettingActivity.getPGTeamNotices(), with each notice's stop flag taken from the stored copy;
 * tapping a notice opens it in a dialog.
 */
class TeamNoticeFragment: Fragment(), NoticeAdapter.OnNoticeClickListener, com.dalsabex.dalsabex.dalsabex.widget.NoticeAdapter.CloseListener {

    /**
     * The recycler's adapter from the adapter package, which calls back through
     * OnNoticeClickListener.
     */
    lateinit var listAdapter: NoticeAdapter

    /**
     * Holds the dialog currently shown; showNoticeDialog reassigns it on each call.
     */
    private var dialog: Dialog? = null
    private fun showNoticeDialog(list: ArrayList<PGTeamNotice>)
    {
        dialog = Dialog(context!!, R.style.PopupTheme)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // This resource background replaces the transparent drawable set on the line above, so
        // loading_background is the one shown.
        dialog?.window?.setBackgroundDrawableResource(R.color.loading_background)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.dialog_alert)

        // Passing this as CloseListener routes the widget adapter's close request to close()
        // below.
        val dialogAdapter = com.dalsabex.dalsabex.dalsabex.widget.NoticeAdapter(list, context!!, this)

        // Fills the dialog layout's noticeContainer with one view per notice in the list, so an
        // empty list leaves the container empty.
        dialogAdapter.populateItems(dialog?.findViewById<FrameLayout>(ViewIds.noticeContainer) as ViewGroup)

        dialog?.show()
    }

    override fun close() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting_notice, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //notice
        initView(view)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog when the view goes away, so it does not outlive the view it came
        // from.
        dialog?.dismiss()
        dialog = null
    }
    /**
     * position indexes TeamSettingActivity.getPGTeamNotices(), the same list the list adapter shows; if that
     * list is null, the dialog opens with no notices.
     */
    override fun onNoticeClick(position: Int) {
        val notice = TeamSettingActivity.getPGTeamNotices()?.get(position)
        showNoticeDialog(
            if (notice == null) ArrayList() else arrayListOf(notice)
        )

    }
    fun initView(view: View) {
        val noticeDao = PGDatabase.getInstance(context!!).getNoticeDao()
        val list = noticeDao.getAll(PrefUtil.getTeamId(context!!))


        // For each notice, the first stored entry with the same noticeId supplies the stop flag;
        // notices with no stored match keep their own value.
        for (notice in TeamSettingActivity.getPGTeamNotices()?:ArrayList())
        {
            for (stored in list)
            {
                if(notice.noticeId == stored.noticeId) {
                    notice.stop = stored.stop
                    break
                }
            }
        }
        // When getPGTeamNotices returns null, the adapter gets a new empty list instead.
        listAdapter = NoticeAdapter(this, TeamSettingActivity.getPGTeamNotices()?:ArrayList())
        view.findViewById<RecyclerView>(ViewIds.recyclerNotice).adapter = listAdapter

        view.findViewById<RecyclerView>(ViewIds.recyclerNotice).layoutManager = LinearLayoutManager(context!!)

        // A null or empty list shows noData and hides the recycler; one or more notices does the
        // reverse.
        if((TeamSettingActivity.getPGTeamNotices()?: ArrayList()).size<1) {
            view.findViewById<LinearLayout>(ViewIds.noData).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(ViewIds.recyclerNotice).visibility = View.GONE
        }
        else
        {
            view.findViewById<LinearLayout>(ViewIds.noData).visibility = View.GONE
            view.findViewById<RecyclerView>(ViewIds.recyclerNotice).visibility = View.VISIBLE
        }
    }
}
