/*
 * Backs a list whose rows each show up to twelve student cells of classroom records, cutting one
 * of three record lists into rows of columnCount cells. allRecords is the source; positiveRecords
 * and correctRecords hold the records with status 1 and 2 and are regrouped from it by
 * rebuildStatusLists or setSeatData, while tabIndex picks which list getCount, getItem and getView
 * page through. Each bound cell is tagged with its index in the selected list, and the shared
 * MyOnClickLsn turns a tap back into row and column to open either a view-only or an editing
 * dialog. On confirm it updates the record, that cell's status icon, and running positive and
 * correct counts written into the three count views passed to the constructor.
 */
package com.drarotix.qun.activity.qun.classroom;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewScreenAdaptationUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialogComment;
import com.drarotix.qun.view.common.MyAlertDialogCommentLook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * crm 签到详情
 */
public class CrmDetailAdapter extends XnwBaseAdapter {
    /**
     * Scratch list that getPageRecords clears and refills on each call, so a returned row stays
     * valid only until the next getItem; callers read it at once.
     */
    private ArrayList<EvaluationCrmRecord> pageRecords = new ArrayList<>();
    /**
     * Master list of records; the adapter keeps its own list, filled by setRecords or
     * setAllRecords and updated in place by setSeatData and updateRecordStatus.
     */
    private final List<EvaluationCrmRecord> allRecords = new ArrayList<>();
    /**
     * Records whose status is 1, rebuilt from allRecords; between rebuilds a status changed in the
     * dialog shows up only in the click listener's counters, not here.
     */
    private final List<EvaluationCrmRecord> positiveRecords = new ArrayList<>();
    /**
     * Records whose status is 2, regrouped by the same rebuild as positiveRecords.
     */
    private final List<EvaluationCrmRecord> correctRecords = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Cells per row: 3 from the constructor, then set by applyScreenParam and capped at 12, the
     * number of cell slots in ViewHolder. It must be at least 1, since calcPageCount and the click
     * handler divide by it.
     */
    private int columnCount;
    /**
     * Left margin in pixels given to every cell except the first, spacing adjacent cells apart.
     */
    private int itemLeftMargin;
    /**
     * Fixed cell height for newly inflated rows; 0 leaves the height from the layout file
     * untouched.
     */
    private int itemHeight;

    /**
     * Selected tab: 0 all records, 1 positiveRecords, 2 correctRecords. Any other value makes
     * getCount return 0 and getItem return null.
     */
    private int tabIndex = 0;
    /**
     * Label views that refreshCountTexts writes the all, positive and correct totals into.
     */
    private TextView allCountView;
    private TextView positiveCountView;
    private TextView correctCountView;
    /**
     * 首位坐标时的标记
     * 1 -> 无padding
     * 其他 -> 需要有Y轴方向的padding
     */
    private int firstItemFlag;
    /**
     * Set true when an editing dialog is opened for a cell, before the user confirms or cancels;
     * nothing here resets it.
     */
    private boolean dataChanged = false;
    // 1、3 -> 可以评价  2 -> 只可以查看状态
    private int mode;

    /**
     * Mode in which a tap opens the read-only comment dialog instead of the editing one.
     */
    private static final int MODE_ONLY_LOOK = 2;

    /**
     * 16dp converted to pixels in the constructor; used as the vertical row padding by
     * applyItemPadding.
     */
    private int paddingPx;

    /**
     * One listener shared by every cell of every row; it also holds the positive and correct
     * counters shown in the count views.
     */
    private MyOnClickLsn itemClickListener = new MyOnClickLsn();

    /**
     * Told which tab was chosen each time a show method runs; may be null.
     */
    private IOnClickCrmStatusListener statusListener;

    /**
     * Starts in editable mode 1 with three columns; itemLeftMargin stays 0 until applyScreenParam
     * sets it.
     */
    public CrmDetailAdapter(Context context, TextView allCountView, TextView positiveCountView, TextView correctCountView) {
        super();
        this.context = context;
        this.columnCount = 3;
        this.inflater = LayoutInflater.from(this.context);
        this.allCountView = allCountView;
        this.positiveCountView = positiveCountView;
        this.correctCountView = correctCountView;
        this.mode = 1;
        paddingPx = DensityUtil.dip2px(this.context, 16.0F);
    }

    /**
     * Read by bindRecordCell and the click handler at bind and tap time, so rows already on screen
     * follow a change only after they are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置第一个条目的标记为
     *
     * @param flag flag value in [0,1]
     */
    public void setFirstItemFlag(int flag) {
        this.firstItemFlag = flag;
    }

