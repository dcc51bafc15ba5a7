/*
 * Edit-adapter holder for a free-text field with a 200-character limit and a "n/200" counter. The
 * TextWatcher set in init enforces the limit, updates the counter and forwards each callback to
 * the adapter listener's getTextWatcher(). bind loads text from an EditItemData into the field and
 * clamps it the same way, so the model, the field and the counter agree.
 */
package com.drarotix.qun.activity.complain.holder.edit

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.complain.adapter.ComplainEditAdapter
import com.drarotix.qun.activity.complain.model.BaseItemData
import com.drarotix.qun.activity.complain.model.EditItemData
import com.drarotix.qun.utils.T

//投诉描述etext holder
class EditViewHolder(itemView: View, listener: ComplainEditAdapter.OnAdapterListener?) : RecyclerView.ViewHolder(itemView), IEditHolderView {

    private var countView: TextView? = itemView.findViewById(R.id.tv_count)
    private var contentEdit: EditText? = itemView.findViewById(R.id.et_content)

    init {
        contentEdit?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // If the text grows past 200, for example by pasting up to 205 characters, it is
                // cut to 200 and put back with setText. That fires this watcher again with 200
                // characters, and that second pass updates the counter to "200/200" and forwards
                // the change.
                var str = s.toString()
                if (str.length > 200) {
                    str = str.subSequence(0,200).toString()
                    contentEdit?.setText(str)
                    contentEdit?.setSelection(str.length)
                    // The return stops the over-long text from reaching the counter or the
                    // adapter's watcher.
                    return
                }
                countView?.setText("${str.length}/200")
                listener?.getTextWatcher()?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                listener?.getTextWatcher()?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.getTextWatcher()?.onTextChanged(s, start, before, count)
            }

        })
    }

    override fun bind(position: Int, item: BaseItemData) {
        if (item is EditItemData) {
            // If T.isNotEmpty rejects the content, it is reset to "", so the length checks below
            // work on an empty string.
            if (!T.isNotEmpty(item.content)) {
                item.content = ""
            }
            if (item.content.length > 200) {
                // The model itself is cut to 200 characters, not just the displayed text.
                item.content = item.content.substring(0, 200)
            }
            // setText also fires the watcher from init, so binding is forwarded to the adapter's
            // getTextWatcher() as an edit.
            contentEdit?.setText(item.content)
            contentEdit?.setSelection(item.content.length)
            countView?.setText("${item.content.length}/200")
        }
    }
}
