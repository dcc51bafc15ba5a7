/*
 * Shows one answer at a time from a paged answer list fetched from the server, with previous/next
 * navigation, a share-or-recommend button and a star "encourage" button. newInstance arguments
 * choose the chat id and whether the all-answers or the recommended-answers endpoint is used.
 * onCreate also takes question and model from the hosting activity's environment, and the requests
 * and button logic rely on both. Each loaded page is appended to answers, and currentIndex points
 * into that list. showAnswer renders the entry at currentIndex and refreshes both buttons. Share
 * and star requests capture the answer at currentIndex and set its flags locally when the request
 * succeeds.
 */
package com.drarotix.qun.activity.live.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.fragment.chapterrank.dialog.EncourageStarDialogFragment;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveStateUtilKt;
import com.drarotix.qun.activity.live.test.environment.IContext;
import com.drarotix.qun.activity.live.test.environment.IEnvironment;
import com.drarotix.qun.activity.live.test.model.AnswerContentBean;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.widget.LastNextLayout;
import com.drarotix.qun.activity.room.live.LessonPositionUtils;
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource;
import com.drarotix.qun.activity.room.supplier.RoomCompereSupplier;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：所有学生答案 和 推荐的学生答案， 展示是一样的。
 * 区别：数据接口不一样
 */
public final class WriteAnswerFragment extends BaseFragment {
    private View rootView;
    private TextView emptyTxt;
    private View layout;
    private TextView personTxt;
    private TextView answerPersonTxt;
    private LastNextLayout lastNextLayout;
    private AnswerContentView answerView;
    private Button shareBtn;
    private Button encourageBtn;
    private String chatId;
    /**
     * True picks the full answer list, its endpoint and its strings; false picks the recommended
     * list.
     */
    private boolean allAnswer;
    /**
     * Set in onCreate only when the activity provides an environment; loadAnswers, the share logic
     * and the button logic all read it.
     */
    private EnterClassModel model;
    private QuestionItem question;
    /**
     * 滑动的index
     */
    private int currentIndex = 0;
    /**
     * Grows page by page and is never cleared here, so currentIndex stays valid across loads.
     */
    private final List<AnswerContentBean> answers = new ArrayList<>();
    private int pagePosition = 0;
    /**
     * 总数
     */
    private int total;

    /**
     * Returns without showing anything when no answer is loaded; otherwise it passes the current
     * answer's creator name and the user's own nickname to the dialog.
     */
    public void showEncourageDialog() {
        if (this.answers.isEmpty()) {
            return;
        }

        EncourageStarDialogFragment dialog = EncourageStarDialogFragment.newInstance(answers.get(currentIndex).creator.name, CacheMyAccountInfo.getNickname(getActivity()), 0);
        // The selected star count goes to onStarSelected, which sends the request and closes the
        // dialog without waiting for the reply.
        dialog.setOnStarListener((fragment, button, value) -> onStarSelected(fragment, button, value));
        dialog.show(getActivity().getSupportFragmentManager(), "EncourageStarDialogFragment");
    }

    private void onStarSelected(EncourageStarDialogFragment dialog, View button, int starCount) {
        giveStar(starCount);
        dialog.dismiss();
    }

