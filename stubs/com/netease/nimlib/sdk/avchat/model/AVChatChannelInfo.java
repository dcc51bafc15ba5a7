// Stand-in for NetEase NIM (com.netease.nimlib.sdk; the only served version, 3.2.0, has an older API than the app's code): a created call room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
}
