package com.drarotix.qun.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The frames of one gif, decoded with Glide's gif decoder; the gif views and drawables step
 * through them.
 */
public final class GifFrames {
    private final Bitmap[] frames;
    private final int[] delays;

    private GifFrames(Bitmap[] frames, int[] delays) {
        this.frames = frames;
        this.delays = delays;
    }

    /** @return the frames, or null when the stream holds no gif that can be decoded */
    public static GifFrames decode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        decoder.setData(new GifHeaderParser().setData(data).parseHeader(), data);
        int count = decoder.getFrameCount();
        if (count <= 0 || decoder.getStatus() != GifDecoder.STATUS_OK) {
            return null;
        }
        Bitmap[] frames = new Bitmap[count];
        int[] delays = new int[count];
        for (int i = 0; i < count; i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                return null;
            }
            frames[i] = frame.copy(Bitmap.Config.ARGB_8888, false);
            delays[i] = Math.max(decoder.getDelay(i), 20);
        }
        decoder.clear();
        return new GifFrames(frames, delays);
    }

    public int count() {
        return frames.length;
    }

    public Bitmap frame(int index) {
        return frames[index % frames.length];
    }

    public int delay(int index) {
        return delays[index % delays.length];
    }

    private static final class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
