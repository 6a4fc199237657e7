/*
 * Typed Activity properties for view ids of the board screen; each read calls findViewById again,
 * so nothing is cached and only the current content view is searched.
 */
package kotlinx.android.synthetic.main.activity_board

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.dalsabex.dalsabex.dalsabex.R

val Activity.container: View get() = findViewById(R.id.container)
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.noData: View get() = findViewById(R.id.noData)
val Activity.progressLayout: View get() = findViewById(R.id.progressLayout)
/**
 * ImageButton here, while the same id is a plain View in the other screens' lookups.
 */
val Activity.toolbar_icon_left: ImageButton get() = findViewById(R.id.toolbar_icon_left)
val Activity.toolbar_icon_right: View get() = findViewById(R.id.toolbar_icon_right)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
