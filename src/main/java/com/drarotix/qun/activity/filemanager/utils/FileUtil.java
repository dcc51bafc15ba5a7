/*
 * Search helpers for the file lists: filterFiles rebuilds a result list from a directory entity
 * for a keyword, and indexOfFile finds an entity in such a list by uuid. For other-file and audio
 * directories the results are a flat list of matching entries. For any other kind, each matching
 * group is listed followed by its filtered children.
 */
package com.drarotix.qun.activity.filemanager.utils;

import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.SubAudioFileEntity;
import com.drarotix.qun.activity.filemanager.model.SubBaseEntity;
import com.drarotix.qun.activity.filemanager.model.SubOtherFileEntity;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class FileUtil {
    // 根据关键字过滤搜索文件
    public static void filterFiles(String search, SubBaseEntity entityCopy, List searchData) {
        // An empty search empties the results instead of listing everything.
        if (!ValueUtil.isNotEmpty(search)) {
            searchData.clear();
            return;
        }

        searchData.clear();
        if (entityCopy instanceof SubOtherFileEntity) { // 其它目录
            for (int i = 0, len = entityCopy.entries.size(); i < len; i++) {
                FileEntity entity = entityCopy.entries.get(i);
                // Case-sensitive substring match; for example, "rep" matches "report.pdf" but not
                // "Report.pdf".
                if (entity.title.contains(search)) {
                    searchData.add(entity);
                }
            }
        } else if (entityCopy instanceof SubAudioFileEntity) { // 音频
            for (int i = 0, len = entityCopy.entries.size(); i < len; i++) {
                FileEntity entity = entityCopy.entries.get(i);
                if (entity.title.contains(search)) {
                    searchData.add(entity);
                }
            }
        } else {
            for (int i = 0; i < entityCopy.entries.size(); i++) {
                FileEntity entity = entityCopy.entries.get(i);
                // Only non-folder entries that have children act as groups here; entries without
                // children are never added in this branch.
                if (!entity.isFolder() && ValueUtil.isNonEmptyList(entity.childEntitys)) {
                    entity.filterChildren(search);
                    // The group is expanded and listed only when childFilterEntitys, read after
                    // filterChildren(search), is non-empty. Its children follow it directly, as in
                    // [group, child1, child2].
                    if (ValueUtil.isNonEmptyList(entity.childFilterEntitys)) { // 过滤后子集不为空
                        entity.isExpand = true;
                        searchData.add(entity);
                        searchData.addAll(entity.childFilterEntitys);
                    }
                }
            }
        }
    }


    /**
     * Returns the first position whose uuid equals entity.uuid, so a copy still finds its
     * counterpart. Returns -1 when the uuid is empty, the list is empty, or nothing matches.
     */
    public static int indexOfFile(FileEntity entity, List searchData) {
        if (ValueUtil.isNotEmpty(entity.uuid) && ValueUtil.isNonEmptyList(searchData)) {
            // 遍历判断，非引用
            for (int i = 0, len = searchData.size(); i < len; i++) {
                if (entity.uuid.equals(((FileEntity) searchData.get(i)).uuid)) {
                    return i;
                }
            }
        }

        return -1;
    }
}
