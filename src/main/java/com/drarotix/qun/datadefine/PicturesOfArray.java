package com.drarotix.qun.datadefine;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A window of the pictures loaded so far. Absolute position p maps to items[p - offset], and total
 * is the size of the whole server-side list.
 */
public abstract class PicturesOfArray {
    public static class PictureCount {
        /**
         * count is -1 when a load failed.
         */
        public final int count;
        public int current;

        public PictureCount(final int total) {
            count = total;
        }
    }

    protected final ArrayList items = new ArrayList();
    protected Integer total = 0;
    protected int offset = 0;
    public int current = 0;

    public abstract JSONObject getItem(int position);

    public abstract void loadFromJson(final String jsontext);

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        synchronized (this) {
            return total;
        }
    }

    /** The position being shown (same as getCurrent). */
    public int getCurrentPicturePosition() {
        return current;
    }

    /** Makes position the current one and returns its item (null when there is none). */
    public JSONObject movePicture(int position) {
        current = position;
        return getItem(position);
    }

    /** Same as loadFromJson. */
    public void reload(final String jsontext) {
        loadFromJson(jsontext);
    }
}
