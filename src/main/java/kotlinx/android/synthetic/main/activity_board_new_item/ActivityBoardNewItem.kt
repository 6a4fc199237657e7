/*
 * Typed Activity properties for views of layout activity_board_new_item: two matching sets of
 * layout, title field, add and cancel ids (List and Card), plus the shared root, progress and
 * toolbar ids.
 */
package kotlinx.android.synthetic.main.activity_board_new_item

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalsabex.dalsabex.dalsabex.R

/**
 * The getter returns a platform-typed findViewById result as a non-null type, so an id missing
 * from the content view throws NullPointerException on read instead of yielding null.
 */
val Activity.editCardTitle: EditText get() = findViewById(R.id.editCardTitle)
val Activity.editListTitle: EditText get() = findViewById(R.id.editListTitle)
val Activity.layoutNewCard: View get() = findViewById(R.id.layoutNewCard)
val Activity.layoutNewList: View get() = findViewById(R.id.layoutNewList)
val Activity.layoutRoot: View get() = findViewById(R.id.layoutRoot)
val Activity.progressLayout: View get() = findViewById(R.id.progressLayout)
val Activity.textCardAdd: TextView get() = findViewById(R.id.textCardAdd)
val Activity.textCardCancel: TextView get() = findViewById(R.id.textCardCancel)
val Activity.textListAdd: TextView get() = findViewById(R.id.textListAdd)
val Activity.textListCancel: TextView get() = findViewById(R.id.textListCancel)
val Activity.toolbar_icon_left: View get() = findViewById(R.id.toolbar_icon_left)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
