/*
 * Runs a chat send as a started service and, when a send actually begins, promotes itself to a
 * foreground service with a notification. onStartCommand reads the group id, target user id and
 * target type from the "bundle" extra, with each defaulting to -1. It goes on only if all three
 * are positive. Only chatType 5, a file send, is handled: it passes the ChatSendMgr for those ids,
 * plus the file size and path, to ChatMgr.sendWithSummary. onDestroy removes the foreground
 * notification before the service ends.
 */
package com.drarotix.qun.activity.chat.foregroundservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;

/**
 * 发聊天服务
 */
public class ChatSendService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as having no bundle; without a bundle nothing is sent and no
        // foreground notification is posted.
        final Bundle bundle = intent != null ? intent.getBundleExtra("bundle") : null;
        if (bundle != null) {
            // The -1 defaults make a missing key fail checkSendArgs; for example gid 12, target 34
            // and targetType 1 pass, but targetType 0 stops here.
            final long qid = bundle.getLong("gid", -1);
            final long userId = bundle.getLong("target", -1);
            final int targetType = bundle.getInt("targetType", -1);
            if (checkSendArgs(qid, userId, targetType)) {  // 检查参数
                final int chatType = bundle.getInt("chatType", -1);
                final ChatSendMgr mgr = ChatSendMgr.getInstance(this, qid, userId, targetType);
                boolean bSendMsg = false;
                // Any chatType other than 5, including the -1 default, sends nothing and leaves
                // bSendMsg false, so no notification is posted.
                switch (chatType) {
                    case 5:  // 发文件
                        ChatMgr.sendWithSummary(mgr, qid, targetType, userId, null, null,
                                bundle.getInt("fileSize", 0), bundle.getString("filePath", ""));
                        bSendMsg = true;
                        break;
                    default:
                        break;
                }

                if (bSendMsg) {
                    // The notification uses the channel id "chat" and is shown with id 1 on every
                    // file send.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "chat");
                    builder.setSmallIcon(R.drawable.img_chat_xnwfriend);
                    builder.setContentText("blablablablablablablablablablablabla!");
                    builder.setContentTitle("聊天:正在上传文件");
                    startForeground(1, builder.build());
                }
            }
        }
        // Returns the superclass's default start mode whichever branch ran above.
        return super.onStartCommand(intent, flags, startId);
    }

    private boolean checkSendArgs(final long qid, final long userId, final int targetType) {
        // All three ids must be strictly positive, so zero or the -1 default rejects the request.
        return qid > 0 && userId > 0 && targetType > 0;
    }

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only as a started
        // service.
        return null;
    }
}
