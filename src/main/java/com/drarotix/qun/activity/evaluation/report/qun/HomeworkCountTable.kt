/*
 * A three-column table of homework count rows. The header is set once at construction from three
 * string resources. Each showList call swaps in a new adapter over the given list. The adapter
 * fills each row with a formatted time, a committed/receiver ratio and a count. It tags the row
 * view with its item and attaches the shared click listener, so the handler can read the item back
 * from the view's tag.
 */
package com.drarotix.qun.activity.evaluation.report.qun

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.HomeworkCount01
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.widget.table.TableItemView
import com.drarotix.qun.widget.table.TableView

class HomeworkCountTable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TableView(context, attrs, defStyleAttr) {

    /**
     * Runs on every constructor path that JvmOverloads generates, so the header exists before any
     * list is shown.
     */
    init {
        initHeader()
    }

    private fun initHeader() {
        val names = arrayOf(
            context.getString(R.string.fbrq_str),
            context.getString(R.string.tjrs_str),
            context.getString(R.string.cjrs_str)
        )
        setHeader(names)
    }

    /**
     * Installs a new adapter rather than updating the old one, so rows from an earlier call are
     * dropped.
     */
    fun showList(list: ArrayList<HomeworkCount01>, clickListener: View.OnClickListener) {
        val adapter = MyAdapter(context, list, clickListener)
        recyclerView.adapter = adapter
    }

    class MyAdapter(
        context: Context,
        list: ArrayList<HomeworkCount01>,
        onClickListener: View.OnClickListener
    ) : TableAdapter<HomeworkCount01>(context, list) {

        private val clickListener: View.OnClickListener

        init {
            this.clickListener = onClickListener
        }

        override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
            val tableItemView = holder.itemView as TableItemView
            // Holds one text per header column, in header order. The two size arrays are passed to
            // bindRow as all zeros.
            val computerCounts = arrayOf("", "", "")
            val computerSizes = arrayOf(0, 0, 0)
            val sizes = arrayOf(0, 0, 0)
            val homeworkCount01 = list[pos]
            computerCounts[0] = HomeworkUtil.formatTime(homeworkCount01.ctime!!)
            val committedCount = homeworkCount01.committedCount
            val receiverCount = homeworkCount01.receiverCount
            // With committedCount 12 and receiverCount 30, the second cell reads "12/30".
            computerCounts[1] = "${committedCount}/${receiverCount}"
            computerCounts[2] = "${homeworkCount01.lateCount}"
            tableItemView.bindRow(computerCounts, computerSizes, sizes)
            // Tagged with the bound item so the shared click listener can tell which row was
            // clicked.
            tableItemView.tag = homeworkCount01
            tableItemView.setOnClickListener(clickListener)
            // The row position is passed on so the row view can base its background on it.
            tableItemView.setBackgroundPosition(pos)
        }
    }
}
