/*
 * Shows an animated GIF in an image slot: small files play in a GifImageView, and larger ones go
 * to Glide in the companion ImageView. loadGif shows an already cached GIF at once on the calling
 * thread. preloadImage resolves or copies the file on a shared pool, then posts the path to
 * GifHandler, which calls showGif on the looper of the thread that built the helper. The sizes set
 * by loadGif persist and bound every later showGif, and the GIF view's tag records the shown path
 * so repeated requests are skipped.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.GlideUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Gif图片加载辅助类
 * */
class GifHelper {
    private final ImageView imageView;//非Gif默认显示
    private final GifImageView gifView;//Gif播放
    private int maxWidth;
    private  int maxHeight;
    /**
     * Created with no looper argument, so it is bound to the looper of the constructing thread,
     * which must have one.
     */
    private GifHandler handler;

    GifHelper(ImageView imageView, GifImageView gifImageView  ){
      this.imageView=imageView;
      gifView=gifImageView ;
      createHandler();
    }
    /**
     * Only explicit sizes count: MATCH_PARENT (-1) or WRAP_CONTENT (-2) in either dimension
     * returns false and leaves the GIF view unchanged.
     */
    private boolean needsResize(int width, int height, ViewGroup.LayoutParams lp) {
        if (width > 0 && height > 0) {
            return lp.width != width || lp.height != height;
        }
        return false;
    }

