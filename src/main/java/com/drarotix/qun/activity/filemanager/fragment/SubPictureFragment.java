/*
 * Shows the pictures of a SubPictureFileEntity as a grid in which items of view type 2 take one
 * cell and all other items span the full width. The column count, cell size and offsets come from
 * the narrower screen side divided by a 116 dp target width, and are recomputed on rotation.
 * Tapping a picture opens a preview of whichever of the entity's two lists holds it, capped by the
 * listener's remaining selection count. Preview results come back over EventBus, are merged into
 * the entity's selection and re-posted as a SearchSelectFileListFlag; expand, collapse and reload
 * change or redraw that same shared entity.
 */
package com.drarotix.qun.activity.filemanager.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.filemanager.adapter.SubPictureRecyclerAdapter;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.PicturePreViewResultFlag;
import com.drarotix.qun.activity.filemanager.model.SearchSelectFileListFlag;
import com.drarotix.qun.activity.filemanager.model.SubPictureFileEntity;
import com.drarotix.qun.activity.filemanager.utils.ActivityUtil;
import com.drarotix.qun.activity.filemanager.utils.ViewUtil;
import com.drarotix.qun.activity.filemanager.view.GridOffsetsItemDecoration;
import com.drarotix.qun.activity.filemanager.view.PictureRowColumnJudge;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SubPictureFragment extends BaseFragment implements ISubFragment {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private GridLayoutManager layoutManager;

    private GridOffsetsItemDecoration decoration;
    private SubPictureRecyclerAdapter adapter;

    /**
     * Read at click time for the remaining count, but handed to the adapter only once in
     * setupList.
     */
    private LocalFileFragment.OnSubFragmentInteractionListener listener;
    private SubPictureFileEntity entity;

    /**
     * Target cell width in pixels (116 dp), set in onViewCreated; updateColumns divides by it.
     */
    private int itemWidth;

    /**
     * The entity is kept only in a field, so it must be given here or through setEntity before
     * expand, collapse, reload or a click dereference it.
     */
    public static SubPictureFragment newInstance(SubPictureFileEntity entity) {
        SubPictureFragment fragment = new SubPictureFragment();
        fragment.setEntity(entity);

        return fragment;
    }

    /**
     * Order matters: the adapter exists first because the span lookup and updateColumns both use
     * it, and the decoration exists before updateColumns so that call can configure it; the
     * adapter is attached only after its sizes are set.
     */
    private void setupList() {
        adapter = new SubPictureRecyclerAdapter(getContext(), this);

        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 2 takes one cell, every other row spans the whole width
                if (adapter.getItemViewType(position) == 2) {
                    return 1;
                } else {
                    // Reads the span count live, so full-width items still fill a row after
                    // updateColumns changes the column count.
                    return layoutManager.getSpanCount();
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        decoration = new GridOffsetsItemDecoration(1);
        int height = ScreenUtils.getScreenHeight(getContext());
        int width = ScreenUtils.getScreenWidth(getContext());
        // Using the narrower side keeps the same column count in portrait and landscape; for
        // example 1080 x 2340 uses 1080.
        int min = Math.min(width, height);

        updateColumns(min);

        recyclerView.addItemDecoration(decoration);

        // Passes the listener as it is now; a later setListener call reaches only the click
        // handler, which reads the field.
        adapter.setSubFragmentListener(listener);
        adapter.setPictureClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(v.getTag() instanceof FileEntity)) return;
                // With no listener maxSize stays 0, so the tap is treated as over the limit and no
                // preview opens.
                int maxSize = 0;
                if (listener != null) {
                    maxSize = listener.getRemainingCount();
                }
                if (maxSize == 0) {
                    ViewUtil.showFileOverLimit(SubPictureFragment.this.getContext());
                    return;
                }
                FileEntity file = (FileEntity) v.getTag();

                // check which list the file is in
                ArrayList<FileEntity> datas;
                // indexOf relies on FileEntity equality; mobileFiles is searched first, so a file
                // found in both lists previews within mobileFiles, and a file in neither list is
                // ignored.
                int index = entity.mobileFiles.indexOf(file);
                if (index >= 0) {
                    datas = entity.mobileFiles;
                } else {
                    index = entity.downloadFiles.indexOf(file);
                    if (index < 0) {
                        return;
                    } else {
                        datas = entity.downloadFiles;
                    }
                }
                // The preview receives the whole list that contains the file plus the tapped
                // index, not just the single file.
                ActivityUtil.openPicturePreview(getActivity(), datas, index, maxSize);
            }
        });

        recyclerView.setAdapter(adapter);
        // Lets the adapter ask the list to jump to an adapter position.
        adapter.setScrollListener(new OnScrollToListener() {
            @Override
            public void onScrollTo(int pos) {
                recyclerView.scrollToPosition(pos);
            }
        });
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);

        emptyText = view.findViewById(R.id.empty_txt);
        // Views are looked up first because setupList uses recyclerView.
        setupList();
    }

    /**
     * Computes the column count from the available width and itemWidth, with at least 3 columns.
     * Example: 1080 px wide with itemWidth 348 px (116 dp at 3x) gives 3 columns, padding (1080 %
     * 348) / 4 = 9, column width 1080 / 3 = 360. itemWidth must be set first, or the division by
     * zero throws.
     */
    public void updateColumns(int proportionX) {
        int column = proportionX / itemWidth;
        DensityUtil.dip2px(getContext(), 8);
        int padding;
        int columnWidth;
        // Below 3 fitting columns the grid is forced to 3: for example, proportionX 600 with
        // itemWidth 348 gives column 1, so padding is (600 % 3) / 4 = 0, columnWidth is 200 and 3
        // columns are used.
        if (column >= 3) {
            padding = (proportionX % itemWidth) / (column + 1);
            columnWidth = proportionX / column;
        } else {
            padding = (proportionX % 3) / 4;
            columnWidth = proportionX / 3;
            column = 3;
        }
        // Each call installs a fresh PictureRowColumnJudge bound to the current entity, replacing
        // the decoration's previous judge.
        if (decoration != null) {
            decoration.setRightOffset(padding);
            decoration.setBottomOffset(padding);
            PictureRowColumnJudge judge = new PictureRowColumnJudge(getContext());
            judge.setPictureEntity(entity);
            decoration.setRowColumnJudge(judge);
        }
        if (adapter != null) {
            adapter.setImageSize(columnWidth);
        }
        if (layoutManager != null) {
            layoutManager.setSpanCount(column);
        }
        // Rebinds all rows so the new image size and offsets take effect; because this call is
        // unconditional, updateColumns must run only after setupList has created the adapter.
        adapter.notifyDataSetChanged();
    }

    public void setListener(LocalFileFragment.OnSubFragmentInteractionListener listener) {
        this.listener = listener;
    }

    public void setEntity(SubPictureFileEntity entity) {
        this.entity = entity;
    }

    /**
     * Changes only the entity's children and does not refresh the adapter; reload or onResume does
     * that.
     */
    @Override
    public void expand(FileEntity entity) {
        this.entity.insertChildren(entity);
    }

    @Override
    public void reload() {
        // Before onViewCreated the views and adapter are null, so reload does nothing.
        if (emptyText != null && recyclerView != null) {
            // An empty entry list hides the grid and shows the empty text instead.
            boolean showList = ValueUtil.isNonEmptyList(getEntities());
            emptyText.setVisibility(showList ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(showList ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean collapse(FileEntity entity) {
        // Returns whatever removeChildren reports; like expand, it does not redraw by itself.
        return this.entity.removeChildren(entity);
    }

    @Override
    public List getEntities() {
        return this.entity.loadEntries(getContext(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_sub_picture, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int height = ScreenUtils.getScreenHeight(getContext());
        int width = ScreenUtils.getScreenWidth(getContext());
        // Both orientations end up passing min(width, height), because in landscape span is
        // already at most height and the ternary keeps it; other orientation values leave the grid
        // as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                int span = Math.min(width, height);
                updateColumns(span <= height ? span : height);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                int dimen = Math.min(width, height);
                updateColumns(dimen);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so preview results are delivered on the
        // main thread for the fragment's whole lifetime.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before initView because setupList calls updateColumns, which divides by this width.
        itemWidth = DensityUtil.dip2px(getContext(), 116);

        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows on each resume so changes to the shared entity made while the fragment
        // was paused are shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicturePreViewResultFlag event) {
        // The first picture's typeClassify decides the list for the whole batch: 1 fills
        // mobileFiles, 2 fills downloadFiles, and any other value only redraws.
        if (event != null && ValueUtil.isNonEmptyList(event.pictures)) {
            int type = event.pictures.get(0).typeClassify;
            if (type == 1) {
                SubPictureFileEntity netResult = new SubPictureFileEntity();
                netResult.mobileFiles.addAll(event.pictures);
                // The selection is merged into this fragment's entity first, then the same wrapper
                // is re-posted as a SearchSelectFileListFlag for other subscribers.
                entity.syncSelection(netResult);
                EventBusUtils.post(new SearchSelectFileListFlag(netResult));
            } else if (type == 2) {
                SubPictureFileEntity localResult = new SubPictureFileEntity();
                localResult.downloadFiles.addAll(event.pictures);
                entity.syncSelection(localResult);
                EventBusUtils.post(new SearchSelectFileListFlag(localResult));
            }
            // Runs for every non-empty event, including unknown types, and relies on the adapter
            // created when the view was set up.
            adapter.notifyDataSetChanged();
        }
    }
}
