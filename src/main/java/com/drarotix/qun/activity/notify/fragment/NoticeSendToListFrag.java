/*
 * Lists the receiver groups of a notice with their signed counts. It requests the signed-list
 * endpoint with from_portal = 1 for the notice id from the "id" argument. It then takes
 * "receiver_qun_list" from a successful reply and hands that array to NoticeSendToAdapter,
 * replacing whatever was shown.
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
import com.drarotix.qun.activity.notify.adapter.NoticeSendToAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeSendToListFrag extends BaseFragment {

    private RecyclerView recyclerView;
    private String noticeId;
    private NoticeSendToAdapter adapter;
    private Context context;
    /**
     * Only the adapter's starting data; setItems swaps in the reply's array, so this one stays
     * empty.
     */
    private final JSONArray receivers = new JSONArray();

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
        // Recreating the view builds a new adapter over the empty array and sends the request
        // again.
        adapter = new NoticeSendToAdapter(receivers);
        recyclerView.setAdapter(adapter);
        loadSignedList();
    }

    private void loadSignedList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_notify_signed_list");
        builder.addString("wid", noticeId);
        // Uses the same endpoint as the signed-user list, but sends from_portal = 1 in place of
        // signed.
        builder.addInt("from_portal", 1);
        ApiWorkflow.request(getActivity(), builder, listener, true);
    }

    OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject o) {
            if (!Macro.isNotEmptyJsonObject(o)) {
                return;
            }
            // errcode absent reads as 0 and passes; replies with a non-zero code are ignored.
            int errcode = o.optInt("errcode");
            if (errcode != 0) {
                return;
            }
            JSONArray items = new JSONArray();
            // optJSONArray gives null when the key is missing or holds no array.
            items = o.optJSONArray("receiver_qun_list");
            // A null or empty array, or a reply that arrives before the adapter exists, leaves the
            // current rows in place.
            if (Macro.isNotEmptyJsonArray(items) && adapter != null) {
                adapter.setItems(items);
            }
        }
    };
}
