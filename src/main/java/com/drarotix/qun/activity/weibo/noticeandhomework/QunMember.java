/*
 * Mutable holder for a member's type, id and selection flag, with plain getters and setters and no
 * validation.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

public final class QunMember {
	private int type;
	private boolean selected;
	private long id;

	public int getType() {
		return type;
	}

	public long getId() {
		return id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(long id) {
		this.id = id;
	}
}
