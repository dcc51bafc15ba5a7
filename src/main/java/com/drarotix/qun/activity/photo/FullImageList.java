/*
 * Passes image lists between screens through static state guarded by the class lock. setImages
 * stores a set, and take returns its items once and then clears it. The extras list is stored but
 * take never returns it. getSelected works on any list and uses none of the stored state.
 */
package com.drarotix.qun.activity.photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FullImageList {
    /**
     * Replaced as a whole by each setImages call and nulled by take.
     */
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
     * The selected items of the list, sorted by selection time; the list keeps its order.
     */
    public static List<ImageItem> getSelected(List<ImageItem> list) {
        List<ImageItem> selected = new ArrayList<>();
        for (ImageItem item : list) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        // By selection time, oldest first (ImageItemComparator does the same for model.ImageItem).
        Collections.sort(selected, new java.util.Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                // Only selected items reach this point, so real select times are compared. Equal
                // times keep list order because Collections.sort is stable.
                return Long.compare(o1.getSelectTime(), o2.getSelectTime());
            }
        });
        return selected;
    }

    public static synchronized List<ImageItem> take() {
        List<ImageItem> list;
        // Returns the very list object that was stored, not a copy. With nothing stored, for
        // example on a second take after one set, it returns a new empty list.
        list = current == null ? new ArrayList<ImageItem>() : current.items;
        current = null;
        return list;
    }
}
