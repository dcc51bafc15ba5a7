/*
 * Lists GroupInfo entries and draws an in-progress drag reorder without touching the list.
 * moveItem records the drag source (fromPosition) and the current target (toPosition, clamped to
 * the last index), then refreshes. getView hides the row at the target and fills each row between
 * source and target from its neighbour, so the items appear shifted toward the gap. resetMove sets
 * both back to -1, which turns the shift off; the list itself is not reordered in this code.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

public final class QunSchoolManagerAdapter extends XnwBaseAdapter {

	private final Context context;
	private final ArrayList groups;
	/**
	 * -1 while no drag is active; set together with toPosition by moveItem and resetMove.
	 */
	private int fromPosition;
	private int toPosition;
	

	class ViewHolder {
		TextView groupName;
		ImageView deleteIcon;
		View container;
	}

	public QunSchoolManagerAdapter(Context context, ArrayList groups) {
		super();
		this.context = context;
		this.groups = groups;
		resetMove();
	}

	public void moveItem(int from, int to) {
	    // A from equal to the current target continues the same drag and keeps the source.
	    // Example: moveItem(2,5) sets from 2, to 5; then moveItem(5,6) keeps from 2 and sets to 6.
	    if(toPosition != from){
	        fromPosition = from;
	    }
	    // Clamps to the last index: with 4 groups, a target of 9 becomes 3.
	    toPosition = Math.min(to, getCount()-1);
		
		T.log(this, "from " + fromPosition + " to " + toPosition);
		notifyDataSetChanged();
	}

	public void resetMove() {
		fromPosition = -1;
		toPosition = -1;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_group_manager, null);

			holder = new ViewHolder();
			holder.groupName = convertView.findViewById(R.id.tv_group);
			holder.deleteIcon = convertView.findViewById(R.id.iv_delete);

			holder.container = (View) holder.groupName.getParent();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		
		
		// The target row is INVISIBLE rather than GONE, so it leaves an empty slot of row height.
		int visibility = toPosition >= 0 && toPosition == position ? View.INVISIBLE : View.VISIBLE;
		holder.container.setVisibility(visibility);
		
		// While dragging, rows between the source and target shift by one slot
		if(fromPosition >= 0){
			// Example: from 1 to 3, positions 1 and 2 show items 2 and 3; from 3 to 1, positions 2
			// and 3 show items 1 and 2.
			if(fromPosition < toPosition &&  position >= fromPosition && position < toPosition){
				position += 1;
			}else if(fromPosition > toPosition  &&  position <= fromPosition && position > toPosition){
				position -= 1;
			}
		}
		
		// Keeps a shifted position within the list after the +1 step.
		position = position >= groups.size() ? groups.size() - 1 : position;
		
		final GroupInfo info = (GroupInfo) groups.get(position);
		holder.deleteIcon.setVisibility(info == null ? View.GONE : View.VISIBLE);
		holder.deleteIcon.setTag(info);
		// The delete icon ends hidden on every bind; its tag still carries the GroupInfo.
		holder.deleteIcon.setVisibility(View.GONE);
		
		holder.groupName.setTag(info);
		try {
			// A null entry shows an empty name.
			holder.groupName.setText(info != null ? info.getName() : "");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
