/*
 * Shows a grid of images taken from FullImageList and lets the user check images, up to an
 * optional limit, into selectedImages. The grid adapter holds allImages and selectedImages by
 * reference, so each toggle changes the lists here and then redraws the grid and the count, send
 * and preview controls. Tapping a cell, or the preview text, opens PictureActivity with request
 * code 1. Pressing send, or getting a pick_ok result back from that screen, ends this activity
 * with RESULT_OK. Only the send path also copies the selection into OrderedImageList.
 */
package com.drarotix.qun.activity.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.model.FullImageList;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.photo.select.PictureActivity;
import com.drarotix.qun.activity.photo.select.PictureParams;
import com.drarotix.qun.activity.photo.util.ImageItemUtil;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridNewActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private GridView gridView;
    private TextView countView, previewView;
    private Button sendButton;

    /**
     * Shared with the adapter by reference: the adapter reads these same lists, so it needs no
     * copy handed over after a change.
     */
    private final ArrayList allImages = new ArrayList<>();
    private final ArrayList selectedImages = new ArrayList<>();
    private ImageGridNewAdapter adapter;
    /**
     * Read from the "limit" extra, which defaults to -1; zero or less means no cap on the
     * selection.
     */
    private int limit;

    /**
     * Toggles the tapped image. findSameItem matches an equal entry in selectedImages, so a match
     * is removed even when it is a different object from the one in allImages. Example with limit
     * 9: with 9 already chosen, an unchosen image opens the limit dialog instead of being added.
     */
    private final ImageGridNewAdapter.OnItemCheckedListener checkedListener =
            (view, position) -> {
                ImageItem ii = (ImageItem) allImages.get(position);
                ImageItem v = ImageItemUtil.findSameItem(selectedImages, ii);
                if (v != null) {
                    selectedImages.remove(v);
                } else if (limit <= 0 || selectedImages.size() < limit) {
                    selectedImages.add(ii);
                } else {
                    showLimitDialog();
                }
                // Both refreshes run after every branch, including the dialog branch, so check
                // marks and counters always follow selectedImages.
                adapter.notifyDataSetChanged();
                updateViews();
            };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_new);
        // The limit is read before initView and before the adapter is built, because both the
        // adapter and the limit dialog use it.
        limit = getIntent().getIntExtra("limit", -1);
        initView();

        final List list = FullImageList.takeImageList();
        allImages.addAll(list);
        adapter = new ImageGridNewAdapter(this, allImages, selectedImages);
        adapter.setLimit(limit);
        adapter.setCheckedListener(checkedListener);
        gridView.setAdapter(adapter);
        // The column count is set after the adapter is attached, and it replaces the default of 3
        // set in initView only on large screens.
        disableAutoFit();
        adjustColumns();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The columns are worked out again on rotation or resize, because the screen width
        // changes.
        adjustColumns();
    }

    private void initView() {
        previewView = findViewById(R.id.tv_preview);
        TouchUtil.setTouchEffect(previewView);
        previewView.setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        countView = findViewById(R.id.tv_count);
        // Starts in the state updateViews gives for an empty selection: count hidden, send
        // disabled and grey, preview hidden.
        countView.setVisibility(View.GONE);
        sendButton.setEnabled(false);
        sendButton.setTextColor(Color.parseColor("#8d97ab"));
        previewView.setVisibility(View.GONE);

        gridView = findViewById(R.id.photoitem_gridview);
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
    }

    private void finishWithSelection() {
        // The shared OrderedImageList is cleared first so that it holds exactly the current
        // selection, in the order it was picked.
        OrderedImageList.getOrCreate().clear();
        OrderedImageList.getOrCreate().getImages().addAll(selectedImages);
        final Intent intent = new Intent();
        intent.putExtra("pick_ok", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showLimitDialog() {
        // The message is built from two string resources with the limit number placed between
        // them.
        final String title = ValueUtil.getStringById(R.string.XNW_DisplayBigPhotoActivity_3) + limit
                + ValueUtil.getStringById(R.string.XNW_DisplayBigPhotoActivity_4);
        new MyAlertDialog.Builder(this)
                .setMessage(title)
                .setPositiveButton(ValueUtil.getStringById(R.string.XNW_NaviPreMainActivity_4), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void openPreview() {
        final PictureParams pp = new PictureParams(OrderedImageList.getOrCreate().isRaw(), true,
                true, false, false,
                0, limit, 0,
                getString(R.string.btn_text_send));

        // Only the selected images are passed, with null for the full list, so the preview pages
        // through the selection alone.
        PictureActivity.start(this, "", selectedImages, null, pp,1);
    }

    private void adjustColumns() {
        if (BaseActivityUtils.isLargeScreen()) {
            final int sw = ScreenUtils.getScreenWidth(this);
            final int cw = getResources().getDimensionPixelSize(R.dimen.os_album_width);
            // Integer division drops any part column; for example, a 1600 px screen with 400 px
            // albums gives 4 columns, and 1700 px also gives 4.
            final int num = sw / cw;
            gridView.setNumColumns(num);
        }
    }

    private void updateSendButton() {
        final int size = selectedImages.size();
        sendButton.setEnabled(size > 0);
        // The grey color matches the disabled look set in initView.
        sendButton.setTextColor(Color.parseColor(size > 0 ? "#ffffff" : "#8d97ab"));
    }

    private void updateCountView() {
        final int size = selectedImages.size();
        countView.setText(String.valueOf(size));
        countView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    private void updatePreviewView() {
        final int size = selectedImages.size();
        previewView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateViews() {
        updateCountView();
        updateSendButton();
        updatePreviewView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by both PictureActivity launches, so this covers the preview and
        // the tapped cell alike.
        if (resultCode == RESULT_OK && 1 == requestCode) {
            // Redraws the counters and check marks from selectedImages after the picture screen
            // returns.
            updateViews();
            adapter.notifyDataSetChanged();
            // A pick_ok result is passed straight to this activity's caller, so sending from the
            // picture screen ends both screens with the same data.
            if (data != null && data.getBooleanExtra("pick_ok", false)) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_preview) {
            openPreview();
        } else if (id == R.id.btn_send) {
            finishWithSelection();
        }
    }

    /**
     * Closes the activity held in its field when it gets the close-picture-choose broadcast
     * action; other actions are ignored.
     */
    public final class PictureChooseReceiver extends BroadcastReceiver {
        ImageGridNewActivity activity;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Constants.ACTION_CLOSE_PICTURE_CHOOSE.equals(action)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Unlike the preview, this starts at the tapped position and passes the whole image list
        // along with the current selection.
        final PictureParams pp = new PictureParams(OrderedImageList.getOrCreate().isRaw(), false,
                true, false, false,
                -1, limit, position,
                getString(R.string.btn_text_send));
        PictureActivity.start(this, "", selectedImages, allImages, pp,1);
    }
}
