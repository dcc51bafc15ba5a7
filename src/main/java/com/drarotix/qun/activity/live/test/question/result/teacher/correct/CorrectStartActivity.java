/*
 * Screen for correcting a question, started either with separate extras or with one parameter
 * object. onCreate builds a CorrectActivityContextImpl and asks it for presenters by int key. The
 * presenter for key 100 is cast to the start presenter: it is started once on creation and set
 * back to state 0 on a matching redo event. The presenter for key 30 is cast to the left panel
 * presenter and refreshed on every resume. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy, where any playing or paused voice is also stopped.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseAudioPlayActivity;
import com.drarotix.qun.activity.live.test.question.result.teacher.RedoFlag;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.CorrectStartInteract;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.FragmentLeftInteract;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 批改题目详情
 */

public final class CorrectStartActivity extends BaseAudioPlayActivity {
    /**
     * Unpacks the parameter into separate extras, so code reading this intent, for example
     * getLongExtra("qid"), finds each value directly under its own key.
     */
    public static void startWithParam(Context context, CorrectStartParam param) {
        final Intent intent = new Intent(context, CorrectStartActivity.class);
        intent.putExtra("sceneType", param.getSceneType());
        intent.putExtra("qid", param.getQid());
        intent.putExtra("course_id", param.getCourseId());
        intent.putExtra("chapter_id", param.getChapterId());
        intent.putExtra("itemBean", param.getItemBean());

        context.startActivity(intent);
    }

    /**
     * Puts the whole parameter under the single "unit_param" extra, so none of the separate keys
     * set by startWithParam exist on this intent. putExtra only accepts the parameter if it is
     * Parcelable or Serializable.
     */
    public static void startWithUnitParam(Context context, CorrectStartParam param) {
        final Intent intent = new Intent(context, CorrectStartActivity.class);

        intent.putExtra("unit_param", param);

        context.startActivity(intent);
    }

    /**
     * Assigned in onCreate and null before that, which is why refreshLeftPanel checks it.
     */
    private ICorrectActivityContext correctContext; // 批改题 上下文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_start);
        EventBusUtils.register(this);

        // Must be built before any presenter lookup below, and before onResume calls
        // refreshLeftPanel.
        correctContext = new CorrectActivityContextImpl(this);

        // at last, start correct
        final CorrectStartInteract.IPresenter startPresent = (CorrectStartInteract.IPresenter) correctContext.getPresenter(100);
        // If no presenter exists for key 100, nothing is started.
        if (startPresent != null) {
            startPresent.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLeftPanel();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Stops audio that is still playing or paused so it does not keep going after the screen
        // is destroyed.
        if (VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop2();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedoFlag redoFlag) {
        // The state is reset only when redo is enabled and the event targets the current user. Any
        // NullPointerException thrown inside is caught and ignored, and the event then has no
        // effect.
        try {
            CorrectStartInteract.IPresenter presenter = (CorrectStartInteract.IPresenter) correctContext.getPresenter(100);
            if (presenter != null && redoFlag.redoEnabled && redoFlag.userId == AppUtils.getCurrentUid()) {
                presenter.setState(0);
            }
        } catch (NullPointerException e) {
        }
    }

    private void refreshLeftPanel() {
        if (correctContext != null) {
            // Runs on each resume, so coming back to the screen refreshes the left panel. Nothing
            // happens while correctContext is unset or no presenter exists for key 30.
            final FragmentLeftInteract.IPresenter presenter = (FragmentLeftInteract.IPresenter) correctContext.getPresenter(30);
            if (presenter != null) {
                presenter.onRefresh();
            }
        }
    }
}
