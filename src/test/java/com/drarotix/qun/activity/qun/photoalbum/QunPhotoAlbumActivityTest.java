package com.drarotix.qun.activity.qun.photoalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.robolectric.RuntimeEnvironment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.FileActivity;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.picture.PicturePreviewActivity;
import com.drarotix.qun.activity.filemanager.utils.FileCacheUtil;
import com.drarotix.qun.activity.photo.ImageBucketActivity;
import com.drarotix.qun.activity.photo.ImageGridNewActivity;
import com.drarotix.qun.activity.photo.PhotoUploadActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * J18 photos and files: the class's Album channel (its channels tab) lists its albums, one made there with Create album;
 * an album's modify screen shows its long name as far as the name box takes it;
 * two photos picked into one go up through the agent, the upload screen following them to its end, and the album shows
 * them, each cell drawing its photo, and the album list, opened again, counts them, its cover one; the group's file list
 * shows its files and a tapped one downloads through the agent.
 */
@RunWith(RobolectricTestRunner.class)
public class QunPhotoAlbumActivityTest {

    @Test
    public void photosPickedIntoAnAlbumAreListedAndAGroupFileDownloads() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000018", "secret", "nick", "Li", "group_role", 10).getLong("id");
        JSONObject klass = server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following", "members", new JSONArray().put(me), "owner", me);
        long qid = klass.getLong("id");
        long spring = server.put("album", "qid", qid, "custom_name", "Spring trip by the lake, Class 1", "user", new JSONObject().put("id", me)).getLong("id");
        klass.put("channel_list", new JSONArray().put(new JSONObject().put("channel_id", "weibo")).put(new JSONObject().put("channel_id", "album")
                .put("is_fixed", 1).put("child_list", new JSONArray().put(new JSONObject().put("channel_id", spring).put("custom_name", "Spring trip by the lake, Class 1")))));
        byte[] plan = "Week plan: trip on Friday".getBytes(StandardCharsets.UTF_8);
        server.put("qun_file", "qid", qid, "orig_filename", "plan.txt", "file_id", server.keepFile(plan), "file_size", plan.length);
        server.put("qun_file", "qid", qid, "orig_filename", "list.txt", "file_id", server.keepFile(new byte[]{1, 2}), "file_size", 2);
        ServerRun.logIn("13800000018", "secret");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // an album uploads on Wi-Fi only
        ShadowEnvironment.addExternalDir("sdcard"); // the phone's shared storage, where all-files access is granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads go there
        File red = ScreenRun.photo("red.jpg", Color.RED);
        File blue = ScreenRun.photo("blue.jpg", Color.BLUE);
        ScreenRun.pictureStore(red, blue);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QunHome6Activity home = ScreenRun.openClass(main, "Class 1");
        QunAlbumSetsActivity sets = ScreenRun.openChannel(home, "Album", QunAlbumSetsActivity.class);
        ServerRun.waitFor("the album Spring trip", () -> ScreenRun.text(sets.getWindow().getDecorView(), "Spring trip by the lake, Class 1") != null);
        ScreenRun.tap(ScreenRun.shown(sets.getWindow().getDecorView(), sets.getString(R.string.str_create_album))); // a new album, named
        CreateModifyPhotoAlbumActivity create = ScreenRun.next(sets, CreateModifyPhotoAlbumActivity.class);
        ((EditText) create.findViewById(R.id.et_album_name)).setText("Sports day");
        ScreenRun.tap(create.findViewById(R.id.tv_right));
        ServerRun.waitFor("the new album listed", () -> ScreenRun.shown(sets.getWindow().getDecorView(), "Sports day") != null);
        Thread.sleep(1100);
        ScreenRun.tap(ScreenRun.text(sets.getWindow().getDecorView(), "Spring trip by the lake, Class 1"));
        QunPhotoAlbumActivity album = ScreenRun.next(sets, QunPhotoAlbumActivity.class);

