/*
 * Typed Activity getters for the chat room screen. Six ids repeat the board screen's lookups under
 * the same names: toolbar_title, both toolbar icons, drawer_layout, progressLayout and noData.
 * toolbar_icon_left is a View here but an ImageButton there, so code moved between the two imports
 * can lose calls that need an ImageButton.
 */
package kotlinx.android.synthetic.main.activity_chatroom

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R

/**
 * View lookups of layout activity_chatroom, as the Kotlin Android Extensions plugin generated them.
 */
val Activity.rootView: View get() = findViewById(R.id.rootView)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.toolbar_icon_left: View get() = findViewById(R.id.toolbar_icon_left)
val Activity.toolbar_icon_right: View get() = findViewById(R.id.toolbar_icon_right)
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.progressLayout: View get() = findViewById(R.id.progressLayout)
val Activity.noData: View get() = findViewById(R.id.noData)
val Activity.msgRecycler: RecyclerView get() = findViewById(R.id.msgRecycler)
val Activity.messageLayout: View get() = findViewById(R.id.messageLayout)
val Activity.observerLayout: View get() = findViewById(R.id.observerLayout)
val Activity.editMessage: EditText get() = findViewById(R.id.editMessage)
/**
 * Typed ImageView, so image calls need no cast; btnFile, btnCamera, btnGallery and btnCard below
 * are plain Views.
 */
val Activity.btnSend: ImageView get() = findViewById(R.id.btnSend)
val Activity.btnEmoji: ImageView get() = findViewById(R.id.btnEmoji)
val Activity.layoutIcons: View get() = findViewById(R.id.layoutIcons)
val Activity.btnFile: View get() = findViewById(R.id.btnFile)
val Activity.btnCamera: View get() = findViewById(R.id.btnCamera)
val Activity.btnGallery: View get() = findViewById(R.id.btnGallery)
val Activity.btnCard: View get() = findViewById(R.id.btnCard)
val Activity.containerAttach: View get() = findViewById(R.id.containerAttach)
val Activity.btnCancelAttach: View get() = findViewById(R.id.btnCancelAttach)
val Activity.attachReply: View get() = findViewById(R.id.attachReply)
val Activity.attachFile: View get() = findViewById(R.id.attachFile)
val Activity.imgAttachFile: ImageView get() = findViewById(R.id.imgAttachFile)
val Activity.titleAttachFile: TextView get() = findViewById(R.id.titleAttachFile)
val Activity.attachCard: View get() = findViewById(R.id.attachCard)
/**
 * findViewById searches the whole content tree, so these ids resolve wherever they sit in it; if
 * an id appears twice, the first match found is returned.
 */
val Activity.attach_text_task_category: TextView get() = findViewById(R.id.attach_text_task_category)
val Activity.attach_text_task_due_time: TextView get() = findViewById(R.id.attach_text_task_due_time)
val Activity.attach_text_task_title: TextView get() = findViewById(R.id.attach_text_task_title)
val Activity.attach_text_task_updated: TextView get() = findViewById(R.id.attach_text_task_updated)
val Activity.layoutEditing: View get() = findViewById(R.id.layoutEditing)
val Activity.btnCloseEditing: View get() = findViewById(R.id.btnCloseEditing)
