/*
 * Shows full-screen photos from an album bucket, a list passed in the intent, or the current
 * selection, and lets the user choose photos, rotate them, add descriptions, toggle original-size
 * sending and send. onCreate fills imageItems, which the pager adapter shares by reference, then
 * initPage opens the requested page, and every page change refreshes the controls through
 * onPageSelected. The selection lives in the OrderedImageList singleton, matched by ImageItem key,
 * and limit caps it when positive. Sending either broadcasts SEND_PICTURES_ACTION for a receiver
 * to act on or, in wallpaper mode, copies the chosen file into the wallpaper folder.
 */
package com.drarotix.qun.activity.photo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.base.BaseViewPagerActivity;
import com.drarotix.qun.activity.portal.model.PortalStore;
import com.drarotix.qun.activity.weibo.model.WallpaperFlag;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.utils.CollectionUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

@SuppressLint("InflateParams") public class DisplayBigPhotoActivity extends BaseViewPagerActivity 
		implements ViewPager.OnPageChangeListener, View.OnClickListener, GifAction {

	private ViewPager                 viewPager;
	private BigPicturePagerAdapter  pagerAdapter ;
	private InputMethodManager        inputMethodManager;
	private RelativeLayout            descriptionLayout, bottomLayout, sendLayout; // 描述布局
	private EditText                  descriptionEdit;             // 描述图片
	private TextView                  descriptionView;             // 图片描述
	private TextView     selectedCountView; // 所选照片的数量
	private TextView     chooseButton;    // 选择发送的图片
	private TextView     sendText;
	private LinearLayout originalSizeLayout;
	private ImageView    rotateButton;       // 旋转图片
	private ImageView    originalIcon;
	private TextView     originalSizeText;
	private TextView     addDescriptionView;
	private String         qid;
	private String         aid;
	/**
	 * Maximum number of selected photos; the intent default of -1, like any value of 0 or less,
	 * means no cap, since each check requires limit > 0.
	 */
	private int            limit;
	private Xnw            xnwApp;
	private String         albumName;
	private String         qunName;
	private String         target; // 发给谁
	private boolean        isFromPreview;
	private boolean        isWallpaper;
	private boolean        isWatchPicture; // 是查看图片
	private boolean        isFromChat = false; // 聊天过来的
	/**
	 * Set on the first sendResult call, so later taps cannot broadcast or copy a second time.
	 */
	private boolean        sendFinished = false;

	private boolean        isOriginal = false;       // 是否发送原图

	/**
	 * Handed by reference to the pager adapter, so the pages show whatever this list holds once
	 * the adapter is notified.
	 */
	private final ArrayList<ImageItem> imageItems = new ArrayList<>();

	@Override
	public void parseOk(boolean isSucc, int t) {
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_big_photo);

		this.xnwApp = (Xnw) getApplication();
		this.xnwApp.addActivity(this);

		Intent intent = getIntent();
        // Read before initViews, because initViews picks the send button's label from it.
        isFromChat = intent.getBooleanExtra("isFromChat", false);
		initViews();

        target = intent.getStringExtra("target");
		isWallpaper = intent.getBooleanExtra("isWallpager", false);
		qid = intent.getStringExtra("qid");
		aid = intent.getStringExtra("aid");
		albumName = intent.getStringExtra("albumname");
		qunName = intent.getStringExtra("qunname");
		limit = intent.getIntExtra("limit", -1);
		isFromPreview = intent.getBooleanExtra("isFromPreview", false);
		// Outside preview the photos come from an album bucket or from a serialized list in the
		// intent; a missing or empty list shows a toast and closes the screen.
		if (!isFromPreview) {
			// 传入的bucket_id
			String bucketId = intent.getStringExtra("bucket_id");
			ArrayList<ImageItem> bucketList;
			// 传入bucket_id时读取该相册的图片
			if(bucketId != null) {
				bucketList = OrderedImageList.loadBucketItems(this, bucketId);
			} else {
				isWatchPicture = intent.getBooleanExtra("isWatchPicture", false);
				bucketList = (ArrayList<ImageItem>)intent.getSerializableExtra("bucketList");
			}
			if (!CollectionUtil.isNotEmpty(bucketList)) {
				Xnw.showToast(this, getString(R.string.XNW_DisplayBigPhotoActivity_1), false);
				finish();
				return;
			}
			imageItems.clear();
			imageItems.addAll(bucketList) ;
		} else {
			// From preview, the pager shows exactly the photos already selected.
			imageItems.clear() ;
			imageItems.addAll(OrderedImageList.getInstance().getItems());
		}
		if (imageItems.isEmpty()) {
            // Only the preview path can reach here, since the other path has already returned on
            // an empty list; ImageItem's shared mode is reset to 0 before closing.
            ImageItem.setMode(0);
			finish();
			return;
		}
		// The adapter was built in initViews against this list while it was still empty, so it
		// must be told the list has since been filled.
		pagerAdapter.notifyDataSetChanged();
        initPage();
		// A one-photo limit hides the description entry but keeps its space; from chat it is
		// removed from the layout entirely.
		if (limit == 1) {
			addDescriptionView.setVisibility(View.INVISIBLE);
		}
        if (isFromChat) {
        	addDescriptionView.setVisibility(View.GONE);
        }
        updateSelectedCount();
        updateOriginalSize();
		disableAutoFit();
    }


	private void collectImagePaths() {
		if(imageItems.isEmpty()) {
			return;
		}
		List<String > imagePaths = new ArrayList<>();
		for (ImageItem item : imageItems) {
			imagePaths.add(item.getPath());
		}
	}
	
	private void initPage() {
		collectImagePaths();
		// A requested page outside the list falls back to 0, for example page 7 with five photos.
		int position = getIntent().getIntExtra("page", 0);
		if (position < 0 || position >= imageItems.size()) {
			position = 0 ;
		}
		viewPager.setCurrentItem(position);
		// Moving to the page the pager already shows need not fire the listener, so page 0
		// refreshes the controls by calling onPageSelected directly.
		if (position == 0) {
			onPageSelected(0);
		} else {
			viewPager.setCurrentItem(position);
		}
		if (position >= 0 && position < imageItems.size()) {
			// Seeds the original-size toggle from ImageItem's shared static mode, which
			// toggleOriginal also writes.
			isOriginal = ImageItem.isMultiMode();
		}
	}
    
    private void initViews() {
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		rotateButton = findViewById(R.id.iv_rotate);
		sendLayout = (RelativeLayout) findViewById(R.id.rl_send_outer);
		rotateButton.setOnClickListener(this);
		selectedCountView = findViewById(R.id.tv_photo_yes);
		sendText = findViewById(R.id.tv_send);
		sendText.setOnClickListener(this);
		if (isFromChat) {
			sendText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_2));
		} else {
			sendText.setText(getString(R.string.XNW_AddAllFriendActivity_4));
		}
		
		originalSizeLayout = findViewById(R.id.llyout_picture_size_show);
		originalSizeLayout.setOnClickListener(this);
		originalIcon = findViewById(R.id.iv_picture_size_show);
		originalSizeText = findViewById(R.id.tv_original_size);
		
		chooseButton = findViewById(R.id.tv_number_choosed);
		chooseButton.setOnClickListener(this);
		
		((ImageView) findViewById(R.id.iv_img_save)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_img_larger)).setOnClickListener(this);
		
		viewPager = findViewById(R.id.viewPager);
		pagerAdapter = new BigPicturePagerAdapter(this, imageItems);
		viewPager.setAdapter(pagerAdapter) ;
		viewPager.addOnPageChangeListener(this);
		
		addDescriptionView = findViewById(R.id.tv_add_description);
		addDescriptionView.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_confirm)).setOnClickListener(this);

		descriptionLayout = (RelativeLayout) findViewById(R.id.rl_et);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		descriptionEdit = findViewById(R.id.et_ping);
		descriptionEdit.setOnClickListener(this);
		descriptionView = findViewById(R.id.tv_photo_description);

    }

    private void toggleChoose() {
        int currentItem = viewPager.getCurrentItem();

        ImageItem imageItem = imageItems.get(currentItem);
        // Membership is tested by key, not by object, so a photo already in OrderedImageList is
        // found even as a different ImageItem instance, and it is removed at its index there.
        if ((OrderedImageList.findByKey(imageItem.getKey()) != null)) {
            OrderedImageList.getInstance().removeAt(OrderedImageList.getInstance().getItems().indexOf(OrderedImageList.findByKey(imageItem.getKey())));
            chooseButton.setBackgroundResource(R.drawable.img_to_choose);
        } else {
            int nowCount = OrderedImageList.getInstance().getCount();// 当前已经选择了多少图片

            // Adding is refused at the cap: with limit 9 and nine photos chosen, the limit dialog
            // appears and nothing changes.
            if (limit > 0 && nowCount >= limit) {
                showLimitDialog();
                return;
            }

            OrderedImageList.getInstance().add(imageItems.get(currentItem));
            chooseButton.setBackgroundResource(R.drawable.img_pic_choosed);
        }
        updateChooseButton();
        updateSelectedCount();
    }

	/**
	 * The message is two strings with the limit placed between them; the positive button only
	 * dismisses the dialog.
	 */
	private void showLimitDialog() {
		new MyAlertDialog.Builder(this)
		.setMessage(getString(R.string.XNW_DisplayBigPhotoActivity_3)+limit+getString(R.string.XNW_DisplayBigPhotoActivity_4))
		.setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Relabels the send button of the activity it holds: IS_FROM_LOG_ACTION gets the plain send
	 * label, and any other action gets the label used when the screen was opened from chat.
	 */
	class IsFromLogReceiver extends BroadcastReceiver{

		DisplayBigPhotoActivity activity = null ;
		 
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Constants.IS_FROM_LOG_ACTION.equals(action)){
				activity.sendText.setText(activity.getString(R.string.XNW_AddAllFriendActivity_4));
			}
			else{
				activity.sendText.setText(activity.getString(R.string.XNW_DisplayBigPhotoActivity_2));
			}
		}
	}

	/**
	 * Returns the result by one of three routes: from preview it only broadcasts
	 * SEND_PICTURES_ACTION with the preview flag; in wallpaper mode it installs the first selected
	 * photo as the user's wallpaper; otherwise it broadcasts SEND_PICTURES_ACTION with the chat
	 * flag and target.
	 */
	private void sendResult() {
		if(sendFinished) {
			return;
		}
		sendFinished = true;
		if (isFromPreview) {
			Intent it = new Intent(Constants.SEND_PICTURES_ACTION);
			it.putExtra("isFromPreview", isFromPreview);
			getApplicationContext().sendBroadcast(it);
			setResult(RESULT_OK);
		} else if(isWallpaper) {
			Intent wallpager = new Intent() ;
			// Because the count must be 0, the limit test always passes here, so the photo on
			// screen is added only when nothing is selected yet.
			ImageItem imageItem = imageItems.get(viewPager.getCurrentItem());
			// 如果没选中且未超过数量限制
			if (!(OrderedImageList.findByKey(imageItem.getKey()) != null)
					&& OrderedImageList.getInstance().getCount() == 0
					&& (limit <= 0 || OrderedImageList.getInstance()
					.getCount() < limit)) {
				OrderedImageList.getInstance().add(imageItems.get(viewPager.getCurrentItem()));
			}
			List<ImageItem> imgList = OrderedImageList.getInstance().getItems();
			// An empty selection ends here with no result set; sendFinished is already true, so a
			// later call does nothing.
			if (imgList.size() <= 0) {
				return;
			}
			ImageItem item = imgList.get(0);
			wallpager.putExtra("wallpager", item.getPath());

			long currentTime = System.currentTimeMillis();
			// The copy gets a file name built from the current millisecond time, so each install
			// writes a new file; the folder is first passed to PortalStore.removeFile.
			String path = PortalStore.WALLPAPER_ROOT + "/" + Xnw.getUid();
			String fileName = path + "/wp" + currentTime + ".png";
			PortalStore.removeFile(new File(path));
			SdCacheUtils.copyFile(item.getPath(), PortalStore.getCopyAddress(fileName), true);
			PortalStore.saveUserWallpaper(fileName);
			PortalStore.saveNullWallpaper(false);
			// Two WallpaperFlag events are posted, 2 and then 0, after which the selection is
			// cleared so the next picker starts empty.
			EventBusUtils.post(new WallpaperFlag(2));
			EventBusUtils.post(new WallpaperFlag(0));
			if(OrderedImageList.getInstance() != null) {
				OrderedImageList.getInstance().clear() ;
			}
		} else {
			// The same auto-selection as the wallpaper branch: sending with nothing chosen sends
			// the photo on screen.
			ImageItem imageItem = imageItems.get(viewPager.getCurrentItem());
			// 如果没选中且未超过数量限制
			if (!(OrderedImageList.findByKey(imageItem.getKey()) != null)
					&& OrderedImageList.getInstance().getCount() == 0
					&& (limit <= 0 || OrderedImageList.getInstance()
					.getCount() < limit)) {
				OrderedImageList.getInstance().add(imageItems.get(viewPager.getCurrentItem()));
			}
			Intent it = new Intent(Constants.SEND_PICTURES_ACTION);
			it.putExtra("send_multi_pics", isFromChat);
			it.putExtra("target", target);
			getApplicationContext().sendBroadcast(it);
			setResult(RESULT_OK);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_send: // 发送或发给某人
			sendResult();
			// Outside preview, a PICTURES_SENT_ACTION broadcast follows the send broadcast, and
			// the screen closes in every case.
			if(!isFromPreview) {
				Intent intent = new Intent(Constants.PICTURES_SENT_ACTION);
				getApplicationContext().sendBroadcast(intent);
			}
			finish();
			break;
		case R.id.llyout_picture_size_show: // 原图
			toggleOriginal();
			break;
		case R.id.iv_rotate: // 旋转
			int currentItem = viewPager.getCurrentItem();
			ImageItem imageItem = imageItems.get(currentItem);
			// Rotation steps by 90 and wraps at 360: 270 becomes 360 and then 0. The degree is
			// stored on the ImageItem, so the adapter reapplies it whenever the page is rebuilt.
			int	angle = imageItem.getDegree();
			angle += 90;
			angle = (angle >= 360) ? 0 : angle;
			imageItem.setDegree(angle);
			// The view comes from the adapter's primary item, which is the page on screen.
			SketchImageView currentView = (SketchImageView) pagerAdapter.getCurrentView();
			currentView.getZoomer().a(angle);
			currentView.invalidate();
			break;
		case R.id.iv_img_larger   :
			// Re-runs the page refresh for the current page without moving.
			onPageSelected(viewPager.getCurrentItem());
			break;
		case R.id.tv_number_choosed: // 选择发送的图片
			toggleChoose();
			break;
		case R.id.tv_add_description: // 点击添加或显示描述
			// Swaps the bottom bar for the description editor, opens the keyboard and prefills the
			// photo's text with the cursor at its end; a null description leaves the cursor at 0.
			descriptionLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);

			descriptionEdit.setFocusable(true);
			descriptionEdit.setFocusableInTouchMode(true);
			descriptionEdit.requestFocus();
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);

			String description = imageItems.get(viewPager.getCurrentItem()).getContent();
			descriptionEdit.setText(description);
			if (description != null) {
				descriptionEdit.setSelection(description.length());
			} else {
				descriptionEdit.setSelection(0);
			}
			descriptionView.setVisibility(View.GONE);
			break;
		case R.id.tv_confirm: // 确定描述信息
			currentItem = viewPager.getCurrentItem();
			// The text is saved on the photo before hideDescriptionInput copies it into the
			// caption, and the editor is cleared only after that copy.
			imageItems.get(currentItem).setContent(descriptionEdit.getText().toString());
			hideDescriptionInput();
			descriptionEdit.setText("");
			break;
		}
	}

	/**
	 * 是否发原图
	 */
	private void toggleOriginal() {
		isOriginal = !isOriginal;
		// The flag is mirrored into ImageItem's shared mode, 1 for on and -1 for off, which
		// initPage reads back.
		ImageItem.setMode(isOriginal ? 1 : -1);
		int nowCount = OrderedImageList.getInstance().getCount();// 当前已经选择了多少图片
		// With a positive limit and room left, turning the option on or off also selects the photo
		// on screen; with no limit, nothing is selected automatically.
		if(limit > 0 && nowCount < limit) {
			int currentItem = viewPager.getCurrentItem();
			ImageItem imageItem = imageItems.get(currentItem);
			if(!(OrderedImageList.findByKey(imageItem.getKey()) != null)) {
				OrderedImageList.getInstance().add(imageItem);
			}
		}
		updateOriginalSize();
		updateChooseButton();
		updateSelectedCount();
	}

	private void updateOriginalSize() {
		ImageItem imageItem = imageItems.get(viewPager.getCurrentItem());
		if(imageItem == null) {
			return;
		}
		// A photo carrying JSON with a non-empty picture URL hides the original-size option;
		// otherwise the option shows the file size when on.
		String current = imageItem.hasJson() ? WeiboItem.getPicUrl(imageItem.getJson()) : null;
		if (current != null && !"".equals(current)) {
			originalSizeLayout.setVisibility(View.INVISIBLE);
			return;
		}
		if (isOriginal) {
			String fileSize = getFileSizeText(imageItems.get(viewPager.getCurrentItem()).getPath());
			originalSizeText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_5) + fileSize + ")");
			originalIcon.setImageResource(R.drawable.img_original_yes);
		} else {
			originalSizeText.setText(getString(R.string.XNW_DisplayBigPhotoActivity_6));
			originalIcon.setImageResource(R.drawable.img_original_not);
		}
	}

	/**
	 * Formats a byte count in 1024-based units, rounded to whole numbers: 3,500,000 gives 3.34 and
	 * so "3M", 1536 gives 1.5 and so "2K", exactly 1,048,576 stays in the K branch as "1024K", and
	 * 500 cuts "500.0" at the dot to give "500B".
	 */
	private static String formatByteSize(double size) {
		if (size > (1024 * 1024)) {
			double value = size / (1024 * 1024);
			if (value < 1) {
				value = Math.round(value * 10) / 10.0;
				return value + "M";
			} else {
				return Math.round(value) + "M";
			}
		} else if( size <= (1024 * 1024) && size >= 1024) {
			double value = size / 1024 ;
			if(value < 1) {
				value = Math.round(value * 10) / 10.0 ;
				return value + "K" ;
			} else {
				return Math.round(value) + "K";
			}
		}else {
			String s;
			if (((size + "").contains("."))) {
				s = (size + "").substring(0, (size + "").indexOf("."));
			} else {
				s = (size + "");
			}
			return s + "B";
		}
	}

	/**
	 * File.length() returns 0 for a missing file, so an absent path shows "0B".
	 */
	public static String getFileSizeText(String s) {
		File f = new File(s);
		return formatByteSize(f.length());
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * The order matters: updateDescription runs after updateRotateVisibility and hides the rotate
	 * button again in watch mode, even for non-GIF photos. The later helpers read
	 * viewPager.getCurrentItem() rather than position.
	 */
	@Override
	public void onPageSelected(int position) {
		updateRotateVisibility(position);
		updateDescription();
		updateChooseButton();
		updateOriginalSize();
	}

	private void updateRotateVisibility(int position) {

		String uri = imageItems.get(position).getPath();

		// GIF paths hide the rotate button; other images show it.
		if(ImageUtils.isGif(uri)) {
			rotateButton.setVisibility(View.GONE);
		}
		else{
			rotateButton.setVisibility(View.VISIBLE);
		}

	}

	private void updateDescription() {
		int currentItem = viewPager.getCurrentItem();
		ImageItem imageItem = imageItems.get(currentItem);
		if(imageItem == null) {
			return;
		}
		String desctiption = imageItem.getContent();

		if (desctiption == null || "".equals(desctiption)) {
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(desctiption);
		}

		// 如若是查看图片界面，四个图标不显示
		if (isWatchPicture) {
			sendLayout.setVisibility(View.INVISIBLE);
			rotateButton.setVisibility(View.INVISIBLE);
			chooseButton.setVisibility(View.INVISIBLE);
			originalSizeLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void updateChooseButton() {
		int currentItem = viewPager.getCurrentItem();

		// Mirrors toggleChoose by testing membership by key in OrderedImageList.
		if ((OrderedImageList.findByKey(imageItems.get(currentItem).getKey()) != null)) {
			chooseButton.setBackgroundResource(R.drawable.img_pic_choosed);
		} else {
			chooseButton.setBackgroundResource(R.drawable.img_to_choose);
		}
	}

	private void updateSelectedCount() {
		int num = OrderedImageList.getInstance().getCount();
		if (num > 0) {
			selectedCountView.setVisibility(View.VISIBLE);
			selectedCountView.setText(String.valueOf(OrderedImageList.getInstance().getCount()));
		} else {
			selectedCountView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads descriptionEdit, so callers must clear the editor only afterwards; the caption is made
	 * visible even when the text is empty.
	 */
	private void hideDescriptionInput() {
		BaseAsyncSrvActivity.hideSoftInput(this);
		descriptionLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		descriptionView.setText(descriptionEdit.getText().toString());
		descriptionView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the editor is open only closes it and returns false without calling super, so
		// the activity stays open; otherwise RESULT_OK is set before the normal back handling.
		// Other keys return false and are not passed to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (descriptionLayout.isShown()) {
				hideDescriptionInput();
				return false;
			} else {
				setResult(RESULT_OK);
				return super.onKeyDown(keyCode, event);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		xnwApp.removeActivity(this);
		System.gc();
	}

}
