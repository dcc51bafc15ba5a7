/*
 * Shows journal entries in a list, inflating one WeiboItem row per view and binding each JSON item
 * into it. One row at a time can be selected through toggleSelection, and getView shows the
 * journal bar only on that row. The adapter also handles clicks on four list areas of each row and
 * opens the entry with a different mode number for each.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "InflateParams" })
public final class WeiboForwardAdapter extends XnwBaseAdapter implements View.OnClickListener 
{
	private final Context context;
	private final List items;
	// -1 means no row is selected.
	private int selectedPosition;
	public WeiboForwardAdapter(Context context, List items) 
	{
		this.context = context;
		this.items = items;
		selectedPosition = -1;
	}

	// Selecting the row that is already selected clears it. With 3 selected, toggleSelection(3)
	// gives -1 and toggleSelection(5) gives 5. Nothing is redrawn until the list refreshes.
	public void toggleSelection(int position){
		selectedPosition  = (selectedPosition ==  position) ?  -1: position;
	}

	@Override
	public int getCount() {
		if(T.isNonEmptyList(items)){
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (T.isNonEmptyList(items)&&position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 1L;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		try {
			WeiboItem.Holder holder = null;
			JSONObject item = (JSONObject) getItem(position);
			if (result == null) {
				result = LayoutInflater.from(context).inflate(R.layout.weibo_no_rt_item, null);
				BaseActivityUtils.applyFontScale(result, null);
				holder = new WeiboItem.Holder();
				// This adapter is passed as the click listener for the row's views.
				WeiboItem.initJournalViews(result, holder, 2,
						this);
				result.setTag(holder);
			}
			else {
				holder = (WeiboItem.Holder) result.getTag();
			}
			if (null != item) {
				WeiboItem.bindJournalItem(context, holder, item);
				// The edit-visibility area is the journal bar; only the selected row
				// shows it.
				final View editVisibilityView = holder.journalBar.journalBar;
				if(selectedPosition == position){
					editVisibilityView.setVisibility(View.VISIBLE);
				}else {
					editVisibilityView.setVisibility(View.GONE);
				}
				final View sendAddressLayout = holder.sendAddressLayout;
				// Unlike the journal bar, the send-address area is shown on every bound row.
				sendAddressLayout.setVisibility(View.VISIBLE);

			}

		} catch (Exception e) {
			Log.e("WeiboForwardAdapter", "getView failed at position " + position, e);
			// A failure after the row exists is only logged; when there is no view to return, the
			// error is rethrown wrapped.
			if (result == null) {
				throw new RuntimeException(e);
			}
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		final View parent = (View) v.getParent();
		// The parent view of each clickable area must carry the entry JSON as its tag.
		final JSONObject data = (JSONObject) parent.getTag();
		switch (id) {
			case R.id.rl_be_read_list:
				StartActivityUtils.openWeibo(context, data,	3);
				break;
			case R.id.rl_up_list:
				StartActivityUtils.openWeibo(context, data,	4);
				break;
			case R.id.rl_forward_list:
				StartActivityUtils.openWeibo(context, data,	1);
				break;
			case R.id.rl_comment_list:
				StartActivityUtils.openWeibo(context, data,	2);
				break;
			default:
				break;
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
