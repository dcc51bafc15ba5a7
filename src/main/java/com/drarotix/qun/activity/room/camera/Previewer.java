/*
 * Wraps a preview-only capture instance from the lsMediaCapture SDK. The constructor sets it up
 * with the application context and detailed logging that is not uploaded. After that, startPreview
 * and stopPreview run the camera preview in a given view. The constructor must finish before
 * either method is called, because both use the field it sets.
 */
package com.drarotix.qun.activity.room.camera;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.vcloud.video.render.NeteaseView;

/**
 * 摄像头预览管理
 */

public class Previewer {

    protected lsMediaCapture mediaCapture;

    public Previewer(@NonNull Context appContext){
        lsMediaCapture.LsMediaCapturePara lsMediaCapturePara = new lsMediaCapture.LsMediaCapturePara();
        //必须有的参数设置
        lsMediaCapturePara.setContext(appContext.getApplicationContext());
        lsMediaCapturePara.setLogLevel(lsLogUtil.LogLevel.DETAIL);
        lsMediaCapturePara.setUploadLog(false);
        mediaCapture = lsMediaCapture.createPreviewOnly(lsMediaCapturePara);
    }

    public void startPreview(NeteaseView videoView) {
        lsMediaCapture.VideoQuality videoQuality = lsMediaCapture.VideoQuality.MEDIUM;
        boolean previewMirrorFrontFacing = true;
        videoView.asCrop();
        // The front camera preview is mirrored at medium quality, and the view was first set to
        // crop so the frame fills it.
        mediaCapture.startVideoPreview(videoView, previewMirrorFrontFacing,
                true,videoQuality, true);

    }

    public void stopPreview(){
        mediaCapture.stopVideoPreview();
    }
}
