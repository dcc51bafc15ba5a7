/*
 * Keeps the three check fragments in one container and switches between them by question type. The
 * constructor adds all three, hidden, in a single transaction. showFragment then shows one, hides
 * the other two and hands the question to the one shown. The context must be a FragmentActivity,
 * because both methods cast it to reach its support fragment manager.
 */
package com.drarotix.qun.activity.live.question.result.teacher.analysis.check.fragment;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.live.question.model.Question;

public class CheckFragmentManger {


    private Context context;
    private CheckChoiceFragment choiceFragment;
    private CheckMultiFragment multiFragment;
    private CheckEssayFragment essayFragment;

    private int containerId;

    public CheckFragmentManger(Context context, int containerId) {
        this.context = context;
        this.containerId = containerId;
        initFragments();
    }

    private void initFragments() {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        choiceFragment = CheckChoiceFragment.newInstance();
        multiFragment = CheckMultiFragment.newInstance();
        essayFragment = CheckEssayFragment.newInstance();
        transaction.add(containerId, choiceFragment, "choice_check");
        transaction.add(containerId, multiFragment, "multi_check");
        transaction.add(containerId, essayFragment, "essay_check");
        // All three fragments start hidden, so nothing appears until the first showFragment call
        // picks one.
        transaction.hide(choiceFragment).hide(multiFragment).hide(essayFragment);
        transaction.commit();
    }

    /**
     * An unknown type still commits an empty transaction. Whatever was shown before stays shown,
     * and no fragment receives the question.
     */
    public void showFragment(int type, Question question) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // Runs the pending add from initFragments so the fragment views exist before setQuestion.
        fragmentManager.executePendingTransactions();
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
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state.
        // In that case the visibility change is lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
