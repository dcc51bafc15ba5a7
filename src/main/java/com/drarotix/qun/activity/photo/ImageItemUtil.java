/*
 * Static helpers that match ImageItem lists by key, plus a factory that builds an item from either
 * a JSON string or a local file path.
 */
package com.drarotix.qun.activity.photo;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.ArrayList;

public class ImageItemUtil {
    public static ImageItem findItem(ArrayList<ImageItem> items, ImageItem key) {
        return findByKey(items, key.getKey());
    }

    /**
     * Every item in the list needs a non-null key, because equals is called on it.
     */
    public static boolean containsKey(ArrayList<ImageItem> items, String key) {
        int sz = items.size();
        for (int i = 0; i < sz; i++) {
            if (items.get(i).getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans in list order and returns the first item whose key matches, or null.
     */
    public static ImageItem findByKey(ArrayList<ImageItem> items, String key) {
        int sz = items.size();
        for (int i = 0; i < sz; i++) {
            ImageItem item = items.get(i);
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }

    public static boolean contains(ArrayList<ImageItem> items, ImageItem value) {
        return containsKey(items, value.getKey());
    }

    public static ImageItem fromPath(String path) {
        // Returns null for a null or empty path.
        if (!T.isNotEmpty(path)) {
            return null;
        }
        ImageItem item = new ImageItem();
        if (path.startsWith("{")) {
            // The key is the string's hash plus the current time, so the same JSON turned into
            // items twice gets two different keys.
            item.setKey(path.hashCode() + "," + System.currentTimeMillis());
            item.parseJson(path);
            item.setPath(WeiboItem.getPicUrl(item.getJson()));
        } else {
            // Uses the media-store id when one is found, otherwise the path itself. Items keyed
            // this way match those loaded from the media store by _id.
            String key = ImageUtils.queryMediaIdByPath(Xnw.getAppContext(), path);
            if (key == null) {
                key = path;
            }
            item.setKey(key);
            item.setPath(path);
        }
        return item;
    }
}
