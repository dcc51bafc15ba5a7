/*
 * Shows a class's student attendance records as a grid inside a list adapter. Each list row is one
 * page of columnCount records, at most 12, drawn into a fixed row layout of twelve cells. The rows
 * come from one of four lists chosen by currentTab: all, late, leave or absent. splitByStatus
 * rebuilds the three filtered lists from allRecords, and the late, leave and absent tab switches
 * and the status-update methods call it before the adapter redraws. When clicks are enabled,
 * tapping a cell cycles that student's status through attended, late, leave and absent, updates
 * its icon in place and rewrites the four count labels passed to the constructor. The record
 * setters do not redraw, so callers must notify the adapter after using them.
 */
package com.drarotix.qun.activity.qun.attendance;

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
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceDetailAdapter extends XnwBaseAdapter {
	private Context context;
	/**
	 * Header labels that MyOnClickLsn.refreshCountViews writes to; the adapter only holds them and
	 * never reads their text.
	 */
	private TextView totalCountView;
	private TextView lateCountView;
	private TextView leaveCountView;
	private TextView absentCountView;

	/**
	 * Records per row. It is 3 by default and capped at 12 by setColumnLayout because the row
	 * layout has twelve cells. It must be at least 1, since getPageCount and the click handler
	 * divide by it.
	 */
	private int columnCount;
	private LayoutInflater inflater;
	/**
	 * Left margin given to every cell after the first, and a fixed cell height used when non-zero.
	 * Both are applied when a row is inflated in bindViewHolder, and the margin is applied again
	 * in applyColumnWeights when a reused row sees a new column count.
	 */
	private int itemMargin;
	private int itemHeight;
	// padding模式，为1时首行不设顶部padding
	private int paddingMode;
	/**
	 * 16dp converted to pixels in the constructor. It is used as the row's top padding and as the
	 * bottom padding of the last row.
	 */
	private int paddingPx;
	private boolean clickEnabled;

	/**
	 * Shared buffer returned by getItem. Every getPageRecords call clears and refills this same
	 * list, so a row returned earlier is overwritten by the next getItem call and must be used
	 * before then.
	 */
	private ArrayList<StudentAttendanceRecord> pageRecords = new ArrayList<>();
	/**
	 * Master list, kept in the order given to the setters. The three lists below are subsets of it
	 * built by splitByStatus, except after setAllRecordLists, which fills them directly.
	 */
	private final List<StudentAttendanceRecord> allRecords = new ArrayList<>();
	private final List<StudentAttendanceRecord> absentRecords = new ArrayList<>();
	private final List<StudentAttendanceRecord> lateRecords = new ArrayList<>();
	private final List<StudentAttendanceRecord> leaveRecords = new ArrayList<>();
	/**
	 * 0 shows allRecords, 1 lateRecords, 2 leaveRecords and 3 absentRecords; any other value makes
	 * getCount 0 and getItem null.
	 */
	private int currentTab = 0;
	/**
	 * Set true by the first counted cell tap and never cleared in this class; read through
	 * isChanged.
	 */
	private boolean changed = false;
	private ClassAttendanceDetailActivity.OnDataChangeListener dataChangeListener;
	private IOnClickAttendanceStatusListener statusListener;

	/**
	 * One listener instance is attached to every cell of every inflated row, so its running counts
	 * are shared across the whole grid.
	 */
	private MyOnClickLsn clickListener = new MyOnClickLsn();

	public AttendanceDetailAdapter(Context context, TextView totalCountView, TextView lateCountView,
			TextView leaveCountView, TextView absentCountView) {
		this.context = context;
		this.columnCount = 3;
		this.inflater = LayoutInflater.from(this.context);
		this.totalCountView = totalCountView;
		this.lateCountView = lateCountView;
		this.leaveCountView = leaveCountView;
		this.absentCountView = absentCountView;
		paddingPx = DensityUtil.dip2px(this.context, 16.0F);
	}

	/**
	 * After each tab switch, receives one of onStatusAttend, onStatusLate, onStatusLeave or
	 * onStatusAbsent, carrying the new tab index.
	 */
	public void setStatusListener(IOnClickAttendanceStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * padding模式，为1时首行不设顶部padding。
	 */
	public final void setPaddingMode(int mode) {
		paddingMode = mode;
	}

	/**
	 * Off by default, so cell taps do nothing until this is called with true.
	 */
	public final void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * The clamp runs after the assignment, so a request for 15 columns becomes 12. The new height
	 * reaches only rows inflated afterwards, while the margin also reaches a reused row through
	 * applyColumnWeights once its stored column count differs.
	 */
	public void setColumnLayout(int columnCount, int margin, int height) {
		this.columnCount = columnCount;
		this.itemMargin = margin;
		this.itemHeight = height;
		if (this.columnCount > 12) {
			this.columnCount = 12;
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it are seen by the adapter and by
	 * the next split.
	 */
	public final List<StudentAttendanceRecord> getAllRecords() {
		return allRecords;
	}

	/**
	 * Unlike the other tab switches this does not call splitByStatus, because the all tab reads
	 * allRecords directly.
	 */
	public final void showAllTab() {
		currentTab = 0;
		notifyDataSetChanged();
		if (statusListener != null) {
			statusListener.onStatusAttend(currentTab);
		}
	}

	/**
	 * Re-splits first, so statuses changed by taps or updates since the last split appear before
	 * getCount is asked again.
	 */
	public final void showLateTab() {
		splitByStatus();
		currentTab = 1;
		notifyDataSetChanged();
		if (statusListener != null) {
			statusListener.onStatusLate(currentTab);
		}
	}

	public void showLeaveTab() {
		splitByStatus();
		currentTab = 2;
		notifyDataSetChanged();
		if (statusListener != null) {
			statusListener.onStatusLeave(currentTab);
		}
	}

	public final void showAbsentTab() {
		splitByStatus();
		currentTab = 3;
		notifyDataSetChanged();
		if (statusListener != null) {
			statusListener.onStatusAbsent(currentTab);
		}
	}

	/**
	 * Status 1 is late, 2 leave and 3 absent; status 0 or any other value goes into none of the
	 * lists, and order follows allRecords. Example: statuses [0, 3, 1, 3] give late = [index 2],
	 * leave = [] and absent = [index 1, index 3].
	 */
	private void splitByStatus() {
		lateRecords.clear();
		leaveRecords.clear();
		absentRecords.clear();

		for (int i = 0; i < allRecords.size(); i++) {
			StudentAttendanceRecord record = allRecords.get(i);
			switch (record.attendanceStatus) {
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
	 * Copies each seat entry's status onto the record with the same uid, walking the nested rows
	 * in order, so when two seats share a uid the later one wins. Seats whose uid matches no
	 * record are ignored. A NullPointerException raised during the walk is caught and printed;
	 * records already updated keep their new status and the split is skipped.
	 */
	public final void setSeatData(ArrayList<ArrayList<SeatFromData>> arrayList) {
		try {
			if (!EmptyCheckUtil.isNotEmpty(arrayList)) {
				return;
			}
            for (ArrayList<SeatFromData> seatFromData : arrayList) {
                for (SeatFromData aSeatFromData : seatFromData) {
                    applySeatStatus(allRecords, aSeatFromData);
                }
            }
            splitByStatus();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

    /**
     * Changes only the first record whose uid matches and re-splits even when nothing matched. It
     * redraws nothing and leaves MyOnClickLsn's running counts untouched.
     */
    public final void updateRecordStatus(SeatFromData seatFromData, int status) {
        if (EmptyCheckUtil.isNotEmpty(allRecords)) {
            for (StudentAttendanceRecord record : allRecords) {
                if (record.uid.equals(seatFromData.uid)) {
                    record.attendanceStatus = status;
                    break;
                }
            }
            splitByStatus();
        }
    }

	/**
	 * Linear scan per seat, so setSeatData makes up to seats × records comparisons.
	 */
	private void applySeatStatus(List<StudentAttendanceRecord> records, SeatFromData item) {
		for (StudentAttendanceRecord record : records) {
			if (record.uid.equals(item.uid)) {
				record.attendanceStatus = item.attendanceStatus;
				break;
			}
		}
	}

	/**
	 * Replaces the master list but leaves the filtered lists empty. They are filled again only
	 * when a late, leave or absent tab is shown or a status update re-splits.
	 */
	public final void setRecords(List<StudentAttendanceRecord> records) {
		allRecords.clear();
		lateRecords.clear();
		leaveRecords.clear();
		absentRecords.clear();
		if (records != null) {
			allRecords.addAll(records);
		}
	}

	/**
	 * Takes the four lists as given, without checking that the filtered ones agree with the
	 * statuses in allList. A later splitByStatus call replaces them with lists derived from
	 * allList.
	 */
	public final void setAllRecordLists(List<StudentAttendanceRecord> allList,
			List<StudentAttendanceRecord> lateList,
			List<StudentAttendanceRecord> leaveList,
			List<StudentAttendanceRecord> absentList) {
		allRecords.clear();
		lateRecords.clear();
		leaveRecords.clear();
		absentRecords.clear();
		if (EmptyCheckUtil.isNotEmpty(allList)) {
			allRecords.addAll(allList);
		}
		if (EmptyCheckUtil.isNotEmpty(lateList)) {
			lateRecords.addAll(lateList);
		}
		if (EmptyCheckUtil.isNotEmpty(leaveList)) {
			leaveRecords.addAll(leaveList);
		}
		if (EmptyCheckUtil.isNotEmpty(absentList)) {
			absentRecords.addAll(absentList);
		}
	}

	@Override
	public int getCount() {
		switch (currentTab) {
			case 0:
				return getPageCount(allRecords);
			case 1:
				return getPageCount(lateRecords);
			case 2:
				return getPageCount(leaveRecords);
			case 3:
				return getPageCount(absentRecords);
			default:
				return 0;
		}
	}

	/**
	 * Ceiling division: 7 records in 3 columns give 7 / 3 = 2 full rows plus 1 for the remainder,
	 * so 3 rows, while 6 records give exactly 2.
	 */
	private int getPageCount(List<StudentAttendanceRecord> records) {
		if (EmptyCheckUtil.isNotEmpty(records)) {
			if (records.size() % columnCount == 0) {
				return records.size() / columnCount;
			} else {
				return records.size() / columnCount + 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		switch (currentTab) {
			case 0:
				return getPageRecords(allRecords, position);
			case 1:
				return getPageRecords(lateRecords, position);
			case 2:
				return getPageRecords(leaveRecords, position);
			case 3:
				return getPageRecords(absentRecords, position);
			default:
				return null;
		}
	}

	/**
	 * A page covers columnCount indices starting at page * columnCount, cut off at the end of the
	 * list. Example: with 7 records and 3 columns, page 2 starts at 6 and yields only index 6. A
	 * page past the end yields an empty list, and an empty source list yields null.
	 */
	private List<StudentAttendanceRecord> getPageRecords(List<StudentAttendanceRecord> records, int page) {
		if (EmptyCheckUtil.isNotEmpty(records)) {
			pageRecords.clear();
			int start = page * columnCount;
			int totalCount = records.size();
			int endIndex = columnCount;
			for (int i = 0; i < endIndex; i++) {
				int index = start + i;
				if (index >= totalCount) {
					break;
				}
				pageRecords.add(records.get(index));
			}
			return pageRecords;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is returned even when binding throws, so an index or null failure leaves a
		// partly bound row on screen instead of crashing the list.
		ViewHolder holder;
		View currentView = convertView;
		try {
			if (convertView != null) {
				// The row's own tag holds the ViewHolder; the cell frames' tags hold record
				// indices, set in bindCellViews.
				holder = (ViewHolder) convertView.getTag();
			} else {
				currentView = inflater.inflate(R.layout.attendance_records_item, null);
				holder = new ViewHolder();
				bindViewHolder(currentView, holder);
				// The first cell's name view stores the column count this row was laid out for, so
				// applyColumnWeights can skip rows that already match.
				holder.cell1Name.setTag(columnCount);
			}

			applyRowPadding(position, currentView);
			applyColumnWeights((LinearLayout) currentView, holder);
			// The cast works because getPageRecords returns the ArrayList buffer. A null result,
			// from an empty list or an unknown tab, leaves the row's cells as they were.
			bindRow(position, holder, (ArrayList<StudentAttendanceRecord>) getItem(position));
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			e.printStackTrace();
		}
		return currentView;
	}

	/**
	 * Binds cells 0 to size - 1, then hides the rest, so a reused row does not keep showing
	 * students from its previous position.
	 */
	private void bindRow(int rowIndex, ViewHolder holder, ArrayList<StudentAttendanceRecord> rowData) {
        if (rowData != null) {
            int size = rowData.size();
            for (int i = 0; i < size; i++) {
                bindCell(rowIndex, holder, rowData.get(i), i);
            }
            hideEmptyCells(holder, size);
        }
	}

	private void applyColumnWeights(LinearLayout root, ViewHolder holder) {
		if (holder.cell1Name.getTag() instanceof Integer
				&& ((Integer) holder.cell1Name.getTag()).intValue() != columnCount) {
			// The weight sum is set to the column count. The loop starts at 1 because the first
			// cell never gets a left margin.
			root.setWeightSum(columnCount);
			for (int i = 1; i < columnCount; i++) {
				FrameLayout cellLayout = (FrameLayout) root.getChildAt(i);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cellLayout.getLayoutParams();
				if (params.leftMargin != itemMargin) {
					params.leftMargin = itemMargin;
					cellLayout.setLayoutParams(params);
				}
			}
			holder.cell1Name.setTag(columnCount);
		}
	}

	/**
	 * The checks run in order, so in a one-row list position 0 is also the last row but gets only
	 * the first-row treatment. Example with 3 rows and paddingMode 0: row 0 keeps a zero top
	 * padding if it already has one and otherwise gets 16dp on top, row 2 gets 16dp top and
	 * bottom, and row 1 gets 16dp on top only. Rows are recycled between positions, so the middle
	 * branch resets the bottom padding a former last row left behind.
	 */
	private void applyRowPadding(int position, View view) {
		int paddingTop = view.getPaddingTop();
		if (position == 0) {
			if (paddingMode == 1) {
				view.setPadding(0, 0, 0, 0);
			} else if (paddingTop != 0) {
				view.setPadding(0, paddingPx, 0, 0);
			}
		} else if (position == getCount() - 1) {
			view.setPadding(0, paddingPx, 0, paddingPx);
		} else {
			if (paddingTop != paddingPx || view.getPaddingBottom() != 0) {
				view.setPadding(0, paddingPx, 0, 0);
			}
		}
	}

	/**
	 * cellIndex 0 to 11 maps to holder cells 1 to 12; an index of 12 or more binds nothing.
	 */
	private void bindCell(int position, ViewHolder holder, StudentAttendanceRecord record, int cellIndex) {
		switch (cellIndex) {
			case 0:
				bindCellViews(record, position, cellIndex, holder.cell1Frame, holder.cell1Icon, holder.cell1Name,
						holder.cell1Status);
				break;
			case 1:
				bindCellViews(record, position, cellIndex, holder.cell2Frame, holder.cell2Icon, holder.cell2Name,
						holder.cell2Status);
				break;
			case 2:
				bindCellViews(record, position, cellIndex, holder.cell3Frame, holder.cell3Icon, holder.cell3Name,
						holder.cell3Status);
				break;
			case 3:
				bindCellViews(record, position, cellIndex, holder.cell4Frame, holder.cell4Icon, holder.cell4Name,
						holder.cell4Status);
				break;
			case 4:
				bindCellViews(record, position, cellIndex, holder.cell5Frame, holder.cell5Icon, holder.cell5Name,
						holder.cell5Status);
				break;
			case 5:
				bindCellViews(record, position, cellIndex, holder.cell6Frame, holder.cell6Icon, holder.cell6Name,
						holder.cell6Status);
				break;
			case 6:
				bindCellViews(record, position, cellIndex, holder.cell7Frame, holder.cell7Icon, holder.cell7Name,
						holder.cell7Status);
				break;
			case 7:
				bindCellViews(record, position, cellIndex, holder.cell8Frame, holder.cell8Icon, holder.cell8Name,
						holder.cell8Status);
				break;
			case 8:
				bindCellViews(record, position, cellIndex, holder.cell9Frame, holder.cell9Icon, holder.cell9Name,
						holder.cell9Status);
				break;
			case 9:
				bindCellViews(record, position, cellIndex, holder.cell10Frame, holder.cell10Icon,
						holder.cell10Name, holder.cell10Status);
				break;
			case 10:
				bindCellViews(record, position, cellIndex, holder.cell11Frame, holder.cell11Icon,
						holder.cell11Name, holder.cell11Status);
				break;
			case 11:
				bindCellViews(record, position, cellIndex, holder.cell12Frame, holder.cell12Icon,
						holder.cell12Name, holder.cell12Status);
				break;
		}
	}

	private void bindCellViews(StudentAttendanceRecord record, int position, int cellIndex, FrameLayout frame,
			AsyncImageView icon, TextView name, ImageView status) {
		frame.setVisibility(View.VISIBLE);
		// The tag is the record's index within the current tab's list: row 2, cell 1 with 3
		// columns gives 2 * 3 + 1 = 7. MyOnClickLsn reads it back to find the record.
		frame.setTag(position * columnCount + cellIndex);
		icon.setPicture(record.icon, R.drawable.default_contact_icon);
		name.setText(record.studentName);
		setStatusIcon(status, record.attendanceStatus);
	}

	/**
	 * Status 0, and any value other than 1, 2 or 3, shows the attended icon.
	 */
	private void setStatusIcon(ImageView status, int attendanceStatus) {
		int resId = R.drawable.icon_attendance_attendance;
		switch (attendanceStatus) {
			case 1:
				resId = R.drawable.icon_attendance_late;
				break;
			case 2:
				resId = R.drawable.icon_attendance_leave;
				break;
			case 3:
				resId = R.drawable.icon_attendance_absence;
				break;
		}
		status.setImageResource(resId);
	}

	/**
	 * Cells from count to 11 are empty. The threshold always equals i + 1, so empty cells whose
	 * index is below columnCount are made INVISIBLE and the rest GONE. Example with 3 columns and
	 * a last row of 1 record: cells 1 and 2 become INVISIBLE and keep their space in the row,
	 * while cells 3 to 11 become GONE.
	 */
	private void hideEmptyCells(ViewHolder holder, int count) {
		if (count < 12) {
			int visibleThreshold = count + 1;
			boolean isHideCell;
			for (int i = count; i < 12; i++) {
				if (visibleThreshold > columnCount) {
					isHideCell = false;
				} else {
					isHideCell = true;
				}
				visibleThreshold++;
				switch (i) {
					case 0:
						setCellVisibility(isHideCell, holder.cell1Frame);
						break;
					case 1:
						setCellVisibility(isHideCell, holder.cell2Frame);
						break;
					case 2:
						setCellVisibility(isHideCell, holder.cell3Frame);
						break;
					case 3:
						setCellVisibility(isHideCell, holder.cell4Frame);
						break;
					case 4:
						setCellVisibility(isHideCell, holder.cell5Frame);
						break;
					case 5:
						setCellVisibility(isHideCell, holder.cell6Frame);
						break;
					case 6:
						setCellVisibility(isHideCell, holder.cell7Frame);
						break;
					case 7:
						setCellVisibility(isHideCell, holder.cell8Frame);
						break;
					case 8:
						setCellVisibility(isHideCell, holder.cell9Frame);
						break;
					case 9:
						setCellVisibility(isHideCell, holder.cell10Frame);
						break;
					case 10:
						setCellVisibility(isHideCell, holder.cell11Frame);
						break;
					case 11:
						setCellVisibility(isHideCell, holder.cell12Frame);
						break;
				}
			}
		}
	}

	// 列数以内的空格子保留占位，超出列数的格子不占位
	private void setCellVisibility(boolean hide, FrameLayout frame) {
		// Only a VISIBLE frame is switched to GONE; a frame that is already INVISIBLE keeps that
		// state.
		if (hide) {
			frame.setVisibility(View.INVISIBLE);
		} else if (frame.getVisibility() == View.VISIBLE) {
			frame.setVisibility(View.GONE);
		}
	}

    /**
     * Runs once per inflated row. The first cell gets only the height, while cells 2 to 12 also
     * get itemMargin as their left margin, and an itemHeight of 0 keeps the layout's own height.
     * The same holder is set as the row's tag after each cell, so the final tag is that holder.
     */
    private void bindViewHolder(View view, ViewHolder holder) {
        holder.cell1Frame = view.findViewById(R.id.rl_child01);
        LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams) holder.cell1Frame.getLayoutParams();
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell1Frame.setLayoutParams(cellParams);
        // Unlike the other cells, this lookup searches the whole row rather than the first cell's
        // frame.
        holder.cell1Records = view.findViewById(R.id.rl_attendance_records);
        holder.cell1Frame.setOnClickListener(clickListener);
        holder.cell1Icon = holder.cell1Frame.findViewById(R.id.aiv_icon);
        holder.cell1Name = holder.cell1Frame.findViewById(R.id.tv_name);
        holder.cell1Status = holder.cell1Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell2Frame = view.findViewById(R.id.rl_child02);
        cellParams = (LinearLayout.LayoutParams) holder.cell2Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell2Frame.setLayoutParams(cellParams);
        holder.cell2Records = holder.cell2Frame.findViewById(R.id.rl_attendance_records);
        holder.cell2Frame.setOnClickListener(clickListener);
        holder.cell2Icon = holder.cell2Frame.findViewById(R.id.aiv_icon);
        holder.cell2Name = holder.cell2Frame.findViewById(R.id.tv_name);
        holder.cell2Status = holder.cell2Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell3Frame = view.findViewById(R.id.rl_child03);
        cellParams = (LinearLayout.LayoutParams) holder.cell3Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell3Frame.setLayoutParams(cellParams);
        holder.cell3Records = holder.cell3Frame.findViewById(R.id.rl_attendance_records);
        holder.cell3Frame.setOnClickListener(clickListener);
        holder.cell3Icon = holder.cell3Frame.findViewById(R.id.aiv_icon);
        holder.cell3Name = holder.cell3Frame.findViewById(R.id.tv_name);
        holder.cell3Status = holder.cell3Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell4Frame = view.findViewById(R.id.rl_child04);
        cellParams = (LinearLayout.LayoutParams) holder.cell4Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell4Frame.setLayoutParams(cellParams);
        holder.cell4Records = holder.cell4Frame.findViewById(R.id.rl_attendance_records);
        holder.cell4Frame.setOnClickListener(clickListener);
        holder.cell4Icon = holder.cell4Frame.findViewById(R.id.aiv_icon);
        holder.cell4Name = holder.cell4Frame.findViewById(R.id.tv_name);
        holder.cell4Status = holder.cell4Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell5Frame = view.findViewById(R.id.rl_child05);
        cellParams = (LinearLayout.LayoutParams) holder.cell5Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell5Frame.setLayoutParams(cellParams);
        holder.cell5Records = holder.cell5Frame.findViewById(R.id.rl_attendance_records);
        holder.cell5Frame.setOnClickListener(clickListener);
        holder.cell5Icon = holder.cell5Frame.findViewById(R.id.aiv_icon);
        holder.cell5Name = holder.cell5Frame.findViewById(R.id.tv_name);
        holder.cell5Status = holder.cell5Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell6Frame = view.findViewById(R.id.rl_child06);
        cellParams = (LinearLayout.LayoutParams) holder.cell6Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell6Frame.setLayoutParams(cellParams);
        holder.cell6Records = holder.cell6Frame.findViewById(R.id.rl_attendance_records);
        holder.cell6Frame.setOnClickListener(clickListener);
        holder.cell6Icon = holder.cell6Frame.findViewById(R.id.aiv_icon);
        holder.cell6Name = holder.cell6Frame.findViewById(R.id.tv_name);
        holder.cell6Status = holder.cell6Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell7Frame = view.findViewById(R.id.rl_child07);
        cellParams = (LinearLayout.LayoutParams) holder.cell7Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell7Frame.setLayoutParams(cellParams);
        holder.cell7Records = holder.cell7Frame.findViewById(R.id.rl_attendance_records);
        holder.cell7Frame.setOnClickListener(clickListener);
        holder.cell7Icon = holder.cell7Frame.findViewById(R.id.aiv_icon);
        holder.cell7Name = holder.cell7Frame.findViewById(R.id.tv_name);
        holder.cell7Status = holder.cell7Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell8Frame = view.findViewById(R.id.rl_child08);
        cellParams = (LinearLayout.LayoutParams) holder.cell8Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell8Frame.setLayoutParams(cellParams);
        holder.cell8Records = holder.cell8Frame.findViewById(R.id.rl_attendance_records);
        holder.cell8Frame.setOnClickListener(clickListener);
        holder.cell8Icon = holder.cell8Frame.findViewById(R.id.aiv_icon);
        holder.cell8Name = holder.cell8Frame.findViewById(R.id.tv_name);
        holder.cell8Status = holder.cell8Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell9Frame = view.findViewById(R.id.rl_child09);
        cellParams = (LinearLayout.LayoutParams) holder.cell9Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell9Frame.setLayoutParams(cellParams);
        holder.cell9Records = holder.cell9Frame.findViewById(R.id.rl_attendance_records);
        holder.cell9Frame.setOnClickListener(clickListener);
        holder.cell9Icon = holder.cell9Frame.findViewById(R.id.aiv_icon);
        holder.cell9Name = holder.cell9Frame.findViewById(R.id.tv_name);
        holder.cell9Status = holder.cell9Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell10Frame = view.findViewById(R.id.rl_child10);
        cellParams = (LinearLayout.LayoutParams) holder.cell10Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell10Frame.setLayoutParams(cellParams);
        holder.cell10Records = holder.cell10Frame.findViewById(R.id.rl_attendance_records);
        holder.cell10Frame.setOnClickListener(clickListener);
        holder.cell10Icon = holder.cell10Frame.findViewById(R.id.aiv_icon);
        holder.cell10Name = holder.cell10Frame.findViewById(R.id.tv_name);
        holder.cell10Status = holder.cell10Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell11Frame = view.findViewById(R.id.rl_child11);
        cellParams = (LinearLayout.LayoutParams) holder.cell11Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell11Frame.setLayoutParams(cellParams);
        holder.cell11Records = holder.cell11Frame.findViewById(R.id.rl_attendance_records);
        holder.cell11Frame.setOnClickListener(clickListener);
        holder.cell11Icon = holder.cell11Frame.findViewById(R.id.aiv_icon);
        holder.cell11Name = holder.cell11Frame.findViewById(R.id.tv_name);
        holder.cell11Status = holder.cell11Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);

        holder.cell12Frame = view.findViewById(R.id.rl_child12);
        cellParams = (LinearLayout.LayoutParams) holder.cell12Frame.getLayoutParams();
        if (cellParams.leftMargin != itemMargin) {
            cellParams.leftMargin = itemMargin;
        }
        if (itemHeight != 0) {
            cellParams.height = itemHeight;
        }
        holder.cell12Frame.setLayoutParams(cellParams);
        holder.cell12Records = holder.cell12Frame.findViewById(R.id.rl_attendance_records);
        holder.cell12Frame.setOnClickListener(clickListener);
        holder.cell12Icon = holder.cell12Frame.findViewById(R.id.aiv_icon);
        holder.cell12Name = holder.cell12Frame.findViewById(R.id.tv_name);
        holder.cell12Status = holder.cell12Frame.findViewById(R.id.iv_attendance_status);
        view.setTag(holder);
    }

	/**
	 * Twelve groups of views, one per cell of the row layout. bindCell and hideEmptyCells pick a
	 * group by its zero-based cell index.
	 */
	public class ViewHolder {
		FrameLayout cell1Frame;
		RelativeLayout cell1Records;
		AsyncImageView cell1Icon;
		TextView cell1Name;
		ImageView cell1Status;

		FrameLayout cell2Frame;
		RelativeLayout cell2Records;
		AsyncImageView cell2Icon;
		TextView cell2Name;
		ImageView cell2Status;

		FrameLayout cell3Frame;
		RelativeLayout cell3Records;
		AsyncImageView cell3Icon;
		TextView cell3Name;
		ImageView cell3Status;

		FrameLayout cell4Frame;
		RelativeLayout cell4Records;
		AsyncImageView cell4Icon;
		TextView cell4Name;
		ImageView cell4Status;

		FrameLayout cell5Frame;
		RelativeLayout cell5Records;
		AsyncImageView cell5Icon;
		TextView cell5Name;
		ImageView cell5Status;

		FrameLayout cell6Frame;
		RelativeLayout cell6Records;
		AsyncImageView cell6Icon;
		TextView cell6Name;
		ImageView cell6Status;

		FrameLayout cell7Frame;
		RelativeLayout cell7Records;
		AsyncImageView cell7Icon;
		TextView cell7Name;
		ImageView cell7Status;

		FrameLayout cell8Frame;
		RelativeLayout cell8Records;
		AsyncImageView cell8Icon;
		TextView cell8Name;
		ImageView cell8Status;

		FrameLayout cell9Frame;
		RelativeLayout cell9Records;
		AsyncImageView cell9Icon;
		TextView cell9Name;
		ImageView cell9Status;

		FrameLayout cell10Frame;
		RelativeLayout cell10Records;
		AsyncImageView cell10Icon;
		TextView cell10Name;
		ImageView cell10Status;

		FrameLayout cell11Frame;
		RelativeLayout cell11Records;
		AsyncImageView cell11Icon;
		TextView cell11Name;
		ImageView cell11Status;

		FrameLayout cell12Frame;
		RelativeLayout cell12Records;
		AsyncImageView cell12Icon;
		TextView cell12Name;
		ImageView cell12Status;
	}

	public class ItemConstant {}

	/**
	 * Handles taps on any cell. The three counts start at -1, meaning not yet computed.
	 * ensureCounts fills them at the first counted tap; after that they only change step by step,
	 * so setRecords, setSeatData and updateRecordStatus do not reset them.
	 */
	public class MyOnClickLsn implements android.view.View.OnClickListener {
		private int lateCount = -1;
		private int leaveCount = -1;
		private int absentCount = -1;

		@Override
		public void onClick(View clickedView) {
			// With clicks disabled the tap is ignored entirely, including the changed flag and the
			// data-change callback.
			if (!AttendanceDetailAdapter.this.clickEnabled) {
				return;
			}
			Object tag = clickedView.getTag();
			// Only frames bound by bindCellViews carry an Integer tag. The flag and the callback
			// fire before the status itself changes.
			if (tag instanceof Integer) {
				changed = true;
				if (dataChangeListener != null) {
					dataChangeListener.onDataChanged();
				}
				// Every tab takes the same path; any other tab value marks the data changed but
				// updates nothing.
				switch (currentTab) {
					case 0:
						updateStatusOnClick(clickedView, tag);
						break;
					case 1:
						updateStatusOnClick(clickedView, tag);
						break;
					case 2:
						updateStatusOnClick(clickedView, tag);
						break;
					case 3:
						updateStatusOnClick(clickedView, tag);
						break;
				}
			}
		}

		private void updateStatusOnClick(View clickedView, Object tag) {
			ensureCounts();
			int position = (Integer) tag;
			// The index belongs to the current tab's list but is checked against
			// allRecords.size(), which is at least as large after a split.
			if (position < allRecords.size()) {
				ImageView statusView = clickedView.findViewById(R.id.iv_attendance_status);
				// The record is fetched through getItem and the shared page buffer: index 7 with 3
				// columns is row 7 / 3 = 2, position 7 % 3 = 1.
				int pageIndex = position / columnCount;
				StudentAttendanceRecord record = ((List<StudentAttendanceRecord>) getItem(pageIndex))
						.get(position % columnCount);

				// 出勤 -> 迟到 -> 请假 -> 缺勤 -> 出勤 循环切换
				switch (record.attendanceStatus) {
					// Each step moves one unit between counts, following the cycle: 0 to 1 adds a
					// late, 1 to 2 moves a late to leave, 2 to 3 moves a leave to absent, and 3 to
					// 0 removes an absent. The filtered lists are not rebuilt here, so on a
					// filtered tab the record stays listed until the next split.
					case 0:
						record.attendanceStatus = 1;
						incrementLate();
						statusView.setImageResource(R.drawable.icon_attendance_late);
						break;
					case 1:
						record.attendanceStatus = 2;
						moveLateToLeave();
						statusView.setImageResource(R.drawable.icon_attendance_leave);
						break;
					case 2:
						record.attendanceStatus = 3;
						moveLeaveToAbsent();
						statusView.setImageResource(R.drawable.icon_attendance_absence);
						break;
					case 3:
						record.attendanceStatus = 0;
						removeAbsent();
						statusView.setImageResource(R.drawable.icon_attendance_attendance);
						break;
				}
				// Only the tapped cell's icon and the header labels change; the adapter is not
				// notified.
				refreshCountViews();
			}
		}

		/**
		 * Only the first call does work, because the counts stay at -1 only until this sets them.
		 * It re-splits allRecords first, so the starting counts match the current statuses.
		 */
		public final void ensureCounts() {
			if (lateCount < 0) {
                splitByStatus();
				lateCount = lateRecords.size();
				leaveCount = leaveRecords.size();
				absentCount = absentRecords.size();
			}
		}

		public final void incrementLate() {
			lateCount++;
		}

		public final void moveLateToLeave() {
			lateCount--;
			leaveCount++;
		}

		public final void moveLeaveToAbsent() {
			leaveCount--;
			absentCount++;
		}

		public final void removeAbsent() {
			absentCount--;
		}

		/**
		 * In English each label is followed by a space and the count. Otherwise the count sits
		 * between the label and a second string added after it. The total is always
		 * allRecords.size(), while the other three come from the running counts.
		 */
		public final void refreshCountViews() {
			String totalText;
			String lateText;
			String leaveText;
			String absentText;

			if (TimeUtil.isEnglish(context)) {
				totalText = String.format(Locale.getDefault(), "%s%s%d",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_1),
						" ", allRecords.size());
				totalCountView.setText(totalText);
				lateText = String.format(Locale.getDefault(), "%s%s%d",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_8),
						" ", lateCount);
				lateCountView.setText(lateText);
				leaveText = String.format(Locale.getDefault(), "%s%s%d",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_9),
						" ", leaveCount);
				leaveCountView.setText(leaveText);
				absentText = String.format(Locale.getDefault(), "%s%s%d",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_10),
						" ", absentCount);
				absentCountView.setText(absentText);
			} else {
				totalText = String.format(Locale.getDefault(), "%s%d%s",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_1),
						allRecords.size(),
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceListActivity_3));
				totalCountView.setText(totalText);
				lateText = String.format(Locale.getDefault(), "%s%d%s",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_8),
						lateCount,
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceListActivity_3));
				lateCountView.setText(lateText);
				leaveText = String.format(Locale.getDefault(), "%s%d%s",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_9),
						leaveCount,
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceListActivity_3));
				leaveCountView.setText(leaveText);
				absentText = String.format(Locale.getDefault(), "%s%d%s",
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceRecordsActivity_10),
						absentCount,
						EmptyCheckUtil.getString(R.string.XNW_ClassAttendanceListActivity_3));
				absentCountView.setText(absentText);
			}
		}
	}

	/**
	 * Called from onClick on every counted tap, before the status changes.
	 */
	public final void setDataChangeListener(ClassAttendanceDetailActivity.OnDataChangeListener listener) {
		dataChangeListener = listener;
	}

	/**
	 * Returns the single listener shared by all cells, giving callers access to its counts and to
	 * refreshCountViews.
	 */
	public final MyOnClickLsn getClickListener() {
		return clickListener;
	}
}
