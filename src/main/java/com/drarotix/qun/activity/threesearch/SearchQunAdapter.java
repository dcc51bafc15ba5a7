/*
 * Binds qun search results, one JSONObject per row, into item_search_qun rows that hold an icon, a
 * name, an optional subtitle and a verification mark. onBindViewHolder reads the fields and splits
 * full_name on a localized separator string into a name and a subtitle. It also wires a row click
 * that reports the bound position to the IOnItemClickListener set by the caller. A row whose
 * full_name is missing is blanked and made unclickable.
 */
package com.drarotix.qun.activity.threesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索班群：查找班群RecyclerView的适配器
 *
 */
public final class SearchQunAdapter extends XnwRecyclerAdapter {

	private final Context context;

	private final LayoutInflater inflater;

	/**
	 * This is the caller's list, kept by reference. Each element must be a JSONObject, because
	 * onBindViewHolder casts it.
	 */
	private final List items;

	private IOnItemClickListener itemClickListener;

	public void setItemClickListener(IOnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public SearchQunAdapter(Context context, List items) {

		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {

		return items.size();
	}

	@Override
	public long getItemId(final int position) {

		// Each id is the row position itself, so an id does not follow its item if the list is
		// reordered.
		return position;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		try {
			final JSONObject json = (JSONObject) items.get(position);
			// 设置班群头像
			final String iconUrl = json.optString("icon");
			final ViewHolderQun holderQun = (ViewHolderQun) holder;
			holderQun.getIcon().setImageUrl(iconUrl, R.drawable.icon_lava1_blue);
			// 设置班群名称和内容
			final String qunName = json.getString("full_name");
			// getString on the line above throws JSONException when full_name is absent, which
			// jumps to the catch that blanks the row. String.split treats the separator as a
			// regular expression. A name containing the separator once, such as A plus separator
			// plus B, gives {A, B}; a name containing it twice gives three parts, and only the
			// first two are shown.
			String[] qunInfo = new String[2];
			if (qunName.contains(context.getString(R.string.XNW_QunMessageActivity_1))) {
				// The limit -1 keeps an empty trailing part, so a name ending with the separator
				// still gives two elements.
				qunInfo = qunName.split(context.getString(R.string.XNW_QunMessageActivity_1), -1);
			} else {
				// A name without the separator becomes the whole title.
				qunInfo[0] = qunName;
				qunInfo[1] = "space";
			}
			holderQun.getNick().setText(qunInfo[0]);
			holderQun.getContent().setText(qunInfo[1]);
			// The subtitle view is hidden for the "space" marker and shown otherwise, so a
			// recycled holder gets the right visibility.
			if ("space".equals(qunInfo[1])) {
				holderQun.getContent().setVisibility(View.GONE);
			} else {
				holderQun.getContent().setVisibility(View.VISIBLE);
			}
			QunSrcUtil.setQunIcon(holderQun.getVerifyIcon(), json);
			// 设置搜索结果ListItem的点击事件
			holderQun.getRoot().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is read at click time, so setting it after rows are bound still
					// takes effect. The reported position is the one passed to this bind.
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
		} catch (final JSONException e) {
			// Clearing the texts and the click handler keeps a recycled holder from showing or
			// acting on a previous row's data.
			e.printStackTrace();
			final ViewHolderQun holderQun = (ViewHolderQun) holder;
			holderQun.getNick().setText("");
			holderQun.getContent().setText("");
			holderQun.getRoot().setOnClickListener(null);
		} catch (NullPointerException e) {
			// A NullPointerException is only logged, and the holder keeps whatever it had already
			// been given.
			e.printStackTrace();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return new ViewHolderQun(inflater.inflate(R.layout.item_search_qun, null));
	}

	/**
	 * Looks up the row's views once when the holder is created, so each bind only calls the
	 * getters.
	 */
	private final class ViewHolderQun extends RecyclerView.ViewHolder {

		private final TextView nickText;
		private final RelativeLayout rootLayout;
		private final TextView contentText;
		private final AsyncImageView icon;
		private final ImageView verifyIcon;

		public ViewHolderQun(View convertView) {
			super(convertView);
			rootLayout = convertView.findViewById(R.id.rlayout);
			this.icon = convertView.findViewById(R.id.qun_icon);
			this.nickText = convertView.findViewById(R.id.qun_nick);
			this.contentText = convertView.findViewById(R.id.qun_content);
			this.verifyIcon = convertView.findViewById(R.id.iv_qun_v);
		}

		public AsyncImageView getIcon() {
			return icon;
		}

		public TextView getNick() {
			return nickText;
		}

		public TextView getContent() {
			return contentText;
		}

		public RelativeLayout getRoot() {
			return rootLayout;
		}

		public ImageView getVerifyIcon() {
			return verifyIcon;
		}
	}
}
