// Stand-in for the kotlin-android-extensions accessors of layout fragment_chapter_video (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.fragment_chapter_video

import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.view.AsyncImageView
import kotlinx.android.synthetic.FragmentViews

val Fragment.video_cover_iv get() = FragmentViews.find<AsyncImageView>(this, R.id.video_cover_iv)
