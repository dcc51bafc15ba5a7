/*
 * Binds the activity_image_display_of_photowall layout to typed fields. The layout mixes framework
 * widgets, a ViewPager2 and several of the app's own view classes. Both inflate overloads create
 * the tree and delegate to bind. bind checks 22 ids in a fixed order, takes the root itself as
 * rootLayout, and builds the holder only when every lookup succeeds. The first absent id stops the
 * search and is reported by resource name in a NullPointerException; later ids are never tried.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.view.EmotionPageControlView;
import com.drarotix.qun.view.EmotionScrollLayout;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityImageDisplayOfPhotowallBinding implements ViewBinding {
  /**
   * Root of the tree, cast to RelativeLayout by bind; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button albumShowEmoButton;

  @NonNull
  public final Button sendCommentButton;

  @NonNull
  public final EmotionPageControlView emotionPageControl;

  /**
   * Typed as XnwEditText, so the view under et_ping must be that class or a subclass, or the
   * lookup's cast fails.
   */
  @NonNull
  public final XnwEditText pingEditText;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView msgIcon;

  @NonNull
  public final ImageView upIcon;

  @NonNull
  public final ImageView zanIcon;

  @NonNull
  public final EmotionScrollLayout emotionScrollLayout;

  @NonNull
  public final RelativeLayout bottomSaveLayout;

  @NonNull
  public final RelativeLayout emotionLayout;

  @NonNull
  public final RelativeLayout etLayout;

  @NonNull
  public final RelativeLayout etSubLayout;

  /**
   * The root itself, not a child. bind casts rootView instead of searching an id, so this field
   * and getRoot() always refer to one object.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout sendLayout;

  /**
   * FontSizeTextView, not a plain TextView; the same cast rule applies as for the other
   * app-defined views.
   */
  @NonNull
  public final FontSizeTextView content;

  @NonNull
  public final TextView forwardCount;

  @NonNull
  public final TextView pingCount;

  @NonNull
  public final TextView readCount;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView zanCount;

  /**
   * The androidx ViewPager2 class is required under the viewpager id, since the lookup casts to
   * it.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes 24 views, many of them sharing RelativeLayout, ImageView or TextView. The order must
   * match bind's call exactly, because a swap among same-typed arguments still compiles.
   */
  private ActivityImageDisplayOfPhotowallBinding(@NonNull RelativeLayout rootView,
      @NonNull Button albumShowEmoButton, @NonNull Button sendCommentButton,
      @NonNull EmotionPageControlView emotionPageControl, @NonNull XnwEditText pingEditText,
      @NonNull FrameLayout bottomFrame, @NonNull ImageView moreIcon, @NonNull ImageView msgIcon,
      @NonNull ImageView upIcon, @NonNull ImageView zanIcon,
      @NonNull EmotionScrollLayout emotionScrollLayout, @NonNull RelativeLayout bottomSaveLayout,
      @NonNull RelativeLayout emotionLayout, @NonNull RelativeLayout etLayout,
      @NonNull RelativeLayout etSubLayout, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout sendLayout, @NonNull FontSizeTextView content,
      @NonNull TextView forwardCount, @NonNull TextView pingCount, @NonNull TextView readCount,
      @NonNull TextView title, @NonNull TextView zanCount, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.albumShowEmoButton = albumShowEmoButton;
    this.sendCommentButton = sendCommentButton;
    this.emotionPageControl = emotionPageControl;
    this.pingEditText = pingEditText;
    this.bottomFrame = bottomFrame;
    this.moreIcon = moreIcon;
    this.msgIcon = msgIcon;
    this.upIcon = upIcon;
    this.zanIcon = zanIcon;
    this.emotionScrollLayout = emotionScrollLayout;
    this.bottomSaveLayout = bottomSaveLayout;
    this.emotionLayout = emotionLayout;
    this.etLayout = etLayout;
    this.etSubLayout = etSubLayout;
    this.rootLayout = rootLayout;
    this.sendLayout = sendLayout;
    this.content = content;
    this.forwardCount = forwardCount;
    this.pingCount = pingCount;
    this.readCount = readCount;
    this.title = title;
    this.zanCount = zanCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same instance as rootLayout, returned with the narrower RelativeLayout type.
    return rootView;
  }

  @NonNull
  public static ActivityImageDisplayOfPhotowallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no container LayoutParams; the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDisplayOfPhotowallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root rather than the
    // parent. The parent, if any, only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_image_display_of_photowall, parent, false);
    // Needs a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDisplayOfPhotowallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_album_show_emo;
      // The generic lookup result is cast to Button at this assignment. It searches descendants
      // only, never the root itself.
      Button albumShowEmoButton = ViewBindings.findChildViewById(rootView, id);
      if (albumShowEmoButton == null) {
        break missingId;
      }

      id = R.id.btn_send_comment;
      Button sendCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentButton == null) {
        break missingId;
      }

      id = R.id.emotion_pagecontrol_to_gridview1;
      // Cast to the app's EmotionPageControlView. The layout must use that class under this id, or
      // a ClassCastException is thrown here.
      EmotionPageControlView emotionPageControl = ViewBindings.findChildViewById(rootView, id);
      if (emotionPageControl == null) {
        break missingId;
      }

      id = R.id.et_ping;
      XnwEditText pingEditText = ViewBindings.findChildViewById(rootView, id);
      if (pingEditText == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView msgIcon = ViewBindings.findChildViewById(rootView, id);
      if (msgIcon == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView upIcon = ViewBindings.findChildViewById(rootView, id);
      if (upIcon == null) {
        break missingId;
      }

      id = R.id.iv_zan;
      ImageView zanIcon = ViewBindings.findChildViewById(rootView, id);
      if (zanIcon == null) {
        break missingId;
      }

      id = R.id.msl_emotion_to_gridview_layout1;
      // Same pattern for EmotionScrollLayout: a null result breaks out, and a wrong class throws a
      // cast error.
      EmotionScrollLayout emotionScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionScrollLayout == null) {
        break missingId;
      }

      id = R.id.rl_bottom_save;
      RelativeLayout bottomSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSaveLayout == null) {
        break missingId;
      }

      id = R.id.rl_emotion_layout1;
      RelativeLayout emotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionLayout == null) {
        break missingId;
      }

      id = R.id.rl_et;
      RelativeLayout etLayout = ViewBindings.findChildViewById(rootView, id);
      if (etLayout == null) {
        break missingId;
      }

      id = R.id.rl_et_sub;
      RelativeLayout etSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (etSubLayout == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root is already known. id is left at
      // R.id.rl_et_sub until the next assignment.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_send;
      RelativeLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      FontSizeTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_forward_count;
      TextView forwardCount = ViewBindings.findChildViewById(rootView, id);
      if (forwardCount == null) {
        break missingId;
      }

      id = R.id.tv_ping_count;
      TextView pingCount = ViewBindings.findChildViewById(rootView, id);
      if (pingCount == null) {
        break missingId;
      }

      id = R.id.tv_read_count;
      TextView readCount = ViewBindings.findChildViewById(rootView, id);
      if (readCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_zan_count;
      TextView zanCount = ViewBindings.findChildViewById(rootView, id);
      if (zanCount == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Last lookup in the chain; a failure here means the 21 ids before it were all found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed. The same root is passed twice, once cast here
      // and once already cast as rootLayout.
      return new ActivityImageDisplayOfPhotowallBinding((RelativeLayout) rootView, albumShowEmoButton,
          sendCommentButton, emotionPageControl, pingEditText, bottomFrame, moreIcon, msgIcon,
          upIcon, zanIcon, emotionScrollLayout, bottomSaveLayout, emotionLayout, etLayout,
          etSubLayout, rootLayout, sendLayout, content, forwardCount, pingCount, readCount, title,
          zanCount, viewPager);
    }
    // id holds the last lookup attempted. Example: with rl_send absent, the first 14 lookups pass
    // and the rootLayout cast needs no id. id then becomes R.id.rl_send, whose lookup returns
    // null, and the message names that resource. tv_content and every later id are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
