/*
 * Shows full-screen previews of the pictures passed in the "picture_list" extra, opening at the
 * "page" extra. onPageSelected does all the redrawing: it decodes the current picture, updates the
 * page counter, the original-size label and the selection mark. Each button changes state on the
 * current ImageItem (selected, degree) or on all items (raw), then calls onPageSelected to show
 * the change. Confirming returns the list, encoded by AlbumHelper, with RESULT_OK.
 */
package com.drarotix.qun.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.gif.GifView;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;

import me.panpf.sketch.SketchImageView;
import pl.droidsonroids.gif.GifImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**预览图片
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class PreviewImageDisplayActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private DragImageViewPager mViewPager;
	private List<ImageItem> mSelectedList;
	private AsyncImageView ivImage;
	private TextView tv_image_page;
	private ImageView iv_rotate;
	private DragImageViewPagerAdapter mAdapter;
	private BitmapDrawable mNo_image;

	private ImageView iv_img_save = null;
	private ImageView iv_img_larger = null;

	private static final boolean DEFAULT_IS_MIDDLE = true;
	ImageView iv_preview_choosed;
    TextView tv_send;
    LinearLayout llyout_picture_size_show;
    ImageView iv_picture_size_show;
    TextView tv_original_size;
    // State of the original-size toggle, which applies to all items; it starts from the first
    // item's raw flag.
    boolean isSizeShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_single_pic);

		Intent intent = getIntent();
		// A missing page gives -1. Together with an invalid list this shows a hint and finishes,
		// and the return keeps the pager from being built.
		int page = intent.getIntExtra("page", -1);
		ArrayList<String> pics = intent.getStringArrayListExtra("picture_list");
		mSelectedList = AlbumHelper.parsePictureList(pics);

		if (page < 0 || !T.valid(mSelectedList)) {
			lava.hint(PreviewImageDisplayActivity.this, "预览图片总数异常", false);
			finish();
			return;
		}
		// Placeholder whose bitmap is shown when a picture cannot be decoded.
		mNo_image = (BitmapDrawable) getResources().getDrawable(
				R.drawable.weibo_no_image);
		InitViewPager();
		initData();
		 disableAutoFit();
	}

	/** 初始化ViewPager */
	private void InitViewPager() {
		// 顶部按钮点击事件
		tv_send = findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
        tv_send.setText(R.string.str_ok);//当图片选择完后点击直接点击完成按钮进入对应的活动
        llyout_picture_size_show = findViewById(R.id.llyout_picture_size_show);
        llyout_picture_size_show.setOnClickListener(this);
        iv_picture_size_show = findViewById(R.id.iv_picture_size_show);
       
        tv_original_size = findViewById(R.id.tv_original_size);
        
		iv_preview_choosed = findViewById(R.id.iv_preview_choosed);
		iv_preview_choosed.setOnClickListener(this);

		iv_rotate = findViewById(R.id.iv_rotate);
		iv_rotate.setOnClickListener(this);
		
		iv_img_save = findViewById(R.id.iv_img_save);
		iv_img_save.setOnClickListener(this);
		
		iv_img_larger = findViewById(R.id.iv_img_larger);
		iv_img_larger.setOnClickListener(this);

		tv_image_page = findViewById(R.id.tv_image_page);
		// 初始化适配器
		mViewPager = findViewById(R.id.viewPager);
		// The page count is not known here; initData sets it.
		mAdapter = new DragImageViewPagerAdapter(this, R.layout.previewimagepage);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		// 设置适配器中view的个数
		mAdapter.setCount(mSelectedList.size());
		// The extra is read again and clamped; for example, page 5 with 3 pictures opens at page
		// 0.
		int page = getIntent().getIntExtra("page", -1);
		// 页码越界时默认为0
		if (page < 0 || page >= mSelectedList.size()) {
			page = 0;
		}
		/**
		 * 问题：当page等于0的时候，无法切值
		 * 解决方法：
		 * 既然同样的值无法触发对应的监听事件，我们也可以让触发这个事件的发送方式改变。
		 * 我们视图切换时触发的是onPageSelected，所以直接让其触发这个事件。
		 */
		if (page == 0) {
			onPageSelected(0);
		} else {
		mViewPager.setCurrentItem(page);
	}
		isSizeShow =  mSelectedList.get(0).isRaw();
		// Counter text is 1-based, e.g. page 0 of 3 reads "1 / 3".
		tv_image_page.setText((page + 1 + " / " + mSelectedList.size()));
	}
	
	/*
	 * 设置选中
	 */
	private void setChoosed() {
		// Flips the selected flag of the picture on the current page.
		boolean isChoosed = mSelectedList.get(mViewPager.getCurrentItem()).isSelected();
		if (!isChoosed) {
			isChoosed = true;
		} else {
			isChoosed = false;
		}
		mSelectedList.get(mViewPager.getCurrentItem()).setSelected(isChoosed);
	}
	
	/**返回选择确认*/
	private void confirm() {
		// The whole list goes to AlbumHelper, including each item's degree and flags, not just the
		// selected ones.
		ArrayList<String> pics = AlbumHelper.getPhotoPathWithDegreeList(mSelectedList);
		Intent intent = new Intent();
		intent.putStringArrayListExtra("picture_list", pics);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:// 返回，确认
			confirm();
			break;
		case R.id.iv_img_larger:
			// ivImage is never assigned in this class, so only the page is redrawn.
			if (ivImage != null) {
				ivImage.setTag(true);
			}
			onPageSelected(mViewPager.getCurrentItem());
			break;
		case R.id.iv_preview_choosed:
			setChoosed();
			onPageSelected(mViewPager.getCurrentItem());
			break;
		case R.id.iv_rotate:
			int position = mViewPager.getCurrentItem();
			int degree = mSelectedList.get(position).getDegree();
			// Rotation steps through 0, 90, 180, 270, and 270 + 90 = 360 wraps back to 0.
			degree += 90;
			if (degree >= 360) {
				degree = 0;
			}
			mSelectedList.get(position).setDegree(degree);
			onPageSelected(mViewPager.getCurrentItem());
			break;
			case R.id.llyout_picture_size_show:
				// Flips the toggle and writes it to every item, so the original-size choice is
				// shared by all pages.
				isSizeShow = (isSizeShow) ? false:true;
				for(int i=0;i<mSelectedList.size();i++) {
					mSelectedList.get(i).setRaw(isSizeShow);
				}
				onPageSelected(mViewPager.getCurrentItem());
				break;
		default:
			break;
		}
		
	}
	/**
	 * 文件大小转成字符串
	 * 
	 * @param filesize
	 *
	 * @return
	 */
	  String convertFileSize(long filesize) {
	    // Above 500 KB the size is shown in M, otherwise in K from 1024 bytes up, else in bytes,
	    // with no space before the unit. Examples: 614400 bytes is about 0.586 M, rounded to one
	    // decimal as "0.6M"; 2500000 bytes is about 2.38 M, shown as "2M"; 300000 bytes gives
	    // "293K"; 800 bytes gives "800Bytes".
	    String unit = "Bytes";
	    //超过500K按M显示
	    long maxSizeOfkb = 500 * 1024;
	    if(filesize > maxSizeOfkb){
	        unit = "M";
	        //1M = 1024Kb
	        int division = 1024 *1024;
	        double size = (double) filesize / division;
	        String s;
	        if (size < 1) {
	            long ss = Math.round(size * 10);
	            double dret = ss / 10.0;
	            s = dret + unit;
	        } else {
	            long lret = Math.round(size);
	            s = lret + unit;
	        }
	        return s;
	       
	    } 
	    else if((filesize <= maxSizeOfkb) && (filesize >= 1024)){
	        unit = "K";
	        int division = 1024;
	        double size = (double) filesize / division;
	        String s;
	        if (size < 1) {
	            long ss = Math.round(size * 10);
	            double dret = ss / 10.0;
	            s = dret + unit;
	        } else {
	            long lret = Math.round(size);
	            s = lret + unit;
	        }
	        return s;
	    } else {
	        return filesize + unit;
	    }
	}
	  /**获取原始图片的大小
	   * @param path:原始图片路径
	   * @return 原始图片大小
	   */
	  public String getBitmapsize(String path) {
		     
		   File file = new File(path);
		   // File.length returns 0 for a missing file, which shows as "0Bytes".
		   long size = file.length();
		   String strSize = convertFileSize(size);
		   return 	strSize;
	  }
	  
	@Override
	public void onPageSelected(int position) {
		// Ignores positions outside the list.
		if (position >= 0 && position < mSelectedList.size()) {
			showPictiure(position);
			tv_image_page.setText(position + 1 + " / " + mSelectedList.size());
			//获取原图图片大小
			String size = getBitmapsize(mSelectedList.get(mViewPager.getCurrentItem()).getImagePath());
			boolean isRaw = mSelectedList.get(position).isRaw();
			// The byte size appears only while the original-size toggle is on for this item.
			if(isRaw) {
				tv_original_size.setText("原图("+size+")");
				iv_picture_size_show.setImageResource(R.drawable.image_original_pci_sel);
			}
			else {
				tv_original_size.setText("原图");
				iv_picture_size_show.setImageResource(R.drawable.image_original_pci_);
			}
			boolean isChoosed = mSelectedList.get(mViewPager.getCurrentItem()).isSelected();
			if(isChoosed) {
				iv_preview_choosed.setImageResource(R.drawable.image_picture_sel);
			}
			else {
				iv_preview_choosed.setImageResource(R.drawable.image_picture_);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private void showPictiure(int position) {
		// The page view is bound to the pager before the image is set on it.
		View pager = mAdapter.getView(position);
		initPhotoView(pager);
		ImageItem item = mSelectedList.get(mViewPager.getCurrentItem());
		String local = item.getImagePath();
		int degree = item.getDegree();
		Bitmap largeBitmap;
		// An unrotated picture goes through getLargeBitmap; a rotated one is decoded with
		// getBitmapFromFile, and the degree is passed on to setImage.
		if(degree==0)
			largeBitmap = ImageUtils.getLargeBitmap(local);
		else
			largeBitmap = ImageUtils.getBitmapFromFile(local);
		
		// Uses the placeholder when decoding gives null or a zero-width bitmap.
		Bitmap bitmap = (largeBitmap!=null && largeBitmap.getWidth()>0)?largeBitmap:mNo_image.getBitmap();
		
		mViewPager.setImage(bitmap, degree, 0);
	}

	/** 初始化每一个页面的控件，根据不同的单页布局，配置的控件需要进行修改 (GifView保证图片可以滚动)必须要
	 * 
	 * @param pager 当前所要初始化的view
	 */
	private void initPhotoView(View pager) {
		SketchImageView iv_image = pager.findViewById(R.id.iv_image);
		GifImageView iv_gif = pager.findViewById(R.id.iv_gif);
		// Hands the page's static and GIF image views to the pager, together with the screen-size
		// fields.
		mViewPager.bindImageViews(iv_image, iv_gif, mScreenWidth, mScreenHeight);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations fall through to the redraw below, so the current picture is laid out
		// again at the new size.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_LANDSCAPE:
		}
		onPageSelected(mViewPager.getCurrentItem());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the runtime to collect garbage once the large bitmaps are no longer referenced.
		System.gc();
	}

}
