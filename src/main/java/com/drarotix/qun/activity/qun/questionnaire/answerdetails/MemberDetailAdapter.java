/*
 * Shows one member's answers to a questionnaire as a ListView: a ResultDescription header row
 * followed by QuestionResult rows, each drawn as single choice, multiple choice, fill-in or
 * writing. getView picks a builder from getItemViewType, and each builder fills a layout from the
 * item. Each question's required flag doubles as its expanded state: row clicks flip it for one
 * question, and the header toggle sets it for all questions and then rebinds the list. Only the
 * header and the fill-in/writing rows reuse convertView through view holders; the choice rows are
 * inflated again on every bind.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;
import com.drarotix.qun.activity.qun.questionnaire.model.ResultDescription;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.LabelLayout;

import java.util.List;

/**
 * 成员答题详情适配器
 */
public final class MemberDetailAdapter extends XnwBaseAdapter {
    /**
     * View type codes. Values 1 to 4 equal the question index values that getItemViewType reads,
     * and buildWritingView compares the question index against TYPE_FILLING and TYPE_WRITING
     * directly.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SINGLE_CHOICE = 1;
    private static final int TYPE_MULTI_CHOICE = 2;
    private static final int TYPE_FILLING = 3;
    private static final int TYPE_WRITING = 4;
    private final Context context;
    /**
     * Mixed list held by reference from the caller: a ResultDescription header and QuestionResult
     * rows. The header toggle changes the rows in place.
     */
    private final List items;
    /**
     * Covers all five TYPE_ codes (0 to 4), because ListView requires every value from
     * getItemViewType to be below getViewTypeCount.
     */
    private final int viewTypeCount = 5;
    private final LayoutInflater inflater;

    public MemberDetailAdapter(Context context, List beans) {
        this.context = context;
        this.items = beans;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A ResultDescription maps to the header. A QuestionResult maps by its question index: 1
        // single choice, 2 multiple choice, 3 fill-in, 4 writing. Anything else falls back to
        // TYPE_HEADER.
        Object obj = items.get(position);
        if (obj != null && obj instanceof ResultDescription) return TYPE_HEADER;
        if (obj != null && obj instanceof QuestionResult) {
            int index = ((QuestionResult) obj).getQuestionIndex();
            if (index == 1) return TYPE_SINGLE_CHOICE;
            if (index == 2) return TYPE_MULTI_CHOICE;
            if (index == 3) return TYPE_FILLING;
            if (index == 4) return TYPE_WRITING;
        }
        return TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        // Fill-in and writing share one builder and layout, so the type is passed along to pick
        // the label on the top line.
        switch (type) {
            case TYPE_HEADER:
                view = buildHeaderView((ResultDescription) items.get(position), convertView);
                break;
            case TYPE_SINGLE_CHOICE:
                view = buildSingleChoiceView((QuestionResult) items.get(position), convertView, position);
                break;
            case TYPE_MULTI_CHOICE:
                view = buildMultiChoiceView((QuestionResult) items.get(position), convertView, position);
                break;
            case TYPE_FILLING:
                view = buildWritingView((QuestionResult) items.get(position), convertView, position, 3);
                break;
            case TYPE_WRITING:
                view = buildWritingView((QuestionResult) items.get(position), convertView, position, 4);
                break;
        }
        return view;
    }

    /**
     * Inflates the header once and keeps its views in a HeadViewHolder tag. A recycled header only
     * has its text, listener and labels reset.
     */
    private View buildHeaderView(ResultDescription questionnaire, View convertView) {
        HeadViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_questionnaire_header, null);

