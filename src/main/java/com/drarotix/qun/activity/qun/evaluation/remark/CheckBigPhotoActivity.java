/*
 * Shows the images passed under "bucketList" in a full-screen pager. The user can select the
 * current image, switch original-size mode, and rotate the image in 90° steps. Each selection is
 * kept both in the shared OrderedImageList singleton and in the item's own selected flag. On send
 * or back, the singleton is cleared and refilled from the flagged items in pager order, and
 * RESULT_OK is set. A positive "limit" extra caps how many images the singleton may hold; the
 * default of -1 means no cap. Each page change refreshes the choose badge and the size label.
 */
package com.drarotix.qun.activity.qun.evaluation.remark;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseViewPagerActivity;
import com.drarotix.qun.activity.photo.BigPicturePagerAdapter;
import com.drarotix.qun.activity.photo.ImageItem;
import com.drarotix.qun.activity.photo.OrderedImageList;
import com.drarotix.qun.gif.GifAction;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

// 点击大图后查看大图并选择是否原图的Activity
@SuppressLint("InflateParams")
public class CheckBigPhotoActivity extends BaseViewPagerActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, GifAction {

	/**
	 * The pager adapter holds this same list instance, so it is filled in place with clear/addAll
	 * rather than replaced, and the adapter is notified afterwards.
	 */
	private final ArrayList<ImageItem> images = new ArrayList<>();

