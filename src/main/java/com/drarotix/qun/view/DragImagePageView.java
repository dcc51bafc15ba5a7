/*
 * One pager page that shows a single image with a loading spinner and optional GIF playback. After
 * construction inflates the layout, bindViews must run to look up the child views before any load.
 * bindPage chooses a URL from the JSON item, may record it in the adapter's shared SparseArray,
 * and calls loadPicture. loadPicture resolves local paths, braced cache ids, http URLs or pic_info
 * JSON and then reaches Glide through setImageUrl, loadImageRotated and loadImage.
 * RotateRequestListener hands the bitmap to displayBitmap, which after layout applies a matrix
 * that fits the width to the screen. Taps and long presses are forwarded with the page position to
 * the page listener.
 */
package com.drarotix.qun.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.photo.model.IPhotoWorkCorrectPage;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.protocol.PicInfo;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import me.panpf.sketch.SketchImageView;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("ClickableViewAccessibility")
public final class DragImagePageView extends FrameLayout {

    /**
     * Reused holder for the display matrix; getFullScreen builds a fresh one that is copied into
     * it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Shared listener for images that need no rotation; rotated images get their own instance.
     */
    private final RotateRequestListener rotateListener = new RotateRequestListener(0);

    private SketchImageView imageView;
    private GifHelper gifHelper;
    private ImageView showingImageView;
    private GifImageView gifImageView;
    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Degrees last set by loadImageRotated; getFullScreen applies them to the matrix.
     */
    private int rotation;
    private int screenWidth;
    private int screenHeight;
    private int imageWidth;
    private int imageHeight;
    private float scale;
    private int scaleMode;
    private int position;
    private DragImageViewPager2Adapter.OnPageListener pageListener;

