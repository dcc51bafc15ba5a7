/*
 * Shows the per-student rows of one imported evaluation table. onCreate reads the qid, tid and
 * parcelable item extras and sets the title. It then attaches a fixed header row and an empty
 * adapter to a hidden list, and starts ImportDetailRequest. That request posts qid, the item's id
 * and the import id to the import-detail endpoint. Its onSuccess hands the JSON to bindDetailList,
 * which fills the shared detailItems list and only then shows the list.
 */
package com.drarotix.qun.activity.qun.evaluation.table;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.engine.request.ApiRequestTask;
import com.drarotix.qun.net.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluationTableDetailsActivity extends Activity{

	private TextView titleView;
	private ListView listView;
	/**
	 * Backing list owned by detailAdapter; its contents are replaced in place and the field is
	 * never reassigned, so the adapter keeps reading the same list.
	 */
	private ArrayList<TableDetailItem> detailItems;
	private DetailAdapter detailAdapter;
	
	private String qid;
	private EvaluationItem evaluationItem;
	private String importId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_table_details);
		
		qid = getIntent().getStringExtra("qid");
		importId = getIntent().getStringExtra("tid");
		evaluationItem = getIntent().getParcelableExtra("item");
		String title = getIntent().getStringExtra("title");
		
		titleView = (TextView)findViewById(R.id.top_title);
		titleView.setText(title);
		
		listView = (ListView)findViewById(R.id.list_view);	
		detailItems = new ArrayList<TableDetailItem>();
		detailAdapter = new DetailAdapter(detailItems);
		
		View headView = View.inflate(this, R.layout.layout_evaluation_table_detail_item_header, null);
		listView.addHeaderView(headView);
		listView.setAdapter(detailAdapter);
		// Stays invisible until a successful bind, so an empty or failed load keeps the header row
		// hidden as well.
		listView.setVisibility(View.INVISIBLE);
		
		new ImportDetailRequest(this).load();
		
	}
	
	/**
	 * Rows go into a temporary list first, so detailItems changes only after every row has parsed.
	 * A missing detail_list makes optJSONArray return null, and array.length() then throws. The
	 * catch takes it, and the list stays invisible.
	 */
	private void bindDetailList(JSONObject json){
		try {
			ArrayList<TableDetailItem> items = new ArrayList<TableDetailItem>();
			JSONArray array = json.optJSONArray("detail_list");
			for(int i=0; i<array.length(); i++){
				JSONObject object = array.optJSONObject(i);
				TableDetailItem detailItem = new TableDetailItem();
				// Missing name, student_number or score fields become empty strings instead of
				// failing the row.
				detailItem.setName(object.optString("name",""));
				detailItem.setStudentNumber(object.optString("student_number",""));
				detailItem.setScore(object.optString("score",""));
				items.add(detailItem);
			}
			detailItems.clear();		
			detailItems.addAll(items);
			detailAdapter.notifyDataSetChanged();

			listView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
	
	class ImportDetailRequest extends ApiRequestTask{
		
		public ImportDetailRequest(Activity activity){
			// Passes an empty string and false to the base task; there is no paging, since the
			// details load only once.
			super("",false,activity);
		}
		
		@Override
		public void load() {
			super.load();
			ApiClient.ApiRequest apiRequest = new ApiClient.ApiRequest("/api/get_evaluation_import_detail");
			apiRequest.addParam("qid", qid);
			apiRequest.addParam("item_id",evaluationItem.getId());
			apiRequest.addParam("import_id", importId);
			
			addTask(ApiClient.request(apiRequest, callback));
		}
		
		@Override
		protected void onSuccess(JSONObject json) {
			super.onSuccess(json);
			bindDetailList(json);
		}
	}
	
}
