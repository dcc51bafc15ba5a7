/*
 * Orders images by selection time, with the earlier-selected image first.
 */
package com.drarotix.qun.activity.photo;

import com.drarotix.qun.activity.photo.model.ImageItem;

import java.util.Comparator;

public final class ImageItemComparator implements Comparator<ImageItem> {

    @Override
    public int compare(ImageItem o1, ImageItem o2) {
        return (int) (o1.getSelectedMillis() - o2.getSelectedMillis());
    }

}
