/*
 * Lists the current user's guardians, read from the local account cache by CacheMyAccountInfo
 * rather than fetched, showing each entry's name and mobile in a ListView. The list is read once
 * in onCreate, so changes made elsewhere appear only when the screen is opened again.
 */
package com.drarotix.qun.activity.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import java.util.List;

public class MyParentsInfoActivity extends BaseActivity {
	private ListView parentsList;
	private int pageIndex = 0;
	private ParentsAdapter adapter;
	
	/**
	 * Caches the two text views of a row so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		TextView nameView;
		TextView mobileView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_parents_info);
		initViews();
		loadParents();
	}

	/**
	 * The adapter keeps the returned list object and reads it directly.
	 */
	private void loadParents() {
		List<FamilyItem> parents = CacheMyAccountInfo.getGuardianList(this, Xnw.getCurrentUserId());
		adapter = new ParentsAdapter(parents);
		parentsList.setAdapter(adapter);
	}

	private void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.str_parents_list);
		parentsList = findViewById(R.id.lv_parents);
	}
	
	private class ParentsAdapter extends BaseAdapter{
		private  List<FamilyItem> items;
		
		public ParentsAdapter( List<FamilyItem> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and tagged with its holder; a recycled row reuses the holder
			// from its tag.
			if (convertView == null) {
				convertView = inflate(MyParentsInfoActivity.this, R.layout.activity_item_my_parents, null);
				holder = new ViewHolder();
				holder.nameView = convertView.findViewById(R.id.tv_parents_name);
				holder.mobileView = convertView.findViewById(R.id.tv_mob_no);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FamilyItem item = (FamilyItem) getItem(position);
			holder.nameView.setText(item.getName());
			holder.mobileView.setText(item.getMobile());
			return convertView;
		}
	}
	
}
