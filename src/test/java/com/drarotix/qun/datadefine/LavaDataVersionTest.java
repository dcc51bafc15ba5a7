package com.drarotix.qun.datadefine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.drarotix.qun.domain.VersionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J39 updates: the update host's XML answer read as the version check reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // this rule needs none of the app start that Xnw does
public class LavaDataVersionTest {

    @Test
    public void updateAnswerGivesTheApkTheNotesAndTheForceLevel() {
        VersionData update = LavaData.parseVersionData("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<update force=\"1\"><file url=\"http://cu.example/qun-502.apk\" fileid=\"f502\"/>"
                + "<desc>Fixes the timetable</desc></update>");
        assertEquals("http://cu.example/qun-502.apk", update.getUrl());
        assertEquals("f502", update.getFileId());
        assertEquals("Fixes the timetable", update.getDesc());
        assertEquals(1, update.getForce());

        VersionData none = LavaData.parseVersionData("<update/>");
        assertEquals(0, none.getForce());
        assertNull(none.getUrl());
    }
}
