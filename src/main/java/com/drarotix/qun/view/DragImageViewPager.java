/*
 * Shows one image per page. loadUrl or showImage hands a url to Glide, and a RotateRequestListener
 * receives the bitmap, may rotate it, and passes it through showBitmap to setImage, which fits it
 * with a matrix. bindImageViews must run before any load, because loading writes to the bound
 * SketchImageView and sizes the request from the width and height given there. The rotation,
 * scaleMode, imageWidth and imageHeight fields are written by loadUrl and setImage and read later
 * by getFullScreen on a posted pass.
 */
package com.drarotix.qun.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;

import me.panpf.sketch.SketchImageView;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("ClickableViewAccessibility")
public final class DragImageViewPager extends ViewPager {

    private OnLongPressListener longPressListener = null;
    private final int mode = 1;
    private final boolean enabled = false;
    private int viewWidth;
    private int viewHeight;
    private int rotation;
    private int scaleMode;
    private boolean movableLeft;
    private boolean movableRight;
    private boolean movableTop;
    private boolean movableBottom;
    private String imageUrl;
    private final PointF point = new PointF();
    private final int extra = 0;
    private final Matrix matrix = new Matrix();
    private SketchImageView imageView;
    private int imageWidth;
    private int imageHeight;
    private GifHelper gifHelper;
    private float scale;
    private ImageView loadingView;
    private final Matrix tempMatrix = new Matrix();


    public DragImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These package-level accessors let the anonymous click handlers read the listener fields at
     * click time, so a listener set after binding still takes effect.
     */
    static OnSingleTapConfirmListener getSingleTapListener(DragImageViewPager pager) {
        return pager.singleTapListener;
    }

    static OnLongPressListener getLongPressListener(DragImageViewPager pager) {
        return pager.longPressListener;
    }


