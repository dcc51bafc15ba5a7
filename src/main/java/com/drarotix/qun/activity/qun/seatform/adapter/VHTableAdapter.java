/*
 * Feeds the seat-form editor table: one header per column, and each row a list of SeatFromData
 * cells, with column 0 drawn as a label column and the last row as the system-added adjust group.
 * getCellView styles each cell by its position and by whether a student is assigned. fillCell
 * handles taps, opening the SeatFormDialogMgr name dialog for an empty seat or a clear menu for a
 * filled one. The listener registered on the manager writes a picked student into the seat and its
 * cell. Picks and clears are both reported through updateSeatItem, with true on a pick and false
 * on a clear.
 */
package com.drarotix.qun.activity.qun.seatform.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.seatform.SeatFormDialogMgr;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.activity.qun.seatform.vhtableview.VHBaseAdapter;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

public final class VHTableAdapter implements VHBaseAdapter {

    private final Context context;
    private final ArrayList headers;// String
    /**
     * Stored as given, so picks and clears edit the caller's row lists in place.
     */
    private final ArrayList rows;// seat model ArrayList< SeatFromData>
    private final SeatFormDialogMgr dialogMgr;
    /**
     * Set by the first tap that reaches a seat row while unlocked, and never reset here; isClicked
     * reports it.
     */
    private boolean clicked;

    private final int marginSmall;
    private final int textSizeSmall;
    private final int textSizeLarge;

    /**
     * While true, fillCell ignores every tap.
     */
    private boolean locked;


    public VHTableAdapter(Context context, ArrayList headers, ArrayList rows, SeatFormDialogMgr dialogMgr) {
        this.context = context;
        this.headers = headers;
        this.rows = rows;
        this.dialogMgr = dialogMgr;

        // Sizes are converted to pixels once here; the text sizes are applied with
        // COMPLEX_UNIT_PX, so they are not converted again as sp.
        marginSmall = DensityUtil.dip2px(context, 6);
        textSizeSmall = DensityUtil.dip2px(context, 12);
        textSizeLarge = DensityUtil.dip2px(context, 16);

        dialogMgr.setSelectNameListener(new SeatFormDialogMgr.OnSelectNameListener() {
            @Override
            public void onNameSelected(int row, int column, View view, SeatFromData nameData) {
                // row and column locate the seat being filled; the view's tag, set in getCellView,
                // holds the cell views so they are refreshed in place without rebuilding the
                // table.
                ArrayList seatList = (ArrayList) rows.get(row);
                SeatFromData seatData = (SeatFromData) seatList.get(column);
                seatData.found = true;
                seatData.name = nameData.name;
                seatData.studentId = nameData.studentId;

                TableCellViewHolder viewHolder = (TableCellViewHolder) view.getTag();
                if (null != viewHolder) {
                    viewHolder.nameView.setText(nameData.name);
                    viewHolder.signalView.setVisibility(View.GONE);
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                    viewHolder.innerLayout.setBackgroundResource(R.drawable.bg_gray_stroke_white_bg);
                }
                seatData.found = true;
                // Reports the picked student as placed.
                dialogMgr.updateSeatItem(nameData, true);
            }
        });

    }

    @Override
    public int getRowCount() {
        // One table row per seat row; each seat row has as many entries as there are headers.
        return rows.size();
    }

    /**
     * The data row the editor scrolls to after building the table: the last one (-1 for an empty
     * table).
     */
    public int getLastSelectionIndex() {
        return rows.size() - 1;
    }

    @Override
    public int getSectionCount() {
        return headers.size();
    }

    @Override
    public Object getItem(int row) {
        return rows.get(row);// 二维的
    }


