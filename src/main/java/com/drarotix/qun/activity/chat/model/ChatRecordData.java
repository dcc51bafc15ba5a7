package com.drarotix.qun.activity.chat.model;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.drarotix.qun.controller.RecordUI;

/**
 * Per-chat voice recording and playback state, holding the audio, sensor and recording UI handles.
 */
public final class ChatRecordData {
    public AudioManager audioManager;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public boolean isNearSensor;
    public boolean isRecording;// 是否正在录音
    public boolean isCancelled;// 是否取消録音
    public boolean isShort;// 是否太短
    public boolean isLong;// 是否到达最长时间
    public boolean isPlaying;

    public String recordPath;
    public int recordMode;
    public int maxLevel;
    public long startTime;
    public int recordState = 0;

    public RecordUI recordUi;
    public int volumeLevel;

    /**
     * Clears the recording flags and counters only; the audio manager, sensor manager, proximity
     * sensor, record mode and recordUi survive a reset.
     */
    public final void reset() {
        recordPath = null;
        isRecording = false;
        isCancelled = false;
        isShort = false;
        isLong = false;
        recordState = 0;
        volumeLevel = 0;
        maxLevel = 0;
        isNearSensor = false;
        isPlaying = false;
        startTime = 0;
    }
}
