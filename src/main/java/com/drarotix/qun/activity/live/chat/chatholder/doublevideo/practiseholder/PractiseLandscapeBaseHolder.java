/*
 * Base RecyclerView holder for landscape practice chat items. The constructor finds the content
 * text view, and setters inject the live-model getter and the click listeners. bind stores the two
 * data items, then calls bindContent followed by a single-mode or double-mode hook chosen by
 * chatMode. The hooks are empty here, so subclasses do all the rendering, and any collaborator a
 * subclass uses must be set before bind.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo.practiseholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.chat.listener.OnItemClickListener;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.utils.AppUtils;

public class PractiseLandscapeBaseHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor sets this to 1; bind renders only for 1 or 2 and does nothing for any other
     * value.
     */
    public int chatMode;

    protected Context context;

    protected ChatBaseData chatData;
    private ChatBaseData secondChatData;

    protected GifTextView contentView;
    protected long createTime = AppUtils.getCurrentUid();

    protected OnClickPracticeListener practiseListener;
    protected OnItemClickListener itemClickListener;
    protected IGetLiveModel liveModelGetter;

    public PractiseLandscapeBaseHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.chatMode = 1;
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and constructor body.
        initViews();
    }

    protected void initViews() {
        contentView = itemView.findViewById(R.id.gtv_content);
    }

    public void setLiveModelGetter(IGetLiveModel liveModelGetter) {
        this.liveModelGetter = liveModelGetter;
    }

    public void setPractiseListener(OnClickPracticeListener practiseListener) {
        this.practiseListener = practiseListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the data first so that the hooks called next read the new chatData.
     */
    public void bind(ChatBaseData neededData, ChatBaseData titleData) {
        setChatData(neededData, titleData);
        switch (chatMode) {
            case 1:
                bindContent();
                bindSingleMode();
                break;
            case 2:
                bindContent();
                bindDoubleMode();
            default:
                break;
        }
    }

    protected void bindSingleMode() {
    }

    protected void bindDoubleMode() {
    }

    protected void bindContent() {
    }

    /**
     * secondChatData is private, so subclasses see only neededData, through chatData.
     */
    protected void setChatData(ChatBaseData neededData, ChatBaseData titleData) {
        this.chatData = neededData;
        this.secondChatData = titleData;
    }

    public @interface ChatMode {
    }
}
