/*
 * Connects the view_send_homework_bottom layout to typed fields. bind looks up each required child
 * view by id under a root, in a fixed order. It stops at the first one that is absent and throws
 * with that id's resource name; otherwise it passes every view to the private constructor. inflate
 * adds the layout directly into a caller-supplied parent and binds that parent, so the parent
 * becomes the root. The included video area is wrapped in its own nested binding, and many views
 * are exposed a second time under an alias field that refers to the same object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.qun.R;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.ScrollLayout;

/**
 * Holds a non-null reference to each view the layout must contain; every field is final, so a
 * binding never switches to other views after it is built.
 */
public final class ViewSendHomeworkBottomBinding implements ViewBinding {
  /**
   * The view bind received. After inflate this is the caller's parent group, not a view taken from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView btnAt;

  @NonNull
  public final ImageView btnEmotion;

  @NonNull
  public final ImageView btnFile;

  @NonNull
  public final ImageView btnPhoto;

  @NonNull
  public final ImageView btnVideo;

  @NonNull
  public final ImageView btnVoice;

  /**
   * A ConstraintLayout Group, so setting its visibility also sets the visibility of the views it
   * references.
   */
  @NonNull
  public final Group groupEmotion;

  @NonNull
  public final Group groupPhoto;

  /**
   * A binding for the included video layout rather than a view; reach that layout's views through
   * this object's own fields.
   */
  @NonNull
  public final WeiboEditVideoLumpBinding includeVideo;

  @NonNull
  public final ImageView ivFileDot;

  @NonNull
  public final ImageView ivPhotoDot;

  @NonNull
  public final ImageView ivVideoDot;

  @NonNull
  public final ImageView ivVoiceDot;

  @NonNull
  public final PageControlView pageControlEmotion;

  @NonNull
  public final PageControlView pcPageControlPhoto;

  @NonNull
  public final PagedDragDropGrid pddgPhotoGridview;

  @NonNull
  public final ScrollLayout scrollLayoutEmotion;

  @NonNull
  public final View topLineView;

  @NonNull
  public final TextView tvPhotoSize;

  /** The btnAt view under the name its users read. */
  @NonNull
  public final ImageView atButton;

  /** The btnEmotion view under the name its users read. */
  @NonNull
  public final ImageView emotionButton;

  /** The groupEmotion view under the name its users read. */
  @NonNull
  public final Group emotionGroup;

  /** The pageControlEmotion view under the name its users read. */
  @NonNull
  public final PageControlView emotionPageControl;

  /** The btnFile view under the name its users read. */
  @NonNull
  public final ImageView fileButton;

  /** The ivFileDot view under the name its users read. */
  @NonNull
  public final ImageView fileDot;

  /** The btnPhoto view under the name its users read. */
  @NonNull
  public final ImageView photoButton;

  /** The ivPhotoDot view under the name its users read. */
  @NonNull
  public final ImageView photoDot;

  /** The groupPhoto view under the name its users read. */
  @NonNull
  public final Group photoGroup;

  /** The pcPageControlPhoto view under the name its users read. */
  @NonNull
  public final PageControlView photoPageControl;

  /** The tvPhotoSize view under the name its users read. */
  @NonNull
  public final TextView photoSizeText;

  /** The btnVideo view under the name its users read. */
  @NonNull
  public final ImageView videoButton;

  /** The ivVideoDot view under the name its users read. */
  @NonNull
  public final ImageView videoDot;

  /** The includeVideo view under the name its users read. */
  @NonNull
  public final WeiboEditVideoLumpBinding videoLump;

  /** The btnVoice view under the name its users read. */
  @NonNull
  public final ImageView voiceButton;

