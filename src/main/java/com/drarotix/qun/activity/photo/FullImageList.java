package com.drarotix.qun.activity.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot static handoff of an image list. Whatever was last set is returned by the next take.
 */
public class FullImageList {
    private static ImageSet current;

    public static class ImageSet {
        public List<ImageItem> extras;
        public List<ImageItem> items;
    }

    public static synchronized void setImages(List<ImageItem> items, List<ImageItem> extras) {
        current = new ImageSet();
        current.items = items;
        current.extras = extras;
    }

    public static synchronized void setImages(List<ImageItem> items) {
        setImages(items, null);
    }

    /**
     * Hands the items over once and clears them. A second call returns an empty list, and extras
     * are dropped.
     */
    public static synchronized List<ImageItem> take() {
        List<ImageItem> list;
        list = current == null ? new ArrayList<ImageItem>() : current.items;
        current = null;
        return list;
    }
}
