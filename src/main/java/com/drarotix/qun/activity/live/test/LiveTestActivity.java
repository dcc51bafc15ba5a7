/*
 * Hosts one live test question screen. onCreate reads the question and class bean stored under
 * keys 1 and 2 in LargeDataTransactionUtil and chooses a fragment by question type. It commits the
 * fragment, registers for push messages and sets up answer publishing, then destroys the util's
 * data. The fragments read the same question and bean back through getEnvironment. Push control
 * messages for this room either close the screen or, when their mid matches the chat id, forward
 * answer counts and publish events to the active fragment. Missing data or an unknown type
 * finishes the activity at once.
 */
package com.drarotix.qun.activity.live.test;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.model.EnterClassBeanExKt;
import com.drarotix.qun.activity.live.model.pull.ControlPayload;
import com.drarotix.qun.activity.live.model.pull.LivePushUtil;
import com.drarotix.qun.activity.live.model.pull.PushObject;
import com.drarotix.qun.activity.live.test.environment.IContext;
import com.drarotix.qun.activity.live.test.environment.IEnvironment;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil;
import com.drarotix.qun.activity.live.utils.PublishAnswerControl;
import com.drarotix.qun.engine.push.OnPushLiveShowListener;
import com.drarotix.qun.engine.push.PushDataMgr;

public class LiveTestActivity extends BaseActivity implements OnPushLiveShowListener, IContext {
    private QuestionItem question;
    private EnterClassBean classBean;
    private String chatId;

    private ChoiceQuestionFragment choiceFragment;
    private ReadQuestionFragment readFragment;
    private WriteFragment writeFragment;
    /**
     * Hands the fragments the same question and bean objects this activity holds, so changes made
     * by a fragment are seen here too.
     */
    IEnvironment environment = new IEnvironment() {
        @Override public QuestionItem getQuestion() {
            return question;
        }

        @Override public EnterClassBean getClassBean() {
            return classBean;
        }
    };

    /**
     * Only a teacher or compere gets the publish control, and only while the lesson is running or
     * live_status is 0. Publishing is enabled for an unpublished question of any type but 2, and
     * disabled for type 2 or for a question already published.
     */
    private void setupAnswerControl() {
        if (EnterClassBeanExKt.isInLesson(classBean) || classBean.getLive_status() == 0) {
            if (classBean.isTeacher() || classBean.isCompere()) {
                PublishAnswerControl control = new PublishAnswerControl(LiveTestActivity.this, chatId);
                control.setOnPublishSuccessListener(new PublishAnswerControl.OnPublishSuccessListener() {
                    @Override
                    public void onPublishSuccess() {
                        if (choiceFragment != null) {
                            choiceFragment.setAnswerVisible(true);
                        }

                        if (readFragment != null) {
                            readFragment.updateAnswerState(true);
                        }

                        if (writeFragment != null) {
                            writeFragment.updateAnswerState(false);
                        }
                    }
                });
                control.setLiveTestActivity(new PublishAnswerControl.ILiveTestActivity() {
                    @Override
                    public EnterClassBean getEnterClassBean() {
                        return classBean;
                    }
                });
                if (question != null) {
                    if (!question.isPublished()) {
                        if (question.getType() == 2) {
                            control.setPublishEnabled(false);
                        } else {
                            control.setPublishEnabled(true);
                        }
                    } else {
                        control.setPublishEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_alpha_out);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_test);
        LargeDataTransactionUtil util = LargeDataTransactionUtil.getInstance();
        Object questionO = util.get(1);
        Object classBeanO = util.get(2);
        // Both objects must be present with the right types. Otherwise the else path finishes
        // without adding any fragment.
        if (questionO instanceof QuestionItem && classBeanO instanceof EnterClassBean) {
            question = (QuestionItem) questionO;
            classBean = (EnterClassBean) classBeanO;
            chatId = getIntent().getStringExtra("chat_id");
            boolean single = getIntent().getBooleanExtra("single", false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Type 0 or 1 gets the choice fragment and type 3 the read fragment. Type 2 gets the
            // person-answer fragment when "single" is set and the write fragment otherwise.
            if (question.getType() == 0 || question.getType() == 1) {
                choiceFragment = ChoiceQuestionFragment.newInstance(chatId);
                transaction.add(R.id.content_view, choiceFragment);
            } else if (question.getType() == 3) {
                readFragment = ReadQuestionFragment.newInstance(chatId);
                transaction.add(R.id.content_view, readFragment);
            } else if (question.getType() == 2) {
                if (single) {
                    transaction.add(R.id.content_view, PersonAnswerFragment.newInstance(chatId));
                } else {
                    writeFragment = WriteFragment.newInstance(chatId);
                    transaction.add(R.id.content_view, writeFragment);
                }
            } else {
                finish();
                return;
            }

            transaction.commit();
            PushDataMgr.addListener(this);
            setupAnswerControl();
            // The stored items are released only after the fields hold them. A second read from
            // the util would not find them.
            LargeDataTransactionUtil.destroy();

            return;
        }

        finish();
    }

    @Override protected void onDestroy() {
        PushDataMgr.removeListener(this);
        super.onDestroy();
    }

    @Override
    public IEnvironment getEnvironment() {
        return environment;
    }

    /**
     * forced_leave closes only the screen whose token matches, while end_live closes any screen.
     * Other control types are handled only for this chat.
     */
    private void handleControlPayload(ControlPayload payload) {
        if ("forced_leave".equals(payload.getType())) {
            if (payload.getToken().equals(classBean.getToken())) {
                finish();
            }
        } else if ("end_live".equals(payload.getType())) {
            finish();
        } else if (String.valueOf(payload.getMid()).equals(chatId)) {
            if ("chat_answer".equals(payload.getType())) {
                if (choiceFragment != null) {
                    choiceFragment.onAnswerReceived(payload.getQuestion());
                }

                if (readFragment != null) {
                    readFragment.mergeScores(payload.getQuestion());
                }
            } else if ("publish_answer".equals(payload.getType())) {
                if (choiceFragment != null) {
                    choiceFragment.onPublishAnswer();
                }

                if (readFragment != null) {
                    readFragment.applyLockState();
                }
            }
        }
    }

    /**
     * Unparseable messages, messages for other rooms and non-control types are ignored.
     */
    @Override public void onPushMessage(@NonNull String pushJS) {
        PushObject object = PushObject.parseObject(pushJS);
        if (object != null && LivePushUtil.isRightRoom(object, classBean)) {
            if ("control".equals(object.getType())) {
                ControlPayload payload = (ControlPayload) object.getPayload();
                handleControlPayload(payload);
            }
        }
    }
}
