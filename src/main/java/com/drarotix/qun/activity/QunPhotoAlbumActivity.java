/*
 * Shows one group album's pictures in a pull-to-refresh, multi-column waterfall list, under a
 * header banner that shows the album cover. On creation it reads the album identity and the
 * viewer's rights from intent extras and builds the list, header, footer and popup menu. It then
 * starts two independent background loads: GetChannelTask refreshes title, description, permission
 * fields and cover, and GetPicListTask loads the first page of pictures. Each picture page is
 * merged into picturesOfWeiboArray, and mPicList is rebuilt from it for the adapter. Cover
 * replacement is a mode: taps preview a picture in the header, and the right title button confirms
 * it through ModifyCoverTask. A receiver registered in onCreate and unregistered in onDestroy
 * reloads pictures and/or settings when upload, delete, refresh or edit broadcasts arrive.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ChannelPictureAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.lava;
import com.drarotix.qun.photo.ImageBucketActivity;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.listviewforpath.AnimationHeader;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderMultiColumnListView;
import com.drarotix.qun.view.waterfall.internal.PLA_AbsListView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class QunPhotoAlbumActivity extends BaseActivity implements
		View.OnClickListener, PLA_AbsListView.OnScrollListener,
		AnimationHeader.OnPullDownRefreshListener {
	/**
	 * Number of pictures requested per page: 30 on tablets, 12 otherwise.
	 */
	private final int PAGESIZE = isTablet() ? 30 : 12;

	private String albumId;
	private String albumName;
	private String qunName;
	private String qunId;
	private String channel_name_parent;
	/**
	 * Starts at -1 when the extra is absent; updateButtons only enables uploading when it is 0,
	 * and GetChannelTask overwrites it from the server.
	 */
	private int readonly;
	private int forbid_rt;// 0为允许转发，accessibility为3时视为禁止转发
	/**
	 * Stays 0 until GetChannelTask fills it, and 0 matches neither branch in updateButtons, so
	 * uploading stays disabled before settings arrive.
	 */
	private int write_level;// 1所有成员都可上传，2仅主人／管理员可上传
	private boolean mIsMaster;
	/**
	 * While true, picture taps only preview a cover, the right title button confirms the choice,
	 * and the back key leaves the mode instead of closing the screen.
	 */
	private boolean mIsReplaceCoverMode;
	private boolean mIsCreator;
	private String description;
	/**
	 * From the "fwid" extra; above 0 the album is viewed through a forwarded post, which hides
	 * upload and the edit menu, opens pictures read-only and is passed along with every picture
	 * request.
	 */
	private long mForwardId;

	private ImageView qun_home_icon;
	private ImageView iv_progress;
	private ImageView iv_no_photo;
	private View pb_progressBar;
	private LinearLayout ll_modify_album;
	private LinearLayout ll_delete_album;
	private LinearLayout llayout_transfer;
	private LinearLayout llayout_upload;
	private RelativeLayout rl_right;
	private TextView tv_right;
	private TextView tv_title;
	private TextView tv_detail;
	private TextView tv_footer;
	private ImageView iv_right;
	private ImageView pb_footer;

	private AnimationHeaderMultiColumnListView mListView;
	private View mToolbar;
	private lava mApp;
	private ChannelPictureAdapter waterfallAdapter;
	private PicturesOfWeiboArray picturesOfWeiboArray;
	private String cover_url;
	private MyReceiver mReceiver;
	/**
	 * Gates onMoreData and the footer spinner; GetPicListTask resets it to true on a first-page
	 * load and clears it once every picture is loaded or a page comes back empty.
	 */
	private boolean mHasMore = true;
	/**
	 * Index into mPicList of the picture chosen in cover mode, or -1 when none is chosen.
	 */
	private int mSelectCoverIndex = -1;
	private LinearLayout ll_channel;

	/**
	 * Backing list of the adapter, replaced wholesale from picturesOfWeiboArray after each
	 * successful page load.
	 */
	protected final ArrayList<JSONObject> mPicList = new ArrayList<JSONObject>();
	private XnwProgressDialog mDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_photo_album);
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_RIZHI_SENT);
		filter.addAction(Constants.ACTION_PHOTO_DELETED);
		filter.addAction(Constants.ACTION_ALBUM_REFRESH);
		filter.addAction(Constants.ACTION_ALBUM_MODIFY_SUCCESS);
		mReceiver = new MyReceiver();
		registerReceiver(mReceiver, filter);

		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		// Order matters: initListView parses qunId and reads description and forbid_rt set by
		// initParams, initViews calls into the adapter created by initListView, and updateButtons
		// uses the popup rows and title views created by initViews.
		initParams();
		initListView();
		initViews();
		showCover(cover_url);
		updateButtons();
		// The dialog shown here is dismissed by stopAnimation when a picture-list load finishes,
		// whether it succeeds or fails.
		showCarAnimation();
		new GetChannelTask(this).execute();
		new GetPicListTask(this, qunId, albumId).execute();
		disableAutoFit();
	}

	/**
	 * Creates a new dialog only when none is showing, so repeated calls never stack dialogs.
	 */
	private void showCarAnimation() {
		if (mDlg == null || !mDlg.isShowing()) {
			mDlg = new XnwProgressDialog(this, "");
			mDlg.show();
		}
	}

	private void initParams() {
		Intent intent = getIntent();
		albumId = intent.getStringExtra("albumId");
		albumName = intent.getStringExtra("albumName");
		qunName = intent.getStringExtra("qunName");
		qunId = intent.getStringExtra("qunId");
		channel_name_parent = intent.getStringExtra("channel_name_parent");
		mIsMaster = intent.getBooleanExtra("is_qunmaster", false);
		mIsCreator = intent.getBooleanExtra("isMyAlbum", false);
		description = intent.getStringExtra("description");
		forbid_rt = intent.getIntExtra("forbid_rt", 0);
		readonly = getIntent().getIntExtra("readonly", -1);
		cover_url = intent.getStringExtra("cover_url");
		mForwardId = intent.getLongExtra("fwid", 0);
	}

	@SuppressLint("InflateParams")
	private void initListView() {
		mListView = (AnimationHeaderMultiColumnListView) this
				.findViewById(R.id.lvp_qunItemList);
		// A quarter of the screen height; a 1920 px tall screen gives 480.
		int spreadlength = (int) getResources().getDisplayMetrics().heightPixels / 4;
		mListView.setSpreadLength(spreadlength);
		mToolbar = LayoutInflater.from(this).inflate(
				R.layout.header_banner_album, null);
		mListView.addHeaderView(mToolbar);

		qun_home_icon = (ImageView) mToolbar.findViewById(R.id.qun_home_icon);
		// Must run after qun_home_icon is looked up, because matchHeaderHeight does nothing while
		// the icon is null.
		matchHeaderHeight();
		qun_home_icon.setOnClickListener(this);
		tv_detail = (TextView) mToolbar.findViewById(R.id.tv_detail);
		tv_detail.setOnClickListener(this);
		llayout_transfer = (LinearLayout) mToolbar
				.findViewById(R.id.llayout_transfer);
		llayout_transfer.setOnClickListener(this);
		llayout_upload = (LinearLayout) mToolbar
				.findViewById(R.id.llayout_upload);
		llayout_upload.setOnClickListener(this);
		if (T.valid(description)) {
			tv_detail.setText(description);
		} else {
			tv_detail.setVisibility(View.GONE);
		}
		pb_progressBar = mToolbar.findViewById(R.id.pb_progressBar);
		iv_progress = (ImageView) mToolbar.findViewById(R.id.iv_progress);
		iv_no_photo = (ImageView) mToolbar.findViewById(R.id.iv_no_photo);
		ll_channel = (LinearLayout) mToolbar.findViewById(R.id.ll_channel);
		// Any non-zero value disables forwarding; updateButtons applies the same rule again once
		// server settings arrive.
		if (forbid_rt == 0) {
			llayout_transfer.setOnClickListener(this);
		} else {
			llayout_transfer.setEnabled(false);
		}
		// Requires the "qunId" extra to hold a decimal number; Long.parseLong throws otherwise.
		picturesOfWeiboArray = new PicturesOfWeiboArray(this, mForwardId,
				Long.parseLong(qunId), albumId, 0, 0);
		// Publishes the array on the application object through a weak reference, which does not
		// keep it alive once this activity releases it.
		mApp.mWeakPicturesOfWeiboArray = new WeakReference<PicturesOfWeiboArray>(
				picturesOfWeiboArray);
		View mFooterView = LayoutInflater.from(this).inflate(
				R.layout.view_footer, null);
		pb_footer = (ImageView) mFooterView.findViewById(R.id.pb_footer);
		tv_footer = (TextView) mFooterView.findViewById(R.id.tv_footer);
		mListView.setFooterDividersEnabled(false);
		mListView.addFooterView(mFooterView);
		mFooterView.setVisibility(View.VISIBLE);
		mListView.setPullDownRefreshListener(this);
		mListView.setOnScrollListener(this);
		mToolbar.findViewById(R.id.wf_list).setVisibility(View.GONE);
		waterfallAdapter = new ChannelPictureAdapter(this, mPicList,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The Holder is read from the tapped view's parent tag, so the adapter
						// must attach this listener to a direct child of a cell root that carries
						// the Holder; holder.index is the position in mPicList.
						ChannelPictureAdapter.Holder holder = (ChannelPictureAdapter.Holder) ((View) v
								.getParent()).getTag();
						// In cover mode a tap only previews the picture's "big" url in the header;
						// nothing is sent to the server until the right title button is pressed.
						if (mIsReplaceCoverMode) {
							mSelectCoverIndex = holder.index;
							String url = mPicList.get(mSelectCoverIndex)
									.optString("big");
							showCover(url);
						} else {
							Intent intent = new Intent(
									QunPhotoAlbumActivity.this,
									ImageDisplayOfPhotoWallActivity.class);
							intent.putExtra("index", holder.index);
							// Both flags are true exactly when the album is viewed through a
							// forward.
							intent.putExtra("readonly", mForwardId > 0);
							intent.putExtra("onlypic", mForwardId > 0);
							startActivity(intent);
						}
					}
				});
		mListView.setAdapter(waterfallAdapter);
	}

	/**
	 * Tablets only: a 1200 px wide screen gives 1200 * 150 / 720 = 250 px of height; phones keep
	 * the layout's height.
	 */
	private void matchHeaderHeight() { // 校正高宽比例为720:150
		if (isTablet() && qun_home_icon != null) {
			android.view.ViewGroup.LayoutParams params = qun_home_icon
					.getLayoutParams();
			params.height = mScreenWidth * 150 / 720;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			qun_home_icon.setLayoutParams(params);
		}
	}

	private void updateButtons() {
		boolean canUpload = false;
		// Upload is allowed only when readonly is 0 and either write_level is 1, or write_level is
		// 2 and the user is master; readonly -1, 1 or any other value leaves it false. Example:
		// readonly 0, write_level 2, non-master gives a visible but disabled upload button.
		if (readonly == 0) {
			if (write_level == 1) {
				canUpload = true;
			} else if (write_level == 2) {
				canUpload = mIsMaster;
			}
		} else if (readonly == 1) {
			canUpload = false;
		}

		// Editing the album needs a direct view (not through a forward) by the group master or the
		// album's creator; this one flag drives both popup rows and the menu icon.
		boolean canEditSet = (mForwardId <= 0) && (mIsMaster || mIsCreator);
		ll_modify_album.setVisibility(canEditSet ? View.VISIBLE : View.GONE);
		ll_delete_album.setVisibility(canEditSet ? View.VISIBLE : View.GONE);
		tv_right.setVisibility(mIsReplaceCoverMode ? View.VISIBLE : View.GONE);
		iv_right.setVisibility(canEditSet ? View.VISIBLE : View.GONE);

		// INVISIBLE rather than GONE, so the upload button keeps its space in the header row.
		llayout_upload.setVisibility((mForwardId > 0) ? View.INVISIBLE
				: View.VISIBLE);
		llayout_upload.setEnabled(canUpload);
		llayout_transfer.setEnabled(forbid_rt == 0);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_title.setText(albumName);
		tv_right.setVisibility(View.INVISIBLE);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setVisibility(View.INVISIBLE);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		rl_right.setVisibility(View.VISIBLE);
		rl_right.setOnClickListener(this);
		// The popup and its two rows are built only on the first call, while the menu is still
		// null.
		if (mPopupWindowMenu == null) {
			View contentView = View.inflate(this,
					R.layout.popup_window_album, null);
			ll_modify_album = (LinearLayout) contentView
					.findViewById(R.id.ll_modify_album);
			ll_modify_album.setOnClickListener(this);
			ll_delete_album = (LinearLayout) contentView
					.findViewById(R.id.ll_delete_album);
			ll_delete_album.setOnClickListener(this);
			mPopupWindowMenu = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindowMenu.setAnimationStyle(R.style.mypopwindow_anim_style);
			mPopupWindowMenu.setBackgroundDrawable(new ColorDrawable());
			mPopupWindowMenu.setFocusable(true);
			mPopupWindowMenu.setOutsideTouchable(false);
		}
		waterfallAdapter.isMaster(mIsMaster);
	}

	/**
	 * Linear scan comparing cover_url with both the "big" and "medium" url of each picture,
	 * because settings load the cover as a medium url while a confirmed replacement stores the big
	 * one; returns -1 when the cover is not among loaded pages.
	 */
	private int getCoverIndex() {
		int ret = -1;
		for (int i = 0; i < mPicList.size(); ++i) {
			if (cover_url.equals(mPicList.get(i).optString("big"))
					|| cover_url.equals(mPicList.get(i).optString("medium"))) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Entering preselects and previews the current cover when it is loaded; leaving always
	 * restores the header to the saved cover_url, discarding any unconfirmed preview.
	 */
	private void switchMode(boolean isReplaceCover) {
		mIsReplaceCoverMode = isReplaceCover;
		tv_right.setText((mIsReplaceCoverMode) ? getResources().getString(
				R.string.str_ok) : "");
		tv_right.setVisibility(mIsReplaceCoverMode ? View.VISIBLE
				: View.INVISIBLE);
		iv_right.setVisibility(mIsReplaceCoverMode ? View.INVISIBLE
				: View.VISIBLE);
		ll_channel.setVisibility(mIsReplaceCoverMode ? View.INVISIBLE
				: View.VISIBLE);
		if (mIsReplaceCoverMode) {
			mSelectCoverIndex = getCoverIndex();
			// Guards against -1 from getCoverIndex, in which case the header keeps its current
			// image.
			if (mSelectCoverIndex >= 0 && mSelectCoverIndex < mPicList.size()) {
				String url = mPicList.get(mSelectCoverIndex).optString("big");
				showCover(url);
			}
		} else {
			showCover(cover_url);
		}
	}

	/**
	 * Does nothing when already in cover mode, when the user is neither master nor creator, or
	 * when no pictures are loaded; the second menu item appears only when PathUtil.isDevVer() is
	 * true.
	 */
	private void replaceCover() {
		if (mIsReplaceCoverMode || (!mIsMaster && !mIsCreator)
				|| waterfallAdapter.getCount() <= 0) {
			return;
		}
		String[] items = { "更换封面" };
		if (PathUtil.isDevVer()) {
			items = new String[] { "更换封面", "切换列数" };
		}
		new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// First item enters cover mode; the second flips between single and
							// multi-column layout.
							switchMode(true);
							// GONE here overrides the INVISIBLE that switchMode just set.
							iv_right.setVisibility(View.GONE);
							dialog.dismiss();
							break;
						case 1:
							mListView.setSingleColumn(!mListView
									.isSingleColumn());
							waterfallAdapter.notifyDataSetChanged();
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				}).create().show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (waterfallAdapter != null) {
			// Deferred by 300 ms, then column widths, the empty-state image and the tablet header
			// height are recomputed.
			mListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyWaterfallChanged(false);
					matchHeaderHeight();
					qun_home_icon.postInvalidate();
				}
			}, 300);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qun_home_icon:
			// Same rule as canEditSet in updateButtons.
			if ((mForwardId <= 0) && (mIsMaster || mIsCreator)) {
				replaceCover();
			}
			break;
		case R.id.tv_detail:
			if (mForwardId <= 0) {
				// replaceCover itself rejects users who are neither master nor creator.
				replaceCover();
			}
			break;
		case R.id.llayout_upload:
			goto_upload_picture();
			break;
		case R.id.llayout_transfer:
			forwardAlbum();
			break;
		case R.id.ll_upload_photo:
			mPopupWindowMenu.dismiss();
			goto_upload_picture();
			break;
		case R.id.ll_modify_album:
			mPopupWindowMenu.dismiss();
			goto_modify();
			break;
		case R.id.ll_delete_album:
			mPopupWindowMenu.dismiss();
			dialogDelete();
			break;
		case R.id.rl_right:
			if (mIsReplaceCoverMode) {
				// If the selection is still the current cover, nothing is sent and the mode just
				// ends; this also covers the case where both indexes are -1.
				if (mSelectCoverIndex == getCoverIndex()) {
					switchMode(false);
				} else {
					long picid = SJ.optLong(mPicList.get(mSelectCoverIndex),
							"id");
					// Pictures without a positive id are never sent, and the mode then stays
					// active.
					if (picid > 0) {
						new ModifyCoverTask(this, qunId, albumId, ""
								+ picid).execute();
					}
				}
			} else if (iv_right.isShown()) { // 可编辑List
				int xOff = ((View) v.getParent()).getWidth();
				// Offset by the anchor's width minus one, so a 120 px wide anchor drops the menu
				// 119 px right of its left edge.
				mPopupWindowMenu.showAsDropDown((View) v.getParent(), xOff - 1,
						0);
			}
			break;
		default:
			break;
		}
	}

	private void goto_modify() {
		Intent intent = new Intent();
		intent.setClass(this, CreateModifyPhotoAlbumActivity.class);
		// The album id travels as "channel_id"; an ACTION_ALBUM_MODIFY_SUCCESS broadcast makes the
		// receiver reload settings.
		intent.putExtra("from", 1);
		intent.putExtra("qid", qunId);
		intent.putExtra("channel_id", albumId);
		startActivity(intent);
	}

	private void dialogDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定删除该专辑？");
		builder.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button deletes; success broadcasts and closes the
						// screen in RemoveQunChannelTask.
						new RemoveQunChannelTask(QunPhotoAlbumActivity.this)
								.execute();
					}
				});
		builder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(false);
		dialog.show();

	}

	private void goto_upload_picture() {
		Intent intent = new Intent(this, ImageBucketActivity.class);
		intent.putExtra("is_picture_upload", true);
		intent.putExtra("qid", qunId);
		intent.putExtra("aid", albumId);
		intent.putExtra("albumname", albumName);
		intent.putExtra("qunname", qunName);
		startActivity(intent);
	}

	private void onRefreshData() {
		// A picture id of 0 requests the first page, which also rewrites the cache file and resets
		// mHasMore.
		new GetPicListTask(this, qunId, 0, albumId).execute();
	}

	/**
	 * Pages by passing the id of the last loaded picture as the anchor; with an empty list the
	 * anchor is 0, which reloads the first page.
	 */
	private void onMoreData() {
		if (mHasMore) {
			long pid = 0;
			if (T.valid(mPicList)) {
				pid = mPicList.get(mPicList.size() - 1).optLong("id");
			}
			new GetPicListTask(this, qunId, pid, albumId).execute();
		}
	}

	/**
	 * Both cancel paths are off, so the only way out is the button, which finishes the activity.
	 */
	private void albumDeletedAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("该专辑已删除");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Resets the pull header, hides all spinners and the dialog. On failure a null errMsg shows
	 * nothing, an empty one shows the generic network tip, any other text is shown as is; on
	 * success mHasMore is updated. A NullPointerException is logged and skips the remaining steps.
	 */
	private void stopAnimation(boolean questSucc, String errMsg,
			boolean hasMore) {
		try {
			mListView.resetPosition();
			pb_progressBar.setVisibility(View.GONE);
			iv_progress.setVisibility(View.GONE);
			showFooter(false);
			if (mDlg != null && mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (!questSucc) {
				if (errMsg != null) {
					String text;
					if (T.valid(errMsg)) {
						text = errMsg;
					} else {
						text = getResources().getString(
								R.string.net_status_tip);
					}
					lava.hint(this, text, true);
				}
			} else {
				mHasMore = hasMore;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: qunId "12", channel "7", picture mode gives "qun12pic_7.json".
	 */
	private String getSDCacheFileName(String qunId, String channel_id,
			boolean isTextMode) {
		return "qun" + qunId + (isTextMode ? "wb_" : "pic_") + channel_id
				+ ".json";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		// Back in cover mode only leaves the mode, keeping the activity open.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsReplaceCoverMode) {
			switchMode(false);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh swaps the arrow for the spinner until stopAnimation hides both.
		iv_progress.setVisibility(View.GONE);
		pb_progressBar.setVisibility(View.VISIBLE);
		onRefreshData();
	}

	@Override
	public void onProgressbarVisable() {
		iv_progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressbarDismiss() {
		iv_progress.setVisibility(View.GONE);
	}

	@Override
	public void onTabBarAnimation(boolean isDown) {
	}

	@Override
	public void onScrollStateChanged(int scrollState) {
		// On each idle scroll state either the end-of-list text is shown or the next page is
		// requested.
		if (scrollState == SCROLL_STATE_IDLE) {
			try {
				if (!mHasMore) {
					showFooter(false);
				} else {
					onMoreData();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Highest count of rows reached so far; the footer is re-evaluated only when the user scrolls
	 * further down than before.
	 */
	private int visibledMaxItemCount = 0;

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		switch (view.getId()) {
		case R.id.lvp_qunItemList:
			try {
				// The spinner shows only when more pages exist and the last row of a non-empty
				// list is visible.
				if (visibledMaxItemCount < firstVisibleItem + visibleItemCount) {
					visibledMaxItemCount = firstVisibleItem + visibleItemCount;
					showFooter(mHasMore
							&& firstVisibleItem + visibleItemCount == totalItemCount
							&& totalItemCount > 0);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * INVISIBLE on the text keeps the footer height steady while the spinner replaces it.
	 */
	public void showFooter(boolean show) {
		pb_footer.setVisibility(show ? View.VISIBLE : View.GONE);
		tv_footer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * With isLoading true the empty-state image is left alone, so clearing the list before a
	 * reload does not flash it. The image choice reads the launch intent's "readonly" extra, not
	 * the field updated from the server.
	 */
	private synchronized void notifyWaterfallChanged(boolean isLoading) {
		waterfallAdapter.updateColumnWidth(mListView.getColumnNumber(),
				mScreenWidth);
		waterfallAdapter.notifyDataSetChanged();

		if (!isLoading) {
			if (!T.valid(mPicList)) {
				if ((getIntent().getIntExtra("readonly", -1)) == 1) {
					iv_no_photo.setImageResource(R.drawable.img_no_pictures);
					iv_no_photo.setVisibility(View.VISIBLE);
				} else {
					iv_no_photo.setImageResource(R.drawable.img_no_exist);
					iv_no_photo.setVisibility(View.VISIBLE);
				}
			} else {
				iv_no_photo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The album id is sent under both "channel_id" and "channel"; when viewing through a forward
	 * its id goes as both "fwid" and "wid". qunId must parse as a long here too.
	 */
	private void forwardAlbum() {
		Intent intent = new Intent(this, AddQuickLogActivity.class);
		intent.putExtra("isAlbumCard", true);
		intent.putExtra("channel_id", albumId);
		intent.putExtra("channel", albumId);
		intent.putExtra("albumName", albumName);
		intent.putExtra("qunName", qunName);
		intent.putExtra("qid", Long.parseLong(qunId));
		intent.putExtra("is_qunmaster", mIsMaster);
		intent.putExtra("isOwner", mIsCreator);
		intent.putExtra("description", description);
		intent.putExtra("cover_url", cover_url);
		if (mForwardId > 0) {
			intent.putExtra("fwid", mForwardId);
			intent.putExtra("wid", mForwardId);
		}
		intent.putExtra("channel_name_parent", channel_name_parent);
		intent.putExtra("operation_type", 2);
		intent.putExtra("weibo_type", 5);
		startActivity(intent);
	}

	private class GetChannelTask extends CC.AsyncQueryTask {

		public GetChannelTask(Context context) {
			super(context, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.queryChannelSetting(qunId, albumId,
					"/api/get_channel");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// result 0 is treated as success, after which mJson holds the response.
			if (result == 0) {
				JSONObject channel = mJson.optJSONObject("channel");
				description = SJ.optString(channel, "description");
				forbid_rt = SJ.optInt(channel, "forbid_rt");
				if (0 == forbid_rt) {
					if (3 == SJ.optInt(channel, "accessibility")) {
						forbid_rt = 1;
					}
				}
				readonly = SJ.optInt(channel, "readonly");
				write_level = SJ.optInt(channel, "write_level");
				String custom_name = SJ.optString(channel, "custom_name");
				// Keeps the text after the first "/": "Trips/Summer" becomes "Summer"; without a
				// slash indexOf gives -1 and the whole name is kept.
				tv_title.setText(custom_name
						.substring(custom_name.indexOf("/") + 1));
				// This local shadows the field set above; both come from the same "description"
				// key.
				String description = channel.optString("description");
				if (T.valid(description)) {
					tv_detail.setText(description);
					tv_detail.setVisibility(View.VISIBLE);
				} else {
					tv_detail.setVisibility(View.GONE);
				}
				JSONObject user = channel.optJSONObject("user");
				// Creator status is recomputed by comparing the current user's gid with the
				// channel owner's id.
				mIsCreator = (mApp.getMyGid() == SJ.optLong(user, "id"));
				String url = SJ.optString(channel.optJSONObject("pic_list"),
						"medium");
				// The cover comes back as a medium url, which getCoverIndex also accepts.
				cover_url = url;
				showCover(cover_url);
				updateButtons();
			}
		}
	}

	/**
	 * pictureId 0 loads the first page; any other value appends the page after that anchor.
	 * Fetching, caching and merging into picturesOfWeiboArray run on the worker thread; copying
	 * into mPicList happens on the UI thread.
	 */
	private class GetPicListTask extends CC.QueryTask {
		private String qunId;
		private String channelId;
		private long pictureId;

		public GetPicListTask(Context context, String qunId, String channelId) {
			super(context);
			this.qunId = qunId;
			this.channelId = channelId;
			pictureId = 0;
		}

		public GetPicListTask(Context context, String qunId, long picId,
				String channelId) {
			super(context);
			this.qunId = qunId;
			this.channelId = channelId;
			this.pictureId = picId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.getQunChannelPicture(
					Long.toString(lava.GetMyGid()),
					"/api/get_channel_pic_list", mForwardId, qunId,
					channelId, pictureId, PAGESIZE, -1);
			int r = get(jsonData);

			// Only first pages are cached to disk; the last argument to updata is 1 for appended
			// pages and 0 for a fresh first page.
			if (0 == mErrCode) {
				if (0 == pictureId) {
					CacheData.writeCache(lava.GetMyGid(),
							getSDCacheFileName(qunId, channelId, false),
							jsonData);
				}
				picturesOfWeiboArray.updata(mJson, pictureId,
						(pictureId > 0) ? 1 : 0);
			}
			return r;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Example: total 30 with 12 per page loads 12, 24, then 30; at 30 the size reaches the
			// total and mHasMore turns false. An empty "pic_list" ends paging too.
			if (result == 0 && pictureId == 0) {
				mHasMore = true;
			}
			if (result == 0
					&& ((picturesOfWeiboArray.getPictureList().size() >= picturesOfWeiboArray
							.getTotal()) || !T.valid(mJson
							.optJSONArray("pic_list")))) {
				mHasMore = false;
			}
			if (result == 0) {
				if (!mHasMore && picturesOfWeiboArray.getPictureList().size() > 0) {
					tv_footer
							.setText("已经加载全部数据\r\n上次更新于"
									+ TimeUtil.formatCurrentTime(
											System.currentTimeMillis(),
											"MM-dd HH:mm"));
				} else {
					tv_footer.setText(" ");
				}
			}
			stopAnimation(0 == mErrCode, mErrMsg, mHasMore);
			// The error code -11 triggers albumDeletedAlert, which closes the screen.
			if (mErrCode == -11) {
				albumDeletedAlert();
			}
			if (result == 0) {
				// Only a successful load replaces the list, so a failed page leaves what is
				// already shown.
				mPicList.clear();
				mPicList.addAll(picturesOfWeiboArray.getPictureList());
				notifyWaterfallChanged(false);
			}
		}
	}

	private class RemoveQunChannelTask extends CC.QueryTask {
		public RemoveQunChannelTask(Context context) {
			super(context, "", true);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData
					.removeQunChannel(qunId, albumId,
							"/api/remove_qun_channel");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success the parent's channel name goes with ACTION_ALBUM_ADD_DELETE, then this
			// screen closes.
			if (result == 0) {
				Intent intent = new Intent();
				intent.putExtra("channel_name_parent", channel_name_parent);
				intent.setAction(Constants.ACTION_ALBUM_ADD_DELETE);
				sendBroadcast(intent);
				finish();
			}
		}
	}

	private class ModifyCoverTask extends CC.QueryTask {
		private String qunid;
		private String channel_id;
		private String picid;

		public ModifyCoverTask(Context context, String qunid,
				String channel_id, String picid) {
			super(context, "", true);
			this.qunid = qunid;
			this.channel_id = channel_id;
			this.picid = picid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Passes only the picture id with the modify endpoint, so only the cover is changed.
			String jsonData = WeiBoData.createQunChannel(qunid, channel_id,
					null, null, null, picid, null, null,
					"/api/modify_qun_channel");

			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// Stores the big url of the selected picture; leaving the mode then shows it, and
				// the refresh broadcast also reaches this activity's own receiver, reloading
				// pictures and settings.
				cover_url = SJ.optString(mPicList.get(mSelectCoverIndex), "big");
				switchMode(false);
				sendBroadcast(new Intent(Constants.ACTION_ALBUM_REFRESH));
			}
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A sent-post broadcast reloads pictures and settings only when its "errcode" extra is
			// 0.
			if (action.equals(Constants.ACTION_RIZHI_SENT)) {
				int err = intent.getIntExtra("errcode", -1);
				if (err == 0) {
					new GetPicListTask(QunPhotoAlbumActivity.this, qunId, 0,
							albumId).execute();
					new GetChannelTask(context).execute();
				}
			} else if (action.equals(Constants.ACTION_ALBUM_REFRESH)) {
				// Clearing first with isLoading true empties the grid without showing the
				// empty-state image.
				mPicList.clear();
				notifyWaterfallChanged(true);
				new GetPicListTask(QunPhotoAlbumActivity.this, qunId, 0,
						albumId).execute();
				new GetChannelTask(context).execute();
			} else if (action.equals(Constants.ACTION_PHOTO_DELETED)) {
				new GetPicListTask(QunPhotoAlbumActivity.this, qunId, 0,
						albumId).execute();
				new GetChannelTask(context).execute();
			} else if (action.equals(Constants.ACTION_ALBUM_MODIFY_SUCCESS)) {
				new GetChannelTask(context).execute();
			}
		}

	}

	/**
	 * A decodable file in the image cache for this url is shown at once; otherwise it is
	 * downloaded. An empty or invalid url shows the default banner.
	 */
	private void showCover(String imgurl) {
		if (T.valid(imgurl)) {
			Bitmap pic_local = ImageUtils.getBitmapFromFile(CacheImages
					.GetPathFileName(imgurl));
			if (pic_local != null)// 文件已经存在
			{
				qun_home_icon.setImageBitmap(pic_local);
				qun_home_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				new LoadImageAsyncTask().execute(imgurl);
			}
		} else {
			qun_home_icon.setImageResource(R.drawable.bg_album_header);
		}
	}

	/**
	 * Two requests per cover: the first reads only the image bounds to size it to the screen
	 * width, the second fetches a resized copy, which is saved under the original url's cache path
	 * so showCover finds it next time.
	 */
	private class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Skips the update when the list view is null.
			if (result != null && mListView != null) {
				qun_home_icon.setImageBitmap(result);
				qun_home_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			InputStream is = null;
			HttpURLConnection conn = null;
			HttpURLConnection conn1 = null;
			try {
				URL url = new URL(params[0]);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				is = conn.getInputStream();

				// Only the first connection's stream feeds this bounds pass; it is closed before
				// the second request.
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息
				BitmapFactory.decodeStream(is, null, bitmapOptions);

				// 校正封面尺寸，使得比例与界面保持一致
				int h_w = bitmapOptions.outHeight;
				// A width of 0 or less means no bounds were read; returning null also avoids
				// dividing by zero below.
				int w_w = bitmapOptions.outWidth;
				if (w_w <= 0) {
					return null;
				}
				// Height keeps the aspect ratio at screen width: 1000 x 500 on a 1080 px screen
				// gives 540. The size is inserted before the last path segment, so ".../a/b.jpg"
				// becomes ".../a/s:1080x540/b.jpg".
				int rWidth = mScreenWidth;
				int rHeight = h_w * rWidth / w_w;
				String newUrl = params[0];
				int pos = newUrl.lastIndexOf('/');
				newUrl = newUrl.substring(0, pos) + "/s:" + rWidth + "x"
						+ rHeight + newUrl.substring(pos, newUrl.length());

				is.close();
				conn.disconnect();

				conn1 = (HttpURLConnection) new URL(newUrl)
						.openConnection();
				conn1.setRequestMethod("GET");
				conn1.setConnectTimeout(5000);
				is = conn1.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap == null)
					return null;
				{
					// The old cached file for the original url is removed before the new bitmap is
					// written.
					String imageUrl = CacheImages.GetPathFileName(params[0]);
					File file = new File(imageUrl);
					if (file.exists()) {
						file.delete();
					}
					ImageUtils.saveImage(imageUrl, bitmap);
				}
				is.close();
				conn1.disconnect();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
				if (conn1 != null) {
					conn1.disconnect();
				}
			}
			return null;
		}

	}
}
