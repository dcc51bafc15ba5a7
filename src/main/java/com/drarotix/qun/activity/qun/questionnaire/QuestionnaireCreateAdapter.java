/*
 * Adapts the question list held in QuestionnaireCreateDatasMgr to list rows, and handles the
 * clicks on those rows. In edit mode a row shows a delete icon and a drag handle. Otherwise a row
 * can be expanded, and tapping it opens that question's editor through datasMgr. During a drag,
 * setDragPosition records a source and a target row, and getView shifts the rows between them by
 * one while hiding the target row. Views carry their question position in tags. onClick and
 * handleJump read those tags back to act on datasMgr.questions. After each change to the data,
 * notifyDataSetChanged redraws the rows, and a deletion also notifies the question-number
 * listener.
 */
package com.drarotix.qun.activity.qun.questionnaire;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.questionnaire.control.QuestionnaireCreateDatasMgr;
import com.drarotix.qun.activity.qun.questionnaire.data.InnerItemData;
import com.drarotix.qun.activity.qun.questionnaire.data.QuestionnaireData;
import com.drarotix.qun.activity.qun.questionnaire.utils.QuestionnaireInnerUtil;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

public final class QuestionnaireCreateAdapter extends XnwBaseAdapter
        implements View.OnClickListener, View.OnTouchListener {

    private final QuestionnaireCreateActivity activity;
    private final QuestionnaireCreateDatasMgr datasMgr;
    private final QuestionnaireCreateActivity.OnQuestionNumberChangeListener numberChangeListener;
    /**
     * Read by getView on each bind; it switches between the edit/drag layout and the expand/jump
     * layout.
     */
    public boolean isEditMode;

    /**
     * 15 dp converted to pixels once. It is used as the left margin of either the star or the
     * group text.
     */
    private final int leftMargin;
    /**
     * -1 means no drag is in progress; getView skips the shifting while fromPosition is negative.
     */
    private int fromPosition;
    private int toPosition;

    public QuestionnaireCreateAdapter(final QuestionnaireCreateActivity activity,
                                      QuestionnaireCreateDatasMgr datasMgr,
                                      QuestionnaireCreateActivity.OnQuestionNumberChangeListener numberChangeListener) {
        this.activity = activity;
        this.datasMgr = datasMgr;
        this.numberChangeListener = numberChangeListener;
        this.leftMargin = DensityUtil.dipToPx(activity, 15.0f);
        resetDragPosition();
    }

    /**
     * Records a drag step. If from equals the previous target, the earlier source is kept, so the
     * steps of one drag are measured from where it started. For example, (2,4) followed by (4,5)
     * leaves from=2 and to=5. The target is capped at the last row, and an empty list gives a
     * target of -1.
     */
    public void setDragPosition(int from, int to) {
        if (this.toPosition != from) {
            this.fromPosition = from;
        }
        this.toPosition = Math.min(to, getCount() - 1);
        ValueUtil.logWarning(this, "from " + fromPosition + " to " + toPosition);
        this.notifyDataSetChanged();
    }

    public void resetDragPosition() {
        this.fromPosition = -1;
        this.toPosition = -1;
    }

    @Override
    public int getCount() {
        // Returns 0 when the question list is null or empty, so no rows are drawn.
        if (ValueUtil.isNonEmptyArrayList(datasMgr.questions)) {
            return datasMgr.questions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (ValueUtil.isNonEmptyArrayList(datasMgr.questions)) {
            return datasMgr.questions.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(activity, R.layout.item_questionnaire_create, null);
            holder = new ViewHolder();

            holder.groupText = convertView.findViewById(R.id.tv_group);
            holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
            // The row container is the grandparent of the group text. Its second child holds the
            // question title and the inner answer layout.
            holder.container = (View) holder.groupText.getParent().getParent();
            holder.expandIcon = convertView.findViewById(R.id.iv_expand);
            holder.topLayout = convertView.findViewById(R.id.ll_top);
            holder.dragBg = convertView.findViewById(R.id.iv_drag_bg);
            holder.innerStar = convertView.findViewById(R.id.iv_inner_star);
            holder.deleteIcon.setOnClickListener(this);
            holder.expandIcon.setOnClickListener(this);

            holder.contentGroup = (ViewGroup) ((ViewGroup) holder.container).getChildAt(1);
            holder.titleText = (TextView) ((ViewGroup) holder.contentGroup.getChildAt(0)).getChildAt(0);
            holder.innerLayout = (LinearLayout) holder.contentGroup.getChildAt(1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 移动效果
        int newPosition = position;
        // The row at the drag target is hidden, which leaves a gap where the dragged question will
        // land.
        holder.container.setVisibility((toPosition >= 0 && toPosition == newPosition) ? View.INVISIBLE : View.VISIBLE);
        if (fromPosition >= 0) {
            // Rows between the source and the target show their neighbour's data. For example,
            // from=1 and to=3: rows 1 and 2 show questions 2 and 3, and row 3 is hidden. From=3
            // and to=1: rows 2 and 3 show questions 1 and 2.
            if (fromPosition < toPosition && newPosition >= fromPosition && newPosition < toPosition) {
                newPosition += 1;
            } else if (fromPosition > toPosition && newPosition <= fromPosition && newPosition > toPosition) {
                newPosition -= 1;
            }
        }
        // Keeps a shifted index from going past the last question.
        if (newPosition >= datasMgr.questions.size()) {
            newPosition = datasMgr.questions.size() - 1;
        }
        try {
            QuestionnaireData questionnaireData = (QuestionnaireData) datasMgr.questions.get(newPosition);
            if (isEditMode) {
                // Edit mode clears the jump tags, so handleJump ignores taps on these views while
                // editing.
                holder.topLayout.setTag(R.id.desc_txt, null);
                holder.contentGroup.setTag(R.id.desc_txt, null);
                holder.topLayout.setClickable(false);
                holder.contentGroup.setClickable(false);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setTag("iv_del");
                // The question index is stored under R.id.decode, and onClick reads it back when
                // the delete is confirmed.
                holder.deleteIcon.setTag(R.id.decode, newPosition);
                // The drag background's parent gets a different id when only one question exists,
                // and the drag background is hidden in that case.
                if (getCount() <= 1) {
                    holder.expandIcon.setVisibility(View.GONE);
                    holder.dragBg.setVisibility(View.INVISIBLE);
                    ((View) holder.dragBg.getParent()).setId(R.id.iv_drag1);
                } else {
                    holder.expandIcon.setVisibility(View.GONE);
                    holder.dragBg.setVisibility(View.VISIBLE);
                    ((View) holder.dragBg.getParent()).setId(R.id.iv_drag);
                }
            } else {
                holder.topLayout.setClickable(true);
                holder.contentGroup.setClickable(true);
                holder.topLayout.setOnClickListener(this);
                holder.contentGroup.setOnClickListener(this);
                // Both tappable areas are tagged "tag_jump" and given the question index, so
                // handleJump can open the right editor.
                holder.topLayout.setTag(R.id.desc_txt, "tag_jump");
                holder.contentGroup.setTag(R.id.desc_txt, "tag_jump");
                holder.topLayout.setTag(R.id.tv_score, newPosition);
                holder.contentGroup.setTag(R.id.tv_score, newPosition);
                holder.expandIcon.setVisibility(View.VISIBLE);
                holder.expandIcon.setTag(newPosition);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.dragBg.setVisibility(View.INVISIBLE);
                if (questionnaireData.isExpand) {
                    holder.expandIcon.setImageResource(R.drawable.img_arrow_to_up);
                } else {
                    holder.expandIcon.setImageResource(R.drawable.img_arrow_to_down);
                }
            }

            // build group title
            String type = null;
            // Types 1, 2 and 3 pick a format string filled with the 1-based question number. For
            // any other type, type stays null.
            switch (questionnaireData.dataType) {
                case 1:
                    type = String.format(activity.getString(R.string.str_single_type2), (newPosition + 1));
                    break;

                case 2:
                    type = String.format(activity.getString(R.string.str_multi_type2), (newPosition + 1));
                    break;

                case 3:
                    type = String.format(activity.getString(R.string.str_writing_type2), (newPosition + 1));
                    break;
            }
            // The question title is added to the group text in edit mode or when the row is
            // collapsed. An expanded row in normal mode shows only the type label.
            String groupStr = isEditMode || !questionnaireData.isExpand ? (type + questionnaireData.title) : type;
            holder.groupText.setText(groupStr);

            // Questions with isOverLook set hide the star and move the margin onto the group text.
            // Other questions show the star, give it the margin and set the text's margin to 0.
            if (questionnaireData.isOverLook) {
                ((LinearLayout.LayoutParams) holder.groupText.getLayoutParams()).leftMargin = leftMargin;
                holder.innerStar.setVisibility(View.GONE);
            } else {
                ((LinearLayout.LayoutParams) holder.innerStar.getLayoutParams()).leftMargin = leftMargin;
                ((LinearLayout.LayoutParams) holder.groupText.getLayoutParams()).leftMargin = 0;
                holder.innerStar.setVisibility(View.VISIBLE);
            }
            QuestionnaireInnerUtil.bindAnswerItems(newPosition, questionnaireData, holder, this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void handleJump(View v) {
        Object tag = v.getTag(R.id.desc_txt);
        if ("tag_jump".equals(tag) && v.getTag(R.id.tv_score) instanceof Integer) {
            // The index is checked against the current size, because the list may have shrunk
            // since the tag was set.
            int pos = (Integer) v.getTag(R.id.tv_score);
            if (pos < datasMgr.questions.size()) {
                QuestionnaireData data = (QuestionnaireData) datasMgr.questions.get(pos);
                data.tmpPosition = pos;
                // Question types 1 to 3 become editor indexes 0 to 2. tmpPosition records where
                // the question sits in the list.
                datasMgr.openEditorWith(data.dataType - 1, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The expand icon's plain tag is the question index, and a click flips that question's
            // isExpand.
            if (v.getId() == R.id.iv_expand) {
                if (v.getTag() instanceof Integer) {
                    int position = (Integer) v.getTag();
                    if (position < datasMgr.questions.size()) {
                        ((QuestionnaireData) datasMgr.questions.get(position)).isExpand =
                                !((QuestionnaireData) datasMgr.questions.get(position)).isExpand;
                        notifyDataSetChanged();
                    }
                }
            } else {
                if (v.getTag() instanceof String) {
                    String flag = (String) v.getTag();
                    if ("iv_del".equals(flag)) {
                        final int deletePosition = (Integer) v.getTag(R.id.decode);
                        MyAlertDialog.Builder dialogBuilder = new MyAlertDialog.Builder(v.getContext());
                        dialogBuilder.setTitle(R.string.account_cancel)
                                .setMessage(R.string.XNW_CreatePollingActivity_1)
                                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The index is checked again when the deletion is
                                        // confirmed, since the list can change while the dialog is
                                        // open. After the removal, datasMgr.required is set to
                                        // true and the number listener runs.
                                        if (deletePosition >= 0 && deletePosition < datasMgr.questions.size()) {
                                            datasMgr.questions.remove(deletePosition);
                                            datasMgr.required = true;
                                            numberChangeListener.onNumberChanged();
                                            notifyDataSetChanged();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else if ("iv_choice".equals(flag)) {
                        // An option view carries its question index under R.id.decode and its
                        // option index under R.id.decode_failed.
                        int qPosition = (Integer) v.getTag(R.id.decode);
                        int innerPosition = (Integer) v.getTag(R.id.decode_failed);
                        QuestionnaireData data = (QuestionnaireData) datasMgr.questions.get(qPosition);
                        InnerItemData item = (InnerItemData) data.list.get(innerPosition);
                        // For single choice (type 1), all options of the question are cleared
                        // first, so at most one stays checked. For multiple choice (type 2), only
                        // the tapped option is flipped. Type 3 does nothing here.
                        if (data.dataType == 1) {
                            boolean isChecked = item.isSelected;
                            datasMgr.clearOptionChecks(qPosition);
                            datasMgr.setOptionChecked(qPosition, innerPosition, !isChecked);
                            this.notifyDataSetChanged();
                        } else if (data.dataType == 2) {
                            boolean isChecked = item.isSelected;
                            datasMgr.setOptionChecked(qPosition, innerPosition, !isChecked);
                            this.notifyDataSetChanged();
                        }
                    }
                }
                // Runs for every click except the expand icon, and acts only on views tagged
                // "tag_jump".
                handleJump(v);
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens the editor. Returning false lets the touch continue to the view's
        // other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleJump(v);
        }
        return false;
    }

    /**
     * Caches the views of one row. The three lists start empty in this class, and the holder is
     * passed to QuestionnaireInnerUtil.bindAnswerItems on each bind.
     */
    public final class ViewHolder {
        public TextView groupText;
        public ViewGroup contentGroup;
        public TextView titleText;
        public LinearLayout innerLayout;

        public ArrayList tags = new ArrayList<>();
        public ArrayList<ImageView> optionList = new ArrayList<>();
        public ArrayList<TextView> jumpList = new ArrayList<>();

        public View container;

        public ImageView expandIcon;
        public LinearLayout topLayout;
        public ImageView deleteIcon;
        public ImageView dragBg;
        public ImageView innerStar;
    }
}
