/*
 * Lists the people a course signup can be made for, one row each. Row 0 is the signed-in user, the
 * next rows are the ChildBean entries in list order, and the last row is an "other" entry that
 * opens name and mobile inputs when it is selected. A click on an enabled row stores its position
 * in selectedPosition, rebinds every row through notifyDataSetChanged so only that row's label is
 * enabled, and reports the position and row id to OnItemClickListener. Typing in the last row's
 * inputs is reported to OnTextChangeListener and copied into inputName and inputMobile, and the
 * next bind of that row writes them back into the fields.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.course.ChildBean;
import com.drarotix.qun.activity.classCenter.utils.SimpLeUtils;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CheckUtils;

import java.util.List;

/**
 * 报名时选择学员的列表适配器
 */
public final class StudentInCourseAdapter extends XnwRecyclerAdapter {

    private Context context;
    private List<ChildBean> children;
    /**
     * Adapter position of the chosen row; onBindViewHolder compares each position with it, and the
     * row click handler rewrites it.
     */
    private int selectedPosition;
    private OnTextChangeListener onTextChangeListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Last trimmed text typed into the other row's name field, kept on the adapter so a rebind
     * (each click calls notifyDataSetChanged) can restore it; inputMobile does the same for the
     * mobile field.
     */
    public String inputName;
    public String inputMobile;
    public interface OnTextChangeListener {
        /**
         * isCanClick is true only when the trimmed name is non-empty and the trimmed mobile passes
         * SimpLeUtils.isMobile; name and mobile are the trimmed field texts in both cases.
         */
        void onInputChanged(boolean isCanClick, String name, String mobile);
    }

    public interface OnItemClickListener {
        /**
         * id is the user id for row 0, the child's id for child rows and an empty string for the
         * last row.
         */
        void onItemClick(int pos, String id);
    }

