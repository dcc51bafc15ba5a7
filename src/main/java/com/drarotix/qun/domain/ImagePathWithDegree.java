/*
 * Holds one image reference together with its rotation and raw flag. The reference may be a bare
 * file id, a JSON blob from the image server, a local path with a rotation suffix, or version-1
 * JSON that this class writes itself. Construction sends the input through initFrom, which picks
 * the format and fills apiValue, fileId, localPath and resolvedPath. resolvePath derives a usable
 * path from the server JSON on demand for getUploadPath and getDisplayPath. toValue writes the
 * fields back as JSON that parseValue can read again, and rotation state lives in an
 * ImageDegreeHelper that may be absent.
 */
package com.drarotix.qun.domain;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

/**
 * 带旋转角度的图片路径。
 * <p>
 * 字符串字段：fileId，localPath，apiValue；整型字段：degree。
 * <p>
 * 可以序列化为json串（ver == 1）保存，也可以从json串或带角度后缀的路径解析。
 */

public class ImagePathWithDegree implements DbSending.IValue {
    /**
     * Image-server JSON text; when non-empty it takes priority over localPath in getUploadPath,
     * getRotation and getImageSize.
     */
    private String apiValue;
    private String fileId;
    private String localPath;
    /**
     * Path or URL derived from apiValue, a file id or a cache lookup; it is filled on demand, so
     * an empty value makes getUploadPath run resolvePath.
     */
    private String resolvedPath;
    /**
     * Stays null for a bare file id or the no-argument constructor until the two-argument
     * constructor, parsePathWithSuffix or parseValue creates it.
     */
    private ImageDegreeHelper degreeHelper;
    /**
     * Read only by getDisplayPath, where it allows a cached local resolvedPath to be returned.
     */
    private boolean cacheEnabled = false;
    private boolean raw;
    
    /**
     * Leaves every field at its Java default with no degree helper until parseValue fills them;
     * getDegree returns 0 meanwhile.
     */
    ImagePathWithDegree() {}
    
    public ImagePathWithDegree(String value) {
        initFrom(value);
    }
    
    public ImagePathWithDegree(String value, int degree) {
        this(value);
        // Replaces the helper initFrom built, so the given degree wins over a suffix or JSON
        // degree; reading EXIF through getUploadPath can trigger resolvePath for server JSON.
        degreeHelper = new ImageDegreeHelper(ImageUtils.getExifDegree(getUploadPath()), degree);
    }
    
    @Override
    public boolean hasUploadFile() {
        // True only for a local image: no server JSON and no bare file id.
        return ! T.isNotEmpty(apiValue)
            && ! hasOnlyFileId();
    }

    private void resolvePath() {
        // 是否为图片服务器上的格式
        PicInfo pic = new PicInfo(getApiValue());
        // Nothing to resolve, so the fields stay unchanged and the finally block below is not
        // reached.
        if (pic.isEmpty()) {
            return;
        }
        fileId = pic.getFileId();

        try {
            // resolvePath图片这个变量像是资源标识id，这个值有可能是手机本地的文件路径，也是图片路径.
            //如果是本地图片路径，那要让localPath的值等于此路径
            resolvedPath = pic.getSourcePath();
            // Preference order: an existing absolute source path, then an existing absolute large
            // path, then the large or small remote path chosen by the user setting.
            if (null != resolvedPath && resolvedPath.startsWith("/"))
            {
                File file = new File(resolvedPath);
                if (file.exists()) {
                    localPath = resolvedPath;
                    return;
                }
            }
            String largePath = pic.getLargePath();
            if (null != largePath && largePath.startsWith("/"))
            {
                File file = new File(largePath);
                if (file.exists()) {
                    localPath = largePath;
                    resolvedPath = largePath;
                    return;
                }
            }
            // Neither path is a file on this device, so localPath and resolvedPath both take the
            // remote path that the setting prefers.
            if (BaseActivityUtils.prefersLargeImage()) {
                localPath = resolvedPath = pic.getLargePath();
            } else {
                localPath = resolvedPath = pic.getSmallPath();
            }
        } finally {
            // Runs after each return inside the try, so a file-id-shaped resolvedPath is
            // normalized whichever branch set it.
            if (CqObjectUtils.isFileId(resolvedPath))
                resolvedPath = CqObjectUtils.normalizeFileId(resolvedPath);
        }
    }

    // 用兼容方法初始化。
    private void initFrom(String value) {
        // Reset first so no state from an earlier value survives; an empty value leaves all three
        // empty and does not touch the degree helper.
        apiValue = localPath = fileId = "";
        raw = false;
        if (! T.isNotEmpty(value)) {
            return;
        }
        // A bare file id: resolvedPath becomes its URL and localPath holds the id itself, and no
        // degree helper is built.
        if (CqObjectUtils.isFileId(value)) {
            fileId = value;
            resolvedPath = CqObjectUtils.fileIdToUrl(value);
            localPath = fileId;
            return;
        }
        // JSON that parseValue rejects, such as one without ver 1, falls through and may still be
        // kept as apiValue by parsePathWithSuffix.
        if ( value.startsWith("{") && parseValue(value)) {
            return;
        }
        parsePathWithSuffix(value);
    }
    
