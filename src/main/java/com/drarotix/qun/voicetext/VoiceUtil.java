/*
 * Turns an audio URL into a local WAV file and hands its path to a VoiceFilePathListener. The
 * cached source path comes from CacheAudio, and the WAV path is that path plus ".wav". The
 * constructor does all the work: an existing WAV is reported at once, and a cached source is
 * converted and then reported. Otherwise a broadcast receiver is registered, the download is
 * started, and the matching completion broadcast triggers the conversion and the report. A
 * conversion failure shows a toast and reports nothing.
 */
package com.drarotix.qun.voicetext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.lava;
import com.drarotix.qun.protocol.WaveHdr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.io.File;

public final class VoiceUtil {
    private final Context context;
    /**
     * Id returned by AppUtils.downloadFile; it is matched against the broadcast's "trid" so that
     * unrelated downloads are ignored.
     */
    private int requestId;
    private DownloadFileReceiver downloadReceiver;
    private final String audioUrl;
    private String cachePath;
    private String wavPath;

    private final VoiceFilePathListener filePathListener;

    public VoiceUtil(Context context, String audioUrl, VoiceFilePathListener filePathListener) {
        this.context = context;
        this.audioUrl = audioUrl;
        this.filePathListener = filePathListener;
        initPaths();
        fetchAudio();
    }

    private void initPaths() {
        cachePath = CacheAudio.getAudioPath(audioUrl);
        wavPath = cachePath + ".wav";
    }

    private void convertToWav() {
        WaveHdr whdr = new WaveHdr();
        // Header values given to the decoder: 8000 Hz, mono, 16 bit, the same rate
        // Audio2TextDialog sets on the recognizer.
        whdr.sampleRate = 8000;
        whdr.channels = 1;
        whdr.bitsPerSample = 16;

        byte[] res = lava.g7231decfile(cachePath, wavPath, whdr.toBytes());
        // The returned bytes are parsed back into the same header so that resultCode can be read
        // below.
        whdr.fromBytes(res);

        // When the conversion fails, a toast is shown and any partial WAV file is removed, so the
        // caller is not given wavPath.
        if (whdr.resultCode != 1) {
            Toast.makeText(context, T.getStringById(R.string.XNW_VoicePlayManager_3), Toast.LENGTH_LONG).show();
            new File(wavPath).delete();
        }
    }

    public void fetchAudio() {
        // With an empty URL nothing happens and the listener is never called.
        if (T.isNotEmpty(audioUrl)) {
            // If the WAV already exists, it is reported directly without looking at the source
            // file.
            File file = new File(wavPath);
            if (!file.exists() && T.isNotEmpty(cachePath)) {
                file = new File(cachePath);
                if (!file.exists()) {
                    // The receiver is registered before the download starts, so the completion
                    // broadcast cannot be missed; the result then comes through
                    // DownloadFileReceiver.
                    downloadReceiver = new DownloadFileReceiver();
                    IntentFilter filter = new IntentFilter(Constants.DOWNLOAD_FILE_ACTION);
                    context.registerReceiver(downloadReceiver, filter);
                    requestId = AppUtils.downloadFile(cachePath, audioUrl);
                    return;
                }
                convertToWav();
                // A failed conversion leaves no WAV, so no callback is made.
                if (!new File(wavPath).exists()) {
                    return;
                }
            }
            if (filePathListener != null) {
                filePathListener.onFilePathReady(wavPath);
            }
        }
    }

    private final class DownloadFileReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.DOWNLOAD_FILE_ACTION.equals(action)) {
                // Yields -1 when the broadcast has no "trid" extra.
                int trid = intent.getIntExtra("trid", -1);
                if (requestId == trid) {
                    // Unregistered on the first matching broadcast, so each download is handled
                    // once.
                    context.unregisterReceiver(downloadReceiver);
                    convertToWav();
                    if (filePathListener != null && new File(wavPath).exists()) {
                        filePathListener.onFilePathReady(wavPath);
                    }
                }
            }
        }
    }

    /**
     * Package-private callback; Audio2TextDialog implements it to receive the WAV path.
     */
    interface VoiceFilePathListener {
        void onFilePathReady(String filePath);
    }
}
