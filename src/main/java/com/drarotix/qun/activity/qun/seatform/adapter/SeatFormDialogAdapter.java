/*
 * Lists the students for the given qid who have no seat yet, for the name-picking dialog. The
 * constructor loads all students once through SeatFormNamesDialogUtil. visibleIndices then holds
 * the data positions whose found flag is false, and every adapter position is read through it.
 * setNameSelected flips found for one student and rebuilds that index list, so a placed student
 * leaves the list and a cleared one comes back.
 */
package com.drarotix.qun.activity.qun.seatform.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.activity.qun.seatform.utils.SeatFormNamesDialogUtil;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

public final class SeatFormDialogAdapter extends XnwBaseAdapter {

    private final Activity activity;
    private final List data;
    /**
     * Data positions of unplaced students, in data order; for example, found flags false, true,
     * false give [0, 2], so adapter position 1 shows the third student.
     */
    private final List visibleIndices = new ArrayList();

    public SeatFormDialogAdapter(Activity context, String qid) {
        activity = context;
        data = SeatFormNamesDialogUtil.getStudentList(context, qid);
        rebuildVisibleIndices();
    }

    public final List getData() {
        return data;
    }

    public final void setNameSelected(SeatFromData seatFromData, boolean selected) {
        if (seatFromData == null) {
            return;
        }
        String studentId = seatFromData.studentId;
        if (!T.isNotEmpty(studentId)) {
            return;
        }
        for (int i = 0, size = data.size(); i < size; i++) {
            final SeatFromData item = (SeatFromData) data.get(i);
            // Only the first student with this id is updated; if none matches, the list is left
            // unchanged.
            if (studentId.equals(item.studentId)) {
                item.found = selected;
                rebuildVisibleIndices();
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Must be called after found flags change by any other path, such as through getData, or
     * getCount and getItem keep the old filter.
     */
    public void rebuildVisibleIndices() {
        visibleIndices.clear();
        for (int i = 0, size = data.size(); i < size; i++) {
            final SeatFromData item = (SeatFromData) data.get(i);
            if (!item.found) {
                visibleIndices.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        if (T.isNonEmptyList(visibleIndices)) {
            return visibleIndices.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (T.isNonEmptyList(visibleIndices)) {
            if (position >= 0 && position < visibleIndices.size()) {
                return data.get((Integer) visibleIndices.get(position));
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // A position in the filtered list, not in data, so a name's id shifts when earlier names
        // are placed.
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        final SeatFromData bean = (SeatFromData) getItem(pos);
        if (null == bean) {
            return null;
        }

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_seat_form_select_name, null);
            holder = new ViewHolder();
            holder.nameView = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameView.setText(bean.name);
        return view;
    }

    public final class ViewHolder {
        TextView nameView;
    }
}
