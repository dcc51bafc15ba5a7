/*
 * Keeps one check fragment per question kind in a single container and switches between them. The
 * constructor adds all three fragments, hidden, in one transaction. showQuestion then shows the
 * fragment for the given type, hides the other two and hands the question to the visible one. The
 * context must be a FragmentActivity, because both methods cast it to reach the support fragment
 * manager.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check.fragment;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.live.test.question.model.Question;

public class CheckFragmentManger {
    private CheckChoiceFragment choiceFragment;
    private CheckMultiFragment multiFragment;
    private Context context;
    private CheckEssayFragment essayFragment;
    /**
     * Id of the view that holds all three fragments, stacked on top of each other.
     */
    private int containerId ;

    public CheckFragmentManger(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
        initFragments();
    }
    private void initFragments(){

        FragmentTransaction transaction=((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        choiceFragment=CheckChoiceFragment.newInstance();
        multiFragment=CheckMultiFragment.newInstance();
        essayFragment=CheckEssayFragment.newInstance();
        // Each fragment is added under its own tag in the same container.
        transaction.add(containerId,choiceFragment,"choice_check");
        transaction.add(containerId,multiFragment,"multi_check");
        transaction.add(containerId,essayFragment,"essay_check");
        // All three start hidden, so nothing is visible until the first showQuestion call.
        transaction.hide(choiceFragment)
                .hide(multiFragment)
                .hide(essayFragment);
        transaction.commit();
    }

    public void showQuestion(int qType,Question question){
        // Runs the pending add from initFragments so the fragment views exist before showQuestion.
        ((FragmentActivity)context).getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction transaction=((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        // qType picks the fragment: 0 and 1 go to the choice view, 2 to the essay view and 3 to
        // the multi view.
        switch (qType){
            // types 0 and 1 share the choice view
            case 0:
            case 1:
                transaction.show(choiceFragment).hide(multiFragment).hide(essayFragment);
                choiceFragment.showQuestion(question);
                break;
            case 3:
                transaction.show(multiFragment).hide(choiceFragment).hide(essayFragment);
                multiFragment.showQuestion(question);
                break;
            case 2:
                transaction.show(essayFragment).hide(choiceFragment).hide(multiFragment);
                essayFragment.showQuestion(question);
                break;
        }
        // For any other type the transaction commits with no operations, and whichever fragment
        // was shown before stays visible.
        transaction.commit();
    }
}
