/*
 * Lays out student attendance records as list rows, each holding up to columnCount of the twelve
 * cells built into one row layout, and lets a tap on a cell cycle that student's status. getView
 * asks getItem for one row's slice of whichever list the filter selects (all, late, leave or
 * absent), binds each cell and hides the unused ones. A tap goes through MyOnClickLsn, which
 * decodes the cell's tag back to a record, advances its status, adjusts running counts and
 * rewrites the four tab titles. The filtered lists are rebuilt from the full list by
 * classifyRecords, which the late, leave and absent show methods, status updates and the first tap
 * after a load all trigger.
 */
package com.drarotix.qun.activity.qun.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.attendance.ClassAttendanceDetailActivity;
import com.drarotix.qun.activity.qun.attendance.model.AttendanceStatus;
import com.drarotix.qun.activity.qun.attendance.model.DetailPageEntity;
import com.drarotix.qun.activity.qun.seatform.model.IOnClickAttendanceStatusListener;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the full record list, three status-filtered lists, one reusable row buffer and the grid
 * settings; the numeric filter 0 to 3 picks which list rows are cut from.
 */
public final class AttendanceDetailAdapter extends XnwBaseAdapter {

    public final class ItemConstant {
    }

    /**
     * Handles taps on every cell frame of every row. A single instance is shared, so its counters
     * belong to the adapter as a whole rather than to one row.
     */
    public final class MyOnClickLsn implements View.OnClickListener {
        /**
         * Running late count shown in the tab titles. -1 marks all three counters as stale; only
         * this one is tested, and only this one is reset to that mark by the adapter.
         */
        private int lateCount    = -1;

        /* 统计请假数量 */
        private int leaveCount = -1;

        /* 统计缺勤数量 */
        private int absentCount = -1;

        /**
         * Taps are ignored unless editing is on, and only views whose tag is an Integer, the
         * record index stamped at bind time, go further.
         */
        @Override
        public void onClick(View view) {
            if (!editable) {
                return;
            }
            Object tag = view.getTag();
            if ((tag instanceof Integer)) {
                // The flag is set and the listener told before cycleStatus runs, so a listener
                // that reads the records during the callback still sees the old status.
                changed = true;
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged();
                }

                // All four filters take the same path. The lookup in cycleStatus goes through
                // getItem, which reads the list the filter selects, so the tag index is relative
                // to that list. A filter outside 0 to 3 leaves the status unchanged.
                switch (filter) {
                    case 0: { // 全部
                        cycleStatus(view, tag);
                        break;
                    }
                    case 1: { // 迟到
                        cycleStatus(view, tag);
                        break;
                    }
                    case 2: { // 请假
                        cycleStatus(view, tag);
                        break;
                    }
                    case 3: { // 缺勤
                        cycleStatus(view, tag);
                        break;
                    }
                }
            }
        }


        /**
         * Advances one record through present 0, late 1, leave 2, absent 3 and back to 0, keeps
         * the counters in step and swaps the icon on the tapped frame in place without rebinding
         * the row. The record stays in whatever filtered list it was in; lists are rebuilt only by
         * classifyRecords.
         */
        private void cycleStatus(View frameView, Object tag) {
            ensureCounts();
            // Example with columnCount 3: tag 7 is row 7 / 3 = 2, column 7 % 3 = 1.
            int index = ((Integer) tag).intValue();
            // Indexes at or past the size of the full list are ignored, leaving the status,
            // counters and titles untouched.
            if (index < allRecords.size()) {
                ImageView imageView = frameView.findViewById(R.id.iv_attendance_status);
                // getItem returns the shared pageRecords buffer, so the record is taken out of it
                // at once, before anything else can refill it.
                StudentAttendanceRecord record = (StudentAttendanceRecord) ((List) getItem(index / columnCount))
                        .get(index % columnCount);
                // Each step moves one unit between neighbouring counters: with late 2 and leave 0,
                // tapping a late student gives late 1 and leave 1. A status outside 0 to 3 matches
                // no case and stays as it is.
                switch (record.status) {
                    case 0: {// 出席
                        record.status = 1;
                        addLate();
                        imageView.setImageResource(R.drawable.icon_attendance_late);
                        break;
                    }
                    case 1: { // 迟到
                        record.status = 2;
                        switchLateToLeave();
                        imageView.setImageResource(R.drawable.icon_attendance_leave);
                        break;
                    }
                    case 2: { // 请假
                        record.status = 3;
                        switchLeaveToAbsent();
                        imageView.setImageResource(R.drawable.icon_attendance_absence);
                        break;
                    }
                    case 3: { // 缺勤
                        record.status = 0;
                        removeAbsent();
                        imageView.setImageResource(R.drawable.icon_attendance_attendance);
                        break;
                    }
                }
                // Titles are rebuilt after every tap that passes the index check, including one
                // whose status matched no case.
                refreshTabTitles();
            }
        }

        /**
         * Matches the status step 0 to 1; present students have no counter of their own.
         */
        public final void addLate() {
            ++lateCount;
        }

        /**
         * Moves one student from the late count to the leave count, matching the status step 1 to
         * 2.
         */
        public final void switchLateToLeave() {
            --lateCount;
            ++leaveCount;
        }

