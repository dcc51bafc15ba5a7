/*
 * Owns one names dialog, built in the constructor, holding a five-column grid of SeatFromData
 * entries used to fill a seat-table cell. show stores the cell's row, column and view in shared
 * fields and highlights the cell. Tapping an entry whose found flag is false passes that cell and
 * entry to the listener and closes the dialog. Every close runs resetSelection, which clears the
 * stored cell and restores its normal background unless an entry was tapped.
 */
package com.drarotix.qun.activity.qun.seatform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.seatform.adapter.SeatFormDialogAdapter;
import com.drarotix.qun.activity.qun.seatform.adapter.VHTableAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;

/**
 * 点击table_view时，弹出选择人名单的对话框
 */
public final class SeatFormDialogMgr {

    public String qid;
    public OnSelectNameListener selectNameListener;

    /**
     * Stored cell: -1, -1 and null while none is selected; set by highlightCell, cleared by
     * resetSelection.
     */
    private View selectedView;
    private int selectedRow = -1;
    private int selectedColumn = -1;

    private Dialog dialog;
    private GridView gridView;
    private SeatFormDialogAdapter adapter;
    /**
     * Whether resetSelection repaints the cell's normal background; any grid tap clears it, and
     * highlightCell and resetSelection set it back to true.
     */
    private boolean restoreBackground = true;

    private final Activity activity;

    public SeatFormDialogMgr(Activity activity, Bundle bundle) {
        this.activity = activity;
        // The bundle must be non-null; qid is read first because initDialog builds the adapter
        // with it.
        qid = bundle.getString("qid");
        initDialog();
    }

    public final void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public final SeatFormDialogAdapter getAdapter() {
        return adapter;
    }

    private void initDialog() {
        if (null == dialog) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.seat_form_names_table, null);
            gridView = view.findViewById(R.id.gv_names);
            gridView.setNumColumns(5);
            adapter = new SeatFormDialogAdapter(activity, qid);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SeatFromData seatFromData = (SeatFromData) adapter.getItem(position);
                    restoreBackground = false;
                    // Entries already found are ignored: the dialog stays open, though
                    // restoreBackground has already been cleared.
                    if (null != seatFromData && !seatFromData.found) {
                        if (null != selectNameListener) {
                            // Must run before dismiss, whose handler calls resetSelection and
                            // would reset row and column to -1 and the view to null.
                            selectNameListener.onNameSelected(selectedRow, selectedColumn, selectedView, seatFromData);
                        }
                        dismiss();
                    }
                }
            });
            dialog = new Dialog(activity, R.style.transparentFrameWindowStyle2);
            dialog.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Any touch-down the decor view receives closes the dialog; returning false leaves the
            // event unconsumed.
            window.getDecorView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return false;
                }
            });
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // getAttributes returns the window's own parameter object, so these edits persist and
            // take effect once the dialog is shown.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(lp);
            // Outside taps do not cancel the dialog; closing on touch is left to the decor
            // listener above.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetSelection();
                }
            });
        }
    }

    /**
     * The stored view's tag must be a TableCellViewHolder or the cast throws. After a pick the
     * highlight stays; in every case the stored cell is cleared and the flag re-armed.
     */
    public void resetSelection() {
        if (restoreBackground) {
            if (null != selectedView) {
                VHTableAdapter.TableCellViewHolder tableCellViewHolder = (VHTableAdapter.TableCellViewHolder) selectedView.getTag();
                if (null != tableCellViewHolder) {
                    if (null != tableCellViewHolder.innerLayout) {
                        tableCellViewHolder.innerLayout.setBackgroundResource(R.drawable.selector_yelow_stroke_gray_bg);
                    }
                }
            }
        }
        selectedRow = -1;
        selectedColumn = -1;
        selectedView = null;
        restoreBackground = true;
    }

    public void setSelectNameListener(OnSelectNameListener onSelectNameListener) {
        selectNameListener = onSelectNameListener;
    }

    /**
     * For example, show(2, 3, cell) stores row 2 and column 3 and paints the cell's inner layout
     * with the selected background.
     */
    public void highlightCell(int rowIndex, int columnIndex, View view) {
        restoreBackground = true;
        selectedRow = rowIndex;
        selectedColumn = columnIndex;
        selectedView = view;
        if (null != view) {
            VHTableAdapter.TableCellViewHolder tableCellViewHolder = (VHTableAdapter.TableCellViewHolder) selectedView.getTag();
            if (null != tableCellViewHolder) {
                if (null != tableCellViewHolder.innerLayout) {
                    tableCellViewHolder.innerLayout.setBackgroundResource(R.drawable.bg_yellow_sel_bg);
                }
            }
        }
    }

    public final void updateSeatItem(SeatFromData seatItem, boolean ignoreSelf) {
        adapter.setNameSelected(seatItem, ignoreSelf);
    }

    public final void show(int rowIndex, int columnIndex, View view) {
        highlightCell(rowIndex, columnIndex, view);
        if (null != dialog) {
            dialog.show();
        }
    }

    public interface OnSelectNameListener {
        void onNameSelected(int rowIndex, int columnIndex, View view, SeatFromData seatItem);
    }

}
