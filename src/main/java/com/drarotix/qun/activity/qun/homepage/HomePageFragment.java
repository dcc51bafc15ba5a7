/*
 * Shows a group's home page. On view creation it builds the section list and adapter, fills them
 * from the stored copy of the last reply for this qid, and then asks the server for fresh data;
 * pull-to-refresh repeats the request. A successful reply is saved under the qid and parsed into
 * the same list the adapter holds, and either outcome ends the list's refresh state. The qid comes
 * from newInstance and survives recreation through the saved state bundle.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.activity.qun.app.QunHomeStore;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.view.pulldown.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomePageFragment extends BaseFragment implements DropDownListView.OnRefreshListener {

    private long qid;
    private List homeItems;
    private DropDownListView listView;
    private HomePageAdapter adapter;

    /**
     * qid is set on the field rather than in arguments, so onSaveInstanceState and onCreateView
     * must carry it across recreation.
     */
    public static HomePageFragment newInstance(long qid) {
        HomePageFragment fragment = new HomePageFragment();
        fragment.qid = qid;
        return fragment;
    }

    /**
     * Both outcomes reset the pull-down state. Only success saves and parses, so after a failure
     * the shown items stay as they were.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject jobj, int responseCode, String responseText) {
            super.onFailedInUiThread(jobj, responseCode, responseText);
            listView.resetState();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            listView.resetState();
            // The reply is stored before it is parsed, so a later onCreateView can show it at once
            // through loadCachedData.
            QunHomeStore.saveQunHome("" + qid, json);
            parseHomeItems(json);
        }
    };

    private void loadCachedData() {
        JSONObject json = QunHomeStore.readQunHome("" + qid);
        if (json != null) {
            parseHomeItems(json);
        }
    }

    /**
     * Rebuilds homeItems in place, because the adapter holds this same list. A null json keeps the
     * old items; a reply without "data" clears them and notifies the adapter.
     */
    private void parseHomeItems(JSONObject json) {
        if (json == null) {
            return;
        }

        homeItems.clear();

        JSONArray jarray = json.optJSONArray("data");
        if (jarray == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jobj = jarray.optJSONObject(i);
            if (jobj == null) {
                continue;
            }

            HomeItem homeItem = new HomeItem();
            homeItem.setCustomName(jobj.optString("custom_name", ""));
            homeItem.setIndexTemplate(jobj.optInt("index_template"));
            homeItem.setJsonObject(jobj);

            // A section with an unknown template is skipped entirely. A supported one is added
            // before its content is read, so a section without content_list still shows, with an
            // empty items list.
            if (HomeItem.isSupportedTemplate(homeItem.getIndexTemplate())) {
                homeItems.add(homeItem);
            } else {
                continue;
            }

            List items = new ArrayList();
            homeItem.setItems(items);

            JSONArray contentList = jobj.optJSONArray("content_list");
            if (contentList == null) {
                continue;
            }

            // Null entries in content_list are dropped, and each other entry becomes a BlogItem.
            for (int j = 0; j < contentList.length(); j++) {
                JSONObject obj = contentList.optJSONObject(j);
                if (obj == null) {
                    continue;
                }

                items.add(new BlogItem(obj));
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void requestHomeData() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/qun_index");
        builder.addParam("qid", qid);

        // The last argument is true only while the list is empty, which after loadCachedData means
        // no stored reply was found or it held no supported section.
        ApiWorkflow.request(getActivity(), builder, workflowListener, homeItems.size() == 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A qid of 0 means newInstance did not set it in this instance, so after recreation it is
        // read back from the bundle that onSaveInstanceState wrote.
        if (savedInstanceState != null && qid == 0L) {
            qid = savedInstanceState.getLong("qid");
        }

        View view = inflater.inflate(R.layout.fragment_qun_homepage, container, false);

        listView = view.findViewById(R.id.list_view);
        listView.removeHomeGroup();
        listView.setonRefreshListener(this);

        // The list and adapter must exist before loadCachedData, because parseHomeItems clears
        // this list and notifies the adapter.
        homeItems = new ArrayList();

        adapter = new HomePageAdapter(getActivity(), qid, homeItems);
        listView.setAdapter(adapter);

        loadCachedData();

        requestHomeData();

        return view;
    }

    @Override
    public void onRefresh() {
        requestHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logInfo(HomePageFragment.class.getSimpleName(), ":onResume");

        // Like onConfigurationChanged, this rebinds the visible rows from the current list without
        // sending a new request.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);

        out.putLong("qid", qid);
    }
}
