/*
 * Shows student attendance records as a grid inside a list. Each list row is one page holding up
 * to columnCount records (at most 12), and the row count is the number of pages in the list that
 * displayMode selects. The mark methods change each record's status field (1 or 2) in place in
 * allRecords. showNormal and showAbnormal rebuild their filtered lists from allRecords before
 * switching mode and refreshing. getView asks getItem for a page slice, which is built in one
 * shared buffer; bindCell then fills one cell per record, and hideEmptyCells blanks or removes the
 * remaining slots.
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

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists are raw, and every element is cast to StudentAttendanceRecord when read, so callers
 * must pass only such records or a ClassCastException follows.
 */
public final class AttendanceRecordsOnlineAdapter extends XnwBaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Reused buffer that getPageItems returns. Each getItem call clears and refills it, so a page
     * obtained earlier changes under its holder on the next call.
     */
    private final ArrayList pageRecords = new ArrayList();
    private final List allRecords = new ArrayList();      // 所有学生考勤记录
    /**
     * Filled by setData and rebuilt from allRecords by showAbnormal; markAbnormal and
     * markAllNormal change statuses but the list itself is only cleared by markAllNormal.
     */
    private final List abnormalRecords = new ArrayList(); // 所有异常的学生考勤记录
    private final List normalRecords = new ArrayList();   // 所有正常的学生考勤记录

    /**
     * Starts at 0, so the abnormal list is the one counted until a show method runs. Values other
     * than 0 to 2 make getCount return 0 and getItem return null.
     */
    private int displayMode;   // 显示模式:0-异常模式 1-正常模式 2-全部模式
    /**
     * Also the page size used by pageCount and getPageItems. setLayout caps it at 12 to match the
     * twelve cell slots, and it stays 0 until setLayout runs, which keeps the list empty.
     */
    private int columnCount;   // 列数
    private int columnMargin;  // 列间距
    /**
     * Zero means the cell height from the layout is kept. It is applied only when a row is created
     * in initHolder, so recycled rows keep the height they were built with.
     */
    private int itemHeight;    // 单列高度

    public AttendanceRecordsOnlineAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置考勤记录数据
     *
     * @param allDatas    所有考勤记录项列表
     * @param abnormal    异常状态的考勤记录项列表
     * @param normal      正常状态的考勤记录项列表
     */
    public void setData(final List allDatas, final List abnormal, final List normal) {
        // Clearing first means a null or empty argument leaves the matching list empty rather than
        // keeping earlier data. The record objects are shared with the caller's lists, so later
        // status changes are visible there too. No refresh is triggered here.
        allRecords.clear();
        abnormalRecords.clear();
        normalRecords.clear();
        if (ValueUtil.isNonEmptyList(allDatas)) {
            allRecords.addAll(allDatas);
        }
        if (ValueUtil.isNonEmptyList(abnormal)) {
            abnormalRecords.addAll(abnormal);
        }
        if (ValueUtil.isNonEmptyList(normal)) {
            normalRecords.addAll(normal);
        }
    }

    /**
     * 设置全员正常状态
     */
    public void markAllNormal() {
        // Every record becomes status 1 and normalRecords becomes a copy of allRecords in the same
        // order. Nothing is redrawn until notifyDataSetChanged runs through a show method or
        // setLayout.
        abnormalRecords.clear();
        final int size = allRecords.size();
        for (int i = 0; i < size; i++) {
            ((StudentAttendanceRecord) allRecords.get(i)).status = 1;
        }
        normalRecords.clear();
        normalRecords.addAll(allRecords);
    }

    /**
     * 标记指定的记录为异常
     *
     * @param absentStuIds 需要标记的学生id字符串
     */
    public void markAbnormal(final String absentStuIds) {
        // The whole argument is compared with each id, so it must hold a single id. The first
        // record with an equal, non-empty id gets status 2 and the scan stops; no match leaves
        // everything unchanged. The filtered lists are not touched here, and showAbnormal or
        // showNormal rebuilds them later.
        final int size = allRecords.size();
        for (int i = 0; i < size; i++) {
            final StudentAttendanceRecord record = (StudentAttendanceRecord) allRecords.get(i);
            if (ValueUtil.isNotEmpty(record.id) && record.id.equals(absentStuIds)) {
                ((StudentAttendanceRecord) allRecords.get(i)).status = 2;
                return;
            }
        }
    }

    /**
     * 显示全部数据列表
     */
    public void showAll() {
        // allRecords always holds the current statuses, so no rebuild is needed before switching
        // to mode 2.
        displayMode = 2;
        notifyDataSetChanged();
    }

    /**
     * 显示正常状态的考勤数据列表
     */
    public void showNormal() {
        // Rebuilt from scratch so that marks made since setData are reflected. Only status 1
        // counts as normal, so status 0 records appear in neither filtered list but do appear
        // under showAll.
        normalRecords.clear();
        final int size = allRecords.size();
        for (int i = 0; i < size; i++) {
            if (1 == ((StudentAttendanceRecord) allRecords.get(i)).status) {
                normalRecords.add((StudentAttendanceRecord) allRecords.get(i));
            }
        }
        displayMode = 1;
        notifyDataSetChanged();
    }

    /**
     * 显示异常状态的考勤数据列表
     */
    public void showAbnormal() {
        // Same rebuild as showNormal but keeping status 2. For example, statuses [1, 2, 0, 2] give
        // a two-record abnormal list in that order.
        abnormalRecords.clear();
        final int size = allRecords.size();
        for (int i = 0; i < size; i++) {
            if (2 == ((StudentAttendanceRecord) allRecords.get(i)).status) {
                abnormalRecords.add((StudentAttendanceRecord) allRecords.get(i));
            }
        }
        displayMode = 0;
        notifyDataSetChanged();
    }

    /**
     * 统计学生各种状态的数量
     *
     * @return 整形数组 - [0]异常状态的学生数量 [1]其余学生数量
     */
    public int[] countStatuses() {
        // Status 2 counts as abnormal, and everything else, including status 0, counts as the
        // rest. Statuses [2, 1, 0, 2] give {2, 2}, and an empty adapter gives {0, 0}.
        int abnormal = 0;
        final int size = allRecords.size();
        for (int i = 0; i < size; i++) {
            if (2 == ((StudentAttendanceRecord) allRecords.get(i)).status) {
                abnormal++;
            }
        }
        final int[] result = {0, 0};
        result[0] = abnormal;
        result[1] = allRecords.size() - abnormal;
        return result;
    }

    /**
     * 学生是否全部处于异常状态
     */
    public boolean allAbnormal() {
        // Returns at the first record whose status is not 2. An empty allRecords returns true
        // because the loop never runs.
        final int size = allRecords.size();
        for (int i = 0; i < size; i++) {
            final StudentAttendanceRecord record = (StudentAttendanceRecord) allRecords.get(i);
            if (record.status != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 动态设置一页中显示的考勤条目的个数
     */
    public void setLayout(final int number, final int margin, final int height) {
        // Only the upper bound is enforced: 20 becomes 12. Zero or a negative number is stored as
        // given and makes getCount return 0.
        columnCount = number;
        columnMargin = margin;
        itemHeight = height;
        if (columnCount > 12) {
            columnCount = 12;
        }
        notifyDataSetChanged();
    }

    // 计算当前集合页数
    private int pageCount(final List list) {
        // Ceiling of size over columnCount. With 12 columns, 25 records give 25 % 12 = 1, so 2 + 1
        // = 3 pages, while 24 records give exactly 2. columnCount must be positive, which getCount
        // checks before calling; a list failing isNonEmptyList gives 0 pages.
        int pageCount = 0;
        if (ValueUtil.isNonEmptyList(list)) {
            if ((list.size() % columnCount) == 0) {
                pageCount = list.size() / columnCount;
            } else {
                pageCount = (list.size() / columnCount) + 1;
            }
        }
        return pageCount;
    }

    /**
     * 获取一页考勤记录集合,按照配置的一页显示考勤记录数量显示
     *
     * @param records     标记好的学生考勤记录数据集
     * @param currentPage 当前所处的页面序数
     */
    private List getPageItems(final List records, final int currentPage) {
        if (ValueUtil.isNonEmptyList(records)) {
            pageRecords.clear();
            // Index of the page's first record. Page 2 with 5 columns starts at 10; with 12
            // records the loop adds indices 10 and 11 and breaks at 12, so the last page can be
            // shorter than columnCount.
            final int romance = currentPage * columnCount;
            final int size = records.size();
            for (int i = 0; i < columnCount; i++) {
                final int index = romance + i;
                if (index >= size) {
                    break;
                }
                pageRecords.add((StudentAttendanceRecord) records.get(index));
            }
            // The shared buffer is returned, not a copy.
            return pageRecords;
        }
        // An empty source gives null rather than an empty list, and getView then skips both
        // binding and hiding.
        return null;
    }

    @Override
    public int getCount() {
        // Keeps pageCount from dividing by zero before setLayout has set a positive column count.
        if (columnCount <= 0) {
            return 0;
        }
        switch (displayMode) {
            case 1: {
                return pageCount(normalRecords);
            }
            case 2: {
                return pageCount(allRecords);
            }
            case 0: {
                return pageCount(abnormalRecords);
            }
        }
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        // Positions are page numbers, not record indices, and getView casts the result to
        // ArrayList.
        switch (displayMode) {
            case 1: {
                return getPageItems(normalRecords, position);
            }
            case 2: {
                return getPageItems(allRecords, position);
            }
            case 0: {
                return getPageItems(abnormalRecords, position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // The page number doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        final ViewHolder holder;
        View convertView = view;
        // A new row is inflated with no parent, so the root's own layout parameters from the XML
        // are not applied. initHolder stores the holder as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.attendance_records_online_item, null);
            initHolder(convertView, holder);
            // nameView1's tag records the column count that the row's margins were built for.
            // Setting it to the current count here means the resize branch below runs only for
            // recycled rows built under another count.
            holder.nameView1.setTag(columnCount);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            if (holder.nameView1.getTag() instanceof Integer) {
                final int previous = ((Integer) holder.nameView1.getTag()).intValue();
                // The row root must be a LinearLayout whose children are the FrameLayout cells.
                // The weight sum is reset to the column count, and the cells get the current
                // margin.
                if (previous != columnCount) {
                    final LinearLayout linear = (LinearLayout) convertView;
                    linear.setWeightSum(columnCount);
                    // Starts at 1 so the first cell keeps no gap on its left, matching initHolder.
                    // Cells past columnCount are left as they were, since hideEmptyCells sets them
                    // GONE.
                    for (int i = 1; i < columnCount; i++) {
                        final FrameLayout child = (FrameLayout) linear.getChildAt(i);
                        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if (params.leftMargin != columnMargin) {
                            params.leftMargin = columnMargin;
                            child.setLayoutParams(params);
                        }
                    }
                    // Recording the new count stops the margins being reapplied on the next bind
                    // of this row.
                    holder.nameView1.setTag(columnCount);
                }
            }
            // Binding is by slot: record i of the page goes to cell i + 1, and then the slots
            // after the last record are hidden.
            final ArrayList models = (ArrayList) getItem(position);
            if (models != null) {
                final int size = models.size();
                for (int i = 0; i < size; i++) {
                    final StudentAttendanceRecord student = (StudentAttendanceRecord) models.get(i);
                    bindCell(position, holder, student, i);
                }
                // Must follow binding. bindCell makes used cells VISIBLE again after an earlier,
                // shorter page hid them on this recycled row, and hideEmptyCells handles the rest.
                hideEmptyCells(holder, size);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    // 隐藏掉不显示的
    private void hideEmptyCells(final ViewHolder holder, int index) {
        // index starts as the number of filled cells and walks up to slot 11. Slots still inside
        // columnCount become INVISIBLE, so a short last page keeps the space of those columns;
        // slots past it become GONE. With 5 columns and 3 records, cells 4 and 5 are INVISIBLE and
        // cells 6 to 12 are GONE.
        if (index < 12) {
            int transition = index + 1;
            boolean hide = true;
            while (index < 12) {
                // Checked before the increment, so the slot at index is compared as index + 1.
                // Once false, the flag is never set back to true.
                if (transition > columnCount) {
                    hide = false;
                }
                transition++;
                switch (index) {
                    case 0: {
                        setCellVisibility(hide, holder.cell1);
                        break;
                    }
                    case 1: {
                        setCellVisibility(hide, holder.cell2);
                        break;
                    }
                    case 2: {
                        setCellVisibility(hide, holder.cell3);
                        break;
                    }
                    case 3: {
                        setCellVisibility(hide, holder.cell4);
                        break;
                    }
                    case 4: {
                        setCellVisibility(hide, holder.cell5);
                        break;
                    }
                    case 5: {
                        setCellVisibility(hide, holder.cell6);
                        break;
                    }
                    case 6: {
                        setCellVisibility(hide, holder.cell7);
                        break;
                    }
                    case 7: {
                        setCellVisibility(hide, holder.cell8);
                        break;
                    }
                    case 8: {
                        setCellVisibility(hide, holder.cell9);
                        break;
                    }
                    case 9: {
                        setCellVisibility(hide, holder.cell10);
                        break;
                    }
                    case 10: {
                        setCellVisibility(hide, holder.cell11);
                        break;
                    }
                    case 11: {
                        setCellVisibility(hide, holder.cell12);
                        break;
                    }
                }
                index++;
            }
        }
    }

    /**
     * INVISIBLE keeps the cell's space and GONE removes it. A VISIBLE or INVISIBLE cell is
     * switched to GONE.
     */
    private void setCellVisibility(final boolean hide, final FrameLayout holder) {
        if (hide) {
            holder.setVisibility(View.INVISIBLE);
        } else if (holder.getVisibility() != View.GONE) {
            holder.setVisibility(View.GONE);
        }
    }

    /**
     * index is the slot within the page, from 0 to 11, and picks whose views are filled; larger
     * indices do nothing. Each case makes its cell VISIBLE, tags it with the record's position,
     * and shows a status drawable for a non-zero status, or the avatar URL with a default contact
     * image for status 0. The statusView fields are not written here.
     */
    private void bindCell(final int position, final ViewHolder holder, final StudentAttendanceRecord student, final int index) {
        switch (index) {
            case 0: { // 第一个元素
                // Restores a cell that hideEmptyCells hid for a shorter page bound earlier on this
                // recycled row.
                if (holder.cell1.getVisibility() != View.VISIBLE) {
                    holder.cell1.setVisibility(View.VISIBLE);
                }
                // Index into the currently displayed list, which is allRecords only in mode 2. For
                // example, page 2 with 5 columns and slot 1 gives 11.
                holder.cell1.setTag((position * columnCount) + index);
                // The status drawable replaces the avatar rather than overlaying it, so the avatar
                // is loaded only while the status is 0.
                if (student.status != 0) {
                    holder.iconView1.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView1.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView1.setText(student.name);
                break;
            }
            case 1: { // 第二个元素
                if (holder.cell2.getVisibility() != View.VISIBLE) {
                    holder.cell2.setVisibility(View.VISIBLE);
                }
                holder.cell2.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView2.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView2.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView2.setText(student.name);
                break;
            }
            case 2: { // 第三个元素
                if (holder.cell3.getVisibility() != View.VISIBLE) {
                    holder.cell3.setVisibility(View.VISIBLE);
                }
                holder.cell3.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView3.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView3.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView3.setText(student.name);
                break;
            }
            case 3: { // 第四个元素
                if (holder.cell4.getVisibility() != View.VISIBLE) {
                    holder.cell4.setVisibility(View.VISIBLE);
                }
                holder.cell4.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView4.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView4.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView4.setText(student.name);
                break;
            }
            case 4: { // 第五个元素
                if (holder.cell5.getVisibility() != View.VISIBLE) {
                    holder.cell5.setVisibility(View.VISIBLE);
                }
                holder.cell5.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView5.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView5.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView5.setText(student.name);
                break;
            }
            case 5: { // 第六个元素
                if (holder.cell6.getVisibility() != View.VISIBLE) {
                    holder.cell6.setVisibility(View.VISIBLE);
                }
                holder.cell6.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView6.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView6.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView6.setText(student.name);
                break;
            }
            case 6: { // 第七个元素
                if (holder.cell7.getVisibility() != View.VISIBLE) {
                    holder.cell7.setVisibility(View.VISIBLE);
                }
                holder.cell7.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView7.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView7.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView7.setText(student.name);
                break;
            }
            case 7: { // 第八个元素
                if (holder.cell8.getVisibility() != View.VISIBLE) {
                    holder.cell8.setVisibility(View.VISIBLE);
                }
                holder.cell8.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView8.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView8.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView8.setText(student.name);
                break;
            }
            case 8: { // 第九个元素
                if (holder.cell9.getVisibility() != View.VISIBLE) {
                    holder.cell9.setVisibility(View.VISIBLE);
                }
                holder.cell9.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView9.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView9.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView9.setText(student.name);
                break;
            }
            case 9: { // 第十个元素
                if (holder.cell10.getVisibility() != View.VISIBLE) {
                    holder.cell10.setVisibility(View.VISIBLE);
                }
                holder.cell10.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView10.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView10.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView10.setText(student.name);
                break;
            }
            case 10: { // 第十一个元素
                if (holder.cell11.getVisibility() != View.VISIBLE) {
                    holder.cell11.setVisibility(View.VISIBLE);
                }
                holder.cell11.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView11.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView11.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView11.setText(student.name);
                break;
            }
            case 11: { // 第十二个元素
                if (holder.cell12.getVisibility() != View.VISIBLE) {
                    holder.cell12.setVisibility(View.VISIBLE);
                }
                holder.cell12.setTag((position * columnCount) + index);
                if (student.status != 0) {
                    holder.iconView12.setImageResource(statusIcon(student.status));
                } else {
                    holder.iconView12.setImageUrl(student.iconUrl, R.drawable.default_contact_icon);
                }
                holder.nameView12.setText(student.name);
                break;
            }
        }

    }

    /**
     * Maps status 2 and status 1 to their drawables; any other value yields 0.
     */
    private int statusIcon(final int i) {
        int result = 0;
        switch (i) {
            case 2: {
                result = R.drawable.icon_here_teacher_by_name;
                break;
            }
            case 1: {
                result = R.drawable.icon_no_here_teacher_by_name;
                break;
            }
        }
        return result;
    }

    private void placeholder() {
    }

    /**
     * Runs once per inflated row and looks up the twelve cells rl_child01 to rl_child12. Their
     * inner views share ids, so the icon, name and status lookups are made inside each cell. Cell
     * 1 gets only the item height; cells 2 to 12 also get columnMargin as a left margin, giving
     * the gaps between columns. Later margin changes reach recycled rows only through getView.
     */
    private void initHolder(final View convertView, final ViewHolder holder) {
        holder.cell1 = convertView.findViewById(R.id.rl_child01);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cell1.getLayoutParams();
        // Zero keeps the height from the layout file.
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell1.setLayoutParams(params);
        holder.recordsLayout1 = convertView.findViewById(R.id.rl_attendance_records);
        holder.iconView1 = holder.cell1.findViewById(R.id.aiv_icon);
        holder.nameView1 = holder.cell1.findViewById(R.id.tv_name);
        holder.statusView1 = holder.cell1.findViewById(R.id.iv_attendance_status);
        // The holder must be the row's tag for getView to reuse it. Setting it again after each
        // later cell stores the same object.
        convertView.setTag(holder);
        placeholder();

        holder.cell2 = convertView.findViewById(R.id.rl_child02);
        params = (LinearLayout.LayoutParams) holder.cell2.getLayoutParams();
        // The check only skips a redundant assignment; setLayoutParams below applies the params
        // either way.
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell2.setLayoutParams(params);
        holder.recordsLayout2 = holder.cell2.findViewById(R.id.rl_attendance_records);
        holder.iconView2 = holder.cell2.findViewById(R.id.aiv_icon);
        holder.nameView2 = holder.cell2.findViewById(R.id.tv_name);
        holder.statusView2 = holder.cell2.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell3 = convertView.findViewById(R.id.rl_child03);
        params = (LinearLayout.LayoutParams) holder.cell3.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell3.setLayoutParams(params);
        holder.recordsLayout3 = holder.cell3.findViewById(R.id.rl_attendance_records);
        holder.iconView3 = holder.cell3.findViewById(R.id.aiv_icon);
        holder.nameView3 = holder.cell3.findViewById(R.id.tv_name);
        holder.statusView3 = holder.cell3.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell4 = convertView.findViewById(R.id.rl_child04);
        params = (LinearLayout.LayoutParams) holder.cell4.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell4.setLayoutParams(params);
        holder.recordsLayout4 = holder.cell4.findViewById(R.id.rl_attendance_records);
        holder.iconView4 = holder.cell4.findViewById(R.id.aiv_icon);
        holder.nameView4 = holder.cell4.findViewById(R.id.tv_name);
        holder.statusView4 = holder.cell4.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell5 = convertView.findViewById(R.id.rl_child05);
        params = (LinearLayout.LayoutParams) holder.cell5.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell5.setLayoutParams(params);
        holder.recordsLayout5 = holder.cell5.findViewById(R.id.rl_attendance_records);
        holder.iconView5 = holder.cell5.findViewById(R.id.aiv_icon);
        holder.nameView5 = holder.cell5.findViewById(R.id.tv_name);
        holder.statusView5 = holder.cell5.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell6 = convertView.findViewById(R.id.rl_child06);
        params = (LinearLayout.LayoutParams) holder.cell6.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell6.setLayoutParams(params);
        holder.recordsLayout6 = holder.cell6.findViewById(R.id.rl_attendance_records);
        holder.iconView6 = holder.cell6.findViewById(R.id.aiv_icon);
        holder.nameView6 = holder.cell6.findViewById(R.id.tv_name);
        holder.statusView6 = holder.cell6.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell7 = convertView.findViewById(R.id.rl_child07);
        params = (LinearLayout.LayoutParams) holder.cell7.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell7.setLayoutParams(params);
        holder.recordsLayout7 = holder.cell7.findViewById(R.id.rl_attendance_records);
        holder.iconView7 = holder.cell7.findViewById(R.id.aiv_icon);
        holder.nameView7 = holder.cell7.findViewById(R.id.tv_name);
        holder.statusView7 = holder.cell7.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell8 = convertView.findViewById(R.id.rl_child08);
        params = (LinearLayout.LayoutParams) holder.cell8.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell8.setLayoutParams(params);
        holder.recordsLayout8 = holder.cell8.findViewById(R.id.rl_attendance_records);
        holder.iconView8 = holder.cell8.findViewById(R.id.aiv_icon);
        holder.nameView8 = holder.cell8.findViewById(R.id.tv_name);
        holder.statusView8 = holder.cell8.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell9 = convertView.findViewById(R.id.rl_child09);
        params = (LinearLayout.LayoutParams) holder.cell9.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell9.setLayoutParams(params);
        holder.recordsLayout9 = holder.cell9.findViewById(R.id.rl_attendance_records);
        holder.iconView9 = holder.cell9.findViewById(R.id.aiv_icon);
        holder.nameView9 = holder.cell9.findViewById(R.id.tv_name);
        holder.statusView9 = holder.cell9.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell10 = convertView.findViewById(R.id.rl_child10);
        params = (LinearLayout.LayoutParams) holder.cell10.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell10.setLayoutParams(params);
        holder.recordsLayout10 = holder.cell10.findViewById(R.id.rl_attendance_records);
        holder.iconView10 = holder.cell10.findViewById(R.id.aiv_icon);
        holder.nameView10 = holder.cell10.findViewById(R.id.tv_name);
        holder.statusView10 = holder.cell10.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell11 = convertView.findViewById(R.id.rl_child11);
        params = (LinearLayout.LayoutParams) holder.cell11.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell11.setLayoutParams(params);
        holder.recordsLayout11 = holder.cell11.findViewById(R.id.rl_attendance_records);
        holder.iconView11 = holder.cell11.findViewById(R.id.aiv_icon);
        holder.nameView11 = holder.cell11.findViewById(R.id.tv_name);
        holder.statusView11 = holder.cell11.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();

        holder.cell12 = convertView.findViewById(R.id.rl_child12);
        params = (LinearLayout.LayoutParams) holder.cell12.getLayoutParams();
        if (params.leftMargin != columnMargin) {
            params.leftMargin = columnMargin;
        }
        if (itemHeight != 0) {
            params.height = itemHeight;
        }
        holder.cell12.setLayoutParams(params);
        holder.recordsLayout12 = holder.cell12.findViewById(R.id.rl_attendance_records);
        holder.iconView12 = holder.cell12.findViewById(R.id.aiv_icon);
        holder.nameView12 = holder.cell12.findViewById(R.id.tv_name);
        holder.statusView12 = holder.cell12.findViewById(R.id.iv_attendance_status);
        convertView.setTag(holder);
        placeholder();
    }

    /**
     * Slot N of a page maps to the fields ending in N + 1, so slot index 0 uses cell1, iconView1
     * and nameView1. nameView1's tag also holds the column count the row was laid out for.
     */
    public final class ViewHolder {

        FrameLayout cell1;
        FrameLayout cell2;
        FrameLayout cell3;
        FrameLayout cell4;
        FrameLayout cell5;
        FrameLayout cell6;
        FrameLayout cell7;
        FrameLayout cell8;
        FrameLayout cell9;
        FrameLayout cell10;
        FrameLayout cell11;
        FrameLayout cell12;
        RelativeLayout recordsLayout1;
        RelativeLayout recordsLayout2;
        RelativeLayout recordsLayout3;
        RelativeLayout recordsLayout4;
        RelativeLayout recordsLayout5;
        RelativeLayout recordsLayout6;
        RelativeLayout recordsLayout7;
        RelativeLayout recordsLayout8;
        RelativeLayout recordsLayout9;
        RelativeLayout recordsLayout10;
        RelativeLayout recordsLayout11;
        RelativeLayout recordsLayout12;
        TextView nameView1;
        TextView nameView2;
        TextView nameView3;
        TextView nameView4;
        TextView nameView5;
        TextView nameView6;
        TextView nameView7;
        TextView nameView8;
        TextView nameView9;
        TextView nameView10;
        TextView nameView11;
        TextView nameView12;
        AsyncImageView iconView1;
        AsyncImageView iconView2;
        AsyncImageView iconView3;
        AsyncImageView iconView4;
        AsyncImageView iconView5;
        AsyncImageView iconView6;
        AsyncImageView iconView7;
        AsyncImageView iconView8;
        AsyncImageView iconView9;
        AsyncImageView iconView10;
        AsyncImageView iconView11;
        AsyncImageView iconView12;
        ImageView statusView1;
        ImageView statusView2;
        ImageView statusView3;
        ImageView statusView4;
        ImageView statusView5;
        ImageView statusView6;
        ImageView statusView7;
        ImageView statusView8;
        ImageView statusView9;
        ImageView statusView10;
        ImageView statusView11;
        ImageView statusView12;
    }
}
