package com.drarotix.qun.activity.chat.model;

/**
 * Holds the path of the last captured photo until it is consumed or reset.
 */
public final class ChatTakePictureData {

    public String picturePath; // 拍照后图片路径

    public final void reset() {
        picturePath = null;
    }
}
