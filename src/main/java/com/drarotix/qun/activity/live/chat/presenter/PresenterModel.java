/*
 * Keeps a filtered copy of the host screen's chat list for a multi-select page and tracks which
 * rows are picked. The context given to the constructor supplies the source list, the current chat
 * item and the EnterClassModel, and the two anonymous data sources pass the copied list and model
 * flags to LiveChatAdapter. setChatItems replaces the list, drops every item whose type is not 1,
 * 3 or 7, records rows already flagged selected, then selects the row whose srvId matches the
 * current item. buildSelectedJson later reads the isSelect flags, not the recorded positions, to
 * build JSON of the chosen content.
 */
package com.drarotix.qun.activity.live.chat.presenter;

import android.content.Context;
import android.util.SparseIntArray;

import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtilsForLive;
import com.drarotix.qun.activity.live.chat.adapter.LiveChatAdapter;
import com.drarotix.qun.activity.live.chat.utils.LiveIdentificationUtil;
import com.drarotix.qun.activity.live.model.BaseAttachment;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.activity.weibo.WeiboUtils;
import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PresenterModel {
    /**
     * Raw list of ChatBaseData; the constructor fills it from the data source without filtering,
     * and setChatItems refills it with only types 1, 3 and 7.
     */
    private final ArrayList chatItems = new ArrayList();
    /**
     * Read only by holderDataSource.isSelectable, which reports whether the presenter's view is
     * resumed.
     */
    private final LiveChatSearchPresenterImpl presenter;
    private final ISearchPageDataSource dataSource;
    private int revision;
    /**
     * Used as a set of selected row indexes: each entry has the position as both key and value, so
     * size() is the selected count. Entries shift out of step with chatItems if items are later
     * removed before them.
     */
    private final SparseIntArray selectedPositions = new SparseIntArray();
    /**
     * Serves the adapter straight from chatItems, so any change to the list shows on the next
     * adapter query.
     */
    private final LiveChatAdapter.AdapterDataSource adapterDataSource = new LiveChatAdapter.AdapterDataSource() {
        @Override
        public ChatBaseData getItem(int position) {
            // An empty list yields null for any position; a non-empty list is indexed without a
            // bounds check.
            if (T.isNonEmptyArrayList(chatItems)) {
                return (ChatBaseData) chatItems.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return chatItems.size();
        }

        @Override
        public long getCurrentUserId() {
            // Read through the data source on every call, so it follows whatever live model the
            // host currently holds.
            return dataSource.getLiveModel().getModel().getUserBean().getId();
        }
    };
    /**
     * Each answer is read from getModel3() at call time, so a changed model shows on the next
     * query; the long-menu helper and page entity are null and isMuted, getMode, getRoleType and
     * getStatus return fixed values.
     */
    private final LiveChatAdapter.HolderCommonDataSource holderDataSource = new LiveChatAdapter.HolderCommonDataSource() {

        @Override
        public EnterClassModel getModel() {
            return getModel3();
        }

        @Override
        public long getTarget() {
            return getModel3().getQunId();
        }

        @Override
        public boolean isLandscape() {
            return getModel3().isMaster();
        }

        @Override
        public boolean isEnabled() {
            return getModel3().isTeacher();
        }

        @Override
        public boolean isVisible() {
            return getModel3().isReplayOrRecordCourse();
        }

        @Override
        public boolean isPlaying() {
            return getModel3().isLiveMode();
        }

        @Override
        public boolean isSelectable() {
            return presenter.isViewResumed();
        }

        @Override
        public boolean isRecording() {
            return getModel3().isAiCourse();
        }

        @Override
        public ChatLongMenuUtilsForLive getLongMenuUtils() {
            return null;
        }

        @Override
        public boolean isOwner() {
            return getModel3().isDoubleVideo();
        }

        @Override
        public boolean canMute(BaseUserInfo baseUserInfo) {
            return LiveIdentificationUtil.isAssistant(baseUserInfo, getModel3());
        }

        @Override
        public boolean canRemove(BaseUserInfo baseUserInfo) {
            return LiveIdentificationUtil.isNonStudentUser(baseUserInfo, getModel3());

        }

        @Override
        public boolean canReply(BaseUserInfo baseUserInfo) {
            return LiveIdentificationUtil.isOtherStudentUser(baseUserInfo, getModel3());
        }

        @Override
        public boolean canSelect(BaseUserInfo baseUserInfo) {
            return LiveIdentificationUtil.isHostUser(baseUserInfo, getModel3());
        }

        @Override
        public LiveChatPageEntity getPageEntity() {
            return null;
        }

        @Override
        public boolean isMuted() {
            return true;
        }

        @Override
        public int getMode() {
            return 2;
        }

        @Override
        public int getRoleType() {
            return 0;
        }

        @Override
        public int getStatus() {
            return 2;
        }
    };

    /**
     * The context must implement ISearchPageDataSource; anything else throws
     * IllegalArgumentException before any field is used.
     */
    PresenterModel(Context activity, LiveChatSearchPresenterImpl presenter) {
        if (activity instanceof ISearchPageDataSource) {
            dataSource = (ISearchPageDataSource) activity;
        } else {
            throw new IllegalArgumentException("the Activity must be implement the interface of IGetLiveModel!");
        }
        this.presenter = presenter;
        // Copies the host list once; later changes to the host list do not reach chatItems until
        // setChatItems is called.
        if (T.isNonEmptyArrayList(dataSource.getChatList())) {
            this.chatItems.addAll(dataSource.getChatList());
        }
    }

    public void incrementRevision() {
        revision++;
    }


    /**
     * Checks the host's list, not the local copy, so it can be true while chatItems has been
     * filtered to empty.
     */
    public boolean hasSourceData() {
        return T.isNonEmptyArrayList(dataSource.getChatList());
    }

    /**
     * 去除所有不支持多选的item
     */
    public void removeUnselectableItems() {
        // Positions recorded here stay valid, because a removal only shifts items after index i,
        // never the ones already recorded.
        for (int i = 0; i < chatItems.size(); i++) {
            ChatBaseData data = (ChatBaseData) chatItems.get(i);
            switch (data.type) {
                // 这几个支持多选
                case 1:
                case 3:
                case 7:
                    if (data.isSelect) {
                        // Keeps the selection of an item that already arrived flagged, so it
                        // counts in getSelectedCount.
                        selectedPositions.put(i, i);
                    }
                    break;
                // 其他类型的item都移除
                default:
                    chatItems.remove(i);
                    // Steps back so the item that moved into slot i is examined next; for types
                    // [1, 5, 3] the 5 at index 1 is removed and the 3, now at index 1, is checked
                    // on the next pass.
                    i--;
            }
        }
    }

    public LiveChatAdapter.AdapterDataSource getAdapterDataSource() {
        return adapterDataSource;
    }

    /**
     * Re-read on each call, so no model is cached in this class.
     */
    public EnterClassModel getModel3() {
        return dataSource.getLiveModel().getModel();
    }

    public LiveChatAdapter.HolderCommonDataSource getHolderDataSource() {
        return holderDataSource;
    }

    public long getQunId2() {
        return getModel3().getQunId();
    }

    public ChatBaseData getCurrentItem() {
        return dataSource.getChatBaseData();
    }

    /**
     * Returns the index of the chat item whose srvId equals the host's current item, or -1 when
     * none matches.
     */
    public int findSrvIdIndex() {
        ChatBaseData targetItem = getCurrentItem();
        // In live mode the list is taken to be sorted by ascending srvId; a binary search over an
        // unsorted list can miss a match that exists.
        if (getModel3().isLiveMode()) {
            // A current item with srvId 0 or below is never searched for in live mode and gives
            // -1.
            if (T.isNonEmptyArrayList(chatItems) && targetItem.srvId > 0) {
                int left = 0, right = chatItems.size() - 1;
                while (left <= right) {
                    // Worked example: srvIds [10, 20, 30, 40] and target 30 give mid 1 (20 < 30,
                    // left = 2), then mid 2, which matches and returns 2.
                    int mid = (left + right) / 2;
                    ChatBaseData midElement = (ChatBaseData) chatItems.get(mid);

                    // 检查中间元素
                    if (midElement.srvId == targetItem.srvId) {
                        return mid; // 找到目标，返回索引
                    } else if (midElement.srvId > targetItem.srvId) {
                        right = mid - 1; // 目标值在左半部分
                    } else {
                        left = mid + 1;  // 目标值在右半部分
                    }
                }
            }
        } else {
            // 从后向前查找相同srvId的项
            for (int i = chatItems.size() - 1; i >= 0; i--) {
                // Scanning from the end returns the last item with that srvId when several share
                // it.
                if (((ChatBaseData) chatItems.get(i)).srvId == targetItem.srvId) {
                    return i;
                }
            }
        }
        return -1;
    }

    // 计算当前选中的项数量
    public int getSelectedCount() {
        // Counts recorded positions, not isSelect flags, so it only matches the flags when callers
        // update both.
        return selectedPositions.size();
    }

    // 设置指定位置的选中状态
    public boolean setItemSelected(int position, boolean isSelected) {
        // An index outside the list is rejected with false and changes nothing.
        if (position < 0 || position >= chatItems.size()) {
            return false;
        }
        ChatBaseData data = (ChatBaseData) chatItems.get(position);
        // Sets only the item flag; the caller must also record the position in selectedPositions,
        // as setChatItems does.
        data.isSelect = isSelected;
        return true;
    }

    public void bumpRevision() {
        revision++;
    }

    public void setChatItems(ArrayList items) {
        // Clearing both collections first keeps positions from the previous list out of the new
        // selection.
        chatItems.clear();
        selectedPositions.clear();
        chatItems.addAll(items);
        // Filtering runs before the search so the index found refers to the filtered list.
        removeUnselectableItems();
        int selectPos = findSrvIdIndex();
        // selectedPositions is cleared above, so only entries for the new list remain.
        if (selectPos >= 0 && setItemSelected(selectPos, true)) {
            // Recorded only when the index was valid and the flag was set, keeping the flag and
            // the position set in step.
            selectedPositions.put(selectPos, selectPos);
        }
    }

    /**
     * Returns null when no selected item yields content or when building the JSON throws.
     */
    public String buildSelectedJson() {
        try {
            JSONObject bigJson = new JSONObject();
            JSONArray voiceArr = new JSONArray();
            JSONArray fileArr = new JSONArray();
            JSONArray txtArr = new JSONArray();
            JSONArray imgArr = new JSONArray();

            int size = chatItems.size();
            for (int j = 0; j < size; j++) {
                ChatBaseData item = (ChatBaseData) chatItems.get(j);
                // Selection is read from each item's flag, so every flagged item is included even
                // if its position was never recorded.
                if (item.isSelect) {
                    switch (item.type) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                            // Text types with empty content add nothing, so a selection of only
                            // such items returns null.
                            if (T.isNotEmpty(item.content)) {
                                txtArr.put(item.content);
                            }
                            break;
                        case 3:
                            // A type 3 item that is not a ChatAttachmentData, or has no
                            // attachment, is skipped.
                            if (item instanceof ChatAttachmentData) {
                                BaseAttachment attachment = ((ChatAttachmentData) item).attachment;
                                if (attachment != null) {
                                    fileArr.put(WeiboUtils.buildFileJson(attachment.fileid, attachment.origFilename, attachment.fileSize));
                                }
                            }
                            break;
                        case 7:
                            if (item instanceof ChatPhotoData) {
                                ChatPhotoData photoItem = (ChatPhotoData) item;
                                // The picture is built from the large, middle and small ids with
                                // -1 for both dimensions; an empty result is left out.
                                JSONObject photoObj = WeiboUtils.buildPictureJson(
                                        photoItem.getIdLargePic(), photoItem.getIdMiddlePic(), photoItem.getIdSmallPic(),
                                        -1, -1, true);
                                if (T.isNonEmptyJsonObject(photoObj)) {
                                    imgArr.put(photoObj);
                                }
                            }
                            break;
                    }
                }
            }

            if (voiceArr.length() > 0) {
                bigJson.put("audio", voiceArr);
            }

            if (fileArr.length() > 0) {
                bigJson.put("file", fileArr);
            }

            if (txtArr.length() > 0) {
                bigJson.put("text", txtArr);
            }

            if (imgArr.length() > 0) {
                bigJson.put("picture", imgArr);
            }

            // Each key is added only when its array is non-empty, so an object with no keys falls
            // through to null.
            if (bigJson.length() > 0) {
                return bigJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the item flag and selectedPositions in step; an index outside the list changes
     * nothing.
     */
    public void updateItemSelection(int position, boolean isSelected) {
        if (position < 0 || position >= chatItems.size()) {
            return;
        }
        ChatBaseData data = (ChatBaseData) chatItems.get(position);
        data.isSelect = isSelected;
        if (isSelected) {
            selectedPositions.put(position, position);
        } else {
            // delete on a position that was never recorded has no effect.
            selectedPositions.delete(position);
        }
    }
}
