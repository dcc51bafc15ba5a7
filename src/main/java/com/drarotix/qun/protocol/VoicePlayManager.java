/*
 * Plays voice messages through one static MediaPlayer and animates a chat bubble's speaker icon
 * while a message plays. playVoice resolves a local path or server file id to a voice file and
 * decodes it once through lava.g7231decfile into a sibling .wav. prepareAndPlay then picks the
 * output stream, wires the callbacks and prepares asynchronously. All state lives in static fields
 * shared by every caller: the player, the paused and completed flags, the weakly held handler,
 * listener and animated view, and the last ids played. Completion and errors both go through
 * onPlaybackFinished, while background decoding runs on a one-thread executor and ends in a
 * broadcast.
 */
package com.drarotix.qun.protocol;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.HeadPhoneUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoicePlayManager {

    /**
     * The one player for all screens. It is replaced on each prepareAndPlay and set to null after
     * a stop or a failure.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * True only after pausePlayback succeeds. Completion, stopAndReset, and resumePlayback (once
     * the player reports playing) clear it.
     */
    private static boolean paused;
    /**
     * Set by the completion listener and by completePlayback. It is reset at each new prepare and
     * in stopAndReset.
     */
    private static boolean completed;
    /**
     * Created on the first conversion request with a single worker, so queued WavRunnables run one
     * after another.
     */
    private static ScheduledThreadPoolExecutor executor;
    /**
     * handlerRef and listenerRef are weak so a registered screen is not kept alive. Their getters
     * return null once the referent is collected.
     */
    private static WeakReference handlerRef;
    private static WeakReference listenerRef;

    /**
     * fileId and fileLocal hold the arguments of the last playVoice or playLocalFile call. fileId
     * can be overwritten with the audio id parsed from an old-format JSON fileLocal.
     */
    private static String fileId;
    private static String fileLocal;
    /**
     * One-shot flag set by playVoiceInMode. prepareAndPlay clears it only in the branch where it
     * routes audio to the earpiece.
     */
    private static boolean forceEarpiece;
    /**
     * Weak reference to the ImageView currently animating. leftAligned records which idle icon to
     * put back on it.
     */
    private static WeakReference currentView;
    private static boolean leftAligned;

    /**
     * Callbacks for whichever playback is current. Every onError call in this class passes an
     * empty string.
     */
    public interface IPlayListener {

        void onPrepared();

        void onCompletion();

        void onError(String str);

    }

    /**
     * Sends the music-service pause command broadcast so a music app that handles it pauses. It
     * runs when a voice is prepared and again when playback finishes.
     */
    private static void pauseMusicService(Context context) {
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
    }

    public static void startVoiceAnimation(final ImageView imageView, boolean isLeft) {
        if (imageView == null) {
            return;
        }
        final ImageView currentVoiceAnimImg = getCurrentImageView();
        // Calling again for the view that is already animating does nothing, so the animation is
        // not restarted. Otherwise the previous view is stopped and gets its idle icon back first.
        if (currentVoiceAnimImg == null || currentVoiceAnimImg != imageView) {
            if (currentVoiceAnimImg != null) {
                stopVoiceAnimation(currentVoiceAnimImg);
            }
            // Stored so stopVoiceAnimation can later restore the matching left or right idle icon.
            leftAligned = isLeft;
            if (isLeft) {
                imageView.setImageResource(R.drawable.anim_voice_play_left);
            } else {
                imageView.setImageResource(R.drawable.anim_voice_play_right);
            }

            // The cast relies on both animation resources being AnimationDrawables.
            AnimationDrawable animiation = (AnimationDrawable) imageView
                    .getDrawable();
            animiation.start();
            currentView = new WeakReference(imageView);
        }

    }

    /**
     * Same as enqueueWavConversion; kept under the older name used by the chat download path.
     */
    public static void toWav(final Context context, final String filePath) {
        enqueueWavConversion(context, filePath);
    }

    /**
     * Local path of a downloaded voice file: VOICE_PATH/&lt;chars 1-2 of the id&gt;/&lt;id&gt;.g71
     * (the sub-directory is created). Null for an id shorter than 4 characters.
     */
    public static String getDownloadFile(String voiceID) {
        // Example: id "abcd12" gives directory VOICE_PATH/bc and file abcd12.g71.
        if (voiceID == null || voiceID.length() < 4) {
            return null;
        }
        String subDir = com.drarotix.qun.utils.Constants.VOICE_PATH + "/" + voiceID.substring(1, 3);
        java.io.File dir = new java.io.File(subDir);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return com.drarotix.qun.utils.OpenFileUtils.locate(subDir + "/" + voiceID + ".g71");
    }

    public static void enqueueWavConversion(final Context context, final String filePath) {
        // Each call queues one WavRunnable that decodes filePath into filePath.wav off the
        // caller's thread.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory( "VoicePlayManager"));
        }
        executor.execute(new WavRunnable(context, filePath));
    }

    /**
     * A background job that decodes one voice file to a .wav beside it. equals, hashCode and
     * toString all use the context and path pair.
     */
    private static final class WavRunnable extends AbstractBase implements Runnable {
        /**
         * Static, so it is shared by all instances and no two conversions run at the same time.
         */
        private static final Lock conversionLock = new ReentrantLock();
        private final Context context;

        public final boolean equals(final Object that) {
            return this.isSameRunnable(that);
        }

        public final int hashCode() {
            return HashHelper.combineHash(this.context, this.filePath);
        }

        public void run() {
            // Unlocked in finally, so a failed decode or an early return still releases the lock.
            conversionLock.lock();

            try {
                // Requests 8 kHz mono 16-bit output. The decoder returns the header bytes, and any
                // resultCode other than 1 counts as failure and deletes the temp file.
                final WaveHdr hdr = new WaveHdr();
                hdr.sampleRate = 8000;
                hdr.channels = 1;
                hdr.bitsPerSample = 16;
                // Decoding goes to a .tmp file that is renamed only on success, so the .wav name
                // that playVoice checks never points at a failed output.
                hdr.fromBytes(lava.g7231decfile(this.filePath, this.filePath + ".tmp", hdr.toBytes()));
                final File file = new File(this.filePath + ".tmp");
                if (hdr.resultCode != 1) {
                    AppUtils.logError("voice", "wh.code=" + hdr.resultCode + " " + this.filePath);
                    file.delete();
                    return;
                }

                file.renameTo(new File(this.filePath + ".wav"));

                // The broadcast carries no path; receivers only learn that a conversion finished.
                Intent i = new Intent(Constants.ACTION_VOICE_CONVERTED);
                this.context.sendBroadcast(i);
            } finally {
                conversionLock.unlock();
            }

        }

        public final String toString() {
            // Gives for example WavRunnable[a=<context>, b=<path>]; the order follows getKeyParts.
            return ToStringHelper.format(this.getKeyParts(), WavRunnable.class, "a;b");
        }

        private boolean isSameRunnable(final Object that) {
            if (that instanceof WavRunnable) {
                final WavRunnable otherRunnable = (VoicePlayManager.WavRunnable)that;
                if (Objects.equals(this.context, otherRunnable.context) && Objects.equals(this.filePath, otherRunnable.filePath)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        }

        private Object[] getKeyParts() {
            return new Object[]{this.context, this.filePath};
        }

        private WavRunnable(final Context context, final String filePath) {
            this.context = context;
            this.filePath = filePath;
        }

        private final String filePath;
    }

    public static void pausePlayback() {
        // Cleared first, so paused stays false when there is no player or when pause throws.
        paused = false;
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                paused = true;
                VoicePlayFocus.INSTANCE.abandonFocus();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releasePlayer();
            mediaPlayer = null;

        }
    }

    private static void prepareAndPlay(final Context context, final String filePath) {

        // Any previous player is reset and released before a new one is made, so two voices never
        // play at once.
        if (mediaPlayer != null) {
            releasePlayer();
        }
        mediaPlayer = new MediaPlayer();
        completed = false;
        // 语音播放器的音频流
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // When AudioManager is unavailable nothing below runs. The new player then stays without a
        // source or listeners and is never prepared.
        if (am != null) {
            boolean available = HeadPhoneUtils.isHeadsetConnected(am);
            int audioMode = am.getMode();

            // With no headset during a call, sound goes to the voice-call stream with the speaker
            // off. forceEarpiece does the same once. Otherwise VoicePlayFocus sets the player's
            // normal attributes.
            if (!available && audioMode == AudioManager.MODE_IN_CALL) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                am.setSpeakerphoneOn(false);
            } else if (forceEarpiece) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                am.setSpeakerphoneOn(false);
                forceEarpiece = false;
            } else {
                VoicePlayFocus.INSTANCE.setPlayerAudioAttributes(mediaPlayer);
            }

            // Runs when asynchronous preparation finishes: other music is paused, the listener is
            // told, and the player is handed to VoicePlayFocus.requestFocus.
            mediaPlayer.setOnPreparedListener(mp -> {
                pauseMusicService(context);
                if (getListener() != null) {
                    getListener().onPrepared();
                }
                VoicePlayFocus.INSTANCE.requestFocus(mp);
            });

            // onPlaybackFinished stops and releases the player and clears the animation before the
            // listener hears about the error.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                onPlaybackFinished(context);
                if (getListener() != null) {
                    getListener().onError("");
                }
                return false;
            });
            // Flags are set, then onPlaybackFinished tears down the player via stop2, and the
            // listener is notified last.
            mediaPlayer.setOnCompletionListener(mp -> {
                Log.i("VoicePlayManager", "onCompletion=true");

                completed = true;
                paused = false;
                onPlaybackFinished(context);
                if (getListener() != null) {
                    getListener().onCompletion();
                }
            });

            mediaPlayer.setOnSeekCompleteListener(mp -> {

            });

            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {

            });

            /**
             * 设置播放资源; 兼容处理URI与File地址
             */
            FileInputStream fis = null;
            // Becomes true only after setDataSource succeeds. Any exception leaves it false, and
            // the player is then released with an onError callback.
            boolean dataSourceSet = false;
            try {
                // HTTP URLs are passed as a Uri; anything else is opened as a local file and
                // handed over by its FileDescriptor.
                if (PathUtil.isHttpUrl(filePath)) {
                    mediaPlayer.setDataSource(context, Uri.parse(filePath));// 设置数据Uri
                } else {
                    fis = new FileInputStream(filePath);
                    FileDescriptor fd = fis.getFD();// setDataSource 需要文件描述符FileDescriptor的数据类型的
                    mediaPlayer.setDataSource(fd);// 设置数据文件描述符
                }
                dataSourceSet = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally whether or not setDataSource succeeded.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (dataSourceSet) {
                mediaPlayer.prepareAsync();
            } else {
                Log.i("VoicePlayManager", "mMp.release()=" + filePath);
                releasePlayer();
                mediaPlayer = null;
                if (getListener() != null) {
                    getListener().onError("");
                }

            }
        }

    }

    public static void resumePlayback() {

        //播放时失败会变成null
        if (mediaPlayer == null) {
            return;
        }
        try {
            // paused clears only when the player reports playing after requestFocus, so a resume
            // that does not start leaves it true.
            VoicePlayFocus.INSTANCE.requestFocus(mediaPlayer);
            if (mediaPlayer.isPlaying()) {
                paused = false;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releasePlayer();
            mediaPlayer = null;
        }
    }

    public static void seekTo(final long milliseconds) {
        if (mediaPlayer != null) {
            // The long is narrowed to int, so values above Integer.MAX_VALUE milliseconds lose
            // their high bits.
            mediaPlayer.seekTo((int) milliseconds);
        }
    }

    public static void stop2() {
        // A full stop that also clears whatever view is animating.
        stopAndReset(true);
    }

    public static void stopAndReset(boolean clearOwner) {
        try {
            // With clearOwner false the current icon keeps animating while the player is still
            // stopped and released.
            if (clearOwner) {
                stopVoiceAnimation(null);
            }
            if (mediaPlayer != null) {
                try {
                    // A stop() that throws IllegalStateException, for example on a player never
                    // prepared, is logged, and release still happens.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                releasePlayer();
            }
            completed = false;
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if something above threw, so the field is always cleared and focus abandoned.
        mediaPlayer = null;
        VoicePlayFocus.INSTANCE.abandonFocus();
    }

    public static void stopVoiceAnimation(ImageView imageView) {
        final ImageView currentImageView = getCurrentImageView();
        if (currentImageView == null) {
            return;
        }

        // A null argument stops whatever view is animating. A non-null view stops it only when it
        // is the animating one, so calls for other bubbles leave it alone.
        if (currentImageView == imageView || imageView == null) {
            final AnimationDrawable animation = (AnimationDrawable) currentImageView
                    .getDrawable();
            animation.stop();
            currentImageView.setImageResource(leftAligned ? R.drawable.left_voice : R.drawable.right_voice);
            currentView = null;
        }
    }

    public static String getFileId() {
        return fileId;
    }

    public static String getFileLocal() {
        return fileLocal;
    }

    private static Handler getHandler() {
        return handlerRef == null ? null : (Handler) handlerRef.get();
    }

    private static IPlayListener getListener() {
        return listenerRef == null ? null : (IPlayListener) listenerRef.get();
    }

    /**
     * -1 when no player exists; otherwise the player's position in milliseconds.
     */
    public static int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * -1 when no player exists; otherwise the player's duration in milliseconds.
     */
    public static int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }


    private static ImageView getCurrentImageView() {
        return currentView == null ? null : (ImageView) currentView.get();
    }

    public static boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A player that throws here is released and dropped.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return false;
    }


    public static boolean isCompleted() {
        return completed;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void resume() {
        resumePlayback();
    }

    public static void pause() {
        pausePlayback();
    }

    /**
     * 播放语音
     */
    public static void playVoice(final Context context, String fileLocal, String fileID) {
        Log.i("VoicePlayManager", "fileLocal=" + fileLocal + "#fileID=" + fileID);

        String filePath = "";
        // When T.isNotEmpty is false for both fileLocal and fileID, a toast is shown and the
        // method returns before any state changes.
        if (!T.isNotEmpty(fileLocal) && !T.isNotEmpty(fileID)) {
            ToastUtil.show(R.string.XNW_VoicePlayManager_1,1);
            return;
        }
        VoicePlayManager.fileId = fileID;
        VoicePlayManager.fileLocal = fileLocal;

        // An empty or http fileLocal resolves to the cached path for fileID. An existing local
        // file is used as it is. A JSON fileLocal yields the audio id and its cached path, falling
        // back to the filename field, unless CqObjectUtils.isBracedId(fileID).
        if (TextUtils.isEmpty(fileLocal)) {
            filePath = CacheAudio.getAudioPath(fileID);
        } else if (fileLocal.toLowerCase().startsWith("http")) {
            filePath = CacheAudio.getAudioPath(fileID);
        } else {
            File file = new File(fileLocal);
            if (file.exists()) {
                filePath = fileLocal;
            } else if (fileLocal.startsWith("{") && !CqObjectUtils.isBracedId(fileID)) {
                // 老素材格式{"filename":"D9CA426C81B3201B870A3CAD3CAE7BA0","audio":"9E19335FD2A300C6E4C994C3BF568A52","duration":5},
                try {
                    JSONObject obj = new JSONObject(fileLocal);
                    // Replaces the static fileId set above. A JSON parse error leaves filePath
                    // empty for the fallback below.
                    fileId = obj.getString("audio");
                    filePath = CacheAudio.getAudioPath(fileId);

                    if (!T.isNotEmpty(filePath)) {
                        filePath = obj.getString("filename");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Fallback when nothing resolved: the cached path for fileID, or fileLocal itself when
        // fileID is empty.
        if (TextUtils.isEmpty(filePath)) {
            if (TextUtils.isEmpty(fileID)) {
                filePath = fileLocal;
            } else {
                filePath = CacheAudio.getAudioPath(fileID);
            }
        }

        // For a resolved path P, playback always uses P.wav; if P.wav already exists, decoding is
        // skipped entirely.
        final String wavPath = filePath + ".wav";
        if (!new File(wavPath).exists()) {
            if (T.isNotEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    // When the source file is missing and only a local path was given, there is
                    // nothing to fetch, so a toast is shown. Otherwise a download of fileID to its
                    // cache path starts and this call returns without playing.
                    if (T.isNotEmpty(fileLocal) && !T.isNotEmpty(fileID)) {
                        ToastUtil.show(R.string.XNW_VoicePlayManager_2,1);
                        return;
                    }
                    AppUtils.downloadFile(CacheAudio.getAudioPath(fileID), fileID);
                    return;
                } else {
                    // Decodes synchronously on the caller's thread with the same 8 kHz mono 16-bit
                    // request as WavRunnable, writing straight to the .wav path. A failed result
                    // deletes the partial file.
                    final WaveHdr wh = new WaveHdr();
                    wh.sampleRate = 8000;
                    wh.channels = 1;
                    wh.bitsPerSample = 16;
                    wh.fromBytes(lava.g7231decfile(filePath, wavPath, wh.toBytes()));
                    if (wh.resultCode != 1) {
                        //noinspection ResultOfMethodCallIgnored
                        new File(wavPath).delete();
                        ToastUtil.show(R.string.XNW_VoicePlayManager_3,1);
                        return;
                    }
                }
            }
        }
        prepareAndPlay(context, wavPath);
    }

    public static void playVoiceInMode(final Context context, String fileLocal, String fileID, boolean forceEarpiece) {
        // The flag is used by prepareAndPlay. If playVoice returns early with a toast or a
        // download, it stays set for the next playback.
        VoicePlayManager.forceEarpiece = forceEarpiece;
        playVoice(context, fileLocal, fileID);
    }

    public static void playLocalFile(final Context context, String filePath) {
        // Plays filePath with no decoding or path resolution. fileId is cleared so getFileId
        // reports no server id.
        fileId = null;
        fileLocal = filePath;

        prepareAndPlay(context, filePath);

    }


    private static void releasePlayer() {
        // Callers must check that mediaPlayer is non-null first, and they null or replace the
        // field themselves afterwards.
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    private static void onPlaybackFinished(Context context) {
        // Shared end path for completion and errors. It stops the player and animation, sets audio
        // mode to normal, pauses other music again, and sends empty message 12 to the registered
        // handler.
        stop2();
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        pauseMusicService(context);

        final Handler localHandler = getHandler();
        if (localHandler != null) {
            localHandler.sendEmptyMessage(12);
        }

    }

    public static void setHandler(Handler handler) {
        VoicePlayManager.handlerRef = handler == null ? null : new WeakReference(handler);
    }

    public static void completePlayback() {
        stop2();
        // completed is set after stop2 has cleared it, so it stays true. The handler registration
        // is dropped once the listener has been told.
        paused = false;
        completed = true;
        if (getListener() != null) {
            getListener().onCompletion();
        }
        if (getHandler() != null) {
            setHandler(null);
        }
    }

    public static void setPlayListener(IPlayListener listener) {
        // Holds only one listener; a new call replaces the old one, and null clears it.
        VoicePlayManager.listenerRef = listener == null ? null : new WeakReference(listener);
    }


    // ---- the same work under the names other screens call it by

    /** Stops playback and the voice animation (stop2). */
    public static void stop() {
        stop2();
    }

    public static void stopPlay() {
        stop2();
    }

    public static void voiceStop() {
        stop2();
    }

    public static void stopAll() {
        stop2();
    }

    public static void voiceStop(boolean clearOwner) {
        // Passes clearOwner through, so false stops the player but keeps the icon animating.
        stopAndReset(clearOwner);
    }

    public static boolean isPlay() {
        return isPlaying();
    }

    /** Starts the voice animation on imageView (isLeft: a message from the other side). */
    public static void setPlaying(Context context, ImageView imageView, boolean isLeft) {
        startVoiceAnimation(imageView, isLeft);
    }

    public static void clearPlaying(ImageView imageView) {
        stopVoiceAnimation(imageView);
    }

    public static void stopAnimation(ImageView imageView) {
        stopVoiceAnimation(imageView);
    }

    /** Plays a local file (playLocalFile). */
    public static void play(Context context, String filePath) {
        playLocalFile(context, filePath);
    }

    /** Plays a voice by local path and server file id (playVoice). */
    public static void play(Context context, String fileLocal, String fileID) {
        playVoice(context, fileLocal, fileID);
    }

    public static void playForMsg(Context context, String fileLocal, String fileID, boolean forceEarpiece) {
        // Sets the one-shot earpiece flag, then resolves and plays like playVoice.
        playVoiceInMode(context, fileLocal, fileID, forceEarpiece);
    }

    public static void convertToWav(Context context, String filePath) {
        // Queues a background decode, the same as enqueueWavConversion.
        enqueueWavConversion(context, filePath);
    }

    public static void setListener(IPlayListener listener) {
        setPlayListener(listener);
    }
}