    private void createHandler() {
        handler = new GifHandler(this);
    }
    private void showGif(String path) {
        if (gifView == null) {
            return;
        }
        if (path == null) {
            return;
        }
        Context context = imageView.getContext();
        // Serialises loadGif calls and handler-driven calls on the shared context, so their view
        // changes do not interleave.
        synchronized (context) {
            // Skips the work when the same path is already visible; hideGif clears the tag so a
            // hidden path can be shown again.
            if (gifView.isShown() && path.equals(gifView.getTag())) {
                return;
            }
           File file =new File(path);
           // Files under 512 KiB are decoded by GifDrawable; a 600 KiB file goes to the Glide
           // branch instead.
           if( file.length()<512l*1024 ) {//小文件直接用GifDrawable播放
               if (!gifView.isShown()) {
                   gifView.setVisibility(View.VISIBLE);
               }
               // 阻止显示旧图
               imageView.setImageResource(R.color.transparent);
               try {
                   ViewGroup.LayoutParams lp =null;
                   // With a maximum size set, the GIF view is forced to exactly that size;
                   // otherwise it copies the ImageView's size when that size is explicit.
                   if (maxWidth > 0 && maxHeight > 0) {
                       lp = gifView.getLayoutParams();
                       if (maxWidth != lp.width || maxHeight != lp.height) {
                           lp = gifView.getLayoutParams();
                           lp.width = maxWidth;
                           lp.height = maxHeight;
                           gifView.setLayoutParams(lp);
                       }
                   }else{
                       lp = imageView.getLayoutParams();
                       int width = lp.width;
                       int height = lp.height;

                       lp = gifView.getLayoutParams();
                       if (needsResize(width, height, lp)) {
                           lp.width = width;
                           lp.height = height;
                           gifView.setLayoutParams(lp);
                       }
                   }
                   GifDrawable drawable = new GifDrawable(path);
                   int width = 100, height = 100;
                   Bitmap bitmap = drawable.getCurrentFrame();
                   if (bitmap != null) {
                       // Fits the first frame inside the measured ImageView: a 150x150 frame in a
                       // 300x200 view gets scale min(2, 1.33) = 1.33 and becomes 200x200. With a
                       // 160x160 maximum, both sides are then replaced by 160. An unmeasured view
                       // gives scale 0 and keeps the 100x100 defaults.
                       float scale = Math.min((float) imageView.getWidth() / bitmap.getWidth(),
                               (float) imageView.getHeight() / bitmap.getHeight());
                       if (scale > 0.0f) {
                           width = (int) (bitmap.getWidth() * scale);
                           height = (int) (bitmap.getHeight() * scale);
                           if ((maxWidth > 0) && (maxHeight > 0)) {
                               if (width > maxWidth || height > maxHeight) {
                                   width = maxWidth;
                                   height = maxHeight;
                               }
                           }
                       }
                   }
                   gifView.setMinimumWidth(width);
                   gifView.setMinimumHeight(height);
                   gifView.setImageDrawable(drawable);
                   gifView.setTag(path);
               } catch (IOException e) {
                   e.printStackTrace();
                   hideGif();
               }
           }else {

                RequestOptions options = new RequestOptions();
                // Large GIFs are decoded by Glide into the ImageView without writing to Glide's
                // disk cache, and the GIF view is hidden.
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                if (maxWidth > 0 && maxHeight > 0) {
                    Glide.with(imageView.getContext()).asGif().load(path).apply(options)
                            .override(maxWidth, maxHeight).into(imageView);
                }else{
                    Glide.with(imageView.getContext()).asGif()
                            .load(path).apply(options).into(imageView);
                }
                gifView.setVisibility(View.GONE);

           }

        }
    }
    void preloadImage(final String path ){
        if (gifView == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 先检查是否已有同名缓存
                String cachePath = CacheImages.getExistingPath(path);
                // The original path is used only when no cached copy exists and the path itself is
                // a valid image.
                if (!T.isNotEmpty(cachePath) &&ImageUtils.isValidImagePath(path)) {
                    // 直接使用原路径
                    cachePath = path;
                }

                if (!T.isNotEmpty(cachePath)) {
                    // 需要从Glide缓存拷贝
                    String localPath = ImageUtils.getLocalPath(path);
                    if (!T.isNotEmpty(localPath) ||
                            !SdCacheUtils.isLocalFilePath(localPath)) {
                        return;
                    }

                    File cacheFile =GlideUtils.getCacheFileSync(imageView.getContext(),path);
                    if (cacheFile != null && cacheFile.exists()) {
                        boolean ok = SdCacheUtils.copyFile(cacheFile.getAbsolutePath(),
                                localPath, true);
                        if (!ok) {
                            Log.e("GifHelper", "copy cache failed. " + localPath);
                        }
                        // 拷贝后稍等再读取
                        try {
                            Thread.sleep(100, 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Looked up again so a successful copy is picked up; only a path that passes
                    // the GIF check below is posted to the handler.
                    cachePath = CacheImages.getExistingPath(path);
                }

                boolean ok = ImageUtils.isGifFile(cachePath);
                if (ok) {
                    Message msg = handler.obtainMessage(0, cachePath);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Shared by every helper, with four core threads running the background lookups and copies for
     * all views.
     */
    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4,
            new NameThreadFactory("GifHelper"));
    private static class GifHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the helper and its views alive; once the helper is
         * collected, a message does nothing.
         */
        private final WeakReference helperRef;

        GifHandler(GifHelper helper) {
            helperRef = new WeakReference(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            GifHelper helper = (GifHelper) helperRef.get();
            if (helper != null) {
                String path = (String) msg.obj;
                if (path != null) {
                    helper.showGif(path);
                }
            }
        }
    }
    /**
     * Hides the GIF view when it is visible or invisible, replaces its drawable with the
     * transparent colour, and clears the tag so a later showGif is not skipped.
     */
    void hideGif(){
        if (gifView == null) {
            return;
        }
        if (gifView.getVisibility() == View.VISIBLE ||
                gifView.getVisibility() == View.INVISIBLE) {
            gifView.setVisibility(View.GONE);
        }
        gifView.setImageDrawable(ContextCompat
                .getDrawable(gifView.getContext(),R.color.transparent));
        gifView.setTag("");
    }
    public  void cancelPending() {
        // Drops queued showGif messages from this helper's handler; a task already running on the
        // pool can still post a new one afterwards.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Stores the maximum size for this and later shows, then shows the GIF synchronously only when
     * a cached GIF already exists. Returns false otherwise, including when no GIF view was given.
     */
    public boolean loadGif(String path,int w, int h) {
        if (gifView == null) {
            return false;
        }
        maxWidth =w;
        maxHeight=h;
        boolean success;
        String cachePath = CacheImages.getExistingPath(path);
        success = ImageUtils.isGifFile(cachePath);
        if(success) {
            showGif(cachePath);
        }
        return success;
    }
}
