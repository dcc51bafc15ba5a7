package com.drarotix.qun.datadefine;

public final class QunGroupInfo extends GroupInfo {
	private boolean hidden;

	public boolean isHidden() {
		return hidden;
	}

	public boolean isUnbound() {
		// A group with no group id counts as unbound.
		return null == getGroupId();
	}

	/** The school group's id (getId): "-1" for the leading entry, "" for the trailing count entry. */
	public String getQid() {
		return getId();
	}
}
