/*
 * Handles a click on a correction-state message by passing its ids to a JumpChapterExamMgr, which
 * opens the exam. Each click reads the message JSON from the holder's look-detail tag and derives
 * the teacher flag, the submitted flag, the exam id and the paper id. These values are written
 * into fields and into a LessonParams that is reused across clicks. The manager is created once,
 * and its IData callback reads those fields when it is called, so each jumpToExam call sees the
 * values of the current click.
 */
package com.drarotix.qun.activity.msgsystem.holder;

import android.app.Activity;
import android.view.View;

import com.drarotix.qun.activity.live.LessonParams;
import com.drarotix.qun.activity.live.utils.JumpChapterExamMgr;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

class CorrectStateClickListener implements View.OnClickListener {
    /**
     * Built on the first click only; the anonymous IData reads the fields below live rather than
     * copying them.
     */
    private JumpChapterExamMgr chapterExamMgr;
    private boolean isSubmited;
    private boolean isTeacher;
    private LessonParams param;
    final MsgSystemRecyclerViewHolder holder;
    private int uXid;
    private int xPep;

    CorrectStateClickListener(MsgSystemRecyclerViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(final View v) {
        // Both checks must pass: an Activity context is needed for the jump, and the tag must hold
        // the message JSON.
        if ((v.getContext() instanceof Activity) && (v.getTag() instanceof JSONObject)) {
            if (this.param == null) {
                // Created once; later clicks reuse it and overwrite qun, course, chapter and extra
                // chapter ids through the setters.
                this.param = new LessonParams(0, 0, 0, 9, false, "", false, 2, null);
            }

            JSONObject m = (JSONObject) this.holder.ll_look_detail.getTag();
            JSONObject jsonExtraParam = SJ.getJSONObject(m, "extra_param");

            JSONObject jsonExam = SJ.getJSONObject(m, "exam");

            isTeacher = SJ.getBoolean(jsonExtraParam, "is_teacher", false);
            long courseId = SJ.getLong(jsonExtraParam, "course_id", 0);
            long chapterId = SJ.getLong(jsonExtraParam, "chapter_id", 0);
            long studentId = SJ.getLong(jsonExtraParam, "student_id", 0);

            // A message counts as a teacher message when is_teacher is true or when extra_param
            // holds any have_subjective value. The -5 default detects that the key is missing; for
            // example, {have_subjective: 0} makes the message a teacher message.
            if ((isTeacher || SJ.getInt(jsonExtraParam, "have_subjective", -5) == -5)) {

            } else {
                isTeacher = true;
            }

            // Teachers take the submitted flag from have_subjective, while others take it from
            // exam.is_submit.
            if(isTeacher) {
                isSubmited = SJ.getBoolean(jsonExtraParam, "have_subjective", false);
            }else {
                isSubmited = SJ.getBoolean(jsonExam, "is_submit", false);
            }

            uXid = SJ.getInt(m, "xid");
            long qunId = SJ.getLong(m, "qid");
            xPep = SJ.getInt(jsonExtraParam, "paper_id");

            param.setQunId(qunId);
            param.setCourseId(courseId);
            param.setChapterId(chapterId);
            // The student id is stored as the extra chapter id.
            param.setExtraChapterId(studentId);

            if (chapterExamMgr == null) {
                chapterExamMgr = new JumpChapterExamMgr(new JumpChapterExamMgr.IData() {
                    @Override
                    public LessonParams getParams() {
                        return param;
                    }

                    @Override
                    public boolean isTeacher() {
                        return isTeacher;
                    }

                    @Override
                    public int getExamId() {
                        return uXid;
                    }

                    @Override
                    public Activity getActivity() {
                        // v is the view from the click that created the manager, so later clicks
                        // resolve the Activity through that first view.
                        if (v.getContext() instanceof Activity) {
                            return (Activity) v.getContext();
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public int getPaperId() {
                        return xPep;
                    }

                    @Override
                    public boolean isSubmitted() {
                        return isSubmited;
                    }
                });
            }
            chapterExamMgr.jumpToExam();
        }
    }
}
