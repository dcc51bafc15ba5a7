/*
 * Runs the homework member picker on the shared selection layout. It reads the group id and any
 * prior selection from the launching Intent and hands both to a Presenter, which loads members and
 * calls back through IView. Taps on the select-all row, the clear button, the confirm button and
 * list rows go to the presenter, and so does every search-text change. The adapter, count header
 * and select-all view are built only inside showMemberList, after the presenter reports that
 * loading finished with members present.
 */
package com.drarotix.qun.activity.weibo.personselection.homework.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.personselection.AllView;
import com.drarotix.qun.activity.weibo.personselection.CountView;
import com.drarotix.qun.activity.weibo.personselection.MemberSelectionAdapter;
import com.drarotix.qun.activity.weibo.personselection.imodel.IPresenter;
import com.drarotix.qun.activity.weibo.personselection.iview.IView;
import com.drarotix.qun.databinding.ActivityNoticeMeberBaseBinding;

import java.util.ArrayList;

/**
 * 作业成员选择 Activity
 */
public final class HomeworkMemberCommonActivity extends BaseActivity
        implements IView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * View binding for the shared member-selection layout; it is assigned first in onCreate,
     * before anything reads from it.
     */
    private ActivityNoticeMeberBaseBinding binding;
    /**
     * Group id taken from the qun_id extra, or -1 when the extra is missing; the presenter uses it
     * for its model and for the result.
     */
    private long qunId;
    /**
     * Prior selection taken from the selected extra; it is null when the launching Intent does not
     * carry one.
     */
    private ArrayList selectedList;
    private IPresenter presenter;
    /**
     * Stays null until showMemberList creates it, which is why refreshList checks for null before
     * notifying.
     */
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoticeMeberBaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The extras must be read first because qunId and selectedList feed the presenter built
        // below.
        readIntentExtras();
        bindSearchListener();
        bindListeners();

        presenter = new Presenter(this, this, qunId);
        // The prior selection reaches the model before loadData, so it is already in place when
        // loading starts.
        presenter.setSelectedList(selectedList);
        presenter.loadData();
    }

    /** 更新确认按钮可用状态 */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        binding.tvConfirm.setEnabled(enabled);
    }

    /** 空数据 → 隐藏全选；否则初始化全选、计数头部和列表 */
    @Override
    public void showMemberList() {
        if (presenter.isEmpty()) {
            binding.llAll.getRoot().setVisibility(View.GONE);
            return;
        }
        // The select-all view and count header are registered here because the presenter's load
        // callback updates both right after calling showMemberList.
        AllView allView = new AllView(binding.llAll.ivSelectAll);
        presenter.setAllView(allView);

        initCountHeader();
        adapter = new MemberSelectionAdapter(this, presenter);
        binding.listView.setAdapter(adapter);
    }

    private void initCountHeader() {
        View countHeader = getLayoutInflater().inflate(
                R.layout.item_member_selection_number, null);
        // Added as a non-selectable header before setAdapter, so every list position is shifted by
        // one; onItemClick subtracts that offset again.
        binding.listView.addHeaderView(countHeader, null, false);
        TextView countMember = countHeader.findViewById(R.id.tv_member_selection_number);
        CountView countView = new CountView(this, countHeader, countMember);
        presenter.setCountView(countView);
        presenter.refreshCount();
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header view, tapping list position 3 asks the presenter to toggle
        // member index 2.
        presenter.onMemberClick(position - binding.listView.getHeaderViewsCount());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.llAll.getRoot().getId()) {
            presenter.toggleAll();
        } else if (v.getId() == binding.filterBar.ivClear.getId()) {
            // Setting empty text fires afterTextChanged, so search runs with an empty keyword
            // before reset is called.
            binding.filterBar.etSearch.setText("");
            presenter.reset();
        } else if (v.getId() == binding.tvConfirm.getId()) {
            presenter.finishWithResult();
        }
    }

    private void bindListeners() {
        binding.tvConfirm.setOnClickListener(this);
        binding.llAll.getRoot().setOnClickListener(this);
        binding.listView.setOnItemClickListener(this);
        binding.filterBar.ivClear.setOnClickListener(this);
    }

    private void bindSearchListener() {
        binding.filterBar.etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke filters the model again and refreshes
                // the list.
                presenter.search(s.toString());
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        qunId = intent.getLongExtra("qun_id", -1);
        selectedList = intent.getParcelableArrayListExtra("selected");
    }
}
