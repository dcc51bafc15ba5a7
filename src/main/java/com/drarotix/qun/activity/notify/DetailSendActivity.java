/*
 * Shows the detail page of a notice the current user sent, built from a JSONObject that start()
 * hands over through BaseActivityUtils.storeObject and that readArguments reads back with
 * takeObject. onCreate loads that object and finds the views. It then binds date, sender line,
 * title, text or web content, images, audio, attachments and the receipt lists, and finally starts
 * signing when NoticeHelper asks for it. The notice field is the shared state that every bind
 * step, the menu actions and both network listeners read, and web-content notices are also
 * refetched from the server. A bottom menu offers copy and, for the author, delete behind a
 * confirmation dialog, while package-level static helpers let the nested listener classes reach
 * private members.
 */
package com.drarotix.qun.activity.notify;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.notify.fragment.NoticeReadListFrag;
import com.drarotix.qun.activity.notify.fragment.NoticeSMSUnSendListFrag;
import com.drarotix.qun.activity.notify.fragment.NoticeSMSendListFrag;
import com.drarotix.qun.activity.notify.fragment.NoticeSendToListFrag;
import com.drarotix.qun.activity.notify.fragment.NoticeUnReadListFrag;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.notify.model.SignNotify;
import com.drarotix.qun.activity.settings.ModifyUserPhoneActivity;
import com.drarotix.qun.activity.weibo.NotifySMSPrompter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.engine.stat.StatReportUtils;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewFilesView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewImageView;
import com.drarotix.qun.view.voice.WeiboVoiceView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binding runs once per instance. bindImages inflates a ViewStub, which Android allows only once
 * per stub, and bindReadStatus adds fragments to frame_bottom, so bindData must not be run a
 * second time on the same activity.
 */
public final class DetailSendActivity extends BaseActivity {

    /**
     * Set in readArguments, replaced by setNotice when refreshListener gets fresh content, and
     * written to by resendSmsListener. Replacing it does not rebind any view; only later reads by
     * the menu, copy, delete and resend code see the new object.
     */
    private JSONObject notice;
    /**
     * The from_portal intent extra, false when absent. It picks the send-to list in
     * bindReadStatus, adds from_portal=1 to the delete and fetch requests, and allows delete on
     * multi-group notices.
     */
    private boolean fromPortal;
    private RadioButton readRadio;
    private RadioButton unreadRadio;
    private RadioButton smsSendRadio;
    private RadioButton smsUnsendRadio;
    private RadioGroup statusGroup;
    private FontSizeTextView contentText;
    /**
     * These four stay null unless bindReadStatus takes its non-portal branch. The radio group
     * listener from initViews passes them to hide and show.
     */
    private BaseFragment readFragment;
    private BaseFragment unreadFragment;
    private BaseFragment smsSendFragment;
    private BaseFragment smsUnsendFragment;
    private HorizontalScrollviewFilesView filesView;
    private TextView nameText;
    private TextView dateText;
    private TextView statusText;
    private TextView weiboTitle;
    private ViewStub imageStub;
    private WeiboVoiceView voiceView;
    private XnwWebView webView;
    /**
     * Created on the first showDeleteDialog call and reused after that.
     */
    private MyAlertDialog deleteDialog;
    private TextView sendToText;
    private TextView titleText;
    /**
     * Built on the first showMenuDialog call. The delete button's visibility is decided then from
     * the notice of that moment and is not recomputed on later shows.
     */
    private Dialog menuDialog;
    /**
     * Set to this at the start of onCreate and used by bind steps and listeners that need a
     * Context.
     */
    private Context context;
    /**
     * Only assigned when NoticeHelper.needsSign returns true for the notice.
     */
    private SignNotify signNotify;

    /**
     * Success handler for resendSms. It runs on the UI thread, so it can touch the notice field
     * without extra locking.
     */
    private final OnWorkflowListener resendSmsListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The response's content object is handed to ServerDataManager and then to
            // WeiboViewHolderUtils.convertLongType. The listener keeps no reference to it
            // afterwards.
            final JSONObject data = json.optJSONObject("content");
            ServerDataManager.getInstance().notifyWidChanged(context,data);
            WeiboViewHolderUtils.convertLongType(data);
            // Posts NoticeFlag with code 6 plus the id and qid read from the current notice. It
            // then records send_sms_time as 1 in the local copy, the same value resendSms sent to
            // the server.
            EventBusUtils.post(new NoticeFlag(6, SJ.getLong(notice,"id"),SJ.getLong(notice, "qid")));

