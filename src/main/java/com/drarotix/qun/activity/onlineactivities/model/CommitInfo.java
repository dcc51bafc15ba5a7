/*
 * Carries one upload entry's state code, progress, hint text and image, which MoreUpLoadAdapter
 * renders.
 */
package com.drarotix.qun.activity.onlineactivities.model;

import com.drarotix.qun.activity.photo.model.ImageItem;

public final class CommitInfo {
    public int state = 0;
    public int progress;
    public String sourcePath;
    public long timestamp;
    public String hintText;
    public ImageItem imageItem;
}
