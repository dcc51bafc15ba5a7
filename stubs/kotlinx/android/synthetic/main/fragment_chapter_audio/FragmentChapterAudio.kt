// Stand-in for the kotlin-android-extensions accessors of layout fragment_chapter_audio (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.fragment_chapter_audio

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.courseDetail.widget.AudioMediaController
import kotlinx.android.synthetic.FragmentViews

val Fragment.media_controller get() = FragmentViews.find<AudioMediaController>(this, R.id.media_controller)
val Fragment.handout_layout get() = FragmentViews.find<View>(this, R.id.handout_layout)
val Fragment.iv_handout get() = FragmentViews.find<ImageView>(this, R.id.iv_handout)
val Fragment.tv_page get() = FragmentViews.find<TextView>(this, R.id.tv_page)
val Fragment.iv_gif get() = FragmentViews.find<ImageView>(this, R.id.iv_gif)
val Fragment.note_btn get() = FragmentViews.find<View>(this, R.id.note_btn)
val Fragment.btn_last get() = FragmentViews.find<View>(this, R.id.btn_last)
val Fragment.btn_next get() = FragmentViews.find<View>(this, R.id.btn_next)
val Fragment.layout_mask get() = FragmentViews.find<ViewStub>(this, R.id.layout_mask)
