/*
 * Receives the reply of a member info request started by ClassMemberRecyclerViewAdapter and opens
 * that member's card with the adapter's qunId, mode and permission.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.qun.members.QunCardUtil;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

class MemberCardListener extends OnWorkflowListener {
     ClassMemberRecyclerViewAdapter adapter;

    @Override
    public void onSuccessInUiThread(@NonNull JSONObject json) {
        // A reply without "member_info" leaves selectedMember null before openCard is called.
        adapter.selectedMember = json.optJSONObject("member_info");
        QunCardUtil.openCard(adapter.context, adapter.qunId, adapter.selectedMember, adapter.sectionIndex, adapter.permission);
    }
}