    /**
     * Sends the chosen star value for the creator of the answer at currentIndex, along with the
     * lesson identifiers and the chat id.
     */
    private void giveStar(int starValue) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/give_star");
        builder.putLong("qid", model.getQunId());
        builder.putLong("course_id", model.getCourseId());
        builder.putLong("chapter_id", model.getChapterId());
        builder.putString("token", model.getToken());
        builder.putInt("star_value", starValue);
        // The answer is captured now, so a reply that arrives after the user navigates still marks
        // the answer that was actually starred.
        final AnswerContentBean starredAnswer = answers.get(currentIndex);
        builder.putLong("suid", starredAnswer.creator.uid);
        builder.putString("mid", chatId);
        LessonPositionUtils.addPlaybackPosition(builder);
        ApiWorkflow.request(getActivity(), builder, new OnWorkflowListener() {

            @Override
            public void onSuccessInUiThread(@NonNull JSONObject json) {
                // updateEncourageButton reads reward 1 as already encouraged and then shows the
                // grey, unclickable style, but only while this answer is the current one.
                starredAnswer.reward = 1; //已鼓励
                updateEncourageButton();
            }

        }, true, true);
    }

    /**
     * onCreate reads these values back under the same keys.
     */
    public static WriteAnswerFragment newInstance(String chatId, boolean isAllAnswer, int pagePosition) {
        WriteAnswerFragment fragment = new WriteAnswerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("chat_id", chatId);
        bundle.putBoolean("all_answer", isAllAnswer);
        bundle.putInt("pagePosition", pagePosition);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either check fails, every field keeps its Java default; allAnswer then stays false,
        // so the recommended endpoint is used, unlike the true default at the argument read.
        if (getActivity() instanceof IContext && getArguments() != null) {
            IEnvironment environment = ((IContext) getActivity()).getEnvironment();
            if (environment != null) {
                question = environment.getQuestion();
                model = environment.getModel();
            }

            chatId = getArguments().getString("chat_id", "");
            allAnswer = getArguments().getBoolean("all_answer", true);
            // With no stored value, the current field value 0 is kept.
            pagePosition = getArguments().getInt("pagePosition", pagePosition);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept for the fragment's lifetime, so inflating and the first load happen
        // only once; later calls return the same view with its state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_answer, container, false);
            rootView.setTag(pagePosition);

            layout = rootView.findViewById(R.id.layout);
            // The content layout and the empty text both stay hidden until the first response, and
            // updateEmptyState then shows one of them.
            layout.setVisibility(View.GONE);
            emptyTxt = (TextView) rootView.findViewById(R.id.empty_txt);
            emptyTxt.setText(allAnswer ? R.string.xszzdtz_str : R.string.zjhmytjdjd_str);
            emptyTxt.setVisibility(View.GONE);
            lastNextLayout = (LastNextLayout) rootView.findViewById(R.id.last_next_layout);
            lastNextLayout.setLastNextInterface(lastNextInterface);
            personTxt = (TextView) rootView.findViewById(R.id.person_txt);
            answerPersonTxt = (TextView) rootView.findViewById(R.id.answer_person_txt);
            answerView = (AnswerContentView) rootView.findViewById(R.id.answer_view);

            shareBtn = (Button) rootView.findViewById(R.id.share_btn);
            shareBtn.setOnClickListener(shareClickListener);
            // Stays hidden until showAnswer renders an answer and updateShareButton decides
            // whether it is shown.
            shareBtn.setVisibility(View.GONE);

            encourageBtn = (Button) rootView.findViewById(R.id.encourage_btn);
            encourageBtn.setOnClickListener(view -> onEncourageClick(view));

            loadAnswers();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the first creation no answers are loaded yet, so this hides the button; when the view
        // is reused, it restores the state of the current answer.
        updateEncourageButton();
    }


    /**
     * 把列表中对应的答案标记为已分享
     *
     * @param question 问题数据
     */
    public void onAnswerShared(QuestionItem question) {
        // Only the first answer with a matching id is marked. answer.answerId must not be null, because
        // equals is called on it.
        if (question != null && question.getShareAnswer() != null) {
            AnswerContentBean shareAnswer = question.getShareAnswer();
            for (int i = 0; i < answers.size(); i++) {
                AnswerContentBean answer = answers.get(i);
                if (answer.answerId.equals(shareAnswer.answerId)) {
                    answer.shared = true;
                    break;
                }
            }

            // Re-renders the current answer so its share button reflects the new flag when that
            // answer is the one marked.
            showAnswer(currentIndex);
        }
    }

    /**
     * Because answers is not cleared, this fetches the page after the last loaded id and appends
     * it, rather than reloading from the start.
     */
    public void refresh() {
        loadAnswers();
    }

    private final OnWorkflowListener answerListListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Overwritten by every page; it drives the "n of total" label and whether the next
            // button is enabled.
            total = json.optInt("total", 0);
            JSONArray list = json.optJSONArray("answer_list");
            // An empty or missing page leaves the list and the display unchanged, but the empty
            // state below is still updated.
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    if (obj != null) {
                        AnswerContentBean answer = AnswerContentBean.fromJson(obj);
                        answers.add(answer);
                    }
                }

                // currentIndex is not reset, so after an append the same answer stays on screen
                // and only the counters and navigation change.
                showAnswer(currentIndex);
                updateNavButtons(currentIndex);
            }

            updateEmptyState();
        }
    };

    /**
     * Uses cursor paging: the first request sends last_id 0, and later ones send the id of the
     * last loaded answer. For example, with 30 answers loaded, the next 30 are requested after the
     * 30th answer's id.
     */
    private void loadAnswers() {
        String url = allAnswer ? "/v1/live/get_answer_list" : "/v1/live/get_recommend_answer_list";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.putLong("qid", model.getQunId());
        builder.putLong("course_id", model.getCourseId());
        builder.putLong("chapter_id", model.getChapterId());
        builder.putString("token", model.getToken());
        builder.putString("mid", chatId);
        if (this.answers.size() == 0) {
            builder.putInt("last_id", 0);
        } else {
            builder.putString("last_id", this.answers.get(this.answers.size() - 1).answerId);
        }
        builder.putInt("limit", 30);
        ApiWorkflow.request(getActivity(), builder, answerListListener, false);
    }


    /**
     * The role decides the meaning of the button: teachers and comperes share to the room through
     * the shared flag, and students recommend to the teacher through the recommended flag. The
     * button is disabled once that flag is set. The grey text colour depends only on shared, even
     * for a student.
     */
    private void updateShareButton(AnswerContentBean answer) {
        int imgResId;
        if (isTeacherOrCompere()) {
            imgResId = answer.shared ? R.drawable.img_shared_answer : R.drawable.img_share_answer;
        } else {
            imgResId = answer.recommended ? R.drawable.img_2_teacher_ed : R.drawable.img_2_teacher;
        }
        shareBtn.setCompoundDrawablesWithIntrinsicBounds(imgResId, 0, 0, 0);

        if (isTeacherOrCompere()) {
            //老师/班主任：提交到房间
            shareBtn.setText(answer.shared ? R.string.yfx_str : R.string.fxgxs_str);
            shareBtn.setEnabled(!answer.shared);
        } else {
            //学生 推荐给老师
            shareBtn.setText(answer.recommended ? R.string.ytj_str : R.string.tjgzj_str);
            shareBtn.setEnabled(!answer.recommended);
        }

        int textColorResId = R.color.white;
        if (answer.shared) {
            textColorResId = R.color.color_9e;
        }
        shareBtn.setTextColor(ContextCompat.getColor(getContext(), textColorResId));

        //课程结束，隐藏按钮
        if (LiveStateUtilKt.isEnd(model) && !model.isReplayOrRecordCourse()) {
            shareBtn.setVisibility(View.GONE);
        } else {
            shareBtn.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTeacherOrCompere() {
        return model.isTeacher() || model.isCompere();
    }

    /**
     * Reads its state from the answer at currentIndex, so it must run again after every index
     * change or reward change. The compere check here uses RoomCompereSupplier rather than the
     * model.
     */
    private void updateEncourageButton() {
        if (answers.isEmpty()) {
            encourageBtn.setVisibility(View.GONE);
            return;
        }

        boolean compere = RoomCompereSupplier.isCompere();

        //不是老师，且存在主讲老师，则不展示鼓励按钮
        if (!model.isMaster() && compere) {
            encourageBtn.setVisibility(View.GONE);
        } else {
            encourageBtn.setVisibility(View.VISIBLE);

            AnswerContentBean encouragedAnswer = answers.get(currentIndex);
            if (encouragedAnswer.reward == 1) { // 已鼓励
                encourageBtn.setText(R.string.encouraged);
                encourageBtn.setTextColor(Color.parseColor("#9E9E9E")); // 浅灰色
                encourageBtn.setBackgroundResource(R.drawable.selector_shape_1_right);
                encourageBtn.setClickable(false);
            } else {
                encourageBtn.setText(R.string.encourage); // 鼓励
                encourageBtn.setTextColor(Color.parseColor("#FFFFFF")); // 白色
                encourageBtn.setClickable(true);
                encourageBtn.setBackgroundResource(R.drawable.selector_shape_2_right);
            }
        }
    }

    /**
     * Previous is enabled past the first answer; next is compared against the server total, not
     * against the loaded count. With total 45 and 30 loaded, index 29 keeps next enabled, but
     * onNext does nothing until more answers are appended.
     */
    private void updateNavButtons(int index) {
        lastNextLayout.getLastTxt().setEnabled(index > 0);
        lastNextLayout.getNextTxt().setEnabled(index + 1 < total);
    }

    /**
     * Ignores indexes beyond the loaded list, for example a call made before any page has arrived.
     */
    private void showAnswer(int index) {
        if (index >= answers.size())
            return;

        AnswerContentBean answer = answers.get(index);
        if (answer.creator != null) {
            personTxt.setText(String.format(getString(R.string.dda_str), answer.creator.name));
        } else {
            personTxt.setText("");
        }

        if (allAnswer) {
            String contenFormat = getString(R.string.dsryd_str);
            // Shows a one-based position: index 0 with total 12 is formatted as 1 and 12.
            answerPersonTxt.setText(String.format(contenFormat, index + 1, total));
        } else {
            String contenFormat = getString(R.string.dsgda_str);
            answerPersonTxt.setText(String.format(contenFormat, index + 1, total));
        }

        answerView.setData(answer);

        updateShareButton(answer);

        updateEncourageButton();
    }

    /**
     * INVISIBLE keeps the layout's space, unlike the GONE used before the first response.
     */
    private void updateEmptyState() {
        if (answers.size() == 0) {
            layout.setVisibility(View.INVISIBLE);
            emptyTxt.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            emptyTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both directions are bounded by the loaded list. Any voice that is playing is paused so audio
     * from the previous answer does not continue over the new one.
     */
    private final LastNextLayout.LastNextInterface lastNextInterface = new LastNextLayout.LastNextInterface() {
        @Override
        public void onNext() {
            if (currentIndex + 1 < answers.size()) {
                currentIndex++;
                showAnswer(currentIndex);
                updateNavButtons(currentIndex);
                //暂停正在播放的语音
                if (VoicePlayManager.isPlaying()) {
                    VoicePlayManager.pause();
                }
            }
        }

        @Override
        public void onLast() {
            if (currentIndex > 0) {
                currentIndex--;
                showAnswer(currentIndex);
                updateNavButtons(currentIndex);
                //暂停正在播放的语音
                if (VoicePlayManager.isPlaying()) {
                    VoicePlayManager.pause();
                }
            }
        }
    };

    private void onEncourageClick(View view) {
        showEncourageDialog();
    }

    private final View.OnClickListener shareClickListener = view -> onShareClick(view);

    private void onShareClick(View view) {
        shareAnswer();
    }

    /**
     * The endpoint depends on the role, as in updateShareButton; question must have been set in
     * onCreate. The position in msec is sent only when a live position is available.
     */
    private void shareAnswer() {
        String url = isTeacherOrCompere() ? "/v1/live/share_answer_to_room" : "/v1/live/recommend_answer";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(url);
        builder.putLong("qid", model.getQunId());
        builder.putLong("course_id", model.getCourseId());
        builder.putLong("chapter_id", model.getChapterId());
        builder.putString("token", model.getToken());
        builder.putString("mid", chatId);
        builder.putString("question_id", question.getQuestion().getId());
        // Captured so the success callback flags the answer that was sent, even if the user has
        // moved to another one.
        final AnswerContentBean sharedAnswer = answers.get(currentIndex);
        builder.putLong("uid", sharedAnswer.creator.uid);

        if (LessonProgressDataSource.hasLivePosition()) {
            builder.putLong("msec", LessonProgressDataSource.getLivePosition());
        }
        ApiWorkflow.request(getActivity(), builder, new OnWorkflowListener() {

            @Override
            public void onSuccessInUiThread(@NonNull JSONObject json) {
                if (isTeacherOrCompere()) {
                    //老师/班主任： 提交到房间
                    sharedAnswer.shared = true;
                } else {
                    sharedAnswer.recommended = true;//学生：推荐给老师
                }
                // The flag is set on the object either way, but the button is redrawn only if that
                // answer is still shown; otherwise showAnswer picks up the flag when the user
                // navigates back to it.
                if (currentIndex < answers.size() && answers.get(currentIndex) == sharedAnswer) {
                    updateShareButton(sharedAnswer);
                }
            }
        }, true);
    }
}
