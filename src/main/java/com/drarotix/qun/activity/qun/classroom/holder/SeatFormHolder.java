/*
 * Holds one row of a seat chart. createSeatViews must run before bindSeats: it inflates one
 * equal-width cell per column into the row and fills the per-cell view arrays. bindSeats then
 * indexes those arrays by seat position. It picks one of three looks for each seat from its uid,
 * visible and selected flags. Clickable cells are tagged with the row and seat index, so one
 * shared listener can tell which seat was tapped.
 */
package com.drarotix.qun.activity.qun.classroom.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

/**
 * 座位表
 */
public final class SeatFormHolder extends RecyclerView.ViewHolder {
    /**
     * These arrays stay null until createSeatViews runs, and they then hold one entry per column.
     */
    public TextView[] nameViews;
    // 状态图标
    public ImageView[] statusViews;
    public FrameLayout[] rootViews;
    public FrameLayout[] innerViews;

    public SeatFormHolder(View itemView) {
        super(itemView);
    }

    public void bindSeats(int groupIndex, ArrayList<ArrayList<SeatFromData>> seats, View.OnClickListener listener) {
        ArrayList<SeatFromData> seatFormDetailList = seats.get(groupIndex);
        // An empty or missing row leaves the cells as they were. A row must hold no more seats
        // than there are cells, because each seat index is used directly on the arrays.
        if (!ValueUtil.isNonEmptyArrayList(seatFormDetailList)) {
            return;
        }
        int size = seatFormDetailList.size();
        for (int i = 0; i < size; i++) {
            SeatFromData data = seatFormDetailList.get(i);
            // A seat with a uid that is visible becomes a clickable occupied cell showing the
            // status icon and name. A seat with a uid that is not visible shows the empty
            // background, with no click and no name.
            if (ValueUtil.isNotEmpty(data.uid)) {
                if (data.visible) {
                    innerViews[i].setVisibility(View.VISIBLE);
                    innerViews[i].setBackgroundResource(R.drawable.bg_seat_form_detail_uid);
                    innerViews[i].setOnClickListener(listener);
                    // The two tags hold the row index and the seat index, which the shared click
                    // listener reads back.
                    innerViews[i].setTag(R.id.v_v1, groupIndex);
                    innerViews[i].setTag(R.id.v_area, i);
                    statusViews[i].setVisibility(View.VISIBLE);
                    nameViews[i].setText(ValueUtil.isNotEmpty(data.name) ? data.name : "");
                } else {
                    innerViews[i].setVisibility(View.VISIBLE);
                    statusViews[i].setVisibility(View.GONE);
                    innerViews[i].setOnClickListener(null);
                    innerViews[i].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
                    nameViews[i].setText(null);
                }
            } else {
                // For a seat without a uid, a selected seat is hidden but keeps its space in the
                // row; any other seat shows as an empty, unclickable cell with its icon cleared.
                if (data.selected) {
                    // 隐藏
                    innerViews[i].setVisibility(View.INVISIBLE);
                } else {
                    innerViews[i].setVisibility(View.VISIBLE);
                    innerViews[i].setBackgroundResource(R.drawable.bg_seat_form_detail_no_uid);
                    statusViews[i].setVisibility(View.GONE);
                    innerViews[i].setOnClickListener(null);
                    nameViews[i].setText("");
                    statusViews[i].setImageDrawable(null);
                }
            }
        }
    }

    /**
     * 生成位置视图
     */
    public void createSeatViews(int col) {
        // If the root is not a LinearLayout, no cells are made and the arrays stay null.
        if (itemView instanceof LinearLayout) {
            LinearLayout rowView = (LinearLayout) itemView;
            // Cells are built only while the row is empty, so a reused row keeps its cells and
            // arrays. A later call with a different col changes nothing.
            if (rowView.getChildCount() <= 0) {
                nameViews = new TextView[col];
                statusViews = new ImageView[col];
                rootViews = new FrameLayout[col];
                innerViews = new FrameLayout[col];
                LayoutInflater layoutInflater = LayoutInflater.from(itemView.getContext());
                for (int i = 0; i < col; i++) {
                    // The cell is inflated without a parent, so its layout params are set here
                    // before it is added.
                    View view = layoutInflater.inflate(R.layout.item_seat_form_detail, null);
                    // A width of 0 with weight 1 gives every cell an equal share of the row's
                    // width.
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    view.setLayoutParams(ll);
                    rootViews[i] = (FrameLayout) view.findViewById(R.id.fl_root);
                    innerViews[i] = (FrameLayout) view.findViewById(R.id.fl_inner);
                    nameViews[i] = (TextView) view.findViewById(R.id.tv_name);
                    statusViews[i] = (ImageView) view.findViewById(R.id.iv_status);
                    rowView.addView(view);
                }
            }
        }
    }
}
