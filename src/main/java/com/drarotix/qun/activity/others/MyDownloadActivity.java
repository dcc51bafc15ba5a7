/*
 * Lists the files found one level inside each visible subdirectory of the download path, sorted by
 * name, and lets the user open a file with a tap or delete it with a long press after a
 * confirmation dialog. onCreate fills fileList once through scanDownloadDirs, which walks the
 * visible subdirectories of rootPath and calls addFilesFromDir for each one. MyAdapter renders
 * fileList directly, so any change to that list must be followed by notifyDataSetChanged. The
 * click handlers index fileList by row position, which relies on the list and the adapter keeping
 * the same order. start opens the screen only when storage is mounted and otherwise asks for
 * storage permission.
 */
package com.drarotix.qun.activity.others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

// 我的下载
public final class MyDownloadActivity extends BaseActivity implements OnItemClickListener,
        OnItemLongClickListener {
    /**
     * Backing data for MyAdapter; an index into this list equals the row position in the ListView,
     * which onItemClick, onItemLongClick and deleteFileAt all rely on.
     */
    private final ArrayList<CommonFileBean> fileList = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Set in onCreate before scanDownloadDirs reads it; new File(null) throws
     * NullPointerException, so the scan cannot run before this is assigned.
     */
    private String rootPath;

    // ---------------------------类类型---------------------------
    private static class BeanComparator implements Comparator<CommonFileBean> {
        /**
         * String.compareTo is case-sensitive and compares code points, so "Zeta.txt" sorts before
         * "alpha.txt" because uppercase letters have lower values.
         */
        public int compare(CommonFileBean f1, CommonFileBean f2) {
            return f1.name.compareTo(f2.name);
        }
    }

    private static class MyFilter implements FilenameFilter {
        /**
         * Rejects dot-prefixed names such as ".cache"; it is applied only to the top-level listing
         * of rootPath, not to the files inside each subdirectory.
         */
        public boolean accept(File dir, String name) {
            return name != null && !name.startsWith(".");
        }
    }

    /**
     * Holds a row's three child views so that getView can skip findViewById when a row is
     * recycled.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView title;
        TextView info;
    }

    /**
     * Appends the regular files directly inside dir, without recursion: nested folders are skipped
     * and dot-files are kept, because this filter rejects only null names. A null result from
     * File.list, for an unreadable directory or an I/O error, adds nothing. Each bean gets the
     * generic file icon, and getView picks the shown icon from the extension.
     */
    private void addFilesFromDir(List<CommonFileBean> list, File dir) {
        final List<CommonFileBean> xlist = new ArrayList<>();

        final File parent = dir;
        String[] nn = parent.list((dir1, filename) -> filename != null);

        if (nn != null && nn.length > 0) {
            List<String> names = Arrays.asList(nn);
            for (int j = 0; j < names.size(); ++j) {
                String path = parent.getAbsolutePath() + "/" + names.get(j);
                File file = new File(path);

                // isFile is false for directories and also for an entry removed between the
                // listing and this check.
                if (file.isFile()) {
                    CommonFileBean bean = new CommonFileBean();
                    bean.name = names.get(j);
                    bean.path = path;
                    bean.iconRes = R.drawable.commom_file;
                    xlist.add(bean);
                }
            }
        }

        list.addAll(xlist);
    }

    // 下载文件列表的适配器
    class MyAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        /**
         * The handlers read fileList by position themselves, so no item object or id is supplied.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A null convertView means a new row; otherwise the recycled row's tag already holds
            // its ViewHolder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listview, null);
                holder.icon = view.findViewById(R.id.img);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.info = view.findViewById(R.id.info);
                view.setTag(holder);//缓存对象
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();

            }
            String title = fileList.get(position).name;
            holder.title.setText(title);
            // fileList is filled only from addFilesFromDir, which sets commom_file, so in practice
            // the extension branch decides the icon.
            if (fileList.get(position).iconRes == R.drawable.wp_folder) {
                holder.icon.setImageResource(R.drawable.wp_folder);
            } else {// 判断文件类型，设置不同的文件图标
                // Locale.US keeps the suffix test stable in locales such as Turkish, where "I"
                // lowercases to a dotless i; for example "REPORT.PDF" becomes "report.pdf" and
                // gets pdf2.
                String lower = title.toLowerCase(Locale.US);
                if (lower.endsWith(".txt")) {
                    holder.icon.setImageResource(R.drawable.txt2);
                } else if (lower.endsWith(".doc") || lower.endsWith(".docx")) {
                    holder.icon.setImageResource(R.drawable.word2);
                } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) {
                    holder.icon.setImageResource(R.drawable.excel2);
                } else if (lower.endsWith(".jpg") || lower.endsWith(".png")
                        || lower.endsWith(".jpeg") || lower.endsWith(".bmp")
                        || lower.endsWith(".gif")) {
                    holder.icon.setImageResource(R.drawable.jpg2);
                } else if (lower.endsWith(".mp3") || lower.endsWith(".wav")
                        || lower.endsWith(".wma") || lower.endsWith(".aac")) {
                    holder.icon.setImageResource(R.drawable.mp32);
                } else if (lower.endsWith(".mp4") || lower.endsWith(".3gp")
                        || lower.endsWith(".amr") || lower.endsWith(".rmvb")
                        || lower.endsWith(".avi") || lower.endsWith(".wmv")
                        || lower.endsWith(".amv") || lower.endsWith(".mpeg")) {
                    holder.icon.setImageResource(R.drawable.video);
                } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
                    holder.icon.setImageResource(R.drawable.ppt2);
                } else if (lower.endsWith(".rar") || lower.endsWith(".zip")
                        || lower.endsWith(".7z") || lower.endsWith(".gz")) {
                    holder.icon.setImageResource(R.drawable.zip2);
                } else if (lower.endsWith(".pdf")) {
                    holder.icon.setImageResource(R.drawable.pdf2);
                } else if (lower.endsWith(".apk")) {
                    holder.icon.setImageResource(R.drawable.apk);
                } else {
                    holder.icon.setImageResource(R.drawable.wp_file_common);
                }
            }
            // The second line of the row shows the full absolute path built in addFilesFromDir.
            holder.info.setText(fileList.get(position).path);
            return view;
        }
    }

    /**
     * Removes the row only after File.delete succeeds, so the list never drops an entry that is
     * still on disk. A failed delete, for example one caused by missing permission or a file that
     * is already gone, leaves the list and the view unchanged without notice. Negative or
     * out-of-range positions and an empty list return at once.
     */
    private void deleteFileAt(final int position) {
        if (position < 0 || !ValueUtil.isNonEmptyArrayList(fileList)
                || position >= fileList.size()) {
            return;
        }

        String path = fileList.get(position).path;
        if (null != path) {
            File file = new File(path);
            if (file.delete()) {
                fileList.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * requestWindowFeature has to run before content is set; calling it after setContentView
     * throws AndroidRuntimeException.
     */
    protected void onCreate(Bundle icicle2) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle2);

        final MyDownloadActivity activity = this;
        setContentView(R.layout.sdcardpage);

        rootPath = getDownloadDir();

        // fileList is created with each activity instance, so it is empty here and the scan runs
        // on every creation.
        if (!ValueUtil.isNonEmptyArrayList(fileList)) {
            rootPath = getDownloadDir();
            fileList.addAll(scanDownloadDirs());
        }

        final MyDownloadActivity me = this;
        final TextView tv = findViewById(R.id.file_name);

        tv.setText(R.string.str_my_downloading);
        // Long-pressing the title opens a fixed web address through StartActivityUtils.openUrl;
        // returning true consumes the press.
        tv.setOnLongClickListener(v -> {
            // 长按文件名进入的页面
            StartActivityUtils.openUrl(this, "http://test.campus.example/index.php");
            return true;
        });

        // The adapter is assigned before any click listener is attached, because deleteFileAt
        // calls adapter.notifyDataSetChanged.
        adapter = new MyAdapter(activity);

        ListView listView = findViewById(R.id.lv_sdcard);
        View view = findViewById(R.id.tv_content_none);
        // The empty view replaces the list whenever getCount returns 0, for example when no
        // subdirectory holds any file.
        if (view != null)
            listView.setEmptyView(view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(me);
        listView.setOnItemLongClickListener(me);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // The position indexes fileList directly, and a null path is ignored.
        String path = fileList.get(position).path;
        if (path != null) {
            OpenFileUtils.openFile(this, path);
        }
    }

    /**
     * Positive-button handler: position was captured when the dialog opened, so fileList must not
     * change order while the dialog is showing.
     */
    private void confirmDelete(int position, DialogInterface dialog1, int id1) {
        deleteFileAt(position);
        dialog1.dismiss();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position,
                                   long id) {

        // Returns false without showing a dialog for a null path or a zero length. File.length
        // also gives 0 for a file that no longer exists, so empty and missing files cannot be
        // deleted here.
        String path = fileList.get(position).path;
        if (path == null)
            return false;
        File file = new File(path);
        if (file.length() <= 0)
            return false;
        String fileSize = SdCacheUtils.formatSize(file.length());
        String name = file.getName();

        String msg = "";
        msg += getString(R.string.tip_del_file) + " " + name + "?";
        msg += "<Br/><Br/>" + getString(R.string.tip_del_file_size) + " " + fileSize;

        final MyDownloadActivity activity = this;
        new MyAlertDialog.Builder(this)
                .setTitle(R.string.account_cancel)
                .setMessage(msg)
                .setPositiveButton(R.string.str_ok,
                        (dialog, id1) -> activity.confirmDelete(position, dialog, id1))
                .setNegativeButton(R.string.str_cancel,
                        (dialog, id12) -> dialog.dismiss()).show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    private String getDownloadDir() {
        return OpenFileUtils.getDownloadPath();
    }

    /**
     * Only entries of rootPath that are directories contribute, so plain files lying directly in
     * rootPath are not listed. The sort covers all subdirectories together: if "a/" holds "z.pdf"
     * and "b/" holds "c.txt", the result is c.txt then z.pdf. The same name in two folders gives
     * two rows.
     */
    private List<CommonFileBean> scanDownloadDirs() {
        List<CommonFileBean> list = new ArrayList<>();
        MyFilter filter = new MyFilter();
        String[] nn = new File(rootPath).list(filter);
        if (nn != null && nn.length > 0) {
            List<String> names = Arrays.asList(nn);
            for (int i = 0; i < names.size(); ++i) {
                String path = rootPath + "/" + names.get(i);
                File file = new File(path);
                if (file.isDirectory())
                    addFilesFromDir(list, file);
            }
        }
        Collections.sort(list, new BeanComparator());

        return list;
    }

    /**
     * If DevMountUtils.isMounted(false) is false, this call only requests storage permission and
     * launches nothing.
     */
    public static void start(Activity activity) {
        if (DevMountUtils.isMounted(false)) {
            activity.startActivity(new Intent(activity, MyDownloadActivity.class));
        } else {
            RequestPermission.checkStoragePermission(activity);
        }
    }
}