    /**
     * Scales the bitmap so that its rotated width fills viewWidth. At 90 or 270 degrees width and
     * height swap: a 1000x2000 bitmap at 90 degrees counts as 2000 wide and 1000 high, so with
     * viewWidth 1080 the scale is 0.54 and the scaled height is 540. It runs only after setImage
     * has stored a bitmap of at least 4x4, so the division never sees zero.
     */
    private Matrix getFullScreen() {
        boolean rotateFlip = rotation % 180 == 90;
        int imgWidth = rotateFlip ? imageHeight : imageWidth;
        int imgHeight = rotateFlip ? imageWidth : imageHeight;
        scale = (float) viewWidth / imgWidth;
        Matrix ret = new Matrix();
        // Rotating about the origin moves the image into negative coordinates, and each shift
        // moves a corner back to (0,0) before scaling. At 90 degrees x becomes -y, so shifting
        // right by imageHeight undoes that.
        if (rotation > 0) {
            ret.setRotate(rotation);
            switch (rotation) {
                case 90:
                    ret.postTranslate(imageHeight, 0);
                    break;
                case 180:
                    ret.postTranslate(imageWidth, imageHeight);
                    break;
                case 270:
                    ret.postTranslate(0, imageWidth);
                    break;
            }
            ret.postScale(scale, scale);
        } else {
            ret.setScale(scale, scale);
        }
        // Before layout getHeight() is 0, so the height given to setViewSize is used instead.
        float h = getHeight();
        if (h <= 0) {
            h = viewHeight;
        }
        // Centres the image vertically: with a height of 1920 and the 540 from the example above,
        // top is (1920 - 540) / 2 = 690.
        int top = (int) ((h - imgHeight * scale) / 2);

        // Mode 1 keeps an image taller than the view at the top instead of giving it a negative
        // offset. Mode 3 sets top to the height divided by scale. Any other mode, including the 0
        // from showBitmap, keeps the centred value.
        switch (scaleMode) {
            case 1:
                top = Math.max(0, top);
                break;
            case 3:
                top = (int) (h / scale);
                break;
        }
        ret.postTranslate(0, top);
        return ret;
    }


    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rect = new RectF();
        Drawable d = imageView.getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Maps the bitmap bounds through this.matrix and records, for each edge, whether the image
     * reaches past the view on that side, with 4 pixels of slack at the top and bottom. If mapRect
     * reports that the matrix does not keep rectangles, all four flags stay true and the method
     * returns null.
     */
    private RectF getMovable() {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        movableTop = movableBottom = movableLeft = movableRight = true;
        Matrix matrix = this.matrix;
        if (matrix != null && matrix.mapRect(rect)) {
            movableRight = rect.right > viewWidth;
            movableLeft = rect.left < 0;
            movableBottom = rect.bottom > getBottom() - 4;
            movableTop = rect.top < 4;
            return rect;
        }
        return null;
    }


    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView.setImageDrawable(null);
            loadingView.setVisibility(GONE);
        }
    }

    private void loadImage(SketchImageView view, String url) {
        if (!T.isNotEmpty(url)) {
            return;
        }
        // Anything not starting with http must be a path that ImageUtils accepts; otherwise a
        // toast is shown and nothing loads.
        if (!url.startsWith("http") && !ImageUtils.isValidImagePath(url)) {
            AppUtils.showShortToastRes(getContext(), R.string.err_data_tip);
            return;
        }
        showLoading();
        int degree = ImageUtils.getImageDimension(url);
        RequestListener listener;
        // A non-zero value from ImageUtils.getImageDimension is applied as 360 minus that value,
        // so 90 becomes a 270-degree rotation. Zero reuses the shared defaultListener.
        if (degree == 0) {
            listener = defaultListener;
        } else {
            listener = new RotateRequestListener(360 - degree);
        }

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // Glide decodes at the size set by setViewSize, so that size must be set before loading.
        options.override(viewWidth, viewHeight);
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.picture_load_bg)
                .error(R.drawable.img_loading_failed)
                .listener(listener)
                .apply(options)
                .into(view);
    }

    /**
     * A null bitmap shows the failure drawable centred, with a network toast when the device is
     * offline. In both branches any gif view is hidden first.
     */
    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (gifHelper != null)
                gifHelper.hideGif();
            // Uses the rotation stored by loadUrl and scale mode 0, so the image is centred
            // vertically.
            setImage(bitmap, rotation, 0);
        } else {
            if (gifHelper != null)
                gifHelper.hideGif();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.img_load_fail);
            }
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppUtils.showShortToastRes(getContext(), R.string.net_status_tip);
            }
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setScaleType(ImageView.ScaleType.CENTER);
            loadingView.setVisibility(VISIBLE);
            loadingView.setImageResource(R.drawable.loading_1);
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common);
            loadingView.startAnimation(rotate);
        }
    }

    private void setImageUrl(String url) {
        int degree = 0;
        if (ImageUtils.isValidImagePath(url))
            degree = ImageUtils.getImageDimension(url);
        loadUrl(url, degree);
    }

    /**
     * A null bitmap, or one under 4 pixels on either side, is ignored and the view is left as it
     * was. The matrix is applied in a posted runnable so that layout has happened and
     * getFullScreen can read a real height.
     */
    public void setImage(Bitmap bitmap, int rotation, int scaleMode) {
        if (bitmap != null && bitmap.getWidth() >= 4 && bitmap.getHeight() >= 4) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            imageView.setMinimumWidth(viewWidth - 20);
            imageView.setMinimumHeight(viewHeight - 20);
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            this.rotation = rotation;
            this.scaleMode = scaleMode;
            post(new Runnable() {
                @Override
                public void run() {
                    matrix.set(getFullScreen());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    imageView.setImageMatrix(matrix);
                }
            });
        }
    }

    /** Same as loadUrl; a null degree shows the image unrotated. */
    public void showImage(String url, Integer degree) {
        loadUrl(url, degree == null ? 0 : degree);
    }

    /**
     * Blanks the view to black so the previous image is not seen while the new one loads.
     */
    public void loadUrl(String url, int degree) {
        imageUrl = url;
        rotation = degree;
        imageView.setImageResource(R.color.black);
        loadImage(imageView, url);
    }

    /**
     * Binds the image views of the current page: taps and long presses on the image go to the
     * single-tap and long-press listeners, and a gif shows in gifView.
     */
    public void bindImageViews(SketchImageView imageView, GifImageView gifView, int width, int height) {
        this.imageView = imageView;
        setViewSize(width, height);
        // The previous helper's pending work is cancelled before it is dropped. Without a gifView
        // no helper is kept, and every gif call is skipped.
        if (gifHelper != null) {
            gifHelper.cancelPending();
        }
        gifHelper = gifView != null ? new GifHelper(imageView, gifView) : null;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSingleTapListener(DragImageViewPager.this) != null) {
                    getSingleTapListener(DragImageViewPager.this).onSingleTapConfirm();
                }
            }
        });
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener exists; otherwise it is left for
                // normal click handling.
                if (getLongPressListener(DragImageViewPager.this) != null) {
                    getLongPressListener(DragImageViewPager.this).onLongPress();
                    return true;
                }
                return false;
            }
        });
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifHelper != null) {
            gifHelper.cancelPending();
        }
    }

    public void setOnLongPressListener(OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setOnSingleTapConfirmListener(OnSingleTapConfirmListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    // 点击图片的回调事件
    private OnSingleTapConfirmListener singleTapListener = null;

    public interface OnSingleTapConfirmListener {
        void onSingleTapConfirm();
    }


    public interface OnLongPressListener {
        void onLongPress();
    }

    private final RotateRequestListener defaultListener = new RotateRequestListener(0);

    class RotateRequestListener implements RequestListener<Bitmap> {

        private final int rotation;

        RotateRequestListener(int rotation) {
            this.rotation = rotation;
        }

        /**
         * Returns true so that Glide does not also set the bitmap on the target; the bitmap
         * reaches the view only through showBitmap. Only the unrotated branch gives the model,
         * which is the url string that was loaded, to the gif helper.
         */
        @Override
        public boolean onResourceReady(Bitmap bitmap, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            hideLoadingView();
            if (this.rotation == 0) {
                showBitmap(bitmap);
                if (gifHelper != null) {
                    gifHelper.preloadImage((String) model);
                }
            } else {
                // Once rotated, the source bitmap is recycled and only the copy is shown. If
                // rotateBitmap returns null, the original is shown as it is.
                Bitmap newBitmap = ImageUtils.rotateBitmap(rotation, bitmap);
                if (newBitmap != null) {
                    bitmap.recycle();
                    showBitmap(newBitmap);
                } else {
                    showBitmap(bitmap);
                }
            }
            return true;
        }

        /**
         * Returning false lets Glide put its error drawable on the view. The exception message,
         * when there is one, is shown as a toast.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            hideLoadingView();
            if (e != null) {
                AppUtils.showToast(getContext(), e.getLocalizedMessage(), true);
            }
            return false;
        }
    }

}
