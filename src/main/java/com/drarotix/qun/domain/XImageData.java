/*
 * Holds one image reference, which may be a local file, an http address, a file id or a JSON api
 * descriptor, and converts it to and from a versioned JSON value. Each string constructor sends
 * its input through parseInput, which picks a branch by prefix: URL handling, file-id handling,
 * parseValue for version-1 JSON, or parseLocalPath for plain paths with rotation and raw suffixes.
 * A degree helper combines the file's own rotation with a user-chosen rotation for display and
 * size. getPath, getUploadFile and getShowUrl choose among the api, remote and local fields, and
 * for api entries they can fill remotePath lazily through resolveLocalPath, so these getters may
 * change state. toValue writes the ver 1 JSON that parseValue accepts back.
 */
package com.drarotix.qun.domain;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.protocol.PicInfo;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class XImageData implements DbSending.IValue {

    private String localPath;
    private String remotePath;
    private String api;
    private String fileId;
    private String desc = "";
    /**
     * Package-visible flag checked only by getUploadFile; it lets a cached remote path be returned
     * when that path is also a readable, non-empty image file.
     */
    boolean useCache;
    /**
     * Set by a trailing "_r" on a plain path or by "is_raw" in JSON; it is carried through toValue
     * unchanged.
     */
    private boolean raw;

    /**
     * Stays null after the http or file-id branches of parseInput unless a degree constructor ran;
     * the degree getters then report 0 and getImageSize skips the swap.
     */
    private ImageDegreeHelper degreeHelper;

    /**
     * Fills fileId, remotePath and localPath from the api descriptor, in this order of preference:
     * an existing absolute local path, then an existing absolute cut path, then the cut or the
     * original path as BaseActivityUtils prefers. An empty PicInfo returns before the try block,
     * so the finally conversion does not run and the fields stay as they were.
     */
    private void resolveLocalPath() {
        PicInfo info = new PicInfo(getApi());
        if (info.isEmpty()) {
            return;
        }
        fileId = info.getFileId();
        try {
            remotePath = info.getLocalPath();
            if (remotePath != null
                    && remotePath.startsWith("/")
                    && new File(remotePath).exists()) {
                localPath = remotePath;
                return;
            }
            String cut = info.getCutPath();
            if (cut != null && cut.startsWith("/") && new File(cut).exists()) {
                localPath = cut;
                remotePath = cut;
                return;
            }
            // Neither candidate exists on disk, so the path is chosen by preference alone, and
            // remotePath is made equal to it.
            if (BaseActivityUtils.preferCutImage()) {
                localPath = info.getCutPath();
            } else {
                localPath = info.getOriginalPath();
            }
            remotePath = localPath;
        } finally {
            // Runs after every return inside the try, so a remotePath holding a file id is always
            // turned into a path before the caller reads it.
            if (CqObjectUtils.isFileId(remotePath)) {
                remotePath = CqObjectUtils.fileIdToPath(remotePath);
            }
        }
    }

    public static XImageData createWithDegree(String value, int degree) {
        return new XImageData(value, degree);
    }

    public static XImageData create(String value) {
        return new XImageData(value);
    }

    public XImageData(String input) {
        parseInput(input);
    }

    /**
     * Resets api, localPath, fileId and raw before choosing a branch; an empty input stops here
     * and leaves remotePath untouched. Only the "http:" prefix is matched, without regard to case;
     * other values fall through to the file-id test and then to the JSON or path handling.
     */
    private void parseInput(String input) {
        api = "";
        localPath = "";
        fileId = "";
        raw = false;
        if (!T.isNotEmpty(input)) {
            return;
        }
        if (input.toLowerCase().startsWith("http:")) {
            localPath = CqObjectUtils.getFileIdFromUrl(input);
            remotePath = input;
            fileId = localPath;
        } else if (CqObjectUtils.isFileId(input)) {
            localPath = input;
            remotePath = CqObjectUtils.fileIdToUrl(localPath);
            fileId = localPath;
        } else if (!input.startsWith("{") || !parseValue(input)) {
            parseLocalPath(input);
        }
    }

    /**
     * Accepts only strings of at least three characters that start with "{", and clears the other
     * location fields; shorter input such as "{}" is ignored and stays in localPath.
     */
    private void parseApiJson(String input) {
        if (null != input
                && input.startsWith("{")
                && input.length() >= 3) {
            api = input;
            fileId = "";
            remotePath = "";
            localPath = "";
        }
    }

    /**
     * Strips the suffixes in a fixed order: "_r" first, then one rotation suffix. For example,
     * "a.jpg_90_r" gives raw true, degree 90 and localPath "a.jpg", while "a.jpg_r_90" keeps "_r"
     * inside the path.
     */
    private void parseLocalPath(String input) {
        api = null;
        localPath = null;
        int degree = 0;
        raw = false;
        if (input == null) {
            return;
        }
        if (input.endsWith("_r")) {
            raw = true;
            input = input.substring(0, input.length() - 2);
        }
        if (input.endsWith("_90")) {
            localPath = input.substring(0, input.length() - 3);
            degree = 90;
        } else if (input.endsWith("_180")) {
            localPath = input.substring(0, input.length() - 4);
            degree = 180;
        } else if (input.endsWith("_270")) {
            localPath = input.substring(0, input.length() - 4);
            degree = 270;
        } else if (input.endsWith("_0")) {
            localPath = input.substring(0, input.length() - 2);
            degree = 0;
        } else {
            localPath = input;
            degree = 0;
        }


        if (localPath.startsWith("file://")) {
            localPath = localPath.substring(7);
        } else if (localPath.startsWith("{")) {
            parseApiJson(localPath);
        } else {
            // A missing file whose name yields a file id is treated as remote: the original string
            // moves to remotePath, and localPath points at that id's cache file.
            File file = new File(localPath);
            if (!file.exists()) {
                String filedId = CqObjectUtils.getFileIdFromUrl(localPath);
                if (T.isNotEmpty(filedId)) {
                    remotePath = localPath;
                    localPath = CacheImages.getCacheFilePath(filedId);
                }
            }
        }
        // Joins the file's own rotation, read from localPath, with the degree taken from the
        // suffix.
        degreeHelper = new ImageDegreeHelper(ImageUtils.getImageDegree(localPath), degree);
    }

    /**
     * Builds a temporary instance with the given user degree and returns its JSON value.
     */
    public static String encodeWithDegree(String path, int degree) {
        return new XImageData(path, degree).toValue();
    }

    public static String encodeWithRaw(String path, int degree, boolean isRaw) {
        XImageData object = new XImageData(path, degree);
        object.setRaw(isRaw);
        return object.toValue();
    }

    /**
     * Replaces any degree helper made while parsing, so the degree given here overrides a suffix
     * or a JSON degree_by_user; the rotation is read from getPath(), which may resolve an api
     * entry first.
     */
    public XImageData(String value, int degree) {
        this(value);
        degreeHelper = new ImageDegreeHelper(ImageUtils.getImageDegree(getPath()), degree);
    }

    /**
     * Copies every location field from the bean, and takes the rotation from the bean's path
     * together with the bean's user degree.
     */
    public XImageData(XImageBean bean) {
        api = bean.getJsonStr();
        fileId = bean.getFileId();
        localPath = bean.getPath();
        remotePath = bean.getUrl();
        useCache = bean.isBigEmoThumb();
        raw = bean.isRaw();
        desc = bean.getDescription();
        degreeHelper = new ImageDegreeHelper(ImageUtils.getImageDegree(localPath), bean.getDegreeByUser());
    }

    public int getUserDegree() {
        return (null == degreeHelper) ? 0 : degreeHelper.getUserDegree();
    }

    /**
     * Asks the helper for the api or the local variant, depending on whether an api descriptor is
     * present.
     */
    public int getDisplayDegree() {
        if (null == degreeHelper) {
            return 0;
        }
        return hasApi() ? degreeHelper.getApiDisplayDegree() : degreeHelper.getLocalDisplayDegree();
    }

    public String getDesc() {
        return desc;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public String getFileId() {
        return fileId;
    }

    public String getApi() {
        return api;
    }

    /**
     * For api entries, resolveLocalPath runs only while remotePath is empty, so later calls reuse
     * the first result; otherwise a null localPath is reported as "".
     */
    public String getPath() {
        if (hasApi()) {
            if (!T.isNotEmpty(remotePath)) {
                resolveLocalPath();
            }
            return remotePath;
        }

        return localPath == null ? "" : localPath;
    }

    /**
     * Returns a rectangle whose right and bottom hold width and height. For api entries it reads
     * "pic_wxh", so "640x480" gives 640 by 480, while a value that does not split into two parts
     * leaves 0 by 0. For local files only the bounds are decoded, and width and height swap when
     * the user degree is 90 or 270. Any exception is logged, and whatever was set so far is
     * returned: "640xabc" gives right 640 and bottom 0.
     */
    public Rect getImageSize() {
        Rect rect = new Rect(0, 0, 0, 0);
        try {
            if (hasApi()) {
                JSONObject jsonObject = new JSONObject(api);
                String s = SJ.optString(jsonObject, "pic_wxh");
                String[] ss = s.split("x");
                if (2 == ss.length) {
                    rect.right = Integer.parseInt(ss[0]);
                    rect.bottom = Integer.parseInt(ss[1]);
                }
            } else {
                String file = ImageUtils.getLocalPath(localPath); // a file id's cached file, read once
                if (ImageUtils.isValidFilePath(file)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file, options);
                    rect.right = options.outWidth;
                    rect.bottom = options.outHeight;
                    if (degreeHelper != null) {
                        int degree = degreeHelper.getUserDegree();
                        if (degree == 90 || degree == 270) {
                            rect.right = options.outHeight;
                            rect.bottom = options.outWidth;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rect;
    }

    @Override
    public String getUploadPathFile() {
        return getPath();
    }

    /**
     * Checks are made in this order. A remotePath that is not a valid image file, such as a URL,
     * is returned as is. A valid one is returned only when useCache is set and the file is cached,
     * readable and non-empty. With no remotePath, a valid local image comes first, then an api
     * resolution, then a URL built from a lone file id and stored in remotePath. Every other case
     * falls back to localPath.
     */
    public String getUploadFile() {
        if (T.isNotEmpty(remotePath)) {
            if (!ImageUtils.isValidImageFile(remotePath)) {
                return remotePath;
            } else if (useCache && CacheImages.isCached(remotePath)) {    // 再尝试从cache上传
                File file = new File(remotePath);
                if ((file.exists()
                        && file.canRead()
                        && file.isFile()
                        && file.length() > 0)) {
                    return remotePath;
                }
            }
        } else {
            if (ImageUtils.isValidImageFile(localPath)) {
                return localPath;
            } else if (hasApi()) {
                resolveLocalPath();
                return remotePath;
            } else if (hasFileIdOnly()) {
                remotePath = CqObjectUtils.fileIdToUrl(fileId);
                return remotePath;
            }
        }
        return localPath;
    }

    /**
     * True only when both api and fileId are empty, that is, when the image exists only as a local
     * path.
     */
    @Override
    public boolean hasUploadFile() {
        return !T.isNotEmpty(api)
                && !hasFileIdOnly();
    }

    /**
     * What to show: the local file while it exists, else the server's address (an http value's, a
     * file id's or a remote path's), else getPath.
     */
    public String getShowUrl() {
        String path = getPath();
        if (T.isNotEmpty(path) && new File(path).isFile()) {
            return path;
        }
        return T.isNotEmpty(remotePath) ? remotePath : path;
    }

    /** Same as getShowUrl. */
    public String getUrl() {
        return getShowUrl();
    }

    /** Same as getDisplayDegree. */
    public int getAngle() {
        return getDisplayDegree();
    }

    /** Same as createWithDegree. */
    public static XImageData fromPath(String value, int degree) {
        return createWithDegree(value, degree);
    }

    public String getRemotePath() {
        return remotePath;
    }

    public boolean hasApi() {
        return T.isNotEmpty(api);
    }

    /**
     * True when a file id is present without an api descriptor.
     */
    public boolean hasFileIdOnly() {
        return !T.isNotEmpty(api)
                && T.isNotEmpty(fileId);
    }

    public boolean isRaw() {
        return raw;
    }

    /**
     * Rejects any object whose "ver" is not 1 and leaves the fields untouched in that case. The
     * keys "api", "local" and "file_id" overwrite their fields only when present, while is_raw,
     * desc and degree_by_user are always assigned. The file's own rotation is re-read only when
     * "local" is given. A JSONException raised after some assignments keeps those assignments and
     * returns false.
     */
    @Override
    public boolean parseValue(String value) {
        try {

            JSONObject jsonObject = new JSONObject(value);
            if (1 != SJ.optInt(jsonObject, "ver")) {
                return false;
            }

            if (degreeHelper == null) {
                degreeHelper = new ImageDegreeHelper(0, 0);
            }

            if (jsonObject.has("api")) {
                api = SJ.optString(jsonObject, "api");
            }

            if (jsonObject.has("local")) {
                localPath = SJ.optString(jsonObject, "local");
                degreeHelper.setExifDegree(ImageUtils.getImageDegree(localPath));
            }

            if (jsonObject.has("file_id")) {
                fileId = SJ.optString(jsonObject, "file_id");
            }
            setRaw(SJ.optBoolean(jsonObject, "is_raw"));
            desc = SJ.optString(jsonObject, "desc");
            degreeHelper.setUserDegree(SJ.optInt(jsonObject, "degree_by_user"));

            return true;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public String toValue() {
        JSONObject jsonObject = toJsonObject();
        return jsonObject.toString();
    }

    public void setRaw(boolean raw) {
        this.raw = raw;
    }

    /**
     * Empty api, local and file id values are left out, while degree_by_user, is_raw and desc are
     * always written. The api string is parsed and nested as an object, so an api that is not
     * valid JSON throws, and the whole result becomes an empty object. The output starts with "{"
     * and carries ver 1, which sends it back through parseValue when it is passed to parseInput.
     */
    protected JSONObject toJsonObject() {
        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ver", /*version*/1);
            if (T.isNotEmpty(api)) {
                JSONObject ji = new JSONObject(api);
                jsonObject.put("api", ji);
            }
            if (T.isNotEmpty(localPath)) {
                jsonObject.put("local", localPath);
            }
            if (T.isNotEmpty(fileId)) {
                jsonObject.put("file_id", fileId);
            }
            jsonObject.put("degree_by_user", getUserDegree());
            jsonObject.put("is_raw", isRaw());
            jsonObject.put("desc", desc);

            return jsonObject;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}
