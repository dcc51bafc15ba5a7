/*
 * Shows a class timetable as a list of rows, one per period, each with a period number and up to
 * seven course-name cells, and lets the user edit a cell's name in place. Each cell view carries a
 * PosHolder tag with its row and column. In edit mode, tapping a cell stores it as selectedView,
 * opens the write bar and copies the cell's text into the edit field. The OK button writes the
 * text into the shared timetable list and onto the cell, marks the adapter modified and closes the
 * bar. The read-only and edit-mode flags gate all of this. The column count, derived from the
 * first row, decides whether the sixth and seventh cells show in both the rows and the header.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.TimeDataItemData;
import com.drarotix.qun.utils.CheckUtils;

import java.util.List;

/**
 * 群课表编辑Adapter
 */
@SuppressLint("InflateParams")
public final class ClassTimeTableAdapter extends XnwBaseAdapter implements View.OnClickListener {

    /**
     * Write bar passed in by the caller; when it is null the show and hide methods return early.
     */
    private View editPanel;
    private boolean editable;
    /**
     * Edit field inside the write bar; the watcher set up in the constructor caps its text at 20
     * characters.
     */
    EditText editText;
    private LayoutInflater inflater;
    private List<List<TimeDataItemData>> timeTableData;
    /**
     * Cell last tapped in edit mode; it is cleared after OK, so a second OK does nothing.
     */
    private TextView selectedView;

