/*
 * Shows the logged-in user's children from cached account info and lets the user unbind one after
 * confirmation. initData fills children from CacheMyAccountInfo and gives that same list to
 * ChildrenAdapter. Later refreshes go through loadChildren, whose PersonInfoTask listener reloads
 * the cache into the same list and notifies the adapter. ChildrenAdapter calls back unbindChild;
 * confirming runs UnbindGuardian, and a zero result broadcasts ACTION_UNBIND_GUARDIAN and reloads.
 * Returning from a screen started with MODE_MULTIPLE or MODE_SINGLE also reloads.
 */
package com.drarotix.qun.activity.parenthood;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.task.PersonInfoTask;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MyChildrenInfoActivity extends BaseActivity implements ChildrenAdapter.IUnbind {

    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never replaced.
     */
    private final List children = new ArrayList<>();
    private ListView listView;
    private ChildrenAdapter adapter;

    /**
     * Ignores the returned object and rereads the cache for the login uid, so the list shows
     * whatever the cache holds after the task succeeds.
     */
    private final PersonInfoTask.OnApiListener apiListener = new PersonInfoTask.OnApiListener() {
        @Override
        public void onSuccessInUiThread(JSONObject object) {
            List list = CacheMyAccountInfo.getChildList(MyChildrenInfoActivity.this, AppUtils.getLoginUid());
            children.clear();
            children.addAll(list);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Requests person info for the current gid with that gid's passport; the gid is passed as a
     * string in both of the last two arguments.
     */
    private void loadChildren() {
        final long gid = OnlineData.getCurrentGidFor();

        final String hash = PassportData.getPassport(gid);
        new PersonInfoTask("", false, MyChildrenInfoActivity.this, apiListener, hash, String.valueOf(gid), String.valueOf(gid)).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes trigger the same reload, and resultCode is not checked, so a
        // cancelled screen still causes a reload.
        if (requestCode == ChildrenAdapter.MODE_MULTIPLE) {
            loadChildren();
        }
        if (requestCode == ChildrenAdapter.MODE_SINGLE) {
            loadChildren();
        }
    }


    /**
     * initView must run first, because initData sets the adapter on the listView found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_children_info);
        initView();
        initData();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.str_children_list);
        listView = findViewById(R.id.lv_children);
    }

    private void initData() {
        List list = CacheMyAccountInfo.getChildList(this, AppUtils.getLoginUid());
        children.addAll(list);
        // This activity is passed both as the Context and as the IUnbind callback.
        adapter = new ChildrenAdapter(this, this, children);
        listView.setAdapter(adapter);
    }

    /**
     * The unbind request starts only from the positive button.
     */
    @Override
    public void unbindChild(final String childUid, final String guardianUid) {
        new MyAlertDialog.Builder(this)
                .setMessage(R.string.confirm_unbind_child)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new UnbindGuardian(MyChildrenInfoActivity.this, childUid, guardianUid).execute();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    class UnbindGuardian extends CommonTasks.QueryTask {

        private final String childUid;
        private final String guardianUid;

        public UnbindGuardian(Context ctx, String childUid, String guardianUid) {
            super(ctx, R.string.server_proc, true);
            this.childUid = childUid;
            this.guardianUid = guardianUid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String path = "/v1/weibo/unbind_guardian";

            // get turns the server reply into an error code, and onPostExecute treats 0 as
            // success.
            String json = WeiBoData.removeQunMember(path, childUid, guardianUid);
            return get(json);
        }

        @Override
        protected void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            // Unboxing throws if errCode is null.
            int code = errCode.intValue();
            if (code == 0) {
                Intent intent = new Intent(Constants.ACTION_UNBIND_GUARDIAN);
                sendBroadcast(intent);
                loadChildren();
            }
        }
    }
}
