package com.drarotix.qun.activity.chat.model;

import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

/**
 * Messages chosen in multi-select mode, bucketed by type: 3 goes to imageList, 5 to fileList and
 * everything else to otherList. Identity within a bucket is by localId.
 */
public final class MultiSelectData {

    public final ArrayList imageList = new ArrayList();
    public final ArrayList fileList = new ArrayList();
    public final ArrayList otherList = new ArrayList(); // 其它类型

    /**
     * For each selected message, in image, file, other order, calls deleteMessage and then
     * indexInCache with 0L on its localId. The lists are left as they are, so callers must
     * clear them afterwards.
     */
    public void sendAll(ChatSendMgr sendMgr) {
        if (T.isNonEmptyArrayList(imageList)) {
            int length = imageList.size();
            for (int i = 0; i < length; i++) {
                ChatData currentSelectedData = (ChatData) imageList.get(i);
                sendMgr.deleteMessage(currentSelectedData.localId);
                sendMgr.indexInCache(currentSelectedData.localId, 0L);
            }
        }
        if (T.isNonEmptyArrayList(fileList)) {
            int length = fileList.size();
            for (int i = 0; i < length; i++) {
                ChatData currentSelectedData = (ChatData) fileList.get(i);
                sendMgr.deleteMessage(currentSelectedData.localId);
                sendMgr.indexInCache(currentSelectedData.localId, 0L);
            }
        }
        if (T.isNonEmptyArrayList(otherList)) {
            int length = otherList.size();
            for (int i = 0; i < length; i++) {
                ChatData currentSelectedData = (ChatData) otherList.get(i);
                sendMgr.deleteMessage(currentSelectedData.localId);
                sendMgr.indexInCache(currentSelectedData.localId, 0L);
            }
        }
    }

    public final int totalCount() {
        return imageList.size() + fileList.size() + otherList.size();
    }

    /**
     * The combined limit is 50 across all three buckets, so 30 images plus 20 files already counts
     * as full.
     */
    public final boolean isFull() {
        return imageList.size() + fileList.size() + otherList.size() >= 50;
    }

    /**
     * Files have their own cap of 12, checked apart from the combined limit of 50.
     */
    public final boolean isFileLimitReached() {
        return fileList.size() >= 12;
    }

    public final boolean hasImages() {
        return imageList.size() >= 1;
    }

    /**
     * Searches only the bucket that matches chatData.type, so an item stored under a different
     * type is not found.
     */
    public final boolean containsData(ChatData chatData) {
        if (3 == chatData.type) {
            if (T.isNonEmptyArrayList(imageList)) {
                int length = imageList.size();
                for (int j = 0; j < length; j++) {
                    ChatData item = (ChatData) imageList.get(j);
                    if (item.getLocalId() == chatData.getLocalId()) {
                        return true;
                    }
                }
            }
        } else if (5 == chatData.type) {
            if (T.isNonEmptyArrayList(fileList)) {
                int length = fileList.size();
                for (int j = 0; j < length; j++) {
                    ChatData item = (ChatData) fileList.get(j);
                    if (item.getLocalId() == chatData.getLocalId()) {
                        return true;
                    }
                }
            }
        } else if (T.isNonEmptyArrayList(otherList)) {
            int length = otherList.size();
            for (int j = 0; j < length; j++) {
                ChatData item = (ChatData) otherList.get(j);
                if (item.getLocalId() == chatData.getLocalId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns true and does no duplicate or limit check; callers must test containsData,
     * isFull and isFileLimitReached first.
     */
    public final boolean addSelected(ChatData chatData) {
        if (3 == chatData.type) {
            imageList.add(chatData);
            return true;
        } else if (5 == chatData.type) {
            fileList.add(chatData);
            return true;
        }
        otherList.add(chatData);
        return true;
    }

    /**
     * Removes the first entry in the type's bucket with the same localId and returns true, or
     * returns false when nothing matches.
     */
    public final boolean removeSelected(ChatData chatData) {
        if (3 == chatData.type) {
            if (T.isNonEmptyArrayList(imageList)) {
                int length = imageList.size();
                for (int j = 0; j < length; j++) {
                    ChatData item = (ChatData) imageList.get(j);
                    if (item.getLocalId() == chatData.getLocalId()) {
                        // Returning right after the removal keeps the loop from reading past the
                        // end of the now shorter list.
                        imageList.remove(j);
                        return true;
                    }
                }
            }
        } else if (5 == chatData.type) {
            if (T.isNonEmptyArrayList(fileList)) {
                int length = fileList.size();
                for (int j = 0; j < length; j++) {
                    ChatData item = (ChatData) fileList.get(j);
                    if (item.getLocalId() == chatData.getLocalId()) {
                        fileList.remove(j);
                        return true;
                    }
                }
            }
        } else if (T.isNonEmptyArrayList(otherList)) {
            int length = otherList.size();
            for (int j = 0; j < length; j++) {
                ChatData item = (ChatData) otherList.get(j);
                if (item.getLocalId() == chatData.getLocalId()) {
                    otherList.remove(j);
                    return true;
                }
            }
        }
        return false;
    }

    public final void clearAll() {
        imageList.clear();
        fileList.clear();
        otherList.clear();
    }

    /**
     * Joins server ids in image, file, other order with commas, skipping any id of zero or less.
     * For example, ids 11, 0 and 12 give "11,12".
     */
    public final String buildIdString() {
        if (T.isNonEmptyArrayList(imageList) || T.isNonEmptyArrayList(fileList)
                || T.isNonEmptyArrayList(otherList)) {
            StringBuilder sb = new StringBuilder();
            if (T.isNonEmptyArrayList(imageList)) {
                int length = imageList.size();
                for (int i = 0; i < length; i++) {
                    ChatData currentSelectedData = (ChatData) imageList.get(i);
                    if (currentSelectedData.getSrvId() > 0) {
                        sb.append(currentSelectedData.getSrvId() + ",");
                    }
                }
            }
            if (T.isNonEmptyArrayList(fileList)) {
                int length = fileList.size();
                for (int i = 0; i < length; i++) {
                    ChatData currentSelectedData = (ChatData) fileList.get(i);
                    if (currentSelectedData.getSrvId() > 0) {
                        sb.append(currentSelectedData.getSrvId() + ",");
                    }
                }
            }
            if (T.isNonEmptyArrayList(otherList)) {
                int length = otherList.size();
                for (int i = 0; i < length; i++) {
                    ChatData currentSelectedData = (ChatData) otherList.get(i);
                    if (currentSelectedData.getSrvId() > 0) {
                        sb.append(currentSelectedData.getSrvId() + ",");
                    }
                }
            }
            // Drops the trailing comma. If nothing was appended, because every id was zero or less
            // or the lists were empty, null is returned instead of an empty string.
            int length = sb.length();
            if (length > 0) {
                sb.deleteCharAt(length - 1);
                String ids = sb.toString();
                return ids;
            }
        }
        return null;
    }
}
