/*
 * Renders the name header of a profile: avatar, up to three labelled name rows, gender icon,
 * honour text and a star marker. bindData unpacks a Bundle by fixed keys and picks a row filler:
 * bindPermissionInfo when a QunPermission is given, bindInfo otherwise. Both fillers pair row i
 * with title view 2i and value view 2i+1 through parallel arrays, and they hide rows whose value
 * is empty. getIvRight hands out the right-hand icon and leaves its handling to the caller.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.controller.StarFriendsMgr;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

/**
 * 个人主页名字部分
 */
public final class NameLayout extends FrameLayout {

    private final Context context;
    private AsyncImageView userIcon;        //用户小头像
    private TextView honourText;            //荣誉
    private TextView remarkTitle, remarkText;     //备注
    private TextView nicknameTitle, nicknameText;
    private TextView nickTitle, nickText;
    private LinearLayout remarkLayout, nicknameLayout, nickLayout;
    private ImageView genderIcon;            //性别
    private ImageView startIcon;             //星标图标
    private ImageView rightIcon;

    public NameLayout(@NonNull Context context) {
        this(context, null);
    }

    public NameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_names, null);
        addView(v);
        userIcon = v.findViewById(R.id.userIcon);
        honourText = v.findViewById(R.id.tvHonour);
        remarkLayout = v.findViewById(R.id.llRemark);
        remarkTitle = v.findViewById(R.id.tvRemarkTitle);
        remarkText = v.findViewById(R.id.tvMark);
        nicknameLayout = v.findViewById(R.id.llNickname);
        nicknameTitle = v.findViewById(R.id.tvNicknameTitle);
        nicknameText = v.findViewById(R.id.tvNickname);
        nickLayout = v.findViewById(R.id.llNick);
        nickTitle = v.findViewById(R.id.tvNickTitle);
        nickText = v.findViewById(R.id.tvNick);
        genderIcon = v.findViewById(R.id.ivGender);
        startIcon = v.findViewById(R.id.ivStart);
        rightIcon = v.findViewById(R.id.ivRight);
    }

    /**
     * Follow states other than 1 and 3 hide the star; for 1 or 3 the StarFriendsMgr lookup for
     * this context and friend id decides.
     */
    private void updateStarIcon(int followState, long friendId) {
        if (followState == 1 || followState == 3) {
            startIcon.setVisibility(StarFriendsMgr.isStarFriend(context, friendId) ? VISIBLE : GONE);
        } else {
            startIcon.setVisibility(View.GONE);
        }
    }

    public void bindPermissionInfo(QunPermission permission, String remark, String nicknames, String nick) {
        //        内容数组
        View[] layoutArr = new View[]{remarkLayout, nicknameLayout, nickLayout};
        TextView[] textArr = new TextView[]{remarkTitle, remarkText, nicknameTitle, nicknameText, nickTitle, nickText};

        // The loop below reads exactly indices 0 to 2, so the list from NameRuleUtil must hold at
        // least three Bundles, each keyed by value and title.
        ArrayList<Bundle> nameInfoList = NameRuleUtil.buildMemberNameList(
                permission.canRate, remark, nicknames, nick);

        for (int i = 0; i < 3; i++) {      //备注、花名、群昵称
            Bundle item = nameInfoList.get(i);
            String value = item.getString("value");
            if (TextUtils.isEmpty(value)) {
                layoutArr[i].setVisibility(GONE);
            } else {
                // title holds a string resource id, so setText(int) resolves it from resources
                // rather than printing the number.
                int strId = item.getInt("title");
                textArr[i * 2].setText(strId);
                textArr[i * 2 + 1].setText(value);
                layoutArr[i].setVisibility(VISIBLE);
            }
        }
    }

    public void bindInfo(String account, String remark, String nick) {
        // The loop below visits only as many rows as the list holds, so the nick row is hidden up
        // front and stays hidden unless an entry reaches index 2.
        nickLayout.setVisibility(GONE);
        //        内容数组
        View[] layoutArr = new View[]{remarkLayout, nicknameLayout, nickLayout};
        TextView[] textArr = new TextView[]{remarkTitle, remarkText, nicknameTitle, nicknameText, nickTitle, nickText};

        ArrayList<Bundle> nameInfoList = NameRuleUtil.buildNameInfoList(account, remark, nick);

        // Unlike bindPermissionInfo, the bound here is the list size; index i still selects
        // layoutArr[i], textArr[2i] and textArr[2i+1].
        for (int i = 0; i < nameInfoList.size(); i++) {
            Bundle item = nameInfoList.get(i);
            String value = item.getString("value");
            if (TextUtils.isEmpty(value)) {
                layoutArr[i].setVisibility(GONE);
            } else {
                int strId = item.getInt("title");
                textArr[i * 2].setText(strId);
                textArr[i * 2 + 1].setText(value);
                layoutArr[i].setVisibility(VISIBLE);
            }
        }
    }

    public void bindData(Bundle bundle, QunPermission permission) {
        // String keys that are missing fall back to empty strings, which the row fillers and the
        // honour check treat as absent and hide.
        String remark = bundle.getString("remark", "");
        String nickname = bundle.getString("nickname", "");
        String account = bundle.getString("account", "");
        String nick = bundle.getString("nick", "");
        String icon = bundle.getString("icon", "");
        int gender = bundle.getInt("gender", 0);
        String honour = bundle.getString("honour", "");
        // No default is given here, so a missing isfollow key reads as 0 and hides the star; a
        // missing id reads as -1.
        int followState = bundle.getInt("isfollow");//关注状态
        long friendId = bundle.getLong("id", -1);

        userIcon.setPicture(icon);
        // A null permission selects the account-based filler, and only that path uses account.
        if (permission != null) {
            bindPermissionInfo(permission, remark, nickname, nick);
        } else {
            bindInfo(account, remark, nick);
        }
        // A gender of 2 picks the female icon and every other value the male one, but the icon is
        // then hidden for 0 and 3; so 1 shows male, 2 shows female and 3 shows nothing.
        int idRes = gender == 2 ? R.drawable.icon_female : R.drawable.icon_male;       //性别
        genderIcon.setImageResource(idRes);
        genderIcon.setVisibility(gender == 0 || gender == 3 ? GONE : VISIBLE);

        //显示荣誉
        honourText.setText(honour);
        // An empty honour, including the missing-key default, hides the label rather than leaving
        // an empty line.
        if (TextUtils.isEmpty(honour)) {
            honourText.setVisibility(View.GONE);
        } else {
            honourText.setVisibility(View.VISIBLE);
        }
        updateStarIcon(followState, friendId);
    }

    public ImageView getIvRight() {
        return rightIcon;
    }
}
