package com.drarotix.qun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.drarotix.qun.R;

/**
 * The one-time guide over the old group home (activity.QunHome3Activity): a see-through dialog
 * that shows the group guide picture (img_qun_guide); a tap closes it. It is shown once; the
 * flag is saved before the dialog opens, as GuideQunListDialogMgr does for the group list.
 */
public class GuideQunHomeDialogMgr implements View.OnClickListener {

    private static final String PREFS_NAME = "guide_qun_home";
    private static final String KEY_GUIDED = "guided";

    private final Activity mActivity;
    private Dialog mDlg;

    public GuideQunHomeDialogMgr(Activity activity) {
        mActivity = activity;
    }

    /** Shows the guide unless it was shown before. */
    public void guide() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_GUIDED, false) || mDlg != null) {
            return;
        }
        prefs.edit().putBoolean(KEY_GUIDED, true).apply();

        Activity root = mActivity;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        ImageView view = new ImageView(root);
        view.setImageResource(R.drawable.img_qun_guide);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(this);
        mDlg = new Dialog(root, R.style.WebShareTransparent);
        mDlg.setContentView(view);
        mDlg.show();
    }

    @Override
    public void onClick(View v) {
        if (mDlg != null) {
            mDlg.dismiss();
            mDlg = null;
        }
    }
}
