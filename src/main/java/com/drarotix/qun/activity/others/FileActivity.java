/*
 * Shows a list of file attachments, either fetched for a group by id or passed in as JSON extras,
 * and downloads a tapped file to external storage. Rows live in items. A tap resolves a local path
 * through getFilePath; if the file is absent and has no entry in downloadProgress, downloadFile
 * registers it with Xnw.addDownload and seeds its progress at zero. A broadcast receiver for
 * Constants.ACTION_DOWNFILE updates downloadProgress, and each adapter refresh redraws every row
 * from that map and from whether the file is on disk. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.drarotix.qun.activity.others;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.widget.videoplay.VideoParams;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件列表页面
 */
@SuppressLint("InflateParams")
public class FileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FileAdapter adapter;
    /**
     * Row data shared by the adapter, the click handler and the list task; a row is either a file
     * object itself or a wrapper holding it under "attach_info".
     */
    private final List<JSONObject> items = new ArrayList<>();
    private BroadcastReceiver receiver = null;
    /**
     * Keyed by local file path, valued in percent. An entry means a download is in flight, so
     * another tap on that row starts nothing. getView drops the entry once the file exists on
     * disk.
     */
    private final HashMap<String, Integer> downloadProgress = new HashMap<>(); //下载进度

    /**
     * Takes the group id from the parcelable "chaoQun" when present and only otherwise from the
     * "qunId" extra, then builds the list and starts listening for download broadcasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filepage);
        final Intent intent = getIntent();
        String qunId;
        final ChaoQun chaoQun = intent.getParcelableExtra("chaoQun");
        if (chaoQun != null) {
            qunId = chaoQun.getQunId();
        } else {
            qunId = intent.getStringExtra("qunId");
        }
        // When the T.isNotEmpty check on the group id fails, rows come from extras: "jsonfiles" as
        // a JSON array with one row per element, or else one row from the "video" object. A
        // failure midway keeps the rows already added; for example, an array whose third element
        // is not an object yields two rows.
        if (!com.drarotix.qun.utils.T.isNotEmpty(qunId)) {
            final String jsonFiles = intent.getStringExtra("jsonfiles");
            if (com.drarotix.qun.utils.T.isNotEmpty(jsonFiles)) {
                try {
                    final JSONArray files = new JSONArray(jsonFiles);
                    for (int i = 0; i < files.length(); i++) {
                        items.add(files.getJSONObject(i));
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                } catch (final java.lang.NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                final String videoString = intent.getStringExtra("video");
                if (com.drarotix.qun.utils.T.isNotEmpty(videoString)) {
                    try {
                        final JSONObject video = new JSONObject(videoString);
                        items.add(video);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    } catch (final java.lang.NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        final Button btn = this.findViewById(R.id.file_return);
        btn.setOnClickListener(this);

        final TextView nameTv = this.findViewById(R.id.file_name);
        nameTv.setText(getResources().getString(R.string.file));
        final ListView listView = this.findViewById(R.id.file_listView);
        // A cache colour hint of 0 is transparent, so the list background is not painted over
        // while scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        adapter = new FileAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Registration happens on every create; the matching unregister is in onDestroy.
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        registerReceiver(receiver, new IntentFilter(Constants.ACTION_DOWNFILE));
        // With a group id, the rows are filled asynchronously by QunFileList, and the extras above
        // were not read.
        if (com.drarotix.qun.utils.T.isNotEmpty(qunId)) {
            new QunFileList(this, qunId).execute();
        }
    }

    /**
     * Resolves the tapped row to its file object, using the "attach_info" child when present, and
     * needs external storage to be mounted before it looks at the local file.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (items.size() > 0) {
            try {
                JSONObject parentJson = items.get(position);
                final JSONObject file = parentJson.optJSONObject("attach_info");
                if (file != null) {
                    parentJson = file;
                }
                final VideoParams videoParams = new VideoParams(parentJson);
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    final String filePath = getFilePath(getFileId(parentJson, videoParams),
                            getFileName(parentJson, videoParams), videoParams.isValid());
                    File fTmp = new File(filePath);

                    // A download is requested only when the local file is absent and no progress
                    // entry exists for its path; its length must also differ from the "file_size"
                    // value. A missing file has length 0, so a row whose "file_size" reads 0 is
                    // not requested here.
                    if (fTmp.length() != SJ.getInt(parentJson, "file_size")
                            && !fTmp.exists()
                            && !downloadProgress.containsKey(filePath)) {
                        // 发起下载请求
                        downloadFile(parentJson);
                    }
                }
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 下载文件
     */
    private void downloadFile(final JSONObject obj) {
        // Needs a writable external storage root; otherwise only the downfile_nofound_sd toast is
        // shown.
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir.canWrite()) {
            String filePath = null;
            String fileId = "";
            try {
                final VideoParams videoParams = new VideoParams(obj);
                fileId = getFileId(obj, videoParams);
                // Rows whose file id fails the T.isNotEmpty check get the video_cannot_download
                // toast, and nothing is queued.
                if (!com.drarotix.qun.utils.T.isNotEmpty(fileId)) {
                    Xnw.showToastRes(this, R.string.video_cannot_download, true);
                    return;
                }
                String filename = getFileName(obj, videoParams);
                filePath = getFilePath(fileId, filename, videoParams.isValid());
                // getFilePath returns null when the name would resolve outside the download
                // folder, and such a file is not queued.
                if (filePath == null) {
                    return;
                }
            } catch (final java.lang.NullPointerException e) {
                e.printStackTrace();
            }

            // Only a positive result from Xnw.addDownload counts as accepted. The row then shows
            // 0% at once through the refresh. Any other result just logs the path and id under the
            // "gdoc" tag.
            if (Xnw.addDownload(filePath, fileId) > 0) {
                downloadProgress.put(filePath, 0);
                adapter.notifyDataSetChanged();
            } else {
                Xnw.log("gdoc", filePath + " " + fileId);
            }
        } else {
            Xnw.showShortToast(this, R.string.downfile_nofound_sd);
        }
    }


    /**
     * Video rows, meaning those where VideoParams is valid, take their name from VideoParams.
     * Other rows use "orig_filename", which optString turns into an empty string when it is
     * absent.
     */
    @NonNull
    private String getFileName(final JSONObject obj, final VideoParams videoParams) {
        final String filename;
        if (videoParams.isValid()) {
            filename = videoParams.getFileName();
        } else {
            filename = obj.optString("orig_filename");
        }
        return filename;
    }

    /**
     * Video rows use the mp4 id. Other rows use what SJ.getStringByKeys returns for the keys
     * "cloud" and "fileid".
     */
    private String getFileId(final JSONObject obj, final VideoParams videoParams) {
        final String fileId;
        if (videoParams.isValid()) {
            fileId = videoParams.getMp4Id();
        } else {
            fileId = SJ.getStringByKeys(obj, new String[]{"cloud", "fileid"});
        }
        return fileId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate, so download broadcasts stop reaching this
        // activity once it is destroyed.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * The views of one row, kept as the row view's tag so that recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView timeView;
        TextView percentView;
        ImageView iconView;
        ImageView stateView;
        ProgressBar progressBar;
    }


    /**
     * Adapter over items: positions map directly to list indexes, and each item id is its
     * position.
     */
    private class FileAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public FileAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a row view, then fills in the name, time, size, download state and icon
         * from the row's file object, unwrapping "attach_info" the same way onItemClick does.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            JSONObject parentJson = items.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.file_item, null);
                holder.nameView = view.findViewById(R.id.gdoc_name);
                holder.sizeView = view.findViewById(R.id.gdoc_size);
                holder.timeView = view.findViewById(R.id.gdoc_time);
                holder.percentView = view.findViewById(R.id.tv_percent);
                holder.progressBar = view.findViewById(R.id.progress);
                holder.iconView = view.findViewById(R.id.fileImage);
                holder.stateView = view.findViewById(R.id.iv_file_state);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            try {
                final JSONObject file = parentJson.optJSONObject("attach_info");
                if (file != null) {
                    parentJson = file;
                }
                final VideoParams videoParams = new VideoParams(parentJson);
                final String filename = getFileName(parentJson, videoParams);
                holder.nameView.setText(filename);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                long ctime = parentJson.optLong("ctime");
                // ctime is in seconds; e.g. 1500000000 becomes 1500000000000 ms before formatting.
                // Zero or missing clears the time text.
                if (ctime > 0) {
                    String date = format.format(ctime * 1000);
                    holder.timeView.setText(date);
                } else {
                    holder.timeView.setText("");
                }
                holder.sizeView.setText(TextUtil.formatFileSizeWithUnits(parentJson.optLong("file_size")));
                // For non-video rows, getFilePath also creates the download folder, so merely
                // drawing a row can create directories.
                final String filePath = getFilePath(getFileId(parentJson, videoParams), filename, videoParams.isValid());
                File file2 = filePath != null ? new File(filePath) : null;
                // A file on disk takes precedence over any progress: the row shows the open label
                // in blue, and its progress entry is dropped because the download is complete.
                if (file2 != null && file2.exists()) {
                    holder.percentView.setText(R.string.txt_open);
                    holder.percentView.setTextColor(getResources().getColor(R.color.blue_0088cc));
                    downloadProgress.remove(filePath);

                    holder.stateView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.percentView.setVisibility(View.VISIBLE);
                } else {
                    // Three states follow. An entry of 0 or more shows the bar and the percent. A
                    // negative entry shows only the percent text view. No entry shows the state
                    // icon for a file not yet downloaded.
                    if (downloadProgress.containsKey(filePath)) {
                        int progress = downloadProgress.get(filePath);
                        if (progress >= 0) {
                            // Capped at 99 so that 100% never appears before the file exists; a
                            // broadcast of 100 shows 99% until the file is on disk and the row
                            // switches to the open label.
                            if(progress>=100){
                                progress=99;
                            }
                            holder.stateView.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress(progress);

                            holder.percentView.setVisibility(View.VISIBLE);
                            holder.percentView.setText(progress + "%");
                            holder.percentView.setTextColor(getResources().getColor(R.color.gray_99));
                        } else {
                            holder.stateView.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.percentView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.stateView.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.percentView.setVisibility(View.GONE);
                    }
                }
                // The icon is picked from the lowercased extension, and the first match wins; a
                // name with no listed extension, such as "notes.md", gets the generic file icon.
                String lowername = filename.toLowerCase(Locale.CHINA);
                if (lowername.endsWith(".txt")) {
                    holder.iconView.setImageResource(R.drawable.txt2);
                } else if (lowername.endsWith(".doc")
                        || lowername.endsWith(".docx")) {
                    holder.iconView.setImageResource(R.drawable.word2);
                } else if (lowername.endsWith(".xls")
                        || lowername.endsWith(".xlsx")) {
                    holder.iconView.setImageResource(R.drawable.excel2);
                } else if (lowername.endsWith(".jpg")
                        || lowername.endsWith(".png")
                        || lowername.endsWith(".jpeg")
                        || lowername.endsWith(".bmp")
                        || lowername.endsWith(".gif")) {
                    holder.iconView.setImageResource(R.drawable.jpg2);
                } else if (lowername.endsWith(".mp3")
                        || lowername.endsWith(".wav")
                        || lowername.endsWith(".wma")
                        || lowername.endsWith(".aac")) {
                    holder.iconView.setImageResource(R.drawable.mp32);
                } else if (lowername.endsWith(".mp4")
                        || lowername.endsWith(".3gp")
                        || lowername.endsWith(".amr")
                        || lowername.endsWith(".rmvb")
                        || lowername.endsWith(".avi")
                        || lowername.endsWith(".wmv")
                        || lowername.endsWith(".amv")
                        || lowername.endsWith(".mpeg")) {
                    holder.iconView.setImageResource(R.drawable.video);
                } else if (lowername.endsWith(".ppt")
                        || lowername.endsWith(".pptx")) {
                    holder.iconView.setImageResource(R.drawable.ppt2);
                } else if (lowername.endsWith(".rar")
                        || lowername.endsWith(".zip")
                        || lowername.endsWith(".7z")
                        || lowername.endsWith(".gz")) {
                    holder.iconView.setImageResource(R.drawable.zip2);
                } else if (lowername.endsWith(".pdf")) {
                    holder.iconView.setImageResource(R.drawable.pdf2);
                } else if (lowername.endsWith(".apk")) {
                    holder.iconView.setImageResource(R.drawable.apk);
                } else {
                    holder.iconView
                            .setImageResource(R.drawable.wp_file_common);
                }
            } catch (final java.lang.NullPointerException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_return) {
            finish();
        }
    }

    /**
     * Turns download broadcasts into changes in downloadProgress followed by a list refresh. A
     * "type" of 1 carries progress in "subtype". Any other type ends the download, and "error"
     * decides the toast: 0 shows finished, 1 shows nothing, and any other value shows failed.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals(Constants.ACTION_DOWNFILE)) {
                int type = intent.getIntExtra("type", 0);
                int error = intent.getIntExtra("error", 0);
                int progress = intent.getIntExtra("subtype", 0);
                String fileName = intent.getStringExtra("fileName");
                // The "fileName" extra is used as the downloadProgress key, so a row changes only
                // when it equals the path stored by downloadFile.
                if (!com.drarotix.qun.utils.T.isNotEmpty(fileName)) {
                    return;
                }
                if (type == 1) {
                    final Integer integer = downloadProgress.get(fileName);

                    // Progress only rises. With 40 stored, a late 30 is ignored and 55 replaces
                    // it; the first report for a path is always stored.
                    if (integer == null || progress > integer) {
                        downloadProgress.put(fileName, progress);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Removing the entry before the refresh makes getView show either the open
                    // label, if the file now exists, or the not-downloaded icon.
                    downloadProgress.remove(fileName);
                    adapter.notifyDataSetChanged();
                    if (error == 0) {
                        Xnw.showShortToast(FileActivity.this, R.string.gdoc_download_finished);
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            File newfile = new File(fileName);
                        }
                    } else if (error == 1) {
                    } else {
                        Xnw.showShortToast(FileActivity.this, R.string.gdoc_download_fail);
                    }
                }
            }
        }
    }


    /**
     * Fetches the group's file list in the background and, on return, replaces the rows in items
     * with it.
     */
    private class QunFileList extends CC.GetArrayTask {

        private final String qunId;

        public QunFileList(final Context context, final String qunid) {
            super(context, context.getString(R.string.message_tip));
            qunId = qunid;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            return loadFileList(params);
        }

        protected JSONArray loadFileList(final Void... params) {
            // The group's file list, asked as the flat FileActivity asks it (gid, passport, qid).
            return parseArray(
                    WeiBoData.getQun(
                            Long.toString(Xnw.currentUid()),
                            "/v1/weibo/get_qun_file_list",
                            qunId), "file_list");

        }

        @Override
        protected void onPostExecute(final JSONArray arr) {
            super.onPostExecute(arr);
            // Existing rows stay when the result fails the T.isNotEmpty check, so an unsuccessful
            // fetch leaves the list as it was.
            if (com.drarotix.qun.utils.T.isNotEmpty(arr)) {
                FileActivity.this.items.clear();
                CqObjectUtils.addJsonObjects(FileActivity.this.items, arr);
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Cloud files use the video player's path; others go to
     * <storage><Constants.APP_DIR>/download/<fileId>/<filename>, with the folder created on demand.
     */
    private static String getFilePath(String fileId, String filename, boolean isCloudFile) {
        String filePath;
        if (isCloudFile) {
            filePath = VideoPlayUtil.buildDownloadPath(fileId, filename);
        } else {
            String path2 = Environment.getExternalStorageDirectory().toString() + Constants.APP_DIR;
            final String dir = path2 + "/download/" + fileId;
            File dir2 = new File(dir);
            // A name such as "../../x" resolves outside <storage><APP_DIR>/download, so null is
            // returned before any folder is created; downloadFile stops on null, and getView
            // treats it as a file not on disk.
            if (!isInsideDir(new File(path2 + "/download"), new File(dir2, filename))) {
                return null;
            }
            if (!dir2.exists()) {
                dir2.mkdirs();
            }
            // For example, fileId "42" and "a.pdf" give <storage><APP_DIR>/download/42/a.pdf.
            filePath = dir + "/" + filename;
        }
        return filePath;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. Appending the separator rejects siblings such as download2 as well as the base folder
     * itself. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
