// Stand-in for NetEase NIM (com.netease.nimlib.sdk; the only served version, 3.2.0, has an older API than the app's code): call rooms. There is no call server here: a
// room is created at once and reported made, on the main thread.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void createRoom(String roomName, String extraMessage, final AVChatCallback<AVChatChannelInfo> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new AVChatChannelInfo()));
    }
}
