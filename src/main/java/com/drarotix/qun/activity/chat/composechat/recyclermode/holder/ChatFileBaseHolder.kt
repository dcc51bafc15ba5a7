/*
 * Binds a file message by showing data.fileName and opening the attachment through
 * StartActivityUtils when the file block is tapped. findViews must run before bindData, because
 * bindData works on the cached tvFileName and llFile. The frame parts are bound first by the super
 * call.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.StartActivityUtils

open class ChatFileBaseHolder (v: View) : ChatFrameBaseHolder(v) {
    private var llFile: LinearLayout? = null
    private var tvFileName: TextView? = null

    override fun findViews() {
        super.findViews()
        tvFileName = itemView.findViewById(R.id.tv_file_name)
        BaseActivityUtils.applyFontScale(tvFileName, null)

        llFile = itemView.findViewById(R.id.ll_msg_show_file)
        llFile?.let {
            // Only the first child of the file block gets font scaling, and only when the block
            // has any children.
            if (it.childCount > 0) {
                BaseActivityUtils.applyFontScale(it.getChildAt(0), null)
            }
        }
    }

    override fun bindData(count: Int, data: ChatData) {
        super.bindData(count, data)
        tvFileName?.text = data.fileName
        val adapterEntity = dataSource?.let { fragment -> fragment.chatEntityData?.adapterEntity }
        val multiShareMgr = adapterEntity?.multiShareMgr
        // While multi-share selection is active, the tap listener is removed so a tap does not
        // open the file. The long-press menu below is bound in both cases.
        if (multiShareMgr?.isSelecting == true) {
            llFile?.setOnClickListener(null)
        } else {
            llFile?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    openFile(data, v)
                }
            })
        }
        dataSource?.longMenuUtils?.bindLongClick(llFile, data, count)
    }

    private fun openFile(data: ChatData, view: View) {
        StartActivityUtils.openChatAttachment(itemView.context, data)
    }
}
