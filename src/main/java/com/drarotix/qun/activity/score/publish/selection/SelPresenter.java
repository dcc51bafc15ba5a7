/*
 * Mediates between the selection screen and PersonModel. It forwards list queries, turns taps into
 * single-choice selection changes and keeps the confirm button's enabled state in step with the
 * model. Confirming starts ModifyScoreActivity for a result with the chosen person and both ids;
 * when a result comes back, the hosting activity is finished.
 */
package com.drarotix.qun.activity.score.publish.selection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.score.publish.ModifyScoreActivity;

import java.util.List;

public final class SelPresenter {
    private final Context context;
    private final IView view;
    private final IModel model;
    private final long questionId;
    private final long reportId;
    /**
     * Matched in onActivityResult to recognise the reply to the request started in
     * confirmSelection.
     */
    private final int requestCode = 1;

    public SelPresenter(Context ctx, IView v, long questionId, long reportId) {
        this.context = ctx;
        this.view = v;
        this.questionId = questionId;
        this.reportId = reportId;
        model = new PersonModel(questionId, reportId);
    }

    private void selectAt(int listIndex) {
        model.select(listIndex);
        view.setConfirmEnabled(!model.isSelectionEmpty());
    }

    private void clearSelection() {
        model.clearSelection();
        view.setConfirmEnabled(!model.isSelectionEmpty());
    }

    private void deselectAt(int listIndex) {
        model.deselect(listIndex);
        view.setConfirmEnabled(!model.isSelectionEmpty());
    }

    public void filter(String lowerCase) {
        model.filter(lowerCase);
        view.refreshList();
    }

    /**
     * The host finishes on any result, but reports RESULT_OK only when the reply was OK for this
     * request code.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            ((Activity) context).setResult(Activity.RESULT_OK);
        }
        ((Activity) context).finish();
    }

    public String getAccount(int position) {
        return model.getAccount(position);
    }

    public List getPersons() {
        return model.getAll();
    }

    public String getIcon(int position) {
        return model.getIcon(position);
    }

    public String getIdentification(int i) {
        return model.getIdentification(i);
    }

    public String getName(int position) {
        return model.getName(position);
    }

    public int getSize() {
        return model.getSize();
    }
    public long getUid(int position) {
        return model.getUid( position);
    }

    public boolean isSelectionEmpty() {
        return model.isSelectionEmpty();
    }

    public void confirmSelection() {
        if (isSelectionEmpty()) {
            return;
        } else {
            final Intent intent = new Intent();
            final Person s = (Person) model.getSelected();
            // The cast assumes the model holds Person objects, as PersonModel does.
            intent.putExtra("student", s);
            intent.putExtra("qid", questionId);
            intent.putExtra("sid", reportId);
            intent.setClass(context, ModifyScoreActivity.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public void load() {
        model.load(context, new IModel.LoadListener() {
            public void onLoaded(List ps) {
                // The loaded list is not used here. The adapter reads rows back through this
                // presenter, which returns the model's live list.
                view.showAdapter();
            }
        });
    }

    /**
     * Single-choice toggle. Tapping the selected row clears the selection; tapping another row
     * unflags the previous person, then selects the new one. Example: with row 2 selected, tapping
     * 2 leaves nothing selected and disables confirm, while tapping 5 moves the check to 5. Rows
     * past the end are ignored.
     */
    public void onItemSelected(int position) {
        if (model.getItem(position) == null) {
            return;
        }
        if (model.isSelected(position)) {
            deselectAt(position);
        } else {
            if (!model.isSelectionEmpty()) {
                clearSelection();
                selectAt(position);
            } else {
                selectAt(position);
            }
        }
    }
}
