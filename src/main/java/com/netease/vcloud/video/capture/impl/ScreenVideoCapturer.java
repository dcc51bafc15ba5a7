/*
 * Captures the device screen through MediaProjection into a virtual display. That display's
 * surface feeds an OES SurfaceTexture, and each frame is forwarded as a texture to a
 * CapturerObserver. initialize must come first: it starts a dedicated handler thread, wraps the
 * observer, and builds the SurfaceTextureDataSource. startCapture, changeCaptureFormat,
 * stopCapture and dispose then post StartTask, ResizeTask, StopTask and DisposeTask to that
 * thread. Requested sizes are swapped to match the real screen's orientation before they reach the
 * virtual display. ForwardingCapturerObserver drops frames once capture is reported stopped.
 */
package com.netease.vcloud.video.capture.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CapturerObserver;
import com.netease.vcloud.video.capture.VideoCapturer;
import com.netease.vcloud.video.render.texture.TextureUtils;

@TargetApi(21)
public class ScreenVideoCapturer implements VideoCapturer {
    private static final String TAG = "ScreenVideoCapturer";
    /**
     * Static and non-final, so one density value is shared by every instance.
     */
    private static int VIRTUAL_DISPLAY_DPI = 400;
    /**
     * Passed with RESULT_OK to getMediaProjection on each startCapture.
     */
    private final Intent mMediaProjectionPermissionResultData;
    private Context mApplicationContext;
    private ForwardingCapturerObserver mCaptureObserver;
    /**
     * The caller's size as requested; onConfigurationChanged reapplies these.
     */
    int mRequestWidth;
    int mRequestHeight;
    private int mRequestFps;
    /**
     * The requested size, possibly swapped to the screen's orientation; this is the size given to
     * the virtual display.
     */
    int mWidth;
    int mHeight;
    /**
     * Volatile so that a write from initialize or dispose is visible to any thread that reads it.
     */
    private volatile boolean mInitialized = false;
    Handler mHandler;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;

    /**
     * Registered on each projection in startCapture and unregistered in destroyProjection; it is a
     * different object from the caller's mMediaProjectionCallback.
     */
    private MediaProjection.Callback mCallback = new ProjectionCallback(this);

    private boolean mRotate;

    private int mDeviceOrientation;

    /**
     * Created in initialize. configure must run before createSurface, because the surface wraps
     * the SurfaceTexture that configure builds.
     */
    DataSource2 dataSource;

    final MediaProjection.Callback mMediaProjectionCallback;


    public ScreenVideoCapturer(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mMediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mMediaProjectionCallback = mediaProjectionCallback;
        setupDeviceOrientation();
    }


    /**
     * Needs a live mMediaProjection and a configured dataSource; display callbacks are delivered
     * on mHandler.
     */
    private void createVirtualDisplay() {
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("Netease_ScreenCapture",
                mWidth, mHeight, VIRTUAL_DISPLAY_DPI,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                dataSource.createSurface(), new VirtualDisplayCallback(this), mHandler);
    }

