package com.drarotix.qun.activity.room.interact.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hand-up and invite states of a student in the lesson room's interaction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class ApplyProgressTest {

    @Test
    public void handUpIsAcceptedThenJoinsTheStream() {
        ApplyProgress progress = new ApplyProgress();
        assertTrue(progress.isIdle());
        progress.onHandup();
        assertTrue(progress.isWaitingHandup());
        assertTrue(progress.isBusy());
        assertFalse(progress.isOccupied());
        progress.onAcceptHandupSuccess();
        assertTrue(progress.isConnecting());
        assertTrue(progress.isOccupied());
        progress.onJoinRoom();
        assertTrue(progress.isInStream());
        assertFalse(progress.isIdle());
        progress.onLeaveRoom();
        assertTrue(progress.isIdle());
        assertTrue(progress.isDisconnected());
    }

    @Test
    public void handUpAndInviteEventsDoNotOverwriteTheStream() {
        ApplyProgress progress = new ApplyProgress();
        progress.onJoinRoom();
        progress.onHandup();
        progress.onInvite();
        progress.onInviteArrived();
        assertTrue(progress.isInStream());
        assertFalse(progress.isHandupRequested());
        assertFalse(progress.isInvited());
        assertFalse(progress.isInviteArrived());
    }

    @Test
    public void serverConnectStatusMapsOntoTheLocalState() {
        ApplyProgress progress = new ApplyProgress();
        progress.initFromStatus(1);
        assertTrue(progress.isHandupRequested());
        progress.initFromStatus(2);
        assertTrue(progress.isInvited());
        assertFalse(progress.isHandupRequested());
        progress.initFromStatus(3);
        assertTrue(progress.isInStream());
        progress.initFromStatus(4);
        assertTrue(progress.isConnecting());
        progress.initFromStatus(9);
        assertTrue(progress.isIdle());
        assertTrue(progress.isDisconnected());
    }
}
