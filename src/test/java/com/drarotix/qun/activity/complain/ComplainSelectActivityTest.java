package com.drarotix.qun.activity.complain;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.chat.utils.ChatContenListUtil;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.usermessage.UserMessageSetMoreActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.SchoolServer;

/** J30 complaints: reporting a person from their page's "more" offers the stand-in's reasons; the form takes no text-only complaint, and with a picked picture as evidence the stand-in keeps the complaint with its reason, text and picture. */
@RunWith(RobolectricTestRunner.class)
public class ComplainSelectActivityTest {

    @Test
    public void aReportWithAPictureIsKeptWithItsReasonTextAndEvidence() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000041", "secret", "nick", "Sun", "group_role", 10);
        JSONObject other = server.addAccount("13800000042", "secret", "nick", "Spammer");
        server.put("complaint_reason", "type", 10, "name", "Advertising");
        server.put("complaint_reason", "type", 20, "name", "Insults");
        ServerRun.logIn("13800000041", "secret");
        File shot = ScreenRun.photo("chat.jpg", Color.RED); // the phone's one picture
        ScreenRun.pictureStore(shot);

        // the person's card, shared as a link (a code scanned, a page), starts the app and opens their page
        MainActivity main = ScreenRun.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("xnw://com.drarotix.xnw/qr/user?id=" + other.getLong("id"))), MainActivity.class);
        UserDetailActivity person = next(main, UserDetailActivity.class);
        ServerRun.waitFor("the person's page", () -> person.findViewById(R.id.iv_right).hasOnClickListeners());
        Thread.sleep(1100);
        tap(person.findViewById(R.id.iv_right)); // "more"
        UserMessageSetMoreActivity more = next(person, UserMessageSetMoreActivity.class);
        tap(more.findViewById(R.id.btn_complain));
        ComplainSelectActivity select = next(more, ComplainSelectActivity.class);
        ServerRun.waitFor("the reasons", () -> ScreenText.shown(select, "Insults") != null);
        Thread.sleep(1100);
        tap(ScreenText.shown(select, "Insults"));
        Intent form = shadowOf(select).peekNextStartedActivity();
        Bundle chosen = form.getBundleExtra("bundle");
        assertEquals(20, chosen.getInt("complain_type"));
        ComplainEditActivity edit = next(select, ComplainEditActivity.class);
        ((EditText) ScreenText.laidOut(edit).findViewById(R.id.et_content)).setText("Sends adverts to the class");
        assertFalse(edit.findViewById(R.id.tv_right).isEnabled()); // a complaint needs a picture or chat messages as evidence

        Thread.sleep(1100);
        tap(edit.findViewById(R.id.view_add));
        Intent pick = shadowOf(edit).peekNextStartedActivity();
        PhotoSelectorActivity photos = next(edit, PhotoSelectorActivity.class);
        GridView grid = photos.findViewById(R.id.photoitem_gridview);
        ServerRun.waitFor("the phone's picture", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2); // after the camera's cell
        shadowOf(grid).populateItems();
        tap(grid.getChildAt(1).findViewById(R.id.tv_number));
        tap(photos.findViewById(R.id.btn_send));
        shadowOf(edit).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(edit.findViewById(R.id.tv_right).isEnabled());
        tap(edit.findViewById(R.id.tv_right));
        ServerRun.waitFor("the complaint sent", edit::isFinishing);

        JSONObject complaint = server.items("complaint").get(0);
        assertEquals(20, complaint.getInt("reason_type"));
        assertEquals(other.getLong("id"), complaint.getLong("target"));
        assertEquals("Sends adverts to the class", complaint.getString("description"));
        JSONObject picture = complaint.getJSONArray("image_info").getJSONObject(0); // the picture went up through the agent
        assertEquals("chat.jpg", picture.getString("filename"));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), server.file(picture.getLong("big")));
    }

    /** The chat evidence screen reads a conversation's messages; a reply with no message list adds none. */
    @Test
    public void aChatReplyWithNoMessageListAddsNoEvidence() throws Exception {
        ArrayList<Object> evidence = new ArrayList<>();
        ChatContenListUtil.parseMessages(new JSONObject("{\"errcode\":0}"), "42", evidence, null, 2);
        assertTrue(evidence.isEmpty());
    }
}
