/*
 * Wraps a list of file entities, keeping the caller's list rather than a copy.
 */
package com.drarotix.qun.activity.filemanager.model;

import java.util.List;

public final class FileListActivityFlag {

    public FileListActivityFlag(List<FileEntity> files) {
        this.files = files;
    }
    public List<FileEntity> files;
}
