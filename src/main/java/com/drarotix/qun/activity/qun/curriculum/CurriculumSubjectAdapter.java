/*
 * Shows a list of subjects, each a JSONObject displayed by its "name" value in a row inflated from
 * the subject item layout. getView reuses a recycled row through the Holder kept in its plain tag,
 * and also stores the row's JSONObject under the tv_subject tag key so a click handler can read it
 * back from the view.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.SJ;

import java.util.List;

import org.json.JSONObject;

public final class CurriculumSubjectAdapter extends XnwBaseAdapter {

    private final Context context;
    /**
     * getItem casts each element to JSONObject, so the list must hold only JSONObject entries.
     */
    private final List subjects;

    public CurriculumSubjectAdapter(Context context, List subjects) {
        this.context = context;
        this.subjects = subjects;
    }

    private final class Holder {

        TextView subjectText;

        Holder() {
        }
    }

    @Override
    public JSONObject getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= subjects.size()) {
            return null;
        }
        return (JSONObject) subjects.get(position);
    }

    public int getCount() {
        return subjects.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(this.context, R.layout.course_item_subject, null);
            holder.subjectText = view.findViewById(R.id.tv_subject);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        JSONObject item = getItem(position);
        holder.subjectText.setText(SJ.getString(item, "name"));
        // The keyed tag leaves the Holder in the plain tag untouched.
        view.setTag(R.id.tv_subject, item);
        return view;
    }
}