    /**
     * Unregistering before stop() keeps mCallback from receiving the onStop that this stop
     * triggers. The null check makes repeat calls do nothing.
     */
    final void destroyProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.unregisterCallback(mCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    /**
     * Converts Surface.ROTATION_* to degrees; unknown values count as 0.
     */
    private int getDeviceOrientation() {
        int orientation = 0;
        WindowManager wm = (WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = 270;
                break;
            case Surface.ROTATION_0:
            default:
                orientation = 0;
                break;
        }
        return orientation;
    }

    /**
     * getRealMetrics gives the full display size, including areas used by system bars.
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * On failure the exception is logged and mDeviceOrientation keeps its previous value.
     */
    private void setupDeviceOrientation() {
        try {
            mDeviceOrientation = getDeviceOrientation();
            AbstractLog.i(TAG, "onConfigurationChanged deviceOrientation: " + mDeviceOrientation);
        } catch (Exception ex) {
            AbstractLog.w(TAG, "onConfigurationChanged failed", ex);
        }

    }

    /**
     * configure first, since createVirtualDisplay asks dataSource for a surface over the texture
     * configure creates.
     */
    final void startListen(int requestWidth, int requestHeight, int width, int height) {
        dataSource.configure(requestWidth, requestHeight, width, height);
        createVirtualDisplay();
    }

    /**
     * Releases the texture source before the display; a null display is skipped, so a repeated
     * call is harmless.
     */
    final void stopListen() {
        dataSource.release();
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    @Override
    public void setCallbackBufferNum(int bufferNum) {

    }

    @Override
    public void setSupportedSizeRatio(boolean supported) {

    }

    /**
     * Ignored before initialize. Orientation rule: on a 1080x1920 portrait screen, a 1280x720
     * request does not match (portrait is true, taller request is false), so mWidth=720 and
     * mHeight=1280; a 720x1280 request is kept as is.
     */
    @Override
    public void changeCaptureFormat(int requestWidth, int requestHeight, int fps) {
        AbstractLog.i(TAG, "changeCaptureFormat:" + requestWidth + "x" + requestHeight + "@" + fps);
        if (!mInitialized) {
            AbstractLog.w(TAG, "changeCaptureFormat ignored!");
            return;
        }
        mRequestWidth = requestWidth;
        mRequestHeight = requestHeight;
        mRequestFps = fps;
        DisplayMetrics metrics = getDisplayMetrics();
        if ((metrics.heightPixels >= metrics.widthPixels) == (requestHeight > requestWidth)) {
            mWidth = requestWidth;
            mHeight = requestHeight;
        } else {
            mWidth = requestHeight;
            mHeight = requestWidth;
        }

        // Before a display exists only the stored values change; otherwise the resize is posted to
        // the capture thread.
        if (mVirtualDisplay == null) {
            return;
        }
        mHandler.post(new ResizeTask(this));
    }

    /**
     * mInitialized is cleared at once, before DisposeTask runs. After that, changeCaptureFormat
     * and stopCapture are ignored and startCapture throws.
     */
    @Override
    public void dispose() {
        AbstractLog.i(TAG, "dispose");
        mHandler.post(new DisposeTask(this));
        mInitialized = false;
    }

    @Override
    public void initialize(Context applicationContext, CapturerObserver capturerObserver, SurfaceView localRenderer) {
        AbstractLog.i(TAG, "initialize...");
        // A second initialize is ignored and keeps the first thread, observer and data source.
        if (mInitialized) {
            AbstractLog.w(TAG, "duplicate initialize");
            return;
        }

        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        } else {
            mCaptureObserver = new ForwardingCapturerObserver(capturerObserver);
        }

        // Every posted task runs on this thread, and it also receives projection, display and
        // frame-available callbacks.
        HandlerThread thread = new HandlerThread("ScreenCaptureThread");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        if (applicationContext == null) {
            throw new RuntimeException("applicationContext not set.");
        } else {
            mApplicationContext = applicationContext;
        }

        mMediaProjectionManager = (MediaProjectionManager) applicationContext
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // The data source gets the forwarding wrapper, so its stopped flag gates every frame.
        dataSource = new SurfaceTextureDataSource(mCaptureObserver, mHandler);
        mHandler.post(new InitTask(this, applicationContext));
        mInitialized = true;
    }

    @Override
    public void startCapture(int requestWidth, int requestHeight, int fps) {
        AbstractLog.i(TAG, "startCapture:" + requestWidth + "x" + requestHeight + "@" + fps);
        if (!mInitialized) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }

        mRequestWidth = requestWidth;
        mRequestHeight = requestHeight;

        DisplayMetrics metrics = getDisplayMetrics();
        // The same orientation swap as changeCaptureFormat; fps is not stored here.
        if ((metrics.heightPixels >= metrics.widthPixels) == (requestHeight > requestWidth)) {
            mWidth = requestWidth;
            mHeight = requestHeight;
        } else {
            mWidth = requestHeight;
            mHeight = requestWidth;
        }

        // Each start obtains a new projection from the stored permission data. Its callback runs
        // on the capture thread.
        mMediaProjection = mMediaProjectionManager.getMediaProjection(Activity.RESULT_OK, mMediaProjectionPermissionResultData);
        mMediaProjection.registerCallback(mCallback, mHandler);

        // Reported before StartTask runs; this clears the wrapper's stopped flag so frames flow
        // again.
        mCaptureObserver.onCapturerStarted(true);

        mHandler.post(new StartTask(this));
    }

    @Override
    public void stopCapture() throws InterruptedException {
        AbstractLog.i(TAG, "stopCapture");
        // When not initialized, nothing is forwarded or posted.
        if (!mInitialized) {
            AbstractLog.w(TAG, "stopCapture ignored!");
            return;
        }
        if (mCaptureObserver != null) {
            // Marks the wrapper stopped first, so frames already queued are dropped before
            // StopTask runs.
            mCaptureObserver.onCapturerStopped();
        }

        mHandler.post(new StopTask(this));
    }

    /**
     * Re-reads the rotation and reapplies the last request, so the width/height swap follows the
     * new screen orientation.
     */
    @Override
    public void onConfigurationChanged() {
        setupDeviceOrientation();
        this.changeCaptureFormat(mRequestWidth, mRequestHeight, mRequestFps);
    }

    /**
     * Passes calls to the caller's observer but drops frame callbacks while stopped. stopped is
     * true after onCapturerStopped or a failed start, and false initially and after a successful
     * start. Format requests always pass through.
     */
    private static class ForwardingCapturerObserver implements CapturerObserver {
        private CapturerObserver delegate;
        private boolean stopped;

