/*
 * Lists the users following the signed-in user, 20 per page, with pull-down refresh and load-more.
 * onCreate fills the inherited jsonList from the cached my_fans.json so rows can show before the
 * network answers, then refreshes only if mApp.isWorking() returns true. onRefresh always asks for
 * page 1. onMore asks for pagenum + 1, and pagenum moves forward only when that page comes back
 * non-null with error code 0, so a failed page is asked for again next time. A fetch with mType 1
 * and code 0 rewrites the cache and zeroes the unread fans count; tapping a row opens that user's
 * profile built from the row's fields.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.QunMemberAdapter;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,AdapterView.OnItemClickListener{

    private TextView tv_title;
    /**
     * Last page number requested or confirmed; 0 means no refresh has started, which blocks
     * onMore.
     */
    private int pagenum =0;
    private QunMemberAdapter mAdapterMember;
    private ListView mListView_myansItem;
    private lava mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfanspage);
        initView();
        mApp = (lava) getApplication();

        mAdapterMember = new QunMemberAdapter(this,jsonList);
        mListView_myansItem.setAdapter(mAdapterMember);
        mPullDownView.enableAutoFetchMore(false, 0);
        // The cache is read from the per-gid file; an absent or empty cache is skipped, and a
        // cache json2List cannot parse gives null.
        String data = CacheData.readCache(lava.GetMyGid(),"my_fans.json");
        if (data != null && !data.equals("")) {
            List<JSONObject> myfans = json2List(data, "user_list");
            if (T.valid(myfans)) {
                jsonList.addAll(myfans);
            }
        }
        if( mApp.isWorking()){
            onRefresh();
        }
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.fans_str);

        mPullDownView = (PullDownView) findViewById(R.id.lv_myfans);
        mPullDownView.setOnPullDownListener(this);
        mListView_myansItem = mPullDownView.getListView();
        mListView_myansItem.setDivider(this.getResources().getDrawable(R.drawable.listview_line_2));
        mListView_myansItem.setOnItemClickListener(this);
    }

    /**
     * Collects the objects of the named array in order. Data rejected by T.valid gives an empty
     * list, but any parse error, including a missing array, since getJSONArray throws, gives null,
     * so callers must handle both.
     */
    private List<JSONObject> json2List(String jsonData, String name) {
        List<JSONObject> json = new ArrayList<JSONObject>();
        try {
            if (T.valid(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray JsonArray = jsonObject.getJSONArray(name);
                if (T.valid(JsonArray)) {
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        json.add(object);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            json= null;
        }
        return json;
    }

    public void onRefresh() {
        if (!PreStart(this, 1, 1)) {
            return;
        }
        // Resets and then pre-increments, so the request is always page "1" of size "20" and
        // pagenum is already 1 before the reply arrives.
        pagenum = 0;
        new MyFansTask(Integer.toString(++pagenum),Integer.toString(20)).execute();
    }

    public void onMore() {
        // No load-more before a refresh has run. After a refresh pagenum is 1 and this requests
        // "2", but pagenum itself stays 1 until onPostExecute confirms the page.
        if (pagenum<=0 || !PreStart(this, 1, 2)) {
            return;
        }

        new MyFansTask(Integer.toString(pagenum + 1),Integer.toString(20)).execute(2);

    }

    /**
     * Returns the same adapter that onCreate set on the list.
     */
    public BaseAdapter GetAdapter() {
        return mAdapterMember;
    }


    private class MyFansTask extends InfoAsyncTask {
        private String pagenumber;
        private String pagesize;

        public MyFansTask(String pagenumber,String pagesize) {
            this.pagenumber =pagenumber;
            this.pagesize =pagesize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<JSONObject> doInBackground(Integer... params) {
            super.doInBackground(params);
            List<JSONObject> json = null;

            String qunUrl = "/api/get_fans_list";
            boolean isSucess = true;
            String data = WeiBoData.listGroupPaged(Long.toString(lava.GetMyGid()),
                    qunUrl, pagenumber,pagesize);
            // A null or empty reply is logged and the task returns null before getErrInfo runs.
            if(data == null || "".equals(data)){
                isSucess =  false;
            }
            if(isSucess) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    getErrInfo( jsonObject);

                    // Only with mType 1 and code 0 is my_fans.json overwritten and the unread fans
                    // count zeroed; since only a single page response is written, the cache holds
                    // one page at most.
                    if (mType == 1) {
                        if (mErrCode == 0) {
                            CacheData.writeCache(lava.GetMyGid(),"my_fans.json", data);
                            UnreadMgr.setFans(mContext, 0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Parsed even when the error code is non-zero or the JSONObject parse above
                // failed; unparseable data yields null from json2List.
                json = json2List(data, "user_list");
            } else {
                Log.e("jk", "err: WeiBoAtme__" + data);
                return null;
            }
            return json;
        }
        @Override
        protected void onPostExecute(List<JSONObject> result) {
            super.onPostExecute(result);
            // Example: with pagenum 1, onMore asks for "2". If the result is non-null and the code
            // is 0, pagenum becomes 2; otherwise it stays 1 and the next onMore asks for "2"
            // again.
            if (mType == 2 && result != null && mErrCode == 0) {
                pagenum = Integer.parseInt(pagenumber);
            }
            // The adapter is notified, and the fans count is cleared and broadcast, whenever
            // jsonList holds items, whatever this fetch returned.
            if(jsonList.size()>0){
                mAdapterMember.notifyDataSetChanged();
                UnreadMgr.setFans(MyFansActivity.this, 0);
                UnreadMgr.sendBroadcast(MyFansActivity.this, false);
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (jsonList != null && jsonList.size() > 0) {

            // position is used directly as an index into jsonList.
            JSONObject jsonObject = jsonList.get(position);
            String iconUrl = jsonObject.optString("icon");
            String name = jsonObject.optString("nickname");
            int gender = jsonObject.optInt("gender");
            String userid = jsonObject.optString("id");
            String description=jsonObject.optString("description");
            String follow_count=jsonObject.optString("follow_count");
            String weibo_count=jsonObject.optString("weibo_count");
            int isFollow=jsonObject.optInt("is_follow");
            // Copies the row's fields into a UserMessage sent as a Serializable extra, and the id
            // is also sent separately as userId.
            UserMessage userMessage = new UserMessage();
            userMessage.setId(userid);
            userMessage.setIcon(iconUrl);
            userMessage.setNick(name);
            userMessage.setDescription(description);
            userMessage.setFollow_count(follow_count);
            userMessage.setWeibo_count(weibo_count);
            userMessage.setIsFollow(isFollow);
            userMessage.setGender(gender);
            Intent intent = new Intent(MyFansActivity.this, UserMessageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userMessage", userMessage);
            intent.putExtras(bundle);
            intent.putExtra("userId",userid);
            startActivity(intent);
        }
    }
}
