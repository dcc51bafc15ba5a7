package com.drarotix.qun.activity.parenthood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.ResetMyChildPwdActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34 children: "my children" lists the account's children; a child without mobile or e-mail gets the password reset. */
@RunWith(RobolectricTestRunner.class)
public class MyChildrenInfoActivityTest {

    @Test
    public void childrenListedAndOnlyAChildWithoutMobileCanHaveItsPasswordReset() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the personal info's child_list, kept in the account cache as CacheMyAccountInfo.saveAccountInfo keeps it
        CacheMyAccountInfo.putStringPref(me, AppUtils.getLoginUid(), "child_list",
                "[{\"uid\":\"7001\",\"account\":\"tom01\",\"name\":\"Tom\",\"mobile\":\"\",\"email\":\"\"},"
                        + "{\"uid\":\"7002\",\"account\":\"amy02\",\"name\":\"Amy\",\"mobile\":\"13800000002\",\"email\":\"\"}]");
        ParentHoodUtils.startChildrenInfo(me);
        Intent intent = shadowOf(me).getNextStartedActivity();

        MyChildrenInfoActivity children = Robolectric.buildActivity(MyChildrenInfoActivity.class, intent).setup().get();
        ListView list = children.findViewById(R.id.lv_children);
        assertEquals(2, list.getAdapter().getCount());
        View tom = list.getAdapter().getView(0, null, list);
        View amy = list.getAdapter().getView(1, null, list);
        assertEquals("Tom", ((TextView) tom.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("tom01", ((TextView) tom.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, tom.findViewById(R.id.rl_reset_pwd).getVisibility());
        assertEquals(View.GONE, amy.findViewById(R.id.rl_reset_pwd).getVisibility());
        assertEquals("13800000002", ((TextView) amy.findViewById(R.id.tv_mobile)).getText().toString());

        Thread.sleep(1100); // the opener takes one tap a second
        tom.findViewById(R.id.rl_reset_pwd).performClick();
        Intent reset = shadowOf(children).getNextStartedActivity();
        assertEquals(ResetMyChildPwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("7001", reset.getStringExtra("uid"));
    }
}
