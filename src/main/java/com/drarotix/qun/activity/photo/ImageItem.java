/*
 * Represents one picture picked for sending, either a local file or a server picture described by
 * JSON. toValue and parseValue turn it into a string and back through ImageWithDescription. Degree
 * and content are also written into the attached JSON, so the JSON string stays in step. Selecting
 * stamps the time it first became selected, which ordering relies on. A static mode shared by all
 * items sets the multi-mode flag used in encodings.
 */
package com.drarotix.qun.activity.photo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.domain.ImageWithDescription;
import com.drarotix.qun.protocol.PicInfo;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageItem implements Serializable, Cloneable, DbSending.IValue {
    /**
     * Static, so setMode changes the flag for every item's later encodings. OrderedImageList.clear
     * resets it to 0.
     */
    private static int mode;
    private static final long serialVersionUID = -6394850635334836605L;
    private String content;
    private int degree;
    private int index;
    /**
     * Transient, so after deserialization hasJson is false and the description falls back to the
     * path.
     */
    private transient JSONObject json;
    private String key;
    private String path;
    private long selectTime;
    private boolean selected = false;
    private String title;

    public static void setMode(int value) {
        mode = value;
    }

    public static boolean isMultiMode() {
        // Equivalent to mode == 1; the -1 test never changes the result.
        return mode != -1 && mode == 1;
    }

    @NonNull
    private ImageWithDescription toDescription() {
        ImageWithDescription imgDes;
        if (hasJson()) {
            imgDes = new ImageWithDescription(getJsonString(), getDegree(), isMultiMode(), getContent());
        } else {
            imgDes = new ImageWithDescription(getPath(), getDegree(), isMultiMode(), getContent());
        }
        return imgDes;
    }

    /**
     * The JSON is assigned first, so the setDegree and setContent calls below write the same
     * values back into it.
     */
    public void setJson(@NonNull JSONObject json) {
        this.json = json;
        PicInfo pic = new PicInfo(this.json);
        setKey(pic.getUrl());
        setPath(pic.getPath());
        setTitle(pic.getTitle());
        setDegree(SJ.getInt(this.json, "degree"));
        setContent(SJ.getString(this.json, "content"));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Malformed JSON is printed and ignored, leaving the item unchanged.
     */
    public void parseJson(String jsonString) {
        try {
            setJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        if (T.isNotEmpty(this.key)) {
            return this.key;
        }
        return this.key;
    }

    public void setPath(String path) {
        // A path holding JSON also loads that JSON into the item. The raw string is still stored
        // as the path, and getPath then returns the URL read from it.
        if (path != null && path.startsWith("{")) {
            parseJson(path);
        }
        this.path = path;
    }

    public String getPath() {
        // Null and plain paths pass through unchanged. A JSON path yields the URL parsed from it
        // by PicInfo.
        if (this.path == null || !this.path.startsWith("{")) {
            return this.path;
        }
        return new PicInfo(this.path).getUrl();
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    @Nullable
    public String getUploadPathFile() {
        return toDescription().getUploadPathFile();
    }

    public String getJsonString() {
        return this.json != null ? this.json.toString() : null;
    }

    @Override
    public boolean hasUploadFile() {
        return toDescription().hasUploadFile();
    }

    public JSONObject getJson() {
        return this.json;
    }

    public void setDegree(int degree) {
        // Also written into the JSON so getJsonString and toValue carry the new degree.
        if (this.json != null) {
            try {
                this.json.put("degree", degree);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.degree = degree;
    }

    public int getDegree() {
        return this.degree;
    }

    @Override
    public ImageItem clone() {
        ImageItem o = null;
        try {
            // Makes a shallow copy, so the clone shares the original's JSONObject. A setDegree or
            // setContent on either one changes that shared JSON.
            o = (ImageItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    private void setSelectTime(long selectTime) {
        this.selectTime = selectTime;
    }

    public long getSelectTime() {
        // An unselected item reports 0 whatever time is stored.
        if (this.selected) {
            return this.selectTime;
        }
        return 0;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        if (this.json != null) {
            try {
                this.json.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        // The time is stamped only when the item goes from unselected to selected. Selecting it
        // again keeps its place in selection order; deselecting and reselecting gives it a new
        // time.
        if (value && !this.selected) {
            setSelectTime(System.currentTimeMillis());
        }
        this.selected = value;
    }

    public String getTitle() {
        // Empty titles count as absent, and the fallback is the picture URL read from the JSON.
        if (this.title != null && !this.title.isEmpty()) {
            return this.title;
        }
        if (this.json != null) {
            String picUrl = WeiboItem.getPicUrl(this.json);
            if (picUrl != null && !picUrl.isEmpty()) {
                return picUrl;
            }
        }
        return null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasJson() {
        return this.json != null;
    }

    @Override
    public boolean parseValue(@NonNull String value) {
        ImageWithDescription imgDes = new ImageWithDescription(value);
        // The stored value (toValue) holds the server JSON or the local path, the description,
        // the user's degree and the raw flag; index, select time and check state are not in it.
        if (imgDes.hasApiValue()) {
            // parseJson also sets key, path and title from the JSON, while the local-path branch
            // leaves the key untouched. The stored description and degree set below then override
            // what the JSON held.
            parseJson(imgDes.getApiValue());
        } else {
            setPath(imgDes.getUploadPath());
        }
        setContent(imgDes.getDescription());
        setDegree(imgDes.getDegree());
        // Returns true even when the JSON inside the value failed to parse.
        return true;
    }

    public void setChecked(boolean checked) {
    }

    @Override
    @NonNull
    public String toValue() {
        return toDescription().toValue();
    }
}
