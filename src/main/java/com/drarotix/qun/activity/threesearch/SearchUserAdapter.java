/*
 * Binds user search results, one JSONObject per row, into item_search_user rows that show an
 * avatar, a nickname and a description. A row click reports the bound position to the
 * IOnItemClickListener set by the caller. When icon or nickname is missing, getString throws, the
 * rest of the bind is skipped and the exception is only logged.
 */
package com.drarotix.qun.activity.threesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索用户:查找用户RecyclerView的适配器
 *
 */
public final class SearchUserAdapter extends XnwRecyclerAdapter {

	private final Context context;

	private final LayoutInflater inflater;

	/**
	 * This is the caller's list, kept by reference; each element is cast to JSONObject when bound.
	 */
	private final List items;

	public SearchUserAdapter(Context context, List items) {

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

		return position;
	}

	/**
	 * Read when a row is clicked, so it may be set before or after rows are bound; while it is
	 * null, clicks do nothing.
	 */
	private IOnItemClickListener itemClickListener;

	public void setItemClickListener(IOnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		try {
			final JSONObject json = (JSONObject) items.get(position);
			final ViewHolderUser holderUser = (ViewHolderUser) holder;
			// 设置用户头像
			final String iconUrl = json.getString("icon");
			// getString on the line above throws JSONException when icon is absent. A user without
			// an icon therefore leaves the holder showing whatever it held before.
			holderUser.getIcon().setImageUrl(iconUrl, R.drawable.user_default);
			// 设置用户昵称和描述
			holderUser.getNick().setText(json.getString("nickname"));
			// description is optional: optString yields an empty string, so the text view is
			// blanked rather than left unchanged.
			final String desc = json.optString("description");
			holderUser.getContent().setText(desc);
			// 设置搜索项的点击事件
			holderUser.getRoot().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
		} catch (final JSONException e) {
			// Only logs the exception; the holder keeps any values not yet overwritten, including
			// its previous click listener.
			e.printStackTrace();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return new ViewHolderUser(inflater.inflate(R.layout.item_search_user, null));
	}

	/**
	 * Caches the row's views once per inflated row, so each bind only calls the getters.
	 */
	private final class ViewHolderUser extends RecyclerView.ViewHolder {

		private final TextView nickText;
		private final LinearLayout rootLayout;
		private final TextView contentText;
		private final AsyncImageView icon;

		public ViewHolderUser(View convertView) {
			super(convertView);
			rootLayout = convertView.findViewById(R.id.llayout);
			this.icon = convertView.findViewById(R.id.user_follow_icon);
			this.nickText = convertView.findViewById(R.id.user_follow_nick);
			this.contentText = convertView.findViewById(R.id.user_follow_content);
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

		public LinearLayout getRoot() {
			return rootLayout;
		}
	}
}
