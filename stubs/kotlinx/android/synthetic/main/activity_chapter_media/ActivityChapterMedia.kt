// Stand-in for the kotlin-android-extensions accessors of layout activity_chapter_media (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.activity_chapter_media

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.courseDetail.widget.BindMobileLayout
import com.drarotix.qun.activity.classCenter.courseDetail.widget.ReplayLayout
import com.flyco.tablayout.CommonTabLayout

val Activity.bind_mobile_layout get() = findViewById<BindMobileLayout>(R.id.bind_mobile_layout)
val Activity.fl_write get() = findViewById<View>(R.id.fl_write)
val Activity.layout_top get() = findViewById<View>(R.id.layout_top)
val Activity.ll_bar get() = findViewById<View>(R.id.ll_bar)
val Activity.replay_layout get() = findViewById<ReplayLayout>(R.id.replay_layout)
val Activity.tab_layout get() = findViewById<CommonTabLayout>(R.id.tab_layout)
val Activity.tv_trial_limit get() = findViewById<TextView>(R.id.tv_trial_limit)
