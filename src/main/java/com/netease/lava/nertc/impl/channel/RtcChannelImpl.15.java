/*
 * Implements one RTC channel on top of a native engine handle. It tracks the channel status, the
 * local user's audio and video state, and the login parameters held in mRtcLoginParam. Most public
 * setters follow one path: check arguments and status, update mRtcLoginParam or call the engine,
 * then pass the resulting code and a parameter map to mPluginManager.reportApiEvent before
 * returning it. Camera setters act on the engine's camera right away; when the local video they
 * target has not started, they also store the value in mCameraParam. releaseInternal resets
 * status, callbacks, users and login parameters, so the same object can be used for a later join.
 */
package com.netease.lava.nertc.impl.channel;

import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcChannelSink;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.RtcCameraParam;
import com.netease.lava.nertc.impl.RtcConfigParam;
import com.netease.lava.nertc.impl.RtcUserInfo;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.VideoViewActionListener;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RtcChannelImpl extends NERtcChannel implements ILavaRtcChannelSink, ILavaRTCStatsObserver, ILavaRTCStatsReportCallback, LastmileProbeStateObserver, VideoViewActionListener {

    private String TAG = "RtcChannelImpl";

    private final RtcChannelManager mRtcChannelManager;

    private ILavaRtcEngine mRtcEngine;
    private NERtcChannelCallback mChannelCallback;
    private NERtcCallback mMainCallback;

    /**
     * 当前加入房间信息
     **/
    private RTCLoginParam mRtcLoginParam = new RTCLoginParam();

    /**
     * Starts at 1 and is set back to 1 by releaseInternal. leaveRoom runs on release only when it
     * holds another value. Several setters accept calls only when it is 1, and the camera controls
     * accept 1 or 3. It is volatile so reads on other threads see the latest write.
     */
    private volatile int mStatus = 1;

    /**
     * Created lazily by the camera setters to keep exposure, focus, torch and zoom values chosen
     * while the targeted local video is not started. It stays null until one of those setters gets
     * past its camera check.
     */
    private RtcCameraParam mCameraParam;

    /**
     * Written only by setLoginReportInfo; defaults to 1.
     */
    private int mCameraType = 1;
    private MainChannelObserver mMainChannelObserver;

    private final PluginManager mPluginManager;
    private RtcConfigParam mConfigParam;

    //Role为1：audience ; 0：Broadcaster
    private volatile int oldRole = -1;

    private RtcConfig rtcConfig;

    /**
     * 本地画面是否前置摄像头，默认为前置
     */
    private boolean mFrontCamera = true;
    /**
     * Local user's state. audioMap and the video entries keyed "video-default" (main) and
     * "screen-share-default" (sub) are read by the role, mirror and camera methods; channelId is
     * zeroed on release.
     */
    public final RtcUserInfo mUserSelf = new RtcUserInfo();

    private final ApiCounter mApiCounter;

    /**
     * Cover info per video stream type. Cleared on every release so nothing carries over into the
     * next session.
     */
    private final Map<NERtcVideoStreamType, RtcUserInfo.CoverInfo> reCoverInfo = new HashMap<>();
    private LastmileProbeStateObserver mLastmileProbeChannelObserver;

    public void setMainChannelObserver(MainChannelObserver mainChannelObserver) {
        mMainChannelObserver = mainChannelObserver;
    }

    public void setLastmileProbeChannelObserver(LastmileProbeStateObserver observer) {
        mLastmileProbeChannelObserver = observer;
    }

    public void setLoginReportInfo(int type) {
        mCameraType = type;
    }

    @Override
    public void release() {
        Trace.i(TAG, "release");
        // Passes true so the channel is also removed from mRtcChannelManager.
        releaseInternal(true);
    }


    /**
     * Order matters: leaveRoom runs first, while mRtcEngine and mRtcLoginParam still hold this
     * session's channel id and main-channel flag. The engine reference and login params are
     * replaced only afterwards. Passing false skips mRtcChannelManager.removeChannel and keeps
     * every other step.
     */
    public void releaseInternal(boolean doSdkRemoveFromManager) {
        Trace.i(TAG, "releaseInternal");
        // Leaves the room only if the status has moved off 1 and an engine is attached. A second
        // release finds status 1 and skips this call.
        if (mStatus != 1 && mRtcEngine != null) {
            mRtcEngine.leaveRoom(0, getChannelId(), mRtcLoginParam.isMainChannel());
        }
        mStatus = 1;
        clearScreenChannelInManager();
        destroyNativeChannel();

        // Plugins are uninstalled only for channels that are not the main channel.
        if (!isMainChannel()) {
            mPluginManager.unInstall();
        }
        // Both callbacks are dropped here, so setChannelCallback must be called again before
        // reusing this object.
        mMainCallback = null;
        mChannelCallback = null;
        mUserSelf.channelId = 0;
        //清除用户相关信息，为下一次加入房间做准备
        rtcConfig = null;
        clearAllUsers(true);

        if (doSdkRemoveFromManager) {
            mRtcChannelManager.removeChannel(this);
        }
        mRtcEngine = null;

        // A fresh RTCLoginParam drops the role, media priority, fallback option and
        // audio-subscribe list set through the setters below.
        mRtcLoginParam = new RTCLoginParam();
        mConfigParam.revert();
        reCoverInfo.clear();
    }


    /**
     * @param taskId   String类型的实时流任务id
     * @param callback 删除是否成功的回调函数
     * @return int 错误码
     */
    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        // Does not return early. The error code is 30005 for p2p mode, 403 for an audience and 0
        // otherwise, and it goes to LiveTaskHelper with the room server URL, token and room id.
        // P2P is checked first, so an audience in p2p mode gets 30005.
        Trace.i(TAG, "removeLiveStreamTask taskId: " + taskId + " callback: " + callback);
        int errorCode = 0;
        if (mRtcLoginParam.isP2pMode()) {
            Trace.e(TAG, "removeLiveStreamTask  p2p mode");
            errorCode = 30005;
        } else if (isAudience()) {
            Trace.e(TAG, "removeLiveStreamTask  error , current is audience");
            errorCode = 403;
        }
        return LiveTaskHelper.removeLiveStreamTask(getRoomServerUrl(), errorCode, getRoomServerToken(), mRtcLoginParam.getRoomID(), taskId, callback, mPluginManager);
    }

    /**
     * 插件上报
     */
    public void reportApiEvent(String api, int res, HashMap<String, Object> params) {
        // Forwards to the plugin manager unchanged; the setters here call mPluginManager directly
        // with the same arguments.
        mPluginManager.reportApiEvent(api, res, params);
    }

    /**
     * 按流类型恢复本地画面镜像
     *
     * @param streamType kNERtcVideoStreamTypeMain为主流，其他为辅流
     */
    public void revertLocalVideoMirror(NERtcVideoStreamType streamType) {
        // Any stream type other than main, including null, selects the sub entry.
        String cameraStr = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, cameraStr);
        if (videoInfo.videoRender != null) {
            // Mirroring is on only when both the front-preview mirror config and mFrontCamera are
            // true. For example, a front camera with the mirror config false renders unmirrored.
            // Nothing happens when the stream has no render.
            videoInfo.videoRender.setMirror(mConfigParam.isLocalFrontPreviewMirror && mFrontCamera);
        }
    }

    @Override
    public int sendSEIMsg(String msg, NERtcVideoStreamType streamChannelType) {
        // The counter increments before validation, so rejected calls are counted too.
        mApiCounter.addCount(ApiCounter.INDEX_sendSEIMsgWithStreamChannelType);
        if (StringUtils.isEmpty(msg)) {
            Trace.e(TAG, "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e(TAG, "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        // The engine flag is true only for the sub stream type, so main or null sends on the main
        // stream. An empty message returns 30003 before the status is checked.
        return mRtcEngine.sendSEIMsg(msg, streamChannelType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub, getChannelId());
    }

    @Override
    public int setAudioSubscribeOnlyBy(long[] uidArray) {
        // Arrays.toString prints "null" for a null array, so both the log and the report handle a
        // null uid list.
        Trace.i(TAG, "setAudioSubscribeOnlyBy ,  " + Arrays.toString(uidArray));
        int code;
        if (!isValidStatus()) {
            code = 30005;
        } else {
            // The list is kept in mRtcLoginParam as well as sent to the engine, but only when the
            // status is valid; otherwise 30005 is reported and nothing is stored.
            mRtcLoginParam.setAudioSubscribeOnlyBy(uidArray);
            code = engineCodeToRtcCode(mRtcEngine.setAudioSubscribeOnlyBy(getChannelId(), uidArray));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uidArray", Arrays.toString(uidArray));
        mPluginManager.reportApiEvent("setAudioSubscribeOnlyBy", code, params);
        return code;
    }

    @Override
    public int setCameraCaptureConfig(NERtcCameraCaptureConfig config) {
        // Always targets the main stream.
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int code = setCameraCaptureConfigInner(config, streamType);
        // A null config still runs the inner call and reports its code, with null params.
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("width", config.captureWidth);
            params.put("height", config.captureHeight);
            // Rotation is reported in degrees as ordinal times 90; for example, ordinal 2 reports
            // 180.
            params.put("extraRotation", config.extraRotation.ordinal() * 90);
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setCameraCaptureConfig", code, params);
        return code;
    }

    /**
     * @param posX     曝光点横坐标
     * @param posY     曝光点纵坐标
     * @param callback 曝光回调
     */
    public int setCameraExposurePosition(float posX, float posY, CameraVideoCapturer.AreaFocusCallback callback) {
        // Returns 30005 when there is no engine, the status is neither 1 nor 3, or the engine has
        // no camera. It returns -1 if a camera call throws and 0 on success. The callback is
        // registered before the metering area is set.
        Trace.i(TAG, "setCameraExposurePosition: " + posX + "," + posY);
        int code = 30005;
        if (mRtcEngine == null) {
            Trace.w(TAG, "setCameraExposurePosition: " + posX + "," + posY + " failed,camera not started");
        } else {
            try {
                //CameraCapture started or not
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {
                        mRtcEngine.getCamera().setFocusAndMeteringCallback(callback);
                        mRtcEngine.getCamera().setMeteringAreas(posX, posY);

                        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                        // When the manager has a camera channel, it decides whether the camera
                        // runs on the main or the sub stream; otherwise main is assumed. That
                        // choice picks which local video entry is checked.
                        if (mRtcChannelManager.getCameraChannel() != null) {
                            streamType = mRtcChannelManager.checkCameraRunChannel();
                        }
                        String cameraStr = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                        //视频未开启时保存镜头参数
                        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, cameraStr);
                        // Caches only when that video has not started. With video running, the
                        // setting lives only in the camera.
                        if (!videoInfo.isVideoStarted) {
                            if (mCameraParam == null) {
                                mCameraParam = new RtcCameraParam();
                            }
                            mCameraParam.exposureX = posX;
                            mCameraParam.exposureY = posY;
                        }
                        code = 0;
                    }

                }
            } catch (Exception e) {
                code = -1;
                Trace.w(TAG, "setCameraExposurePosition failed: " + e.getMessage());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("x", posX);
        params.put("y", posY);
        mPluginManager.reportApiEvent("setCameraExposurePosition", code, params);
        return code;
    }

    /**
     * @param posX     对焦点横坐标
     * @param posY     对焦点纵坐标
     * @param callback 对焦回调
     */
    public int setCameraFocusPosition(float posX, float posY, CameraVideoCapturer.AreaFocusCallback callback) {

        // Same flow as exposure, with the engine and status checks merged. A missing engine
        // returns 30005 without the warning log.
        Trace.i(TAG, "setCameraFocusPosition: " + posX + "," + posY);

        int code = 30005;
        if (mRtcEngine != null) {
            try {
                if ((mStatus == 1 || mStatus == 3) && mRtcEngine.getCamera() != null) {
                    mRtcEngine.getCamera().setFocusAndMeteringCallback(callback);
                    mRtcEngine.getCamera().setFocusAreas(posX, posY);

                    NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();
                    }
                    String cameraStr = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    //视频未开启时保存镜头参数
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, cameraStr);
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null) {
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.focusX = posX;
                        mCameraParam.focusY = posY;
                    }
                    code = 0;
                } else {
                    Trace.w(TAG, "setCameraFocusPosition: " + posX + "," + posY + " failed,camera not started");
                }
            } catch (Exception e) {
                code = -1;
                Trace.w(TAG, "setCameraFocusPosition failed: " + e.getMessage());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("x", posX);
        params.put("y", posY);
        mPluginManager.reportApiEvent("setCameraFocusPosition", code, params);
        return code;
    }

    /**
     * 开关闪光灯
     */
    public int setCameraTorchOn(boolean on) {
        Trace.i(TAG, "setCameraTorchOn: " + on);

        // Unlike focus and exposure, the result comes from setFlash rather than a fixed 0. The
        // flag is cached before setFlash runs, so it stays cached even if setFlash returns a
        // non-zero code or throws.
        int code = 30005;
        if (mRtcEngine != null) {
            try {
                if (mStatus == 1 || mStatus == 3) {
                    if (mRtcEngine.getCamera() != null) {

                        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                        if (mRtcChannelManager.getCameraChannel() != null) {
                            streamType = mRtcChannelManager.checkCameraRunChannel();
                        }
                        String cameraStr = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                        //视频未开启时保存镜头参数
                        RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, cameraStr);
                        if (!videoInfo.isVideoStarted) {
                            if (mCameraParam == null) {
                                mCameraParam = new RtcCameraParam();
                            }
                            mCameraParam.isFlashOn = on;
                        }
                        code = mRtcEngine.getCamera().setFlash(on);
                    }
                }
            } catch (Exception e) {
                code = -1;
                Trace.w(TAG, "setCameraTorchOn: " + on + " failed: " + e.getMessage());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("on", on);
        mPluginManager.reportApiEvent("setCameraTorchOn", code, params);
        return code;
    }

    /**
     * @param value Camera zoom
     */
    public void setCameraZoomFactor(int value) {
        // Returns nothing; the computed code is only reported. The zoom is applied to the camera
        // before the stream is resolved, so a failure while caching still leaves the camera zoomed
        // and reports -1.
        Trace.i(TAG, "setCameraZoomFactor: " + value);
        int code = 30005;
        if (mRtcEngine != null) {
            try {
                if ((mStatus == 1 || mStatus == 3)
                        && mRtcEngine.getCamera() != null) {
                    mRtcEngine.getCamera().setZoom(value);
                    NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
                    if (mRtcChannelManager.getCameraChannel() != null) {
                        streamType = mRtcChannelManager.checkCameraRunChannel();
                    }
                    String cameraStr = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
                    //视频未开启时保存镜头参数
                    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, cameraStr);
                    if (!videoInfo.isVideoStarted) {
                        if (mCameraParam == null) {
                            mCameraParam = new RtcCameraParam();
                        }
                        mCameraParam.zoomValue = value;
                    }
                    code = 0;
                }
            } catch (Exception e) {
                code = -1;
                Trace.w(TAG, "setCameraZoomFactor: " + value + " failed: " + e.getMessage());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("factor", value);
        mPluginManager.reportApiEvent("setCameraZoomFactor", code, params);
    }

    @Override
    public void setChannelCallback(NERtcChannelCallback callback) {
        Trace.i(TAG, "setChannelCallback: " + callback);
        // Cleared by releaseInternal, so it must be set again after a release.
        mChannelCallback = callback;
    }

    /**
     * 切换为观众时停止本地音视频
     *
     * @param role 用户角色，1 为观众，0 为主播
     */
    @Override
    public int setClientRole(final int role) {
        // Acts only when the role differs from the current one; repeating the same role returns 0
        // and is still reported. The role is stored even when the status is invalid, in which case
        // the engine is not told and the code stays 0.
        Trace.i(TAG, "setClientRole : " + role + " , current Role : " + mRtcLoginParam.getUserRole() + " , old : " + oldRole);
        int code = 0;
        if (mRtcLoginParam.getUserRole() != role) {
            if (role == 1 || role == 0) {
                mRtcLoginParam.setUserRole(role);

                // Becoming an audience stops every started local audio and both started local
                // video streams.
                if (role == 1) {//观众：不采集音视频
                    //停止所有音频数据
                    for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
                        RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
                        if (audioInfo != null && audioInfo.isAudioStarted) {
                            stopLocalAudioInternal(audioInfo.audioType, "setClientRole");
                        }
                    }
                    //音视频:停止主、辅流数据
                    RtcUserInfo.VideoInfo videoInfoCamera = getVideoInfo(mUserSelf, "video-default");
                    if (videoInfoCamera.isVideoStarted) {
                        stopLocalVideoInternal("setClientRole", NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                    }
                    RtcUserInfo.VideoInfo videoInfoScreen = getVideoInfo(mUserSelf, "screen-share-default");
                    if (videoInfoScreen.isVideoStarted) {
                        // Sub video is stopped as a screen share when the manager's screen channel
                        // is this channel, and as a plain sub stream otherwise.
                        if (mRtcChannelManager.getScreenChannel() != null && mRtcChannelManager.getScreenChannel() == this) {
                            stopLocalScreenInternal("setClientRole");
                        } else {
                            stopLocalVideoInternal("setClientRole", NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                        }
                    }
                }

                // Runs for both directions, after any stops, so the record flag reflects the new
                // role and stream state.
                updateAudioRecordFlag();

                if (isValidStatus()) {
                    int nativeRet = mRtcEngine.changeUserRole(role, getChannelId());
                    code = engineCodeToRtcCode(nativeRet);
                }
            } else {
                // Any role other than 0 or 1 returns 30003 and leaves the state unchanged.
                code = 30003;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("role", role);
        mPluginManager.reportApiEvent("setClientRole", code, params);
        return code;
    }


    @Override
    public int setLocalCanvasWatermarkConfigs(NERtcVideoStreamType streamType, NERtcCanvasWatermarkConfig config) {
        // Checks run in order: no engine gives 30005, more than 10 text watermarks gives 30003,
        // and more than 4 image watermarks gives 30003. A null config passes all three, for
        // example to clear watermarks. Eleven text entries return 30003 before the image count is
        // read.
        Trace.i(TAG, "setLocalCanvasWatermarkConfigs streamType: " + streamType + " config: " + config);
        int code = 0;
        if (mRtcEngine == null) {
            code = 30005;
            Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed rtcEngine is null");
        } else if (config != null && config.textWatermarks != null && config.textWatermarks.length > 10) {
            code = 30003;
            Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed textWatermarks len > 10");
        } else if (config != null && config.imageWatermarks != null && config.imageWatermarks.length > 4) {
            code = 30003;
            Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed imageWatermarks len > 4");
        }
        if (code == 0) {
            String videoId = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default" : "screen-share-default";
            RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, videoId);
            // The local render of the chosen stream must be an NERtcVideoView; otherwise the call
            // returns 30004.
            if (videoInfo.videoRender instanceof NERtcVideoView) {
                ((NERtcVideoView) videoInfo.videoRender).setWatermarkConfig(config);
            } else {
                Trace.e(TAG, "setLocalCanvasWatermarkConfigs failed streamType: " + streamType + " canvas not set!");
                code = 30004;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("config", config != null ? config.toString() : "null");
        params.put("stream_type", streamType);
        mPluginManager.reportApiEvent("setLocalCanvasWatermarkConfigs", code, params);
        return code;
    }

    /**
     * @param localMediaPriority 取值 50 或 100
     * @param isPreemptive       是否为抢占模式
     */
    @Override
    public int setLocalMediaPriority(int localMediaPriority, boolean isPreemptive) {
        Trace.i(TAG, "setLocalMediaPriority , priority : " + localMediaPriority + ", isPreemptive: " + isPreemptive);
        // The status is checked before the value, so a bad value in the wrong status returns
        // 30005. The values are only stored in mRtcLoginParam; the engine is not called. For
        // example, 75 returns 30003.
        int code = 0;
        if (mStatus != 1) {
            code = 30005;
            Trace.e(TAG, "setLocalMediaPriority , illegal status : " + mStatus);
        } else if (localMediaPriority == 50 || localMediaPriority == 100) {
            mRtcLoginParam.setMediaPriority(localMediaPriority);
            mRtcLoginParam.setPreemptiveMode(isPreemptive);
        } else {
            code = 30003;
            Trace.e(TAG, "setLocalMediaPriority , invalid param : " + localMediaPriority);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("priority", localMediaPriority);
        params.put("preemptive", isPreemptive);
        mPluginManager.reportApiEvent("setLocalMediaPriority", code, params);
        return code;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        int code = 0;

        // The option is validated before the status, the reverse of setLocalMediaPriority. Only 0
        // and 2 are accepted, and an invalid option is not logged.
        if (option != 0 && option != 2) {
            code = 30003;
        } else if (mStatus != 1) {
            code = 30005;
            Trace.w(TAG, "setLocalPublishFallbackOption error, option: " + option);
        } else {
            Trace.i(TAG, "setLocalPublishFallbackOption , option: " + option);
            mRtcLoginParam.setPublishFallbackOption(option);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("option", option);
        mPluginManager.reportApiEvent("setLocalPublishFallbackOption", code, params);
        return code;
    }

    @Override
    public int setLocalVideoConfig(NERtcVideoConfig config) {
        // Always targets the main stream; the report params stay null for a null config.
        NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int code = setLocalVideoConfigInner(config, streamType);
        HashMap<String, Object> params = null;
        if (config != null) {
            params = new HashMap<>();
            params.put("videoProfile", config.videoProfile);
            params.put("frontCamera", config.frontCamera);
            params.put("videoCropMode", config.videoCropMode);
            params.put("videoColorFormat", config.colorFormat);
            params.put("frameRate", config.frameRate);
            // Width and height are reported together if either is non-zero; for example, 640 by 0
            // reports both. The bitrate and minimum fields below are reported only when non-zero.
            if (config.width != 0 || config.height != 0) {
                params.put("width", config.width);
                params.put("height", config.height);
            }
            if (config.bitrate != 0) {
                params.put("bitrate", config.bitrate);
            }
            if (config.minBitrate != 0) {
                params.put("minBitrate", config.minBitrate);
            }
            if (config.minFramerate != 0) {
                params.put("minFrameRate", config.minFramerate);
            }
            params.put("streamType", changeVideoSource(streamType));
        }
        mPluginManager.reportApiEvent("setLocalVideoConfig", code, params);
        return code;
    }
}
