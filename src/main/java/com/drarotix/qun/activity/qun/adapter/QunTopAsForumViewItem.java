package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.utils.SplitTextUtil;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.JsonHelper;
import com.drarotix.qun.utils.ObjectValidator;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.CustomImageSpan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders a pinned group post as a forum-style row and keeps it in step with later changes. The
 * adapter asks isForViewType whether a row is pinned. convert then fills the title (with a green
 * top icon when is_top is 1), the content, read and comment counts, time and author, plus a
 * see-more link. onUpdateItem applies comment and page-view change flags to the same JSONObject in
 * place and returns a code for the caller, so the next bind shows the new values.
 */
public class QunTopAsForumViewItem implements IWeiboItemKernal {
	/**
	 * Threshold for the see-more link: it shows only when the post's top_total is larger than
	 * this.
	 */
	private int maxTopCount=3;
	@Override
	public void convert(WeiboTypeViewHolder holder, Object item, int position) {
		bindView((WeiboTypeViewHolder) holder,(JSONObject) item,position);
	}

	@Override
	public boolean isForViewType(Object item, int position) {
		return isTopForumType((JSONObject)item,position);
	}

	@Override
	public int onUpdateItem(Object item, Object changed) {
		return resolveUpdate((JSONObject) item, changed);
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_forum;
	}

	public boolean isTopForumType(JSONObject item, int position) {
		if(WeiboViewHolderUtils.isTopItem(item)) {
			return true;
		}
		return false;
	}

	/**
	 * Every view state is set in both directions here because holders are reused across rows.
	 */
	public void bindView(WeiboTypeViewHolder holder, final JSONObject item, int position) {
		final Context context = holder.getRootView().getContext();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.clear();
		if (JsonHelper.getInt(item, "is_top") == 1) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.icon_top_bg_green);
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				// The leading space gives the image span a character to cover (index 0 to 1); the
				// second space separates the icon from the text that follows.
				sb.append(" ");
				CustomImageSpan span = new CustomImageSpan(drawable, 2);
				sb.setSpan(span, 0, 1,
						256);
				sb.append(" ");
			}
		}
		CharSequence item_weibo_from = WeiboDataUtil.buildSpannable(item,
				context);
		sb.append(item_weibo_from);
		String t = JsonHelper.getString(item, "title");
		if (!ObjectValidator.isValid(t)) {
			t = ObjectValidator.getResString(R.string.no_subject);
		}
		sb.append(TextUtil.formatText(t, context, false,
				false, true));
		final TextView tv_item_title = ((TextView) holder.getViewById(R.id.tv_item_title));
		tv_item_title.setText(sb);
		final TextView tv_item_content = ((TextView) holder.getViewById(R.id.tv_item_content));
		t = JsonHelper.getString(item, "content");
		if (!ObjectValidator.isValid(t)) {
			t = ObjectValidator.getResString(R.string.no_content);
		}
		tv_item_content.setText(t);

		// 标题超过一行时隐藏内容
		int quorcode=SplitTextUtil.countLines(tv_item_title.getPaint(),sb.toString(), DensityUtil.dip2px(context, 12.0F),DensityUtil.dip2px(context, 12.0F));
		// quorcode is the line count SplitTextUtil reports for the whole built title, including
		// the icon placeholder; e.g. 2 hides the content, 1 shows it again on a reused row.
		if (quorcode>1){
			tv_item_content.setVisibility(View.GONE);
		}else {
			tv_item_content.setVisibility(View.VISIBLE);
		}

		((TextView) holder.getViewById(R.id.tvReadingQuantity)).setText(JsonHelper.getString(item,
				"page_view_count"));
		((TextView) holder.getViewById(R.id.tv_comment_count)).setText(JsonHelper.getString(item,
				"comment_count"));
		String mCreatedTime=TimeUtil.formatTime(JsonHelper.getLong(
				item, "ctime"));
		((TextView) holder.getViewById(R.id.tv_time)).setText(mCreatedTime);
		((TextView) holder.getViewById(R.id.tv_author)).setText(DisplayNameUtil.getDisplayName(item.optJSONObject("user")));
		TextView seemore=((TextView) holder.getViewById(R.id.tv_seemore));
		// The listener captures this bind's item, so it opens the group from the current row's
		// "qid".
		seemore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QunUtils.openQun(context,JsonHelper.getLong(item , "qid"),null);
			}
		});
		// e.g. top_total 4 against the limit of 3 shows see-more, while 3 or fewer hides it.
		if(JsonHelper.getInt(item, "top_total") > maxTopCount) {
			seemore.setVisibility(View.VISIBLE);
		}else {
			seemore.setVisibility(View.GONE);
		}

		holder.getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Items without localid, or with localid 0 or below, go to the detail page; a
					// positive localid leaves the click with no effect.
					if (item.has("localid") && item.optLong("localid") > 0) {
						// 本地尚未发送成功的条目，不跳转
					} else {
						StartActivityUtils.startWeiboDetail(context, item);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Returns 1000 when the change does not concern this item (id mismatch or unhandled flag class
	 * or type). A NormalCommentFlag whose replyId matches the item id with value 1 or 3 adjusts
	 * comment_count in place and returns 1002, e.g. value 1 turns 4 into 5. Any other value
	 * returns 1009.
	 */
	public int resolveUpdate(JSONObject item ,Object changed) {
		int type = 1000;
		if (changed instanceof NormalCommentFlag) {
			if(((NormalCommentFlag) changed).replyId!=JsonHelper.getLong(item, "id")){
				return 1000;
			}
			switch (((NormalCommentFlag) changed).value) {
				case 1:
					JsonHelper.increment(item, "comment_count");
					type = 1002;
					break;
				case 3:
					JsonHelper.decrement(item, "comment_count");
					type = 1002;
					break;
				default:
					type = 1009;
					break;
			}
		} else if (changed instanceof WeiboFlag) {
			if (((WeiboFlag) changed).weiboId != JsonHelper.getLong(item , "id")) {
				return 1000;
			}
			WeiboFlag wf=((WeiboFlag) changed);
			switch (wf.type) {
				// Type 17 copies the flag's value into page_view_count, replacing the old count
				// rather than adding to it.
				case 17:
					setPageViewCount(item,wf.value);
					type = 1002;
					break;
				default:
					type = 1000;
					break;
			}
		}else {
			return 1000;
		}
		return type;
	}
	/**
	 * Any JSONException from put is printed and ignored, leaving the old count in place.
	 */
	private void setPageViewCount(JSONObject item,long page_view_count) {
		try {
			item.put("page_view_count", page_view_count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
