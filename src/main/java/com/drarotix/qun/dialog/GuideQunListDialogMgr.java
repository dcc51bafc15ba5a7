/*
 * Drives two first-run hints on the group list. guide() shows a transparent long-click guide
 * dialog once, saving the guided flag before it appears. It also adds or removes a "to find"
 * footer on the ListView, depending on whether the user has any groups. One manager is kept per
 * Activity in a static field, which is cleared when its dialog is dismissed.
 */
package com.drarotix.qun.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.adapter.QunsPinAdapter;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SettingHelper;

public class GuideQunListDialogMgr implements View.OnClickListener {

    private static GuideQunListDialogMgr sMgr = null;
    private Activity mActivity;
    private Dialog mDlg;
    private View mToFindView;

    /**
     * Later calls with the same Activity get the same manager; a different Activity gets a new
     * manager bound to it.
     */
    public static GuideQunListDialogMgr getInstance(Activity act) {
        if (sMgr == null || sMgr.mActivity != act) sMgr = new GuideQunListDialogMgr(act);

        return sMgr;
    }

    public GuideQunListDialogMgr(Activity context) {
        mActivity = context;
    }

    private boolean isGuidedLongClick() {
        return SettingHelper.getIsActivityGuided(mActivity);
    }

    public void guideLongClick(QunsPinAdapter adapter) {
        // The flag is saved before the dialog shows, so it is not offered again even if it is
        // never tapped. Nothing happens unless the adapter reports its title first.
        if (!isGuidedLongClick() && adapter.isTitleFirst()) {
            SettingHelper.setIsActivityGuided(mActivity);
            showDialog();
        }
    }

    private Activity getRootActivity() {
        Activity act = mActivity;
        // Climbs the parent chain so the dialog is built on the outermost Activity when this one
        // is embedded in another.
        while (act.getParent() != null) {
            act = act.getParent();
        }
        return act;
    }

    private Dialog initDialog() {
        Dialog dlg = new Dialog(getRootActivity(), R.style.WebShareTransparent);
        dlg.setContentView(R.layout.guide_qunlist_dialog);
        // A tap anywhere on the container closes the dialog through onClick.
        dlg.findViewById(R.id.ll_container).setOnClickListener(this);
        return dlg;
    }

    private void showDialog() {
        // Prevents a second dialog while one is open.
        if (mDlg == null) {
            mDlg = initDialog();
            mDlg.show();
        }
    }

    private void dismissDialog() {
        if (mDlg != null) {
            mDlg.dismiss();
            mDlg = null;
            // The singleton is cleared only if it is still this manager, so the next getInstance
            // starts fresh without dropping a newer manager.
            if (sMgr == this) sMgr = null;
        }
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
    }

    private synchronized void guideToFind(ListView lv , boolean show) {
        // The footer is added at most once and removed only if this manager added it; mToFindView
        // doubles as the "shown" flag.
        if (mToFindView == null && show) {
            initToFind();
            lv.addFooterView(mToFindView);
        } else if (mToFindView != null && !show) {
            lv.removeFooterView(mToFindView);
            mToFindView = null;
        }
    }

    @SuppressLint("InflateParams")
    private void initToFind() {
        // Inflated with no parent because the ListView attaches it as a footer.
        mToFindView = LayoutInflater.from(mActivity).inflate(R.layout.guide_qunlist_tofind, null);
    }

    public void guide(ListView lv, QunsPinAdapter adapter) {
        guideLongClick(adapter);
        // In the guide environment the footer always shows. Otherwise it shows only when the group
        // count for the current gid, queried with argument 1, is zero.
        guideToFind(lv, PathUtil.isGuideEnv() ? true : QunsContentProvider.getQunCount(mActivity, lava.GetMyGid(), 1) == 0);
    }
}
