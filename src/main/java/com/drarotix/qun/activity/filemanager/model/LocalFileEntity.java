/*
 * Keeps the user's chosen files both as one flat list and split into five category holders.
 * addFile and removeFile keep the flat list and the matching category in step, routing by
 * fileType. getCategory maps an index from 0 to 4 onto the same holders. refreshCategory copies a
 * category's selection into the matching holder and then rebuilds the flat list from all five
 * holders. After that call, the flat list follows the categories rather than its own history.
 */
package com.drarotix.qun.activity.filemanager.model;

import java.util.ArrayList;
import java.util.List;

public final class LocalFileEntity {

    public final SubDocumentFileEntity documents;
    public final SubVideoFileEntity videos;
    public final SubPictureFileEntity pictures;
    public final SubAudioFileEntity audios;
    public final SubOtherFileEntity others;
    public final List<FileEntity> allFiles;

    public LocalFileEntity() {
        this.documents = new SubDocumentFileEntity();
        this.videos = new SubVideoFileEntity();
        this.pictures = new SubPictureFileEntity();
        this.audios = new SubAudioFileEntity();
        this.others = new SubOtherFileEntity();
        this.allFiles = new ArrayList<>();
    }

    /**
     * Types 1, 2, 3, 4 and 9 go to documents, 5 to videos, 6 to pictures, 7 to audios and 8 to
     * others. Any other type stays in allFiles only.
     */
    private void addToCategory(FileEntity file) {
        int fileType = file.fileType;
        switch (fileType) {
            // 文档类文件
            case 2:
            case 1:
            case 9:
            case 3:
            case 4:
                documents.addFile(file);
                break;
            case 5:
                videos.addFile(file);
                break;
            case 6:
                pictures.addFile(file);
                break;
            case 7:
                audios.addFile(file);
                break;
            case 8:
                others.addFile(file);
                break;
        }
    }

    private void refreshOthers(SubOtherFileEntity panel) {
        others.updateSelection(panel);
    }

    /**
     * Joins the categories in the order documents, videos, pictures, audios, others. A file whose
     * type matched no category is in none of them, so it drops out of allFiles here.
     */
    private void rebuildAllFiles() {
        allFiles.clear();
        allFiles.addAll(documents.files);
        allFiles.addAll(videos.files);
        allFiles.addAll(pictures.files);
        allFiles.addAll(audios.files);
        allFiles.addAll(others.files);
    }

    /**
     * Uses the same type routing as addToCategory, so a file leaves the holder it was added to as
     * long as its fileType has not changed since.
     */
    private void removeFromCategory(FileEntity file) {
        int fileType = file.fileType;
        switch (fileType) {
            // 文档类文件
            case 2:
            case 1:
            case 9:
            case 3:
            case 4:
                documents.removeFile(file);
                break;
            case 5:
                videos.removeFile(file);
                break;
            case 6:
                pictures.removeFile(file);
                break;
            case 7:
                audios.removeFile(file);
                break;
            case 8:
                others.removeFile(file);
                break;
        }
    }

    private void refreshAudios(SubAudioFileEntity panel) {
        audios.updateSelection(panel);
    }

    private void refreshDocuments(SubDocumentFileEntity panel) {
        documents.updateSelection(panel);
    }

    private void refreshPictures(SubPictureFileEntity panel) {
        pictures.syncSelection(panel);
    }

    private void refreshVideos(SubVideoFileEntity panel) {
        videos.syncSelection(panel);
    }

    /**
     * Duplicates are found with List.contains on allFiles, so equality follows FileEntity.equals;
     * adding an equal entity a second time changes nothing.
     */
    public void addFile(FileEntity file) {
        if (!containsFile(file)) {
            allFiles.add(file);
            addToCategory(file);
        }
    }

    /**
     * The index order differs from the fileType values: 0 is documents, 1 videos, 2 pictures, 3
     * audios and 4 others; any other value returns null.
     */
    public SubBaseEntity getCategory(int category) {
        SubBaseEntity result = null;
        switch (category) {
            case 0:
                result = documents;
                break;
            case 1:
                result = videos;
                break;
            case 2:
                result = pictures;
                break;
            case 3:
                result = audios;
                break;
            case 4:
                result = others;
                break;
        }
        return result;
    }

    public boolean containsFile(FileEntity file) {
        return allFiles.contains(file);
    }

    public void removeFile(FileEntity file) {
        if (containsFile(file)) {
            allFiles.remove(file);
            removeFromCategory(file);
        }
    }

    /**
     * The runtime class of category picks the holder to update. An argument of any other subclass
     * still triggers the rebuild of allFiles.
     */
    public void refreshCategory(SubBaseEntity category) {
        if (category instanceof SubDocumentFileEntity) {
            refreshDocuments((SubDocumentFileEntity) category);
        } else if (category instanceof SubVideoFileEntity) {
            refreshVideos((SubVideoFileEntity) category);
        } else if (category instanceof SubPictureFileEntity) {
            refreshPictures((SubPictureFileEntity) category);
        } else if (category instanceof SubAudioFileEntity) {
            refreshAudios((SubAudioFileEntity) category);
        } else if (category instanceof SubOtherFileEntity) {
            refreshOthers((SubOtherFileEntity) category);
        }
        rebuildAllFiles();
    }
}
