/*
 * A file picker screen lists one directory at a time: a "Back to ../" entry unless at a storage
 * root, then subdirectories, then files, each group sorted by name. Tapping a folder entry reloads
 * the list for that path. Tapping a file either opens it, when launched through start, or hands
 * its path back to the caller that used ResultContract. loadFileList refills the shared files list
 * from currentPath, and both the adapter and onItemClick read it by position. The storage roots
 * come from getStoragePath and findExternalPath; the latter needs the mount info read in onCreate.
 */
package com.drarotix.qun.activity.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.RequestPermission;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ChoiceFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The caller supplies the starting path and gets back the chosen file path; onlyOpen stays
     * false here, so tapping a file returns a result instead of opening it.
     */
    public static final class ResultContract extends ActivityResultContract<String, String> {
        @Override
        @NonNull
        public Intent createIntent(@NonNull final Context context, final String path) {
            final Intent intent = new Intent(context, ChoiceFileActivity.class);
            intent.putExtra("path", path);
            return intent;
        }

        @Override
        public String parseResult(final int resultCode, @Nullable final Intent intent) {
            // A cancelled screen or a missing intent yields an empty string, never null, so
            // callers test for emptiness.
            return (resultCode == Activity.RESULT_OK && intent != null) ? intent.getStringExtra("result_path") : "";
        }
    }

    /**
     * Order is the optional back entry, then directories, then files; it is refilled in place, so
     * the adapter's reference always sees the latest listing.
     */
    private final ArrayList<CommonFileBean> files = new ArrayList<>();
    private String currentPath;
    private ListView listView;
    private DevMountInfo.DevInfo devInfo;

    /**
     * True only when launched through start; the ResultContract path leaves it false.
     */
    private boolean onlyOpen;

    /**
     * Null paths and paths starting with "." are ignored and leave the current listing shown;
     * otherwise a new adapter is bound over the refilled list.
     */
    private void loadDirectory(final String path) {
        if (null == path || path.startsWith(".")) {
            return;
        }
        currentPath = path;
        loadFileList();
        final BaseAdapter adapter = new MyAdapter(this, files);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    /**
     * The "result_path" key must match the one read by ResultContract.parseResult.
     */
    private void returnResult(final String path) {
        final Intent intent = new Intent();
        intent.putExtra("result_path", path);
        setResult(RESULT_OK, intent);
        final ChoiceFileActivity ctx = this;
        ctx.finish();
    }

    /**
     * Returns the secondary storage root, or null when devInfo is null. The mount-info path is
     * used if it exists and can be listed; otherwise the last mount path containing "ext" is
     * taken, and if that still cannot be listed the result is null. For example, with an
     * unreadable devInfo path and mount paths "/mnt/sdcard" and "/mnt/external_sd", the result is
     * "/mnt/external_sd".
     */
    private String findExternalPath() {
        String path2 = null;
        if (devInfo != null) {
            path2 = devInfo.getPath();
            final File file2 = new File(path2);
            if (!file2.exists() || file2.list() == null) {
                final List<String> tmp = DevMountInfo.getMountPaths();
                for (final String path3 : tmp) {
                    if (path3.toLowerCase().contains("ext")) {
                        path2 = path3;
                    }
                }
                final File path3file = new File(path2);
                if (!path3file.exists() || path3file.list() == null) {
                    path2 = null;
                }
            }
        }
        return path2;
    }

    private void loadFileList() {
        final List<CommonFileBean> dirs = new ArrayList<>();
        final List<CommonFileBean> fileis = new ArrayList<>();
        final List<CommonFileBean> entities = new ArrayList<>();

        // An empty or null path returns before files is cleared, so the previous listing stays.
        if (null == currentPath || currentPath.isEmpty()) {
            return;
        }

        final File f = new File(currentPath);
        final String sec_ext = findExternalPath();
        final String ext = getStoragePath();

        // Compared as exact strings, so a root written with a trailing slash such as
        // "/mnt/sdcard/" still gets a back entry.
        if (!(currentPath.equals(ext) || currentPath.equals(sec_ext))) {
            final CommonFileBean lastDir = new CommonFileBean();
            lastDir.name = "Back to ../";
            lastDir.path = f.getParent();
            lastDir.iconRes = R.drawable.wp_folder;
            entities.add(lastDir);
        }

        // The filter drops hidden names; list returns null for a path that is not a readable
        // directory, and then only the back entry (if any) is shown.
        final String[] temp = f.list(new MyFilter());

        if (null != temp && temp.length > 0) {
            final List<String> lis = Arrays.asList(temp);
            // Sorting the Arrays.asList view also sorts temp; String order puts uppercase before
            // lowercase, so "B.txt" comes before "a.txt".
            Collections.sort(lis); // 对文件名从A到z进行排序
            for (int k = 0; k < lis.size(); k++) {
                final CommonFileBean item = new CommonFileBean();
                item.name = lis.get(k);
                item.path = currentPath + "/" + lis.get(k);
                final File f1 = new File(item.path);

                // The icon chosen here is also the folder marker that onItemClick and the adapter
                // test later.
                if (f1.isDirectory()) {
                    item.iconRes = R.drawable.wp_folder;
                    dirs.add(item);
                } else {
                    item.iconRes = R.drawable.commom_file;
                    fileis.add(item);
                }
            }
        }

        entities.addAll(dirs);
        entities.addAll(fileis);

        // Clearing and refilling in place, rather than replacing the list, keeps the adapter and
        // onItemClick looking at the same object.
        files.clear();
        files.addAll(entities);

    }

    /**
     * A missing or empty "path" extra falls back to getStoragePath, which may return null;
     * onCreate checks for that.
     */
    private void readIntentArgs() {
        final Intent intent = getIntent();
        final String path = intent.getStringExtra("path");

        if (Macro.isNotEmptyString(path)) {
            currentPath = path;
        } else {
            currentPath = getStoragePath();
        }

        onlyOpen = intent.getBooleanExtra("onlyOpen", false);
    }

    private static class MyFilter implements FilenameFilter {
        @Override
        public boolean accept(final File file, final String filename) {
            return (null != filename && !filename.startsWith("."));
        }
    }

    /**
     * Later checks override earlier ones: the default external directory if storage is available,
     * then "/mnt/sdcard" if present, then "/mnt/external_sd" if present. So when both mount points
     * exist, the result is "/mnt/external_sd". On an exception, whatever was set so far is
     * returned, possibly null.
     */
    private static String getStoragePath() {
        String path = null;

        try {
            final boolean small = !DevMountUtils.isStorageAvailable(true);
            if (!small) {
                path = Environment.getExternalStorageDirectory().toString();
            }

            final File f1 = new File("/mnt/sdcard");
            if (f1.exists()) {
                path = "/mnt/sdcard";
            }

            final File f2 = new File("/mnt/external_sd");
            if (f2.exists()) {
                path = "/mnt/external_sd";
            }

            Log.i("ChoiceFileActivity", "path=" + path);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return path;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.sdcardpage);

        readIntentArgs();

        if (null == currentPath || currentPath.isEmpty()) {
            Toast.makeText(this, getString(R.string.err_param_is_null), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // devInfo is read before the first loadFileList, so that first listing recognises the
        // secondary storage root.
        final DevMountInfo devMountInfo = DevMountInfo.getInstance();
        devInfo = devMountInfo.getExternalInfo();

        // This first listing runs before listView is assigned, so loadDirectory, which uses
        // listView, is only reached later from item clicks.
        loadFileList();

        final BaseAdapter adapter = new MyAdapter(this, files);
        listView = findViewById(R.id.lv_sdcard);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The back entry also carries the folder icon, so tapping it loads the parent directory.
        if (files.get(position).iconRes == R.drawable.wp_folder) {
            loadDirectory((files.get(position)).path);
        } else {
            final String path = files.get(position).path;
            if (null == path) {
                return;
            }

            // onlyOpen decides between opening the file in place and finishing with its path as
            // the result.
            if (onlyOpen) {
                OpenFileUtils.openFile(this, path);
            } else {
                returnResult(path);
            }
        }
    }



    /**
     * Stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    public static final class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView info;
    }

    /**
     * getItem returns null and getItemId returns 0, so rows are identified only by position, as
     * onItemClick does with files.
     */
    public static final class MyAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final List<CommonFileBean> items;

        public MyAdapter(final Context context, final List<CommonFileBean> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listview, null);
                holder.icon = convertView.findViewById(R.id.img);
                holder.title = convertView.findViewById(R.id.title);
                holder.info = convertView.findViewById(R.id.info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CommonFileBean bean = items.get(position);
            final String fil = bean.name;
            holder.title.setText(fil);

            if (bean.iconRes == R.drawable.wp_folder) {
                holder.icon.setImageResource(R.drawable.wp_folder);
            } else {
                // Lowercasing with Locale.US makes matching independent of the device locale, so
                // "PHOTO.JPG" gets the image icon.
                final String fileNameLowerCase = fil.toLowerCase(Locale.US);
                if (fileNameLowerCase.endsWith(".txt")) {
                    holder.icon.setImageResource(R.drawable.txt2);
                } else if (fileNameLowerCase.endsWith(".doc") || fileNameLowerCase.endsWith(".docx")) {
                    holder.icon.setImageResource(R.drawable.word2);
                } else if (fileNameLowerCase.endsWith(".xls") || fileNameLowerCase.endsWith(".xlsx")) {
                    holder.icon.setImageResource(R.drawable.excel2);
                } else if (fileNameLowerCase.endsWith(".jpg")
                        || fileNameLowerCase.endsWith(".png")
                        || fileNameLowerCase.endsWith(".jpeg")
                        || fileNameLowerCase.endsWith(".bmp")
                        || fileNameLowerCase.endsWith(".gif")) {
                    holder.icon.setImageResource(R.drawable.jpg2);
                } else if (fileNameLowerCase.endsWith(".mp3")
                        || fileNameLowerCase.endsWith(".wav")
                        || fileNameLowerCase.endsWith(".wma")
                        || fileNameLowerCase.endsWith(".aac")) {
                    holder.icon.setImageResource(R.drawable.mp32);
                } else if (fileNameLowerCase.endsWith(".mp4")
                        || fileNameLowerCase.endsWith(".3gp")
                        || fileNameLowerCase.endsWith(".amr")
                        || fileNameLowerCase.endsWith(".rmvb")
                        || fileNameLowerCase.endsWith(".avi")
                        || fileNameLowerCase.endsWith(".wmv")
                        || fileNameLowerCase.endsWith(".amv")
                        || fileNameLowerCase.endsWith(".mpeg")) {
                    holder.icon.setImageResource(R.drawable.video);
                } else if (fileNameLowerCase.endsWith(".ppt") || fileNameLowerCase.endsWith(".pptx")) {
                    holder.icon.setImageResource(R.drawable.ppt2);
                } else if (fileNameLowerCase.endsWith(".rar") || fileNameLowerCase.endsWith(".zip") || fileNameLowerCase.endsWith(".7z") || fileNameLowerCase.endsWith(".gz")) {
                    holder.icon.setImageResource(R.drawable.zip2);
                } else if (fileNameLowerCase.endsWith(".pdf")) {
                    holder.icon.setImageResource(R.drawable.pdf2);
                } else if (fileNameLowerCase.endsWith(".apk")) {
                    holder.icon.setImageResource(R.drawable.apk);
                } else {
                    holder.icon.setImageResource(R.drawable.wp_file_common);
                }
            }
            // The second line of each row shows the full path.
            holder.info.setText(items.get(position).path);
            return convertView;
        }
    }

    /**
     * Returns without launching if write-storage permission is missing; otherwise opens in
     * view-only mode with no result expected.
     */
    public static void start(final Activity context, final String curPath) {
        if (!RequestPermission.hasWriteStorage(context)) {
            return;
        }

        final Intent intent = new Intent(context, ChoiceFileActivity.class);
        intent.putExtra("path", curPath);
        intent.putExtra("onlyOpen", true);
        context.startActivity(intent);
    }
}
