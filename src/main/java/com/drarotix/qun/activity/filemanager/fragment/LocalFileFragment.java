/*
 * Local file picker. It collects files from the download folder's subfolders and from the
 * MediaStore video and image tables into one shared LocalFileEntity, split into five categories.
 * Each category is shown by its own sub fragment in a ViewPager2 with tabs. The sub fragments
 * report selection through subFragmentListener, which enforces the selection limit, updates
 * localFiles.allFiles and refreshes the OK button. The search bar opens a search for the current
 * tab, and its result comes back as a SearchSelectFileListFlag event. OK posts the selection on
 * the event bus and closes the activity.
 */
package com.drarotix.qun.activity.filemanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.nortefen.slidingforviewpage2.listener.OnTabSelectListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.filemanager.listener.IFileManageExt;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.FileListActivityFlag;
import com.drarotix.qun.activity.filemanager.model.LocalFileEntity;
import com.drarotix.qun.activity.filemanager.model.SearchSelectFileListFlag;
import com.drarotix.qun.activity.filemanager.model.SubAudioFileEntity;
import com.drarotix.qun.activity.filemanager.model.SubBaseEntity;
import com.drarotix.qun.activity.filemanager.model.SubDocumentFileEntity;
import com.drarotix.qun.activity.filemanager.model.SubOtherFileEntity;
import com.drarotix.qun.activity.filemanager.model.SubPictureFileEntity;
import com.drarotix.qun.activity.filemanager.model.SubVideoFileEntity;
import com.drarotix.qun.activity.filemanager.utils.ActivityUtil;
import com.drarotix.qun.activity.filemanager.utils.ViewUtil;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地文件选择器。
 * <p>
 * 各个分类内部文件选中状态改变后，相应的更新localFiles的数据并更新okBtn状态。
 */
