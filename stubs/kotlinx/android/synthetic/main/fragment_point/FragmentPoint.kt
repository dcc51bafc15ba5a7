// Stand-in for the kotlin-android-extensions accessors of layout fragment_point (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.fragment_point

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import kotlinx.android.synthetic.FragmentViews

val Fragment.recycler_view get() = FragmentViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.btn_jump get() = FragmentViews.find<TextView>(this, R.id.btn_jump)
val Fragment.btn_slice get() = FragmentViews.find<View>(this, R.id.btn_slice)
val Fragment.btn_pause get() = FragmentViews.find<View>(this, R.id.btn_pause)
val Fragment.btn_finish get() = FragmentViews.find<View>(this, R.id.btn_finish)
val Fragment.iv_start_bg get() = FragmentViews.find<View>(this, R.id.iv_start_bg)
val Fragment.btn_test get() = FragmentViews.find<View>(this, R.id.btn_test)
val Fragment.v_null get() = FragmentViews.find<View>(this, R.id.v_null)