            // putOpt declares JSONException. Here the exception is only printed and the notice
            // keeps its old send_sms_time.
            try {
                notice.putOpt("send_sms_time",1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Result handler for fetchNotice. It accepts a response only when the response is a non-empty
     * object, errcode is 0 and content is a non-empty object. org.json's optInt also yields 0 when
     * errcode is missing, so a response without that key passes the check.
     */
    private final OnWorkflowListener refreshListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (T.isNonEmptyJsonObject(json)
                    && json.optInt("errcode") == 0
                    && T.isNonEmptyJsonObject(SJ.getJSONObject(json,
                    "content"))) {
                setNotice(DetailSendActivity.this, SJ.getJSONObject(json, "content"));
            }
        }
    };

    /**
     * Looks up every view field, so it must run after setContentView and before applySchoolTitle
     * or any bind method. The delete icon at iv_sendicon is made visible here. The menu button
     * opens showMenuDialog through the static helper.
     */
    private void initViews() {
        titleText = findViewById(R.id.tv_notice_title);
        final View deleteBtn = findViewById(R.id.iv_sendicon);
        deleteBtn.setVisibility(View.VISIBLE);
        final View menuBtn = findViewById(R.id.iv_menu);
        menuBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMenuStatic(DetailSendActivity.this);
            }
        });

        dateText = findViewById(R.id.tv_date);
        nameText = findViewById(R.id.tv_nameAndSourse);
        final TextView titleNameText = findViewById(R.id.tv_receive_names);
        statusText = findViewById(R.id.tv_status);
        weiboTitle = findViewById(R.id.tv_weibo_title);
        imageStub = findViewById(R.id.stub_image);
        voiceView = findViewById(R.id.include_voice);
        contentText = findViewById(R.id.tv_body_content_text);
        webView = findViewById(R.id.webview);
        // WebViewUtil configures the web view with this activity and a null third argument.
        // Disabling saved state keeps the web view from restoring its own view state when the
        // activity is recreated.
        WebViewUtil.setupWebView(this.webView, this, null);
        webView.setSaveEnabled(false);
        filesView = findViewById(R.id.hsfv_weiboitem_files);
        sendToText = findViewById(R.id.tv_send_to);
        readRadio = findViewById(R.id.rb_read);
        unreadRadio = findViewById(R.id.rb_unread);
        smsSendRadio = findViewById(R.id.rb_sms_send);
        smsUnsendRadio = findViewById(R.id.rb_sms_unsend);
        statusGroup = findViewById(R.id.rg_read_status);
        // Each checked id shows its own fragment and hides the other three in one committed
        // transaction. For an id outside the four cases, nothing is committed.
        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                FragmentManager fragment = getSupportFragmentManager();
                FragmentTransaction trans = fragment.beginTransaction();
                switch (checkedId) {
                    case R.id.rb_read:
                        trans.hide(unreadFragment).hide(smsSendFragment).hide(smsUnsendFragment).show(readFragment).commit();
                        break;
                    case R.id.rb_unread:
                        trans.hide(readFragment).hide(smsSendFragment).hide(smsUnsendFragment).show(unreadFragment).commit();
                        break;
                    case R.id.rb_sms_send:
                        trans.hide(readFragment).hide(unreadFragment).hide(smsUnsendFragment).show(smsSendFragment).commit();
                        break;
                    case R.id.rb_sms_unsend:
                        trans.hide(readFragment).hide(unreadFragment).hide(smsSendFragment).show(smsUnsendFragment).commit();
                        break;
                }
            }
        });
    }

    /**
     * Asks the server to resend the notice SMS for this notice id with send_sms_time 1, passing
     * true through to ApiWorkflow.request. Success goes to resendSmsListener. It is reached
     * through resendSmsStatic, which NotifySmsPromptListener.onNotified calls.
     */
    private void resendSms() {
        final ApiEnqueue.Builder bd = new ApiEnqueue.Builder(
                "/v1/weibo/resend_notify_sms");
        bd.addLong("wid", SJ.getLong(notice, "id"));
        bd.addInt("send_sms_time", 1);
        ApiWorkflow.request(this, bd, resendSmsListener, true);
    }

    /**
     * 绑定语音
     */
    private void bindAudio() {
        // A notice with a positive id and an abnormal status (per WeiboItem.isStatusAbnormal) gets
        // no voice view. For an id of 0 or below that check is skipped. A missing or empty
        // audio_info also returns early. Any exception, including one from the AudioInfo
        // constructor, is printed and swallowed.
        try {
            final JSONObject audio_info = notice.optJSONObject("audio_info");
            final long id = notice.optLong("id");
            if (id > 0) {
                if (WeiboItem.isStatusAbnormal(notice)) {
                    return;
                }
            }
            if (!T.isNonEmptyJsonObject(audio_info)) {
                return;
            }
            final AudioInfo audioInfo = new AudioInfo(audio_info);
            voiceView.setVisibility(View.VISIBLE);
            voiceView.bindAudio(id, audioInfo);

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for deleted notices. Plain notices show linkified text in contentText and hide
     * the web view. Web notices do the opposite and load a rendered page, but only when the id is
     * positive; otherwise the web view is shown empty.
     */
    private void bindContent() {
        if (!NoticeHelper.isDeleted(notice)) {
            if (!NoticeHelper.isWebContent(notice)) {
                contentText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                SpannableString span = TextUtil.linkify(
                        SJ.getString(notice, "content"), context, false);
                contentText.setText(span);

            } else {
                contentText.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                long wid = notice.optLong("id");
                // The id is tested and put in the URL as the same long value.
                if (wid > 0) {
                    // Example: id 42, screen width 1080 px and font size 3 give
                    // ?id=42&wd=1080&gid=uid&passport=encoded&fs=2, followed by src, ver and fwid.
                    // The passport is Uri-encoded so reserved characters cannot split the query.
                    // The other values are numbers.
                    String url = PathUtil.getMdBlogUrl() + "?id=" + wid + "&wd="
                            + ScreenUtils.getScreenWidthPx(this) + "&gid=" + AppUtils.getCurrentUid()
                            + "&passport=" + Uri.encode(AppUtils.getPassport()) + "&fs="
                            + (FontSizeMgr.getFontSize(context) - 1);
                    url += "&src=16&ver=" + Xnw.getVersionCode();
                    long fwid = notice.optLong("id");
                    if (fwid > 0) {
                        url += "&fwid=" + fwid;
                    }
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Shows the file strip fed with the attach_info array. A tap passes optString of the tapped
     * index to openAttachmentByName. For an element that is a JSON object, org.json returns that
     * object's JSON text.
     */
    private void bindAttachments() {
        filesView.setVisibility(View.VISIBLE);
        final JSONArray attachInfo = notice.optJSONArray("attach_info");
        filesView.setView(attachInfo);
        filesView.setOnItemClickListener(new HorizontalScrollviewFilesView.OnItemClickListener() {

            @Override
            public void onItemClick(final int index) {
                final String aName = attachInfo.optString(index);
                StartActivityUtils.openAttachmentByName(context, aName);
            }
        });
    }

    /**
     * The picture count is the larger of the pic_count field and the pic_info length. For example,
     * pic_count 0 with three pic_info entries gives 3. A count of exactly 1 looks up weiboimage in
     * the inflated stub and sizes it from pic_wxh. Any other count, including 0, looks up the
     * hsiv_weiboitem_images strip and feeds it pic_info.
     */
    private void bindImages() {
        try {
            int pic_count = notice.optInt("pic_count");
            final JSONArray pic_info = notice.optJSONArray("pic_info");
            if (pic_info != null) {
                pic_count = Math.max(pic_count, pic_info.length());
            }

            if (pic_count == 1) {
                final View singleView = imageStub.inflate();
                final AsyncImageView img = singleView.findViewById(R.id.weiboimage);

                // If pic_count is 1 but pic_info is null, no picture url is found and nothing is
                // shown.
                final JSONObject picObj = pic_info != null ? pic_info.optJSONObject(0) : null;
                final String pic_url = picObj != null ? WeiboItem.getPicUrl(picObj) : "";
                if (T.isNotEmpty(pic_url) && img != null) {
                    img.setVisibility(View.VISIBLE);
                    if (pic_info.length() > 0) {
                        final String pic_wxh = SJ.getString(pic_info.optJSONObject(0), "pic_wxh");
                        if (T.isNotEmpty(pic_wxh)) {

                            // picture_size is dimen_20dp converted to pixels. Outside large-screen
                            // mode the target edge is the screen width minus it, for example 1080
                            // − 60 = 1020 px at a density of 3.0.
                            final int picture_size = (int) context.getResources().getDimension(R.dimen.dimen_20dp);
                            int real_size = 0;

                            if (BaseActivityUtils.isLargeScreenMode()) {
                                real_size = 300;
                            } else {
                                real_size = BaseActivityUtils.getScreenWidth(context) - picture_size;
                            }
                            // parseDimensions yields width then height from pic_wxh. If it throws
                            // NumberFormatException, the catch at the end of the method is
                            // reached. In that case setPicture and the click listener are never
                            // applied.
                            final int[] sizeWxh = ImageUtils.parseDimensions(pic_wxh);
                            final int wx = sizeWxh[0];
                            final int hx = sizeWxh[1];
                            final ViewGroup.LayoutParams lp = img.getLayoutParams();
                            // Large-screen mode fits the picture inside a square whose side is the
                            // larger of the current layout width and height, keeping the ratio
                            // with integer division. With a side of 300, a 400×200 picture becomes
                            // 300×150 and a 200×400 one becomes 150×300.
                            final int bigged_size = Math.max(lp.height, lp.width);
                            if (BaseActivityUtils.isLargeScreenMode()) {
                                if (wx > hx) {
                                    lp.width = bigged_size;
                                    lp.height = bigged_size * hx / wx; // keep
                                    // the
                                    // ratio
                                    // of
                                    // the
                                    // image
                                } else if (wx < hx) {
                                    lp.width = wx * bigged_size / hx;
                                    lp.height = bigged_size;

                                } else {
                                    lp.width = bigged_size;
                                    lp.height = bigged_size;
                                }

                            } else {
                                // Outside large-screen mode, extreme ratios fix the height at
                                // real_size and scale the width; other pictures fix the width and
                                // scale the height. With real_size 1020, an 800×600 picture
                                // becomes 1020×765. These divisions need nonzero sides in pic_wxh.
                                if (ImageUtils.isExtremeAspectRatio(wx, hx)) {
                                    lp.height = real_size;
                                    lp.width = wx * real_size / hx;
                                } else {
                                    lp.width = real_size;
                                    lp.height = real_size * hx / wx;
                                }
                            }

                            img.setLayoutParams(lp);
                        }
                        img.setPicture(pic_url);
                    }

                    // Tapping the single picture opens the notice detail at picture index 0. The
                    // strip below passes the tapped index instead.
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeiboItem.openWeiboDetail(context, notice, 0);
                        }
                    });
                }
            } else {
                final View multiView = imageStub.inflate();
                final HorizontalScrollviewImageView imagesView = multiView
                        .findViewById(R.id.hsiv_weiboitem_images);

                imagesView.setView(pic_info);
                imagesView.setOnItemClickListener(new HorizontalScrollviewImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        WeiboItem.openWeiboDetail(context, notice, index);
                    }
                });
            }
        } catch (final Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills frame_bottom with one of two layouts. Portal school or multi-group notices get a
     * single send-to list. All other notices get the radio group and four hidden or shown lists.
     */
    private void bindReadStatus() {
        final FragmentManager fragment = getSupportFragmentManager();
        final FragmentTransaction trans = fragment.beginTransaction();
        if (fromPortal
                && (NoticeHelper.isSchoolNotice(notice) || NoticeHelper.isMultiQun(notice))) {
            sendToText.setVisibility(View.VISIBLE);
            final JSONArray qun_list = notice.optJSONArray("receiver_qun_list");
            // The receiver-group count follows the label; for example, three groups show the label
            // then 3. An empty or missing list shows only the label.
            sendToText.setText(getString(R.string.send_to) + (T.isNonEmptyJsonArray(qun_list) ? qun_list.length() : ""));
            final Fragment noticeSendToListFrag = new NoticeSendToListFrag();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("from_portal", fromPortal);
            bundle.putString("id", notice.optString("id"));
            noticeSendToListFrag.setArguments(bundle);

            // In this branch statusGroup stays hidden and the four fragment fields stay null.
            trans.add(R.id.frame_bottom, noticeSendToListFrag).commit();
        } else {
            statusGroup.setVisibility(View.VISIBLE);
            final int signed_total = notice.optInt("signed_total");
            final int unsigned_total = notice.optInt("unsigned_total");
            final int send_sms_count = notice.optInt("send_sms_count");
            final int unsent_sms_count = notice.optInt("unsent_sms_count");
            setReceiptedCount(signed_total);
            setUnreceiptedCount(unsigned_total);
            setSmsSentCount(send_sms_count);
            setUnsentSmsCount(unsent_sms_count);

            // Every list gets from_portal and the notice id as a string. Only the unread list also
            // receives send_sms_time.
            readFragment = new NoticeReadListFrag();
            final Bundle readFragmentArgs = new Bundle();
            readFragmentArgs.putBoolean("from_portal", fromPortal);
            readFragmentArgs.putString("id", notice.optString("id"));
            readFragment.setArguments(readFragmentArgs);

            unreadFragment = new NoticeUnReadListFrag();
            final Bundle unreadFragmentArgs = new Bundle();
            final long send_sms_time = SJ.getLong(notice, "send_sms_time");
            unreadFragmentArgs.putBoolean("from_portal", fromPortal);
            unreadFragmentArgs.putString("id", notice.optString("id"));
            unreadFragmentArgs.putLong("send_sms_time", send_sms_time);
            unreadFragment.setArguments(unreadFragmentArgs);

            smsSendFragment = new NoticeSMSendListFrag();
            final Bundle smsSendFragmentArgs = new Bundle();
            smsSendFragmentArgs.putBoolean("from_portal", fromPortal);
            smsSendFragmentArgs.putString("id", notice.optString("id"));
            smsSendFragment.setArguments(smsSendFragmentArgs);

            smsUnsendFragment = new NoticeSMSUnSendListFrag();
            final Bundle smsUnsendFragmentArgs = new Bundle();
            smsUnsendFragmentArgs.putBoolean("from_portal", fromPortal);
            smsUnsendFragmentArgs.putString("id", notice.optString("id"));
            smsUnsendFragment.setArguments(smsUnsendFragmentArgs);

            // All four fragments are added and, below, all but the initially selected one are
            // hidden, so they appear together in the single commit at the end.
            trans.add(R.id.frame_bottom, readFragment);
            trans.add(R.id.frame_bottom, unreadFragment);
            trans.add(R.id.frame_bottom, smsSendFragment);
            trans.add(R.id.frame_bottom, smsUnsendFragment);

            int send_sms_status = SJ.getInt(notice, "send_sms_status");
            //2:表示手动发送的短信显示未发和已发
            if (send_sms_status == 2) {
                smsSendRadio.setVisibility(View.VISIBLE);
                smsUnsendRadio.setVisibility(View.VISIBLE);
                unreadRadio.setVisibility(View.GONE);
                // The fragment fields are assigned above before setChecked runs. setChecked may
                // fire the radio group listener from initViews, which hides and shows those
                // fragments in a transaction of its own.
                smsUnsendRadio.setChecked(true);
                unreadRadio.setChecked(false);
                trans.hide(readFragment).hide(unreadFragment).hide(smsSendFragment).show(smsUnsendFragment);
            } else {
                smsSendRadio.setVisibility(View.GONE);
                smsUnsendRadio.setVisibility(View.GONE);
                unreadRadio.setVisibility(View.VISIBLE);
                unreadRadio.setChecked(true);
                trans.hide(readFragment).hide(smsSendFragment).hide(smsUnsendFragment).show(unreadFragment);
            }

            trans.commit();
        }
    }

    /**
     * Runs last in onCreate, after all views are bound. It sends a sign request with the notice id
     * and qid only when NoticeHelper.needsSign approves.
     */
    private void startSign() {
        if (NoticeHelper.needsSign(notice)) {
            signNotify = new SignNotify(SJ.getLong(notice, "id"), SJ.getLong(notice, "qid"));
            signNotify.sendSignNotify(this);
        }
    }

    /**
     * A null or empty notice returns before anything is bound, which leaves every optional view in
     * its layout default.
     */
    private void bindData() {
        if (!T.isNonEmptyJsonObject(notice)) {
            return;
        }
        dateText.setText(TimeUtil.formatTime(notice.optLong("ctime")));
        final String nameStr = NoticeHelper.getSenderLabel(notice);
        // With more than one receiver group, the names are joined in list order with U+3001
        // between them; for example, three groups give A、B、C. Otherwise the single qun object's
        // name is used, or nothing. Each list element must be a JSON object for the cast to
        // succeed.
        final JSONArray qun_list = notice.optJSONArray("receiver_qun_list");
        final StringBuffer qun_name = new StringBuffer();
        if (T.isNonEmptyJsonArray(qun_list) && qun_list.length() > 1) {
            for (int i = 0; i < qun_list.length(); i++) {
                qun_name.append(((JSONObject) qun_list.opt(i)).optString("name"));
                if (i != qun_list.length() - 1) {
                    qun_name.append("\u3001");
                }
            }
        } else {
            final JSONObject qunObj = notice.optJSONObject("qun");
            if (T.isNonEmptyJsonObject(qunObj)) {
                qun_name.append(qunObj.optString("name"));
            }
        }
        // School and multi-group notices show only the sender label in the highlight style. Others
        // show the sender, a separator string and the group names through createSenderSpan.
        if (NoticeHelper.isSchoolNotice(notice) || NoticeHelper.isMultiQun(notice)) {
            nameText.setText(createHighlightSpan(nameStr, context));
        } else {
            nameText.setText(
                    createSenderSpan(nameStr, qun_name.toString(), context),
                    TextView.BufferType.SPANNABLE);
        }

        // A deleted notice shows only the deleted message. Title, status, content, media and the
        // receipt lists are all skipped.
        if (NoticeHelper.isDeleted(notice)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(getString(R.string.the_notice_deleted));
        } else {
            // The status line appears only for non-school notices whose status text is non-empty.
            if (T.isNotEmpty(NoticeHelper.getStatusText(notice)) && !NoticeHelper.isSchoolNotice(notice)) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(NoticeHelper.getStatusText(notice));
            }

            if (T.isNotEmpty(SJ.getString(notice, "title"))) {
                weiboTitle.setVisibility(View.VISIBLE);
                weiboTitle.setText(SJ.getString(notice, "title"));
            }

            // Content and the receipt lists always bind for a live notice. Images, audio and
            // attachments bind only when NoticeHelper reports that the notice has them.
            bindContent();
            if (NoticeHelper.hasImages(notice)) {
                bindImages();
            }
            if (NoticeHelper.hasAudio(notice)) {
                bindAudio();
            }
            if (NoticeHelper.hasAttachments(notice)) {
                bindAttachments();
            }
            bindReadStatus();
        }
    }

    /**
     * Copies the content as plain text. Html.fromHtml turns the HTML into styled text, and
     * appending it to a StringBuffer keeps only its characters. A toast confirms the copy and stat
     * point 1001 is recorded. A NullPointerException or SecurityException ends the method quietly,
     * with no toast and no stat.
     */
    private void copyToClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                    .getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(
                    "copy content", new StringBuffer().append(Html.fromHtml(notice.optString("content"), null, null)));
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(this, getString(R.string.notify_content_copied_to_clipboard),
                    Toast.LENGTH_SHORT).show();
            StatReportUtils.recordPoint(1001, this);
        } catch (final NullPointerException e) {
            // catch null pointer exception here
        } catch (final SecurityException e) {

        }
    }

    /**
     * Deletes the notice on the server by id, adding from_portal=1 only in portal mode. On success
     * it shows a toast built from three strings, posts NoticeFlag code 5 with the id and qid, and
     * finishes the activity. No failure callback is overridden here.
     */
    private void deleteNotice() {
        final ApiEnqueue.Builder b = new ApiEnqueue.Builder(
                "/v1/weibo/delete_weibo");
        b.addLong("wid", notice.optLong("id"));
        if (fromPortal) {
            b.addString("from_portal", "1");
        }

        ApiWorkflow.request(this, b, new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(JSONObject json) {

                ToastUtil.showToastWithDuration(getString(R.string.XNW_AddQuickLogActivity_4)
                        + getString(R.string.XNW_JournalDetailActivity_53)
                        + getString(R.string.success_str), Toast.LENGTH_SHORT);

                EventBusUtils.post(new NoticeFlag(5,
                        SJ.getLong(notice, "id"),
                        SJ.getLong(notice, "qid")));

                finish();
            }
        }, true);
    }

    /**
     * The negative button only dismisses the dialog. The positive button starts deleteNotice first
     * and then dismisses, so the request is already queued when the dialog closes.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
            builder.setMessage(getResources().getString(
                    R.string.XNW_JournalDetailActivity_delete_notify_title));
            builder.setNegativeButton(
                    getString(R.string.XNW_AddAllFriendActivity_5),
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton(
                    getString(R.string.XNW_AddAllFriendActivity_4),
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            deleteNoticeStatic(DetailSendActivity.this);
                            dialog.dismiss();
                        }
                    });

            deleteDialog = builder.create();
        }
        deleteDialog.show();
    }

    /**
     * Builds the bottom menu on first use from notice_detail_menu_dialog in a transparent-frame
     * dialog, then shows it. The buttons call back through the static helpers and close the cached
     * menuDialog.
     */
    private void showMenuDialog() {
        if (menuDialog == null) {
            menuDialog = new Dialog(this,
                    R.style.transparentFrameWindowStyle);
            final View view = getLayoutInflater().inflate(
                    R.layout.notice_detail_menu_dialog,
                    null);
            menuDialog.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The window gets x 0, y equal to the screen height, full width and wrapped height,
            // plus the menu animation style. These attributes take effect through
            // onWindowAttributesChanged.
            final Window window = menuDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            final WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = BaseActivityUtils.getScreenHeight(this);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            menuDialog.onWindowAttributesChanged(wl);
            menuDialog.setCanceledOnTouchOutside(true);
            final Button copyBtn = (Button) view
                    .findViewById(R.id.btn_notify_copy);
            final Button smsBtn = view.findViewById(R.id.btn_notify_resend_sms);
            final Button deleteBtn = (Button) view
                    .findViewById(R.id.btn_notify_delete);
            final Button cancelBtn = (Button) view
                    .findViewById(R.id.btn_notify_cancel);

            // The resend-SMS button is hidden in every case.
            smsBtn.setVisibility(View.GONE);

            // Delete is offered only when the notice's user id equals the current uid and the
            // status is not abnormal. The notice must also be single-group, or the page must have
            // been opened from the portal.
            if (SJ.getInt(notice.optJSONObject("user"), "id") == AppUtils.getCurrentUid()
                    && !WeiboItem.isStatusAbnormal(notice)) {
                if (!NoticeHelper.isMultiQun(notice) || fromPortal) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialogStatic(DetailSendActivity.this);
                            getMenuDialog(DetailSendActivity.this).dismiss();
                        }
                    });
                } else {
                    deleteBtn.setVisibility(View.GONE);
                }
            } else {
                deleteBtn.setVisibility(View.GONE);
            }

            // Copy dismisses the menu after copying. Cancel calls cancel rather than dismiss,
            // which also fires any cancel listener on the dialog.
            copyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    copyContentStatic(DetailSendActivity.this);
                    getMenuDialog(DetailSendActivity.this).dismiss();
                }
            });

            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    getMenuDialog(DetailSendActivity.this).cancel();
                }
            });
        }

        menuDialog.show();
    }

    /**
     * Styles the whole text with style_text_e59927. Null or empty input gives an empty span.
     */
    private SpannableString createHighlightSpan(String top, final Context context) {
        if (T.isNotEmpty(top)) {
            SpannableString span = new SpannableString(top);
            span.setSpan(new TextAppearanceSpan(context,
                    R.style.style_text_e59927), 0, top.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        } else {
            return new SpannableString("");
        }
    }

    /**
     * Joins the sender, a middle string and the group names with U+3000 around the middle string.
     * For a 4-character sender, the range [0,4) gets style_text_e59927 and the rest, separators
     * and names included, gets style_text_999999.
     */
    private SpannableString createSenderSpan(String first, String second, final Context context) {
        String totalTop = first + "\u3000" + getString(R.string.XNW_WeiboItem_14) + "\u3000" + second;
        final SpannableString span = new SpannableString(totalTop);
        if (span.length() > first.length()) {
            span.setSpan(new TextAppearanceSpan(context,
                    R.style.style_text_e59927), 0, first.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new TextAppearanceSpan(context,
                    R.style.style_text_999999), first.length(), span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Requests the notice by id with get_weibo_src 1 and fwid 0, plus from_portal=1 in portal
     * mode. The answer arrives later in refreshListener, so onCreate binds the intent's copy
     * first.
     */
    private void fetchNotice(long nid, boolean fromPortal) {
        final ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() +
                "/v1/weibo/get_weibo");
        b.addString("get_weibo_src", "1");
        b.addLong("id", nid);
        b.addLong("fwid", 0L);
        if (fromPortal) {
            b.addString("from_portal", "1");
        }

        ApiWorkflow.request(this, b, refreshListener);
    }

    /**
     * The int extra is the key that storeObject returned in start(); when the extra is missing it
     * reads as 0. finish() only schedules closing, so onCreate still runs its later steps, and
     * bindData then returns early for an empty notice.
     */
    private void readArguments() {
        notice = (JSONObject) BaseActivityUtils.takeObject(this.getIntent().getIntExtra(
                "noticeJsonObject", 0));
        fromPortal = getIntent().getBooleanExtra("from_portal", false);
        if (!T.isNonEmptyJsonObject(notice)) {
            finish();
        }
        if (NoticeHelper.isWebContent(notice)) {
            fetchNotice(notice.optLong("id"), fromPortal);
        }
    }

    /**
     * Relies on titleText having been found by initViews. It changes the title only for school
     * notices.
     */
    private void applySchoolTitle() {
        if (NoticeHelper.isSchoolNotice(notice) && titleText != null) {
            titleText.setText(getString(R.string.notice_school));
        }
    }

    /**
     * Each of these four setters shows its label followed by the count only when the count is
     * positive. For example, 5 gives the label then 5, while 0 or a negative count gives only the
     * label.
     */
    public void setReceiptedCount(int count) {
        readRadio.setText(getString(R.string.notify_receipted_tip) + (count > 0 ? count : ""));
    }

    public void setSmsSentCount(int count) {
        smsSendRadio.setText(getString(R.string.send_sms_count) + (count > 0 ? count : ""));
    }

    public void setUnreceiptedCount(int count) {
        unreadRadio.setText(getString(R.string.notify_unreceipted_tip) + (count > 0 ? count : ""));
    }

    public void setUnsentSmsCount(int count) {
        smsUnsendRadio.setText(getString(R.string.unsend_sms_count) + (count > 0 ? count : ""));
    }

    /**
     * context is set first because the bind steps use it. initViews runs before applySchoolTitle
     * and bindData, which read the view fields. startSign comes last, after everything is bound.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_send_detail);
        context = this;
        readArguments();
        initViews();
        applySchoolTitle();
        bindData();
        startSign();
    }

    /**
     * The notice travels as the int key from BaseActivityUtils.storeObject rather than as
     * serialized JSON. readArguments reads it back with takeObject under the same extra name.
     */
    public static void start(final Context context, final JSONObject notice,
                             boolean from_portal) {
        final Intent intent = new Intent(context, DetailSendActivity.class);
        intent.putExtra("noticeJsonObject",
                BaseActivityUtils.storeObject(notice));
        intent.putExtra("from_portal", from_portal);
        context.startActivity(intent);
    }

    /**
     * This and the static helpers below give nested static classes and other code in the package
     * access to private fields and methods.
     */
    static Context getContext(DetailSendActivity activity) {
        return activity.context;
    }

    static JSONObject getNotice(DetailSendActivity activity) {
        return activity.notice;
    }

    static Dialog getMenuDialog(DetailSendActivity activity) {
        return activity.menuDialog;
    }

    static BaseFragment getReadFragment(DetailSendActivity activity) {
        return activity.readFragment;
    }

    static BaseFragment getUnsendFragment(DetailSendActivity activity) {
        return activity.smsUnsendFragment;
    }

    static BaseFragment getSmsSendFragment(DetailSendActivity activity) {
        return activity.smsSendFragment;
    }

    static BaseFragment getUnreadFragment(DetailSendActivity activity) {
        return activity.unreadFragment;
    }

    static void showMenuStatic(DetailSendActivity activity) {
        activity.showMenuDialog();
    }

    static void showDeleteDialogStatic(DetailSendActivity activity) {
        activity.showDeleteDialog();
    }

    static void deleteNoticeStatic(DetailSendActivity activity) {
        activity.deleteNotice();
    }

    static void copyContentStatic(DetailSendActivity activity) {
        activity.copyToClipboard();
    }

    static void resendSmsStatic(DetailSendActivity activity) {
        activity.resendSms();
    }

    /**
     * Only swaps the field. Views bound earlier keep showing the old data.
     */
    static void setNotice(DetailSendActivity activity, JSONObject notice) {
        activity.notice = notice;
    }

    // 确认后跳转到修改手机号页面
    static final class ModifyPhoneConfirmListener implements DialogInterface.OnClickListener {
        /**
         * Must be assigned before onClick runs. The click dismisses the dialog and then opens
         * ModifyUserPhoneActivity using the activity's stored context.
         */
        DetailSendActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            DetailSendActivity.getContext(activity).startActivity(new Intent(activity, ModifyUserPhoneActivity.class));
        }
    }

    static final class ModifyPhoneCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog; nothing else changes.
            dialog.dismiss();
        }
    }

    // 短信提醒确认后重新发送短信
    static final class NotifySmsPromptListener implements NotifySMSPrompter.OnNotifySMSListener {
        /**
         * Must be assigned before onNotified runs, which resends the notice SMS through
         * resendSmsStatic.
         */
        DetailSendActivity activity;

        @Override
        public void onNotified() {
            DetailSendActivity.resendSmsStatic(activity);
        }
    }
}