    /**
     * Counts the period-number column plus one per cell of the first row, never below 6. A first
     * row of 7 cells gives 8 and shows both extra cells; empty or null data gives 6 and hides
     * both.
     */
    private int getColumnCount() {
        return CheckUtils.isNotEmpty(timeTableData) ? Math.max(6, timeTableData.get(0).size() + 1) : 6; // 至少显示6列
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Once true, setEditMode can no longer turn editing on.
     */
    private boolean readonly;
    /**
     * Reset whenever edit mode is set, and raised by each confirmed cell edit.
     */
    private boolean modified;
    private View headerView;

    /**
     * @param rows     the timetable, one list of cells per period, edited in place
     * @param writeBar the bar holding the cell's edit field (et_content) and its OK button (tv_ok)
     */
    public ClassTimeTableAdapter(Context context, List<List<TimeDataItemData>> rows, View writeBar) {
        this.inflater = LayoutInflater.from(context);
        this.timeTableData = rows;
        this.editPanel = writeBar;
        if (writeBar != null) {
            editText = writeBar.findViewById(R.id.et_content);
            View okView = writeBar.findViewById(R.id.tv_ok);
            if (okView != null) {
                okView.setOnClickListener(this);
            }
            if (editText != null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Trims text longer than 20 characters to its first 20 and puts the cursor
                        // at the end. The setText call fires this watcher again, but the text is
                        // then within the limit, so it stops after one pass.
                        String tmp = editText.getEditableText().toString();
                        int textCount = tmp.length();
                        int max = 20;
                        boolean changed = false;
                        if (textCount > max) {
                            tmp = tmp.substring(0, max);
                            changed = true;
                        }

                        if (changed) {
                            editText.setText(tmp);
                            editText.setSelection(tmp.length());
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
    }

    /** A read-only timetable never enters edit mode. */
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        if (readonly) {
            editable = false;
        }
    }

    public boolean isEditMode() {
        return editable;
    }

    /** Entering or leaving edit mode starts a fresh "modified" record and closes the write bar. */
    public void setEditMode(boolean editMode) {
        editable = editMode && !readonly;
        modified = false;
        if (!editable && editPanel != null && editPanel.isShown()) {
            hideEditPanel();
        }
        // Rebinding every row redraws the add icons on empty cells, which depend on edit mode.
        notifyDataSetChanged();
    }

    /** Whether a cell was changed since edit mode began. */
    public boolean isModified() {
        return modified;
    }

    public void hideWriteBar() {
        hideEditPanel();
    }

    /**
     * The weekday header above the rows; its sixth and seventh columns (children 6 and 7 after the
     * period column) follow the rows' column count.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView instanceof ViewGroup) {
            ViewGroup header = (ViewGroup) headerView;
            int columns = getColumnCount();
            if (header.getChildCount() > 6) {
                header.getChildAt(6).setVisibility(columns > 6 ? View.VISIBLE : View.GONE);
            }
            if (header.getChildCount() > 7) {
                header.getChildAt(7).setVisibility(columns > 7 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        // One list row per period; a null timetable shows nothing.
        return null != timeTableData ? timeTableData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && null != timeTableData && position < timeTableData.size()) {
            return timeTableData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // New row views get their seven cell listeners once; reused rows keep them and only rebind
        // text and position tags.
        if (null == v) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_timetable_line, null);
            holder.lineLayout = v.findViewById(R.id.ll_line);
            holder.numberView = v.findViewById(R.id.tv_number);
            holder.nameView1 = v.findViewById(R.id.tv_name1);
            holder.nameView2 = v.findViewById(R.id.tv_name2);
            holder.nameView3 = v.findViewById(R.id.tv_name3);
            holder.nameView4 = v.findViewById(R.id.tv_name4);
            holder.nameView5 = v.findViewById(R.id.tv_name5);
            holder.nameView6 = v.findViewById(R.id.tv_name6);
            holder.nameView7 = v.findViewById(R.id.tv_name7);
            v.setTag(holder);
            holder.nameView1.setOnClickListener(this);
            holder.nameView2.setOnClickListener(this);
            holder.nameView3.setOnClickListener(this);
            holder.nameView4.setOnClickListener(this);
            holder.nameView5.setOnClickListener(this);
            holder.nameView6.setOnClickListener(this);
            holder.nameView7.setOnClickListener(this);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A NullPointerException during binding is caught and printed, and the row is returned
        // partly bound instead of failing the whole list.
        try {
            @SuppressWarnings("unchecked")
            List<TimeDataItemData> datasLine = (List<TimeDataItemData>) getItem(position);
            // Periods are numbered from 1, so position 0 shows "1".
            holder.numberView.setText((position + 1) + "");

            // Cells past the end of a short row, and null cells, bind as empty text.
            String str = getCellText(datasLine, 0);
            setCellText(holder.nameView1, str);
            setPosTag(holder.nameView1,position,0);
            str = getCellText(datasLine, 1);
            setCellText(holder.nameView2, str);
            setPosTag(holder.nameView2,position,1);
            str = getCellText(datasLine, 2);
            setCellText(holder.nameView3, str);
            setPosTag(holder.nameView3,position,2);
            str = getCellText(datasLine, 3);
            setCellText(holder.nameView4, str);
            setPosTag(holder.nameView4,position,3);
            str = getCellText(datasLine, 4);
            setCellText(holder.nameView5, str);
            setPosTag(holder.nameView5,position,4);
            str = getCellText(datasLine, 5);
            setCellText(holder.nameView6, str);
            setPosTag(holder.nameView6,position,5);
            str = getCellText(datasLine, 6);
            setCellText(holder.nameView7, str);
            setPosTag(holder.nameView7,position,6);

            // 根据列数隐藏6、7列
            ((View) holder.nameView6.getParent()).setVisibility(getColumnCount() > 6 ? View.VISIBLE : View.GONE);
            ((View) holder.nameView7.getParent()).setVisibility(getColumnCount() > 7 ? View.VISIBLE : View.GONE);

            // 奇偶行显示不同背景
            holder.lineLayout.setBackgroundResource(
                    position % 2 == 0 ? R.color.yellow_fffcf8 : R.color.yellow_fffaf1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Returns the name at the given column, or an empty string when the row is null, the column is
     * out of range or the cell is null.
     */
    private String getCellText(List<TimeDataItemData> datasLine, int position) {
        if (null != datasLine && position >= 0 && position < datasLine.size() && null != datasLine.get(position)) {
            return datasLine.get(position).name;
        }
        return "";
    }

    /**
     * Reuses a cell's existing PosHolder, so rebinding a recycled row only updates row and column;
     * onOkClick reads this tag to find which data cell to write.
     */
    private void setPosTag(View view, int row, int column){
        if(null == view){
            return;
        }

        PosHolder tag = (PosHolder) view.getTag();
        if (null == tag) {
            tag = new PosHolder();
            view.setTag(tag);
        }

        tag.row = row;
        tag.column = column;
    }

    /**
     * Null text is shown as empty. Empty cells get the add icon as background only in edit mode;
     * otherwise background resource 0 clears it, which also removes a leftover icon from a
     * recycled view.
     */
    private void setCellText(TextView view, String text) {
        if (null == view) {
            return;
        }

        if (text == null) {
            text = "";
        }
        view.setText(text);
        // 空课程名显示一个添加按钮图标
        view.setBackgroundResource(text.isEmpty() && isEditable() ? R.drawable.icon_grid_add : 0);
    }

    /**
     * Both cell taps and the OK button land here, and both are ignored outside edit mode.
     */
    @Override
    public void onClick(View v) {
        if (!isEditable()) {
            return;
        }

        // The OK button is matched by id first, so it is never handled as a course cell even if it
        // is a TextView.
        if (v.getId() == R.id.tv_ok) {
            onOkClick();
        } else if (v instanceof TextView) {
            onClassNameClick(v);
        }
    }

    /**
     * 显示编辑面板
     */
    private void showEditPanel() {
        if (editPanel == null) {
            return;
        }

        editPanel.setVisibility(View.VISIBLE);
        // Focus, cursor placement and the keyboard are posted so they run after the visibility
        // change has been applied.
        editPanel.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                editText.setSelection(editText.getText().toString().length());

                toggleKeyboard();
            }
        });
    }

