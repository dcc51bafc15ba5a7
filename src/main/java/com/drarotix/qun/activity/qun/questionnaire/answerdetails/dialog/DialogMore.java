/*
 * Shows a full-width dialog anchored at the bottom of the screen, listing MoreItenBeen entries in
 * a horizontal list above a cancel button. Building the dialog inflates layout_more, routes the
 * list's item clicks to this dialog as its AdapterView.OnItemClickListener, and fills the list
 * through the inner MoreAdapter from the items passed in. The class is abstract and gives no
 * onItemClick body, so a concrete subclass supplies the click handling. Each row's view id is set
 * to its item's id so that handler can tell the entries apart.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.domain.MoreItenBeen;
import com.drarotix.qun.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public abstract class DialogMore extends Dialog implements AdapterView.OnItemClickListener {
	private Context context;
	private List<MoreItenBeen> items;
	private Button cannelBtn;

	public DialogMore(Context context, List<MoreItenBeen> items) {
		this(context, R.style.more_dialog, items);
		initView();
	}

	public DialogMore(Context context, int theme, List<MoreItenBeen> items) {
		super(context, theme);
		this.context = context;
		this.items = items;
		initView();
	}

	private void initView() {
		this.setContentView(R.layout.layout_more);
		HorizontalListView horizontalListView = (HorizontalListView) this
				.findViewById(R.id.hLv);
		horizontalListView.setOnItemClickListener(this);

		cannelBtn = this.findViewById(R.id.btn_more_cannel);
		cannelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogMore.this.dismiss();
			}
		});

		// The window is adjusted after setContentView: the decor padding is zeroed and the width
		// set to MATCH_PARENT so the panel spans the screen edge to edge, while the height wraps
		// the content and the gravity pins it to the bottom.
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER
				| Gravity.FILL_HORIZONTAL);
		horizontalListView.setAdapter(new MoreAdapter(this.context, this.items));
	}

	class MoreAdapter extends BaseAdapter {
		private List<MoreItenBeen> items = new ArrayList<MoreItenBeen>();
		private Context context;

		public MoreAdapter(Context context, List<MoreItenBeen> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null, otherwise the cached tag is reused and findViewById is not
			// called again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = BaseActivity.inflate(context,
						R.layout.weibo_more_item, null);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_more_item_icon);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.tv_more_item_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MoreItenBeen item = getItem(position);
			// Setting the row's id to item.id lets an onItemClick implementation read view.getId()
			// to identify the entry instead of relying on its position.
			convertView.setId(item.id);
			viewHolder.icon.setImageResource(item.iconRes);
			viewHolder.name.setText(item.name);
			return convertView;
		}

		@Override
		public MoreItenBeen getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they stay tied to an item only while the list is
			// unchanged.
			return position;
		}

		private class ViewHolder {
			private ImageView icon;
			private TextView name;
		}
	}
}
