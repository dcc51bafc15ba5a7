/*
 * Shows a questionnaire's results as a list with one header row followed by one row per question.
 * getItemViewType maps each element to a row kind, and getView sends it to the matching builder: a
 * header, single-choice and multi-choice option breakdowns, or a filling/writing row that links to
 * a separate answers screen. The adapter and every row share one piece of state: each
 * QuestionResult's required flag, which is read and written here as the row's expanded state. The
 * header toggle sets that flag on all questions and refreshes the list, while a tap on a row flips
 * only that question's flag.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails;

import android.content.Context;
import android.content.Intent;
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
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.LabelLayout;

import java.util.List;

public final class CreatorDetailAdapter extends XnwBaseAdapter {

    /**
     * One header kind (0) plus the four question kinds 1 to 4.
     */
    private final int viewTypeCount = 5;
    private final Context context;
    /**
     * Raw list owned by the caller, who adds the elements. It is expected to hold the header at
     * index 0 and QuestionResult objects after it.
     */
    private final List items;
    private final LayoutInflater inflater;

    public CreatorDetailAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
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

    /**
     * Maps a question's index straight to its row kind. For example, a QuestionResult with index 3
     * gets kind 3, while one with index 7 falls through to 0. Null and ResultDescription elements
     * also get 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item == null) {
            return 0;
        } else if (item instanceof ResultDescription) {
            return 0;
        } else if (item instanceof QuestionResult) {
            int questionIndex = ((QuestionResult) item).getQuestionIndex();
            if (questionIndex ==  1) {
                return 1;
            } else if (questionIndex == 2) {
                return 2;
            } else if (questionIndex == 3) {
                return 3;
            } else if (questionIndex == 4) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The position is passed on as the question number shown in the row label.
        int type = getItemViewType(position);
        View view = convertView;
        switch(type){
            case 0:
                view = bindHeadView((ResultDescription)items.get(position), convertView);
                break;
            case 1:
                view = buildSingleChoiceView((QuestionResult)items.get(position), convertView, position);
                break;
            case 2:
                view = buildMultiChoiceView((QuestionResult)items.get(position), convertView, position);
                break;
            case 3:
                view = buildWritingView((QuestionResult)items.get(position), convertView, position, 3);
                break;
            case 4:
                view = buildWritingView((QuestionResult)items.get(position), convertView, position, 4);
                break;
        }
        return view;
    }

    /**
     * Binds the header through a holder kept as the view's tag, so a recycled header view is not
     * looked up again.
     */
    private View bindHeadView(ResultDescription description, View convertView) {
        View view = convertView;
        HeadViewHolder vh;
        if (view == null) {
            view = inflater.inflate(R.layout.view_questionnaire_header, null);
            vh = new HeadViewHolder();
            vh.titleText = view.findViewById(R.id.tv_title);
            vh.dateText = view.findViewById(R.id.tv_date);
            vh.questionCountText = view.findViewById(R.id.tv_total_question);
            vh.informantCountText = view.findViewById(R.id.tv_total_informant);
            vh.expandToggle = view.findViewById(R.id.toggle_expand);
            vh.labelLayout = view.findViewById(R.id.label_layout);
            view.setTag(vh);
        } else {
            vh = (HeadViewHolder)view.getTag();
        }

        String title = description.getName();
        // Replaces a null or empty name so the format argument is never null.
        if (TextUtils.isEmpty(title)) title = "";
        String text = String.format(context.getString(R.string.str_questionnaire_title), title);
        vh.titleText.setText(text);

        // The summary carries a timestamp as a digit string. Long.valueOf throws
        // NumberFormatException if it holds anything else.
        String date = description.getSummary();
        if (!TextUtils.isEmpty(date)) {
            long t = Long.valueOf(date);
            text = TimeUtil.formatDateTime(t);
            vh.dateText.setText(text);
        }

        String question = description.getDetail();
        if (!TextUtils.isEmpty(question)) {
            text = String.format(context.getString(R.string.str_question_count), question);
            vh.questionCountText.setText(text);
        }

        int count = description.getCount();
        text = String.format(context.getString(R.string.str_informant_count), count);
        vh.informantCountText.setText(text);

        // A new listener is set on every bind, replacing the old one, so it always acts on the
        // current list. The loop starts at 1 because index 0 is the header, and it casts every
        // later element to QuestionResult.
        vh.expandToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int len = items.size();
                for (int i = 1; i < len; i++) {
                    QuestionResult question = (QuestionResult) items.get(i);
                    question.setRequired(isChecked);
                }
                if (len >= 1) {
                    // The refresh rebuilds every question row, so each one reads its new expanded
                    // flag.
                    notifyDataSetChanged();
                }
            }
        });

        vh.labelLayout.setLabelList(description.getLabels());
        return view;
    }

    /**
     * Builds a fresh view on every call and never uses convertView. All of the row's visible state
     * therefore comes from the question itself.
     */
    private View buildSingleChoiceView(final QuestionResult question, View convertView, int number) {
        View view = (LinearLayout) inflater.inflate(R.layout.view_question_detail_title, null);
        final LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        final ImageView arrowImage = view.findViewById(R.id.iv_arrow);
        final LinearLayout layout = view.findViewById(R.id.layout);
        final TextView titleTopText = view.findViewById(R.id.tv_title_top);
        // Number is the list position. Because the header sits at position 0, the first question
        // is labelled 1.
        String titleTop = String.format(context.getString(R.string.str_single_type), number);
        titleTopText.setText(titleTop);
        final TextView titleText = view.findViewById(R.id.tv_title);
        String title = T.isNotEmpty(question.getTitle()) ? question.getTitle() : "";
        titleText.setText(title);

        // Only a remark of "1" keeps the drawable that the layout puts on the top label.
        if (!"1".equals(question.getRemark())) {
            titleTopText.setCompoundDrawables(null, null, null, null);
        }

        final TextView informantText = view.findViewById(R.id.tv_total_informant);
        // A count of zero or less hides the total line entirely.
        if (question.getOptionCount() <= 0) {
            informantText.setVisibility(View.GONE);
        } else {
            String informantCount = String.format(context.getString(R.string.str_total_informant), question.getOptionCount());
            informantText.setText(informantCount);
        }

        // Sequence is the option count set by parseQuestion. The options, counts and percent
        // arrays are all indexed by i up to this length.
        int len = question.getSequence();
        for (int i = 0; i < len; i++) {
            View v = inflater.inflate(R.layout.item_question_single_choice_detail, null);
            TextView t = v.findViewById(R.id.tv_option);
            t.setText(question.getOptions()[i]);
            TextView percentText = v.findViewById(R.id.tv_percent);
            // An empty counts array hides the percent line. Otherwise option i formats its count
            // and percent string; for example, counts [3,1] and percents ["a","b"] give (3,"a")
            // for the first option.
            if (question.getSelectedIndexes().length > 0) {
                percentText.setText(String.format(context.getResources().getString(R.string.str_question_percent), question.getSelectedIndexes()[i], question.getAnswers()[i]));
            } else {
                percentText.setVisibility(View.GONE);
            }

            // Flags are null when the answer carried no per-option object, and then no marker is
            // drawn.
            if (question.getSelectedFlags() != null) {
                Drawable leftDrawable;
                if (question.getSelectedFlags()[i]) {
                    leftDrawable = ContextCompat.getDrawable(context, R.drawable.img_member_disabled);
                } else {
                    leftDrawable = ContextCompat.getDrawable(context, R.drawable.img_member_not_checked);
                }
                // setCompoundDrawables draws nothing unless the drawable already has bounds, so
                // they are set to its natural size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                t.setCompoundDrawables(leftDrawable, null, null, null);
            }
            layout.addView(v);
        }

        // The required flag is used as the expanded state. It is set either by the header toggle
        // or by a tap on this row.
        if (question.isRequired()) {
            arrowImage.setImageResource(R.drawable.img_arrow_to_up);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setImageResource(R.drawable.img_arrow_to_down);
            contentLayout.setVisibility(View.GONE);
        }

        LinearLayout sectionLayout = view.findViewById(R.id.layout_section);
        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view and the flag are flipped together, so a later rebuild after a refresh
                // shows the same state.
                if (question.isRequired()) {
                    arrowImage.setImageResource(R.drawable.img_arrow_to_down);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    arrowImage.setImageResource(R.drawable.img_arrow_to_up);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                question.setRequired(!question.isRequired());
            }
        });
        return view;
    }

    /**
     * Works the same way as the single-choice builder, but uses the multi-choice item layout and
     * label. Here a remark other than "1" clears the drawable on the question title rather than on
     * the top label.
     */
    private View buildMultiChoiceView(final QuestionResult question, View convertView, int number) {
        View view = (LinearLayout) inflater.inflate(R.layout.view_question_detail_title, null);
        final LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        final ImageView arrowImage = view.findViewById(R.id.iv_arrow);
        final LinearLayout layout = view.findViewById(R.id.layout);
        final TextView titleTopText = view.findViewById(R.id.tv_title_top);
        String titleTop = String.format(context.getString(R.string.str_multi_type), number);
        titleTopText.setText(titleTop);
        final TextView titleText = view.findViewById(R.id.tv_title);
        String title = T.isNotEmpty(question.getTitle()) ? question.getTitle() : "";
        titleText.setText(title);
        if (!"1".equals(question.getRemark())) {
            titleText.setCompoundDrawables(null, null, null, null);
        }

        final TextView informantText = view.findViewById(R.id.tv_total_informant);
        if (question.getOptionCount() <= 0) {
            informantText.setVisibility(View.GONE);
        } else {
            String informantCount = String.format(context.getString(R.string.str_total_informant), question.getOptionCount());
            informantText.setText(informantCount);
        }

        int len = question.getSequence();
        for (int i = 0; i < len; i++) {
            View v = inflater.inflate(R.layout.item_question_multi_choice_detail, null);
            TextView t = v.findViewById(R.id.tv_option);
            t.setText(question.getOptions()[i]);
            TextView percentText = v.findViewById(R.id.tv_percent);
            if (question.getSelectedIndexes().length > 0) {
                percentText.setText(String.format(context.getResources().getString(R.string.str_question_percent), question.getSelectedIndexes()[i], question.getAnswers()[i]));
            } else {
                percentText.setVisibility(View.GONE);
            }

            if (question.getSelectedFlags() != null) {
                Drawable leftDrawable;
                if (question.getSelectedFlags()[i]) {
                    leftDrawable = ContextCompat.getDrawable(context, R.drawable.img_member_disabled);
                } else {
                    leftDrawable = ContextCompat.getDrawable(context, R.drawable.img_member_not_checked);
                }
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                t.setCompoundDrawables(leftDrawable, null, null, null);
            }
            layout.addView(v);
        }

        if (question.isRequired()) {
            arrowImage.setImageResource(R.drawable.img_arrow_to_up);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setImageResource(R.drawable.img_arrow_to_down);
            contentLayout.setVisibility(View.GONE);
        }

        LinearLayout sectionLayout = view.findViewById(R.id.layout_section);
        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.isRequired()) {
                    arrowImage.setImageResource(R.drawable.img_arrow_to_down);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    arrowImage.setImageResource(R.drawable.img_arrow_to_up);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                question.setRequired(!question.isRequired());
            }
        });
        return view;
    }

    /**
     * Handles filling (type 3) and writing (type 4) rows. It reuses convertView through a holder,
     * which is why every field and listener is set again on each bind.
     */
    private View buildWritingView(final QuestionResult question, View convertView, final int number, int type) {
        View view = convertView;
        final WrittingViewHolder vh;
        if (view == null) {
            view = inflater.inflate(R.layout.creator_detail_writting_question_title, null);
            vh = new WrittingViewHolder();
            vh.sectionLayout = view.findViewById(R.id.layout_section);
            vh.arrowImage = view.findViewById(R.id.iv_arrow);
            vh.contentLayout = view.findViewById(R.id.layout);
            vh.titleTopText = view.findViewById(R.id.tv_title_top);
            vh.titleText = view.findViewById(R.id.tv_title);
            vh.informantText = view.findViewById(R.id.tv_total_informant);
            vh.goAnswerText = view.findViewById(R.id.tv_go_answer);
            view.setTag(vh);
        } else {
            vh = (WrittingViewHolder) view.getTag();
        }
        // Any other type leaves the recycled top label as it was. getView only passes 3 or 4.
        String titleTop = "";
        if (type == 4) {
            titleTop = String.format(context.getString(R.string.str_writing_type), number);
            vh.titleTopText.setText(titleTop);
        } else if (type == 3) {
            titleTop = String.format(context.getString(R.string.str_filling_type), number);
            vh.titleTopText.setText(titleTop);
        }
        String title = T.isNotEmpty(question.getTitle()) ? question.getTitle() : "";
        vh.titleText.setText(title);
        String informantCount = String.format(context.getString(R.string.str_total_informant), question.getOptionCount());
        vh.informantText.setText(informantCount);
        // Hides the link when nobody answered and shows it otherwise, since the view may be
        // recycled from another row.
        if (question.getOptionCount() ==  0) {
            vh.goAnswerText.setVisibility(View.GONE);
        } else {
            vh.goAnswerText.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each bind so that the captured question and number belong
        // to this row. The "question_id" extra comes from getMaxChoices, which parseQuestion fills
        // from the JSON "id".
        vh.goAnswerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WrittingDetailsActivity.class);
                intent.putExtra("title", question.getTitle());
                intent.putExtra("question_number", number);
                intent.putExtra("count", question.getOptionCount());
                intent.putExtra("question_id", question.getMaxChoices());
                context.startActivity(intent);
            }
        });

        if (!"1".equals(question.getRemark())) {
            vh.titleText.setCompoundDrawables(null, null, null, null);
        }

        if (question.isRequired()) {
            vh.arrowImage.setImageResource(R.drawable.img_arrow_to_up);
            vh.contentLayout.setVisibility(View.VISIBLE);
        } else {
            vh.arrowImage.setImageResource(R.drawable.img_arrow_to_down);
            vh.contentLayout.setVisibility(View.GONE);
        }
        // The holder is final so the click updates the same views that this bind configured.
        vh.sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.isRequired()) {
                    vh.contentLayout.setVisibility(View.GONE);
                    vh.arrowImage.setImageResource(R.drawable.img_arrow_to_down);
                } else {
                    vh.contentLayout.setVisibility(View.VISIBLE);
                    vh.arrowImage.setImageResource(R.drawable.img_arrow_to_up);
                }
                question.setRequired(!question.isRequired());
            }
        });
        return view;
    }

    /**
     * Caches the header's child views as the view's tag.
     */
    class HeadViewHolder {
        TextView titleText;
        TextView dateText;
        TextView questionCountText;
        TextView informantCountText;
        ToggleButton expandToggle;
        LabelLayout labelLayout;
    }

    class SingChoiceViewHolder {

    }

    /**
     * Caches the filling/writing row's views. In this layout contentLayout is the view with id
     * layout, not ll_content.
     */
    class WrittingViewHolder {
        LinearLayout sectionLayout;
        ImageView arrowImage;
        LinearLayout contentLayout;
        TextView titleTopText;
        TextView titleText;
        TextView informantText;
        TextView goAnswerText;
    }
}
