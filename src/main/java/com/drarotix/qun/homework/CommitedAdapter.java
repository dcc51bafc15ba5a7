/*
 * Shows two lists of student JSON records in one ListView, with every entry of the first list
 * before every entry of the second. getItem maps a flat row position onto either list, and getView
 * uses that mapping to fill each row. A caption row marks the start of each section. The time and
 * the right-hand icon appear only in first-list rows. Row views are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.drarotix.qun.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public class CommitedAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	List<JSONObject> mCommited,mUncommited;
	boolean mIsCommited;
	private Context mContext;
	
	public CommitedAdapter(Context pContext, List<JSONObject> pCommited, List<JSONObject> pUncommited, boolean isCommited) {
		mContext = pContext;
		inflater = LayoutInflater.from(mContext);
		mCommited = pCommited;
		mUncommited = pUncommited;
		mIsCommited = isCommited;
	}

	@Override
	public int getCount() {
		return mCommited.size() + mUncommited.size();
	}

	@Override
	public Object getItem(int position) {
		Object o=null;
		if (position>=0) {
			// Example: with 3 entries in the first list and 2 in the second, position 4 gives
			// index 1 in the second list, and position 5 gives index 2, which is out of range, so
			// null is returned.
			if (position<mCommited.size()) {
				o = mCommited.get(position);
			} else {
				int index = position - mCommited.size();
				if (index<mUncommited.size()) {
					o = mUncommited.get(index);
				}
			}
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jsonObject = (JSONObject) getItem(position);
		ViewHolder  holder = null ;
        if  (convertView == null ) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.students_item,  null );
            holder.tv_first_name = (TextView) convertView.findViewById(R.id.tv_first_name);
            holder.iv_student_icon = convertView.findViewById(R.id.iv_student_icon);
            holder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
            holder.tv_work_time = (TextView) convertView.findViewById(R.id.tv_work_time);
            holder.iv_right = convertView.findViewById(R.id.iv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This check runs before the position-0 check. If the first list is empty, row 0 therefore
        // shows the second-section caption and no first-section caption appears.
        if (position == mCommited.size()) {
			holder.tv_first_name.setText(mIsCommited ? "未交作业名单" : "未签收作业名单");
			holder.tv_first_name.setVisibility(View.VISIBLE);
		} else if (position == 0) {
			holder.tv_first_name.setText(mIsCommited ? "已交作业名单" : "已签收作业名单");
			holder.tv_first_name.setVisibility(View.VISIBLE);
		} else {
			holder.tv_first_name.setVisibility(View.GONE);
		}
        try {
			holder.iv_student_icon.setPicture(jsonObject.optString("icon"), R.drawable.user_default);
			holder.tv_student_name.setText(jsonObject.optString("account"));
			String time = "";
			// Only first-list rows get a formatted time. Rows from the second list get an empty
			// string, so a reused view does not keep an old time.
			if (position<mCommited.size()) {
				time = lava.timeFormat(jsonObject.optLong("time"));
			}
			holder.tv_work_time.setText(time);
			holder.iv_right.setVisibility(mIsCommited && position<mCommited.size() ? View.VISIBLE : View.INVISIBLE);
		} catch (NullPointerException e) {}
        return  convertView;
	}
	
	public  class  ViewHolder {
        TextView tv_first_name, tv_student_name, tv_work_time;
        AsyncImageView iv_student_icon;
        ImageView iv_right;
    }
}
