/*
 * Opens local files in other apps or in in-app previews, manages ".xnwlnk" sidecar files that
 * redirect one path to another, and resolves video download locations from attachment JSON. The
 * open paths lower-case the file name, pick a MIME type from its extension, and build a VIEW
 * intent through createViewIntent. openFileInApp first checks with PackageManager that some
 * activity can handle the intent, while openFileWithFailCallback just starts it and relies on the
 * catch block. Link helpers pair up: updateLinkFile writes the real path next to a file, and
 * getRealPath/hasLinkedFile read it back through resolveLinkedPath, which also deletes links whose
 * target is gone. splitTextFile turns large text files into sorted 50-line chunk files for paged
 * display.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.attachment.OnOpenFileListener;
import com.drarotix.qun.activity.attachment.PdfPreviewActivity;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.engine.cdn.DownloadFlag;
import com.drarotix.qun.iface.OnOpenFailListener;
import com.drarotix.qun.storage.ForeverHelper;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.videoplay.VideoParams;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenFileUtils {

    private static boolean pendingRewrite;

    /**
     * Builds a VIEW intent for a local file with the given MIME type. If the file does not exist,
     * an empty Intent with no action or data is returned, so starting it fails and the callers'
     * error handling takes over.
     */
    private static Intent createViewIntent(String path, String type) {
        final Intent intent;
        intent = new Intent();
        final File file = new File(path);
        if (!file.exists()) {
            return intent;
        }
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(Xnw.getContext(), getFileProviderAuthority(Xnw.getContext()), file);
            // Grant temporary read permission to the content URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * Plain prefix test against the application's root path, for example root "/data/app-root"
     * accepts "/data/app-root/x.doc". The application context must be an Xnw instance or the cast
     * throws ClassCastException.
     */
    public static boolean isInAppStorage(Context context, String url) {
        String root = ((Xnw) context.getApplicationContext()).getRootPath();
        return url.startsWith(root);
    }

    /**
     * True only when the URI's authority equals "<package>.fileprovider", meaning the URI was
     * produced by this app's own FileProvider.
     */
    public static boolean isOwnFileProvider(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if (authority.equals(getFileProviderAuthority(context))) {
            return true;
        }
        return false;
    }

    /**
     * Parses the attachment JSON and returns the local path of a fully downloaded video, or null.
     * A path is kept only when storage is ready, the file exists, its length equals the JSON
     * "file_size", and DownloadFlag reports no download in progress. For example, a 1,000,000-byte
     * "file_size" with a 600,000-byte file on disk gives null. Malformed JSON or missing fields
     * yield null through the caught exceptions.
     */
    @Nullable
    public static String getVideoFilePath(String sc) {
        String realPath = null;
        try {
            final JSONObject o = new JSONObject(sc);
            final VideoParams params = new VideoParams(o);
            if (DevMountUtils.isStorageReady(false)) {
                realPath = getVideoDownloadPath(
                        getVideoFileId(o, params),
                        getVideoFileName(o, params),
                        params.isValid());
                long downloadedTotalSize = new File(realPath).length();
                if (!new File(realPath).isFile() || downloadedTotalSize != SJ.getLong(o, "file_size")) {
                    realPath = null;
                }
                DownloadFlag df = new DownloadFlag(realPath);
                if (!df.isNotDownloading()) {
                    realPath = null;
                }
            }
        } catch (final NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        return realPath;
    }

    /**
     * Case-sensitive suffix check, so callers lower-case the name first, as
     * openFileWithFailCallback does.
     */
    public static boolean isVideoFile(String sz) {
        return sz.endsWith(".3gp") ||
                sz.endsWith(".avi") ||
                sz.endsWith(".wmv") ||
                sz.endsWith(".mp4") ||
                sz.endsWith(".rmvb") ||
                sz.endsWith(".mpg") ||
                sz.endsWith(".mpeg") ||
                sz.endsWith(".rm") ||
                sz.endsWith(".amv");
    }

    /**
     * A link is the file "<path>.xnwlnk" holding another path. Returns null when no readable link
     * exists. If the link points to a file that no longer exists, the link file is deleted so
     * later lookups skip it.
     */
    private static String resolveLinkedPath(String szPath) {
        String szLinkFile = szPath + ".xnwlnk";
        String szRealPath = readLinkFile(szLinkFile);
        if (szRealPath == null) {
            return null;
        }
        if (!new File(szRealPath).exists()) {
            new File(szLinkFile).delete();
            return null;
        }
        return szRealPath;
    }

    /**
     * Falls back to the given path when there is no live link, so callers always get a usable
     * path. For example, "a.doc" with "a.doc.xnwlnk" pointing to an existing "b.doc" returns
     * "b.doc".
     */
    public static String getRealPath(String szPath) {
        String szRealPath = resolveLinkedPath(szPath);
        if (szRealPath == null || !new File(szRealPath).exists()) {
            return szPath;
        }
        return szRealPath;
    }

    /**
     * A non-null listener replaces the dialog entirely: the caller is notified through onOpenFile
     * and no prompt is shown.
     */
    private static void showNoAppDialog(final Context context, final OnOpenFileListener listener) {
        if (listener != null) {
            listener.onOpenFile();
            return;
        }
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(R.string.message_no_app);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The file name taken from the path decides the MIME type, and the full path is what gets
     * opened.
     */
    public static void openFile(Context context, String szPath) {
        File file = new File(szPath);
        openFileInApp(context, file.getPath(), file.getName(), null);
    }

    public static void openFileWithListener(Context context, String szPath, OnOpenFileListener listener) {
        File file = new File(szPath);
        openFileInApp(context, file.getPath(), file.getName(), listener);
    }

    /**
     * Picks an intent from the extension of filename, not localpath, and starts it without
     * checking for a handler. An unknown extension goes to the callback with the file size, or to
     * a "no app" dialog when there is no callback. APK files go through the install flow instead
     * of a VIEW intent.
     */
    public static void openFileWithFailCallback(Context context, String localpath, String filename, long fileSizeBytes, OnOpenFailListener callback) {
        try {
            final Intent intent;
            // Lower-casing makes ".JPG" and ".jpg" match the same branch; Locale.CHINA has no
            // effect on ASCII extensions.
            final String szLowercasePath = filename.toLowerCase(Locale.CHINA);
            if (szLowercasePath.endsWith(".jpg")
                    || szLowercasePath.endsWith(".png")
                    || szLowercasePath.endsWith(".jpeg")
                    || szLowercasePath.endsWith(".bmp")
                    || szLowercasePath.endsWith(".gif")) {
                intent = createImageIntent(localpath);
            } else if (szLowercasePath.endsWith(".mp3")
                    || szLowercasePath.endsWith(".wma")
                    || szLowercasePath.endsWith(".wav")
                    || szLowercasePath.endsWith(".amr")
                    || szLowercasePath.endsWith(".mid")) {
                intent = createAudioIntent(localpath);
            } else if (isVideoFile(szLowercasePath)) {
                intent = createVideoIntent(localpath);
            } else if (szLowercasePath.endsWith(".txt")) {
                intent = createTxtIntent(localpath);
            } else if (szLowercasePath.endsWith(".doc") || szLowercasePath.endsWith(".docx")) {
                intent = createWordIntent(localpath);
            } else if (szLowercasePath.endsWith(".xls") || szLowercasePath.endsWith(".xlsx")) {
                intent = createExcelIntent(localpath);
            } else if (szLowercasePath.endsWith(".ppt") || szLowercasePath.endsWith(".pptx")|| szLowercasePath.endsWith(".pps")) {
                intent = createPptIntent(localpath);
            } else if (szLowercasePath.endsWith(".pdf")) {
                intent = createPdfIntent(localpath);
            } else if (szLowercasePath.endsWith(".html")
                    || szLowercasePath.endsWith(".htm")
                    || szLowercasePath.endsWith(".shtm")
                    || szLowercasePath.endsWith(".shtml")) {
                intent = createHtmlIntent(localpath);
            } else if (szLowercasePath.endsWith(".chm")) {
                intent = createChmIntent(localpath);
            } else if (szLowercasePath.endsWith(".apk")) {
                installApk(context, localpath);
                return;
            } else if (szLowercasePath.endsWith(".rar")) {
                intent = createRarIntent(localpath);
            } else if (szLowercasePath.endsWith(".zip")) {
                intent = createZipIntent(localpath);
            } else if (szLowercasePath.endsWith(".mhtml") || szLowercasePath.endsWith(".mht")) {
                intent = createEmailIntent(localpath);
            } else if (szLowercasePath.endsWith(".xml")) {
                intent = createXmlIntent(localpath);
            } else {
                if (callback != null) {
                    callback.openFail(fileSizeBytes);
                } else {
                    final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
                    builder.setTitle(R.string.message_prompt);
                    builder.setMessage(R.string.message_no_app);
                    builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                return;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.openFail(fileSizeBytes);
            } else {
                AppUtils.showToastRes(context, R.string.open_file_msg, true);
            }
        }
    }

    /**
     * Same extension dispatch as openFileWithFailCallback, but each intent goes through
     * startIntentOrPrompt, so a missing handler leads to the listener or a dialog instead of an
     * exception. Image, audio and video intents fall through to the shared start call at the end,
     * and every other branch starts and returns in place.
     */
    public static void openFileInApp(final Context context, String szPath, String filename, final OnOpenFileListener listener) {
        try {
            final Intent intent;
            final String szLowercasePath = filename.toLowerCase(Locale.CHINA);
            if (szLowercasePath.endsWith(".jpg")
                    || szLowercasePath.endsWith(".png")
                    || szLowercasePath.endsWith(".jpeg")
                    || szLowercasePath.endsWith(".bmp")
                    || szLowercasePath.endsWith(".gif")) {
                intent = createImageIntent(szPath);
            } else if (szLowercasePath.endsWith(".mp3")
                    || szLowercasePath.endsWith(".wma")
                    || szLowercasePath.endsWith(".wav")
                    || szLowercasePath.endsWith(".amr")
                    || szLowercasePath.endsWith(".mid")) {
                intent = createAudioIntent(szPath);
            } else if (szLowercasePath.endsWith(".3gp")
                    || szLowercasePath.endsWith(".avi")
                    || szLowercasePath.endsWith(".wmv")
                    || szLowercasePath.endsWith(".mp4")
                    || szLowercasePath.endsWith(".rmvb")
                    || szLowercasePath.endsWith(".mp4")
                    || szLowercasePath.endsWith(".mpg")
                    || szLowercasePath.endsWith(".mpeg")
                    || szLowercasePath.endsWith(".rm")
                    || szLowercasePath.endsWith(".amv")) {
                intent = createVideoIntent(szPath);
            } else if (szLowercasePath.endsWith(".txt")) {
                intent = createTxtIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".doc") || szLowercasePath.endsWith(".docx")) {
                intent = createWordIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".xls") || szLowercasePath.endsWith(".xlsx")) {
                intent = createExcelIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".ppt") || szLowercasePath.endsWith(".pptx")|| szLowercasePath.endsWith(".pps")) {
                intent = createPptIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".pdf")) {
                intent = createPdfIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".html")
                    || szLowercasePath.endsWith(".htm")
                    || szLowercasePath.endsWith(".shtm")
                    || szLowercasePath.endsWith(".shtml")) {
                intent = createHtmlIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".chm")) {
                intent = createChmIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".apk")) {
                installApk(context, szPath);
                return;
            } else if (szLowercasePath.endsWith(".rar")) {
                intent = createRarIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".zip")) {
                intent = createZipIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".mhtml") || szLowercasePath.endsWith(".mht")) {
                intent = createEmailIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else if (szLowercasePath.endsWith(".xml")) {
                intent = createXmlIntent(szPath);
                startIntentOrPrompt(context, listener, intent);
                return;
            } else {
                showNoAppDialog(context, listener);
                return;
            }
            startIntentOrPrompt(context, listener, intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onOpenFile();
            } else {
                AppUtils.showToastRes(context, R.string.open_file_msg, true);
            }
        }
    }

    /**
     * queryIntentActivities with MATCH_ALL lists every activity able to handle the intent. An
     * empty or null result shows the "no app" prompt instead of risking ActivityNotFoundException.
     * When no PackageManager is available, the intent is started without the check.
     */
    private static void startIntentOrPrompt(final Context context, final OnOpenFileListener listener,
                                            final Intent intent) {
        final PackageManager manager = context.getPackageManager();
        if (null != manager) {
            final List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (T.isNonEmptyList(infos)) {
                context.startActivity(intent);
            } else {
                showNoAppDialog(context, listener);
            }
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * PDFs open in the in-app PDF viewer, small previewable files in the in-app preview, and
     * anything else goes to an external app through openFile.
     */
    public static void openAttachment(Context context, String path) {
        if (AttachmentUtil.isPdfFile(path)) {
            PdfPreviewActivity.launch(context, path, getFileNameFromPath(path));
        } else if (AttachmentUtil.isSmallPreviewableFile(path)) {
            StartActivityUtils.openFilePreview(context, path, getFileNameFromPath(path));
        } else {
            openFile(context, path);
        }
    }

    /**
     * Link files over 512 bytes are rejected as not being a path. The content is read in one read
     * call and converted with LavaData. A missing file or an IOException returns null.
     */
    private static String readLinkFile(String szFile) {
        File file = new File(szFile);
        if (file.exists()) {
            if (file.length() > 512) {
                return null;
            }
            byte[] bytes = new byte[(int) file.length()];
            try {
                FileInputStream fis = new FileInputStream(file);
                fis.read(bytes, 0, (int) file.length());
                fis.close();
                return LavaData.bytesToString(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the list of text files to display for a ".txt" path. It returns null for a non-.txt
     * path, a missing file, or a file over AttachmentUtil.maxFileSize. Files up to 100 KiB come
     * back as a one-element list holding the original path.
     */
    public static List splitTextFile(String szPath) {
        if (!T.isNotEmpty(szPath) || !szPath.endsWith(".txt")) {
            return null;
        }
        ArrayList arrFiles = new ArrayList();
        File file = new File(szPath);
        if (!file.exists()) {
            return null;
        }
        if (file.length() > AttachmentUtil.maxFileSize) {
            return null;
        }
        if (pendingRewrite) {
            pendingRewrite = false;
            try {
                String filePath = szPath + "1";
                int gringin = 0;
                while (gringin < 11) {
                    FileOutputStream fos = new FileOutputStream(filePath, true);
                    OutputStreamWriter writer = new OutputStreamWriter(fos);
                    BufferedWriter bufferedWriter = new BufferedWriter(writer);
                    FileInputStream fis = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String szLineText;
                    while ((szLineText = bufferedReader.readLine()) != null) {
                        bufferedWriter.append(szLineText + "\n");
                    }
                    bufferedWriter.close();
                    writer.close();
                    fos.close();
                    bufferedReader.close();
                    inputStreamReader.close();
                    fis.close();
                    gringin++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Example: "/sdcard/a/book.txt" gives chunk directory "/sdcard/a/book" and prefix "book",
        // with chunks named "book_000000", "book_000001" and so on inside that directory.
        if (file.length() > 100 * 1024L) {

            final int nEnd = szPath.lastIndexOf(".");
            int nStart = szPath.lastIndexOf("/");
            String szBigPath = szPath.substring(0, nEnd);
            final String prefix = szBigPath.substring(nStart + 1);
            int nIndex = 0;
            File dir = new File(szBigPath);
            // A plain file occupying the chunk directory's name is deleted so the directory can be
            // created.
            if (!dir.exists()) {
                dir.mkdirs();
            } else if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
            // Chunks left by an earlier call are reused. Splitting only happens when no file in
            // the directory starts with the prefix.
            File[] array = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name == null || !name.startsWith(prefix)) {
                        return false;
                    }
                    return true;
                }
            });
            if (array == null || array.length == 0) {
                int count = 0;
                try {
                    FileInputStream fis = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    FileOutputStream fos = null;
                    OutputStreamWriter writer = null;
                    BufferedWriter bufferedWriter = null;
                    String szLineText;
                    while ((szLineText = bufferedReader.readLine()) != null) {
                        // A new chunk file starts whenever the line counter is back at 0. The
                        // chunk number is zero-padded to six digits so name order matches number
                        // order, for example 7 gives "000007" and 42 gives "000042". Numbers of
                        // one million or more get an empty index.
                        if (nIndex == 0) {

                            String szIndex = "";
                            if (count < 10) {
                                szIndex = "00000" + count;
                            } else if (count < 100) {
                                szIndex = "0000" + count;
                            } else if (count < 1000) {
                                szIndex = "000" + count;
                            } else if (count < 10000) {
                                szIndex = "00" + count;
                            } else if (count < 100000) {
                                szIndex = "0" + count;
                            } else if (count < 1000000) {
                                szIndex = count + "";
                            }
                            fos = new FileOutputStream(dir + "/" + prefix + "_" + szIndex);
                            writer = new OutputStreamWriter(fos);
                            bufferedWriter = new BufferedWriter(writer);
                            count++;
                        }
                        nIndex++;
                        bufferedWriter.append(szLineText).append("\n");
                        // After 50 lines the chunk is closed and the counter resets, so a 120-line
                        // file yields chunks of 50, 50 and 20 lines. The last partial chunk is
                        // closed after the loop.
                        if (nIndex == 50) {
                            bufferedWriter.flush();
                            bufferedWriter.close();
                            writer.close();
                            fos.close();
                            bufferedWriter = null;
                            fos = null;
                            writer = null;
                            nIndex = 0;
                        }
                    }
                    if (bufferedWriter != null) {
                        bufferedWriter.flush();
                        bufferedWriter.close();
                    }
                    if (writer != null) {
                        writer.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                    fis.close();
                } catch (IOException e) {
                } catch (java.lang.NullPointerException e) {
                }
            }
            if (array == null || array.length == 0) {
                array = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name == null || !name.startsWith(prefix)) {
                            return false;
                        }
                        return true;
                    }
                });
            }
            if (array == null || array.length == 0) {
                return null;
            }
            // Sorting by name in ascending order puts the zero-padded chunks in reading order. An
            // empty listing returns null.
            List sortList = Arrays.asList(array);
            Collections.sort(sortList, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            int count = sortList.size();
            for (int nGringin = 0; nGringin < count; nGringin++) {
                file = (File) sortList.get(nGringin);
                arrFiles.add(file.getAbsolutePath());
            }
        } else {
            arrFiles.add(szPath);
        }
        return arrFiles;
    }

    /**
     * Writes "<szPath>.xnwlnk" containing szRealPath so that getRealPath later redirects szPath.
     * It does nothing when szPath is empty or equal to the target. A null target deletes the link.
     * A target that does not exist leaves any existing link untouched.
     */
    public static void updateLinkFile(String szRealPath, String szPath) {
        if (!T.isNotEmpty(szPath) || szPath.equals(szRealPath)) {
            return;
        }
        String szLinkFile = szPath + ".xnwlnk";
        if (szRealPath != null) {
            File file = new File(szRealPath);
            if (file.exists()) {
                byte[] bytes = LavaData.stringToBytes(szRealPath);
                writeFileBytes(szLinkFile, bytes);
            }
        } else {
            new File(szLinkFile).delete();
        }
    }

    public static void showNoAppPrompt(final Context context) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(R.string.message_no_app);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 文件转换成uri. 该URI用于和外部程序交换时外部程序使用.
     */
    @NonNull
    public static Uri getFileUri(File file) {
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(Xnw.getContext(), getFileProviderAuthority(Xnw.getContext()), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Must match the authority the FileProvider is registered under; otherwise
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".fileprovider";
    }

    /**
     * Creates missing parent directories when the path has a '/' beyond position 0, then
     * overwrites the whole file. Errors are only printed.
     */
    private static void writeFileBytes(String filename, byte[] bArray) {
        final File file = new File(filename);
        try {
            final int nEnd;
            if (!file.exists()) {
                nEnd = filename.lastIndexOf("/");
                if (nEnd > 0) {
                    new File(filename.substring(0, nEnd)).mkdirs();
                }
                file.createNewFile();
            }
            final FileOutputStream fis = new FileOutputStream(file);
            fis.write(bArray);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a link whose target still exists, because resolveLinkedPath deletes stale
     * links and returns null for them.
     */
    public static boolean hasLinkedFile(String szPath) {
        String sz = resolveLinkedPath(szPath);
        if (sz == null) {
            return false;
        }
        return true;
    }

    private static Intent createApkIntent(String szFile) {
        return createViewIntent(szFile, "application/vnd.android.package-archive");
    }

    private static Intent createAudioIntent(String szFile) {
        // CLEAR_TOP is added on top of the NEW_TASK and grant flags that createViewIntent already
        // set.
        final Intent intent = createViewIntent(szFile, "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    private static Intent createChmIntent(String szPath) {
        return createViewIntent(szPath, "application/x-chm");
    }

    private static Intent createVideoIntent(String szFile) {
        final Intent intent = createViewIntent(szFile, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    private static Intent createImageIntent(String szFile) {
        return createViewIntent(szFile, "image/*");
    }

    private static Intent createEmailIntent(String szFile) {
        return createViewIntent(szFile, "application/rfc822");
    }

    private static Intent createExcelIntent(String szFile) {
        return createViewIntent(szFile, "application/vnd.ms-excel");
    }

    public static Intent createWordIntent(String szFile) {
        return createViewIntent(szFile, "application/msword");
    }

    private static Intent createTxtIntent(String szFile) {
        return createViewIntent(szFile, "text/plain");
    }

    /**
     * With null id and name, getVideoDownloadPath returns the base "<forever dir>/download"
     * directory.
     */
    public static String getDownloadDir() {
        return getVideoDownloadPath(null, null, false);
    }

    /**
     * Returns null when the forever directory is unavailable. With an id and a name: if bOK is
     * true the path comes from VideoPlayUtil. Otherwise "<forever>/download/<fileid>" is created
     * if needed and "<forever>/download/<fileid>/<filename>" is returned, for example id "abc" and
     * name "v.mp4" give ".../download/abc/v.mp4".
     */
    public static String getVideoDownloadPath(String fileid, String filename, boolean bOK) {
        final String szWorkDir = ForeverHelper.getForeverDirectory();
        if (szWorkDir == null) {
            return null;
        }
        final String szDownloadPath = szWorkDir + File.separator + "download";
        if (fileid == null || filename == null) {
            return szDownloadPath;
        } else if (bOK) {
            return VideoPlayUtil.buildDownloadPath(fileid, filename);
        } else {
            final String szDownloadPath2 = szDownloadPath + File.separator + fileid;
            final File downloadPath = new File(szDownloadPath2);
            if (!downloadPath.exists()) {
                downloadPath.mkdirs();
            }
            return szDownloadPath2 + "/" + filename;
        }


    }

    /**
     * Valid VideoParams take precedence; otherwise "orig_filename" from the JSON is used, which is
     * an empty string when absent.
     */
    public static String getVideoFileName(JSONObject o, VideoParams params) {
        String szFileName = null;
        if (params.isValid()) {
            szFileName = params.getFileName();
        } else {
            szFileName = o.optString("orig_filename");
        }
        return szFileName;
    }

    /**
     * Lower-cases the name, then maps its extension to an attachment icon. Any unmatched extension
     * gets the attach_damage icon.
     */
    public static int getFileIconRes(String sz) {
        sz = sz.toLowerCase(Locale.CHINA);
        if (sz.endsWith(".txt")) {
            return R.drawable.attach_txt;
        } else if (sz.endsWith(".doc") || sz.endsWith(".docx")) {
            return R.drawable.attach_word;
        } else if (sz.endsWith(".xls") || sz.endsWith(".xlsx")) {
            return R.drawable.attach_exal;
        } else if (sz.endsWith(".jpg") || sz.endsWith(".png") || sz.endsWith(".jpeg") || sz.endsWith(".bmp") || sz.endsWith(".gif")) {
            return R.drawable.attach_jpg;
        } else if (sz.endsWith(".mp3") || sz.endsWith(".wav") || sz.endsWith(".wma") || sz.endsWith(".aac")) {
            return R.drawable.attach_mp3;
        } else if (sz.endsWith(".mp4") || sz.endsWith(".3gp") || sz.endsWith(".amr") ||
                sz.endsWith(".rmvb") || sz.endsWith(".avi") || sz.endsWith(".wmv") || sz.endsWith(".amv") ||
                sz.endsWith(".mpeg")) {
            return R.drawable.attach_video;
        } else if (sz.endsWith(".ppt") || sz.endsWith(".pptx")) {
            return R.drawable.attach_ppt;
        } else if (sz.endsWith(".rar") || sz.endsWith(".zip") || sz.endsWith(".7z") || sz.endsWith(".gz")) {
            return R.drawable.attach_zip;
        } else if (sz.endsWith(".pdf")) {
            return R.drawable.attach_pdf;
        } else if (sz.endsWith(".apk")) {
            return R.drawable.attach_apk;
        } else {
            return R.drawable.attach_damage;
        }
    }

    /**
     * Valid VideoParams give their MP4 id; otherwise the id comes from the nested cloud.fileid
     * field.
     */
    private static String getVideoFileId(JSONObject o, VideoParams params) {
        String szFileID = null;
        if (params.isValid()) {
            szFileID = params.getMp4Id();
        } else {
            szFileID = SJ.getStringByKeys(o, "cloud", "fileid");
        }
        return szFileID;
    }

    /**
     * Unlike createViewIntent, the data URI is rebuilt: the scheme becomes "content", the
     * authority "com.android.htmlfileprovider", and the path the raw file path. The FileProvider
     * URI computed above contributes only the flags chosen in each branch. No DEFAULT category is
     * added.
     */
    private static Intent createHtmlIntent(String szFile) {
        File file = new File(szFile);
        Intent intent = new Intent();
        if (!file.exists()) {
            return intent;
        }
        intent.setAction(Intent.ACTION_VIEW);
        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(Xnw.getContext(), getFileProviderAuthority(Xnw.getContext()), file);
            // Grant temporary read permission to the content URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri.buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content")
                .encodedPath(szFile).build(), "text/html");
        return intent;
    }

    /**
     * Only a '/' after position 0 is cut, so "dir/x.pdf" gives "x.pdf" while "/x.pdf" is returned
     * unchanged.
     */
    static String getFileNameFromPath(String path) {
        int nIndex = path.lastIndexOf("/");
        if (nIndex > 0) {
            path = path.substring(nIndex + 1);
        }
        return path;
    }

    /**
     * Maps one of this app's FileProvider URIs back to a file path. The first path segment is
     * dropped and the rest is appended to the mount root, for example "/external/Download/a.pdf"
     * becomes mount root + "/Download/a.pdf". A path without a second separator makes indexOf
     * return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (!isOwnFileProvider(context, uri)) {
            return null;
        }
        String path = uri.getPath();
        String home = DevMountUtils.getMountRoot();
        String tail = path.substring(path.indexOf(File.separator, 1));
        return home + tail;
    }

    private static Intent createPdfIntent(String szFile) {
        return createViewIntent(szFile, "application/pdf");
    }

    private static Intent createPptIntent(String szFile) {
        return createViewIntent(szFile, "application/vnd.ms-powerpoint");
    }

    private static Intent createRarIntent(String szFile) {
        return createViewIntent(szFile, "application/rar");
    }

    private static Intent createXmlIntent(String szFile) {
        return createViewIntent(szFile, "text/xml");
    }

    private static Intent createZipIntent(String szFile) {
        return createViewIntent(szFile, "application/x-zip-compressed");
    }

    private static void installApk(Context context, String szFile) {
        installApkWithPermission(context, szFile, false);
    }

    /**
     * The install intent is started only when permission was passed in as granted, or when
     * RequestPermission approves the context itself or the Activity unwrapped from it. Without
     * permission the method returns silently and shows no prompt.
     */
    public static void installApkWithPermission(final Context context, final String szFile,
                                                boolean bGranted) {

        if (!bGranted) {
            if (context instanceof Activity && RequestPermission.canInstallPackages((Activity) context)) {
                bGranted = true;
            }
            if (!bGranted) {
                Activity activity = BaseActivityUtils.unwrapActivity(context);
                if (activity != null && RequestPermission.canInstallPackages(activity)) {
                    bGranted = true;
                }
            }

        }
        if (bGranted) {
            context.startActivity(createApkIntent(szFile));
        }

    }

    /**
     * Alias of getFileUri, with the same content-URI and file-URI rules.
     */
    public static Uri getUriForFile(File file) {
        return getFileUri(file);
    }

    public static Uri getUri(File file) {
        return getFileUri(file);
    }

    /**
     * Alias of getFileIconRes.
     */
    public static int getFileIcon(String name) {
        return getFileIconRes(name);
    }

    /**
     * Alias of getDownloadDir, returning the base download directory or null.
     */
    public static String getDownloadPath() {
        return getDownloadDir();
    }

    /**
     * Alias of showNoAppPrompt, which always shows the dialog because no listener is involved.
     */
    public static void showCannotOpenTip(Context context) {
        showNoAppPrompt(context);
    }

    /** Copies a file; true when the copy is complete. */
    public static boolean copyFile(String from, String to) {
        // Anything that is not a regular file, including a directory or a missing path, returns
        // false before the target is touched.
        File source = new File(from);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        // Parent directories are created so that opening the output stream does not fail on a
        // missing folder. The target is overwritten if it exists.
        if (parent != null) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams even when a read or write throws, and any
        // IOException turns into a false result.
        try (java.io.InputStream in = new java.io.FileInputStream(source);
             java.io.OutputStream out = new java.io.FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Alias of getRealPath: returns the linked target when it exists, otherwise the given path.
     */
    public static String locate(String path) {
        return getRealPath(path);
    }

    /**
     * Alias of updateLinkFile, with arguments in the order target path, then linked path.
     */
    public static void savelink(String realPath, String path) {
        updateLinkFile(realPath, path);
    }
}
