/*
 * Composes a school notice. The school-notice button is hidden after creation and again after
 * every target update. Receiver picking uses a school-wide qun list selector when the cached
 * account allows multi-select, and otherwise falls back to the inherited selector.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.activity.weibo.AddQuickLogActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;

public final class AddSchoolNoticeActivity extends AddQuickLogActivity {

    @Override
    protected void openReceiverSelector() {
        // Multi-select accounts get the school qun list in notice mode with the current selection,
        // under request code 13. Other accounts keep the base behaviour.
        if (CacheMyAccountInfo.isAllowSchoolMultiSelect()) {
            Intent data = new Intent(this, QunListSelectionFromSchoolActivity.class);
            data.putExtra("type", "notice");
            data.putParcelableArrayListExtra("selected", selectedQuns);
            startActivityForResult(data, 13);
        } else {
            super.openReceiverSelector();
        }
    }

    @Override
    protected void updateQunFromTargets() {
        super.updateQunFromTargets();
        // Hidden again after each target update, so the button is gone after updates as well as
        // after onCreate.
        editManager.schoolNoticeButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSchoolNoticeButton();
    }

    private void hideSchoolNoticeButton() {
        editManager.schoolNoticeButton.setVisibility(View.GONE);
    }

}
