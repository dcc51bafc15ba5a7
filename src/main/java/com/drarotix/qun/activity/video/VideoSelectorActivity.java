/*
 * Lets the user pick a local video from a grid, or record one with the camera, and then either
 * queues it for sending or returns it to the caller. VideoCursorLoader feeds the grid through the
 * loader callbacks once storage permission is granted. Cell 0 launches camera capture, whose
 * result returns through onActivityResult and handlePickedVideo. Every choice ends in
 * onVideoSelected, which refuses clips FFMpegUtils measures under 1000. A positive workId extra
 * selects work mode, which runs CheckWriteSize and then sendVideo; otherwise the path and length
 * go back as the result read by VideoSelectActivityResultContract.
 */
package com.drarotix.qun.activity.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.CheckWriteSize;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.FFMpegUtils;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DcimUtils;
import com.drarotix.qun.utils.MediaUtil;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public final class VideoSelectorActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Created on demand by initLoader; each finished load swaps its cursor into the adapter, and a
     * reset swaps in null.
     */
    private final LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public void onLoadFinished(Loader loader, Cursor cursor) {
            adapter.swapCursor(cursor);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new VideoCursorLoader(VideoSelectorActivity.this);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            adapter.swapCursor(null);
        }
    };
    private final CheckWriteSize.IDoSend sendCallback;
    private GridView gridView;
    private VideoAdapter adapter;
    private boolean workMode;
    private String duration;
    private String selectedPath;

    public VideoSelectorActivity() {
        // Handed to CheckWriteSize.checkAndSend; the type it is called with goes on to sendVideo.
        sendCallback = type -> sendVideo(type);
    }

    /**
     * Queues the chosen video with the workId and ruid from the launching intent, the length text
     * stored by onVideoSelected and a fresh random uuid, then closes the picker. It relies on
     * onVideoSelected having set selectedPath and duration first.
     */
    private void sendVideo(int sendType) {
        ArrayList<BasicStringPair> prefms = new ArrayList<>();
        Intent intent = getIntent();
        long workId = intent.getLongExtra("workId", 0);
        ArrayList<String> repList = new ArrayList<>();

        repList.add(selectedPath);
        prefms.add(new BasicStringPair("duration", duration));
        prefms.add(new BasicStringPair("ruid", String.valueOf(intent.getLongExtra("ruid", 0))));
        prefms.add(new BasicStringPair("uuid", UUID.randomUUID().toString()));
        AutoSend.queueType12(workId, "", prefms, repList, null, null, sendType);

        finish();
    }

    private void readWorkMode() {
        Intent intent = getIntent();

        // Work mode only for a positive workId, e.g. 42; a missing extra reads as 0, as when
        // launched through the result contract.
        workMode = 0 < intent.getLongExtra("workId", 0);
    }

    private void initGrid() {
        gridView = findViewById(R.id.photoitem_gridview);
        // Three columns by default; updateColumns may replace this on large screens.
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
    }

    private boolean isWorkMode() {
        return workMode;
    }

    public static void launch(Activity activity, long workId, long ruid) {
        if (!RequestPermission.checkStoragePermission(activity)) return;

        Intent intent = new Intent(activity, VideoSelectorActivity.class);
        intent.putExtra("workId", workId);
        intent.putExtra("ruid", ruid);
        activity.startActivity(intent);
    }

    /**
     * Used when the media store gives no usable duration: the prepared player's own duration is
     * formatted instead, and the player is released since it was needed only for that.
     */
    private void onPlayerPrepared(String path, MediaPlayer player) {
        onVideoSelected(path, MediaUtil.formatMinutesSeconds(player.getDuration(), false));
        player.release();
    }

    private void handlePickedVideo(Intent data) {
        Uri uri = data.getData();
        if (uri != null) {
            String[] proj = {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION};

            Cursor mCursor = getContentResolver().query(uri, proj, null,
                    null, MediaStore.Video.Media._ID + " DESC");
            // Only the first row of the returned cursor is used, and the cursor is closed on both
            // branches.
            if (mCursor != null && mCursor.moveToFirst()) {
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                int duration = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                mCursor.close();
                // A stored duration over 1000, e.g. 4500, is trusted; 1000 or less, including a
                // missing 0, is measured again by preparing a MediaPlayer on the file.
                if (duration > 1000) {
                    onVideoSelected(path, MediaUtil.formatMinutesSeconds(duration, false));
                } else {
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setOnPreparedListener(mp1 -> onPlayerPrepared(path, mp1));
                        mp.setDataSource(path);
                        mp.prepare();
                    } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                        e.printStackTrace();
                        mp.release();
                    }
                }
            } else if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    private void onVideoSelected(String path, String len) {
        if (!TextUtils.isEmpty(path)) {
            // Whatever length text was passed, the file is measured again, so a clip under 1000,
            // e.g. 800, is refused with a toast whether it came from the grid or the camera.
            int durationInMs = FFMpegUtils.getVideoDuration(path);

            if (durationInMs < 1000) {
                AppUtils.showToastRes(this, R.string.XNW_WebShareDialogMgr_2, false);
                return;
            }

            if (isWorkMode()) {
                duration = len;
                if (!TextUtils.isEmpty(path)) {
                    // The first FILE_DECLARE_VIDEO entry is prefixed to the path; the same string
                    // goes to the size check and later into sendVideo's list.
                    selectedPath = DbSending.FILE_DECLARE_VIDEO[0] + path;

                    CheckWriteSize.checkAndSend(this, sendCallback, 0, null, selectedPath, null, null);
                }
            } else {
                // Outside work mode the raw path and length text go back to the caller under the
                // keys parseResult reads.
                Intent intent = new Intent();
                intent.putExtra("video_path", path);
                intent.putExtra("video_length", len);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void openCamera() {
        if (DcimUtils.lacksStoragePermission(this)) return;

        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Request code 1 is the only code onActivityResult handles.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Position 0 is the row VideoCursorLoader prepends, drawn as the record tile, so it opens
        // the camera instead of selecting a video.
        if (position == 0) {
            openCamera();
        } else {
            VideoAdapter.Holder holder = (VideoAdapter.Holder) view.getTag();
            // The path and length text were left in the cell's tags by VideoAdapter.bindView.
            String path = (String) holder.videoImage.getTag();
            String len = (String) holder.durationText.getTag();
            onVideoSelected(path, len);
        }
    }

    private void updateColumns() {
        if (BaseActivityUtils.isLargeScreenMode()) {
            // Integer division, e.g. a 1080-pixel screen and a 300-pixel album width give 3
            // columns; outside large-screen mode the grid keeps its column count.
            int count = ScreenUtils.getScreenWidth(this) / getResources()
                    .getDimensionPixelSize(R.dimen.os_album_width);
            gridView.setNumColumns(count);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture that returned data is handled; a cancelled capture leaves the
        // picker open.
        if (resultCode == Activity.RESULT_OK && 1 == requestCode
                && data != null) {
            handlePickedVideo(data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_selector);

        readWorkMode();
        initGrid();
        disableAutoFit();
        updateColumns();

        adapter = new VideoAdapter(this, null);
        gridView.setAdapter(adapter);

        // Without storage permission the loader is never started and the grid stays empty.
        if (RequestPermission.checkStoragePermission(this)) {
            LoaderManager.getInstance(this).initLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops the thumbnail pool along with the activity, so it accepts no further decoding
            // tasks.
            adapter.bitmapCache.shutdown();
        }
    }

    /**
     * Launches the picker without a workId, so it runs in result mode; parseResult returns an
     * empty bean when no intent comes back, e.g. on cancel.
     */
    public static final class VideoSelectActivityResultContract extends ActivityResultContract<Void, ResultBean> {

        @Override
        public Intent createIntent(Context context, Void input) {
            return new Intent(context, VideoSelectorActivity.class);
        }

        @Override
        public ResultBean parseResult(int resultCode, @Nullable Intent intent) {
            ResultBean resultBean = new ResultBean();
            if(intent != null) {
                resultBean.videoPath = intent.getStringExtra("video_path");
                resultBean.videoLength = intent.getStringExtra("video_length");
            }
            return resultBean;
        }
    }

    public static final class ResultBean {
        public String videoPath;
        public String videoLength;
    }
}
