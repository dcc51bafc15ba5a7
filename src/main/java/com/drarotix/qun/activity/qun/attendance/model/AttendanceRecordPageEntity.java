package com.drarotix.qun.activity.qun.attendance.model;

import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

// 页数据
public final class AttendanceRecordPageEntity {
	public List items = new ArrayList();
	public QunPermission permission;
	public long timestamp;
	public String footer;
	public String content;

	public Bundle extras;
	public String remark;
	public boolean detailDisabled;
	public String title;
	public View.OnLongClickListener longClickListener;
	public boolean checked;
	public View.OnClickListener clickListener;
	/** The id of the record whose options dialog is open. */
	public long selectedId;

	/**
	 * When set, the first record row gets the small top padding (AttendanceRecordListAdapter).
	 * No screen sets it yet, so rows keep the large padding.
	 */
	public boolean adjustItemPadding;
	/**
	 * Contact mode: rows show the person's icon instead of the classify badges
	 * (AttendanceRecordListAdapter). No screen sets it yet.
	 */
	public boolean contactMode;

	public boolean isContactMode() {
		return contactMode;
	}

	/**
	 * True only when content is a non-empty string.
	 */
	public boolean hasContent() {
		return ValueUtil.isNotEmpty(content);
	}
}
