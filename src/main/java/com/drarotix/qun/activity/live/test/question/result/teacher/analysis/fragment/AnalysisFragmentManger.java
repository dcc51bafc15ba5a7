/*
 * Shows one of three question-analysis fragments in a single container. The constructor adds a
 * choice, a multi and an essay fragment to the container in one transaction, with all three
 * hidden. Each showAnalysis call then shows the fragment picked by the type code, hides the other
 * two and passes it the question. The context given must be a FragmentActivity, because both
 * methods cast it to reach the support fragment manager.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.fragment;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.live.test.question.model.Question;

public class AnalysisFragmentManger {

    private Context context;
    private int containerId;
    private ChoiceAnalysisFragment choiceFragment;
    private MultiAnalysisFragment multiFragment;
    private EssayAnalysisFragment essayFragment;

    public AnalysisFragmentManger(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
        initFragments();
    }

    private void initFragments() {
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        choiceFragment = ChoiceAnalysisFragment.newInstance();
        multiFragment = MultiAnalysisFragment.newInstance();
        essayFragment = EssayAnalysisFragment.newInstance();
        transaction.add(containerId, choiceFragment, "choice_analysis");
        transaction.add(containerId, multiFragment, "multi_analysis");
        transaction.add(containerId, essayFragment, "essay_analysis");
        transaction.hide(choiceFragment).hide(multiFragment).hide(essayFragment);
        // commit only schedules the transaction, so the fragments' views may not exist yet when
        // showAnalysis is first called; in that case the choice and multi fragments skip binding.
        transaction.commit();
    }

    public void showAnalysis(int type, Question question) {
        FragmentManager frag = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = frag.beginTransaction();
        // Types 0 and 1 share the choice fragment. Any type other than 0 to 3 commits an empty
        // transaction, so whichever fragment was visible stays visible.
        switch (type) {
            case 0:
            case 1:
                transaction.show(choiceFragment).hide(multiFragment).hide(essayFragment);
                choiceFragment.bindQuestion(question);
                break;
            case 3:
                transaction.show(multiFragment).hide(choiceFragment).hide(essayFragment);
                multiFragment.bindQuestion(question);
                break;
            case 2:
                transaction.show(essayFragment).hide(choiceFragment).hide(multiFragment);
                essayFragment.bindQuestion(question);
                break;
        }
        transaction.commitAllowingStateLoss();
    }
}
