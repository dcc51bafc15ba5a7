package com.drarotix.qun.activity.live.chat.control;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.room.chat.RoomChatContract;
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier;

/**
 * Finds the first unread @-me chat of a replay or AI course (the mid the room's chat settings
 * give) among the chats the chat manager shows, and reports its position.
 */
public final class ReplayAtMeMgr {

    public interface OnPositionListener {
        void onPosition(int position);
    }

    private final RoomChatContract.IModelSource modelSource;
    private OnPositionListener positionListener;

    public ReplayAtMeMgr(BaseActivity activity, EnterClassModel model, RoomChatContract.IModelSource modelSource) {
        this.modelSource = modelSource;
    }

    public void setOnPositionListener(OnPositionListener listener) {
        this.positionListener = listener;
    }

    /** Reports nothing when no such chat is shown. */
    public void start() {
        long mid = RoomChatSetSupplier.getFirstUnreadAtmeMid();
        if (mid <= 0) {
            return;
        }
        if (!(modelSource instanceof LiveChatManagerBase)) {
            return;
        }
        // The model source is the chat manager, whose items are the shown chats.
        LiveChatManagerBase manager = (LiveChatManagerBase) modelSource;
        for (int i = 0, count = manager.getCount(); i < count; i++) {
            ChatBaseData chat = manager.getItem(i);
            if (chat != null && chat.srvId == mid) {
                if (positionListener != null) {
                    positionListener.onPosition(i);
                }
                return;
            }
        }
    }
}
