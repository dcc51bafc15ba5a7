/*
 * Composes a class notice on the quick-log editor base. After the base setup, onCreate turns the
 * parents option on and shows both address rows. Tapping the current-address view toggles that
 * option. Receiver picking goes to a class qun selector.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.AddQuickLogActivity;
import com.drarotix.qun.activity.weibo.ClassQunReceiverType;

/**
 * 班级通知
 */
public final class AddClassNoticeActivity extends AddQuickLogActivity {
    /**
     * Receivers for a class notice are picked through QunSelectionFromClassActivity. The
     * currently selected quns are passed in, and the result returns under request code 13.
     */
    @Override
    protected void openReceiverSelector() {
        Intent data = new Intent(this, QunSelectionFromClassActivity.class);
        ClassQunReceiverType type = getReceiverType();
        data.putExtra("receiver_type", type);
        // The "notice" type and the chosen receiver type go with the currently selected quns, so
        // the selector opens in notice mode.
        data.putExtra("type", "notice");
        data.putParcelableArrayListExtra("selected", selectedQuns);
        startActivityForResult(data, 13);
    }

    @Override
    public void onClick(View v) {
        // Tapping the current-address view flips the with-parents flag and refreshes the tag icon.
        // Returning here keeps the superclass from handling this click; every other view falls
        // through to it.
        if (v.getId() == R.id.tv_address_current) {
            targetsHelper.setWithParents(!targetsHelper.isWithParents());
            updateTagIcon();
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showParentNoticeOptions();
    }

    private void showParentNoticeOptions() {
        // Called only after super.onCreate, so a new notice starts with parents included, the
        // with-parents label shown and both address layouts visible.
        targetsHelper.setWithParents(true);
        addressText.setText(R.string.with_parents);
        updateTagIcon();
        currentAddressLayout.setVisibility(View.VISIBLE);
        labelAddressLayout.setVisibility(View.VISIBLE);
    }
}
