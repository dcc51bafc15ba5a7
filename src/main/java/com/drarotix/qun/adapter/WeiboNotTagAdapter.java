/*
 * Shows the same rows as QunCommonAdapter but hides the tag view of each row after the parent
 * builds it.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.List;

public final class WeiboNotTagAdapter extends QunCommonAdapter {

	public WeiboNotTagAdapter(Context context, List itemList, long qid,
			boolean qunDelivery) {
		super(context, itemList, qid, qunDelivery);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
		try {
			// A missing holder or tag view raises a NullPointerException, which is printed, and
			// the row is returned unchanged.
			WeiboItem.Holder holder = (WeiboItem.Holder) view.getTag();
			holder.tagView.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return view;
	}
}