    /**
     * Keeps str as server JSON and clears the other identifiers so that getUploadPath resolves
     * from it; text shorter than three characters or not starting with a brace is ignored.
     */
    private void setApiValueIfJson(String str) {
        if ( str != null
            && str.startsWith("{")
            && str.length() >= 3) {
            apiValue = str;
            fileId = resolvedPath = localPath = "";
        }
    }
    
    // 后缀 "_0"、"_90"、"_180"、"_270" 表示旋转角度，"_r" 表示原图。
    private void parsePathWithSuffix(String value) {
        // Both are cleared so that only this parse sets them.
        apiValue = localPath = null;
        raw = false;
        if (value == null) {
            return;
        }
        // The raw suffix is stripped before the degree suffix, so it must come last:
        // "/sdcard/a.jpg_90_r" gives raw true, degree 90 and localPath "/sdcard/a.jpg".
        if (value.endsWith("_r")) {
            raw = true;
            value = value.substring(0, value.length() - 2);
        }
        int degree = 0;
        if (value.endsWith("_90")) {
            degree = 90;
            localPath = value.substring(0, value.length() - 3);
        } else if (value.endsWith("_180")) {
            degree = 180;
            localPath = value.substring(0, value.length() - 4);
        } else if (value.endsWith("_270")) {
            degree = 270;
            localPath = value.substring(0, value.length() - 4);
        } else if (value.endsWith("_0")) {
            localPath = value.substring(0, value.length() - 2);
        } else {
            localPath = value;
        }

        if (localPath.startsWith("file://")) {
            // 本地文件资源。
            localPath = localPath.substring(7);
        } else if (localPath.startsWith("{")) {
            // 是否为图片服务器上的格式
            setApiValueIfJson(localPath);
        } else {
            // 图片本地路径
            File file = new File(localPath);
            // If the file is missing and its name yields a file id, the original stays in
            // resolvedPath and localPath points at the image cache path for that id.
            if (! file.exists()) {
                // 假如图片路径是资源标识，要添加前缀进行转换
                String key = CqObjectUtils.getFileIdFromUrl(localPath);
                if (T.isNotEmpty(key)) {
                    resolvedPath = localPath;
                    localPath = CacheImages.getCachePath(key);
                }
            }
        }

        // EXIF is read from the final localPath, after scheme removal or cache mapping; for server
        // JSON that path is now empty.
        degreeHelper = new ImageDegreeHelper(ImageUtils.getExifDegree(localPath), degree);
    }

    public static ImagePathWithDegree fromPathWithDegree(@NonNull String pathWithDegree, int degree) {
        return new ImagePathWithDegree(pathWithDegree, degree);
    }

    public static ImagePathWithDegree fromPath(@NonNull String path) {
        return new ImagePathWithDegree(path);
    }

    @NonNull
    public static String encodeValue(final String filePath, final int degree) {
        // Returns the version-1 JSON text from toValue, with the given degree overriding any
        // parsed one.
        return new ImagePathWithDegree(filePath, degree).toValue();
    }

    public static String encodeValueRaw(final String path, final int degree, final boolean raw) {
        // setRaw runs after parsing, so the raw argument overrides an "_r" suffix or an is_raw
        // field.
        ImagePathWithDegree ret = new ImagePathWithDegree(path, degree);
        ret.setRaw(raw);
        return ret.toValue();
    }

    /** Same as encodeValue: the path with its degree suffix, as the image helpers take it. */
    public static String create(final String filePath, final int degree) {
        return encodeValue(filePath, degree);
    }

    /** Same as encodeValueRaw. */
    public static String toPathString(final String path, final int degree, final boolean raw) {
        return encodeValueRaw(path, degree, raw);
    }

    public int getDegree() {
        // User-chosen degree only; 0 when no helper exists, as for a bare file id.
        return null == degreeHelper ? 0 : degreeHelper.getUserDegree();
    }

    public int getRotation() {
        if (null == degreeHelper) {
            return 0;
        }
        // Server images and local files use separate rotation values from the helper, chosen by
        // whether server JSON is present.
        return hasApiValue() ? degreeHelper.getApiRotation() : degreeHelper.getLocalRotation();
    }
    
    @Nullable
    public String getFileId() {
        return fileId;
    }
    
    public String getApiValue() {
        return apiValue;
    }
    
    @NonNull
    public String getUploadPath() {
        // Resolved once: later calls reuse resolvedPath while it is non-empty, and the result is
        // never null.
        if (hasApiValue()) {
            if (!T.isNotEmpty(resolvedPath)) {
                resolvePath();
            }
            return (resolvedPath == null) ? "" : resolvedPath;
        }
        return (localPath == null) ? "" : localPath;
    }

