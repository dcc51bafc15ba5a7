/*
 * Picks display names for users and group members and builds lists of labelled name entries. Each
 * entry is a Bundle holding an int string resource under "title" and a String under "value".
 * Entries with non-empty values come first in their fixed order, and empty ones follow.
 */
package com.drarotix.qun.activity.userinfo.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;

import java.util.ArrayList;

public final class NameRuleUtil {

    /**
     * Both getters feed the same priority chain, so a Member and a MyUserBean resolve names the
     * same way.
     */
    public static String getDisplayName(Member member) {
        String remark = member.getRemark();
        String nickname = member.getNickname();
        String nick = member.getNick();
        String account = member.getAccount();
        String uid = String.valueOf(member.getId());
        return ruleName(remark, nickname, nick, account, uid);
    }

    public static String getUserDisplayName(MyUserBean user) {
        String remark = user.getRemark();
        String nickname = user.getNickname();
        String nick = user.getNick();
        String account = user.getAccount();
        String uid = String.valueOf(user.getId());
        return ruleName(remark, nickname, nick, account, uid);
    }

    /**
     * The first non-empty value among remark, nickname, nick, account and uid wins; for example,
     * remark "" and nickname "Amy" gives "Amy". If all are empty the result is the empty string.
     */
    public static String ruleName(String remark, String nickname, String nick, String account, String uid) {
        String displayName = "";
        if (!TextUtils.isEmpty(remark)) {
            displayName = remark;
        } else if (!TextUtils.isEmpty(nickname)) {
            displayName = nickname;
        } else if (!TextUtils.isEmpty(nick)) {
            displayName = nick;
        } else if (!TextUtils.isEmpty(account)) {
            displayName = account;
        } else if (!TextUtils.isEmpty(uid)) {
            displayName = uid;
        }
        return displayName;
    }

    /**
     * The third entry, labelled user_name and holding nickName, is added only when remarkName and
     * nickname are both empty. For example, remarkName "", nickname "" and nickName "amy01" give
     * [user_name:amy01, remark:"", nick:""].
     */
    public static ArrayList buildNameInfoList(final String nickName, final String remarkName, final String nickname) {
        int[] titleIds;
        String[] titleValues;
        if (TextUtils.isEmpty(remarkName) && TextUtils.isEmpty(nickname)) {
            titleIds = new int[]{R.string.str_auto_0054, R.string.str_nick, R.string.user_name};
            titleValues = new String[]{remarkName, nickname, nickName};
        } else {
            titleIds = new int[]{R.string.str_auto_0054, R.string.str_nick};
            titleValues = new String[]{remarkName, nickname};
        }
        ArrayList<Bundle> titles = new ArrayList<>();
        ArrayList<Bundle> titles1 = new ArrayList<>();
        // Filled and empty entries go into separate lists, and joining them keeps each group's
        // original relative order.
        for (int i = 0; i < titleIds.length; i++) {
            Bundle extra = new Bundle();
            String value = titleValues[i];
            extra.putInt("title", titleIds[i]);
            extra.putString("value", value);
            if (TextUtils.isEmpty(value)) {
                titles1.add(extra);
            } else {
                titles.add(extra);
            }
        }
        titles.addAll(titles1);
        titles1.clear();
        return titles;
    }

    /**
     * Always returns three entries. Only the label of the second depends on isTeacher: your_name
     * versus str_qun_nick.
     */
    public static ArrayList buildMemberNameList(boolean isTeacher, String remarkName, String qunMemberNickName, String nickname) {
        int[] titleIds = new int[3];
        String[] titleValues = new String[3];

        titleIds[0] = R.string.str_auto_0054; // 备注
        titleIds[1] = isTeacher ? R.string.your_name : R.string.str_qun_nick; // 群内昵称
        titleIds[2] = R.string.str_nick; // 昵称
        titleValues[0] = remarkName;
        titleValues[1] = qunMemberNickName;
        titleValues[2] = nickname;

        ArrayList<Bundle> titles = new ArrayList<>();
        ArrayList<Bundle> titles1 = new ArrayList<>();
        for (int i = 0; i < titleIds.length; i++) {
            Bundle extra = new Bundle();
            String value = titleValues[i];
            extra.putInt("title", titleIds[i]);
            extra.putString("value", value);
            if (TextUtils.isEmpty(value)) {
                titles1.add(extra);
            } else {
                titles.add(extra);
            }
        }
        titles.addAll(titles1);
        titles1.clear();
        return titles;
    }
}
