/*
 * Sits between the preview screen and a PictureSelectMgr built from the same list. Each user
 * action goes to the manager first. Then refreshView pushes the current page's checked state and
 * the total selected count back to the view.
 */
package com.drarotix.qun.activity.filemanager.picture;

import java.util.List;

public final class PicturePresenter {

    private final IPictureView view;
    private final PictureSelectMgr selectMgr;
    private final int remainCount;

    /**
     * The list is handed to the manager by reference, so toggles change the entities that the
     * caller holds.
     */
    public PicturePresenter(IPictureView view, List list, int remainCount) {
        this.view = view;
        selectMgr = new PictureSelectMgr(list, remainCount);
        this.remainCount = remainCount;
    }

    private void refreshView() {
        if (view != null) {
            view.updateSelected(selectMgr.getCurrentEntity().isSelected);
            view.updateCount(selectMgr.countSelected());
        }
    }

    public List getEntities() {
        return selectMgr.getEntities();
    }

    public boolean isLimitReached() {
        return selectMgr.isLimitReached();
    }

    public void toggleCurrent() {
        selectMgr.toggleCurrent();
        refreshView();
    }

    public void selectPosition(int index) {
        selectMgr.setCurrentIndex(index);
        refreshView();
    }
}
