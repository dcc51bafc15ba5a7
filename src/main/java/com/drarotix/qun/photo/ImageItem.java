/*
 * Serializable record for one picture: its id, thumbnail and full paths, cached rotation, raw flag
 * and selection state. It also records the moment the picture was selected, so selections can be
 * ordered.
 */
package com.drarotix.qun.photo;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = -6394850635334836605L;
	private String imageId;
	private boolean isSelected = false;
	private boolean isRaw;
	private String thumbnailPath;
	private String imagePath;
	private int degree;

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isRaw() {
		return isRaw;
	}

	public void setRaw(final boolean isRaw) {
		this.isRaw = isRaw;
	}

	public void setSelected(final boolean isSelected) {
		// The time is stamped only on a change from unselected to selected; selecting an already
		// selected item keeps its first time.
		if (isSelected && (false == this.isSelected)) {
			setSelectedMilliSeconds(System.currentTimeMillis());
		}
		this.isSelected = isSelected;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(final String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(final String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(final String imagePath) {
		this.imagePath = imagePath;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(final int degree) {
		this.degree = degree;
	}

	private long selectedMilliSeconds;

	/**
	 * 如果未被选，则返回0
	 */
	public long getSelectedMilliSeconds() {
		// Unselected items report 0 whatever stamp is stored, which sorts them ahead of any
		// selected item.
		if (!isSelected)
			return 0;
		return selectedMilliSeconds;
	}

	private void setSelectedMilliSeconds(final long selectedMilliSeconds) {
		this.selectedMilliSeconds = selectedMilliSeconds;
	}
}
