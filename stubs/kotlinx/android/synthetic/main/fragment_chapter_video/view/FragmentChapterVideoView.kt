// Stand-in for the kotlin-android-extensions accessors of layout fragment_chapter_video (view receiver) (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.fragment_chapter_video.view

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.replay.ReplayMediaController
import com.drarotix.qun.activity.live.widget.LiveVideoView
import com.drarotix.qun.view.AsyncImageView

val View.media_controller get() = findViewById<ReplayMediaController>(R.id.media_controller)
val View.video_view get() = findViewById<LiveVideoView>(R.id.video_view)
val View.video_cover_iv get() = findViewById<AsyncImageView>(R.id.video_cover_iv)
