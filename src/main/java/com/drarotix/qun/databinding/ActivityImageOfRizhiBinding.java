/*
 * Binds the activity_image_of_rizhi layout to typed fields for its buttons, edit text, emotion
 * views, counters, title, content text and pager. A caller either gets an instance from inflate,
 * which inflates the layout and passes the root on to bind, or calls bind directly on a root it
 * already holds. bind resolves the views one after another and stops at the first absent id, which
 * it reports in a NullPointerException, so a partly filled binding never exists. rootLayout is not
 * looked up by id: it is the root itself, shared with getRoot. Several fields use view classes
 * from the app's own view package, so the layout must declare those exact classes at the matching
 * ids.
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

public final class ActivityImageOfRizhiBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it, and rootLayout points to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button albumEmotionButton;

  @NonNull
  public final Button sendCommentButton;

  @NonNull
  public final EmotionPageControlView emotionPageControl;

  /**
   * Bound to R.id.et_ping and typed as XnwEditText. If the layout places another view class at
   * that id, the assignment in bind throws ClassCastException, because the lookup casts to the
   * declared type.
   */
  @NonNull
  public final XnwEditText pingEditText;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final ImageView upImage;

  @NonNull
  public final ImageView zanImage;

  /**
   * Bound to R.id.msl_emotion_to_gridview_layout1; emotionPageControl is bound to
   * R.id.emotion_pagecontrol_to_gridview1.
   */
  @NonNull
  public final EmotionScrollLayout emotionScrollLayout;

  @NonNull
  public final RelativeLayout bottomSaveLayout;

  @NonNull
  public final RelativeLayout emotionLayout;

  @NonNull
  public final RelativeLayout editLayout;

  @NonNull
  public final RelativeLayout editSubLayout;

  /**
   * Same object as rootView, filled from the root itself rather than from a lookup by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout sendLayout;

  @NonNull
  public final FontSizeTextView contentText;

  @NonNull
  public final TextView forwardCountText;

  @NonNull
  public final TextView pingCountText;

  @NonNull
  public final TextView readCountText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView zanCountText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to create an instance; it passes the root twice, once as
   * rootView and once as rootLayout.
   */
  private ActivityImageOfRizhiBinding(@NonNull RelativeLayout rootView,
      @NonNull Button albumEmotionButton, @NonNull Button sendCommentButton,
      @NonNull EmotionPageControlView emotionPageControl, @NonNull XnwEditText pingEditText,
      @NonNull FrameLayout bottomFrame, @NonNull ImageView moreImage,
      @NonNull ImageView messageImage, @NonNull ImageView upImage, @NonNull ImageView zanImage,
      @NonNull EmotionScrollLayout emotionScrollLayout, @NonNull RelativeLayout bottomSaveLayout,
      @NonNull RelativeLayout emotionLayout, @NonNull RelativeLayout editLayout,
      @NonNull RelativeLayout editSubLayout, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout sendLayout, @NonNull FontSizeTextView contentText,
      @NonNull TextView forwardCountText, @NonNull TextView pingCountText,
      @NonNull TextView readCountText, @NonNull TextView titleText, @NonNull TextView zanCountText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.albumEmotionButton = albumEmotionButton;
    this.sendCommentButton = sendCommentButton;
    this.emotionPageControl = emotionPageControl;
    this.pingEditText = pingEditText;
    this.bottomFrame = bottomFrame;
    this.moreImage = moreImage;
    this.messageImage = messageImage;
    this.upImage = upImage;
    this.zanImage = zanImage;
    this.emotionScrollLayout = emotionScrollLayout;
    this.bottomSaveLayout = bottomSaveLayout;
    this.emotionLayout = emotionLayout;
    this.editLayout = editLayout;
    this.editSubLayout = editSubLayout;
    this.rootLayout = rootLayout;
    this.sendLayout = sendLayout;
    this.contentText = contentText;
    this.forwardCountText = forwardCountText;
    this.pingCountText = pingCountText;
    this.readCountText = readCountText;
    this.titleText = titleText;
    this.zanCountText = zanCountText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageOfRizhiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageOfRizhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root that bind expects, not
    // the parent. Attaching, when requested, is a plain addView, which throws NullPointerException
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_image_of_rizhi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageOfRizhiBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block this holds the id of the first view
    // that was not found, and only that id is reported.
    int id;
    missingId: {
      id = R.id.btn_album_show_emo;
      Button albumEmotionButton = ViewBindings.findChildViewById(rootView, id);
      if (albumEmotionButton == null) {
        break missingId;
      }

      id = R.id.btn_send_comment;
      Button sendCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCommentButton == null) {
        break missingId;
      }

      // The lookup's generic return takes the type of the variable, so EmotionPageControlView must
      // be the class the layout declares for this id.
      id = R.id.emotion_pagecontrol_to_gridview1;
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
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.iv_msg;
      ImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView upImage = ViewBindings.findChildViewById(rootView, id);
      if (upImage == null) {
        break missingId;
      }

      id = R.id.iv_zan;
      ImageView zanImage = ViewBindings.findChildViewById(rootView, id);
      if (zanImage == null) {
        break missingId;
      }

      id = R.id.msl_emotion_to_gridview_layout1;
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
      RelativeLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.rl_et_sub;
      RelativeLayout editSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (editSubLayout == null) {
        break missingId;
      }

      // No id is stored for this step, because the root is taken directly instead of being
      // searched for. If the root is not a RelativeLayout, this cast throws ClassCastException
      // after the earlier lookups have run and before the later ones do.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_send;
      RelativeLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      FontSizeTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_forward_count;
      TextView forwardCountText = ViewBindings.findChildViewById(rootView, id);
      if (forwardCountText == null) {
        break missingId;
      }

      id = R.id.tv_ping_count;
      TextView pingCountText = ViewBindings.findChildViewById(rootView, id);
      if (pingCountText == null) {
        break missingId;
      }

      id = R.id.tv_read_count;
      TextView readCountText = ViewBindings.findChildViewById(rootView, id);
      if (readCountText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_zan_count;
      TextView zanCountText = ViewBindings.findChildViewById(rootView, id);
      if (zanCountText == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Last lookup. Reaching the return below means every required view was found and each has
      // its declared type.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same root, so getRoot and rootLayout always refer to
      // one view.
      return new ActivityImageOfRizhiBinding((RelativeLayout) rootView, albumEmotionButton,
          sendCommentButton, emotionPageControl, pingEditText, bottomFrame, moreImage,
          messageImage, upImage, zanImage, emotionScrollLayout, bottomSaveLayout, emotionLayout,
          editLayout, editSubLayout, rootLayout, sendLayout, contentText, forwardCountText,
          pingCountText, readCountText, titleText, zanCountText, viewPager);
    }
    // Runs only after a break. getResourceName maps the numeric id to a name such as
    // package:id/tv_title; for example, a layout without tv_title fails here with that name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
