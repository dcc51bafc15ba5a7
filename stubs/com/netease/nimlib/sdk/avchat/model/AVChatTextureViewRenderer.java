// Stand-in for NIM AVChat's AVChatTextureViewRenderer (com.netease.nimlib.sdk.avchat.model; not in
// the only served AVChat, 3.2.0): the texture view that a call's video is drawn into; with no call
// engine it stays empty.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AVChatTextureViewRenderer extends TextureView {
    public AVChatTextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVChatTextureViewRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AVChatTextureViewRenderer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
