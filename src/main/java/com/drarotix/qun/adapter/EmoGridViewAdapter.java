/*
 * One page of an emoji grid bound to an EditText. The grid always has 21 cells: positions 0 to 19
 * map to emoData entries starting at offset, and position 20 is a delete key. Clicking an emoji
 * inserts its spannable at the cursor, clicking delete removes a whole bracketed tag or one
 * character before the cursor, and long-pressing delete clears everything before the cursor.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.TextUtil;

public class EmoGridViewAdapter extends XnwBaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {
	private LavaData emoData;
	private Context context;
	private static int itemHeight = 48;
	private int itemWidth, offset, emoCount, iconSize;
	private EditText editText;
	private Resources resources;

	private class ViewHolder {
		ImageView icon;
	}
	
	@Override
	public int getCount() {
		return 21;
	}

	@Override
	public Object getItem(int position) {
		// e.g. offset 40 and emoCount 50: position 9 reads entry 49, position 10 yields "".
		if(offset + position < emoCount){
			return emoData.getEmoText(offset + position);
		}else{
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.emo_gridview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_emo_item);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
			((View)viewHolder.icon.getParent()).setLayoutParams(layoutParams);
			viewHolder.icon.setPadding(3, 3, 3, 3);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// With 21 cells this matches only position 20, the delete key.
		if((position + 1) % 21 == 0){
			viewHolder.icon.setImageResource(R.drawable.selector_emo_del);
			viewHolder.icon.setPadding(6, 6, 6, 6);
		}else if(offset + position < emoCount){
			// iconSize is measured once, from the first emoji drawn, as 90% of its intrinsic width
			// (e.g. 60px gives 54), falling back to 90% of 72dp; every later cell reuses it.
			if(iconSize <= 0){
				iconSize = (int) (resources.getDrawable(emoData.getEmoResId(offset + position)).getIntrinsicWidth() * 0.9f);
				if(iconSize <= 0){
					iconSize = (int) (DensityUtil.dip2px(context, 72) * 0.9f);
				}
			}
			ViewGroup.LayoutParams params = viewHolder.icon.getLayoutParams();
			params.width = iconSize;
			params.height = iconSize;
			viewHolder.icon.setLayoutParams(params);
			viewHolder.icon.setImageResource(emoData.getEmoResId(offset + position));
		}else{
			// Slots past the last emoji become 54x54 white blanks.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(54, 54);
			viewHolder.icon.setLayoutParams(layoutParams);
			viewHolder.icon.setBackgroundColor(0xffffffff);
			viewHolder.icon.setOnClickListener(null);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = editText.getSelectionStart();
		if((position + 1) % 21 == 0){
			// With the cursor at 0 there is nothing before it to delete.
			if(index != 0){
				String text = editText.getText().toString();
				// Only the last '[' in the whole text and the first ']' after it are considered;
				// e.g. "hi[smile]" with the cursor at 9 gives start 2 and end 8, so characters 2
				// to 8 are removed together.
				int start = text.lastIndexOf("[");
				if(start != -1){
					int end = text.indexOf("]", start);
					if(end != -1){
						// 表情文字前的是表情标签']'
						if(end == index - 1){
							// 删除整个表情标签
							editText.getEditableText().delete(start, index);
						}else{
							editText.getEditableText().delete(index - 1, index);
						}
					}else{
						editText.getEditableText().delete(index - 1, index);
					}
				}else{
					editText.getEditableText().delete(index - 1, index);
				}
			}
		}else{
			// resId is an index into emoData, not a resource id; blank slots insert nothing.
			int resId = offset + position;
			if(resId < emoCount){
				SpannableString ss = TextUtil.getEmoSpannable(emoData.getEmoText(resId), context);
				editText.getText().insert(index, ss);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Returns true for every cell so the long press is consumed, but only the delete key edits
		// text.
		if((position + 1) % 21 == 0){
			int index = editText.getSelectionStart();
			editText.getEditableText().delete(0, index);
		}
		
		return true;
	}
}
