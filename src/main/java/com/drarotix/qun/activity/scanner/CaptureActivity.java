/*
 * Runs the camera scan screen. onResume creates a CameraHardwareManager, and once the preview
 * surface exists, initCamera2 opens the camera and a CaptureActivityHandler that decodes frames.
 * onDecoded receives each decoded Result, and dispatchScanResult keeps only QR and Data Matrix
 * codes, passing their text on only when the network is up and a passport is stored. An album
 * picture (request 100) or its cropped copy (request 101) is decoded on a worker thread by
 * QrAlbumRunnable, which is given uiHandler, whose CaptureHandler acts on messages 200 and 300.
 * Pinch gestures, the volume keys and a timer-driven step change camera zoom within 0 to 100, and
 * tapping the scan line toggles the torch. onPause releases the camera and the decoder, so each
 * resume rebuilds them.
 */
package com.drarotix.qun.activity.scanner;

import com.drarotix.qun.activity.scanner.Utils.CameraScaleUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.scanner.Utils.CameraTimerCheck;
import com.drarotix.qun.activity.scanner.Utils.DecodeQrUtil;
import com.drarotix.qun.activity.scanner.camera.CameraHardwareManager;
import com.drarotix.qun.activity.scanner.common.StartActivityHelper;
import com.drarotix.qun.activity.scanner.decode.CaptureActivityHandler;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.protocol.SchemeStart;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.IsShortUrlTask;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.widget.drag.MyLinearLayout;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

/**
 * 使用zxing来进行的扫一扫
 */
