package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.OnSendingJournalViewItem;

import java.util.List;

import org.json.JSONObject;

/**
 * Binds a group's forum list, handing each JSONObject row to one of two registered item views: the
 * still-sending post view or the forum post view.
 */
public class QunForumListAdapter extends
		WeiboTypeAdapter<JSONObject> {
	public QunForumListAdapter(Context context, List<JSONObject> list) {
		super(list);
		addItemViewToDelegate(new OnSendingJournalViewItem());
		addItemViewToDelegate(new QunForumViewItem());
	}
}
