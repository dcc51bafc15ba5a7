// Stand-in for the kotlin-android-extensions accessors of layout fragment_invite (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.fragment_invite

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import kotlinx.android.synthetic.FragmentViews

val Fragment.recyclerView get() = FragmentViews.find<RecyclerView>(this, R.id.recyclerView)
val Fragment.tv_empty get() = FragmentViews.find<TextView>(this, R.id.tv_empty)
