/*
 * Binds one top-level row of the label list and turns clicks into actions that depend on the
 * presenter's mode. bind sets the name, arrow and top spacer, then stores the label as the view's
 * plain tag and an action string ("expand", "select" or "more") under the R.id.decode_succeeded
 * tag key. onClick reads that string back and routes to toggleExpand, selectLabel or
 * showMoreDialog. Expansion is kept in the label's isSelectable flag so a rebound row restores its
 * arrow angle. Selection writes into the presenter entity's selectedList and then tells the
 * OnTagViewChangeListener, and the dialog hands edit or remove back to the presenter.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.qunlabelmgr.ItemDataClickListener;
import com.drarotix.qun.activity.qun.qunlabelmgr.LabelMgrListActivity;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract.LabelMgrListActivityContract;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

/**
 * 群标签列表 items颗粒
 */
public final class ParentViewHolder extends BaseViewHolder implements View.OnClickListener {
    private final LabelMgrListAdapter adapter;
    private final LabelMgrListActivity.OnTagViewChangeListener tagViewChangeListener;
    public ImageView arrowView;
    public ImageView rightView;
    public TextView nameView;
    public View topSpaceView;
    /**
     * May be null, in which case toggleExpand does nothing at all, not even the arrow animation.
     */
    private final ItemDataClickListener listener;
    public LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter;
    /**
     * Arrow angles in degrees: 90 marks an expanded row and 0 a collapsed one; bind and
     * animateArrow both use them.
     */
    private final float expandedRotation = 90f;
    private final float collapsedRotation = 0f;

    /**
     * The item view always listens for clicks, and onClick decides from the tags set in bind
     * whether anything happens.
     */
    public ParentViewHolder(View itemView, ItemDataClickListener listener,
                            LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter, LabelMgrListAdapter adapter,
                            LabelMgrListActivity.OnTagViewChangeListener tagViewChangeListener) {
        super(itemView);
        this.presenter = presenter;
        this.adapter = adapter;
        this.arrowView = itemView.findViewById(R.id.iv_arrow);
        this.rightView = itemView.findViewById(R.id.iv_right);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.topSpaceView = itemView.findViewById(R.id.v_top_space);
        itemView.setOnClickListener(this);
        this.listener = listener;
        this.tagViewChangeListener = tagViewChangeListener;
        // The right icon gets a listener only in manage mode; in select mode bind hides it.
        if (!presenter.isSelectMode()) {
            if (presenter.isManageMode()) {
                rightView.setOnClickListener(this);
            }
        }
    }

    /**
     * 展开/收拢
     */
    private void toggleExpand(View view) {
        // isSelectable serves as the expanded flag here. When it is true, a click calls
        // onItemDeleted, clears the flag and turns the arrow from 90 to 0. When it is false, a
        // click calls onItemSelected, sets the flag and turns the arrow from 0 to 90. The listener
        // is called before the flag flips.
        if (view.getTag() instanceof QunLabelData) {
            QunLabelData labelData = (QunLabelData) view.getTag();
            if (null == listener) return;
            if (labelData.isSelectable) { // 收拢
                listener.onItemDeleted(labelData);
                labelData.isSelectable = false;
                animateArrow(expandedRotation, collapsedRotation);
            } else { // 展开
                listener.onItemSelected(labelData);
                labelData.isSelectable = true;
                animateArrow(collapsedRotation, expandedRotation);
            }
        }
    }

    private void notifyTagViewChanged() {
        if (tagViewChangeListener != null) {
            tagViewChangeListener.onTagViewChanged();
        }
    }