    /**
     * 应用 item的padding
     *
     * @param position item的坐标
     */
    private void applyItemPadding(int position, View convertView) {
        int paddingTop = convertView.getPaddingTop();
        if (position == 0) {
            if (firstItemFlag == 1) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                // A first row without the top padding is given it here, whether freshly inflated
                // or recycled.
                if (paddingTop != paddingPx) {
                    convertView.setPadding(0, paddingPx, 0, 0);
                }
            }
        } else {
            // The last row gets paddingPx at the bottom as well. With a single row, position 0
            // takes the first branch, so that row gets no bottom padding.
            if (position == getCount() - 1) {
                convertView.setPadding(0, paddingPx, 0, paddingPx);
            } else {
                // Middle rows need only top padding; reading the current top padding spares a
                // setPadding call when it already matches.
                if (paddingTop != paddingPx) {
                    convertView.setPadding(0, paddingPx, 0, 0);
                }
            }
        }
    }

    /**
     * 根据学生更新状态
     *
     * @param seatFromData 学生
     * @param status       状态
     */
    public void updateRecordStatus(SeatFromData seatFromData, int status) {
        // Sets the status of the first record whose uid equals the student's, then regroups the
        // status lists. It neither notifies the view nor changes the click listener's counters, so
        // callers refresh both. A student with no matching record changes nothing, but the regroup
        // still runs.
        if (T.hasItems(allRecords)) {
            for (int i = 0, size = allRecords.size(); i < size; i++) {
                EvaluationCrmRecord classroomRecord = allRecords.get(i);
                if (classroomRecord.uid.equals(seatFromData.uid)) {
                    classroomRecord.status = status;
                    break;
                }
            }
            rebuildStatusLists();
        }
    }

    public void setStatusListener(IOnClickCrmStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change with the data and the selected tab.
        return position;
    }

    /**
     * Rows already on screen pick up the new column count when rebound, as getView compares it
     * with the count stored on each row; rows inflated afterwards also take the new margin.
     */
    public void applyScreenParam(int[] layout) {
        // layout is ViewScreenAdaptationUtil.computeColumnLayout's {columns, spacing, height}.
        this.columnCount = layout[0];
        this.itemLeftMargin = layout[1];
        // The height entry of the array is not used; 0 makes initViewHolder keep the cell height
        // from the layout file.
        this.itemHeight = 0;
        // Capped because a row has twelve cell slots and bindRecordItem binds nothing past index
        // 11; for example {14, 8, 120} yields 12 columns with an 8px margin.
        if (columnCount > 12) {
            columnCount = 12;
        }
        notifyDataSetChanged();
    }

    /**
     * 全部记录列表
     */
    public List<EvaluationCrmRecord> getRecords() {
        // Returns the live list rather than a copy; changes made through it are seen by the
        // adapter but the status lists are not regrouped until the next rebuild.
        return allRecords;
    }

    /**
     * 显示全部列表
     */
    public void showAllRecords() {
        // Shows allRecords as it stands, without regrouping, since that list is the source and not
        // derived from the others.
        this.tabIndex = 0;
        notifyDataSetChanged();
        if (statusListener != null) {
            statusListener.onStatusFirst(tabIndex);
        }
    }

    /**
     * 显示积极反馈列表
     */
    public void showPositiveRecords() {
        // Regrouping first puts statuses changed by the dialog or updateRecordStatus into the
        // right list before it is shown; tabIndex has to be set before notifyDataSetChanged so
        // getCount reads the new tab.
        rebuildStatusLists();
        this.tabIndex = 1;
        notifyDataSetChanged();
        if (statusListener != null) {
            statusListener.onStatusSecond(tabIndex);
        }
    }

    /**
     * 显示待纠正列表
     */
    public void showCorrectRecords() {
        // Same order as showPositiveRecords: regroup, switch tab, then notify.
        rebuildStatusLists();
        this.tabIndex = 2;
        notifyDataSetChanged();
        if (statusListener != null) {
            statusListener.onStatusThird(tabIndex);
        }
    }

    /**
     * reassign positiveRecords and correctRecords by current status
     */
    private void rebuildStatusLists() {
        // Each record goes to at most one list: status 1 to positiveRecords, 2 to correctRecords,
        // any other value to neither. Both lists keep the order of allRecords.
        positiveRecords.clear();
        correctRecords.clear();

        for (int i = 0; i < allRecords.size(); i++) {
            EvaluationCrmRecord item = allRecords.get(i);
            switch (item.status) {
                case 1:
                    positiveRecords.add(item);
                    break;
                case 2:
                    correctRecords.add(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新学生签到相关的数据
     *
     * @param contentList 座位表二维数组
     */
    public void setSeatData(ArrayList<ArrayList<SeatFromData>> contentList) {
        // Walks every seat of every row and copies detail id and attendance status onto the
        // records with the same uid; seats with no matching record are ignored and no records are
        // added. A NullPointerException, such as from a null row, a null seat or a record with a
        // null uid, is printed and ends the update; seats merged before it keep their values and
        // the status lists are not regrouped.
        try {
            if (!T.hasItems(contentList)) {
                return;
            }
            int contentListSize = contentList.size();
            for (int i = 0; i < contentListSize; i++) {
                ArrayList<SeatFromData> list = contentList.get(i);
                int listSize = list.size();
                for (int j = 0; j < listSize; j++) {
                    SeatFromData seatFromData = list.get(j);
                    mergeSeatData(allRecords, seatFromData);
                }
            }
            //根据status再分类一下
            positiveRecords.clear();
            correctRecords.clear();
            // Regroups exactly as rebuildStatusLists does, so the positive and correct tabs match
            // the merged statuses. The view is not notified here.
            for (int i = 0; i < allRecords.size(); i++) {
                EvaluationCrmRecord item = allRecords.get(i);
                switch (item.status) {
                    case 1:
                        positiveRecords.add(item);
                        break;
                    case 2:
                        correctRecords.add(item);
                        break;
                    default:
                        break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateRecordStatus this does not stop at the first match, so every record with the
     * seat's uid is updated. Example: two records with uid u and a seat with uid u, detailId d and
     * attendanceStatus 1 leave both records with detailId d and status 1.
     */
    private void mergeSeatData(List<EvaluationCrmRecord> records, SeatFromData seatFromData) {
        int size = records.size();
        for (int i = 0; i < size; i++) {
            EvaluationCrmRecord classroomRecord = records.get(i);
            if (classroomRecord.uid.equals(seatFromData.uid)) {
                classroomRecord.detailId = seatFromData.detailId;
                classroomRecord.status = seatFromData.attendanceStatus;
            }
        }
    }

    /**
     * 只放入全部列表，清空分类列表
     *
     * @param allRecords 全部签到列表
     */
    public void setRecords(List<EvaluationCrmRecord> allRecords) {
        // Copies the given records in order; null leaves the adapter empty. Both status lists stay
        // empty until a rebuild: showing tab 1 or 2, updateRecordStatus, setSeatData, or the
        // listener's first count. Nothing here calls notifyDataSetChanged.
        this.allRecords.clear();
        positiveRecords.clear();
        correctRecords.clear();
        if (allRecords != null) {
            this.allRecords.addAll(allRecords);
        }
    }

    /**
     * Takes the three lists as given, without checking that their statuses agree with allRecords,
     * so the positive and correct tabs show exactly what the caller passed until something
     * regroups them. The view is not notified.
     */
    public void setAllRecords(List<EvaluationCrmRecord> allList,
                              List<EvaluationCrmRecord> positiveList,
                              List<EvaluationCrmRecord> correctList) {
        this.allRecords.clear();
        positiveRecords.clear();
        correctRecords.clear();
        if (T.hasItems(allList)) {
           this.allRecords.addAll(allList);
        }
        if (T.hasItems(positiveList)) {
            positiveRecords.addAll(positiveList);
        }
        if (T.hasItems(correctList)) {
           correctRecords.addAll(correctList);
        }
    }

    @Override
    public int getCount() {
        // Returns the number of rows for the selected tab, not the number of records.
        int pageCount = 0;
        switch (this.tabIndex) {
            case 0:
                if (T.hasItems(allRecords)) {
                    pageCount = calcPageCount(allRecords);
                }
                break;
            case 1:
                if (T.hasItems(positiveRecords)) {
                    pageCount = calcPageCount(positiveRecords);
                }
                break;
            case 2:
                if (T.hasItems(correctRecords)) {
                    pageCount = calcPageCount(correctRecords);
                }
                break;
        }
        return pageCount;
    }

    /**
     * Rows needed to hold the list at columnCount per row, rounding up: 7 records in 3 columns
     * give 7/3 = 2 with remainder 1, so 3 rows; 6 records give exactly 2.
     */
    private int calcPageCount(List<EvaluationCrmRecord> allRecords) {
        if (T.hasItems(allRecords)) {
            if (allRecords.size() % columnCount == 0) {
                return allRecords.size() / columnCount;
            } else {
                return allRecords.size() / columnCount + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's slice of the selected tab's list, which is the shared pageRecords
        // buffer, or null for an unknown tab.
        switch (this.tabIndex) {
            case 0:
                return getPageRecords(allRecords, position);
            case 1:
                return getPageRecords(positiveRecords, position);
            case 2:
                return getPageRecords(correctRecords, position);
            default:
                break;
        }
        return null;
    }

    /**
     * Copies up to columnCount records starting at position * columnCount, stopping at the end of
     * the list. Example: columnCount 3, 7 records and position 2 give fromIndex 6 and a single
     * record. A position past the end yields an empty list, an empty source yields null, and the
     * next call overwrites the buffer.
     */
    private List<EvaluationCrmRecord> getPageRecords(List<EvaluationCrmRecord> allRecords,
                                                      int position) {
        if (T.hasItems(allRecords)) {
            pageRecords.clear();
            int fromIndex = position * columnCount;
            int total = allRecords.size();
            for (int i = 0; i < columnCount; i++) {
                int index = fromIndex + i;
                if (index < total) {
                    pageRecords.add(allRecords.get(index));
                } else {
                    break;
                }
            }
            return pageRecords;
        }
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // A recycled row carries its ViewHolder as the root tag, stored by initViewHolder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.evaluation_classroom_records_item, null);
                initViewHolder(convertView, holder);
                // cell1Name's tag records the column count this row was last laid out for; the
                // check below compares it so a recycled row re-lays itself out after
                // applyScreenParam.
                holder.cell1Name.setTag(columnCount);
            }
            // Padding is applied on every bind because a recycled view may come from another
            // position, such as the first or last row.
            applyItemPadding(position, convertView);
            if (holder.cell1Name.getTag() instanceof Integer
                    && ((int) holder.cell1Name.getTag() != columnCount)) {
                //columnCount改变时才会走这个
                LinearLayout linearLayout = (LinearLayout) convertView;
                // The root is cast to LinearLayout and its children to FrameLayout, so the item
                // layout must keep that shape; only children 1 to columnCount-1 get the margin,
                // and child 0 keeps none.
                linearLayout.setWeightSum(columnCount);
                for (int i = 1; i < columnCount; i++) {
                    FrameLayout child = (FrameLayout) linearLayout.getChildAt(i);
                    LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    if (childParams.leftMargin != itemLeftMargin) {
                        childParams.leftMargin = itemLeftMargin;
                        child.setLayoutParams(childParams);
                    }
                }
                holder.cell1Name.setTag(columnCount);
            }

            // The row is fetched after the layout fix-up and read to the end before any other
            // getItem call could overwrite the shared buffer.
            List<EvaluationCrmRecord> pageRecords = (List<EvaluationCrmRecord>) getItem(position);
            if (pageRecords != null) {
                // Cells 0 to size-1 are bound; hideEmptyCells then handles the rest, so a short
                // last row keeps placeholders.
                int size = pageRecords.size();
                for (int i = 0; i < size; i++) {
                    EvaluationCrmRecord record = pageRecords.get(i);
                    bindRecordItem(position, holder, record, i);
                }
                hideEmptyCells(holder, size);
            }

        } catch (IndexOutOfBoundsException | NullPointerException e) {
            // An index or null failure during binding is printed and the partly bound row is still
            // returned, so the list keeps drawing.
            e.printStackTrace();
        }
        return convertView;
    }

    private void bindRecordItem(int position, ViewHolder holder, EvaluationCrmRecord record, int columnIndex) {
        // Maps the column index to the matching set of cell views; index 12 or more binds nothing,
        // which is why columnCount is capped at 12.
        switch (columnIndex) {
            case 0:
                bindRecordCell(record, position, columnIndex, holder.cell1Layout, holder.cell1Icon, holder.cell1Name, holder.cell1Status, holder.cell1LookUp);
                break;
            case 1:
                bindRecordCell(record, position, columnIndex, holder.cell2Layout, holder.cell2Icon, holder.cell2Name, holder.cell2Status, holder.cell2LookUp);
                break;
            case 2:
                bindRecordCell(record, position, columnIndex, holder.cell3Layout, holder.cell3Icon, holder.cell3Name, holder.cell3Status, holder.cell3LookUp);
                break;
            case 3:
                bindRecordCell(record, position, columnIndex, holder.cell4Layout, holder.cell4Icon, holder.cell4Name, holder.cell4Status, holder.cell4LookUp);
                break;
            case 4:
                bindRecordCell(record, position, columnIndex, holder.cell5Layout, holder.cell5Icon, holder.cell5Name, holder.cell5Status, holder.cell5LookUp);
                break;
            case 5:
                bindRecordCell(record, position, columnIndex, holder.cell6Layout, holder.cell6Icon, holder.cell6Name, holder.cell6Status, holder.cell6LookUp);
                break;
            case 6:
                bindRecordCell(record, position, columnIndex, holder.cell7Layout, holder.cell7Icon, holder.cell7Name, holder.cell7Status, holder.cell7LookUp);
                break;
            case 7:
                bindRecordCell(record, position, columnIndex, holder.cell8Layout, holder.cell8Icon, holder.cell8Name, holder.cell8Status, holder.cell8LookUp);
                break;
            case 8:
                bindRecordCell(record, position, columnIndex, holder.cell9Layout, holder.cell9Icon, holder.cell9Name, holder.cell9Status, holder.cell9LookUp);
                break;
            case 9:
                bindRecordCell(record, position, columnIndex, holder.cell10Layout, holder.cell10Icon, holder.cell10Name, holder.cell10Status, holder.cell10LookUp);
                break;
            case 10:
                bindRecordCell(record, position, columnIndex, holder.cell11Layout, holder.cell11Icon, holder.cell11Name, holder.cell11Status, holder.cell11LookUp);
                break;
            case 11:
                bindRecordCell(record, position, columnIndex, holder.cell12Layout, holder.cell12Icon, holder.cell12Name, holder.cell12Status, holder.cell12LookUp);
                break;
            default:
                break;
        }
    }

    private void bindRecordCell(EvaluationCrmRecord record, int position, int columnIndex,
                                FrameLayout layout, AsyncImageView icon, TextView name,
                                ImageView status, TextView lookUp) {
        // A cell is clickable in modes 1 and 3, and in mode 2 only when T.hasText accepts its
        // comment; any other mode disables it. Example: mode 2 with no comment gives a disabled
        // cell, so a tap opens no dialog.
        if (mode == 1 || mode == 3 || (mode == 2 && T.hasText(record.comment))) {
            layout.setEnabled(true);
        } else {
            layout.setEnabled(false);
        }
        // Visibility is forced back on because hideEmptyCells may have hidden this cell during an
        // earlier use of the recycled row.
        layout.setVisibility(View.VISIBLE);
        // The tag is the record's index in the selected tab's list: row 2, column 1 with 3 columns
        // gives 2 * 3 + 1 = 7. The click handler divides it back into row and column.
        layout.setTag(position * columnCount + columnIndex);
        icon.setPicture(record.icon, R.drawable.default_contact_icon);
        name.setText(record.studentName);
        setStatusImage(status, record.status);
        // INVISIBLE rather than GONE keeps the look-up label's space reserved whether or not a
        // comment exists.
        lookUp.setVisibility(T.hasText(record.comment) ? View.VISIBLE : View.INVISIBLE);
    }

    private void setStatusImage(ImageView v, int status) {
        int resId;
        // Status 1 and 2 have their own icons; 0 and every other value fall back to the no-comment
        // icon.
        switch (status) {
            case 1:
                resId = R.drawable.angle_evaluation_positive;
                break;
            case 2:
                resId = R.drawable.angle_evaluation_correct;
                break;
            default:
                resId = R.drawable.angle_evaluation_no_comment;
                break;
        }
        v.setImageResource(resId);
    }

    private void hideEmptyCells(ViewHolder holder, int size) {
        // A full row of twelve needs no hiding. Otherwise cells from index size up to
        // columnCount-1 become INVISIBLE, keeping their share of the row, and cells from
        // columnCount on are set GONE. Example: columnCount 3 and size 2: at i=2, j=3 is not above
        // 3, so cell 3 turns INVISIBLE; at i=3, j=4 switches hide off for cells 4 to 12.
        if (size < 12) {
            // 列数以内的空格子保留占位，超出列数的格子隐藏
            boolean hide = true;
            for (int i = size, j = size + 1; i < 12; i++, j++) {
                if (j > columnCount) {
                    hide = false;
                }
                switch (i) {
                    case 0:
                        setCellVisibility(hide, holder.cell1Layout);
                        break;
                    case 1:
                        setCellVisibility(hide, holder.cell2Layout);
                        break;
                    case 2:
                        setCellVisibility(hide, holder.cell3Layout);
                        break;
                    case 3:
                        setCellVisibility(hide, holder.cell4Layout);
                        break;
                    case 4:
                        setCellVisibility(hide, holder.cell5Layout);
                        break;
                    case 5:
                        setCellVisibility(hide, holder.cell6Layout);
                        break;
                    case 6:
                        setCellVisibility(hide, holder.cell7Layout);
                        break;
                    case 7:
                        setCellVisibility(hide, holder.cell8Layout);
                        break;
                    case 8:
                        setCellVisibility(hide, holder.cell9Layout);
                        break;
                    case 9:
                        setCellVisibility(hide, holder.cell10Layout);
                        break;
                    case 10:
                        setCellVisibility(hide, holder.cell11Layout);
                        break;
                    case 11:
                        setCellVisibility(hide, holder.cell12Layout);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setCellVisibility(boolean hide, FrameLayout layout) {
        // Only a VISIBLE cell is switched to GONE; a cell already INVISIBLE or GONE keeps its
        // state.
        if (hide) {
            layout.setVisibility(View.INVISIBLE);
        } else if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per inflated row. Every cell gets the shared click listener and, when itemHeight
     * is nonzero, that height; cells 2 to 12 also get itemLeftMargin as it stands at inflation,
     * and later margin changes reach the row through the column-count check in getView.
     */
    private void initViewHolder(View convertView, ViewHolder holder) {
        holder.cell1Layout = convertView.findViewById(R.id.rl_child01);
        // The first cell gets no left margin, so the row starts at its own edge.
        LinearLayout.LayoutParams firstCellParams = (LinearLayout.LayoutParams) holder.cell1Layout.getLayoutParams();
        if (itemHeight != 0) {
            firstCellParams.height = itemHeight;
        }
        holder.cell1Layout.setLayoutParams(firstCellParams);
        // Unlike the other cells, this one is looked up from the whole row, where findViewById
        // returns the first view with that id.
        holder.cell1Records = convertView.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell1Layout);
        holder.cell1Icon = holder.cell1Layout.findViewById(R.id.aiv_icon);
        holder.cell1Name = holder.cell1Layout.findViewById(R.id.tv_member_name);
        holder.cell1Status = holder.cell1Layout.findViewById(R.id.iv_attendance_status);
        holder.cell1LookUp = holder.cell1Layout.findViewById(R.id.tv_look_up);
        // getView reads the holder back from this tag; the same object is stored after each cell,
        // so the final tag sees every field filled.
        convertView.setTag(holder);

        holder.cell2Layout = convertView.findViewById(R.id.rl_child02);
        LinearLayout.LayoutParams secondCellParams = (LinearLayout.LayoutParams) holder.cell2Layout.getLayoutParams();
        if (secondCellParams.leftMargin != itemLeftMargin) {
            secondCellParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            secondCellParams.height = itemHeight;
        }
        holder.cell2Layout.setLayoutParams(secondCellParams);
        holder.cell2Records = holder.cell2Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell2Layout);
        holder.cell2Icon = holder.cell2Layout.findViewById(R.id.aiv_icon);
        holder.cell2Name = holder.cell2Layout.findViewById(R.id.tv_member_name);
        holder.cell2Status = holder.cell2Layout.findViewById(R.id.iv_attendance_status);
        holder.cell2LookUp = holder.cell2Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell3Layout = convertView.findViewById(R.id.rl_child03);
        LinearLayout.LayoutParams thirdCellParams = (LinearLayout.LayoutParams) holder.cell3Layout.getLayoutParams();
        if (thirdCellParams.leftMargin != itemLeftMargin) {
            thirdCellParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            thirdCellParams.height = itemHeight;
        }
        holder.cell3Layout.setLayoutParams(thirdCellParams);
        holder.cell3Records = holder.cell3Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell3Layout);
        holder.cell3Icon = holder.cell3Layout.findViewById(R.id.aiv_icon);
        holder.cell3Name = holder.cell3Layout.findViewById(R.id.tv_member_name);
        holder.cell3Status = holder.cell3Layout.findViewById(R.id.iv_attendance_status);
        holder.cell3LookUp = holder.cell3Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell4Layout = convertView.findViewById(R.id.rl_child04);
        LinearLayout.LayoutParams fourthCellParams = (LinearLayout.LayoutParams) holder.cell4Layout.getLayoutParams();
        if (fourthCellParams.leftMargin != itemLeftMargin) {
            fourthCellParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            fourthCellParams.height = itemHeight;
        }
        holder.cell4Layout.setLayoutParams(fourthCellParams);
        holder.cell4Records = holder.cell4Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell4Layout);
        holder.cell4Icon = holder.cell4Layout.findViewById(R.id.aiv_icon);
        holder.cell4Name = holder.cell4Layout.findViewById(R.id.tv_member_name);
        holder.cell4Status = holder.cell4Layout.findViewById(R.id.iv_attendance_status);
        holder.cell4LookUp = holder.cell4Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell5Layout = convertView.findViewById(R.id.rl_child05);
        LinearLayout.LayoutParams fifthCellParams = (LinearLayout.LayoutParams) holder.cell5Layout.getLayoutParams();
        if (fifthCellParams.leftMargin != itemLeftMargin) {
            fifthCellParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            fifthCellParams.height = itemHeight;
        }
        holder.cell5Layout.setLayoutParams(fifthCellParams);
        holder.cell5Records = holder.cell5Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell5Layout);
        holder.cell5Icon = holder.cell5Layout.findViewById(R.id.aiv_icon);
        holder.cell5Name = holder.cell5Layout.findViewById(R.id.tv_member_name);
        holder.cell5Status = holder.cell5Layout.findViewById(R.id.iv_attendance_status);
        holder.cell5LookUp = holder.cell5Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell6Layout = convertView.findViewById(R.id.rl_child06);
        LinearLayout.LayoutParams sixthCellParams = (LinearLayout.LayoutParams) holder.cell6Layout.getLayoutParams();
        if (sixthCellParams.leftMargin != itemLeftMargin) {
            sixthCellParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            sixthCellParams.height = itemHeight;
        }
        holder.cell6Layout.setLayoutParams(sixthCellParams);
        holder.cell6Records = holder.cell6Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell6Layout);
        holder.cell6Icon = holder.cell6Layout.findViewById(R.id.aiv_icon);
        holder.cell6Name = holder.cell6Layout.findViewById(R.id.tv_member_name);
        holder.cell6Status = holder.cell6Layout.findViewById(R.id.iv_attendance_status);
        holder.cell6LookUp = holder.cell6Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell7Layout = convertView.findViewById(R.id.rl_child07);
        LinearLayout.LayoutParams seventhParams = (LinearLayout.LayoutParams) holder.cell7Layout.getLayoutParams();
        if (seventhParams.leftMargin != itemLeftMargin) {
            seventhParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            seventhParams.height = itemHeight;
        }
        holder.cell7Layout.setLayoutParams(seventhParams);
        holder.cell7Records = holder.cell7Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell7Layout);
        holder.cell7Icon = holder.cell7Layout.findViewById(R.id.aiv_icon);
        holder.cell7Name = holder.cell7Layout.findViewById(R.id.tv_member_name);
        holder.cell7Status = holder.cell7Layout.findViewById(R.id.iv_attendance_status);
        holder.cell7LookUp = holder.cell7Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell8Layout = convertView.findViewById(R.id.rl_child08);
        LinearLayout.LayoutParams eighthParams = (LinearLayout.LayoutParams) holder.cell8Layout.getLayoutParams();
        if (eighthParams.leftMargin != itemLeftMargin) {
            eighthParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            eighthParams.height = itemHeight;
        }
        holder.cell8Layout.setLayoutParams(eighthParams);
        holder.cell8Records = holder.cell8Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell8Layout);
        holder.cell8Icon = holder.cell8Layout.findViewById(R.id.aiv_icon);
        holder.cell8Name = holder.cell8Layout.findViewById(R.id.tv_member_name);
        holder.cell8Status = holder.cell8Layout.findViewById(R.id.iv_attendance_status);
        holder.cell8LookUp = holder.cell8Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell9Layout = convertView.findViewById(R.id.rl_child09);
        LinearLayout.LayoutParams ninthParams = (LinearLayout.LayoutParams) holder.cell9Layout.getLayoutParams();
        if (ninthParams.leftMargin != itemLeftMargin) {
            ninthParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            ninthParams.height = itemHeight;
        }
        holder.cell9Layout.setLayoutParams(ninthParams);
        holder.cell9Records = holder.cell9Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell9Layout);
        holder.cell9Icon = holder.cell9Layout.findViewById(R.id.aiv_icon);
        holder.cell9Name = holder.cell9Layout.findViewById(R.id.tv_member_name);
        holder.cell9Status = holder.cell9Layout.findViewById(R.id.iv_attendance_status);
        holder.cell9LookUp = holder.cell9Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell10Layout = convertView.findViewById(R.id.rl_child10);
        LinearLayout.LayoutParams tenthParams = (LinearLayout.LayoutParams) holder.cell10Layout.getLayoutParams();
        if (tenthParams.leftMargin != itemLeftMargin) {
            tenthParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            tenthParams.height = itemHeight;
        }
        holder.cell10Layout.setLayoutParams(tenthParams);
        holder.cell10Records = holder.cell10Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell10Layout);
        holder.cell10Icon = holder.cell10Layout.findViewById(R.id.aiv_icon);
        holder.cell10Name = holder.cell10Layout.findViewById(R.id.tv_member_name);
        holder.cell10Status = holder.cell10Layout.findViewById(R.id.iv_attendance_status);
        holder.cell10LookUp = holder.cell10Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        holder.cell11Layout = convertView.findViewById(R.id.rl_child11);
        LinearLayout.LayoutParams eleventhParams = (LinearLayout.LayoutParams) holder.cell11Layout.getLayoutParams();
        if (eleventhParams.leftMargin != itemLeftMargin) {
            eleventhParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            eleventhParams.height = itemHeight;
        }
        holder.cell11Layout.setLayoutParams(eleventhParams);
        holder.cell11Records = holder.cell11Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell11Layout);
        holder.cell11Icon = holder.cell11Layout.findViewById(R.id.aiv_icon);
        holder.cell11Name = holder.cell11Layout.findViewById(R.id.tv_member_name);
        holder.cell11Status = holder.cell11Layout.findViewById(R.id.iv_attendance_status);
        holder.cell11LookUp = holder.cell11Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);

        // Cell 12 is the last slot, matching the cap of 12 columns.
        holder.cell12Layout = convertView.findViewById(R.id.rl_child12);
        LinearLayout.LayoutParams twelfthParams = (LinearLayout.LayoutParams) holder.cell12Layout.getLayoutParams();
        if (twelfthParams.leftMargin != itemLeftMargin) {
            twelfthParams.leftMargin = itemLeftMargin;
        }
        if (itemHeight != 0) {
            twelfthParams.height = itemHeight;
        }
        holder.cell12Layout.setLayoutParams(twelfthParams);
        holder.cell12Records = holder.cell12Layout.findViewById(R.id.rl_attendance_records);
        bindClickListener(holder.cell12Layout);
        holder.cell12Icon = holder.cell12Layout.findViewById(R.id.aiv_icon);
        holder.cell12Name = holder.cell12Layout.findViewById(R.id.tv_member_name);
        holder.cell12Status = holder.cell12Layout.findViewById(R.id.iv_attendance_status);
        holder.cell12LookUp = holder.cell12Layout.findViewById(R.id.tv_look_up);
        convertView.setTag(holder);
    }

    private void bindClickListener(FrameLayout frameLayout) {
        frameLayout.setOnClickListener(itemClickListener);
    }

    /**
     * Exposes the listener so outside code can adjust and redraw the counts it holds.
     */
    public MyOnClickLsn getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Handles taps on every cell and keeps running positive and correct counts. Both start at -1,
     * meaning not yet computed, and are seeded from the regrouped lists by ensureCounts before the
     * first change.
     */
    public class MyOnClickLsn implements View.OnClickListener {
        private int positiveCount = -1;
        private int correctCount = -1;

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only cells bound by bindRecordCell carry an Integer tag; a tap on any other view is
            // ignored.
            if (tag instanceof Integer) {
                int index = (int) tag;
                // The index is split back into row = index / columnCount and column = index %
                // columnCount; for example 7 with 3 columns is row 2, column 1.
                if (index < allRecords.size()) {
                    int pageIndex = index / columnCount;
                    List<EvaluationCrmRecord> list = (List<EvaluationCrmRecord>) getItem(pageIndex);
                    EvaluationCrmRecord currentRecord = list.get(index % columnCount);
                    // Mode 2 opens the read-only dialog; every other mode opens the editing dialog
                    // with a listener that remembers the tapped cell and its tag.
                    if (mode == MODE_ONLY_LOOK) {
                        MyAlertDialogCommentLook dialogClassRoom = new MyAlertDialogCommentLook(context, currentRecord);
                        dialogClassRoom.create();
                        dialogClassRoom.show();
                    } else {
                        dataChanged = true;
                        MyAlertDialogComment dialogHomeWork = new MyAlertDialogComment(context, currentRecord);
                        dialogHomeWork.create();
                        dialogHomeWork.setOnDialogClickListener(new MyOnDialogClickLsn(v, tag));
                        dialogHomeWork.show();
                    }
                }
            }
        }

        /**
         * Counts are taken once from a fresh regroup of allRecords and afterwards only moved by
         * updateRecordComment and the public adjusters; if positiveCount is ever negative again,
         * the next call recounts.
         */
        public final void ensureCounts() {
            if (positiveCount < 0) {
                rebuildStatusLists();
                positiveCount = positiveRecords.size();
                correctCount = correctRecords.size();
            }
        }

        /**
         * Runs when the editing dialog is confirmed. It stores the comment on the record, updates
         * the tapped cell's look-up label and status icon, moves the counters by the status change
         * and redraws the count texts. The status lists are not regrouped here; that happens when
         * a filtered tab is shown again.
         */
        private void updateRecordComment(View v, Object tag, @NonNull int status, @Nullable String comment) {
            ensureCounts();

            int index = (int) tag;
            if (index < allRecords.size()) {
                // v is the tapped cell frame, so these lookups find that cell's own views rather
                // than those of another cell in the row.
                ImageView evaluationStatus = v.findViewById(R.id.iv_attendance_status);
                TextView lookUp = v.findViewById(R.id.tv_look_up);

                int pageIndex = index / columnCount;
                List<EvaluationCrmRecord> classroomRecordList = (List<EvaluationCrmRecord>) getItem(pageIndex);
                EvaluationCrmRecord evaluationRecord = classroomRecordList.get(index % columnCount);

                evaluationRecord.comment = comment;
                lookUp.setVisibility(T.hasText(evaluationRecord.comment) ?
                        View.VISIBLE : View.INVISIBLE);
                // Counters move only when the status really changes. Example: a record going from
                // 2 to 1 adds one to positiveCount and takes one from correctCount, while 1 to 1
                // changes neither. Results below zero are clamped to 0.
                switch (status) {
                    case 0:
                        //变为无状态 | 状态码为 0
                        if (evaluationRecord.status != status) {
                            if (evaluationRecord.status == 1) {
                                //从积极表现 -> 无状态 积极表现数量-1 |  状态码由（1 -> 0）
                                positiveCount--;
                            } else if (evaluationRecord.status == 2) {
                                //从待纠正 -> 无状态 待纠正数量-1  | 状态码由 2 -> 0
                                correctCount--;
                            }
                        }

                        if (positiveCount < 0) {
                            positiveCount = 0;
                        }
                        if (correctCount < 0) {
                            correctCount = 0;
                        }
                        // The new status is written only after the old one has been compared,
                        // since the counter changes depend on it.
                        evaluationRecord.status = 0;
                        evaluationStatus.setImageResource(R.drawable.angle_evaluation_no_comment);

                        break;
                    case 1:
                        //积极表现  | 状态码为 1
                        if (evaluationRecord.status != status) {
                            if (evaluationRecord.status == 0) {
                                //无状态 -> 积极表现 积极表现数量+1  | 状态码由（0 -> 1）
                                positiveCount++;
                            } else if (evaluationRecord.status == 2) {
                                //待纠正 -> 积极表现 积极表现数量+1  待纠正数量-1 | 状态码由 2 -> 1
                                positiveCount++;
                                correctCount--;
                            }
                        }

                        if (correctCount < 0) {
                            correctCount = 0;
                        }
                        evaluationRecord.status = 1;
                        evaluationStatus.setImageResource(R.drawable.angle_evaluation_positive);
                        break;
                    case 2:
                        //待纠正 | 状态码为 2
                        if (evaluationRecord.status != status) {
                            if (evaluationRecord.status == 0) {
                                //无状态 -> 待纠正 待纠正数量+1 | 状态码由（0 -> 2）
                                correctCount++;
                            } else if (evaluationRecord.status == 1) {
                                //积极表现 -> 待纠正 积极表现数量-1 待纠正数量+1 | 状态码由（1 -> 2）
                                positiveCount--;
                                correctCount++;
                            }
                        }

                        if (positiveCount < 0) {
                            positiveCount = 0;
                        }
                        evaluationRecord.status = 2;
                        evaluationStatus.setImageResource(R.drawable.angle_evaluation_correct);
                        break;
                    // A status outside 0 to 2 leaves status, icon and counters as they were; the
                    // comment and look-up label have already been updated and the texts are still
                    // redrawn.
                    default:
                        break;
                }
                refreshCountTexts();
            }
        }

        /**
         * These adjusters change the counters without clamping or redrawing; refreshCountTexts has
         * to follow for the views to show the change.
         */
        public final void increasePositive() {
            positiveCount += 1;
        }

        /**
         * Moves one record from positive to correct in the counts; if positiveCount drops below 0,
         * the next ensureCounts recounts from the lists.
         */
        public final void shiftPositiveToCorrect() {
            correctCount += 1;
            positiveCount -= 1;
        }

        public final void decreaseCorrect() {
            correctCount -= 1;
        }

        /**
         * Writes label and number into each count view. The all total is always allRecords.size(),
         * while the other two come from the counters. In an English locale the number follows the
         * label after a space with no suffix; otherwise label, number and the shared suffix string
         * are joined without spaces. Example: 4 positive records in English read as the positive
         * label, a space, then 4.
         */
        public final void refreshCountTexts() {
            if (TimeUtil.isEnglishLocale(context)) {
                // 数量前加空格，不带单位后缀
                String allStr = String.format(Locale.getDefault(), "%s%s%d",
                        T.getString(R.string.record_classroom_all), " ", allRecords.size());
                allCountView.setText(allStr);
                String positiveStr = String.format(Locale.getDefault(), "%s%s%d",
                        T.getString(R.string.record_classroom_positive), " ", positiveCount);
                positiveCountView.setText(positiveStr);
                String correctStr = String.format(Locale.getDefault(), "%s%s%d",
                        T.getString(R.string.record_classroom_no_correct), " ", correctCount);
                correctCountView.setText(correctStr);

            } else {
                String allStr = String.format(Locale.getDefault(), "%s%d%s",
                        T.getString(R.string.record_classroom_all), allRecords.size(),
                        T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                allCountView.setText(allStr);
                String positiveStr = String.format(Locale.getDefault(), "%s%d%s",
                        T.getString(R.string.record_classroom_positive), positiveCount,
                        T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                positiveCountView.setText(positiveStr);
                String correctStr = String.format(Locale.getDefault(), "%s%d%s",
                        T.getString(R.string.record_classroom_no_correct), correctCount,
                        T.getString(R.string.XNW_ClassAttendanceListActivity_3));
                correctCountView.setText(correctStr);
            }
        }

        /**
         * Bound to one tapped cell: it keeps the cell view and its index tag until the dialog
         * reports a choice.
         */
        public class MyOnDialogClickLsn implements MyAlertDialogComment.OnDialogClickLsn {
            public View itemView;
            public Object itemTag;

            public MyOnDialogClickLsn(View v, Object tag) {
                itemView = v;
                itemTag = tag;
            }

            @Override
            public void onConfirm(View view, int status, @Nullable String comment) {
                // All three tabs take the same path; the switch only filters out tab values
                // outside 0 to 2.
                switch (tabIndex) {
                    case 0:
                        updateRecordComment(itemView, itemTag, status, comment);
                        break;
                    case 1:
                        updateRecordComment(itemView, itemTag, status, comment);
                        break;
                    case 2:
                        updateRecordComment(itemView, itemTag, status, comment);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel(View view) {
                //do nothing
            }
        }
    }

    /**
     * Holds the views of the twelve cell slots of one row so binding avoids repeated lookups; it
     * is stored as the row's tag.
     */
    public class ViewHolder {
        RelativeLayout cell1Records;
        RelativeLayout cell2Records;
        RelativeLayout cell3Records;
        RelativeLayout cell4Records;
        RelativeLayout cell5Records;
        RelativeLayout cell6Records;
        RelativeLayout cell7Records;
        RelativeLayout cell8Records;
        RelativeLayout cell9Records;
        RelativeLayout cell10Records;
        RelativeLayout cell11Records;
        RelativeLayout cell12Records;

        /**
         * Per slot: the clickable cell frame, avatar, name, status icon and look-up label, filled
         * in by bindRecordCell.
         */
        FrameLayout cell1Layout;
        AsyncImageView cell1Icon;
        TextView cell1Name;
        ImageView cell1Status;
        TextView cell1LookUp;

        FrameLayout cell2Layout;
        AsyncImageView cell2Icon;
        TextView cell2Name;
        ImageView cell2Status;
        TextView cell2LookUp;

        FrameLayout cell3Layout;
        AsyncImageView cell3Icon;
        TextView cell3Name;
        ImageView cell3Status;
        TextView cell3LookUp;

        FrameLayout cell4Layout;
        AsyncImageView cell4Icon;
        TextView cell4Name;
        ImageView cell4Status;
        TextView cell4LookUp;

        FrameLayout cell5Layout;
        AsyncImageView cell5Icon;
        TextView cell5Name;
        ImageView cell5Status;
        TextView cell5LookUp;

        FrameLayout cell6Layout;
        AsyncImageView cell6Icon;
        TextView cell6Name;
        ImageView cell6Status;
        TextView cell6LookUp;

        FrameLayout cell7Layout;
        AsyncImageView cell7Icon;
        TextView cell7Name;
        ImageView cell7Status;
        TextView cell7LookUp;

        FrameLayout cell8Layout;
        AsyncImageView cell8Icon;
        TextView cell8Name;
        ImageView cell8Status;
        TextView cell8LookUp;

        FrameLayout cell9Layout;
        AsyncImageView cell9Icon;
        TextView cell9Name;
        ImageView cell9Status;
        TextView cell9LookUp;

        FrameLayout cell10Layout;
        AsyncImageView cell10Icon;
        TextView cell10Name;
        ImageView cell10Status;
        TextView cell10LookUp;

        FrameLayout cell11Layout;
        AsyncImageView cell11Icon;
        TextView cell11Name;
        ImageView cell11Status;
        TextView cell11LookUp;

        FrameLayout cell12Layout;
        AsyncImageView cell12Icon;
        TextView cell12Name;
        ImageView cell12Status;
        TextView cell12LookUp;
    }
}
