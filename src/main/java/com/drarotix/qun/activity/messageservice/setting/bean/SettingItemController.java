/*
 * Holds the on/off state of one global switch and four branch switches for a school qun id, loads
 * that state from the server and flips it through request tasks. loadStatus sends a status request
 * whose reply rebuilds all five labels and the indexed branch list, then notifies the
 * LoadFinishedListener. toggleBranch and toggleGlobal must run only after that reply, since they
 * read the current labels to choose between enable and disable. On a non-null toggle reply the
 * matching label is inverted locally and the caller's listener is told. The context must be an
 * Activity, because each task receives it through a cast.
 */
package com.drarotix.qun.activity.messageservice.setting.bean;

import android.app.Activity;
import android.content.Context;

import com.drarotix.qun.activity.messageservice.bean.BranchSwitcherLabel;
import com.drarotix.qun.activity.messageservice.bean.GeneralSwitcherLabel;
import com.drarotix.qun.activity.messageservice.setting.BranchCheckChangedListener;
import com.drarotix.qun.activity.messageservice.setting.GeneralCheckChangedListener;
import com.drarotix.qun.activity.messageservice.task.EnableGlobalSwitchTask;
import com.drarotix.qun.activity.messageservice.task.EnableSwitchTask;
import com.drarotix.qun.activity.messageservice.task.ServiceStatusTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SettingItemController {

    private BranchSwitcherLabel attendanceLabel;
    private BranchSwitcherLabel examLabel;
    private GeneralSwitcherLabel globalLabel;
    private BranchSwitcherLabel workLabel;
    private BranchSwitcherLabel notifyLabel;
    /**
     * Holds the branch labels in the fixed order notify, work, exam, attendance, so an index from
     * 0 to 3 picks a label. The list is null until the first status reply arrives.
     */
    private List branchLabels;

    private final Context context;

    private final long schoolQunId;

    private LoadFinishedListener loadFinishedListener;

    /**
     * Only the listener for the most recent toggle is kept here; each call to toggleGlobal or
     * toggleBranch replaces it.
     */
    private GeneralListener generalListener;

    private BranchListener branchListener;

    public SettingItemController(Context context, long schoolQunId) {
        this.context = context;
        this.schoolQunId = schoolQunId;
    }

    public BranchSwitcherLabel getAttendanceLabel() {

        return attendanceLabel;
    }

    public BranchSwitcherLabel getExamLabel() {

        return examLabel;
    }

    public GeneralSwitcherLabel getGlobalLabel() {

        return globalLabel;
    }

    public BranchSwitcherLabel getNotifyLabel() {

        return notifyLabel;
    }

    public BranchSwitcherLabel getWorkLabel() {

        return workLabel;
    }

    public void loadStatus() {
        // The reply goes to workflowListener, which ignores a null reply and otherwise rebuilds
        // every label.
        new ServiceStatusTask("",false,((Activity)context),workflowListener,schoolQunId).execute();
    }

    /**
     * The request asks for the inverse of the label's current state. For example, index 2 (exam)
     * while it is checked sends a disable request with type 3.
     */
    public void toggleBranch(int branchType,BranchCheckChangedListener listener){
        branchListener = new BranchListener(branchType,listener);
        // the server numbers branch types from 1
        new EnableSwitchTask("",true,((Activity)context),branchListener,!((BranchSwitcherLabel)branchLabels.get(branchType)).isChecked(),schoolQunId,branchType+1).execute();
    }

    public void toggleGlobal(GeneralCheckChangedListener listener ){
        generalListener = new GeneralListener(listener);
        // Sends enable when the global label is off and disable when it is on. The label itself
        // changes only when a non-null reply comes back.
        new EnableGlobalSwitchTask("",true,((Activity)context),generalListener,!globalLabel.isChecked(),schoolQunId).execute();
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener(){
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // A null reply keeps the previous labels and skips onLoadFinished.
            if (json == null)return;
            applyServiceInfo(json);
        }
    };



    private final class GeneralListener extends OnWorkflowListener{


        private final GeneralCheckChangedListener listener;

        public GeneralListener(GeneralCheckChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (json != null) {
                // The label is inverted rather than read from the reply, so it matches the server
                // only if it matched before the request was sent.
                globalLabel.setChecked(!globalLabel.isChecked());
                if (generalListener != null) {
                    listener.onGeneralCheckChanged();
                }
            }

        }
    }

    private final class BranchListener extends OnWorkflowListener{
        int index;
        private final BranchCheckChangedListener listener;

        public BranchListener(int index,BranchCheckChangedListener listener) {
            this.index=index;
            this.listener = listener;
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // A non-null reply inverts the label at the index this listener was built with, then
            // passes that same label object to the caller's listener.
            if (json != null) {
                ((BranchSwitcherLabel)branchLabels.get(index)).setChecked(!((BranchSwitcherLabel)branchLabels.get(index)).isChecked());
                if (listener != null) {
                    listener.onBranchCheckChanged(((BranchSwitcherLabel)branchLabels.get(index)));
                }
            }

        }
    }

    /**
     * Each call replaces every label with a new object, so label references obtained before the
     * call are not changed by later toggles. A label is checked only when the value for its key
     * equals 1; 0 or any other number means off.
     */
    private void applyServiceInfo(JSONObject json) {
        JSONObject serviceInfo = SJ.getJSONObject(json,"service_info");

        globalLabel = new GeneralSwitcherLabel();
        globalLabel.setChecked(SJ.getInt(serviceInfo,"global_enable")==1);

        notifyLabel = new BranchSwitcherLabel();
        notifyLabel.setChecked(SJ.getInt(serviceInfo,"notify_enable")==1);

        workLabel = new BranchSwitcherLabel();
        workLabel.setChecked(SJ.getInt(serviceInfo,"work_enable")==1);

        examLabel = new BranchSwitcherLabel();
        examLabel.setChecked(SJ.getInt(serviceInfo,"exam_enable")==1);

        attendanceLabel = new BranchSwitcherLabel();
        attendanceLabel.setChecked(SJ.getInt(serviceInfo,"attendance_enable")==1);

        // This order must match the branch index used by toggleBranch and by the presenter's
        // switchBranch.
        branchLabels = new ArrayList();
        branchLabels.add(notifyLabel);
        branchLabels.add(workLabel);
        branchLabels.add(examLabel);
        branchLabels.add(attendanceLabel);

        // The listener is called only after every field has been assigned, so all getters return
        // the new labels.
        if(loadFinishedListener !=null){
            loadFinishedListener.onLoadFinished();
        }
    }


    public void setLoadFinishedListener(
            LoadFinishedListener listener) {
        this.loadFinishedListener = listener;
    }

    public interface LoadFinishedListener {
        void onLoadFinished();
    }
}
