/*
 * Shows a full-screen pager over a list of photos passed in by intent, where the user can tick
 * photos, rotate the current one in 90-degree steps and switch an original-size flag. onCreate
 * copies the intent's list into mBucketList and builds the views, then initData shows the starting
 * page. After that, every page change or button press goes back through onPageSelected, which
 * redraws the current image and refreshes the counters through updateNumber. Selection, rotation
 * and raw state are stored on the ImageItem objects in that list, so they persist while paging.
 * The send button runs confirm, which either queues an album upload or pushes the chosen items to
 * FullImageList and broadcasts ACTION_CHOOSE_PICTURE, and then the activity finishes.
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

@SuppressLint("InflateParams")
public class DisplayBigPhotoActivity extends BaseViewPagerActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener,GifAction {
	public static final int             MAX_PICTURE_NUMBER            = 12;

	private lava                        mApp;

	/**
	 * Placeholder whose bitmap is shown whenever the current photo cannot be decoded.
	 */
	private BitmapDrawable mNo_image;
	private ImageView iv_rotate;
	private TextView tv_image_page;
	private DragImageViewPager mViewPager;
	private DragImageViewPagerAdapter mAdapter;
	private AsyncImageView ivImage;
	private ImageView iv_img_larger;
	private ImageView iv_img_save = null;
	private ImageView iv_preview_choosed;
	TextView          tv_count;
	TextView          tv_send;
	String            target;
	ImageView         iv_picture_size_show;
	LinearLayout      llyout_picture_size_show;
	TextView          tv_original_size;
	/**
	 * Original-size flag. confirm and the back key copy it onto items as raw, and doUpload passes
	 * it to toPathWithDegree.
	 */
	boolean           isSizeShow = false;
	boolean           isFromChat = false;
	/**
	 * Set on the first confirm and never reset here, so later taps on send skip the selection
	 * work.
	 */
	boolean           isClicked  = false;
	private boolean   isPictureUpload;
	private static final boolean DEFAULT_IS_MIDDLE = true;
	String              qunId;
	String              aid;
	String              albumname;
	String              qunname;
	/**
	 * The activity's own copy of the intent list. Every pager position indexes into it, so the
	 * adapter count must equal its size.
	 */
	private final ArrayList<ImageItem> mBucketList = new ArrayList<ImageItem>();
	/**
	 * Selection cap, -1 when the extra is absent. Any value of zero or less turns off the cap
	 * checks in setChoosed and choosePictureByClickOriginal.
	 */
	int                 mLimit;
	boolean             isFromPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_single_pic);

        mApp = (lava) getApplication();
		mApp.activityRegister(this);

		Intent it = getIntent();
		isFromChat = it.getBooleanExtra("isFromChat", false);
		target = it.getStringExtra("target");
		isPictureUpload = it.getBooleanExtra("is_picture_upload", false);

		qunId = it.getStringExtra("qid");
		aid = it.getStringExtra("aid");
		albumname = it.getStringExtra("albumname");
		qunname = it.getStringExtra("qunname");

		mLimit = it.getIntExtra("limit", -1);
		isFromPreview = it.getBooleanExtra("isFromPreview", false);
		@SuppressWarnings("unchecked")
        ArrayList<ImageItem> bucketList = (ArrayList<ImageItem>) it
				.getSerializableExtra("bucketList");

		// When this check fails, a hint is shown and the activity finishes before any view is
		// built.
		if (!T.valid(bucketList)) {
			lava.hint(this, "没有照片！", false);
			finish();
			return;
		}

		mBucketList.addAll(bucketList);

		// Only index 0 is checked for null, so null entries further in stay in the list.
		if (mBucketList.get(0) == null) {
			mBucketList.remove(0);
		}

		// Must run before initData, which uses mAdapter, mViewPager and tv_image_page created
		// here. It also reads isFromChat, so the intent extras must be read first.
		InitViews();

		// The placeholder is loaded before initData, so the first onPageSelected there can use it.
		mNo_image = (BitmapDrawable) getResources().getDrawable(
				R.drawable.weibo_no_image);
		initData();
		disableAutoFit();

	}

	/**
	 * Sets the pager count and clamps the "page" extra; for example, page 7 with 5 photos becomes
	 * 0. It then seeds isSizeShow from that item's raw flag before the first draw.
	 */
	private void initData() {
		mAdapter.setCount(mBucketList.size());
		int initialPosition = getIntent().getIntExtra("page", 0);
		if(initialPosition<0 || initialPosition>=mBucketList.size())
		{
			initialPosition = 0;
		}
		if(initialPosition>=0&&initialPosition<mBucketList.size()){
			isSizeShow =mBucketList.get(initialPosition).isRaw();
		}
		// The pager already sits at item 0, so setCurrentItem(0) would not fire the page-change
		// callback. The first page is therefore drawn by calling onPageSelected directly.
		if (initialPosition == 0) {
			onPageSelected(0);
		} else {
			mViewPager.setCurrentItem(initialPosition);
		}
		tv_image_page.setText((initialPosition + 1) + " / " + mBucketList.size());
	}

	/**
	 * Looks up the controls and routes their clicks to onClick. The send label depends on whether
	 * the screen was opened from chat.
	 */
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
		mAdapter = new DragImageViewPagerAdapter(this, R.layout.previewimagepage);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);

	}

	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
	}


	@SuppressLint("ClickableViewAccessibility")
	private int getSelectedNums() {
        int total = 0;
        for (int num = 0, size = mBucketList.size(); num < size; num++) {
            boolean b = mBucketList.get(num).isSelected();
            if (b) {
                ++total;
            }
        }
        return total;
	}

    private void picturesMaxAlertFromLogShow() {
        new AlertDialog.Builder(this)
                .setMessage("您最多选择" + mLimit + "张图片")
                .setNeutralButton("我知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }


	/**
	 * Toggles selection of the current photo. At the cap, deselecting still works but selecting
	 * shows the alert. For example, with mLimit 3 and 3 selected, tapping a selected photo leaves
	 * 2, while tapping an unselected one keeps 3. updateNumber refreshes the tick and counter in
	 * both cases.
	 */
	private void setChoosed() {
		int position = mViewPager.getCurrentItem();

		int count = getSelectedNums();
		if (mLimit > 0 && count >= mLimit) {
			ImageItem member = mBucketList.get(position);
			if (member.isSelected()) {
				member.setSelected(false);
			} else {
				picturesMaxAlertFromLogShow();
			}
		} else {
			ImageItem member = mBucketList.get(position);
			if (member.isSelected()) {
				member.setSelected(false);
			} else {
				member.setSelected(true);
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
	 * Builds one path per selected item through toPathWithDegree, using the item's rotation and
	 * the original-size flag. The paths are queued with AutoSend.addFolderSend, and the upload
	 * screen opens with the returned id and the path count.
	 */
	private void doUpload() {
        ArrayList<String> photoes = new ArrayList<String>();
	    List<ImageItem> list = FullImageList.getSelectedList(mBucketList);
	    for ( int i = 0; i < list.size(); ++i ) {
	        ImageItem item = list.get(i);
            photoes.add( ImageUtils.toPathWithDegree(item.getImagePath(),item.getDegree(),isSizeShow));
        }
        // When nothing is selected, the current page's photo is uploaded on its own.
        if ( ! T.valid( photoes ) ) {
            int position = mViewPager.getCurrentItem();
            ImageItem item = mBucketList.get(position);
            photoes.add(ImageUtils.toPathWithDegree(item.getImagePath(),item.getDegree(),isSizeShow));
        }
        // Long.parseLong throws NumberFormatException if the qid extra is missing or not numeric.
        long contId = AutoSend.addFolderSend(Long.parseLong(qunId),
                qunname,
                aid,
                albumname,
                photoes );
        StartActivityUtils.openPhotoUpload(this,contId, photoes.size());
	}

	private void confirm() {
		if (isClicked) return;
		isClicked = true;
		// Three routes: album upload; a chat pick; or a plain pick, which has a fallback when
		// nothing is ticked. Every non-upload route pushes the chosen items to FullImageList
		// before broadcasting.
		if (isPictureUpload) {
			doUpload();
		} else {
			int position;
			ImageItem item;

			List<ImageItem> selectedList = FullImageList.getSelectedList(mBucketList);
			if ( isFromChat ) {
				// An empty selection falls back to the current photo, which is marked selected so
				// the pushed list is never empty.
				if ( ! T.valid( selectedList ) ) {
				    position = mViewPager.getCurrentItem();
				    item = mBucketList.get(position);
				    item.setSelected(true);
				    selectedList.add( item );
				}
				FullImageList.push(selectedList);
				Intent intent = new Intent(Constants.ACTION_CHOOSE_PICTURE);
				intent.putExtra("send_multi_pics", isFromChat);
				intent.putExtra("target", target);
				getApplicationContext().sendBroadcast(intent);
				setResult(RESULT_OK);
			} else {
	            // The fallback path sends target and send_multi_pics like the chat route and
	            // leaves raw untouched. A non-empty selection instead stamps raw from isSizeShow
	            // on each item and sends isFromPreview.
	            if ( ! T.valid( selectedList ) ) {
	                position = mViewPager.getCurrentItem();
	                item = mBucketList.get(position);
	                item.setSelected(true);
	                selectedList.add( item );
	                FullImageList.push(selectedList);
	                Intent intent = new Intent(Constants.ACTION_CHOOSE_PICTURE);
	                intent.putExtra("send_multi_pics", isFromChat);
	                intent.putExtra("target", target);
	                getApplicationContext().sendBroadcast(intent);
	                setResult(RESULT_OK);
	            } else {
	                for( int i=0; i<selectedList.size(); ++i ) {
	                    selectedList.get(i).setRaw(isSizeShow);
	                }
	                FullImageList.push(selectedList);
	                Intent intent = new Intent(Constants.ACTION_CHOOSE_PICTURE);
	                intent.putExtra("isFromPreview", isFromPreview);
	                getApplicationContext().sendBroadcast(intent);
	                setResult(RESULT_OK);
	            }
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// confirm runs first, then ACTION_FINISH_SELF is broadcast and this activity finishes.
		// This happens even when confirm returned at once because isClicked was already set.
		case R.id.tv_send:
			confirm();
			getApplicationContext().sendBroadcast(new Intent(Constants.ACTION_FINISH_SELF));
			finish();
			break;
		case R.id.iv_img_larger:
			if (ivImage != null) {
				ivImage.setTag(true);
			}
			// Redraws the current page through the same path as a page change.
			onPageSelected(mViewPager.getCurrentItem());
			break;
		case R.id.iv_preview_choosed:
			setChoosed();
			break;
		case R.id.iv_rotate:
            {
                // The degree cycles 0, 90, 180, 270 and back to 0; for example, 270 + 90 = 360,
                // which resets to 0. It is stored on the item, so it survives paging and is used
                // by doUpload.
                int position = mViewPager.getCurrentItem();
                int degree = mBucketList.get(position).getDegree();
                degree += 90;
                if (degree >= 360) {
                    degree = 0;
                }
                mBucketList.get(position).setDegree(degree);

                // Redraws so showPictiure picks up the new degree.
                onPageSelected(mViewPager.getCurrentItem());
            }
			break;
		case R.id.llyout_picture_size_show:
			choosePictureByClickOriginal();
			break;
		default:
			break;
		}
	}

	/**
	 * Turning the flag on also selects the current photo and marks it raw; turning it off leaves
	 * selection and raw as they were. For example, with mLimit 9, 9 selected and the current photo
	 * unticked, turning it on only shows the alert. The page is redrawn in every case so the label
	 * and tick follow.
	 */
	private void choosePictureByClickOriginal() {
		// The flag flips only after the check. Turning it on at the cap is refused unless the
		// current photo is already selected.
		int count = getSelectedNums();
		boolean currentSelected = mBucketList.get(mViewPager.getCurrentItem()).isSelected();
		if (!isSizeShow && !currentSelected && mLimit > 0 && count >= mLimit) {
			picturesMaxAlertShow();
		}else{
			isSizeShow = !isSizeShow;
			int position = mViewPager.getCurrentItem();
			if (isSizeShow) {
				ImageItem imageitem = mBucketList.get(position);
				imageitem.setSelected(true);
				imageitem.setRaw(true);
			}
		}
		onPageSelected(mViewPager.getCurrentItem());
	}

    /**
     * @param filesize byte
     * @return size in B, K or M
     */
    String convertFileSize(double filesize) {
        final String[] units = { "B", "K", "M" };
        String unit;
        int division;
        if ( filesize > 1024.00*1024.00 ) {
            unit = units[2];
            division = 1024*1024;
        } else if ( filesize <= 1024.00*1024.00 && filesize >= 1024.00  ) {
            unit = units[1];
            division = 1024;
        } else {
            // bytes: drop the fractional part
            String size = String.valueOf(filesize);
            if ( size.contains(".") ) {
                size = size.substring(0, size.indexOf("."));
            }
            return size + units[0];
        }

        String s;
        double size = filesize/division;
        if ( size < 1.0 ) {
            long ss = Math.round(size*10);
            double dret = ss/10.0;
            s = dret + unit;
        } else {
            long lret = Math.round(size);
            s = lret + unit;
        }
        return s;
    }

	/**
	 * File.length returns 0 for a missing file, so such a path shows as "0B".
	 */
	public String getBitmapsize(String path) {
        final File file = new File(path);
        long size = file.length();
        return convertFileSize(size);
    }

	@Override
	public void onPageSelected(int page) {
	    
	    showPictiure(page);
		updateNumber();
	}

	/**
	 * Takes the view from the given page but the photo from the pager's current item. Callers pass
	 * the current item, or the page the pager has just moved to.
	 */
	private void showPictiure( int page ) {
	    
	    View parentView = mAdapter.getView( page );
        initPhotoView(parentView);
        Bitmap bm = null;
        ImageItem im = mBucketList.get(mViewPager.getCurrentItem());
        String local = im.getImagePath();
        int degree = im.getDegree();
        // Unrotated photos use getLargeBitmap and rotated ones getBitmapFromFile. In both cases
        // the degree goes to setImage separately.
        if ( degree == 0 ) {
            bm = ImageUtils.getLargeBitmap( local );
        } else {
            bm = ImageUtils.getBitmapFromFile( local );
        }
        
        // A failed decode or a zero-width bitmap falls back to the placeholder, so mNo_image must
        // be loaded before the first call.
        if (bm == null || bm.getWidth() <= 0) {
            bm  = mNo_image.getBitmap();
        }
        
        mViewPager.setImage(bm, degree, 0);
	}
	
	/**
	 * Hands the page's still-image and GIF views, plus the screen size, to the pager so setImage
	 * draws into this page.
	 */
	private void initPhotoView(View parentView) {
		SketchImageView iv_image = parentView.findViewById(R.id.iv_image);
		GifImageView iv_gif = parentView.findViewById(R.id.iv_gif);
		mViewPager.bindImageViews(iv_image, iv_gif, mScreenWidth, mScreenHeight);
	}

	/**
	 * Refreshes the "n / total" label, the selection tick and the selected count. The file size
	 * appears in the original-size label only while the flag is on.
	 */
	private void updateNumber() {
		int position = mViewPager.getCurrentItem();
		tv_image_page.setText((position + 1) + " / " + mBucketList.size());

		// Reads the file length on each refresh, on the calling thread.
		String size = getBitmapsize(mBucketList.get(mViewPager.getCurrentItem()).getImagePath());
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
	 * Asks OrderedImageList's shared instance whether each item is selected, rather than reading
	 * the item's own flag. The count badge is hidden when that total is zero.
	 */
	private void getTotalCountNumber() {
		int totalCount = 0;
        for (int num = 0, size = mBucketList.size(); num < size; num++) {
            ImageItem member = mBucketList.get(num);
            if (OrderedImageList.getInstance().isSelected(member)) {
                ++totalCount;
            }
        }
		tv_send.setTextColor(Color.parseColor("#ffffff"));
		tv_count.setText(String.valueOf(totalCount));
		if (totalCount > 0) {
			tv_count.setVisibility(View.VISIBLE);
			tv_count.setText(String.valueOf(totalCount));
		} else {
			tv_count.setVisibility(View.INVISIBLE);
		}
		tv_send.setEnabled(true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back copies the original-size flag onto the selected items as raw and sets RESULT_OK,
		// then the default handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<ImageItem> list = FullImageList.getSelectedList(mBucketList);
            for( int i=0; i<list.size(); ++i ) {
                list.get(i).setRaw(isSizeShow);
            }
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration added in onCreate.
		mApp.activityRemove(this);
		System.gc();
	}

	/**
	 * Sets the send label to "确定" for ACTION_FROM_LOG_ACTIVITY and to "发送" for any other action.
	 */
	class IsFromLogReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_FROM_LOG_ACTIVITY.equals(action)) {
				tv_send.setText("确定");
			} else {
				tv_send.setText("发送");
			}
		}
	}

}
