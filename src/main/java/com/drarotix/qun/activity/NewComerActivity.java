/*
 * Shows the newcomer entries held in DbComer as a list and lets the user open a person's page or
 * send a follow request from a row. onCreate registers a FriendsManager receiver, starts
 * ComerManager for the current gid and attaches an adapter that reads DbComer directly, so every
 * notifyDataSetChanged redraws from DbComer's current state. Each row checks
 * FriendsContentProvider to choose between the add button and the added label. Pressing add runs
 * AddFollowUserTask, which posts to /api/add_follow off the main thread and then either records
 * the friendship and opens AddGroupActivity or, on errcode -1, opens FriendVerifyActivity. The
 * progress dialog created in onResume is shared with that task.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.ComerManager;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewComerActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	/**
	 * Registered through FriendsManager.registerFilter in onCreate and unregistered in onDestroy;
	 * refreshes the list when a friend broadcast arrives.
	 */
	private MyReceiver receiver;
	private ListView lv_new_comer;
	/**
	 * Row views looked up once per inflated row and kept in the recycled view's tag, so getView
	 * skips findViewById on reuse.
	 */
	static class ViewHolder {
    AsyncImageView iv_new_comer;
    ImageView      iv_unread;
    TextView       tv_new_comer_name;
    TextView       tv_new_comer_des;
    TextView       tv_new_comer_add;
    TextView       tv_new_comer_added;
	}
	private NewComerAdapter adapter;
	private TextView tv_new_comer_clear;
	private lava mApp;
	private XnwProgressDialog xnwDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newcommer);
		
		receiver = new MyReceiver();

		FriendsManager.registerFilter(this, receiver);
		mApp = (lava) getApplication();
		this.mApp.activityRegister(this);
		ComerManager.start(this,mApp.getMyGid());
		DbComer.notifyChanged(lava.GetMyGid());
		initView();
		// initView has to run before this: it assigns lv_new_comer, which setAdapter below needs.
		adapter = new NewComerAdapter();
		lv_new_comer.setAdapter(adapter);
		DbComer.readAll(mApp.getMyGid());
	}
	
	private void initView() {
		tv_title = this.findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_new_friends);
		tv_new_comer_clear = this.findViewById(R.id.tv_right);
		tv_new_comer_clear.setOnClickListener(this);
		// Starts hidden; the clear dialog hides it again after emptying the list.
		tv_new_comer_clear.setVisibility(View.INVISIBLE);
		lv_new_comer = this.findViewById(R.id.lv_new_comer);
		lv_new_comer.setOnItemClickListener(item_click_listener);
	}

	
	private AdapterView.OnItemClickListener item_click_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes DbComer directly, the same source the adapter reads, so the
			// tapped row and this entry agree as long as DbComer has not changed since the last
			// refresh.
			DbComer.Comer comer = DbComer.getItem(position);
			Intent intent = new Intent(NewComerActivity.this,
					UserMessageActivity.class);
			intent.putExtra("userId", comer.uid + "");
			startActivity(intent);
			
		}
	
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_new_comer_clear:
				
				// Confirmation dialog: the positive button empties DbComer for the current gid,
				// notifies, redraws the list and hides the clear button; the negative button only
				// closes the dialog.
				AlertDialog.Builder builder =new AlertDialog.Builder(this);
				builder.setTitle("是否清空");
				builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DbComer.clear(lava.GetMyGid());
						DbComer.notifyChanged(lava.GetMyGid());
						adapter.notifyDataSetChanged();
						tv_new_comer_clear.setVisibility(View.INVISIBLE);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Keeps no list of its own: count and items come from DbComer's static accessors on every
	 * call, and the item id is simply the position.
	 */
	private class NewComerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return DbComer.getCount();
		}

		@Override
		public Object getItem(int position) {
			return DbComer.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DbComer.Comer comer = (DbComer.Comer) getItem(position);
			ViewHolder holder = null;
			// A null convertView means a new row must be inflated and its holder built; otherwise
			// the holder is taken from the recycled row's tag.
			if(convertView==null){
				convertView = View.inflate(NewComerActivity.this, R.layout.item_new_comer, null);
				holder = new ViewHolder();
				holder.iv_new_comer=convertView.findViewById(R.id.iv_new_comer);
				holder.iv_unread=convertView.findViewById(R.id.iv_unread);
				holder.tv_new_comer_name=convertView.findViewById(R.id.tv_new_comer_name);
				holder.tv_new_comer_des=convertView.findViewById(R.id.tv_new_comer_des);
				holder.tv_new_comer_added=convertView.findViewById(R.id.tv_new_comer_added);
				holder.tv_new_comer_add=convertView.findViewById(R.id.tv_new_comer_add);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv_new_comer.setPicture(comer.iconUrl);
			holder.tv_new_comer_name.setText(comer.account);
			
			// An empty phoneNumber gives a generic hint line; otherwise the row shows the contact
			// label followed by phoneName.
			holder.tv_new_comer_des.setText(TextUtils.isEmpty(comer.phoneNumber)?"您可能认识此人":("手机联系人: "+comer.phoneName));
			FriendData fd = FriendsContentProvider.getData(NewComerActivity.this, mApp.getMyGid(), comer.uid);
			Log.e("111",comer.name+(fd==null?" null":"fd"));
			// A stored FriendData means the person is already a friend. Both views are set in each
			// branch because a recycled row may still show the other state.
			if(fd!=null){
				holder.tv_new_comer_add.setVisibility(View.GONE);
				holder.tv_new_comer_added.setVisibility(View.VISIBLE);
			}else{
				holder.tv_new_comer_add.setVisibility(View.VISIBLE);
				holder.tv_new_comer_added.setVisibility(View.GONE);
			}
			// holder is reassigned above, so it is not effectively final; this final copy is what
			// the anonymous listener can capture.
			final ViewHolder holder1 = holder;
			holder.tv_new_comer_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AddFollowUserTask(NewComerActivity.this, comer.uid+"",holder1).execute();					
				}
			});
			return convertView;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Created on the first resume and kept, so onPreExecute and onPostExecute always find the
		// same dialog bound to this activity.
		if (xnwDialog == null) {
			xnwDialog = new XnwProgressDialog(this, "");
		}
		// Only with at least one entry are the entries re-read and an unread broadcast sent with
		// false.
		if ( DbComer.getCount() > 0 ) {
			DbComer.readAll(lava.GetMyGid());
			UnreadMgr.sendBroadcast(this, false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mApp.activityRemove(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

	}

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getView re-queries FriendsContentProvider on redraw, so a friend broadcast flips
            // rows between add and added.
            if ( FriendsManager.isAction(intent) ) {
            	
                adapter.notifyDataSetChanged();
            }
        }
    }
	 
    /**
     * Shows the shared dialog, calls the follow API in the background, then hides the dialog and
     * acts on the errcode in the JSON reply.
     */
    private class AddFollowUserTask extends AsyncTask<Void, Void, String> {    	
    	private  Context context;    
    	private String uid;
    	public AddFollowUserTask (Context context, String uid, ViewHolder holder) {
			this.context = context;
			this.uid = uid;
		}
    	@Override
    	protected void onPreExecute() {
    		// Shown only when not already visible, so two quick taps do not stack it.
    		if(xnwDialog!=null&&!xnwDialog.isShowing()){
        		xnwDialog.show();	
        	}
    		super.onPreExecute();
    	}
		@Override
		protected String doInBackground(Void... params) {
			String jsonData = null;		
			jsonData = WeiBoData.addFollowUser(Long.toString(lava.GetMyGid()), "/api/add_follow",
					uid);				
			return jsonData;
		}

		@Override
		protected void onPostExecute(String result) {
			if(xnwDialog!=null&&xnwDialog.isShowing()){
        		xnwDialog.cancel();
        	}
			if (T.valid(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int mErr = jsonObject.getInt("errcode");
					// Any errcode other than -1, success included, shows the server's msg as a
					// hint.
					if (mErr != -1) {
						lava.hint(context, jsonObject.getString("msg"), true);
					}
					// On 0 the entry becomes a friend, an ACTION_INVITE_QUN broadcast goes out,
					// AddGroupActivity opens with a default group name, and FriendsManager
					// restarts its sync.
					if (mErr == 0) {
						DbComer.becomeFriend(lava.GetMyGid(),Long.parseLong(uid));
						sendBroadcast(new Intent(Constants.ACTION_INVITE_QUN));
						Intent intent = new Intent();
						intent.setClass(NewComerActivity.this,
								AddGroupActivity.class);
						intent.putExtra("isFromAddFriend", true);
						intent.putExtra("in_group","未分组");
						intent.putExtra("userid", uid);
						startActivity(intent);
						FriendsManager.getInstance().start(mApp, mApp.getMyGid(), false);
					} else if (mErr == -1){
						Intent intent = new Intent();
						intent.setClass(NewComerActivity.this,
								FriendVerifyActivity.class);
						intent.putExtra("isFromAddFriend", true);
						intent.putExtra("userid", uid);
						startActivity(intent);
					}
					
				} catch (JSONException e) {
					// A reply that is not JSON or lacks errcode is only logged; the dialog was
					// already cancelled above.
					e.printStackTrace();
				}
			}

		}
	}
}
