/*
 * Plays one local .wav file through a single MediaPlayer and reports its state to a UI Handler.
 * prepare() replaces any earlier player and chooses the earpiece stream during a call when no
 * wired headset is plugged in. It then prepares asynchronously; once prepared, it broadcasts a
 * pause request to other music players, starts playback and sends message 153. runTimer(), which
 * needs a player that has already been prepared, polls every 500 ms and posts message 154 with the
 * current position. mMp2 and isRelease are shared between the timer thread and callers, and every
 * release path sets the player to null, so later calls do nothing.
 */
package com.drarotix.qun.protocol;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarotix.qun.utils.T;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayManager2{
    private Context context;
    // 播放器
    private MediaPlayer mMp2 = null;
    /**
     * Set true by pause(), by completion and by cancelTimer(), and cleared by continuePlay();
     * continuePlay() and replay() check it to decide whether to restart playback.
     */
    private boolean isPause = false;// false：未下载时播放 以及 正常情况下播放 ; true:暂停播放 所执行的业务逻辑

    /** 创建定时器 Timer，在每隔0.5秒发消息到Handler **/
    private Timer timer;
    /**
     * Created by runTimer() and set to null by cancelTimer(); getVoiceCurrentPosition2() returns
     * -1 while either is null.
     */
    private TimerTask task;

    private Handler sHandler;// 界面handler，直接给handler发消息即可
    private Message msgTmp;// handler消息体

    // 保存播放当前位置、总时长
    private int position = 0, max = 0;// 当前播放位置、总时长（毫秒）

    /**
     * Set by every path that releases the player and cleared at the start of prepare(), so the
     * guards can skip a player that is no longer usable.
     */
    private boolean isRelease = false;

    public VoicePlayManager2(Context context, Handler sHandler){
        this.context = context;
        this.sHandler = sHandler;
    }

    public boolean isInitPlayer(){
        return mMp2 != null;
    }

    /**
     * fileLocal must omit the extension; when T.valid returns false, only a toast is shown and the
     * current player is left as it is.
     */
    public void prepare(String fileLocal){
        if(!T.valid(fileLocal)){
            Toast.makeText(context, "参数错误(-1)，无法播放。", Toast.LENGTH_LONG).show();
            return;
        }
        isRelease = false;
        // The previous player is released before a new one is built, so a repeated prepare() never
        // leaves two native players alive.
        if (mMp2 != null) {
            mMp2.release();
        }
        mMp2 = new MediaPlayer();
        mMp2.reset();

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        /** 如果没有插入耳机，且当前处于通话模式，就用听筒播放 */
        if (!(audioManager.isWiredHeadsetOn())
                && audioManager.getMode() == AudioManager.MODE_IN_CALL) {
            mMp2.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            mMp2.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Returning true tells MediaPlayer that the error is handled, so the completion listener
        // is not called after a playback error.
        mMp2.setOnErrorListener(new MediaPlayer.OnErrorListener(){
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra){
                Toast.makeText(context, "播放失败:" + what, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // 监听音乐是否播放完成
        mMp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // 播放完成
                sHandler.sendEmptyMessage(122);
                // Rewinding and setting isPause lets continuePlay() or replay() play the clip
                // again from the start.
                mp.seekTo(0);
                isPause = true;
            }
        });
        mMp2.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer mp){
                // Other players are asked to pause before this one starts, so the two sounds do
                // not overlap.
                resumeOtherPlayer(context);
                mMp2.start();
                // 开始播放
                sHandler.sendEmptyMessage(153);
            }
        });

        boolean okSet = false;
        FileInputStream fis = null;
        try
        {
            // ".wav" is always appended, so callers pass the path without the extension; the
            // stream is closed once the data source has been set.
            fis = new FileInputStream(fileLocal+ ".wav");
            FileDescriptor fdq = fis.getFD();
            mMp2.setDataSource(fdq);
            okSet = true;
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        catch (IllegalStateException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        finally{
            if(fis != null){
                try{
                    fis.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        // Only a player whose data source was set is prepared; otherwise it is dropped, and
        // isInitPlayer() then returns false.
        if(okSet){
            mMp2.prepareAsync();
        }else{
            mMp2.release();
            isRelease = true;
            mMp2 = null;
        }
    }

    public void runTimer(){
        // The duration is read once here, so getVoiceDuration2() returns 0 until runTimer() has
        // run. The first tick comes 1000 ms after scheduling, then one every 500 ms (1500, 2000,
        // …).
        max = mMp2.getDuration();
        timer = new Timer();
        task = new TimerTask(){
            @Override
            public void run(){
                // Sends progress only while the player is live and playing; a player released
                // on another thread meanwhile makes this tick do nothing.
                MediaPlayer mp = mMp2;
                try{
                    if(mp != null && !isRelease && mp.isPlaying()){
                        position = mp.getCurrentPosition();
                        msgTmp = Message.obtain();
                        msgTmp.obj = position;
                        // 更新播放进度
                        msgTmp.what = 154;
                        sHandler.sendMessage(msgTmp);
                    }
                }catch(IllegalStateException e){
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 1000, 500);
    }

    /**
     * Unlike the other controls this has no null check, so the caller must hold a prepared player.
     */
    public void play(){
        mMp2.start();
    }

    public boolean isPause(){
        return isPause;
    }

    /**
     * Returns false when there is no player, when it was released, or when the query throws.
     */
    public boolean isPlaying(){
        try{
            if(mMp2 != null && !isRelease){
                return mMp2.isPlaying();
            }
        }catch(NullPointerException e){
        }catch(IllegalStateException e){
            e.printStackTrace();
            // A player in an illegal state is released and dropped, so later calls see no player.
            isRelease = true;
            mMp2.release();
            mMp2 = null;
        }
        return false;
    }

    public void pause(){
        if(mMp2 != null && !isRelease){
            isPause = true;
            mMp2.pause();
        }
    }

    public void continuePlay(){
        if(mMp2 != null && !isRelease){
            if(isPause()){
                isPause = false;
                mMp2.start();
            }
        }
    }

    public void stop(){
        if(mMp2 != null && !isRelease){
            mMp2.stop();
        }
    }

    public void seekTo(int progress){
        if(mMp2 != null){
            mMp2.seekTo(progress);
        }
    }

    /**
     * A playing clip restarts from 0. A stopped clip restarts only if isPause is set, for example
     * after pause or completion; otherwise nothing happens.
     */
    public void replay(){
        if(!this.isRelease&&mMp2 != null&&mMp2.isPlaying()){
            mMp2.seekTo(0);
            mMp2.start();
        }else{
            if(mMp2 != null){
                if(isPause()){
                    mMp2.seekTo(0);
                    mMp2.start();
                }
            }
        }
    }

    /**
     * The timer is not cancelled here; its ticks see a null player and send nothing until
     * cancelTimer() runs.
     */
    public void release(){
        if(mMp2 != null){
            isRelease = true;
            mMp2.release();
            mMp2 = null;
        }
    }

    public void cancelTimer(){
        // isPause is set even when no timer exists, so continuePlay() can resume afterwards.
        isPause = true;
        if(timer != null && task != null){
            timer.cancel();
            task.cancel();
            timer = null;
            task = null;
        }
    }

    public int getVoiceDuration2(){
        if(mMp2 != null ){
            return max;
        }else{
            return -1;
        }
    }

    /**
     * Returns the position of the last tick that saw the player playing, or -1 without a player or
     * a running timer.
     */
    public int getVoiceCurrentPosition2(){
        if(mMp2 != null && timer != null && task != null){
            return position;
        }else{
            return -1;
        }
    }

    /**
     * .wav播放需要先暂停其他播放器</br>
     * how: 发送pause广播即可</br>
     **/
    private static void resumeOtherPlayer(Context content){
        final String commandService = "com.android.music.musicservicecommand";
        final String commandCmd = "command";
        final String commandPause = "pause";
        // The intent carries the "pause" command under "command", for music services that listen
        // on this action.
        final Intent intent = new Intent(commandService);
        intent.putExtra(commandCmd, commandPause);
        content.sendBroadcast(intent);
    }

    public void setHandler(Handler handler){
        sHandler = handler;
    }
}
