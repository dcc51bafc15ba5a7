/*
 * Shows the current user's follow list as a pull-down list view and lets the user pick one entry.
 * FollowListTask fetches one page from "/api/get_user_follow" in the background and, on the UI
 * thread, appends its "user_list" objects to jsonList. ListViewAdapter reads that same list to
 * draw rows, and pageNumber decides which page comes next. Pull-down refresh clears the list and
 * starts again at page 1, while "more" asks for the following page. Tapping a row broadcasts
 * Constants.ACTION_FOLLOW with that row's nickname and closes the screen.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListActivity extends BaseActivity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mListView;
	private ListViewAdapter mAdapter;
	private PullDownView mPullDownView;
	/**
	 * Rows from every page loaded so far, in arrival order; the adapter and the item-click handler
	 * index it by list position.
	 */
	private List<JSONObject> jsonList = null;
	private static final int PAGE_SIZE = 15;
	/**
	 * Number of the last page requested; it is incremented before each request, so starting at 0
	 * makes the first request page 1.
	 */
	private int pageNumber = 0;
	private lava mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followlistpage);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		jsonList = new ArrayList<JSONObject>();

		Button btn_returnhome = findViewById(R.id.btn_returnhome);
		btn_returnhome.setOnClickListener(this);

		mPullDownView = findViewById(R.id.followlist);
		mPullDownView.setOnPullDownListener(this);

		mListView = mPullDownView.getListView();
		mAdapter = new ListViewAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// First load: pageNumber goes from 0 to 1, so the request is page "1" with page size "15".
		new FollowListTask(Integer.toString(++pageNumber), Integer.toString(PAGE_SIZE)).execute();
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				// Clearing the rows and zeroing the counter makes the ++ below request page 1
				// again; after pages 1 to 3 were shown, a refresh leaves only the new page 1 rows.
				jsonList.clear();
				pageNumber = 0;
				new FollowListTask(Integer.toString(++pageNumber), Integer.toString(PAGE_SIZE)).execute();
			}
		}).start();
	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			public void run() {
				// Each call moves to the next page (after page 2 it asks for page 3), and the task
				// appends the results after the rows already shown.
				new FollowListTask(Integer.toString(++pageNumber), Integer.toString(PAGE_SIZE)).execute();
			}
		}).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The click position indexes jsonList directly, the same index the adapter uses and
			// returns as the item id.
			JSONObject jsonObject = jsonList.get(position);
			Intent inView = new Intent(Constants.ACTION_FOLLOW);
			// If the row has no "nickname", the JSONException is only printed: nothing is
			// broadcast and the activity stays open.
			inView.putExtra("followname", jsonObject.getString("nickname"));
			sendBroadcast(inView);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps one row's views on that row's tag, so reused rows skip findViewById.
	 */
	private class ViewHolder {
		AsyncImageView followIcon;
		TextView followNick;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_returnhome:
			FollowListActivity.this.finish();
			break;

		default:
			break;
		}
	}

	private class ListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public ListViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return jsonList.size();
		}

		public Object getItem(int position) {
			return jsonList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject jsonObject = jsonList.get(position);
			final ViewHolder holder;
			// A new row is inflated and its holder attached only when the list offers no recycled
			// view; otherwise the holder stored on the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.followlist_item, null);
				
				holder.followIcon = convertView.findViewById(R.id.follow_icon);
				holder.followNick = convertView.findViewById(R.id.follow_nick);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			try {
				// If "icon" is missing, the exception also skips setting the nickname, so a reused
				// row keeps the text of whatever it showed before.
				String iconUrl=jsonObject.getString("icon");
				holder.followIcon.setPicture(iconUrl,R.drawable.user_default);
				holder.followNick.setText(jsonObject.getString("nickname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	private class FollowListTask extends AsyncTask<Void, Void, JSONArray> {  
        private String page;  
        private String pagesize;  
  
        public FollowListTask(String page,String pagesize){
        	this.page=page;
        	this.pagesize=pagesize;
        }
        
        @Override  
        protected void onPreExecute() {  
            super.onPreExecute();  
        }  
  
        @Override  
        protected JSONArray doInBackground(Void... params) {  
        	JSONArray uconArray = null;  
        	JSONObject uObject=null;
        	// Sends the current user's id as both of the first and third arguments, plus the page
        	// and page size strings given to this task.
        	String followData = WeiBoData.getFavList(Long.toString(lava.GetMyGid()), "/api/get_user_follow", Long.toString(lava.GetMyGid()),page,pagesize);
        	Log.e("jk", "followData__" + followData);
        	try {
        		if (T.valid(followData)) {
					uObject = new JSONObject(followData);

					// A missing "errcode" throws here, is caught below, and the task returns null.
					long mErr = uObject.getInt("errcode");
					Log.e("jk", "mErr__" + mErr);
					if (mErr != 0) {
						String msg = uObject.getString("msg");
						Log.e("jk", "msg__" + msg);

					}

					// Only errcode 0 yields "user_list"; any other code is just logged and null is
					// returned.
					if (mErr == 0) {
						uconArray = uObject.getJSONArray("user_list");
					}
        		}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
            return uconArray;  
        }  
  
        @Override  
        protected void onPostExecute(JSONArray jsonObject) {  
            super.onPostExecute(jsonObject);  
            // On a null or failed result nothing changes; otherwise the page's objects are added
            // to the end of the existing rows and the list is redrawn once.
            if(T.valid(jsonObject)){
            	try {
					for(int i=0;i<jsonObject.length();i++){
						jsonList.add(jsonObject.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
                mAdapter.notifyDataSetChanged(); 
            }
            
        }  
    }  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches activityRegister in onCreate, so the application stops tracking this screen.
		mApp.activityRemove(this);
	}
}
