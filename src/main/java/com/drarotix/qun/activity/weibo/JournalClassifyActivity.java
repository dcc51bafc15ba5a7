/*
 * Shows the channels a post can be filed under in a group and sends the user's picks back to the
 * server. On creation, GetChannelsTask fetches the channel tree for the ids passed in the intent,
 * and buildDisplayChannels flattens it into displayChannels, which ChannelAdapter renders. Check
 * boxes and row taps write into each entry's checked flag. When the update button is pressed,
 * ClassifyTask gathers the checked ids, posts them, and closes the screen once the result code is
 * 0.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC.QueryTask;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.ChannelData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class JournalClassifyActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private Xnw app;
	private ListView listView;
	private Button updateButton;
	private long weiboId;
	private long qunId;
	private List<ChannelData> channels;
	/**
	 * Flattened list the adapter reads from: each top-level channel followed by its children. It
	 * is refilled in place rather than replaced, so the adapter always sees the same list object.
	 */
	private final List<ChannelData> displayChannels = new ArrayList<ChannelData>();
	private ChannelAdapter adapter;

	/**
	 * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		CheckBox checkBox;
		ImageView icon;
		TextView nameText;
	}

	private class ChannelAdapter extends BaseAdapter {
		private Context context;

		public ChannelAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return displayChannels.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null; getView's null-pointer catch then leaves that
			// row unbound.
			if (position >= 0 && position < displayChannels.size()) {
				return displayChannels.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			final ViewHolder holder;

			if (view == null) {
				view = LayoutInflater.from(this.context).inflate(R.layout.channel_item, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) view.findViewById(R.id.cb_channel_item_sel);
				holder.icon = (ImageView) view.findViewById(R.id.iv_channel);
				holder.nameText = (TextView) view.findViewById(R.id.tv_channel_name);
				// The icon is hidden on every row, so only the check box and name are shown.
				holder.icon.setVisibility(View.GONE);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final ChannelData data = (ChannelData) getItem(position);
			try {
				// The listener is replaced before setChecked runs. A recycled row's old listener
				// still points at the previous entry, so calling setChecked first would write this
				// row's state into another entry.
				holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						data.checked = isChecked;
					}
				});

				holder.checkBox.setChecked(data.checked);
				// group entries (those with children) hide their check box
				holder.checkBox.setVisibility(null != data.children ? View.INVISIBLE : View.VISIBLE);
				// Child entries (non-null parent) are indented by two spaces under their group.
				holder.nameText.setText((null == data.parent) ? data.name : ("  " + data.name));
			} catch (NullPointerException e) {
			}
			return view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channellistpage);
		app = (Xnw) getApplication();
		app.addActivity("JournalClassifyActivity", this);

		Intent intent = getIntent();
		// A missing id extra becomes 0 and is sent as "0".
		weiboId = intent.getLongExtra("weiboid", 0);
		qunId = intent.getLongExtra("qunid", 0);

		initViews();

		new GetChannelsTask(weiboId, qunId, this, getResources().getString(R.string.loading)).execute(new Void[0]);
	}

	private void initViews() {
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_channels);
		listView.setCacheColorHint(0);
		Drawable drawable = getResources().getDrawable(R.drawable.listview_line_2);
		listView.setDivider(drawable);

		listView.setOnItemClickListener(this);
		adapter = new ChannelAdapter(this);
		listView.setAdapter(adapter);
	}

	private void buildDisplayChannels() {
		displayChannels.clear();

		for (int i = 0; i < channels.size(); i++) {
			// For example, channels [A{children: B, C}, D] become A, B, C, D, with one entry per
			// channel and per child in that order.
			ChannelData data = (ChannelData) channels.get(i);
			ChannelData group = new ChannelData(data);
			displayChannels.add(group);

			if (null != data.children) {
				for (ChannelData d : data.children) {
					ChannelData item = new ChannelData(d);
					displayChannels.add(item);
				}
			}
		}
	}

	//
	// override interface of OnItemClickListener
	//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			ViewHolder holder = (ViewHolder) view.getTag();
			// Group rows have an invisible box, so tapping them does nothing.
			if (holder.checkBox.getVisibility() != View.VISIBLE) {
				return;
			}
			boolean isChecked = holder.checkBox.isChecked();
			// Toggling the box fires the listener set in getView, which updates the entry's
			// checked flag.
			holder.checkBox.setChecked(!isChecked);
		} catch (NullPointerException e) {
		}
	}

	//
	// override interface of OnClickListener
	//
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_update) {
			new ClassifyTask(weiboId, qunId, this, getResources().getString(R.string.server_proc)).execute(new Void[0]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity("JournalClassifyActivity", this);
	}

	private class GetChannelsTask extends QueryTask {
		private String weiboIdText;
		private String qunIdText;

		public GetChannelsTask(long weiboId, long qunId, Context context, String str) {
			super(context, str);
			weiboIdText = Long.toString(weiboId);
			qunIdText = Long.toString(qunId);
		}

		protected Integer requestChannels(Void... args) {
			String uid = Long.toString(Xnw.getLoginUid());
			String url = "/v1/weibo/get_qun_options_channel_list";
			String json = WeiBoData.requestChannelList(uid, url, weiboIdText, qunIdText);
			// get parses the response and supplies the result code; onPostExecute then reads the
			// parsed body from mJson.
			return get(json);
		}

		// //////////////////////////////////////////////////////////////////////
		//
		// data retrieval
		//
		// //////////////////////////////////////////////////////////////////////

		@Override
		protected Integer doInBackground(Void... params) {
			return requestChannels(params);
		}

		// //////////////////////////////////////////////////////////////////////
		//
		// display
		//
		// //////////////////////////////////////////////////////////////////////
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			int code = result.intValue();

			// Only code 0 is handled here; any other code leaves the list as it was.
			switch (code) {
			case 0:
				channels = ChannelData.parseList(mJson);
				// Cleared even when the parsed list is null or empty, so a reload with no channels
				// shows an empty list instead of stale rows.
				displayChannels.clear();

				if (null != channels && channels.size() > 0) {
					buildDisplayChannels();
				}

				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private class ClassifyTask extends QueryTask {
		private String selectedChannelIds;
		private String weiboIdText;
		private String qunIdText;

		public ClassifyTask(long weiboId, long qunId, Context context, String str) {
			super(context, str);
			weiboIdText = Long.toString(weiboId);
			qunIdText = Long.toString(qunId);
			selectedChannelIds = "";

			// The ids are captured when the task is built, which happens on the button click. If
			// entries 3 and 7 are checked, the result is "3,7". If nothing is checked, it is the
			// empty string, which is still sent.
			for (ChannelData data : displayChannels) {
				if (data.checked) {
					if (selectedChannelIds.length() > 0) {
						selectedChannelIds += ",";
					}
					selectedChannelIds += data.id;
				}
			}
		}

		protected Integer requestClassify(Void... objs) {
			String uid = Long.toString(Xnw.getLoginUid());
			String url = "/v1/weibo/add_or_remove_channel";
			String json = WeiBoData.requestAddOrRemoveChannel(uid, url, weiboIdText, qunIdText, selectedChannelIds);
			return get(json);
		}

		// //////////////////////////////////////////////////////////////////////
		//
		// data retrieval
		//
		// //////////////////////////////////////////////////////////////////////

		@Override
		protected Integer doInBackground(Void... params) {
			return requestClassify(params);
		}

		// //////////////////////////////////////////////////////////////////////
		//
		// display
		//
		// //////////////////////////////////////////////////////////////////////
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			int code = result.intValue();

			switch (code) {
			case 0:
				Toast.makeText(JournalClassifyActivity.this, R.string.classify_success, Toast.LENGTH_SHORT).show();
				JournalClassifyActivity.this.finish();
				break;
			}
		}
	}
}
