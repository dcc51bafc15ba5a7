/*
 * Shows the group's paged list of exam reports with pull-to-refresh and load-more, and opens
 * either a class report or a single student's report on tap. onCreate first fills jsonList from
 * the cached reply, then, when mApp.isWorking() is true, requests page 1 again.
 * GetExamReportListTask fetches one page of ten: type 1 is a refresh from page 1 that rewrites the
 * cache and may show the empty-state block, and type 2 loads the next page. pageNumber records the
 * last page requested and is shared by onCreate, onRefresh and onMore.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ScoreWeiboAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreWeiboListActivity extends BaseAsyncSrvActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,PullDownView.OnPullDownListener{
	private static final String TAG = "ScoreWeiboListActivity";
	//top
	private Button btn_top_left,btn_top_right;
	private TextView tv_top_title;
	
	private lava mApp;
	private ListView lv_score_weibo_list;
	private ScoreWeiboAdapter scoreWeiboAdapter;
	private int pageNumber = 0;
	private LinearLayout ll_score_list_is_null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		setContentView(R.layout.score_weibo_list_activity);
		initView();
	    scoreWeiboAdapter = new ScoreWeiboAdapter(this, jsonList);		
		lv_score_weibo_list.setAdapter(scoreWeiboAdapter);		
		mPullDownView.enableAutoFetchMore(true, 1);//下拉刷新，自动到底
		// Only type-1 replies are written to this cache file; its items show at once and
		// pageNumber becomes 1, so a load-more would ask for page 2.
		final String json = CacheData.readCache(lava.GetMyGid(), "GET_EXAM_REPORT_LIST"+".json");
		if (json != null && !json.equals("")) {
			List<JSONObject> list = json2List(json, "exam_report_list");
			// 本地保存的消息
			if (T.valid(list)){
				jsonList.addAll(list);
				scoreWeiboAdapter.notifyDataSetChanged();
				pageNumber++;
			}
			mPullDownView.notifyDidLoad();
		}
		// Resetting to 0 before the pre-increment makes the request ask for page "1" whatever the
		// cache step did; when isWorking is false, only cached items show and the empty-state
		// block stays hidden.
		if(mApp.isWorking()){
			pageNumber = 0;
			new GetExamReportListTask(this, Integer.toString(++pageNumber)).execute(1);
		}else{
			ll_score_list_is_null.setVisibility(View.GONE);
		}
		disableAutoFit();
	}

	private void initView() {
		btn_top_left = (Button) findViewById(R.id.btn_top_left);
		btn_top_left.setVisibility(View.INVISIBLE);
		btn_top_right = (Button) findViewById(R.id.btn_top_right);
		btn_top_right.setOnClickListener(this);
		btn_top_right.setText("");
		btn_top_right.setBackgroundResource(R.drawable.score_refresh);
		btn_top_right.setVisibility(View.INVISIBLE);
		tv_top_title = findViewById(R.id.tv_top_title);
		tv_top_title.setText("成绩单");
		ll_score_list_is_null = findViewById(R.id.ll_score_list_is_null);
		ll_score_list_is_null.setVisibility(View.GONE);
		
		// Here the list lives inside the PullDownView, so the standalone list view of the shared
		// layout is hidden, the reverse of ScoreWeiboClassActivity.
		mPullDownView = (PullDownView) findViewById(R.id.pdv_core_weibo_list);
		mPullDownView.setVisibility(View.VISIBLE);
		mPullDownView.setOnPullDownListener(this);
		lv_score_weibo_list = mPullDownView.getListView();
		lv_score_weibo_list.setDivider(null);	
		findViewById(R.id.lv_score_weibo_list).setVisibility(View.GONE);
		lv_score_weibo_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_top_right:
			onRefresh();
			break;
		default:
			break;
		}
	}

	private class GetExamReportListTask extends InfoAsyncTask {
		private String mPage;
		public GetExamReportListTask(Context context, String page) {
			mPage = page;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			// Pages are requested ten items at a time by page-number string; after a refresh,
			// onMore sends "2", then "3".
			String json = WeiBoData.listGroupPaged(lava.GetMyGid()+"",
					"/api/get_exam_report_list", mPage, "10");
			JSONArray exam_report_list = null;
			try {
				if (T.valid(json)) {
					JSONObject jsonObject = new JSONObject(json);
					// Only a reply that passes validmsg is cached and parsed; otherwise the
					// server's "msg" is logged and the array stays null, as it also does after a
					// JSONException.
					if (CqObjectUtils.validmsg(jsonObject)) {
						if (mType == 1)
							CacheData.writeCache(lava.GetMyGid(), "GET_EXAM_REPORT_LIST.json", json);
						exam_report_list = jsonObject.getJSONArray("exam_report_list");
					} else {
						String msg = jsonObject.getString("msg");
						Log.e("jk", "msg__" + msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			return CqObjectUtils.toList(exam_report_list);		
		}

		@Override
		protected void onPostExecute(List<JSONObject> exam_report_list) {
			super.onPostExecute(exam_report_list);
			// When T.valid rejects the result, the empty-state block replaces the list only for a
			// refresh whose list is non-null; a null list, or any load-more result, leaves the
			// views as they are.
			if (T.valid(exam_report_list)) {
				scoreWeiboAdapter.notifyDataSetChanged();
				if (mType == 1) {
					ll_score_list_is_null.setVisibility(View.GONE);
					// A refresh that returns reports also resets the unread score counter to 0.
					UnreadMgr.setScore(mContext, 0);
				}
			}else{
				if (mType == 1 && exam_report_list!=null) {
					mPullDownView.setVisibility(View.GONE);
					ll_score_list_is_null.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			parent.getItemAtPosition(position);
			View rl_score_table = view.findViewById(R.id.rl_score_table);
			// The row's JSON is the tag of its score table; if "qun" is missing, optJSONObject
			// returns null, the NullPointerException is caught and nothing opens.
			JSONObject json = (JSONObject) rl_score_table.getTag();
			int is_exam_report = json.optInt("is_exam_report", 0);
			String student_number = json.optString("student_number");
			int score_id = json.optInt("id", 0);
			int qid = json.optJSONObject("qun").optInt("id", 0);
			// A value of 1 opens the class report with int extras under the keys
			// ScoreWeiboClassActivity reads; anything else opens the student detail with long ids,
			// the student number and exam_is_from 2.
			if (is_exam_report==1) {
				Intent intent = new Intent(this, ScoreWeiboClassActivity.class);
				intent.putExtra("exam_report_id", score_id);
				intent.putExtra("qid", qid);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, SchoolRepostDetailActivity.class);
				intent.putExtra("qid", (long) qid);
				intent.putExtra("exam_id", (long) score_id);
				intent.putExtra("student_number", student_number);
				intent.putExtra("exam_is_from", 2);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRefresh() {
		// Only when PreStart allows it does a refresh restart at page 1 as type 1.
		if(PreStart(this, 1, 1)){
			pageNumber = 0;
			new GetExamReportListTask(this, Integer.toString(++pageNumber)).execute(
					1);
		}
	}
	@Override
	public void onMore() {
		// Load-more asks for the page after the last one requested, as type 2, so it never
		// rewrites the cache.
		if(PreStart(this, 1, 2)){
			new GetExamReportListTask(this, Integer.toString(++pageNumber)).execute(2);
		}
	}
	@Override
	public BaseAdapter GetAdapter() {
		return scoreWeiboAdapter;
	}

}
