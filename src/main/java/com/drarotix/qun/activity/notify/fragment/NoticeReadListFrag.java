/*
 * Loads the users who have signed a notice and lists them through NoticeReadAdapter. onCreate
 * reads the notice id from the "id" argument. onViewCreated builds the adapter over the users list
 * and sends the request. The listener then appends the returned users and reports how many came
 * back to a hosting DetailSendActivity.
 */
package com.drarotix.qun.activity.notify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.notify.DetailSendActivity;
import com.drarotix.qun.activity.notify.adapter.NoticeReadAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NoticeReadListFrag extends BaseFragment {

    private RecyclerView recyclerView;
    private String noticeId;
    private NoticeReadAdapter adapter;
    private Context context;
    /**
     * Owned by this fragment and handed to the adapter, which appends into it; the list lives as
     * long as the fragment, so it survives the view being recreated.
     */
    private final List users = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            noticeId = arguments.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Cleared before each new adapter, so recreating the view and reloading does not show the
        // earlier rows twice.
        users.clear();
        adapter = new NoticeReadAdapter(context, users);
        recyclerView.setAdapter(adapter);
        loadSignedList();
    }

    private void loadSignedList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_notify_signed_list");
        builder.addString("wid", noticeId);
        builder.addInt("signed", 1);
        ApiWorkflow.request(getActivity(), builder, listener, true);
    }

    /**
     * Built when the fragment is constructed, so it exists before onViewCreated sends the request;
     * only success is handled, on the UI thread.
     */
    OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject o) {
            handleUserList(o);
        }
    };

    private void handleUserList(JSONObject data) {
        if (!Macro.isNotEmptyJsonObject(data)) {
            return;
        }
        // A missing errcode reads as 0 and counts as success; any other value drops the whole
        // response.
        int errcode = data.optInt("errcode");
        if (errcode != 0) {
            return;
        }

        // No adapter yet, or no "user_list" in the reply, ends here without changing the rows.
        List<JSONObject> userList = CqObjectUtils.optJsonList(data, "user_list");
        if (userList == null || adapter == null) return;

        adapter.appendItems(userList);
        // Reported only when the host is DetailSendActivity; a reply with 7 users passes 7, the
        // size of this reply alone.
        if (context instanceof DetailSendActivity) {
            ((DetailSendActivity) context).setReceiptedCount(userList.size());
        }
    }
}
