/*
 * Shows a list of ScoreItem rows in one of three layouts, chosen by the item's score type, and
 * writes what the user enters back into the ScoreItem objects of the list given to the
 * constructor. A caller reads the entered scores from that same list. Type 0 rows take free text,
 * type 5 rows pick one of five grade labels from a dialog, and all other types take a number from
 * 0 up to the score type. Each change runs refreshScoreHighlight, which compares the new score
 * with the item's old score, recolours the field and enables the submit button. The submit button
 * must be passed in through setSubmitButton before any edit for it to be enabled.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.score.model.ScoreItem;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class ScoreAdapter extends MyRecycleAdapter {
    private final Activity mActivity;
    private final List mList;
    /**
     * Submit button enabled by refreshScoreHighlight; it stays null until setSubmitButton is
     * called, and then the highlight only recolours fields.
     */
    private Button btnOk;

    public ScoreAdapter(Activity activity, List list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps score type to view type: 0 gives 0 (free entry), 5 gives 1 (grade picker), and any
        // other value, such as 100, gives 2 (capped numeric entry).
        ScoreItem item = (ScoreItem) mList.get(position);
        if (item.getScore_type() == 0) {
            return 0;
        } else if (item.getScore_type() == 5) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type is used rather than the position, so the bind method always
        // matches the layout created in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            bindEditItem((MyViewHolder) holder, position);
        } else if (viewType == 1) {
            bindSelectItem((MyViewHolder) holder, position);
        } else {
            bindHintItem((MyViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        MyViewHolder holder = null;
        if (viewType == 0) {
            view = BaseActivityUtils.inflateWithFontScaleAttach(mActivity, R.layout.item_record_score_item_0, viewGroup, false);
            holder = new MyViewHolder(view);
            holder.tvName = view.findViewById(R.id.name_txt);
            holder.etScore = view.findViewById(R.id.score_txt);

            holder.tvType = (TextView) view.findViewById(R.id.type_txt);
        } else if (viewType == 1) {
            view = BaseActivityUtils.inflateWithFontScaleAttach(mActivity, R.layout.item_record_score_item_5, viewGroup, false);
            holder = new MyViewHolder(view);
            holder.tvName = view.findViewById(R.id.name_txt);
            holder.tvSelect = view.findViewById(R.id.score_select_txt);
        } else {
            view = BaseActivityUtils.inflateWithFontScaleAttach(mActivity, R.layout.item_record_score_item, viewGroup, false);
            holder = new MyViewHolder(view);
            holder.tvName = view.findViewById(R.id.name_txt);
            holder.tvType = view.findViewById(R.id.type_txt);
            holder.etScore = view.findViewById(R.id.score_txt);
        }
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvType, tvSelect;
        EditText etScore;
        /**
         * Watcher currently attached to etScore; kept so the next bind of a recycled holder can
         * detach it.
         */
        TextWatcher scoreWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindEditItem(final MyViewHolder holder1, int position) {
        final ScoreItem item = (ScoreItem) mList.get(position);
        holder1.tvName.setText(item.getName());
        holder1.tvType.setText("(" + item.getTypeName(mActivity) + ")");
        // setText below fires TextWatcher callbacks, so the old watcher must be gone first;
        // otherwise this item's text would be written into the item the holder showed before.
        if (holder1.scoreWatcher != null) {
            holder1.etScore.removeTextChangedListener(holder1.scoreWatcher);
        }
        if (!TextUtils.isEmpty(item.getScore())) {
            holder1.etScore.setText(item.getScore());
        } else {
            holder1.etScore.setText("");
        }
        // Caps free entry at 8 characters; typing a ninth character of "123456789" is rejected.
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        holder1.etScore.setFilters(filters);
        // The watcher from the previous bind is removed above, so a recycled holder only keeps
        // the watcher for its current item.
        holder1.scoreWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = holder1.etScore.getText().toString().trim();
                item.setScore(text);
                refreshScoreHighlight(item, holder1.etScore);
            }
        };
        holder1.etScore.addTextChangedListener(holder1.scoreWatcher);
    }

    public void bindSelectItem(final MyViewHolder holder, int position) {
        final ScoreItem item = (ScoreItem) mList.get(position);
        holder.tvName.setText(item.getName());
        // An empty score shows the prompt text instead of a label; otherwise the stored "1" to "5"
        // is turned back into its label.
        if (TextUtils.isEmpty(item.getScore())) {
            holder.tvSelect.setText(mActivity.getString(R.string.djxz_str));
        } else {
            holder.tvSelect.setText(scoreToLabel(item.getScore()));
        }
        // The listener is replaced on every bind, so a recycled row opens the picker for its
        // current item.
        holder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScorePicker(mActivity, item, (TextView) v);
            }
        });
    }

    /**
     * An empty old score means there is nothing to compare against, so the colour and the button
     * are left as they are. An equal score goes back to the normal text colour, and a different
     * one turns the text orange and enables the button. Nothing here disables the button again.
     */
    private void refreshScoreHighlight(ScoreItem item, TextView editText) {
        if (TextUtils.isEmpty(item.getOldScore())) {

        } else {
            if (item.getOldScore().equals(item.getScore())) {
                editText.setTextColor(ContextCompat.getColor(mActivity, R.color.txt_313131));
            } else {
                editText.setTextColor(ContextCompat.getColor(mActivity, R.color.txt_ffaa33));
                if (btnOk != null) {
                    btnOk.setClickable(true);
                    btnOk.setTextColor(ContextCompat.getColor(mActivity, R.color.txt_ffaa33));
                }
            }
        }
    }

    private void showScorePicker(final Context ctx, final ScoreItem item, final TextView txt) {
        // Labels run from best to worst, so the position chosen in the dialog maps to a score
        // counting down from 5.
        final String[] arrScore = new String[5];

        arrScore[0] = ctx.getString(R.string.five_score_outstanding);
        arrScore[1] = ctx.getString(R.string.five_score_good);
        arrScore[2] = ctx.getString(R.string.five_score_medium);
        arrScore[3] = ctx.getString(R.string.five_score_pass);
        arrScore[4] = ctx.getString(R.string.five_score_no_pass);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ctx);
        builder.setItems(arrScore, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turns the dialog position into a score: which 0 gives "5" (outstanding) and
                // which 4 gives "1" (no pass).
                String select = 5 - which + "";
                item.setScore(select);
                txt.setText(arrScore[which]);
                refreshScoreHighlight(item, txt);
            }
        });
        builder.show();
    }

    /**
     * Inverse of the picker mapping; any value outside "1" to "5" is shown unchanged.
     */
    private String scoreToLabel(String score) {
        if ("5".equals(score)) return mActivity.getString(R.string.five_score_outstanding);
        if ("4".equals(score)) return mActivity.getString(R.string.five_score_good);
        if ("3".equals(score)) return mActivity.getString(R.string.five_score_medium);
        if ("2".equals(score)) return mActivity.getString(R.string.five_score_pass);
        if ("1".equals(score)) return mActivity.getString(R.string.five_score_no_pass);
        return score;
    }

    public void bindHintItem(final MyViewHolder holder, int position) {
        final ScoreItem item = (ScoreItem) mList.get(position);
        holder.tvName.setText(item.getName());
        holder.tvType.setText("(" + item.getTypeName(mActivity) + ")");
        // Hint shows the allowed range, e.g. score type 100 gives "0-100" followed by the unit
        // string.
        holder.etScore.setHint("0-" + item.getScore_type() + mActivity.getString(R.string.evaluation_unit_1));
        if (holder.scoreWatcher != null) {
            holder.etScore.removeTextChangedListener(holder.scoreWatcher);
        }
        if (!TextUtils.isEmpty(item.getScore())) {
            holder.etScore.setText(item.getScore());
        } else {
            holder.etScore.setText("");
        }
        holder.scoreWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Corrects the typed value against the maximum, which is the score type. With a
                // maximum of 100: "87.456" is cut to "87.45", "101" becomes "100", "100.5" becomes
                // "100" and "-3" becomes "0". Empty text or text starting with "." cannot be
                // parsed, so the exception is caught and the text is left as typed.
                try {
                    String strS = s.toString();
                    String[] strarr = strS.split("\\.");
                    if (strarr.length == 2 && strarr[1].length() > 2) {
                        holder.etScore.setText(strarr[0] + "." + strarr[1].substring(0, 2));
                    }
                    int x = Integer.parseInt(strarr[0]);
                    if (x > item.getScore_type()) {
                        holder.etScore.setText(String.valueOf(item.getScore_type()));
                        return;
                    }
                    if (x == item.getScore_type()) {
                        if (strarr.length == 2) {
                            holder.etScore.setText(String.valueOf(item.getScore_type()));
                            return;
                        }
                    } else if (x < 0) {
                        holder.etScore.setText("0");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = holder.etScore.getText().toString().trim();
                item.setScore(text);
                // setText places the cursor at the start, so the cursor is moved to the end after
                // each change, including the corrections made above.
                holder.etScore.setSelection(text.length());
                refreshScoreHighlight(item, holder.etScore);
            }
        };
        holder.etScore.addTextChangedListener(holder.scoreWatcher);
    }

    /**
     * Must be called before the user edits for changed scores to enable the button.
     */
    public void setSubmitButton(Button btn) {
        this.btnOk = btn;
    }

}