            holder = new HeadViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.dateView = convertView.findViewById(R.id.tv_date);
            holder.totalQuestionView = convertView.findViewById(R.id.tv_total_question);
            holder.totalInformantView = convertView.findViewById(R.id.tv_total_informant);
            holder.expandToggle = convertView.findViewById(R.id.toggle_expand);
            holder.labelLayout = convertView.findViewById(R.id.label_layout);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }

        String title = questionnaire.getName();

        // A missing name becomes an empty string, so String.format does not print the word null
        // into the title.
        if (TextUtils.isEmpty(title)) title = "";
        holder.titleView.setText(String.format(context.getString(R.string.str_questionnaire_title), title));

        String time = questionnaire.getSummary();
        // summary holds a timestamp as a decimal string, and Long.valueOf throws
        // NumberFormatException if it is not numeric.
        if (!TextUtils.isEmpty(time)) {
            holder.dateView.setText(TimeUtil.formatDate(Long.valueOf(time)));
        }

        String totalQuestion = questionnaire.getDetail();
        if (!TextUtils.isEmpty(totalQuestion)) {
            holder.totalQuestionView.setText(String.format(context.getString(R.string.str_question_count), totalQuestion));
        }

        // level is the value shown in the answered-count string.
        holder.totalInformantView.setText(String.format(context.getString(R.string.str_answered_count), questionnaire.getLevel()));

        //展开
        holder.expandToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes isChecked into the required (expanded) flag of every item from index 1
                // on. This relies on the header being at index 0 and every later item being a
                // QuestionResult, or the cast throws. notifyDataSetChanged then rebinds each row
                // so it opens or closes. Example: checking the toggle with 6 items expands rows 1
                // to 5.
                int size = items.size();
                for (int i = 1; i < size; i++) {
                    QuestionResult question = (QuestionResult) items.get(i);
                    question.setRequired(isChecked);
                }

                if (size >= 1) {
                    notifyDataSetChanged();
                }

            }
        });

        // Hands the questionnaire's labels to the LabelLayout to display.
        holder.labelLayout.setLabelList(questionnaire.getLabels());

        return convertView;
    }

    /**
     * Inflates a new view on every call and ignores convertView, so the option rows added below
     * never stack onto a recycled layout.
     */
    private View buildSingleChoiceView(final QuestionResult question, View convertView, final int position) {
        final View view = inflater.inflate(R.layout.member_detail_single_question_title, null);

        final LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        final LinearLayout layout = view.findViewById(R.id.layout);
        final ImageView arrowView = view.findViewById(R.id.iv_arrow);
        TextView textTopView = view.findViewById(R.id.tv_title_top);
        // The adapter position serves as the question number. With the header at index 0, the
        // first question is shown as 1.
        textTopView.setText(String.format(context.getString(R.string.str_single_type), position));

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(ValueUtil.isNotEmpty(question.getTitle()) ? question.getTitle() : "");
        // A remark of "1" keeps the drawable from the layout on the top line; any other remark
        // removes it. Because the view is new, there is no drawable to restore.
        if (!"1".equals(question.getRemark())) {
            textTopView.setCompoundDrawables(null, null, null, null);
        }
        // sequence is the option count. getOptions() must have at least that many entries, and so
        // must getSelectedFlags() when it is not null.
        int size = question.getSequence();

        //提示, 单选不需要
        TextView hintView = view.findViewById(R.id.tv_option_hint);
        hintView.setVisibility(View.GONE);

        for (int i = 0; i < size; i++) {
            View itemView = inflater.inflate(R.layout.item_question_single_choice, null);
            TextView optionView = itemView.findViewById(R.id.tv_option);
            optionView.setText(question.getOptions()[i]);

            // A flagged option gets the img_member_disabled icon. Unflagged options keep the icon
            // from the layout.
            if (question.getSelectedFlags() != null && question.getSelectedFlags()[i]) {
                //显示选项为灰色不可选
                Drawable yourDrawable = ContextCompat.getDrawable(context, R.drawable.img_member_disabled);
                yourDrawable.setBounds(0, 0, yourDrawable.getMinimumWidth(), yourDrawable.getMinimumHeight());
                optionView.setCompoundDrawables(yourDrawable, null, null, null);
            }
            layout.addView(itemView);

        }

        // The required flag is the expanded state: true shows the up arrow and the options, false
        // shows the down arrow and hides them.
        if (question.isRequired()) {
            //箭头 向上
            arrowView.setImageResource(R.drawable.img_arrow_to_up);
            contentLayout.setVisibility(View.VISIBLE);

        } else {
            //箭头向下
            arrowView.setImageResource(R.drawable.img_arrow_to_down);
            contentLayout.setVisibility(View.GONE);
        }

        LinearLayout layout3 = view.findViewById(R.id.layout_section);
        // A click updates this view directly without notifyDataSetChanged. It flips the flag
        // afterwards so the next bind and the header toggle see the new state.
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.isRequired()) {
                    arrowView.setImageResource(R.drawable.img_arrow_to_down);
                    contentLayout.setVisibility(View.GONE);

                } else {
                    arrowView.setImageResource(R.drawable.img_arrow_to_up);
                    contentLayout.setVisibility(View.VISIBLE);
                }

                question.setRequired(!question.isRequired());

            }
        });

        return view;
    }

    /**
     * Works like buildSingleChoiceView, with a fresh view per call, plus a hint line and icons for
     * both chosen and unchosen options.
     */
    private View buildMultiChoiceView(final QuestionResult question, View convertView, final int position) {
        final View view = inflater.inflate(R.layout.member_detail_multi_question_title, null);

        final LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        final LinearLayout layout = view.findViewById(R.id.layout);

        final ImageView arrowView = view.findViewById(R.id.iv_arrow);
        TextView topTitleView = view.findViewById(R.id.tv_title_top);
        topTitleView.setText(String.format(context.getString(R.string.str_multi_type), position));

        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(ValueUtil.isNotEmpty(question.getTitle()) ? question.getTitle() : "");
        if (!"1".equals(question.getRemark())) {
            topTitleView.setCompoundDrawables(null, null, null, null);
        }
        int size = question.getSequence();

        //提示
        TextView hintView = view.findViewById(R.id.tv_option_hint);
        // The hint is formatted with the minimum number of choices followed by the limit.
        hintView.setText(String.format(context.getString(R.string.str_option_hint), question.getMinChoices(), question.getLimit()));

        for (int i = 0; i < size; i++) {
            View itemView = inflater.inflate(R.layout.item_question_multi_choice, null);
            TextView textView1 = itemView.findViewById(R.id.tv_option);
            textView1.setText(question.getOptions()[i]);
            layout.addView(itemView);

            // When flags exist, each option gets the disabled icon if chosen and the not-checked
            // icon otherwise. When the flags are null, the layout's own icon stays.
            if (question.getSelectedFlags() != null) {
                Drawable drawable;
                if (question.getSelectedFlags()[i]) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.img_member_disabled);
                } else {
                    drawable = ContextCompat.getDrawable(context, R.drawable.img_member_not_checked);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView1.setCompoundDrawables(drawable, null, null, null);
            }
        }

        if (question.isRequired()) {//展开
            arrowView.setImageResource(R.drawable.img_arrow_to_up);
            contentLayout.setVisibility(View.VISIBLE);

        } else {//闭合
            arrowView.setImageResource(R.drawable.img_arrow_to_down);
            contentLayout.setVisibility(View.GONE);
        }

        LinearLayout layout3 = view.findViewById(R.id.layout_section);
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (question.isRequired()) {//展开
                    arrowView.setImageResource(R.drawable.img_arrow_to_down);
                    contentLayout.setVisibility(View.GONE);
                } else {//闭合
                    arrowView.setImageResource(R.drawable.img_arrow_to_up);
                    contentLayout.setVisibility(View.VISIBLE);
                }

                question.setRequired(!question.isRequired());

            }
        });

        return view;
    }

    /**
     * Reuses convertView through a WrittingViewHolder. Every field that varies per question is set
     * on each bind, so a recycled row never keeps another row's text or state.
     */
    private View buildWritingView(final QuestionResult question, View convertView, final int position, int type) {
        View view;
        WrittingViewHolder holder = null;
        if (convertView == null) {
            holder = new WrittingViewHolder();
            view = inflater.inflate(R.layout.member_detail_writting_question_title, null);

            holder.sectionLayout = view.findViewById(R.id.layout_section);
            holder.arrowView = view.findViewById(R.id.iv_arrow);
            holder.titleTopView = view.findViewById(R.id.tv_title_top);
            // Keeps the top line's compound drawables as inflated, so a later bind can put them
            // back after another question cleared them.
            holder.titleTopDrawables = holder.titleTopView.getCompoundDrawables();
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.writingView = view.findViewById(R.id.tv_writing);
            holder.contentLayout = view.findViewById(R.id.ll_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (WrittingViewHolder) view.getTag();
        }

        // Only types 3 and 4 reach here; for any other value the top line would keep its previous
        // text.
        if (type == TYPE_WRITING) {
            holder.titleTopView.setText(String.format(context.getString(R.string.str_writing_type), position));
        } else if (type == TYPE_FILLING) {
            holder.titleTopView.setText(String.format(context.getString(R.string.str_filling_type), position));
        }
        holder.titleView.setText(ValueUtil.isNotEmpty(question.getTitle()) ? question.getTitle() : "");
        // With no blanks the answer text is cleared, so a recycled view does not keep a previous
        // row's answer.
        if (question.getBlanks() != null && question.getBlanks().length > 0) {
            StringBuilder builder = new StringBuilder();
            // Joins the answers. Fill-in adds a space after each blank, so ["Paris","Rome"]
            // becomes "Paris Rome ". Writing concatenates the blanks with nothing between them.
            // Any other question index leaves the text empty.
            for (int i = 0; i < question.getBlanks().length; i++) {
                //拼出作答内容
                if (question.getQuestionIndex() == TYPE_FILLING) {
                    builder.append(question.getBlanks()[i] + " ");
                } else if (question.getQuestionIndex() == TYPE_WRITING) {
                    builder.append(question.getBlanks()[i]);
                }
            }
            holder.writingView.setText(builder.toString());
        } else {
            holder.writingView.setText("");
        }

        // Because views are recycled, the drawable is removed or restored from the inflated
        // layout's drawables on every bind.
        if (!"1".equals(question.getRemark())) {
            holder.titleTopView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable[] d = holder.titleTopDrawables;
            holder.titleTopView.setCompoundDrawables(d[0], d[1], d[2], d[3]);
        }


        if (question.isRequired()) {//展开
            holder.arrowView.setImageResource(R.drawable.img_arrow_to_up);
            holder.contentLayout.setVisibility(View.VISIBLE);

        } else {//闭合
            holder.arrowView.setImageResource(R.drawable.img_arrow_to_down);
            holder.contentLayout.setVisibility(View.GONE);
        }

        // An effectively final copy for the click listener. The listener is replaced on each bind,
        // so clicks always act on the question currently bound.
        final WrittingViewHolder finalHolder = holder;
        holder.sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the choice rows, the arrow image is switched on click.
                if (question.isRequired()) {//展开
                    finalHolder.arrowView.setImageResource(R.drawable.img_arrow_to_down);
                    finalHolder.contentLayout.setVisibility(View.GONE);
                } else {//闭合
                    finalHolder.arrowView.setImageResource(R.drawable.img_arrow_to_up);
                    finalHolder.contentLayout.setVisibility(View.VISIBLE);
                }

                question.setRequired(!question.isRequired());
            }
        });

        return view;

    }

    /**
     * Views looked up once per inflated fill-in or writing row. titleTopDrawables holds the
     * compound drawables in left, top, right, bottom order.
     */
    class WrittingViewHolder {
        TextView titleTopView;
        Drawable[] titleTopDrawables;
        TextView titleView;
        TextView writingView;
        ImageView arrowView;
        LinearLayout contentLayout;
        LinearLayout sectionLayout;

    }

    /**
     * Views looked up once when the header is inflated and reused on every later header bind.
     */
    class HeadViewHolder {
        TextView titleView;
        TextView dateView;
        TextView totalQuestionView;
        TextView totalInformantView;
        ToggleButton expandToggle;
        LabelLayout labelLayout;
    }

    class SingChoiceViewHolder {

    }

}
