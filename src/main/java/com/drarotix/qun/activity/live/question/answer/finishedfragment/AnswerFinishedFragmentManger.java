/*
 * Keeps the three finished-question fragments in one container and switches among them by question
 * kind. The constructor adds all three and hides them in a single transaction. Each showFragment
 * call then opens a new transaction that shows one fragment, hides the other two, binds the
 * Question to the shown one and commits. The state shared across calls is the three fragment
 * references and answerType. answerType reaches only the essay fragment, as its view mode, so
 * setAnswerType has to come before showFragment(2, ...) to take effect.
 */
package com.drarotix.qun.activity.live.question.answer.finishedfragment;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.live.question.model.Question;

/**
 * description 答题完成后展示控制器
 *
 */
public class AnswerFinishedFragmentManger {
    private Context context;
    private ChoiceFinishedFragment choiceFragment;
    private MultiFinishedFragment multiFragment;
    private EssayFinishedFragment essayFragment;
    /**
     * Starts at -1, which the essay fragment handles like 0, because that fragment only changes
     * mode for values above zero.
     */
    private int answerType = -1;

    private int containerId;

    public AnswerFinishedFragmentManger(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
        initFragments();
    }

    private void initFragments() {
        // The cast needs the given Context to be a FragmentActivity; any other Context fails here
        // with a ClassCastException.
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        choiceFragment = ChoiceFinishedFragment.newInstance();
        multiFragment = MultiFinishedFragment.newInstance();
        essayFragment = EssayFinishedFragment.newInstance();
        ft.add(containerId, choiceFragment, "choice_finished");
        ft.add(containerId, multiFragment, "multi_finished");
        ft.add(containerId, essayFragment, "essay_finished");
        ft.hide(choiceFragment).hide(multiFragment).hide(essayFragment);
        ft.commit();
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    /**
     * Types 0 and 1 share the choice fragment, 2 is the essay fragment and 3 the multi-part one;
     * any other type changes nothing and commits an empty transaction.
     */
    public void showFragment(int type, Question question) {
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        switch (type) {
            case 0:
            case 1:
                ft.show(choiceFragment).hide(multiFragment).hide(essayFragment);
                choiceFragment.bindData(question);
                break;
            case 2:
                ft.show(essayFragment).hide(choiceFragment).hide(multiFragment);
                essayFragment.setViewMode(answerType);
                essayFragment.bindData(question);
                break;
            case 3:
                ft.show(multiFragment).hide(choiceFragment).hide(essayFragment);
                multiFragment.bindData(question);
                break;

            default:
                break;
        }
        ft.commit();
    }
}
