package com.drarotix.qun.activity.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Written from its callers (CropImageView, CropImageActivity): an ImageView that shows one bitmap,
 * optionally rotated, through a matrix, and lets the user drag and pinch it. The base matrix fits
 * the bitmap into the view (so that it covers the crop rect, when one is set); the user's pan and
 * zoom live in a second matrix, whose scale is getScale() (1 = not zoomed).
 */
public abstract class ImageViewTouchBase extends ImageView {

    /** The bitmap shown, with the rotation it is shown at. */
    public static final class RotateBitmap {
        private Bitmap bitmap;
        private int rotation;

        RotateBitmap(Bitmap bitmap, int rotation) {
            this.bitmap = bitmap;
            this.rotation = rotation % 360;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getRotation() {
            return rotation;
        }

        boolean isOrientationChanged() {
            return (rotation / 90) % 2 != 0;
        }

        int getWidth() {
            return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
        }

        int getHeight() {
            return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
        }

        /** Rotates around the bitmap's centre and moves the result back to the origin. */
        Matrix getRotateMatrix() {
            Matrix matrix = new Matrix();
            if (rotation != 0) {
                int cx = bitmap.getWidth() / 2;
                int cy = bitmap.getHeight() / 2;
                matrix.preTranslate(-cx, -cy);
                matrix.postRotate(rotation);
                matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            }
            return matrix;
        }
    }

    private static final float MAX_ZOOM = 4f;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public final RotateBitmap bitmapDisplayed = new RotateBitmap(null, 0);

    private Rect cropRect;
    private Runnable onLayoutRunnable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                suppMatrix.postTranslate(-distanceX, -distanceY);
                center(true, true);
                return true;
            }
        });
    }

    /** The frame the image must keep covering; null for none. */
    public void setCropRect(Rect rect) {
        cropRect = rect == null ? null : new Rect(rect);
    }

    /**
     * Shows the bitmap at the given rotation; resetSupp drops the user's pan and zoom. Before the
     * view is laid out the call waits for onLayout.
     */
    public void setImageRotateBitmap(final Bitmap bitmap, final int rotation, final boolean resetSupp) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmap(bitmap, rotation, resetSupp);
                }
            };
            return;
        }
        bitmapDisplayed.bitmap = bitmap;
        bitmapDisplayed.rotation = rotation % 360;
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            setBaseMatrix(bitmapDisplayed, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** Detaches the bitmap; the owner recycles it. */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
        onLayoutRunnable = null;
        bitmapDisplayed.bitmap = null;
        super.setImageBitmap(null);
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Fits the bitmap into the view, keeping its aspect ratio and at most doubling it; with a crop
     * rect the bitmap is scaled up until it covers the rect. The result is centred in the view.
     */
    private void setBaseMatrix(RotateBitmap rb, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = rb.getWidth();
        float h = rb.getHeight();
        matrix.reset();
        float scale = Math.min(Math.min(viewWidth / w, 2f), Math.min(viewHeight / h, 2f));
        if (cropRect != null && !cropRect.isEmpty()) {
            scale = Math.max(scale, Math.max(cropRect.width() / w, cropRect.height() / h));
        }
        matrix.postConcat(rb.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }

    /**
     * Moves the image back into place: a side smaller than the view is centred, a larger one may
     * not leave a gap at the view's edge (or inside the crop rect, when one is set).
     */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float left = cropRect != null ? cropRect.left : 0;
        float top = cropRect != null ? cropRect.top : 0;
        float right = cropRect != null ? cropRect.right : getWidth();
        float bottom = cropRect != null ? cropRect.bottom : getHeight();
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            if (rect.height() < bottom - top) {
                deltaY = (top + bottom - rect.height()) / 2f - rect.top;
            } else if (rect.top > top) {
                deltaY = top - rect.top;
            } else if (rect.bottom < bottom) {
                deltaY = bottom - rect.bottom;
            }
        }
        if (horizontal) {
            if (rect.width() < right - left) {
                deltaX = (left + right - rect.width()) / 2f - rect.left;
            } else if (rect.left > left) {
                deltaX = left - rect.left;
            } else if (rect.right < right) {
                deltaX = right - rect.right;
            }
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms to the absolute scale (1 to 4) around the given view point. */
    protected void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(1f, Math.min(MAX_ZOOM, scale));
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Zooms step by step over durationMs. */
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                zoomTo(oldScale + incrementPerMs * currentMs, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    protected void panBy(int dx, int dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (bitmapDisplayed.getBitmap() != null) {
            setBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapDisplayed.getBitmap() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
