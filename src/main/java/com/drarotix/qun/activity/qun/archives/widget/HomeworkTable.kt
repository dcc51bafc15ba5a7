/*
 * Builds a homework table by hand as a vertical stack of child views. populate clears the layout,
 * optionally adds a TableHeaderView, then adds one TableItemView per Homework. Header titles and
 * per-row column visibility both depend on the role value, so a role other than 0 gets a
 * three-title header while each row hides the first of its four cells. Every row shares the
 * caller's click listener and carries its list index as its tag, and showList always includes the
 * header.
 */
package com.drarotix.qun.activity.qun.archives.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.model.Homework
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.widget.table.TableHeaderView
import com.drarotix.qun.widget.table.TableItemView
import java.util.ArrayList

class HomeworkTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    // The first column is shown only for roleType 0 (8 == View.GONE)
    private fun getColumnVisibility(roleType: Int): Array<Int> {
        val student_ = if(roleType == 0) {
            0
        } else {
            8
        }
        val other_ = 0
        // Only index 0 varies; e.g. roleType 1 yields [8, 0, 0, 0], leaving three visible cells to
        // match the three titles from getHeaderTitles.
        return arrayOf(student_,other_,other_,other_)
    }

    private fun addItemViews(list: ArrayList<Homework>, roleType: Int, listener: View.OnClickListener) {
        val len = list.size
        for (i in 0 until len) {
            val item = list[i]
            val itemView = TableItemView(context)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40f))
            this@HomeworkTable.addView(itemView, lp)
            itemView.setBackgroundPosition(i)

            // ctime and course use !!, so a Homework with either one null throws
            // NullPointerException here, and the rows already added stay in place.
            val time = HomeworkUtil.formatTime(item.ctime!!)
            val commit_status = HomeworkUtil.getCommittedType(context, item)
            val score_status = HomeworkUtil.getScoreType(context, item)
            val texts = arrayOf(item.course!!, time, commit_status, score_status)

            // Color code 2 appears in the third column only when committed is exactly 0; null and
            // any other value both give 0.
            val color1 = if (item.committed == null) {
                0
            } else if (item.committed == 0) {
                2
            } else {
                0
            }

            // For example, committed 1 with scoreType 0 gives colors [1, 0, 0, 2], while committed
            // 0 gives [1, 0, 2, 0].
            val color2 = if (item.committed == 1 && item.scoreType == 0) {
                2
            } else {
                0
            }


            val colors = arrayOf(1, 0, color1, color2)
            itemView.setOnClickListener(listener)

            // The index lets the shared listener tell which list entry was clicked.
            itemView.tag = i
            itemView.bindRow(texts, colors, getColumnVisibility(roleType))
        }
    }


    companion object {
        /**
         * This sits in the companion, so other code can get the same titles without a
         * HomeworkTable; its roleType rule matches getColumnVisibility.
         */
        fun getHeaderTitles(context: Context, roleType: Int): Array<String> {
            val km = context.getString(R.string.km_str)
            val rq = context.getString(R.string.fbrq_str)
            val tjZt = context.getString(R.string.tjzt_s)
            val pyJg = context.getString(R.string.dpjg_s)

             return if (roleType == 0) {
                 arrayOf(km, rq, tjZt, pyJg)
             } else {
                 arrayOf(rq, tjZt, pyJg)
             }
        }

    }

    private fun addHeaderView(roleType: Int) {
        val headerView = TableHeaderView(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40f))
        this@HomeworkTable.addView(headerView, lp)
        headerView.setHeader(getHeaderTitles(context, roleType))
    }

    fun showList(list: ArrayList<Homework>, roleType: Int, clickListener: View.OnClickListener) {
        populate(list, roleType, clickListener, true)
    }

    fun populate(list: ArrayList<Homework>, juese: Int, clickListener: View.OnClickListener, showHeaderView: Boolean) {
        this@HomeworkTable.orientation = LinearLayout.VERTICAL

        // Clearing first makes repeated calls replace the previous rows instead of appending to
        // them.
        this@HomeworkTable.removeAllViews()
        if (showHeaderView) addHeaderView(juese)
        addItemViews(list, juese, clickListener)

    }
}
