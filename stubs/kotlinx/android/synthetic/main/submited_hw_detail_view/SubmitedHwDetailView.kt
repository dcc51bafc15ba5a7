// Stand-in for the kotlin-android-extensions accessors of layout submited_hw_detail_view (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.submited_hw_detail_view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.homework.view.DetailContentView
import com.drarotix.qun.activity.homework.view.HomeworkHeaderView
import com.drarotix.qun.activity.homework.view.ReviewCardView
import com.drarotix.qun.widget.UPView

val View.icon_recyclerview get() = findViewById<RecyclerView>(R.id.icon_recyclerview)
val View.llSimpleInfo get() = findViewById<View>(R.id.llSimpleInfo)
val View.reViewCard get() = findViewById<ReviewCardView>(R.id.reViewCard)
val View.roundshadowBg get() = findViewById<View>(R.id.roundshadowBg)
val View.tv_modify_on get() = findViewById<TextView>(R.id.tv_modify_on)
val View.tv_reading_quantity get() = findViewById<TextView>(R.id.tv_reading_quantity)
val View.tv_up_count get() = findViewById<TextView>(R.id.tv_up_count)
val View.upView get() = findViewById<UPView>(R.id.upView)
val View.view_detail_submied get() = findViewById<DetailContentView>(R.id.view_detail_submied)
val View.view_hw_header get() = findViewById<HomeworkHeaderView>(R.id.view_hw_header)
