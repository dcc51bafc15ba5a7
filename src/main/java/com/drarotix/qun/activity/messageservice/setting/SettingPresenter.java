/*
 * Connects a settings screen to a SettingItemController for one school qun id. Construction starts
 * a status load, and once the controller reports that the load has finished, the presenter pushes
 * the global label and all four branch labels into the view. switchBranch and toggleGlobal each
 * give the controller a listener that redraws only what the reply changed. A global change redraws
 * every row, because each branch view update is also passed the global label. openServiceQun
 * starts ServiceQunActivity carrying the same school qun id.
 */
package com.drarotix.qun.activity.messageservice.setting;

import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.messageservice.bean.BranchSwitcherLabel;
import com.drarotix.qun.activity.messageservice.bean.GeneralSwitcherLabel;
import com.drarotix.qun.activity.messageservice.setting.bean.SettingItemController;

public final class SettingPresenter implements SettingItemController.LoadFinishedListener {

    private final SettingItemController controller;
    private final Context context;
    private final ISettingView view;

    private final long schoolQunId;

    public SettingPresenter(Context context, ISettingView view, long schoolQunId) {
        this.context = context;
        this.view = view;
        this.schoolQunId = schoolQunId;
        // The listener is set before loadStatus so that a load completion reported at any point
        // after that call reaches this presenter. The label getters below return null until that
        // completion.
        this.controller = new SettingItemController(context, schoolQunId);
        this.controller.setLoadFinishedListener(this);
        this.controller.loadStatus();
    }

    @Override
    public void onLoadFinished() {
        // Each branch update is passed the current global label alongside its own label, so both
        // values reach the view together.
        view.updateGeneralView(controller.getGlobalLabel());
        view.updateNotifyView(controller.getNotifyLabel(), controller.getGlobalLabel());
        view.updateWorkView(controller.getWorkLabel(), controller.getGlobalLabel());
        view.updateExamView(controller.getExamLabel(), controller.getGlobalLabel());
        view.updateAttendanceView(controller.getAttendanceLabel(), controller.getGlobalLabel());
    }

    /**
     * Index 0 is notify, 1 is work, 2 is exam and 3 is attendance, which matches the order of the
     * controller's branch list. Any other index matches no case and sends no request.
     */
    public void switchBranch(int index){
        switch (index) {
            case 0:
                controller.toggleBranch(index, notifyListener);
                break;
            case 1:
                controller.toggleBranch(index, workListener);
                break;
            case 2:
                controller.toggleBranch(index, examListener);
                break;
            case 3:
                controller.toggleBranch(index, attendanceListener);
                break;
        }
    }

    /**
     * The reply is handled by globalListener, which redraws all five rows rather than only the
     * global one.
     */
    public void toggleGlobal(){
        controller.toggleGlobal(globalListener);
    }

    public BranchSwitcherLabel getAttendanceLabel() {

        return controller.getAttendanceLabel();
    }

    public BranchSwitcherLabel getExamLabel() {

        return controller.getExamLabel();
    }

    public GeneralSwitcherLabel getGlobalLabel() {

        return controller.getGlobalLabel();
    }

    public BranchSwitcherLabel getNotifyLabel() {

        return controller.getNotifyLabel();
    }

    public BranchSwitcherLabel getWorkLabel() {

        return controller.getWorkLabel();
    }

    /**
     * msgType is passed on unchanged as the "type" extra, and the started activity also gets the
     * school qun id under "school_qun_id".
     */
    public void openServiceQun(int msgType) {
        Intent intent = new Intent();
        intent.putExtra("school_qun_id",schoolQunId);
        intent.putExtra("type",msgType);
        intent.setClass(context, ServiceQunActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs after a successful global toggle and redraws every row, since each branch view takes
     * the global label as its second argument.
     */
    private final GeneralCheckChangedListener globalListener = new GeneralCheckChangedListener() {
        @Override
        public void onGeneralCheckChanged() {
            view.updateGeneralView(controller.getGlobalLabel());
            view.updateNotifyView(controller.getNotifyLabel(), controller.getGlobalLabel());
            view.updateWorkView(controller.getWorkLabel(), controller.getGlobalLabel());
            view.updateExamView(controller.getExamLabel(), controller.getGlobalLabel());
            view.updateAttendanceView(controller.getAttendanceLabel(), controller.getGlobalLabel());
        }


    };

    /**
     * Receives the branch label the controller has just inverted and redraws only the notify row,
     * paired with the current global label; the three listeners below do the same for their own
     * rows.
     */
    private final BranchCheckChangedListener notifyListener = new BranchCheckChangedListener() {
        @Override
        public void onBranchCheckChanged(BranchSwitcherLabel label) {
            view.updateNotifyView(label, controller.getGlobalLabel());
        }
    };

    private final BranchCheckChangedListener workListener = new BranchCheckChangedListener() {
        @Override
        public void onBranchCheckChanged(BranchSwitcherLabel label) {
            view.updateWorkView(label, controller.getGlobalLabel());
        }
    };

    private final BranchCheckChangedListener examListener = new BranchCheckChangedListener() {
        @Override
        public void onBranchCheckChanged(BranchSwitcherLabel label) {
            view.updateExamView(label, controller.getGlobalLabel());
        }
    };

    private final BranchCheckChangedListener attendanceListener = new BranchCheckChangedListener() {
        @Override
        public void onBranchCheckChanged(BranchSwitcherLabel label) {
            view.updateAttendanceView(label, controller.getGlobalLabel());
        }
    };

}
