/*
 * Lists the current user's blocked accounts, 20 per request from "/v1/weibo/get_user_black_list",
 * into the shared dataList shown by BlackListAdapter. onCreate must call initViews before
 * setupList, because setupList uses listView and pullDownView and then starts the first load.
 * Tapping a row opens that user's details. A long press shows a one-item menu and then a confirm
 * dialog, and confirming runs RemoveFromBlackListTask, which drops the row locally when the result
 * is 0. The list also reloads on an InBlackList event with value 0, and when request code 0
 * returns RESULT_OK with "refresh" set to true.
 */
package com.drarotix.qun.activity.weibolist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.activity.weibo.model.InBlackList;
import com.drarotix.qun.adapter.BlackListAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlackListActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Holds the last page number in use; while it is 0, onMore does nothing.
     */
    private int page;
    /**
     * Compared against InBlackList.value to decide whether an event should trigger a reload.
     */
    private final int defaultMode = 0;
    private BlackListAdapter adapter;

    private ListView listView;
    private TextView titleView;

    /**
     * The single-entry menu shown on a long press.
     */
    private String[] dialogItems;

    private void setupList() {
        adapter = new BlackListAdapter(this, dataList);
        adapter = new BlackListAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Automatic fetching is turned off here and again after every load.
        pullDownView.enableAutoFetchMore(false, 0);

        dialogItems = new String[]{this.getString(R.string.XNW_BlackListActivity_1)};
        onRefresh();
    }


    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.title_black_list);

        pullDownView = (PullDownView) findViewById(R.id.lv);
        pullDownView.setOnPullDownListener(this);
        listView = pullDownView.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onMore() {
        // checkCanLoad gets 1, 2 here, where onRefresh passes 1, 1.
        if (page <= 0 || !checkCanLoad(this, 1, 2)) {
            return;
        }
        // Asks for the next page; page only advances once that load brings rows. Example: page 2
        // asks for page 3.
        new BlackListTask(Integer.toString(page + 1), Integer.toString(20)).execute(2);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reloads only when all three hold: request code 0, RESULT_OK, and a true "refresh" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK
                && data.getBooleanExtra("refresh", false)) {
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initViews();
        setupList();
        // Registered after the list is set up, and unregistered in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InBlackList event) {
        // Null events, and events with any value other than defaultMode, are ignored.
        if (null != event && event.value == defaultMode) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Collects remark, nickname, nick, account and id and passes them to NameRuleUtil.ruleName
        // to build the name shown on the detail screen.
        JSONObject obj = (JSONObject) dataList.get(position);
        final String fid = SJ.getString(obj, "id");
        final String remark = SJ.getString(obj, "remark");
        final String account = SJ.getString(obj, "account");
        String showName = NameRuleUtil.ruleName(remark, SJ.getString(obj, "nickname"), SJ.getString(obj, "nick"), account, fid);

        UserDetailActivity.startWithStringUid(this, showName, fid);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // While the header state is not 0, the long press is consumed and no menu opens.
        if (pullDownView.getHeaderViewState() != 0) {
            return true;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.XNW_BlackListActivity_2));
        builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                MyAlertDialog.Builder confirmBuilder = new MyAlertDialog.Builder(BlackListActivity.this);
                confirmBuilder.setTitle(BlackListActivity.this
                        .getString(R.string.XNW_AddAllFriendActivity_3));

                // The row is read when the menu item is chosen, using the position captured at the
                // long press. The message puts the account between two string resources.
                final JSONObject object = (JSONObject) dataList.get(position);
                final String account = SJ.getString(object, "account");
                String message = BlackListActivity.this.getString(R.string.XNW_BlackListActivity_3) + account
                        + BlackListActivity.this.getString(R.string.XNW_BlackListActivity_4);

                confirmBuilder.setMessage(message);
                confirmBuilder.setPositiveButton(BlackListActivity.this
                                .getString(R.string.XNW_AddAllFriendActivity_4),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface confirmDialog,
                                                int button) {
                                String fid = SJ.getString(object, "id");
                                new RemoveFromBlackListTask(BlackListActivity.this, fid).execute();
                            }
                        }).setNegativeButton(
                        BlackListActivity.this
                                .getString(R.string.XNW_AddAllFriendActivity_5),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface confirmDialog,
                                                int button) {
                            }
                        }).create();
                confirmBuilder.show();
            }
        }).create();
        builder.show();
        return true;
    }



    @Override
    public void onRefresh() {
        // A refused check leaves page and the list unchanged.
        if (!checkCanLoad(this, 1, 1)) {
            return;
        }
        // After this line page is already 1, before any result comes back, so onMore can ask for
        // page 2 even if this refresh returns nothing.
        page = 0;
        new BlackListTask(Integer.toString(++page), Integer.toString(20)).execute();
    }


    /**
     * Carries page and limit as strings. The execute arguments, 2 from onMore and none from
     * onRefresh, are passed on to super.doInBackground.
     */
    private final class BlackListTask extends InfoAsyncTask {
        private final String page;
        private final String limit;

        public BlackListTask(String page, String limit) {
            this.page = page;
            this.limit = limit;
        }

        @Override
        protected List doInBackground(Integer... params) {
            super.doInBackground(params);
            // An empty response, a failed errcode check or a JSONException leaves array null, and
            // that null is what goes to toJsonObjectList.
            String json = WeiBoData.listQunPaged("/v1/weibo/get_user_black_list", page, limit);

            JSONArray array = null;
            try {
                if (T.isNotEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    if (CqObjectUtils.isErrcodeOk(obj)) {
                        array = obj.getJSONArray("black_list");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return CqObjectUtils.toJsonObjectList(array);
        }

        @Override
        protected void onPostExecute(List weiboList) {
            super.onPostExecute(weiboList);
            // Only a non-empty result moves page. For example, a load of page "3" that brings rows
            // sets page to 3, while an empty one leaves it at 2.
            if (T.isNotEmpty(weiboList)) {
                BlackListActivity.this.page = Integer.parseInt(page);
            }

            // Posting queues this on the view's message queue, which switches auto-fetch off again
            // after each load.
            pullDownView.post(new Runnable() {
                @Override
                public void run() {
                    pullDownView.enableAutoFetchMore(false, 0);
                }
            });
        }
    }

    final class RemoveFromBlackListTask extends CC.QueryTask {
        private final String targetId;

        public RemoveFromBlackListTask(final Context context, final String targetId) {
            super(context, "");
            this.targetId = targetId;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            String result = WeiBoData.blockUser(targetId, "/v1/weibo/remove_from_blacklist");
            // get turns the server response into an Integer, and onPostExecute treats 0 as
            // success.
            return get(result);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            // Removes only the first row whose "id" string equals targetId, then stops. With no
            // match, the list is left as it was.
            if (result == 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    String id = SJ.getString((JSONObject) dataList.get(i), "id");
                    if (id != null && id.equals(targetId)) {
                        dataList.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
