/*
 * Lists the recording and playback states, each with start, pause, resume and stop.
 */
package com.drarotix.qun.activity.chat.model;

public enum  AudioEnum {
    RECORDPREPARE,RECORDSTART,RECORDPAUSE,RECORDRESUME,RECORDSTOP,
    PLAYSTART,PLAYPAUSE,PLAYRESUME,PLAYSTOP,;
}
