/*
 * Runs the class-mode notice member picker on the shared selection layout. It reads the group id
 * and any prior selection from the launching Intent, relabels the select-all row with the
 * whole-class string, and hands control to a class-mode Presenter that loads members and calls
 * back through IView. Taps on the select-all row, the clear button, the confirm button and list
 * rows go to the presenter, as does each search-text change. Once loaded data is non-empty,
 * showMemberList registers the select-all view, adds a titled count header and sets the adapter.
 */
package com.drarotix.qun.activity.weibo.personselection.notice.clss;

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
import com.drarotix.qun.activity.weibo.personselection.iview.IView;
import com.drarotix.qun.databinding.ActivityNoticeMeberBaseBinding;

import java.util.ArrayList;

/**
 * 通知-成员选择-班级模式 Activity
 */
public final class NoticeMemberClassActivity extends BaseActivity
        implements IView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Binding for the shared selection layout; it is set first in onCreate, before anything reads
     * from it.
     */
    private ActivityNoticeMeberBaseBinding binding;
    /**
     * Group id taken from the qun_id extra, or -1 when the extra is missing; it feeds the
     * presenter's model and the result.
     */
    private long qunId;
    /**
     * Prior selection taken from the selected extra; it is null when the Intent does not carry
     * one.
     */
    private ArrayList selectedList;
    private Presenter presenter;
    /**
     * Null until showMemberList builds it, so refreshList guards against null.
     */
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoticeMeberBaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must come before the presenter is built, because qunId and selectedList are passed into
        // it.
        readIntentExtras();
        bindSearchListener();
        // The label is set before loading, so the row already reads as whole class when it becomes
        // visible.
        binding.llAll.tvSelectAll.setText(R.string.str_whole_class);
        bindListeners();

        presenter = new Presenter(this, this, qunId);
        // The prior selection is given to the model before loadData starts.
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
        // Both helpers must run before the presenter's load callback updates allView and
        // countView.
        initAllView();
        initCountHeader();
        adapter = new MemberSelectionAdapter(this, presenter);
        binding.listView.setAdapter(adapter);
    }

    private void initAllView() {
        AllView allView = new AllView(binding.llAll.ivSelectAll);
        presenter.setAllView(allView);
    }

    private void initCountHeader() {
        View countHeader = getLayoutInflater().inflate(
                R.layout.item_member_selection_number, null);
                TextView tvTitle = countHeader
                .findViewById(R.id.tv_selection_title);
        // The header title is replaced with the selected-students string before the header is
        // attached to the list.
        tvTitle.setText(R.string.str_stu_selected);
        // Attached as a non-selectable header before setAdapter, which shifts list positions by
        // one.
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
        // Example: with one header view, list position 1 maps to member index 0.
        presenter.onMemberClick(position - binding.listView.getHeaderViewsCount());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.llAll.getRoot().getId()) {
            presenter.toggleAll();
        } else if (v.getId() == binding.filterBar.ivClear.getId()) {
            // Setting empty text fires afterTextChanged, so search with an empty keyword runs
            // before reset.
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
        binding.filterBar.etSearch
                .addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Fires after each edit, so every keystroke filters the model again.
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
