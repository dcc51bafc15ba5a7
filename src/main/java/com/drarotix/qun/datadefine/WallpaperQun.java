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


	/** The wallpaper picture (QunBySchoolManager stores it as the thumbnail). */
	public String getPictureUrl() {
		return thumbnail;
	}

	/** The group's name (QunBySchoolManager stores it in path). */
	public String getName() {
		return path;
	}
}