        ForwardingCapturerObserver(CapturerObserver capturerObserver) {
            delegate = capturerObserver;
        }

        @Override
        public void onCapturerStarted(boolean success) {
            stopped = !success;
            delegate.onCapturerStarted(success);
        }

        @Override
        public void onCapturerStopped() {
            stopped = true;
            delegate.onCapturerStopped();
        }

        @Override
        public void onByteBufferFrameCaptured(int type, SurfaceTexture surfaceTexture, byte[] data, CaptureConfig captureConfig, int width, int height, boolean mirrored, long timeStamp) {
            if (stopped) {
                return;
            }
            delegate.onByteBufferFrameCaptured(type, surfaceTexture, data, captureConfig, width, height, mirrored, timeStamp);
        }

        @Override
        public void onTextureFrameCaptured(int mTextureName, SurfaceTexture surfaceTexture, int texWidth, int texHeight, int rotation, int oesTextureMatrixId, boolean mirrored, long timeStamp) {
            if (stopped) {
                return;
            }
            delegate.onTextureFrameCaptured(mTextureName, surfaceTexture, texWidth, texHeight, rotation, oesTextureMatrixId, mirrored, timeStamp);
        }

        @Override
        public void onOutputFormatRequest(int width, int height, int framerate) {
            delegate.onOutputFormatRequest(width, height, framerate);
        }
    }

    /**
     * Frame source for the virtual display: an OES texture wrapped in a SurfaceTexture whose
     * frame-available events arrive on the capture handler.
     */
    private static class SurfaceTextureDataSource extends DataSource2 implements SurfaceTexture.OnFrameAvailableListener {
        private int textureId;
        private SurfaceTexture surfaceTexture;
        private CapturerObserver observer;
        private Handler handler;
        private int width;
        private int height;
        private int requestWidth;
        private int requestHeight;

        SurfaceTextureDataSource(CapturerObserver observer, Handler handler) {
            this.observer = observer;
            this.handler = handler;
        }

        @Override
        void configure(int requestWidth, int requestHeight, int width, int height) {
            this.requestWidth = requestWidth;
            this.requestHeight = requestHeight;
            this.width = width;
            this.height = height;
            // The texture is created on the calling thread, and its buffer size is set to the
            // display size so frames arrive at width x height.
            this.textureId = TextureUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setDefaultBufferSize(width, height);
            surfaceTexture.setOnFrameAvailableListener(this, handler);
        }

        @Override
        Surface createSurface() {
            return new Surface(surfaceTexture);
        }

        @Override
        void onStop() {

        }

        /**
         * Detaches the listener before releasing, so no frame callback reaches a released texture.
         * A textureId of 0 means no texture is held, so a second call does nothing.
         */
        @Override
        void release() {
            if (surfaceTexture != null) {
                surfaceTexture.setOnFrameAvailableListener(null);
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture texture) {
            // Frames are dropped once the handler's thread has exited or stop() has cleared the
            // running flag.
            if (handler == null
                    || handler.getLooper() == null
                    || !handler.getLooper().getThread().isAlive()) {
                AbstractLog.w(TAG, "onTextureFrameAvailable: Camera is stopped and mCameraThreadHandler exit");
                return;
            }
            if (!isRunning()) {
                AbstractLog.e(TAG, "onTextureFrameAvailable: Camera is stopped");
                return;
            }
            // Frames report rotation 0, matrix id 0, no mirroring, and
            // SystemClock.elapsedRealtime() in milliseconds as the timestamp.
            observer.onTextureFrameCaptured(
                    textureId, texture, width, height, 0, 0, false, SystemClock.elapsedRealtime());
        }

        @Override
        void onStart(Context applicationContext) {
            // Starting emits one callback with no SurfaceTexture and a 0x0 size, so consumers must
            // accept that shape.
            observer.onTextureFrameCaptured(textureId, null, 0, 0, 0, 0, false, SystemClock.elapsedRealtime());
        }

    }

    /**
     * Base for frame sources: start and stop set the running flag before calling their hooks. With
     * a private constructor, only classes nested in ScreenVideoCapturer can extend it.
     */
    abstract static class DataSource2 {
        private boolean running;

        private DataSource2() {
        }

        final void stop() {
            running = false;
            onStop();
        }

        public boolean isRunning() {
            return running;
        }

        final void start(Context applicationContext) {
            running = true;
            onStart(applicationContext);
        }

        abstract void configure(int requestWidth, int requestHeight, int width, int height);

        abstract Surface createSurface();

        abstract void onStart(Context applicationContext);

        abstract void onStop();

        abstract void release();
    }
}
