/*
 * Binds one questionnaire group and its answer items into a QuestionnaireCreateAdapter.ViewHolder,
 * reusing inflated rows across binds. A collapsed group only hides contentGroup. An expanded group
 * gets its title and, when the item list is non-empty, has rows added or hidden to match the list
 * size. Each row's icon and text are then set, and the icon is tagged with the group and item
 * position. The holder's tags, optionList and jumpList are filled together, so one index names the
 * same row in all three.
 */
package com.drarotix.qun.activity.qun.questionnaire.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.questionnaire.QuestionnaireCreateAdapter;
import com.drarotix.qun.activity.qun.questionnaire.data.InnerItemData;
import com.drarotix.qun.activity.qun.questionnaire.data.QuestionnaireData;
import com.drarotix.qun.utils.T;

public final class QuestionnaireInnerUtil {
    /**
     * Inflates each row without a parent. It records the row's container, its first child (the
     * clickable choice icon) and its second child (the text) in the holder lists, in the same
     * order as the rows are appended to innerLayout.
     */
    private static void addItemViews(final LinearLayout layout, final int newChildCount, final QuestionnaireCreateAdapter.ViewHolder holder, final View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        for(int index = 0; index < newChildCount; ++index) {
            ViewGroup tags = (ViewGroup) inflater.inflate(R.layout.item_questionnaire_create_content_item, null);
            holder.tags.add(tags);
            ImageView optionImageView = (ImageView) tags.getChildAt(0);
            optionImageView.setOnClickListener(onClickListener);
            holder.optionList.add(optionImageView);
            TextView optionTextView = (TextView) tags.getChildAt(1);
            holder.jumpList.add(optionTextView);
            holder.innerLayout.addView(tags);
        }
    }

    /**
     * Hides rows from removeChildCount up to and including oldChildCount. The caller passes last
     * indices, so both bounds are inclusive.
     */
    private static void hideItemViews(final QuestionnaireCreateAdapter.ViewHolder holder, final int removeChildCount, final int oldChildCount) {
        for(int index = removeChildCount; index < oldChildCount + 1; ++index) {
            ViewGroup tv = (ViewGroup) holder.tags.get(index);
            tv.setVisibility(View.GONE);
        }
    }


    public static void bindAnswerItems(final int index, final QuestionnaireData questionnaireData, final QuestionnaireCreateAdapter.ViewHolder holder, final View.OnClickListener onClickListener) {
        if (questionnaireData.isExpand) {
            holder.contentGroup.setVisibility(View.VISIBLE);
            if (T.isNonEmptyArrayList(questionnaireData.list)) {
                holder.innerLayout.setVisibility(View.VISIBLE);
                setItemsTitle(questionnaireData, holder);
                updateItemCount(index, questionnaireData, holder, onClickListener);
            } else {
                holder.innerLayout.setVisibility(View.GONE);
                setItemsTitle(questionnaireData, holder);
            }
        } else {
            holder.contentGroup.setVisibility(View.GONE);
        }
    }

    private static void updateItemCount(final int index, final QuestionnaireData questionnaireData, final QuestionnaireCreateAdapter.ViewHolder holder, final View.OnClickListener onClickListener) {
        // The old count is the child count of innerLayout, which includes rows hidden by an
        // earlier bind, so hidden rows are reused before any new row is inflated. Example: 5 rows,
        // and the list shrinks to 3, then grows to 4. The second bind still takes the shrink path:
        // it hides rows 3 and 4, and setItemTags shows rows 0 to 3 again.
        final int oldItemCount = holder.innerLayout.getChildCount();
        final int newItemCount = questionnaireData.list.size();
        if (newItemCount < oldItemCount) {
            // With 5 rows and 3 items, rows 2 to 4 are hidden here. setItemTags then shows row 2
            // again, leaving rows 3 and 4 gone.
            hideItemViews(holder, newItemCount - 1, oldItemCount - 1);
            bindItemContent(questionnaireData, holder);
            // Rows stay hidden until setItemTags makes them visible again.
            setItemTags(index, questionnaireData, holder);
        } else if (newItemCount > oldItemCount) {
            addItemViews(holder.innerLayout, newItemCount - oldItemCount, holder, onClickListener);
            bindItemContent(questionnaireData, holder);
            setItemTags(index, questionnaireData, holder);
        } else {
            bindItemContent(questionnaireData, holder);
            setItemTags(index, questionnaireData, holder);
        }

    }

    private static void setItemsTitle(final QuestionnaireData questionnaireData, final QuestionnaireCreateAdapter.ViewHolder holder) {
        holder.titleText.setText(questionnaireData.title);
    }

    private static void bindItemContent(final QuestionnaireData questionnaireData, final QuestionnaireCreateAdapter.ViewHolder holder) {
        for(int index = 0; index < questionnaireData.list.size(); ++index) {
            InnerItemData innerItemData = questionnaireData.list.get(index);
            ImageView imageView = holder.optionList.get(index);
            TextView tv = holder.jumpList.get(index);
            setChoiceIcon(innerItemData, imageView);
            tv.setText(innerItemData.title);
        }
    }

    private static void setItemTags(final int groupPosition, final QuestionnaireData questionnaireData, final QuestionnaireCreateAdapter.ViewHolder holder) {
        // Every row that has an item is made visible. Its icon carries the group position and the
        // item index under the R.id.decode and R.id.decode_failed keys, which a handler given the
        // icon can read back.
        for(int index = 0; index < questionnaireData.list.size(); ++index) {
            ViewGroup itemLayout = (ViewGroup) holder.tags.get(index);
            itemLayout.setVisibility(View.VISIBLE);
            ImageView imageView = holder.optionList.get(index);
            imageView.setTag("iv_choice");
            imageView.setTag(R.id.decode, groupPosition);
            imageView.setTag(R.id.decode_failed, index);
        }
    }

    public static void setChoiceIcon(final InnerItemData innerItemData, final ImageView imageView) {
        imageView.setImageResource(innerItemData.isSelected ? R.drawable.vote_select_ok : R.drawable.vote_select_no);
    }
}
