/*
 * Serves a list adapter whose rows each show up to columnCount evaluation records, one per
 * FrameLayout cell, with at most twelve cells per row. Rows are filtered by one of three tabs: all
 * records, status 1 or status 2. Callers fill allRecords through setAllRecords or setRecordLists,
 * can merge seat data with loadSeatData or updateRecordStatus, and set the column count with
 * applyScreenParam. getCount and getItem slice the current tab's list into rows through one reused
 * pageRecords buffer, and getView binds each slice into a recycled row. A cell click cycles that
 * record's status 0, 1, 2 and back, swaps its icon, and updates lazily counted totals in
 * MyOnClickLsn, which are written to the three count TextViews given to the constructor.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom;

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
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCrmRecord;
import com.drarotix.qun.activity.qun.seatform.model.IOnClickCrmStatusListener;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewScreenAdaptationUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 课堂表现
 */
public class EvaluationCrmDetailAdapter extends XnwBaseAdapter {

    public class ItemConstant {
    }

    /**
     * Records per row. The constructor sets it to 3, and applyScreenParam replaces it and caps it
     * at 12 because each row has exactly twelve cells. Every row count, page slice and cell tag
     * divides or multiplies by it.
     */
    private int columnCount;
    /**
     * Single buffer reused by getPageRecords. Each getItem call clears and refills it, so a list
     * returned by getItem is only valid until the next getItem call, including the one
     * toggleStatus makes.
     */
    private ArrayList<EvaluationCrmRecord> pageRecords = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Master list. addAll copies the element references, so status changes made by clicks modify
     * the same record objects the caller passed in.
     */
    private final List<EvaluationCrmRecord> allRecords = new ArrayList<>();
    /**
     * Filtered lists for status 1 and status 2, rebuilt by classifyRecords. They can lag behind
     * allRecords until it runs again, because clicks change statuses without moving records
     * between lists.
     */
    private final List<EvaluationCrmRecord> positiveRecords = new ArrayList<>();
    private final List<EvaluationCrmRecord> noCorrectRecords = new ArrayList<>();
    /**
     * Selected tab: 0 for all, 1 for status 1, 2 for status 2. getCount and getItem pick their
     * source list by it, and any other value yields no rows.
     */
    private int currentTab = 0;
    /**
     * Set by any click on a cell with an Integer tag and never cleared here. Callers read it
     * through isChanged.
     */
    private boolean changed = false;

    private TextView allCountView;
    private TextView positiveCountView;
    private TextView noCorrectCountView;
    /**
     * Gap before every cell except the first, taken from layout[1]. It is applied when a row is
     * inflated and applied again in getView when the column count changes.
     */
    private int leftMargin;
    /**
     * Cell height in pixels, applied by bindViewHolder only when non-zero.
     */
    private int itemHeight;
    private boolean clickable;
    private int layoutMode;
    /**
     * One shared listener serves every cell of every row and also holds the status counters.
     */
    private MyOnClickLsn clickListener = new MyOnClickLsn();
    private IOnClickCrmStatusListener statusListener;
    /**
     * Row padding in pixels: 16dp converted once in the constructor using the context's density.
     */
    private final int padding;

