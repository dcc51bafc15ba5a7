/*
 * Turns comment pictures into JSON objects with medium, big and small URL keys, kept in order for
 * a big-image viewer. The total count and current position come from the constructor, not from the
 * list, so getCount can differ from how many positions getImageJson can serve.
 */
package com.drarotix.qun.activity.photo.model;

import com.drarotix.qun.activity.classCenter.detail.comment.model.CommentPicture;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论大图浏览。
 *
 */
public final class IBigImageDataImpl implements IBigImageData {

    private final List   items = new ArrayList<JSONObject>();
    private final int    totalCount;
    private int          currentPosition;

    public IBigImageDataImpl(final List<CommentPicture> list, final int total, final int currPos) {
        totalCount = total;
        currentPosition = currPos;
        // A null or empty list leaves items empty, so getImageJson then returns null for every
        // position.
        if (ValueUtil.isNonEmptyList(list)) {
            try {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject json = new JSONObject();
                    CommentPicture cp = list.get(i);
                    // A missing URL is stored as an empty string, so each object carries all three
                    // keys.
                    json.put("medium", (ValueUtil.isNotEmpty(cp.getMedium())? cp.getMedium(): ""));
                    json.put("big", (ValueUtil.isNotEmpty(cp.getBig())? cp.getBig(): ""));
                    json.put("small", (ValueUtil.isNotEmpty(cp.getSmall())? cp.getSmall(): ""));
                    items.add(json);
                }
            } catch (final JSONException e) {
                // ignore.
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
    public int getCount() {
        return totalCount;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

}