	private TextView numberChosenView;
	private TextView selectedCountView;
	private TextView originalSizeView;
	private TextView sendView;
	private TextView descriptionView;
	private ImageView sizeIcon;
	private ImageView rotateButton;
	private ViewPager viewPager;
	private BigPicturePagerAdapter adapter;
	/**
	 * Seeded from the item on the opening page in initPage, then flipped by toggleOriginal. It
	 * drives both the size label and the singleton's original setting.
	 */
	private boolean original = false;
	private LinearLayout sizeLayout;
	private Xnw app;
	/**
	 * A value of zero or below switches off the selection cap, both in toggleChoose and in the
	 * auto-select inside toggleOriginal.
	 */
	private int limit;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_big_photo);

		app = (Xnw) getApplication();
		app.addActivity(this);

		// Views and the adapter must exist before the intent data is handled, because initPage and
		// the update methods read viewPager, adapter and the labels.
		bindViews();

		final Intent intent = getIntent();
		limit = intent.getIntExtra("limit", -1);
		final ArrayList<ImageItem> imgs = (ArrayList<ImageItem>) intent
                .getSerializableExtra("bucketList");
		// If the passed list fails the emptiness check, a toast is shown and the activity finishes
		// before any page is set up.
		if (!T.isNotEmpty(imgs)) {
			Xnw.toast(this, getString(R.string.XNW_DisplayBigPhotoActivity_1),
					false);
			finish();
			return;
		}
		images.clear();
		images.addAll(imgs);
		if (images.isEmpty()) {
			ImageItem.setOriginalMode(0);
		}

		initPage();
		updateSelectedCount();
		updateOriginalSize();
		disableAutoFit();
		adapter.notifyDataSetChanged();
	}

	private void collectUrls() {
		if (images.isEmpty()) {
			return;
		}
		final List<String> urls = new ArrayList<>();
		for (ImageItem image : images) {
            urls.add(image.getPath());
        }
	}

	private void initPage() {
		collectUrls();

		// An out-of-range page falls back to the first one. For example, page 5 with 3 images
		// opens page 0.
		int page = getIntent().getIntExtra("page", 0);
		if (page < 0 || page >= images.size()) {
			page = 0;
		}

		viewPager.setCurrentItem(page);
		// Setting the pager to the item it already shows fires no onPageSelected callback. Page 0
		// therefore calls it by hand, so the badge and size label are filled on open.
		if (page == 0) {
			onPageSelected(0);
		} else {
			viewPager.setCurrentItem(page);
		}
		if (page >= 0 && page < images.size()) {
			original = images.get(page).isOriginal();
		}
	}

	private void bindViews() {
		rotateButton = (ImageView) findViewById(R.id.iv_rotate);
		rotateButton.setOnClickListener(this);
		selectedCountView = (TextView) findViewById(R.id.tv_over_count);
		sendView = (TextView) findViewById(R.id.tv_send);
		sendView.setOnClickListener(this);
		sendView.setText(getString(R.string.XNW_AddAllFriendActivity_4));
		sizeLayout = (LinearLayout) findViewById(R.id.llyout_picture_size_show);
		sizeLayout.setOnClickListener(this);
		sizeIcon = (ImageView) findViewById(R.id.iv_picture_size_show);
		originalSizeView = (TextView) findViewById(R.id.tv_original_size);
		numberChosenView = (TextView) findViewById(R.id.tv_number_choosed);
		numberChosenView.setOnClickListener(this);
		final ImageView saveButton = (ImageView) findViewById(R.id.iv_img_save);
		saveButton.setOnClickListener(this);
		final ImageView largerButton = (ImageView) findViewById(R.id.iv_img_larger);
		largerButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		adapter = new BigPicturePagerAdapter(this, images);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		descriptionView = (TextView) findViewById(R.id.tv_add_description);
		descriptionView.setVisibility(View.INVISIBLE);
		final TextView confirmButton = (TextView) findViewById(R.id.tv_confirm);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Membership in the singleton decides the direction of the toggle. For example, with limit 9
	 * and 9 images already chosen, tapping an unchosen image only shows the limit dialog and
	 * changes nothing.
	 */
	private void toggleChoose() {
		int page = viewPager.getCurrentItem();
		final ImageItem item = images.get(page);
		if (OrderedImageList.getInstance().contains(item)) {
			OrderedImageList.getInstance().remove(images.get(page));
			numberChosenView.setBackgroundResource(R.drawable.img_to_choose);
			images.get(page).setSelected(false);
		} else {
			final int selectedCount = OrderedImageList.getInstance().size();
			if (this.limit > 0 && selectedCount >= this.limit) {
				showLimitDialog();
				return;
			}
			OrderedImageList.getInstance().add(images.get(page));
			numberChosenView.setBackgroundResource(R.drawable.img_pic_choosed);
			images.get(page).setSelected(true);
		}
		updateChooseButton();
		updateSelectedCount();
	}

	/**
	 * The message is built as the first string, then the numeric limit, then the second string.
	 */
	private void showLimitDialog() {
		final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setMessage(getString(R.string.XNW_DisplayBigPhotoActivity_3)
						+ this.limit
						+ getString(R.string.XNW_DisplayBigPhotoActivity_4))
				.setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		final MyAlertDialog myAlertDialog = builder.create();
		myAlertDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_number_choosed:
			toggleChoose();
			break;
		case R.id.llyout_picture_size_show:
			toggleOriginal();
			break;
		case R.id.iv_rotate:
            // The rotation is stored on the item and steps 0 → 90 → 180 → 270 → 0. Stored values
            // other than these, such as 315, also reset to 0 once adding 90 reaches 360.
            final int page = viewPager.getCurrentItem();
            int radius = images.get(page).getRotation();
            radius += 90;
            if (radius >= 360) {
                radius = 0;
            }
            images.get(page).setRotation(radius);
            final SketchImageView currentView = (SketchImageView) adapter.getCurrentView();
            currentView.getZoomer().a(radius);
            currentView.invalidate();
            break;
		case R.id.tv_send:
			// 清空当前选择列表，用本次选择列表覆盖之
			OrderedImageList.getInstance().clear();
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i).isSelected()) { // 这是用户实际有过勾选的图片
					OrderedImageList.getInstance().add(images.get(i));
				}
			}
			// Send and back both rebuild the singleton from the items' selected flags, so its
			// order follows pager order, not the order of taps.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * Flips original mode for the whole class (1 on, -1 off) and for the singleton. When the cap
	 * is positive and not yet reached, the current image is also selected if it was not. With no
	 * cap, nothing is auto-selected.
	 */
	private void toggleOriginal() {
		original = !original;
		ImageItem.setOriginalMode(original ? 1 : -1);
		final int selectedCount = OrderedImageList.getInstance().size();
		if (this.limit > 0 && selectedCount < this.limit) {
			final int page = viewPager.getCurrentItem();
			final ImageItem item = images.get(page);
			if (!OrderedImageList.getInstance().contains(item)) {
				OrderedImageList.getInstance().add(item);
				item.setSelected(true);
			}
		}
		// 在choose list中设置，以后直接取即可
		OrderedImageList.getInstance().setOriginal(original);
		updateOriginalSize();
		updateChooseButton();
		updateSelectedCount();
	}

	/**
	 * Paths starting with the fixed http download prefix hide the size control. For other paths,
	 * the label shows the local file size when original mode is on, and a plain label when it is
	 * off.
	 */
	private void updateOriginalSize() {
		final ImageItem item = images.get(viewPager.getCurrentItem());
		if (item == null) {
			return;
		}
		if (item.getPath().startsWith("http://cdn.photos.example/down/")) {
			sizeLayout.setVisibility(View.INVISIBLE);
		} else {
			if (original) {
				final String fileSize = formatFileSize(images.get(
                        viewPager.getCurrentItem()).getPath());
				originalSizeView.setText(getString(R.string.XNW_DisplayBigPhotoActivity_5)
						+ fileSize + ")");
				sizeIcon.setImageResource(R.drawable.img_original_yes);
			} else {
				originalSizeView
						.setText(getString(R.string.XNW_DisplayBigPhotoActivity_6));
				sizeIcon.setImageResource(R.drawable.img_original_not);
			}
		}
	}

	/**
	 * Values over 1048576 give whole megabytes, 1024 through 1048576 give whole kilobytes, and
	 * anything smaller gives bytes with the decimal part cut off. For example, 3,500,000 gives
	 * 3.34, shown as "3M"; exactly 1048576 gives "1024K"; 500 gives "500.0", shown as "500B".
	 */
	private static String formatSize(double size) {
		if (size > 1048576) {
			size = size / 1048576;
			if (size < 1) {
				size = Math.round(size * 10);
				return (size / 10) + "M";
			}
			return (Math.round(size)) + "M";
		} else if (size <= 1048576 && size >= 1024) {
			size = size / 1024;
			if (size < 1) {
				size = Math.round(size * 10);
				return (size / 10) + "K";
			}
			return (Math.round(size)) + "K";
		} else {
			String tt = String.valueOf(size);
			if (tt.contains(".")) {
				tt = tt.substring(0, tt.indexOf("."));
			}
			return tt + "B";
		}
	}

	/**
	 * File.length returns 0 for a path that does not exist, so a missing file shows as "0B" rather
	 * than failing.
	 */
	public static String formatFileSize(String filePath) {
		File file = new File(filePath);
		return formatSize(file.length());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		updateChooseButton();
		updateOriginalSize();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * The badge follows membership in the singleton, not the item's selected flag.
	 */
	private void updateChooseButton() {
		int page = viewPager.getCurrentItem();
		if (OrderedImageList.getInstance().contains(images.get(page))) {
			numberChosenView.setBackgroundResource(R.drawable.img_pic_choosed);
		} else {
			numberChosenView.setBackgroundResource(R.drawable.img_to_choose);
		}
	}

	/**
	 * The count is hidden when nothing is selected, so a count of zero is never shown.
	 */
	private void updateSelectedCount() {
		if (OrderedImageList.getInstance().size() > 0) {
			selectedCountView.setVisibility(View.VISIBLE);
			selectedCountView.setText(String.valueOf(OrderedImageList.getInstance()
					.size()));
		} else {
			selectedCountView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Back is handled like send and then passed to super for the normal close. Any other key
	 * returns false unhandled, without calling super.
	 */
	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 清空当前选择列表，用本次选择列表覆盖之
			OrderedImageList.getInstance().clear();
			for (int j = 0; j < images.size(); j++) {
				if (images.get(j).isSelected()) { // 这是用户实际有过勾选的图片
					OrderedImageList.getInstance().add(images.get(j));
				}
			}
			setResult(RESULT_OK);
			return super.onKeyDown(i, keyevent);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the application's activity list, which onCreate added it to.
		app.removeActivity(this);
		System.gc();
	}

	@Override
	public void parseOk(boolean isGif, int state) {

	}

}
