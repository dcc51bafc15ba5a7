/*
 * Hosts the page where a teacher reviews one student's exam. It builds the same result view and
 * presenter as the student page, but it sets teacher mode on the model and the view and then loads
 * teacher data. While it is registered, correction-status events close it or reload it.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher;

import android.os.Bundle;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.test.question.result.ResultViewImpl;
import com.drarotix.qun.activity.live.test.question.result.student.BaseResultHomepagePresenter;
import com.drarotix.qun.activity.live.test.question.result.student.StudentScoreContract;
import com.drarotix.qun.activity.live.test.question.result.student.flag.CorrectStatusFlag;
import com.drarotix.qun.databinding.ActivityBaseResultBinding;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:学生试卷批改首页
 */

public final class TeacherResultHomePageActivity extends BaseActivity {

	private BaseResultHomepagePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it takes effect ahead of the base activity's own setup.
		setAlwaysPortrait();
		super.onCreate(savedInstanceState);
		ActivityBaseResultBinding binding=ActivityBaseResultBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		EventBusUtils.register(this);
		StudentScoreContract.IView view=new ResultViewImpl(this,binding);
		presenter=new BaseResultHomepagePresenter(this,view);
		// Teacher mode is set on the model directly instead of being read from it, and this
		// happens before any data is loaded.
		presenter.getModel().setTeacher(true);
		view.onTeacherMode();
		presenter.loadTeacherData();
	}

	@Override
	protected void onDestroy() {
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CorrectStatusFlag correctStatusFlag) {
		// Status 1 or 2 closes the page, status 3 reloads the teacher data, and any other value is
		// ignored.
		switch (correctStatusFlag.getStatus()) {
			case 2:
			case 1:
				//发布或者取消发布成功，关闭页面
				finish();
				break;
			case 3:
				//批卷成功之后刷新页面
				presenter.loadTeacherData();
				break;
		}
	}

}
