/*
 * Binds a collapsible group header and handles its own clicks. bindParent stores the entity and
 * the "expand" action tag on the row. A click reads that tag, asks the ItemDataClickListener to
 * expand or collapse the group, flips the entity's isExpand flag and rotates the arrow between 0
 * and 90 degrees. Binding sets the rotation directly, so a reused header matches its state without
 * animating.
 */
package com.drarotix.qun.activity.filemanager.holder;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.ItemDataClickListener;
import com.drarotix.qun.activity.filemanager.model.FileEntity;

public final class ParentViewHolder extends BaseViewHolder implements View.OnClickListener {

    public TextView nameView;
    public ImageView arrowView;
    public View topSpaceView;

    /**
     * Arrow rotation in degrees: 0 when the group is closed, 90 when it is open.
     */
    private final float collapsedAngle = 0.0f;
    private final float expandedAngle = 90.0f;
    private final ItemDataClickListener listener;

    public ParentViewHolder(View itemView, ItemDataClickListener listener) {
        super(itemView);
        this.arrowView = itemView.findViewById(R.id.iv_arrow);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.topSpaceView = itemView.findViewById(R.id.v_top_space);
        itemView.setOnClickListener(this);
        this.listener = listener;

        topSpaceView.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a listener, so the flag and the arrow change only when someone handles
     * the expand or collapse. The listener is called before isExpand flips, so it still sees the
     * old state.
     */
    private void toggleExpand(View view) {
        Object viewTag = view.getTag();
        if (viewTag instanceof FileEntity) {
            FileEntity entity = (FileEntity) viewTag;
            if (null != listener) {
                if (entity.isExpand) {
                    listener.collapse(entity);
                    entity.isExpand = false;
                    animateArrow(expandedAngle, collapsedAngle);
                } else {
                    listener.expand(entity);
                    entity.isExpand = true;
                    animateArrow(collapsedAngle, expandedAngle);
                }
            }
        }
    }

    /**
     * Rotates the arrow from oldValue to newValue over 150 ms, slowing near the end; e.g.
     * expanding runs from 0 to 90.
     */
    private void animateArrow(float oldValue, float newValue) {
        ValueAnimator va = ValueAnimator.ofFloat(oldValue, newValue);
        va.setDuration(150);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override

            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                arrowView.setRotation(angle);
            }
        });
        va.start();
    }

    @Override
    public void onClick(View view) {
        // bindParent puts the action string under this key; any other value, or a missing tag,
        // makes the click do nothing.
        Object clickAction = view.getTag(R.id.decode_succeeded);
        if (clickAction instanceof String) {
            String action = (String) clickAction;
            switch (action) {

                case "expand":

                    toggleExpand(view);
                    break;
            }
        }
    }

    public void bindParent(FileEntity itemData) {
        nameView.setText(itemData.title);
        arrowView.setVisibility(View.VISIBLE);
        if (itemData.isExpand) {
            arrowView.setRotation(expandedAngle);
        } else {
            arrowView.setRotation(collapsedAngle);
        }
        itemView.setTag(itemData);
        itemView.setTag(R.id.decode_succeeded, getAdapterPosition());
        itemView.setTag(R.id.decode_succeeded, "expand");
    }
}
