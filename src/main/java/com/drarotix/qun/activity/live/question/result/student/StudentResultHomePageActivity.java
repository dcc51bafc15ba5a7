/*
 * Student score homepage: launch starts it with the exam id extra, and on create it builds the
 * shared presenter with class id 0 and requests the student's score.
 */
package com.drarotix.qun.activity.live.question.result.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.live.question.result.BaseResultHomePageActivity;

public class StudentResultHomePageActivity extends BaseResultHomePageActivity {

    public static void launch(Context context, String examId) {
        Intent intent = new Intent();
        intent.setClass(context, StudentResultHomePageActivity.class);
        intent.putExtra("exam_id", examId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class id is 0 here; it is sent only by the teacher score request and by enterCourse.
        presenter = new BaseResultHomepagePresenter(this, this, examId, 0);
        presenter.loadStudentScore();
    }
}
