/*
 * Binds a LinearLayout tree for a weibo detail screen. Four of its children are included layouts
 * that are wrapped in their own bindings. bind walks ten ids in a fixed order; for each included
 * layout, it finds the child view and passes it to that layout's binding's bind before moving on.
 * The first id not found ends the walk with a NullPointerException carrying that id's resource
 * name, and only a complete walk yields a binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WeiboAllDetailBinding implements ViewBinding {
  /**
   * The LinearLayout handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view, built from the child found under homework_info; the
   * same holds for journalBar, noticeRecvBar and noticeSentBar.
   */
  @NonNull
  public final BrickHomeworkInfoBinding homeworkInfo;

  @NonNull
  public final ImageView ivFindLine;

  @NonNull
  public final JournalbarBinding journalBar;

  @NonNull
  public final LinearLayout llWeiboItemHeader;

  @NonNull
  public final NoticeRecvBarBinding noticeRecvBar;

  @NonNull
  public final NoticeSentBarBinding noticeSentBar;

  @NonNull
  public final RelativeLayout rlBarBottom;

  @NonNull
  public final TextView tvNotifySmsSendTime;

  @NonNull
  public final TextView tvReferToUidList;

  /**
   * Kept as a plain View, so the caller must cast it to use anything more specific.
   */
  @NonNull
  public final View weiboContent;

  private WeiboAllDetailBinding(@NonNull LinearLayout rootView,
      @NonNull BrickHomeworkInfoBinding homeworkInfo, @NonNull ImageView ivFindLine,
      @NonNull JournalbarBinding journalBar, @NonNull LinearLayout llWeiboItemHeader,
      @NonNull NoticeRecvBarBinding noticeRecvBar, @NonNull NoticeSentBarBinding noticeSentBar,
      @NonNull RelativeLayout rlBarBottom, @NonNull TextView tvNotifySmsSendTime,
      @NonNull TextView tvReferToUidList, @NonNull View weiboContent) {
    this.rootView = rootView;
    this.homeworkInfo = homeworkInfo;
    this.ivFindLine = ivFindLine;
    this.journalBar = journalBar;
    this.llWeiboItemHeader = llWeiboItemHeader;
    this.noticeRecvBar = noticeRecvBar;
    this.noticeSentBar = noticeSentBar;
    this.rlBarBottom = rlBarBottom;
    this.tvNotifySmsSendTime = tvNotifySmsSendTime;
    this.tvReferToUidList = tvReferToUidList;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboAllDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboAllDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the tree is added to it
    // afterwards only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.weibo_all_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboAllDetailBinding bind(@NonNull View rootView) {
    // id holds the id being looked up at each step, so a break reports the right view; for
    // example, if journal_bar is missing, homework_info and iv_find_line have already passed and
    // the message names journal_bar.
    int id;
    missingId: {
      id = R.id.homework_info;
      View homeworkInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeworkInfo == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included root is found, before later ids are checked,
      // so whatever it does on failure takes effect before any later missing id is reported.
      BrickHomeworkInfoBinding binding_homeworkInfo = BrickHomeworkInfoBinding.bind(homeworkInfo);

      id = R.id.iv_find_line;
      ImageView ivFindLine = ViewBindings.findChildViewById(rootView, id);
      if (ivFindLine == null) {
        break missingId;
      }

      id = R.id.journal_bar;
      View journalBar = ViewBindings.findChildViewById(rootView, id);
      if (journalBar == null) {
        break missingId;
      }
      JournalbarBinding binding_journalBar = JournalbarBinding.bind(journalBar);

      id = R.id.ll_weibo_item_header;
      LinearLayout llWeiboItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (llWeiboItemHeader == null) {
        break missingId;
      }

      id = R.id.notice_recv_bar;
      View noticeRecvBar = ViewBindings.findChildViewById(rootView, id);
      if (noticeRecvBar == null) {
        break missingId;
      }
      NoticeRecvBarBinding binding_noticeRecvBar = NoticeRecvBarBinding.bind(noticeRecvBar);

      id = R.id.notice_sent_bar;
      View noticeSentBar = ViewBindings.findChildViewById(rootView, id);
      if (noticeSentBar == null) {
        break missingId;
      }
      NoticeSentBarBinding binding_noticeSentBar = NoticeSentBarBinding.bind(noticeSentBar);

      id = R.id.rl_bar_bottom;
      RelativeLayout rlBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBarBottom == null) {
        break missingId;
      }

      id = R.id.tv_notify_sms_send_time;
      TextView tvNotifySmsSendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifySmsSendTime == null) {
        break missingId;
      }

      id = R.id.tv_refer_to_uid_list;
      TextView tvReferToUidList = ViewBindings.findChildViewById(rootView, id);
      if (tvReferToUidList == null) {
        break missingId;
      }

      id = R.id.weibo_content;
      // A child found here is accepted as any View type, so only its absence can stop the bind at
      // this step.
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }

      // Only now is the root cast to LinearLayout, after all ten children and the four nested
      // bindings exist.
      return new WeiboAllDetailBinding((LinearLayout) rootView, binding_homeworkInfo, ivFindLine,
          binding_journalBar, llWeiboItemHeader, binding_noticeRecvBar, binding_noticeSentBar,
          rlBarBottom, tvNotifySmsSendTime, tvReferToUidList, weiboContent);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
