/*
 * Keeps the selection state of a picture list: which entry is current, the isSelected flag on each
 * FileEntity, and how many more may be checked. remainCount falls by one per check and rises by
 * one per uncheck, so it stays accurate only if every change goes through toggleCurrent.
 */
package com.drarotix.qun.activity.filemanager.picture;

import com.drarotix.qun.activity.filemanager.model.FileEntity;

import java.util.List;

public final class PictureSelectMgr {
    private final List entities;
    private int currentIndex;
    private int remainCount; // 剩余数量

    public PictureSelectMgr(List entities, int remainCount) {
        this.entities = entities;
        this.remainCount = remainCount;
    }

    public List getEntities() {
        return entities;
    }

    public FileEntity getCurrentEntity() {
        // Null for a null list or an index outside it.
        return entities != null && currentIndex >= 0 && currentIndex < entities.size()
                ? (FileEntity) entities.get(currentIndex) : null;
    }

    public int countSelected() {
        int count = 0;
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                if (((FileEntity) entities.get(i)).isSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isLimitReached() {
        // For example, with remainCount 1, one check makes it 0 and further checks are refused; an
        // uncheck brings it back to 1.
        return remainCount <= 0;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void toggleCurrent() {
        // An out-of-range index changes nothing, neither the flag nor the count.
        if (entities != null && currentIndex >= 0 && currentIndex < entities.size()) {
            FileEntity entity = (FileEntity) entities.get(currentIndex);
            boolean isSelected = entity.isSelected;
            entity.isSelected = !isSelected;
            if (!isSelected) {
                remainCount--;
            } else {
                remainCount++;
            }
        }
    }
}
