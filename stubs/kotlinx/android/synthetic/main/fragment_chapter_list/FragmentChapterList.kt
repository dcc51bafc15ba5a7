// Stand-in for the kotlin-android-extensions accessors of layout fragment_chapter_list (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.fragment_chapter_list

import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.widget.recycle.XRecyclerView
import kotlinx.android.synthetic.FragmentViews

val Fragment.recycler_view get() = FragmentViews.find<XRecyclerView>(this, R.id.recycler_view)
