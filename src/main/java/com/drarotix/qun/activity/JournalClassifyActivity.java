/*
 * Shows the channel tree for one weibo and qun pair as a checkbox list, and sends the checked
 * channel ids back to the server. onCreate reads the two ids from the intent and starts
 * GetChannelsTask, whose onPostExecute stores the tree, flattens it into mChannels through
 * initShows and redraws the adapter. Ticking a checkbox writes straight into that row's
 * ChannelData.is_already_in. The update button builds a ClassifyTask that joins those flags into a
 * comma-separated id list, and a zero result shows a toast and closes the screen.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.lava;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class JournalClassifyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btn_update;
	private lava mApp;
	private long mWeiboId;
	private long mQunId;

	private List<ChannelData> channelTree;
	/**
	 * Flat list behind the adapter. It is final and is only cleared and refilled, so the adapter
	 * always reads the current rows.
	 */
	private final List<ChannelData> mChannels = new ArrayList<ChannelData>();
	private ChannelAdapter mAdapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channellistpage);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		Intent intent = getIntent();
		// A missing extra defaults to 0, which is then sent to the server as "0".
		mWeiboId = intent.getLongExtra("weiboid", 0);
		mQunId = intent.getLongExtra("qunid", 0);
		this.initView();
		new GetChannelsTask(mWeiboId, mQunId, this, getResources().getString(
				R.string.loading)).execute();
	}

	private void initView() {
		btn_update = findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
		mListView = findViewById(R.id.lv_channels);
		mListView.setCacheColorHint(0);
		mListView.setDivider(this.getResources().getDrawable(
				R.drawable.listview_line_2));
		mListView.setOnItemClickListener(this);
		mAdapter = new ChannelAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Flattens only one level: each top-level channel is followed by its direct children, and
	 * grandchildren are dropped. For the tree [A{A1,A2}, B] the rows are A, A1, A2, B. Each row is
	 * a new ChannelData built from the tree node, and the checkboxes edit these row objects.
	 */
	private void initShows() {
		mChannels.clear();
		for (int i = 0; i < channelTree.size(); i++) {
			ChannelData channel = channelTree.get(i);
			ChannelData pChannel = new ChannelData(channel);
			mChannels.add(pChannel);
			if (channel.childs != null) {
				for (ChannelData child : channel.childs) {
					mChannels.add(new ChannelData(child));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The tag is the ViewHolder attached in getView. A missing view or tag throws an
			// exception that is swallowed, so the click does nothing.
			ViewHolder holder = (ViewHolder) view.getTag();
			// Parent rows keep their checkbox invisible, so clicks on them are ignored.
			if (holder.cb_channel_select.getVisibility() != View.VISIBLE) {
				return;
			}
			boolean checked = holder.cb_channel_select.isChecked();
			// Toggling fires the listener installed in getView, which updates the row's
			// is_already_in.
			holder.cb_channel_select.setChecked(!checked);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			new ClassifyTask(mWeiboId, mQunId, this, getResources().getString(
					R.string.server_proc)).execute();
			break;
		}
	}

	private class ChannelAdapter extends BaseAdapter {
		private Context mContext;

		public ChannelAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mChannels.size();
		}

		@Override
		public Object getItem(int position) {
			return (position >= 0 && position < mChannels.size()) ? mChannels
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; onItemClick relies on the view and position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.channel_item, null);
				holder = new ViewHolder();
				holder.cb_channel_select = (CheckBox) convertView
						.findViewById(R.id.cb_channel_item_sel);
				holder.iv_channel = (ImageView) convertView
						.findViewById(R.id.iv_channel);
				holder.tv_channel_name = (TextView) convertView
						.findViewById(R.id.tv_channel_name);
				holder.iv_channel.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ChannelData channel = (ChannelData) getItem(position);
			try {
				// Views are recycled, so the listener must be replaced before setChecked. In the
				// reverse order, the previous row's listener would copy this row's state into the
				// old channel.
				holder.cb_channel_select
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								channel.is_already_in = isChecked;
							}
						});

				holder.cb_channel_select.setChecked(channel.is_already_in);
				// A row with a non-null childs list is a parent and cannot be selected. INVISIBLE
				// keeps the checkbox's space so names still line up.
				holder.cb_channel_select
						.setVisibility(channel.childs != null ? View.INVISIBLE
								: View.VISIBLE);
				// Top-level rows, where parent_id is null, are shown flush; child rows are
				// indented by two spaces.
				holder.tv_channel_name
						.setText(channel.parent_id == null ? channel.name
								: ("  " + channel.name));
			} catch (NullPointerException e) {
			}
			return convertView;
		}

	}

	private class ViewHolder {
		CheckBox cb_channel_select; // 是否选中
		ImageView iv_channel; // 频道头像 暂时没有所以先隐藏吧
		TextView tv_channel_name; // 频道名称
	}

	private class GetChannelsTask extends CC.QueryTask {

		private String mWeiboid;
		private String mQunid;

		public GetChannelsTask(long weiboid, long qunid, Context context,
				String notify) {
			super(context, notify);
			mWeiboid = Long.toString(weiboid);
			mQunid = Long.toString(qunid);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The same fields as the add/remove call below, without channel_id.
			List<BasicStringPair> fields = new ArrayList<>();
			fields.add(new BasicStringPair("gid", Long.toString(lava.GetMyGid())));
			fields.add(new BasicStringPair("passport", AppUtils.getPassport()));
			fields.add(new BasicStringPair("wid", mWeiboid));
			fields.add(new BasicStringPair("qid", mQunid));
			String jsonData = RequestServerUtil.request("/api/get_qun_options_channel_list", fields);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On a nonzero result the list stays as it was.
			if (result != 0) {
				return;
			}
			channelTree = ChannelData.toList(mJson);
			// The list is cleared before the validity check, so an empty or unusable reply leaves
			// an empty list.
			mChannels.clear();
			if (T.valid(channelTree)) {
				initShows();
			}
			mAdapter.notifyDataSetChanged();
		}

	}

	private class ClassifyTask extends CC.QueryTask {

		private String mWeiboid;
		private String mQunid;
		private String channel_ids; // 重新分配以后那些频道是选中的，多个id用“,”连接

		public ClassifyTask(long weiboid, long qunid, Context context,
				String notify) {
			super(context, notify);
			mWeiboid = Long.toString(weiboid);
			mQunid = Long.toString(qunid);
			// Built on the UI thread when the button is pressed, so the request sends the checks
			// as they were at that moment. Checked ids 3 and 7 give "3,7"; with nothing checked an
			// empty string is sent.
			channel_ids = "";
			for (ChannelData channel : mChannels) {
				if (channel.is_already_in) {
					if (channel_ids.length() > 0) {
						channel_ids += ",";
					}
					channel_ids += channel.id;
				}
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.bindWeiboQunChannel(
					Long.toString(lava.GetMyGid()),
					"/api/add_or_remove_channel", mWeiboid, mQunid, channel_ids);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On failure the screen stays open, so the user can press update again.
			if (result != 0) {
				return;
			}
			Toast.makeText(JournalClassifyActivity.this,
					R.string.classify_success, Toast.LENGTH_SHORT).show();
			// The screen closes only after a zero result.
			JournalClassifyActivity.this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the activityRegister call in onCreate.
		mApp.activityRemove(this);
	}
}
