package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.ScrollLayout;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnFocusChangeListener, View.OnTouchListener {
	private static final String OnClickListener = null;
	private ArrayList<String> mPictures = new ArrayList<String>();
	private PageControlView pc_pageControl_express;

	private int cl_ScrollLayoutTest_pictrues_hight;

	private ImageView iv_add_quick_photo;
	private ImageView iv_photo_delete;
	private PageControlView pc_pageControl_pictrues;
	private int pic_page;
	public int page_size = 8;

	private class ExpressDataLoading {
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			scrollViewGroup
					.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
						@Override
						public void onScreenChange(int currentIndex) {
							// Only the current index is kept; the page control is redrawn to
							// highlight it.
							express_page = currentIndex;
							pc_pageControl_express.generatePageControl(currentIndex);
							Log.i("AddQuickLogActivity", "setOnScreenChangeListener>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
						}
					});
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				@Override
				public void onScreenChange(int currentIndex) {
					Log.i("AddQuickLogActivity", "setOnScreenChangeListenerDataLoad>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
				}
			});

		}

	}
	private int express_page;

	private class ExpressionThread extends Thread {
		@Override
		public void run() {
			// Posts to expressionHandler, so the handling runs on that handler's thread rather
			// than this one.
			expressionHandler.sendEmptyMessage(1);
		}
	}


	private class DataLoading {
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			scrollViewGroup
					.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
						@Override
						public void onScreenChange(int currentIndex) {
							// Keeps pic_page in step with the visible picture screen so later
							// paging uses the shown page.
							pic_page = currentIndex;
							pc_pageControl_pictrues.generatePageControl(currentIndex);
							Log.i("AddQuickLogActivity", "setOnScreenChangeListener>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
						}
					});
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				@Override
				public void onScreenChange(int currentIndex) {
					Log.i("AddQuickLogActivity", "setOnScreenChangeListenerDataLoad>\u5f53\u524d\u9875\u9762currentIndex="+currentIndex);
				}
			});

		}

	}

	private class AddLogPhotoAdapter extends BaseAdapter {
		private List<String> pagePictures;
		private int convertPage;
		public AddLogPhotoAdapter() {
		}
		public AddLogPhotoAdapter(List<String> allPictures,int page) {
			Log.i("AddQuickLogActivity", "AddLogPhotoAdapter>page="+page+"#allPictures="+allPictures.size());
			convertPage=page;
			pagePictures = new ArrayList<String>();
			// Page p covers mPictures indices [p*page_size, (p+1)*page_size); with page_size 8,
			// page 2 takes indices 16..23, fewer on the last page, none past the end.
			int istart = page*page_size;
			int iEnd = istart+page_size;
			for (int i = istart; i < allPictures.size() && i < iEnd; i++) {
				pagePictures.add(allPictures.get(i));
			}
		}
		@Override
		public int getCount() {
			return pagePictures.size();
		}
		@Override
		public Object getItem(int position) {
			return pagePictures.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PicViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new PicViewHolder();
				// Sizing and tagging happen only for a new view; recycled views keep the size
				// computed here.
				convertView = View.inflate(AddQuickLogActivity.this, R.layout.gridview_item, null);
				viewHolder.imgv_icon=(AsyncImageView) convertView.findViewById(R.id.iv_add_quick_photo);
				viewHolder.imgv_delete=(ImageView) convertView.findViewById(R.id.iv_photo_delete);
				int dimen_10dp=(int)getResources().getDimension(R.dimen.dimen_10dp);
				// On tablets the tile takes half the scroll area height minus 10; otherwise four
				// tiles share the screen width after four 10dp gaps and 40 more pixels, e.g. width
				// 720 with 10dp at 20px gives (720-80-40)/4 = 150.
				int imgv_height=AddQuickLogActivity.isTablet()?(cl_ScrollLayoutTest_pictrues_hight/2 - 10):((BaseActivity.mScreenWidth-dimen_10dp*4 -20 -20)/4);

				// The cast holds only while gridview_item places the image inside a
				// RelativeLayout.
				RelativeLayout.LayoutParams lParams=(RelativeLayout.LayoutParams) viewHolder.imgv_icon.getLayoutParams();
				lParams.width= imgv_height;
				lParams.height= imgv_height;
				viewHolder.imgv_icon.setLayoutParams(lParams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PicViewHolder) convertView.getTag();
			}

			// the two slots after the last picture open the camera and the album
			if (convertPage * page_size + position == mPictures.size())
			{
				viewHolder.imgv_delete.setVisibility(View.GONE);
				viewHolder.imgv_icon.setImageResource(R.drawable.selector_photo_from_camera);
			} else if (convertPage * page_size + position == mPictures.size() + 1)
			{
				viewHolder.imgv_delete.setVisibility(View.GONE);
				viewHolder.imgv_icon.setImageResource(R.drawable.selector_photo_from_album);
				
			} else {
				viewHolder.imgv_delete.setVisibility(View.VISIBLE);
				// The index here is page-local, so this relies on pagePictures having been built
				// from the same list as mPictures; a position past its end throws.
				String url=pagePictures.get(position);	
				Log.i("AddQuickLogActivity", "url="+url);
				if (url == null || "".equals(url)) {
					viewHolder.imgv_icon.setImageResource(R.drawable.weibo_no_image);
				} else {
					viewHolder.imgv_icon.setPicture(url);
				}
			}
			// A fresh listener is set on every bind, so a recycled view deletes the position it
			// now shows, not the one it was created for.
			viewHolder.imgv_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					DeletePicture(position);
				}
				
			});

			return convertView;
		}

	};

	public enum VoiceState {
		STATE_PAUSE,
		STATE_FINISH,
		STATE_RESUME,
	}


    private enum AudioEnum{
    	RECORDPREPARE,
    	RECORDSTART,
    	RECORDPAUSE,
    	RECORDRESUME,
    	RECORDSTOP,
    	
    	PLAYSTART,
    	PLAYPAUSE,
    	PLAYRESUME,
    	PLAYSTOP;
    }
    public enum VoiceEnum {
    	VOICE_LOAD,
    	VOICE_PAUSE,
    	VOICE_RESUME,
    	VOICE_CONTINUE,
    	VOICE_FINISH,
    	VOICE_INIT,
    	VOICE_DELETE,
    	VOICE_NONE,
    	VOICE_CLOSE,
    }

	class PicViewHolder{
		AsyncImageView imgv_icon;
		ImageView imgv_delete;

	}

    public enum PlayEnum{
    	PLAY,
    	PAUSE,
    	CONTINUE,
    	RESUME
    	
    }
    public enum BottomViewEnum {
    	PICTURE,
    	AT,
    	EXPRESS,
    	VOICE,
    	VIDEO,
		FILE,
    	NONE
    }


}
