// Stand-in for the kotlin-android-extensions accessors of layout homework_list_fragment (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.homework_list_fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.widget.recycle.XRecyclerView
import kotlinx.android.synthetic.FragmentViews

val Fragment.xrecyclerview get() = FragmentViews.find<XRecyclerView>(this, R.id.xrecyclerview)
val Fragment.fl_no_content get() = FragmentViews.find<View>(this, R.id.fl_no_content)
