/*
 * Shows a seat chart for marking attendance, one list row per inner list of seats in seatRows.
 * getView builds a row layout and its seat views through SeatFormAttendanceDetailAdapterUtil,
 * keeps them in a ViewHolder, and has the util bind the row with this adapter passed along as the
 * click listener. A seat click reads the seat's row and column from view tags, steps its status
 * through handleStatusClick, and swaps the icon on the ImageView stored in the clicked view's tag.
 */
package com.drarotix.qun.activity.qun.seatform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.activity.qun.seatform.utils.SeatFormAttendanceDetailAdapterUtil;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

public final class SeatFormAttendanceDetailAdapter extends XnwBaseAdapter implements View.OnClickListener {

    /**
     * Each element is one row of seats; getView and onClick cast it to a list and index it by
     * column.
     */
    public ArrayList seatRows;// 内部是ArrayList< SeatFromData>

    private Context context;
    private AttendanceDetailAdapter attendanceAdapter;

    @Override
    public int getCount() {
        if (T.isNonEmptyArrayList(seatRows)) {
            return seatRows.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int pos) {
        if (T.isNonEmptyArrayList(seatRows)) {
            return seatRows.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int pos) {

        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        Object item = getItem(pos);
        if (null == item) {
            return null;
        }
        View view = null;
        ViewHolder viewHolder;
        ArrayList seatList = (ArrayList) seatRows.get(pos);
        // This row's seat count sizes the seat views only when a new row view is built; a recycled
        // view keeps the views its holder was first built with.
        int colorLength = seatList.size();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            context = viewGroup.getContext();
            view = SeatFormAttendanceDetailAdapterUtil.createRowLayout(context);
            SeatFormAttendanceDetailAdapterUtil.initSeatViews(context, colorLength, (LinearLayout) view, viewHolder);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        SeatFormAttendanceDetailAdapterUtil.bindRow(pos, seatRows, viewHolder, this);

        return view;
    }


    @Override
    public void onClick(View v) {
        // Both indices must be set as tags on the clicked view; if either is missing the click is
        // ignored.
        Integer row = (Integer) v.getTag(R.id.v_v1);
        Integer column = (Integer) v.getTag(R.id.v_area);
        if (null == row || null == column) {
            return;
        }
        ArrayList seatList = (ArrayList) seatRows.get(row);
        SeatFromData seatFromData = (SeatFromData) seatList.get(column);
        seatFromData.status = SeatFormAttendanceDetailAdapterUtil.handleStatusClick(seatFromData.status, attendanceAdapter);

        // The clicked view's plain tag holds the seat's status icon, which is refreshed only when
        // present.
        ImageView imageView = (ImageView) v.getTag();
        if (null != imageView) {
            imageView.setImageResource(SeatFormAttendanceDetailAdapterUtil.getStatusIcon(seatFromData.status));
        }
    }

    public final class ViewHolder {
        public FrameLayout[] rootViews;
        public FrameLayout[] innerViews;
        public TextView[] nameViews;
        public ImageView[] signalViews;
    }

}
