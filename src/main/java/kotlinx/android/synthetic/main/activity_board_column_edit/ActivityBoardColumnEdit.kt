/*
 * Typed Activity properties for the column edit screen's views; names such as progressLayout and
 * toolbar_title recur in sibling packages, so the import decides which getter is used.
 */
package kotlinx.android.synthetic.main.activity_board_column_edit

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.widget.PGColorPicker

val Activity.editListTitle: EditText get() = findViewById(R.id.editListTitle)
val Activity.layoutRoot: View get() = findViewById(R.id.layoutRoot)
/**
 * The found view is cast to the declared type, so a layout holding another view class under this
 * id fails with ClassCastException when read.
 */
val Activity.pgColorPicker: PGColorPicker get() = findViewById(R.id.pgColorPicker)
val Activity.progressLayout: View get() = findViewById(R.id.progressLayout)
val Activity.textListCancel: TextView get() = findViewById(R.id.textListCancel)
val Activity.textListEdit: TextView get() = findViewById(R.id.textListEdit)
val Activity.toolbar_icon_left: View get() = findViewById(R.id.toolbar_icon_left)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
