/*
 * Searches group posts for a keyword from the launching intent and lists the matches. The "qunid"
 * extra sets the scope: when T.valid accepts it, only that group is searched, otherwise posts
 * across all groups. SearchRizhiTask runs the search behind a loading message, refills jsonList
 * with the "data_list" results and refreshes the CommonAdapter. Tapping a row opens that post's
 * detail screen.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SearchQunWeiboActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private lava mApp;
    /**
     * Being final, the list is cleared and refilled in place for each result set rather than
     * replaced.
     */
    private final List<JSONObject> jsonList = new ArrayList<JSONObject>();

    private ListView mListView;
    private CommonAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchrizhipage);

        mApp = (lava) getApplication();

        Intent intent = getIntent();
        String qunid = intent.getStringExtra("qunid");
        String search_content = intent.getStringExtra("search_content");

        initView();

        // The adapter is bound to the still-empty list before the search starts; results are added
        // in onPostExecute.
        mAdapter = new CommonAdapter(this, jsonList, mApp.getMyGid());
        mListView.setAdapter(mAdapter);
        new SearchRizhiTask(this, qunid, search_content,
                getResources().getString(R.string.loading)).execute();


    }

    private void initView() {
        mListView = findViewById(R.id.msg_send_list);
        mListView.setOnItemClickListener(this);


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The post JSON is taken from the adapter at the tapped position, and jumpWeiboDetail runs
        // only when T.valid accepts it.
        JSONObject jsonWeibo = (JSONObject) mAdapter.getItem(position);
        if (T.valid(jsonWeibo)) {
            StartActivityUtils.jumpWeiboDetail(this, jsonWeibo);
        }

    }

    private class SearchRizhiTask extends CC.GetArrayTask {

        private String mQunid;
        /**
         * Holds the keyword passed in as message, while the dialog text goes to the superclass as
         * dialog_tip.
         */
        private String searchTip;

        public SearchRizhiTask(Context context, String qunid, String message,
                               String dialog_tip) {
            super(context, dialog_tip);
            mQunid = qunid;
            searchTip = message;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            String json = null;
            // Both searches send the user's id as a string with the keyword; the in-group search
            // also passes the group id.
            if (T.valid(mQunid)) {
                json = WeiBoData.searchQunKeyword2(lava.GetMyGid() + "",
                        "/api/search_weibo_in_qun", mQunid, searchTip);
            } else {//搜索所有群动态
                json = WeiBoData.searchQunByKeyword(lava.GetMyGid() + "",
                        "/api/get_search_weibo", searchTip);
            }

            // Returns the "data_list" array from the reply; a failed request is indicated through
            // errCode.
            return parseArray(json, "data_list");

        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {
            super.onPostExecute(jsonArray);
            // A non-empty result replaces the previous list; an empty one with errCode 0 shows the
            // search_tip hint, and a non-zero errCode shows nothing here.
            if (T.valid(jsonArray)) {
                jsonList.clear();
                CqObjectUtils.AddToList(jsonList, jsonArray);
                mAdapter.notifyDataSetChanged();
            } else if(errCode == 0){
                lava.hint(SearchQunWeiboActivity.this, R.string.search_tip,false);
            }
        }
    }
}
