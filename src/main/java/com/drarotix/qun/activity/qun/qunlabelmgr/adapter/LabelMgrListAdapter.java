/*
 * Drives the two-level label list for label management. The rows are the presenter entity's
 * labelList, a flat list in which each label's position field is both its level and the view type:
 * 0 for a parent row, 1 for a child row placed directly after its parent. A parent's children list
 * holds the model children, and the rows shown under an expanded parent are deep copies of them,
 * so adding or removing a child updates both. Expanding and collapsing arrive through
 * itemClickListener, which is handed to every parent holder, and scroll targets go to an optional
 * OnScrollToListener.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.qunlabelmgr.ItemDataClickListener;
import com.drarotix.qun.activity.qun.qunlabelmgr.LabelMgrListActivity;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract.LabelMgrListActivityContract;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.BeanCloneUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public final class LabelMgrListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {

    private final Context context;
    private final LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter;
    private final LabelMgrListActivity.OnTagViewChangeListener tagChangeListener;
    private OnScrollToListener scrollToListener;
    /**
     * onItemSelected inserts deep copies of the parent's children directly after it and scrolls to
     * the first one; onItemDeleted removes as many rows after the parent as the clicked label's
     * children list holds, then scrolls to the parent.
     */
    private final ItemDataClickListener itemClickListener = new ItemDataClickListener<QunLabelData>() {
        @Override
        public void onItemSelected(QunLabelData tag) {
            int index = findParentPosition(tag.uuid);
            List childList = copyChildrenOf(tag);
            if (ValueUtil.isNonEmptyList(childList)) {
                presenter.getEntity().labelList.addAll(index + 1, childList);
                // Example: parent at 2 with three children; rows 3 to 5 are inserted and the list
                // scrolls to 3.
                notifyItemRangeInserted(index + 1, childList.size());
                if (scrollToListener != null) {
                    scrollToListener.onScrollTo(index + 1);
                }
            }
        }

        @Override
        public void onItemDeleted(QunLabelData tag) {
            int index = findParentPosition(tag.uuid);
            List childList = tag.children;
            if (childList != null) {
                // removeRange ignores the whole request when the range would run past the list
                // end.
                removeRange(index + 1, childList.size());
                if (scrollToListener != null) {
                    scrollToListener.onScrollTo(index);
                }
            }

        }
    };

    public LabelMgrListAdapter(Context mContext, LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter, LabelMgrListActivity.OnTagViewChangeListener onTagViewChangeListener) {
        this.context = mContext;
        this.presenter = presenter;
        tagChangeListener = onTagViewChangeListener;
    }

    public void setScrollToListener(OnScrollToListener scrollToListener) {
        this.scrollToListener = scrollToListener;
    }

    /**
     * Expands every parent at once. Children are stamped with position 1 and the parent's
     * channelId in extra before copying, so the inserted rows carry the child type and the parent
     * link. The index skips the inserted copies so they are not treated as parents: [P(2
     * children), Q] becomes [P, c1, c2, Q], with i moving from 0 to 3. A runtime failure stops
     * expansion midway, and the list is rebound either way.
     */
    public void expandAllChildren() {
        ArrayList<QunLabelData> allLabels = presenter.getEntity().labelList;
        try {
            for (int i = 0; i < allLabels.size(); i++) {
                QunLabelData tag = allLabels.get(i);
                tag.position = 0;
                if (tag.hasChildren()) {
                    tag.isExpanded = true;
                    for (int j = 0, size = tag.children.size(); j < size; j++) {
                        tag.children.get(j).position = 1;
                        tag.children.get(j).extra = tag.channelId;
                    }
                    ArrayList<QunLabelData> childList = (ArrayList<QunLabelData>) BeanCloneUtil.deepCopy(tag.children);
                    if (ValueUtil.isNonEmptyArrayList(childList)) {
                        allLabels.addAll(i + 1, childList);
                        i += childList.size();
                    }
                }
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return presenter.getEntity().labelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The label's position field is the view type: 0 parent, 1 child.
        return presenter.getEntity().labelList.get(position).position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Appends a new parent with no children at the end of the list and animates only that row.
     */
    public void addParentTag(String channelId, String name) {
        ArrayList<QunLabelData> data = presenter.getEntity().labelList;
        QunLabelData tag = new QunLabelData();
        tag.position = 0;//父类型
        tag.channelId = channelId;
        tag.name = name;
        data.add(tag);
        notifyItemInserted(data.size() - 1);
    }


    /**
     * Adds a child under the parent whose uuid is puuid and whose position is 0; the child joins
     * the model children first. If the parent is expanded, a copy goes after the existing visible
     * children: a parent at 3 with 2 children gets the new row at 6. If it is collapsed, the
     * parent is expanded with copies of all its children, the new one included, and the list is
     * rebound. If no parent is found, nothing changes.
     */
    public void addChildTag(String channelId, String name, String puuid) {
        try {
            ArrayList<QunLabelData> allLabels = presenter.getEntity().labelList;
            for (int i = 0, size = allLabels.size(); i < size; i++) {
                QunLabelData tmpTag = allLabels.get(i);
                //找到父标签
                if (matchesParentTag(puuid, tmpTag)) {
                    if (tmpTag.children == null) {
                        tmpTag.children = new ArrayList<>();
                    }
                    int index = tmpTag.children.size();
                    final QunLabelData tag = new QunLabelData();
                    tag.extra = tmpTag.channelId;
                    tag.position = 1;
                    tag.channelId = channelId;
                    tag.name = name;
                    tmpTag.children.add(tag);
                    if (tmpTag.isExpanded) {//已经展开了
                        insertItem((QunLabelData) BeanCloneUtil.deepCopy(tag), i + 1 + index);
                    } else {//将新加的子标签加入
                        if (ValueUtil.isNonEmptyArrayList(tmpTag.children)) {
                            tmpTag.isExpanded = true;
                            presenter.getEntity().labelList.addAll(i + 1, (ArrayList<QunLabelData>) BeanCloneUtil.deepCopy(tmpTag.children));
                            notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a row and animates it. When the row above is the new row's own parent, so the new
     * row becomes the first visible child, the whole list is rebound instead.
     */
    private void insertItem(QunLabelData tag, int position) {
        QunLabelData preTag = null;
        int preIndex = position - 1;
        if (preIndex >= 0) {
            preTag = presenter.getEntity().labelList.get(preIndex);
        }
        presenter.getEntity().labelList.add(position, tag);
        if (preTag != null && tag.extra.equals(preTag.channelId)) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    /**
     * Returns a deep copy of the children of the first row with the same uuid, or null when no
     * such row has children; the copy keeps the shown rows separate from the model children.
     */
    public List copyChildrenOf(QunLabelData tag) {
        ArrayList<QunLabelData> allLabels = presenter.getEntity().labelList;
        for (int i = 0, allLabelsSize = allLabels.size(); i < allLabelsSize; i++) {
            QunLabelData tmpTag = allLabels.get(i);
            if (tmpTag.uuid.equals(tag.uuid)) {
                if (ValueUtil.isNonEmptyArrayList(tmpTag.children)) {
                    return (List) BeanCloneUtil.deepCopy(tmpTag.children);
                }
            }
        }
        return null;
    }

    /**
     * Index of the first row whose uuid equals pid, ignoring case, or -1 when there is none.
     */
    protected int findParentPosition(String pid) {
        int position = -1;
        final List<QunLabelData> data = presenter.getEntity().labelList;
        for (int i = 0; i < data.size(); i++) {
            if (pid.equalsIgnoreCase(data.get(i).uuid)) {
                position = i;
                break;
            }
        }
        return position;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Any type other than 1 is bound as a parent, matching onCreateViewHolder, which inflates
        // the parent layout for unknown types.
        final int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                ((ChildViewHolder) holder).bindData(presenter.getEntity().labelList.get(position));
                break;
            case 0:
            default:
                ((ParentViewHolder) holder).bind(presenter.getEntity().labelList.get(position), position);
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View rootZero = LayoutInflater.from(context).inflate(R.layout.item_recycler_parent, parent, false);
                // Parent holders get the expand/collapse listener and this adapter; child holders
                // get the presenter for mode checks.
                return new ParentViewHolder(rootZero, itemClickListener, presenter, this, tagChangeListener);
            case 1:
                View rootOne = LayoutInflater.from(context).inflate(R.layout.item_recycler_child, parent, false);
                return new ChildViewHolder(rootOne, presenter, this, tagChangeListener);
            default:
                View rootDefault = LayoutInflater.from(context).inflate(R.layout.item_recycler_parent, parent, false);
                return new ParentViewHolder(rootDefault, itemClickListener, presenter, this, tagChangeListener);
        }
    }

    /**
     * Each removal shifts the next row into start, so removing at the same index count times
     * clears the whole range.
     */
    protected void removeRange(int start, int count) {
        if (start + count > presenter.getEntity().labelList.size()) {
            return;
        }
        for (int i = 0; i < count; i++) {
            presenter.getEntity().labelList.remove(start);
        }
        notifyItemRangeRemoved(start, count);
    }

    /**
     * Removes a parent row together with the run of child rows after it; only a tag whose position
     * is 0 is handled. Example: removing P from [P, c1, c2, Q] counts 3 and removes rows 0 to 2.
     */
    public void removeParentItem(QunLabelData tag) {
        ArrayList<QunLabelData> allLabels = presenter.getEntity().labelList;
        for (int i = 0, size = allLabels.size(); i < size; i++) {
            if (allLabels.get(i).uuid.equals(tag.uuid)
                    && tag.position == 0) {
                int count = 1;
                while (i + count < size && allLabels.get(i + count).position == 1) {
                    count++;
                }
                removeRange(i, count);
                return;
            }
        }
    }

    /**
     * Drops the child from its parent's model children, finding the parent by extra equal to its
     * channelId, then removes the child's own row. When that row sits directly after the parent,
     * the whole list is rebound instead of animating one removal.
     */
    public void removeChildItem(QunLabelData tag) {
        ArrayList<QunLabelData> allTags = presenter.getEntity().labelList;
        for (int i = 0, size = allTags.size(); i < size; i++) {
            QunLabelData tmp = allTags.get(i);
            if (tag.extra.equals(tmp.channelId)
                    && ValueUtil.isNonEmptyArrayList(tmp.children)) {
                for (int j = 0, len = tmp.children.size(); j < len; j++) {
                    if (tmp.children.get(j).uuid.equals(tag.uuid)) {
                        tmp.children.remove(j);
                        break;
                    }
                }
            }
            if (tmp.uuid.equals(tag.uuid) && tag.position == 1) {
                int preIndex = i - 1;
                if (preIndex >= 0 && allTags.get(preIndex).channelId.equals(tag.extra)) {
                    allTags.remove(i);//首项删除为整体刷新
                    notifyDataSetChanged();
                } else {
                    allTags.remove(i);
                    notifyItemRemoved(i);
                }
                break;
            }
        }
    }

    /**
     * Labels whose hasValue() is true are removed as children; the rest are removed as parents
     * together with their shown children.
     */
    public void removeItem(QunLabelData tag) {
        if (tag.hasValue()) {
            removeChildItem(tag);
        } else {
            removeParentItem(tag);
        }
    }


    private static class SectionViewHolder extends BaseViewHolder {

        protected SectionViewHolder() {
            super(null);
        }
    }

    /**
     * A parent match needs both the uuid and a parent-level position.
     */
    private boolean matchesParentTag(String puuid, QunLabelData tmp) {
        return tmp.uuid.equals(puuid) && tmp.position == 0;
    }


    /**
     * A click on a view tagged with a label asks for confirmation, then passes the entity and the
     * label to the presenter's requestRemoveLabel; no rows are changed here.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof QunLabelData) {
            final QunLabelData tag = (QunLabelData) v.getTag();

            new MyAlertDialog.Builder(context).setTitle(R.string.account_cancel).setMessage(R.string.exit_attenance_tip)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.requestRemoveLabel(presenter.getEntity(), tag);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
