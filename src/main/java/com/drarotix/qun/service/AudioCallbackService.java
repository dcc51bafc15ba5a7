/*
 * Bound service that hands clients an IAudioCallbackService binder, so another component can
 * report playback events into AudioBackPlayer. Each onPlayback call on the binder forwards the
 * audio id and action to AudioBackPlayer.INSTANCE.dispatchEvent and logs the id, while onCreate
 * and onDestroy only log. Every message goes to both logcat and SdLogUtils under one tag.
 */
package com.drarotix.qun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.IAudioCallbackService;
import com.drarotix.qun.service.audioroom.AudioBackPlayer;

public final class AudioCallbackService extends Service {

     /**
      * One binder is created with the service, and onBind returns that same instance to every
      * client.
      */
     private final IBinder binder = new IAudioCallbackService.Stub() {
        // Only the id and action reach dispatchEvent, which runs on whatever thread delivers the
        // binder call.
        @Override
        public void onPlayback(String audioId, int action, int progress) {
            // 处理传入的参数
             AudioBackPlayer.INSTANCE.dispatchEvent(audioId,action);
             logDebug( " onListener " + audioId);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        logDebug(" onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logDebug(" onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void logDebug(String msg){
        Log.d("AudioCallbackService",msg);
        SdLogUtils.d("AudioCallbackService",msg);
    }
 }
