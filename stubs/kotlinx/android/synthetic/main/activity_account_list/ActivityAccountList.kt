// Stand-in for the kotlin-android-extensions accessors of layout activity_account_list (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.activity_account_list

import android.app.Activity
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.widget.recycle.HeaderFooterRecyclerView

val Activity.recycler_view get() = findViewById<HeaderFooterRecyclerView>(R.id.recycler_view)
val Activity.tv_clear get() = findViewById<View>(R.id.tv_clear)
