/*
 * Shows a grid of device videos with a leading record cell and turns a pick into either an
 * activity result or a queued upload. onCreate reads whether a positive workId extra was passed,
 * sets up the grid and starts loader 0, whose VideoCursorLoader result is swapped into the
 * VideoAdapter. Clicking position 0 launches camera capture with request code 1; onActivityResult
 * queries the returned uri and, like a grid click, ends in onVideoSelected. Clips that FFMpegUtils
 * reports under 1000 are refused with a toast. With a workId the clip goes through CheckWriteSize
 * and sendWork to AutoSend; otherwise path and length return to the caller.
 */
package com.drarotix.qun.activity.photo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.CheckWriteSize;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.FFMpegUtils;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.MediaUtil;
import com.drarotix.qun.utils.StartActivityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class VideoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private VideoAdapter adapter;
	private GridView gridView;
	/**
	 * Set only on the workId route, just before CheckWriteSize is called, and read later by
	 * sendWork.
	 */
	private String  videoLength;
	private String	videoPath;
	private boolean	isFromWork;


	//将工作id与当前选额字段组成发送数据
	private final CheckWriteSize.IDoSend sendCallback = new CheckWriteSize.IDoSend() {

		@Override
		public void onChoice(final int sendType){
			// The send type chosen in CheckWriteSize is forwarded unchanged.
			sendWork(sendType);
		}
	};

	private void onVideoSelected(final String path, final String length) {
		if (TextUtils.isEmpty(path))
			return;
		// This check reads the file itself through FFMpegUtils, independent of the length string
		// passed in, so a clip whose stored duration looks fine can still be refused here.
		if(FFMpegUtils.getVideoDuration(path)<1000){
			Xnw.showToast(this, R.string.XNW_WebShareDialogMgr_2);
			return;
		}
		if(hasWorkId()) {
			videoLength = length;
			if (!TextUtils.isEmpty(path)) {
				// Only the upload route adds the DbSending.FILE_DECLARE_VIDEO[0] prefix; the
				// caller route below returns the bare path.
				videoPath = DbSending.FILE_DECLARE_VIDEO[0] + path;
				CheckWriteSize.checkAndSend(this, sendCallback, 0, null, videoPath, null, null);
			}
		}else {
				final Intent data = new Intent();
				data.putExtra("video_path", path);
				data.putExtra("video_length", length);
				setResult(RESULT_OK, data);
				finish();
		}
	}

	private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
			adapter.swapCursor(data);
		}

		@Override
		public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
			return new VideoCursorLoader(VideoSelectorActivity.this);
		}

		@Override
		public void onLoaderReset(final Loader<Cursor> loader) {
			// Drops the adapter's hold on the cursor when the loader resets, so the grid stops
			// reading it.
			adapter.swapCursor(null);
		}
	};
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request code 1 is the capture started from onItemClick.
		if (1 == requestCode && data != null) {
			final Uri uri = data.getData();
			if (uri == null) {
				return;
			}
			final String projection[] = {
					MediaStore.Video.Media._ID,
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DURATION
			};
			final Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media._ID + " DESC");
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			final int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
			cursor.close();
			// Example: a stored duration of 4500 is formatted right away; 0, or anything up to
			// 1000, falls to MediaPlayer, which reads the duration from the file.
			if (duration > 1000) {
				onVideoSelected(path, MediaUtil.formatMinutesSeconds(duration, false));
			} else {
				final MediaPlayer mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(final MediaPlayer mp) {
							final String length = MediaUtil.formatMinutesSeconds(mp.getDuration(), false);
							mp.release();
							onVideoSelected(path, length);
						}
					});
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
				} catch (final IllegalArgumentException e) {
					// On any of these failures the player is released here and no selection is
					// made.
					mediaPlayer.release();
					e.printStackTrace();
				} catch (final IllegalStateException e) {
					mediaPlayer.release();
					e.printStackTrace();
				} catch (final IOException e) {
					mediaPlayer.release();
					e.printStackTrace();
				}
			}
		}
	}

	private void initViews() {
		gridView = findViewById(R.id.photoitem_gridview);
		// Three columns is the default; updateColumnCount may replace it on tablets.
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(this);
	}

	private void sendWork(final int sendType){
		final ArrayList<BasicStringPair> basicList = new ArrayList<>();
		final Intent intent = getIntent();
		// workId defaults to 0, but sendWork is reached only when readWorkId found it positive.
		final long workId = intent.getLongExtra("workId", 0);
		final ArrayList<String> listSrc = new ArrayList<String>();
		listSrc.add(videoPath);
		// duration, ruid and uuid travel as string pairs; a missing ruid becomes "0", and each
		// send gets a fresh random uuid.
		basicList.add(new BasicStringPair("duration", videoLength));
		basicList.add(new BasicStringPair("ruid", "" + intent.getLongExtra("ruid", 0)));
		basicList.add(new BasicStringPair("uuid", UUID.randomUUID().toString()));

		// Finishing after queuing closes the activity without setting a result for the caller.
		AutoSend.queueType12(workId, "",basicList, listSrc, null, null, sendType);
		finish();
	}

	private void readWorkId(){
		final Intent intent = getIntent();
		final long workId = intent.getLongExtra("workId", 0);
		isFromWork = workId>0;
	}

	private boolean hasWorkId(){
		return isFromWork;
	}

	private void updateColumnCount() {
		if (isTablet()) {
			final int mColumnWidth = getResources().getDimensionPixelSize(R.dimen.os_album_width);
			// Example: a 1080-pixel screen and a 300-pixel os_album_width give 3 columns, because
			// integer division drops the remainder.
			final int mColumnCount = mScreenWidth / mColumnWidth;
			gridView.setNumColumns(mColumnCount);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputed on each configuration change from the base activity's mScreenWidth; phones
		// keep their current column count.
		updateColumnCount();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_selector);
		readWorkId();
		initViews();
		disableAutoFit();
		updateColumnCount();
		adapter = new VideoAdapter(this, null);
		gridView.setAdapter(adapter);
		// initLoader reuses an existing loader with id 0 when the activity is recreated, so the
		// query is not repeated needlessly.
		getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Shutting the pool stops new thumbnail jobs; jobs already queued still run.
			adapter.bitmapCache.release();
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (position == 0) {
			// Records a clip with the camera app, as the video twin (activity.video) does.
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			final VideoAdapter.Holder holder = (VideoAdapter.Holder) view.getTag();
			// Both values come from the tags bindView set: the file path on the thumbnail and the
			// formatted duration on the label.
			onVideoSelected((String) holder.thumbnail.getTag(), (String) holder.duration.getTag());
		}
	}
}
