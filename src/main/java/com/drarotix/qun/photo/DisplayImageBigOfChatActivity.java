/*
 * Shows chat or event-comment pictures one at a time in a swipeable pager, with actions to save to
 * the album, load the full-size version and jump to a grid. onCreate picks the picture source from
 * the "from" extra, builds the views and registers a download receiver. initData then waits off
 * the main thread for the list to fill before attaching the adapter. Each page selection runs
 * showPicture, which binds that page's views, reads its picture JSON and either shows the cached
 * file or starts a download; updateNumber then rewrites the counter. Per-page save and full-size
 * flags live in a ViewHolder stored as the tag of the page's image view.
 */
package com.drarotix.qun.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseViewPagerActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.datadefine.PicturesOfArray;
import com.drarotix.qun.datadefine.PicturesOfChatArray;
import com.drarotix.qun.datadefine.PicturesOfCommentArray;
import com.drarotix.qun.domain.ChatData;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.gif.GifView;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;

import me.panpf.sketch.SketchImageView;
import pl.droidsonroids.gif.GifImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 显示大图
 */
@SuppressLint("InflateParams")
public class DisplayImageBigOfChatActivity extends BaseViewPagerActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, GifAction {

	// 来自事件评论列表
	public final static int FROM_EVENT_COMMENT = 0;
	public final static int FROM_EVENT_COMMENT_MORE = 1;

	/**
	 * Request code for the grid screen; onActivityResult only acts on this code.
	 */
	private final static int TYPE_RESULT_ALBUM = 1;
	private static final boolean DEFAULT_IS_MIDDLE = true;

	private lava mApp;
	private ImageView iv_img_save = null;
	private ImageView iv_img_larger = null;
	private GifImageView iv_gif;
	private TextView tv_page_of_pages;
	TextView tv_preview;
	private JSONObject mPicJson;
	private boolean mIsGif;
	private MyReceiver mReceiver = null;
	private ProgressBar pb_pro;
	private TextView tv_pro;
	/**
	 * MyReceiver only reacts to download broadcasts whose fileName equals this id.
	 */
	private String mCurrentBigFileID = null;

	private int from;// 是否来自于事件评论

	/**
	 * Source of the pager's pictures, either comment pictures or chat pictures, chosen once in
	 * onCreate.
	 */
	private PicturesOfArray mPicturesOfArray;
	DragImageViewPagerAdapter mPageAdapter;

	private SketchImageView ivImage;

	ChatData chatData;
	int chatType;
	long longTarget;

