/*
 * Handles taps on a row's state view: the tag holds a position only for unregistrable rows, so
 * untagged taps and positions with no item are ignored before unregisterCourse gets the item's
 * reg_id.
 */
package com.drarotix.qun.activity.courseselector;

import android.view.View;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

class UnregisterClickListener implements View.OnClickListener {
    CourseAdapter adapter;

    @Override
    public void onClick(View v) {
        Integer tag = (Integer) v.getTag();
        if (tag == null) {
            return;
        }
        JSONObject item = (JSONObject) adapter.getItem(tag);
        if (item == null) {
            return;
        }
        adapter.unregisterCourse(tag, SJ.getString(item, "reg_id"));
    }
}
