/*
 * Shows a group member's card by choosing one fragment from the viewer's permission and the
 * member's role. start packs the member, group id, permission and student flag into the intent,
 * and onCreate reads them back before picking the fragment. A matching role id in the permission
 * sends every member to the in-course card. Otherwise the member's role picks the teacher,
 * student, guardian or other card. Each choice has its own tag, and a fragment is added only when
 * none with that tag is already attached.
 */
package com.drarotix.qun.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.live.forbiddenlist.StudentFlag;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.quncard.GuardianQunCardFragment;
import com.drarotix.qun.activity.userinfo.quncard.OtherQunCardFragment;
import com.drarotix.qun.activity.userinfo.quncard.QunCardInCourseFragment;
import com.drarotix.qun.activity.userinfo.quncard.StudentQunCardFragment;
import com.drarotix.qun.activity.userinfo.quncard.TeacherQunCardFragment;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.QunSrcUtil;

/**
 * <p>
 * 群名片模块
 */

public final class ModificationQunCardActivity extends BaseActivity {

    Member member;
    private String qunId;
    private StudentFlag studentFlag;
    private QunPermission permission;

    /**
     * Keys here must match those written by start. A missing permission makes showCardFragment
     * throw, and so does a missing member outside the in-course branch.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        member = intent.getParcelableExtra("member");
        qunId = intent.getStringExtra("qid");
        permission = intent.getParcelableExtra("permission");
        studentFlag = intent.getParcelableExtra("studentFlag");
    }

    /**
     * When a fragment with the tag is found, tag is reset and fragment stays null, so nothing is
     * added a second time.
     */
    private void showCardFragment() {
        BaseFragment fragment = null;
        String tag = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checked before any member role, so this permission overrides the teacher, student and
        // guardian cases.
        if (QunSrcUtil.isLabelTypeB(permission.roleId)) {
            tag = "in_course";
            Fragment inFragment = fragmentManager.findFragmentByTag(tag);
            if (inFragment == null) {
                fragment = QunCardInCourseFragment.newInstance(member, qunId);
            } else {
                tag = null;
            }
        } else {
            if (member.isRole1()) {
                tag = "teacher";
                Fragment teacherFragment = fragmentManager.findFragmentByTag(tag);
                if (teacherFragment == null) {
                    fragment = TeacherQunCardFragment.newInstance(member, qunId);
                } else {
                    tag = null;
                }
            } else if (member.isRole2()) {
                tag = "student";
                Fragment teacherFragment = fragmentManager.findFragmentByTag(tag);
                if (teacherFragment == null) {
                    // Only the student card receives the student flag; the guardian and other
                    // cards get the permission but not the flag.
                    fragment = StudentQunCardFragment.newInstance(member, permission, qunId, studentFlag);
                } else {
                    tag = null;
                }
            } else if (member.isRole3()) {
                tag = "guardian";
                Fragment guardianFragment = fragmentManager.findFragmentByTag(tag);
                if (guardianFragment == null) {
                    fragment = GuardianQunCardFragment.newInstance(member, permission, qunId);
                } else {
                    tag = null;
                }
            } else {
                tag = "other";
                Fragment otherFragment = fragmentManager.findFragmentByTag(tag);
                if (otherFragment == null) {
                    fragment = OtherQunCardFragment.newInstance(member, qunId, permission);
                } else {
                    tag = null;
                }
            }
        }
        // the fragment is already attached when the activity is recreated
        if (fragment != null) {
            // The tag passed here is what findFragmentByTag finds on the next call, keeping one
            // card per tag.
            fragmentManager.beginTransaction().add(R.id.frameLayout, fragment, tag).commit();
        }
    }

    public static void start(Context context, Member member, QunPermission permission, String qunId, StudentFlag studentFlag) {
        Intent intent = new Intent();
        intent.setClass(context, ModificationQunCardActivity.class);
        intent.putExtra("qid", qunId);
        intent.putExtra("member", member);
        intent.putExtra("permission", permission);
        intent.putExtra("studentFlag", studentFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_qun_card);
        loadIntentExtras();
        // Extras must be loaded first, since the fragment choice reads permission and member.
        showCardFragment();
    }
}
