/*
 * Hosts member selection for a single group. The id and any preselected members come from the
 * Intent, and the Presenter does the loading, filtering and toggling. When the presenter's load
 * finishes, showMemberList runs. It adds three header rows, then attaches a
 * MemberSelectionAdapter. Row clicks are shifted past those headers before they reach the
 * presenter. The confirm button makes the presenter set the result and finish.
 */
package com.drarotix.qun.activity.weibo.personselection.homework.clss;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.personselection.CountView;
import com.drarotix.qun.activity.weibo.personselection.MemberSelectionAdapter;
import com.drarotix.qun.activity.weibo.personselection.StuSelectionView;
import com.drarotix.qun.activity.weibo.personselection.imodel.IPresenter;
import com.drarotix.qun.activity.weibo.personselection.iview.IView;
import com.drarotix.qun.databinding.ActivityNoticeMeberBaseBinding;

import java.util.ArrayList;

public final class HomeworkMemberClassActivity extends BaseActivity implements IView, View.OnClickListener, AdapterView.OnItemClickListener {
    private BaseAdapter mAdapter;
    private long qunId;
    private ArrayList mSelected;
    private IPresenter mPresenter;
    private ActivityNoticeMeberBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoticeMeberBaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The select-all bar starts hidden. Its click listener is still registered, and it routes
        // to toggleAll.
        binding.llAll.getRoot().setVisibility(View.GONE);
        readIntentExtras();
        initSearchWatcher();
        initListeners();
        // Created after the listeners are set, but loadData is the call that fills the list. The
        // selected list must be passed before loadData so the model knows the preselected members
        // when it loads.
        mPresenter = new Presenter(this,this,qunId);
        mPresenter.setSelectedList(mSelected);
        mPresenter.loadData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 1、选中
        // 2、刷新
        // 3、个数的变化
        // 4、改变按钮的背景
        int headerViewCount = binding.listView.getHeaderViewsCount();
        // Removes the three header rows from the position. For example, tapping the first member
        // row gives position 3, which becomes 0. onMemberClick ignores any position outside the
        // model's total count.
        position = position - headerViewCount;
        mPresenter.onMemberClick(position);
    }

    private void initSearchWatcher(){
        binding.filterBar.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit triggers a filter pass and a list refresh, including the edit made
                // when the clear button empties the field.
                mPresenter.search(editable.toString());
            }
        });
    }

    private void initListeners(){
        binding.tvConfirm.setOnClickListener(this);
        binding.llAll.getRoot().setOnClickListener(this);
        binding.listView.setOnItemClickListener(this);
        binding.filterBar.ivClear.setOnClickListener( this);
    }

    private void initHeaderViews(){
        // Three headers are added in order: a non-selectable top row, the clickable shortcut row
        // and a non-selectable count row. bindSelectionView must run before applySelection,
        // because it creates the selection model that applySelection reads.
        View selectionHeaderView = getLayoutInflater().inflate(R.layout.item_quick_member_selection,null);
        View selectionView = getLayoutInflater().inflate(R.layout.layout_shortcut_radiobutton, null);
        TextView title = selectionView.findViewById(R.id.tv_selection_type);
        ImageView checkIcon = selectionView.findViewById(R.id.iv_selection);
        TextView memberSelectionNumber = selectionView.findViewById(R.id.tv_member_selection_number);
        StuSelectionView stuSelectionView = new StuSelectionView(selectionView,checkIcon,title,memberSelectionNumber);
        mPresenter.bindSelectionView(stuSelectionView);
        mPresenter.applySelection();
        selectionView.setOnClickListener(v -> this.onSelectionClicked(v));
        binding.listView.addHeaderView(selectionHeaderView,null,false);
        binding.listView.addHeaderView(selectionView);
        View countHeader = getLayoutInflater().inflate(R.layout.item_member_selection_number,null);
        binding.listView.addHeaderView(countHeader,null,false);
        TextView memberCount = countHeader.findViewById(R.id.tv_member_selection_number);
        CountView mCountView = new CountView(this,countHeader,memberCount);
        mPresenter.setCountView(mCountView);
        // setCountView has to come first, because refreshCount writes to the count view.
        mPresenter.refreshCount();
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        binding.tvConfirm.setEnabled(enable);
    }

    @Override
    public void showMemberList() {
        // With no members, no headers or adapter are ever attached, so the list stays blank.
        if(mPresenter.isEmpty()) {
            return;
        }
        initHeaderViews();
        mAdapter = new MemberSelectionAdapter(this,mPresenter);
        binding.listView.setAdapter(mAdapter);
    }

    @Override
    public void refreshList() {
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == binding.llAll.getRoot().getId()){
            mPresenter.toggleAll();
        }else if(view.getId() == binding.filterBar.ivClear.getId()){
            // Clearing the text already runs search(""), and reset then restores the model's full
            // state.
            binding.filterBar.etSearch.setText("");
            mPresenter.reset();
        }else if(view.getId() == binding.tvConfirm.getId()){
            mPresenter.finishWithResult();
        }
    }

    private void onSelectionClicked(View view) {
        mPresenter.toggleSelection();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Falls back to -1 when no "qun_id" extra was sent.
        qunId = intent.getLongExtra("qun_id", -1L);
        // This is null when no "selected" extra was sent. It is passed to the model unchanged.
        mSelected = intent.getParcelableArrayListExtra("selected");
    }
}
