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
}
