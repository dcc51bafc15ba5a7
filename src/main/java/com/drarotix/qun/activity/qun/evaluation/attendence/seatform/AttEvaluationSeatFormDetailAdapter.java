/*
 * A ListView adapter that draws each inner list of seatGroups as one row of seat cells and lets a
 * tap on a cell change that seat's attendance status. getView builds a row layout once through
 * AttEvaluationSeatFormAdapterUtil, keeps its cell views in a ViewHolder stored as the row's tag,
 * and rebinds the row on every call. onClick finds the tapped seat from index tags on the cell,
 * updates its status through the util together with the shared EvaluationAttDetailAdapter, and
 * swaps the cell icon. fillAttendance copies statuses from attendance records into seats by
 * matching uid; seatGroups is public and is filled and cleared by AttEvaluationSeatFormMgr.
 */
package com.drarotix.qun.activity.qun.evaluation.attendence.seatform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.attendence.EvaluationAttDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.EmptyCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class AttEvaluationSeatFormDetailAdapter extends XnwBaseAdapter implements View.OnClickListener {
    /**
     * Outer list is the grid's rows and each inner list is the seats of one row, so getCount is
     * the number of rows, not seats.
     */
    public ArrayList<ArrayList<SeatFromData>> seatGroups = new ArrayList<>();
    private Context context;
    private EvaluationAttDetailAdapter attDetailAdapter;

    public AttEvaluationSeatFormDetailAdapter(Context context,EvaluationAttDetailAdapter attDetailAdapter) {
        this.context = context;
        this.attDetailAdapter = attDetailAdapter;
    }

    @Override
    public int getCount() {
        if (EmptyCheckUtil.isNotEmpty(seatGroups)) {
            return seatGroups.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (EmptyCheckUtil.isNotEmpty(seatGroups)) {
            return seatGroups.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem gives null only when seatGroups is empty, and then no row view is produced.
        if (getItem(position) == null) {
            return null;
        }
        View view = convertView;
        ViewHolder viewHolder;
        // The cell count is taken from this row's seats but is only used when a new row view is
        // built below.
        int seatCol = seatGroups.get(position).size();
        if (view == null) {
            viewHolder = new ViewHolder();
            LinearLayout linearLayout = AttEvaluationSeatFormAdapterUtil.createRow(context);
            view = linearLayout;

            AttEvaluationSeatFormAdapterUtil.fillSeatCells(context, seatCol, linearLayout, viewHolder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Binding runs for new and recycled views alike, with this adapter as the click listener
        // for the cells.
        AttEvaluationSeatFormAdapterUtil.bindSeatRow(position, seatGroups, viewHolder, this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The two keyed tags are used as the row index into seatGroups and the seat index within
        // that row; a view lacking either tag is ignored.
        Integer v_v = (Integer)v.getTag(R.id.v_v1), v_area = (Integer)v.getTag(R.id.v_area);
        if (v_v == null || v_area == null) {
            return;
        }
        final SeatFromData data = seatGroups.get(v_v).get(v_area);
        // The new status comes from the util, which also gets the list adapter so both views work
        // on the same attendance data.
        data.attendanceStatus = AttEvaluationSeatFormAdapterUtil.applyStatusClick(data,attDetailAdapter);

        // The untagged view tag is expected to hold the cell's icon view; when it is null only the
        // data changes and the grid redraws it later.
        ImageView imageView = (ImageView) v.getTag();
        if(imageView!=null){
            imageView.setImageResource(AttEvaluationSeatFormAdapterUtil.getStatusIcon(data.attendanceStatus));
        }
    }

    /**
     * For every seat, applyRecord looks for a record with the same uid; seats with no match keep
     * their current status, and an empty or empty-checked list changes nothing.
     */
    public void fillAttendance(List<StudentAttendanceRecord> list) {
        if (EmptyCheckUtil.isNotEmpty(seatGroups)) {
            for (int i = 0, cnt = seatGroups.size(); i < cnt; i++) {
                ArrayList<SeatFromData> sublist = seatGroups.get(i);
                for (int j = 0, tot = sublist.size(); j < tot; j++) {
                    SeatFromData data = sublist.get(j);
                    applyRecord(list, data);
                }
            }
        }
    }

    private void applyRecord(List<StudentAttendanceRecord> list, SeatFromData data) {
        if (EmptyCheckUtil.isNotEmpty(list)) {
            for (int k = 0, count = list.size(); k < count; k++) {
                StudentAttendanceRecord ar = list.get(k);
                // The first record with a matching uid wins; later duplicates for the same student
                // are not read.
                if (ar.uid.equals(data.uid)) {
                    data.attendanceStatus = ar.attendanceStatus;
                    break;
                }
            }
        }
    }

    /**
     * Arrays of per-cell views, filled by fillSeatCells when the row is built and read by
     * bindSeatRow when it is bound.
     */
    public class ViewHolder {
        public TextView[] textViews;
        public ImageView[] imageViews;
        public FrameLayout[] frameLayouts;
        public FrameLayout[] selectFrames;
    }
}
