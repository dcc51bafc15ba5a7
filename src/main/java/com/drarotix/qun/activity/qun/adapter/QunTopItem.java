/*
 * Older view for a pinned group post, marked deprecated in favour of QunTopAsForumViewItem.
 * bindView creates a WeiboItem.Holder once per root view, caches it in the view's tag, and lets
 * WeiboItem fill it from the item. The two click listeners are shared by all rows and find their
 * data through view tags. The body and see-more link show only when top_total exceeds 3, and
 * resolveUpdate handles no changes.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.JsonHelper;
import com.drarotix.qun.utils.ObjectValidator;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.weiboviewholder.WeiboItem.Holder;

import org.json.JSONObject;

/**
 * 顶部的重要消息item，已由qun/adapter/QunTopAsForumViewItem替代
 *
 */
@Deprecated
public class QunTopItem implements IWeiboItemKernal {

	@Override
	public void convert(WeiboTypeViewHolder holder, Object item, int position) {
		bindView(holder, (JSONObject) item, position);
	}


	@Override
	public boolean isForViewType(Object item, int position) {
		return isTopItemType((JSONObject) item, position);
	}

	@Override
	public int onUpdateItem(Object item, Object changed) {
		return resolveUpdate((JSONObject) item, changed);
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.weibo_top_list_item;
	}

	public boolean isTopItemType(JSONObject item,
								 int position) {
		if (WeiboViewHolderUtils.isTopItem(item)) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the Holder from the clicked view's tag, so it depends on bindView having stored it on
	 * the root view, and only opens details when the Holder's journalData is valid.
	 */
	private final View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Holder h = (Holder) v.getTag();
			if (h != null && ObjectValidator.isValid(h.journalData)) {
				StartActivityUtils.startWeiboDetail(v.getContext(), h.journalData);
			}
		}
	};

	/**
	 * Attached only while seeMoreText's tag holds the Holder; opens the group named by
	 * journalData's "qun" id in the post's channel.
	 */
	private final View.OnClickListener qunClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Holder h = (Holder) v.getTag();
			if (h != null && ObjectValidator.isValid(h.journalData)) {
				QunUtils.openQun(v.getContext(), JsonHelper.getLong(h.journalData.optJSONObject("qun"), "id"),
						channelIdOrWeibo(h.journalData));
			}
		}
	};

	/** The post's "channelId", or the "weibo" channel when it has none. */
	private static String channelIdOrWeibo(JSONObject journal) {
		String channelId = JsonHelper.getString(journal, "channelId");
		return ObjectValidator.isValidText(channelId) ? channelId : "weibo";
	}

	public void bindView(WeiboTypeViewHolder holder, JSONObject item, int position) {
		// Reuses the cached Holder on later binds so the views are looked up only once per root
		// view.
		Holder h = (Holder) holder.getRootView().getTag();
		if (h == null) {
			h = new Holder();
			WeiboItem.initTopViews(holder.getRootView(), h);
			holder.getRootView().setTag(h);
		}
		holder.getRootView().setOnClickListener(itemClickListener);
		WeiboItem.bindTopWeibo(holder.getRootView().getContext(), h, item);
		// e.g. top_total 4 shows the body and see-more, while 3 hides both and clears the listener
		// and tag so a reused row keeps no old target.
		boolean flag = JsonHelper.getInt(item, "top_total") > 3;
		holder.getViewById(R.id.v_top_weibo_body).setVisibility(flag ? View.VISIBLE : View.GONE);
		h.seeMoreText.setVisibility(flag ? View.VISIBLE : View.GONE);
		h.seeMoreText.setOnClickListener(flag ? qunClickListener : null);
		h.seeMoreText.setTag(flag ? h : null);
	}

	/**
	 * Always 1000, so no change flag ever updates this row.
	 */
	public int resolveUpdate(JSONObject item, Object changed) {
		return 1000;
	}
}
