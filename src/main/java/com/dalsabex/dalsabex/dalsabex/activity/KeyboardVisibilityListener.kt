/*
 * Watches each global layout pass to detect the soft keyboard opening and closing, then rearranges
 * the card screen for whichever field has focus: title, description editor or new-comment box. The
 * activity's checklistShown flag latches the current state, so each transition is handled once
 * although layout passes repeat. Opening hides the comment bar, fills the screen with the editor
 * and collapses the app bar; closing clears focus and sizes the editor to its content or a capped
 * height.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView

internal class KeyboardVisibilityListener(
    private val activity: CardActivity,
    private val rootView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()

        rootView.getWindowVisibleDisplayFrame(r)

        // contentHeight is the threshold: with 1500 px, a visible frame from top 0 to bottom 900
        // gives 900 < 1500 and takes the keyboard-shown branch.
        val keyboardHeight = activity.contentHeight

        // A visible frame shorter than the threshold means the soft keyboard is shown.
        if (r.bottom - r.top < keyboardHeight) {
            if (!activity.checklistShown) {
                activity.checklistShown = true

                val editTitle = activity.findViewById<EditText>(ViewIds.editTitle)

                // 如果現在是標題輸入狀態
                if (editTitle.hasFocus()) {
                    // With the title focused only the comment bar hides; the editor keeps its
                    // size.
                    activity.findViewById<FrameLayout>(ViewIds.layoutEditComment).visibility = View.GONE
                } else {
                    val editor = activity.findViewById<NestedWebView>(ViewIds.editor)

                    // 如果現在是描述輸入狀態
                    if (editor.hasFocus()) {
                        // 如果現在是描述輸入狀態
                        editor.postDelayed({
                            // 將標題輸入欄移到第一行
                            activity.findViewById<NestedWebScrollView>(ViewIds.contentScrollView).scrollTo(
                                0,
                                editTitle.top
                            )

                            // The editor fills what remains below toolbar, title and description
                            // header, e.g. root 1800 − 150 − 120 − 100 gives 1430 px.
                            val webLayoutParams = editor.layoutParams
                            // 設定輸入編輯器欄的高度
                            webLayoutParams.height =
                                rootView.height -
                                        activity.findViewById<ConstraintLayout>(ViewIds.cardToolbar).height -
                                        activity.findViewById<EditText>(ViewIds.editTitle).height -
                                        activity.findViewById<ConstraintLayout>(ViewIds.card_option_description).height

                            editor.layoutParams = webLayoutParams
                        }, 250)


                        activity.findViewById<LinearLayout>(ViewIds.btnExtendEditor).visibility = View.GONE
                        activity.findViewById<FrameLayout>(ViewIds.layoutEditComment).visibility = View.GONE
                    } else if (activity.findViewById<EditText>(ViewIds.editAddComment).hasFocus()) {
                        // The scroll to bottom, the jump to the last comment and the refocus are
                        // each posted, so they run after the current layout pass.
                        activity.findViewById<NestedWebScrollView>(ViewIds.contentScrollView).post {
                            activity.findViewById<NestedWebScrollView>(ViewIds.contentScrollView).fullScroll(View.FOCUS_DOWN)
                        }


                        // With no adapter or no items the computed position is −1.
                        activity.findViewById<RecyclerView>(ViewIds.recyclerCardComment).post {
                            activity.findViewById<RecyclerView>(ViewIds.recyclerCardComment).scrollToPosition(
                                (activity.findViewById<RecyclerView>(ViewIds.recyclerCardComment).adapter?.itemCount ?: 0) - 1
                            )
                        }


                        activity.findViewById<EditText>(ViewIds.editAddComment).post {
                            activity.findViewById<EditText>(ViewIds.editAddComment).requestFocus()
                        }
                    }
                }

                // The app bar collapses without animation whenever the title lacks focus,
                // including when no tracked field has it.
                if (!editTitle.hasFocus()) {
                    activity.findViewById<AppBarLayout>(ViewIds.appBarLayout).setExpanded(false, false)
                }
            }
        } else {
            if (activity.checklistShown) {
                activity.checklistShown = false

                val editTitle = activity.findViewById<EditText>(ViewIds.editTitle)

                // 如果現在是標題輸入狀態
                if (editTitle.hasFocus()) {
                    editTitle.clearFocus()
                } else if (activity.findViewById<NestedWebView>(ViewIds.editor).hasFocus()) {
                    activity.findViewById<NestedWebView>(ViewIds.editor).apply {
                        clearFocus()

                        // scrollHeight arrives as a string of CSS pixels; multiplying by density
                        // converts it to the physical pixels used by layout params.
                        evaluateJavascript("javascript:document.body.scrollHeight") { height ->
                            val webLayoutParams = layoutParams
                            // While the height is WRAP_CONTENT (−2) any positive content height
                            // exceeds it; e.g. 200 × density 2.75 = 550 px against a 500 px editor
                            // also takes the capped branch.
                            if (height.toInt() * resources.displayMetrics.density
                                > webLayoutParams.height
                            ) {
                                // Tall content is capped at 286 dp (572 px at density 2) with the
                                // extend button shown; shorter content wraps and the button hides.
                                webLayoutParams.height = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    286f,
                                    resources.displayMetrics
                                ).toInt()
                                activity.findViewById<LinearLayout>(ViewIds.btnExtendEditor).visibility =
                                    View.VISIBLE
                            } else {
                                webLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                                activity.findViewById<LinearLayout>(ViewIds.btnExtendEditor).visibility =
                                    View.GONE
                            }

                            layoutParams = webLayoutParams
                        }
                    }
                } else if (activity.findViewById<EditText>(ViewIds.editAddComment).hasFocus()) {
                    activity.findViewById<EditText>(ViewIds.editAddComment).post {
                        activity.findViewById<EditText>(ViewIds.editAddComment).clearFocus()
                    }
                }

                editTitle.isEnabled = true
            }
        }
    }
}
