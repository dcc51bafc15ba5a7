package com.drarotix.qun.activity.photo;

import java.util.ArrayList;
import java.util.Collections;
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
     * The selected items of the list, sorted by ImageItemComparator; the list keeps its order.
     */
    public static List<ImageItem> getSelected(List<ImageItem> list) {
        List<ImageItem> selected = new ArrayList<>();
        for (ImageItem item : list) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        Collections.sort(selected, new ImageItemComparator());
        return selected;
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
