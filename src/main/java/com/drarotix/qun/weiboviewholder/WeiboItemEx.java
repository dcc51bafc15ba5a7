/*
 * Extends WeiboItem with a web view holder and a voice-playback toggle that animates a speaker
 * icon. A click runs toggleVoicePlay. If a voice is playing, it stops VoicePlayManager and signals
 * the holder's VoicePlayThread to end; otherwise it starts a new thread and then begins playback.
 * The thread posts frame indexes to a Handler every 200 ms while playback lasts. VoicePlayHandler
 * turns each index into one of three speaker icons and sets the third icon when it gets -1.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.protocol.VoicePlayManager;

import java.lang.ref.WeakReference;

public class WeiboItemEx extends WeiboItem {
    static int[] getVoiceIconIds() {
        return voiceIconIds;
    }

    private static final int[] voiceIconIds = new int[]{R.drawable.rizhi_speak_voice_1,
            R.drawable.rizhi_speak_voice_2, R.drawable.rizhi_speak_voice_3};

    static void startVoice(Context context, ExHolder tag,
                                   String movie, String voite_file, Handler handler) {
        toggleVoicePlay(context, tag, movie, voite_file, handler);
    }


    public static void bindExHolder(View view, ExHolder hd, int position) {
        initViews(view, hd, position);

        hd.webView = view.findViewById(R.id.webview);
    }

    /**
     * The playing state comes from VoicePlayManager, not from this holder, so a click while any
     * voice plays stops it rather than starting this one. The thread sleeps 200 ms before its
     * first isPlaying check, so starting it before playVoice does not end it at once.
     */
    private static void toggleVoicePlay(Context context, ExHolder holder, String movie, String voiceFile, Handler hd) {
        final boolean playing = VoicePlayManager.isPlaying();
        if (playing) {
            VoicePlayManager.stop2();
            VoicePlayThread voiceThread = holder.voiceThread;
            if (voiceThread != null) {
                voiceThread.requestStop();
                holder.voiceThread = null;
            }
        } else {
            holder.voiceThread = new VoicePlayThread(hd);
            holder.voiceThread.start();
            VoicePlayManager.playVoice(context, movie, voiceFile);
        }
    }

    public static class ExHolder extends BaseHolder {
        public WebView webView;
        public ImageView voiceImage;
        public VoicePlayThread voiceThread;
    }

    public static class VoicePlayHandler extends Handler {
        WeakReference imageRef;

        @Override
        public void handleMessage(Message msg) {
            ImageView iv = (ImageView) imageRef.get();
            if (iv != null) {
                // -1 arrives once, when the animation thread ends, and resets the icon to the
                // third image. Other values index the icon array, and indexes past its three
                // entries are ignored.
                if (msg.what == -1) {
                    iv.setImageResource(R.drawable.rizhi_speak_voice_3);
                } else {
                    try {
                        iv.setImageResource(getVoiceIconIds()[msg.what]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        //ignored
                    }
                }
            }
        }
    }

    public static class VoicePlayThread extends Thread{
        private int frameIndex;
        /**
         * Volatile because requestStop writes it from another thread while run reads it on this
         * one.
         */
        private volatile boolean running = true;
        private final Handler handler;

        public VoicePlayThread(Handler handler) {
            this.handler = handler;
        }

        public void requestStop() {
            this.running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (VoicePlayManager.isPlaying()&&running) {
                    // The index advances before use and wraps after 3, giving 1, 2, 3, 0, 1 and so
                    // on, one step per 200 ms tick.
                    frameIndex++;
                    if(frameIndex > 3){
                        frameIndex = 0;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = frameIndex;
                    handler.sendMessage(msg);
                } else {
                    break;
                }
            }
            // Sent on every exit, whether requestStop ended the loop or playback stopped, so the
            // icon is always reset.
            handler.sendEmptyMessage(-1);
        }
    }


    // (the first commit's anonymous class WeiboItemEx$1)
    static class VoiceClickListener implements View.OnClickListener{
        WeiboItemEx.ExHolder holder;
        ImageView imageView;
        Context context;
        String dataString;
        WeiboItemEx.VoicePlayHandler playHandler;
        @Override
        public void onClick(View v) {
            // Stores the clicked icon on the holder before toggling, then passes an empty movie
            // argument and the stored data string as the voice file.
            holder.voiceImage = imageView;
            WeiboItemEx.startVoice(context, holder,"", dataString,playHandler);
        }
    }
}
