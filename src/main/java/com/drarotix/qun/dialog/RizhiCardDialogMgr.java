/*
 * Shows a confirmation dialog that previews either a post or an activity or class favorite,
 * received as a JSON string, and on Send posts it into the current chat as an attachment card.
 * createDialog inflates the layout once. parseIntent then reads the "json" extra, sets the
 * favorite flags and fills the views through bindFavContent or the recursive bindContent, which
 * also records id, title, picUrl and contentType. The Send handler picks a send code from the
 * flags and passes those fields plus the raw JSON to ChatMgr.sendWithAttach. Both buttons only
 * hide the window, and showAgain re-parses and shows the same Dialog.
 */
package com.drarotix.qun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RizhiCardDialogMgr implements View.OnClickListener {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final BaseChatEntityData chatEntity;
    private final Xnw xnw;

    /**
     * contentType records which bindContent branch ran last, as one of the values 1 through 8 or
     * 10, and is sent with non-favorite posts. It is never reset between intents, so a parse that
     * fails midway leaves the earlier value in place.
     */
    private int contentType;
    private long id;
    private String picUrl;
    private String title;
    /**
     * originalTitle holds the title before any homework prefix. Send uses originalTitle, while the
     * dialog shows title.
     */
    private String originalTitle;

    private View dialogView;
    private Button cancelButton;
    private Button sendButton;
    private AsyncImageView coverImage;
    private TextView userNameView;
    private ImageView typeTagView;
    private Dialog dialog;
    private ImageView option0Icon;
    private ImageView option1Icon;
    private LinearLayout voteLayout;
    private TextView voteTitleView;
    private TextView option0View;
    private TextView option1View;

    private boolean isHomework;
    /**
     * Left padding in pixels, taken from R.dimen.size_14. It is applied to the name view for cover
     * cards and set to zero for plain-text posts.
     */
    private final int padding;

    private ChatSendMgr chatSendMgr;
    private boolean isActivityFav;
    private boolean isClassFav;
    private String json;
    /**
     * Set only for favorites: true when "category" is 2 or 4, with 1 as the default when the key
     * is absent. For a class favorite, this flag makes Send choose code 17 over 14.
     */
    private boolean isSpecialCategory;

    public RizhiCardDialogMgr(Context context, BaseChatEntityData chatEntity,
                              Xnw xnw) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.chatEntity = chatEntity;
        this.xnw = xnw;
        padding = this.context.getResources().getDimensionPixelSize(
                R.dimen.size_14);
    }

    /**
     * Parses the intent's JSON and binds it to the views. Any JSONException or
     * NullPointerException thrown during binding is logged and swallowed, leaving views and fields
     * partly updated from the new data and partly from before. The send manager is fetched only on
     * the first call and kept afterwards.
     */
    private void parseIntent(Intent intent) {
        try {
            json = intent.getStringExtra("json");
            JSONObject contentData = new JSONObject(json);

            // This must follow the assignment of json, because updateFavType parses that field
            // again rather than using contentData.
            updateFavType();

            if (isActivityFav() || isClassFav()) {
                bindFavContent(contentData);

                // Example: category 3, or a missing key (default 1), gives false; category 2 or 4
                // gives true.
                int category = SJ.getInt(contentData,"category",1);
                if (category==2 || category==4) {
                    isSpecialCategory = true;
                } else {
                    isSpecialCategory = false;
                }
            } else {

                // id is overwritten only when the key exists. createDialog resets it to 0 but
                // showAgain does not, so a later intent without "id" keeps the earlier value.
                if (contentData.has("id")) {
                    id = contentData.optLong("id");
                }

                // isHomework must be set before bindContent, because prependHomeworkTag reads it
                // during binding.
                isHomework = WeiboViewHolderUtils.isHomework(contentData);
                bindContent(contentData);
            }

        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        if (chatSendMgr == null) {
            chatSendMgr = ChatSendMgr.getInstance(this.xnw, AppUtils.getUserId(),
                    this.chatEntity.numericChatId, chatEntity.chatType);
        }
    }

    private boolean isActivityFav() {
        return isActivityFav;
    }

    private boolean isClassFav() {
        return isClassFav;
    }

    private boolean isSpecialCategory() {
        return isSpecialCategory;
    }

    /**
     * Both flags are reset first so a reused dialog does not keep the previous intent's fav type.
     * "course" and "courses" count as a class fav here, while bindFavContent matches "course".
     */
    private void updateFavType() {
        isActivityFav = false;
        isClassFav = false;
        try {
            JSONObject dataJSON = new JSONObject(json);
            // Any other fav_type, or none at all, leaves both flags false, so the data is bound
            // and sent as an ordinary post.
            if ("activity".equals(SJ.getString(dataJSON, "fav_type"))) {
                isActivityFav = true;
            } else if ("class".equals(SJ.getString(dataJSON, "fav_type"))
                    || "course".equals(SJ.getString(dataJSON, "fav_type"))
                    || "courses".equals(SJ.getString(dataJSON, "fav_type"))) {
                isClassFav = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the shared view in a new Dialog on every call. The view is first detached from its old
     * parent, since a View can have only one parent and adding an attached view throws
     * IllegalStateException.
     */
    private Dialog showDialog(View dialogView) {
        Dialog dialog = new Dialog(context, R.style.dialog_alpha);
        if (dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialog.setContentView(dialogView, new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        int w = ScreenUtils.getScreenWidth(context);
        // 6/7 of the shorter screen side
        w = w > ScreenUtils.getScreenHeight(context) ? ScreenUtils
                .getScreenHeight(context) : w;
        // Example: a 720x1280 screen gives w = 720, so the width is 4320 / 7.0 = 617.1, truncated
        // to 617 px.
        lp.width = (int) (w * 6 / 7.0f);
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Restores the plain layout before binding, so a vote layout left over from the previous
     * intent does not stay on screen.
     */
    private void showContentView() {
        voteLayout.setVisibility(View.GONE);
        userNameView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the unprefixed title for Send, then displays it with the homework tag text in front
     * when isHomework is set. For example, a homework post titled "Essay" is shown as the tag
     * followed by "Essay", while originalTitle stays "Essay". Call this only once this.title is
     * final for the branch.
     */
    private void prependHomeworkTag() {
        originalTitle = title;
        if (isHomework) {
            Resources res = context.getResources();
            String homeworkTag = res.getString(R.string.tip_homework);
            title = String.format(Locale.getDefault(), "%s%s", homeworkTag,
                    title);
        }

        userNameView.setText(title);
    }

    /**
     * Chooses the preview from the post JSON. It first switches on the type from
     * WeiboViewHolderUtils, where types 4 and 5 return early, then checks which attachment key is
     * present. Each branch sets title, picUrl, the cover, the type tag and contentType together.
     * Missing nested objects or empty arrays throw, and parseIntent catches the exception.
     */
    private void bindContent(JSONObject dataJSON) throws JSONException {
        // This local title falls back to "content" when "title" is empty. The local, not the
        // field, decides between the two large branches below.
        String title = SJ.getString(dataJSON, "title");

        if (!T.isNotEmpty(title)) {
            title = SJ.getString(dataJSON, "content");
        }

        showContentView();
        userNameView.setPadding(padding, 0, 0, 0);

        int type = WeiboViewHolderUtils.getWeiboType(dataJSON);
        switch (type) {
            case 4: {

                // Type 4 ignores the "content" fallback and uses "title" only, with the poster
                // image read from the nested "poster" and "pic_info" path.
                this.title = SJ.getString(dataJSON, "title");
                picUrl = SJ.getNestedString(dataJSON, "poster",
                        "pic_info");
                prependHomeworkTag();

                coverImage.setVisibility(View.VISIBLE);

                // typeTagView is shared across binds and only the video branches center it. Every
                // other branch that shows the tag moves it back to top-left when it finds it
                // centered.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) typeTagView.getLayoutParams();
                if (layoutParams.gravity == Gravity.CENTER) {
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    typeTagView.setLayoutParams(layoutParams);
                }

                typeTagView.setVisibility(View.VISIBLE);
                typeTagView.setImageResource(R.drawable.btn_top_weibo_group_game_tag);

                coverImage.setImageUrl(picUrl, R.drawable.qun_sport_default_img);
                // The dismiss listener set in createDialog hides the tag again only for this
                // value.
                contentType = 6;
                return;
            }

            case 5: {
                JSONObject contentCardData = dataJSON
                        .optJSONObject("content_card");
                picUrl = SJ.getString(contentCardData,
                        "pic_list");
                coverImage.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) typeTagView
                        .getLayoutParams();
                if (layoutParams.gravity == Gravity.CENTER) {
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    typeTagView.setLayoutParams(layoutParams);
                }
                typeTagView.setVisibility(View.VISIBLE);
                typeTagView
                        .setImageResource(R.drawable.btn_top_weibo_album_card_tag);
                coverImage.setImageUrl(picUrl,
                        R.drawable.album_card_is_null);
                // Type 5 uses the local title, which is "content" when "title" is empty.
                this.title = title;
                prependHomeworkTag();

                contentType = 7;
                return;
            }
            default: {
                // Hides a tag that an earlier bind left visible. Execution then continues to the
                // attachment checks below.
                if (typeTagView.getVisibility() == View.VISIBLE) {
                    typeTagView.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) typeTagView
                            .getLayoutParams();
                    if (layoutParams.gravity == Gravity.CENTER) {
                        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                        typeTagView.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        if (T.isNotEmpty(title)) {
            this.title = title;

            // picUrl starts as null here and each branch below replaces it. Branches that show a
            // local drawable instead of a URL set it to an empty string.
            picUrl = null;
            if (coverImage.getVisibility() == View.GONE) {
                coverImage.setVisibility(View.VISIBLE);
            }

            // The checks run in this order, so a post that has both a vote and pictures is shown
            // as a vote card.
            if (dataJSON.has("vote_info")) {
                showVoteView();
                JSONObject voteInfo = dataJSON.optJSONObject("vote_info");
                String voteTitle = voteInfo.optString("title");
                voteTitleView.setText(voteTitle);

                // A vote_info without "vote_opts" leaves voteOpts null, so the next call throws
                // NullPointerException, which parseIntent catches. When an option is not valid,
                // only its icon changes and its text view keeps any text from an earlier vote.
                JSONArray voteOpts = voteInfo.optJSONArray("vote_opts");
                JSONObject voteOpt0 = voteOpts.optJSONObject(0);
                if (T.isValid(voteOpt0)) {
                    option0View.setText(voteOpt0.optString("title"));
                    option0Icon.setVisibility(View.VISIBLE);
                } else {
                    option0Icon.setVisibility(View.INVISIBLE);
                }

                JSONObject voteOpt1 = voteOpts.optJSONObject(1);
                if (T.isValid(voteOpt1)) {
                    option1View.setText(voteOpt1.optString("title"));
                    option1Icon.setVisibility(View.VISIBLE);
                } else {
                    option1Icon.setVisibility(View.INVISIBLE);
                }

                picUrl = "";
                coverImage.setImageResource(R.drawable.vote_style_pic);
                contentType = 8;

            } else if (dataJSON.has("pic_info")) {
                JSONArray messPic = dataJSON.optJSONArray("pic_info");
                // getJSONObject(0) throws JSONException on an empty array, which parseIntent
                // handles. Only the first picture supplies both the preview and picUrl.
                JSONObject pic = messPic.getJSONObject(0);

                picUrl = SJ.getString(pic, "medium");
                coverImage.setPicture(pic.toString());
                contentType = 2;

            } else if (dataJSON.has("video")) {
                JSONObject video = dataJSON.optJSONObject("video");

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) typeTagView
                        .getLayoutParams();
                // The video branches are the only ones that center the tag over the cover.
                layoutParams.gravity = Gravity.CENTER;
                typeTagView.setLayoutParams(layoutParams);
                typeTagView.setImageResource(R.drawable.btn_top_weibo_video_icon);
                typeTagView.setVisibility(View.VISIBLE);

                picUrl = SJ.getString(video, "pic1");
                coverImage.setImageUrl(picUrl, R.drawable.video_bg);
                contentType = 3;
            } else if (dataJSON.has("audio_info")) {
                picUrl = "";
                coverImage
                        .setImageResource(R.drawable.btn_top_weibo_voice_icon);
                contentType = 4;
            } else if (dataJSON.has("attach_info")) {
                picUrl = "";
                coverImage
                        .setImageResource(R.drawable.btn_top_weibo_file_icon);
                contentType = 5;
            } else if (13 == WeiboViewHolderUtils
                    .getWeiboType(dataJSON)) {

                picUrl = "";
                coverImage.setImageResource(R.drawable.img_questionnaire);
                contentType = 10;

            } else if (dataJSON.has("rt_weibo")) {
                // A titled repost is rebound from the reposted object, which overwrites title,
                // picUrl and contentType. prependHomeworkTag below then runs again on the title
                // that the recursion left.
                bindContent(dataJSON.optJSONObject("rt_weibo"));
            } else {
                JSONObject rtJSON = dataJSON.optJSONObject("rt_weibo");
                if (T.isValid(rtJSON)
                        && 8 == rtJSON.optInt("type")) {
                    JSONObject contentCardData = rtJSON
                            .optJSONObject("content_card");
                    picUrl = SJ.getString(contentCardData,
                            "pic_list");

                    coverImage.setVisibility(View.VISIBLE);

                    typeTagView.setVisibility(View.VISIBLE);
                    typeTagView
                            .setImageResource(R.drawable.btn_top_weibo_album_card_tag);
                    coverImage
                            .setImageUrl(picUrl, R.drawable.album_card_is_null);

                } else {

                    // Plain text has no cover, so the left padding is removed along with it.
                    userNameView.setPadding(0, 0, 0, 0);

                    picUrl = "";
                    coverImage.setVisibility(View.GONE);
                    contentType = 1;
                }
            }
            prependHomeworkTag();

        } else {
            // With neither a title nor content, the shown title becomes a string resource chosen
            // by the attachment type.
            this.title = "";
            if (coverImage.getVisibility() == View.GONE) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (dataJSON.has("pic_info")) {
                JSONArray messPic = dataJSON.optJSONArray("pic_info");
                JSONObject pic = messPic.getJSONObject(0);

                picUrl = SJ.getString(pic, "medium");
                coverImage.setPicture(pic.toString());
                this.title = T.getString(R.string.XNW_JournalDetailActivity_17);
                prependHomeworkTag();
                contentType = 2;
            } else if (dataJSON.has("video")) {
                JSONObject video = dataJSON.optJSONObject("video");

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) typeTagView
                        .getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                typeTagView.setLayoutParams(layoutParams);
                typeTagView.setVisibility(View.VISIBLE);
                typeTagView.setImageResource(R.drawable.btn_top_weibo_video_icon);

                picUrl = SJ.getString(video, "pic1");
                coverImage.setImageUrl(picUrl, R.drawable.video_bg);
                this.title = T.getString(R.string.XNW_JournalDetailActivity_18);
                prependHomeworkTag();
                contentType = 3;
            } else if (dataJSON.has("audio_info")) {
                picUrl = "";
                coverImage
                        .setImageResource(R.drawable.btn_top_weibo_voice_icon);
                this.title = T.getString(R.string.XNW_RizhiCardDialogMgr_1);
                prependHomeworkTag();
                contentType = 4;
            } else if (dataJSON.has("attach_info")) {
                picUrl = "";
                coverImage
                        .setImageResource(R.drawable.btn_top_weibo_file_icon);
                this.title = T.getString(R.string.XNW_JournalDetailActivity_20);
                prependHomeworkTag();
                contentType = 5;
            } else if (13 == WeiboViewHolderUtils
                    .getWeiboType(dataJSON)) {
                picUrl = "";
                coverImage.setImageResource(R.drawable.img_questionnaire);

                this.title = "";
                prependHomeworkTag();
                contentType = 10;

            } else if (dataJSON.has("rt_weibo")) {
                // The recursive call replaces this title, since every path through bindContent
                // assigns this.title.
                this.title = T.getString(R.string.XNW_MyNoteAdapter_1);
                bindContent(dataJSON.optJSONObject("rt_weibo"));
            } else {

                userNameView.setPadding(0, 0, 0, 0);

                coverImage.setVisibility(View.GONE);
                contentType = 1;
                this.title = T.getString(R.string.XNW_MyNoteAdapter_1);
            }
        }
    }

    private void showVoteView() {
        voteLayout.setVisibility(View.VISIBLE);
        userNameView.setVisibility(View.GONE);
    }

    /**
     * Resets id and title, builds the views only on first use, then parses the intent and shows a
     * new Dialog around the shared view. The dismiss listener runs when the Dialog is dismissed,
     * not on the hide() calls the buttons use.
     */
    public Dialog createDialog(Intent intent) {
        id = 0;
        title = "";
        if (dialogView == null) {
            dialogView = layoutInflater.inflate(
                    R.layout.msg_rizhi_card_dialog, null);

            cancelButton = dialogView.findViewById(R.id.btn_cancel);
            sendButton = dialogView.findViewById(R.id.btn_send);
            typeTagView = dialogView.findViewById(R.id.iv_top_weibo_type_tag);
            voteLayout = dialogView.findViewById(R.id.ll_vote_root);
            voteTitleView = dialogView.findViewById(R.id.tv_vote_title);
            option0View = dialogView.findViewById(R.id.tv_opt0);
            option1View = dialogView.findViewById(R.id.tv_opt1);
            option0Icon = dialogView.findViewById(R.id.iv_vote_icon0);
            option1Icon = dialogView.findViewById(R.id.iv_vote_icon1);
            cancelButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);

            coverImage = (AsyncImageView) dialogView
                    .findViewById(R.id.iv_qun_icon);
            userNameView = dialogView.findViewById(R.id.tv_user_name);
        }
        parseIntent(intent);
        dialog = showDialog(dialogView);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (contentType == 6) {
                    typeTagView.setVisibility(View.GONE);
                }
            }
        });
        return dialog;
    }

    /**
     * dialog is never set back to null in this class, so this returns true only before the first
     * createDialog.
     */
    public boolean isDismissed() {
        return this.dialog == null;
    }

    /**
     * This is public but relies on the views created in createDialog. For a fav_type other than
     * "activity", "class" or "course", it changes only the layout and padding.
     */
    public void bindFavContent(JSONObject dataJson) {
        showContentView();
        userNameView.setPadding(padding, 0, 0, 0);
        if ("activity".equals(SJ.getString(dataJson, "fav_type"))) {
            String imgUrl = SJ.getString(dataJson, "poster");
            coverImage.setVisibility(View.VISIBLE);
            coverImage.setPicture(imgUrl);
            userNameView.setText(SJ.getString(dataJson, "name"));
        } else if ("class".equals(SJ.getString(dataJson, "fav_type"))
                || "course".equals(SJ.getString(dataJson, "fav_type"))) {
            String imgUrl = SJ.getString(dataJson, "cover");
            coverImage.setVisibility(View.VISIBLE);
            coverImage.setPicture(imgUrl);
            userNameView.setText(SJ.getString(dataJson, "course_name"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (dialog != null) {
                    // Cancel hides rather than dismisses, so showAgain can show the same Dialog
                    // again. The cover is hidden as well, and later binds make it visible again
                    // where they use it.
                    coverImage.setVisibility(View.GONE);
                    dialog.hide();
                }
                break;
            case R.id.btn_send:
                if (dialog != null) {

                    // Class favorites are checked before activity favorites. Favorite sends pass 1
                    // as the id with no picture or title, only json. Every other case is sent as a
                    // post, using the id, picUrl, untagged title and contentType from the last
                    // bind.
                    if (isClassFav()) {
                        if (isSpecialCategory()) {
                            ChatMgr.sendWithAttach(chatSendMgr, AppUtils.getUserId(),
                                    this.chatEntity.chatType, chatEntity.numericChatId
                                    , 1, null, null, 17, 0, json);
                        } else {
                            ChatMgr.sendWithAttach(chatSendMgr, AppUtils.getUserId(),
                                    this.chatEntity.chatType, chatEntity.numericChatId
                                    , 1, null, null, 14, 0, json);
                        }
                    } else if (isActivityFav()) {

                        ChatMgr.sendWithAttach(chatSendMgr, AppUtils.getUserId(),
                                this.chatEntity.chatType, chatEntity.numericChatId
                                , 1,
                                null, null, 15, 0, json);
                    } else {
                        ChatMgr.sendWithAttach(chatSendMgr, AppUtils.getUserId(),
                                this.chatEntity.chatType, chatEntity.numericChatId
                                , id, picUrl, originalTitle,
                                9, contentType, json);
                    }
                    ChatListManager.markDirty();
                    ChatListManager.refresh(
                            context, AppUtils.getUserId());
                    dialog.hide();
                    coverImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Needs a prior createDialog, since dialog is used directly here. Values absent from the new
     * JSON, such as id, keep what the previous bind set.
     */
    public void showAgain(Intent intent) {
        parseIntent(intent);
        dialog.show();
    }
}
