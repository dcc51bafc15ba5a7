/*
 * Deprecated list adapter that shows a group's forum posts, each a JSON object, as rows inflated
 * from item_forum. Counts and lookups go through the parent's filter indices while a filter is
 * active, and otherwise read the raw item list directly. getView builds a title span from an
 * optional pinned badge, the post's own spannable and the title text. It then fills content,
 * counts, time and author, and shows a see-more link on one chosen row that opens the group. A
 * click opens the post detail unless the post still has a positive local id.
 */
package com.drarotix.qun.weiboviewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.utils.SplitTextUtil;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.CustomImageSpan;

import org.json.JSONObject;

@SuppressLint("InflateParams")
@Deprecated
public final class ForumAdapter extends FilteredAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Used for inflation, resources and starting screens; getView and onItemClick dereference it,
	 * so it must be set before the list binds.
	 */
	protected Context context;
	protected long qunId;
	/**
	 * Row total checked against seeMorePosition; when the two are equal the see-more link stays
	 * hidden.
	 */
	private int itemTotal;
	/**
	 * One-based position of the row that carries the see-more link, which appears on index
	 * seeMorePosition - 1.
	 */
	private int seeMorePosition;

	@Override
	public int getCount() {
		// A non-null filterIndices means a filter is active, so the parent's filtered count wins
		// even when it is zero.
		if (filterIndices != null)
			return super.getCount();
		if (T.hasItems(items)) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Negative positions return null before any list access.
		if (position < 0)
			return null;
		if (filterIndices != null)
			return super.getItem(position);
		if (T.hasItems(items) && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each position reports itself as its view type, so no two positions share a type.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final JSONObject item = (JSONObject) this.getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_forum, parent, false);
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.clear();

		// A pinned post gets a leading space whose one character is drawn as the green top badge,
		// then a gap space, before the rest of the title.
		if (SJ.getInt(item, "is_top") == 1) {
			Drawable topdb = context.getResources().getDrawable(R.drawable.icon_top_bg_green);
			if (topdb != null) {
				topdb.setBounds(0, 0, topdb.getMinimumWidth(),
						topdb.getMinimumHeight());
				ssb.append(" ");
				ssb.setSpan(new CustomImageSpan(topdb,
						2), 0, 1, 256);
				ssb.append(" ");
			}
		}
		ssb.append(WeiboDataUtil.buildSpannable(item, context));
		String tempString = SJ.getString(item, "title");
		// A missing or empty title falls back to the no-subject string; the content below falls
		// back to no-content the same way.
		if (!T.isNotEmpty(tempString)) {
			tempString = T.getString(R.string.no_subject);
		}
		ssb.append(TextUtil.formatText(tempString, context, false,false,true));
		TextView tvItemTitle = (TextView) ViewHolder.findView(convertView, R.id.tv_item_title);
		tvItemTitle.setText(ssb);
		TextView tvItemContent = (TextView) ViewHolder.findView(convertView, R.id.tv_item_content);
		tempString = SJ.getString(item, "content");
		if (!T.isNotEmpty(tempString)) {
			tempString = T.getString(R.string.no_content);
		}
		tvItemContent.setText(tempString);
		TextPaint paint = tvItemTitle.getPaint();
		int maxTvWidth = DensityUtil.dipToPx(context,
				12f);
		// The measured title line count picks the layout: more than one line hides the content
		// preview, one line or fewer shows it.
		int countLinesCount = SplitTextUtil.countLines(paint, ssb.toString(), maxTvWidth, maxTvWidth);
		if (countLinesCount > 1) {
			tvItemContent.setVisibility(View.GONE);
		} else {
			tvItemContent.setVisibility(View.VISIBLE);
		}

		TextView tvReadingQuantity = (TextView) ViewHolder.findView(convertView, R.id.tvReadingQuantity);
		tvReadingQuantity.setText(SJ.getString(item, "page_view_count"));

		TextView tvCommentCount = (TextView) ViewHolder
				.findView(convertView, R.id.tv_comment_count);
		tvCommentCount.setText(SJ.getString(item, "comment_count"));

		TextView tvTime = (TextView) ViewHolder.findView(convertView, R.id.tv_time);
		tvTime.setText(TimeUtil.getTimeText(SJ.getLong(item, "ctime")));

		TextView tvAuthor = (TextView) ViewHolder.findView(convertView, R.id.tv_author);
		tvAuthor.setText(DisplayNameUtil.getDisplayName(item.optJSONObject("user")));

		TextView tvSeeMore = (TextView) ViewHolder.findView(convertView, R.id.tv_seemore);

		// The listener is replaced on every bind, so a recycled row always opens the current
		// qunId.
		tvSeeMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看更多
				QunUtils.openQun(context, qunId, null); // the group, whose home shows its forum
			}
		});
		// Example: with seeMorePosition 5 the link shows on index 4 when itemTotal is 8, but stays
		// hidden when itemTotal is also 5; every other row hides it.
		if ( seeMorePosition - 1 == position) {
			if (seeMorePosition == itemTotal) {
				tvSeeMore.setVisibility(View.GONE);
				return convertView;
			}
			tvSeeMore.setVisibility(View.VISIBLE);
		} else {
			tvSeeMore.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		// Caches looked-up child views in the parent view's tag.
		@SuppressWarnings("unchecked")
		public static View findView(View view, int id) {
			// The tag must be unset or this SparseArray; any other tag object makes the cast
			// throw.
			SparseArray<View> holder = (SparseArray<View>) view.getTag();
			if (holder == null) {
				holder = new SparseArray<View>();
				view.setTag(holder);
			}
			View childView = holder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				// A miss is stored as null, so an id that was not found is looked up again on the
				// next call.
				holder.put(id, childView);
			}
			return childView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		try {
			final JSONObject item = (JSONObject) this.getItem(position);
			// Posts with a positive localid do not open the detail screen.
			if (item.has("localid") && item.optLong("localid") > 0) {
				return;
			}
			StartActivityUtils.startWeiboDetail(this.context, item);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
