/*
 * Typed Activity getters for the card screen's views. Each read is a fresh findViewById, so
 * reading one in a loop or on every event repeats the tree search; keeping the result in a local
 * avoids that.
 */
package kotlinx.android.synthetic.main.activity_card

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebScrollView
import com.dalsabex.dalsabex.dalsabex.widget.NestedWebView
import com.dalsabex.dalsabex.dalsabex.widget.PGTabLayout

/**
 * View lookups of layout activity_card, as the Kotlin Android Extensions plugin generated them.
 */
val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
val Activity.btnCancel: Button get() = findViewById(R.id.btnCancel)
val Activity.btnClose: ImageButton get() = findViewById(R.id.btnClose)
/**
 * Typed LinearLayout rather than a Button, so the layout's element under this id must be a
 * LinearLayout or a subclass of it.
 */
val Activity.btnEdit: LinearLayout get() = findViewById(R.id.btnEdit)
val Activity.btnOption: ImageButton get() = findViewById(R.id.btnOption)
val Activity.btnSave: Button get() = findViewById(R.id.btnSave)
val Activity.cardCommentTabLayout: PGTabLayout get() = findViewById(R.id.cardCommentTabLayout)
val Activity.card_data_checklist: RecyclerView get() = findViewById(R.id.card_data_checklist)
val Activity.card_option_checklist: ConstraintLayout get() = findViewById(R.id.card_option_checklist)
val Activity.containerCardActivity: View get() = findViewById(R.id.containerCardActivity)
val Activity.containerCardComment: View get() = findViewById(R.id.containerCardComment)
/**
 * Typed with the app's own scroll and web view classes, so the layout must declare those classes
 * or subclasses under these ids.
 */
val Activity.contentScrollView: NestedWebScrollView get() = findViewById(R.id.contentScrollView)
val Activity.editAddComment: EditText get() = findViewById(R.id.editAddComment)
val Activity.editTitle: EditText get() = findViewById(R.id.editTitle)
val Activity.editor: NestedWebView get() = findViewById(R.id.editor)
val Activity.layoutRightOptions: ConstraintLayout get() = findViewById(R.id.layoutRightOptions)
val Activity.postAddComment: TextView get() = findViewById(R.id.postAddComment)
/**
 * FrameLayout here, whereas several other screens' lookups type the same name as a plain View, so
 * FrameLayout methods are reachable only through the matching import.
 */
val Activity.progressLayout: FrameLayout get() = findViewById(R.id.progressLayout)
val Activity.switchComplete: Switch get() = findViewById(R.id.switchComplete)
val Activity.textTitle: TextView get() = findViewById(R.id.textTitle)
val Activity.tvAddChecklist: TextView get() = findViewById(R.id.tvAddChecklist)
