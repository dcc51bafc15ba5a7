/*
 * Mutable holder for one detail page: display strings, visibility and behaviour flags, an untyped
 * row list and a JSONArray of rows, with no logic, so callers set and read fields directly.
 */
package com.drarotix.qun.activity.qun.attendance.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONArray;

public final class DetailPageEntity {
	public String title;
	public String subtitle;
	public String statusText;
	/**
	 * visible starts true while every boolean flag below starts false.
	 */
	public boolean visible = true;
	public String note;
	public String date;

	public String modeName;
	public String modeText;

	/**
	 * SOURCE retention drops the annotation at compile time, so it has no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AttendanceMode {
	}

	public boolean editable;
	public boolean checkable;
	public boolean selectable;
	public boolean showStatus;
	public boolean showRecord;
	public boolean showDetail;

	public ArrayList list = new ArrayList();
	public JSONArray rowsJson;
}
