/*
 * Serializable value holder for one photo album: its folder and bucket names, a count and its
 * image items.
 */
package com.drarotix.qun.activity.photo.model;

import java.io.Serializable;
import java.util.List;

public final class ImageBucket implements Serializable {

    private static final long serialVersionUID = 8347346707602501520L;

    public int    count;
    public String folderName;
    public String bucketName;
    public List   items;
}
