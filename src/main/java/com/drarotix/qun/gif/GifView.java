package com.drarotix.qun.gif;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a gif file and plays it. While isAllPause is set (a list is being flung) every GifView
 * holds its current frame.
 */
public class GifView extends ImageView implements Runnable {

    public static boolean isAllPause = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GifFrames frames;
    private int frameIndex;
    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The size the gif is shown at; -1 keeps the gif's own size. */
    public void setShowDimension(int width, int height) {
        if (width > 0 && height > 0) {
            showWidth = width;
            showHeight = height;
            setScaleType(ScaleType.FIT_CENTER);
            requestLayout();
        }
    }

    public void setGifImage(String path) {
        setGifImage(path, null);
    }

    /** Reads the gif file at path off the main thread, then plays it and tells action. */
    public void setGifImage(final String path, final GifAction action) {
        handler.removeCallbacks(this);
        frames = null;
        if (path == null) {
            if (action != null) {
                action.parseOk(false, -1);
            }
            return;
        }
        new Thread(() -> {
            GifFrames decoded = null;
            try (InputStream in = new FileInputStream(path)) {
                decoded = GifFrames.decode(in);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            final GifFrames result = decoded;
            handler.post(() -> {
                frames = result;
                frameIndex = 0;
                if (result != null) {
                    run();
                }
                if (action != null) {
                    action.parseOk(result != null, -1);
                }
            });
        }).start();
    }

    @Override
    public void run() {
        if (frames == null) {
            return;
        }
        if (!isAllPause) {
            setImageBitmap(frames.frame(frameIndex));
            frameIndex = (frameIndex + 1) % frames.count();
        }
        handler.postDelayed(this, frames.delay(frameIndex));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (frames != null) {
            handler.removeCallbacks(this);
            run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
