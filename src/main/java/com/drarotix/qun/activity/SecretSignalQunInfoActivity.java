/*
 * Shows a group found by a code. Its name, description and four code digits come from the
 * launching intent, and its picture is a single icon for type "qchat" or a grid of member photos
 * for "mchat". When follow_status is "following", tapping the enter button opens the chat
 * directly. When it is "nofollow", the tap first joins the group through FollowCodeInviteTask and
 * opens the chat once that succeeds. For the grid, setPhotos picks a layout from the number of
 * comma-separated entries, setView inflates it into llayout_Aiv, and initIcons binds its image
 * views before the photos are loaded.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONException;

public class SecretSignalQunInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_code1, tv_code2, tv_code3, tv_code4;
    private TextView tv_qun_name, tv_description;
    /**
     * These values are copied from the intent in initViews and read later by onClick and by the
     * join task.
     */
    private String follow_status, full_name, code, qid, type;
    private AsyncImageView aiv_qun;
    private Intent it;
    private TextView tv_enter_qun;
    private LinearLayout llayout_Aiv;
    private AsyncImageView qunIcon_1, qunIcon_2, qunIcon_3, qunIcon_4, qunIcon_5, qunIcon_6,
            qunIcon_7, qunIcon_8, qunIcon_9;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_qun_info);
        initViews();
        disableAutoFit();
    }

    private void initViews() {
        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        tv_code3 = (TextView) findViewById(R.id.tv_code3);
        tv_code4 = (TextView) findViewById(R.id.tv_code4);
        tv_qun_name = (TextView) findViewById(R.id.tv_qun_name);
        tv_description = (TextView) findViewById(R.id.tv_description);
        aiv_qun = findViewById(R.id.aiv_qun);
        llayout_Aiv = findViewById(R.id.llayout_Aiv);
        tv_enter_qun = findViewById(R.id.tv_enter_qun);
        tv_enter_qun.setOnClickListener(this);

        it = getIntent();
        follow_status = it.getStringExtra("follow_status");
        full_name = it.getStringExtra("full_name");
        code = it.getStringExtra("code");
        qid = it.getStringExtra("id");
        type = it.getStringExtra("type");
        tv_qun_name.setText(it.getStringExtra("name"));
        tv_description.setText(it.getStringExtra("description"));
        if ("qchat".equals(type)) {
            aiv_qun.setPicture(it.getStringExtra("icon"), R.drawable.icon_lava1_blue);
        } else if ("mchat".equals(type)) {
            final String photo_list = it.getStringExtra("photo_list");
            // The number of comma-separated pieces is used as the member count for choosing the
            // grid. For example, three entries give three pieces and the item_3 layout.
            final String[] pl = photo_list.split(",");
            final int length = pl.length;
            setPhotos(length, this, photo_list);
        }
        // code must have at least four characters, and each slot shows one of them, so "3051"
        // fills 3, 0, 5 and 1.
        tv_code1.setText(String.valueOf(code.charAt(0)));
        tv_code2.setText(String.valueOf(code.charAt(1)));
        tv_code3.setText(String.valueOf(code.charAt(2)));
        tv_code4.setText(String.valueOf(code.charAt(3)));
    }

    @Override
    public void onClick(View v) {
        if ("following".equals(follow_status)) {
            // The screen finishes before the chat opens, so it does not stay in the back stack
            // behind the chat.
            finish();
            if ("qchat".equals(type)) {
                StartActivityUtils.openChatFromList(this, qid);
            } else if ("mchat".equals(type)) {
                StartActivityUtils.openChat(this, qid, full_name);
            }
        } else if ("nofollow".equals(follow_status)) {
            new FollowCodeInviteTask(this, qid, code).execute();
        }
    }

    /**
     * Joins group qid using code. On success it opens the chat the same way a follower would and
     * closes this screen. On failure the screen stays open, so the button can be tapped again.
     */
    private class FollowCodeInviteTask extends CC.QueryTask {
        private String qid;
        private String code;

        public FollowCodeInviteTask(final Context context, final String qid, final String code) {
            super(context, "");
            this.qid = qid;
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String jsonData = WeiBoData.joinQunByCode(qid, code,
                                                               "/api/follow_qun_by_code");
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                if ("qchat".equals(type)) {
                    StartActivityUtils.openChatFromList(SecretSignalQunInfoActivity.this, qid);
                } else if ("mchat".equals(type)) {
                    StartActivityUtils.openChat(SecretSignalQunInfoActivity.this, qid,
                                                     full_name);
                }
                finish();
            }
        }
    }

    /**
     * Hides the single icon and appends the inflated grid to llayout_Aiv. initIcons has to follow
     * so that the qunIcon fields point at views of this grid.
     */
    private void setView(final Context context, final int rid) {
        aiv_qun.setVisibility(View.GONE);
        final View view = View.inflate(context, rid, null);
        llayout_Aiv.addView(view);
        initIcons(view);
    }

    /**
     * Layouts with fewer cells have no view for the higher-numbered ids, so those fields are null
     * after binding.
     */
    private void initIcons(final View view) {
        qunIcon_1 = (AsyncImageView) view.findViewById(R.id.qun_icon_1);
        qunIcon_2 = (AsyncImageView) view.findViewById(R.id.qun_icon_2);
        qunIcon_3 = (AsyncImageView) view.findViewById(R.id.qun_icon_3);
        qunIcon_4 = (AsyncImageView) view.findViewById(R.id.qun_icon_4);
        qunIcon_5 = (AsyncImageView) view.findViewById(R.id.qun_icon_5);
        qunIcon_6 = (AsyncImageView) view.findViewById(R.id.qun_icon_6);
        qunIcon_7 = (AsyncImageView) view.findViewById(R.id.qun_icon_7);
        qunIcon_8 = (AsyncImageView) view.findViewById(R.id.qun_icon_8);
        qunIcon_9 = (AsyncImageView) view.findViewById(R.id.qun_icon_9);
    }

    /**
     * Picks a grid from memberCount: 0 or 1 inflate nothing, 2 to 8 use the matching layout, and 9
     * or more use item_9. The string is then parsed as a JSON array. With three or more entries,
     * the first nine fill the icons in order. With exactly two entries, the one that equals the
     * current user's own icon is skipped and the other is shown in the first icon.
     */
    private void setPhotos(final int memberCount, final Context context, final String photo_list) {
        switch (memberCount) {
            case 0:
            case 1:
                break;
            case 2:
                setView(context, R.layout.signal_multi_chat_item_2);
                break;
            case 3:
                setView(context, R.layout.signal_multi_chat_item_3);
                break;
            case 4:
                setView(context, R.layout.signal_multi_chat_item_4);
                break;
            case 5:
                setView(context, R.layout.signal_multi_chat_item_5);
                break;
            case 6:
                setView(context, R.layout.signal_multi_chat_item_6);
                break;
            case 7:
                setView(context, R.layout.signal_multi_chat_item_7);
                break;
            case 8:
                setView(context, R.layout.signal_multi_chat_item_8);
                break;
            default:
                setView(context, R.layout.signal_multi_chat_item_9);
                break;
        }
        try {
            final JSONArray photoList = new JSONArray(photo_list);
            if (T.valid(photoList) && photoList.length() > 2) {
                final int photo = photoList.length();
                // photo is already above 2 at this point, so the first three checks always pass.
                if (photo > 0) {
                    qunIcon_1.setPicture(photoList.optString(0), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 1) {
                    qunIcon_2.setPicture(photoList.optString(1), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 2) {
                    qunIcon_3.setPicture(photoList.optString(2), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 3) {
                    qunIcon_4.setPicture(photoList.optString(3), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 4) {
                    qunIcon_5.setPicture(photoList.optString(4), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 5) {
                    qunIcon_6.setPicture(photoList.optString(5), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 6) {
                    qunIcon_7.setPicture(photoList.optString(6), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 7) {
                    qunIcon_8.setPicture(photoList.optString(7), R.drawable.multi_chat_icon_bg);
                }
                if (photo > 8) {
                    qunIcon_9.setPicture(photoList.optString(8), R.drawable.multi_chat_icon_bg);
                }
            } else if (T.valid(photoList) && photoList.length() == 2) {
                // For two members the user's own icon is looked up so that the other member's
                // photo is shown. If T.valid rejects the icon, or it differs from the first entry,
                // the first entry is shown.
                final String icon = lava.getDisplayIcon(context, lava.GetMyGid());
                if (T.valid(icon) && icon.equals(photoList.optString(0))) {
                    qunIcon_1.setPicture(photoList.optString(1), R.drawable.user_default);
                } else {
                    qunIcon_1.setPicture(photoList.optString(0), R.drawable.user_default);
                }
            }
        } catch (JSONException e) {
            // A string that is not a JSON array only prints the stack trace, and the grid is left
            // with no pictures set.
            e.printStackTrace();
        }
    }
}
