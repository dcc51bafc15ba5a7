package com.drarotix.qun.activity.base;

import com.drarotix.qun.protocol.VoicePlayManager;

/**
 * Base of the screens that play voice clips (answers, analyses, course groups): the clip pauses
 * when the screen leaves the front.
 */
public abstract class BaseAudioPlayActivity extends BaseActivity {

    @Override
    protected void onPause() {
        super.onPause();
        VoicePlayManager.pausePlayback();
    }
}
