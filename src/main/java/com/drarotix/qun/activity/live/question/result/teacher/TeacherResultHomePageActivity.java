/*
 * Opens a student's exam result page for a teacher. start() puts the exam id and the student id
 * into the intent, and onCreate builds the presenter from them and loads the teacher's view of
 * that score.
 */
package com.drarotix.qun.activity.live.question.result.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.live.question.result.BaseResultHomePageActivity;
import com.drarotix.qun.activity.live.question.result.student.BaseResultHomepagePresenter;

/**
 * 教师查看成绩主页
 */
public class TeacherResultHomePageActivity extends BaseResultHomePageActivity {

    public static void start(Context context, String examId, int stuId) {
        Intent intent = new Intent();
        intent.setClass(context, TeacherResultHomePageActivity.class);
        intent.putExtra("exam_id", examId);
        intent.putExtra("stu_id", stuId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra("stu_id", 0);
        // examId is a field inherited from the base class and is read after super.onCreate has
        // run. A missing stu_id extra becomes 0.
        presenter = new BaseResultHomepagePresenter(this, this, examId, id);
        presenter.loadTeacherScore();
    }
}