    /** Row 0 (the user) starts selected. */
    public StudentInCourseAdapter(Context context, List<ChildBean> children) {
        this.context = context;
        this.children = children;
        this.selectedPosition = 0;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemCount() {
        if (CheckUtils.hasItems(children)) {
            // One user row, one row per child and one trailing other row; for example three
            // children give 5 rows, with positions 1 to 3 reading children.get(0) to
            // children.get(2) and position 4 as the other row.
            return 2 + children.size();
        } else {
            // 除了自己的时候只有两种情况：「自己」「新增」
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_student_in_course, viewGroup, false);
        return new StudentInCourseHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        final StudentInCourseHolder holder = (StudentInCourseHolder) viewHolder;
        // Holders are recycled, so the enabled tag is reset on every bind; otherwise a holder once
        // used for a child with buy_status 1 would keep refusing clicks at its new position.
        holder.itemView.setTag(true);
        holder.tvItem.setEnabled(pos == selectedPosition);

        // The inputs are shown only when the selected row is also the last row, since only that
        // row takes a typed name and mobile.
        if (pos == selectedPosition && pos==this.getItemCount() - 1) {
            holder.llOtherMsg.setVisibility(View.VISIBLE);
            holder.vLine.setVisibility(View.GONE);
            // setText here fires the holder's TextWatchers, so restoring saved text also reports
            // the restored values to OnTextChangeListener.
            if(CheckUtils.hasText(inputName)){
                holder.etInputName.setText(inputName);
            }
            if(CheckUtils.hasText(inputMobile)){
                holder.etInputMobile.setText(inputMobile);
            }
            // Puts the cursor after the name text; the trimmed length never exceeds the full
            // length, so the index stays in range.
            holder.etInputName.setSelection(holder.etInputName.getText().toString().trim().length());
        } else {
            holder.llOtherMsg.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.VISIBLE);
        }
        if (pos == 0) {
            holder.id = String.valueOf(AppUtils.getUid());
            holder.tvItem.setText(context.getString(R.string.XNW_HomeworkTabActivity_1));
            holder.tvItem.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.selector_circle_icon), null, null, null);
        } else if (pos < this.getItemCount() - 1 && CheckUtils.hasItems(children)) {
            // buyStatus==1禁用
            final ChildBean bean = children.get(pos - 1);
            // Child rows reach here only when children has items; with no children the count is 2
            // and position 1 falls to the other branch. A buy_status of 1 marks the row disabled
            // through the tag and shows the disabled icon.
            if (bean.buy_status == 1) {
                holder.itemView.setTag(false);
                holder.tvItem.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.img_member_disabled), null, null, null);
            } else {
                holder.tvItem.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.selector_circle_icon), null, null, null);
            }
            holder.tvItem.setText(bean.getName(context));
            holder.id = bean.id;
        } else {
            // The other row has no id of its own, so the item listener gets an empty string for
            // it.
            holder.id = "";
            holder.tvItem.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.selector_circle_icon), null, null, null);
            holder.tvItem.setText(context.getString(R.string.str_other));
        }
    }

    /**
     * Holds one row's views and the id reported on click; its listeners read and write the
     * enclosing adapter's selection and input fields through adapter().
     */
    public final class StudentInCourseHolder extends RecyclerView.ViewHolder {
        private String id;
        private TextView tvItem;
        private View llOtherMsg;
        private EditText etInputName;
        private EditText etInputMobile;
        private View vLine;

        public StudentInCourseHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.rb_item);
            llOtherMsg = itemView.findViewById(R.id.ll_other_msg);
            etInputName = itemView.findViewById(R.id.et_input_name);
            etInputMobile = itemView.findViewById(R.id.et_input_mobile);
            // 分割线
            vLine = itemView.findViewById(R.id.v_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Reads the tag set in onBindViewHolder. When no OnItemClickListener is
                        // set, the click is ignored before this check, so the selection does not
                        // move either.
                        if (!((boolean) itemView.getTag())) {
                            //禁用状态。点击无效
                            return;
                        }
                        // getLayoutPosition gives the row's position as currently laid out, which
                        // becomes the new selection before all rows are rebound.
                        adapter().selectedPosition = getLayoutPosition();
                        adapter().notifyDataSetChanged();
                        onItemClickListener.onItemClick(getLayoutPosition(), id);
                    }
                }
            });

            etInputName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Holders not bound to the last row return early, so only the other row's
                    // inputs are reported.
                    if (getLayoutPosition() != (adapter().getItemCount() - 1)) {
                        return;
                    }
                    // 先 —— 进行非空判断 ，再进行合法性判断
                    if (onTextChangeListener != null && CheckUtils.hasText(etInputName.getText().toString().trim()) && SimpLeUtils.isMobile(etInputMobile.getText().toString().trim())) {
                        onTextChangeListener.onInputChanged(true, etInputName.getText().toString().trim(), etInputMobile.getText().toString().trim());
                    } else if (onTextChangeListener != null) {
                        onTextChangeListener.onInputChanged(false, etInputName.getText().toString().trim(), etInputMobile.getText().toString().trim());
                    }
                    // Saved after the listener call so the next bind of the last row can restore
                    // it.
                    adapter().inputName = etInputName.getText().toString().trim();
                    Log.e("数据变化后"  ,"etInputName___///name == " + etInputName.getText().toString().trim() +",,," + "phone == " + etInputMobile.getText().toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etInputMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same check as the name watcher, run from the mobile field so a change in
                    // either field re-evaluates both fields together.
                    if (getLayoutPosition() != (adapter().getItemCount() - 1)) {
                        return;
                    }
                    // 先 —— 进行非空判断 ，再进行合法性判断
                    if (onTextChangeListener != null && CheckUtils.hasText(etInputName.getText().toString().trim()) && SimpLeUtils.isMobile(etInputMobile.getText().toString().trim())) {
                        onTextChangeListener.onInputChanged(true, etInputName.getText().toString().trim(), etInputMobile.getText().toString().trim());
                    } else if (onTextChangeListener != null) {
                        onTextChangeListener.onInputChanged(false, etInputName.getText().toString().trim(), etInputMobile.getText().toString().trim());
                    }
                    adapter().inputMobile = etInputMobile.getText().toString().trim();
                    Log.e("数据变化后"  ,"etInputMobile___//name == " + etInputName.getText().toString().trim() +",,," + "phone == " + etInputMobile.getText().toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        final StudentInCourseAdapter adapter() {
            return StudentInCourseAdapter.this;
        }
    }
}
