/*
 * Shows a group's app grid and its relation tree. The arguments give qid, name and icon. The grid
 * is filled from the group's stored JSON via QunLabelData.filterChannels, plus an app_manager
 * entry when the current permission has canManage. The tree first renders from the QunHomeStore
 * cache, then requests the relation list; on success it saves the response to the cache and
 * renders again. The grid is rebuilt on onRefresh, on configuration change, and on resume after
 * the app manager entry was opened.
 */
package com.drarotix.qun.activity.qun.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.others.QunRelation2Activity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DeviceUtil;
import com.drarotix.qun.utils.QunSrcUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QunAppFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private long qid;
    private String name;
    private String icon;

    private View appLabelView;
    private GridView gridView;
    private View qunTreeLayout;

    /**
     * Parallel to layoutIds, recyclerViews and treeLayouts. Index order friend, parent, child,
     * brother must match the order in which renderTree fills dataList.
     */
    private final int[] listViewIds = {R.id.friend_qun_list_view, R.id.parent_qun_list_view, R.id.child_qun_list_view, R.id.brother_qun_list_view};
    private final int[] layoutIds = {R.id.friend_qun_layout, R.id.parent_qun_layout, R.id.child_qun_layout, R.id.brother_qun_layout};

    private JSONObject qunJson;
    private final RecyclerView[] recyclerViews = new RecyclerView[4];
    private final View[] treeLayouts = new View[4];
    /**
     * Holds four List<QunItem>, one per tree category, indexed like treeLayouts.
     */
    private List treeData;
    private QunAppAdapter appAdapter;
    /**
     * Shared by reference with appAdapter, so loadQunData refills it in place rather than
     * replacing it.
     */
    private final List appItems = new ArrayList<>();

    /**
     * Set when the app manager entry is opened. It is not cleared, so every later onResume reloads
     * the grid.
     */
    private boolean appChanged;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qid = getArguments().getLong("qid");
            name = getArguments().getString("name");
            icon = getArguments().getString("icon");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views must be looked up before loadQunData/refreshGrid and renderTree run, because
        // those touch gridView, appLabelView and treeLayouts.
        View view = inflater.inflate(R.layout.fragment_qun_app, container, false);
        view.findViewById(R.id.tv_relation).setOnClickListener(this);

        appLabelView = view.findViewById(R.id.app_label_view);
        gridView = view.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);

        qunTreeLayout = view.findViewById(R.id.qun_tree_layout);
        qunTreeLayout.setVisibility(View.GONE);
        for (int i = 0; i < listViewIds.length; i++) {
            treeLayouts[i] = view.findViewById(layoutIds[i]);
            treeLayouts[i].setVisibility(View.GONE);
            recyclerViews[i] = (RecyclerView) view.findViewById(listViewIds[i]);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViews[i].setLayoutManager(layoutManager);
        }
        // Created before the cached render, since renderTree clears and fills it.
        treeData = new ArrayList();

        loadQunData();
        refreshGrid();

        // 先显示缓存
        JSONObject json = QunHomeStore.readQunTree(String.valueOf(qid));
        renderTree(json);

        // 请求最新群关系
        requestQunTree();
        return view;
    }

    /**
     * When no stored group JSON is found, appItems stays empty and refreshGrid hides the grid and
     * its label.
     */
    private void loadQunData() {
        qunJson = QunsContentProvider.getJson(getContext(), OnlineData.getCurrentGidFor(), qid);
        appItems.clear();
        if (qunJson != null) {
            appItems.addAll(QunLabelData.filterChannels(qunJson));
            if (QunSrcUtil.buildPermission(OnlineData.getCurrentGidFor(), qunJson).canManage) {
                appItems.add(AppRes.createAppManagerItem());
            }
        }
    }

    private void renderTree(JSONObject json) {
        if (json == null) {
            return;
        }
        treeData.clear();
        JSONArray parentQunArr = new JSONArray();
        // The parent is a single object wrapped in a one-element array. If it is absent, the null
        // element is skipped by the obj != null check below.
        parentQunArr.put(json.optJSONObject("parent_qun"));
        JSONArray friendQunArr = json.optJSONArray("friend_qun_list");
        JSONArray childQunArr = json.optJSONArray("child_qun_list");
        JSONArray brotherQunArr = json.optJSONArray("brother_qun_list");
        List<JSONArray> dataList = new ArrayList();
        dataList.add(friendQunArr);
        dataList.add(parentQunArr);
        dataList.add(childQunArr);
        dataList.add(brotherQunArr);
        // Every category gets a list, even an empty one, so treeData always ends with four entries
        // that line up with treeLayouts.
        for (int i = 0; i < dataList.size(); i++) {
            List<QunItem> tmp = new ArrayList<QunItem>();
            treeData.add(tmp);
            JSONArray arr = dataList.get(i);
            if (arr != null) {
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject obj = arr.optJSONObject(j);
                    if (obj != null) {
                        QunItem item = QunsContentProvider.parseQunJSON(obj);
                        // Entries that parseQunJSON turns into null are dropped.
                        if (item != null) {
                            tmp.add(item);
                        }
                    }
                }
            }
        }
        showTrees();
    }

    private void requestQunTree() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_my_qun_relation_list");
        builder.addLong("qid", qid);
        // Only the success callback is overridden, so this fragment reacts only to a successful
        // response.
        ApiWorkflow.requestWithoutToast(getActivity(), builder, requestListener);
    }

    private final OnWorkflowListener requestListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The cache is written before rendering, so the next onCreateView shows this response
            // first.
            QunHomeStore.saveQunTree(String.valueOf(qid), json);
            renderTree(json);
        }
    };

    private void refreshGrid() {
        if (appItems.size() == 0) {
            gridView.setVisibility(View.GONE);
            appLabelView.setVisibility(View.GONE);
            return;
        }
        // At least 4 columns. Example: 1080 / 240 = 4, while 720 / 240 = 3 is raised to 4.
        int columnCount = DeviceUtil.getScreenWidth(getContext()) / getResources().getDimensionPixelSize(R.dimen.qun_app_width);
        columnCount = columnCount >= 4 ? columnCount : 4;
        // Ceiling division: 9 items in 4 columns gives 8 / 4 + 1 = 3 rows.
        int rowCount = (appItems.size() - 1) / columnCount + 1;
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        // Row height equals the adapter's square cell side, so 3 rows of 270 px give an 810 px
        // grid that shows every cell.
        lp.height = rowCount * (DeviceUtil.getScreenWidth(getContext()) / columnCount);
        gridView.setLayoutParams(lp);
        gridView.setNumColumns(columnCount);
        // The adapter is created once; later calls update its column count and notify it.
        if (appAdapter == null) {
            appAdapter = new QunAppAdapter(getActivity(), appItems);
            appAdapter.setColumnCount(columnCount);
            gridView.setAdapter(appAdapter);
        } else {
            appAdapter.setColumnCount(columnCount);
            appAdapter.notifyDataSetChanged();
        }
    }

    private void showTrees() {
        boolean hasTree = false;
        for (int i = 0; i < treeData.size(); i++) {
            List data = (List) treeData.get(i);
            if (data.size() > 0) {
                treeLayouts[i].setVisibility(View.VISIBLE);
                // A new adapter is attached on each render, so cached and fresh data each replace
                // the previous row.
                QunTreeAdapter xnwRecyclerAdapter = new QunTreeAdapter(getActivity(), data);
                recyclerViews[i].setAdapter(xnwRecyclerAdapter);
                hasTree = true;
            } else {
                treeLayouts[i].setVisibility(View.GONE);
            }
        }
        qunTreeLayout.setVisibility(hasTree ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_relation) {
            Intent intent = new Intent(getActivity(), QunRelation2Activity.class);
            intent.putExtra("fromqun", true);
            // qid is passed as a String here, not as the long the fragment holds.
            intent.putExtra("qid", String.valueOf(qid));
            intent.putExtra("name", name);
            intent.putExtra("icon", icon);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject json = (JSONObject) appItems.get(position);
        String channeId = json.optString("channel_id", "");
        // Every entry is dispatched; the app manager entry also flags a reload for the next
        // onResume.
        QunUtils.dispatchChannel(getActivity(), qid, json);
        if ("app_manager".equals(channeId)) {
            appChanged = true;
        }
    }

    public void onRefresh() {
        loadQunData();
        refreshGrid();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appChanged) {
            loadQunData();
            refreshGrid();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width changes with orientation, so columns, cell size and grid height are
        // recomputed.
        refreshGrid();
    }
}