        // modify: a name longer than the name box takes (as another client may keep it) shows cut to its 30 letters
        ScreenRun.tap(album.findViewById(R.id.rl_right));
        ScreenRun.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_modify_album));
        CreateModifyPhotoAlbumActivity modify = ScreenRun.next(album, CreateModifyPhotoAlbumActivity.class);
        EditText name = modify.findViewById(R.id.et_album_name);
        ServerRun.waitFor("the album's name", () -> name.length() > 0);
        assertEquals("Spring trip by the lake, Class", name.getText().toString());
        ScreenRun.tap(modify.findViewById(R.id.iv_back));

        // pick: nothing picked cannot be sent; then two photos
        ScreenRun.tap(album.findViewById(R.id.llayout_upload));
        Intent pick = shadowOf(album).getNextStartedActivity();
        ImageBucketActivity buckets = Robolectric.buildActivity(ImageBucketActivity.class, pick).setup().get();
        GridView bucketGrid = buckets.findViewById(R.id.photoitem_gridview);
        ServerRun.waitFor("the phone's photos", () -> bucketGrid.getAdapter().getCount() == 1);
        ScreenRun.tapRow(bucketGrid, "Camera(2)");
        Intent grid = shadowOf(buckets).getNextStartedActivity();
        ImageGridNewActivity photos = Robolectric.buildActivity(ImageGridNewActivity.class, grid).setup().get();
        assertFalse(photos.findViewById(R.id.btn_send).isEnabled());
        GridView photoGrid = photos.findViewById(R.id.photoitem_gridview);
        shadowOf(photoGrid).populateItems();
        ScreenRun.tap(photoGrid.getChildAt(0).findViewById(R.id.isselected));
        ScreenRun.tap(photoGrid.getChildAt(1).findViewById(R.id.isselected));
        Thread.sleep(1100); // the outbox starts at most once a second; the log-in's start must lie behind
        ScreenRun.tap(photos.findViewById(R.id.btn_send));
        shadowOf(buckets).receiveResult(grid, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(album).receiveResult(pick, shadowOf(buckets).getResultCode(), shadowOf(buckets).getResultIntent());
        PhotoUploadActivity upload = ScreenRun.next(album, PhotoUploadActivity.class); // Send opens the upload screen; it follows the upload to its end
        View end = upload.getWindow().getDecorView();
        ServerRun.waitFor("the upload's end", () -> ScreenRun.shown(end, upload.getString(R.string.upload_look_str)) != null);
        assertEquals("2", ((TextView) upload.findViewById(R.id.tv_upload_num)).getText().toString()); // uploaded
        assertEquals("0", ((TextView) upload.findViewById(R.id.tv_photo_count)).getText().toString()); // left
        assertEquals(100, ((ProgressBar) upload.findViewById(R.id.pro)).getProgress());
        assertEquals(upload.getString(R.string.str_auto_0186), ((TextView) upload.findViewById(R.id.tv_upload_progress)).getText().toString());
        ScreenRun.tap(ScreenRun.shown(end, upload.getString(R.string.upload_look_str)));

        ServerRun.waitFor("the two photos in the album", () -> ScreenRun.shownViews(album.findViewById(R.id.lvp_qunItemList), R.id.row_icon).size() == 2);
        ServerRun.waitFor("each cell drawing its photo (the photos' 40x30 shape, loaded from its address)", () -> ScreenRun.shownViews(album.findViewById(R.id.lvp_qunItemList), R.id.row_icon)
                .stream().filter(cell -> ScreenRun.drawsPicture(cell, 40, 30)).count() == 2);
        ScreenRun.tap(album.findViewById(R.id.iv_back)); // back to the class, and Album again: the album counts its photos, its cover drawing one
        ScreenRun.tap(sets.findViewById(R.id.iv_back));
        Thread.sleep(1100);
        QunAlbumSetsActivity again = ScreenRun.openChannel(home, "Album", QunAlbumSetsActivity.class);
        ServerRun.waitFor("the album's count", () -> ScreenRun.shown(again.getWindow().getDecorView(), "2 photos") != null);
        ServerRun.waitFor("the album's cover loaded from its address", () -> ScreenRun.shownViews(again.getWindow().getDecorView(), R.id.iv_photo2)
                .stream().anyMatch(cover -> ((ImageView) cover).getDrawable() instanceof BitmapDrawable)); // cropped to the cell
        List<JSONObject> kept = server.items("picture");
        assertEquals(2, kept.size()); // both photos went up through the agent and came back from the album's list
        assertArrayEquals(Files.readAllBytes(red.toPath()), server.file(kept.get(0).getLong("pic_max")));
        assertArrayEquals(Files.readAllBytes(blue.toPath()), server.file(kept.get(1).getLong("pic_max")));

        // the group's files (nothing in the app opens the list yet: it is started as its onCreate reads it)
        FileActivity files = Robolectric.buildActivity(FileActivity.class,
                new Intent(app, FileActivity.class).putExtra("qunId", String.valueOf(qid))).setup().get();
        ListView list = files.findViewById(R.id.file_listView);
        ServerRun.waitFor("the group's files", () -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("list.txt", ((TextView) list.getChildAt(0).findViewById(R.id.gdoc_name)).getText().toString());
        assertEquals("plan.txt", ((TextView) list.getChildAt(1).findViewById(R.id.gdoc_name)).getText().toString());
        ScreenRun.tapRow(list, "plan.txt");
        String done = files.getString(R.string.gdoc_download_finished);
        ServerRun.waitFor("the download", () -> done.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File saved = new File(Environment.getExternalStorageDirectory(), "qun/download/plan.txt");
        assertArrayEquals(plan, Files.readAllBytes(saved.toPath()));
    }

    /** The file picker's picture preview, turned with the phone, still shows its pictures. */
    @Test
    public void picturePreviewKeepsItsPicturesWhenThePhoneTurns() {
        FileEntity picture = new FileEntity();
        picture.path = "/sdcard/DCIM/a.jpg";
        ArrayList<FileEntity> pictures = new ArrayList<>();
        pictures.add(picture);
        FileCacheUtil.setCachedList(pictures);
        ActivityController<PicturePreviewActivity> preview = Robolectric.buildActivity(PicturePreviewActivity.class,
                new Intent().putExtra("remainCount", 1)).setup();
        preview.recreate();
        assertEquals(1, ((ViewPager2) preview.get().findViewById(R.id.viewPager)).getAdapter().getItemCount());
        preview.pause().stop().destroy();
    }
}
