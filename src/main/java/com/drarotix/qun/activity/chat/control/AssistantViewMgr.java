/*
 * Inflates the phone header stub inside the given view and sends taps on its left and right slots
 * to a bottom-up list dialog. The left slot opens the dialog with 1 and the right slot with 2.
 */
package com.drarotix.qun.activity.chat.control;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.dialog.BottomUpListDialogFragment;

public final class AssistantViewMgr implements View.OnClickListener {

    public AssistantViewMgr(View vg) {
        initHeaderPhone(vg);
    }

    // 手机的左右菜单。
    private void showLeftMenu(View view) {
        // The view's context must be a BaseActivity, or this cast throws.
        BottomUpListDialogFragment.newInstance().show((BaseActivity) view.getContext(), 1);
    }

    private void showRightMenu(View view) {
        BottomUpListDialogFragment.newInstance().show((BaseActivity) view.getContext(), 2);
    }

    private void initHeaderPhone(View vg) {
        ViewStub vstub = vg.findViewById(R.id.vstub_chat_fragment_header_phone);
        // A ViewStub inflates only once, so a second manager built on the same view fails here;
        // the two slot lookups below find nothing until this call has run.
        vstub.inflate();

        final FrameLayout layoutLeft = vg.findViewById(R.id.fl_header_phone_left);
        final FrameLayout layoutRight = vg.findViewById(R.id.fl_header_phone_right);
        layoutLeft.setOnClickListener(this);
        layoutRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_header_phone_left:
                showLeftMenu(v);
                break;
            case R.id.fl_header_phone_right:
                showRightMenu(v);
                break;
            default:
                break;

        }
    }

}
