/*
 * Static helpers that build and bind the rows of a seat-chart list for attendance evaluation.
 * createRow makes an empty horizontal row, fillSeatCells inflates one equal-width cell per column
 * into it and stores each cell's views in a holder, and bindSeatRow then fills those cells from
 * one row of the seat table. applyStatusClick moves a student through the four attendance statuses
 * 0 to 3 and drives the detail adapter's listener and status update, while getStatusIcon maps the
 * same statuses to icons.
 */
package com.drarotix.qun.activity.qun.evaluation.attendence.seatform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.attendence.EvaluationAttDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.EmptyCheckUtil;

import java.util.ArrayList;

/**
 * Has no fields; every method works only on the arguments it is given.
 */
public class AttEvaluationSeatFormAdapterUtil {

    /**
     * 创建行视图
     */
    public static LinearLayout createRow(Context context) {
        LinearLayout parentView = new LinearLayout(context);
        // AbsListView parameters are used because the row is returned as a list item view: full
        // width, with the height taken from its cells.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        parentView.setBackgroundColor(context.getResources().getColor(R.color.gray_f6));
        parentView.setLayoutParams(layoutParams);
        parentView.setOrientation(LinearLayout.HORIZONTAL);
        return parentView;
    }

    /**
     * 填充一行布局
     */
    public static void fillSeatCells(Context context, int itemCount, LinearLayout parentView, AttEvaluationSeatFormDetailAdapter.ViewHolder vh) {
        // The arrays are indexed by column, so a holder fits rows of at most itemCount cells.
        vh.textViews = new TextView[itemCount];
        vh.imageViews = new ImageView[itemCount];
        vh.frameLayouts = new FrameLayout[itemCount];
        vh.selectFrames = new FrameLayout[itemCount];
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < itemCount; i++) {
            View view = inflater.inflate(R.layout.item_seat_form_detail, null);
            // Zero width with weight 1 gives every cell the same share of the row width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(layoutParams);
            vh.frameLayouts[i] = view.findViewById(R.id.fl_root);
            vh.selectFrames[i] = view.findViewById(R.id.fl_inner);
            vh.textViews[i] = view.findViewById(R.id.tv_name);
            vh.imageViews[i] = view.findViewById(R.id.iv_status);
            parentView.addView(view);
        }
    }


    /**
     * 绑定一行显示数据
     */
    public static void bindSeatRow(int rowPos, ArrayList<ArrayList<SeatFromData>> showTable, AttEvaluationSeatFormDetailAdapter.ViewHolder vh, View.OnClickListener listener) {
        // Cells of tableRow are matched to the holder arrays by index, so tableRow must not be
        // longer than the cell count made by fillSeatCells; holder cells past its end are left as
        // they were.
        ArrayList<SeatFromData> tableRow = showTable.get(rowPos);
        if (EmptyCheckUtil.isNotEmpty(tableRow)) {
            int itemCount = tableRow.size();
            for (int i = 0; i < itemCount; i++) {
                SeatFromData bean = tableRow.get(i);
                // Cells without a uid are aisles or empty seats; selected (hidden) ones stay INVISIBLE so
                // they still take up space in the row.
                if (EmptyCheckUtil.isNotEmpty(bean.uid)) {
                    if (bean.visible) {
                        vh.selectFrames[i].setVisibility(View.VISIBLE);
                        vh.selectFrames[i].setBackgroundResource(R.drawable.bg_seat_form_detail_uid);
                        vh.selectFrames[i].setOnClickListener(listener);
                        // The plain tag carries the status ImageView, and the two keyed tags carry
                        // the row and column, so the click listener can find both the seat and its
                        // icon from the clicked frame.
                        vh.selectFrames[i].setTag(vh.imageViews[i]);
                        vh.selectFrames[i].setTag(R.id.v_v1, rowPos);
                        vh.selectFrames[i].setTag(R.id.v_area, i);
                        vh.imageViews[i].setVisibility(View.VISIBLE);
                        vh.imageViews[i].setImageResource(getStatusIcon(bean.attendanceStatus));
                        if (EmptyCheckUtil.isNotEmpty(bean.studentName)) {
                            vh.textViews[i].setText(bean.studentName);
                        } else {
                            vh.textViews[i].setText("");
                        }
                    } else {
                        // A seat with a uid but visible set to false is drawn like an empty seat
                        // and cannot be clicked.
                        vh.imageViews[i].setVisibility(View.GONE);
                        vh.selectFrames[i].setOnClickListener(null);
                        vh.selectFrames[i].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
                        vh.selectFrames[i].setVisibility(View.VISIBLE);
                        vh.textViews[i].setText(null);
                    }
                } else {
                    if (bean.selected) {
                        vh.selectFrames[i].setVisibility(View.INVISIBLE);
                    } else {
                        // Clears the icon and text, so a recycled cell keeps nothing from a
                        // student seat.
                        vh.selectFrames[i].setVisibility(View.VISIBLE);
                        vh.selectFrames[i].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
                        vh.imageViews[i].setVisibility(View.GONE);
                        vh.selectFrames[i].setOnClickListener(null);
                        vh.textViews[i].setText("");
                        vh.imageViews[i].setImageDrawable(null);
                    }
                }
            }
        } else {
            // An empty row hides every seat of the recycled view.
            for (int i = 0; i < vh.selectFrames.length; i++) {
                vh.selectFrames[i].setVisibility(View.INVISIBLE);
                vh.selectFrames[i].setOnClickListener(null);
            }
        }
    }

    /**
     * 应用单击按钮切换状态事件
     *
     * @param bean    考勤item
     * @param detailAdapter seatForm detailAdapter
     */
    public static int applyStatusClick(SeatFromData bean, EvaluationAttDetailAdapter detailAdapter) {
        // 0 is returned for a status outside 0 to 3, and in that case nothing changes.
        int result = 0;
        int currentStatus = bean.attendanceStatus;
        EvaluationAttDetailAdapter.MyOnClickLsn lsn = detailAdapter.getClickListener();
        // Statuses cycle 0, 1, 2, 3 and back to 0; each case calls ensureCounts, the matching
        // count change, refreshCountViews, then updateStatus with the new value. For example, a
        // bean at 2 triggers onMarkAbsent and returns 3.
        switch (currentStatus) {
            case 0:
                result = 1;
                // Without a listener the next status is still returned, but neither the counts nor
                // the bean's stored status are updated.
                if (lsn != null) {
                    lsn.ensureCounts();
                    lsn.onMarkLate();
                    lsn.refreshCountViews();
                    detailAdapter.updateStatus(bean, result);
                }
                break;
            case 1:
                result = 2;
                if (lsn != null) {
                    lsn.ensureCounts();
                    lsn.onMarkLeave();
                    lsn.refreshCountViews();
                    detailAdapter.updateStatus(bean, result);
                }
                break;
            case 2:
                result = 3;
                if (lsn != null) {
                    lsn.ensureCounts();
                    lsn.onMarkAbsent();
                    lsn.refreshCountViews();
                    detailAdapter.updateStatus(bean, result);
                }
                break;
            case 3:
                result = 0;
                if (lsn != null) {
                    lsn.ensureCounts();
                    lsn.onClearAbsent();
                    lsn.refreshCountViews();
                    detailAdapter.updateStatus(bean, result);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Maps the four statuses that applyStatusClick cycles through to green, red, blue and gray
     * icons; any other value yields 0.
     */
    public static int getStatusIcon(int status) {
        int iconResId;
        switch (status) {
            case 0:
                iconResId = R.drawable.icon_angle_green;
                break;
            case 1:
                iconResId = R.drawable.icon_angle_red;
                break;
            case 2:
                iconResId = R.drawable.icon_angle_blue;
                break;
            case 3:
                iconResId = R.drawable.icon_angle_gray;
                break;
            default:
                iconResId = 0;
                break;
        }
        return iconResId;
    }

}
