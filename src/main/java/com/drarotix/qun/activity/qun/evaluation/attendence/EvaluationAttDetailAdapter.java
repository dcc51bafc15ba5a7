/*
 * Shows student attendance records as a list whose rows each hold up to columnCount cells, and
 * lets a tap cycle a student's status. Records enter allRecords through setRecords,
 * setRecordsByStatus or loadSeats. refreshFilteredLists splits them into late, leave and absent
 * lists, and showAll, showLate, showLeave and showAbsent choose which list getCount, getItem and
 * getView page through. getView reuses one inflated row of twelve cells, binds the records of each
 * row and blanks or removes the rest. A single MyOnClickLsn reads each cell's tag as a record
 * index, steps that record's status, keeps running per-status counts and writes them into the four
 * count TextViews given to the constructor.
 */
package com.drarotix.qun.activity.qun.evaluation.attendence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.seatform.model.IOnClickAttendanceStatusListener;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EvaluationAttDetailAdapter extends XnwBaseAdapter {

    private LayoutInflater inflater;
    /**
     * Number of records per list row; 3 until setLayout changes it, capped at 12 there. Page
     * starts, cell tags and click lookups all multiply or divide by it, so it must be at least 1.
     */
    private int columnCount; // 多少个
    /**
     * Computed once in the constructor as 16dp in pixels; applyPadding uses it as the top padding
     * of most rows and the bottom padding of the last row.
     */
    private int edgePadding; // 行的上下边距
    private Context context;
    /**
     * Master list owned by the adapter: the setters add the caller's records into it instead of
     * keeping the caller's list, but getAllRecords hands out this same instance. Taps change
     * attendanceStatus on these same record objects.
     */
    private final List<StudentAttendanceRecord> allRecords = new ArrayList<StudentAttendanceRecord>();
    /**
     * Reused by every getPage call, so a page returned by getItem is overwritten by the next
     * getItem call; read it before asking for another page.
     */
    private ArrayList<StudentAttendanceRecord> pageItems = new ArrayList<StudentAttendanceRecord>();

    /**
     * Told the tab code after each tab switch; may be null, which every caller checks.
     */
    private IOnClickAttendanceStatusListener statusListener;

    // 分流后的记录
    private final List<StudentAttendanceRecord> absentRecords = new ArrayList<StudentAttendanceRecord>(); // 缺勤
    /**
     * The filtered lists hold the same record objects as allRecords. They are rebuilt only by
     * refreshFilteredLists or filled directly by setRecordsByStatus, so a status changed by a tap
     * does not move a record between them until the next rebuild.
     */
    private final List<StudentAttendanceRecord> lateRecords = new ArrayList<StudentAttendanceRecord>(); // 迟到
    private final List<StudentAttendanceRecord> leaveRecords = new ArrayList<StudentAttendanceRecord>(); // 请假

    /**
     * Left margin for every cell except the first, set as a LayoutParams value; read when a row is
     * inflated and when a recycled row's column count changes.
     */
    private int itemMargin;
    /**
     * Fixed cell height, where 0 keeps the height from the layout file. Only initHolder applies
     * it, so it reaches rows inflated after it was set.
     */
    private int itemHeight;

    /**
     * While false, MyOnClickLsn ignores every tap; starts false.
     */
    private boolean clickable;
    /**
     * One listener instance is attached to every cell of every row and tells cells apart by their
     * Integer tag.
     */
    private MyOnClickLsn clickListener = new MyOnClickLsn();

    /**
     * Selects which list the paging methods read; compared only with the ItemConstant tab codes.
     */
    private int currentTab = ItemConstant.TabAll; // 全部=0，迟到=1，请假=2，缺勤=3

    /**
     * Compared with ItemConstant.PaddingOnlyItem in applyPadding; any other value gives the
     * default first-row padding.
     */
    private int paddingMode;
    /**
     * Set to true on the first tap that passes the clickable and tag checks, and never reset in
     * this class.
     */
    private boolean changed = false;
    /**
     * Count labels written by MyOnClickLsn.refreshCountViews; normalCountView receives the late
     * count.
     */
    private TextView totalCountView;
    private TextView normalCountView;
    private TextView leaveCountView;
    private TextView absentCountView;

    /**
     * The four TextViews are kept only for the count display, and refreshCountViews writes to all
     * of them on every accepted tap.
     */
    public EvaluationAttDetailAdapter(Context context, TextView totalCountView, TextView normalCountView, TextView leaveCountView, TextView absentCountView) {
        this.context = context;
        columnCount = 3;
        inflater = LayoutInflater.from(this.context);
        this.totalCountView = totalCountView;
        this.normalCountView = normalCountView;
        this.leaveCountView = leaveCountView;
        this.absentCountView = absentCountView;
        edgePadding = DensityUtil.dip2px(this.context, 16.0F);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setStatusListener(IOnClickAttendanceStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setPaddingMode(int paddingMode) {
        this.paddingMode = paddingMode;
    }

    /**
     * Values above 12 are clamped because a row has exactly twelve cells, e.g. setLayout(15, 8, 0)
     * leaves columnCount at 12. getView reapplies itemMargin to recycled rows, but itemHeight only
     * reaches rows inflated afterwards, so this should run before the list first draws.
     */
    public void setLayout(int columnCount_, int itemMargin_, int itemHeight) {
        columnCount = columnCount_;
        itemMargin = itemMargin_;
        this.itemHeight = itemHeight;

        if (columnCount > ItemConstant.Max_Cols_CountException) {
            columnCount = ItemConstant.Max_Cols_CountException;
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the live master list, not a copy.
     */
    public List<StudentAttendanceRecord> getAllRecords() {
        return allRecords;
    }

    /**
     * Skips refreshFilteredLists because the all tab reads allRecords directly.
     */
    public void showAll() {
        currentTab = ItemConstant.TabAll;
        notifyDataSetChanged();
        if (this.statusListener != null) {
            this.statusListener.onStatusAttend(currentTab); // 全部
        }
    }

    /**
     * Rebuilds the filtered lists first so that statuses changed by taps or updateStatus since the
     * last rebuild are shown, then redraws and passes the tab code to the listener. showLeave and
     * showAbsent follow the same order.
     */
    public void showLate() {
        refreshFilteredLists();
        currentTab = ItemConstant.TabLate;
        notifyDataSetChanged();
        if (this.statusListener != null) {
            this.statusListener.onStatusLate(currentTab); // 迟到
        }
    }

    public void showLeave() {
        refreshFilteredLists();
        currentTab = ItemConstant.TabLeave;
        notifyDataSetChanged();
        if (this.statusListener != null) {
            this.statusListener.onStatusLeave(currentTab); // 请假
        }
    }

    public void showAbsent() {
        refreshFilteredLists();
        currentTab = ItemConstant.TabAbsent;
        notifyDataSetChanged();
        if (this.statusListener != null) {
            this.statusListener.onStatusAbsent(currentTab);
        }
    }

    /**
     * Each record goes into at most one list according to its attendanceStatus. Present and
     * unknown statuses go nowhere, so the three sizes can add up to less than allRecords.size().
     * Clearing first keeps a rebuild from duplicating entries.
     */
    private void refreshFilteredLists() {
        lateRecords.clear();
        leaveRecords.clear();
        absentRecords.clear();

        int len = allRecords.size();
        for (int i = 0; i < len; i++) {
            StudentAttendanceRecord record = allRecords.get(i);
            switch (record.attendanceStatus) {
            // Present records belong to no filtered list; only the all tab shows them.
            case ItemConstant.ATTENDANCE:
                break; // 全出席
            case ItemConstant.LATE:
                lateRecords.add(record);
                break;

            case ItemConstant.LEAVE:
                leaveRecords.add(record);
                break;

            case ItemConstant.ABSENT:
                absentRecords.add(record);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 加载座位
     */
    public final void loadSeats(final ArrayList<ArrayList<SeatFromData>> seats) {
        // Copies each seat's attendanceStatus onto the record with the same uid, row by row, then
        // rebuilds the filtered lists. Seats with no matching record are skipped, and nothing is
        // added, so records must already be set. A NullPointerException, such as from a null row
        // or uid, ends the loop and is only printed, leaving earlier seats applied and the
        // filtered lists not rebuilt.
        try {
            // If this check on seats fails, the method returns before touching any record.
            if (!T.isNotEmpty(seats)) {
                return;
            }

            int rows = seats.size();
            for (int i = 0; i < rows; i++) {
                ArrayList<SeatFromData> seat_ = seats.get(i);
                int cols = seat_.size();
                for (int j = 0; j < cols; j++) {
                    SeatFromData seat = seat_.get(j);
                    applySeatStatus(allRecords, seat);
                }
            }
            refreshFilteredLists();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the status on the first record whose uid equals seat.uid, then rebuilds the filtered
     * lists. It does not call notifyDataSetChanged, so the caller must redraw. When no record
     * matches, only the rebuild happens.
     */
    public final void updateStatus(SeatFromData seat, int status) {
        if (T.isNotEmpty(allRecords)) {
            int len = allRecords.size();
            for (int i = 0; i < len; i++) {
                StudentAttendanceRecord record = allRecords.get(i);
                if (record.uid.equals(seat.uid)) {
                    record.attendanceStatus = status;
                    break;
                }
            }
            refreshFilteredLists();
        }
    }

    /**
     * Linear search by uid that stops at the first match, so with duplicate uids only the earliest
     * record is updated.
     */
    private void applySeatStatus(List<StudentAttendanceRecord> studentList, SeatFromData seat) {
        int len = studentList.size();
        for (int i = 0; i < len; i++) {
            StudentAttendanceRecord record = studentList.get(i);
            if (record.uid.equals(seat.uid)) {
                record.attendanceStatus = seat.attendanceStatus;
                break;
            }
        }
    }

    /**
     * Replaces the master list and empties the filtered lists without rebuilding them or
     * redrawing; a null argument leaves the adapter empty. The late, leave and absent tabs stay
     * empty until a show method or loadSeats rebuilds them.
     */
    public void setRecords(List<StudentAttendanceRecord> students) {
        allRecords.clear();
        lateRecords.clear();
        leaveRecords.clear();
        absentRecords.clear();

        if (students != null) {
            allRecords.addAll(students);
        }
    }

    /**
     * Fills each list as given, without checking that a record's attendanceStatus matches its
     * list. The next refreshFilteredLists, run by every show method except showAll, replaces these
     * three lists with ones derived from allRecords.
     */
    public void setRecordsByStatus(List<StudentAttendanceRecord> students,
                                   List<StudentAttendanceRecord> lates,
                                   List<StudentAttendanceRecord> leaves,
                                   List<StudentAttendanceRecord> absents) {
        allRecords.clear();
        lateRecords.clear();
        leaveRecords.clear();
        absentRecords.clear();

        if (T.isNotEmpty(students)) {
            allRecords.addAll(students);
        }

        if (T.isNotEmpty(lates)) {
            lateRecords.addAll(lates);
        }

        if (T.isNotEmpty(leaves)) {
            leaveRecords.addAll(leaves);
        }

        if (T.isNotEmpty(absents)) {
            absentRecords.addAll(absents);
        }

    }

    @Override
    public int getCount() {
        // Counts rows, not records: the current tab's list size divided by columnCount and rounded
        // up. An unknown currentTab gives 0.
        int len = 0;
        switch (currentTab) {
            case ItemConstant.TabAll:
                len = pageCount(allRecords);
                break;
            case ItemConstant.TabLate:
                len = pageCount(lateRecords);
                break;

            case ItemConstant.TabLeave:
                len = pageCount(leaveRecords);
                break;

            case ItemConstant.TabAbsent:
                len = pageCount(absentRecords);
                break;
        }
        return len;
    }

    /**
     * Ceiling division. With 7 records in 3 columns, 7 % 3 = 1, so the result is 7 / 3 + 1 = 3
     * rows; 6 records give exactly 2. An empty list gives 0.
     */
    private int pageCount(List<StudentAttendanceRecord> records) {
        if (T.isNotEmpty(records)) {
            if (records.size() % columnCount == 0) {
                return records.size() / columnCount;
            } else {
                return (records.size() / columnCount) + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns one row's records from the current tab's list, or null for an empty list or an
        // unknown tab.
        switch (currentTab) {
            case ItemConstant.TabAll:
                return getPage(allRecords, position);
            case ItemConstant.TabLate:
                return getPage(lateRecords, position);

            case ItemConstant.TabLeave:
                return getPage(leaveRecords, position);

            case ItemConstant.TabAbsent:
                return getPage(absentRecords, position);
        }
        return null;
    }

    /**
     * Copies up to columnCount records, starting at position * columnCount, into pageItems. With 7
     * records and 3 columns, position 2 starts at index 6, adds one record and stops at index 7.
     * The caller receives pageItems itself.
     */
    private List<StudentAttendanceRecord> getPage(List<StudentAttendanceRecord> records, int position) {
        if (T.isNotEmpty(records)) {
            pageItems.clear();
            int startPosition = position * columnCount;
            int len = records.size();
            for (int i = 0; i < columnCount; i++) {
                int readPosition = startPosition + i;
                if (readPosition >= len)
                    break;
                pageItems.add(records.get(readPosition));
            }
            return pageItems;
        }
        return null;
    }

    /**
     * A recycled row brings its ViewHolder in the tag; otherwise the twelve-cell row is inflated,
     * wired by initHolder and stamped with the column count it was built for. The padding,
     * column-count check, binding and hiding steps then run on every call.
     * IndexOutOfBoundsException and NullPointerException are printed, and the row is returned as
     * far as it got bound.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        try {
            if (row != null) {
                holder = (ViewHolder) row.getTag();
            } else {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.attendance_records_item, null);
                initHolder(row, holder);
                // A new row stores the count it was laid out for, so the check below passes over
                // it until setLayout changes columnCount.
                holder.cell01Name.setTag(Integer.valueOf(columnCount)); // 首次设置最大列值
            }

            applyPadding(position, row);

            // For a recycled row built for another column count, this resets the weight sum so
            // that columnCount cells share the width equally. It reapplies itemMargin to cells 1
            // to columnCount - 1, while the first cell keeps no left margin. Heights are not
            // changed here. The row root must be a LinearLayout whose children are the FrameLayout
            // cells, or the casts throw.
            if (holder.cell01Name.getTag() instanceof Integer) {
                int cols = ((Integer) holder.cell01Name.getTag()).intValue();
                if (cols != columnCount) {
                    // 列数发生变化了
                    LinearLayout rowLayout = (LinearLayout) row;
                    rowLayout.setWeightSum(columnCount);

                    for (int i = 1; i < columnCount; i++) {
                        FrameLayout cellLayout = (FrameLayout) rowLayout.getChildAt(i);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
                        if (layoutParams.leftMargin != itemMargin) {
                            layoutParams.leftMargin = itemMargin;
                            cellLayout.setLayoutParams(layoutParams);
                        }
                    }
                    holder.cell01Name.setTag(Integer.valueOf(columnCount)); // 存储列数
                }
            }

            // The cast holds because getPage returns an ArrayList. The list is the shared
            // pageItems, so it is read completely before anything calls getItem again.
            ArrayList<StudentAttendanceRecord> columnData = (ArrayList<StudentAttendanceRecord>) getItem(position);
            // Empty tab: the row is returned without binding or hiding any cell.
            if (columnData == null) {
                return row;
            }
            int len = columnData.size();
            for (int i = 0; i < len; i++) {
                StudentAttendanceRecord record = columnData.get(i);
                bindCell(position, holder, record, i);
            }

            // Cells after the bound ones are blanked or removed, so a short last row keeps the
            // same cell widths as full rows.
            hideEmptyCells(holder, len);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * First row: PaddingOnlyItem mode gives no padding; otherwise padding is reset to edgePadding
     * on top only when the top is already nonzero, which also clears a bottom padding left from
     * use as a last row. The last row gets edgePadding on top and bottom. Other rows are reset to
     * top only when they differ. A single row is position 0 and takes the first-row branch, so it
     * gets no bottom padding.
     */
    private void applyPadding(final int pos, final View row) {

        int paddingTop = row.getPaddingTop();
        if (pos == 0) { // 首项
            if (this.paddingMode == ItemConstant.PaddingOnlyItem) {
                row.setPadding(0, 0, 0, 0);
            } else if (paddingTop != 0) {
                row.setPadding(0, edgePadding, 0, 0);
            }
        } else if (pos == getCount() - 1) {
            row.setPadding(0, edgePadding, 0, edgePadding);
        } else {
            if (paddingTop != edgePadding || row.getPaddingBottom() != 0)
                row.setPadding(0, edgePadding, 0, 0); // 恢复
        }
    }

    /**
     * Maps a cell index to that cell's views in the holder. Indices 12 and up are ignored,
     * matching the clamp in setLayout.
     */
    private void bindCell(int position, ViewHolder holder, StudentAttendanceRecord record, int cellIndex) {
        switch (cellIndex) {
            case 0:
                bindRecord(record, position, cellIndex,
                        holder.cell01Layout, holder.cell01Icon, holder.cell01Name, holder.cell01Status);
                break;
            case 1:
                bindRecord(record, position, cellIndex,
                        holder.cell02Layout, holder.cell02Icon, holder.cell02Name, holder.cell02Status);
                break;
            case 2:
                bindRecord(record, position, cellIndex,
                        holder.cell03Layout, holder.cell03Icon, holder.cell03Name, holder.cell03Status);
                break;
            case 3:
                bindRecord(record, position, cellIndex,
                        holder.cell04Layout, holder.cell04Icon, holder.cell04Name, holder.cell04Status);
                break;
            case 4:
                bindRecord(record, position, cellIndex,
                        holder.cell05Layout, holder.cell05Icon, holder.cell05Name, holder.cell05Status);
                break;
            case 5:
                bindRecord(record, position, cellIndex,
                        holder.cell06Layout, holder.cell06Icon, holder.cell06Name, holder.cell06Status);
                break;
            case 6:
                bindRecord(record, position, cellIndex,
                        holder.cell07Layout, holder.cell07Icon, holder.cell07Name, holder.cell07Status);
                break;
            case 7:
                bindRecord(record, position, cellIndex,
                        holder.cell08Layout, holder.cell08Icon, holder.cell08Name, holder.cell08Status);
                break;
            case 8:
                bindRecord(record, position, cellIndex,
                        holder.cell09Layout, holder.cell09Icon, holder.cell09Name, holder.cell09Status);
                break;
            case 9:
                bindRecord(record, position, cellIndex,
                        holder.cell10Layout, holder.cell10Icon, holder.cell10Name, holder.cell10Status);
                break;
            case 10:
                bindRecord(record, position, cellIndex,
                        holder.cell11Layout, holder.cell11Icon, holder.cell11Name, holder.cell11Status);
                break;
            case 11:
                bindRecord(record, position, cellIndex,
                        holder.cell12Layout, holder.cell12Icon, holder.cell12Name, holder.cell12Status);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the cell and tags it with the record's index in the current tab's list, which the
     * click listener decodes; row 2, cell 1 with 3 columns gives tag 7.
     */
    private void bindRecord(StudentAttendanceRecord record, int position, int cellIndex,
                            FrameLayout cellLayout, AsyncImageView icon, TextView nameView, ImageView statusView) {
        cellLayout.setVisibility(View.VISIBLE);
        cellLayout.setTag(Integer.valueOf(position * columnCount + cellIndex)); // 全局位置

        icon.setPicture(record.icon, R.drawable.default_contact_icon);
        nameView.setText(record.studentName);
        setStatusIcon(statusView, record.attendanceStatus);
    }

    /**
     * Status codes outside 0 to 3 show the present icon, the same as ATTENDANCE.
     */
    private void setStatusIcon(ImageView statusView, int status) {
        int resId;

        switch (status) {
            case ItemConstant.ATTENDANCE:
                resId = R.drawable.icon_attendance_attendance; // 全出席0
                break;
            case ItemConstant.LATE:
                resId = R.drawable.icon_attendance_late; // 迟到1
                break;
            case ItemConstant.LEAVE:
                resId = R.drawable.icon_attendance_leave; // 请假2
                break;
            case ItemConstant.ABSENT:
                resId = R.drawable.icon_attendance_absence; // 旷课3
                break;
            default:
                resId = R.drawable.icon_attendance_attendance; // 出席
                break;
        }
        statusView.setImageResource(resId);
    }

    /**
     * Goes over cells len to 11, with col holding the 1-based column number of cell i. Cells that
     * still fall within columnCount become INVISIBLE so they keep their share of the width, and
     * cells beyond it become GONE. With 3 columns and 1 record, cells 1 and 2 (columns 2 and 3)
     * become INVISIBLE and cells 3 to 11 become GONE. When all 12 cells are bound, nothing is
     * hidden.
     */
    private void hideEmptyCells(ViewHolder holder, int len) {
        if (len < ItemConstant.Max_Cols_CountException) { // 根据页模式，根据最大模式隐藏View，如果隐藏View，则需要用白色填充同时显示,不能影响权重
            int col = len + 1;
            boolean visible;
            for (int i = len; i < ItemConstant.Max_Cols_CountException; i++) {
                visible = (col++) > columnCount ? false : true;
                switch (i) {
                    case 0:
                        setCellVisibility(visible, holder.cell01Layout);
                        break;
                    case 1:
                        setCellVisibility(visible, holder.cell02Layout);
                        break;
                    case 2:
                        setCellVisibility(visible, holder.cell03Layout);
                        break;
                    case 3:
                        setCellVisibility(visible, holder.cell04Layout);
                        break;
                    case 4:
                        setCellVisibility(visible, holder.cell05Layout);
                        break;
                    case 5:
                        setCellVisibility(visible, holder.cell06Layout);
                        break;
                    case 6:
                        setCellVisibility(visible, holder.cell07Layout);
                        break;
                    case 7:
                        setCellVisibility(visible, holder.cell08Layout);
                        break;
                    case 8:
                        setCellVisibility(visible, holder.cell09Layout);
                        break;
                    case 9:
                        setCellVisibility(visible, holder.cell10Layout);
                        break;
                    case 10:
                        setCellVisibility(visible, holder.cell11Layout);
                        break;
                    case 11:
                        setCellVisibility(visible, holder.cell12Layout);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Here visible means the cell lies inside the column count; such a cell is hidden but still
     * takes up its space.
     */
    private void setCellVisibility(boolean visible, FrameLayout cell) {
        if (visible) {
            cell.setVisibility(View.INVISIBLE);
        } else {
            // Any cell that is not already GONE is made GONE, whether it was VISIBLE or INVISIBLE.
            if (cell.getVisibility() != View.GONE) // 初始时还是不可见的
                cell.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the status codes stored in attendanceStatus and cycled by taps, the tab codes for
     * currentTab, the padding mode value and the cell limit. Max_Cols_CountException is 12 because
     * initHolder wires exactly twelve cells per row.
     */
    public class ItemConstant {
        public static final int ATTENDANCE = 0; // 全出席
        public static final int LATE = 1;// 迟到
        public static final int LEAVE = 2;// 请假
        public static final int ABSENT = 3;// 旷课

        /**
         * The tab codes share their numbers with the status codes, but currentTab is only compared
         * with tab codes.
         */
        private static final int TabAll = 0;
        private static final int TabLate = 1;
        private static final int TabLeave = 2;
        private static final int TabAbsent = 3;

        private static final int PaddingOnlyItem = 1;

        private static final int Max_Cols_CountException = 12;

    }

    /**
     * Five view references for each of the twelve cells in one row. initHolder fills them once,
     * and the holder is kept as the row's tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        FrameLayout cell01Layout;
        RelativeLayout cell01Records;
        AsyncImageView cell01Icon;
        TextView cell01Name;
        ImageView cell01Status;

        FrameLayout cell02Layout;
        RelativeLayout cell02Records;
        AsyncImageView cell02Icon;
        TextView cell02Name;
        ImageView cell02Status;

        FrameLayout cell03Layout;
        RelativeLayout cell03Records;
        AsyncImageView cell03Icon;
        TextView cell03Name;
        ImageView cell03Status;

        FrameLayout cell04Layout;
        RelativeLayout cell04Records;
        AsyncImageView cell04Icon;
        TextView cell04Name;
        ImageView cell04Status;

        FrameLayout cell05Layout;
        RelativeLayout cell05Records;
        AsyncImageView cell05Icon;
        TextView cell05Name;
        ImageView cell05Status;

        FrameLayout cell06Layout;
        RelativeLayout cell06Records;
        AsyncImageView cell06Icon;
        TextView cell06Name;
        ImageView cell06Status;

        FrameLayout cell07Layout;
        RelativeLayout cell07Records;
        AsyncImageView cell07Icon;
        TextView cell07Name;
        ImageView cell07Status;

        FrameLayout cell08Layout;
        RelativeLayout cell08Records;
        AsyncImageView cell08Icon;
        TextView cell08Name;
        ImageView cell08Status;

        FrameLayout cell09Layout;
        RelativeLayout cell09Records;
        AsyncImageView cell09Icon;
        TextView cell09Name;
        ImageView cell09Status;

        FrameLayout cell10Layout;
        RelativeLayout cell10Records;
        AsyncImageView cell10Icon;
        TextView cell10Name;
        ImageView cell10Status;

        FrameLayout cell11Layout;
        RelativeLayout cell11Records;
        AsyncImageView cell11Icon;
        TextView cell11Name;
        ImageView cell11Status;

        FrameLayout cell12Layout;
        RelativeLayout cell12Records;
        AsyncImageView cell12Icon;
        TextView cell12Name;
        ImageView cell12Status;

    }

    /**
     * 初始化
     */
    private void initHolder(View row, ViewHolder holder) {
        // Each cell is found by its own id in the row. Its child views are looked up inside that
        // cell because every cell reuses the same child ids; a search of the whole row would find
        // the first match rather than this cell's view. itemHeight replaces the layout height only
        // when it is nonzero.
        holder.cell01Layout = row.findViewById(R.id.rl_child01);
        LinearLayout.LayoutParams lps1 = (LinearLayout.LayoutParams) holder.cell01Layout.getLayoutParams();
        if (itemHeight != 0) {
            lps1.height = itemHeight;
        }
        holder.cell01Layout.setLayoutParams(lps1);
        holder.cell01Records = row.findViewById(R.id.rl_attendance_records);
        // Every cell shares clickListener; the tag set later by bindRecord identifies the record.
        holder.cell01Layout.setOnClickListener(clickListener);
        holder.cell01Icon = (AsyncImageView) holder.cell01Layout
                .findViewById(R.id.aiv_icon);
        holder.cell01Name = holder.cell01Layout.findViewById(R.id.tv_name);
        holder.cell01Status = holder.cell01Layout.findViewById(R.id.iv_attendance_status);
        // The holder becomes the row's tag here and again after each cell; getView reads it back
        // for recycled rows.
        row.setTag(holder);

        // Cells 2 to 12 repeat the steps of cell 1 and also get itemMargin as their left margin.
        holder.cell02Layout = row.findViewById(R.id.rl_child02);
        LinearLayout.LayoutParams lps2 = (LinearLayout.LayoutParams) holder.cell02Layout.getLayoutParams();
        if (lps2.leftMargin != itemMargin) {
            lps2.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps2.height = itemHeight;
        }
        holder.cell02Layout.setLayoutParams(lps2);
        holder.cell02Records = holder.cell02Layout.findViewById(R.id.rl_attendance_records);
        holder.cell02Layout.setOnClickListener(clickListener);
        holder.cell02Icon = holder.cell02Layout.findViewById(R.id.aiv_icon);
        holder.cell02Name = holder.cell02Layout.findViewById(R.id.tv_name);
        holder.cell02Status = holder.cell02Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell03Layout = row.findViewById(R.id.rl_child03);
        LinearLayout.LayoutParams lps3 = (LinearLayout.LayoutParams) holder.cell03Layout.getLayoutParams();
        if (lps3.leftMargin != itemMargin) {
            lps3.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps3.height = itemHeight;
        }
        holder.cell03Layout.setLayoutParams(lps3);
        holder.cell03Records = holder.cell03Layout.findViewById(R.id.rl_attendance_records);
        holder.cell03Layout.setOnClickListener(clickListener);
        holder.cell03Icon = holder.cell03Layout.findViewById(R.id.aiv_icon);
        holder.cell03Name = holder.cell03Layout.findViewById(R.id.tv_name);
        holder.cell03Status = holder.cell03Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell04Layout = row.findViewById(R.id.rl_child04);
        LinearLayout.LayoutParams lps4 = (LinearLayout.LayoutParams) holder.cell04Layout.getLayoutParams();
        if (lps4.leftMargin != itemMargin) {
            lps4.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps4.height = itemHeight;
        }
        holder.cell04Layout.setLayoutParams(lps4);
        holder.cell04Records = holder.cell04Layout.findViewById(R.id.rl_attendance_records);
        holder.cell04Layout.setOnClickListener(clickListener);
        holder.cell04Icon = holder.cell04Layout.findViewById(R.id.aiv_icon);
        holder.cell04Name = holder.cell04Layout.findViewById(R.id.tv_name);
        holder.cell04Status = holder.cell04Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell05Layout = row.findViewById(R.id.rl_child05);
        LinearLayout.LayoutParams lps5 = (LinearLayout.LayoutParams) holder.cell05Layout.getLayoutParams();
        if (lps5.leftMargin != itemMargin) {
            lps5.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps5.height = itemHeight;
        }
        holder.cell05Layout.setLayoutParams(lps5);
        holder.cell05Records = holder.cell05Layout.findViewById(R.id.rl_attendance_records);
        holder.cell05Layout.setOnClickListener(clickListener);
        holder.cell05Icon = holder.cell05Layout.findViewById(R.id.aiv_icon);
        holder.cell05Name = holder.cell05Layout.findViewById(R.id.tv_name);
        holder.cell05Status = holder.cell05Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell06Layout = row.findViewById(R.id.rl_child06);
        LinearLayout.LayoutParams lps6 = (LinearLayout.LayoutParams) holder.cell06Layout.getLayoutParams();
        if (lps6.leftMargin != itemMargin) {
            lps6.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps6.height = itemHeight;
        }
        holder.cell06Layout.setLayoutParams(lps6);
        holder.cell06Records = holder.cell06Layout.findViewById(R.id.rl_attendance_records);
        holder.cell06Layout.setOnClickListener(clickListener);
        holder.cell06Icon = holder.cell06Layout.findViewById(R.id.aiv_icon);
        holder.cell06Name = holder.cell06Layout.findViewById(R.id.tv_name);
        holder.cell06Status = holder.cell06Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell07Layout = row.findViewById(R.id.rl_child07);
        LinearLayout.LayoutParams lps7 = (LinearLayout.LayoutParams) holder.cell07Layout.getLayoutParams();
        if (lps7.leftMargin != itemMargin) {
            lps7.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps7.height = itemHeight;
        }
        holder.cell07Layout.setLayoutParams(lps7);
        holder.cell07Records = holder.cell07Layout.findViewById(R.id.rl_attendance_records);
        holder.cell07Layout.setOnClickListener(clickListener);
        holder.cell07Icon = holder.cell07Layout.findViewById(R.id.aiv_icon);
        holder.cell07Name = holder.cell07Layout.findViewById(R.id.tv_name);
        holder.cell07Status = holder.cell07Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell08Layout = row.findViewById(R.id.rl_child08);
        LinearLayout.LayoutParams lps8 = (LinearLayout.LayoutParams) holder.cell08Layout.getLayoutParams();
        if (lps8.leftMargin != itemMargin) {
            lps8.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps8.height = itemHeight;
        }
        holder.cell08Layout.setLayoutParams(lps8);
        holder.cell08Records = holder.cell08Layout.findViewById(R.id.rl_attendance_records);
        holder.cell08Layout.setOnClickListener(clickListener);
        holder.cell08Icon = holder.cell08Layout.findViewById(R.id.aiv_icon);
        holder.cell08Name = holder.cell08Layout.findViewById(R.id.tv_name);
        holder.cell08Status = holder.cell08Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell09Layout = row.findViewById(R.id.rl_child09);
        LinearLayout.LayoutParams lps9 = (LinearLayout.LayoutParams) holder.cell09Layout.getLayoutParams();
        if (lps9.leftMargin != itemMargin) {
            lps9.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps9.height = itemHeight;
        }
        holder.cell09Layout.setLayoutParams(lps9);
        holder.cell09Records = holder.cell09Layout.findViewById(R.id.rl_attendance_records);
        holder.cell09Layout.setOnClickListener(clickListener);
        holder.cell09Icon = holder.cell09Layout.findViewById(R.id.aiv_icon);
        holder.cell09Name = holder.cell09Layout.findViewById(R.id.tv_name);
        holder.cell09Status = holder.cell09Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell10Layout = row.findViewById(R.id.rl_child10);
        LinearLayout.LayoutParams lps10 = (LinearLayout.LayoutParams) holder.cell10Layout.getLayoutParams();
        if (lps10.leftMargin != itemMargin) {
            lps10.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps10.height = itemHeight;
        }
        holder.cell10Layout.setLayoutParams(lps10);
        holder.cell10Records = holder.cell10Layout.findViewById(R.id.rl_attendance_records);
        holder.cell10Layout.setOnClickListener(clickListener);
        holder.cell10Icon = holder.cell10Layout.findViewById(R.id.aiv_icon);
        holder.cell10Name = holder.cell10Layout.findViewById(R.id.tv_name);
        holder.cell10Status = holder.cell10Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell11Layout = row.findViewById(R.id.rl_child11);
        LinearLayout.LayoutParams lps11 = (LinearLayout.LayoutParams) holder.cell11Layout.getLayoutParams();
        if (lps11.leftMargin != itemMargin) {
            lps11.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps11.height = itemHeight;
        }
        holder.cell11Layout.setLayoutParams(lps11);
        holder.cell11Records = holder.cell11Layout.findViewById(R.id.rl_attendance_records);
        holder.cell11Layout.setOnClickListener(clickListener);
        holder.cell11Icon = holder.cell11Layout.findViewById(R.id.aiv_icon);
        holder.cell11Name = holder.cell11Layout.findViewById(R.id.tv_name);
        holder.cell11Status = holder.cell11Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

        holder.cell12Layout = row.findViewById(R.id.rl_child12);
        LinearLayout.LayoutParams lps12 = (LinearLayout.LayoutParams) holder.cell12Layout.getLayoutParams();
        if (lps12.leftMargin != itemMargin) {
            lps12.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            lps12.height = itemHeight;
        }
        holder.cell12Layout.setLayoutParams(lps12);
        holder.cell12Records = holder.cell12Layout.findViewById(R.id.rl_attendance_records);
        holder.cell12Layout.setOnClickListener(clickListener);
        holder.cell12Icon = holder.cell12Layout.findViewById(R.id.aiv_icon);
        holder.cell12Name = holder.cell12Layout.findViewById(R.id.tv_name);
        holder.cell12Status = holder.cell12Layout.findViewById(R.id.iv_attendance_status);
        row.setTag(holder);

    }

    /**
     * Gives callers the shared listener, for example to call ensureCounts and refreshCountViews
     * outside a tap.
     */
    public final MyOnClickLsn getClickListener() {
        return clickListener;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so the same id can belong to different records after
        // a tab switch or a data change.
        return position;
    }

    /**
     * The counts are set up lazily and then kept by increments rather than recounting.
     * ensureCounts fills them from the filtered lists on the first accepted tap, and each later
     * step of the status cycle moves one unit between them.
     */
    public final class MyOnClickLsn implements View.OnClickListener {
        /**
         * -1 marks the counts as not yet computed; only lateCount is tested.
         */
        private int lateCount = -1; // 触发赋值前，不处理
        private int leaveCount = -1;
        private int absentCount = -1;

        @Override
        public void onClick(View v) {
            // Taps are ignored until setClickable(true).
            if (!clickable) {
                return;
            }
            Object object = v.getTag();
            // A cell that was never bound has no Integer tag, so tapping it does nothing.
            if (object instanceof Integer) {
                changed = true;
                // All four tabs handle a tap the same way. An unknown currentTab does nothing,
                // although changed has already been set.
                switch (currentTab) {
                    case ItemConstant.TabAll:
                        markStatus(v, object);
                        break;
                    case ItemConstant.TabAbsent:
                        markStatus(v, object);
                        break;
                    case ItemConstant.TabLeave:
                        markStatus(v, object);
                        break;
                    case ItemConstant.TabLate:
                        markStatus(v, object);
                        break;
                }
            }
        }

        /**
         * Decodes the tag into a row and column of the current tab's list. With 3 columns, tag 7
         * gives row 7 / 3 = 2 and column 7 % 3 = 1. The status then advances one step around
         * present, late, leave, absent and back to present, with the counters adjusted to match.
         */
        private void markStatus(View v, Object object) {
            // Runs before any counter changes, so the first tap starts from real totals rather
            // than -1.
            ensureCounts();

            int position_ = ((Integer) object).intValue();
            if (position_ < allRecords.size()) {
                // The status icon is found inside the tapped cell and redrawn there directly,
                // without notifyDataSetChanged.
                ImageView statusView = v.findViewById(R.id.iv_attendance_status);

                int position01 = position_ / columnCount;
                List<StudentAttendanceRecord> cols = (List<StudentAttendanceRecord>) getItem(position01);
                int position02 = position_ % columnCount;
                StudentAttendanceRecord col = cols.get(position02);

                // A status outside 0 to 3 matches no case: the record stays as it is, but the
                // labels are still refreshed.
                switch (col.attendanceStatus) {
                    case ItemConstant.ATTENDANCE:
                        col.attendanceStatus = ItemConstant.LATE;
                        onMarkLate();
                        statusView.setImageResource(R.drawable.icon_attendance_late); // 迟到
                        break;

                    case ItemConstant.LATE:
                        col.attendanceStatus = ItemConstant.LEAVE;
                        onMarkLeave();
                        statusView.setImageResource(R.drawable.icon_attendance_leave); // 请假
                        break;
                    case ItemConstant.LEAVE:
                        col.attendanceStatus = ItemConstant.ABSENT;
                        onMarkAbsent();
                        statusView.setImageResource(R.drawable.icon_attendance_absence); // 旷课
                        break;
                    case ItemConstant.ABSENT:
                        col.attendanceStatus = ItemConstant.ATTENDANCE;
                        onClearAbsent();
                        statusView.setImageResource(R.drawable.icon_attendance_attendance); // 出席
                        break;
                }
                refreshCountViews();
            }
        }

        /**
         * Counts from the filtered lists once, rebuilding them first so they match current
         * statuses. Later changes made outside markStatus, such as by setRecords or updateStatus,
         * do not reach the counters.
         */
        public final void ensureCounts() {
            if (lateCount < 0) { // 只有第一次的时候计算
                refreshFilteredLists();
                lateCount = lateRecords.size();
                leaveCount = leaveRecords.size();
                absentCount = absentRecords.size();
            }
        }

        /**
         * Present to late: only lateCount rises, because present records have no counter.
         */
        public final void onMarkLate() {
            ++lateCount;
        }

        /**
         * Late to leave moves one unit from lateCount to leaveCount.
         */
        public final void onMarkLeave() {
            --lateCount;
            ++leaveCount;
        }

        /**
         * Leave to absent moves one unit from leaveCount to absentCount.
         */
        public final void onMarkAbsent() {
            --leaveCount;
            ++absentCount;
        }

        /**
         * Absent to present: only absentCount falls.
         */
        public final void onClearAbsent() {
            --absentCount;
        }

        /**
         * When TimeUtil.isEnglish is true, each label is text, a space and the number; otherwise
         * it is text, the number and a trailing suffix string. The total is read live from
         * allRecords, while the other three come from the counters, which are still -1 if
         * ensureCounts has not run.
         */
        public final void refreshCountViews() {
            if (TimeUtil.isEnglish(context)) {
                String all = String.format(Locale.getDefault(), "%s%s%d", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_1), " ", allRecords.size());
                totalCountView.setText(all);
                String late = String.format(Locale.getDefault(), "%s%s%d", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_8), " ", lateCount);
                normalCountView.setText(late);
                String leave = String.format(Locale.getDefault(), "%s%s%d", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_9), " ", leaveCount);
                leaveCountView.setText(leave);
                String absent = String.format(Locale.getDefault(), "%s%s%d", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_10), " ", absentCount);
                absentCountView.setText(absent);
            } else {
                String all = String.format(Locale.getDefault(), "%s%d%s", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_1), allRecords.size(), T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                totalCountView.setText(all);
                String late = String.format(Locale.getDefault(), "%s%d%s", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_8), lateCount, T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                normalCountView.setText(late);
                String leave = String.format(Locale.getDefault(), "%s%d%s", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_9), leaveCount, T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                leaveCountView.setText(leave);
                String absent = String.format(Locale.getDefault(), "%s%d%s", T.getString(R.string.XNW_ClassAttendanceRecordsActivity_10), absentCount, T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                absentCountView.setText(absent);
            }
        }
    }

}
