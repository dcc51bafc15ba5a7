/*
 * Single-method callback reporting a save outcome as one boolean.
 */
package com.drarotix.qun.iface;

/**
 * 关于保存图片的回调
 */

public interface IImageSaveCallback {
    void onSaved(boolean ok);
}