    public DragImagePageView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DragImagePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragImagePageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent and added with match-parent params; child views are looked up
        // later, in bindViews.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.previewimagepage, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
    }

    private Matrix getFullScreen() {
        // At 90 or 270 degrees the displayed width is the image height, so the two sides swap.
        boolean switchRotated = rotation % 180 == 90;
        int iw = switchRotated ? imageHeight : imageWidth;
        int ih = switchRotated ? imageWidth : imageHeight;

        // 确定宽度是否适应屏幕，比较缩放倍数隐形图片宽高
        scale = screenWidth / (float) iw;

        final Matrix matrix = new Matrix();
        if (rotation > 0) {
            matrix.setRotate(rotation);
            switch (rotation) {
                case 90:
                    // Rotating (x, y) by 90 degrees about the origin gives (-y, x), so the image
                    // lies at negative x; shifting by its height brings it back. 180 and 270
                    // degrees need (w, h) and (0, w).
                    matrix.postTranslate(imageHeight, 0);
                    break;
                case 180:
                    matrix.postTranslate(imageWidth, imageHeight);
                    break;
                case 270:
                    matrix.postTranslate(0, imageWidth);
                    break;
                default:
                    break;
            }
            // Scaling after the translation scales those offsets too, keeping the image at the
            // origin.
            matrix.postScale(scale, scale);
        } else {
            matrix.setScale(scale, scale);
        }

        // Before layout getHeight is 0, so the screen height is used instead.
        final int viewHeight = getHeight() <= 0 ? screenHeight : getHeight();
        // Offset that centers the scaled image vertically; it is negative when the scaled image is
        // taller than the view.
        int scaledHeight = (int) ((viewHeight - ((float) ih * scale)) / 2);
        switch (scaleMode) {
            // Mode 1 clamps to 0 so tall images start at the top. Mode 3 replaces the offset. Any
            // other mode, including the 0 passed from onBitmapLoaded, keeps the centered value.
            case 1:
                scaledHeight = Math.max(0, scaledHeight);
                break;
            case 3:
                scaledHeight = (int) (viewHeight / scale);
                break;
        }
        matrix.postTranslate(0, scaledHeight);
        return matrix;
    }

    /**
     * Stops and hides the loading spinner.
     */
    private void clearShowingImage() {
        if (showingImageView != null) {
            showingImageView.clearAnimation();
            showingImageView.setImageDrawable(null);
            showingImageView.setVisibility(GONE);
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(SketchImageView iv, String url) {
        // Empty URLs return without any message.
        if (!T.isNotEmpty(url)) {
            return;
        }

        // 非http图片也非本地图片时给出错误提示
        if (!url.startsWith("http") && !ImageUtils.isValidImagePath(url)) {
            AppUtils.showShortToastRes(getContext(), R.string.err_data_tip); // 数据有错
            return;
        }

        // Requires bindViews to have run, since progressBar and imageView come from it.
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        showLoading();

        // The value is treated as rotation degrees; the listener turns the bitmap by 360 minus it,
        // so 90 becomes a 270-degree turn.
        final int rotated = ImageUtils.getImageDimension(url);
        final RotateRequestListener listener = rotated == 0 ? rotateListener :
                new RotateRequestListener(360 - rotated);
        // Caps the decoded bitmap at screen size.
        final BaseRequestOptions<RequestOptions> options = new RequestOptions()
                .override(screenWidth, screenHeight);

        final int wh = Math.min(screenWidth, screenHeight) / 2;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(new Matrix());
        imageView.setMinimumWidth(wh);
        imageView.setMinimumHeight(wh);
        // Renders the image view in a software layer.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.picture_load_bg)
                .error(R.drawable.img_loading_failed)
                .listener(listener)
                .apply(options)
                .into(imageView);
    }

    class RotateRequestListener implements RequestListener<Bitmap> {
        private final int rotateDegrees;

        RotateRequestListener(int rotateDegrees) {
            this.rotateDegrees = rotateDegrees;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // Either outcome first hides the spinner.
            clearShowingImage();
            if (rotateDegrees == 0) {
                onBitmapLoaded(resource);
                if (gifHelper != null) {
                    // load was given a String URL, so the model is that URL; GIF preloading
                    // happens only on this unrotated path.
                    gifHelper.preloadImage((String) model);
                }
            } else {
                final Bitmap b = ImageUtils.rotateBitmap(rotateDegrees, resource);
                if (b != null) {
                    // The source bitmap is recycled only when rotation produced a new one.
                    resource.recycle();
                    onBitmapLoaded(b);
                } else {
                    onBitmapLoaded(resource);
                }
            }
            // Returning true stops Glide from setting the resource into the target; displayBitmap
            // does that instead.
            return true;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            clearShowingImage();
            if (e != null) {
                AppUtils.showToast(Xnw.getInstance(), e.getLocalizedMessage(), true);
            }
            // Returning false lets Glide show the error drawable.
            return false;
        }
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            if (gifHelper != null) {
                gifHelper.hideGif();
            }
            // Uses the rotation stored by loadImageRotated and scale mode 0, which keeps the image
            // centered.
            displayBitmap(bitmap, rotation, 0);
        } else {
            if (gifHelper != null) {
                gifHelper.hideGif();
            }
            if (imageView != null) {
                // A null bitmap shows a failure image; a toast follows only when the network is
                // down.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.img_load_fail);
            }
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppUtils.showShortToastRes(getContext(), R.string.net_status_tip);
            }
        }
    }

    private void showLoading() {
        if (showingImageView != null) {
            showingImageView.setScaleType(ImageView.ScaleType.CENTER);
            showingImageView.setVisibility(VISIBLE);
            showingImageView.setImageResource(R.drawable.loading_1);
            final Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common);
            showingImageView.startAnimation(operatingAnim);
        }
    }

    private void setImageUrl(String url) {
        final int rotated;
        // Only valid local image paths are read for rotation; other URLs load unrotated.
        if (ImageUtils.isValidImagePath(url)) {
            rotated = ImageUtils.getImageDimension(url);
        } else {
            rotated = 0;
        }
        loadImageRotated(url, rotated);
    }

    public SketchImageView getDisplayImageView() {
        return imageView;
    }

    /**
     * Must run before any load; otherwise imageView is null. A tap reports the page as hidden and
     * a long press reports it as shown.
     */
    public void bindViews() {
        imageView = findViewById(R.id.iv_image);
        imageView.setZoomEnabled(true);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageListener != null) {
                    pageListener.onPageHidden(view, position);
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (pageListener != null) {
                    pageListener.onPageShown(view, position);
                }
                return true;
            }
        });
        showingImageView = findViewById(R.id.iv_image_showing);
        gifImageView = findViewById(R.id.iv_gif);
        progressBar = findViewById(R.id.pro);
        progressText = findViewById(R.id.pro_text);

        gifHelper = new GifHelper(imageView, gifImageView);
    }

    public void displayBitmap(final Bitmap bitmap, final int rotation, final int scaleMode) {
        // Bitmaps under 4 px on either side are ignored.
        if (bitmap == null || bitmap.getWidth() < 4 || bitmap.getHeight() < 4) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setMinimumWidth(screenWidth - 20);
        imageView.setMinimumHeight(screenHeight - 20);
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
        this.rotation = rotation;
        this.scaleMode = scaleMode;
        // Posted so the matrix is computed after layout, when getHeight is known.
        post(new Runnable() {
            @Override
            public void run() {
                matrix.set(getFullScreen());
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setImageMatrix(matrix);
            }
        });
    }

    public void loadImageRotated(String url, int rotate) {
        rotation = rotate;
        // Blanks the view to black while the new image loads.
        imageView.setImageResource(R.color.black);
        loadImage(imageView, url);
    }

    /**
     * pic is tried before big, each as a local file path, a braced cache id, then an http URL.
     * Disk-cache lookups come next, then pic as a local image path, and last big parsed as
     * pic_info JSON.
     */
    public void loadPicture(String big, String pic) {
        if (T.isNotEmpty(pic)) {
            String tempUrl = ImageUtils.getLocalPath(pic);
            if (ImageUtils.isValidFilePath(tempUrl)) {
                setImageUrl(tempUrl);
                return;
            }
            if (CqObjectUtils.isBracedId(pic)) {
                tempUrl = CqObjectUtils.getCachedImageUrl(pic);
                if (T.isNotEmpty(tempUrl)) {
                    setImageUrl(tempUrl);
                    return;
                }
            }
            if (pic.toLowerCase().startsWith("http")) {
                setImageUrl(pic);
                return;
            }
        }
        if (T.isNotEmpty(big)) {
            String tempUrl = ImageUtils.getLocalPath(big);
            if (ImageUtils.isValidFilePath(tempUrl)) {
                setImageUrl(tempUrl);
                return;
            }

            if (CqObjectUtils.isBracedId(big)) {
                tempUrl = CqObjectUtils.getCachedImageUrl(big);
                if (T.isNotEmpty(tempUrl)) {
                    setImageUrl(tempUrl);
                    return;
                }
            }

            if (big.toLowerCase().startsWith("http")) {
                setImageUrl(big);
                return;
            }
        }

        if (T.isNotEmpty(big)) {
            String tmpUri = CacheImages.getCachedImagePath(pic);
            if (T.isNotEmpty(tmpUri)) {
                setImageUrl(tmpUri);
                return;
            }
        }

        if (T.isNotEmpty(big)) {
            String tmpUri = CacheImages.getCachedImagePath(big);
            if (T.isNotEmpty(tmpUri)) {
                setImageUrl(tmpUri);
                return;
            }
        }

        if (ImageUtils.isValidImagePath(pic)) {
            loadImage(imageView, pic);
            return;
        }

        // The result is ignored, so a failure here leaves the spinner state as it is.
        handlePicInfo(big);
    }

    /**
     * 从json接口数据pic_info处解析数据
     *
     * @param pic_info json
     * @return false指示加载不成功
     */
    private boolean handlePicInfo(String pic_info) {
        // Only strings starting with "{" are handled, which covers both braced ids and JSON
        // objects.
        if (pic_info == null || !pic_info.startsWith("{")) {
            return false;
        }

        String tempUrl = ImageUtils.getLocalPath(pic_info);

        // 本地路径检测
        if (ImageUtils.isValidFilePath(tempUrl)) {
            setImageUrl(tempUrl);
            return true;
        }

        // {RgL14_CXJVw}键名模式，从内存cache中查询
        if (CqObjectUtils.isBracedId(pic_info)) {
            tempUrl = CqObjectUtils.getCachedImageUrl(pic_info);
            if (T.isNotEmpty(tempUrl)) {
                setImageUrl(tempUrl);
                return true;
            }
        }

        // http开始的url路径查询
        if (pic_info.toLowerCase().startsWith("http")) {
            setImageUrl(pic_info);
            return true;
        }

        // pic_info数据解析
        PicInfo info = new PicInfo(pic_info);
        if (info.isEmpty()) {
            return false;
        }
        // Parsed big and small URLs go back through loadPicture, with small tried first.
        loadPicture(info.getBig(), info.getSmall());
        return true;
    }

    /**
     * 绑定数据位置与视图
     *
     * @param position 绑定数据位置
     * @param hx       数据
     * @param array    array
     */
    public void bindPage(int position, JSONObject hx, SparseArray array) {
        // Screen size is refreshed on each bind; loading and the matrix both depend on it.
        this.position = position;
        screenWidth = BaseActivityUtils.getScreenWidth(getContext());
        screenHeight = BaseActivityUtils.getScreenHeight(getContext());
        String url = hx.optString("big");
        boolean reload = false;
        // On correction pages, the corrected image in comment_picinfo replaces the original when
        // present.
        if (getContext() instanceof IPhotoWorkCorrectPage
                && ((IPhotoWorkCorrectPage) getContext()).isCorrectPage()) {
            JSONObject comment = hx.optJSONObject("comment_picinfo");
            String big = SJ.getString(comment, "big");
            if (T.isNotEmpty(big)) {
                url = big;
            }
        }
        String path = CacheImages.getCachedImagePath(url);
        // If big is not cached on disk and the image is not of extreme aspect, the medium URL is
        // used. Otherwise the entry is marked loaded in the adapter's shared array.
        if (path == null && !CqObjectUtils.isExtremeAspectImage(hx)) {
            url = hx.optString("medium");
        } else {
            // Reuses the position's existing entry, or creates one when absent.
            DragImageViewPager2Adapter.ImageData data = (DragImageViewPager2Adapter.ImageData) array.get(position, null);
            if (data == null) {
                data = new DragImageViewPager2Adapter.ImageData();
            }
            data.loaded = true;
            data.json = hx;
            array.put(position, data);
            reload = true;
        }
        if (reload) {
            if (T.isNotEmpty(path)) {
                // The cached path goes in as pic, so loadPicture tries it before the URL.
                loadPicture(url, path);
            } else {
                loadPicture(url, null);
            }
        } else {
            // Medium is tried first as pic, with small as the fallback.
            loadPicture(SJ.getString(hx, "small"), url);
        }
    }

    public void setOnPageListener(DragImageViewPager2Adapter.OnPageListener pageListener) {
        this.pageListener = pageListener;
    }
}
