/*
 * Shows the users returned for one homework by the signed-list endpoint with signed set to 1.
 * Arguments are read in onCreate; onViewCreated then builds the adapter over userList with the
 * deadline and sends the request. On success the reply, handled on the UI thread, refills userList
 * and gives each row a wid field holding the homework id. The adapter is then refreshed, and the
 * row count goes to setReceiptedCount when the host is HomeWorkDetailSendActivity.
 */
package com.drarotix.qun.activity.homework.fragment;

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
import com.drarotix.qun.activity.homework.HomeWorkDetailSendActivity;
import com.drarotix.qun.activity.homework.adapter.HomeworkNavListAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeworkReceiptedListFrag extends BaseFragment {


    /**
     * Shared with the adapter by reference, so it is refilled in place rather than reassigned.
     */
    private final List userList = new ArrayList();
    private HomeworkNavListAdapter adapter;

    private Context context;

    private RecyclerView recyclerView;

    private String workId;
    private boolean fromPortal;
    private long deadline;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept here for the layout manager and for the host check when a reply
        // arrives.
        this.context = getActivity();
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayLineDecoration(getContext()));
        adapter = new HomeworkNavListAdapter(userList, deadline);
        recyclerView.setAdapter(adapter);
        // Sent each time the view is created, after the adapter exists, so handleUserList finds a
        // non-null adapter.
        loadSignedList();

    }

    private void readArguments() {
        Bundle params = getArguments();
        if (null != params) {
            fromPortal = params.getBoolean("from_portal");
            workId = params.getString("id");
            // Bundle.getLong gives 0 when the key is absent, and workId stays null.
            deadline = params.getLong("deadline");
        }
    }

    private void handleUserList(final JSONObject json) {
        // optInt gives 0 for a missing errcode, so a non-empty reply without one is treated as
        // success.
        if (Macro.isNotEmptyJsonObject(json) && json.optInt("errcode") == 0) {
            List userlist = CqObjectUtils.optJsonList(json, "user_list");
            if (userlist != null && adapter != null) {
                // Rows replace any earlier load, so a second load shows each row once.
                userList.clear();
                userList.addAll(userlist);

                Iterator it = userlist.iterator();
                while (it.hasNext()) {
                    JSONObject obj = (JSONObject) it.next();
                    try {
                        // userList holds these same objects, so the adapter sees this field; a
                        // JSONException is only logged and the loop moves on.
                        obj.put("wid", workId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                if (context instanceof HomeWorkDetailSendActivity) {
                    ((HomeWorkDetailSendActivity) context).setReceiptedCount(userlist.size());
                }
            }
        }
    }

    private void loadSignedList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_work_signed_list");
        builder.addString("wid", workId);
        builder.addInt("signed", 1);

        ApiWorkflow.request(getActivity(), builder, listener, true);

    }

    OnWorkflowListener listener = new OnWorkflowListener() {


        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            handleUserList(json);
        }
    };
}
