/*
 * Places picture entries in grid lines for the offsets decoration. It looks up the entry at the
 * adapter position in a list loaded from the SubPictureFileEntity, then uses that entry's index
 * within mobileFiles or downloadFiles. As a result, typeClassify 1 and 2 each form their own grid.
 * setPictureEntity must be called before any judge method, since each one uses the entity
 * directly. Every method reloads the list on each call and returns false for an empty list or an
 * out-of-range position. The orientation and item-count arguments are unused.
 */
package com.drarotix.qun.activity.filemanager.view;

import android.content.Context;

import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.SubPictureFileEntity;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class PictureRowColumnJudge implements IRowColumnJudge {
    private SubPictureFileEntity pictureEntity;
    private final Context context;

    public PictureRowColumnJudge(Context context) {
        this.context = context;
    }

    public void setPictureEntity(SubPictureFileEntity pictureFileEntity) {
        this.pictureEntity = pictureFileEntity;
    }

    @Override
    public boolean isInLastLine(int itemPosition, int adapterDataItemPosition, int spanCount, int adapterDataItemCount) {
        List<FileEntity> fileEntityList = pictureEntity.loadEntries(context, false);
        if (!ValueUtil.isNonEmptyList(fileEntityList)) {
            return false;
        }

        //position非法情况做些校验
        if (adapterDataItemPosition < 0 || adapterDataItemPosition >= fileEntityList.size()) {
            return false;
        }

        // Entries with uiType 0 are never in a last line; isInFirstLine treats them as the first
        // line instead.
        if (fileEntityList.get(adapterDataItemPosition).uiType == 0) {
            return false;
        }

        final int position = adapterDataItemPosition;
        FileEntity fileEntity = fileEntityList.get(position);
        if (fileEntity.typeClassify == 1) {
            int indexInMobile = pictureEntity.indexInMobile(fileEntity);
            // An index of -1 means the entry is not in mobileFiles, and the method falls through
            // to false.
            if (indexInMobile != -1) {
                final int size = pictureEntity.mobileFiles.size();
                // With 7 mobile files and span 3, 7 % 3 = 1, so only index 6 is in the last line.
                // With 6 files, indexes 3 to 5 are.
                final int lastLineSpanCount = size % spanCount == 0 ?
                        spanCount : size % spanCount;
                if (indexInMobile >= (size - lastLineSpanCount)) {
                    return true;
                }
            }
        } else if (fileEntity.typeClassify == 2) {
            int indexInDownloads = pictureEntity.indexInDownloads(fileEntity);
            // The same computation as the mobile branch, applied to downloadFiles.
            if (indexInDownloads != -1) {
                final int size = pictureEntity.downloadFiles.size();
                final int lastLineSpanCount = size % spanCount == 0 ?
                        spanCount : size % spanCount;
                if (indexInDownloads >= (size - lastLineSpanCount)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isLineStart(int itemPosition, int adapterDataItemPosition, int spanCount, int adapterDataItemCount) {
        List<FileEntity> fileEntityList = pictureEntity.loadEntries(context, false);
        if (!ValueUtil.isNonEmptyList(fileEntityList)) {
            return false;
        }

        //position非法情况做些校验
        if (adapterDataItemPosition < 0 || adapterDataItemPosition >= fileEntityList.size()) {
            return false;
        }

        FileEntity fileEntity = fileEntityList.get(adapterDataItemPosition);
        // Only folders can start a line; any other entry returns false.
        if (!fileEntity.isFolder()) {
            return false;
        }

        if (fileEntity.typeClassify == 1) {
            int indexInMobile = pictureEntity.indexInMobile(fileEntity);
            // With span 4, indexes 0, 4 and 8 start a line.
            if (indexInMobile != -1 && (indexInMobile % spanCount) == 0) {
                return true;
            }
        }

        if (fileEntity.typeClassify == 2) {
            int indexInDownloads = pictureEntity.indexInDownloads(fileEntity);
            if (indexInDownloads != -1 && (indexInDownloads % spanCount) == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isLineEnd(int itemPosition, int adapterDataItemPosition, int spanCount, int adapterDataItemCount) {
        List<FileEntity> fileEntityList = pictureEntity.loadEntries(context, false);
        if (!ValueUtil.isNonEmptyList(fileEntityList)) {
            return false;
        }

        //position非法情况做些校验
        if (adapterDataItemPosition < 0 || adapterDataItemPosition >= fileEntityList.size()) {
            return false;
        }

        FileEntity fileEntity = fileEntityList.get(adapterDataItemPosition);
        // Only folders can end a line.
        if (!fileEntity.isFolder()) {
            return false;
        }

        if (fileEntity.typeClassify == 1) {
            int indexInMobile = pictureEntity.indexInMobile(fileEntity);
            // With span 4, indexes 3, 7 and 11 end a line.
            if (indexInMobile != -1 && ((indexInMobile + 1) % spanCount) == 0) {
                return true;
            }
        }

        if (fileEntity.typeClassify == 2) {
            int indexInDownloads = pictureEntity.indexInDownloads(fileEntity);
            if (indexInDownloads != -1 && ((indexInDownloads + 1) % spanCount) == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isInFirstLine(int itemPosition, int adapterDataItemPosition, int spanCount) {
        List<FileEntity> fileEntityList = pictureEntity.loadEntries(context, false);
        if (!ValueUtil.isNonEmptyList(fileEntityList)) {
            return false;
        }

        //position非法情况做些校验
        if (adapterDataItemPosition < 0 || adapterDataItemPosition >= fileEntityList.size()) {
            return false;
        }

        FileEntity fileEntity = fileEntityList.get(adapterDataItemPosition);
        // Only uiType 0 entries count as the first line; the first row of folders in each group
        // does not.
        if (fileEntity.uiType == 0) {
            return true;
        }

        return false;
    }
}
