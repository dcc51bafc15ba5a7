/*
 * Handles clicks on course rows by reading the JSON item from the view's tag and routing on its
 * "category" value. Categories 1 and 3 open the qun named by "qid", category 2 opens a live course
 * by qid, and category 4 opens a live course by qid plus "id". An empty item or any other category
 * does nothing.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.view.View;

import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

class CourseClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		JSONObject item = (JSONObject) v.getTag();
		if (ValueUtil.isNonEmptyJsonObject(item)) {
			int category = item.optInt("category");
			switch (category){
				case 1:
					JumpQunUtil.jumpToQunWithOptions(v.getContext(),item.optString("qid"), true, false, null);
					break;
				case 2:
					// optString returns "" for a missing qid, and Long.valueOf then throws
					// NumberFormatException; a non-numeric qid throws the same way.
					LiveCourseUtils.openLiveCourse(v.getContext(), Long.valueOf(item.optString("qid")), "", "");
					break;
				case 3:
					JumpQunUtil.jumpToQunWithOptions(v.getContext(),item.optString("qid"), true, false, null);
					break;
				case 4:
					LiveCourseUtils.openLiveCourseWithId(v.getContext(), Long.valueOf(item.optString("qid")),  SJ.getString(item, "id"));
					break;
			}
		}
	}
}
