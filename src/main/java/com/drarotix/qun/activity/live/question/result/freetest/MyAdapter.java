/*
 * Adapter that renders the test list as rows of title, time and one status control. bindItem
 * writes each row's position into the tags of its clickable views. The adapter itself is the
 * single click listener for every row, and onClick reads the tag back and routes by view id:
 * continuing opens the exam through DiagnosisMgr, checking opens the score URL in a web view, and
 * tapping the row opens the exam detail. The item list is held by reference, so the owner changes
 * it in place and then notifies the adapter.
 */
package com.drarotix.qun.activity.live.question.result.freetest;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Same list object the owning activity fills; replacing it elsewhere would not reach this
     * adapter.
     */
    private ArrayList<TestItem> items;
    /**
     * Replaced on each continue click; it keeps only the latest fetch reachable.
     */
    private DiagnosisMgr diagnosisMgr;

    public MyAdapter(Context context, ArrayList<TestItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because inflateViewHolder creates only MyViewHolder.
        bindItem((MyViewHolder) holder, position);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_test, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        // Listeners are attached once per holder; the row is identified later through tags rather
        // than captured positions.
        holder.checkButton.setOnClickListener(this);
        holder.toTestButton.setOnClickListener(this);
        holder.mainLayout.setOnClickListener(this);

        return holder;
    }

    public void bindItem(MyViewHolder holder, int position) {
        // An empty name clears the title so a recycled row does not keep an earlier row's text.
        if (T.isNotEmpty(items.get(position).getName())) {
            holder.titleText.setText(items.get(position).getName());
        } else {
            holder.titleText.setText("");
        }
        // Date and time of ctime joined by a single space.
        String time = TimeUtil.formatDate(items.get(position).getCtime()) + " " + TimeUtil.formatTime(items.get(position).getCtime());
        holder.timeText.setText(time);
        holder.checkButton.setVisibility(View.GONE);
        holder.toTestButton.setVisibility(View.GONE);
        holder.ingText.setVisibility(View.INVISIBLE);

        updateButtons(holder, position);

        // Tags are rewritten on every bind, so a recycled holder reports its current position
        // rather than an old one.
        holder.checkButton.setTag(position);
        holder.toTestButton.setTag(position);
        holder.mainLayout.setTag(position);
    }

    private void updateButtons(MyViewHolder holder, int position) {
        // Continue takes precedence: an item with continueAnswer 1 and isDiagnosis 1 shows only
        // the to-test button. isDiagnosis 1 alone shows the check button, and anything else shows
        // the ing label.
        if (items.get(position).getContinueAnswer() == TestItem.TYPE_CONTINUE) {
            holder.checkButton.setVisibility(View.GONE);
            holder.ingText.setVisibility(View.INVISIBLE);
            holder.toTestButton.setVisibility(View.VISIBLE);
        } else if (items.get(position).getIsDiagnosis() ==1) {
            holder.checkButton.setVisibility(View.VISIBLE);
            holder.ingText.setVisibility(View.INVISIBLE);
            holder.toTestButton.setVisibility(View.GONE);
        } else {
            holder.checkButton.setVisibility(View.GONE);
            holder.ingText.setVisibility(View.VISIBLE);
            holder.toTestButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (T.isNotEmpty(items)) {
            return items.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLayout;
        private TextView titleText;
        private TextView timeText;
        private TextView checkButton;
        private TextView toTestButton;
        private TextView ingText;

        public MyViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            checkButton = itemView.findViewById(R.id.tv_check);
            toTestButton = itemView.findViewById(R.id.tv_to_test);
            ingText = itemView.findViewById(R.id.tv_ing);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        int position =(int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_to_test://继续诊断
                startDiagnosis(items.get(position).getExamId());
                break;
            case R.id.tv_check://查看
                openTestDetail(items.get(position).getUrl());
                break;
            // The row tap follows the same continue rule as updateButtons; otherwise it opens the
            // exam detail.
            case R.id.ll_main:
                if(items.get(position).getContinueAnswer()==TestItem.TYPE_CONTINUE){//继续练习
                    startDiagnosis(items.get(position).getExamId());
                }else {//打开课程详情/成绩单
                    openCourse(items.get(position).getExamId());
                }
                break;
        }
    }

    /**
     * 继续练习
     *
     * @param examId
     */
    private void startDiagnosis(String examId) {
        // Context must be an Activity, because DiagnosisMgr casts it when fetching.
        diagnosisMgr = new DiagnosisMgr(context, examId);
        diagnosisMgr.fetchExamInfo();
    }

    /**
     * 打开课程详情
     *
     * @param examId
     */
    private void openCourse(String examId) {
        // An empty exam id is ignored.
        if(T.isNotEmpty(examId)) {
            LiveCourseUtils.startExamDetail(context, examId,0);
        }
    }

    /**
     * 打开成绩单
     *
     * @param url
     */
    private void openTestDetail(String url) {
        // An empty URL is ignored, so nothing opens.
        if (T.isNotEmpty(url)) {
            StartActivityUtils.startWebView(context, url);
        }
    }
}
