/*
 * Supplies the cells of a photo grid from a list of ImageItem, where a null entry is drawn as a
 * camera tile instead of a photo. Thumbnails load through BitmapCache, and each ImageView is
 * tagged with its image path so that a late result is only shown if the view still belongs to that
 * image. Selection is kept in two places: each item's own flag and the OrderedImageList singleton,
 * which also gives the order number shown on a selected cell. Cell clicks update both places and
 * then send message 1 to the Handler given by the owner, leaving the owner to react.
 */
package com.drarotix.qun.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ImageUtils;

import java.util.List;

/**内容显示GridView的适配器
 */
@SuppressLint("InflateParams") 
public class PhotosAdapter extends BaseAdapter {
	
	/**
	 * Log tag used by the image callback below.
	 */
	final String TAG = getClass().getSimpleName();
    private Context mContext;
    private BitmapCache cache;
    private Handler mHandler;
    private List<ImageItem> mBucketList;
	private boolean isFromChat;//是否从聊天界面过来
	/**
	 * Upper limit on selected pictures; the two alert dialogs put it into their messages.
	 */
	private int mLimit;
    public PhotosAdapter(Context c, List<ImageItem> bucketLists,Handler handler) {
        mContext = c;
        mBucketList = bucketLists;
        mHandler = handler;
        cache = new BitmapCache();
    }
	
    /**
     *判断是否从聊天界面过来
     *true--是  false--否
     */
	public void setWhereFrom(boolean isFromChat) {
		this.isFromChat = isFromChat;
	}
	
    /**
     * 设置最多可选图片数
     */
    public void setCurrentPicturesSelectedNums(int limit) {
    	mLimit = limit;
    }

    /**
     * A null list gives a count of 0, so the grid shows nothing.
     */
    public int getCount() {
    	int count = 0;
        if(mBucketList != null){
        	count = mBucketList.size();
        	Log.w("grid", "count="+count);
        }
        else{//判断null 否则程序退出
        	Log.w("grid", "mBucketList=null");
        }
        
        return count;
    }

    public Object getItem(int position) {
        return mBucketList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, as items have no id of their own.
        return position;
    }

