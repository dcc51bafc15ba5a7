package com.drarotix.qun.version;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.set.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * J39 updates: the version check in the settings of the main screen's Me tab asks the update host (the stand-in) and
 * offers only a newer release.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    @Test
    public void versionCheckOffersOnlyANewerRelease() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000005", "secret", "nick", "Zhou");
        ServerRun.logIn("13800000005", "secret");
        server.put("release", "build", 1, "url", server.url() + "/cdn/down/f:1", "desc", "The same build");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the Me tab", () -> main.findViewById(R.id.rl_set) != null);
        tap(main.findViewById(R.id.rl_set));
        SetActivity settings = next(main, SetActivity.class);

        tap(settings.findViewById(R.id.btn_checkversion));
        String none = RuntimeEnvironment.getApplication().getString(R.string.update_not_find);
        ServerRun.waitFor("the answer that there is no newer version", () -> none.equals(ShadowToast.getTextOfLatestToast()));

        server.put("release", "build", 2, "url", server.url() + "/cdn/down/f:2", "fileid", "2", "desc", "Version 2: notices can be pinned");
        Thread.sleep(1100);
        tap(settings.findViewById(R.id.btn_checkversion));
        ServerRun.waitFor("the offer", () -> text(R.id.message_txt).contains("Version 2"));
        assertTrue(text(R.id.title_txt).contains("new version"));
        assertEquals(server.url() + "/cdn/down/f:2", UpgradeManager.getInstance().getDownloadUrl());
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** A text of the dialog in front, or "". */
    private static String text(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
