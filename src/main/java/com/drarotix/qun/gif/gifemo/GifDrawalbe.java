package com.drarotix.qun.gif.gifemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.drarotix.qun.gif.GifFrames;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gif emotion out of the app's resources, drawn inside text by an ImageSpan. The GifTextView
 * that shows it steps it with nextFrame(). A resource that is no gif is drawn as a still image.
 */
public class GifDrawalbe extends Drawable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private GifFrames frames;
    private Bitmap still;
    private int frameIndex;

    /**
     * @param fontSize the edge of the emotion in pixels; 0 or less sizes it from the image
     */
    public GifDrawalbe(Context ctx, int resId, int fontSize) {
        try (InputStream in = ctx.getResources().openRawResource(resId)) {
            frames = GifFrames.decode(in);
        } catch (IOException | RuntimeException e) {
            frames = null;
        }
        if (frames == null) {
            still = BitmapFactory.decodeResource(ctx.getResources(), resId);
        }
        Bitmap first = current();
        int size = fontSize;
        if (size <= 0) {
            int w = first != null ? first.getWidth() : 0;
            size = (int) (w * 0.75f * ctx.getResources().getDisplayMetrics().density);
        }
        if (size <= 0) {
            size = (int) (20 * ctx.getResources().getDisplayMetrics().density);
        }
        setBounds(0, 0, size, size);
    }

    private Bitmap current() {
        return frames != null ? frames.frame(frameIndex) : still;
    }

    public boolean isAnimated() {
        return frames != null && frames.count() > 1;
    }

    /** Moves to the next frame; returns how long that frame stays, in ms. */
    public int nextFrame() {
        if (!isAnimated()) {
            return Integer.MAX_VALUE;
        }
        frameIndex = (frameIndex + 1) % frames.count();
        return frames.delay(frameIndex);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = current();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
