/*
 * Wraps a list of picture entities, keeping the caller's list rather than a copy.
 */
package com.drarotix.qun.activity.filemanager.model;

import java.util.List;

public final class PicturePreViewResultFlag {

    public PicturePreViewResultFlag(List<FileEntity> pictures) {
        this.pictures = pictures;
    }
    public List<FileEntity> pictures;
}
