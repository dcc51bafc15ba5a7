/*
 * Shows the files chosen so far and lets the user remove them or add more, up to 12. The starting
 * list arrives serialized under "data" in the nested "bundle" extra. More files arrive as
 * FileListActivityFlag events on the main thread while the activity stays registered, from
 * onCreate to onDestroy. Each change refreshes the adapter, which shares selectedFiles, and the
 * title. The right button returns the full list as the result.
 */
package com.drarotix.qun.activity.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.filemanager.adapter.SelectedFilesRecyclerAdapter;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.FileListActivityFlag;
import com.drarotix.qun.activity.filemanager.utils.ActivityUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已选的文件列表
 */
public final class SelectedFileListActivity extends BaseActivity implements View.OnClickListener {
    private final List<FileEntity>                  selectedFiles = new ArrayList<>();
    private SelectedFilesRecyclerAdapter            adapter;
    private TextView                                addButton;
    private TextView                                titleText;
    private TextView                                rightButton;
    private RecyclerView                            recyclerView;

    private final View.OnClickListener removeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row carries its FileEntity in the clicked view's tag, and clicks on views
            // without one are ignored.
            final Object tag = v.getTag();
            if (tag instanceof FileEntity) {
                final FileEntity entity = (FileEntity) tag;
                // List.remove drops the first entry equal to the tagged entity.
                selectedFiles.remove(entity);
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        }
    };

    private void loadSelectedFiles() {
        final Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            // A missing bundle, or an absent or empty list, leaves selectedFiles empty.
            final ArrayList<FileEntity> files = (ArrayList<FileEntity>) bundle.getSerializable("data");
            if (ValueUtil.isNonEmptyArrayList(files)) {
                selectedFiles.addAll(files);
            }
        }
    }

    private void updateTitle() {
        if (ValueUtil.isNonEmptyList(selectedFiles)) {
            // Adding is allowed only below 12 files. In the empty branch the add button keeps its
            // previous enabled state.
            addButton.setEnabled(selectedFiles.size() < 12);

            final String format = getString(R.string.file_list_title_format2);
            final String title = String.format(format, selectedFiles.size());
            titleText.setText(title);
        } else {
            titleText.setText(R.string.file_list_title_format1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // The current count is passed so the file manager is launched knowing how many
                // files are already chosen, with 30 as the request code.
                ActivityUtil.openFileManagerForResult(this, selectedFiles.size(), 30);
                break;
            case R.id.tv_right: {
                final Intent intent = new Intent();
                intent.putExtra("data", (Serializable) selectedFiles);
                // The result carries the complete list with "append" set to false.
                intent.putExtra("append", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        // Registration lasts until onDestroy unregisters the activity.
        EventBusUtils.register(this);

        loadSelectedFiles();

        addButton = findViewById(R.id.tv_add);
        titleText = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.tv_right);
        addButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new SelectedFilesRecyclerAdapter(this, selectedFiles, removeListener);
        recyclerView.setAdapter(adapter);
        // The title is set only once the list is loaded and the views are found.
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FileListActivityFlag flag) {
        if (null != flag && ValueUtil.isNonEmptyList(flag.files)) {
            // Files from the event are added after the existing entries.
            selectedFiles.addAll(flag.files);
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

}