    /**
     * 隐藏编辑面板
     */
    public void hideEditPanel() {
        if (editPanel == null) {
            return;
        }

        // When its delayed task runs, toggleKeyboard sees the bar hidden and therefore closes the
        // keyboard.
        editPanel.setVisibility(View.GONE);
        toggleKeyboard();
    }

    /**
     * 切换键盘显示
     */
    private void toggleKeyboard() {
        // Waits 60 ms on the main thread, then chooses show or hide from whether the bar is on
        // screen at that moment; this lets one method serve both showEditPanel and hideEditPanel.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText
                        .getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (editPanel.isShown()) {
                    // showSoftInput shows the keyboard and leaves it open if it is already
                    // visible; showEditPanel relies on that.
                    inputMethodManager.showSoftInput(editText, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 60);
    }

    /**
     * 课程名被点击。
     */
    private void onClassNameClick(View v) {
        // Makes the cell the target for OK, opens the bar and copies the cell's current name into
        // the edit field.
        TextView tv = (TextView) v;
        selectedView = tv;
        showEditPanel();

        String str = (String) tv.getText();
        editText.setText(str);
    }

    /**
     * 编辑面板上的OK按钮被点击
     *
     * 数据均从selectedView得到或存放
     */
    private void onOkClick() {
        if (null == selectedView) {
            return;
        }
        // Row and column come from the PosHolder set during binding; a tag of row 2, column 4
        // writes timeTableData.get(2).get(4).name. The new name goes straight into the caller's
        // list and onto the cell view without a full refresh. A cell with no tag is not saved, but
        // the bar still closes.
        PosHolder tag = (PosHolder) selectedView.getTag();
        if (null != tag) {
            String s = editText.getText().toString();
            List<TimeDataItemData> timeDataItemDataList = timeTableData.get(tag.row);
            TimeDataItemData timeDataItemData = timeDataItemDataList.get(tag.column);
            timeDataItemData.name = s;

            selectedView.setText(s);
            onDataEdited(true);
        }

        hideEditPanel();
        selectedView = null;
    }

    /**
     * Only ever raises the flag; setEditMode is what clears it.
     */
    private void onDataEdited(boolean edited) {
        if (edited) {
            modified = true;
        }
    }

    /**
     * Row-level holder kept in the row view's tag; the cell views' own tags hold a PosHolder
     * instead.
     */
    public static class ViewHolder {
        public LinearLayout lineLayout;
        public TextView numberView;
        public TextView nameView1;
        public TextView nameView2;
        public TextView nameView3;
        public TextView nameView4;
        public TextView nameView5;
        public TextView nameView6;
        public TextView nameView7;
    }

    /**
     * Data coordinates of a cell: row indexes timeTableData, and column indexes that row's list.
     */
    public static class PosHolder {
        public int row;
        public int column;
    }
}
