/*
 * Keeps the user's picked images in order as a process-wide singleton: a list plus a map from each
 * item's key to its position. Every change must keep the two in step. add appends and records the
 * map size as the index, removeAt shifts later indexes down, swap exchanges two entries and
 * setItems rebuilds the map. Added items are marked selected and removed ones unselected.
 * loadBucketItems reuses the already picked item for each media-store id found in the singleton,
 * so selections show in folder listings.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.MediaStore;
import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderedImageList implements Cloneable {
    /**
     * setInstance can replace it, for example with a clone, and later getInstance calls return
     * that object.
     */
    private static OrderedImageList instance = null;
    private static final String[] projection = new String[]{"_id", "bucket_id", "_data", "bucket_display_name"};
    private ArrayList<ImageItem> items = null;
    /**
     * Keys are item key strings, or the item itself when its key is empty. Some methods
     * synchronize on this map; addItem and swap do not.
     */
    private HashMap<Object, Integer> indexMap;

    private OrderedImageList() {
        this.items = new ArrayList<>();
        this.indexMap = new HashMap<>();
    }

    public static void setInstance(OrderedImageList other) {
        instance = other;
    }

    private Object keyOf(ImageItem item) {
        // Only setItems can store an item as its own key, because addItem rejects empty keys.
        return T.isNotEmpty(item.getKey()) ? item.getKey() : item;
    }

    public static synchronized OrderedImageList getInstance() {
        if (instance == null) {
            instance = new OrderedImageList();
        }
        return instance;
    }

    public ArrayList<ImageItem> getItems() {
        return this.items;
    }

    public int getCount() {
        int size;
        // The count comes from the map, so items loaded by setItems with duplicate keys count once
        // while the list holds all of them.
        synchronized (this.indexMap) {
            size = this.indexMap.size();
        }
        return size;
    }

    public void add(ImageItem item) {
        addItem(item, false);
    }

    @Override
    public OrderedImageList clone() {
        try {
            OrderedImageList orderedImageList = (OrderedImageList) super.clone();
            // The clone gets fresh collections, so it shares no list or map with the original.
            // Each item is cloned and re-added: items with empty keys are dropped, and selected
            // ones keep their select time.
            orderedImageList.items = new ArrayList<>();
            orderedImageList.indexMap = new HashMap<>();
            Iterator<ImageItem> it = this.items.iterator();
            while (it.hasNext()) {
                orderedImageList.add(it.next().clone());
            }
            return orderedImageList;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ImageItem findByKey(String key) {
        // Always reads the singleton, not the object it is called on, and returns null for an
        // unknown key.
        synchronized (getInstance().indexMap) {
            Integer i = getInstance().indexMap.get(key);
            return i == null ? null : getInstance().items.get(i.intValue());
        }
    }

    public void addItem(ImageItem item, boolean one) {
        // Items that are null, have an empty key or are already present are ignored. The new index
        // is the map size. For example, with three items a new one gets index 3, which matches its
        // list position only while the map and list stay in step.
        if (item != null && T.isNotEmpty(item.getKey()) && !this.indexMap.containsKey(keyOf(item))) {
            item.setSelected(true);
            int index = this.indexMap.size();
            this.items.add(item);
            this.indexMap.put(keyOf(item), Integer.valueOf(index));
        } else if (one && this.indexMap.containsKey(keyOf(item))) {
            // already present: nothing to do
        }
    }

    public void clear() {
        synchronized (this.indexMap) {
            this.indexMap.clear();
            this.items.clear();
            // Also resets the shared ImageItem mode to 0.
            ImageItem.setMode(0);
        }
    }

    public void addPath(String path) {
        if (!T.isNotEmpty(path)) {
            return;
        }
        ImageItem item = new ImageItem();
        if (path.startsWith("{")) {
            // Keyed as in ImageItemUtil.fromPath. The JSON key includes the time, so adding the
            // same JSON twice gives two entries.
            item.setKey(path.hashCode() + "," + System.currentTimeMillis());
            item.parseJson(path);
            item.setPath(WeiboItem.getPicUrl(item.getJson()));
        } else {
            String key = ImageUtils.queryMediaIdByPath(Xnw.getAppContext(), path);
            item.setKey(key == null ? path : key);
            item.setPath(path);
        }
        add(item);
    }

    public void removeAt(int index) {
        synchronized (this.indexMap) {
            if (index < 0 || index >= getItems().size()) {
                return;
            }
            // Unselected before it leaves the list, so its select time reads 0 from then on.
            getItems().get(index).setSelected(false);
            this.items.remove(index);
            // Drops the removed key and moves later positions down one. For example, removing
            // index 1 from a, b, c deletes b's entry and moves c from 2 to 1.
            Iterator<Map.Entry<Object, Integer>> it = this.indexMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Integer> kv = it.next();
                Integer i = kv.getValue();
                if (i != null) {
                    if (i.intValue() == index) {
                        it.remove();
                    } else if (i.intValue() > index) {
                        this.indexMap.put(kv.getKey(), Integer.valueOf(i.intValue() - 1));
                    }
                }
            }
        }
    }

    @NonNull
    public static ArrayList<ImageItem> loadBucketItems(Context context, String bukectId) {
        String where = null;
        String[] whereArgs = null;
        if (T.isNotEmpty(bukectId)) {
            whereArgs = new String[]{bukectId};
            where = "bucket_id=?";
        }
        ArrayList<ImageItem> imgs = new ArrayList<>();
        // A null cursor makes moveToFirst throw NullPointerException, which is caught below and
        // yields an empty list. An SQLiteException is also caught and returns the rows read so
        // far.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, whereArgs, "date_added DESC");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String PhotoID = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                ImageItem item = findByKey(PhotoID);
                if (item == null) {
                    item = new ImageItem();
                    String PhotoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    item.setKey(PhotoID);
                    item.setPath(PhotoPath);
                }
                imgs.add(item);
                cursor.moveToNext();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imgs;
    }

    public void swap(int i, int j) {
        // Out-of-range indexes are ignored. For example, swap(0, 2) on a, b, c gives c, b, a with
        // c mapped to 0 and a to 2.
        if (i >= 0 && i < this.items.size() && j >= 0 && j < this.items.size()) {
            ImageItem ii = this.items.get(i);
            ImageItem jj = this.items.get(j);
            Collections.swap(this.items, i, j);
            this.indexMap.put(keyOf(jj), Integer.valueOf(i));
            this.indexMap.put(keyOf(ii), Integer.valueOf(j));
        }
    }

    public void setItems(ArrayList<ImageItem> loaded) {
        // clear also resets the ImageItem mode, and the loaded items keep their own selected
        // state. With duplicate keys the later index wins in the map.
        clear();
        this.items.addAll(loaded);
        synchronized (this.indexMap) {
            for (int i = 0; i < this.items.size(); i++) {
                this.indexMap.put(keyOf(this.items.get(i)), Integer.valueOf(i));
            }
        }
    }
}
