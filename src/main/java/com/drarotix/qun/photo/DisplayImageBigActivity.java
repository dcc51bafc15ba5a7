/*
 * Shows a swipeable pager of images handed over through FullImageList, where the user can rotate
 * the current image, toggle its selection within a limit, and toggle an original-size flag before
 * confirming. onCreate pops the list, builds the views, then initData chooses the start page.
 * Every page change and most buttons go through onPageSelected, which redraws the image with
 * showPictiure and refreshes the counters with updateNumber. The ImageItem objects in mBucketList
 * carry the shared state (selected, degree, raw) that all controls read and write. Confirming
 * either queues an upload through AutoSend or pushes the selection back to FullImageList and
 * broadcasts Constants.ACTION_CHOOSE_PICTURE.
 */
package com.drarotix.qun.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseViewPagerActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.gif.GifView;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;

import me.panpf.sketch.SketchImageView;
import pl.droidsonroids.gif.GifImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册浏览图片的Activity
 * tv_count数目为x，代表从相册选择了x张照片
 * */
@SuppressLint("InflateParams") 
public class DisplayImageBigActivity extends BaseViewPagerActivity implements View.OnClickListener,
ViewPager.OnPageChangeListener,GifAction 
{
	private static final boolean DEFAULT_IS_MIDDLE = true;

	public static final int MAX_PICTURE_NUMBER = 12;
	String aid;
	String albumname;
	String qunId;
	String qunname;
	String target;
	boolean isFromPreview;
	private boolean isPictureUpload;
	private lava mApp;
	/**
	 * Selection cap from the "limit" extra, -1 when absent; any value of zero or below turns off
	 * the cap checks in setChoosed and choosePictureByClickOriginal.
	 */
	int mLimit;
	LinearLayout llyout_picture_size_show;
	ImageView iv_picture_size_show;
	ImageView iv_preview_choosed;
	TextView tv_original_size;
	TextView tv_send;
	TextView tv_count;
	// 数据
	private final ArrayList<ImageItem> mBucketList = new ArrayList<ImageItem>();

	private DragImageViewPager mViewPager;
	private DragImageViewPagerAdapter mAdapter;
	// 页面指示控件
	private TextView tv_image_page;
	private BitmapDrawable mNo_image;
	private AsyncImageView ivImage;
	private ImageView iv_rotate;// 图片旋转

	private ImageView iv_img_save = null;
	private ImageView iv_img_larger = null;
	/**
	 * Screen-wide original-size flag, seeded from the start page's raw state; confirm and Back
	 * copy it onto the raw flag of selected items, and doUpload passes it to
	 * ImageUtils.toPathWithDegree.
	 */
	boolean isSizeShow = false;
	boolean isFromChat = false;
	/**
	 * Set on the first confirm so its work runs at most once per activity instance.
	 */
	boolean isClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_single_pic);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		Intent intent = getIntent();
		isFromChat = intent.getBooleanExtra("isFromChat", false);
		target = intent.getStringExtra("target");
		isPictureUpload = intent.getBooleanExtra("is_picture_upload", false);

		qunId = intent.getStringExtra("qid");
		aid = intent.getStringExtra("aid");
		albumname = intent.getStringExtra("albumname");
		qunname = intent.getStringExtra("qunname");
		mLimit = intent.getIntExtra("limit", -1);
		isFromPreview =intent.getBooleanExtra("isFromPreview", false);

		// The images arrive through FullImageList, not the Intent; if T.valid rejects the list the
		// screen hints and finishes before any view is built.
		List<ImageItem> list = FullImageList.pop();
		if (!T.valid(list)) {
			lava.hint(this, "没有照片！", false);
			finish();
			return;
		}

		mBucketList.addAll(list);

		// Views must exist before initData, which uses mAdapter, mViewPager and tv_image_page.
		InitViews();

		mNo_image = (BitmapDrawable) getResources().getDrawable(
				R.drawable.weibo_no_image);

		initData();
		
		// mNo_image is loaded before initData, so the first page shown can use this
		// fallback.
		disableAutoFit();
	}

	private void initData() {
		mAdapter.setCount(mBucketList.size());
		// An out-of-range start page falls back to 0, e.g. page 5 with 3 images opens page 0.
		int page = getIntent().getIntExtra("page", 0);
		if (page < 0 || page >= mBucketList.size()) {
			page = 0;
		}
		if (page >= 0 && page < mBucketList.size()) {
			// The start image's raw flag decides whether the original-size option begins on.
			isSizeShow = mBucketList.get(page).isRaw();
		}

		// Page 0 calls onPageSelected directly because the pager already sits on item 0 and
		// setCurrentItem(0) would report no change, leaving the first page undrawn.
		if (page == 0) {
			onPageSelected(0);
		} else {
			mViewPager.setCurrentItem(page);
		}

		tv_image_page.setText((page + 1) + " / " + mBucketList.size());

	}

	private void InitViews() {
		iv_rotate = findViewById(R.id.iv_rotate);
		iv_rotate.setOnClickListener(this);
		tv_count = findViewById(R.id.tv_count);
		tv_send = findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);

		if (isFromChat) {
			tv_send.setText("发送");
		} else {
			tv_send.setText("确定");
		}

		llyout_picture_size_show = findViewById(R.id.llyout_picture_size_show);
		llyout_picture_size_show.setOnClickListener(this);
		iv_picture_size_show = findViewById(R.id.iv_picture_size_show);
		tv_original_size = findViewById(R.id.tv_original_size);
		iv_preview_choosed = findViewById(R.id.iv_preview_choosed);
		iv_preview_choosed.setOnClickListener(this);

		iv_img_save = findViewById(R.id.iv_img_save);
		iv_img_save.setOnClickListener(this);
		iv_img_larger = findViewById(R.id.iv_img_larger);
		iv_img_larger.setOnClickListener(this);
		tv_image_page = findViewById(R.id.tv_image_page);
		mViewPager = findViewById(R.id.viewPager);
		mAdapter = new DragImageViewPagerAdapter(this,
				R.layout.previewimagepage);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		
	}

	/**
	 * Sets the button label from the broadcast action: only ACTION_FROM_LOG_ACTIVITY gives 确定, any
	 * other action gives 发送.
	 */
	class IsFromLogReceiver extends BroadcastReceiver {// 是否从记录中进去

		@Override
		public void onReceive(Context context, Intent intent) {// 监听相应的广播

			String action = intent.getAction();
			if (Constants.ACTION_FROM_LOG_ACTIVITY.equals(action)) {
				tv_send.setText("确定");
			} else {
				tv_send.setText("发送");
			}
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	private int getSelectedNums() {
		int count = 0;
		int size = mBucketList.size();
		for (int i = 0; i < size; i++) {
			boolean b = mBucketList.get(i).isSelected();
			if (b) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 处理从日志返回的选择图片个数超限问题
	 * */
	private void picturesMaxAlertFromLogShow() {
		new AlertDialog.Builder(this).setMessage("您最多选择" + mLimit + "张图片")
				.setNeutralButton("我知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * At or above an active limit, a selected current image can still be deselected, but selecting
	 * a new one shows the limit dialog instead; otherwise the flag just toggles. Example: mLimit 3
	 * with 3 selected, tapping an unselected image leaves the count at 3 and shows the dialog.
	 */
	private void setChoosed() {
		int index = mViewPager.getCurrentItem();
		int count = getSelectedNums();
		if (mLimit > 0 && (count >= mLimit)) {
			ImageItem item = mBucketList.get(index);
			if (item.isSelected()) {
				item.setSelected(false);
			} else {

				picturesMaxAlertFromLogShow();
			}
		} else {
			ImageItem item = mBucketList.get(index);
			if (item.isSelected()) {
				item.setSelected(false);
			} else {
				item.setSelected(true);
			}
		}
		updateNumber();
	}

	private void picturesMaxAlertShow() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this)
				.setMessage("您最多只能选择" + mLimit + "张照片!")
				.setPositiveButton("我知道了",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		alert.create().show();
	}

	/**
	 * Builds path-with-degree strings for the selected images, or for the current page's image
	 * when none are selected. The "qid" extra must be a numeric string because Long.parseLong
	 * reads it; the id AutoSend returns and the path count are handed to the upload screen.
	 */
	private void doUpload() {
		ArrayList<String> picWithDegrees = new ArrayList<String>();

		List<ImageItem> selected = FullImageList.getSelectedList(mBucketList);
		for (int i = 0; i < selected.size(); i++) {
			ImageItem item = selected.get(i);
			picWithDegrees.add(ImageUtils.toPathWithDegree(
					item.getImagePath(), item.getDegree(), isSizeShow));
		}

		if (!T.valid(picWithDegrees)) {
			int position = mViewPager.getCurrentItem();
			ImageItem item = mBucketList.get(position);
			picWithDegrees.add(ImageUtils.toPathWithDegree(
					item.getImagePath(), item.getDegree(), isSizeShow));
		}
		long contId = AutoSend.addFolderSend(Long.parseLong(qunId), qunname, aid, albumname,
				picWithDegrees);
		StartActivityUtils.openPhotoUpload(this, contId, picWithDegrees.size());

	}

	/**
	 * Outside upload mode, an empty selection makes the current image selected and sends it alone;
	 * the broadcast then carries send_multi_pics and target. A non-empty selection in chat mode is
	 * pushed as is, while outside chat mode each selected item first takes isSizeShow as its raw
	 * flag and the broadcast carries isFromPreview instead.
	 */
	private void confirm() {
		if (!isClicked) {
			isClicked = true;
			if(isPictureUpload){
				doUpload();
			} else {
		List<ImageItem> selected = FullImageList.getSelectedList(mBucketList);
		if (isFromChat) {
			if (!T.valid(selected)) {
				int position = mViewPager.getCurrentItem();
				ImageItem item = mBucketList.get(position);
					item.setSelected(true);
				selected.add(item);
			}

			FullImageList.push(selected);
			Intent it = new Intent(Constants.ACTION_CHOOSE_PICTURE);
			it.putExtra("send_multi_pics", isFromChat);
			it.putExtra("target", target);
			getApplicationContext().sendBroadcast(it);

			setResult(RESULT_OK);

		} else {
						if (!T.valid(selected)) {
							int position = mViewPager.getCurrentItem();
							ImageItem item = mBucketList.get(position);
								item.setSelected(true);
				selected.add(item);
							FullImageList.push(selected);
				Intent it = new Intent(Constants.ACTION_CHOOSE_PICTURE);
				it.putExtra("send_multi_pics", isFromChat);
				it.putExtra("target", target);
				getApplicationContext().sendBroadcast(it);
				setResult(RESULT_OK);
			} else {
						// Only this branch copies the original-size choice onto the items.
						for (int i = 0; i < selected.size(); i++) {
							selected.get(i).setRaw(isSizeShow);
				}

				FullImageList.push(selected);
					Intent it = new Intent(Constants.ACTION_CHOOSE_PICTURE);
					it.putExtra("isFromPreview", isFromPreview);
					getApplicationContext().sendBroadcast(it);
				setResult(RESULT_OK);
			}
		}
	}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			confirm();
			// Runs after confirm whatever branch it took, so this screen and any listener of
			// ACTION_FINISH_SELF close together.
			getApplicationContext().sendBroadcast(new Intent(Constants.ACTION_FINISH_SELF));
			finish();
			break;
		case R.id.iv_img_larger:
			if (ivImage != null) {
				ivImage.setTag(true);
			}
			// Redraws the current page and refreshes the counters.
			onPageSelected(mViewPager.getCurrentItem());
			break;

		case R.id.iv_preview_choosed:
			setChoosed();
			break;
		case R.id.iv_rotate:
			int position = mViewPager.getCurrentItem();

			int degree = mBucketList.get(position).getDegree();
			// Cycles 0, 90, 180, 270, then back to 0; e.g. 270 + 90 = 360 resets to 0, keeping the
			// stored degree below 360.
			degree = degree + 90;
			if (degree >= 360) {
				degree = 0;
			}
			mBucketList.get(position).setDegree(degree);
			// Redraws so the new rotation is shown at once.
			onPageSelected(mViewPager.getCurrentItem());
			break;

		case R.id.llyout_picture_size_show:
			choosePictureByClickOriginal();
			break;
		default:
			break;
		}

	}

	private void choosePictureByClickOriginal() {
		// The flag flips only after the limit check passes. Turning it on below the limit also
		// selects the current image and marks it raw.
		int count = getSelectedNums();
		boolean currentSelected = mBucketList.get(mViewPager.getCurrentItem()).isSelected();
		// Only turning the flag on can exceed the limit, since it also selects the current image;
		// e.g. mLimit 2 with 2 selected and the current image unselected shows the dialog and
		// leaves the flag off. Turning it off never checks the limit.
		if (!isSizeShow && !currentSelected && mLimit >0 && (count >= mLimit)) {
			picturesMaxAlertShow();
		} else {
			isSizeShow = !isSizeShow;
			int position = mViewPager.getCurrentItem();
			if (isSizeShow) {
				ImageItem item = mBucketList.get(position);
					item.setSelected(true);
				
				item.setRaw(true);
			}
		}
		this.onPageSelected(mViewPager.getCurrentItem());
	}

	/**
	 * Sizes above 1 MiB print in M rounded to a whole number, sizes from 1 KiB to 1 MiB inclusive
	 * in K, smaller ones in B with the decimal cut. Examples: 1,572,864 bytes is 1.5 M and rounds
	 * to "2M"; exactly 1,048,576 bytes gives "1024K"; 1536 bytes gives "2K"; 500 bytes prints as
	 * "500.0" and is cut to "500B".
	 */
	String convertFileSize(double filesize) {
		String s = null;
		String unit = "B";
		int division =0;
		if (filesize > (1024 * 1024)) {
			unit = "M";
			division = 1024 * 1024;
			double size = filesize / division;
			if (size < 1) {
				long ss = (long) Math.round(size * 10);
				double dret = (double) ss / 10;
				s = dret + unit;
			} else {
				long lret = (long) Math.round(size);
				s = lret + unit;
			}
		} else if (filesize <= (1024 * 1024) && filesize >= 1024) {
			unit = "K";
			division = 1024;
			double size = filesize / division;
			if (size < 1) {
				long ss = (long) Math.round(size * 10);
				double dret = (double) ss / 10;
				s = dret + unit;
			} else {
				long lret = (long) Math.round(size);
				s = lret + unit;
			}
		} else {
			String size = String.valueOf(filesize);
			if (size.contains(".")) {
				size = size.substring(0, size.indexOf("."));
			}
			s = size + unit;
		}
		return s;
	}

	/**
	 * File.length() returns 0 for a file that does not exist, so a missing path shows as "0B".
	 */
	public String getBitmapsize(String path) {
		File file = new File(path);
		long size = file.length();
		return convertFileSize(size);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		showPictiure(position);
		updateNumber();
	}

	/**
	 * The page view comes from position, but the image data from the pager's current item.
	 * Unrotated images load through getLargeBitmap and rotated ones through getBitmapFromFile; a
	 * null or zero-width result falls back to mNo_image, and the degree is handed to the pager to
	 * apply.
	 */
	private void showPictiure(int position) {
		initPhotoView(mAdapter.getView(position));

		final ImageItem item = mBucketList.get(mViewPager.getCurrentItem());
			String local = item.getImagePath();
			int degree = item.getDegree();

			Bitmap bitmap;
			if (degree == 0) {
				bitmap = ImageUtils.getLargeBitmap(local);
			} else {
				bitmap = ImageUtils.getBitmapFromFile(local);
			}
			if (bitmap == null || bitmap.getWidth() <= 0) {
				bitmap = mNo_image.getBitmap();
			}

			mViewPager.setImage(bitmap,degree, 0);
	}

	/**
	 * Binds the page's still and GIF image views to the pager together with the screen size fields
	 * from the base class.
	 */
	private void initPhotoView(View pager) {
		SketchImageView iv_image = (SketchImageView) pager
				.findViewById(R.id.iv_image);
		GifImageView iv_gif = pager.findViewById(R.id.iv_gif);

		mViewPager.bindImageViews(iv_image, iv_gif, mScreenWidth, mScreenHeight);
	}

	/**
	 * Refreshes the page counter, the original-size label (with the file size only while the flag
	 * is on), the selection icon and finally the selected count.
	 */
	private void updateNumber() {

		int position = mViewPager.getCurrentItem();
		tv_image_page.setText((position + 1) + " / " + mBucketList.size());
		String size = getBitmapsize(mBucketList.get(mViewPager.getCurrentItem()).getImagePath()
						);
		if (isSizeShow) {
			tv_original_size.setText("原图(" + size + ")");
			iv_picture_size_show.setImageResource(R.drawable.image_original_pci_sel);
		} else {
			tv_original_size.setText("原图");
			iv_picture_size_show.setImageResource(R.drawable.image_original_pci_);
		}
		boolean isChoosed = mBucketList.get(mViewPager.getCurrentItem()).isSelected();
		if (isChoosed) {
			iv_preview_choosed.setImageResource(R.drawable.image_picture_sel);
		} else {
			iv_preview_choosed.setImageResource(R.drawable.image_picture_);
		}
		getTotalCountNumber();
	}
	/**
	 * The count badge is hidden with INVISIBLE at zero, so it keeps its space in the layout; the
	 * send button stays enabled with white text whatever the count.
	 */
	private void getTotalCountNumber(){
		int totalCount = 0;
		int size = mBucketList.size();
		for (int i = 0; i < size; i++) {
			if (mBucketList.get(i).isSelected()) {
				totalCount += 1;
			}
		}
	
			tv_send.setTextColor(Color.parseColor("#ffffff"));
		tv_count.setText(String.valueOf(totalCount));
			if(totalCount > 0){
				tv_count.setVisibility(View.VISIBLE);
				tv_count.setText(String.valueOf(totalCount));
			} else {
				 tv_count.setVisibility(View.INVISIBLE);
			}
			tv_send.setEnabled(true);
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	

	@Override
	// 按退出键的操作
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back copies the original-size choice onto selected items and sets RESULT_OK before
		// passing the key on, so the caller sees the choice without confirm being pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			List<ImageItem> selected = FullImageList
					.getSelectedList(mBucketList);
			for (int i = 0; i < selected.size(); i++) {
				selected.get(i).setRaw(isSizeShow);
			}
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with activityRegister in onCreate.
		mApp.activityRemove(this);

		System.gc();
	}

}
