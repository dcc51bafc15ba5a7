/*
 * Base for one file category. entries is the list shown, including expanded children, and files is
 * the subset the user selected. insertChildren and removeChildren splice a parent's children into
 * or out of entries right after the parent. reload refills entries through loadEntries and then
 * rebuilds files from the isSelected flags.
 */
package com.drarotix.qun.activity.filemanager.model;

import android.content.Context;
import android.os.Parcelable;

import com.drarotix.qun.activity.filemanager.utils.FileUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SubBaseEntity implements Parcelable {

    // 记录被选中的文件
    public final List<FileEntity> files;
    // 列表中的全部条目
    public final List<FileEntity> entries;

    public SubBaseEntity() {
        this.files = new ArrayList<>();
        this.entries = new ArrayList<>();
    }

    public abstract List<FileEntity> loadEntries(Context context, boolean hasDefaultFilter);

    public void addFile(FileEntity file) {
        if (!containsFile(file)) {
            files.add(file);
        }
    }

    public boolean containsFile(FileEntity file) {
        return files.contains(file);
    }

    /**
     * @param parentFile, 待展开的父条目
     */
    public void insertChildren(FileEntity parentFile) {
        if (!ValueUtil.isNonEmptyList(entries)) {
            return;
        }
        if (!ValueUtil.isNonEmptyList(parentFile.childEntitys)) {
            return;
        }
        // Children go in right after the parent. For example, a parent at index 2 with 3 children
        // puts them at 3, 4 and 5 and pushes later rows down. Nothing happens if either list is
        // empty or the parent is not found.
        int parentPos = FileUtil.indexOfFile(parentFile, entries);
        if (parentPos >= 0) {
            entries.addAll(parentPos + 1, parentFile.childEntitys);
        }
    }

    /**
     * @param parentFile, 待合并的父条目
     */
    public boolean removeChildren(FileEntity parentFile) {
        if (!ValueUtil.isNonEmptyList(entries)) {
            return false;
        }
        int startPosInclusive = FileUtil.indexOfFile(parentFile, entries);
        if (startPosInclusive < 0) {
            return false;
        }
        if (!ValueUtil.isNonEmptyList(parentFile.childEntitys)) {
            return false;
        }
        // Removes by count, not by identity. A parent at 2 with 3 children gives an end of 6,
        // which must not exceed entries.size(); index 3 is then removed three times.
        int toPosExclusive = startPosInclusive + 1 + parentFile.childEntitys.size();
        if (toPosExclusive > entries.size()) {
            return false;
        }

        for (int i = 0, size = parentFile.childEntitys.size(); i < size; i++) {
            entries.remove(startPosInclusive + 1);
        }

        return true;
    }

    public void removeFile(FileEntity file) {
        if (containsFile(file)) {
            files.remove(file);
        }
    }

    public void reload(Context context) {
        if (ValueUtil.isNonEmptyList(entries)) {
            entries.clear();
        }

        loadEntries(context, true);

        // Selection is rebuilt from the flags of the freshly loaded entries, so files holds only
        // items that are in entries.
        files.clear();
        for (FileEntity item : entries) {
            if (item.isSelected) {
                files.add(item);
            }
        }
    }
}
