/*
 * Shows the channels the user can write to in the quns passed in by the caller, and hands back the
 * chosen channel as a SerializableMap of channel id to display name under "selChannel". onCreate
 * loads the channels and seeds the result map from the ids the caller preselected. The adapter
 * draws one checkbox per channel. Tapping a row replaces the map with just that channel, sets the
 * result and finishes at once. The OK button returns the map as it currently stands.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class PublicChannelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv_channel_list;
	private Button btn_channel_ok;
	private lava mApp;
	/**
	 * Backing list for the adapter, filled once in onCreate; every adapter method indexes into it
	 * by position.
	 */
	private List<ChannelData> writedChannelsByQuns;
	private ChannelAdapter channelAdapter;
	/**
	 * Ids the caller marked as already chosen; it is only read, through contains checks, to tick
	 * rows and seed the result map.
	 */
	private List<String> sel_channel_ids;
	private Resources resources;
	/**
	 * The launching intent; a row tap puts the result bundle onto this same object, so the
	 * caller's extras travel back with it.
	 */
	private Intent intent;
	/**
	 * Result map of channel id to display name, written by onCreate, getView and the row click
	 * handler and read by the OK button.
	 */
	private Map<String, String> selChannel_ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.public_channel);
		
		mApp =(lava) getApplication();
		mApp.activityRegister(this);

		lv_channel_list = findViewById(R.id.lv_channel_list);
		btn_channel_ok = findViewById(R.id.btn_channel_ok);
		btn_channel_ok.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_channel_ok);
		selChannel_ids = new HashMap<String, String>();
		intent = getIntent();
		resources = (Resources) getResources();

		// Both extras are read without null checks, and the qun id array must have at least one
		// element because element 0 is compared below.
		long[] sel_channel_qunids = intent
				.getLongArrayExtra("sel_channel_qunids");
		sel_channel_ids = Arrays.asList(intent
				.getStringArrayExtra("sel_channel_ids"));
		writedChannelsByQuns = QunsContentProvider.getWritedChannelsByQuns(
				this, mApp.getMyGid(), sel_channel_qunids);
		// When the first qun is the user's home and the query returned an empty list, a single
		// placeholder channel is added so the list is not empty.
		if(sel_channel_qunids[0] == mApp.getMyHomeId()){
			if (writedChannelsByQuns != null && writedChannelsByQuns.size() == 0) {
				ChannelData channelData = new ChannelData();
				channelData.id = "9999999";
				channelData.name = "日志";
				writedChannelsByQuns.add(channelData);
			}
		}
		// Seeds the result map from the preselected ids, using the text_rizhi string as the name
		// for the "weibo" id and the full name for any other. Example: preselected ["weibo","12"]
		// with both loaded gives {weibo: text_rizhi, 12: full name of 12}.
		for (ChannelData channel : writedChannelsByQuns) {
			if (sel_channel_ids.contains(channel.id)) {
				selChannel_ids.put(channel.id, "weibo".equals(channel.id)
						? getResources().getString(R.string.text_rizhi)
						: channel.getFullname());
			}
		}
		channelAdapter = new ChannelAdapter();
		lv_channel_list.setAdapter(channelAdapter);
	}

	class ChannelAdapter extends BaseAdapter {

		/**
		 * Checkboxes of the drawn rows, kept so a click can tick the tapped row and untick all the
		 * others.
		 */
		private List<CheckBox> boxList = new ArrayList<CheckBox>();

		@Override
		public int getCount() {
			return writedChannelsByQuns.size();
		}

		@Override
		public Object getItem(int position) {
			return writedChannelsByQuns.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids that are not numeric, such as "weibo", give item id 0.
			long l = 0;
			try {
				l = Long.parseLong(writedChannelsByQuns.get(position).id);
			} catch (NumberFormatException e) {
			}
			return l;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ChannelHolder cHolder;
			// Inflates only when there is no recycled row; otherwise it reuses the holder stored
			// in the view's tag.
			if (convertView == null) {
				cHolder = new ChannelHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.channel_item2, null);
				cHolder.cb_channel_item_sel = (CheckBox) convertView
						.findViewById(R.id.cb_channel_item_sel);
				convertView.setTag(cHolder);
			} else {
				cHolder = (ChannelHolder) convertView.getTag();
			}

			ChannelData channel = writedChannelsByQuns.get(position);
			String text_rizhi = getResources().getString(R.string.text_rizhi);
			String channelname = "weibo".equals(channel.id) ? text_rizhi
					: channel.getFullname();
			cHolder.cb_channel_item_sel.setText(channelname);
			cHolder.cb_channel_item_sel.setHint(channel.id);
			// The tag holds the channel id, which the click handler compares to find the tapped
			// row.
			cHolder.cb_channel_item_sel.setTag(channel.id);
			cHolder.cb_channel_item_sel.setChecked(sel_channel_ids
					.contains(channel.id));
			// Preselected ids are already copied into the result map in onCreate; this only adds
			// any that are still missing when their row is drawn.
			if (sel_channel_ids.contains(channel.id)
					&& !selChannel_ids.containsKey(channel.id)) {
				selChannel_ids.put(channel.id, channelname);
			}

			boxList.add(cHolder.cb_channel_item_sel);

			Drawable img_off;

			// The icon is picked by substring checks on the channel name, and the first branch
			// that matches wins; a name that matches none gets the default icon.
			if (channel.name.equals("通知") || channel.name.contains("通知")) {

				img_off = resources.getDrawable(R.drawable.qun_home_notice);

			} else if (channel.name.equals("相册") || channel.name.contains("图片")
					|| channel.name.contains("相册")
					|| channel.name.contains("相片")
					|| channel.name.contains("照片")) {

				img_off = resources.getDrawable(R.drawable.qun_home_photo);

			} else if (channel.name.equals("作业") || channel.name.contains("作业")) {

				img_off = resources.getDrawable(R.drawable.qun_home_zuoye);

			} else {

				img_off = resources.getDrawable(R.drawable.qun_home_rizhi);

			}

			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its intrinsic minimum size.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());

			cHolder.cb_channel_item_sel.setCompoundDrawables(img_off, null,
					null, null);

			cHolder.cb_channel_item_sel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CheckBox box = (CheckBox) v;
					// Selection is single: the map is cleared and only the tapped id is put back.
					// Example: with the map {weibo, 12}, tapping 12 leaves {12: its label}.
					selChannel_ids.clear();

					for (CheckBox cd : boxList) {

						if (cd.getTag().equals(box.getTag())) {
							cd.setChecked(true);
							String id = box.getTag().toString();
							String name = box.getText().toString();
							if (!selChannel_ids.containsKey(id)) {
								selChannel_ids.put(id, name);
							}

						} else {
							cd.setChecked(false);
							String id = cd.getTag().toString();
							if (selChannel_ids.containsKey(id)) {
								selChannel_ids.remove(id);
							}

						}

					}

					// The map is wrapped because a Bundle cannot hold a plain Map as a
					// Serializable extra; the activity then closes with RESULT_OK.
					SerializableMap tmpmap = new SerializableMap();
					tmpmap.setStrMap(selChannel_ids);

					Bundle bundle = new Bundle();
					bundle.putSerializable("selChannel", tmpmap);
					intent.putExtras(bundle);
					PublicChannelActivity.this
							.setResult(RESULT_OK, intent);

					PublicChannelActivity.this.finish();

				}
			});

			return convertView;
		}
	}

	static class ChannelHolder {
		CheckBox cb_channel_item_sel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Returns the map as seeded, or as left by earlier rendering, in a fresh Intent rather
		// than the launching one.
		case R.id.btn_channel_ok:
			Intent intent = new Intent();
			SerializableMap tmpmap = new SerializableMap();
			tmpmap.setStrMap(selChannel_ids);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selChannel", tmpmap);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

	}

}
