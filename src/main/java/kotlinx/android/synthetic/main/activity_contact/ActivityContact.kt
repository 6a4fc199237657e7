package kotlinx.android.synthetic.main.activity_contact

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.widget.PGSearchText

/**
 * View lookups of layout activity_contact, as the Kotlin Android Extensions plugin generated them.
 */
val Activity.contactRecycler: RecyclerView get() = findViewById(R.id.contactRecycler)
val Activity.progressLayout: FrameLayout get() = findViewById(R.id.progressLayout)
val Activity.searchText: PGSearchText get() = findViewById(R.id.searchText)
