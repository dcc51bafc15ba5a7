/*
 * Full-screen quick-capture screen with four ViewPager pages: writing, video, photo and voice.
 * Choosing a page, by swiping or with the tab buttons, goes through onPageSelected. That handler
 * either hands off to the note editor or reconfigures the shared top and bottom bars and the
 * surface for that mode. The camera is opened off the main thread through the CameraInterface
 * singleton. Its callbacks cameraHasOpened and cameraHasTaked start the preview on the surface of
 * the current page and collect the photos taken. An orientation listener, active only between
 * onResume and onPause, keeps mOrientation current for pictures and rotates the thumbnail.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FastNotePagerAdapter;
import com.drarotix.qun.photo.PhotoSelectorActivity;
import com.drarotix.qun.protocol.CameraInterface;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.view.RotateImageView;

import java.util.ArrayList;

/**
 * 快速写笔记
 */
public class FastNoteActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ViewPager.OnPageChangeListener,
        CameraInterface.CamOpenOverCallback {

	/**
	 * Page indices in the pager adapter, in order from 0 to 3; onPageSelected switches on them,
	 * and cameraHasOpened compares the current item against them.
	 */
	public static final int viewpage_write = 0;
	public static final int viewpage_video = viewpage_write + 1;
	public static final int viewpage_photo = viewpage_video + 1;
	public static final int viewpage_voice = viewpage_photo + 1;

	private ViewPager mViewPager;

	/** The file of the last recording, played back by the left button. */
	private String mVoicePath;

	private FastNotePagerAdapter mPagerAdapter;

	private TextView tv_take_audio;

	private TextView tv_take_photo;

	private TextView tv_take_video;
	private RotateImageView iv_pictures;

	// ========================== 照相 =======================
	private ImageView iv_action;

	private RelativeLayout rl_media_top;
	private FrameLayout fl_take_photo_page;
	private SurfaceView camera_surfaceview;
	private SurfaceHolder mSurfaceHolder;
	private Button btn_media_cancel;
	private Button btn_flashlight_status;
	private Button btn_change_camera;

	/**
	 * Paths of every photo taken on this screen, appended in cameraHasTaked.
	 */
	private ArrayList<String> mPhotoPathList = new ArrayList<String>();

	private MyOrientationEventListener mOrientationListener;

	/**
	 * Rounded device rotation passed with each picture; it stays -1 until the first known sensor
	 * reading.
	 */
	private int mOrientation = -1;

	// ========================== 照相 =======================

	// ========================== 录制视频 =======================
	private FrameLayout fl_take_video_page;
	private SurfaceView sv_record;
	private SurfaceHolder mSurfaceRecordHolder;

	// ========================== 录制视频 =======================

	// ========================== 录音 =======================
	private RelativeLayout rl_take_voice_page;
	private Chronometer ct_voice_record_time;
	private TextView tv_voice_record_status;
	private Button btn_voice_record_cancel;
	private Button btn_voice_center_left;
	private Button btn_voice_center;
	private Button btn_voice_center_right;

	private RelativeLayout rl_fast_note_tab;
	private RelativeLayout rl_media_bottom;
	private RelativeLayout rl_voice_bottom;

	// ========================== 录音 =======================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_note);

		// Created here but enabled only in onResume, so readings start once the screen is visible.
		mOrientationListener = new MyOrientationEventListener(FastNoteActivity.this);

		initViews();

		// Starts on the photo page; the page-change listener registered in initViews handles the
		// switch.
		mViewPager.setCurrentItem(viewpage_photo);
	}

	@SuppressLint("InflateParams")
	private void initViews() {

		iv_action = findViewById(R.id.iv_action);
		iv_action.setOnClickListener(this);
		iv_action.setOnLongClickListener(this);

		iv_pictures = findViewById(R.id.iv_pictures);
		iv_pictures.setOnClickListener(this);

		findViewById(R.id.tv_write).setOnClickListener(this);

		tv_take_audio = findViewById(R.id.tv_take_audio);
		tv_take_audio.setOnClickListener(this);

		tv_take_photo = findViewById(R.id.tv_take_photo);
		tv_take_photo.setOnClickListener(this);

		tv_take_video = findViewById(R.id.tv_take_video);
		tv_take_video.setOnClickListener(this);

		mViewPager = findViewById(R.id.viewPager);

		mPagerAdapter = new FastNotePagerAdapter(FastNoteActivity.this);
		mViewPager.setAdapter(mPagerAdapter);

		// Swipes go through onPageSelected, the same handler that the tab taps call directly.
		mViewPager.setOnPageChangeListener(this);

		rl_fast_note_tab = findViewById(R.id.rl_fast_note_tab);

		rl_media_top = findViewById(R.id.rl_media_top);
		rl_media_bottom = findViewById(R.id.rl_media_bottom);
		rl_voice_bottom = findViewById(R.id.rl_voice_bottom);

		btn_voice_record_cancel = findViewById(R.id.btn_voice_record_cancel);
		btn_voice_record_cancel.setOnClickListener(this);

		btn_voice_center_left = findViewById(R.id.btn_voice_center_left);
		btn_voice_center_left.setOnClickListener(this);

		btn_voice_center = findViewById(R.id.btn_voice_center);
		btn_voice_center.setOnClickListener(this);

		btn_voice_center_right = findViewById(R.id.btn_voice_center_right);
		// The right voice button ends a recording session and opens the note editor.
		btn_voice_center_right.setText("完成");
		btn_voice_center_right.setOnClickListener(this);

		btn_media_cancel = findViewById(R.id.btn_media_cancel);
		btn_media_cancel.setOnClickListener(this);

		btn_flashlight_status = findViewById(R.id.btn_flashlight_status);
		btn_flashlight_status.setOnClickListener(this);

		btn_change_camera = findViewById(R.id.btn_change_camera);
		btn_change_camera.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		switch (page) {
		case viewpage_write: // 笔记
			toWrite();
			break;

		case viewpage_video: // 视频
			// The pager adapter supplies the page view, and each handler casts it to that page's
			// root layout type.
			toTakeVideo((FrameLayout) mPagerAdapter.getView(viewpage_video));
			break;

		case viewpage_photo: // 图片
			toTakePhoto((FrameLayout) mPagerAdapter.getView(viewpage_photo));
			break;

		case viewpage_voice: // 语音
			toTakeVoice((RelativeLayout) mPagerAdapter.getView(viewpage_voice));
			break;
		}

	}

	/**
	 * Opens the note editor with fixed extras and closes this screen, so going back from the
	 * editor does not return here.
	 */
	private void toWrite() {
		Intent intent = new Intent(FastNoteActivity.this, AddQuickLogActivity.class);
		intent.putExtra("operation_type", 0);
		intent.putExtra("weibo_type", 0);
		intent.putExtra("channel", "weibo");
		startActivity(intent);
		finish();
	}

	/**
	 * Shows the camera bars and hides the voice bar. The page view, surface and holder are looked
	 * up once and cached. The surface is stretched to screen size and the camera is reopened on
	 * every visit.
	 */
	private void toTakeVideo(FrameLayout pageView) {
		rl_media_top.setVisibility(View.VISIBLE);
		rl_media_bottom.setVisibility(View.VISIBLE);
		rl_voice_bottom.setVisibility(View.GONE);

		if (null == fl_take_video_page) {
			fl_take_video_page = pageView;

			sv_record = fl_take_video_page.findViewById(R.id.camera_surfaceview);
		}

		if (null == mSurfaceRecordHolder) {
			mSurfaceRecordHolder = sv_record.getHolder();
			// 设置Surface不需要维护自己的缓冲区
			mSurfaceRecordHolder.setFormat(PixelFormat.TRANSPARENT);
			mSurfaceRecordHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mSurfaceRecordHolder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}
			});
		}

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sv_record.getLayoutParams();
		layoutParams.width = getScreenWidth(FastNoteActivity.this);
		layoutParams.height = getScreenHeight(FastNoteActivity.this);
		sv_record.setLayoutParams(layoutParams);

		openCamera();
	}

	private void toTakePhoto(FrameLayout pageView) {
		rl_media_top.setVisibility(View.VISIBLE);
		rl_media_bottom.setVisibility(View.VISIBLE);
		rl_voice_bottom.setVisibility(View.GONE);

		if (null == fl_take_photo_page) {
			fl_take_photo_page = pageView;
			camera_surfaceview = fl_take_photo_page.findViewById(R.id.camera_surfaceview);
		}

		// On the first visit the camera opens from surfaceCreated, so preview starts only once the
		// surface exists; later visits reuse the holder and open the camera at once.
		// surfaceDestroyed stops the camera when this page's surface goes away.
		if (null == mSurfaceHolder) {
			mSurfaceHolder = camera_surfaceview.getHolder();
			mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					CameraInterface.getInstance().doStopCamera();
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					openCamera();
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}
			});
		} else {
			openCamera();
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) camera_surfaceview.getLayoutParams();
		layoutParams.width = getScreenWidth(FastNoteActivity.this);
		layoutParams.height = getScreenHeight(FastNoteActivity.this);
		camera_surfaceview.setLayoutParams(layoutParams);

	}

	/**
	 * Switches the bars to voice mode; the play and finish buttons stay hidden until a recording
	 * is paused.
	 */
	private void toTakeVoice(RelativeLayout pageView) {
		rl_media_top.setVisibility(View.GONE);
		rl_media_bottom.setVisibility(View.GONE);
		rl_voice_bottom.setVisibility(View.VISIBLE);
		
		btn_voice_center_left.setVisibility(View.GONE);
		btn_voice_center_right.setVisibility(View.GONE);

		if (null == rl_take_voice_page) {
			rl_take_voice_page = pageView;
			ct_voice_record_time = rl_take_voice_page.findViewById(R.id.ct_voice_record_time);
			tv_voice_record_status = rl_take_voice_page.findViewById(R.id.tv_voice_record_status);
		}
	}

	/**
	 * Any open camera is stopped before reopening. The open itself runs on a new thread, and when
	 * it is done CameraInterface calls back cameraHasOpened, which picks the surface.
	 */
	private void openCamera() {
		CameraInterface.getInstance().doStopCamera();
		Thread openThread = new Thread() {
			@Override
			public void run() {
				CameraInterface.getInstance().doOpenCamera(FastNoteActivity.this, true);
			}
		};
		openThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_write: 
			// Most tab taps reuse the page-change handlers but do not move the ViewPager, so the
			// visible page and the set-up mode can differ. The video tab moves the ViewPager.
			onPageSelected(viewpage_write);
			break;

		case R.id.tv_take_video: 
			mViewPager.setCurrentItem(viewpage_video);
			break;

		case R.id.tv_take_photo: 
			onPageSelected(viewpage_photo);
			break;

		case R.id.tv_take_audio: 
			onPageSelected(viewpage_voice);
			break;

		case R.id.iv_pictures: {
			Intent intent = new Intent(FastNoteActivity.this, PhotoSelectorActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.iv_action:
			takePicture();
			break;

		case R.id.btn_voice_record_cancel:
			finish();
			break;

		case R.id.btn_voice_center_left:
			VoicePlayManager.playLocalFile(FastNoteActivity.this, mVoicePath);
			break;

		// If AudioUtil reports recording, this pauses it, stops the timer and reveals the play and
		// finish buttons. Otherwise it starts a new recording and keeps its path for playback. It
		// also restarts the chronometer from zero and hides the tab strip, the cancel button and
		// the camera controls.
		case R.id.btn_voice_center: {
			if (AudioUtil.isRecording()) {
				AudioUtil.setSpeechPaused(true);

				ct_voice_record_time.stop();
				tv_voice_record_status.setText("暂停录音");

				btn_voice_center_left.setVisibility(View.VISIBLE);
				btn_voice_center_right.setVisibility(View.VISIBLE);
			} else {
				mVoicePath = AudioUtil.startRecording(FastNoteActivity.this, null, 2, 1017140L);

				ct_voice_record_time.setBase(SystemClock.elapsedRealtime());
				ct_voice_record_time.start();
				tv_voice_record_status.setText("正在录音");

				rl_fast_note_tab.setVisibility(View.INVISIBLE);
				btn_voice_record_cancel.setVisibility(View.GONE);
				rl_media_top.setVisibility(View.VISIBLE);
				btn_flashlight_status.setVisibility(View.GONE);
				btn_change_camera.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.btn_media_cancel:
			finish();
			break;

		case R.id.btn_voice_center_right:
			toWrite();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Starts preview only on the surface of the page the pager currently shows, and only once that
	 * page's holder exists; on the write or voice page nothing starts.
	 */
	@Override
	public void cameraHasOpened() {
		if (mViewPager.getCurrentItem() == viewpage_photo && mSurfaceHolder != null) {
			CameraInterface.getInstance().doStartPreview(mSurfaceHolder, getScreenRate(FastNoteActivity.this));
		} else if (mViewPager.getCurrentItem() == viewpage_video && mSurfaceRecordHolder != null) {
			CameraInterface.getInstance().doStartPreview(mSurfaceRecordHolder, getScreenRate(FastNoteActivity.this));
		}
	}

	/**
	 * Each picture taken is recorded and shown as the thumbnail. While the shutter stays pressed,
	 * another picture is taken, so holding it shoots a burst until release.
	 */
	@Override
	public void cameraHasTaked(String jpgPath, Bitmap bmp) {
		mPhotoPathList.add(jpgPath);
		iv_pictures.setImageBitmap(bmp);

		if (iv_action.isPressed()) {
			System.gc();
			takePicture();
		}
	}

	private void takePicture() {
		CameraInterface.getInstance().doTakePicture(mOrientation);
	}

	/**
	 * Returning true for the shutter consumes the long press, so no extra click fires on release;
	 * the first shot here starts the repeat loop in cameraHasTaked.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean bResult = false;
		switch (v.getId()) {
		case R.id.iv_action:
			bResult = true;
			takePicture();
			break;
		}
		return bResult;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mOrientationListener.enable();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops sensor readings while the screen is hidden; mOrientation keeps its last value.
		mOrientationListener.disable();
	}

	/**
	 * Ignores unknown readings. Otherwise it rounds the raw angle with
	 * RotateImageView.roundOrientation, which also receives the last rounded value, and turns the
	 * thumbnail to match with animation.
	 */
	private class MyOrientationEventListener extends OrientationEventListener {

		public MyOrientationEventListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}

			mOrientation = RotateImageView.roundOrientation(orientation, mOrientation);

			log2sd("MyOrientationEventListener mOrientation = " + mOrientation);

			iv_pictures.setOrientation(mOrientation, true);
		}
	}
}
