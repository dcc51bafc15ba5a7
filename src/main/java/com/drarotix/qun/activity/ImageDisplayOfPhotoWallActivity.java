/*
 * Shows the pictures of posts full screen in a swipeable pager. The pictures come from a
 * PicturesOfWeiboArray held weakly in AppStatic, and the activity finishes at once if that
 * reference is gone. Selecting a page runs showPictiure and then updateNumber. showPictiure binds
 * that page's views, moves the array to the picture to get mPicJson, and hands a cached or remote
 * big/medium image to the pager. updateNumber redraws the page label, caption, counters and praise
 * icon from the picture's post. Every action reads the shared mPicJson: praise, comment, delete,
 * save to album and opening the post detail. Comments are queued through AutoSend, and their
 * result comes back as an ACTION_RIZHI_SENT broadcast, which is matched on the returned local id.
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
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.EmotionControl;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.gif.GifView;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import me.panpf.sketch.SketchImageView;
import pl.droidsonroids.gif.GifImageView;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDisplayOfPhotoWallActivity extends BaseViewPagerActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Its count is set to the total number of pictures in initData, and getView(index) supplies
	 * the page view that initPhotoView binds.
	 */
	private DragImageViewPagerAdapter mPagerAdapter; /// 要显示的图片数组
	private ProgressBar pb_pro;
	/**
	 * Rebound to the selected page's image view on every selection; its tag carries that page's
	 * ViewHolder flags, which saveOsAlbum and largerPic read.
	 */
	private SketchImageView iv_image; /// 当前要显示的图片
	private ImageView iv_img_save; /// 保存图片
	private ImageView iv_img_larger; /// 显示大图
	private ImageView iv_img_delete; /// 删除图片

	private TextView tv_title; /// 标题栏
	private RelativeLayout rl_bottom; /// 底部工具栏
	private TextView tv_content; /// 照片说明
	private ImageView iv_zan; // / 赞

	private ImageView iv_msg; // / 评论
	private ImageView iv_down; /// 隐藏工具栏
	private TextView tv_page; // / 页码
	private ImageView iv_up; // / 显示工具栏

	private lava mApp;
	/**
	 * movePicture(index) returns the JSON of the picture at index, getWeibo(wid) returns the post
	 * it belongs to, and cacheWeibo stores a refreshed post.
	 */
	private PicturesOfWeiboArray mPicturesOfWeiboArray; /// 点开大图的当前类
	private InputMethodManager inputMethodManager;
	private EditText et_ping; // / 输入框
	private RelativeLayout rl_bottom_save;
	private TextView tv_ping_count; // / 评论数
	private TextView tv_zan_count; // / 收到赞数
	private TextView tv_footprint_count; // / 收到的阅读数
	private TextView tv_forward_count; // / 转发数
	private RelativeLayout rl_et;

	/**
	 * Local id returned by AutoSend.queueType6 for the last queued comment; MyReceiver only reacts
	 * to a broadcast whose "local" extra equals it.
	 */
	private long mCommentId;
	/**
	 * Post id the last comment was queued for, so the count bump lands on that post even if the
	 * user has paged to another picture since.
	 */
	private long mCommentWid;

	private EmotionControl emoNormalControl; // / 表情的控制
	private RelativeLayout rl_emotion_layout1; // / 表情控制布局

	private Button btn_album_show_emo;

	private MyReceiver myReceiver;

	/**
	 * Replaced by movePicture on every page selection; the code reads its wid, id, index, total,
	 * content, big and medium fields.
	 */
	private JSONObject mPicJson; // / 当前Weibo图片详细信息

	// / 只读模式
	private boolean mIsReadonly;
	/**
	 * In readonly mode, lets the caption fall back to the post's own text when the picture has
	 * none.
	 */
	private boolean mIsOnlyPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_display_of_photo_wall);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		mIsReadonly = this.getIntent().getBooleanExtra("readonly", false);
		mIsOnlyPic = this.getIntent().getBooleanExtra("onlypic", false);
		mPicturesOfWeiboArray = null;
		// The weak reference itself or its referent may be missing. When either is, the activity
		// finishes before views or the receiver are set up, so myReceiver stays null, and
		// onDestroy checks for that before unregistering.
		if (AppStatic.getWeakPicturesOfWeiboArray() != null) {
			mPicturesOfWeiboArray = (PicturesOfWeiboArray) AppStatic.getWeakPicturesOfWeiboArray().get();
		}
		if (mPicturesOfWeiboArray == null) {
			lava.hint(mApp, "没有图片信息", false);
			finish();
		} else {
			initViews();
			if (myReceiver == null) {
				myReceiver = new MyReceiver();
			}
			IntentFilter intFilter = new IntentFilter(Constants.ACTION_RIZHI_SENT);
			registerReceiver(myReceiver, intFilter);
			// Must run after initViews, because it uses the adapter and pager; it also sets
			// mPicJson, which the next lines read.
			initData();
			boolean isYiZan = JournalBarHolder.isPraised(mPicJson);
			iv_zan.setImageResource(isYiZan ? R.drawable.icon_pic_praise_sel
					: R.drawable.icon_pic_praise_nor);

			// Records a read footprint for the post of the picture the viewer opened on.
			new addWeiboFootprint(this, mPicJson.optLong("wid"), 0L).execute();
			mIsFirstResume = false;
		}
	}

	private void initData() {
		mPagerAdapter.setCount(mPicturesOfWeiboArray.getTotal());
		int index = this.getIntent().getIntExtra("index", 0);
		mPicJson = mPicturesOfWeiboArray.movePicture(index);
		// Selecting the item the pager already shows does not report a page change, so index 0
		// calls onPageSelected directly. With index 3, for example, setCurrentItem(3) makes the
		// listener run showPictiure(3) and updateNumber.
		if (index > 0) {
			mViewPager.setCurrentItem(index);
		} else {
			onPageSelected(0);
		}
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		tv_title = findViewById(R.id.tv_title);
		mViewPager = (DragImageViewPager) findViewById(R.id.viewpager);
		mPagerAdapter = new DragImageViewPagerAdapter(this,
				R.layout.previewimagepage);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		// / 底部保存工具栏
		rl_bottom_save = findViewById(R.id.rl_bottom_save);
		// / 底部工具栏
		rl_bottom = findViewById(R.id.rl_bottom);
		tv_content = findViewById(R.id.tv_content);
		iv_zan = findViewById(R.id.iv_zan);
		iv_zan.setOnClickListener(this);
		iv_msg = findViewById(R.id.iv_msg);
		iv_msg.setOnClickListener(this);
		iv_down = findViewById(R.id.iv_down);
		TouchUtil.setDelegate(this,iv_down);
		iv_down.setOnClickListener(this);
		iv_img_save = findViewById(R.id.iv_img_save);
		iv_img_save.setOnClickListener(this);
		iv_img_larger = findViewById(R.id.iv_img_larger);
		iv_img_larger.setOnClickListener(this);
		iv_img_delete = findViewById(R.id.iv_img_delete);
		iv_img_delete.setOnClickListener(this);

		tv_page = findViewById(R.id.tv_page);


		iv_up = findViewById(R.id.iv_up);
		iv_up.setOnClickListener(this);

		tv_ping_count = findViewById(R.id.tv_ping_count);

		et_ping = findViewById(R.id.et_ping);
		et_ping.setOnClickListener(this);

		tv_forward_count = findViewById(R.id.tv_forward_count);
		tv_forward_count.setOnClickListener(this);

		tv_ping_count = findViewById(R.id.tv_ping_count);
		tv_ping_count.setOnClickListener(this);

		tv_zan_count = findViewById(R.id.tv_zan_count);
		tv_zan_count.setOnClickListener(this);

		tv_footprint_count = findViewById(R.id.tv_footprint_count);
		tv_footprint_count.setOnClickListener(this);

		rl_et = findViewById(R.id.rl_et);

		// Tied to et_ping; comment() later passes the typed text through getContentText before
		// queueing it.
		emoNormalControl = new EmotionControl(this, mApp.lavadata, et_ping);

		btn_album_show_emo = findViewById(R.id.btn_album_show_emo);
		btn_album_show_emo.setOnClickListener(this);

		rl_emotion_layout1 = findViewById(R.id.rl_emotion_layout1);

		findViewById(R.id.btn_send_comment).setOnClickListener(this);

		// Readonly layout: hides the title, delete button and counters, and shows the page label.
		// performClick then runs onClick's iv_up branch, which in readonly mode hides iv_up and
		// shows rl_bottom.
		if (mIsReadonly) {
			tv_title.setVisibility(View.GONE);
			iv_img_delete.setVisibility(View.GONE);
			tv_page.setVisibility(View.VISIBLE);

			rl_bottom.setBackgroundResource(R.color.transparent);
			findViewById(R.id.llayout_1).setVisibility(View.INVISIBLE);

			tv_forward_count.setVisibility(View.INVISIBLE);
			tv_ping_count.setVisibility(View.INVISIBLE);
			tv_zan_count.setVisibility(View.INVISIBLE);
			tv_footprint_count.setVisibility(View.INVISIBLE);
			iv_up.performClick();
		}
	}

	/**
	 * 更新照片序号,收到的转发等状态数
	 */
	private void updateNumber() {
		try {
			// The stored index is zero-based and is shown one-based, so index 2 of total 5 reads
			// "3/5"; a missing total shows as 1.
			int index = mPicJson.optInt("index", 0) + 1;
			int total = mPicJson.optInt("total", 1);
			String strTitle = index + "/" + total;
			long wid = mPicJson.optLong("wid");
			tv_title.setText(strTitle);
			tv_page.setText(strTitle);
			JSONObject weibo = mPicturesOfWeiboArray.getWeibo(wid);
			boolean isWriter = WeiboViewHolderUtils.isWriter(weibo, lava.GetMyGid());

			// Outside readonly mode, only the post's writer gets the delete button.
			if (!mIsReadonly) {
				if (isWriter) {
					iv_img_delete.setVisibility(View.VISIBLE);
				} else {
					if (this.getIntent().getBooleanExtra("isMaster", false)) {
						iv_img_delete.setVisibility(View.GONE);
					} else {
						iv_img_delete.setVisibility(View.GONE);
					}
				}
			}

			// 转发，评论，赞，阅读数
			tv_forward_count.setText("转发 " + weibo.optInt("rt_count"));
			tv_ping_count.setText("评论 " + weibo.optInt("comment_count"));
			tv_zan_count.setText("赞 " + weibo.optInt("up"));
			tv_footprint_count.setText("阅读 " + weibo.optInt("footprint_count"));
			String content = mPicJson.optString("content");
			// 说明文字
			if (!T.valid(content) && (!mIsReadonly || mIsOnlyPic)) {
				content = weibo.optString("content");
			}
			boolean isContentValid = T.valid(content);
			// The caption stays hidden while the comment bar is open, even when it has text.
			boolean isVisible = (isContentValid && !rl_et.isShown());
			tv_content.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			tv_content.setText(content);

			if (mIsReadonly) {
				iv_down.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
			}

			boolean isYiZan = JournalBarHolder.isPraised(weibo);
			iv_zan.setImageResource(isYiZan ? R.drawable.icon_pic_praise_sel
					: R.drawable.icon_pic_praise_nor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 评论
	 */
	private void comment() {
		// Trimmed input that T.valid rejects only shows a hint. Otherwise the comment is queued,
		// the field is cleared, and the outcome arrives later through MyReceiver.
		String strPing = et_ping.getText().toString().trim();
		if (!T.valid(strPing)) {
			lava.hint(this, "请输入内容。", false);
		} else {
			strPing = emoNormalControl.getContentText(strPing);
			mCommentWid = mPicJson.optLong("wid");
			mCommentId = AutoSend.queueType6(mCommentWid, strPing, null, null, null, null, 0);
			et_ping.setText("");
			lava.hint(this, "正在发送...", false);
		}
	}

	/**
	 * 进入具体应用单元
	 */
	private void toWeiboDetail(int second_pos) {
		// onClick passes 1 to 4 for the forward, comment, read and praise counters. The server
		// data manager is asked to update the post with 0L before the detail screen opens.
		long wid = mPicJson.optLong("wid");
		mApp.mServerDataManger.updateWeibo((int) wid, null, 0L);
		JSONObject weibo = mPicturesOfWeiboArray.getWeibo(wid);
		StartActivityUtils.jumpWeiboDetail(this, weibo, second_pos);
	}

	/**
	 * 刷新应用单元
	 */
	private void refreshWeiboDetail() {
		try {
			long wid = mPicJson.optLong("wid");

			// Asks for the post with 1L and caches the returned copy, so updateNumber in onResume
			// shows fresh counts. A null result or reference throws NullPointerException, which is
			// swallowed, and the cached post is kept.
			ServerDataManager.ServerData sd = mApp.mServerDataManger.updateWeibo((int) wid, null, 1L);
			JSONObject weibo = sd.ref.get();
			if (weibo != null) {
				mPicturesOfWeiboArray.cacheWeibo(weibo);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * 保存到手机相册
	 */
	private void saveOsAlbum() {
		try {
			// The saved path is big or medium depending on this page's isLarger flag. On success
			// the save button is locked as selected for this page through its isSaved flag.
			ViewHolder viewHolder = (ViewHolder) iv_image.getTag();
			String path = viewHolder.isLarger ? mPicJson.optString("big")
					: mPicJson.optString("medium");
			boolean result = CacheImages.saveOsAlbum(this, path,null);
			if (result) {
				viewHolder.isSaved = true;
				iv_img_save.setSelected(true);
				iv_img_save.setClickable(false);
			}
		} catch (NullPointerException e) {
		}

	}

	/**
	 * 显示大图
	 */
	private void largerPic() {
		try {
			ViewHolder viewHolder = (ViewHolder) iv_image.getTag();
			// Flags the page as large, then re-runs page selection on the current item, so
			// showPictiure reloads it with the big path and locks the larger button.
			viewHolder.isLarger = true;
			onPageSelected(mViewPager.getCurrentItem());
			iv_img_larger.setSelected(true);
			iv_img_larger.setClickable(false);
		} catch (NullPointerException e) {
		}

	}

	/**
	 * 控制内容动画的显示
	 * 
	 * @param view
	 *            view为显示UI的组件
	 */

	public void popLargeAnimRun(View view) {
		Animation anim = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.ensmall_image);
		view.setAnimation(anim);
		anim.start();

	}

	/**
	 * 点赞，取消赞
	 */
	private void praise() {
		String wid = mPicJson.optString("wid");
		JSONObject old_weibo = mPicturesOfWeiboArray.getWeibo(Long
				.parseLong(wid));

		// The praise state is read before the task starts, and that captured value decides both
		// which endpoint is called and which local change is applied afterwards.
		boolean isYiZan = JournalBarHolder.isPraised(old_weibo);
		new CC.QueryTask(mApp, "") {
			@Override
			protected Integer doInBackground(Void... params) {
				try {
					String data;
					if (isYiZan) {
						data = WeiBoData.queryWeiboInfo(
								Long.toString(lava.GetMyGid()),
								"/api/cancel_weibo_up", wid);
					} else {
						data = WeiBoData.queryWeiboInfo(
								Long.toString(lava.GetMyGid()),
								"/api/weibo_up", wid);
					}
					return get(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the request throws, so onPostExecute sees -1 and changes nothing.
				return -1;
			}

			@Override
			protected void onPostExecute(Integer attachError) {
				super.onPostExecute(attachError);
				// Code 0 flips the local praise state on the cached post. Code 3 skips the flip
				// but still redraws and plays the icon animation. Any other code leaves the screen
				// as it is.
				if (attachError == 0
						|| 3 == attachError) {
					JSONObject weibo = mPicturesOfWeiboArray.getWeibo(Long.parseLong(wid));
					if (attachError == 0) {
						if (isYiZan) {
							JournalBarHolder.cancelPraise(weibo);
						} else {
							JournalBarHolder.addPraise(weibo);
						}
					}
					updateNumber();

					Animation OkAnim = AnimationUtils.loadAnimation(
							ImageDisplayOfPhotoWallActivity.this,
							R.anim.praise_1_scale);
					iv_zan.setAnimation(OkAnim);
					OkAnim.start();
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_img_save:
			saveOsAlbum();
			break;
		case R.id.iv_img_larger:
			largerPic();
			break;
		case R.id.iv_img_delete:
			deletePhoto();
			break;
		case R.id.iv_up:
			// iv_up and iv_down swap the bars. Outside readonly mode, rl_bottom trades places with
			// rl_bottom_save; in readonly mode it trades places with iv_up.
			if (!mIsReadonly) {
				rl_bottom_save.setVisibility(View.INVISIBLE);
			}else{
				iv_up.setVisibility(View.INVISIBLE);
			}
			rl_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_zan:
			praise();
			break;
		case R.id.iv_msg:

			// Replaces the bottom bar with the comment bar, focuses the input and toggles the soft
			// keyboard. The emoji panel is closed so it is not shown together with the keyboard.
			rl_et.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.GONE);
			et_ping.setFocusable(true);
			et_ping.setFocusableInTouchMode(true);
			et_ping.requestFocus();

			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			if (rl_emotion_layout1.isShown()) {
				rl_emotion_layout1.setVisibility(View.GONE);
			}
			break;

		case R.id.tv_forward_count:
			toWeiboDetail(1);
			break;

		case R.id.tv_ping_count:
			toWeiboDetail(2);
			break;
		case R.id.tv_footprint_count:
			toWeiboDetail(3);
			break;
		case R.id.tv_zan_count:
			toWeiboDetail(4);
			break;
		case R.id.iv_down:
			rl_bottom.setVisibility(View.INVISIBLE);
			if (!mIsReadonly) {
				rl_bottom_save.setVisibility(View.VISIBLE);
			}else{
				iv_up.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btn_album_show_emo:
			// The keyboard is hidden before the emoji panel is toggled, so the two do not overlap.
			BaseAsyncSrvActivity.hideSoftInput(this);
			if (rl_emotion_layout1.isShown()) {
				rl_emotion_layout1.setVisibility(View.GONE);
			} else {
				rl_emotion_layout1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_send_comment:
			// The bar closes after a send attempt even when comment() rejected empty input.
			comment();
			hideCommentBar();
			break;
		case R.id.et_ping:
			if (rl_emotion_layout1.isShown()) {
				rl_emotion_layout1.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 删除照片
	 */
	private void deletePhoto() {
		// Deletion runs only from the positive button. The dialog ignores the back key but closes
		// on a touch outside it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("你确定要删除此照片么？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String wid = String.valueOf(mPicJson.optLong("wid"));
				String pic_id = String.valueOf(mPicJson.optLong("id"));
				new DelPictureTask(ImageDisplayOfPhotoWallActivity.this, wid, pic_id).execute();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void hideCommentBar() {
		BaseAsyncSrvActivity.hideSoftInput(this);
		rl_et.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open comment bar; only when none is open does it reach super
			// and leave the screen.
			if (rl_et.isShown()) {
				hideCommentBar();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return false;
		}
		return false;
	}

	/**
	 * Deletes one picture of a post by wid and pic_id. On result 0 it broadcasts
	 * ACTION_PHOTO_DELETED and finishes the activity; any other result keeps the viewer open.
	 */
	private class DelPictureTask extends CC.QueryTask {
		private String wid;
		private String pic_id;

		public DelPictureTask(Context context, String wid, String pic_id) {
			super(context, "", true);
			this.wid = wid;
			this.pic_id = pic_id;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String data = WeiBoData.deletePicture(wid, pic_id, "/api/del_picture");
			return get(data);
		}

		@Override
		protected void onPostExecute(Integer attachError) {
			super.onPostExecute(attachError);
			if (0 == attachError) {
				Intent it = new Intent();
				it.setAction(Constants.ACTION_PHOTO_DELETED);
				sendBroadcast(it);
				finish();
			}
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				String action = intent.getAction();
				if (action.equals(Constants.ACTION_RIZHI_SENT)) {
					// / 发消息了。
					JSONObject weibo;
					// Broadcasts for other queued sends are ignored, and a missing "local" extra
					// compares as 0. On errcode 0 the post's comment_count is raised by one, e.g.
					// 4 to 5, and the counters are redrawn. Otherwise the broadcast's msg is shown
					// if valid.
					if (mCommentId == intent.getLongExtra("local", 0)) {
						int errcode = intent.getIntExtra("errcode", -1);
						if (errcode == 0) {
							try {
								long wid = mCommentWid;
								weibo = mPicturesOfWeiboArray.getWeibo(wid);
								int count = weibo.optInt("comment_count");
								weibo.put("comment_count", ++count);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (NullPointerException e) {
							}
							updateNumber();
						} else {
							String msg = intent.getStringExtra("msg");
							if (T.valid(msg)) {
								lava.hint(ImageDisplayOfPhotoWallActivity.this,
										msg, false);
							}
						}
					}
				}
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, re-reading the current post before the counters
		// are drawn.
		refreshWeiboDetail();
		updateNumber();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		mApp.activityRemove(this);
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	}

	// ///////////////onPageChangeListener/////////////////////////
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {

		// showPictiure must come first, because it moves mPicJson to the selected picture, and
		// updateNumber reads that.
		showPictiure(index);
		updateNumber();

	}

	private void showPictiure(int index) {
		initPhotoView(mPagerAdapter.getView(index));
		try {
			ViewHolder viewHolder = (ViewHolder) iv_image.getTag();
			iv_img_save.setSelected(viewHolder.isSaved);
			iv_img_save.setClickable(!viewHolder.isSaved);
			// The array now points at this index; later calls to mPicJson, such as delete and
			// praise, act on this picture.
			mPicJson = mPicturesOfWeiboArray.movePicture(index);
			String strPath = mPicJson.optString("big");
			String strPathCache = CacheImages.GetCache(strPath);
			// The big image is used, and isLarger is forced on, when a cached big file exists or
			// CqObjectUtils.isShowBigImg allows it. Otherwise the flag picks medium by default, or
			// big after largerPic.
			if(strPathCache == null && !CqObjectUtils.isShowBigImg(mPicJson)){
				strPath = mPicJson.optString(viewHolder.isLarger ? "big" : "medium");
				strPathCache = CacheImages.GetCache(strPath);
			}else{
				viewHolder.isLarger = true;
			}
			if (strPathCache != null) {
				// A gif is shown by the pager's gif view once the pager has loaded it.
				boolean isGif = ImageUtils.isGifFile(strPathCache);
				if (isGif) {
					mViewPager.loadUrl(strPathCache, 0);
				} else {
					// A large page decodes with getLargeBitmap and a normal one with
					// getBitmapFromFile; either bitmap goes to the pager at position 0.
					Bitmap bm = viewHolder.isLarger ? ImageUtils
							.getLargeBitmap(strPathCache) : ImageUtils
							.getBitmapFromFile(strPathCache);
					mViewPager.setImage(bm, 0, 0);
				}
			} else {
				// With no cached file, the pager loads the path itself and the page's image view
				// is hidden.
				mViewPager.loadUrl(strPath, 0);
				iv_image.setVisibility(View.INVISIBLE);
				iv_image.m(strPath);
			}
			iv_img_larger.setSelected(viewHolder.isLarger);
			iv_img_larger.setClickable(!viewHolder.isLarger);
			JSONObject weibo = mPicturesOfWeiboArray.getWeibo(mPicJson.optLong("wid"));
			// The comment button is hidden for posts whose forbid_comment equals 1.
			iv_msg.setVisibility(SJ.optInt(weibo, "forbid_comment") == 1 ? View.INVISIBLE : View.VISIBLE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void initPhotoView(View view) {
		// The ViewHolder is created once per page view and then kept in its tag, so the larger and
		// saved flags survive while that view is reused. The image and gif views are bound to the
		// pager with the screen size, and the progress bar is set to a determinate 0–100 range.
		iv_image = view.findViewById(R.id.iv_image);
		ViewHolder viewHolder = (ViewHolder) iv_image.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.isLarger = false;
			viewHolder.isSaved = false;
			iv_image.setTag(viewHolder);
		}
		GifImageView iv_gif = view.findViewById(R.id.iv_gif);
		mViewPager.bindImageViews(iv_image, iv_gif, mScreenWidth,
				mScreenHeight);

		pb_pro = view.findViewById(R.id.pro);
		pb_pro.setIndeterminate(false);
		pb_pro.setMax(100);
	}

	// ///////////////End
	// onPageChangeListener///////////////////////////////

	private static class ViewHolder {
		public boolean isLarger;
		public boolean isSaved;

	}
}