public final class LocalFileFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The list order is fixed by createSubFragments: documents, videos, pictures, audios, others.
     * Tab positions and refreshSubFragment index into it.
     */
    private final ArrayList fragments = new ArrayList();
    /**
     * Shared with the sub fragments through createSubFragments. allFiles holds every file selected
     * here and counts toward the limits.
     */
    private final LocalFileEntity localFiles = new LocalFileEntity();
    private TextView okButton;
    /**
     * Changed only in onTabSelect. The search bar uses it to pick the category.
     */
    private int currentTab;
    private String[] tabTitles;
    /**
     * Selections made outside this picker, set through setSelectedCount. They are added to
     * allFiles.size() for every limit and for the button count.
     */
    private int selectedCount;


    private ViewPager2CommonPagerAdapter pagerAdapter;
    private View searchBar;

    private final OnSubFragmentInteractionListener subFragmentListener = new OnSubFragmentInteractionListener() {

        @Override
        public int getRemainingCount() {
            // The picker allows 12 files in total, counting outside selections. With 9 picked here
            // and 2 outside, 1 remains; with 10 and 5, the result is negative and clamps to 0.
            int count = 12 - (localFiles.allFiles.size() + selectedCount);
            int retVal = 0;
            if (count >= 0) {
                retVal = count;
            }

            return retVal;
        }

        // 每加或减一次，相应的更新总的数据和界面显示
        @Override
        public void toggleSelect(FileEntity entity) {
            // In manage mode only entities with fileType 7 whose title ends in ".mp3" may be
            // toggled. At most 10 may be held in that mode. Removing a selection is never blocked
            // by a limit.
            if (isManageMode()) {
                // 目前在文件管理界面
                if (entity.fileType != 7) {
                    AppUtils.showToastRes(okButton.getContext(), R.string.mp3_tip, false);
                    return;
                } else if (null == entity.title || !entity.title.endsWith(".mp3")) {
                    AppUtils.showToastRes(okButton.getContext(), R.string.mp3_tip, false);
                    return;
                }

                if (!entity.isSelected) {
                    // 加一时 判断总数是否超限
                    int count = localFiles.allFiles.size() + selectedCount;
                    // The check happens before adding, so with 8 here and 2 outside, the total of
                    // 10 rejects the 11th.
                    if (count >= 10) {
                        ViewUtil.showMusicOverLimit(getContext());
                        return;
                    }
                }
            } else {
                // 本地文件界面
                if (!entity.isSelected) {
                    // 加一时 判断总数是否超限
                    int count = localFiles.allFiles.size() + selectedCount;
                    // Outside manage mode the cap is 12, the same as getRemainingCount.
                    if (count >= 12) {
                        ViewUtil.showFileOverLimit(getContext());
                        return;
                    }
                }
            }

            entity.isSelected = !entity.isSelected;
            // 统计选中的数量 (加减)
            if (localFiles.containsFile(entity)) {
                localFiles.removeFile(entity);
            } else {
                localFiles.addFile(entity);
            }

            updateOkButton();
        }
    };

    /**
     * Sorts newest first by modifyTime. It compares with < and == instead of subtracting, so a
     * large gap between two long times cannot overflow the int result.
     */
    private static class ModifyTimeComparator implements Comparator<FileEntity> {
        @Override
        public int compare(FileEntity lhs, FileEntity rhs) {
            long time1 = lhs.modifyTime;
            long time2 = rhs.modifyTime;
            if (time1 < time2) {
                return 1;
            } else if (time1 == time2) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Drops null names and names starting with ".", which keeps hidden files and folders out of
     * every listing.
     */
    private static class MyFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            return null != filename && !filename.startsWith(".");
        }
    }

    /**
     * Lists only the direct children of one folder and keeps regular files, skipping subfolders.
     * It fills title, path, size and modifyTime; the type fields are set later by classifyFiles.
     * dir.list returns null when the path cannot be listed, which adds nothing.
     */
    private void scanFolder(List<FileEntity> list, File file) {
        List fileEntities = new ArrayList();
        File dir = file;
        String[] children = dir.list(new MyFilter());
        if (null != children && children.length > 0) {
            List<String> nameList = Arrays.asList(children);
            for (int i = 0; i < nameList.size(); i++) {
                String path = dir.getAbsolutePath() + "/" + nameList.get(i);
                File f = new File(path);
                if (f.isFile()) {
                    FileEntity entity = new FileEntity();
                    entity.title = nameList.get(i);
                    entity.path = path;
                    entity.size = f.length();
                    entity.modifyTime = f.lastModified();
                    fileEntities.add(entity);
                }
            }
        }
        list.addAll(fileEntities);
    }


    /**
     * Videos are loaded before images; each goes into its own category's mobile list.
     */
    private void loadMediaFiles() {
        loadVideos();
        loadImages();
    }

    private void loadImages() {

        String dataColumn = ImageUtils.getDataColumnName();
        String[] projImage = {MediaStore.Images.Media._ID
                , MediaStore.Images.Media.BUCKET_ID
                , dataColumn
                , MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                , MediaStore.Images.Media.SIZE};
        // Rows come back newest-added first. The list is sorted again by file modify time at the
        // end.
        Cursor mCursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projImage, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");


        // An empty result or a null cursor ends loading, and the cursor is closed on every return
        // path.
        if (mCursor == null || !mCursor.moveToFirst()) {
            // 空数据处理
            if (mCursor != null) {
                mCursor.close();
            }
            return;
        }

        int urlIndex = mCursor.getColumnIndex(dataColumn);
        int sizeIndex = mCursor.getColumnIndex(MediaStore.Images.Media.SIZE);

        // Without the path or size column nothing can be built, so loading stops.
        if (-1 == urlIndex || -1 == sizeIndex) {
            mCursor.close();
            return;
        }

        // Entities are appended to the list already held by the pictures category.
        List imageFileList = localFiles.pictures.mobileFiles;

        // 遍历
        do {
            String path = mCursor.getString(urlIndex);
            if (ValueUtil.isNotEmpty(path)) {
                FileEntity entity = new FileEntity();
                entity.typeClassify = 1;
                entity.fileType = 6;
                entity.uiType = 2;
                entity.path = path;

                entity.size = mCursor.getLong(sizeIndex);

                // 时间
                File f = new File(path);
                // modifyTime is set only when the path is an existing regular file. This affects
                // where the entry lands in the final sort.
                if (f.isFile()) {
                    entity.modifyTime = f.lastModified();
                }

                // The title is the text after the last "/"; "/sdcard/DCIM/a.jpg" gives "a.jpg".
                int pos = path.lastIndexOf("/");
                if (pos >= 0) {
                    entity.title = path.substring(pos + 1);
                }

                imageFileList.add(entity);
            }

        } while (mCursor.moveToNext());
        mCursor.close();

        // 排序一次，需要修改时间
        Collections.sort(imageFileList, new ModifyTimeComparator());
    }

    /**
     * 加载本地手机视频文件
     */
    private void loadVideos() {
        // Asks for every column, newest row id first.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "_id DESC");
        if (null == cursor || !cursor.moveToFirst()) {
            // 空数据处理
            if (null != cursor) {
                cursor.close();
            }
            return;
        }

        int urlIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        int sizeIndex = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
        int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        // Only a missing path column stops loading here.
        if (-1 == urlIndex) {
            cursor.close();
            return;
        }

        List mobileVideos = localFiles.videos.mobileFiles;
        // 遍历
        do {
            String path = cursor.getString(urlIndex);
            if (ValueUtil.isNotEmpty(path)) {
                // Only paths ending in ".mp4" or ".avi" are kept from this table.
                if (path.endsWith(".mp4") || path.endsWith(".avi")) {
                    FileEntity entity = new FileEntity();
                    entity.typeClassify = 1;
                    entity.fileType = 5;
                    entity.uiType = 1;
                    entity.path = path;

                    // 时间
                    File f = new File(path);
                    if (f.isFile()) {
                        entity.modifyTime = f.lastModified();
                    }

                    if (ValueUtil.isNotEmpty(path)) {
                        int pos = path.lastIndexOf("/");
                        if (pos >= 0) {
                            entity.title = path.substring(pos + 1);
                        } else {
                            entity.title = "";
                        }
                    }

                    entity.size = cursor.getLong(sizeIndex);
                    // The duration column is divided by 1000 with integer division, so 90500
                    // becomes 90.
                    entity.duration = cursor.getLong(durationIndex) / 1000L;

                    mobileVideos.add(entity);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();

        // 排序一次，需要修改时间
        Collections.sort(localFiles.videos.mobileFiles, new ModifyTimeComparator());
    }

    /**
     * Scans each direct subfolder of the download directory one level deep. Files lying directly
     * in the download directory are not listed, because only directories are passed to scanFolder.
     * The combined list is sorted newest first before sorting into categories, so each category
     * list comes out newest first.
     */
    private void classifyFiles() {
        String downloadDir = OpenFileUtils.getDownloadDir();
        if (null != downloadDir) {
            File dir = new File(downloadDir);
            List<FileEntity> list = new ArrayList<>();
            String[] children = dir.list(new MyFilter());
            if (null != children && children.length > 0) {
                List<String> nameList = Arrays.asList(children);
                for (int i = 0; i < nameList.size(); i++) {
                    String path = downloadDir + "/" + nameList.get(i);
                    File f = new File(path);
                    if (f.isDirectory()) {
                        scanFolder(list, f);
                    }
                }
            }

            Collections.sort(list, new ModifyTimeComparator());

            // Every entry gets typeClassify 2 and uiType 1; pictures then switch to uiType 2. The
            // first matching suffix wins, and endsWith is case-sensitive, so "Report.PDF" lands in
            // others with fileType 8 while "report.pdf" gets fileType 3.
            for (FileEntity entity : list) {
                entity.typeClassify = 2;
                entity.uiType = 1;

                // 分类文件类型
                if (entity.title.endsWith(".doc") || entity.title.endsWith(".docx")) {
                    entity.fileType = 1;
                    localFiles.documents.docFiles.add(entity);
                } else if (entity.title.endsWith(".ppt") || entity.title.endsWith(".pptx")) {
                    entity.fileType = 9;
                    localFiles.documents.pptFiles.add(entity);
                } else if (entity.title.endsWith(".xls") || entity.title.endsWith(".xlsx")) {
                    entity.fileType = 2;
                    localFiles.documents.excelFiles.add(entity);
                } else if (entity.title.endsWith(".pdf")) {
                    entity.fileType = 3;
                    localFiles.documents.pdfFiles.add(entity);
                } else if (entity.title.endsWith(".txt")) {
                    entity.fileType = 4;
                    localFiles.documents.txtFiles.add(entity);
                } else if (entity.title.endsWith(".mp4")
                        || entity.title.endsWith(".3gp")
                        || entity.title.endsWith(".amr")
                        || entity.title.endsWith(".rmvb")
                        || entity.title.endsWith(".avi")
                        || entity.title.endsWith(".wmv")
                        || entity.title.endsWith(".amv")
                        || entity.title.endsWith(".mpeg")) {
                    entity.fileType = 5;
                    localFiles.videos.downloadFiles.add(entity);
                } else if (entity.title.endsWith(".jpg")
                        || entity.title.endsWith(".png")
                        || entity.title.endsWith(".jpeg")
                        || entity.title.endsWith(".bmp")
                        || entity.title.endsWith(".gif")) {
                    entity.fileType = 6;
                    entity.uiType = 2;
                    localFiles.pictures.downloadFiles.add(entity);
                } else if (entity.title.endsWith(".mp3")
                        || entity.title.endsWith(".wav")
                        || entity.title.endsWith(".wma")
                        || entity.title.endsWith(".aac")) {
                    entity.fileType = 7;
                    localFiles.audios.downloadFiles.add(entity);
                } else {
                    entity.fileType = 8;
                    localFiles.others.downloadFiles.add(entity);
                }
            }
        }
    }

    /**
     * Runs on the thread that calls onViewCreated. localFiles is filled before createSubFragments
     * hands out its category objects. Tab titles must exist before setViewPager.
     */
    private void initViews(View rootView) {
        classifyFiles();
        loadMediaFiles();

        initTabTitles();
        createSubFragments();

        searchBar = rootView.findViewById(R.id.ll_search_bar);
        okButton = rootView.findViewById(R.id.tv_ok);
        searchBar.setOnClickListener(this);
        okButton.setOnClickListener(this);

        SlidingTabLayoutForViewPage2 tabLayout = rootView.findViewById(R.id.tl_1);
        ViewPager2   viewPager2 = rootView.findViewById(R.id.vp_fragment);
        pagerAdapter = new ViewPager2CommonPagerAdapter(getActivity(), fragments);
        viewPager2.setAdapter(pagerAdapter);

        tabLayout.setViewPager(this, viewPager2, tabTitles, fragments);
        setTabListener(tabLayout, viewPager2);
        // Called after okButton is found, because updateOkButton returns early while it is null.
        updateOkButton();

        // Opens on tab 3. In manage mode fragment 3 is reloaded, otherwise fragment 0.
        tabLayout.setCurrentTab(3);

        if (isManageMode()) {
            ISubFragment subFragment = (ISubFragment) fragments.get(3);
            subFragment.reload();
        } else {
            ISubFragment subFragment = (ISubFragment) fragments.get(0);
            subFragment.reload();
        }
    }

    /**
     * Each selection records the position for the search bar and reloads that page. Reselecting a
     * tab does nothing.
     */
    private void setTabListener(SlidingTabLayoutForViewPage2 tabLayout, ViewPager2 viewPager2) {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                currentTab = position;
                ISubFragment subFragment = (ISubFragment) fragments.get(position);
                subFragment.reload();
            }
        });
    }

    /**
     * The add order here sets each category's index, and tab titles and refreshSubFragment rely on
     * it. All five share the one selection listener.
     */
    private void createSubFragments() {
        SubDocumentFragment documentFragment = SubDocumentFragment.newInstance(localFiles.documents);
        SubVideoFragment videoFragment = SubVideoFragment.newInstance(localFiles.videos);
        SubPictureFragment pictureFragment = SubPictureFragment.newInstance(localFiles.pictures);
        SubAudioFragment audioFragment = SubAudioFragment.newInstance(localFiles.audios);
        SubOtherFragment otherFragment = SubOtherFragment.newInstance(localFiles.others);

        fragments.add(documentFragment);
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        fragments.add(audioFragment);
        fragments.add(otherFragment);

        // 注册回调
        documentFragment.setListener(subFragmentListener);
        videoFragment.setListener(subFragmentListener);
        pictureFragment.setListener(subFragmentListener);
        audioFragment.setListener(subFragmentListener);
        otherFragment.setListener(subFragmentListener);
    }

    /**
     * The title order must match the fragment order in createSubFragments.
     */
    private void initTabTitles() {
        tabTitles = new String[]{getContext().getString(R.string.local_document)
                , getContext().getString(R.string.local_video)
                , getContext().getString(R.string.local_picture)
                , getContext().getString(R.string.local_audio)
                , getContext().getString(R.string.local_other)};
    }

    /**
     * True only when the host context implements IFileManageExt and reports isAllSelected.
     */
    private boolean isManageMode() {
        return (getContext() instanceof IFileManageExt) && ((IFileManageExt) getContext()).isAllSelected();
    }

    /**
     * 对应的分类刷新数据
     */
    private void refreshSubFragment(SubBaseEntity entity) {
        int type = -1;
        if (entity instanceof SubDocumentFileEntity) {
            type = 0;
        } else if (entity instanceof SubVideoFileEntity) {
            type = 1;
        } else if (entity instanceof SubPictureFileEntity) {
            type = 2;
        } else if (entity instanceof SubAudioFileEntity) {
            type = 3;
        } else if (entity instanceof SubOtherFileEntity) {
            type = 4;
        }

        if (type != -1) {
            ISubFragment subFragment = (ISubFragment) fragments.get(type);
            subFragment.reload();
        }
    }

    /**
     * Guards against calls through setSelectedCount or an event that arrive before the view
     * exists. With 3 files in total, the label is ok_format2 formatted with 3 and the button is
     * enabled. With 0, it shows ok_format1 and is disabled.
     */
    private void updateOkButton() {
        if (null == okButton) {
            return;
        }

        int count = selectedCount + localFiles.allFiles.size();
        if (count > 0) {
            String format = getString(R.string.ok_format2);
            String title = String.format(format, count);
            okButton.setText(title);
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
            okButton.setText(R.string.ok_format1);
        }
    }

    /**
     * The count is stored even before the view exists, and the button picks it up in initViews.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        updateOkButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both modes post allFiles on the event bus. Outside manage mode the same list is also
        // returned as the "data" extra, which needs it to be Serializable at runtime.
        if (id == R.id.tv_ok) {
            if (isManageMode()) {
                EventBusUtils.post(new FileListActivityFlag(localFiles.allFiles));
                if (null != getActivity()) {
                    getActivity().finish();
                }
            } else {
                EventBusUtils.post(new FileListActivityFlag(localFiles.allFiles));

                if (null != getActivity()) {
                    Intent intent = new Intent();
                    intent.putExtra("data", (Serializable) localFiles.allFiles);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        } else if (id == R.id.ll_search_bar) {
            // A null category for the current tab means the search does not open.
            final SubBaseEntity baseEntity = localFiles.getCategory(currentTab);
            if (null == baseEntity) {
                return;
            }

            // 剩余可选数为0时不再添加
            final int leftCount = subFragmentListener.getRemainingCount();
            if (0 == leftCount) {
                ViewUtil.showFileOverLimit(getContext());
                return;
            }

            // 将当前界面选中的数据传入
            int selectedCount = ValueUtil.isNonEmptyList(baseEntity.files) ? baseEntity.files.size() : 0;
            ActivityUtil.openSearchFile(getContext(), baseEntity, leftCount, selectedCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so search results reach this fragment
        // only between the two.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_local, container, false);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * 接收某种类型data的清空和增加
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchSelectFileListFlag flag) {
        if (null != flag) {
            // 替换掉对应分类的数据
            localFiles.refreshCategory(flag.category);

            // 对应界面刷新
            refreshSubFragment(flag.category);

            // 数据的数量需要查看一下， 然后更新按钮
            updateOkButton();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All data loading and view setup happen here, each time the view is created.
        initViews(view);
    }

    /**
     * Implemented by subFragmentListener and given to every sub fragment. getRemainingCount
     * reports the quota left, and toggleSelect flips one entity's selection when the limits allow.
     */
    public interface OnSubFragmentInteractionListener {
        int getRemainingCount();

        void toggleSelect(FileEntity entity);
    }
}
