/*
 * Base for photo message holders. It keeps the photo click listener and sizes a photo view from a
 * width-by-height string, so the photo fits a square whose side is half the screen's shorter edge.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.live.chat.listener.OnClickPhotoListener;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.utils.ScreenUtils;

public class LiveChatItemPhotoBaseHolder extends LiveChatItemBaseHolder {

    protected OnClickPhotoListener mIPhotoListener;

    public LiveChatItemPhotoBaseHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Example on a 1080x1920 screen, where the box side is 540. "800x600" gives 540x405.
     * "600x1200" is taller than 9:5, so it gets 300x540. "400x600" first gives a height of 810,
     * which exceeds 540, so it is refitted to 360x540.
     */
    protected void applyPhotoSize(ChatPhotoData data, ViewGroup.LayoutParams layoutParams) {
        String size = data.getPicWxh();
        if (null == size) {
            size = "";
        }

        // The string is split on a lowercase x, then on an uppercase X if that found no separator.
        // A null or empty value leaves one part and falls back to the square. Both parts must be
        // decimal integers, or parseInt throws NumberFormatException.
        String[] resolution = size.split("x");
        if (resolution.length <= 1) {
            resolution = size.split("X");
        }
        int width = ScreenUtils.getScreenWidth(itemView.getContext());
        int height = ScreenUtils.getScreenHeight(itemView.getContext());
        width = (width > height ? height : width) / 2;
        if (resolution.length == 2) {
            int picWidth = Integer.parseInt(resolution[0]);
            int picHeight = Integer.parseInt(resolution[1]);
            // A zero or negative dimension falls back to the full square box.
            if (picHeight <= 0 || picWidth <= 0) {
                layoutParams.width = width;
                layoutParams.height = width;
            } else {
                // Compares h/w with 9/5 using integer multiplication; a taller photo gets a fixed
                // 5:9 box of the full height.
                if ((picHeight * 5) > (picWidth * 9)) {
                    layoutParams.width = (int) (width * 0.5555556f);
                    layoutParams.height = width;
                } else {
                    layoutParams.width = width;
                    // Keeps the full width and scales the height by the photo's aspect ratio, then
                    // refits to the full height if the result overflows the square.
                    layoutParams.height = (int) (layoutParams.width / (float)picWidth * picHeight);
                    if (layoutParams.height > width) {
                        layoutParams.width = (int) (width / (float)picHeight * picWidth);
                        layoutParams.height = width;
                    }
                }
            }
        } else {
            layoutParams.width = width;
            layoutParams.height = width;
        }
    }
}