  /**
   * Receives views that bind has already found to be non-null. Each alias is filled from the field
   * just set, so btnAt and atButton, for example, are one and the same ImageView.
   */
  private ViewSendHomeworkBottomBinding(@NonNull View rootView, @NonNull View bgView,
      @NonNull ImageView btnAt, @NonNull ImageView btnEmotion, @NonNull ImageView btnFile,
      @NonNull ImageView btnPhoto, @NonNull ImageView btnVideo, @NonNull ImageView btnVoice,
      @NonNull Group groupEmotion, @NonNull Group groupPhoto,
      @NonNull WeiboEditVideoLumpBinding includeVideo, @NonNull ImageView ivFileDot,
      @NonNull ImageView ivPhotoDot, @NonNull ImageView ivVideoDot, @NonNull ImageView ivVoiceDot,
      @NonNull PageControlView pageControlEmotion, @NonNull PageControlView pcPageControlPhoto,
      @NonNull PagedDragDropGrid pddgPhotoGridview, @NonNull ScrollLayout scrollLayoutEmotion,
      @NonNull View topLineView, @NonNull TextView tvPhotoSize) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnAt = btnAt;
    this.btnEmotion = btnEmotion;
    this.btnFile = btnFile;
    this.btnPhoto = btnPhoto;
    this.btnVideo = btnVideo;
    this.btnVoice = btnVoice;
    this.groupEmotion = groupEmotion;
    this.groupPhoto = groupPhoto;
    this.includeVideo = includeVideo;
    this.ivFileDot = ivFileDot;
    this.ivPhotoDot = ivPhotoDot;
    this.ivVideoDot = ivVideoDot;
    this.ivVoiceDot = ivVoiceDot;
    this.pageControlEmotion = pageControlEmotion;
    this.pcPageControlPhoto = pcPageControlPhoto;
    this.pddgPhotoGridview = pddgPhotoGridview;
    this.scrollLayoutEmotion = scrollLayoutEmotion;
    this.topLineView = topLineView;
    this.tvPhotoSize = tvPhotoSize;
    // These lines read the fields assigned above, so they have to stay after those assignments.
    this.atButton = this.btnAt;
    this.emotionButton = this.btnEmotion;
    this.emotionGroup = this.groupEmotion;
    this.emotionPageControl = this.pageControlEmotion;
    this.fileButton = this.btnFile;
    this.fileDot = this.ivFileDot;
    this.photoButton = this.btnPhoto;
    this.photoDot = this.ivPhotoDot;
    this.photoGroup = this.groupPhoto;
    this.photoPageControl = this.pcPageControlPhoto;
    this.photoSizeText = this.tvPhotoSize;
    this.videoButton = this.btnVideo;
    this.videoDot = this.ivVideoDot;
    this.videoLump = this.includeVideo;
    this.voiceButton = this.btnVoice;
  }

  /**
   * After inflate this returns the parent passed in, because that parent is what was bound.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With a non-null parent, the two-argument LayoutInflater.inflate attaches the inflated views to
   * that parent immediately. bind then searches the whole parent, so ids are matched among all of
   * its descendants, not only the views just added.
   */
  @NonNull
  public static ViewSendHomeworkBottomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so the check is made here before the parent
    // reaches the inflater and bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_send_homework_bottom, parent);
    // The inflater's return value is not used; the parent is bound because the layout's views now
    // sit beneath it.
    return bind(parent);
  }

  /**
   * Each lookup searches below rootView, not rootView itself. A null result leaves the labeled
   * block with id still naming that view. A view found with a different class fails instead with
   * ClassCastException when it is assigned to its typed local.
   */
  @NonNull
  public static ViewSendHomeworkBottomBinding bind(@NonNull View rootView) {
    // Always holds the id tried last, so after a break it is exactly the id that was not found.
    int id;
    // A break skips the return at the end of the block and falls through to the error below. The
    // block can only end normally through that return.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_at;
      ImageView btnAt = ViewBindings.findChildViewById(rootView, id);
      if (btnAt == null) {
        break missingId;
      }

      id = R.id.btn_emotion;
      ImageView btnEmotion = ViewBindings.findChildViewById(rootView, id);
      if (btnEmotion == null) {
        break missingId;
      }

      id = R.id.btn_file;
      ImageView btnFile = ViewBindings.findChildViewById(rootView, id);
      if (btnFile == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      ImageView btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btn_video;
      ImageView btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      ImageView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.groupEmotion;
      Group groupEmotion = ViewBindings.findChildViewById(rootView, id);
      if (groupEmotion == null) {
        break missingId;
      }

      id = R.id.groupPhoto;
      Group groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.include_video;
      // Looked up as a plain View because it is only passed to WeiboEditVideoLumpBinding.bind. The
      // resulting binding, not the view, is what gets stored.
      View includeVideo = ViewBindings.findChildViewById(rootView, id);
      if (includeVideo == null) {
        break missingId;
      }
      WeiboEditVideoLumpBinding binding_includeVideo = WeiboEditVideoLumpBinding.bind(includeVideo);

      id = R.id.iv_file_dot;
      ImageView ivFileDot = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDot == null) {
        break missingId;
      }

      id = R.id.iv_photo_dot;
      ImageView ivPhotoDot = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoDot == null) {
        break missingId;
      }

      id = R.id.iv_video_dot;
      ImageView ivVideoDot = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDot == null) {
        break missingId;
      }

      id = R.id.iv_voice_dot;
      ImageView ivVoiceDot = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceDot == null) {
        break missingId;
      }

      id = R.id.pageControl_emotion;
      PageControlView pageControlEmotion = ViewBindings.findChildViewById(rootView, id);
      if (pageControlEmotion == null) {
        break missingId;
      }

      id = R.id.pc_pageControl_photo;
      PageControlView pcPageControlPhoto = ViewBindings.findChildViewById(rootView, id);
      if (pcPageControlPhoto == null) {
        break missingId;
      }

      id = R.id.pddg_photo_gridview;
      PagedDragDropGrid pddgPhotoGridview = ViewBindings.findChildViewById(rootView, id);
      if (pddgPhotoGridview == null) {
        break missingId;
      }

      id = R.id.scrollLayout_emotion;
      ScrollLayout scrollLayoutEmotion = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayoutEmotion == null) {
        break missingId;
      }

      id = R.id.top_line_view;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      id = R.id.tv_photo_size;
      TextView tvPhotoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoSize == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view; the arguments must stay in the
      // constructor's parameter order.
      return new ViewSendHomeworkBottomBinding(rootView, bgView, btnAt, btnEmotion, btnFile,
          btnPhoto, btnVideo, btnVoice, groupEmotion, groupPhoto, binding_includeVideo, ivFileDot,
          ivPhotoDot, ivVideoDot, ivVoiceDot, pageControlEmotion, pcPageControlPhoto,
          pddgPhotoGridview, scrollLayoutEmotion, topLineView, tvPhotoSize);
    }
    // Converts the numeric id into its full resource name for the message. For example, if
    // btn_emotion is absent, id still holds R.id.btn_emotion, and its package-qualified name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws here, so no binding ever exists with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
