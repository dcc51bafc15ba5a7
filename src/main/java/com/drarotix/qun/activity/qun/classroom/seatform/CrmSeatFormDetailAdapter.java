/*
 * Shows a seat grid in a RecyclerView, one list item per row of seats. onCreateViewHolder wraps a
 * horizontal LinearLayout in a SeatFormHolder, and onBindViewHolder has that holder create views
 * for the row's cells and bind the seats, passing this adapter as the click listener. onClick
 * reads the row and column from a tapped view's tags and forwards them to the listener set with
 * setItemClickListener. fillEvaluations refreshes seat scores from records and does not notify the
 * RecyclerView itself.
 */
package com.drarotix.qun.activity.qun.classroom.seatform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.classroom.holder.SeatFormHolder;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.activity.qun.classroom.model.OnSeatFormItemClickListener;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位表详情页适配器
 */
public final class CrmSeatFormDetailAdapter extends XnwRecyclerAdapter implements View.OnClickListener {

    private final Context context;
    /**
     * 座位表内部的座位二维数组
     */
    public ArrayList<ArrayList<SeatFromData>> seats = new ArrayList<>();
    private OnSeatFormItemClickListener itemClickListener;

    public CrmSeatFormDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * One item per row, or 0 when the grid is empty.
     */
    @Override
    public int getItemCount() {
        if (ValueUtil.isNonEmptyArrayList(seats)) {
            return seats.size();
        }
        return 0;
    }

    /**
     * x is the row and y is the column. The column bound is checked against row x.
     */
    public SeatFromData getSeat(int x, int y) {
        if (ValueUtil.isNonEmptyArrayList(seats)
                && x < seats.size()
                && ValueUtil.isNonEmptyArrayList(seats.get(x))
                && y < seats.get(x).size()) {
            return seats.get(x).get(y);
        }
        return null;
    }

    /**
     * Visits every cell, including cells without a uid, which applyEvaluate never matches.
     */
    public void fillEvaluations(List<CrmRecord> records) {
        if (ValueUtil.isNonEmptyArrayList(seats)) {
            int rowCount = seats.size();
            for (int row_index = 0; row_index < rowCount; ++row_index) {
                ArrayList<SeatFromData> row = seats.get(row_index);
                int columnCount = row.size();
                for (int column_index = 0; column_index < columnCount; ++column_index) {
                    SeatFromData seat = row.get(column_index);
                    applyEvaluate(records, seat);
                }
            }
        }
    }

    /**
     * Stops at the first record whose student id equals the seat's uid; if that record has no
     * evaluation, the seat keeps its old score. A null or empty seat uid never matches because the
     * record's id must be non-empty.
     */
    private void applyEvaluate(List<CrmRecord> records, SeatFromData seat) {
        if (ValueUtil.isNonEmptyList(records)) {
            int size = records.size();
            for (int i = 0; i < size; ++i) {
                CrmRecord record = records.get(i);
                if (record.student != null
                        && ValueUtil.isNotEmpty(record.student.userId)
                        && record.student.userId.equals(seat.uid)) {
                    if (record.evaluate != null) {
                        seat.score = record.evaluate.score;
                    }
                    break;
                }
            }
        }
    }

    public void setItemClickListener(OnSeatFormItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int columnCount = seats.get(position).size();
        SeatFormHolder seatFormHolder = ((SeatFormHolder) holder);
        seatFormHolder.createSeatViews(columnCount);
        seatFormHolder.bindSeats(position, seats, this);
    }

    @Override
    public void onClick(View v) {
        // If the view lacks either tag, or no listener is set, the click does nothing.
        Integer x = (Integer) v.getTag(R.id.v_v1);
        Integer y = (Integer) v.getTag(R.id.v_area);
        if (x != null && y != null
                && itemClickListener != null) {
            itemClickListener.onSeatItemClick(v, x, y);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row view spans the parent's width and wraps its height, with a gray background
        // behind the seats.
        LinearLayout row = new LinearLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        row.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f6));
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return new SeatFormHolder(row);
    }
}
