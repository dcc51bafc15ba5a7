package com.drarotix.qun.activity.myinfo.face.camereview.impl;

/**
 * 获取Camera返回的预览数据
 */

public interface PreviewCallback {
    /**
     * Camera 预览的回调方法
     *
     * @param data
     *            预览图像数据
     */
    void onPreviewData(final byte[] data);
}
