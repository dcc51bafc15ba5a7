/*
 * Lists the user's notice templates, reading them first from a per-user cache file and fetching
 * them from the server when the cache is absent or fails to parse. A tap returns the template's
 * "text" to the caller as the "templet" result, or in edit mode opens NewNoticeTemplateActivity on
 * that template. A long press offers deletion. jsonList is the adapter's backing list:
 * GetTempletListTask refills it and rewrites the cache, and a RESULT_OK from create or edit or a
 * successful delete triggers that reload. The edit flag, toggled by the header button, decides
 * both what a tap does and whether each row shows its right icon.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 模板列表 */
@SuppressLint("InflateParams")
public class TempletListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

	private lava mApp;
	private TempletListAdapter mAdapter;

	/**
	 * Handed by reference to the adapter, so clearing and refilling it here changes what the list
	 * shows once notifyDataSetChanged runs.
	 */
	private final List<JSONObject> jsonList = new ArrayList<JSONObject>();

	private Button btn_refresh;

	private RelativeLayout rl_new;

	private ListView mListView;

	/**
	 * False on create and changed only by switchMode.
	 */
	private boolean mIsEditMode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.templetlistpage);

		mApp = (lava) this.getApplication();
		mIsEditMode = false;

		initView();
		initTempletList();
	}

	private void initView() {
		btn_refresh = findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_refresh);

		mListView = findViewById(R.id.lv_templet);
		mListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mAdapter = new TempletListAdapter(this, jsonList);
		mListView.setAdapter(mAdapter);

		rl_new = findViewById(R.id.rl_new);
		rl_new.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			switchMode();
			break;
		case R.id.rl_new:
			Intent intent = new Intent(this, NewNoticeTemplateActivity.class);
			// Request code 1 with no "json" extra opens the editor for a new template;
			// onActivityResult reloads on RESULT_OK.
			startActivityForResult(intent, 1);
			break;
		}
	}

	private void switchMode() {
		mIsEditMode = !mIsEditMode;
		// The button shows the edit tip while not editing and cancel while editing;
		// notifyDataSetChanged reruns getView so each row's icon follows the flag.
		btn_refresh.setText(!mIsEditMode ? R.string.edit_tip : R.string.str_cancel);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Create and edit both use request code 1, so either one coming back with RESULT_OK
		// refetches the whole list instead of patching jsonList.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			new GetTempletListTask(this).execute();
		}
	}

	/**
	 * Cache first: a cached string that parses fills the list with no network call, while a parse
	 * failure or an absent cache starts GetTempletListTask.
	 */
	private void initTempletList() {
		jsonList.clear();

		String jsonData = CacheData.readCache(lava.GetMyGid(), "templetlist.json");
		if (T.valid(jsonData)) {
			try {
				JSONArray localArray = new JSONArray(jsonData);
				// If T.valid rejects the parsed array, the list stays empty and no fetch is
				// started.
				if (T.valid(localArray)) {
					jsonList.clear();
					CqObjectUtils.AddToList(jsonList, localArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();

				new GetTempletListTask(this).execute();
			}
		} else {
			new GetTempletListTask(this).execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// getItem also returns null out of range; the null check below covers that case.
		if (0 <= position && position < mAdapter.getCount()) {
			JSONObject json = (JSONObject) mAdapter.getItem(position);
			if (null != json) {
				if (mIsEditMode) {
					// The whole template goes to the editor as a JSON string under "json", with
					// the same request code 1 as a new template.
					Intent intent = new Intent(this, NewNoticeTemplateActivity.class).putExtra("json", json.toString());
					startActivityForResult(intent, 1);
				} else {
					sent(json);
				}
			}
		}
	}

	/**
	 * optString gives "" when the template has no "text", and that empty string is still returned
	 * before the activity closes.
	 */
	private void sent(JSONObject first) {
		if (T.valid(first)) {
			setResult(RESULT_OK, new Intent().putExtra("templet", first.optString("text")));
			finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean bln = true;

		// Acts only when the list has no header views, so position indexes the adapter directly;
		// otherwise it returns false and the long press is not consumed.
		if ((0 >= mListView.getHeaderViewsCount()) && (0 < mAdapter.getCount()) && (0 <= position && position < mAdapter.getCount())) {
			// The template's "id", or "" if it has none, is what the delete request sends.
			final String uid = ((JSONObject) mAdapter.getItem(position)).optString("id");

			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.options_name)).setItems(R.array.session_items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Index 0 deletes and index 1 just dismisses; the order follows
					// R.array.session_items.
					switch (which) {
					case 0:
						final String str = getResources().getString(R.string.del_session_tip);
						new DelSessionTask(TempletListActivity.this, str, uid).execute();
						break;
					case 1:
						dialog.dismiss();
						break;
					}
				}
			}).create().show();
		} else {
			bln = false;
		}

		return bln;
	}

	/**
	 * Deletes one template by id through /api/del_notice_tpl; the Integer from get(jsonData)
	 * decides in onPostExecute whether to reload.
	 */
	private class DelSessionTask extends CC.QueryTask {

		private String id;

		public DelSessionTask(Context context, String showText, String uid) {
			super(context, showText, true);
			id = uid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.deleteItemById(Long.toString(mApp.getMyGid()), "/api/del_notice_tpl", id);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Only a 0 result reloads from the server; jsonList is never edited locally.
			if (0 == result) {
				new GetTempletListTask(TempletListActivity.this).execute();
			}
		}
	}

	private class GetTempletListTask extends CC.GetArrayTask {

		public GetTempletListTask(Context context) {
			super(context, "");
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String jsonData = WeiBoData.queryGroupMembers(Long.toString(lava.GetMyGid()), "/api/get_notice_tpl");
			// Reads the "tpl_list" array from the reply. The cache is rewritten only when errCode
			// is 0 and the array is valid, so a failed fetch keeps the old cache.
			JSONArray arr = parseArray(jsonData, "tpl_list");
			if (0 == errCode && T.valid(arr)) {
				CacheData.writeCache(lava.GetMyGid(), "templetlist.json", arr.toString());
			}
			return arr;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);

			// An invalid result leaves the rows already shown in place.
			if (T.valid(result)) {
				jsonList.clear();
				CqObjectUtils.AddToList(jsonList, result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads the activity's jsonList through mList and mIsEditMode from the outer class, so it
	 * needs no copy of either.
	 */
	private class TempletListAdapter extends BaseAdapter {

		private Context mContext;
		private List<JSONObject> mList;

		public TempletListAdapter(Context context, List<JSONObject> filterList) {
			mContext = context;
			mList = filterList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Each row view is inflated once and its holder stored in the tag, so recycled views
			// skip findViewById.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.templet_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_text = convertView.findViewById(R.id.tv_text);
				viewHolder.iv_right = convertView.findViewById(R.id.iv_right);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {
				String text = SJ.optString((JSONObject) getItem(position), "text");
				viewHolder.tv_text.setText(text);
				viewHolder.iv_right.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private class ViewHolder {
			TextView tv_text;
			public ImageView iv_right;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			Object object = null;

			// An out-of-range position yields null instead of throwing.
			if (0 <= position && position < mList.size()) {
				object = mList.get(position);
			}

			return object;
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids are not stable across reloads.
			return position;
		}
	}
}
