package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.SendingJournalViewItem;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for a group's title rows that registers a sending-post view, the pinned forum-style view
 * and a title view under the explicit keys 256, 257 and 258.
 */
public class QunTitleListAdapter extends WeiboTypeAdapter<JSONObject> {
	public QunTitleListAdapter(Context context, List<JSONObject> list) {
		super(list);
		addItemViewToDelegate(256, new SendingJournalViewItem());
		addItemViewToDelegate(257, new QunTopAsForumViewItem());
		addItemViewToDelegate(258, new QunTitleItem());
	}

}
