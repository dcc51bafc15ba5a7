/*
 * Binds the shared list of TestItems to rows showing a title, a date and one of three status
 * views. The adapter itself is the single click listener for the row, the check button and the
 * test button. Each view's tag holds its row position, written at bind time and read back in
 * onClick to find the item. Clicks lead to the DiagnosisMgr flow, an H5 exam-result page, or the
 * item's check URL in WebWeiboActivity. The owner mutates the list and calls notifyDataSetChanged.
 */
package com.drarotix.qun.activity.live.test.question.result.freetest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.PathH5Util;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;

public final class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> implements View.OnClickListener {

    private final Context context;
    private final ArrayList<TestItem> tests;
    /**
     * Each diagnosis start replaces this field, so it always refers to the most recent
     * DiagnosisMgr.
     */
    private DiagnosisMgr diagnosisMgr;

    public MyAdapter(Context context, ArrayList<TestItem> tests) {
        this.context = context;
        this.tests = tests;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The parent is passed so layout params resolve, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_my_test, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        // Listeners are attached once per holder, not on every bind. The row's data comes from the
        // position tag, so they stay correct after recycling.
        MyViewHolder.getCheckView(holder).setOnClickListener(this);
        MyViewHolder.getTestView(holder).setOnClickListener(this);
        MyViewHolder.getMainLayout(holder).setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // An empty name clears the title, so a recycled row never shows another item's title.
        if (T.isNotEmpty(tests.get(position).getName())) {
            MyViewHolder.getTitleView(holder).setText(tests.get(position).getName());
        } else {
            MyViewHolder.getTitleView(holder).setText("");
        }
        // The date text is the formatted date and the formatted time of the same createTime,
        // joined by one space.
        String date = TimeUtil.formatDate(tests.get(position).getCreateTime()) + " " + TimeUtil.formatTime(tests.get(position).getCreateTime());
        MyViewHolder.getDateView(holder).setText(date);

        // The three status views are reset to hidden first, then updateVisibility sets each of
        // them for this item.
        MyViewHolder.getCheckView(holder).setVisibility(View.GONE);
        MyViewHolder.getTestView(holder).setVisibility(View.GONE);
        MyViewHolder.getIngView(holder).setVisibility(View.INVISIBLE);
        updateVisibility(holder, position);

        // Tags are rewritten on every bind, so a recycled view's clicks point at its current
        // position.
        MyViewHolder.getCheckView(holder).setTag(position);
        MyViewHolder.getTestView(holder).setTag(position);
        MyViewHolder.getMainLayout(holder).setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        if (T.isNonEmptyArrayList(tests)) {
            return tests.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored.
        if (v.getTag() instanceof Integer) {
            int pos = (int) v.getTag();
            switch (v.getId()) {
                case R.id.ll_main:
                    // A row tap on an item whose continueAnswer equals the flag restarts
                    // diagnosis. Any other item opens the H5 result page for its exam id.
                    if (tests.get(pos).getContinueAnswer() == TestItem.CONTINUE_ANSWER_FLAG) {
                        startDiagnosis(tests.get(pos).getExamId());
                    } else {
                        openTestById(tests.get(pos).getExamId());
                    }
                    break;
                case R.id.tv_check:
                    openCheckUrl(tests.get(pos).getUrl());
                    break;
                case R.id.tv_to_test:
                    startDiagnosis(tests.get(pos).getExamId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Continue-answer takes priority over the diagnosis flag. For example, continueAnswer 1 with
     * isDiagnosis 1 shows only the test button. The in-progress view uses INVISIBLE, not GONE, so
     * it keeps its space in the row.
     */
    private void updateVisibility(MyViewHolder holder, int position) {
        if (tests.get(position).getContinueAnswer() == TestItem.CONTINUE_ANSWER_FLAG) {
            MyViewHolder.getCheckView(holder).setVisibility(View.GONE);
            MyViewHolder.getIngView(holder).setVisibility(View.INVISIBLE);
            MyViewHolder.getTestView(holder).setVisibility(View.VISIBLE);
        } else if (tests.get(position).getIsDiagnosis() == 1) {
            MyViewHolder.getCheckView(holder).setVisibility(View.VISIBLE);
            MyViewHolder.getIngView(holder).setVisibility(View.INVISIBLE);
            MyViewHolder.getTestView(holder).setVisibility(View.GONE);
        } else {
            MyViewHolder.getCheckView(holder).setVisibility(View.GONE);
            MyViewHolder.getIngView(holder).setVisibility(View.VISIBLE);
            MyViewHolder.getTestView(holder).setVisibility(View.GONE);
        }
    }

    private void openCheckUrl(String url) {
        if (T.isNotEmpty(url)) {
            // Rapid repeated taps are dropped on this path only. The other click paths have no
            // such check.
            if (BaseActivityUtils.isTooFastTap()) {
                return;
            }

            WebWeiboActivity.startWithUrl(context, url);
        }
    }

    private void openTestById(String examId) {
        if (T.isNotEmpty(examId)) {
            // The exam id must be numeric, because Long.parseLong throws NumberFormatException
            // otherwise. The empty check above only rules out an empty string.
            String url = PathH5Util.getExamResultUrl(0L, Long.parseLong(examId));
            WebWeiboActivity.startWithUrl(context, url);
        }
    }

    private void startDiagnosis(String examId) {
        diagnosisMgr = new DiagnosisMgr(context, examId);
        diagnosisMgr.start();
    }

    /**
     * Caches the row's six views, looked up once by id, and exposes them through static getters.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView dateView;
        private final TextView checkView;
        private final TextView testView;
        private final TextView ingView;
        private final LinearLayout mainLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);
            titleView = itemView.findViewById(R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_date);
            checkView = itemView.findViewById(R.id.tv_check);
            testView = itemView.findViewById(R.id.tv_to_test);
            ingView = itemView.findViewById(R.id.tv_ing);
        }

        static LinearLayout getMainLayout(MyViewHolder holder) {
            return holder.mainLayout;
        }

        static TextView getTitleView(MyViewHolder holder) {
            return holder.titleView;
        }

        static TextView getDateView(MyViewHolder holder) {
            return holder.dateView;
        }

        static TextView getCheckView(MyViewHolder holder) {
            return holder.checkView;
        }

        static TextView getTestView(MyViewHolder holder) {
            return holder.testView;
        }

        static TextView getIngView(MyViewHolder holder) {
            return holder.ingView;
        }
    }
}
