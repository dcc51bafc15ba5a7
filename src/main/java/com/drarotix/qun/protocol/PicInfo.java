package com.drarotix.qun.protocol;

import androidx.annotation.Nullable;

import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps an image JSON object; each size getter falls back to larger sizes, and json may be null.
 */
public final class PicInfo {
    private JSONObject json;

    public PicInfo(@Nullable JSONObject json) {
        this.json = json;
    }

    /**
     * Any parse failure leaves json null, which makes isEmpty true.
     */
    public PicInfo(String s) {
        json = null;
        try {
            XImageData xImageData = new XImageData(s);
            String api = xImageData.getApi();
            json = new JSONObject(api);
        } catch (NullPointerException
                | NumberFormatException
                | JSONException e) {
            // invalid data leaves json empty
        }
    }

    public String getBigPic() {
        if (json == null) {
            return null;
        }

        String pic = SJ.getStringByKeys(json, "big_pic", "pic_orig", "pic_max");

        // A value that is not a braced id is treated as a URL and the id is pulled from it.
        if (!CqObjectUtils.isBracedId(pic)) {
            pic = CqObjectUtils.extractJsonFromUrl(pic);
        }

        if (T.isNotEmpty(pic)) {
            return pic;
        }

        String big_and_thumb_pic = SJ.getString(json, "big_and_thumb_pic");
        if (big_and_thumb_pic != null) {
            // The big picture id is the leading "{...}" part of the combined value; idx must be
            // above 0 so an empty "}" prefix is skipped.
            int idx = big_and_thumb_pic.indexOf('}');
            if (idx > 0) {
                return big_and_thumb_pic.substring(0, idx + 1);
            }
        }
        return null;
    }

    public String getBig() {
        String url = SJ.getString(json, "big");
        // The big URL falls back to a cached URL derived from the big picture id, and to "" when
        // none exists, never null.
        if (!T.isNotEmpty(url)) {
            String big_pic = getBigPic();
            if (T.isNotEmpty(big_pic)) {
                url = CqObjectUtils.getCachedImageUrl(big_pic);
            } else {
                url = "";
            }
        }
        return url;
    }

    public String getMedium() {
        String url = SJ.getString(json, "medium");
        if (!T.isNotEmpty(url)) {
            url = getBig();
        }
        return url;
    }

    public String getSmall() {
        String url = SJ.getString(json, "small");
        // The small URL tries "small", then "source_s_thumb", then the big URL.
        if (!T.isNotEmpty(url)) {
            url = SJ.getString(json, "source_s_thumb");
        }
        if (!T.isNotEmpty(url)) {
            url = getBig();
        }
        return url;
    }

    public boolean isEmpty() {
        return (json == null);
    }

    /** The uploaded file's id ("fileid", else "id"). */
    public String getFileId() {
        return json == null ? null : SJ.getStringByKeys(json, "fileid", "id");
    }

    /** Where the picture came from: the original ("pic_orig"), which before upload is a local path. */
    public String getLocalPath() {
        if (json == null) {
            return null;
        }
        String orig = SJ.getString(json, "pic_orig");
        return T.isNotEmpty(orig) ? orig : getCutPath();
    }

    public String getSourcePath() {
        return getLocalPath();
    }

    /** The cut (display-sized) copy: the big picture; with no {...} id, the item's address, as a post's row reads it. */
    public String getCutPath() {
        String pic = getBigPic();
        return pic != null || json == null ? pic : SJ.getStringByKeys(null, json, "medium", "big_pic", "source_s_thumb");
    }

    public String getLargePath() {
        return getCutPath();
    }

    public String getOriginalPath() {
        return getLocalPath();
    }

    public String getSmallPath() {
        return getOriginalPath();
    }

    @Override
    public String toString() {
        return (json == null) ? "" : json.toString();
    }

    /** The picture to load: the big picture's url when the JSON has one, otherwise its id. */
    public String getUrl() {
        if (json == null) {
            return null;
        }
        String url = getBig();
        return T.isNotEmpty(url) ? url : getBigPic();
    }

    /** Same as getLocalPath: the local original when recorded, else the big picture. */
    public String getPath() {
        return getLocalPath();
    }

    /** The picture's title ("title"), or null. */
    public String getTitle() {
        return json == null ? null : SJ.getString(json, "title");
    }
}
