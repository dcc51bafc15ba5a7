/*
 * Shows an editable text row capped at 200 characters, with a live "n/200" counter beside it. The
 * init block attaches one TextWatcher that cuts input longer than 200 characters and forwards
 * every callback to the watcher supplied by the adapter listener. bind loads the model's content,
 * also clipped to 200, into the EditText. Because setText fires the watcher, both binding and
 * truncation pass through the same forwarding path.
 */
package com.drarotix.qun.activity.feedback.edit.holder.edit

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.edit.adapter.EditAdapter.OnAdapterListener
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData
import com.drarotix.qun.activity.feedback.edit.model.EditItemData
import com.drarotix.qun.utils.T

class EditViewHolder(itemView: View, listener: OnAdapterListener?) :
    RecyclerView.ViewHolder(itemView),
    IEditHolderView {

    private var countView: TextView? = itemView.findViewById(R.id.tv_count)
    private var contentView: EditText? = itemView.findViewById(R.id.et_content)

    init {
        // The watcher is added only once per holder, but getTextWatcher is called again on each
        // callback, so a recycled holder forwards to whatever the listener returns at that moment.
        contentView?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    listener?.getTextWatcher()?.beforeTextChanged(s, start, count, after)
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    listener?.getTextWatcher()?.onTextChanged(s, start, before, count)
                }

                override fun afterTextChanged(s: Editable?) {
                    var str = s.toString()
                    // For example, pasting until the text reaches 250 characters keeps the first
                    // 200, and setText re-enters this watcher with the shorter text, which then
                    // updates the counter.
                    if (str.length > 200) {
                        str = str.subSequence(0, 200).toString()
                        editText.setText(str)
                        // Moves the cursor to the end, because setText would otherwise reset it.
                        editText.setSelection(str.length)
                        return
                    }
                    countView?.text = "${str.length}/200"
                    // The listener receives the Editable s; after truncation the nested pass has
                    // already forwarded the shortened text, so this pass returns above.
                    listener?.getTextWatcher()?.afterTextChanged(s)
                }
            })
        }
    }

    override fun bind(position: Int, data: BaseItemData) {
        if (data is EditItemData) {
            // bind writes back into the model, so after binding data.content is never longer than
            // 200 characters.
            if (!T.isNotEmpty(data.content)) {
                data.content = ""
            }
            if (data.content.length > 200) {
                data.content = data.content.substring(0, 200)
            }

            // setText triggers the forwarded TextWatcher, so the listener sees bound text as a
            // change.
            contentView?.setText(data.content)
            contentView?.setSelection(data.content.length)
            countView?.text = "${data.content.length}/200"
        }
    }
}
