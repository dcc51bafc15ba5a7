package com.drarotix.qun.voicetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.drarotix.qun.R;
import com.iflytek.cloud.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J37 voice input: a recogniser that cannot listen is reported to the user with its error code, and the input's controls stay. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputLayoutTest {

    @Test
    public void refusedListeningIsReportedWithItsCodeAndTheControlsStay() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceInputLayout voice = new VoiceInputLayout(chat);
        chat.setContentView(voice);

        voice.findViewById(R.id.iv_voic_frequency).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.XNW_Audio2TextDialog_1) + ErrorCode.ERROR_ENGINE_NOT_SUPPORTED, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.llayout).getVisibility());

        final boolean[] sent = {false};
        voice.setOnSendListener(() -> sent[0] = true);
        voice.findViewById(R.id.tv_send).performClick();
        assertTrue(sent[0]);
    }
}
