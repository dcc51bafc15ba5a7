/*
 * Binds the activity's shared ImageItem list to grid cells, loading each thumbnail asynchronously
 * through BitmapCache and drawing a selection mark that toggles on tap. A tap flips the item's
 * flag in place, subject to the pick limit. It then posts HANDLER_SELECT_CHANGED to the handler
 * given at construction, so the owner can recount with getSelectedNums and redraw. Callers set the
 * limit and chat mode after construction and before any tap.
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

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ImageUtils;

import java.util.List;

/**
 * 这个是显示一个文件夹里面的所有图片时的界面
 */
@SuppressLint("InflateParams")
public class ImageGridNewAdapter extends BaseAdapter {
    /**
     * Keeps the passed list by reference, so flags set here are visible to anyone holding the same
     * list.
     */
    public ImageGridNewAdapter(Context mContext, List<ImageItem> bucketList,
                               Handler mHandler) {
        this.mContext = mContext;
        this.mBucketList = bucketList;
        this.mHandler = mHandler;

        // One cache per adapter, shared by every cell.
        cache = new BitmapCache();
    }

    final String TAG = getClass().getSimpleName();
    private Context mContext;
    private BitmapCache cache;
    private Handler mHandler;
    private List<ImageItem> mBucketList;
    private boolean isFromChat;
    private int mLimit;

    /**
     * Cells are recycled, so by the time a bitmap arrives its ImageView may carry another item's
     * path tag. The bitmap is applied only when params[0] equals that tag; otherwise it is dropped
     * and logged.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public void setWhereFrom(boolean isFromChat) {
        this.isFromChat = isFromChat;
    }

    /**
     * A limit of zero or below means no cap outside chat mode; in chat mode the selected count
     * must stay below it.
     */
    public void setCurrentPicturesSelectedNums(int limit) {
        this.mLimit = limit;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mBucketList != null) {
            count = mBucketList.size();
            Log.w("grid", "count=" + count);
        }
        Log.w("grid", "mBucketList=null");
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mBucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; items carry no separate id here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The first time, inflate the cell and cache its two child views in a Holder; recycled
        // views reuse that Holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid_image, null);
            holder.iv = convertView.findViewById(R.id.image);
            holder.selected = convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = mBucketList.get(position);
        /**
         * 给ImageView设置路径Tag,这是异步加载图片的小技巧
         */
        holder.iv.setTag(item.getImagePath());

        // The placeholder is set first so a recycled cell does not show the previous item's
        // picture while the new one loads.
        holder.iv.setImageResource(R.drawable.weibo_no_image);
        // A degree of 0 is treated as not yet known and is read from the file; only a nonzero
        // result is stored, so items whose real rotation is 0 are read again on each bind.
        // Example: the item holds 0, the file reports 90, the item now holds 90 and later binds
        // skip the read.
        int degree = item.getDegree();
        if (0 == degree) {
            degree = ImageUtils.getDegree(item.getImagePath());
            if (0 != degree) {
                item.setDegree(degree);
            }
        }
        cache.displayBmp(holder.iv, item.getThumbnailPath(),
                item.getImagePath(), degree, callback);
        if (mBucketList.get(position).isSelected()) {
            holder.selected.setImageResource(R.drawable.image_small_sel);
        } else {
            holder.selected.setImageResource(R.drawable.image_small_);
        }
        // The listener captures this position and looks the item up again at click time.
        holder.selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageItem item = mBucketList.get(position);
                boolean isChoosed = item.isSelected();
                // 每次选中一张照片，先得到当前已选中的照片张数，跟最大的张数进行判断，如果大于最大张数，提示上限
                if (!isFromChat) {
                    int count = getSelectedNums();
                    if (mLimit <= 0 || count < mLimit) {
                        if (isChoosed) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                        }
                    } else {
                        if (isChoosed) {
                            item.setSelected(false);
                        } else {
                            picturesMaxAlertFromLogShow();
                        }
                    }
                } else {
                    // Chat mode always treats mLimit as a cap, with no unlimited case.
                    int countChoosed = getSelectedNums();
                    if (countChoosed < mLimit) {
                        if (isChoosed) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                        }
                    } else {
                        if (isChoosed) {
                            item.setSelected(false);
                        } else {
                            picturesMaxAlertShow();
                        }
                    }
                }
                // Posted on every tap, including refused picks, so the owner's count and grid
                // follow each change.
                mHandler.sendEmptyMessage(ImageGridNewActivity.HANDLER_SELECT_CHANGED);
            }

        });
        return convertView;
    }

    /**
     * Alert used outside chat mode; it has a neutral button and slightly different wording from
     * picturesMaxAlertShow.
     */
    private void picturesMaxAlertFromLogShow() {
        new AlertDialog.Builder(mContext)
                .setMessage("您最多选择" + mLimit + "张图片")
                .setNeutralButton("我知道了",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private void picturesMaxAlertShow() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext)
                .setMessage("您最多只能选择" + mLimit + "张照片!")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert.create().show();
    }

    private class Holder {
        private ImageView iv;
        private ImageView selected;

    }

    /**
     * Scans the whole list on each call; every tap runs it once for the limit check, and the owner
     * runs it again on the resulting message.
     */
    public int getSelectedNums() {
        int count = 0;
        int size = mBucketList.size();
        for (int i = 0; i < size; i++) {
            boolean isSelected = mBucketList.get(i).isSelected();
            if (isSelected == true) {
                count++;
            }
        }
        return count;
    }

}
