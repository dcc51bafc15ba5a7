/*
 * Wraps the fragment_write_content_ex layout, a LinearLayout root with eleven required child
 * views, in typed fields. inflate builds the tree detached, optionally adds it to a parent, and
 * passes it to bind. bind looks up the eleven children by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The constructor stores each view and
 * then copies nine of the references into alias fields, so each pair of names refers to one view
 * object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.widget.RecordLayout;
import com.drarotix.qun.view.PageControlView;
import com.drarotix.qun.view.XnwEditText;

public final class FragmentWriteContentExBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btPhoto;

  @NonNull
  public final Button btVoice;

  @NonNull
  public final XnwEditText etContent;

  @NonNull
  public final LinearLayout llPictrues;

  /**
   * One of the two children with no alias field; it is reachable only under this name.
   */
  @NonNull
  public final RecordLayout llRizhiVoice2;

  @NonNull
  public final PageControlView pageControlPictrues;

  @NonNull
  public final PagedDragDropGrid pictureGridview;

  /**
   * Like llRizhiVoice2, this child has no alias and is reached only through this field.
   */
  @NonNull
  public final RelativeLayout rlQuickBottom;

  @NonNull
  public final TextView tvPhotoRedPoint;

  @NonNull
  public final TextView tvPictureSize;

  @NonNull
  public final TextView tvVoiceRedPoint;

  /** The etContent view under the name its users read. */
  @NonNull
  public final XnwEditText contentEdit;

  /** The tvVoiceRedPoint view under the name its users read. */
  @NonNull
  public final TextView voiceRedPointText;

  /** The llPictrues view under the name its users read. */
  @NonNull
  public final LinearLayout picturesLayout;

  /** The pictureGridview view under the name its users read. */
  @NonNull
  public final PagedDragDropGrid pictureGrid;

  /** The pageControlPictrues view under the name its users read. */
  @NonNull
  public final PageControlView pageControl;

  /** The btPhoto view under the name its users read. */
  @NonNull
  public final Button photoButton;

  /** The btVoice view under the name its users read. */
  @NonNull
  public final Button voiceButton;

  /** The tvPictureSize view under the name its users read. */
  @NonNull
  public final TextView pictureSizeText;

  /** The tvPhotoRedPoint view under the name its users read. */
  @NonNull
  public final TextView photoRedPointText;

  /**
   * The parameter order matches the order in which bind looks up the children, and bind passes
   * them positionally in that order.
   */
  private FragmentWriteContentExBinding(@NonNull LinearLayout rootView, @NonNull Button btPhoto,
      @NonNull Button btVoice, @NonNull XnwEditText etContent, @NonNull LinearLayout llPictrues,
      @NonNull RecordLayout llRizhiVoice2, @NonNull PageControlView pageControlPictrues,
      @NonNull PagedDragDropGrid pictureGridview, @NonNull RelativeLayout rlQuickBottom,
      @NonNull TextView tvPhotoRedPoint, @NonNull TextView tvPictureSize,
      @NonNull TextView tvVoiceRedPoint) {
    this.rootView = rootView;
    this.btPhoto = btPhoto;
    this.btVoice = btVoice;
    this.etContent = etContent;
    this.llPictrues = llPictrues;
    this.llRizhiVoice2 = llRizhiVoice2;
    this.pageControlPictrues = pageControlPictrues;
    this.pictureGridview = pictureGridview;
    this.rlQuickBottom = rlQuickBottom;
    this.tvPhotoRedPoint = tvPhotoRedPoint;
    this.tvPictureSize = tvPictureSize;
    this.tvVoiceRedPoint = tvVoiceRedPoint;
    // The nine aliases copy fields assigned just above, so each alias holds the same view as its
    // source; setting text through contentEdit changes the view behind etContent, since both refer
    // to one view.
    this.contentEdit = this.etContent;
    this.voiceRedPointText = this.tvVoiceRedPoint;
    this.picturesLayout = this.llPictrues;
    this.pictureGrid = this.pictureGridview;
    this.pageControl = this.pageControlPictrues;
    this.photoButton = this.btPhoto;
    this.voiceButton = this.btVoice;
    this.pictureSizeText = this.tvPictureSize;
    this.photoRedPointText = this.tvPhotoRedPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWriteContentExBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteContentExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own LinearLayout root, not the parent; a
    // non-null parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_write_content_ex, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteContentExBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bt_photo;
      // findChildViewById searches below the root, so every id looked up here must belong to a
      // descendant of the LinearLayout rather than to the root itself.
      Button btPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btPhoto == null) {
        break missingId;
      }

      id = R.id.bt_voice;
      Button btVoice = ViewBindings.findChildViewById(rootView, id);
      if (btVoice == null) {
        break missingId;
      }

      id = R.id.et_content;
      XnwEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ll_pictrues;
      LinearLayout llPictrues = ViewBindings.findChildViewById(rootView, id);
      if (llPictrues == null) {
        break missingId;
      }

      id = R.id.ll_rizhi_voice2;
      // If the first four children are found but ll_rizhi_voice2 is not, id holds
      // R.id.ll_rizhi_voice2 at the break, the message names it, and the remaining six ids are
      // never searched.
      RecordLayout llRizhiVoice2 = ViewBindings.findChildViewById(rootView, id);
      if (llRizhiVoice2 == null) {
        break missingId;
      }

      id = R.id.pageControl_pictrues;
      PageControlView pageControlPictrues = ViewBindings.findChildViewById(rootView, id);
      if (pageControlPictrues == null) {
        break missingId;
      }

      id = R.id.picture_gridview;
      PagedDragDropGrid pictureGridview = ViewBindings.findChildViewById(rootView, id);
      if (pictureGridview == null) {
        break missingId;
      }

      id = R.id.rl_quick_bottom;
      // rl_quick_bottom is required like the others even though it gets no alias; its absence
      // aborts the bind.
      RelativeLayout rlQuickBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlQuickBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_red_point;
      TextView tvPhotoRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoRedPoint == null) {
        break missingId;
      }

      id = R.id.tv_picture_size;
      TextView tvPictureSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureSize == null) {
        break missingId;
      }

      id = R.id.tv_voice_red_point;
      TextView tvVoiceRedPoint = ViewBindings.findChildViewById(rootView, id);
      // The last lookup: only when tv_voice_red_point is also found does control reach the
      // constructor call.
      if (tvVoiceRedPoint == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException after
      // all eleven lookups succeed.
      return new FragmentWriteContentExBinding((LinearLayout) rootView, btPhoto, btVoice, etContent,
          llPictrues, llRizhiVoice2, pageControlPictrues, pictureGridview, rlQuickBottom,
          tvPhotoRedPoint, tvPictureSize, tvVoiceRedPoint);
    }
    // Reached only through a break, where id is the one assigned just before the failed lookup, so
    // the message names exactly the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
