/*
 * Composes a class notice whose receivers are picked as members of one qun. The member selector
 * gets the qun id and type, and the total member count is added to its result before the base
 * handles it. As in the class notice screen, parents start included and can be toggled from the
 * current-address view.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.AddQuickLogActivity;
import com.drarotix.qun.activity.weibo.ClassQunReceiverType;
import com.drarotix.qun.activity.weibo.personselection.notice.clss.NoticeMemberClassActivity;

/**
 * 班级通知
 */
public final class AddNoticeInClassActivity extends AddQuickLogActivity {
    @Override
    protected void openReceiverSelector() {
        // Unlike the class-level selector, this one also gets qunId and qunType, so it can list
        // members of that one qun. The result comes back under request code 13.
        Intent data = new Intent(this, NoticeMemberClassActivity.class);
        ClassQunReceiverType type = getReceiverType();
        data.putExtra("qun_id", qunId);
        data.putExtra("qun_type", qunType);
        data.putExtra("receiver_type", type);
        data.putExtra("type", "notice");
        data.putParcelableArrayListExtra("selected", selectedQuns);
        startActivityForResult(data, 13);
    }

    @Override
    protected void onReceiversResult(Intent data) {
        // The total count from targetsHelper is stored as a String under "count_all" before
        // super.onReceiversResult reads the same intent.
        data.putExtra("count_all", String.valueOf(targetsHelper.getAllCount()));
        super.onReceiversResult(data);
    }

    @Override
    public void onClick(View v) {
        // Tapping the current-address view toggles whether parents receive the notice and
        // refreshes the icon. Returning early stops the superclass from also handling the click.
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
        // Runs after the base onCreate: the default is with parents, with its label and both
        // address rows visible.
        targetsHelper.setWithParents(true);
        addressText.setText(R.string.with_parents);
        updateTagIcon();
        currentAddressLayout.setVisibility(View.VISIBLE);
        labelAddressLayout.setVisibility(View.VISIBLE);
    }
}
