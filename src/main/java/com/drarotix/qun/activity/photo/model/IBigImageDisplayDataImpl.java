/*
 * Wraps a JSON array of image objects for a list big-image viewer, copying each element into a
 * list at construction. The count is the array length, and the current position is only stored and
 * returned.
 */
package com.drarotix.qun.activity.photo.model;

import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 列表大图显示的数据。
 *
 */
public final class IBigImageDisplayDataImpl implements IBigImageData {

    private final List items;
    private int totalCount = 0;
    private int currentPosition;

    public IBigImageDisplayDataImpl(final JSONArray ja, int currPos) {
        items = new ArrayList<JSONObject>();
        currentPosition = currPos;
        if (ValueUtil.isNonEmptyJsonArray(ja)) {
            totalCount = ja.length();
            for (int i = 0; i < totalCount; i++) {
                // optJSONObject yields null for an element that is not an object, so that slot
                // stays in the list and getImageJson returns null for it.
                JSONObject json = ja.optJSONObject(i);
                items.add(json);
            }
        }
    }

    @Override
    public JSONObject getImageJson(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return (JSONObject) items.get(position);
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return totalCount;
    }

}
