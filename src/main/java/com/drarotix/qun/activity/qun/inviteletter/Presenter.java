/*
 * Connects the invite-letter screen to its data. loadSelection asks a SelectionModel for entries
 * matching a letter within one group, and the model's callbacks are relayed to the view.
 * showInvitation marks the chosen entry in the model and opens an invitation dialog filled from
 * it. Context and view are held weakly so the presenter does not keep them alive.
 */
package com.drarotix.qun.activity.qun.inviteletter;

import android.content.Context;

import com.drarotix.qun.activity.qun.inviteletter.dialog.DialogInvitationMgr;
import com.drarotix.qun.activity.qun.inviteletter.model.IModel;
import com.drarotix.qun.activity.qun.inviteletter.model.SelectionModel;

import java.lang.ref.WeakReference;

public final class Presenter implements IPresenter {
    IModel model;
    WeakReference contextRef;
    WeakReference viewRef;

    long qunId;

    public Presenter(Context context, IView view, long qunId) {
        contextRef = new WeakReference(context);
        this.viewRef = new WeakReference(view);
        this.qunId = qunId;
        this.model = new SelectionModel(context);
    }

    @Override
    public void loadSelection(String letter) {
        // Results come back through selectionListener rather than a return value.
        model.loadSelection(letter, qunId, this.selectionListener);
    }

    /**
     * Only onAllLoaded checks that the view is still alive; the other two callbacks dereference
     * it directly.
     */
    IModel.OnLoadSelectionListener selectionListener = new IModel.OnLoadSelectionListener() {
        @Override
        public void onSearchLoaded(Object cursor) {
            ((IView) viewRef.get()).onDataUpdated(cursor);
        }

        @Override
        public void onAllLoaded(Object cursor) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            ((IView) viewRef.get()).onDataLoaded(cursor);
        }

        @Override
        public void onReset() {
            ((IView) viewRef.get()).onDataCleared();
        }


    };

    @Override
    public void showInvitation(int position, long targetId, String text, long extraId) {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        // The entry is selected before any model getter below is read.
        this.model.selectItem(position);

        // Argument order: the model's id fills the manager's targetId parameter, and the caller's
        // targetId fills its qunId parameter.
        DialogInvitationMgr dialogMgr = new DialogInvitationMgr((Context) contextRef.get(), this.model.getId(), targetId, text, extraId);
        // createDialog must come first, because bindView and the setters below use the dialog it
        // creates.
        dialogMgr.createDialog(this.model.getIconCount(), this.model.getType());
        dialogMgr.showDialog();
        dialogMgr.bindView(this.model.getIcon(), this.model.getName(), "");
        // Type, remark and name are only stored in the manager and are read after the invite
        // succeeds, to open the matching chat.
        dialogMgr.setType(this.model.getType());
        dialogMgr.setIcons(this.model.getIcon());
        dialogMgr.setRemark(this.model.getAccount());
        dialogMgr.setName(this.model.getName());

    }

}
