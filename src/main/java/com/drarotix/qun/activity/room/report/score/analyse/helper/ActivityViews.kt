/*
 * Looks up the views of the score analysis screen once and holds them, so that helpers such as
 * ClassSelectMgr read them from one object. Every lookup runs in a property initializer when the
 * object is constructed. It must therefore be created after the activity's content view containing
 * these ids has been set.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.noober.background.view.BLLinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.widget.AppTitleBarAnalyseScore

/**
 * The activity is kept as a private field, but no member reads it after the initializers have run.
 */
class ActivityViews(
    private val activity: BaseActivity
) {
    /**
     * ClassSelectMgr uses this title bar's titleBottom text and its context to open and label the
     * class picker.
     */
    val titleBar: AppTitleBarAnalyseScore = activity.findViewById(R.id.app_title_bar)
    val rightBarContainer: LinearLayout = activity.findViewById(R.id.ll_bar_right)
    val dataPackageIcon: ImageView = activity.findViewById(R.id.iv_data_package)
    val dataPackageText: TextView = activity.findViewById(R.id.tv_data_package)

    val leftTopTitle: TextView = activity.findViewById(R.id.tv_left_top_title)
    val leftTopContainer: LinearLayout = activity.findViewById(R.id.ll_left_top_container)
    val arrowDownIcon: ImageView = activity.findViewById(R.id.iv_arrow_down)
    val anchorPopView: View = activity.findViewById(R.id.v_anchor_pop)

    private val formRootView: View = activity.findViewById(R.id.fl_form_root00)
    val leftTopSecondTitle: TextView = activity.findViewById(R.id.tv_left_top_second_title)
    val chapterNameText: TextView = activity.findViewById(R.id.tv_chapter_name)
    val selectSectorText: TextView = activity.findViewById(R.id.tv_select_sector)
    val typeLayout: BLLinearLayout = activity.findViewById(R.id.layout_type)
    val typeNameText: TextView = activity.findViewById(R.id.tv_type_name)

    //title
    val titleRecycler: RecyclerView = activity.findViewById(R.id.rv_title)
    val horizontalRecycler: RecyclerView = activity.findViewById(R.id.rv_horizontal)
    //left title
    val leftTitleRecycler: RecyclerView = activity.findViewById(R.id.rv_left_title)

    val formLayout: ConstraintLayout = activity.findViewById(R.id.cl_form)
    val emptyText: TextView = activity.findViewById(R.id.tv_empty)
}
