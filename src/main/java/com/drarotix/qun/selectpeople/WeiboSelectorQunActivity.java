/*
 * A picker screen for choosing which quns and friend-circle subgroups something goes to, returning
 * the choice to the caller. onCreate builds the views, reads the intent extras, loads the writable
 * quns from QunsContentProvider and the circle groups from GroupData, then updateFromHomeData
 * rebuilds mQunItems as one circle header row, its subgroup rows when expanded, and the qun rows.
 * The adapter shows mQunItems through the index list filterList. Checkbox toggles and row clicks
 * change the static selQuns map and selGroups list, which the OK button packs into the result
 * intent; the search box narrows rows by pinyin.
 */
package com.drarotix.qun.selectpeople;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.BaseAsyncSrvActivity;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.GroupData;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Row clicks and button clicks both go through this activity; each row's checkbox has its own
 * listener set in getView.
 */
@SuppressLint("InflateParams")
public class WeiboSelectorQunActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "WeiboSelectorQunActivity";

	/**
	 * Row kinds held in QunItem.type: a qun, the single circle header row, and one subgroup row
	 * per circle group.
	 */
	private static final int TYPE_QUN = 0;
	private static final int TYPE_CIRCLES = 1;
	private static final int TYPE_CIRCLES_GROUP = 2;

	public static boolean CONTINUE_SELECTED = true;
	
	private lava mApp;
	private QunListAdapter mQunListdAdapter;
	private Button btn_qun_close, btn_ok;
	/**
	 * Key is the qun id as a decimal string, value the "name(count)" label; both static lists are
	 * recreated by initView on every onCreate.
	 */
	private static Map<String, Object> selQuns;
	private static ArrayList<String> selGroups;
	private EditText et_search_text;

	/**
	 * Read from the "hyq" extra; when positive it is replaced by the home id and becomes the qid
	 * of the circle header row and the id that marks the circle as expanded.
	 */
	private long hyq;
	private String channel_ID;
	private String channel_Name;
	private TextView tx_provider;
	public static int temp = -1;
	private Intent intent;
	
	private ListView lv_new_qun_name;

	/**
	 * Full row list rebuilt by updateFromHomeData or afterTextChanged; the adapter shares this
	 * same instance.
	 */
	private final List<QunItem> mQunItems = new ArrayList<QunItem>();

	/**
	 * Positions into mQunItems that are visible, in display order; fillAll resets it to every
	 * index.
	 */
	private final List<Integer> filterList = new ArrayList<Integer>();
	
	private List<JSONObject> jsonObjects;
	private static List<GroupInfo> group_infos;
	/**
	 * Qun ids the caller passed as already chosen; getView and updateFromHomeData copy them into
	 * selQuns, and unchecking or single mode removes them.
	 */
	private static List<Integer> mWriteQuns;
	private boolean mIsSingle;
	/**
	 * -1 when the subgroup rows are hidden, otherwise the id whose subgroups are listed (the hyq
	 * value).
	 */
	private long mExpandedQunId = -1;

	private TextWatcher searchText = new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			String str = s.toString().trim();

			if (str.length() == 0) {
				updateFromHomeData(mExpandedQunId, str);
			} else {
				if (mFilterState == EnumFilter.FILTER_ALL) {
					mFilterState = (mExpandedQunId >= 0)
							? EnumFilter.FILTER_PERSON
							: EnumFilter.FILTER_QUN;
				}

				switch (mFilterState) {
					case FILTER_QUN:
						updateFromHomeData(-1, str);
						break;
					case FILTER_PERSON:
						mQunItems.clear();
						addMemebers(mQunItems, mExpandedQunId, str);
						mQunListdAdapter.fillAll();
						break;
					default:
						break;
				}
			}
			// Runs after every branch so the ListView re-reads filterList.
			mQunListdAdapter.notifyDataSetChanged();
		}
	};
	private enum EnumFilter {
		FILTER_PERSON, FILTER_QUN,
		FILTER_ALL
	}

	private EnumFilter mFilterState = EnumFilter.FILTER_QUN;

	private static class QunItem {
		public long qid;
		public long uid;
		public int type;
		public int member_count;
		public String name;
		public String color;
		public String icon;

		public QunItem() {}

		/**
		 * A null json becomes an empty object, so getLong("id") throws and the catch leaves qid
		 * and uid at 0 and the strings null; if only "uid" is missing, qid is set but icon, name
		 * and member_count keep their defaults.
		 */
		public QunItem(int type, JSONObject json) {
			if (json == null) {
				json = new JSONObject();
			}
			this.type = type;
			try {
				this.qid = json.getLong("id");
				this.uid = json.getLong("uid");
				this.icon = json.optString("icon");
				this.name = json.optString("full_name");
				this.member_count = json.optInt("member_count");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps each visible position through mFilterList to a row of mFullList, so filtering never
	 * copies QunItem objects.
	 */
	private class QunListAdapter extends BaseAdapter
	{
		private int selcount = 0;
		protected List<Integer> mFilterList;
		protected List<QunItem> mFullList;

		public QunListAdapter(List<Integer> filterList, List<QunItem> fullList) {
			this.mFilterList = filterList;
			this.mFullList = fullList;
		}

		@Override
		public int getCount()
		{
			return T.valid(mFilterList) ? mFilterList.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			if (!T.valid(mFilterList)) {
				return null;
			}
			// Either index out of range yields null, e.g. position 5 with four visible rows;
			// getView then returns the view without binding it.
			int iFull = -1;
			if (position >= 0 && position < mFilterList.size()) {
				iFull = mFilterList.get(position);
			}
			return (iFull >= 0 && iFull < mFullList.size()) ? mFullList.get(iFull) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Identity mapping: with four rows filterList becomes [0, 1, 2, 3].
		 */
		public void fillAll() {
			if (mFilterList != null && mFullList != null) {
				mFilterList.clear();
				for (int i = 0; i < mFullList.size(); i++) {
					mFilterList.add(i);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(WeiboSelectorQunActivity.this).inflate( R.layout.item_qun_group, null);
				fitFontSize( convertView, null );
				viewHolder.cb_qun_select = convertView.findViewById(R.id.cb_qun_select);
				viewHolder.iv_qun_icon = (AsyncImageView) convertView.findViewById(R.id.iv_qun_icon);
				viewHolder.iv_member_icon = (AsyncImageView) convertView.findViewById(R.id.iv_member_icon);
				viewHolder.tv_qun_name = (TextView) convertView.findViewById(R.id.tv_qun_name);
				viewHolder.tv_selecter_count = (TextView) convertView.findViewById(R.id.tv_selecter_count);
				viewHolder.iv_qun_open = convertView.findViewById(R.id.iv_qun_open);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final QunItem item = (QunItem) getItem(position);

			if (item != null) {
				boolean ck = false;
				int leftMargin = 5;
				// Detach the old listener first, because this view may be recycled from another
				// row and setChecked(ck) below would otherwise fire that row's listener and edit
				// its selection.
				viewHolder.cb_qun_select.setOnCheckedChangeListener(null);
				switch (item.type) {
					case TYPE_QUN:
						viewHolder.tv_qun_name.setText(item.name + "(" + item.member_count + ")");
						viewHolder.iv_qun_icon.setPicture( item.icon, R.drawable.icon_lava1_blue);
						viewHolder.iv_qun_icon.setVisibility( View.VISIBLE );
						viewHolder.iv_member_icon.setVisibility( View.INVISIBLE );
						viewHolder.iv_qun_open.setVisibility(View.GONE);
						viewHolder.tv_selecter_count.setVisibility( View.GONE );
						selcount = 0;
						// A qun counts as checked if the caller preselected it or it is already in
						// selQuns; it is added to selQuns here so OK returns it even if never
						// toggled. The qid goes through Integer.parseInt of its decimal string,
						// which throws NumberFormatException for ids beyond int range.
						if (mWriteQuns.contains(Integer.parseInt("" + item.qid)) || selQuns.containsKey("" + item.qid)) {
							ck = true;
							if (!selQuns.containsKey("" + item.qid)) {
								selQuns.put("" + item.qid, item.name + "(" + item.member_count + ")");
							}
						}
						break;
					case TYPE_CIRCLES:
						viewHolder.tv_qun_name.setText( item.name );
						viewHolder.iv_qun_icon.setVisibility( View.VISIBLE );
						viewHolder.iv_qun_open.setVisibility(View.VISIBLE);
						viewHolder.iv_member_icon.setVisibility( View.INVISIBLE );
						viewHolder.iv_qun_icon.setImageResource(R.drawable.icon_lava1_blue);
						// The header shows checked only when every circle group is selected, e.g.
						// 3 of 3; with no groups it is never checked.
						if (selGroups.size() > 0 && selGroups.size() == group_infos.size()) {
							ck = true;
						}
						selcount = selGroups.size();
						viewHolder.tv_selecter_count.setVisibility(View.INVISIBLE);
						viewHolder.tv_selecter_count.setText(selcount+"");
						break;
					case TYPE_CIRCLES_GROUP:
						viewHolder.tv_qun_name.setText( item.name );
						viewHolder.iv_qun_icon.setVisibility( View.INVISIBLE );
						viewHolder.iv_member_icon.setVisibility( View.VISIBLE );
						viewHolder.iv_qun_open.setVisibility( View.GONE );
						viewHolder.tv_selecter_count.setVisibility( View.GONE );
						viewHolder.iv_member_icon.setTag(item.uid);
						// The member icon's background must be a GradientDrawable, and
						// Color.parseColor throws IllegalArgumentException for a null or malformed
						// group colour.
						GradientDrawable gradient = (GradientDrawable) viewHolder.iv_member_icon.getBackground();
						gradient.setColor(Color.parseColor(item.color));
						// Subgroup rows indent their checkbox by 30 instead of 5 so they read as
						// children of the header.
						leftMargin = 30;
						if (selGroups.contains(item.name)) {
							ck = true;
						}
						break;
					default:
						break;
				}
				// 设置间距
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.cb_qun_select.getLayoutParams();
				params.leftMargin = leftMargin;
				viewHolder.cb_qun_select.setLayoutParams( params );
				viewHolder.cb_qun_select.setChecked( ck );
				// The listener captures this row's final item, so each bind installs a fresh
				// listener tied to the current row.
				viewHolder.cb_qun_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isCheck)
					{
						switch (item.type) {
							case TYPE_QUN:
								if (isCheck) {
									if (!selQuns.containsKey("" + item.qid)) {
										// In single mode, selecting a new qun first drops every
										// other qun and circle selection.
										clearWhenIsSingle();
										selQuns.put("" + item.qid, item.name + "(" + item.member_count + ")");
									}
								} else {
									if (selQuns.containsKey("" + item.qid)) {
										selQuns.remove("" + item.qid);
									}
									int qid = Integer.parseInt("" + item.qid);
									if (mWriteQuns.size() > 0 && mWriteQuns.contains(qid)) {
										int index = mWriteQuns.indexOf(qid);
										// Removing via get(index) passes an Integer object, so
										// List.remove(Object) runs instead of remove(int index),
										// which would treat the id as a position.
										mWriteQuns.remove(mWriteQuns.get(index));
									}
								}
								break;
							case TYPE_CIRCLES:
								if( isCheck) {
									clearWhenIsSingle();
									addCirclesGroup( true, null);
								} else {
									removeCirclesGroup( true, null);
								}
								// Checking or clearing the header changes every subgroup row's
								// state, so all visible rows are redrawn.
								mQunListdAdapter.notifyDataSetChanged();
								break;
							case TYPE_CIRCLES_GROUP:
								if( isCheck) {
									addCirclesGroup( false, item.name);
								} else {
									removeCirclesGroup( false, item.name);
								}
								break;
							default:
								break;
						}
						// Every toggle also closes the soft keyboard opened by the search box.
						BaseAsyncSrvActivity.hideSoftInput(WeiboSelectorQunActivity.this);
					}
				});
			}
			return convertView;
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.user_select_unite );
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		mApp.mHomeDataManager.start(this, mApp.getMyGid(), null, false);

		initView();
		initDeparture();

		mQunListdAdapter = new QunListAdapter(filterList, mQunItems);
		updateFromHomeData(-1, null);
		lv_new_qun_name.setAdapter(mQunListdAdapter);
		
		mIsFirstResume = false;
	}

	private static class ViewHolder {
		AsyncImageView iv_qun_icon, iv_member_icon;
		TextView tv_qun_name,tv_selecter_count;
		ImageView iv_qun_open;
		CheckBox cb_qun_select;
	}

	/**
	 * If ChannelData.isPositive rejects channel_ID, writable quns are looked up by channel id;
	 * otherwise by channel_Name. initDeparture supplies "weibo" as id when none is passed.
	 */
	private List<JSONObject> getQunDataInfo() {

		List<JSONObject> jsonObjs = null;
		ChannelData channelData = new ChannelData();
		if (!ChannelData.isPositive(channel_ID)) {
			channelData.id = channel_ID;
			jsonObjs = QunsContentProvider.getWritedQuns(this, mApp.getMyGid(), new String[]{ channelData.id }, null);
		} else {
			channelData.name = channel_Name;
			jsonObjs = QunsContentProvider.getWritedQuns(this, mApp.getMyGid(), null, new String[]{ channelData.name });
		}
		return jsonObjs;
	}

	/**
	 * Reads the launch extras; "single" equal to 1 turns on single-choice mode, and "mWriteQuns"
	 * is expected, since several methods iterate it without a null check.
	 */
	private void initDeparture() {

		intent = getIntent();
		mIsSingle = intent.getIntExtra("single", 0) == 1;
		channel_ID = intent.getStringExtra("channel_ID");
		channel_Name = intent.getStringExtra("channel_Name");
		hyq = intent.getIntExtra("hyq", 0);
		if (!T.valid(channel_ID))
			channel_ID = "weibo";
		mWriteQuns = intent.getIntegerArrayListExtra("mWriteQuns");
		Log.i(TAG, "channel_ID=" + channel_ID + "#channel_Name=" + channel_Name + "#hyq=" + hyq);

		group_infos = new ArrayList<GroupInfo>();
		group_infos = GroupData.loadGroups(this);
		jsonObjects = getQunDataInfo();

		// With a positive hyq, the named groups from "selGroups" are preselected, or every group
		// when that extra is empty or absent.
		if (hyq > 0) {
			hyq = mApp.getMyHomeId();
			ArrayList<String> selected = intent.getStringArrayListExtra("selGroups");
			if(T.valid( selected )) {
				for(String name : selected  ) {
					addCirclesGroup( false, name );
				}
			} else	{
				addCirclesGroup( true, null );
			}
		}
	}

	/**
	 * Besides wiring views, resets both static selection collections so choices from an earlier
	 * instance do not carry over.
	 */
	private void initView()
	{
		selQuns = new HashMap<String, Object>();
		selGroups = new ArrayList<String>();
		lv_new_qun_name = findViewById(R.id.lv_new_qun_name);
		lv_new_qun_name.setOnItemClickListener(this);

		tx_provider = findViewById(R.id.tx_provider);
		tx_provider.setText("选择群");
		btn_qun_close = (Button) findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_qun_close);
		et_search_text = findViewById(R.id.et_search_text);
		et_search_text.setOnClickListener(this);
		et_search_text.addTextChangedListener(searchText);
	}


	/**
	 * Rebuilds mQunItems: header first, subgroup rows right after it when qunid equals hyq, then
	 * qun rows whose uppercased pinyin contains the uppercased filter, e.g. "ab" matches "XABY".
	 * Returns -2 if a circle was expanded before the call, else -1.
	 */
	private int updateFromHomeData(long qunid, String filterStr) {

		if (filterStr != null) {
			filterStr = filterStr.toUpperCase(Locale.US);
		}
		boolean resetPos = (mExpandedQunId >= 0);
		mExpandedQunId = qunid;

		mQunItems.clear();
		QunItem item = new QunItem();
		item.qid = hyq;
		item.name = "好友圈";
		item.type = TYPE_CIRCLES;

		mQunItems.add(item);

		if(qunid == hyq ) {
			// In qun-filter mode the search text must not narrow the subgroup rows, so null is
			// passed.
			addMemebers(mQunItems, qunid, (mFilterState == EnumFilter.FILTER_QUN)?null:filterStr);
		}
		
		for (JSONObject json : jsonObjects) {

			String pinyin = json.optString("pinyin");
			if (pinyin != null) {
				pinyin = pinyin.toUpperCase(Locale.US);
			}
			// In person mode no qun rows are added; with an empty filter every qun row is kept.
			if ((mFilterState != EnumFilter.FILTER_PERSON) &&
					((!T.valid(filterStr)) || T.valid(pinyin) && pinyin.contains(filterStr))) {
				QunItem unItem = new QunItem(TYPE_QUN, json);
				mQunItems.add(unItem);
				for (Integer qid : mWriteQuns) {
					if (unItem.qid == qid && !selQuns.containsKey(qid))
						selQuns.put(unItem.qid+"", unItem.name + "(" + unItem.member_count + ")");
				}
			}
		}

		if (mQunItems.size() <= 0) {
			lava.hint(getBaseContext(), "您没有可发送的群呢！", false);
		}

		// After each rebuild every row is visible; filtering happens while building, not in
		// filterList.
		mQunListdAdapter.fillAll();
		
		return (resetPos)?-2:-1;
	}

	/**
	 * Appends one subgroup row per GroupInfo when qunid equals hyq, with qid hyq and uid set to
	 * the group index plus 5, e.g. the third group gets uid 7.
	 */
	private void addMemebers(List<QunItem> list, long qunid, String filterStr) {

		if (filterStr != null) {
			filterStr = filterStr.toUpperCase(Locale.US);
		}
		if(qunid == hyq ) {
			if (group_infos != null && group_infos.size() > 0) {
				for (int i = 0; i < group_infos.size(); i++) {
					QunItem group_item = new QunItem();
					group_item.name = group_infos.get(i).getGroupName();
					group_item.color = group_infos.get(i).getGroupColor();
					group_item.type = TYPE_CIRCLES_GROUP;
					group_item.uid = i + 5;
					group_item.qid = hyq;
					if (!list.contains(group_item))
						list.add(group_item);
				}
			}
		}
	}
	/**
	 * The close button clears the search text, which runs afterTextChanged on empty text and
	 * restores the full list.
	 */
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btn_qun_close:
				et_search_text.setText("");
				break;
			case R.id.btn_ok:
				Intent intent = new Intent();
				SerializableMap tmpmap = new SerializableMap();
				// 将map数据添加到封装的myMap中
				tmpmap.setMap(selQuns);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("selGroups", selGroups);
				Log.i(TAG, "selGroups=" + selGroups.size() + "#selQuns=" + selQuns.size());
				bundle.putSerializable("selQuns", tmpmap);
				// 设置intent的Extras
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.btn_cancel:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * The refresh is posted rather than run directly, so it happens after the current checkbox
	 * callback returns.
	 */
	private void clearWhenIsSingle() {
		if (mIsSingle) {
			mWriteQuns.clear();
			selQuns.clear();
			removeCirclesGroup( true, null);
			lv_new_qun_name.post( new Runnable()
			{
				@Override
				public void run()
				{
					mQunListdAdapter.notifyDataSetChanged();
				}
			} );
		}
	}

	/**
	 * Group names are the selection keys, so a name already present is not added twice.
	 */
	private static void addCirclesGroup( boolean isAll, String group_name) {
		if( isAll) {
			for (int i = 0; i < group_infos.size(); i++) {
				String gname = group_infos.get(i).getGroupName();
				if (!selGroups.contains(gname))
					selGroups.add(gname);
			}
		} else {
			if (!selGroups.contains(group_name))
				selGroups.add(group_name);
		}
	}

	/**
	 * With isAll the whole selection is dropped; otherwise only the named group, if present.
	 */
	private static void removeCirclesGroup( boolean isAll, String group_name) {
		if( isAll && selGroups.size() > 0) {
			selGroups.clear();
		} else {
			if ( selGroups.size() > 0 && selGroups.contains(group_name)) {
				selGroups.remove(group_name);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		QunItem item = (QunItem) mQunListdAdapter.getItem(position);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		boolean viewHolder_isChecked = viewHolder.cb_qun_select.isChecked();
		switch (item.type) {
			case TYPE_CIRCLES:
				QunItem next = null;
				int count = mQunListdAdapter.getCount();

				if (position < count-1) {
					next = (QunItem) mQunListdAdapter.getItem(position+1);
				}

				int pos;
				String search_text = et_search_text.getText().toString().trim();
				if (next != null && next.type == TYPE_CIRCLES_GROUP) {
					pos = updateFromHomeData(-1, search_text);
					viewHolder.iv_qun_open.setImageResource( R.drawable.qun_set_right_bg );
				} else {
					pos = updateFromHomeData(item.qid, search_text);
					viewHolder.iv_qun_open.setImageResource( R.drawable.qun_home_header_bottom );
				}
				if(pos > 0) {
					lv_new_qun_name.setSelection(pos);
				}
				break;
			default:
				viewHolder.cb_qun_select.setChecked(!viewHolder_isChecked);
				break;
		}
		mQunListdAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with activityRegister in onCreate so the application stops tracking this instance.
		mApp.activityRemove(this);
	}

}
