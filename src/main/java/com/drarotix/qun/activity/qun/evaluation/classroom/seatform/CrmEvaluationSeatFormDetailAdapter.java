/*
 * Shows seat rows in a ListView, one list item per row of seats, with row views built and bound by
 * CrmEvaluationSeatFormAdapterUtil. The adapter is also the click listener it passes to the
 * binder. A click reads the row and column indices stored as view tags, gets the seat's new
 * attendance status from the util together with the evaluation adapter, and updates that seat's
 * icon in place. applyRecords copies statuses from evaluation records onto seats by uid before the
 * grid is shown. The manager class fills seatGroups through its parser, clears it and triggers
 * redraws.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom.seatform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailAdapter;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCrmRecord;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.EmptyCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位表模式下的列表适配器
 */
public class CrmEvaluationSeatFormDetailAdapter extends XnwBaseAdapter implements View.OnClickListener {

    /**
     * The outer index is the list position and the inner index is the seat's column in that row;
     * callers change this list in place.
     */
    public ArrayList<ArrayList<SeatFromData>> seatGroups = new ArrayList<ArrayList<SeatFromData>>();
    private EvaluationCrmDetailAdapter evaluationAdapter;
    private Context context;

    /**
     * Each array holds one slot per seat in the row; initSeatViews fills them when a row view is
     * first created.
     */
    public class ViewHolder {
        public FrameLayout[] seatBorders;
        public FrameLayout[] seatFrames;
        public TextView[] nameViews;
        public ImageView[] statusIcons;
    }

    public CrmEvaluationSeatFormDetailAdapter(Context context, EvaluationCrmDetailAdapter evaluationAdapter) {
        this.context = context;
        this.evaluationAdapter = evaluationAdapter;
    }

    @Override
    public int getCount() {
        // A null or empty seatGroups gives zero rows, so the list asks for no views.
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
        // getItem returns null only when seatGroups is empty.
        if (getItem(position) == null) return null;
        View rootView = convertView;
        ViewHolder holder = null;
        // The seat count is used only when a new row view is built; a recycled view keeps the seat
        // views it was created with.
        final int count = seatGroups.get(position).size();
        if (null == rootView) {
            holder = new ViewHolder();
            rootView = CrmEvaluationSeatFormAdapterUtil.createRowLayout(context);
            CrmEvaluationSeatFormAdapterUtil.initSeatViews(context, count, (LinearLayout) rootView, holder);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        // This adapter is passed in as the listener, so seat clicks come back to onClick.
        CrmEvaluationSeatFormAdapterUtil.bindSeatRow(position, seatGroups, holder, this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Both index tags must be set; other views are ignored. For example, tags 2 and 3 select
        // seatGroups.get(2).get(3).
        if (null != v.getTag(R.id.v_v1) && null != v.getTag(R.id.v_area)) {
            final int groupP = (int) v.getTag(R.id.v_v1);
            final int childP = (int) v.getTag(R.id.v_area);
            SeatFromData seatFromData = seatGroups.get(groupP).get(childP);
            // The new status is written back to the model so a later rebind shows the same state.
            seatFromData.attendanceStatus = CrmEvaluationSeatFormAdapterUtil.handleAttendanceClick(seatFromData, evaluationAdapter);
            // The view's plain tag holds the seat's status icon, so only that icon changes and the
            // list is not rebound.
            ImageView imageView = (ImageView) v.getTag();
            if (null != imageView) {
                imageView.setImageResource(CrmEvaluationSeatFormAdapterUtil.getStatusIcon(seatFromData.attendanceStatus));
            }
        }
    }

    /**
     * 将课堂表现的数据应用到座位表中
     *
     * @param records 课堂表现的数据
     */
    public void applyRecords(List<EvaluationCrmRecord> records) {
        // Every seat in every row is checked; an empty seatGroups changes nothing.
        if (EmptyCheckUtil.isNotEmpty(seatGroups)) {
            final int rowCount = seatGroups.size();
            ArrayList<SeatFromData> seatFromDataList;
            int seatFromDataSize;
            for (int rowPos = 0; rowPos < rowCount; rowPos++) {
                seatFromDataList = seatGroups.get(rowPos);
                seatFromDataSize = seatFromDataList.size();
                for (int colPos = 0; colPos < seatFromDataSize; colPos++) {
                    applyRecord(records, seatFromDataList.get(colPos));
                }
            }
        }
    }


    /**
     * 将课堂表现的数据应用到座位表中
     *
     * @param records      课堂表现的数据
     * @param seatFromData 座位模式的数据
     */
    private void applyRecord(List<EvaluationCrmRecord> records, SeatFromData seatFromData) {
        // The first record with an equal uid wins. Seats without a matching record, and any call
        // with an empty record list, keep their current status.
        if (EmptyCheckUtil.isNotEmpty(records)) {
            final int recordSize = records.size();
            for (int i = 0; i < recordSize; i++) {
                EvaluationCrmRecord record = records.get(i);
                if (record.uid.equals(seatFromData.uid)) {
                    seatFromData.attendanceStatus = record.status;
                    break;
                }
            }
        }
    }
}
