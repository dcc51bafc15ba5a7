package com.drarotix.qun.activity.qun.inviteletter;

import android.content.Context;

import com.drarotix.qun.activity.qun.inviteletter.dialog.DialogInvitationMgr;
import com.drarotix.qun.activity.qun.inviteletter.model.IModel;
import com.drarotix.qun.activity.qun.inviteletter.model.SelectionModel;

import java.lang.ref.WeakReference;

/**
 * Holds the context and view weakly so a pending load does not keep a closed screen alive.
 */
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
        model.requestSelection(letter, qunId, this.selectionListener);
    }

    /**
     * Only onLoadSuccess checks that the view is still alive; the other two callbacks dereference
     * it directly.
     */
    IModel.OnLoadSelectionListener selectionListener = new IModel.OnLoadSelectionListener() {
        @Override
        public void onSelectionChanged(Object select) {
            ((IView) viewRef.get()).showSelection(select);
        }

        @Override
        public void onLoadSuccess(Object obj) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            ((IView) viewRef.get()).showData(obj);
        }

        @Override
        public void onLoadError() {
            ((IView) viewRef.get()).showError();
        }


    };

    @Override
    public void showInvitation(int position, long targetId, String text, long extraId) {
        // Nothing is shown once the context has been collected.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        // Must run first, since every model getter below reads the selected item.
        this.model.selectItem(position);

        // The model id goes into the targetId slot and targetId into the qunId slot.
        DialogInvitationMgr dialogMgr = new DialogInvitationMgr((Context) contextRef.get(), this.model.getId(), targetId, text, extraId);
        // The dialog has to be created before bindView and the setters, which all dereference it.
        dialogMgr.createDialog(this.model.getIconCount(), this.model.getType());
        dialogMgr.showDialog();
        dialogMgr.bindView(this.model.getIcon(), this.model.getName(), "");
        dialogMgr.setType(this.model.getType());
        dialogMgr.setIcons(this.model.getIcon());
        dialogMgr.setRemark(this.model.getAccount());
        dialogMgr.setName(this.model.getName());

    }

}
