/*
 * Shows a grid of image items handed over through FullImageList and lets the user pick some of
 * them. The picks are then either queued for album upload, broadcast for a chat, or broadcast as a
 * plain choice. onCreate reads the launch extras, registers a finish receiver, builds the views
 * and hands mBucketList to ImageGridNewAdapter. The adapter flips selection flags on those same
 * ImageItem objects and posts HANDLER_SELECT_CHANGED, which mHandler turns into showButton plus a
 * grid refresh. Tapping a cell or the preview label pushes items into FullImageList and opens
 * DisplayImageBigActivity for a result, after which onActivityResult recounts the selection.
 */
package com.drarotix.qun.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageGridNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Sent by the adapter after every selection tap; the handler below is its only consumer. It
     * shares the value 1 with RESULT_SINGLE_PICTURE, but the two travel on different channels
     * (handler messages versus activity results).
     */
    public static final int HANDLER_SELECT_CHANGED = 1;
    private ImageGridNewAdapter mAdapter;
    /**
     * Passed to the big-image screen as isFromPreview: true when it is opened from the preview
     * label, false when it is opened from a grid cell.
     */
    boolean isPreview = false;
    /**
     * Latch for the send button, set on the first tap so that repeated taps do not run the send
     * logic again.
     */
    boolean isClicked=false;
    /**
     * Backing list shared by reference with the adapter, so selection flags set by grid taps are
     * what getSelectedList reads here.
     */
    private final ArrayList<ImageItem> mBucketList = new ArrayList<ImageItem>();

    private final cbHandler mHandler = new cbHandler(this);

    /**
     * Static class holding only a weak reference, so a queued message does not keep the activity
     * reachable; a message that arrives after the activity is collected is dropped.
     */
    public static class cbHandler extends Handler {
        WeakReference<ImageGridNewActivity> mActivity;

        cbHandler(ImageGridNewActivity activity) {
            mActivity = new WeakReference<ImageGridNewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ImageGridNewActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case HANDLER_SELECT_CHANGED:
                        // Recount first so the send and preview state matches the flags before the
                        // cells redraw.
                        theActivity.showButton(theActivity.mAdapter.getSelectedNums());
                        theActivity.mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    private boolean isPictureUpload;
    private String qunId;
    private String channel_id;
    private String albumname;
    private String qunname;
    private int mLimit;
    private boolean isFromChat;
    private String target;

    private PictureChooseReceiver mReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_new);

        final Intent intent = getIntent();
        // These extras choose the send path. is_picture_upload selects album upload, fed by qid,
        // aid, albumname and qunname. isFromChat selects the chat broadcast carrying target.
        // Otherwise a plain broadcast is sent.
        isPictureUpload = intent.getBooleanExtra("is_picture_upload", false);
        qunId = intent.getStringExtra("qid");
        channel_id = intent.getStringExtra("aid");
        albumname = intent.getStringExtra("albumname");
        qunname = intent.getStringExtra("qunname");
        // Defaults to -1 when the caller passes no limit; the adapter treats zero or below as no
        // cap only outside chat mode.
        mLimit = intent.getIntExtra("limit", -1);
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        target = getIntent().getStringExtra("target");

        // Lets another screen close this one by broadcasting ACTION_FINISH_SELF; paired with
        // unregisterReceiver in onDestroy.
        mReceiver = new PictureChooseReceiver();
        final IntentFilter filter = new IntentFilter(Constants.ACTION_FINISH_SELF);
        registerReceiver(mReceiver, filter);

        // The views must exist before the adapter is attached to mGridView below.
        initView();

        // The item list arrives through FullImageList rather than the intent; only a list accepted
        // by T.valid is copied in, otherwise the grid starts empty.
        final List<ImageItem> list = FullImageList.pop();
        if (T.valid(list)) {
            mBucketList.addAll(list);
        }
        mAdapter = new ImageGridNewAdapter(this, mBucketList, mHandler);
        // Hands the pick limit to the adapter, which enforces it on each tap.
        mAdapter.setCurrentPicturesSelectedNums(mLimit);
        mAdapter.setWhereFrom(isFromChat);
        mGridView.setAdapter(mAdapter);

        disableAutoFit();
        // Runs after initView has set the default of three columns, and overrides that default on
        // tablets only.
        updateColumnNumber();
    }

    private void updateColumnNumber() {
        if (BaseActivity.isTablet()) {
            // Columns are the base class's mScreenWidth divided by the album cell width, with
            // integer truncation: a 1600 px width and a 300 px cell give 5 columns.
            int column = mScreenWidth / getResources().getDimensionPixelSize(R.dimen.os_album_width);
            mGridView.setNumColumns(column);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the tablet column count for the new configuration.
        updateColumnNumber();
    }

    private GridView mGridView;
    private Button btn_send, btn_photo_ok;
    private TextView tv_count, tv_preview;

    private void initView() {
        tv_preview = (TextView) findViewById(R.id.tv_preview);
        TouchUtil.setDelegate(this, tv_preview);
        tv_preview.setOnClickListener(this);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        tv_count = (TextView) findViewById(R.id.tv_count);
        // Starts in the same nothing-selected state that showButton produces for a count of zero.
        tv_count.setVisibility(View.INVISIBLE);
        btn_send.setEnabled(false);
        btn_send.setTextColor(Color.parseColor("#8d97ab"));
        tv_preview.setVisibility(View.INVISIBLE);
        // The button reads "send" in chat mode and "confirm" elsewhere.
        if (isFromChat) {
            btn_send.setText("发送");
        } else {
            btn_send.setText("确定");
        }
        btn_photo_ok = (Button) findViewById(R.id.btn_photo_ok);
        // Hidden in every mode; only its label and listener are set.
        btn_photo_ok.setVisibility(View.GONE);
        if (isPictureUpload || mLimit >= 0) {
            btn_photo_ok.setText(R.string.upload_chose_tip);
        }
        btn_photo_ok.setOnClickListener(this);

        mGridView = findViewById(R.id.photoitem_gridview);
        mGridView.setNumColumns(3);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Switches the bottom bar between two states. Any count above zero enables send, brightens its
     * text and shows the preview label and the number. Zero hides both again and greys out send.
     */
    private void showButton(int selected_count) {
        if (selected_count > 0) {
            btn_send.setEnabled(true);
            btn_send.setTextColor(Color.parseColor("#ffffff"));
            tv_preview.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(selected_count));
            tv_count.setVisibility(View.VISIBLE);
        } else {
            tv_count.setVisibility(View.INVISIBLE);
            btn_send.setEnabled(false);
            btn_send.setTextColor(Color.parseColor("#8d97ab"));
            tv_preview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Preview opens the big-image screen on only the selected items, starting at page 0;
            // with nothing selected the tap does nothing.
            case R.id.tv_preview: {
                isPreview = true;
                final Intent it = new Intent();
                int page = 0;
                final List<ImageItem> previewList = FullImageList.getSelectedList(mBucketList);
                if (!previewList.isEmpty()) {
                    FullImageList.push(previewList);
                    it.putExtra("page", page);
                    it.putExtra("is_picture_upload", isPictureUpload);
                    it.putExtra("isFromPreview", isPreview);
                    it.putExtra("isFromChat", isFromChat);
                    it.putExtra("target", target);
                    it.putExtra("qid", qunId);
                    it.putExtra("aid", channel_id);
                    it.putExtra("albumname", albumname);
                    it.putExtra("qunname", qunname);
                    it.setClass(this, DisplayImageBigActivity.class);
                    startActivityForResult(it, RESULT_SINGLE_PICTURE);
                }
            }
            break;
            case R.id.btn_send: {
                // The latch is set before any work, so a second tap while this screen is finishing
                // is ignored.
                if(!isClicked){
                    isClicked=true;
                    final List<ImageItem> selected = FullImageList.getSelectedList(mBucketList);
                    // Each selected item becomes one path string that carries its rotation; an
                    // empty result means there is nothing to send.
                    final ArrayList<String> picWithDegrees = AlbumHelper.getPhotoPathWithDegreeList(selected);
                    if (picWithDegrees.size() > 0) {
                        // Upload branch: qid must parse as a long, or Long.parseLong throws. The
                        // returned id is handed to the upload screen together with the picture
                        // count.
                        if (isPictureUpload) {
                            /*
                             * 上传到相册
                             */
                            final long contId = AutoSend.addFolderSend(
                                    Long.parseLong(qunId),

                                    qunname, channel_id, albumname,
                                    picWithDegrees);
                            // The grid list is emptied before the upload screen opens; the count
                            // passed on comes from picWithDegrees, which the clear does not
                            // affect.
                            mBucketList.clear();
                            StartActivityUtils.openPhotoUpload(this, contId,
                                    picWithDegrees.size());
                        } else if (isFromChat) {
                            // The chat and plain branches both push the selected items for whoever
                            // handles ACTION_CHOOSE_PICTURE. The chat branch also adds target and
                            // marks the pick as not coming from preview.
                            FullImageList.push(FullImageList
                                    .getSelectedList(mBucketList));
                            final Intent intent = new Intent(Constants.ACTION_CHOOSE_PICTURE);
                            intent.putExtra("send_multi_pics", isFromChat);
                            intent.putExtra("target", target);
                            intent.putExtra("isFromPreview", false);
                            sendBroadcast(intent);
                        } else {
                            FullImageList.push(FullImageList
                                    .getSelectedList(mBucketList));
                            final Intent intent = new Intent(Constants.ACTION_CHOOSE_PICTURE);
                            sendBroadcast(intent);

                        }
                        // Every non-empty send path ends here, returning choose_picture_flag 1 to
                        // the caller and closing the grid.
                        setResult(Activity.RESULT_OK,
                                new Intent().putExtra(
                                        "choose_picture_flag", 1));
                        finish();
                    } else {
                        // No picture selected: a hint asks the user to choose one and the screen
                        // stays open.
                        lava.hint(this, "请选择图片...", true);
                    }
                }
            }

            break;
        }

    }

    public static final int RESULT_SINGLE_PICTURE = 1;

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // A cell tap opens the big-image screen on the whole list at the tapped position. It
        // passes every launch extra, including limit, which the preview path omits.
        isPreview = false;
        final Intent intent = new Intent();
        intent.putExtra("page", position);
        intent.putExtra("isFromChat", isFromChat);
        intent.putExtra("isFromPreview", isPreview);
        intent.putExtra("target", target);
        intent.putExtra("limit", mLimit);
        intent.putExtra("is_picture_upload", isPictureUpload);
        intent.putExtra("qid", qunId);
        intent.putExtra("aid", channel_id);
        intent.putExtra("albumname", albumname);
        intent.putExtra("qunname", qunname);
        FullImageList.push(mBucketList);
        intent.setClass(this, DisplayImageBigActivity.class);
        startActivityForResult(intent, RESULT_SINGLE_PICTURE);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the big-image screen, whatever its resultCode, triggers a recount and a
        // redraw, since a cell tap pushed mBucketList itself.
        if (RESULT_SINGLE_PICTURE == requestCode) {
            showButton(mAdapter.getSelectedNums());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }

    public class PictureChooseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Only ACTION_FINISH_SELF is acted on, and it is also the only action in the
            // registered filter.
            if (Constants.ACTION_FINISH_SELF.equals(action)) {
                ImageGridNewActivity.this.finish();
            }
        }
    }
}
