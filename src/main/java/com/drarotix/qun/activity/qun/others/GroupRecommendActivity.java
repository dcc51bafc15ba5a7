/*
 * Shows recommended groups in a pull-down grid list, fetched from the server page by page with a
 * start offset and a limit of 15. onCreate, onRefresh and onMore each launch MyTask with an
 * offset: 0 replaces the shared groups list, a larger offset appends to it. After each reply,
 * showGroups turns automatic fetch-more on only when a full page came back, and stopPulling ends
 * whichever pull matches the offset.
 */
package com.drarotix.qun.activity.qun.others;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.HomeGroupAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.AdviceGroup;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐群
 */
public class GroupRecommendActivity extends BaseActivity implements PullDownView.OnPullDownListener {

	private PullDownView pullDownView;

	private HomeGroupAdapter adapter;
	/**
	 * Shared with each adapter instance and changed in place, so a rebuilt adapter shows the same
	 * groups.
	 */
	private List<AdviceGroup> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_group);

		pullDownView = findViewById(R.id.lv_recommend);
		pullDownView.setOnPullDownListener(this);
		ListView lv = pullDownView.getListView();
		lv.setDivider(null);
		lv.setSelector(R.drawable.list_selector);
		lv.setDividerHeight(50);
		groups = new ArrayList<AdviceGroup>();
		adapter = new HomeGroupAdapter(this, groups);
		adapter.setColumnCount(getColumnCount());
		lv.setAdapter(adapter);

        new MyTask(this, true, 0).execute();
	}

	private void showGroups(JSONObject json, int start) {
		List<AdviceGroup> list = parseGroups(json);

		if (start == 0) {
			groups.clear();
		}

		groups.addAll(list);
		adapter.notifyDataSetChanged();

		// a full page means more groups may follow
		if (list.size() == 15) {
			pullDownView.enableAutoFetchMore(true, 1);
		} else {
			pullDownView.enableAutoFetchMore(false, 1);
		}
	}

	private List<AdviceGroup> parseGroups(JSONObject json) {
		List<AdviceGroup> list = new ArrayList<AdviceGroup>();
		try {
			// If qun_list is missing, optJSONArray returns null and the loop throws; the catch
			// then gives an empty list, just as it keeps only the items read so far when an entry
			// is not an object.
			JSONArray jsonArray = json.optJSONArray("qun_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject joItem = jsonArray.optJSONObject(i);
				AdviceGroup item = new AdviceGroup();
				item.json = joItem;
				item.type = 0;
				item.icon = joItem.optString("icon");
				item.id = joItem.optString("id");
				item.name = joItem.optString("name");
				JSONObject jo = joItem.optJSONObject("parent");
				if (T.isValidJson(jo)) {
					item.parentName = jo.optString("name");
				}
				item.memberCount = joItem.optInt("member_count");
				item.weiboCount = joItem.optInt("weibo_count");
				item.pinyin = joItem.optString("pinyin");
				item.description = joItem.optString("description");
				item.state = 0;
				list.add(item);
			}
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public void onRefresh() {
        new MyTask(this, false, 0).execute();
	}

	@Override
	public void onMore() {
        // The next page starts at the count already shown, e.g. 30 after two full pages.
        new MyTask(this, false, groups.size()).execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilt so the column count follows the new screen width.
		adapter = new HomeGroupAdapter(this, groups);
		adapter.setColumnCount(getColumnCount());
		pullDownView.getListView().setAdapter(adapter);
	}

	private int getColumnCount() {
		// Each column takes 1.2 album widths; e.g. a 100px album width on a 1080px screen gives
		// 1080 / 120 = 9 columns, while narrow screens are raised to 3.
		int itemWidth = (int) (getResources().getDimensionPixelSize(R.dimen.album_width) * 1.2f);
		int result = mScreenWidth / itemWidth;
		return (result > 3 ? result : 3);
	}

    class MyTask extends ApiWorkflow {
        private int start;

        public MyTask(Activity activity, boolean full, int start) {
            super(full ? "" : null, false, activity);
            this.start = start;
        }

        @Override
        public void execute() {
            super.execute();

            String pathUrl = "/v1/weibo/get_recommend_qun_list";
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(pathUrl);
            builder.addParam("start", String.valueOf(start));
            builder.addParam("limit", "15");
            pushCall(ApiEnqueue.enqueue(builder, mCallback));
        }

        @Override
		protected void onSuccessInUiThread(@NonNull JSONObject json) {
            super.onSuccessInUiThread(json);
            // start decides whether the page replaces the list or is appended.
            showGroups(json, start);
            stopPulling();
        }

        private void stopPulling() {
			// Offset 0 covers both the first load and pull-to-refresh, so both end with
			// notifyDidRefresh; any other offset ends a fetch-more.
			if (start == 0) {
				pullDownView.notifyDidRefresh();
			} else {
				pullDownView.notifyDidMore();
			}
		}

        @Override
		protected void onFailedInUiThread(JSONObject json, int errorCode, String errorStr) {
            super.onFailedInUiThread(json, errorCode, errorStr);
			// A failure still ends the pull so the indicator closes; the groups already shown are
			// left as they are.
			stopPulling();
		}
	}
}
