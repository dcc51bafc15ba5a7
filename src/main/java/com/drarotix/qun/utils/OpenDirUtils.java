/*
 * Opens a directory for the user. A directory inside app storage is shown in the in-app
 * ChoiceFileActivity. Any other directory is handed to an external viewer through an ACTION_VIEW
 * intent.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.others.ChoiceFileActivity;

import java.io.File;

public final class OpenDirUtils {
    public static void openDirectory(Context context, String dir) {
        File file = new File(dir);
        if (!file.isDirectory()) {
            ToastUtil.show(R.string.error_params);
            return;
        }
        if (OpenFileUtils.isInAppStorage(context, dir)) {
            // ChoiceFileActivity needs an Activity, so a context that does not resolve to one only
            // shows an error.
            Activity activity = BaseActivityUtils.unwrapActivity(context);
            if (null != activity) {
                openChoiceFileActivity(activity, dir);
            } else {
                ToastUtil.show(R.string.err_param_is_null);
            }
            return;
        }

        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(applicationContext,
                    OpenFileUtils.getFileProviderAuthority(applicationContext), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
            // Before API 24 NEW_TASK is added, but the intent is still started from the caller's
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "*/*");
        context.startActivity(intent);
    }

    private static void openChoiceFileActivity(Activity activity, String dir) {
        ChoiceFileActivity.start(activity, dir);
    }
}
