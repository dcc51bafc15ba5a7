package com.drarotix.qun.activity.qun.signal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows a group found by code with its four digits; the button enters the chat or first follows
 * the group by code.
 */
public final class SecretSignalQunInfoActivity extends BaseActivity implements View.OnClickListener {

    private AsyncImageView qunIcon;
    private TextView qunNameText;
    private TextView descriptionText;
    private TextView codeText1;
    private TextView codeText2;
    private TextView codeText3;
    private TextView codeText4;
    private TextView enterQunButton;
    private String code;
    private String qunId;
    private Intent intent;
    private String followStatus;
    private String qunType;
    private String fullName;
    private LinearLayout iconContainer;
    private AsyncImageView memberIcon1;
    private AsyncImageView memberIcon2;
    private AsyncImageView memberIcon3;
    private AsyncImageView memberIcon4;
    private AsyncImageView memberIcon5;
    private AsyncImageView memberIcon6;
    private AsyncImageView memberIcon7;
    private AsyncImageView memberIcon8;
    private AsyncImageView memberIcon9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_qun_info);
        initView();
        disableAutoFit();
    }

    private void initView() {
        codeText1 = findViewById(R.id.tv_code1);
        codeText2 = findViewById(R.id.tv_code2);
        codeText3 = findViewById(R.id.tv_code3);
        codeText4 = findViewById(R.id.tv_code4);
        qunNameText = findViewById(R.id.tv_qun_name);
        descriptionText = findViewById(R.id.tv_description);
        qunIcon = findViewById(R.id.aiv_qun);
        iconContainer = findViewById(R.id.llayout_Aiv);
        enterQunButton = findViewById(R.id.tv_enter_qun);
        enterQunButton.setOnClickListener(this);
        intent = getIntent();
        followStatus = intent.getStringExtra("follow_status");
        fullName = intent.getStringExtra("full_name");
        // Must be at least four characters, or the charAt calls below throw.
        code = intent.getStringExtra("code");
        qunId = intent.getStringExtra("id");
        qunType = intent.getStringExtra("type");
        qunNameText.setText(intent.getStringExtra("name"));
        descriptionText.setText(intent.getStringExtra("description"));

        if ("qchat".equals(qunType)) {
            qunIcon.setImageUrl(intent.getStringExtra("icon"), R.drawable.icon_lava1_blue);
        } else if ("mchat".equals(qunType)) {
            //群成员头像展示处理
            String photoList = intent.getStringExtra("photo_list");
            // The split count picks the avatar layout, while fillQunIcon parses photoList as a
            // JSON array. For example, ["a","b","c"] splits into 3 parts and uses the 3-avatar
            // layout.
            String[] photos = photoList.split(",");
            fillQunIcon(photos.length, this, photoList);
        }
        codeText1.setText(String.valueOf(code.charAt(0)));
        codeText2.setText(String.valueOf(code.charAt(1)));
        codeText3.setText(String.valueOf(code.charAt(2)));
        codeText4.setText(String.valueOf(code.charAt(3)));
    }

    /**
     * 填充群头像
     * @param size 头像数目
     * @param context context
     * @param photoList photo json array
     */
    private void fillQunIcon(int size, Context context, String photoList) {
        // 0 or 1 entries inflate nothing, so the single group icon stays visible and the
        // memberIcon fields stay null. More than 9 uses the 9-avatar layout.
        switch (size) {
            case 2:
                inflateIcon(context, R.layout.signal_multi_chat_item_2);
                break;
            case 3:
                inflateIcon(context, R.layout.signal_multi_chat_item_3);
                break;
            case 4:
                inflateIcon(context, R.layout.signal_multi_chat_item_4);
                break;
            case 5:
                inflateIcon(context, R.layout.signal_multi_chat_item_5);
                break;
            case 6:
                inflateIcon(context, R.layout.signal_multi_chat_item_6);
                break;
            case 7:
                inflateIcon(context, R.layout.signal_multi_chat_item_7);
                break;
            case 8:
                inflateIcon(context, R.layout.signal_multi_chat_item_8);
                break;
            case 9:
                inflateIcon(context, R.layout.signal_multi_chat_item_9);
                break;
            case 1:
            case 0:
                break;
            default:
                inflateIcon(context, R.layout.signal_multi_chat_item_9);
                break;

        }
        try {
            JSONArray jsonArray = new JSONArray(photoList);
            // With 3 or more entries, fills memberIcon slots in order up to nine; the chosen
            // layout must contain that many avatar ids.
            if (ValueUtil.isNonEmptyJsonArray(jsonArray) && jsonArray.length() > 2) {
                int length = jsonArray.length();
                if (length > 0) {
                    memberIcon1.setImageUrl(jsonArray.optString(0), R.drawable.multi_chat_icon_bg);
                }
                if (length > 1) {
                    memberIcon2.setImageUrl(jsonArray.optString(1), R.drawable.multi_chat_icon_bg);
                }
                if (length > 2) {
                    memberIcon3.setImageUrl(jsonArray.optString(2), R.drawable.multi_chat_icon_bg);
                }
                if (length > 3) {
                    memberIcon4.setImageUrl(jsonArray.optString(3), R.drawable.multi_chat_icon_bg);
                }
                if (length > 4) {
                    memberIcon5.setImageUrl(jsonArray.optString(4), R.drawable.multi_chat_icon_bg);
                }
                if (length > 5) {
                    memberIcon6.setImageUrl(jsonArray.optString(5), R.drawable.multi_chat_icon_bg);
                }
                if (length > 6) {
                    memberIcon7.setImageUrl(jsonArray.optString(6), R.drawable.multi_chat_icon_bg);
                }
                if (length > 7) {
                    memberIcon8.setImageUrl(jsonArray.optString(7), R.drawable.multi_chat_icon_bg);
                }
                if (length > 8) {
                    memberIcon9.setImageUrl(jsonArray.optString(8), R.drawable.multi_chat_icon_bg);
                }
            } else if (ValueUtil.isNonEmptyJsonArray(jsonArray) && jsonArray.length() == 2) {
                String myName = AppUtils.getUserIcon(context, AppUtils.getUserId());
                if (ValueUtil.isNotEmpty(myName) && myName.equals(jsonArray.optString(0))) {
                    memberIcon1.setImageUrl(jsonArray.optString(1), R.drawable.user_default);
                } else {
                    memberIcon1.setImageUrl(jsonArray.optString(0), R.drawable.user_default);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * inflate the multi chat icon layout
     * @param context context
     * @param layoutId layout id
     */
    private void inflateIcon(Context context, int layoutId) {
        // The single group icon is hidden whenever a multi-avatar layout is added.
        qunIcon.setVisibility(View.GONE);
        View item = View.inflate(context, layoutId, null);
        iconContainer.addView(item);
        initIconView(item);
    }

    /**
     * find multi chat avatars
     * @param item icons container
     */
    private void initIconView(View item) {
        // Slots missing from a smaller layout are set to null; fillQunIcon reaches them only when
        // the array is longer.
        memberIcon1 = item.findViewById(R.id.qun_icon_1);
        memberIcon2 = item.findViewById(R.id.qun_icon_2);
        memberIcon3 = item.findViewById(R.id.qun_icon_3);
        memberIcon4 = item.findViewById(R.id.qun_icon_4);
        memberIcon5 = item.findViewById(R.id.qun_icon_5);
        memberIcon6 = item.findViewById(R.id.qun_icon_6);
        memberIcon7 = item.findViewById(R.id.qun_icon_7);
        memberIcon8 = item.findViewById(R.id.qun_icon_8);
        memberIcon9 = item.findViewById(R.id.qun_icon_9);
    }

    @Override
    public void onClick(View v) {
        // When already following, this screen finishes and the chat opens directly. When not
        // following, the chat opens only after the follow request succeeds. Other statuses do
        // nothing.
        if ("following".equals(followStatus)) {
            finish();
            if ("qchat".equals(qunType)) {
                // The group chat is ChatActivity with type 0 (group) and the group id as "qid".
                startActivity(new Intent(this, ChatActivity.class).putExtra("type", 0).putExtra("qid", qunId));
            } else if ("mchat".equals(qunType)) {
                StartActivityUtils.openChat(this, qunId, fullName);
            }
        } else if ("nofollow".equals(followStatus)) {
            new FollowCodeInviteTask(this, qunId, code).execute();
        }
    }


    private final class FollowCodeInviteTask extends CC.QueryTask {

        private final String qid;
        private final String code;

        public FollowCodeInviteTask(Context context, String qid, String code) {
            super(context, "");
            this.qid = qid;
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.joinQunByCode(qid, code, "/v1/weibo/follow_qun_by_code"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Any other result leaves this screen open.
            if (0 == result) {
                if ("qchat".equals(qunType)) {
                    startActivity(new Intent(SecretSignalQunInfoActivity.this, ChatActivity.class).putExtra("type", 0).putExtra("qid", qid));
                } else if ("mchat".equals(qunType)) {
                    StartActivityUtils.openChat(SecretSignalQunInfoActivity.this, qid, fullName);
                }
                finish();
            }
        }
    }
}
