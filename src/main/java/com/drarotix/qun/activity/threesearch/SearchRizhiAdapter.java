/*
 * Lists rizhi search results as JSONObject items through the WeiboTypeAdapter base, which receives
 * the item list. It registers JournalViewItem and then UnknownViewItem as the item views it can
 * draw.
 */
package com.drarotix.qun.activity.threesearch;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import java.util.List;

import org.json.JSONObject;

public final class SearchRizhiAdapter extends WeiboTypeAdapter<JSONObject> {

	public SearchRizhiAdapter(final List items) {

		super(items);
		this.addItemViewToDelegate(new JournalViewItem());
		this.addItemViewToDelegate(new UnknownViewItem());
	}
}
