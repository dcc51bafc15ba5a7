/*
 * Builds and binds the grid of seat cells for the attendance table, and steps a seat through its
 * attendance states. initSeatViews fills four parallel arrays in the adapter's ViewHolder, one
 * entry per column. bindRow later indexes those arrays by column to set names, backgrounds, click
 * tags and icon visibility. handleStatusClick moves a status code one step around the cycle
 * attend, late, leave, absent. When it is given an AttendanceDetailAdapter with a click listener,
 * it also updates that listener's counts and tab titles. getStatusIcon maps the same codes to
 * drawables.
 */
package com.drarotix.qun.activity.qun.seatform.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.adapter.SeatFormAttendanceDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

/**
 * 座位表：点名table模式
 */
public final class SeatFormAttendanceDetailAdapterUtil {

    /**
     * 初始化表格视图：单个座位的名字、状态
     *
     * @param ctx    上下文
     * @param len    长度、数量
     * @param llRows 每行的容器
     */
    public static void initSeatViews(Context ctx, int len, LinearLayout llRows, SeatFormAttendanceDetailAdapter.ViewHolder holder) {
        // The four arrays are parallel: index i in each refers to the same inflated cell, so len
        // must be at least the widest row that bindRow is later given.
        holder.nameViews = new TextView[len];
        holder.signalViews = new ImageView[len];
        holder.rootViews = new FrameLayout[len];
        holder.innerViews = new FrameLayout[len];
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (int i = 0; i < len; i++) {
            // Inflating with a null parent means the root's layout_ attributes in
            // item_seat_form_detail are not applied. Each cell is appended to llRows, so child
            // order matches column index.
            View itemRow = inflater.inflate(R.layout.item_seat_form_detail, null);
            holder.rootViews[i] = (FrameLayout) itemRow.findViewById(R.id.fl_root);
            holder.innerViews[i] = (FrameLayout) itemRow.findViewById(R.id.fl_inner);
            holder.nameViews[i] = (TextView) itemRow.findViewById(R.id.tv_name);
            holder.signalViews[i] = (ImageView) itemRow.findViewById(R.id.iv_status);
            llRows.addView(itemRow);
        }

    }

    /**
     * 处理状态的点击事件
     *
     * @param status  状态码
     * @param adapter 适配器（需要先转化成详情页面）
     * @return 状态码
     */
    public static int handleStatusClick(int status, BaseAdapter adapter) {
        // Unknown status values fall through to default and return 0, the same code as attend.
        int code = 0;
        AttendanceDetailAdapter adp = null;
        // Any other adapter type, or null, only gets the next code; no counts are changed.
        if (adapter instanceof AttendanceDetailAdapter) {
            adp = (AttendanceDetailAdapter) adapter;
        }
        // Each tap advances the code one step and wraps from 3 back to 0. For example, status 2
        // returns 3 and calls switchLeaveToAbsent.
        switch (status) {
            case 0:
                // 出席的情况，现在需要切换到迟到
                code = 1;
                if (adp != null) {
                    AttendanceDetailAdapter.MyOnClickLsn listener = adp.getClickListener();
                    if (null != listener) {
                        // In every case ensureCounts runs before the count change and
                        // refreshTabTitles runs after it; going from attend to late calls only
                        // addLate.
                        listener.ensureCounts();
                        listener.addLate();
                        listener.refreshTabTitles();
                    }
                }
                break;
            case 1:
                // 迟到的情况，现在需要切换到请假
                code = 2;
                if (adp != null) {
                    AttendanceDetailAdapter.MyOnClickLsn listener = adp.getClickListener();
                    if (null != listener) {
                        listener.ensureCounts();
                        listener.switchLateToLeave();
                        listener.refreshTabTitles();
                    }
                }
                break;
            case 2:
                // 请假的情况，现在需要切换到旷课
                code = 3;
                if (adp != null) {
                    AttendanceDetailAdapter.MyOnClickLsn listener = adp.getClickListener();
                    if (null != listener) {
                        listener.ensureCounts();
                        listener.switchLeaveToAbsent();
                        listener.refreshTabTitles();
                    }
                }
                break;
            case 3:
                // 旷课的情况，现在需要切换到出席状态
                code = 0;
                if (adp != null) {
                    AttendanceDetailAdapter.MyOnClickLsn listener = adp.getClickListener();
                    if (null != listener) {
                        listener.ensureCounts();
                        listener.removeAbsent();
                        listener.refreshTabTitles();
                    }
                }
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * 根据状态码，获取出席状态的图标id
     *
     * @param status 状态码
     * @return 出席状态的图标id
     */
    public static int getStatusIcon(int status) {
        // Codes follow the same 0 to 3 cycle as handleStatusClick.
        switch (status) {
            case 0:
                return R.drawable.icon_attendance_attendance;
            case 1:
                return R.drawable.icon_attendance_late;
            case 2:
                return R.drawable.icon_attendance_leave;
            case 3:
                return R.drawable.icon_attendance_absence;
            default:
                return 0;//不显示图标
        }
    }

    /**
     * 创建每行的布局
     *
     * @param ctx 上下文
     * @return LinearLayout对象
     */
    public static LinearLayout createRowLayout(Context ctx) {
        // A horizontal LinearLayout spanning the parent's width, so cells added to it sit side by
        // side in column order.
        LinearLayout ll = new LinearLayout(ctx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        return ll;
    }

    /**
     * Binds one row of seat data into the holder's cells by column index. The holder arrays must
     * be at least as long as the row, or indexing throws. A null or empty row leaves every cell
     * exactly as it was last bound.
     */
    public static void bindRow(int rowIndex, ArrayList<ArrayList<SeatFromData>> dataLists, SeatFormAttendanceDetailAdapter.ViewHolder holder, View.OnClickListener clickListener) {
        ArrayList<SeatFromData> listRow = dataLists.get(rowIndex);
        if (T.isNonEmptyArrayList(listRow)) {
            int itemLen = listRow.size();
            for (int j = 0; j < itemLen; j++) {
                SeatFromData local = listRow.get(j);
                // A seat counts as occupied only when its id is non-empty; only those cells get
                // the click listener and the tags.
                if (T.isNotEmpty(local.id)) {
                    holder.innerViews[j].setOnClickListener(clickListener);
                    // The plain tag holds the status icon view; keyed tags hold the row index and
                    // the column index, for the click handler.
                    holder.innerViews[j].setTag(holder.signalViews[j]);
                    holder.innerViews[j].setTag(R.id.v_v1, rowIndex);
                    holder.innerViews[j].setTag(R.id.v_area, j);
                    //inner
                    holder.signalViews[j].setVisibility(View.VISIBLE);
                    // An occupied seat without a name gets a gray background; one with a name gets
                    // white.
                    if (T.isNotEmpty(local.name)) {
                        holder.nameViews[j].setText(local.name);
                        holder.innerViews[j].setBackgroundResource(R.color.white);
                    } else {
                        holder.nameViews[j].setText("");
                        holder.innerViews[j].setBackgroundResource(R.color.gray_f0f0f0);
                    }
                } else {
                    // Unoccupied seats hide the icon and drop the click listener, so a reused cell
                    // that was once occupied stops reacting to taps; its earlier tags are left in
                    // place.
                    holder.signalViews[j].setVisibility(View.GONE);
                    holder.innerViews[j].setOnClickListener(null);
                    holder.nameViews[j].setText("");
                    holder.innerViews[j].setBackgroundResource(R.color.white);
                }
            }
        }
    }

}
