/*
 * Entry points that open the file-manager screens, each passing data the way its target reads it.
 * Depending on the screen, that is extras and a request code, a static FileCacheUtil slot for the
 * preview and search screens, or a bundle of FileEntity objects built from stored path strings for
 * the selected-file list. The two file-manager openers ignore taps that BaseActivityUtils reports
 * as too fast.
 */
package com.drarotix.qun.activity.filemanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.filemanager.FileManageActivity;
import com.drarotix.qun.activity.filemanager.SearchFileActivity;
import com.drarotix.qun.activity.filemanager.SelectedFileListActivity;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.SubBaseEntity;
import com.drarotix.qun.activity.filemanager.picture.PicturePreviewActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.BeanCloneUtil;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityUtil {
    // 打开文件管理器
    public static void openFileManagerForResult(Activity activity, int requestCode, int remainCount) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        FileManageActivity.startForResult(activity, requestCode, remainCount);
    }

    public static void openFileManager(Activity activity) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        FileManageActivity.startFromMixMusic(activity);
    }


    // 列表经缓存传给预览页
    public static void openPicturePreview(Context context, ArrayList files, int scrollToPosition, int remainCount) {
        // The cache receives what BeanCloneUtil.deepCopy returns rather than files itself;
        // PicturePreviewActivity reads and clears it in initData.
        FileCacheUtil.setCachedList(BeanCloneUtil.deepCopy(files));

        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("scrollToPosition", scrollToPosition);
        intent.putExtra("remainCount", remainCount);
        StartActivityUtils.startActivityIfAllowed(context, intent);
    }

    public static void openSearchFile(Context context, SubBaseEntity entityCopy, int remainCount, int selectCount) {
        // Same hand-off for the search screen; the two counts travel in the bundle instead.
        FileCacheUtil.setCachedParcelable(BeanCloneUtil.deepCopy(entityCopy));

        Bundle bundle = new Bundle();
        bundle.putInt("remain_count", remainCount);
        bundle.putInt("selected_count", selectCount);
        StartActivityUtils.startActivityWithBundle(context, bundle, SearchFileActivity.class);
    }


    public static void openSelectedFileList(Activity activity, List paths, int requestCode) { // 打开已选文件列表页
        // With no usable storage the screen is not opened at all, so the caller gets nothing back
        // for requestCode.
        if (!DevMountUtils.isStorageAvailable(true)) {
            return;
        }
        String dataPath = DevMountUtils.getStoragePath() + "/xnwdata/download/"; // 纯字符串路径
        Bundle bundle = new Bundle();

        // A null or empty list leaves out the "data" key, but the list page is still opened.
        if (ValueUtil.isNonEmptyList(paths)) {
            ArrayList entities = new ArrayList(); // 存储子项文件，用于显示

            for (int i = 0, len = paths.size(); i < len; i++) {
                FileEntity entity = new FileEntity();
                try { // 加载json格式文件
                    JSONObject jo = new JSONObject((String) paths.get(i));
                    if (jo.has("file_path") && jo.has("filename")) { // json格式分别存于file_path、filename中
                        // For example, {"file_path":"a","filename":"b.png"} resolves to the
                        // storage path plus /xnwdata/download/a/b.png.
                        String path = dataPath + jo.optString("file_path") + "/" + jo.optString("filename");
                        File file = new File(path);
                        if (file.isFile()) {
                            // The raw JSON string is kept on the entity alongside the resolved
                            // path.
                            entity.jsonStr = (String) paths.get(i);
                            entity.path = path;
                            entity.title = file.getName();
                            entity.modifyTime = file.lastModified();
                            entity.size = file.length();
                        } else {
                            // A JSON entry whose file is not there is dropped from the list.
                            continue;
                        }
                    } else { // 按普通路径处理
                        // A plain path is kept even when it is not a file; only path is filled
                        // then.
                        entity.path = (String) paths.get(i);
                        File file = new File(entity.path);
                        if (file.isFile()) {
                            entity.title = file.getName();
                            entity.modifyTime = file.lastModified();
                            entity.size = file.length();
                        }
                    }
                } catch (JSONException e) {
                    // A string that is not a JSON object, such as a bare file path, is treated as
                    // a plain path.
                    entity.path = (String) paths.get(i);
                    File file = new File(entity.path);
                    if (file.isFile()) {
                        entity.title = file.getName();
                        entity.modifyTime = file.lastModified();
                        entity.size = file.length();
                    }
                }
                entities.add(entity);
            }
            bundle.putParcelableArrayList("data", entities);
        }
        // The result comes back to the activity under requestCode.
        StartActivityUtils.startActivityForResultWithBundle(activity, bundle, SelectedFileListActivity.class, requestCode);
    }
}