    /**
     * Only read when a row is inflated in bindViewHolder, so it affects rows created after the
     * call. Recycled rows keep whatever listener they were built with.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * A value of 1 makes applyPadding strip all padding from the first row. Other values keep the
     * normal first-row rule.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Padding rules by row: the first row keeps top padding only if it already has some, the last
     * row has padding above and below, and every other row has top padding only. Because
     * convertView is reused, a recycled row must be reset when its position changes. The first-row
     * branch leaves padding untouched when it is already 0, unless layoutMode is 1, which forces
     * all padding to 0.
     */
    private void applyPadding(int position, View rootView) {
        // Reading the current top padding lets the first row tell a recycled row that still
        // carries padding from one already at 0. When getCount is 1, position 0 is also the last
        // row, but the first-row branch wins, so that row never gets bottom padding.
        int existingPadding = rootView.getPaddingTop();
        if (position == 0) {
            if (layoutMode == 1) {
                rootView.setPadding(0, 0, 0, 0);
            } else if (existingPadding != 0) {
                rootView.setPadding(0, padding, 0, 0);
            }
        } else if (position == getCount() - 1) {
            rootView.setPadding(0, padding, 0, padding);
        } else if (existingPadding != padding || rootView.getPaddingBottom() != 0) {
            rootView.setPadding(0, padding, 0, 0);
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public void setStatusListener(IOnClickCrmStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void applyScreenParam(int[] layout) {
        // layout is ViewScreenAdaptationUtil.computeColumnLayout's {columns, spacing, height}.
        columnCount = layout[0];
        leftMargin = layout[1];
        // Resetting to 0 makes bindViewHolder keep the cell heights from the layout file for rows
        // inflated afterwards.
        itemHeight = 0;

        // Each row has twelve cells, and bindRecord ignores columns past 11. A request for 14
        // columns therefore becomes 12.
        if (columnCount > 12) {
            columnCount = 12;
        }
        // Rows already built detect the new column count through the tag on cell1Name in getView
        // and adjust their weights and margins there.
        notifyDataSetChanged();
    }

    public List<EvaluationCrmRecord> getAllRecords() {
        return allRecords;
    }

    public void showAll() {
        // No reclassification is needed here because tab 0 reads allRecords directly. The listener
        // receives the tab index 0.
        currentTab = 0;
        notifyDataSetChanged();
        if (null != statusListener) {
            statusListener.onStatusFirst(currentTab);
        }
    }

    public void showPositive() {
        // Reclassifying first means records toggled since the last pass join or leave this
        // filtered list before the list redraws.
        classifyRecords();
        currentTab = 1;
        notifyDataSetChanged();
        if (null != statusListener) {
            statusListener.onStatusSecond(currentTab);
        }
    }

    public void showNoCorrect() {
        classifyRecords();
        currentTab = 2;
        notifyDataSetChanged();
        if (null != statusListener) {
            statusListener.onStatusThird(currentTab);
        }
    }

    /**
     * Rebuilds both filtered lists from allRecords, keeping their order. Status 0 and any other
     * value go into neither list. Example: statuses 1, 0, 2, 1 put the records at indexes 0 and 3
     * into positiveRecords and the record at index 2 into noCorrectRecords.
     */
    private void classifyRecords() {
        positiveRecords.clear();
        noCorrectRecords.clear();
        for (int i = 0; i < allRecords.size(); i++) {
            EvaluationCrmRecord record = allRecords.get(i);
            switch (record.status) {
                case 1:
                    positiveRecords.add(record);
                    break;
                case 2:
                    noCorrectRecords.add(record);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Click handler for the cells and keeper of the status-1 and status-2 counters. A negative
     * positiveCount marks the counters as not yet counted, and the outer class writes -1 there to
     * force a recount.
     */
    public class MyOnClickLsn implements View.OnClickListener {

        /**
         * Running totals that stay at -1 until refreshCounts first runs.
         */
        private int positiveCount = -1;
        private int noCorrectCount = -1;

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only cells bound by bindCell carry an Integer tag (the record's index in the current
            // tab's list), so a click on a cell that was never bound is ignored.
            if (tag instanceof Integer) {
                changed = true;
                // Every known tab performs the same toggle. With any other tab value the click
                // still sets changed but alters no status.
                switch (currentTab) {
                    case 0:
                        toggleStatus(v, tag);
                        break;
                    case 1:
                        toggleStatus(v, tag);
                        break;
                    case 2:
                        toggleStatus(v, tag);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Counts from the lists only while positiveCount is still negative. After that the
         * counters move only through increasePositive, shiftToCorrect and decreaseNoCorrect, until
         * setAllRecords, loadSeatData or updateRecordStatus marks them for a recount.
         */
        public final void refreshCounts() {
            if (positiveCount < 0) {
                classifyRecords();
                positiveCount = positiveRecords.size();
                noCorrectCount = noCorrectRecords.size();
            }
        }

        /**
         * Counters are initialised first so the increments below start from the real totals. The
         * tag is the record's index in the current tab's list, so its row is position /
         * columnCount and its cell is position % columnCount; with 3 columns, tag 7 gives row 2,
         * cell 1. The bound check compares against allRecords.size() whatever the tab.
         */
        private void toggleStatus(View v, Object tag) {
            refreshCounts();
            int position = (Integer) tag;
            if (position < allRecords.size()) {
                // v is the cell FrameLayout the listener was set on, so this finds only that
                // cell's status icon.
                ImageView imgView = v.findViewById(R.id.iv_attendance_status);
                int idx = position / columnCount;
                // getItem refills the shared pageRecords buffer for that row from the current
                // tab's list, so cell and record match as long as the list has not changed since
                // the row was drawn.
                EvaluationCrmRecord record = ((List<EvaluationCrmRecord>) getItem(idx)).get(position % columnCount);
                // cycles: no comment -> positive -> to correct -> no comment
                switch (record.status) {
                    case 0:
                        record.status = 1;
                        increasePositive();
                        imgView.setImageResource(R.drawable.angle_evaluation_positive);
                        break;
                    case 1:
                        record.status = 2;
                        shiftToCorrect();
                        imgView.setImageResource(R.drawable.angle_evaluation_correct);
                        break;
                    case 2:
                        record.status = 0;
                        decreaseNoCorrect();
                        imgView.setImageResource(R.drawable.angle_evaluation_no_comment);
                        break;
                    default:
                        break;
                }
                // The all-records label is rewritten too, but its number always comes straight
                // from allRecords.size().
                updateCountViews();
            }
        }

        /**
         * The counters are plain increments with no bounds. They stay accurate only while every
         * status change goes through toggleStatus, or while the outer class resets positiveCount
         * to -1 after other changes.
         */
        public final void increasePositive() {
            positiveCount++;
        }

        public final void shiftToCorrect() {
            noCorrectCount++;
            positiveCount--;
        }

        public final void decreaseNoCorrect() {
            noCorrectCount--;
        }


        /**
         * In an English locale each label reads as text, a space, then the count. In other locales
         * it reads as text, count, then the string XNW_ClassAttendanceListActivity_3, with no
         * separators. Until refreshCounts has run, both counters hold -1 and that value is
         * printed, so refreshCounts must run before this.
         */
        public void updateCountViews() {
            if (TimeUtil.isEnglishLocale(context)) {
                String all = String.format(Locale.getDefault(), "%s%s%d",
                        EmptyCheckUtil.getString(R.string.record_classroom_all), " ", allRecords.size());
                allCountView.setText(all);
                String positive = String.format(Locale.getDefault(), "%s%s%d",
                        EmptyCheckUtil.getString(R.string.record_classroom_positive), " ", positiveCount);
                positiveCountView.setText(positive);
                String noCorrect = String.format(Locale.getDefault(), "%s%s%d",
                        EmptyCheckUtil.getString(R.string.record_classroom_no_correct), " ", noCorrectCount);
                noCorrectCountView.setText(noCorrect);
            } else {
                String all = String.format(Locale.getDefault(), "%s%d%s",
                        EmptyCheckUtil.getString(R.string.record_classroom_all), allRecords.size(),
                        EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceListActivity_3));
                allCountView.setText(all);
                String positive = String.format(Locale.getDefault(), "%s%d%s",
                        EmptyCheckUtil.getString(R.string.record_classroom_positive), positiveCount,
                        EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceListActivity_3));
                positiveCountView.setText(positive);
                String noCorrect = String.format(Locale.getDefault(), "%s%d%s",
                        EmptyCheckUtil.getString(R.string.record_classroom_no_correct), noCorrectCount,
                        EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceListActivity_3));
                noCorrectCountView.setText(noCorrect);
            }
        }
    }


    /**
     * 为上课考勤全部显示 准备数据
     */
    public void loadSeatData(ArrayList<ArrayList<SeatFromData>> seatDatas) {
        // Copies detailId and attendanceStatus from each seat onto the matching records, then
        // rebuilds the filtered lists and forces a recount. When EmptyCheckUtil.isNotEmpty rejects
        // the outer list, it returns without touching the counters. A NullPointerException, such
        // as from a null row, is printed and ends the pass, so later seats are skipped and
        // positiveCount is not reset.
        try {
            if (!EmptyCheckUtil.isNotEmpty(seatDatas)) {
                return;
            }

            int rowCount = seatDatas.size();
            for (int i = 0; i < rowCount; i++) {
                ArrayList<SeatFromData> datas = seatDatas.get(i);
                int colCount = datas.size();
                // 将已有的值 赋到Record
                for (int j = 0; j < colCount; j++) {
                    SeatFromData data = datas.get(j);
                    updateRecordFromSeat(allRecords, data);
                }
            }
            // Reclassifying after all seats are applied means the filtered lists reflect the
            // merged statuses.
            classifyRecords();
            // Setting -1 makes refreshCounts recount from the rebuilt lists on the next click.
            clickListener.positiveCount = -1;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates every record carrying the seat's uid, not just the first, so duplicate uids all
     * receive the seat's values. Each record's uid must be non-null, because equals is called on
     * it.
     */
    private void updateRecordFromSeat(List<EvaluationCrmRecord> records, SeatFromData data) {
        int count = records.size();
        for (int i = 0; i < count; i++) {
            EvaluationCrmRecord record = records.get(i);
            if (record.uid.equals(data.uid)) {
                record.detailId = data.detailId;
                record.status = data.attendanceStatus;
            }
        }
    }

    /**
     * Unlike updateRecordFromSeat, this stops at the first record with the matching uid and takes
     * the status from the argument rather than from the seat. It still reclassifies and forces a
     * recount when no uid matched.
     */
    public void updateRecordStatus(SeatFromData data, int status) {
        if (!EmptyCheckUtil.isNotEmpty(allRecords)) {
            return;
        }

        int count = allRecords.size();
        for (int j = 0; j < count; j++) {
            EvaluationCrmRecord record = allRecords.get(j);
            if (record.uid.equals(data.uid)) {
                record.status = status;
                record.detailId = data.detailId;
                break;
            }
        }
        classifyRecords();
        clickListener.positiveCount = -1;
    }

    /**
     * Replaces the records and empties both filtered lists without reclassifying. They are rebuilt
     * on the next showPositive, showNoCorrect or counter refresh. No redraw is requested here. The
     * -1 makes the next click recount from the new list.
     */
    public void setAllRecords(List<EvaluationCrmRecord> records) {
        allRecords.clear();
        positiveRecords.clear();
        noCorrectRecords.clear();
        if (records != null) {
            allRecords.addAll(records);
        }
        clickListener.positiveCount = -1;
    }

    /**
     * Takes all three lists as given, with no check against the records' statuses. The counters
     * are left alone, so totals already counted keep their values until something else resets
     * positiveCount.
     */
    public void setRecordLists(List<EvaluationCrmRecord> records,
                               List<EvaluationCrmRecord> positives,
                               List<EvaluationCrmRecord> noCorrects) {
        allRecords.clear();
        positiveRecords.clear();
        noCorrectRecords.clear();
        if (EmptyCheckUtil.isNotEmpty(records)) {
            allRecords.addAll(records);
        }
        if (EmptyCheckUtil.isNotEmpty(positives)) {
            positiveRecords.addAll(positives);
        }
        if (EmptyCheckUtil.isNotEmpty(noCorrects)) {
            noCorrectRecords.addAll(noCorrects);
        }
    }

    @Override
    public int getCount() {
        // Number of rows for the current tab, where each row holds columnCount records.
        switch (currentTab) {
            case 0:
                return countPages(allRecords);
            case 1:
                return countPages(positiveRecords);
            case 2:
                return countPages(noCorrectRecords);
            default:
                return 0;
        }
    }

    /**
     * Ceiling division. With 3 columns, 7 records give 7 / 3 = 2 full rows plus 1 for the
     * remainder, so 3 rows; 6 records give exactly 2; an empty list gives 0.
     */
    private int countPages(List<EvaluationCrmRecord> records) {
        if (EmptyCheckUtil.isNotEmpty(records)) {
            if (records.size() % columnCount == 0) {
                return records.size() / columnCount;
            }
            return records.size() / columnCount + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the shared pageRecords buffer, or null for an unknown tab or an empty list.
        switch (currentTab) {
            case 0:
                return getPageRecords(allRecords, position);
            case 1:
                return getPageRecords(positiveRecords, position);
            case 2:
                return getPageRecords(noCorrectRecords, position);
        }
        return null;
    }

    /**
     * Copies at most columnCount consecutive records, starting at pageNum * columnCount. Example
     * with 3 columns and 7 records: page 2 starts at index 6, adds that record, then stops at
     * index 7.
     */
    private List<EvaluationCrmRecord> getPageRecords(List<EvaluationCrmRecord> records, int pageNum) {
        if (EmptyCheckUtil.isNotEmpty(records)) {
            pageRecords.clear();
            int base = pageNum * columnCount;
            int size = records.size();
            for (int i = 0; i < columnCount; i++) {
                int index = base + i;
                if (index >= size) {
                    break;
                }
                pageRecords.add(records.get(index));
            }
            return pageRecords;
        }
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        try {
            // A recycled row reuses the holder stored in its root view's tag. A new row is
            // inflated without a parent and has its cells wired once by bindViewHolder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.evaluation_classroom_records_item, null);
                bindViewHolder(view, holder);
                // This tag records the column count the row's layout was built for, so later calls
                // can tell when applyScreenParam has changed it.
                holder.cell1Name.setTag(columnCount);
            }

            applyPadding(position, view);

            //当layout_state 状态切换的时这个重新赋值
            if (holder.cell1Name.getTag() instanceof Integer) {
                // When the stored count differs, the row's weight sum becomes the new column count
                // and cells 2 through columnCount receive the current leftMargin. The tag is then
                // updated, so this runs once per change. Cells past columnCount are not touched
                // here; hideEmptyCells hides them.
                int lcRight = (int) holder.cell1Name.getTag();
                if (lcRight != columnCount) {
                    LinearLayout layout = (LinearLayout) view;
                    layout.setWeightSum(columnCount);
                    // The loop starts at child 1 because the first cell never gets a left margin.
                    for (int k = 1; k < columnCount; k++) {
                        FrameLayout item = (FrameLayout) layout.getChildAt(k);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                        if (lp.leftMargin != leftMargin) {
                            lp.leftMargin = leftMargin;
                            item.setLayoutParams(lp);
                        }
                    }
                    holder.cell1Name.setTag(columnCount);
                }
            }
            // The cast holds because getItem returns the pageRecords ArrayList. The row is fully
            // bound before any later getItem call refills that buffer.
            ArrayList<EvaluationCrmRecord> records = (ArrayList<EvaluationCrmRecord>) getItem(position);

            if (null != records) {
                int count = records.size();
                for (int i = 0; i < count; i++) {
                    EvaluationCrmRecord record = records.get(i);
                    bindRecord(position, holder, record, i);
                }
                // Hides the cells past the last record, so a recycled row does not keep showing
                // students from its previous position.
                hideEmptyCells(holder, count);
            }
            return view;
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            return view;
        }
    }

    /**
     * Maps columns 0 to 11 onto the holder's twelve cell sets. Any other column is ignored.
     */
    private void bindRecord(int position, ViewHolder holder, EvaluationCrmRecord record, int col) {
        switch (col) {
            case 0:
                bindCell(record, position, col, holder.cell1Layout, holder.icon, holder.cell1Name, holder.cell1Status);
                break;
            case 1:
                bindCell(record, position, col, holder.cell2Layout, holder.cell2Icon, holder.cell2Name, holder.cell2Status);
                break;
            case 2:
                bindCell(record, position, col, holder.cell3Layout, holder.cell3Icon, holder.cell3Name, holder.cell3Status);
                break;
            case 3:
                bindCell(record, position, col, holder.cell4Layout, holder.cell4Icon, holder.cell4Name, holder.cell4Status);
                break;
            case 4:
                bindCell(record, position, col, holder.cell5Layout, holder.cell5Icon, holder.cell5Name, holder.cell5Status);
                break;
            case 5:
                bindCell(record, position, col, holder.cell6Layout, holder.cell6Icon, holder.cell6Name, holder.cell6Status);
                break;
            case 6:
                bindCell(record, position, col, holder.cell7Layout, holder.cell7Icon, holder.cell7Name, holder.cell7Status);
                break;
            case 7:
                bindCell(record, position, col, holder.cell8Layout, holder.cell8Icon, holder.cell8Name, holder.cell8Status);
                break;
            case 8:
                bindCell(record, position, col, holder.cell9Layout, holder.cell9Icon, holder.cell9Name, holder.cell9Status);
                break;
            case 9:
                bindCell(record, position, col, holder.cell10Layout, holder.cell10Icon, holder.cell10Name, holder.cell10Status);
                break;
            case 10:
                bindCell(record, position, col, holder.cell11Layout, holder.cell11Icon, holder.cell11Name, holder.cell11Status);
                break;
            case 11:
                bindCell(record, position, col, holder.cell12Layout, holder.cell12Icon, holder.cell12Name, holder.cell12Status);
                break;
            default:
                break;
        }
    }

    private void bindCell(EvaluationCrmRecord eCrmRecord, int position, int col, FrameLayout cellLayout, AsyncImageView icon, TextView nameTV, ImageView statusIV) {
        // Making the cell visible undoes hideEmptyCells on a recycled row.
        cellLayout.setVisibility(View.VISIBLE);
        // The tag is the record's index in the current tab's list; with 3 columns, row 2, column 1
        // gives 7, which toggleStatus splits back into row and column.
        cellLayout.setTag(position * columnCount + col);
        icon.setPicture(eCrmRecord.icon, R.drawable.default_contact_icon);
        nameTV.setText(eCrmRecord.studentName);
        setStatusIcon(statusIV, eCrmRecord.status);
    }


    /**
     * Uses the same mapping as toggleStatus. Any status other than 1 or 2 shows the no-comment
     * icon.
     */
    private void setStatusIcon(ImageView statusIV, int status) {
        int id = R.drawable.angle_evaluation_no_comment;
        switch (status) {
            case 1:
                id = R.drawable.angle_evaluation_positive;
                break;
            case 2:
                id = R.drawable.angle_evaluation_correct;
                break;
            default:
                break;
        }
        statusIV.setImageResource(id);
    }

    /**
     * Cells from index count up to columnCount - 1 become INVISIBLE, which keeps the row's
     * spacing, and cells past columnCount become GONE. idx is the 1-based number of the cell being
     * handled, and once it passes columnCount it stays past it. Example with 3 columns and 2
     * records: cell 3 is INVISIBLE and cells 4 to 12 are GONE. A row holding 12 records skips the
     * loop.
     */
    private void hideEmptyCells(ViewHolder holder, int count) {
        if (count < 12) {
            int idx = count + 1;
            boolean invisible = true;
            for (int i = count; i < 12; i++) {
                if (idx > columnCount) {
                    invisible = false;
                }
                idx++;
                switch (i) {
                    case 0:
                        setCellVisibility(invisible, holder.cell1Layout);
                        break;
                    case 1:
                        setCellVisibility(invisible, holder.cell2Layout);
                        break;
                    case 2:
                        setCellVisibility(invisible, holder.cell3Layout);
                        break;
                    case 3:
                        setCellVisibility(invisible, holder.cell4Layout);
                        break;
                    case 4:
                        setCellVisibility(invisible, holder.cell5Layout);
                        break;
                    case 5:
                        setCellVisibility(invisible, holder.cell6Layout);
                        break;
                    case 6:
                        setCellVisibility(invisible, holder.cell7Layout);
                        break;
                    case 7:
                        setCellVisibility(invisible, holder.cell8Layout);
                        break;
                    case 8:
                        setCellVisibility(invisible, holder.cell9Layout);
                        break;
                    case 9:
                        setCellVisibility(invisible, holder.cell10Layout);
                        break;
                    case 10:
                        setCellVisibility(invisible, holder.cell11Layout);
                        break;
                    case 11:
                        setCellVisibility(invisible, holder.cell12Layout);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The GONE branch only changes a cell that is currently VISIBLE or INVISIBLE. A cell already
     * GONE keeps its state.
     */
    private void setCellVisibility(boolean invisible, FrameLayout cellLayout) {
        if (invisible) {
            cellLayout.setVisibility(View.INVISIBLE);
        } else if (cellLayout.getVisibility() != View.GONE) {
            cellLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one row's twelve cells, filled once by bindViewHolder and reused for
     * every position the row is recycled into. The first cell's icon field is named icon rather
     * than cell1Icon.
     */
    public class ViewHolder {
        FrameLayout cell1Layout;
        RelativeLayout recordsLayout1;
        AsyncImageView icon;
        TextView cell1Name;
        ImageView cell1Status;

        FrameLayout cell2Layout;
        RelativeLayout recordsLayout2;
        AsyncImageView cell2Icon;
        TextView cell2Name;
        ImageView cell2Status;

        FrameLayout cell3Layout;
        RelativeLayout recordsLayout3;
        AsyncImageView cell3Icon;
        TextView cell3Name;
        ImageView cell3Status;

        FrameLayout cell4Layout;
        RelativeLayout recordsLayout4;
        AsyncImageView cell4Icon;
        TextView cell4Name;
        ImageView cell4Status;

        FrameLayout cell5Layout;
        RelativeLayout recordsLayout5;
        AsyncImageView cell5Icon;
        TextView cell5Name;
        ImageView cell5Status;

        FrameLayout cell6Layout;
        RelativeLayout recordsLayout6;
        AsyncImageView cell6Icon;
        TextView cell6Name;
        ImageView cell6Status;

        FrameLayout cell7Layout;
        RelativeLayout recordsLayout7;
        AsyncImageView cell7Icon;
        TextView cell7Name;
        ImageView cell7Status;

        FrameLayout cell8Layout;
        RelativeLayout recordsLayout8;
        AsyncImageView cell8Icon;
        TextView cell8Name;
        ImageView cell8Status;

        FrameLayout cell9Layout;
        RelativeLayout recordsLayout9;
        AsyncImageView cell9Icon;
        TextView cell9Name;
        ImageView cell9Status;

        FrameLayout cell10Layout;
        RelativeLayout recordsLayout10;
        AsyncImageView cell10Icon;
        TextView cell10Name;
        ImageView cell10Status;

        FrameLayout cell11Layout;
        RelativeLayout recordsLayout11;
        AsyncImageView cell11Icon;
        TextView cell11Name;
        ImageView cell11Status;

        FrameLayout cell12Layout;
        RelativeLayout recordsLayout12;
        AsyncImageView cell12Icon;
        TextView cell12Name;
        ImageView cell12Status;

    }

    /**
     * Looks up the twelve cells by id. It applies itemHeight to each cell when that value is
     * non-zero, applies leftMargin to cells 2 to 12, and attaches the shared click listener only
     * if clickable is set at this moment. recordsLayout1 is searched from the row root, while the
     * other recordsLayout fields are searched inside their own cell.
     */
    private void bindViewHolder(View rootView, ViewHolder holder) {
        FrameLayout cellLayout;
        cellLayout = holder.cell1Layout = rootView.findViewById(R.id.rl_child01);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout1 = rootView.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell1Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell1Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell2Layout = rootView.findViewById(R.id.rl_child02);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout2 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell2Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell2Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell2Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell3Layout = rootView.findViewById(R.id.rl_child03);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout3 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell3Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell3Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell3Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell4Layout = rootView.findViewById(R.id.rl_child04);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout4 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell4Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell4Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell4Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell5Layout = rootView.findViewById(R.id.rl_child05);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout5 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell5Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell5Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell5Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell6Layout = rootView.findViewById(R.id.rl_child06);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout6 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell6Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell6Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell6Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell7Layout = rootView.findViewById(R.id.rl_child07);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout7 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell7Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell7Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell7Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell8Layout = rootView.findViewById(R.id.rl_child08);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout8 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell8Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell8Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell8Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell9Layout = rootView.findViewById(R.id.rl_child09);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout9 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell9Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell9Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell9Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell10Layout = rootView.findViewById(R.id.rl_child10);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout10 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell10Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell10Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell10Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell11Layout = rootView.findViewById(R.id.rl_child11);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout11 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell11Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell11Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell11Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);

        cellLayout = holder.cell12Layout = rootView.findViewById(R.id.rl_child12);
        lp = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
        if (lp.leftMargin != leftMargin) {
            lp.leftMargin = leftMargin;
        }
        if (itemHeight != 0) {
            lp.height = itemHeight;
        }
        cellLayout.setLayoutParams(lp);
        holder.recordsLayout12 = cellLayout.findViewById(R.id.rl_attendance_records);
        bindClickListener(cellLayout, clickable);
        holder.cell12Icon = cellLayout.findViewById(R.id.aiv_icon);
        holder.cell12Name = cellLayout.findViewById(R.id.tv_name);
        holder.cell12Status = cellLayout.findViewById(R.id.iv_attendance_status);
        rootView.setTag(holder);
    }

    /**
     * Without clickable the cell gets no listener at all, so its status cannot be toggled from
     * that row.
     */
    private void bindClickListener(FrameLayout cellLayout, boolean clickable) {
        if (clickable) {
            cellLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * Exposes the listener so callers can run refreshCounts and updateCountViews themselves, for
     * example to show totals before any click.
     */
    public MyOnClickLsn getClickListener() {
        return clickListener;
    }

    /**
     * The three TextViews are the total, positive and to-correct labels that updateCountViews
     * writes. Rows start with 3 columns and clickable cells until applyScreenParam or setClickable
     * change them.
     */
    public EvaluationCrmDetailAdapter(
            Context context,
            TextView activeCount,
            TextView positiveCount,
            TextView noCorrectCount) {
        this.context = context;
        columnCount = 3;
        inflater = LayoutInflater.from(this.context);
        this.allCountView = activeCount;
        this.positiveCountView = positiveCount;
        this.noCorrectCountView = noCorrectCount;
        clickable = true;

        padding = DensityUtil.dip2px(this.context, 16.0F);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across tab switches or data
        // changes.
        return position;
    }

}
