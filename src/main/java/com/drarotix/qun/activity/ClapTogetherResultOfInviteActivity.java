/*
 * Shows the groups and people reported by the application's shared nearer manager while a beat
 * runs for one group, and opens a group home or a user profile when a row is tapped. onCreate
 * reads the group id from the launching intent, builds the views, registers a receiver for the
 * found-nearer broadcast and attaches the adapter. onResume starts the beat and onPause stops it,
 * so the beat only runs while the screen is in front. onDestroy clears the manager's list and
 * unregisters the receiver. The adapter keeps no data of its own and reads every row straight from
 * the manager; entries of type 0 are groups and type 1 are people.
 */
package com.drarotix.qun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.NearerManager;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.view.AsyncImageView;

public class ClapTogetherResultOfInviteActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private lava mApp;
	private PressAdapter pressAdapter;
	private ListView lv_press;//列表
	private TextView tv_press_title;
	private MyReceiver myReceiver;
	private ImageView iv_clip;
	private Button btn_create_qun;
	long qunid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claptogetherresult);
		mApp = (lava)getApplication();
		// The launching intent must carry "qunid" as a decimal string; the parsed value is passed
		// to every startBeat call in onResume.
		qunid = Long.valueOf(getIntent().getStringExtra("qunid").toString());
		initView();
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.NOTIFY_NEARER_FOUND);
		// Registered here and unregistered only in onDestroy, so broadcasts still update the list
		// while the activity is paused, even though the beat has stopped.
		registerReceiver(myReceiver, filter);

		if (pressAdapter == null){
			pressAdapter = new PressAdapter(this);
		}
		lv_press.setAdapter(pressAdapter);
		this.disableAutoFit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApp.mNearerManager.startBeat(this, lava.GetMyGid(), qunid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mApp.mNearerManager.stopBeat();
	}

	private void initView() {
		this.btn_create_qun = findViewById(R.id.btn_create_qun);
		this.btn_create_qun.setVisibility(View.GONE);
		tv_press_title = findViewById(R.id.tv_press_title);
		lv_press = findViewById(R.id.lv_press);
		lv_press.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		lv_press.setOnItemClickListener(this);
		iv_clip=findViewById(R.id.iv_clip); 
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rorate);
		iv_clip.startAnimation(operatingAnim);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Checks the position against the manager's current size, and the catch covers the
			// list shrinking between this check and getItem.
			if(position < mApp.mNearerManager.getCount() ){
				NearerManager.Nearer nearer = (NearerManager.Nearer) mApp.mNearerManager.getItem(position);
				long userid = nearer.uid;
				Intent intent = new Intent(ClapTogetherResultOfInviteActivity.this, UserMessageActivity.class);
				intent.putExtra("userId", Long.toString(userid));
				startActivity(intent);
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Scans the whole manager list and counts type-0 entries, for example types [0,0,1,1,1] give
	 * 2. The title and every person row in getView call it, so each bind costs a full scan.
	 */
	private int geQunListCount(){
		int count = 0;
		for(int i = 0; i < mApp.mNearerManager.getCount(); i++) {
			NearerManager.Nearer nearer = (NearerManager.Nearer) mApp.mNearerManager.getItem(i);
            int type = nearer.type;
            if(type == 0){
            	count++;
            }
		}
		return count;
	}

	/**
	 * 显示或隐藏底部视图
	 */
	public void setHeaderViewStatus(View footView,int status){
		// Only the direct children change visibility, not the view itself, and the cast requires
		// footView to be a ViewGroup.
		ViewGroup vg=(ViewGroup)footView;
		for(int i=0;i<vg.getChildCount();i++){
			vg.getChildAt(i).setVisibility(status);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared manager list, so the next activity to use it starts with no entries.
		mApp.mNearerManager.clearNearers();
		unregisterReceiver(myReceiver);
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (Constants.NOTIFY_NEARER_FOUND.equals(action)) {
				int qunCount = geQunListCount();
				String clapText = ClapTogetherResultOfInviteActivity.this.getResources().getString(R.string._clap);
				String peopleText = ClapTogetherResultOfInviteActivity.this.getResources().getString(R.string.people_str);
				// The person count is the total minus the groups, so 5 entries with 2 groups show
				// 3 people.
				tv_press_title.setText(clapText + "("+ (mApp.mNearerManager.getCount()-qunCount) + peopleText + ")");
				pressAdapter.notifyDataSetChanged();
				
				// The rotating indicator is stopped and hidden once any entry exists, and nothing
				// here brings it back if the list later empties.
				if(mApp.mNearerManager.getCount()>0){
					iv_clip.clearAnimation();
					iv_clip.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Every count, item and view type is read live from mApp.mNearerManager, so changes to the
	 * manager show only after notifyDataSetChanged, which the receiver calls.
	 */
	private class PressAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PressAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mApp.mNearerManager.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mApp.mNearerManager.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// The two view types match Nearer.type, and getItemViewType returns that field
			// unchanged, so it must be 0 or 1 because ListView requires types below this count.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
            NearerManager.Nearer nearer = (NearerManager.Nearer) mApp.mNearerManager.getItem(position);
            int type = nearer.type;
			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NearerManager.Nearer nearer = (NearerManager.Nearer) mApp.mNearerManager.getItem(position);
			int type = getItemViewType(position);

			// A recycled row is kept only when its tag holder matches the row's type; otherwise it
			// is dropped and a fresh layout is inflated below.
			if(convertView != null) {
				Object obj = convertView.getTag();
				switch(type){
				case 0: {
					if (!(obj instanceof QunHolder)) {
						convertView = null;
					}else{
						QunHolder mHolder = (QunHolder) convertView.getTag();
					}
					break;
				}
				case 1: {
					if (!(obj instanceof PersonHolder)) {
						convertView = null;
					}else{
						PersonHolder pressHolder = (PersonHolder) convertView.getTag();
					}
					break;
				}
				}
			}

			if(convertView == null){
				switch(type){
				case 0:{
					convertView = inflater.inflate(R.layout.item_clap_togeter_result_invite_qun, null);
					QunHolder mHolder = new QunHolder();
					mHolder.aiv_group_icon_double1 =convertView.findViewById(R.id.aiv_group_icon_double1);
					mHolder.tv_item_group_name =convertView.findViewById(R.id.tv_item_group_name);
					mHolder.tv_qun_in = convertView.findViewById(R.id.tv_qun_in);
					convertView.setTag(mHolder);
					break;
				}
				case 1:{
					convertView = inflater.inflate(R.layout.item_clap_togeter_result_invite_person, null);
					PersonHolder pressHolder = new PersonHolder();
					pressHolder.press_icon = (AsyncImageView)convertView.findViewById(R.id.press_icon);
					pressHolder.press_friend = convertView.findViewById(R.id.press_friend);
					pressHolder.tv_person_in = convertView.findViewById(R.id.tv_person_in);
					pressHolder.press_nick = convertView.findViewById(R.id.press_nick);
					convertView.setTag(pressHolder);
					break;
				}
				}
			}

			switch(type){
			case 0:{
				QunHolder mHolder = (QunHolder) convertView.getTag();
				String groupIcon = nearer.iconUrl;
				if(groupIcon!=null && !"".equals(groupIcon) && groupIcon.startsWith("http://")){
					mHolder.aiv_group_icon_double1.setPicture(groupIcon);
				}else{
					mHolder.aiv_group_icon_double1.setPicture(groupIcon, R.drawable.icon_lava1_blue);
				}
				mHolder.tv_item_group_name.setText(nearer.qunname);
				// The group label appears on row 0 only.
				if(position == 0){
					mHolder.tv_qun_in.setVisibility(View.VISIBLE);
				}else{
					mHolder.tv_qun_in.setVisibility(View.GONE);
				}
				// The listener is set on every bind so that a recycled row opens the entry it
				// currently shows, not the one it was first built for.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_single = new Intent(ClapTogetherResultOfInviteActivity.this, QunHome3Activity.class);
						intent_single.putExtra("isFromRecommend", false);
						intent_single.putExtra("id", Long.toString(nearer.qunid));
						intent_single.putExtra("full_name", nearer.account);
						intent_single.putExtra("icon", nearer.iconUrl);
						startActivity(intent_single);
					}
				});
				break;
			}
			case 1:{
				PersonHolder pressHolder = (PersonHolder) convertView.getTag();
				String press_icon = nearer.iconUrl;
				if(press_icon!=null && !"".equals(press_icon) && press_icon.startsWith("http://")){
					pressHolder.press_icon.setPicture(press_icon);
				}else{
					pressHolder.press_icon.setPicture(press_icon, R.drawable.user_default);
				}
				pressHolder.press_nick.setText(nearer.account);
				if(nearer.isFriend){
					pressHolder.press_friend.setImageResource(R.drawable.press_togeter_click);
				}else{
					pressHolder.press_friend.setImageResource(R.drawable.press_togeter_normal);
				}
				// The person label appears on the row whose position equals the group count, for
				// example row 2 when there are 2 groups, which is the first person only when all
				// groups come first.
				if(position == geQunListCount()){
					pressHolder.tv_person_in.setVisibility(View.VISIBLE);
				}else{
					pressHolder.tv_person_in.setVisibility(View.GONE);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						long userid = nearer.uid;
						Intent intent = new Intent(ClapTogetherResultOfInviteActivity.this, UserMessageActivity.class);
						intent.putExtra("userId", Long.toString(userid));
						startActivity(intent);
					}
				});
				break;
			}
			}
			return convertView;
		}

		/**
		 * A holder caches the row's child views, and its class in the view tag tells getView which
		 * layout a recycled row was built from.
		 */
		class PersonHolder {
			AsyncImageView press_icon;
			ImageView press_friend;
			TextView tv_person_in;
			TextView press_nick;
		}
		class QunHolder {
			AsyncImageView aiv_group_icon_double1;							//班级图标
			TextView tv_item_group_name;										//班级名称
			TextView tv_qun_in;
		}

	}
}
