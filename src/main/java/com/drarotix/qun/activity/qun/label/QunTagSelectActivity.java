/*
 * Lets the user pick up to five labels for a group, and lets a group master create a new label.
 * onCreate reads the group id, post id and master flag from the nested intent bundle, then
 * setupTopBar wires the buttons and builds the list. The adapter is filled either from a label
 * list passed in under selected_list or from QunLabelMgr. Group and child clicks flip the selected
 * flags in the adapter's QunLabelData items and keep selectedCount in step, holding it at five. On
 * OK, a positive post id sends the selected ids to the server through ClassifyTask; any other id
 * returns the whole label list to the caller as the activity result.
 */
package com.drarotix.qun.activity.qun.label;

import android.text.TextUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SoftInputUtil;
import com.drarotix.qun.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Selection state lives in the adapter's QunLabelData items (selected, expanded, children), while
 * selectedCount mirrors how many are selected, so every toggle or auto-selection must update both
 * together.
 */
@SuppressLint("InflateParams")
public class QunTagSelectActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView tagListView;
    private QunLabelMgr labelMgr;
    private long qunId;
    private long weiboId;
    private Xnw app;
    private boolean isMaster;
    private RelativeLayout searchBar;
    private EditText createTagEdit;
    private QunTagSelectExAdapter adapter;
    /**
     * Number of labels currently selected, held at five or below by the click handlers and
     * AddQunChannelTask; seeded from the passed list in setupListView, otherwise left at 0.
     */
    private int selectedCount;
    /**
     * Read from the bundle key label_type: send_label adds a header above the list, and
     * search_label skips hiding the keyboard on OK.
     */
    private String labelType;

    String cacheFileName = "meQunTagSelect.json";

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_qun_tag_select_page);
        this.app = (Xnw) getApplication();
        this.app.addActivity(this);
        selectedCount = 0;
        // Extras arrive nested in a Bundle under the key bundle; qid must be a decimal string or
        // Long.valueOf throws, and a missing weiboid becomes -1, which onClick treats as having no
        // post to update.
        Bundle mBundle = this.getIntent().getBundleExtra("bundle");
        this.qunId = Long.valueOf(mBundle.getString("qid"));
        this.weiboId = mBundle.getLong("weiboid", -1);
        this.isMaster = mBundle.getBoolean("ismaster", false);
        this.labelMgr = new QunLabelMgr(this.qunId);
        // setupTopBar also builds the list, so this single call sets up the whole screen.
        setupTopBar();

        disableAutoFit();
    }

    /**
     * Sends the chosen labels of one post to the server and closes the screen on success.
     */
    private class ClassifyTask extends CC.QueryTask {

        private String weiboId;
        private String qunId;
        private String selectedLabels;

        public ClassifyTask(long weiboId, long qunId, Context context, String loadingTip) {
            super(context, loadingTip, true);
            this.weiboId = Long.toString(weiboId);
            this.qunId = Long.toString(qunId);
            // Ids are joined when the task is built, so the request carries the selection as it
            // stood when OK was tapped; for selected ids 12 and 30 it sends 12,30, and an empty
            // string when nothing is selected.
            this.selectedLabels = TextUtils.join(",", collectSelectedIds(adapter.labelGroups));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return queryClassify(params);
        }

        protected Integer queryClassify(Void... params) {
            // The request URL carries the signed-in user's id along with the post id, group id and
            // id list.
            String uid = Long.toString(Xnw.getOnlineUid());
            String url = WeiBoData.bindWeiboQunChannel(uid,
                    "/v1/weibo/add_or_remove_channel", weiboId,
                    qunId, selectedLabels);
            return this.get(url);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a zero result hides the keyboard, broadcasts ACTION_LABEL_CHANGED with errcode
            // 0 and finishes; on any other result the screen stays open with the selection intact.
            if (result == 0) {
                SoftInputUtil.hideSoftInputFromView(QunTagSelectActivity.this, createTagEdit);
                mContext.sendBroadcast(new Intent(Constants.ACTION_LABEL_CHANGED).putExtra("errcode", 0));
                QunTagSelectActivity.this.finish();
            }
        }
    }

    /**
     * Creates a label in the group from the typed name and adds it to the list shown.
     */
    private class AddQunChannelTask extends CC.QueryTask {

        private String qunId;
        private String tagName;
        private String reserved;

        @Override
        protected Integer doInBackground(Void... params) {
            return queryAddChannel(params);
        }

        public AddQunChannelTask(Context context,
                                 String channelName, String qunId, String reserved) {
            super(context, "", true);
            this.qunId = qunId;
            this.reserved = reserved;
            this.tagName = channelName;
        }

        protected Integer queryAddChannel(Void... params) {
            // The create request is built through WeiBoData.renameChannel with the add endpoint
            // and the fixed flag value "1".
            String createLable = WeiBoData.renameChannel(this.qunId,
                    this.tagName, "1",
                    "/v1/weibo/add_qun_channel");
            return this.get(createLable);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // The server's new_channel object becomes one new top-level label.
                JSONObject jobj = mJson.optJSONObject("new_channel");
                QunLabelData td = new QunLabelData(jobj);
                // 检查是否超过5个限制, 超出了不自动选中
                if (selectedCount < 5) {
                    td.selected = true;
                    selectedCount++;
                }
                // Both branches add the new label as the last group; the first also gives the
                // adapter a fresh ArrayList as its list.
                if (!T.hasItems(adapter.labelGroups)) {
                    adapter.labelGroups = new ArrayList<>();
                    adapter.labelGroups.add(td);
                } else {
                    adapter.labelGroups.add(td);
                }
                adapter.notifyDataSetChanged();
            }
            // The refresh for this group is sent whether creation succeeded or failed.
            QunLabelMgr.sendRefresh(QunTagSelectActivity.this, QunTagSelectActivity.this.qunId);
        }
    }

    private void setupListView() {
        this.tagListView = findViewById(R.id.lv_tag_select);
        this.tagListView.setGroupIndicator(null);
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        labelType = bundle.getString("label_type");
        // The header is added only when the caller asked for send_label.
        if ("send_label".equals(labelType)) {
            addSendLabelHeader();
        }
        // Only masters get the footer whose tap opens the create-label bar.
        if (isMaster) {
            View addBar = LayoutInflater.from(QunTagSelectActivity.this).inflate(R.layout.add_qun_label_bar, null);
            addBar.findViewById(R.id.ll_create_tip).setOnClickListener(this);
            tagListView.addFooterView(addBar);
        }

        @SuppressWarnings("unchecked")
        List<QunLabelData> bundleList = (List<QunLabelData>) bundle.getSerializable("selected_list");
        // A passed-in list is shown with its own selected flags, and selectedCount starts at the
        // number of ids collectSelectedIds finds in it; otherwise labels come from labelMgr and
        // the count stays at the 0 set in onCreate.
        if (T.hasItems(bundleList)) {
            List<String> selecetedIds = collectSelectedIds(bundleList);
            if (T.hasItems(selecetedIds)) {
                selectedCount = selecetedIds.size();
            }
            adapter = new QunTagSelectExAdapter(QunTagSelectActivity.this, bundleList);
        } else {
            adapter = new QunTagSelectExAdapter(QunTagSelectActivity.this, labelMgr);
        }
        tagListView.setAdapter(adapter);
        // Every group starts expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            tagListView.expandGroup(i);
        }
        this.tagListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        this.tagListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                List<QunLabelData> lst = adapter.labelGroups;
                if (T.hasItems(lst)) {
                    QunLabelData data = lst.get(groupPosition);
                    if (data != null) {
                        // Groups with children only flip their expanded flag; they are never
                        // counted or selected themselves.
                        if (data.hasChildren()) {
                            adapter.labelGroups.get(groupPosition).expanded = !data.expanded;
                            adapter.notifyDataSetChanged();
                        } else {
                            // 检查是否超过5个限制
                            if (data.selected) {
                                selectedCount--;
                            } else {
                                selectedCount++;
                            }
                            // The count is bumped first and rolled back if over the cap: with five
                            // selected, tapping an unselected label gives six, so it returns to
                            // five, the tip shows and nothing toggles; tapping a selected one
                            // gives four and it is cleared.
                            if (selectedCount > 5) {
                                selectedCount--;
                                Xnw.showTip(QunTagSelectActivity.this, R.string.tip_max_five_sel_tag, false);
                            } else {
                                adapter.labelGroups.get(groupPosition).selected = !data.selected;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Returning false leaves ExpandableListView's own group click handling in place.
                return false;
            }

        });

        // Child labels follow the same count-then-roll-back rule as leaf groups.
        this.tagListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                List<QunLabelData> lst = adapter.labelGroups;
                if (T.hasItems(lst)) {
                    List<QunLabelData> childList = lst.get(groupPosition).children;
                    if (T.hasItems(childList)) {
                        QunLabelData cld = childList.get(childPosition);
                        if (cld != null) {
                            // 检查是否超过5个限制
                            if (cld.selected) {
                                selectedCount--;
                            } else {
                                selectedCount++;
                            }
                            if (selectedCount > 5) {
                                selectedCount--;
                                Xnw.showTip(QunTagSelectActivity.this, R.string.tip_max_five_sel_tag, false);
                            } else {
                                // The flag is written through the adapter's own list so the redraw
                                // shows it.
                                adapter.labelGroups.get(groupPosition).children.get(childPosition).selected = !cld.selected;
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Ids of the selected labels in list order: leaf groups marked selected, then, for groups with
     * children, each selected child (the same items the five-label counter counts).
     */
    private static List<String> collectSelectedIds(List<QunLabelData> groups) {
        List<String> ids = new ArrayList<>();
        // A null list yields an empty list, which ClassifyTask joins to an empty string.
        if (groups == null) {
            return ids;
        }
        for (QunLabelData group : groups) {
            if (group == null) {
                continue;
            }
            if (group.hasChildren()) {
                // For a group with children the group's own selected flag is ignored; null
                // children and ids failing the T.isNotEmpty check are skipped.
                for (QunLabelData child : group.children) {
                    if (child != null && child.selected && T.isNotEmpty(child.id)) {
                        ids.add(child.id);
                    }
                }
            } else if (group.selected && T.isNotEmpty(group.id)) {
                ids.add(group.id);
            }
        }
        return ids;
    }

    /**
     * Deprecation is suppressed for the single-argument getColorStateList call below.
     */
    @SuppressWarnings("deprecation")
    private void setupTopBar() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.sel_tag);
        TextView rightBtn = findViewById(R.id.tv_right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(getResources().getString(R.string.str_ok));
        rightBtn
                .setTextColor(getResources().getColorStateList(R.color.selector_qun_tag_select_color));
        View rightRoot = findViewById(R.id.rl_right);
        rightRoot.setVisibility(View.VISIBLE);
        rightRoot.setOnClickListener(this);
        searchBar = findViewById(R.id.rl_mgr_et);
        searchBar.setOnClickListener(this);
        createTagEdit = findViewById(R.id.et_create_tag);
        createTagEdit.setOnClickListener(this);
        findViewById(R.id.btn_ok_create).setOnClickListener(this);
        // The list is built last, after createTagEdit and searchBar exist, since the footer and OK
        // handlers use them.
        setupListView();
    }

    private void addSendLabelHeader() {
        LayoutInflater inflater = LayoutInflater.from(QunTagSelectActivity.this);
        View headerView = inflater.inflate(R.layout.qun_tag_select_header, null);
        TextView headerTip = headerView.findViewById(R.id.tv_header_tip);
        headerTip.setVisibility(View.VISIBLE);
        fitFontSize(headerView, null);
        this.tagListView.addHeaderView(headerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application stops tracking this screen.
        this.app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_right) {
            // A positive post id saves the labels on the server; otherwise the full label list,
            // not only the selected items, goes back under selected_list and the caller reads the
            // flags.
            if (weiboId > 0) {
                ClassifyTask classifyTask = new ClassifyTask(weiboId,
                        qunId, this, getResources().getString(R.string.server_proc));
                classifyTask.execute();
            } else {
                List<QunLabelData> selectedList = this.adapter.labelGroups;
                if (selectedList != null) {
                    // The cast works only when the adapter's list object is Serializable, as
                    // ArrayList is.
                    Intent intent = new Intent().putExtra("selected_list", (Serializable) selectedList);
                    setResult(RESULT_OK, intent);
                }
                if (!"search_label".equals(labelType)) {
                    SoftInputUtil.hideSoftInputFromView(QunTagSelectActivity.this, createTagEdit);
                }
                finish();
            }

        } else if (id == R.id.ll_create_tip) {
            try {
                // Any earlier text is cleared, then the bar is shown and the keyboard opened on
                // the empty field.
                if (T.isNotEmpty(createTagEdit.getText().toString())) {
                    createTagEdit.setText("");
                }
                if (searchBar.getVisibility() != View.VISIBLE) {
                    searchBar.setVisibility(View.VISIBLE);
                }
                createTagEdit.requestFocus();
                SoftInputUtil.showSoftInput(this, createTagEdit);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else if (id == R.id.rl_mgr_et) { // 创建输入框区域
            // Tapping the bar area closes it along with the keyboard.
            searchBar.setVisibility(View.GONE);
            SoftInputUtil.hideSoftInputFromView(this, createTagEdit);
        }
        // 确定标签
        else if (id == R.id.btn_ok_create) {
            // The typed text is sent as the new label name; the task runs in the background, so
            // the bar and keyboard close right away.
            String createLable = this.createTagEdit.getText().toString();
            if (searchBar.getVisibility() == View.VISIBLE) {
                searchBar.setVisibility(View.GONE);
            }
            new AddQunChannelTask(QunTagSelectActivity.this, createLable,
                    String.valueOf(qunId), null).execute();
            if (SoftInputUtil.isSoftInputShown(QunTagSelectActivity.this)) {
                SoftInputUtil.hideSoftInputFromView(QunTagSelectActivity.this, createTagEdit);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open create bar and leaves the screen only on the next press.
        if (searchBar.getVisibility() == View.VISIBLE) {
            searchBar.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }
}
