/*
 * Renders record rows grouped by year. Each row shows a time range and two totals, plus a year
 * header when its year differs from the previous row's. The first row gets a top line. The last
 * row of a year or of the list gets a full-width bottom line, and other rows get an indented one.
 * Rows are tagged with their position and given the listener from setOnItemClickListener. Counts
 * and items come from the FilteredAdapter superclass whenever filterIndices is non-null, and from
 * items otherwise.
 */
package com.drarotix.qun.activity.qun.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

import org.json.JSONObject;

public final class CrmListOnFamilyAdapter extends FilteredAdapter {
	private Context context;
	private final LayoutInflater inflater;

	private View.OnClickListener itemClickListener;

	public CrmListOnFamilyAdapter(Context context, List<JSONObject> list, List<JSONObject> dataList){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.filterIndices = list;
		this.items = dataList;
	}

	@Override
	public int getCount() {
		// A non-null filterIndices makes the superclass counts and items authoritative. The source
		// list is used only without one.
		if(filterIndices != null){
			return super.getCount();
		}
		return T.isNonEmptyList(items)?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(filterIndices != null){
			return super.getItem(position);
		}
		if(T.isNonEmptyList(items) && position < items.size()){
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	/**添加布局*/
	private View createItemView(){
		ViewHolder holder = new ViewHolder();
		View localView = inflater.inflate(R.layout.crm_list_item_on_family, null);
		BaseActivityUtils.applyFontScale(localView, null);
		holder.topLine = localView.findViewById(R.id.v_line_top);
		holder.yearLayout = localView.findViewById(R.id.ll_year_timestamp);
		holder.contentLayout = localView.findViewById(R.id.rl_content);
		holder.fullLine = localView.findViewById(R.id.v_line_full);
		holder.marginLine = localView.findViewById(R.id.v_line_margin);
		holder.yearText = localView.findViewById(R.id.tv_year_timestamp);
		holder.timeText = localView.findViewById(R.id.tv_time);
		holder.goodText = localView.findViewById(R.id.tv_good);
		holder.correctText = localView.findViewById(R.id.tv_correct);
		localView.setTag(holder);
		return localView;
	}

	/**最后一个item或者这一年的最后一个item，点名底部分隔线显示全部*/
	private boolean isLastOfYear(JSONObject item, int position){
		// The final row returns false here; bindYearAndLines covers it with its own position
		// check. For years 2021, 2021, 2020, position 1 returns true and position 0 returns false.
		if (position + 1 < getCount()) {
			int year = item.optInt("year");
			JSONObject nex = (JSONObject) getItem(position + 1);
			if (nex.optInt("year") == year) {
				return false;
			}else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**绑定内容区域*/
	private void bindContent(JSONObject item, ViewHolder holder){
		String time = TimeUtil.formatTimeRange(
				item.optString("tm_from") ,item.optString("tm_to"));
		String pos = item.optString("positive_total");
		String pro = item.optString("promote_total");

		holder.timeText.setText(time);
		holder.goodText.setText(pos);
		holder.correctText.setText(pro);
	}


	private void setLineVisibility(ViewHolder holder , boolean full){
		holder.fullLine.setVisibility(full?View.VISIBLE:View.GONE);
		holder.marginLine.setVisibility(full?View.GONE:View.VISIBLE);
	}

	/**为项点击事件添加tag*/
	private void bindClick(int position, ViewHolder holder){
		// The tag is the adapter position, and the activity reads it as an index into its data
		// list.
		holder.contentLayout.setTag(position);
		holder.contentLayout.setOnClickListener(itemClickListener);
	}

	/**显示年份标题和分隔线*/
	private void bindYearAndLines(JSONObject item, ViewHolder holder, int position){
		// yearDiff is set only when there is a previous row, so row 0 never shows a year header.
		// For years 2021, 2020, only row 1 shows the header "2020".
		int year = 0;
		boolean yearDiff = false;
		if(position - 1 >= 0){
			JSONObject prev = (JSONObject) getItem(position - 1);
			int prev_year = prev.optInt("year");
			year = item.optInt("year");
			yearDiff = (year != prev_year);
		}

		if (yearDiff) {
			holder.yearText.setText(String.valueOf(year));
			holder.yearLayout.setVisibility(View.VISIBLE);
		}else {
			holder.yearLayout.setVisibility(View.GONE);
		}

		holder.topLine.setVisibility(position == 0? View.VISIBLE : View.GONE);

		boolean isLastItem = position == getCount() - 1 || isLastOfYear(item, position);
		setLineVisibility(holder, isLastItem);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject item = (JSONObject) getItem(position);

		// A position with no item gets a null view.
		if(item == null){
			return null;
		}

		// Recycled views keep their ViewHolder in the tag, so views are looked up only once per
		// inflated row.
		if(convertView == null){
			convertView = createItemView();
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		bindContent(item, holder);
		bindYearAndLines(item, holder, position);
		bindClick(position, holder);
		return convertView;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	private final class ViewHolder {
		public View topLine;
		public LinearLayout yearLayout;
		public RelativeLayout contentLayout;
		public View fullLine;
		public View marginLine;
		public TextView yearText;
		public TextView timeText;
		public TextView goodText;
		public TextView correctText;
	}
}
