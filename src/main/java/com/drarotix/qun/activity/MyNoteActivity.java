/*
 * Shows the current group's quick-log notes of type nopub in a pull-down list, first from a cached
 * JSON file and then from the server. Pull-down refresh and auto fetch-more both start a
 * background task that requests one page of 20 items, parses it into the inherited jsonList under
 * the content_list key and, on success, redraws the adapter. The pageNumber counter tracks the
 * last page asked for, and mExecuting stops a second refresh from starting while one is running.
 * Only a successful result from the refresh path replaces the cache file.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.MyNoteAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyNoteActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,
                                                                    AdapterView.OnItemClickListener,
                                                                    View.OnClickListener {
    private Button      btn_top_left;
    private Button      btn_top_right;
    private TextView    tv_top_title;
    private PullDownView   mPullDownView;
    private ListView       mListView;
    private MyNoteAdapter  mAdapter;
    private AlertDialog    dialogConfirm;
    private String        sort = "utime";
    /**
     * Handed to the adapter together with jsonList, so the adapter and activity share the same
     * filter list.
     */
    private final List<Integer> mFilterList = new ArrayList<Integer>();
    
    /**
     * Set when a refresh starts and cleared only by a task whose mType is 1, whether it succeeded
     * or not, so a failed refresh does not block later ones.
     */
    private boolean mExecuting = false;
    /**
     * Holds the last page number sent; each request pre-increments it, so it starts at 0 and the
     * first request asks for page 1.
     */
    private int           pageNumber = 0;
    private final String  mCacheName = "content_list";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_note_list);
        initView();
        String homeData = CacheData.readCache(lava.GetMyGid(),"quicklog.json");
        if(T.valid(homeData)){
            CqObjectUtils.AddToList(jsonList,homeData,mCacheName);
            mAdapter.resetFilter();
            mAdapter.notifyDataSetChanged();
            mPullDownView.notifyDidLoad();
            // With the cache shown, the count becomes 1; onRefresh below resets it to 0 and sends
            // page 1 again, leaving it at 1, so the next onMore asks for page 2.
            pageNumber++;
        }
        // Runs even when cached data was shown, so the list is always refreshed from the server on
        // open.
        onRefresh();
    }
    
    private void initView(){
        btn_top_left = findViewById(R.id.btn_top_left);
        btn_top_left.setVisibility(View.INVISIBLE);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_top_title.setText("我的笔记");
        btn_top_right = findViewById(R.id.btn_top_right);
        btn_top_right.setVisibility(View.VISIBLE);
        btn_top_right.setBackgroundResource(R.drawable.selector_btn_write_weibo);
        btn_top_right.setText(null);
        btn_top_right.setOnClickListener(this);
    
        mPullDownView = findViewById(R.id.pdv_my_note_list);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
        
        mAdapter = new MyNoteAdapter(this, mFilterList, jsonList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mPullDownView.enableAutoFetchMore(true, 1);
    }
	
	@Override
	public void onRefresh() {
		if (null != dialogConfirm) {
			dialogConfirm.dismiss();
		}
		// Both PreStart and the in-flight flag must pass; the flag is set before the task starts
		// so overlapping pull-downs are ignored.
		if (PreStart(this, 1,1) &&  !mExecuting) {
		    mExecuting = true;
			pageNumber = 0;
			new MyNoteTimeLineTask(this,
			        sort,
			        Integer.toString(++pageNumber),
			        Integer.toString(20))
					.execute(1,20);
		}
	}

	@Override
	public void onMore() {
		if (null != dialogConfirm) {
			dialogConfirm.dismiss();
		}
		// Unlike onRefresh this does not check or set mExecuting, so a fetch-more can run while a
		// refresh is still loading.
		if (PreStart(this, 1,2)){
		    if (pageNumber == 0) {
		        lava.Loge("Qun", getClass().getName() + " pageNumber=0");
		    }
			// If no page was loaded yet, pageNumber is 0 and this request asks for page 1 after
			// the log line above.
			new MyNoteTimeLineTask(this,
			        sort, 
			        Integer.toString(++pageNumber), 
			        Integer.toString(20))
					.execute(2,20);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	

	private class MyNoteTimeLineTask extends InfoAsyncTask { 
		/**
		 * These string copies fix the page and size at creation, so later increments of the
		 * activity's counter do not change a request already under way.
		 */
		private String pageNumber;
		private String pageSize;
		private String sort;

		public MyNoteTimeLineTask(Context context,String sort,String pageNumber,String pageSize) {
			this.pageNumber = pageNumber;
			this.pageSize = pageSize;
			this.sort = sort;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			List<JSONObject> list = null;
			try {
			    // Asked as the weibolist quick-log list asks it (type, page, limit; no sort key).
			    java.util.Map<String, String> map = new java.util.HashMap<>();
			    map.put("type", "nopub");
			    map.put("page", pageNumber);
			    map.put("limit", pageSize);
			    String jsonData = WeiBoData.request(
		                Long.toString(lava.GetMyGid()), 
		                "/api/get_quicklog_list", map);
			    list = toList(jsonData,mCacheName);
			    // Only an error-free, parsed result of type 1 is cached, so fetch-more pages never
			    // overwrite the stored first page.
			    if(mErrCode == 0 && list != null && mType == 1){
			        CacheData.writeCache(lava.GetMyGid(),"quicklog.json", jsonData);
			    }
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);	
			if (mErrCode == 0) {
			    mAdapter.resetFilter();
				mAdapter.notifyDataSetChanged();
				ChannelState.changed(lava.GetMyGid(),0L,"weibo",false);
				// The empty-list notice is shown only for a refresh; an empty fetch-more page is
				// silent.
				if(mType == 1 && result != null && result.size() == 0){
	                Toast.makeText(MyNoteActivity.this.mContext, "您没有写过笔记！", Toast.LENGTH_LONG).show();
				}
			}
			if (mType == 1) {
			    mExecuting = false;
			}
		}
	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	@Override
    public void onClick(View v) {
        v.getId();
    }
}
