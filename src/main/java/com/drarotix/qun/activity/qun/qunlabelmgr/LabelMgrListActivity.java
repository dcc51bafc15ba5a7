/*
 * Shows a qun's labels in manage mode or select mode, as the presenter reports. onCreate sets the
 * layout, creates and starts the presenter, and registers a receiver for QUN_LABEL_REFRESH_ACTION.
 * Whenever that broadcast carries a positive qun id, the receiver has the presenter reload the
 * qun. initView builds the list, LabelCreateMgr and the chip group. In select mode, chips mirror
 * the entity's selectedList, and deleting a chip edits that list directly. The create row offers
 * two choices: pick child labels through LabelSelectListActivity, or create one inline. Labels
 * returned from other screens are added to the adapter, then a manager refresh is requested.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.qunlabelmgr.adapter.LabelMgrListAdapter;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract.LabelMgrListActivityContract;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter.QunLabelMgrListActivityPresenter;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * 标签管理(班级管理)
 * 选择标签
 */
public final class LabelMgrListActivity extends BaseActivity implements LabelMgrListActivityContract.IQunLabelMgrListActivityView,
        android.view.View.OnClickListener {

    private RecyclerView recyclerView;
    private LabelMgrListAdapter adapter;
    private LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter;
    /**
     * Created in initView after the adapter, because new labels are pushed into that adapter.
     */
    private LabelCreateMgr labelCreateMgr;
    /**
     * Handed to LabelMgrListAdapter. This activity's implementation redraws the selected-label
     * chips.
     */
    public interface OnTagViewChangeListener {
        void onTagViewChanged();
    }
    private LinearLayout rootLayout;
    private TagGroup tagGroup;
    private FrameLayout tagBodyRoot;
    private TextView hintView;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver;

    private final OnTagViewChangeListener tagViewChangeListener = new OnTagViewChangeListener() {

        @Override
        public void onTagViewChanged() {
            refreshSelectedTags();
        }
    };

    /**
     * Long.valueOf throws NumberFormatException if the entity's qid is not a decimal number.
     */
    private void refreshTagsFromServer() {
        QunLabelMgr.sendManagerRefresh(this,
                Long.valueOf(presenter.getEntity().qid));
    }

    /**
     * Replaces every chip with one per selected label, in list order. A null or empty name becomes
     * an empty string.
     */
    private void fillTagGroup(List<QunLabelData> selectedTags) {
        List<me.gujun.android.model.TagData> tags = new ArrayList<me.gujun.android.model.TagData>();
        int size = selectedTags.size();
        for (int i = 0; i < size; i++) {
            me.gujun.android.model.TagData tag = new me.gujun.android.model.TagData(selectedTags.get(i));
            tag.b = T.isNotEmpty(selectedTags.get(i).name) ? selectedTags.get(i).name : "";
            tags.add(tag);
        }
        tagGroup.setTags(tags);
    }

    @Override
    public void showSelectUi() {
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshList() {
        if (presenter.isManageMode()) {
            adapter.refresh();
        } else {
            if (presenter.isSelectMode() && T.isNonEmptyList(presenter.getEntity().selectedList)) {
                // 选择模式下有选择标签
                refreshSelectedTags();
            }
            adapter.expandAllChildren();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    /**
     * With selections, the entity's limit is formatted into the hint, the chips are rebuilt and
     * the chip area is shown. With a null or empty list, the area is just hidden.
     */
    public void refreshSelectedTags() {
        List<QunLabelData> selectedList = presenter.getEntity().selectedList;
        if (T.isNonEmptyList(selectedList)) {
            String tip = getString(R.string.tip_selected_max_qun_label);
            tip = String.format(
                    tip, presenter.getEntity().limit);
            hintView.setText(tip);
            fillTagGroup(selectedList);
            tagBodyRoot.setVisibility(View.VISIBLE);
        } else {
            tagBodyRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // The chip area starts hidden until refreshSelectedTags finds a selection.
        tagBodyRoot = findViewById(R.id.fl_tag_body_root);
        tagBodyRoot.setVisibility(View.GONE);
        hintView = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator
               = recyclerView.getItemAnimator();
        // Item animations run for 100 ms on add, remove and change, and 200 ms on move.
        itemAnimator.setAddDuration(100);
        itemAnimator.setRemoveDuration(100);
        itemAnimator.setMoveDuration(200);
        itemAnimator.setChangeDuration(100);

        adapter = new LabelMgrListAdapter(this, presenter, tagViewChangeListener);
        recyclerView.setAdapter(adapter);
        // Lets the adapter scroll the list to an adapter position.
        adapter.setScrollToListener(new OnScrollToListener() {
            @Override
            public void onScrollTo(int position) {
                recyclerView.scrollToPosition(position);

            }
        });
        rootLayout = findViewById(R.id.rl_qun_tag_mgr_create_root);
        rootLayout.setOnClickListener(this);

        TextView set = findViewById(R.id.tv_right);
        set.setOnClickListener(this);

        TextView title = findViewById(R.id.tv_title);
        // When the presenter reports neither mode, the button and title keep their layout text.
        if (presenter.isManageMode()) {
            set.setText(R.string.set);
            title.setText(R.string.str_label_manage);
        } else if (presenter.isSelectMode()) {
            set.setText(R.string.str_ok);
            title.setText(R.string.XNW_JournalDetailActivity_30);
        }
        labelCreateMgr = new LabelCreateMgr(this, presenter, adapter);
        tagGroup = findViewById(R.id.tag_group_large);
        // Deleting a chip removes its entry from the entity's selectedList and hides the chip area
        // once the list is empty. A null chip, a chip without data, or an already empty list
        // changes nothing.
        tagGroup.setmOnDelListener(new TagGroup.OnDelListener() {
            @Override
            public void a(me.gujun.android.model.TagData removedItem, List destList) {
                if (removedItem != null
                        && removedItem.a != null
                        && T.isNonEmptyList(presenter.getEntity().selectedList)
                ) {
                    presenter.getEntity().selectedList.remove(removedItem.a);
                    tagBodyRoot.setVisibility(
                            T.isNonEmptyList(presenter.getEntity().selectedList)
                                    ? View.VISIBLE
                                    : View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2: // 添加子标签
                    String id = intent.getStringExtra("id");
                    String name = intent.getStringExtra("name");
                    String uuid = intent.getStringExtra("uuid");
                    adapter.addChildTag(id, name, uuid);
                    // 触发全局刷新
                    refreshTagsFromServer();
                    break;
                case 3: // 添加父标签
                    id = intent.getStringExtra("id");
                    name = intent.getStringExtra("name");
                    adapter.addParentTag(id, name);
                    refreshTagsFromServer();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (labelCreateMgr.hideCreatePanel()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Calls presenter.onAddClick whether the button reads "set" or "OK".
            case R.id.tv_right:
                presenter.onAddClick();
                break;
            case R.id.rl_qun_tag_mgr_create_root:
                (new MyAlertDialog.Builder(this)).setItems(R.array.one_level_label_create_or_sel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        presenter.selectChildLabels(LabelSelectListActivity.MODE_SELECT);
                                        break;
                                    case 1:
                                        labelCreateMgr.showCreatePanel();
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_label_mgr_list);
        presenter = new QunLabelMgrListActivityPresenter(this);
        presenter.start();
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.QUN_LABEL_REFRESH_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public LabelMgrListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reloads through the presenter for any positive qun id in the intent. Zero or a negative id
     * is ignored.
     */
    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long qid = QunLabelMgr.Companion.getQunIdFromAction(intent);
            if (qid > 0) {
                presenter.loadQun();
            }
        }
    }
}
