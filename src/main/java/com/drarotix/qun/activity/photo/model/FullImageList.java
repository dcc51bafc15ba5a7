/*
 * Holds one pending image list in a static slot so one caller can hand it to another. setImageList
 * or setImageLists stores it, and takeImageList returns it once and clears the slot, giving an
 * empty list when nothing is pending.
 */
package com.drarotix.qun.activity.photo.model;

import java.util.ArrayList;
import java.util.List;

public final class FullImageList {

    public static class ImageSet {
        public List images;
        public List selectedImages;
    }
    private static ImageSet pendingImageSet;

    public static synchronized List takeImageList() {
        if (pendingImageSet == null) {
            return new ArrayList<>();
        }
        final List list = pendingImageSet.images;
        pendingImageSet = null;
        return list;
    }

    public static synchronized void setImageList(final List list) {
        setImageLists(list, null);
    }

    public static synchronized void setImageLists(final List list,  final List selected) {
        pendingImageSet = new ImageSet();
        pendingImageSet.images = list;
        pendingImageSet.selectedImages = selected;
    }

}
