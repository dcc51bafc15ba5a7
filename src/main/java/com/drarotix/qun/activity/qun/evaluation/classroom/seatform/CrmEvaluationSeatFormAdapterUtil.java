/*
 * Static helpers for a seat-form grid in a classroom evaluation. They build a full-width
 * horizontal row container, inflate one seat cell per column into the holder arrays, bind a row of
 * SeatFromData to those cells, and cycle a seat's status with a matching icon. initSeatViews must
 * run on a holder before bindSeatRow, since binding indexes the holder arrays by seat position.
 * Bound seats carry their row position and seat index in view tags, and handleAttendanceClick
 * advances status 0 to 1 to 2 and back to 0 while updating counts through the detail adapter's
 * click listener.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom.seatform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.EmptyCheckUtil;

import java.util.ArrayList;

public class CrmEvaluationSeatFormAdapterUtil {

    /**
     * AbsListView.LayoutParams are used because the row serves as a list item view.
     */
    public static LinearLayout createRowLayout(Context context) {

        LinearLayout row = new LinearLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        row.setBackgroundColor(context.getResources().getColor(R.color.gray_f6));

        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);

        return row;
    }

    /**
     * headerSize sets both the length of every holder array and the number of cells added to
     * llRow.
     */
    public static void initSeatViews(Context context, int headerSize, LinearLayout llRow,
            CrmEvaluationSeatFormDetailAdapter.ViewHolder holder) {
        holder.nameViews = new TextView[headerSize];
        holder.statusIcons = new ImageView[headerSize];

        holder.seatFrames = new FrameLayout[headerSize];
        holder.seatBorders = new FrameLayout[headerSize];
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < headerSize; i++) {
            View inflate = inflater.inflate(R.layout.item_seat_form_detail, null);
            // Zero width with weight 1 gives every seat cell an equal share of the row.
            inflate.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.seatFrames[i] = (FrameLayout) inflate.findViewById(R.id.fl_root);
            holder.seatBorders[i] = (FrameLayout) inflate.findViewById(R.id.fl_inner);
            holder.nameViews[i] = (TextView) inflate.findViewById(R.id.tv_value);
            holder.statusIcons[i] = (ImageView) inflate.findViewById(R.id.iv_status);
            llRow.addView(inflate);
        }
    }

    public static void bindSeatRow(int position, ArrayList<ArrayList<SeatFromData>> dataList,
            CrmEvaluationSeatFormDetailAdapter.ViewHolder holder, View.OnClickListener lsn) {

        // The holder's arrays must be at least as long as the row's data, since cell i is looked
        // up for each seat i.
        ArrayList<SeatFromData> datas = dataList.get(position);
        // An empty or null row hides every seat of the recycled view.
        if (!EmptyCheckUtil.isNotEmpty(datas)) {
            for (int i = 0; i < holder.seatBorders.length; i++) {
                holder.seatBorders[i].setVisibility(View.INVISIBLE);
                holder.seatBorders[i].setOnClickListener(null);
            }
            return;
        }
        SeatFromData seatFromData;
        int count = datas.size();

        for (int i = 0; i < count; i++) {
            seatFromData = datas.get(i);
            if (EmptyCheckUtil.isNotEmpty(seatFromData.uid)) {
                if (seatFromData.visible) {
                    holder.seatBorders[i].setVisibility(View.VISIBLE);
                    holder.seatBorders[i].setBackgroundResource(R.drawable.bg_seat_form_detail_uid);
                    holder.seatBorders[i].setOnClickListener(lsn);
                    // The status icon is stored as the plain tag, and the row position and seat
                    // index go under keyed tags, so the shared click listener can find both the
                    // data and the icon to update.
                    holder.seatBorders[i].setTag(holder.statusIcons[i]);
                    holder.seatBorders[i].setTag(R.id.v_v1, position);
                    holder.seatBorders[i].setTag(R.id.v_area, i);
                    holder.statusIcons[i].setVisibility(View.VISIBLE);
                    holder.statusIcons[i].setImageResource(getStatusIcon(seatFromData.attendanceStatus));
                    if (EmptyCheckUtil.isNotEmpty(seatFromData.studentName)) {
                        holder.nameViews[i].setText(seatFromData.studentName);
                    } else {
                        holder.nameViews[i].setText("");
                    }
                } else {
                    // A seat with a uid that is not visible shows the empty-seat border, no icon
                    // and no name, and takes no clicks.
                    holder.statusIcons[i].setVisibility(View.GONE);
                    holder.seatBorders[i].setOnClickListener(null);
                    holder.seatBorders[i].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
                    // A disabled seat always shows its border.
                    holder.seatBorders[i].setVisibility(View.VISIBLE);
                    holder.nameViews[i].setText(null);
                }
            } else {
                // A seat with no uid is hidden when selected; otherwise it shows the empty-seat
                // border and is cleared of icon, name and listener.
                if (seatFromData.selected) {
                    holder.seatBorders[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.seatBorders[i].setVisibility(View.VISIBLE);
                    holder.seatBorders[i].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
                    holder.statusIcons[i].setVisibility(View.GONE);
                    holder.seatBorders[i].setOnClickListener(null);
                    holder.nameViews[i].setText("");
                    holder.statusIcons[i].setImageDrawable(null);
                }
            }
        }
    }

    // 状态循环：0 -> 1 -> 2 -> 0
    public static int handleAttendanceClick(SeatFromData seatFromData, EvaluationCrmDetailAdapter adapter) {
        // Starts at 0, which is also what comes back when adapter is null or the status is outside
        // 0 to 2; for example, status 5 returns 0 and changes nothing.
        int status = 0;
        int attendanceStatus = seatFromData.attendanceStatus;
        if (adapter != null) {

            // Counts and the record are only updated when the adapter has a click listener;
            // without one the next status is still returned.
            EvaluationCrmDetailAdapter.MyOnClickLsn clickLsn = adapter.getClickListener();

            // Each case first refreshes the counts, then applies one change for the transition,
            // then updates the count views and the stored record status.
            switch (attendanceStatus) {
                case 0:
                    status = 1;
                    if (clickLsn != null) {
                        clickLsn.refreshCounts();
                        clickLsn.increasePositive();
                        clickLsn.updateCountViews();
                        adapter.updateRecordStatus(seatFromData, status);
                    }
                    break;
                case 1:
                    status = 2;
                    if (clickLsn != null) {
                        clickLsn.refreshCounts();
                        clickLsn.shiftToCorrect();
                        clickLsn.updateCountViews();
                        adapter.updateRecordStatus(seatFromData, status);
                    }
                    break;
                case 2:
                    status = 0;
                    if (clickLsn != null) {
                        clickLsn.refreshCounts();
                        clickLsn.decreaseNoCorrect();
                        clickLsn.updateCountViews();
                        adapter.updateRecordStatus(seatFromData, status);
                    }
                    break;
                default:
                    break;
            }
        }
        return status;
    }

    public static int getStatusIcon(int attendanceStatus) {
        // Status 0 and any unknown status share the light green icon.
        int statusIcon = R.drawable.icon_angle_green_light;

        switch (attendanceStatus) {
            case 0:
                statusIcon = R.drawable.icon_angle_green_light;
                break;

            case 1:
                statusIcon = R.drawable.icon_angle_green;
                break;

            case 2:
                statusIcon = R.drawable.icon_angle_red;
                break;

            default:
                break;
        }
        return statusIcon;
    }
}