public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Replaced by a new instance in every onResume, and its driver is closed in onPause; null
     * before the first resume.
     */
    private CameraHardwareManager cameraManager;
    /**
     * Created in initCamera2 only when null, then quit and cleared in onPause; while it is null,
     * sendPendingResult buffers results instead of sending them.
     */
    private CaptureActivityHandler decodeHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    private View noNetTipView;
    /**
     * True once a surface has been used to open the camera; onResume then opens it directly
     * instead of waiting for surfaceCreated, while surfaceChanged resets it to false.
     */
    private boolean hasSurface;
    private Collection decodeFormats;
    private String characterSet;
    private MyReceiver netChannelReceiver;
    /**
     * Most recent live decode; while it is non-null, Back restarts the preview instead of leaving,
     * and resumeScanLine and onResume clear it.
     */
    private Result lastResult;
    /**
     * The scan-line tap toggles the torch from this flag, not from the camera's own state.
     */
    private boolean hasTorch;

    /**
     * Set when the album picker opens; finishIfNeeded closes and relaunches the scanner only while
     * it is true.
     */
    protected boolean shouldFinish;

    /**
     * Reset to 0 on each resume; Back restarts the preview only while it is 0 and a result is
     * held.
     */
    private int scanState;

    private FriendData friendData;
    private View headerSpaceView;           //顶部的空间View
    private RelativeLayout cropLayout;      //扫描框的布局
    private ImageView scanLineView;         //扫描线
    /**
     * Set by layoutScanFrame before startScanLineAnimation reads it as the scan line's travel
     * distance.
     */
    private int frameSize;                  //扫描框的边长

    /**
     * Receives the album decoding thread's messages on the main thread; CaptureHandler holds this
     * activity only weakly.
     */
    private final Handler uiHandler = new CaptureHandler(this);
    /**
     * Keeps its previous value when the format string is empty, since dispatchScanResult then
     * skips the switch.
     */
    int resultType = -1;        //1-其他格式 2-QR_CODE 3-DATA_MATRIX

    /**
     * Shown while an album image decodes, handed to QrAlbumRunnable, and dismissed in onDestroy if
     * still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * A final field with a literal is a compile-time constant, so it can serve as a switch case
     * label; it matches the enum name BarcodeFormat.toString() returns.
     */
    final String qrCodeFormat = "QR_CODE";
    final String dataMatrixFormat = "DATA_MATRIX";

    /**
     * Both are built during construction with this activity; startActivityHelper receives all
     * non-short-link text and is also handed to IsShortUrlTask.
     */
    private final SchemeStart schemeStart = new SchemeStart(this);
    private final StartActivityHelper startActivityHelper =
            new StartActivityHelper(this,schemeStart);

    /**
     * Static accessors let the static nested ZoomTestClickListener reach private fields through an
     * explicit activity reference.
     */
    static CameraHardwareManager cameraManagerOf(CaptureActivity activity) {
        return activity.cameraManager;
    }

    static CameraTimerCheck cameraTimerCheckOf(CaptureActivity activity) {
        return activity.cameraTimerCheck;
    }

    public CameraHardwareManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return decodeHandler;
    }

    /**
     * Live-camera entry point: it resets the inactivity timer, records the result so Back can
     * restart the preview, beeps and vibrates, then filters and dispatches it.
     */
    public void onDecoded(final Result RawResult) {
        inactivityTimer.onActivity();
        lastResult = RawResult;
        beepManager.playBeepSoundAndVibrate();

        dispatchScanResult(RawResult);
    }

    /**
     * 处理扫描结果
     */
    protected void dispatchScanResult(final Result RawResult) {
        // DATA_MATRIX gives 3, QR_CODE gives 2 and any other format gives 1; for example, an
        // EAN_13 barcode sets 1 and returns here, so only the earlier beep marks it.
        String format = RawResult.getBarcodeFormat().toString();
        if(!TextUtils.isEmpty(format)){
            switch (format){
                case dataMatrixFormat:
                    resultType = 3;
                    break;
                case qrCodeFormat:
                    resultType = 2;
                    break;
                default:
                    resultType = 1;
                    break;
            }
            if(resultType == 1){
                return;                                                     //暂不支持普通一维码(条形码等)
            }
        }
        String resultString = RawResult.getText();                            //扫描到二维码的内容
        // Null text becomes empty, which dispatchScanText later treats as no code found.
        if (resultString == null) {
            resultString = "";
        }

        // Text is acted on only when the network is up and a passport exists for the current id;
        // if either check fails, the no-network tip is shown and the result is dropped.
        if(NetCheck.isNetAvailable()){
            String passport = PassportData.getPassport(OnlineData.getCurrentGidFor());
            if (Macro.isNotEmptyString(passport)) {
                setNoNetTipVisible(false);
                dispatchScanText(resultString);
                return;
            }
        }
        setNoNetTipVisible(true);
    }

    /**
     * 处理扫描到的内容
     */
    protected void dispatchScanText(String contentString) {
        // Null or zero-length text; it only matters on the fallback branch.
        boolean resultStringIsEmpty = contentString == null || "".equals(contentString);
        // Short links are resolved asynchronously by IsShortUrlTask. Other text goes to
        // startActivityHelper, and only when the helper returns false for empty text does the
        // activity toast and finish; a false for non-empty text does nothing more here.
        if (TextUtil.isXnwShortUrl(contentString)) {
            new IsShortUrlTask(CaptureActivity.this, contentString, startActivityHelper).execute();
        } else if (!startActivityHelper.dispatchScanResult(contentString) && resultStringIsEmpty) {
            CaptureActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            // runOnUiThread keeps the toast on the main thread whichever thread calls this method.
            runOnUiThread(noCodeToast);
            finish();
        }
    }

    /**
     * Reusable runnable that shows a string resource through AppUtils.showToast, passing false as
     * its last argument.
     */
    private Runnable noCodeToast = new Runnable() {
        @Override
        public void run() {
            AppUtils.showToast(
                    CaptureActivity.this,
                    CaptureActivity.this.getString(R.string.XNW_CaptureActivity_3),
                    false);
        }
    };

    /**
     * On success, only request codes 100 and 101 are handled; on cancel, finishIfNeeded may close
     * and relaunch the scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:       //裁剪后的图片
                    try {
                        // A cropped image is decoded from its saved path alone, with a null Uri,
                        // reusing the progressDialog field as it stands.
                        String savePath = CropImageActivity.getCroppedPath(intent);
                        QrAlbumRunnable runnable = new QrAlbumRunnable(CaptureActivity.this, null, savePath, progressDialog, uiHandler);
                        new Thread(runnable).start();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 100:       //相册选取的图片
                    try {
                        // Without storage permission the picked image is ignored and no decoding
                        // starts.
                        if(!RequestPermission.checkStoragePermission(this)){
                            return;
                        }

                        // A null result Intent makes this call throw, which the catch below logs,
                        // and the case ends without decoding.
                        Uri uri = intent.getData();
                        photoPath = DecodeQrUtil.getImagePath(this,intent);
                        // setCancelable(false) stops Back from dismissing the dialog while the
                        // worker thread runs.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.XNW_CaptureActivity_2));
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // Decoding runs on a new plain Thread with both the Uri and the resolved
                        // path, and results return through uiHandler.
                        QrAlbumRunnable runnable = new QrAlbumRunnable(CaptureActivity.this, uri, photoPath, progressDialog, uiHandler);
                        new Thread(runnable).start();

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            try {
                // Cancelling the picker or cropper closes the scanner only when the album button
                // set shouldFinish.
                finishIfNeeded();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no decode handler, the argument replaces any pending result, even when null. With a
     * handler, a non-null argument replaces the pending one, which is then sent as
     * decode_succeeded and cleared; initCamera2 calls this with null to flush a result buffered
     * earlier.
     */
    private void sendPendingResult(Result Result) {
        if (decodeHandler == null) {
            pendingResult = Result;
            return;
        }

        if (Result != null) {
            pendingResult = Result;
        }
        if (pendingResult != null) {
            Message message = Message.obtain(decodeHandler, R.id.decode_succeeded, pendingResult);
            decodeHandler.sendMessage(message);
        }
        pendingResult = null;
    }

    /**
     * Created in onCreate; its callback zooms in by 10 unless a camera exception is reported, and
     * pinch, volume-key or dialog zooms stop it.
     */
    private CameraTimerCheck cameraTimerCheck;

    /**
     * A pinch steps zoom by 1 and a forced timer step moves it by 10, clamped to 0 to 100. A
     * forced step stops the timer only once zoom is 100 or more, while a pinch stops it first. For
     * example, a forced step at 95 gives 105, which is clamped to 100.
     */
    private void adjustZoom(boolean zoomOut, boolean forceAll) {
        if (cameraManager == null) {
            return;
        }

        int currentZoom = cameraManager.getZoom();
        if (forceAll) {
            if (currentZoom >= 100) {
                if (cameraTimerCheck != null) {
                    cameraTimerCheck.stopTimer();
                }
            }
        } else {
            cameraTimerCheck.stopTimer();
        }

        int scale = forceAll ? 10 : 1;
        // At a limit, the step in that direction is skipped and setZoom is never called; for
        // example, a pinch zoom-out at 0 changes nothing.
        if (currentZoom <= 0 && zoomOut) {
            return;
        }
        if (currentZoom >= 100 && !zoomOut) {
            return;
        }
        if (zoomOut) {
            currentZoom = currentZoom - scale;
        } else {
            currentZoom = currentZoom + scale;
        }

        if (currentZoom > 100) {
            currentZoom = 100;
        } else if (currentZoom < 0) {
            currentZoom = 0;
        }

        cameraManager.setZoom(currentZoom);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.capture_scan_photo://进入相册扫描
                // Makes a later cancel or failed album decode close and relaunch the scanner.
                shouldFinish = true;
                setNoNetTipVisible(false);
                StartActivityUtils.pickImage(this);
                break;
            case R.id.tv_tip2://显示个人二维码
                showMyQrCode();
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.capture_scan_line:
                // Torch on or off follows the flag, which flips after each tap.
                if (hasTorch) {
                    cameraManager.setTorch(false);
                    hasTorch = false;
                } else {
                    cameraManager.setTorch(true);
                    hasTorch = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is chosen before super.onCreate: fixed in large-screen mode, otherwise
        // always portrait.
        if (BaseActivityUtils.isLargeScreenMode()) {
            setFixOrientation();
        } else {
            this.setAlwaysPortrait();
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.capture);

        friendData = new FriendData();

        cameraTimerCheck = new CameraTimerCheck();
        // The zoom step is posted with runOnUiThread and is skipped when the check reports a
        // camera exception.
        cameraTimerCheck.setCallBack(new CameraTimerCheck.CallBack() {
            @Override
            public void onResult(boolean cameraHasException) {
                if (!cameraHasException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adjustZoom(false, true);
                        }
                    });
                }
            }
        });

        // 检测网络
        if (netChannelReceiver == null) {
            netChannelReceiver = new MyReceiver();
        }
        // The no-network tip follows connectivity broadcasts, and the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netChannelReceiver, filter);

        // Starts false, so the first onResume waits for surfaceCreated before opening the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        findViewById(R.id.capture_scan_photo).setOnClickListener(this);
        findViewById(R.id.tv_tip2).setOnClickListener(this);

        findViewById(R.id.btn_close).setOnClickListener(this);

        // Pinch gestures on this layout step zoom by 1 through adjustZoom.
        MyLinearLayout scaleLayout = findViewById(R.id.ll_my_cover);
        scaleLayout.setOnScaleListener(new MyLinearLayout.OnScaleListener() {
            @Override
            public void onScaleChanged(boolean zoomOut) {
                adjustZoom(zoomOut, false);
            }
        });

        headerSpaceView = findViewById(R.id.v_header_space);
        cropLayout = findViewById(R.id.rl_capture_crop_layout);    //扫描框的布局
        layoutScanFrame();                                                          //调整扫描框的高宽

        scanLineView = findViewById(R.id.capture_scan_line);            //扫描线
        scanLineView.setOnClickListener(this);
        // Needs frameSize, which layoutScanFrame has just computed.
        startScanLineAnimation();

        noNetTipView = findViewById(R.id.ll_no_net_tip);

        // Without a passport, the login screen opens while this activity keeps initialising.
        if (!AppUtils.hasPassport()) {
            LoginActivity.startWithEnterMain(this, false);
        }

        // 申请相机权限
        boolean[] permissionStates = RequestPermission.checkCameraStates(this);
        // Asks for the camera only when it is not granted and the second state flag is true; a
        // grant then arrives in onRequestPermissionsResult.
        if (!permissionStates[0] && permissionStates[1]) {
            com.drarotix.qun.RequestPermission.requestCameraPermission(this);
        }

    }

    /**
     * 扫描框布局
     */
    private void layoutScanFrame() {
        // The side is 63.9% of the shorter screen edge; for example, 1080 by 1920 gives 690 px,
        // shared by the square crop box, the translucent row height and its middle gap.
        frameSize = (int) (Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)) * 0.639f);
        ViewGroup.LayoutParams lp = cropLayout.getLayoutParams();
        lp.width = lp.height = frameSize;
        cropLayout.setLayoutParams(lp);

        LinearLayout frameRoot = findViewById(R.id.ll_transparent30_frame_root);
        ViewGroup.LayoutParams lpFR = frameRoot.getLayoutParams();
        lpFR.height = frameSize;
        frameRoot.setLayoutParams(lpFR);

        View frameMiddle = findViewById(R.id.v_transparent30_frame_middle);
        ViewGroup.LayoutParams lpFM = frameMiddle.getLayoutParams();
        lpFM.width = frameSize;
        frameMiddle.setLayoutParams(lpFM);
    }

    /**
     * Runs without end once started in onCreate and is cancelled in onDestroy.
     */
    ObjectAnimator scanLineAnimator;
    /**
     * Result held by sendPendingResult until a decode handler exists.
     */
    private Result pendingResult;
    /**
     * Path of the last album image; CropPhotoListener crops this path with request 101.
     */
    String photoPath;

    /**
     * Undoes what onCreate set up: it dismisses the dialog, shuts down the inactivity timer,
     * unregisters the receiver, cancels the scan line and stops the zoom timer.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        inactivityTimer.shutdown();

        if (netChannelReceiver != null) {
            unregisterReceiver(netChannelReceiver);
        }
        if (scanLineAnimator != null && scanLineAnimator.isRunning()) {
            scanLineAnimator.cancel();
        }

        cameraTimerCheck.stopTimer();

        super.onDestroy();
    }

    /**
     * Back restarts scanning instead of leaving when a result was just decoded; camera and focus
     * keys are swallowed; volume keys stop the zoom timer and zoom the camera.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (scanState == 0 && lastResult != null) {
                    restartPreview(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (cameraTimerCheck != null) {
                    cameraTimerCheck.stopTimer();
                }
                cameraManager.zoomIn();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (cameraTimerCheck != null) {
                    cameraTimerCheck.stopTimer();
                }
                cameraManager.zoomOut();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Quit and cleared so initCamera2 builds a new handler for the next resume's camera
        // manager.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only when no surface was used, since onResume otherwise opens
        // the camera on the existing surface.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.capture_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 2, a granted first result marks the surface available and schedules a
        // preview restart after 300 ms.
        if(requestCode == 2){
            if(grantResults.length>0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    hasSurface = true;
                    restartPreview(300);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tries a login when no passport is stored and the network is up.
        if (PassportData.getPassport(OnlineData.getCurrentGidFor()).isEmpty()//用户未登录
                && NetCheck.isNetAvailable()) {
            OnlineData.getInstance().tryLogin(Xnw.getInstance());
        }

        cameraManager = new CameraHardwareManager(this);

        // Cleared so initCamera2 creates a decode handler tied to the new camera manager.
        decodeHandler = null;
        lastResult = null;

        SurfaceView surfaceView = findViewById(R.id.capture_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();

        scanState = 0;
        // Only QR_CODE decoding is requested with UTF-8 text, even though dispatchScanResult also
        // accepts DATA_MATRIX.
        decodeFormats = Collections.singleton(BarcodeFormat.QR_CODE);
        characterSet = "utf-8";
        // Sets the initial tip state; MyReceiver updates it on later connectivity changes.
        setNoNetTipVisible(!NetCheck.isNetAvailable());

        // Starts the check's looper thread; initCamera2 later resets timedOut and starts its
        // timer.
        cameraTimerCheck.startLooperThread();
    }

    private void setNoNetTipVisible(boolean visibility) {
        noNetTipView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 直接使用CameraHardwareManager.getFramingRect()获取到的Rect来调整扫描框的位置
     */
    private void adjustLayoutToFrame() {
        // When this is null, the layout stays as layoutScanFrame set it; otherwise the rect's top
        // becomes both the crop box's top margin and the header spacer's height.
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        LinearLayout.LayoutParams lpC = (LinearLayout.LayoutParams) cropLayout.getLayoutParams();
        lpC.topMargin = frame.top;
        cropLayout.setLayoutParams(lpC);

        LinearLayout.LayoutParams lpS = (LinearLayout.LayoutParams) headerSpaceView.getLayoutParams();
        lpS.height = frame.top;
        headerSpaceView.setLayoutParams(lpS);
    }

    /**
     * 扫描线移动的动画
     */
    private void startScanLineAnimation() {
        // Every 1.5 s the line slides from one frame side above its rest position down to it, then
        // restarts from the top; a 690 px frame runs from -690 to 0.
        scanLineAnimator = ObjectAnimator.ofFloat(scanLineView, "translationY", -frameSize, 0);
        scanLineAnimator.setDuration(1500);
        scanLineAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanLineAnimator.setInterpolator(new LinearInterpolator());
        scanLineAnimator.start();
    }

    /**
     * Restarts any view Animation on the scan line and clears lastResult, so Back leaves the
     * screen again.
     */
    private void resumeScanLine() {
        if(scanLineView.getAnimation() != null)
            scanLineView.getAnimation().start();
        lastResult = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Any surface change resets the flag, so a later onResume waits for a new surfaceCreated.
        hasSurface = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }

        // Opens the camera only while the flag is false, then aligns the scan frame with the
        // camera's framing rect.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
            adjustLayoutToFrame();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * An already open camera returns early. Otherwise it opens the driver, creates the decode
     * handler if absent, flushes any buffered result and restarts the timeout timer; IOException
     * and RuntimeException are only logged.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (decodeHandler == null) {//消息机制
                decodeHandler = new CaptureActivityHandler(this, decodeFormats,
                        null, characterSet, cameraManager);
            }
            sendPendingResult(null);
            if (cameraTimerCheck != null) {//重置timer
                cameraTimerCheck.timedOut = false;
                cameraTimerCheck.startTimer();
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }


    /**
     * When shouldFinish is set, closes this instance and calls openCaptureIfBound with the
     * intent's "bundle" extra under a zoom transition.
     */
    protected void finishIfNeeded() {
        if (shouldFinish) {
            finish();
            StartActivityUtils.openCaptureIfBound(this,getIntent().getBundleExtra("bundle"));
            overridePendingTransition(R.anim.anim_enter_zoom_capture,R.anim.anim_enter_zoom_capture);
        }
    }

    /**
     * With no decode handler only the scan line resumes; the restart message is sent after
     * delayMS.
     */
    public void restartPreview(long delayMS) {
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview,
                    delayMS);
        }
        resumeScanLine();
    }

    /**
     * 显示个人二维码
     */
    private void showMyQrCode() {
        // The login uid stands in for the name when no display name exists; the personal info
        // refresh runs on a separate thread after MyQRCodeActivity starts.
        long mGid = AppUtils.getLoginUid();
        friendData.icon = AppUtils.getMyAccountInfo(this, mGid);
        friendData.account = DisplayNameUtil.getDisplayName(this, mGid);
        if (!ValueUtil.isNotEmpty(friendData.account)) {
            friendData.account = String.valueOf(mGid);
        }
        friendData.genderStr = CacheMyAccountInfo.getGenderText(this, mGid);

        Intent intent = new Intent(this, MyQRCodeActivity.class);
        intent.putExtra("friendData", friendData);
        intent.putExtra("is_from_sao_yi_sao", true);
        startActivity(intent);

        // 刷新个人信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtils.refreshPersonalInfo(true);
            }
        }).start();
    }

    /**
     * Hides the tip at the first network reporting CONNECTED; with none, or with no
     * ConnectivityManager, it shows the tip.
     */
    public final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != cm) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                for (NetworkInfo anInfo : info) {
                    NetworkInfo.State state = anInfo.getState();
                    if (NetworkInfo.State.CONNECTED == state) {
                        setNoNetTipVisible(false);
                        return;
                    }
                }
            }
            setNoNetTipVisible(true);
        }
    }

    public synchronized void setScanActive(boolean add) {
    }

    /***测试焦距**/
    static final class ZoomTestClickListener implements View.OnClickListener {
        /**
         * Must be set before a click, since the dialog callback reads the camera and timer through
         * the static accessors.
         */
        CaptureActivity activity;

        @Override
        public void onClick(View view) {
            CameraScaleUtil.INSTANCE.showScaleDialog(view.getContext(), new CameraScaleUtil.OnEditListener() {
                @Override
                public void onValueSelected(int value) {
                    // Values outside 0 to 100 are ignored; an in-range value changes zoom only
                    // when it differs from the current zoom, and stops the zoom timer either way.
                    if ((value >= 0) && (value <= 100)) {
                        if ((CaptureActivity.cameraManagerOf(activity) != null) && (CaptureActivity.cameraManagerOf(activity).getZoom() != value)) {
                            CaptureActivity.cameraManagerOf(activity).setZoom(value);
                        }
                        if (CaptureActivity.cameraTimerCheckOf(activity) != null) {
                            CaptureActivity.cameraTimerCheckOf(activity).stopTimer();
                        }
                    }
                }
            });
        }
    }
}
