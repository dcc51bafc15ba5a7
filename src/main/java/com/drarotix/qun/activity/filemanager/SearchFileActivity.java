/*
 * Searches within one cached group of files and lets the user toggle selections under a cap.
 * readIntentArgs takes the group from FileCacheUtil, clears that cache and fills displayList. Each
 * edit of the search field re-filters displayList against the trimmed keyword and refreshes the
 * adapter. The adapter calls back into subFragmentListener to select or deselect files, which
 * edits currentEntity.files and remainCount, and into itemClickListener to expand or collapse
 * groups in place. Confirming posts currentEntity on the event bus and closes the screen;
 * cancelling closes it without posting.
 */
package com.drarotix.qun.activity.filemanager;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.filemanager.adapter.SubCommonSearchRecyclerAdapter;
import com.drarotix.qun.activity.filemanager.fragment.LocalFileFragment;
import com.drarotix.qun.activity.filemanager.model.EmptyEntity;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.SearchSelectFileListFlag;
import com.drarotix.qun.activity.filemanager.model.SubBaseEntity;
import com.drarotix.qun.activity.filemanager.utils.FileCacheUtil;
import com.drarotix.qun.activity.filemanager.utils.FileUtil;
import com.drarotix.qun.activity.filemanager.utils.ViewUtil;
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchFileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * How many more files may be selected. It starts from "remain_count", drops by one per
     * selection and rises by one per deselection.
     */
    private int                             remainCount;
    private String                          keyword;
    private final List<FileEntity>          displayList = new ArrayList<>();
    private SubBaseEntity                   currentEntity;
    /**
     * True when the caller reported at least one already-selected file. It keeps the OK button
     * enabled even when no file is counted on this screen.
     */
    private boolean                         hasInitialSelection;

    private EditText                        searchEdit;
    private ImageView                       clearButton;
    private Button                          topRightButton;
    private TextView                        okButton;
    private RecyclerView                    recyclerView;
    private TextView                        emptyText;

    private SubCommonSearchRecyclerAdapter  adapter;

    private final LocalFileFragment.OnSubFragmentInteractionListener subFragmentListener =
            new LocalFileFragment.OnSubFragmentInteractionListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void toggleSelect(FileEntity item) {
            // Only adding is blocked at the limit; deselecting always goes through. For example,
            // with remainCount 0, tapping an unselected file shows the over-limit notice and
            // changes nothing, while tapping a selected one removes it and raises remainCount to
            // 1.
            if (!item.isSelected && remainCount <= 0) {
                ViewUtil.showFileOverLimit(SearchFileActivity.this);
                return;
            }

            // 更新列表
            if (item.isSelected) {
                // 如果选择了，就移除
                currentEntity.files.remove(item);
                remainCount = remainCount + 1;
            } else {
                currentEntity.files.add(item);
                remainCount = remainCount - 1;
            }

            // 反转文件选中状态
            item.isSelected = !item.isSelected;
            // The OK label is recomputed from the new remainCount.
            refreshOkButton();
        }

        @Override
        public int getRemainingCount() {
            return 0;
        }
    };

    /**
     * Cap used to turn remainCount into a selected count in refreshOkButton.
     */
    private static final int MAX_COUNT = 12;

    private final OnScrollToListener scrollListener = new OnScrollToListener() {
        @Override
        public void onScrollTo(int position) {
            recyclerView.scrollToPosition(position);
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The trimmed text is stored so that expand can filter a group's children by the same
            // keyword.
            keyword = searchEdit.getText().toString().trim();
            // 最右边文本
            topRightButton.setText(R.string.cancel);
            topRightButton.setTag(false);
            // 清空按键
            clearButton.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
            // 筛选列表
            FileUtil.filterFiles(keyword, currentEntity, displayList);
            // 空提示
            showEmptyState(!ValueUtil.isNonEmptyList(displayList));
            // The adapter was built over displayList, so it is refreshed as a whole after
            // filtering.
            adapter.notifyDataSetChanged();
        }
    };

    public void readIntentArgs() {
        final BaseBundle bundle = getIntent().getBundleExtra("bundle");
        // Both counts come from the nested "bundle" extra, and a missing key reads as 0.
        remainCount = bundle.getInt("remain_count", 0);
        int selectedCount = bundle.getInt("selected_count", 0);
        hasInitialSelection =  selectedCount > 0;
        // The group is handed over through FileCacheUtil rather than the intent. The cache is
        // cleared right after, so the group can be read only once per launch.
        final SubBaseEntity entity = (SubBaseEntity) FileCacheUtil.getCachedParcelable();
        FileCacheUtil.clearCache();
        if (null == entity) {
            // With no cached group, an EmptyEntity takes its place and displayList stays empty.
            currentEntity = new EmptyEntity();
            return;
        }

        currentEntity = entity;
        currentEntity.reload(this);
        // Filtering with an empty keyword gives displayList its starting contents before any text
        // is typed.
        FileUtil.filterFiles("", currentEntity, displayList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_file);
        // Must run before the adapter is built, because the adapter is constructed over
        // displayList and the listeners use currentEntity.
        readIntentArgs();

        searchEdit = findViewById(R.id.edit_text);
        searchEdit.addTextChangedListener(textWatcher);

        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        topRightButton = findViewById(R.id.top_right_btn);
        topRightButton.setOnClickListener(this);
        topRightButton.setTag(false);

        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        emptyText = findViewById(R.id.empty_txt);

        recyclerView = findViewById(R.id.recycler_view);
        final MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Short animation durations for the row inserts and removals that expand and collapse
        // trigger.
        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);
        adapter = new SubCommonSearchRecyclerAdapter(this, displayList);
        adapter.setSubFragmentListener(subFragmentListener);
        adapter.setDataClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // The scroll listener is set after the adapter is attached; expand and collapse also call
        // it directly.
        adapter.setScrollListener(scrollListener);

        // Sets the initial OK label from remainCount before any toggle.
        refreshOkButton();

        // The empty text shows and the list stays hidden until the first edit of the search field
        // calls showEmptyState with the filtered result.
        showEmptyState(true);
    }

    /**
     * Expands or collapses a group row by inserting or removing its filtered children directly
     * below it in displayList.
     */
    private final ItemDataClickListener itemClickListener
            = new ItemDataClickListener<FileEntity>() {

        @Override
        public void collapse(FileEntity item) {
            // 折叠分组：移除该分组下的子条目
            if (!ValueUtil.isNonEmptyList(displayList)) {
                return;
            }

            // Collapsing needs the group's own row index, so a group not in the list is ignored.
            int index = FileUtil.indexOfFile(item, displayList);
            if (index < 0) {
                return;
            }

            if (!ValueUtil.isNonEmptyList(item.childFilterEntitys)) {
                return;
            }

            // Each removal at index + 1 shifts the next child up, so removing at that same
            // position level2Len times drops the whole block. For example, a group at index 2 with
            // 3 children at 3, 4 and 5 in a list of 6 passes the check 2 + 1 + 3 <= 6, leaving 3
            // rows.
            int level2Len = item.childFilterEntitys.size();
            // 逐个移除子条目
            if (index + 1 + level2Len <= displayList.size()) {
                for (int i = 0; i < level2Len; i++) {
                    displayList.remove(index + 1);
                }
            }

            // The group row itself is redrawn first, then the child range is reported as removed.
            adapter.notifyItemChanged(index);
            adapter.notifyItemRangeRemoved(index + 1, item.childFilterEntitys.size());
            // 滚动到被折叠的分组
            scrollListener.onScrollTo(index);
        }

        @Override
        public void expand(FileEntity item) {
            if (!ValueUtil.isNonEmptyList(displayList)) {
                return;
            }

            int index = FileUtil.indexOfFile(item, displayList);
            if (index < 0) {
                return;
            }

            // Children are filtered by the current keyword first, so only matching children are
            // inserted.
            item.filterChildren(keyword);
            if (!ValueUtil.isNonEmptyList(item.childFilterEntitys)) {
                return;
            }

            // Children go right after the group row, and the list then scrolls to the first of
            // them.
            displayList.addAll(index + 1, item.childFilterEntitys);
            adapter.notifyItemRangeInserted(index + 1, item.childFilterEntitys.size());
            scrollListener.onScrollTo(index + 1);
        }
    };

    private void refreshOkButton() {
        // The files counted here are MAX_COUNT minus remainCount. For example, remainCount 9 gives
        // 3 and a formatted label showing 3. remainCount 12 gives 0 and the plain label, enabled
        // only when the caller had earlier selections.
        final int count = MAX_COUNT - remainCount;
        if (count > 0) {
            String format = getString(R.string.ok_format2);
            String result = String.format(format, count);
            okButton.setEnabled(true);
            okButton.setText(result);
        } else {
            okButton.setEnabled(hasInitialSelection);
            okButton.setText(R.string.ok_format1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right_btn:
                // 最上方的取消
                finish();
                break;
            case R.id.clear_btn:
                // Clearing the text fires afterTextChanged, which hides the clear button and
                // re-filters with an empty keyword.
                searchEdit.setText("");
                break;
            case R.id.tv_ok:
                // Posts the whole current group, whose files list reflects every toggle made here,
                // then closes.
                EventBusUtils.post(new SearchSelectFileListFlag(currentEntity));
                finish();
                break;
            default:
                break;
        }
    }

    private void showEmptyState(boolean show) {
        emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
