/*
 * Browses device storage one directory at a time in a ListView and returns the tapped file to the
 * host activity. Each listing is a list of row maps with the keys "title", "info" and "img": an
 * optional Back row first, then sorted folders, then sorted files. The folder icon id in "img" is
 * what marks a row as navigable. Tapping a folder rebuilds the rows and installs a new adapter.
 * Tapping a file wraps it in a FileEntity list, posts it on the event bus and finishes the
 * activity. In mp3 mode, which the host context turns on through IFileManageExt.isAllSelected,
 * only folders and .mp3 files are listed or accepted.
 */
package com.drarotix.qun.activity.filemanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.filemanager.listener.IFileManageExt;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.FileListActivityFlag;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MobileFileFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * External storage info from DevMountInfo. Only findExtPath reads it, and while it is null no
     * external root is recognised.
     */
    private DevMountInfo.DevInfo devInfo;
    /**
     * Absolute path of the directory currently listed. initPath sets it and navigateTo replaces
     * it.
     */
    private String path;
    private ListView listView;
    /**
     * Rows of the current listing. "info" holds the full path, or the parent path on the Back row.
     * The adapter, onItemClick and getView all index into this field directly, so replacing it
     * changes what they see.
     */
    private List entries;


    /**
     * Builds a new adapter rather than refreshing the old one. A null target, which getParent
     * yields at the filesystem root, is ignored, as is any target that starts with a dot.
     */
    private void navigateTo(String file) {
        if (file == null || file.startsWith(".")) {
            return;
        }
        path = file;
        entries = buildEntries();
        BaseAdapter mAdapter = new MyAdapter(getContext());
        mAdapter.notifyDataSetChanged();
        listView.setAdapter(mAdapter);
    }


    /**
     * Hands the picked file back as a one-element FileEntity list. Taps that BaseActivityUtils
     * reports as too fast are dropped before anything is read.
     */
    private void openFile(String file) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        final File f = new File(file);

        final FileEntity entity = new FileEntity();
        entity.path = file;
        // The substring starts at the slash itself, so the title keeps it: "/sdcard/a.mp3" gives
        // "/a.mp3". A path with no slash gives an empty title. The ".mp3" suffix test below works
        // on either form.
        final int lastPathIndex = file.lastIndexOf("/");
        entity.title = lastPathIndex >= 0 ? file.substring(lastPathIndex) : "";
        entity.size = f.length();
        entity.modifyTime = f.lastModified();

        final ArrayList<FileEntity> datas = new ArrayList<>(1);
        datas.add(entity);
        // In mp3 mode, only names ending in .mp3 (any case) are accepted. The result then goes out
        // only through the event bus, and the activity finishes without setResult.
        if (isMp3Mode()) {
            if (entity.title != null && entity.title.toLowerCase(Locale.US).endsWith(".mp3")) {
                EventBusUtils.post(new FileListActivityFlag(datas));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // A non-mp3 pick shows a hint, leaves the activity open and calls
                // resetTooFastTimer.
                AppUtils.showToastRes(listView.getContext(), R.string.mp3_tip, false);
                BaseActivityUtils.resetTooFastTimer();
            }
        } else {
            // Outside mp3 mode, the list is both posted on the event bus and returned with
            // RESULT_OK as the "data" extra.
            EventBusUtils.post(new FileListActivityFlag(datas));
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("data", datas);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Lists path through the current mode's filter and returns the rows. Returns null when path is
     * null or empty.
     */
    private List buildEntries() {

        Integer imgip = R.drawable.wp_folder;

        List<Map<String, Object>> folderMapList = new ArrayList<>();
        List<Map<String, Object>> fileMapList = new ArrayList<>();
        List<Map<String, Object>> entries = new ArrayList<>();

        if (path == null || "".equals(path)) {
            return null;
        }
        File currentFile = new File(path);
        // 根目录不显示返回项
        String extPath = findExtPath();
        // No Back row is added at the default root or at the external root; a null extPath never
        // matches. Example: at "/mnt/sdcard/Music" the first row is "Back to ../" with info
        // "/mnt/sdcard".
        if (!path.equals(getDefaultRoot())
                && !path.equals(extPath)
        ) {
            Map<String, Object> temp = new ArrayMap<>();

            temp.put("title", "Back to ../");
            temp.put("info", currentFile.getParent());
            temp.put("img", imgip);
            entries.add(temp);
        }

        String[] fileList;
        if (isMp3Mode()) {
            fileList = currentFile.list(new Mp3Filter());
        } else {
            fileList = currentFile.list(new MyFilter());
        }
        // list returns null when path is not a listable directory. That case, like an empty
        // directory, leaves only the Back row, if there is one.
        if (fileList != null
                && fileList.length > 0) {
            final List<String> fileListArray = Arrays.asList(fileList);
            // Arrays.asList is backed by fileList, so this sorts in place in case-sensitive String
            // order. Uppercase sorts first: ["b", "C", "a"] becomes ["C", "a", "b"].
            Collections.sort(fileListArray);

            for (int i = 0; i < fileListArray.size(); i++) {
                Map<String, Object> temp = new ArrayMap<>();
                temp.put("title", fileListArray.get(i));
                String tempPath = path + "/" + fileListArray.get(i);
                temp.put("info", tempPath);
                File f = new File(tempPath);
                // Each name is checked on the filesystem. Folders and files go to separate lists,
                // so every folder precedes every file and each group keeps its sorted order.
                if (f.isDirectory()) {
                    temp.put("img", imgip);
                    folderMapList.add(temp);

                } else {
                    temp.put("img", R.drawable.commom_file);
                    fileMapList.add(temp);
                }
            }
        }

        entries.addAll(folderMapList);
        entries.addAll(fileMapList);


        return entries;
    }


    /**
     * Returns the external storage root, or null when devInfo is null or no usable candidate is
     * found. The devInfo path is returned as is when it exists and can be listed.
     */
    private String findExtPath() {
        if (devInfo != null) {
            // 获取额外的存储空间路径
            String ex = devInfo.getPath();
            final File exFile = new File(ex);
            // Otherwise, each mount path whose lowercase form contains "ext" overwrites ex, so the
            // last match wins. For mounts "/mnt/extsd" then "/storage/ext_usb", the candidate is
            // "/storage/ext_usb". It is returned only if it exists and lists; with no match, the
            // first path is rechecked and fails again.
            if (!exFile.exists() || exFile.list() == null) {
                final List<String> lsPath = DevMountInfo.getMountPathList();
                for (final String path : lsPath) {
                    final String lower = path.toLowerCase();
                    if (lower.contains("ext")) {
                        ex = path;
                    }
                }
                final File afile = new File(ex);
                if (afile.exists() && afile.list() != null) {
                    return ex;
                }
            } else {
                return ex;
            }
        }

        return null;
    }


    /**
     * Picks the start directory in this order: "/mnt/external_sd" if it exists, else "/mnt/sdcard"
     * if it exists. Failing both, it uses the external storage directory when DevMountUtils
     * reports the internal card, else null.
     */
    private static String getDefaultRoot() {
        String root = null;
        // 出错时返回此前已确定的路径
        String result = null;
        try {
            final boolean internalSdCardExist = DevMountUtils.isSdCardExist(true);
            if (internalSdCardExist) {
                root = Environment.getExternalStorageDirectory().toString();
            }
            result = root;
            String exSdCard = "/mnt/sdcard";
            if (!new File(exSdCard).exists()) {
                exSdCard = root;
            }
            result = exSdCard;

            String inSdCard = "/mnt/external_sd";
            if (!new File(inSdCard).exists()) {
                inSdCard = exSdCard;
            }
            result = inSdCard;
            Log.i("ExDialog", "path=" + inSdCard);
            return inSdCard;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 文件过滤器
     */
    private static class MyFilter implements FilenameFilter {

        /**
         * Hides names that start with a dot; every other folder or file is listed.
         */
        @Override
        public boolean accept(File dir, String name) {
            if (name == null) {
                return false;
            }
            return !name.startsWith(".");
        }
    }


    /**
     * Drops dot-prefixed names first, then keeps folders so they can still be entered, and files
     * ending in .mp3 in any case. Each remaining name costs one isDirectory check.
     */
    private static class Mp3Filter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            if (name == null) {
                return false;
            }
            if (name.startsWith(".")) {
                return false;
            }
            final File file = new File(dir, name);
            if (file.isDirectory()) {
                return true;
            }
            return name.toLowerCase().endsWith(".mp3");
        }
    }

    /**
     * Uses the path of the "uri" argument when present, otherwise the default root. getArguments
     * must not be null, so the fragment needs an arguments Bundle.
     */
    private void initPath() {

        Uri uri = getArguments().getParcelable("uri");
        if (uri != null) {
            path = uri.getPath();
        } else {
            path = getDefaultRoot();
        }
    }

    /**
     * Asked of the host context on every call, so a change to isAllSelected affects the next
     * listing and the next openFile check.
     */
    private boolean isMp3Mode() {
        return getContext() instanceof IFileManageExt && ((IFileManageExt) getContext()).isAllSelected();
    }

    /**
     * The adapter reads the entries field on each call, so the first screen shows the listing
     * built in onCreate.
     */
    private void initView(View v) {
        BaseAdapter adapter = new MyAdapter(getContext());
        listView = v.findViewById(
                R.id.lv_sdcard);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: path first, then devInfo, then entries, all before onViewCreated attaches
        // the adapter. When no path is found, a toast is shown and the activity finishes, and
        // entries stays null.
        initPath();
        if (path == null || "".equals(path)) {
            Toast.makeText(getContext(), getString(R.string.err_param_is_null), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        // devInfo is set before the first buildEntries, so findExtPath can find the external root
        // on that first pass and the Back row is hidden at both roots.
        devInfo = DevMountInfo.getInstance().getExternalInfo();
        entries = buildEntries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.sdcardpage2, container, false);
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        int img = ((Integer) ((Map) (entries.get(position))).get("img")).intValue();
        if (img == R.drawable.wp_folder) {
            String p = (String) ((Map) (entries.get(position))).get("info");
            navigateTo(p);
        } else {

            String file = (String) ((Map) (entries.get(position))).get("info");
            openFile(file);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Stored as the row view's tag, so recycled rows reuse their three child views without calling
     * findViewById again.
     */
    public final class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView info;


    }

    /**
     * Reads the enclosing fragment's entries on every call, so it always reflects the current
     * listing. getItem returns null and getItemId returns 0.
     */
    public final class MyAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        public int getCount() {
            return entries.size();
        }


        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listview, null);
                holder.icon = convertView.findViewById(R.id.img);
                holder.title = convertView.findViewById(R.id.title);
                holder.info = convertView.findViewById(R.id.info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = (String) ((Map) (entries.get(position))).get("title");
            holder.title.setText(name);
            int img = ((Integer) ((Map) (entries.get(position))).get("img")).intValue();
            // Folder rows get the folder icon. For other rows, the lowercased name's extension
            // picks the icon: "Report.DOCX" becomes "report.docx" and gets the Word icon.
            // Unmatched extensions fall back to the generic file icon.
            if (img == R.drawable.wp_folder) {
                holder.icon.setImageResource(R.drawable.wp_folder);
            } else {
                name = name.toLowerCase(Locale.US);
                if (name.endsWith(".txt")) {
                    holder.icon.setImageResource(R.drawable.txt2);
                } else if (name.endsWith(".doc")
                        || name.endsWith(".docx")) {
                    holder.icon.setImageResource(R.drawable.word2);
                } else if (name.endsWith(".xls")
                        || name.endsWith(".xlsx")) {
                    holder.icon.setImageResource(R.drawable.excel2);
                } else if (name.endsWith(".jpg")
                        || name.endsWith(".png")
                        || name.endsWith(".jpeg")
                        || name.endsWith(".bmp")
                        || name.endsWith(".gif")) {
                    holder.icon.setImageResource(R.drawable.jpg2);
                } else if (name.endsWith(".mp3")
                        || name.endsWith(".wav")
                        || name.endsWith(".wma")
                        || name.endsWith(".aac")) {
                    holder.icon.setImageResource(R.drawable.mp32);
                } else if (name.endsWith(".mp4")
                        || name.endsWith(".3gp")
                        || name.endsWith(".amr")
                        || name.endsWith(".rmvb")
                        || name.endsWith(".avi")
                        || name.endsWith(".wmv")
                        || name.endsWith(".amv")
                        || name.endsWith(".mpeg")) {
                    holder.icon.setImageResource(R.drawable.video);
                } else if (name.endsWith(".ppt")
                        || name.endsWith(".pptx")) {
                    holder.icon.setImageResource(R.drawable.ppt2);
                } else if (name.endsWith(".rar")
                        || name.endsWith(".zip")
                        || name.endsWith(".7z")
                        || name.endsWith(".gz")
                ) {
                    holder.icon.setImageResource(R.drawable.zip2);
                } else if (name.endsWith(".pdf")) {
                    holder.icon.setImageResource(R.drawable.pdf2);
                } else if (name.endsWith(".apk")) {
                    holder.icon.setImageResource(R.drawable.apk);
                } else {
                    holder.icon.setImageResource(R.drawable.wp_file_common);
                }
            }
            // The second line shows the row's info: the full path, or the parent path on the Back
            // row.
            name = (String) ((Map) (entries.get(position))).get("info");
            holder.info.setText(name);
            return convertView;
        }

    }
}
