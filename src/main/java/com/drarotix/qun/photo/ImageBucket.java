/*
 * Serializable album entry holding its name, its id, an image count and the images in it.
 */
package com.drarotix.qun.photo;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {

	private static final long serialVersionUID = 8347346707602501520L;
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public String bucketId;
	
}