    @Override
    public View getCellView(int row, int column, View convertView) {
        View view = null;
        TableCellViewHolder tableCellViewHolder;
        // Each branch below resets margins, background, text and visibility, because a recycled
        // cell still carries the look of the cell it showed before.
        if (convertView == null) {
            tableCellViewHolder = new TableCellViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_seat_form, null);
            tableCellViewHolder.rootLayout = view.findViewById(R.id.fl_root);
            tableCellViewHolder.innerLayout = view.findViewById(R.id.fl_inner);
            tableCellViewHolder.nameView = view.findViewById(R.id.tv_name);
            tableCellViewHolder.signalView = view.findViewById(R.id.tv_signal_add);
            view.setTag(tableCellViewHolder);

        } else {
            view = convertView;
            tableCellViewHolder = (TableCellViewHolder) convertView.getTag();
        }
        try {
            ArrayList seatList = (ArrayList) rows.get(row);
            SeatFromData seatFromData = (SeatFromData) seatList.get(column);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tableCellViewHolder.innerLayout.getLayoutParams();
            // Column 0 is drawn as a plain label: no margin, a transparent background and small
            // gray text.
            if (column == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
                tableCellViewHolder.innerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tableCellViewHolder.nameView.setText(seatFromData.name);
                tableCellViewHolder.nameView.setVisibility(View.VISIBLE);
                tableCellViewHolder.signalView.setVisibility(View.GONE);
                tableCellViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
                tableCellViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black_b6b6b6));
            } else {
                layoutParams.setMargins(marginSmall, marginSmall, marginSmall, marginSmall);
                tableCellViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
                // A non-empty student id marks an assigned seat, whatever the found flag says.
                if (T.isNotEmpty(seatFromData.studentId)) {
                    tableCellViewHolder.innerLayout.setBackgroundResource(R.drawable.bg_gray_stroke_white_bg);
                    tableCellViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black_5b));
                    tableCellViewHolder.nameView.setText(seatFromData.name);
                    tableCellViewHolder.nameView.setVisibility(View.VISIBLE);
                    tableCellViewHolder.signalView.setVisibility(View.GONE);
                } else {
                    // An empty seat in the last row, the adjust group, shows its column number
                    // before the adjust_group text; column 3, for example, gives "3" followed by
                    // that string. Empty seats in other rows show the add signal instead.
                    if (row == rows.size() - 1) {
                        tableCellViewHolder.innerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f6));
                        tableCellViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black_5b));
                        tableCellViewHolder.nameView.setText(column + context.getString(R.string.adjust_group));
                        tableCellViewHolder.nameView.setVisibility(View.VISIBLE);
                        tableCellViewHolder.signalView.setVisibility(View.GONE);
                    } else {
                        tableCellViewHolder.nameView.setText("");
                        tableCellViewHolder.nameView.setVisibility(View.GONE);
                        tableCellViewHolder.signalView.setVisibility(View.VISIBLE);
                        tableCellViewHolder.innerLayout.setBackgroundResource(R.drawable.selector_yelow_stroke_gray_bg);
                    }
                }
                tableCellViewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black_5b));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public View getSectionView(int index) {
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.bg_shape_gray);
        // Padding is in raw pixels; the first header gets half the horizontal padding of the
        // others.
        if (index == 0) {
            textView.setPadding(50, 40, 50, 40);
        } else {
            textView.setPadding(100, 40, 100, 40);
        }
        textView.setText((CharSequence) headers.get(index));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, R.color.gray_f0f0f0));
        return textView;
    }

    @Override
    public void notifyDataChanged() {

    }


    @Override
    public void fillCell(final int row, final int column, View view) {
        try {
            if (locked) {
                return;
            }
            // Clickable rows are 0 through size minus 2; with 5 rows, a tap on row 4 does nothing.
            if (row < 0 || row >= rows.size() - 1) {// 系统添加的调整组不可点击
                return;
            }
            clicked = true;
            ArrayList seatList = (ArrayList) rows.get(row);
            SeatFromData seatFromData = (SeatFromData) seatList.get(column);
            if (null == seatFromData) {
                return;
            }
            // A seat that already holds a student opens the clear menu; an empty one opens the
            // name dialog for this row and column.
            if (seatFromData.found) {
                showCellMenu(context, row, column, view);
            } else {
                dialogMgr.show(row, column, view);
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the seat in the state getCellView draws as empty: with no student id, the add signal
     * appears.
     */
    private void clearData(SeatFromData seatFromData) {
        seatFromData.found = false;
        seatFromData.name = "";
        seatFromData.studentId = "";
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private void showCellMenu(Context context, final int row, final int column, View view) {
        final TableCellViewHolder cellHolder = (TableCellViewHolder) view.getTag();
        new MyAlertDialog.Builder(context)
                .setItems(R.array.session_items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first menu item clears the seat; any other choice just closes
                        // the dialog.
                        if (which == 0) {
                            ArrayList seatList = (ArrayList) rows.get(row);
                            SeatFromData seatFromData = (SeatFromData) seatList.get(column);
                            // Called before clearData, so the manager receives the seat while it
                            // still holds the student's name and id.
                            dialogMgr.updateSeatItem(seatFromData, false);
                            clearData(seatFromData);
                            if (null != cellHolder) {
                                cellHolder.nameView.setText("");
                                cellHolder.nameView.setVisibility(View.GONE);
                                cellHolder.signalView.setVisibility(View.VISIBLE);
                                cellHolder.innerLayout.setBackgroundResource(R.drawable.selector_yelow_stroke_gray_bg);
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public final boolean isClicked() {
        return clicked;
    }

    /**
     * Cell views kept as the cell's tag, both for reuse in getCellView and for in-place updates
     * after a pick or a clear.
     */
    public static class TableCellViewHolder {
        public FrameLayout rootLayout;
        public FrameLayout innerLayout;
        public TextView nameView;
        public TextView signalView;
    }

}
