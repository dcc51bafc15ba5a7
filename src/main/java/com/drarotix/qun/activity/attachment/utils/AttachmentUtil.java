/*
 * Classifies attachment files by suffix, picks icons for them, builds download paths and finds
 * copies already on local storage. Every suffix test lower-cases the name and uses endsWith, so
 * Photo.JPG counts as an image. findLocalFile parses an attachment JSON and takes the file id and
 * name from VideoParams for videos or from the JSON otherwise. It builds the expected location
 * with getDownloadPath, whose segments pass through toPathSegment, and accepts a file only when
 * its length equals the JSON file_size. The only shared state is the static maxFileSize limit read
 * by isSmallPreviewableFile.
 */
package com.drarotix.qun.activity.attachment.utils;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.videoplay.VideoParams;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttachmentUtil {

    /**
     * 文件的最大值
     */
    public static int maxFileSize = 10 * 1024 * 1024;

    /**
     * 获取文件的附加类型，1 图片，2 文本文档，3 不支持的模式
     *
     * @param filePath 文件路径
     * @return 文件的附加类型
     */
    public static int getAttachmentType(final String filePath) {
        // Only the suffix of the lower-cased path decides. Image suffixes give 1 and .txt gives 2;
        // the media and document lists, any other suffix and a path that T.isNotEmpty rejects all
        // end in 3. For example Notes.TXT gives 2, clip.mp4 gives 3 and scan.gif gives 1.
        if (T.isNotEmpty(filePath)) {
            final String fileName = filePath.toLowerCase(Locale.CHINA);

            if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg")
                    || fileName.endsWith(".bmp") || fileName.endsWith(".gif")) {

                return 1;
            } else if (fileName.endsWith(".mp3") || fileName.endsWith(".wma") || fileName.endsWith(".wav")
                    || fileName.endsWith(".amr") || fileName.endsWith(".mid") || fileName.endsWith(".3gp")
                    || fileName.endsWith(".avi") || fileName.endsWith(".wmv") || fileName.endsWith(".mp4")
                    || fileName.endsWith(".rmvb") || fileName.endsWith(".mp4") || fileName.endsWith(".mpg")
                    || fileName.endsWith(".mpeg") || fileName.endsWith(".rm") || fileName.endsWith(".amv")) {

                return 3;
            } else if (fileName.endsWith(".txt")) {
                return 2;
            } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".ppt") || fileName.endsWith(".pptx") || fileName.endsWith(".pps")
                    || fileName.endsWith(".pdf")

                    || fileName.endsWith(".html") || fileName.endsWith(".htm") || fileName.endsWith(".shtm")
                    || fileName.endsWith(".shtml")

                    || fileName.endsWith(".chm") || fileName.endsWith(".apk")
                    || fileName.endsWith(".rar") || fileName.endsWith(".zip")
                    || fileName.endsWith(".mhtml") || fileName.endsWith(".mht")
                    || fileName.endsWith(".xml")) {

                return 3;
            }
        }

        return 3;
    }

    /**
     * 获取下载的文件ICON
     *
     * @return 下载的文件ICON资源
     */
    public static int getDownloadIconRes(final String filePath) {
        // Needs a non-null path, since it is lower-cased with no null check. Branches are tried in
        // order and the first matching suffix picks a download-style drawable; for example a.7z
        // gives the zip icon, while .html or a name without a suffix gets img_file_unknown.
        final String path = filePath.toLowerCase(Locale.CHINA);
        if (path.endsWith(".txt")) {
            return R.drawable.attach_txt_download;
        } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
            return R.drawable.attach_word_download;
        } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            return R.drawable.attach_exal_download;
        } else if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")
                || path.endsWith(".bmp") || path.endsWith(".gif")) {
            return R.drawable.attach_jpg_download;
        } else if (path.endsWith(".mp3") || path.endsWith(".wav") || path.endsWith(".wma")
                || path.endsWith(".aac")) {
            return R.drawable.attach_mp3_download;
        } else if (path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".amr") || path.endsWith(".rmvb")
                || path.endsWith(".avi") || path.endsWith(".wmv") || path.endsWith(".amv")
                || path.endsWith(".mpeg")) {
            return R.drawable.attach_video_download;
        } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
            return R.drawable.attach_ppt_download;
        } else if (path.endsWith(".rar") || path.endsWith(".zip") || path.endsWith(".7z")
                || path.endsWith(".gz")) {
            return R.drawable.attach_zip_download;
        } else if (path.endsWith(".pdf")) {
            return R.drawable.attach_pdf_download;
        } else if (path.endsWith(".apk")) {
            return R.drawable.apk;
        } else {
            return R.drawable.img_file_unknown;
        }
    }

    /**
     * 获取下载的文件路径
     *
     * @param fileId   文件ID
     * @param fileName 文件名称
     * @param hasVideo 是否获取的视频文件
     * @return 下载的文件路径
     */
    public static String getDownloadPath(final String fileId, final String fileName, final boolean hasVideo) {
        // Both segments are cut to their last path component first, so a value containing
        // separators stays inside one folder. Videos get whatever VideoPlayUtil.buildDownloadPath
        // builds from the cleaned id and name. Other files sit at the root path plus /download/,
        // the id and then the name, e.g. id 42 and name a.txt give root/download/42/a.txt. A null
        // id or name passes through as null, and in the non-video branch concatenation writes it
        // as the text null.
        final String id = toPathSegment(fileId);
        final String name = toPathSegment(fileName);

        if (hasVideo) {
            return VideoPlayUtil.buildDownloadPath(id, name);
        } else {
            final String path = PathUtil.getInstance().getRootPath() + "/download/" + id;
            final File file = new File(path);

            // Calling this creates the per-id folder as a side effect, even when the caller only
            // looks for an existing file; a failed mkdirs is not reported and the path is returned
            // anyway.
            if (!file.exists()) {
                file.mkdirs();
            }

            return path + "/" + name;
        }
    }

    private static String toPathSegment(final String name) {
        if (name == null) {
            return null;
        }
        // File.getName keeps only what follows the last separator, so ../x/report.pdf becomes
        // report.pdf and a plain name is unchanged.
        final String segment = new File(name).getName();
        // getName returns . and .. unchanged, so they are mapped to an empty segment; a name of ..
        // therefore yields a path ending in a slash.
        if (".".equals(segment) || "..".equals(segment)) {
            return "";
        }
        return segment;
    }

    /**
     * 获取文件ICON
     *
     * @param fileName 文件名称
     * @return 文件ICON资源
     */
    public static int getFileIconRes(final String fileName) {
        // A null name is treated as empty and so falls to attach_damage. The suffix order mirrors
        // getDownloadIconRes but returns the non-download drawables and a different fallback, e.g.
        // Report.PDF gives attach_pdf.
        final String fileNameTemp = (fileName == null) ? "" : fileName.toLowerCase(Locale.CHINA);
        if (fileNameTemp.endsWith(".txt")) {
            return R.drawable.attach_txt;
        } else if (fileNameTemp.endsWith(".doc") || fileNameTemp.endsWith(".docx")) {
            return R.drawable.attach_word;
        } else if (fileNameTemp.endsWith(".xls") || fileNameTemp.endsWith(".xlsx")) {
            return R.drawable.attach_exal;
        } else if (fileNameTemp.endsWith(".jpg") || fileNameTemp.endsWith(".png") || fileNameTemp.endsWith(".jpeg")
                || fileNameTemp.endsWith(".bmp") || fileNameTemp.endsWith(".gif")) {
            return R.drawable.attach_jpg;
        } else if (fileNameTemp.endsWith(".mp3") || fileNameTemp.endsWith(".wav") || fileNameTemp.endsWith(".wma")
                || fileNameTemp.endsWith(".aac")) {
            return R.drawable.attach_mp3;
        } else if (fileNameTemp.endsWith(".mp4") || fileNameTemp.endsWith(".3gp") || fileNameTemp.endsWith(".amr")
                || fileNameTemp.endsWith(".rmvb") || fileNameTemp.endsWith(".avi") || fileNameTemp.endsWith(".wmv")
                || fileNameTemp.endsWith(".amv") || fileNameTemp.endsWith(".mpeg")) {
            return R.drawable.attach_video;
        } else if (fileNameTemp.endsWith(".ppt") || fileNameTemp.endsWith(".pptx")) {
            return R.drawable.attach_ppt;
        } else if (fileNameTemp.endsWith(".rar") || fileNameTemp.endsWith(".zip") || fileNameTemp.endsWith(".7z")
                || fileNameTemp.endsWith(".gz")) {
            return R.drawable.attach_zip;
        } else if (fileNameTemp.endsWith(".pdf")) {
            return R.drawable.attach_pdf;
        } else if (fileNameTemp.endsWith(".apk")) {
            return R.drawable.apk;
        } else {
            return R.drawable.attach_damage;
        }
    }

    /**
     * For non-videos the name comes from orig_filename, which optString returns as an empty string
     * when the key is absent.
     */
    private static String getFileName(final JSONObject fileJson, final VideoParams videoParams) {
        if (videoParams.isVideo()) {
            return videoParams.getFileName();
        } else {
            return fileJson.optString("orig_filename");
        }
    }

    /**
     * For non-videos SJ.getNestedString is given the keys cloud and fileid; videos use the id held
     * by VideoParams.
     */
    private static String getFileId(final JSONObject fileJson, final VideoParams videoParams) {
        if (videoParams.isVideo()) {
            return videoParams.getFileId();
        } else {
            return SJ.getNestedString(fileJson, "cloud", "fileid");
        }
    }

    /**
     * Returns the first candidate that exists with a matching size. It returns null on an empty
     * argument, malformed JSON, unavailable storage or no match. The standard download path is
     * tried before the video cache path, so when both hold a matching file the download path wins.
     */
    public static String findLocalFile(final String fileJsonString) {
        if (T.isNotEmpty(fileJsonString) == false) {
            return null;
        }
        try {
            final JSONObject fileJson = new JSONObject(fileJsonString);
            final VideoParams videoParams = new VideoParams(fileJson);

            // When storage is reported unavailable, no candidate is checked and null is returned.
            if (DevMountUtils.isStorageAvailable(false)) {
                final String fileId = getFileId(fileJson, videoParams);
                final String fileName = getFileName(fileJson, videoParams);
                final boolean hasVideo = videoParams.isVideo();
                // Building this path may create the download folder even if no file is found
                // there.
                final String path = getDownloadPath(fileId, fileName, hasVideo);

                // A missing file also has length 0, so the file must exist before its length is compared.
                if (new File(path).isFile() && new File(path).length() == SJ.getLong(fileJson, "file_size")) {
                    return path;
                }

                // This second candidate may be null, which is checked before any File is made from
                // it; the same file_size match then applies.
                final String videoCachePath = OpenFileUtils.getVideoDownloadPath(fileId, fileName, hasVideo);

                if (videoCachePath != null && new File(videoCachePath).isFile()
                        && new File(videoCachePath).length() == SJ.getLong(fileJson, "file_size")) {
                    return videoCachePath;
                }
            }
        } catch (final JSONException e) {
            // A parse failure is only logged, and the method ends with null.
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isPdfFile(final String filePath) {
        if (!T.isNotEmpty(filePath)) {
            return false;
        }

        // E.g. SCAN.PDF gives true; a path that T.isNotEmpty rejects gives false.
        final String fileName = filePath.toLowerCase();

        // 检查 PDF 文件
        return fileName.endsWith(".pdf");
    }

    /**
     * Needs a non-null path, since it goes straight into new File. It tests only the last path
     * component and accepts exactly the suffixes getAttachmentType lists, media and documents
     * included, so a file can be supported here yet be type 3 there.
     */
    public static boolean isSupportedFileType(final String filePath) {
        final File docFile = new File(filePath);
        final String fileName = docFile.getName().toLowerCase(Locale.CHINA);

        return fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".bmp") || fileName.endsWith(".gif")

                || fileName.endsWith(".mp3") || fileName.endsWith(".wma") || fileName.endsWith(".wav")
                || fileName.endsWith(".amr") || fileName.endsWith(".mid") || fileName.endsWith(".3gp")
                || fileName.endsWith(".avi") || fileName.endsWith(".wmv") || fileName.endsWith(".mp4")
                || fileName.endsWith(".rmvb") || fileName.endsWith(".mp4") || fileName.endsWith(".mpg")
                || fileName.endsWith(".mpeg") || fileName.endsWith(".rm") || fileName.endsWith(".amv")

                || fileName.endsWith(".txt")

                || fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".ppt") || fileName.endsWith(".pptx") || fileName.endsWith(".pps")
                || fileName.endsWith(".pdf")

                || fileName.endsWith(".html") || fileName.endsWith(".htm") || fileName.endsWith(".shtm")
                || fileName.endsWith(".shtml")

                || fileName.endsWith(".chm") || fileName.endsWith(".apk")
                || fileName.endsWith(".rar") || fileName.endsWith(".zip")
                || fileName.endsWith(".mhtml") || fileName.endsWith(".mht")
                || fileName.endsWith(".xml");
    }

    /**
     * True only for an image, a .txt or a .pdf no larger than maxFileSize. File.length reads 0 for
     * a missing file, so a missing path with a matching suffix also passes.
     */
    public static boolean isSmallPreviewableFile(final String filePath) {
        if (!T.isNotEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // The limit is 10 * 1024 * 1024 = 10485760 bytes and the comparison is strict, so a file
        // of exactly that size passes while one byte more fails.
        if (file.length() > maxFileSize) {
            return false;
        }
        final String fileName = file.getName().toLowerCase(Locale.CHINA);

        // only images, plain text and PDF files can be previewed
        return fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg")
                || fileName.endsWith(".bmp") || fileName.endsWith(".gif")

                || fileName.endsWith(".txt")

                || fileName.endsWith(".pdf");
    }
}