        /**
         * Moves one student from the leave count to the absent count, matching the status step 2
         * to 3.
         */
        public final void switchLeaveToAbsent() {
            --leaveCount;
            ++absentCount;
        }

        /**
         * Absent students return to present, which has no counter, so only the absent count drops.
         */
        public final void removeAbsent() {
            --absentCount;
        }

        /**
         * classifyRecords itself resets lateCount to -1, so the three sizes are read only after it
         * returns.
         */
        public final void ensureCounts() {
            // A count of -1 means the counters were not filled from the current data. They are
            // filled from freshly classified lists on the first tap after the records are loaded
            // or reclassified. Between those points they change only through the step methods.
            if (lateCount < 0) {
                classifyRecords();
                lateCount = lateRecords.size();
                leaveCount = leaveRecords.size();
                absentCount = absentRecords.size();
            }
        }

        /**
         * Writes the four counts into the page entity's status entries and the tab texts, in the
         * same order as the filter numbers: all, late, leave, absent.
         */
        public final void refreshTabTitles() {
            boolean isEnglish = TimeUtil.isEnglish(context);
            String t0, t1, t2, t3;

            // English titles are label, a space, then the count; other locales place the count
            // between the label and a shared suffix string.
            if (isEnglish) {
                t0 = String.format(Locale.getDefault(), "%s%s%d",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_1),
                        " ", allRecords.size());
                t1 = String.format(Locale.getDefault(), "%s%s%d",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_8),
                        " ", lateCount);
                t2 = String.format(Locale.getDefault(), "%s%s%d",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_9),
                        " ", leaveCount);
                t3 = String.format(Locale.getDefault(), "%s%s%d",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_10),
                        " ", absentCount);
            } else {
                // The all title uses the full list size, while the other three use the running
                // counters rather than the filtered list sizes.
                t0 = String.format(Locale.getDefault(), "%s%d%s",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_1),
                        allRecords.size(), ValueUtil.getStringById(R.string.XNW_ClassAttendanceListActivity_3));
                t1 = String.format(Locale.getDefault(), "%s%d%s",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_8),
                        lateCount, ValueUtil.getStringById(R.string.XNW_ClassAttendanceListActivity_3));
                t2 = String.format(Locale.getDefault(), "%s%d%s",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_9),
                        leaveCount, ValueUtil.getStringById(R.string.XNW_ClassAttendanceListActivity_3));
                t3 = String.format(Locale.getDefault(), "%s%d%s",
                        ValueUtil.getStringById(R.string.XNW_ClassAttendanceRecordsActivity_10),
                        absentCount, ValueUtil.getStringById(R.string.XNW_ClassAttendanceListActivity_3));
            }

            // The entity and tabs are touched only when both hold exactly four entries; otherwise
            // the strings built above are dropped and the tabs keep their old text.
            if (pageEntity.list.size() == 4 && pageEntity.list.size() == tabLayout.getTabCount()) {
                ((AttendanceStatus) pageEntity.list.get(0)).label = t0;
                ((AttendanceStatus) pageEntity.list.get(0)).count = allRecords.size();
                ((AttendanceStatus) pageEntity.list.get(1)).label = t1;
                ((AttendanceStatus) pageEntity.list.get(1)).count = lateCount;
                ((AttendanceStatus) pageEntity.list.get(2)).label = t2;
                ((AttendanceStatus) pageEntity.list.get(2)).count = leaveCount;
                ((AttendanceStatus) pageEntity.list.get(3)).label = t3;
                ((AttendanceStatus) pageEntity.list.get(3)).count = absentCount;

                // Tabs that getTabAt reports as null are skipped; each other tab takes the label
                // just stored at the same index.
                int tabCount = tabLayout.getTabCount();
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (null != tab) {
                        tab.setText(((AttendanceStatus) pageEntity.list.get(i)).label);
                    }
                }
            }
        }
    }

    /**
     * References to the twelve cells of one inflated row, each with its frame, avatar, record
     * container, status icon and name. The row view's tag holds this object, so a recycled row
     * skips the lookups.
     */
    public final class ViewHolder {
        FrameLayout    cell01Frame;
        AsyncImageView cell01Icon;
        RelativeLayout cell01Records;
        ImageView      cell01Status;
        TextView       cell01Name;
        FrameLayout    cell02Frame;
        AsyncImageView cell02Icon;
        RelativeLayout cell02Records;
        ImageView      cell02Status;
        TextView       cell02Name;
        FrameLayout    cell03Frame;
        AsyncImageView cell03Icon;
        RelativeLayout cell03Records;
        ImageView      cell03Status;
        TextView       cell03Name;
        FrameLayout    cell04Frame;
        AsyncImageView cell04Icon;
        RelativeLayout cell04Records;
        ImageView      cell04Status;
        TextView       cell04Name;
        FrameLayout    cell05Frame;
        AsyncImageView cell05Icon;
        RelativeLayout cell05Records;
        ImageView      cell05Status;
        TextView       cell05Name;
        FrameLayout    cell06Frame;
        AsyncImageView cell06Icon;
        RelativeLayout cell06Records;
        ImageView      cell06Status;
        TextView       cell06Name;
        FrameLayout    cell07Frame;
        AsyncImageView cell07Icon;
        RelativeLayout cell07Records;
        ImageView      cell07Status;
        TextView       cell07Name;
        FrameLayout    cell08Frame;
        AsyncImageView cell08Icon;
        RelativeLayout cell08Records;
        ImageView      cell08Status;
        TextView       cell08Name;
        FrameLayout    cell09Frame;
        AsyncImageView cell09Icon;
        RelativeLayout cell09Records;
        ImageView      cell09Status;
        TextView       cell09Name;
        FrameLayout    cell10Frame;
        AsyncImageView cell10Icon;
        RelativeLayout cell10Records;
        ImageView      cell10Status;
        TextView       cell10Name;
        FrameLayout    cell11Frame;
        AsyncImageView cell11Icon;
        RelativeLayout cell11Records;
        ImageView      cell11Status;
        TextView       cell11Name;
        FrameLayout    cell12Frame;
        AsyncImageView cell12Icon;
        RelativeLayout cell12Records;
        ImageView      cell12Status;
        TextView       cell12Name;
    }

    /**
     * Single buffer returned by getItem. Each getItem call clears and refills it, so a caller must
     * finish with one row before asking for another.
     */
    private final ArrayList                  pageRecords = new ArrayList();
    private final MyOnClickLsn               clickListener;
    private final Context                    context;
    /**
     * Cells used per row, 3 by default and capped at 12 by setGridLayout; it is also the divisor
     * that maps a record index to a row and column.
     */
    private       int                        columnCount;
    /**
     * Style 1 removes all padding from the first row; see applyItemPadding.
     */
    private       int                        listStyle;
    private       ClassAttendanceDetailActivity.OnDataChangeListener dataChangeListener;
    /**
     * Left margin given to every cell after the first.
     */
    private       int                        childMargin;
    /**
     * Fixed cell height in pixels; 0 keeps the height from the layout.
     */
    private       int                        childHeight;
    /**
     * Taps change statuses only while this is true.
     */
    private       boolean                    editable;
    /**
     * Set by any tap that passes the editable and tag checks and read through isChanged; nothing
     * in this class clears it.
     */
    private       boolean                    changed;
    private final LayoutInflater             inflater;
    /**
     * 16 dp converted to pixels once, used as row padding above and, for the last row, below.
     */
    private final int                        itemPadding;
    /**
     * 0 all, 1 late, 2 leave, 3 absent. Set only by the show methods and read by getCount, getItem
     * and the tap handler.
     */
    private       int                        filter;
    /**
     * Holds the status entries whose label and count refreshTabTitles rewrites.
     */
    private final DetailPageEntity           pageEntity;
    private final TabLayout                  tabLayout;
    /**
     * Holds the statuses that classifyRecords sorts from; after it runs, the three filtered lists
     * hold references to records of this list, so a status changed through either is seen by both.
     */
    private final List                       allRecords    = new ArrayList();
    private final List                       absentRecords  = new ArrayList();
    private final List                       lateRecords    = new ArrayList();
    private final List                       leaveRecords   = new ArrayList();
    /**
     * Told the new filter value after each show method.
     */
    private       IOnClickAttendanceStatusListener statusListener;

    /**
     * Rows are inflated later in getView; the constructor stores the page entity and tab layout
     * that tab titles are written to.
     */
    public AttendanceDetailAdapter(Context context, DetailPageEntity pageEntity, TabLayout tabLayout) {
        this.clickListener = new MyOnClickLsn();
        this.context = context;
        this.columnCount = 3;
        this.inflater = LayoutInflater.from(context);
        // Converted once here because every row bind reuses it.
        this.itemPadding = DensityUtil.dp2px(context, 16.0F);
        this.pageEntity = pageEntity;
        this.tabLayout = tabLayout;
    }


    /**
     * Hides cells left over after a short row: empty cells still inside the column count become
     * INVISIBLE so the filled ones keep their width, and those past it become GONE. Example with
     * columnCount 3 and two records: cell 3 goes INVISIBLE, cells 4 to 12 GONE.
     */
    private void hideEmptyCells(ViewHolder holder, int pageSize) {
        int n = pageSize;
        // A full row of twelve has no empty cells.
        if (n >= 12) {
            return;
        }

        // 列数以内的空格保留占位，超出列数的空格隐藏
        int cellNumber = n + 1;
        // cellNumber is the 1-based number of cell i; once it passes columnCount the flag turns
        // false and stays false for the rest of the loop.
        boolean keepSpace = true;
        for (int i = n; i < 12; i++) {
            if (cellNumber > columnCount) {
                keepSpace = false;
            }
            cellNumber++;
            switch (i) {
                case 0:
                    setCellVisibility(keepSpace, holder.cell01Frame);
                    break;
                case 1:
                    setCellVisibility(keepSpace, holder.cell02Frame);
                    break;
                case 2:
                    setCellVisibility(keepSpace, holder.cell03Frame);
                    break;
                case 3:
                    setCellVisibility(keepSpace, holder.cell04Frame);
                    break;
                case 4:
                    setCellVisibility(keepSpace, holder.cell05Frame);
                    break;
                case 5:
                    setCellVisibility(keepSpace, holder.cell06Frame);
                    break;
                case 6:
                    setCellVisibility(keepSpace, holder.cell07Frame);
                    break;
                case 7:
                    setCellVisibility(keepSpace, holder.cell08Frame);
                    break;
                case 8:
                    setCellVisibility(keepSpace, holder.cell09Frame);
                    break;
                case 9:
                    setCellVisibility(keepSpace, holder.cell10Frame);
                    break;
                case 10:
                    setCellVisibility(keepSpace, holder.cell11Frame);
                    break;
                case 11:
                    setCellVisibility(keepSpace, holder.cell12Frame);
                    break;
            }
        }
    }

    /**
     * Rebuilds the late, leave and absent lists from the statuses in allRecords; status 0 and
     * unknown values go to none of them. It also marks the tap counters stale so they are refilled
     * from these lists on the next tap.
     */
    private void classifyRecords() {
        clickListener.lateCount = -1;
        lateRecords.clear();
        leaveRecords.clear();
        absentRecords.clear();

        for (int i = 0, n = allRecords.size(); i < n; i++) {
            StudentAttendanceRecord record = (StudentAttendanceRecord) allRecords.get(i);
            switch (record.status) {
                case 1:
                    lateRecords.add(record);
                    break;
                case 2:
                    leaveRecords.add(record);
                    break;
                case 3:
                    absentRecords.add(record);
                    break;
            }
        }
    }

    /**
     * Adjusts a recycled row when the column count has changed since it was last laid out: the
     * weight sum becomes columnCount and cells 2 up to columnCount get childMargin as left margin.
     * The first cell's name view carries the count the row was laid out for; bindRecordCell tags
     * frames, not names, so this tag is free for it.
     */
    private void applyColumnLayout(LinearLayout layout, ViewHolder holder) {
        Object tag = holder.cell01Name.getTag();
        if (tag instanceof Integer && ((Integer) tag) != columnCount) {
            layout.setWeightSum(columnCount);
            // Child 0 is skipped because the first cell takes no left margin, and a margin is
            // rewritten only when it differs.
            for (int j = 1; j < columnCount; j++) {
                FrameLayout frame = (FrameLayout) layout.getChildAt(j);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frame.getLayoutParams();
                if (lp.leftMargin != childMargin) {
                    lp.leftMargin = childMargin;
                    frame.setLayoutParams(lp);
                }
            }
            // Recorded last, so a row whose count already matches is passed over on later binds.
            holder.cell01Name.setTag(columnCount);
        }
    }

    /**
     * Sets row padding by position: under style 1 the first row gets none, otherwise it gets
     * itemPadding on top, but only when its top padding is already non-zero; the last row gets
     * itemPadding above and below; other rows get it on top only. The first-row test comes first,
     * so in a one-row list that row gets no bottom padding.
     */
    private void applyItemPadding(int position, View row) {
        int currentPaddingTop = row.getPaddingTop();
        if (position == 0) {
            if (listStyle == 1) {
                row.setPadding(0, 0, 0, 0);
            } else if (currentPaddingTop != 0) {
                row.setPadding(0, itemPadding, 0, 0);
            }
        } else if (position == getCount() - 1) {
            row.setPadding(0, itemPadding, 0, itemPadding);
        } else if (currentPaddingTop != itemPadding || row.getPaddingBottom() != 0) {
            row.setPadding(0, itemPadding, 0, 0);
        }
    }

    /**
     * Routes a record to the cell fields for its column; columns past 11 match no case, and the
     * cap of 12 in setGridLayout keeps them from arising.
     */
    private void bindCell(int rowIndex, ViewHolder h, StudentAttendanceRecord r, int columnIndex) {
        switch (columnIndex) {
            case 0:
                bindRecordCell(r, rowIndex, columnIndex, h.cell01Frame, h.cell01Icon, h.cell01Name, h.cell01Status);
                break;
            case 1:
                bindRecordCell(r, rowIndex, columnIndex, h.cell02Frame, h.cell02Icon, h.cell02Name, h.cell02Status);
                break;
            case 2:
                bindRecordCell(r, rowIndex, columnIndex, h.cell03Frame, h.cell03Icon, h.cell03Name, h.cell03Status);
                break;
            case 3:
                bindRecordCell(r, rowIndex, columnIndex, h.cell04Frame, h.cell04Icon, h.cell04Name, h.cell04Status);
                break;
            case 4:
                bindRecordCell(r, rowIndex, columnIndex, h.cell05Frame, h.cell05Icon, h.cell05Name, h.cell05Status);
                break;
            case 5:
                bindRecordCell(r, rowIndex, columnIndex, h.cell06Frame, h.cell06Icon, h.cell06Name, h.cell06Status);
                break;
            case 6:
                bindRecordCell(r, rowIndex, columnIndex, h.cell07Frame, h.cell07Icon, h.cell07Name, h.cell07Status);
                break;
            case 7:
                bindRecordCell(r, rowIndex, columnIndex, h.cell08Frame, h.cell08Icon, h.cell08Name, h.cell08Status);
                break;
            case 8:
                bindRecordCell(r, rowIndex, columnIndex, h.cell09Frame, h.cell09Icon, h.cell09Name, h.cell09Status);
                break;
            case 9:
                bindRecordCell(r, rowIndex, columnIndex, h.cell10Frame, h.cell10Icon, h.cell10Name, h.cell10Status);
                break;
            case 10:
                bindRecordCell(r, rowIndex, columnIndex, h.cell11Frame, h.cell11Icon, h.cell11Name, h.cell11Status);
                break;
            case 11:
                bindRecordCell(r, rowIndex, columnIndex, h.cell12Frame, h.cell12Icon, h.cell12Name, h.cell12Status);
                break;
        }
    }

    /**
     * Fills one cell and stamps its frame with the record's index in the current list, which the
     * tap handler decodes back into row and column.
     */
    private void bindRecordCell(StudentAttendanceRecord r, int rowIndex, int columnIndex,
                                FrameLayout frame, AsyncImageView iv, TextView tv, ImageView status) {
        // Example: row 2, column 1, columnCount 3 gives 7, and 7 / 3 and 7 % 3 lead back to row 2,
        // column 1.
        int id = rowIndex * columnCount + columnIndex;
        // Undoes any hiding done earlier, when the row view was used for a shorter row.
        frame.setVisibility(View.VISIBLE);
        frame.setTag(id);
        iv.setImageUrl(r.icon, R.drawable.default_contact_icon);
        tv.setText(r.displayName);
        setStatusIcon(status, r.status);
    }

    /**
     * Same status-to-icon mapping that cycleStatus applies as it steps; any status outside 0 to 3
     * keeps the present icon set as the default.
     */
    private void setStatusIcon(ImageView imageView, int status) {
        int resId = R.drawable.icon_attendance_attendance;
        switch (status) {
            case 0: {
                resId = R.drawable.icon_attendance_attendance;
                break;
            }
            case 1: {
                resId = R.drawable.icon_attendance_late;
                break;
            }
            case 2: {
                resId = R.drawable.icon_attendance_leave;
                break;
            }
            case 3: {
                resId = R.drawable.icon_attendance_absence;
                break;
            }
        }
        imageView.setImageResource(resId);
    }

    private void bindRow(int position, ViewHolder holder, ArrayList records) {
        // A null slice, which getItem gives for an empty list or an unknown filter, leaves the
        // row's cells as they were last bound.
        if (records == null) {
            return;
        }
        int k = 0;
        for (int n = records.size(); k < n; k++) {
            StudentAttendanceRecord attendanceRecord = (StudentAttendanceRecord) records.get(k);
            bindCell(position, holder, attendanceRecord, k);
        }

        int pageSize = records.size();
        // Runs after binding because bindRecordCell makes each filled cell visible; the cells from
        // pageSize on are hidden afterwards.
        hideEmptyCells(holder, pageSize);
    }

    /**
     * keepSpace true makes the cell INVISIBLE, so it keeps its space. false makes it GONE, and only
     * when it is currently VISIBLE, so a cell that is already hidden keeps its state.
     */
    private void setCellVisibility(boolean keepSpace, FrameLayout frameLayout) {
        if (keepSpace) {
            frameLayout.setVisibility(View.INVISIBLE);
        } else if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first record with the same studentId is updated; a seat with no matching record
     * changes nothing.
     */
    private void updateStatusInList(List records, SeatFromData data) {
        for (int pos = 0, length = records.size(); pos < length; pos++) {
            StudentAttendanceRecord record = (StudentAttendanceRecord) records.get(pos);
            if (record.studentId.equals(data.studentId)) {
                record.status = data.status;
                break;
            }
        }
    }

    /**
     * Looks up the twelve cells of a fresh row, applies childHeight to each and childMargin to all
     * but the first, and attaches the shared click listener. The casts assume each cell frame is a
     * direct child of a LinearLayout, which getView and applyColumnLayout also rely on.
     */
    private void initHolderViews(View v, ViewHolder holder) {
        // item 0
        {
            FrameLayout frame = v.findViewById(R.id.rl_child01);
            holder.cell01Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            // Unlike the other eleven cells, the first gets only the height and never childMargin.
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell01Frame.setLayoutParams(ll);

            // This container is found from the whole row rather than from the first cell's frame.
            RelativeLayout records = v.findViewById(R.id.rl_attendance_records);
            holder.cell01Records = records;
            holder.cell01Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell01Frame.findViewById(R.id.aiv_icon);
            holder.cell01Icon = iv;
            TextView tv = holder.cell01Frame.findViewById(R.id.tv_name);
            holder.cell01Name = tv;
            ImageView img = holder.cell01Frame.findViewById(R.id.iv_attendance_status);
            holder.cell01Status = img;
            // Storing the holder as the row tag is what lets getView reuse it; each block repeats
            // the same call.
            v.setTag(holder);
        }

        // item 1
        {
            FrameLayout frame = v.findViewById(R.id.rl_child02);
            holder.cell02Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell02Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell02Frame.findViewById(R.id.rl_attendance_records);
            holder.cell02Records = records;
            holder.cell02Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell02Frame.findViewById(R.id.aiv_icon);
            holder.cell02Icon = iv;
            TextView tv = holder.cell02Frame.findViewById(R.id.tv_name);
            holder.cell02Name = tv;
            ImageView img = holder.cell02Frame.findViewById(R.id.iv_attendance_status);
            holder.cell02Status = img;
            v.setTag(holder);
        }

        // item 2
        {
            FrameLayout frame = v.findViewById(R.id.rl_child03);
            holder.cell03Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell03Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell03Frame.findViewById(R.id.rl_attendance_records);
            holder.cell03Records = records;
            holder.cell03Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell03Frame.findViewById(R.id.aiv_icon);
            holder.cell03Icon = iv;
            TextView tv = holder.cell03Frame.findViewById(R.id.tv_name);
            holder.cell03Name = tv;
            ImageView img = holder.cell03Frame.findViewById(R.id.iv_attendance_status);
            holder.cell03Status = img;
            v.setTag(holder);
        }

        // item 3
        {
            FrameLayout frame = v.findViewById(R.id.rl_child04);
            holder.cell04Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell04Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell04Frame.findViewById(R.id.rl_attendance_records);
            holder.cell04Records = records;
            holder.cell04Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell04Frame.findViewById(R.id.aiv_icon);
            holder.cell04Icon = iv;
            TextView tv = holder.cell04Frame.findViewById(R.id.tv_name);
            holder.cell04Name = tv;
            ImageView img = holder.cell04Frame.findViewById(R.id.iv_attendance_status);
            holder.cell04Status = img;
            v.setTag(holder);
        }

        // item 4
        {
            FrameLayout frame = v.findViewById(R.id.rl_child05);
            holder.cell05Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell05Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell05Frame.findViewById(R.id.rl_attendance_records);
            holder.cell05Records = records;
            holder.cell05Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell05Frame.findViewById(R.id.aiv_icon);
            holder.cell05Icon = iv;
            TextView tv = holder.cell05Frame.findViewById(R.id.tv_name);
            holder.cell05Name = tv;
            ImageView img = holder.cell05Frame.findViewById(R.id.iv_attendance_status);
            holder.cell05Status = img;
            v.setTag(holder);
        }

        // item 5
        {
            FrameLayout frame = v.findViewById(R.id.rl_child06);
            holder.cell06Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell06Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell06Frame.findViewById(R.id.rl_attendance_records);
            holder.cell06Records = records;
            holder.cell06Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell06Frame.findViewById(R.id.aiv_icon);
            holder.cell06Icon = iv;
            TextView tv = holder.cell06Frame.findViewById(R.id.tv_name);
            holder.cell06Name = tv;
            ImageView img = holder.cell06Frame.findViewById(R.id.iv_attendance_status);
            holder.cell06Status = img;
            v.setTag(holder);
        }

        // item 6
        {
            FrameLayout frame = v.findViewById(R.id.rl_child07);
            holder.cell07Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell07Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell07Frame.findViewById(R.id.rl_attendance_records);
            holder.cell07Records = records;
            holder.cell07Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell07Frame.findViewById(R.id.aiv_icon);
            holder.cell07Icon = iv;
            TextView tv = holder.cell07Frame.findViewById(R.id.tv_name);
            holder.cell07Name = tv;
            ImageView img = holder.cell07Frame.findViewById(R.id.iv_attendance_status);
            holder.cell07Status = img;
            v.setTag(holder);
        }

        // item 7
        {
            FrameLayout frame = v.findViewById(R.id.rl_child08);
            holder.cell08Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell08Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell08Frame.findViewById(R.id.rl_attendance_records);
            holder.cell08Records = records;
            holder.cell08Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell08Frame.findViewById(R.id.aiv_icon);
            holder.cell08Icon = iv;
            TextView tv = holder.cell08Frame.findViewById(R.id.tv_name);
            holder.cell08Name = tv;
            ImageView img = holder.cell08Frame.findViewById(R.id.iv_attendance_status);
            holder.cell08Status = img;
            v.setTag(holder);
        }

        // item 8
        {
            FrameLayout frame = v.findViewById(R.id.rl_child09);
            holder.cell09Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell09Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell09Frame.findViewById(R.id.rl_attendance_records);
            holder.cell09Records = records;
            holder.cell09Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell09Frame.findViewById(R.id.aiv_icon);
            holder.cell09Icon = iv;
            TextView tv = holder.cell09Frame.findViewById(R.id.tv_name);
            holder.cell09Name = tv;
            ImageView img = holder.cell09Frame.findViewById(R.id.iv_attendance_status);
            holder.cell09Status = img;
            v.setTag(holder);
        }

        // item 9
        {
            FrameLayout frame = v.findViewById(R.id.rl_child10);
            holder.cell10Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell10Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell10Frame.findViewById(R.id.rl_attendance_records);
            holder.cell10Records = records;
            holder.cell10Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell10Frame.findViewById(R.id.aiv_icon);
            holder.cell10Icon = iv;
            TextView tv = holder.cell10Frame.findViewById(R.id.tv_name);
            holder.cell10Name = tv;
            ImageView img = holder.cell10Frame.findViewById(R.id.iv_attendance_status);
            holder.cell10Status = img;
            v.setTag(holder);
        }

        // item 10
        {
            FrameLayout frame = v.findViewById(R.id.rl_child11);
            holder.cell11Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell11Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell11Frame.findViewById(R.id.rl_attendance_records);
            holder.cell11Records = records;
            holder.cell11Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell11Frame.findViewById(R.id.aiv_icon);
            holder.cell11Icon = iv;
            TextView tv = holder.cell11Frame.findViewById(R.id.tv_name);
            holder.cell11Name = tv;
            ImageView img = holder.cell11Frame.findViewById(R.id.iv_attendance_status);
            holder.cell11Status = img;
            v.setTag(holder);
        }

        // item 11
        {
            FrameLayout frame = v.findViewById(R.id.rl_child12);
            holder.cell12Frame = frame;
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            if (ll.leftMargin != childMargin) {
                ll.leftMargin = childMargin;
            }
            if (childHeight != 0) {
                ll.height = childHeight;
            }
            holder.cell12Frame.setLayoutParams(ll);
            RelativeLayout records = holder.cell12Frame.findViewById(R.id.rl_attendance_records);
            holder.cell12Records = records;
            holder.cell12Frame.setOnClickListener(clickListener);
            AsyncImageView iv = holder.cell12Frame.findViewById(R.id.aiv_icon);
            holder.cell12Icon = iv;
            TextView tv = holder.cell12Frame.findViewById(R.id.tv_name);
            holder.cell12Name = tv;
            ImageView img = holder.cell12Frame.findViewById(R.id.iv_attendance_status);
            holder.cell12Status = img;
            v.setTag(holder);
        }
    }


    /**
     * Rows needed for a list, rounding up: 7 records at 3 columns give 7 / 3 = 2 with remainder 1,
     * so 3 rows. An empty list gives 0, and columnCount must be positive since it is the divisor.
     */
    private int countPages(List list) {
        if (ValueUtil.isNonEmptyList(list)) {
            return (list.size() % columnCount == 0) ? list.size() / columnCount : list.size() / columnCount + 1;
        }
        return 0;
    }

    /**
     * Copies at most columnCount records starting at rowIndex * columnCount into the shared
     * buffer. Example: rowIndex 2, columnCount 3 and seven records give indexes 6 to 8, of which
     * only 6 exists, so one record.
     */
    private ArrayList getPageRecords(List records, int rowIndex) {
        if (ValueUtil.isNonEmptyList(records)) {
            pageRecords.clear();
            int i = rowIndex * columnCount;
            for (int k = 0, n = columnCount, size = records.size(); k < n; k++) {
                int index = i + k;
                // A row past the end of the list breaks out at once and yields an empty buffer
                // rather than null.
                if (index >= size) {
                    break;
                }
                StudentAttendanceRecord record = (StudentAttendanceRecord) records.get(index);
                pageRecords.add(record);
            }
            // The same object is returned on every call, so earlier results change when this runs
            // again.
            return pageRecords;
        }
        return null;
    }

    public final MyOnClickLsn getClickListener() {
        return clickListener;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * 根据座位表数据更新学生考勤状态
     */
    public final void applySeatForms(ArrayList seatForms) {
        // seatForms is a list of seat rows, each a list of SeatFromData. Any NullPointerException,
        // such as from a null row, seat or studentId, is caught and printed; updates made before
        // it stay, but the reclassification below is then skipped.
        try {
            if (!ValueUtil.isNonEmptyArrayList(seatForms)) {
                return;
            }
            for (int row = 0, rowCount = seatForms.size(); row < rowCount; row++) {
                ArrayList seatRow = (ArrayList) seatForms.get(row);
                // This local columnCount is the seat row length and hides the adapter's field
                // inside the loop.
                for (int column = 0, columnCount = seatRow.size(); column < columnCount; column++) {
                    SeatFromData seatFromData = (SeatFromData) seatRow.get(column);
                    updateStatusInList(allRecords, seatFromData);
                }
            }
            // Reclassifying changes the filtered lists and marks the tap counters for refilling
            // on the next tap.
            classifyRecords();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新指定学生的考勤状态
     */
    public final void setRecordStatus(SeatFromData seatFromData, int status) {
        // With no records nothing is reclassified; otherwise the first matching student takes the
        // status and the filtered lists are rebuilt, even when no student matched.
        if (ValueUtil.isNonEmptyList(allRecords)) {
            for (int k = 0, n = allRecords.size(); k < n; k++) {
                StudentAttendanceRecord attendanceRecord = (StudentAttendanceRecord) allRecords.get(k);
                if (attendanceRecord.studentId.equals(seatFromData.studentId)) {
                    attendanceRecord.status = status;
                    break;
                }
            }
            classifyRecords();
        }
    }

    /**
     * Stores the grid settings and redraws. childHeight reaches only rows inflated afterwards, and
     * margins of existing rows change only together with a new column count through
     * applyColumnLayout.
     */
    public void setGridLayout(int columnCount, int childMargin, int childHeight) {
        this.columnCount = columnCount;
        this.childMargin = childMargin;
        this.childHeight = childHeight;
        // Twelve is the number of cells in the row layout.
        if (columnCount > 12) {
            this.columnCount = 12;
        }

        notifyDataSetChanged();
    }

    public final void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    public void setStatusListener(IOnClickAttendanceStatusListener listener) {
        statusListener = listener;
    }

    public final void setDataChangeListener(ClassAttendanceDetailActivity.OnDataChangeListener onDataChangeListener) {
        dataChangeListener = onDataChangeListener;
    }

    /**
     * Only the tap handler reads this; status updates through the setter methods work regardless.
     */
    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Counts rows, not records, for the list the filter selects; an unknown filter gives 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        switch (filter) {
            case 0: { // 全部
                count = countPages(allRecords);
                break;
            }
            case 1: { // 迟到
                count = countPages(lateRecords);
                break;
            }
            case 2: { // 请假
                count = countPages(leaveRecords);
                break;
            }
            case 3: { // 缺勤
                count = countPages(absentRecords);
                break;
            }
        }

        return count;
    }

    /**
     * Returns the shared pageRecords buffer holding the records of row index, or null for an
     * unknown filter or an empty list.
     */
    @Override
    public Object getItem(int index) {
        List list = null;
        switch (filter) {
            case 0: { // 全部
                list = allRecords;
                break;
            }
            case 1: { // 迟到
                list = lateRecords;
                break;
            }
            case 2: { // 请假
                list = leaveRecords;
                break;
            }
            case 3: { // 缺勤
                list = absentRecords;
                break;
            }
            default: {
                return null;
            }
        }

        return getPageRecords(list, index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row: inflate or reuse, padding, column layout, then cells. An
     * IndexOutOfBoundsException or NullPointerException in these steps is printed and the row
     * returned as far as it got.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            ViewHolder holder;
            if (row == null) {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.attendance_records_item, null);
                initHolderViews(row, holder);
                // A fresh row already has margins on every cell from initHolderViews, so it is
                // tagged with the current count to make applyColumnLayout skip it.
                holder.cell01Name.setTag(columnCount);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            applyItemPadding(position, row);
            applyColumnLayout((LinearLayout) row, holder);
            // getItem refills the shared buffer, and bindRow finishes with it before any other
            // getItem call.
            bindRow(position, holder, (ArrayList) getItem(position));

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Replaces the full list and empties the filtered ones, which stay empty until classifyRecords
     * runs through a late, leave or absent show method, a status update or the first tap. Only the
     * caller's elements are kept, not its list.
     */
    public final void setAllRecords(List records) {
        clickListener.lateCount = -1;
        allRecords.clear();
        lateRecords.clear();
        leaveRecords.clear();
        absentRecords.clear();

        if (records != null) {
            allRecords.addAll(records);
        }
    }

    /**
     * Loads four prepared lists as given, without checking statuses. They last only until the next
     * classifyRecords, which rebuilds the three filtered lists from allRecords; the -1 below makes
     * the first tap do that.
     */
    public final void setAllRecordGroups(List list1, List list2, List list3, List list4) {
        clickListener.lateCount = -1;
        allRecords.clear();
        lateRecords.clear();
        leaveRecords.clear();
        absentRecords.clear();

        if (ValueUtil.isNonEmptyList(list1)) {
            allRecords.addAll(list1);
        }
        if (ValueUtil.isNonEmptyList(list2)) {
            lateRecords.addAll(list2);
        }
        if (ValueUtil.isNonEmptyList(list3)) {
            leaveRecords.addAll(list3);
        }
        if (ValueUtil.isNonEmptyList(list4)) {
            absentRecords.addAll(list4);
        }
    }

    /**
     * Reclassifies first because taps change statuses without moving records between lists, then
     * switches to the absent filter, redraws and tells the listener.
     */
    public final void showAbsentRecords() {
        classifyRecords();
        filter = 3;
        notifyDataSetChanged();
        if (statusListener != null) {
            statusListener.onStatusAbsent(filter);
        }
    }

    /**
     * The full list is what the others are sorted from, so no reclassification happens here.
     */
    public final void showAllRecords() {
        filter = 0;
        notifyDataSetChanged();
        if (statusListener != null) {
            statusListener.onStatusAttend(filter);
        }
    }

    /**
     * Reclassifies so late rows reflect statuses changed by taps, then switches to the late filter
     * and redraws.
     */
    public final void showLateRecords() {
        classifyRecords();
        filter = 1;
        notifyDataSetChanged();
        if (statusListener != null) {
            statusListener.onStatusLate(filter);
        }
    }

    /**
     * Reclassifies so leave rows reflect statuses changed by taps, then switches to the leave
     * filter and redraws.
     */
    public void showLeaveRecords() {
        classifyRecords();
        filter = 2;
        notifyDataSetChanged();
        if (statusListener != null) {
            statusListener.onStatusLeave(filter);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the adapter
     * without reclassifying.
     */
    public final List getRecords() {
        return allRecords;
    }

}
