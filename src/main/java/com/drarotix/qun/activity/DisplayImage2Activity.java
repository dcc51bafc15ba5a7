/*
 * Shows a swipeable pager of images from a JSONArray handed over through StartActivityUtils under
 * an integer key, with a page counter and buttons to save the current image to the album or switch
 * to the full-size image. Each page change runs showPictiure, which binds that page's views and
 * its ViewHolder flags, picks the "big" or "medium" URL, and either shows a cached file or asks
 * the pager to load the URL. A receiver for Constants.ACTION_DOWNFILE drives the progress bar and
 * calls largerPic when a download ends. GIF parse results come back through a weak-referenced
 * Handler that shows the GIF view. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.gif.GifView;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;

import me.panpf.sketch.SketchImageView;
import pl.droidsonroids.gif.GifImageView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示图片
 * 
 * */
public class DisplayImage2Activity extends BaseViewPagerActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, GifAction {

	private GifImageView iv_gif;
	private JSONObject mPicJson;
	private TextView tv_image_page;
	private lava mApp;
	private JSONArray mJSONArray = null;
	private ImageView iv_img_save = null;
	private ImageView iv_img_larger = null;
	private SketchImageView iv_image;
	private TextView tv_pro;
	private ProgressBar pb_pro;

	private DragImageViewPagerAdapter mPagerAdapter;
	private MyReceiver mReceiver = null;
	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep a
	 * destroyed activity reachable; created during construction, so it runs on the main thread.
	 */
	private cbHandler mHandler = new cbHandler(this);
	/**
	 * Compared with each broadcast's "fileName" extra; only a matching broadcast updates the
	 * progress views.
	 */
	private String mCurrentBigFileID = null;
	private static final boolean DEFAULT_IS_MIDDLE = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayphotoimage);

		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		// With no "array_trid" extra trid is 0, mJSONArray stays null and length() throws, so the
		// catch below shows the format error and finishes; an empty array instead shows the "no
		// image" toast.
		int trid = getIntent().getIntExtra("array_trid", 0);
		mJSONArray = null;

		try {
			if (trid > 0) {
				mJSONArray = (JSONArray) StartActivityUtils.remove(trid);
			}
			if (mJSONArray.length() <= 0) {
				Toast.makeText(this, "没有图像！", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		} catch (NullPointerException e) {
			Toast.makeText(this, "格式有误。请联系开发商。", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// Views and adapter must exist before initData, which sets the page count and shows the
		// first page.
		InitViews();

		mReceiver = new MyReceiver();
		this.registerReceiver(mReceiver, new IntentFilter(Constants.ACTION_DOWNFILE));

		initData();

		this.disableAutoFit();
	}

	/**
	 * 获得图片 视图
	 * 
	 * @param view
	 */
	private void initPhotoView(View view) {
		iv_image = view.findViewById(R.id.iv_image);
		// The ViewHolder is created only when the page view has no tag, so flags set earlier for
		// that view survive later visits to the page.
		if (null == iv_image.getTag()) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.isLarger = false;
			viewHolder.isSaved = false;
			iv_image.setTag(viewHolder);
		}

		iv_gif = view.findViewById(R.id.iv_gif);
		// The fields for image, GIF, text and progress bar are rebound to the current page each
		// time, so the handler and receiver act on the page now shown.
		mViewPager.bindImageViews(iv_image, iv_gif, this.mScreenWidth, this.mScreenHeight);

		tv_pro = view.findViewById(R.id.pro_text);
		pb_pro = view.findViewById(R.id.pro);
		pb_pro.setIndeterminate(false);
		// Range 0 to 100 matches the percent sent in the broadcast's "subtype" extra.
		pb_pro.setMax(100);
	}

	/**
	 * 显示当前图片
	 * 
	 * @param currentPosition
	 */
	private void showPictiure(int currentPosition) {
		View view = mPagerAdapter.getView(currentPosition);

		initPhotoView(view);

		try {
			ViewHolder viewHolder = (ViewHolder) iv_image.getTag();
			// Once an image is saved, the save button stays selected and stops taking clicks.
			iv_img_save.setSelected(viewHolder.isSaved);
			iv_img_save.setClickable(!viewHolder.isSaved);

			mPicJson = (JSONObject) mJSONArray.get(currentPosition);
			String path = mPicJson.optString("big");
			String file = CacheImages.GetCache(path);
			// A cached "big" file, or isShowBigImg, forces the big image and marks it larger;
			// otherwise "big" is used only if isLarger, else "medium", falling back to "big" when
			// medium is empty, e.g. isLarger false and medium "" gives the big URL.
			if (null == file && !CqObjectUtils.isShowBigImg(mPicJson)) {
				path = mPicJson.optString((viewHolder.isLarger) ? "big" : "medium");
				if (!T.valid(path)) {
					path = mPicJson.optString("big");
				}
				file = CacheImages.GetCache(path);
			} else {
				viewHolder.isLarger = true;
			}

			// A cached file is decoded and set at once; otherwise the pager loads the URL and the
			// image view is hidden meanwhile.
			if (null != file) {
				iv_image.setVisibility(View.VISIBLE);
				Bitmap bitmap = ImageUtils.getBitmapFromFile(file);
				mViewPager.setImage(bitmap, 0, 0);
			} else {
				mViewPager.loadUrl(path, 0);
				iv_image.setVisibility(View.INVISIBLE);
				iv_image.m(path);
			}

			iv_img_larger.setSelected(viewHolder.isLarger);
			iv_img_larger.setClickable(!viewHolder.isLarger);

		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 对Image进行预览前面的准备动作
	private void initData() {
		mPagerAdapter.setCount(mJSONArray.length());

		// A positive "page" extra goes through setCurrentItem and reaches onPageSelected through
		// the pager listener; page 0 is shown by calling onPageSelected directly.
		int index = this.getIntent().getIntExtra("page", 0);
		if (index > 0) {
			mViewPager.setCurrentItem(index);
		} else {
			onPageSelected(0);
		}
	}

	private void InitViews() {
		iv_img_save = findViewById(R.id.iv_img_save);
		iv_img_save.setOnClickListener(this);

		iv_img_larger = findViewById(R.id.iv_img_larger);
		iv_img_larger.setOnClickListener(this);

		tv_image_page = findViewById(R.id.tv_image_page);
		// 实例化DragImageViewPager.
		mViewPager = (DragImageViewPager) findViewById(R.id.viewPager);
		// 实例化DragImageViewPagerAdapter.
		mPagerAdapter = new DragImageViewPagerAdapter(this, R.layout.previewimagepage);
		// 设置Adapter.
		mViewPager.setAdapter(mPagerAdapter);
		// 设置OnPageChangeListener.
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * 更新页面的个数显示
	 * 
	 * @param page
	 */
	private void updateNumber(int page) {
		// Converts the zero-based page to one-based, e.g. page 2 of 10 items reads "3 / 10".
		tv_image_page.setText((page + 1) + " / " + mJSONArray.length());
	}

	/**
	 * 保存到相册
	 */
	private void saveOsAlbum() {
		try {
			ViewHolder viewHolder = (ViewHolder) iv_image.getTag();
			// Saves the same variant that is shown, big when isLarger and medium otherwise; only a
			// true result marks the image saved.
			boolean result = CacheImages.saveOsAlbum(this, (viewHolder.isLarger) ? mPicJson.optString("big") : mPicJson.optString("medium"), null);
			if (result) {
				viewHolder.isSaved = true;
				iv_img_save.setSelected(true);
				iv_img_save.setClickable(false);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 原图
	 */
	private void largerPic() {
		try {
			((ViewHolder) iv_image.getTag()).isLarger = true;
			onPageSelected(mViewPager.getCurrentItem());

			iv_img_larger.setSelected(true);
			iv_img_larger.setClickable(false);

		} catch (NullPointerException e) {
		}
	}

	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		if (parseStatus) {
			// Only a successful parse posts message 1, so the view change runs on the handler's
			// main thread.
			mHandler.sendEmptyMessage(1);
		}
	}

	private static class cbHandler extends Handler {
		WeakReference<DisplayImage2Activity> mActivity;

		cbHandler(DisplayImage2Activity theActivity) {
			mActivity = new WeakReference<DisplayImage2Activity>(theActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			DisplayImage2Activity theActivity = mActivity.get();
			if (null == theActivity) {
				return;
			}
			switch (msg.what) {
			case 1:
				// 显示 GIF 图片
				theActivity.iv_image.setVisibility(View.GONE);
				theActivity.iv_gif.setMinimumWidth(100);
				theActivity.iv_gif.setMinimumHeight(100);
				theActivity.iv_gif.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String ACTION_NAME = intent.getAction();
			if (Constants.ACTION_DOWNFILE.equals(ACTION_NAME)) {
				int type = intent.getIntExtra("type", 0);
				int err = intent.getIntExtra("error", 0);
				int subtype = intent.getIntExtra("subtype", 0);
				String filename = intent.getStringExtra("fileName");
				if (T.valid(mCurrentBigFileID) && mCurrentBigFileID.equals(filename)) {
					// Type 1 is a progress step with the percent in "subtype"; any other type ends
					// the download, where error 0 hides the progress and shows the big image,
					// error 1 is silent and other errors show a failure hint.
					if (type == 1) {
						lava.Logw("preview", subtype + "%%");
						tv_pro.setText(subtype + "%");
						pb_pro.setProgress(subtype);
					} else {
						if (err == 0) {
							tv_pro.setVisibility(View.GONE);
							pb_pro.setVisibility(View.GONE);
							// notify UI
							pb_pro.post(new Runnable() {
								@Override
								public void run() {
									largerPic();
								}
							});

						} else if (err != 1) {
							lava.hint(DisplayImage2Activity.this, R.string.gdoc_download_fail, false);
						}
					}
				}
			}
		}
	}

	/**
	 * Per-page state kept in the image view's tag: whether the big image is chosen and whether it
	 * was already saved.
	 */
	private class ViewHolder {
		public boolean isLarger;
		public boolean isSaved;
	}

	private void alert() {
		// Asks before loading the full image on a mobile network; "yes" runs largerPic and "no"
		// only closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this).setMessage("您现在处于移动网络环境下，是否继续。").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				largerPic();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_img_save:
			saveOsAlbum();
			break;
		case R.id.iv_img_larger:
			// With no network the click does nothing; on Wi-Fi the full image loads directly,
			// otherwise the confirmation dialog is shown first.
			if (NetCheck.isAvailable()) {
				if (!NetCheck.isWifi()) {
					alert();
				} else {
					largerPic();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		showPictiure(position);
		updateNumber(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mApp.activityRemove(this);

		// Clearing the field after unregistering means a repeated call skips the unregister.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		System.gc();
	}
}
