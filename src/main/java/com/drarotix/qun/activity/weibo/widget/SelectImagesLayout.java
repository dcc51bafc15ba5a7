package com.drarotix.qun.activity.weibo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PictureActivity;
import com.drarotix.qun.activity.photo.select.PictureParams;
import com.drarotix.qun.adapter.pagegridadapter.Item;
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.PageControlView;

/**
 * Written from its caller (ChoiceExToolbarPresenterImpl) and the toolbar layout that holds it:
 * the picture panel of the post editors. It pages the picked pictures (OrderedImageList, the
 * editor model's picture list) in a drag-and-drop grid whose last cell adds more, shows
 * "count/max)" under it, opens the picker and the viewer, and tells the editor through
 * IWeiboContent.refresh whenever the pictures change.
 */
public final class SelectImagesLayout extends LinearLayout {

    /** Request codes of the picker and the viewer; handleActivityResult claims only these. */
    private static final int REQUEST_PICK = 0x2301;
    private static final int REQUEST_VIEW = 0x2302;

    private final PagedDragDropGrid gridView;
    private final PageControlView pageControl;
    private final TextView sizeText;
    private WeiboEditPagedDragDropGridAdapter adapter;
    private IWeiboContent weiboContent;
    private int pictureMax = 10;
    private String endString = "/10)";
    private int pickMode;

    public SelectImagesLayout(Context context) {
        this(context, null);
    }

    public SelectImagesLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        gridView = new PagedDragDropGrid(context);
        pageControl = new PageControlView(context);
        sizeText = new TextView(context);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pageControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(sizeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gridView.setItemClickListeners(v -> onItemClick(WeiboEditPagedDragDropGridAdapter.Companion.itemOf(v)),
                v -> onDeleteClick(WeiboEditPagedDragDropGridAdapter.Companion.itemOf(v)));
        gridView.setOnPageChangedListener((sender, newPageNumber) -> {
            pageControl.setCount(adapter == null ? 1 : adapter.getCount());
            pageControl.setCurrentPage(newPageNumber);
        });
    }

    public void setInterfaceWeiboContent(IWeiboContent weiboContent) {
        this.weiboContent = weiboContent;
    }

    public void setPictureMax(int pictureMax) {
        this.pictureMax = pictureMax;
    }

    /** The text after the count, e.g. "/9)" for at most nine pictures. */
    public void setEndString(String endString) {
        this.endString = endString;
        updateSizeText();
    }

    /** 0 picks from the albums; the only mode the editors use. */
    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    /** Opens the picker for as many pictures as may still be added. */
    public void pickImages() {
        int left = pictureMax - OrderedImageList.getOrCreate().getImages().size();
        if (left > 0 && pickMode == 0 && getContext() instanceof BaseActivity) {
            StartActivityUtils.openPhotoSelector((BaseActivity) getContext(), REQUEST_PICK, left);
        }
    }

    /** Shows the pictures as they now stand. */
    public void refresh() {
        if (adapter == null) {
            adapter = new WeiboEditPagedDragDropGridAdapter(getContext(), gridView);
            gridView.setAdapter(adapter);
        }
        adapter.reloadItems();
        gridView.backToFirstPage();
        gridView.notifyDataSetChanged();
        pageControl.setCount(adapter.getCount());
        pageControl.setCurrentPage(gridView.currentPage());
        updateSizeText();
    }

    /**
     * The picker's and the viewer's results change the picture list; true when the request was
     * one of them.
     */
    public boolean handleActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_VIEW) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
        return true;
    }

    private void updateSizeText() {
        int size = OrderedImageList.getOrCreate().getImages().size();
        sizeText.setText(getContext().getString(R.string.XNW_AddQuickLogActivity_6) + size + endString);
    }

    private void notifyChanged() {
        if (weiboContent != null) {
            weiboContent.refresh();
        }
    }

    /** The add cell (an item without a name) picks more; a picture opens the viewer. */
    private void onItemClick(Item item) {
        if (item == null || item.name == null) {
            pickImages();
            return;
        }
        if (adapter == null || !(getContext() instanceof Activity)) {
            return;
        }
        OrderedImageList list = OrderedImageList.getOrCreate();
        PictureParams params = new PictureParams(list.isRaw(), true, false, true, false,
                0, pictureMax - list.getImages().size(), adapter.getReversePosition(item), "");
        PictureActivity.start(getContext(), null, list.getImages(), null, params, REQUEST_VIEW);
    }

    private void onDeleteClick(Item item) {
        if (item == null || item.name == null) {
            pickImages();
            return;
        }
        if (adapter == null) {
            return;
        }
        final int index = adapter.getReversePosition(item);
        CharSequence[] items = {getContext().getString(R.string.XNW_AddQuickLogActivity_4)};
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.XNW_AddQuickLogActivity_5))
                .setItems(items, (DialogInterface dialog, int which) -> {
                    if (which == 0) {
                        OrderedImageList.getOrCreate().removeAt(index);
                        refresh();
                        notifyChanged();
                    }
                })
                .create()
                .show();
    }
}
