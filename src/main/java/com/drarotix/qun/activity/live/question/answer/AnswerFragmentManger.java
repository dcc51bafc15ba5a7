/*
 * Switches one container between three answer screens (a choice view, an essay view and a
 * multi-part view) so that only the one matching the current question's type is visible. The host
 * activity sets the exam id and submit state, then calls showFragment for each question. Each
 * screen is looked up by its tag in the activity's support fragment manager. It is created and
 * added on first use; after that it is handed the new question and refreshed, while the other two
 * are hidden in the same transaction. The context passed in must be a FragmentActivity, because
 * every lookup casts it.
 */
package com.drarotix.qun.activity.live.question.answer;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.live.question.model.Question;

public class AnswerFragmentManger {
    /**
     * Type codes are compared with Question.getType(). Codes 0 and 1 share the choice screen, 2 is
     * the essay screen and 3 is the multi-part screen.
     */
    private final int typeChoiceA = 0;
    private final int typeChoiceB = 1;
    private final int typeEssay = 2;
    private final int typeMulti = 3;
    /**
     * Cast to FragmentActivity on every call, so a plain Context fails with ClassCastException.
     */
    private Context context;
    private EssayFragment essayFragment;
    private int containerId;
    private ChoiceFragment choiceFragment;
    private MultiFragment multiFragment;
    /**
     * examId and submitState reach only the essay screen, and only when that screen is first
     * created, so set them before showFragment.
     */
    private String examId;
    private int submitState;

    public AnswerFragmentManger(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
    }

    /**
     * Hides the two other screens and shows the matching one in a single transaction, committed at
     * the end. A type outside 0 to 3 matches no case, so an empty transaction is committed and the
     * current screen stays. Example: type 1 hides "multi" and "essay" if they exist, then either
     * adds a new "choice" fragment built with the question or reuses the existing one.
     */
    public void showFragment(int type, Question question) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (type) {
            case typeChoiceA:
            case typeChoiceB:
                multiFragment = (MultiFragment) fragmentManager.findFragmentByTag("multi");
                if (multiFragment != null) {
                    fragmentTransaction.hide(multiFragment);
                }
                essayFragment = (EssayFragment) fragmentManager.findFragmentByTag("essay");
                if (essayFragment != null) {
                    fragmentTransaction.hide(essayFragment);
                }
                choiceFragment = (ChoiceFragment) fragmentManager.findFragmentByTag("choice");
                // On first use the fragment reads its question from its arguments in onCreate, so
                // no refresh call is needed here.
                if (choiceFragment == null) {
                    choiceFragment = ChoiceFragment.newInstance(question);
                    fragmentTransaction.add(containerId, choiceFragment, "choice");
                } else {
                    // On reuse the question is swapped and refreshView redraws the existing views,
                    // which is why each screen keeps a settable question.
                    choiceFragment.setQuestion(question);
                    choiceFragment.refreshView();
                }
                fragmentTransaction.show(choiceFragment);
                break;
            case typeEssay:
                multiFragment = (MultiFragment) fragmentManager.findFragmentByTag("multi");
                if (multiFragment != null) {
                    fragmentTransaction.hide(multiFragment);
                }

                choiceFragment = (ChoiceFragment) fragmentManager.findFragmentByTag("choice");
                if (choiceFragment != null) {
                    fragmentTransaction.hide(choiceFragment);
                }
                essayFragment = (EssayFragment) fragmentManager.findFragmentByTag("essay");
                if (essayFragment == null) {
                    // submitState and examId go into the arguments only here, so a reused essay
                    // screen keeps the values it was created with.
                    essayFragment = EssayFragment.newInstance(question, examId, submitState);
                    fragmentTransaction.add(containerId, essayFragment, "essay");
                } else {
                    essayFragment.setQuestion(question);
                    essayFragment.refreshView();
                }
                fragmentTransaction.show(essayFragment);
                break;
            case typeMulti:
                essayFragment = (EssayFragment) fragmentManager.findFragmentByTag("essay");
                if (essayFragment != null) {
                    fragmentTransaction.hide(essayFragment);
                }
                choiceFragment = (ChoiceFragment) fragmentManager.findFragmentByTag("choice");
                if (choiceFragment != null) {
                    fragmentTransaction.hide(choiceFragment);
                }
                multiFragment = (MultiFragment) fragmentManager.findFragmentByTag("multi");
                if (multiFragment == null) {
                    multiFragment = MultiFragment.newInstance(question);
                    fragmentTransaction.add(containerId, multiFragment, "multi");
                } else {
                    multiFragment.setQuestion(question);
                    multiFragment.refreshView();
                }
                fragmentTransaction.show(multiFragment);
                break;
        }
        // commit schedules the change, which runs later on the main thread rather than
        // immediately.
        fragmentTransaction.commit();
    }

    /**
     * Looks up the essay screen by its tag; when it is found, hands it the updated question and
     * redraws it.
     */
    public void updateEssay(Question question) {
        essayFragment = (EssayFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("essay");
        if (essayFragment == null) {
            essayFragment = EssayFragment.newInstance(question, examId, submitState);
        } else {
            essayFragment.setQuestion(question);
            essayFragment.refreshView();
        }
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }
}
