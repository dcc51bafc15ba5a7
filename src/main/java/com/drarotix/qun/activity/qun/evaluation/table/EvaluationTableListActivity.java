/*
 * Lists the imports of one evaluation item ten at a time, inside a pull-down list that supports
 * refresh and loading more. onCreate wires the PullDownView's inner ListView to this activity for
 * clicks and starts page 1 with ImportListRequest. onRefresh reloads page 1, and onMore asks for
 * currentPage + 1. On success each request runs bindImportList, which replaces or appends to the
 * shared items list. Success and failure both end the pull-down indicator through finishLoading.
 * Tapping a row opens the table details screen with the qid, that import's id and name, and the
 * evaluation item.
 */
package com.drarotix.qun.activity.qun.evaluation.table;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.qun.evaluation.EvaluationNavigator;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.engine.request.ApiRequestTask;
import com.drarotix.qun.net.ApiClient;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.view.pulldown.PullDownView.OnPullDownListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluationTableListActivity extends BaseAsyncSrvActivity implements OnItemClickListener, OnPullDownListener{

	private TextView titleView;
	private ListView listView;
	private ArrayList<TableItem> items;
	private TableItemAdapter adapter;
	
	private String qid;
	private EvaluationItem evaluationItem;
	
	/**
	 * Last page that was bound successfully; it starts at 1 and only bindImportList changes it, so
	 * a failed "more" request is followed by a request for the same next page.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_table_list);
		qid = getIntent().getStringExtra("qid");
		evaluationItem = getIntent().getParcelableExtra("item");
		
		titleView = (TextView)findViewById(R.id.top_title);
		titleView.setText(evaluationItem.getName());
		
		pullDownView = (PullDownView)findViewById(R.id.list_view);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setDividerHeight(0);
		listView.setDivider(getResources().getDrawable(R.color.transparent));
		items = new ArrayList<TableItem>();
		adapter = new TableItemAdapter(items);
		listView.setAdapter(adapter);
		
		// Only this first load passes true, which the constructor turns into an empty-string first
		// argument for the base task; refresh and more pass false, giving null.
		new ImportListRequest(this, true, 1).load();
	}
	
	class ImportListRequest extends ApiRequestTask{
		/**
		 * Fixed for each request; it sets the page sent to the server and decides whether the
		 * result replaces the list or is appended.
		 */
		private int page;
		public ImportListRequest(Activity activity,boolean isLoadDialog, int page){
			super(isLoadDialog?"":null,false,activity);
			this.page = page;
		}
		
		@Override
		public void load() {
			super.load();
			ApiClient.ApiRequest apiRequest = new ApiClient.ApiRequest("/api/get_evaluation_import_list");
			apiRequest.addParam("qid", qid);
			apiRequest.addParam("item_id", evaluationItem.getId());
			apiRequest.addParam("page",String.valueOf(page));
			// Page size of 10; bindImportList compares the returned row count with this same
			// number to decide whether more pages may follow.
			apiRequest.addParam("limit",String.valueOf(10));
			addTask(ApiClient.request(apiRequest, callback));
		}
		@Override
		protected void onSuccess(JSONObject json) {
			super.onSuccess(json);
			bindImportList(json,page);
			finishLoading();
		}

		/**
		 * Page 1 requests come from the first load or a refresh, so they end the refresh
		 * indicator; higher pages end the load-more indicator.
		 */
		private void finishLoading(){
			if(page==1){
				pullDownView.notifyDidRefresh();
			}else{
				pullDownView.notifyDidMore();
			}
		}
		
		@Override
		protected void onFailure(JSONObject json, int errorCode, String msg) {
			super.onFailure(json, errorCode, msg);
			// Runs on failure too, so the pull-down indicator does not keep spinning after an
			// error.
			finishLoading();
		}
	}
	
	/**
	 * Parses into a temporary list first. Any exception, such as a missing import_list or a row
	 * without a sender object, is caught before items, currentPage or the adapter change.
	 */
	private void bindImportList(JSONObject json,int page){
		try {
			ArrayList<TableItem> items = new ArrayList<TableItem>();
			JSONArray array = json.optJSONArray("import_list");
			for(int i=0; i<array.length(); i++){
				JSONObject object =array.optJSONObject(i);
				TableItem item = new TableItem();
				item.setId(object.optString("id",""));
				item.setName(object.optString("name",""));
				item.setImportTime(object.optString("import_time",""));
				JSONObject senderObject = object.optJSONObject("sender");
				item.setSenderId(senderObject.optString("id",""));
				item.setIcon(senderObject.optString("icon",""));
				item.setNickname(senderObject.optString("nickname",""));
				item.setAccount(senderObject.optString("account",""));
				items.add(item);
			}
			// Page 1 replaces the current rows; later pages are appended to them.
			if(page==1){
				this.items.clear();
			}
			currentPage = page;
			this.items.addAll(items);
			adapter.notifyDataSetChanged();
			// A full page suggests there is more data. For example, 10 returned rows enables auto
			// fetch, while 7 rows marks the last page and disables it.
			if(items.size()==10){
				pullDownView.enableAutoFetchMore(true,1);
			}else{
				pullDownView.enableAutoFetchMore(false,1);
			}
		} catch (Exception e) {
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		TableItem item = items.get(paramInt);
		if(item!=null){
			Bundle bundle = new Bundle();
			bundle.putString("qid", qid);
			bundle.putString("tid", item.getId());
			bundle.putString("title", item.getName());
			bundle.putParcelable("item", evaluationItem);
			EvaluationNavigator.openTableDetails(this, bundle);
		}
	}

	@Override
	public void onMore() {
		new ImportListRequest(this, false, currentPage+1).load();
	}

	@Override
	public void onRefresh() {
		new ImportListRequest(this, false, 1).load();
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}
}
