/*
 * Extends XPhotoView to show an image rotated by a set degree and fitted to the screen width.
 * getFullScreen builds a rotate, translate, scale and vertical-offset matrix from the drawable's
 * size. FullScreenRunnable stores that matrix in the package-visible drawMatrix. onDraw also
 * rotates the canvas about the view centre whenever degree is nonzero.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.miterix.xphotoview.XPhotoView;

public class MyXPhotoView extends XPhotoView {

    private int imageWidth;
    private int imageHeight;
    private int degree;
    private int viewWidth;
    private int viewHeightFallback;
    /**
     * Left at 0 in this class; the values 1 and 3 change the top offset in getFullScreen.
     */
    private int scaleType;
    final Matrix drawMatrix = new Matrix();

    private float scale = 0;

    public MyXPhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyXPhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is shown full screen, so the screen size stands for its width and for its
        // height before layout.
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        viewHeightFallback = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Builds a matrix that fits the rotated image, sized from the current drawable, to the view
     * width. The post-rotate translate moves the image back into positive coordinates, e.g. for
     * 90 degrees it shifts by imageHeight. Only 0, 90, 180 and 270 are handled.
     */
    final Matrix getFullScreen() {
        Drawable drawable = getDrawable();
        // With no drawable, the sizes from the previous call are reused, or 0 before any call.
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
        // 90 and 270 swap the axes; for example, a 400 by 300 image at 90 degrees is 300 wide and
        // 400 tall.
        boolean swap = degree % 180 == 90;
        final int w = swap ? imageHeight : imageWidth;
        final int h = swap ? imageWidth : imageHeight;

        // For example, a view 1080 wide and a w of 540 give a scale of 2.
        scale = viewWidth / (float) w;
        Matrix matrix = new Matrix();
        if (degree > 0) {
            matrix.setRotate(degree);
            switch (degree) {
                case 90:
                    matrix.postTranslate(imageHeight, 0);
                    break;
                case 180:
                    matrix.postTranslate(imageWidth, imageHeight);
                    break;
                case 270:
                    matrix.postTranslate(0, imageWidth);
                    break;
            }
            matrix.postScale(scale, scale);
        } else {
            matrix.setScale(scale, scale);
        }
        float viewHeight = getHeight() > 0 ? getHeight() : viewHeightFallback;
        // Centres the image vertically. For example, a 1920-high view with h 600 at scale 2 gives
        // (1920 - 1200) / 2 = 360. An image taller than the view gives a negative top.
        int top = (int) ((viewHeight - h * scale) / 2f);
        switch (scaleType) {
            case 3:
                // Here top is the view height divided by scale, for example 1920 / 2 = 960.
                top = (int) (viewHeight / scale);
                break;
            case 1:
                // Clamps a negative top to 0, so a tall image starts at the top edge.
                top = Math.max(0, top);
        }
        matrix.postTranslate(0, top);
        return matrix;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // canvas.restore is called only when rotateCanvasIfNeeded has saved, which keeps save and
        // restore paired.
        if (rotateCanvasIfNeeded(canvas)) {
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    private boolean rotateCanvasIfNeeded(Canvas canvas) {
        if (degree == 0) {
            return false;
        }

        canvas.save();
        final int width = getWidth();
        final int height = getHeight();
        canvas.rotate(degree, width / 2, height / 2);
        return true;
    }
}
