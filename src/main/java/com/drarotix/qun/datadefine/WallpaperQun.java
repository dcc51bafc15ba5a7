package com.drarotix.qun.datadefine;

/**
 * Plain holder for a group's wallpaper: image path, thumbnail path and the owning group id, all
 * set through setters after construction.
 */
public final class WallpaperQun{
	private String path;
	private String thumbnail;
	private long qunId;
	public WallpaperQun (){
	}

	public String getPath() {
		return path;
	}
	public long getQunId() {
		return qunId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setQunId(final long qunId) {
		this.qunId = qunId;
	}

	public void setThumbnail(final String thumbnail) {
		this.thumbnail = thumbnail;
	}

}
