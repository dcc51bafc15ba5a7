/*
 * Switches the teacher's analysis area between three result fragments, one per question layout.
 * The constructor adds the choice, multi and essay fragments, hidden, in one transaction into the
 * given container. showFragment then shows the fragment that matches the question type, hides the
 * others and passes it the question. The context must be a FragmentActivity, because both methods
 * cast it.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.fragment;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.live.question.model.Question;

public class AnalysisFragmentManger {

    private Context context;
    private ChoiceAnalysisFragment choiceFragment;
    private MultiAnalysisFragment multiFragment;
    private EssayAnalysisFragment essayFragment;

    private int containerId;
    public AnalysisFragmentManger(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
        initFragments();
    }

    private void initFragments() {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        choiceFragment = ChoiceAnalysisFragment.newInstance();
        multiFragment = MultiAnalysisFragment.newInstance();
        essayFragment = EssayAnalysisFragment.newInstance();
        transaction.add(containerId, choiceFragment, "choice_analysis");
        transaction.add(containerId, multiFragment, "multi_analysis");
        transaction.add(containerId, essayFragment, "essay_analysis");
        transaction.hide(choiceFragment).hide(multiFragment).hide(essayFragment);
        transaction.commit();
    }

    /**
     * For example, type 1 shows the choice fragment and type 3 the multi fragment. No pending
     * transactions are run first, so the choice and multi fragments ignore a question that arrives
     * before their views exist.
     */
    public void showFragment(int type, Question question) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // types 0 and 1 use the choice view, 2 the essay view, 3 the multi view
        switch (type) {
            case 0:
            case 1:
                transaction.show(choiceFragment).hide(multiFragment).hide(essayFragment);
                choiceFragment.setQuestion(question);
                break;
            case 2:
                transaction.show(essayFragment).hide(choiceFragment).hide(multiFragment);
                essayFragment.setQuestion(question);
                break;
            case 3:
                transaction.show(multiFragment).hide(choiceFragment).hide(essayFragment);
                multiFragment.setQuestion(question);
                break;
            default:
                break;
        }
        // An unknown type commits an empty transaction and leaves the current fragment on screen.
        // The commit also runs after the state is saved, and the change is then lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