    /**
     * Runs a 150 ms decelerating animation and writes each frame's value straight into the arrow's
     * rotation.
     */
    private void animateArrow(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(150);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                arrowView.setRotation(value);
            }
        });
        animator.start();
    }

    /**
     * 选择模式下，单击item把标签加入已选列表
     */
    private void selectLabel(final View view) {
        // Acts only in select mode, and each early return leaves selectedList unchanged. It
        // returns when there is no selectedList, when the clicked label matches a labelList entry
        // by channelId and that entry's children pass T.isNonEmptyArrayList, when the list is
        // already at limit, or when the label is already present by channelId.
        if (presenter.isSelectMode()) {
            try {
                if (view.getTag() instanceof QunLabelData) {
                    ArrayList<QunLabelData> labelDatas = presenter.getEntity().labelList;
                    QunLabelData qunLabelData = (QunLabelData) view.getTag();
                    if (presenter.getEntity().selectedList == null) {
                        return;
                    }
                    if (labelDatas.size() > 0) {
                        int len = labelDatas.size();
                        for (int i = 0; i < len; i++) {
                            QunLabelData labelData = labelDatas.get(i);
                            if (labelData.channelId.equals(qunLabelData.channelId)) {
                                if (T.isNonEmptyArrayList(labelData.children)) {
                                    return;
                                }
                            }
                        }
                    }
                    // At the limit, clicking a label that is already selected still returns
                    // silently, and only a new label gets the toast. With limit 5 and five
                    // entries, clicking a sixth label shows the message formatted with 5.
                    if (presenter.getEntity().selectedList.size() >= presenter.getEntity().limit) {
                        int size = presenter.getEntity().selectedList.size();
                        for (int i = 0; i < size; i++) {
                            QunLabelData labelData = (QunLabelData) presenter.getEntity().selectedList.get(i);
                            if (qunLabelData.channelId.equals(labelData.channelId)) {
                                return;
                            }
                        }
                        String text = String.format(view.getContext().getString(R.string.tip_max_five_sel_tag),
                                presenter.getEntity().limit);
                        AppUtils.showToast(view.getContext(), text, false);
                        return;
                    }
                    // Below the limit, duplicates are rejected by channelId, so clicking the same
                    // label twice adds it only once.
                    int size = presenter.getEntity().selectedList.size();
                    for (int i = 0; i < size; i++) {
                        QunLabelData labelData = (QunLabelData) presenter.getEntity().selectedList.get(i);
                        if (qunLabelData.channelId.equals(labelData.channelId)) {
                            return;
                        }
                    }
                    // selectedList lives in the presenter entity, so this addition is what the
                    // presenter later returns as the result.
                    presenter.getEntity().selectedList.add(qunLabelData);
                    notifyTagViewChanged();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 管理模式，点击“更多”，显示编辑和删除标签的dialog
     */
    private void showMoreDialog(final View v) {
        if (v.getTag() instanceof QunLabelData) {
            Context context = v.getContext();
            final QunLabelData label = (QunLabelData) v.getTag();
            // A label whose children pass T.isNonEmptyArrayList gets a menu whose only handled
            // choice is edit (index 0). Other labels get edit (0) and remove (1), both handed to
            // the presenter. Any choice closes the dialog.
            if (T.isNonEmptyArrayList(label.children)) {
                new MyAlertDialog.Builder(context)
                        .setItems(R.array.one_level_label_items2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        presenter.editLabel(label);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                new MyAlertDialog.Builder(context)
                        .setItems(R.array.one_level_label_items1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        presenter.editLabel(label);
                                        break;
                                    case 1:
                                        presenter.removeLabel(label);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }

    /**
     * Rebinding restores state from the label. When its children fail T.isNonEmptyArrayList, the
     * arrow is hidden and isSelectable is forced false. Otherwise the arrow angle follows
     * isSelectable, so rows scrolled back into view keep their expanded look.
     */
    public void bind(QunLabelData labelData, int position) {
        nameView.setText(labelData.name);
        if (!T.isNonEmptyArrayList(labelData.children)) {
            arrowView.setVisibility(View.INVISIBLE);
            labelData.isSelectable = false;
        } else {
            arrowView.setVisibility(View.VISIBLE);
            if (labelData.isSelectable) {
                arrowView.setRotation(expandedRotation);
            } else {
                arrowView.setRotation(collapsedRotation);
            }
        }
        // Only the first row, at position 0, shows the top spacer.
        topSpaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // In select mode, rows with children expand on click and other rows select. Both set the
        // label as the plain tag because toggleExpand and selectLabel read it from there.
        if (presenter.isSelectMode()) {
            rightView.setVisibility(View.GONE);
            if (T.isNonEmptyArrayList(labelData.children)) {
                itemView.setTag(labelData);
                itemView.setTag(R.id.decode_succeeded, "expand");
            } else {
                itemView.setTag(R.id.decode_succeeded, "select");
                itemView.setTag(labelData);
            }
        } else if (presenter.isManageMode()) {
            rightView.setTag(labelData);
            rightView.setTag(R.id.decode_succeeded, "more");
            if (T.isNonEmptyArrayList(labelData.children)) {
                itemView.setTag(labelData);
                itemView.setTag(R.id.decode_succeeded, "expand");
            } else {
                itemView.setTag(R.id.decode_succeeded, "");
                itemView.setTag(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views without a String under R.id.decode_succeeded, or with a string that matches no
        // case, are ignored.
        if (view.getTag(R.id.decode_succeeded) instanceof String) {
            String type = (String) view.getTag(R.id.decode_succeeded);
            switch (type) {
                case "expand":
                    toggleExpand(view);
                    break;
                case "select":
                    selectLabel(view);
                    break;
                case "more":
                    showMoreDialog(view);
                    break;
            }
        }
    }
}
