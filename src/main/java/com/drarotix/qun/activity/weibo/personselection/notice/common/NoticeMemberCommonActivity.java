/*
 * Hosts a member-picking screen for one qun. It reads the qun id and any preselected members from
 * the launching intent, builds a Presenter, and passes it search text, row taps, the select-all
 * row, the clear button and the confirm button. The Presenter calls back through the IView methods
 * to show the list, refresh it and enable the confirm button. The count header and the select-all
 * row are wired only once showMemberList finds members. They hand the Presenter its CountView and
 * AllView, which must exist before the Presenter updates counts or the all-checkbox.
 */
package com.drarotix.qun.activity.weibo.personselection.notice.common;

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

public final class NoticeMemberCommonActivity extends BaseActivity
        implements IView, View.OnClickListener, AdapterView.OnItemClickListener {

    private ActivityNoticeMeberBaseBinding binding;
    private IPresenter presenter;
    private BaseAdapter adapter;

    private long qunId;
    private ArrayList selectedMembers;

    /**
     * Static accessor used by the anonymous TextWatcher. It reads the field only when text
     * changes, so the watcher works even though it is added before the presenter is assigned in
     * onCreate.
     */
    static IPresenter getPresenter(NoticeMemberCommonActivity activity) {
        return activity.presenter;
    }

    private void bindListeners() {
        binding.tvConfirm.setOnClickListener(this);
        binding.llAll.getRoot().setOnClickListener(this);
        binding.listView.setOnItemClickListener(this);
        binding.filterBar.ivClear.setOnClickListener(this);
    }

    /**
     * Adds a non-selectable header holding the selected/total count, gives the presenter a
     * CountView over it and shows the current count at once. It is called from showMemberList
     * before setAdapter, which older platform versions require for header views. Because the
     * header takes a list position, onItemClick subtracts the header count.
     */
    private void addCountHeader() {
        View header = getLayoutInflater()
                .inflate(R.layout.item_member_selection_number, null);
        binding.listView.addHeaderView(header, null, false);
        TextView tvCount = header.findViewById(R.id.tv_member_selection_number);
        CountView countView = new CountView(this, header, tvCount);
        presenter.setCountView(countView);
        presenter.refreshCount();
    }

    private void addSearchWatcher() {
        binding.filterBar.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
            // Runs after every edit, including the setText("") done by the clear button, so
            // clearing triggers a search with an empty keyword before reset runs.
            public void afterTextChanged(Editable editable) {
                getPresenter(NoticeMemberCommonActivity.this).search(editable.toString());
            }
        });
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // -1 is used when the launching intent carries no qun id; selectedMembers is null when no
        // selected list was passed.
        qunId = intent.getLongExtra("qun_id", -1L);
        selectedMembers = intent.getParcelableArrayListExtra("selected");
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        binding.tvConfirm.setEnabled(enabled);
    }

    @Override
    public void showMemberList() {
        // With no members, the all-row is hidden and no adapter is ever set, so refreshList
        // skips the null adapter.
        if (presenter.isEmpty()) {
            binding.llAll.getRoot().setVisibility(View.GONE);
        } else {
            AllView allView = new AllView(binding.llAll.ivSelectAll);
            // AllView and the count header must be handed over here, because Presenter.loadData
            // calls allView and countView right after this method returns.
            presenter.setAllView(allView);
            addCountHeader();
            adapter = new MemberSelectionAdapter(this, presenter);
            binding.listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id because one listener serves the select-all row, the clear
        // button and the confirm button.
        if (v.getId() == binding.llAll.getRoot().getId()) {
            presenter.toggleAll();
        } else if (v.getId() == binding.filterBar.ivClear.getId()) {
            binding.filterBar.etSearch.setText("");
            presenter.reset();
        } else if (v.getId() == binding.tvConfirm.getId()) {
            presenter.finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoticeMeberBaseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Intent data is read first because the Presenter constructor needs qunId and
        // setSelectedList needs the preselected list.
        initIntentData();
        addSearchWatcher();
        bindListeners();

        presenter = new Presenter(this, this, qunId);
        // The preselection is handed to the model before loadData starts loading.
        presenter.setSelectedList(selectedMembers);
        presenter.loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts a list position to a member index. With one count header, tapping the first
        // member row gives position 1 and index 0. Presenter.onMemberClick drops indexes outside
        // 0..total-1.
        presenter.onMemberClick(position - binding.listView.getHeaderViewsCount());
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
