// Stand-in for the kotlin-android-extensions accessors of layout activity_note_picture (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.activity_note_picture

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R

val Activity.ivPlay get() = findViewById<View>(R.id.ivPlay)
val Activity.tvContent get() = findViewById<TextView>(R.id.tvContent)
val Activity.tvPage get() = findViewById<TextView>(R.id.tvPage)
