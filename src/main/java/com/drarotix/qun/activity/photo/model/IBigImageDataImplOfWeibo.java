/*
 * Serves big-image data for a weibo viewer from a shared PicturesOfWeiboArray reached through a
 * weak reference in AppStatic. The array is fetched again on each call, so a cleared reference is
 * noticed at once, and only the current position is kept locally.
 */
package com.drarotix.qun.activity.photo.model;

import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.model.AppStatic;

import org.json.JSONObject;

/**
 * {@link IBigImageData}接口的实现类。数据是微博大图浏览
 *
 */
public final class IBigImageDataImplOfWeibo implements IBigImageData {

    private int currentPosition;

    public IBigImageDataImplOfWeibo() {};

    private PicturesOfWeiboArray getPicturesArray() {
        // Null when no reference is set or its target has been collected.
        return AppStatic.getWeakPicturesOfWeiboArray() != null?AppStatic.getWeakPicturesOfWeiboArray().get():null;
    }

    @Override
    public JSONObject getImageJson(int position) {
        PicturesOfWeiboArray items = getPicturesArray();
        if (items != null && position >= 0 && position < items.getTotal()) {
            return items.movePicture(position);
        }
        // Out of range, or no array, gives an empty JSONObject rather than null.
        return new JSONObject();
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 全部图片
     */
    @Override
    public int getCount(){
        PicturesOfWeiboArray items =  getPicturesArray();
        if(items!=null){
            return items.getTotal();
        }
        return 0;
    }
}
