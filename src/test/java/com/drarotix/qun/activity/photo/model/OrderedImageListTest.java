package com.drarotix.qun.activity.photo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** J18 photos: the picker's selection keeps picking order; a photo taken out is unselected and the later ones are still found by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // this rule needs none of the app start that Xnw does
public class OrderedImageListTest {

    @Test
    public void selectionKeepsOrderAndFindsPhotosAfterOneIsTakenOut() {
        OrderedImageList picked = OrderedImageList.getOrCreate();
        picked.clear();
        ImageItem a = photo("101");
        ImageItem b = photo("102");
        ImageItem c = photo("103");
        picked.add(a);
        picked.add(b);
        picked.add(c);
        assertTrue(b.getSelectedMillis() > 0); // selected

        picked.removeAt(0);
        assertEquals(0, a.getSelectedMillis()); // unselected
        assertEquals(2, picked.getSize());
        assertNull(OrderedImageList.findById("101"));
        assertSame(b, OrderedImageList.findById("102"));
        assertSame(c, OrderedImageList.findById("103"));

        picked.swap(0, 1);
        assertSame(c, picked.getImages().get(0));
        assertSame(b, OrderedImageList.findById("102"));
        picked.clear();
    }

    @Test
    public void photoPickedAfterTheSelectionIsReplacedIsFoundById() {
        OrderedImageList picked = OrderedImageList.getOrCreate();
        picked.clear();
        ArrayList<ImageItem> kept = new ArrayList<>();
        kept.add(photo("101"));
        kept.add(photo("102"));
        picked.replaceAll(new ArrayImage(kept, false));
        ImageItem c = photo("103");
        picked.add(c);

        assertSame(c, OrderedImageList.findById("103"));
        picked.clear();
    }

    @Test
    public void aPhotosDescriptionIsKeptInTheValueSentWithIt() throws Exception {
        ImageItem item = photo("101");
        item.setDescription("Sports day"); // as typed under the photo in the picker
        assertEquals("Sports day", new JSONObject(item.toValue()).optString("desc"));
    }

    private static ImageItem photo(String mediaId) {
        ImageItem item = new ImageItem();
        item.setImageId(mediaId);
        item.setImagePath("/sdcard/DCIM/" + mediaId + ".jpg");
        return item;
    }
}
