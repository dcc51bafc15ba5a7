package com.drarotix.qun.activity.userinfo.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.drarotix.qun.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which name the contact and profile screens show for a person. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class NameRuleUtilTest {

    @Test
    public void displayNameTakesTheFirstNameThatIsSet() {
        assertEquals("remark", NameRuleUtil.ruleName("remark", "nickname", "nick", "account", "7"));
        assertEquals("nickname", NameRuleUtil.ruleName("", "nickname", "nick", "account", "7"));
        assertEquals("nick", NameRuleUtil.ruleName(null, "", "nick", "account", "7"));
        assertEquals("account", NameRuleUtil.ruleName(null, null, "", "account", "7"));
        assertEquals("7", NameRuleUtil.ruleName(null, null, null, null, "7"));
        assertEquals("", NameRuleUtil.ruleName(null, null, null, null, null));
    }

    @Test
    public void nameRowsWithValuesComeFirstAndTheUserNameRowOnlyWithoutOtherNames() {
        ArrayList<Bundle> rows = NameRuleUtil.buildNameInfoList("user", "", "");
        assertEquals(3, rows.size());
        assertEquals(R.string.user_name, rows.get(0).getInt("title"));
        assertEquals("user", rows.get(0).getString("value"));

        rows = NameRuleUtil.buildNameInfoList("user", "", "nickname");
        assertEquals(2, rows.size());
        assertEquals(R.string.str_nick, rows.get(0).getInt("title"));
        assertEquals(R.string.str_auto_0054, rows.get(1).getInt("title"));
    }
}