	private long wid;
	private long cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview_from_liaoliao);
		mIsIniting = true;
		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		final Intent intent = getIntent();

		// Defaults to -1, so a missing extra falls to the chat branch.
		from = intent.getIntExtra("from", -1);

		// Both comment modes read the picture list by event id and comment id.
		if (FROM_EVENT_COMMENT == from || FROM_EVENT_COMMENT_MORE == from) {
			wid = intent.getLongExtra("wid", 0);
			cid = intent.getLongExtra("cid", 0);
			mPicturesOfArray =  new PicturesOfCommentArray(wid, cid, 0);
		} else {
			chatType = intent.getIntExtra("type", 0);
			longTarget = intent.getLongExtra("target", 0);
			chatData = (ChatData) intent.getSerializableExtra("chat");

			// Maps the chat type: 1 gives "p2p", 2 gives "qchat", and any other value, including
			// the 0 default, gives "mchat".
			final String chat_type = (chatType == 1 ? "p2p" : (chatType == 2 ? "qchat" : "mchat"));

			// This branch needs the "chat" extra; a missing one makes getSrvID() throw here.
			// As the twin in activity.photo: the chat pictures' endpoint leads the arguments.
			mPicturesOfArray =  new PicturesOfChatArray("/v1/weibo/get_chat_pic_list", longTarget, chat_type,
					chatData.getSrvID(), 0);
		}

		// Must run before the tv_preview change below, which needs the view found here.
		InitViewPager();

		mReceiver = new MyReceiver();
		registerReceiver(mReceiver, new IntentFilter(Constants.ACTION_DOWNFILE));

		// The more-comments mode hides the link to the grid screen.
		if (FROM_EVENT_COMMENT_MORE == from) {
			tv_preview.setVisibility(View.INVISIBLE);
		}

		initData();

		disableAutoFit();
	}

	/**
	 * Polls every 500 ms on a background thread until the list reports a positive total, then
	 * clears mIsIniting; the pager only gets its adapter after that.
	 */
	private void initData() {
		// 在后台线程中等待图片列表就绪，再初始化适配器
		new CC.QueryTask(this, "") {
			@Override
			protected Integer doInBackground(Void... params) {
				while (mPicturesOfArray.getTotal() <= 0) {
					try {
						Thread.sleep(500);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}

				mIsIniting = false;
				return null;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);

				mViewPager.post(new Runnable() {
					@Override
					public void run() {
						mViewPager.setAdapter(mPageAdapter);
						// 初始化时跳到当前图片的位置
						int pos = mPicturesOfArray.getCurrentPicturePosition();
						// setCurrentItem fires onPageSelected through the listener, but at
						// position 0 the pager is already there, so the first page is shown by
						// calling it directly.
						if (pos > 0) {
							mViewPager.setCurrentItem(pos);
						} else {
							onPageSelected(0);
						}
					}
				});
				// Runs before the posted runnable, so the count is already set when the adapter is
				// attached.
				mPageAdapter.setCount(mPicturesOfArray.getTotal());
			}
		}.execute();
	}

	/**
	 * Rebinds the shared view fields to the given page; ivImage, iv_gif and the progress views
	 * then point at the last page passed here, and those are the views the receiver and handler
	 * update.
	 */
	private void initPhotoView(final View pager) {
		ivImage = pager.findViewById(R.id.iv_image);
		ivImage.setOnClickListener(this);

		// Flags persist on the view's tag, so a page keeps its saved and larger state while the
		// adapter returns the same view for it.
		final ViewHolder hold = (ViewHolder) ivImage.getTag();
		if (hold == null) {
			final ViewHolder holder = new ViewHolder();
			holder.isLarger = false;
			holder.isSaved = false;
			ivImage.setTag(holder);
		}


		iv_gif = pager.findViewById(R.id.iv_gif);
		// Hands both image views and the screen size to the pager, which setImage and loadUrl then
		// draw into.
		mViewPager.bindImageViews(ivImage, iv_gif, mScreenWidth, mScreenHeight);
		tv_pro = pager.findViewById(R.id.pro_text);
		pb_pro = pager.findViewById(R.id.pro);
		pb_pro.setIndeterminate(false);
	}

	private void InitViewPager() {
		tv_preview = findViewById(R.id.tv_preview);
		tv_preview.setOnClickListener(this);
		tv_page_of_pages = findViewById(R.id.tv_page_of_pages);

		iv_img_save = findViewById(R.id.iv_img_save);
		iv_img_save.setOnClickListener(this);
		iv_img_larger = findViewById(R.id.iv_img_larger);
		iv_img_larger.setOnClickListener(this);

		mViewPager = (DragImageViewPager) findViewById(R.id.viewPager);
		mPageAdapter = new DragImageViewPagerAdapter(this, R.layout.previewimagepage);
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * A null path shows nothing; degree and center go straight to the pager.
	 */
	private void matchShow(final String path, final int degree, final int center) {
		if (path != null) {
			final Bitmap bmp = ImageUtils.getLargeBitmap(path);
			mViewPager.setImage(bmp, degree, center);
		}
	}

	/**
	 * Holds the activity weakly so queued messages don't keep a destroyed screen in memory; once
	 * the reference is cleared, messages are dropped.
	 */
	private static class cbHandler extends Handler {
		WeakReference<DisplayImageBigOfChatActivity> mActivity;

		cbHandler(DisplayImageBigOfChatActivity activity) {
			mActivity = new WeakReference<DisplayImageBigOfChatActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			DisplayImageBigOfChatActivity theActivity = mActivity.get();
			if(theActivity != null){
				switch (msg.what) {
					// Message 1 comes from parseOk: it swaps the still image for the GIF view.
					case 1:
						theActivity.ivImage.setVisibility(View.GONE);
						// 给GifView设置默认的最小尺寸
						theActivity.iv_gif.setMinimumWidth(100);
						theActivity.iv_gif.setMinimumHeight(100);
						theActivity.iv_gif.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}
	}

	private cbHandler mHandler = new cbHandler(this);

	@Override
	public void parseOk(final boolean parseStatus, final int frameIndex) {
		if (parseStatus) {
			// Only a successful parse switches views, and it goes through the handler so the view
			// changes run on the main thread.
			mHandler.sendEmptyMessage(1);
		}
	}

	private void showGif(final String gifPath) {
		// GifImageView decodes the file at once; the GifView this screen had called parseOk when done.
		iv_gif.setImageURI(Uri.fromFile(new File(gifPath)));
		parseOk(true, 0);

	}

	/**
	 * 保存图片
	 */
	private void saveOsAlbum() {
		// A missing tag or picture JSON ends in the NullPointerException catch, so the tap does
		// nothing.
		try {
			final ViewHolder hold = (ViewHolder) ivImage.getTag();
			// Saves whichever URL is on screen: big_pic once the full-size view was chosen,
			// otherwise pic.
			final String url = hold.isLarger ? mPicJson.optString("big_pic") : mPicJson
					.optString("pic");

			boolean isSuc = CacheImages.saveOsAlbum(DisplayImageBigOfChatActivity.this, url, null);
			// On success the button is marked and disabled so the same page is not saved twice;
			// showPicture restores this state when the page comes back.
			if(isSuc){
				hold.isSaved = true;
				iv_img_save.setSelected(true);
				iv_img_save.setClickable(false);
			}


		} catch (final NullPointerException e) {
			// do nothing
		}
	}

	/**
	 * 查看大图
	 */
	private void largerPic() {
		try {
			final ViewHolder hold = (ViewHolder) ivImage.getTag();
			// Setting the flag and then rerunning page selection makes showPicture load big_pic
			// for the current page.
			hold.isLarger = true;
			onPageSelected(mViewPager.getCurrentItem());
			iv_img_larger.setSelected(true);
			iv_img_larger.setClickable(false);
		} catch (final NullPointerException e) {
			// do nothing
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			// 保存至系统相册
			case R.id.iv_img_save:
				{
					saveOsAlbum();
					break;
				}
				// 查看大图
			case R.id.iv_img_larger:{
				// With no network nothing happens; on Wi-Fi the full-size picture loads at once,
				// and on other networks alert asks first.
				if(NetCheck.isAvailable()){
					if(NetCheck.isWifi()){
						largerPic();
					}else{
						alert();
					}
				}
				break;
			}

			// 第二屏
			case R.id.tv_preview: {
				// Passes both the chat and the comment identifiers; the ones the active branch did
				// not set are sent with their defaults.
				final Intent it = new Intent();
				it.putExtra("chatType", chatType);
				it.putExtra("longTarget", longTarget);
				it.putExtra("wid",wid);
				it.putExtra("cid",cid);
				it.putExtra("from",from);

				it.setClass(this, LiaoliaoImageGridActivity.class);
				this.startActivityForResult(it, TYPE_RESULT_ALBUM);
				break;
			}
			// 点击图片，退出Activity
			case R.id.iv_image:
				// Tapping the picture closes the viewer.
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 提示移动网络环境
	 */
	private void alert(){
		// Confirm dialog shown before a full-size load off Wi-Fi: the positive button runs
		// largerPic, and the negative one only dismisses.
		AlertDialog.Builder alert = null;
		alert = new AlertDialog.Builder(this)
				.setMessage("\u60a8\u73b0\u5728\u5904\u4e8e\u79fb\u52a8\u7f51\u7edc\u73af\u5883\u4e0b\uff0c\u662f\u5426\u7ee7\u7eed\u3002")
				.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						DisplayImageBigOfChatActivity.this.largerPic();
					}

				}).setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}

				});
		alert.create().show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case TYPE_RESULT_ALBUM:
				if (resultCode == RESULT_OK) {
					tv_preview.setVisibility(View.INVISIBLE);
					// pos_mid is a comma-separated string whose first field is the picked
					// position; the list is reloaded from jsonList before the jump.
					final String pos_mid = data.getStringExtra("pos_mid");
					if (T.valid(pos_mid)) {
						mPicturesOfArray.reload(data.getStringExtra("jsonList"));

						final String[] ss = pos_mid.split(",");

						int pos;
						try {
							pos = Integer.parseInt(ss[0]);
							// The grid counts from the other end: with 10 pictures and pos_mid
							// "3,…" the pager goes to item 10 - 1 - 3 = 6. A non-numeric first
							// field leaves the page unchanged.
							mViewPager.setCurrentItem(mPicturesOfArray.getTotal() - 1 - pos);
						} catch (final NumberFormatException e) {
							// do nothing
						}
					}
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Shows the 1-based position over the total, e.g. "3/10", plus the picture's mid in dev
	 * builds; it runs after showPicture and replaces the counter text set there.
	 */
	private void updateNumber() {
		try {
			String pageof = (mPicturesOfArray.getCurrentPicturePosition() + 1) + "/"
					+ mPicturesOfArray.getTotal();
			if(PathUtil.isDevVer()) {
				pageof += (" mid=" + mPicJson.optLong("mid"));
			}
			tv_page_of_pages.setText(pageof);

		} catch (final NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the page's views, restores its button states, moves the list to this position, then
	 * shows the picture from cache or starts loading it.
	 */
	private void showPicture(final int position) {
		initPhotoView(mPageAdapter.getView(position));

		try {
			final ViewHolder hold = (ViewHolder) ivImage.getTag();
			iv_img_save.setSelected(hold.isSaved);
			iv_img_save.setClickable(!hold.isSaved);
			tv_page_of_pages.setText((position + 1) + " / " + mPicturesOfArray.getTotal());
			mPicJson = mPicturesOfArray.movePicture(position);

			// A cached big_pic wins and marks the page as larger; otherwise the flag chooses
			// between big_pic and pic, and that URL is looked up in the cache.
			String originpath = mPicJson.optString("big_pic");

			String mCurrentBigFileID = CacheImages.GetCache(originpath);
			if (mCurrentBigFileID != null) {
				hold.isLarger = true;
			}else {
				originpath = mPicJson.optString(hold.isLarger ? "big_pic" : "pic");
				mCurrentBigFileID = CacheImages.GetCache(originpath);
			}

			// A cache hit decodes the local file; a miss hands the URL to the pager and hides the
			// image view until it has loaded.
			if (mCurrentBigFileID != null) {
				final Bitmap bmp = ImageUtils.getBitmapFromFile(mCurrentBigFileID);
				mViewPager.setImage(bmp, 0, 0);
			} else {
				// 未缓存时交给ViewPager检测下载完成
				mViewPager.loadUrl(originpath, 0); // loads originpath into ivImage, the page view bound above
				ivImage.setVisibility(View.INVISIBLE);
			}

			iv_img_larger.setSelected(hold.isLarger);
			iv_img_larger.setClickable(!hold.isLarger);

		} catch (final NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		//不做任何改动
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		//不做任何改动
	}

	@Override
	public void onPageSelected(final int position) {
		// Order matters: updateNumber reads the position and mPicJson that showPicture has just
		// set.
		showPicture(position);
		updateNumber();
	}

	/**
	 * Per-page UI state: whether the picture was saved and whether the full-size version is shown.
	 */
	private class ViewHolder {
		public boolean isSaved;
		public boolean isLarger;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);

		// Unregisters once and nulls the field, so a second pass skips it.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		System.gc();
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			if (Constants.ACTION_DOWNFILE.equals(action)) {
				final int type = intent.getIntExtra("type", 0);
				final int err = intent.getIntExtra("error", 0);
				final int subtype = intent.getIntExtra("subtype", 0);

				final String filename = intent.getStringExtra("fileName");
				if (T.valid(mCurrentBigFileID) && mCurrentBigFileID.equals(filename)) {
					if (type == 1) {
						lava.Logw("preview", subtype + "%%");
						// subtype is the percentage; for example, 42 shows "42%" and sets the bar
						// to 42.
						tv_pro.setText(subtype + "%");
						pb_pro.setProgress(subtype);
					} else {
						// err 0 hides the progress views and shows the file from its large-cache
						// path if it exists, and also as a GIF when mIsGif is set; err 1 is
						// silent, and any other code shows a failure hint.
						if (err == 0) {
							tv_pro.setVisibility(View.GONE);
							pb_pro.setVisibility(View.GONE);
							final String path = CacheImages.getLargePath(mCurrentBigFileID);
							final File f = new File(path);
							if (f.exists()) {
								matchShow(path, 0, 1);
								if (mIsGif) {
									showGif(path);
								}
							}
						} else if (err != 1) {
							lava.hint(DisplayImageBigOfChatActivity.this,
									R.string.gdoc_download_fail, false);
						}
					}
				}
			}
		}
	}
}