    @NonNull
    public Rect getImageSize() {
        // Stays 0 by 0 when nothing can be read; any parse or decode exception is printed and the
        // rect is returned as filled so far.
        Rect ret = new Rect(0, 0, 0, 0);
        try {
            if (hasApiValue()) {
                JSONObject obj = new JSONObject(apiValue);
                // Expects text such as "640x480", giving right 640 and bottom 480; any other shape
                // leaves the size at zero.
                String s = SJ.optString(obj, "pic_wxh");
                String[] array = s.split("x");
                if (array.length == 2) {
                    ret.right = Integer.parseInt(array[0]);
                    ret.bottom = Integer.parseInt(array[1]);
                }
            } else {
                if (ImageUtils.fileExists(localPath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the header for the dimensions, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localPath, options);
                    ret.right = options.outWidth;
                    ret.bottom = options.outHeight;

                    if (null != degreeHelper) {
                        int degree = degreeHelper.getUserDegree();
                        // A quarter turn swaps the sides, so a 4000x3000 file with degree 90
                        // reports right 3000 and bottom 4000; other degrees keep the file's
                        // orientation.
                        switch (degree) {
                            case 270:
                            case 90:
                                ret.right = options.outHeight;
                                ret.bottom = options.outWidth;
                                break;
                            case 0:
                            case 180:
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    // 返回用于显示的路径：网络地址、缓存文件或本地文件。
    public String getDisplayPath() {
        // A resolvedPath that is not a local file, such as a URL, is returned as is; a local one
        // is returned only when caching is on and it is a readable, non-empty cached file,
        // otherwise localPath is returned at the end.
        if (T.isNotEmpty(resolvedPath)) {
            if (!ImageUtils.fileExists(resolvedPath)) {
                return resolvedPath;
            }
            if (cacheEnabled && CacheImages.isCached(resolvedPath)) {
                File file = new File(resolvedPath);
                if (file.exists() && file.canRead() && file.isFile() && file.length() > 0) {
                    return resolvedPath;
                }
            }
        } else {
            if (ImageUtils.fileExists(localPath)) {
                return localPath;
            }

            // Server JSON is resolved on demand; the result can still be empty if the JSON holds
            // no image info.
            if (hasApiValue()) {
                resolvePath();
                return resolvedPath;
            }
            if (hasOnlyFileId()) {
                // Stores the URL so later calls take the first branch.
                return resolvedPath = CqObjectUtils.fileIdToUrl(fileId);
            }
        }
        return localPath;
    }

    @Nullable
    @Override
    public String getUploadPathFile() {
        return getUploadPath();
    }

    public String getResolvedPath() {
        return resolvedPath;
    }

    public boolean hasApiValue() {
        return T.isNotEmpty(apiValue);
    }
    
    public boolean hasOnlyFileId() {
        return ! T.isNotEmpty(apiValue)
            && T.isNotEmpty(fileId);
    }
    
    public boolean isRaw() {
        return this.raw;
    }
    
    // 通过一个json串初始化成员，verify ver == 1
    @Override
    public boolean parseValue(@NonNull String str) {
        try {
            JSONObject json  = new JSONObject(str);
            // Rejects any other version before touching fields, so a rejected string leaves the
            // object as it was.
            if (1 != SJ.optInt(json, "ver")) {
                return false;
            }
            
            // An existing helper is kept, so its rotation state is updated rather than replaced.
            if (null == degreeHelper) {
                degreeHelper = new ImageDegreeHelper(0, 0);
            }
            
            // Each of these keys is applied only when present, so absent keys keep the current
            // values.
            if (json.has("api")) {
                apiValue = SJ.optString(json, "api");
            }
            
            if (json.has("local")) {
                localPath = SJ.optString(json, "local");
                degreeHelper.setExifDegree(ImageUtils.getExifDegree(localPath));
            }
            
            if (json.has("file_id")) {
                fileId = SJ.optString(json, "file_id");
            }

            // raw and the user degree are always overwritten, even when their keys are absent.
            setRaw(SJ.optBoolean(json, "is_raw"));
            degreeHelper.setUserDegree(SJ.optInt(json, "degree_by_user"));
            return true;
        } catch (JSONException e) {
            // Malformed JSON prints the trace and reports false.
            e.printStackTrace();
        }
        return false;
    }
    
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
    
    public void setRaw(boolean checked) {
        raw = checked;
    }
    
    @NonNull
    @Override
    public String toValue() {
        return toJsonObject().toString();
    }
    
    @NonNull
    protected JSONObject toJsonObject() {
        try {
            JSONObject json = new JSONObject();
            // Always writes ver 1 so that parseValue accepts the result; api is nested as an
            // object rather than a string.
            json.put("ver", 1);
            if (T.isNotEmpty(apiValue)) {
                json.put("api", new JSONObject(apiValue));
            }
            if (T.isNotEmpty(localPath)) {
                json.put("local", localPath);
            }
            if (T.isNotEmpty(fileId)) {
                json.put("file_id", fileId);
            }
            // degree_by_user and is_raw are always written, even when 0 and false.
            json.put("degree_by_user", getDegree());
            json.put("is_raw", isRaw());
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure an empty object is returned; it lacks ver, so it will not parse back.
            return new JSONObject();
        }
    }
}
