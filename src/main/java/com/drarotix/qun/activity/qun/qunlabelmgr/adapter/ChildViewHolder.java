/*
 * Binds one child label row and handles its clicks according to the presenter's mode. In manage
 * mode the arrow is shown and carries the label, and a click opens a confirmation dialog that asks
 * the presenter to remove that label. In select mode the whole row carries the label, and a click
 * adds it in place to the presenter entity's selectedList. The entity's limit caps that list, and
 * a child label is kept next to its parent entry. Afterwards the shared tag-change listener is
 * notified so the caller can redraw the selection.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.qunlabelmgr.LabelMgrListActivity;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract.LabelMgrListActivityContract;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.List;

public final class ChildViewHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView nameText;
    public ImageView arrowView;

    private final LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter;
    private final LabelMgrListActivity.OnTagViewChangeListener tagChangeListener;

    /**
     * Arrow visibility and its click handler are set once, from the mode the presenter reports
     * when the holder is created; in neither mode the arrow keeps the visibility from the layout.
     */
    public ChildViewHolder(View root, LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter,
                           LabelMgrListAdapter adapter,
                           LabelMgrListActivity.OnTagViewChangeListener tagChangeListener) {
        super(root);
        this.nameText = root.findViewById(R.id.tv_name);
        this.arrowView = root.findViewById(R.id.iv_right);
        root.setOnClickListener(this);
        this.presenter = presenter;
        if (presenter.isManageMode()) {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setOnClickListener(this);
        } else if (presenter.isSelectMode()) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        this.tagChangeListener = tagChangeListener;
    }

    /**
     * Attaches the label to the view whose click should act on it: the whole row in select mode,
     * the arrow in manage mode.
     */
    public void bindData(QunLabelData tag) {
        nameText.setText(tag.name);
        if (presenter.isSelectMode()) {
            // A second tag under a separate resource key marks the row as a select-mode row;
            // nothing in this class reads it back.
            itemView.setTag(R.id.decode_succeeded, "select");
            itemView.setTag(tag);
        } else if (presenter.isManageMode()) {
            arrowView.setTag(tag);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views that bindData tagged with a label reach the mode-specific handling; clicks on
        // untagged views do nothing.
        if (v.getTag() instanceof QunLabelData) {
            if (presenter.isSelectMode()){
                addSelectedTag(v);
            } else if (presenter.isManageMode()){
                showRemoveDialog(v);
            }
        }
    }

    /**
     * Removal happens only after the positive button, and the presenter performs it; both buttons
     * dismiss the dialog.
     */
    private void showRemoveDialog(View v) {
        QunLabelData tag = (QunLabelData) v.getTag();
        new MyAlertDialog.Builder(v.getContext()).setTitle(R.string.account_cancel).setMessage(R.string.tip_remove_qun_label)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.removeChannelLabel(tag);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();
    }

    /**
     * Changes the entity's selectedList in place. Duplicates are detected by uuid or channelId,
     * and a child label (non-empty extra holding its parent's channelId) is placed next to its
     * parent. Any NullPointerException along the way is printed and the click has no further
     * effect.
     */
    private void addSelectedTag(View v) {
        try {
            final List<QunLabelData> tmpEntities = presenter.getEntity().labelList;
            if (v.getTag() instanceof QunLabelData) {
                final QunLabelData tag = (QunLabelData) v.getTag();
                List<QunLabelData> selectedTags = presenter.getEntity().selectedList;
                if (selectedTags != null) {
                    int selectedSize = selectedTags.size();
                    int selectedMax = presenter.getEntity().limit;
                    // At or over the limit nothing is added. Example: limit 5 with 5 selected;
                    // clicking an already selected label returns silently, while any other label
                    // shows the limit toast.
                    if (selectedSize >= selectedMax) {
                        //超过了最大限制
                        boolean isAlreadyContain = false;
                        selectedSize = selectedTags.size();
                        for (int i = 0; i < selectedSize; i++) {
                            QunLabelData tmp = selectedTags.get(i);
                            if (tag.uuid.equals(tmp.uuid)
                                    || tag.channelId.equals(tmp.channelId)) {
                                isAlreadyContain = true;
                                break;
                            }
                        }
                        if (!isAlreadyContain) {
                            // The tip resource is formatted with the numeric limit.
                            String tip = String.format(v.getContext().getString(R.string.tip_max_five_sel_tag), presenter.getEntity().limit);
                            AppUtils.showToast(v.getContext(), tip, false);
                        }
                        return;
                    }
                    // A label counts as already selected when a plain label (empty extra) matches
                    // an entry's uuid or channelId, or when a child label shares an entry's uuid
                    // and its parent's channelId is also in the list.
                    selectedSize = selectedTags.size();
                    boolean alreadyContain = false;
                    for (int i = 0; i < selectedSize; i++) {
                        QunLabelData tmp = selectedTags.get(i);
                        if (tag.uuid.equals(tmp.uuid)) {
                            if (!ValueUtil.isNotEmpty(tag.extra) && tag.uuid.equals(tmp.uuid)) {
                                alreadyContain = true;
                            } else if (ValueUtil.isNotEmpty(tag.extra) && tag.uuid.equals(tmp.uuid)) {
                                for (int j = 0, size = selectedTags.size(); j < size; j++) {
                                    ChannelData tmp2 = selectedTags.get(j);
                                    if (tag.extra.equals(tmp2.channelId)) {
                                        alreadyContain = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (!ValueUtil.isNotEmpty(tag.extra) && tag.channelId.equals(tmp.channelId)) {
                                alreadyContain = true;
                            }
                        }
                        if (alreadyContain) {
                            break;
                        }
                    }
                    if (!alreadyContain) {
                        int index = -1;
                        boolean channelMatched = false;
                        for (int i = 0, size = selectedTags.size(); i < size; i++) {
                            QunLabelData tmp = selectedTags.get(i);
                            // Only a child label can reach this branch, because a plain label
                            // sharing a channelId was already caught as a duplicate above; the
                            // child itself is never added here, only its parent is ensured.
                            if (tag.channelId.equals(tmp.channelId)) {
                                channelMatched = true;
                                if (ValueUtil.isNotEmpty(tag.extra)) {
                                    alreadyContain = false;
                                    for (int j = 0, selectedSize1 = selectedTags.size(); j < selectedSize1; j++) {
                                        ChannelData tmp2 = selectedTags.get(j);
                                        if (tag.extra.equals(tmp2.channelId)) {
                                            alreadyContain = true;
                                            break;
                                        }
                                    }
                                    // The parent is missing, so an entry built from extra and
                                    // prefix is inserted right after the last entry sharing the
                                    // clicked label's channelId.
                                    if (!alreadyContain) {
                                        //把父标签加入
                                        for (int j = selectedTags.size() - 1; j >= 0; j--) {
                                            ChannelData tmp2 = selectedTags.get(j);
                                            if (tag.channelId.equals(tmp2.channelId)) {
                                                index = j;
                                                break;
                                            }
                                        }

                                        //把子标签转变为父标签放入
                                        QunLabelData tmpTag = new QunLabelData();
                                        tmpTag.channelId = tag.extra;
                                        tmpTag.name = tag.prefix;
                                        if (index >= 0) {
                                            selectedTags.add(index + 1, tmpTag);
                                        } else {
                                            selectedTags.add(tmpTag);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        // No entry shares the channelId, so the clicked label itself is added.
                        if (!channelMatched) {
                            if (ValueUtil.isNotEmpty(tag.extra)) {
                                // For a child label, its parent row is looked up in labelList by
                                // channelId equal to extra, and it must have children. If the
                                // parent is already selected, index is its position; otherwise the
                                // parent is appended only while fewer than limit - 1 entries are
                                // selected, leaving room for the child.
                                for (int i = 0, size = tmpEntities.size(); i < size; i++) {
                                    QunLabelData tmp = tmpEntities.get(i);
                                    if (tag.extra.equals(tmp.channelId)
                                            && ValueUtil.isNonEmptyArrayList(tmp.children)) {
                                        index = -1;
                                        boolean indexState = false;
                                        for (int j = 0, selectedTagsSize = selectedTags.size(); j < selectedTagsSize; j++) {
                                            ChannelData tmp2 = selectedTags.get(j);
                                            if (tag.extra.equals(tmp2.channelId)) {
                                                index = j;
                                                indexState = true;
                                                break;
                                            }
                                        }
                                        //把父标签加入
                                        if (!indexState) {//父标签之前未选中
                                            // Example: limit 5 with 3 selected; 3 < 4, so the
                                            // parent is appended and the child still fits, giving
                                            // 5.
                                            if (selectedTags.size() < presenter.getEntity().limit - 1) {
                                                selectedTags.add(tmp);
                                            }
                                        }
                                        break;
                                    }
                                }
                                // With the parent already selected, the child goes at the parent's
                                // index and pushes the parent down one: [A, P, X] becomes [A, C,
                                // P, X].
                                if (index >= 0) {
                                    selectedTags.add(index, tag);
                                } else {//表示未有父标签,直接加入选中的最后一个，底部为新增按钮
                                    // Otherwise the child goes just before the current last entry,
                                    // or alone into an empty list.
                                    if (ValueUtil.isNonEmptyList(selectedTags)) {
                                        selectedTags.add(selectedTags.size() - 1, tag);
                                    } else {//未找到
                                        selectedTags.add(tag);
                                    }
                                }
                            } else {
                                selectedTags.add(tag);
                            }
                        }
                        // Fires after every click that passed the limit and duplicate checks,
                        // including the branch that only ensured the parent.
                        if (tagChangeListener != null) {
                            tagChangeListener.onTagViewChanged();
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
