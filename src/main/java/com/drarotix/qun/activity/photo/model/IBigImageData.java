package com.drarotix.qun.activity.photo.model;

import org.json.JSONObject;

/**
 * Source of images for the big-image viewer; positions are list indexes starting at 0.
 */
public interface IBigImageData {
    /**
     * 当前位置。
     * @see #setCurrentPosition(int)
     */
    int getCurrentPosition();
    /**
     * @see #getCurrentPosition()
     */
    void setCurrentPosition(int currentPosition);
    /**
     * @param position 列表中的位置。
     */
    JSONObject getImageJson(int position);
    /**
     * 全部图片数量
     */
    int getCount();
}
