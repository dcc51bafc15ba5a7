// Stand-in for the kotlin-android-extensions accessors of layout activity_chapter_free_audio (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.activity_chapter_free_audio

import android.app.Activity
import android.view.View
import com.drarotix.qun.R

val Activity.layout_top get() = findViewById<View>(R.id.layout_top)
val Activity.layout_content get() = findViewById<View>(R.id.layout_content)
