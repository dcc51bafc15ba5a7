/*
 * ListView adapter that shows seatRows with one horizontal row view per list item, built and bound
 * through AttendanceSeatFormAdapterUtil, and acts as the click listener for every clickable seat
 * cell. A click reads the row and column tags set during binding, advances that seat's status
 * through applyStatusClick, which also updates counts through the detail adapter, and repaints
 * only the tapped badge. syncStatuses overwrites seat statuses from a record list by matching uid.
 */
package com.drarotix.qun.activity.qun.attendance.seatform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.domain.StudentAttendanceRecord;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public final class AttendanceSeatFormDetailAdapter extends XnwBaseAdapter implements View.OnClickListener {
	private final Context context;
	/**
	 * Each element is one row: an ArrayList of SeatFromData read directly by getView and onClick.
	 */
	public ArrayList seatRows = new ArrayList();
	private final AttendanceDetailAdapter detailAdapter;

	public AttendanceSeatFormDetailAdapter(Context ctx, AttendanceDetailAdapter detail) {
		context = ctx;
		detailAdapter = detail;
	}

	/**
	 * Sets sf.status from the first record whose uid equals sf.uid; with no match the status is
	 * kept. record.uid is dereferenced, so records need a non-null uid.
	 */
	private void syncSeatStatus(List overlay, SeatFromData sf) {
		if (ValueUtil.isNonEmptyList(overlay)) {
			int i = 0;

			for (int n = overlay.size(); i < n; ++i) {
				StudentAttendanceRecord record = (StudentAttendanceRecord) overlay.get(i);
				if (record.uid.equals(sf.uid)) {
					sf.status = record.status;
					break;
				}
			}
		}

	}

	/**
	 * Every seat scans the whole overlay, so the cost is seats times records.
	 */
	public void syncStatuses(List overlay) {
		if (ValueUtil.isNonEmptyArrayList(seatRows)) {
			int i = 0;

			for (int n = seatRows.size(); i < n; ++i) {
				ArrayList rowList = (ArrayList) seatRows.get(i);
				int j = 0;

				for (int m = rowList.size(); j < m; ++j) {
					SeatFromData sf = (SeatFromData) rowList.get(j);
					syncSeatStatus(overlay, sf);
				}
			}
		}

	}

	@Override
	public int getCount() {
		int count = 0;
		if (ValueUtil.isNonEmptyArrayList(seatRows)) {
			count = seatRows.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return ValueUtil.isNonEmptyArrayList(seatRows) ? seatRows.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every id is 0, so ids do not identify rows.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem gives null only for an empty seatRows, and then no view is returned.
		if (getItem(position) == null) {
			return null;
		} else {
			ViewHolder holder;
			View view;
			// The cell count comes from the current row; a recycled convertView keeps the cell
			// count it was first built with.
			int count = ((ArrayList) seatRows.get(position)).size();
			if (convertView == null) {
				holder = new ViewHolder();
				LinearLayout row = AttendanceSeatFormAdapterUtil.createRowLayout(context);
				AttendanceSeatFormAdapterUtil.buildSeatViews(context, count, row, holder);
				convertView = row;
				row.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			view = convertView;
			AttendanceSeatFormAdapterUtil.bindSeatRow(position, seatRows, holder, this);
			return view;
		}
	}

	@Override
	public void onClick(View view) {
		// These keyed tags exist only on cells bindSeatRow made clickable.
		Integer row = (Integer) view.getTag(R.id.v_v1);
		Integer column = (Integer) view.getTag(R.id.v_area);
		if (row != null && column != null) {
			SeatFromData data = (SeatFromData) ((ArrayList) seatRows.get(row)).get(column);
			// Storing the returned status updates the model, so a later bind shows the same badge
			// as the repaint below.
			data.status = AttendanceSeatFormAdapterUtil.applyStatusClick(data, detailAdapter);
			ImageView iv = (ImageView) view.getTag();
			if (iv != null) {
				iv.setImageResource(AttendanceSeatFormAdapterUtil.getStatusAngleRes(data.status));
			}
		}

	}

	/**
	 * Arrays are indexed by seat column and filled by buildSeatViews, one entry per cell.
	 */
	public final class ViewHolder {
		public TextView[] nameViews;
		public ImageView[] statusViews;
		public FrameLayout[] rootViews;
		public FrameLayout[] innerViews;
	}
}
