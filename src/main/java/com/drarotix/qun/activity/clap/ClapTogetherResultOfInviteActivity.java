/*
 * Shows the live result of a clap-together session for one qun, with the member list held by the
 * application's clap manager. A list adapter reads that list directly and draws each entry as a
 * group row or a person row, depending on its type. A broadcast receiver registered in onCreate
 * refreshes the title count and the list whenever a CLAP_RESULT_ACTION broadcast arrives, and it
 * stops the spinning image once the manager holds any entry. The manager is started in onResume
 * and stopped in onPause; onDestroy releases it and unregisters the receiver.
 */
package com.drarotix.qun.activity.clap;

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
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.userinfo.UserMessageActivity;
import com.drarotix.qun.data.ClapData;
import com.drarotix.qun.utils.ActionConstants;
import com.drarotix.qun.utils.UserNavigator;
import com.drarotix.qun.view.AsyncImageView;

public class ClapTogetherResultOfInviteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private InviteAdapter adapter;
	private Button createQunButton;
	private TextView titleText;
	private ClapTogetherResultOfInviteActivity.UpdateReceiver receiver;
	private Xnw app;
	private ImageView clipImage;

	/**
	 * Parsed from the "qunid" string extra in onCreate and passed to the clap manager on every
	 * onResume.
	 */
	long qunId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claptogetherresult);
		app = (Xnw) this.getApplication();
		app.onClapCreate();
		// The launching intent must carry "qunid" as a decimal string: a missing extra fails on
		// toString() and non-numeric text fails in Long.valueOf, both before any view is set up.
		qunId = Long.valueOf(getIntent().getStringExtra("qunid").toString());
		initViews();
		if (receiver == null)
			receiver = new ClapTogetherResultOfInviteActivity.UpdateReceiver();
			
		// Registration here pairs with unregisterReceiver in onDestroy; registering the receiver
		// anywhere else would need its own matching unregister.
		IntentFilter intentFilter = new IntentFilter(ActionConstants.CLAP_RESULT_ACTION);
		registerReceiver(receiver, intentFilter);
		if (adapter == null)
			adapter = new InviteAdapter(this);
		listView.setAdapter(adapter);
		disableAutoFit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the manager each time the screen comes to the foreground, with the current user
		// and the qun from the intent; onPause stops it again.
		app.clapManager.start(this, Xnw.getCurrentUserId(),qunId);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		app.clapManager.stop();
	}

	/**
	 * The create-qun button stays hidden on this screen, and the rotating image serves as a
	 * waiting indicator until a result broadcast finds a non-empty member list.
	 */
	private void initViews() {
		createQunButton = (Button) findViewById(R.id.btn_create_qun);
		createQunButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.tv_press_title);
		
		listView = (ListView) findViewById(R.id.lv_press);
		listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		listView.setOnItemClickListener(this);
		
		clipImage = (ImageView) findViewById(R.id.iv_clip);
		Animation animation_rorate = AnimationUtils.loadAnimation(ClapTogetherResultOfInviteActivity.this, R.anim.anim_rorate);
		clipImage.startAnimation(animation_rorate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The size check and the caught IndexOutOfBoundsException both cover a list that
			// changed between the click and this lookup; a click past the end does nothing.
			if( position < app.clapManager.size() ){
				long userId = app.clapManager.get(position).userId;
				Intent intent = new Intent(ClapTogetherResultOfInviteActivity.this,
						UserMessageActivity.class);
				intent.putExtra("userId", Long.toString(userId));
				startActivity(intent);
			}
		} catch (IndexOutOfBoundsException e) {
			// nothing
		}

	}
	
	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Example: with five entries, two of them type 0, the title becomes the clap label
			// followed by "(3", the people label and ")", so only entries whose type is not 0 are
			// counted.
			if (ActionConstants.CLAP_RESULT_ACTION.equals(action)) {
				int notPressedNum = countNotPressed();
				String _clap = getResources().getString(R.string._clap);
				String people_str = getResources().getString(R.string.people_str);
				titleText.setText(_clap + 
						"(" + (app.clapManager.size()-notPressedNum) + people_str + ")");
				adapter.notifyDataSetChanged();
				// The indicator is removed only when entries exist; an empty result leaves it
				// spinning.
				if( app.clapManager.size() > 0 ){
					clipImage.clearAnimation();
					clipImage.setVisibility(View.INVISIBLE); 
				}
			}

		}

	}

	/**
	 * Counts the entries of type 0, which getView draws as group rows; getView also uses this
	 * count as the position of the first person row.
	 */
	private int countNotPressed(){
		int notpressCount = 0;
		for( int i = 0; i < app.clapManager.size(); i++){
			if( app.clapManager.get(i).type == 0 )
				notpressCount++;
		}
		return notpressCount;
	}
	
	/**
	 * Keeps no copy of the data and reads app.clapManager on every call, so the list shows new
	 * entries only after the receiver calls notifyDataSetChanged.
	 */
	private class InviteAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public InviteAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return app.clapManager.size();
		}

		@Override
		public Object getItem(int position) {
			return app.clapManager.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The member's type doubles as the view type, matching the two cases getView draws and
			// the count of 2 above.
			return app.clapManager.get(position).type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ClapData.ClapMember member = app.clapManager.get(position);
			int type = getItemViewType(position);
			View v = convertView;
			// A recycled view is reused only when its tag holder matches this row's type;
			// otherwise it is dropped, so the next block inflates the right layout.
			if (null != v) {
				Object hh = v.getTag();
				switch (type) {
				case 0:
					if (!(hh instanceof GroupHolder)) {
						v = null;
					} else {
						GroupHolder holderTemp = (GroupHolder) convertView.getTag();
					}
					break;

				case 1:
					if (!(hh instanceof PersonHolder)) {
						v = null;
					} else {
						PersonHolder holderTemp = (PersonHolder) convertView.getTag();
					}
					break;
				}
			}
			
			if (null == v) {
				switch (type) {
				case 0:
					v = inflater.inflate(R.layout.item_clap_togeter_result_invite_qun, null);
					GroupHolder h = new GroupHolder();
					h.a = (AsyncImageView) v.findViewById(R.id.aiv_group_icon_double1);
					h.b = (TextView) v.findViewById(R.id.tv_item_group_name);
					h.c = (TextView) v.findViewById(R.id.tv_qun_in);
					v.setTag(h);
					break;
				case 1:
					v = inflater.inflate(R.layout.item_clap_togeter_result_invite_person, null);
					PersonHolder holder = new PersonHolder();
					holder.a = (AsyncImageView) v.findViewById(R.id.press_icon);
					holder.d = (ImageView) v.findViewById(R.id.press_friend);
					holder.c = (TextView) v.findViewById(R.id.tv_person_in);
					holder.b = (TextView) v.findViewById(R.id.press_nick);
					v.setTag(holder);
					break;
				}
			}

			switch (type) {
			case 0:
				GroupHolder holder = (GroupHolder) v.getTag();
				String url = member.iconUrl;
				if( null == url || "".equals(url) || !url.startsWith("http://") )
					holder.a.setPictureOrDefault(url, R.drawable.icon_lava1_blue);
				else
					holder.a.setPicture(url);
				holder.b.setText(member.qunName);
				// The first row's label shows only at position 0, so it appears once, above the
				// group rows.
				if( position == 0 )
					holder.c.setVisibility(View.VISIBLE);
				else
					holder.c.setVisibility(View.GONE);
				
				// The listener is set again on every bind, so a recycled view opens the qun of the
				// member now bound to it, not of an earlier one.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserNavigator.openQunPage(ClapTogetherResultOfInviteActivity.this, member.qunId+"");
					}
				});
				break;

			case 1:
				PersonHolder holder1 = (PersonHolder) v.getTag();
				url = member.iconUrl;
				if( null == url || "".equals(url) || !url.startsWith("http://") )
					holder1.a.setPictureOrDefault(url, R.drawable.user_default);
				else
					holder1.a.setPicture(url);
				holder1.b.setText(member.nick);
				// The icon reflects the member's pressed flag on every bind, so recycled rows do
				// not keep a stale state.
				if( member.pressed ){
					holder1.d.setImageResource(R.drawable.press_togeter_click);
				}else{
					holder1.d.setImageResource(R.drawable.press_togeter_normal);
				}
				
				// header label only on the first person row, which follows the group rows
				if( position == countNotPressed() ){
					holder1.c.setVisibility(View.VISIBLE);
				}else{
					holder1.c.setVisibility(View.GONE);
				}
				
				// The whole row opens the member's profile with the same extras as onItemClick,
				// passing the user id as a string.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						long userId = member.userId;
						Intent intent = new Intent(ClapTogetherResultOfInviteActivity.this,
								UserMessageActivity.class);
						intent.putExtra("userId", Long.toString(userId));
						startActivity(intent);
					}
				});
				break;
			}
			return v;
		}

	class GroupHolder {
		AsyncImageView a;
		TextView b;
		TextView c;
	}

	class PersonHolder {
		AsyncImageView a;
		TextView b;
		TextView c;
		ImageView d;
	}
}

	/**
	 * Order on teardown: tell the application the clap screen is gone, release the manager, then
	 * stop receiving result broadcasts.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.onClapDestroy();
		app.clapManager.release();
		unregisterReceiver(receiver);
	}
}
