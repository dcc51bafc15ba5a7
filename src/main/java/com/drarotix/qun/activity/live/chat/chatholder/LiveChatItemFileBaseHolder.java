/*
 * Shows a file attachment message as its title inside a container that reacts to taps, and passes
 * taps to a file listener. initViews scales the fonts of the name and of the container's first
 * child, bindCommonInfo fills the name for ChatAttachmentData, and onBindNormal wires taps and
 * long presses on the container.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.listener.OnClickFileListener;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.utils.BaseActivityUtils;

public class LiveChatItemFileBaseHolder extends LiveChatItemBaseHolder implements View.OnClickListener {

    protected TextView tvFileName;
    protected LinearLayout llFileContainer;
    protected OnClickFileListener mIFileListener;

    public LiveChatItemFileBaseHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        tvFileName = itemView.findViewById(R.id.tv_file_name);
        BaseActivityUtils.applyFontScale(tvFileName, null);
        llFileContainer = itemView.findViewById(R.id.ll_msg_show_file);
        // getChildAt returns null for an empty container, so font scaling is skipped in that case.
        if (llFileContainer.getChildAt(0) != null) {
            BaseActivityUtils.applyFontScale(llFileContainer.getChildAt(0), null);
        }
    }

    public void setFileListener(OnClickFileListener listener) {
        mIFileListener = listener;
    }

    @Override
    protected void bindCommonInfo() {
        super.bindCommonInfo();
        if (data instanceof ChatAttachmentData) {
            tvFileName.setText(((ChatAttachmentData) data).title);
        }
    }

    @Override
    protected void onBindNormal() {
        llFileContainer.setOnClickListener(this);
        llFileContainer.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The current data is passed whatever its type; without a listener the tap does nothing.
        if (mIFileListener != null) {
            mIFileListener.onFileClick(data);
        }
    }
}
