/*
 * Hosts the exam result home page. It inflates the shared result layout, connects a ResultViewImpl
 * to a BaseResultHomepagePresenter, switches the view to teacher mode when the presenter reports a
 * teacher, and then loads the data. It stays registered on the event bus while it is alive, so
 * correction-status events can close it or reload it.
 */
package com.drarotix.qun.activity.live.test.question.result.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.test.question.result.ResultViewImpl;
import com.drarotix.qun.activity.live.test.question.result.student.flag.CorrectStatusFlag;
import com.drarotix.qun.databinding.ActivityBaseResultBinding;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:学生答题首页
 */

public final class StudentResultHomePageActivity extends BaseActivity {
    private StudentScoreContract.IPresenter presenter;

    /**
     * The exam and student ids are stored as long extras. Code that reads them needs getLongExtra
     * with these same keys.
     */
    public static void launch(@NonNull Context context,long examId,boolean isTeacher,long stuId){
        Intent intent=new Intent(context,StudentResultHomePageActivity.class);
        intent.putExtra("exam_id",examId);
        intent.putExtra("isTeacher",isTeacher);
        intent.putExtra("stu_id",stuId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBaseResultBinding binding=ActivityBaseResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBusUtils.register(this);

        StudentScoreContract.IView view = new ResultViewImpl(this,binding);
        presenter = new BaseResultHomepagePresenter(this, view);
        if (presenter.isTeacher()) {
            view.onTeacherMode();
        }
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CorrectStatusFlag correctStatusFlag) {
        // Status 1 or 2 closes the page, status 3 reloads the same data, and any other value is
        // ignored.
        switch (correctStatusFlag.getStatus()) {
            case 1:
            case 2:
                finish();
                break;
            case 3:
                presenter.loadData();
                break;
        }
    }
}
