/*
 * A landscape list row that shows up to three users side by side, each in its own FrameLayout cell
 * wrapped by PraiseHolderCell. The constructor inflates the row layout, turns the first three
 * FrameLayout children into cells, then calls findViews on each cell through resetCells. bind
 * follows a chain of users: the given user fills the first cell, its linkedUser the second, and
 * that user's linkedUser the third. A cell whose user is missing or cannot use the mic is hidden,
 * and clicks on the row are passed to all three cells.
 */
package com.drarotix.qun.activity.room.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.LiveUserBean

class PraiseHolderLandscape constructor(
    context: Context,
    parent: ViewGroup,
    click: ConnectStudentAdapter.IonClick?,
    data: ConnectStudentAdapter.DataSource
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(
        R.layout.layout_live_request_student_item_landscape, parent, false
    )
),
    View.OnClickListener, IPraiseHolderView {

    /**
     * A cell stays null when the layout has fewer FrameLayout children than its slot, and every
     * use below goes through ?., so a missing cell is skipped.
     */
    private var firstCell: PraiseHolderCell? = null
    private var secondCell: PraiseHolderCell? = null
    private var thirdCell: PraiseHolderCell? = null

    init {
        val view: View? = itemView

        if (view is ViewGroup) {
            // The first three FrameLayout children become the cells, in order
            var index = 0
            val num = view.childCount
            // Children that are not FrameLayouts do not advance index, so children [TextView,
            // FrameLayout, FrameLayout] fill firstCell and secondCell and leave thirdCell null; a
            // fourth FrameLayout is counted but matches no branch.
            for (i in 0 until num) {
                val child: View = view.getChildAt(i)
                if (child is FrameLayout) {
                    when(index) {
                        0 -> firstCell = PraiseHolderCell(context, child, click, data)
                        1 -> secondCell = PraiseHolderCell(context, child, click, data)
                        2 -> thirdCell = PraiseHolderCell(context, child, click, data)
                    }
                    index++
                }
            }
        }
        // Runs after the loop, so every cell that was created gets findViews.
        resetCells()
    }

    override fun bind(user: LiveUserBean) {
       // INVISIBLE rather than GONE keeps the cell's space, so the other cells do not shift.
       if (user.canUseMic()) {
           firstCell?.bind(user)
           firstCell?.itemView?.visibility = View.VISIBLE
       } else {
           firstCell?.itemView?.visibility = View.INVISIBLE
       }

        // With no linkedUser the elvis branch hides the second cell, so a cell from an earlier
        // bind does not keep showing a stale user.
        user.linkedUser?.let { secondUser->
            if (secondUser.canUseMic()) {
                secondCell?.bind(secondUser)
                secondCell?.itemView?.visibility = View.VISIBLE
            } else {
                secondCell?.itemView?.visibility = View.INVISIBLE
            }
        } ?: let {
            secondCell?.itemView?.visibility = View.INVISIBLE
        }

        user.linkedUser?.linkedUser?.let { thirdUser->
            if (thirdUser.canUseMic()) {
                thirdCell?.bind(thirdUser)
                thirdCell?.itemView?.visibility = View.VISIBLE
            } else {
                thirdCell?.itemView?.visibility = View.INVISIBLE
            }
        } ?: let {
            thirdCell?.itemView?.visibility = View.INVISIBLE
        }
    }

    /**
     * The same view goes to every cell, and each cell's own onClick handles it.
     */
    override fun onClick(view: View) {
        firstCell?.onClick(view)
        secondCell?.onClick(view)
        thirdCell?.onClick(view)
    }

    fun resetCells() {
        firstCell?.findViews()
        secondCell?.findViews()
        thirdCell?.findViews()
    }

}