    /**
     * Views are recycled, so a load may finish after its cell was rebound. For example, if a cell
     * started loading image A and was then reused for image B, its tag is now B's path and A's
     * bitmap is dropped with a log line.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if(imageView!=null && bitmap!=null )
			{
				// The first extra argument is taken as the path the bitmap was loaded for and
				// compared with the view's tag.
				String url=(String)params[0];
				if(url!=null && url.equals( (String)imageView.getTag()) ) 
				{
					imageView.setImageBitmap(bitmap);
				}
				else
				{
					Log.e(TAG, "callback, bmp not match");
				}

			}
			else
			{
				Log.e(TAG, "callback, bmp null");
			}
				
			
		}
	};
	

   

    /**
     * Holds a cell's child views so that a recycled cell skips the lookups.
     */
    private class Holder{
        private ImageView iv;
        private ImageView selected;
        private TextView tv_number;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
    	ImageItem item;
        // Inflates only when no recycled view is offered; otherwise the Holder stored in the
        // view's tag is reused.
        if (convertView == null) {
        	holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
            holder.iv = convertView.findViewById(R.id.image);
            holder.selected = convertView.findViewById(R.id.isselected);
            holder.tv_number = convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }
        item = mBucketList.get(position);
        if(item!=null)
        {
        	// The tag must be set before displayBmp so the callback can check it.
        	holder.iv.setTag(item.getImagePath());
        	//设置文图默认ImageView
        	holder.iv.setImageResource(R.drawable.weibo_no_image);
        	//加载此图片的旋转角度
        	int degree = item.getDegree();
        	//如果没有旋转角度，那么获取旋转角度
        	if(degree==0)
        	{
        		// A degree of 0 is read again from the file; it is cached on the item only when
        		// non-zero, so unrotated images repeat this lookup on every bind.
        		degree = ImageUtils.getDegree(item.getImagePath());
        		if(degree!=0)
        		{
        			//如果此图片需要旋转，那么设置旋转角度
        			item.setDegree(degree);
        		}
        	}
        	cache.displayBmp(holder.iv,
        						item.getThumbnailPath(),
        						item.getImagePath(), degree,
        						callback);
        	
        	// Membership in OrderedImageList, not the item's own flag, decides how the cell is
        	// drawn. The number shown is the 0-based index plus one, so the first picked image
        	// shows "1".
        	if(OrderedImageList.getInstance().isSelected( mBucketList.get(position)))
        	{
        		holder.selected.setImageResource(R.drawable.image_small_sel);
                holder.selected.setVisibility(View.INVISIBLE);
                holder.tv_number.setVisibility(View.VISIBLE);
                holder.tv_number.setText(String.valueOf(OrderedImageList.getInstance().getIndex(item)+1));
        	}
        	else
        	{
        		holder.tv_number.setVisibility(View.INVISIBLE);
        		holder.selected.setImageResource(R.drawable.image_small_);
                holder.selected.setVisibility(View.VISIBLE);
        	}
        	
        	 // Tapping the number only ever deselects, and tapping the marker only ever selects.
        	 // Both send message 1 even when nothing changed.
        	 holder.tv_number.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                	// The item is read again from the list at click time, using the position
                	// captured when the cell was bound.
                	ImageItem item = mBucketList.get(position);
                	boolean isChoosed = item.isSelected();
              		if(isChoosed)
              		{//如果此时是处于选中状态，那么变为不选中,同时在OrderedImageList中也删除此固定序号
              			item.setSelected(false);
              			OrderedImageList.getInstance().setNotSelected(item);
              		}
              		mHandler.sendEmptyMessage(1);
      			}
             });
             holder.selected.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                 	ImageItem item = mBucketList.get(position);
                 	boolean isChoosed = item.isSelected();
                 	if (!isChoosed) {
                     	// 设为选中状态,同时在OrderedImageList中添加固定序号
                 		OrderedImageList orderedImageList = OrderedImageList.getInstance();
                 		orderedImageList.setSelected(item);
						item.setSelected(true);
					}
                 	mHandler.sendEmptyMessage(1);
         			
         		}
             });
        }
      else if(item == null){//相机选项
    	  // Clears the listeners a recycled photo cell may still carry, so the camera tile does
    	  // not toggle selection.
    	  holder.iv.setImageResource(R.drawable.img_camera);
    	  holder.selected.setOnClickListener(null);
    	  holder.tv_number.setOnClickListener(null);
    	  holder.selected.setVisibility(View.INVISIBLE);
    	  holder.tv_number.setVisibility(View.INVISIBLE);
      }
        return convertView;
    }
    
    private void picturesMaxAlertFromLogShow(){
    	 
    	new AlertDialog.Builder(mContext)  
             .setMessage("您最多选择" + mLimit + "张图片")  
             .setNeutralButton("我知道了",  
                 new DialogInterface.OnClickListener() {
 
                     public void onClick(DialogInterface dialog,  
                             int which) {  
                         dialog.dismiss();  
                     }  
                 }).create().show();  
   
    }  
   

    private void picturesMaxAlertShow() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext).setMessage("您最多只能选择" + mLimit + "张照片!").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
        alert.create().show();
    }
    
    /*
     * 获取当前已选择多少张图片
     */
    public int getSelectedNums() {
    	// Counts the items' own selected flags and skips null camera entries; OrderedImageList is
    	// not consulted.
    	int count = 0;
    	int size = mBucketList.size();
    	boolean b = false;
    	for(int i=0;i<size;i++) {
    		b = mBucketList.get(i) != null && mBucketList.get(i).isSelected();
    		if(b) count++;
    	}
    	return count;
    }


}
