/*
 * Turns the option list held by QuestionnaireChoiceMgr into editable list rows, and writes typed
 * text straight back into each InnerItemData. In fixed mode each row has a clear-text icon. In the
 * other mode a drag background shows instead, and moveItem and resetPositions preview a reorder by
 * remapping which option each row shows, without reordering the list itself. Deleting asks for
 * confirmation, removes the option from mgr.options, sets mgr.changed and calls the delete
 * listener once the manager no longer reports the list as full.
 */
package com.drarotix.qun.activity.qun.questionnaire

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.questionnaire.control.QuestionnaireChoiceMgr
import com.drarotix.qun.activity.qun.questionnaire.data.InnerItemData
import com.drarotix.qun.adapter.base.XnwBaseAdapter
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.common.MyAlertDialog

class QuestionnaireChoiceAdapter(
    private val mActivity: BaseActivity,
    private val mgr: QuestionnaireChoiceMgr
) : XnwBaseAdapter(), View.OnClickListener {

    private var deleteListener: OnDeleteItemListener? = null
    /**
     * Slot where the dragged row started, or -1 when no drag is running; toPosition is the slot it
     * hovers over, also -1 when idle.
     */
    private var fromPosition = -1
    private var toPosition = -1
    // 1 is the fixed mode (see isFixedMode), 2 the draggable one
    private var mode = 1

    private val hintPrefix: String

    init {
        resetPositions()
        hintPrefix = mActivity.getString(R.string.hint_item_pre)
    }

    override fun getItem(position: Int): InnerItemData? {
        if (ValueUtil.isNonEmptyArrayList(mgr.options)) {
            return mgr.options[position]
        }
        return null
    }

    override fun getCount(): Int {
        if (ValueUtil.isNonEmptyArrayList(mgr.options)) {
            return mgr.options.size
        }
        return 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        if (null == convertView) {
            holder = ViewHolder()
            view = BaseActivityUtils.inflateWithFontScale(mActivity, R.layout.item_questionnaire_multi, null)
            holder.editText = view.findViewById(R.id.et_content)
            holder.ivDelete = view.findViewById(R.id.iv_delete)
            holder.ivDel = view.findViewById(R.id.iv_del)
            holder.ivDragBg = view.findViewById(R.id.iv_drag_bg)
            if (null != holder.ivDelete) {
                holder.ivDelete!!.setOnClickListener(this)
            }
            if (null != holder.ivDel) {
                holder.ivDel!!.setOnClickListener(this)
            }
            holder.rootView = view
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // The row at the hover slot is hidden, which leaves a gap where the dragged option would
        // land.
        holder.rootView!!.setVisibility(if (toPosition >= 0 && toPosition == position) View.INVISIBLE else View.VISIBLE)
        // Rows between the two slots show their neighbour, so the dragged option drops out of view
        // and the rest close up. With from=1 and to=3, rows 1 and 2 show options 2 and 3. With
        // from=3 and to=1, rows 2 and 3 show options 1 and 2.
        var posReal = position
        if (fromPosition >= 0) {
            if (fromPosition < toPosition && position >= fromPosition && position < toPosition) {
                posReal++
            } else if (fromPosition > toPosition && position <= fromPosition && position > toPosition) {
                posReal--
            }
        }
        // Keeps the shifted index inside the list.
        if (posReal >= mgr.options.size) posReal = mgr.options.size - 1
        val item: InnerItemData = mgr.options[posReal]
        setListener(posReal, holder, item)
        bindText(posReal, holder, item)
        bindIcons(posReal, holder, item)
        return view
    }

    /**
     * The EditText's tags are updated to this row's item and clear icon before bindText calls
     * setText. The watcher reads them at that moment, so the text lands in the right item.
     */
    private fun setListener(position: Int, holder: ViewHolder, data: InnerItemData) {
        holder.editText!!.tag = data
        holder.editText!!.setTag(R.id.decode_succeeded, holder.ivDel)
        // Only one watcher is ever attached per recycled EditText. It writes into whichever item
        // the tag holds at the time, so a reused row never writes into the option it showed
        // earlier.
        if (!holder.watcherAdded) holder.editText!!.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    val data = holder.editText!!.tag as InnerItemData
                    data.title = charSequence.toString()
                }

                override fun afterTextChanged(s: Editable) {
                    if (holder.editText!!.getTag(R.id.decode_succeeded) is ImageView) {
                        if (isFixedMode) {
                            val ivDel = holder.editText!!.getTag(R.id.decode_succeeded) as ImageView
                            ivDel.visibility = if (ValueUtil.isNotEmpty(s.toString())) View.VISIBLE else View.INVISIBLE
                        }
                    }
                }
            })
        holder.watcherAdded = true
        // The first two options can't be deleted, so only later rows give the delete icon a
        // position to act on.
        if (position >= 2) {
            holder.ivDelete!!.setTag(R.id.decode, position)
        }
    }

    /**
     * setText fires the watcher, which writes the same title back into data and sets the clear
     * icon for the new text.
     */
    private fun bindText(position: Int, holder: ViewHolder, data: InnerItemData) {
        holder.editText!!.setText(if (ValueUtil.isNotEmpty(data.title)) data.title else "")
        holder.editText!!.hint = hintPrefix + (position + 1)
    }

    /**
     * In both modes the delete icon stays hidden on the first two rows. Fixed mode shows the clear
     * icon only while the option has text. The other mode removes the clear icon from layout and
     * shows the drag background.
     */
    private fun bindIcons(position: Int, holder: ViewHolder, data: InnerItemData) {
        if (isFixedMode) {
            if (position >= 2) {
                holder.ivDelete!!.visibility = View.VISIBLE
            } else {
                holder.ivDelete!!.visibility = View.INVISIBLE
            }
            holder.ivDel!!.visibility = if (ValueUtil.isNotEmpty(data.title)) View.VISIBLE else View.INVISIBLE
            holder.ivDragBg!!.visibility = View.INVISIBLE
        } else {
            if (position >= 2) {
                holder.ivDelete!!.visibility = View.VISIBLE
            } else {
                holder.ivDelete!!.visibility = View.INVISIBLE
            }
            holder.ivDel!!.visibility = View.GONE
            holder.ivDragBg!!.visibility = View.VISIBLE
            (holder.ivDragBg!!.parent as View).id = R.id.iv_drag
        }
        // onClick reads this position to find which option to clear.
        holder.ivDel!!.setTag(R.id.decode, position)
    }

    val isFixedMode: Boolean
        get() = 1 == mode

    /**
     * fromPosition keeps the drag's first slot while each call continues from the last target. For
     * example, moveItem(1,2) then moveItem(2,3) leaves from=1 and to=3. The target is capped at
     * the last row.
     */
    fun moveItem(fromPos: Int, toPos: Int) {
        if (toPosition != fromPos) {
            fromPosition = fromPos
        }
        toPosition = toPos.coerceAtMost(count - 1)
        ValueUtil.logWarning(this, "from $fromPosition to $toPosition")
        notifyDataSetChanged()
    }

    fun resetPositions() {
        fromPosition = -1
        toPosition = -1
    }

    fun setOnDeleteItemListener(deleteListener: OnDeleteItemListener?) {
        this.deleteListener = deleteListener
    }

    /**
     * Any value other than 1 or 2 falls back to the draggable mode 2.
     */
    fun setMode(mode: Int) {
        this.mode = if (1 == mode || 2 == mode) {
            mode
        } else {
            2
        }
    }

    /**
     * Both icons carry their row position as an Int tag, and a click without one is ignored.
     */
    override fun onClick(view: View) {
        val tag = view.getTag(R.id.decode)
        if (tag !is Int) {
            return
        }
        when (view.id) {
            R.id.iv_del -> {
                mgr.changed = true
                if (isFixedMode && ValueUtil.isNonEmptyArrayList(mgr.options)) {
                    val position: Int = tag
                    if (position < mgr.options.size) {
                        mgr.options[position].title = ""
                        notifyDataSetChanged()
                    }
                }
            }

            // The position is captured when the dialog opens, and it is checked against the list
            // size again when the user confirms.
            R.id.iv_delete -> MyAlertDialog.Builder(view.context)
                .setTitle(R.string.account_cancel)
                .setMessage(R.string.XNW_CreatePollingActivity_1)
                .setPositiveButton(R.string.str_ok) { di: DialogInterface, _: Int ->
                    mgr.changed = true
                    if (ValueUtil.isNonEmptyArrayList(mgr.options) && tag < mgr.options.size) {
                        mgr.options.removeAt(tag)
                        // The listener is called only when removing the option leaves the list
                        // below full. The listener must have been set by then.
                        if (false == mgr.isOptionsFull) {
                            deleteListener!!.onDelete()
                        }
                        notifyDataSetChanged()
                    }
                    di.dismiss()
                }
                .setNegativeButton(R.string.str_cancel) { di: DialogInterface, _: Int -> di.dismiss() }
                .show()
        }
    }

    internal class ViewHolder
    {
        var rootView: View? = null
        var editText: EditText? = null
        var ivDelete: ImageView? = null
        var ivDel: ImageView? = null
        var ivDragBg: ImageView? = null
        // Set once the TextWatcher is attached, so rebinding a reused row won't stack a second
        // watcher.
        var watcherAdded = false
    }

    interface OnDeleteItemListener
    {
        fun onDelete()
    }

    companion object
}
