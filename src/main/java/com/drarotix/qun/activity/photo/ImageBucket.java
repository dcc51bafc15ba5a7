/*
 * Holds one media-store folder: its id, its name, its total image count and the image items kept
 * for it.
 */
package com.drarotix.qun.activity.photo;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {
    private static final long serialVersionUID = 8347346707602501520L;
    public String bucketId;
    public String bucketName;
    public int count = 0;
    public List<ImageItem> items;
}
