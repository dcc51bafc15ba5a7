/*
 * Binds the Document and Paper rows of a live-course file list in a RecyclerView. Each row gets a
 * title, an icon and a status line, plus a bottom or middle background depending on whether a
 * Title row or the list end follows, and a click handler. Clicking a document opens it if it is
 * downloaded and otherwise downloads it. Clicking a paper routes by owner, type, review state and
 * submission to an answer sheet, a result screen, a toast or startExam. startExam fetches exam
 * info asynchronously, and handleExamInfo reads selectedPaper, which is set at click time, so the
 * most recently clicked paper is the one launched.
 */
package com.drarotix.qun.activity.live.detail.fileadapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.UpgradeManager;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.detail.fragment.model.Title;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Document;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Paper;
import com.drarotix.qun.activity.live.question.model.PaperDescription;
import com.drarotix.qun.activity.live.question.model.Question;
import com.drarotix.qun.activity.live.question.task.ExamInfoTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.FileUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileItemAdapterDelegate {

    private Context context;
    private LayoutInflater inflater;
    private int itemType;
    private boolean enabled;
    /**
     * Set through setPosition and passed to downloadFile; this is separate from the row index used
     * for binding.
     */
    private int position;
    private String sourceId;
    private ItemViewHolder selectedHolder;
    private Paper selectedPaper;
    private ArrayList<Question> questions;

    public FileItemAdapterDelegate(Context context, int itemType, boolean enabled, String sourceId) {
        this.context = context;
        this.itemType = itemType;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.enabled = enabled;
        this.sourceId = sourceId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * True only for Document or Paper entries; other entries, such as Title rows, are left to
     * other delegates.
     */
    public boolean isDisplayable(List dataSet, int position) {
        return dataSet.get(position) instanceof Document || dataSet.get(position) instanceof Paper;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_file_list, parent, false));
    }

    public void onBindViewHolder(final List dataSet, final int position, RecyclerView.ViewHolder holder) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Object item = dataSet.get(position);

        if (item instanceof Document) {
            itemHolder.titleView.setText(((Document) item).getName());
            // A downloaded document shows the "downloaded" text instead of its formatted size.
            if (FileUtils.isDownloaded(((Document) item).getUrl(), ((Document) item).getName()))
                itemHolder.descView.setText(R.string.has_down_load);
            else {
                final String sizeStr = FileUtils.formatSize(((Document) item).getSize());
                itemHolder.descView.setText(sizeStr);
            }
            itemHolder.icon.setImageResource(AttachmentUtil.getIconRes(((Document) item).getName()));
        }
        if (item instanceof Paper) {
            itemHolder.titleView.setText(((Paper) item).getName());
            itemHolder.icon.setImageResource(R.drawable.img_exercise);
            // For the owner, type 2 shows the limited-use text. Other types show the submit count,
            // and when the count is above zero and non-choice answers need correcting, the
            // correction text is appended. Example: 3 submissions gives the count text formatted
            // with "3", then ",", then the correction text.
            if (((Paper) item).isOwner()) {
                if (((Paper) item).getType() == 2) {
                    itemHolder.descView.setText(String.format(context.getString(R.string.str_limit_use)));
                } else {
                    if (((Paper) item).getSubmitCount() > 0) {
                        if (((Paper) item).needCorrectNonChoice()) {
                            itemHolder.descView.setText(String.format(context.getString(R.string.str_submit_count), String.valueOf(((Paper) item).getSubmitCount())) + "," + context.getString(R.string.str_correct_nonchoice));
                        } else {
                            itemHolder.descView.setText(String.format(context.getString(R.string.str_submit_count), String.valueOf(((Paper) item).getSubmitCount())));
                        }

                    } else
                        itemHolder.descView.setText(String.format(context.getString(R.string.str_submit_count), String.valueOf(((Paper) item).getSubmitCount())));
                }

            } else {
                // For everyone else, a submitted paper shows the score; an unsubmitted one shows
                // the uncommitted tip, prefixed by the limit time when that time is not 0.
                if (((Paper) item).isSubmitted()) {
                    String myScore = String.format(context.getString(R.string.str_my_score), ((Paper) item).getScore());
                    itemHolder.descView.setText(myScore);
                } else {
                    // 没有限时则只显示未提交
                    if (((Paper) item).getLimitTime() == 0||((Paper)item).getLimitTime()==0)
                        itemHolder.descView.setText(R.string.uncommited_tip);
                    else {
                        String limitTime = String.format(context.getString(R.string.str_limit_time), ((Paper) item).getLimitTime());
                        itemHolder.descView.setText(limitTime + " " + context.getString(R.string.uncommited_tip));
                    }
                }
            }

        }
        // Example: for [Title, Doc, Paper, Title, Doc], position 1 gets the middle background,
        // position 2 gets the bottom one because a Title follows, and position 4 gets the bottom
        // one because it is last.
        Object next = null;
        int nextPosition = position + 1;
        if (nextPosition <= dataSet.size() - 1)
            next = dataSet.get(nextPosition);
        if (position == dataSet.size() - 1 || next instanceof Title)
            itemHolder.container.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
        else
            itemHolder.container.setBackgroundResource(R.drawable.my_set_item_middle_selector);
        bindClickListener(itemHolder, item, position);
    }

    private void bindClickListener(final ItemViewHolder holder, final Object item, final int index) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof Document) {
                    if (FileUtils.isDownloaded(((Document) item).getUrl(), ((Document) item).getName()))
                        StartActivityUtils.openFile(context, ((Document) item).getUrl(), ((Document) item).getName(), ((Document) item).getSize());
                    else
                        StartActivityUtils.downloadFile(context, ((Document) item).getName(), ((Document) item).getUrl(),
                                ((Document) item).getSize(), FileItemAdapterDelegate.this.position);
                } else if (item instanceof Paper) {
                    // Stored before any checks so that the asynchronous exam-info response can
                    // tell which paper was tapped.
                    selectedPaper = (Paper) item;
                    selectedHolder = holder;

                    // Types outside 0..3 show a dialog whose OK button starts an upgrade, and the
                    // click stops there.
                    if (showInvalidPaperDialog((Paper) item)) {
                        return;
                    }

                    int reviewPaper = ((Paper) item).getReviewState();
                    // A submitted paper whose viewer is not the owner, of type 1 or 3, opens the
                    // answer sheet. The checks below all require either an unsubmitted paper or
                    // ownership, so nothing else runs for it.
                    if ((!((Paper) item).isOwner() && ((Paper) item).getType() == 1 &&
                            ((Paper) item).isSubmitted()) ||
                            (!((Paper) item).isOwner() && ((Paper) item).getType() == 1 &&
                                    ((Paper) item).isSubmitted()) ||
                            (!((Paper) item).isOwner() && ((Paper) item).getType() == 3 &&
                                    ((Paper) item).isSubmitted())) {
                        LiveCourseUtils.showAnswerSheet(context, String.valueOf(((Paper) item).getId()));
                    }
                    // A non-owner's unsubmitted type 3 paper in review state 0 or 1 cannot be
                    // taken, so a toast is shown and nothing is launched.
                    if (!((Paper) item).isOwner() && (reviewPaper == 0 || reviewPaper == 1)&&((Paper) item).getType() == 3 && !((Paper) item).isSubmitted()) {
                        Xnw.showToast(context, R.string.str_cannot_exercise, false);
                        return;
                    }

                    // Any other unsubmitted paper for a non-owner starts the exam-info request.
                    if (!((Paper) item).isOwner() && !((Paper) item).isSubmitted()) {
                        startExam(String.valueOf(((Paper) item).getId()));
                    }

                    // The owner sees the course exercise result for type 2, and the paper result
                    // for every other type.
                    if(((Paper) item).isOwner()) {
                        if (((Paper) item).getType() == 2) {
                            LiveCourseUtils.showCourseExerciseResult(context, String.valueOf(((Paper) item).getId()));
                        } else {
                            LiveCourseUtils.showPaperResult(context, String.valueOf(((Paper) item).getId()), selectedPaper);
                        }
                    }
                }
            }
        });
    }

    /**
     * 不是可用题目，显示对话框
     *
     * @return true 显示 false 不显示
     */
    private boolean showInvalidPaperDialog(Paper item) {
        if (item.getType() != 0 && item.getType() != 1 && item.getType() != 2 && item.getType() != 3) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            builder.setMessage(R.string.str_hint_subjective);
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UpgradeManager.getInstance().startUpgrade(Xnw.getApp(), context);
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().showDialog();
            return true;
        }
        return false;
    }


    /**
     * The success callback passes the response JSON to handleExamInfo.
     */
    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject obj) {
            handleExamInfo(obj);
        }
    };


    /**
     * 开始答题
     */
    public void startExam(String paperId) {
        // context must be an Activity, or this cast throws ClassCastException.
        WeakReference<Activity> weak = new WeakReference<Activity>((Activity) context);
        Activity activity = weak.get();
        ExamInfoTask task = new ExamInfoTask(activity, workflowListener, paperId);
        task.start();
    }

    // 解析试卷信息并打开对应的答题界面
    private void handleExamInfo(JSONObject data) {
        // The response needs a "data_info" object holding a "question_list" array; if either is
        // missing, nothing is launched.
        if (SJ.getJSONObject(data, "data_info") == null)
            return;
        PaperDescription mPaperDescription = new PaperDescription(SJ.getJSONObject(data, "data_info"));
        JSONObject dataInfo = SJ.getJSONObject(data, "data_info");
        if (dataInfo == null)
            return;
        JSONArray jsArr = SJ.getJSONArray(dataInfo, "question_list");
        if (jsArr == null)
            return;
        // questions is rebuilt on each response, and null entries in the array are skipped.
        questions = new ArrayList<>(jsArr.length());
        for (int i = 0; i < jsArr.length(); i++) {
            JSONObject jsObj = jsArr.optJSONObject(i);
            if (jsObj != null)
                questions.add(Question.parse(jsObj, true, context));
        }

        if(selectedPaper == null){
            return;
        }

        int reviewPaper = selectedPaper.getReviewState();

        // Starts the timed exam when the limit time is above 0, the status is 3, the viewer is not
        // the owner and the paper is unsubmitted. Taken together, the clauses accept type 1 in
        // review state 0, 1, 2 or 3, and type 3 in review state 2 or 3.
        if(selectedPaper.getLimitTime()>0 && mPaperDescription.getStatus()==3  && mPaperDescription.getStatus()!=5 &&
                ((!selectedPaper.isOwner() && (reviewPaper == 0 || reviewPaper == 3) && selectedPaper.getType() == 1 &&
                        !selectedPaper.isSubmitted())
                        || (!selectedPaper.isOwner() && (reviewPaper == 0 || reviewPaper == 3) && selectedPaper.getType() == 1 &&
                !selectedPaper.isSubmitted())
                || (!selectedPaper.isOwner() && (reviewPaper == 2 || reviewPaper == 3) && selectedPaper.getType() == 1 &&
                !selectedPaper.isSubmitted())
                || (!selectedPaper.isOwner() && (reviewPaper == 2 || reviewPaper == 3) && selectedPaper.getType() == 3 &&
                !selectedPaper.isSubmitted())
                || (!selectedPaper.isOwner() && (reviewPaper == 1 || reviewPaper == 3) && selectedPaper.getType() == 1 &&
                !selectedPaper.isSubmitted())
                )){
            LiveCourseUtils.startLimitedExam(context,String.valueOf(selectedPaper.getId()), mPaperDescription, questions);
        }
        // Starts the untimed exam for the same paper types and review states when the limit time
        // is at most 0 or the status is not 3, and the status is not 5. Because this test negates
        // the timed one, at most one of the two launches. Example: limit 30 with status 3 launches
        // the timed exam, and limit 0 with status 1 launches the untimed one.
        if((selectedPaper.getLimitTime()<=0 || mPaperDescription.getStatus()!=3) && mPaperDescription.getStatus()!=5
                && ((!selectedPaper.isOwner() &&  reviewPaper == 0 && selectedPaper.getType() == 1 && !selectedPaper.isSubmitted())
                        || (!selectedPaper.isOwner() && (reviewPaper == 0 || reviewPaper == 3) && selectedPaper.getType() == 1 && !selectedPaper.isSubmitted())
                        || (!selectedPaper.isOwner() && (reviewPaper == 2 || reviewPaper == 3) && selectedPaper.getType() == 1 && !selectedPaper.isSubmitted())
                        || (!selectedPaper.isOwner() && (reviewPaper == 2 || reviewPaper == 3) && selectedPaper.getType() == 3 && !selectedPaper.isSubmitted())
                        || (!selectedPaper.isOwner() && (reviewPaper == 1 || reviewPaper == 3) && selectedPaper.getType() == 1 && !selectedPaper.isSubmitted()))){
            LiveCourseUtils.startExam(context,questions, String.valueOf(selectedPaper.getId()), mPaperDescription.getConfig());
        }

    }

    /**
     * Holds the icon, title, description and clickable container views of the item_file_list
     * layout.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView titleView;
        TextView descView;
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(2131299619);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            container = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }


}
