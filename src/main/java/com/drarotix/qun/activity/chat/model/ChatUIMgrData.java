package com.drarotix.qun.activity.chat.model;

import com.drarotix.qun.activity.chat.fragment.AddOfChatActivityMgr;
import com.drarotix.qun.dialog.NameCardDialogMgr;
import com.drarotix.qun.dialog.RizhiCardDialogMgr;

/**
 * Groups the dialog and add-panel managers used by the chat screen; it has no reset, so these
 * references live as long as the holder.
 */
public final class ChatUIMgrData {

    public NameCardDialogMgr nameCardDialogMgr;

    public RizhiCardDialogMgr rizhiCardDialogMgr;

    public AddOfChatActivityMgr addOfChatActivityMgr;
}
