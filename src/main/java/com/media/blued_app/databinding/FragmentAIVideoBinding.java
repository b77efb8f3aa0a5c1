/*
 * Binds the fragment_a_i_video layout to typed fields so callers can reach its views without
 * repeated lookups. Callers either use inflate, which creates the view tree and passes it to bind,
 * or call bind directly on a tree they already have. bind looks up seven views in a fixed order
 * and builds a nested binding for the bottom view. It constructs the object only after every view
 * is found, and the first absent view ends the process with a NullPointerException naming that id.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.media.blued_app.ui.posts.push.AssetUploadBox;
import com.media.blued_app.widget.TitleSubView;

public final class FragmentAIVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of AiCommonBottomBinding.bind on the view with id bottom, not that view
   * itself.
   */
  @NonNull
  public final AiCommonBottomBinding bottom;

  @NonNull
  public final AssetUploadBox box;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final AppCompatEditText edContent;

  @NonNull
  public final ShapeableImageView ivMb;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TitleSubView tvMax;

  private FragmentAIVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AiCommonBottomBinding bottom, @NonNull AssetUploadBox box,
      @NonNull AppCompatButton btn, @NonNull AppCompatEditText edContent,
      @NonNull ShapeableImageView ivMb, @NonNull NestedScrollView scroll,
      @NonNull TitleSubView tvMax) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.box = box;
    this.btn = btn;
    this.edContent = edContent;
    this.ivMb = ivMb;
    this.scroll = scroll;
    this.tvMax = tvMax;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAIVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAIVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so parent only
    // supplies layout params and the add is done on the next lines. A null parent with
    // attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(
        iz32.n39j.i3lek.oxp86.d1790240002863165322.R.layout.fragment_a_i_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAIVideoBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the id that was not found;
    // for example, if btn is missing, the message names the btn id.
    int id;
    missingId: {
      // This id comes from the imported media3 UI R class, while every other lookup here uses the
      // app's fully qualified R class.
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      AiCommonBottomBinding binding_bottom = AiCommonBottomBinding.bind(bottom);

      id = iz32.n39j.i3lek.oxp86.d1790240002863165322.R.id.box;
      AssetUploadBox box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = iz32.n39j.i3lek.oxp86.d1790240002863165322.R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = iz32.n39j.i3lek.oxp86.d1790240002863165322.R.id.edContent;
      AppCompatEditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = iz32.n39j.i3lek.oxp86.d1790240002863165322.R.id.iv_mb;
      ShapeableImageView ivMb = ViewBindings.findChildViewById(rootView, id);
      if (ivMb == null) {
        break missingId;
      }

      id = iz32.n39j.i3lek.oxp86.d1790240002863165322.R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = iz32.n39j.i3lek.oxp86.d1790240002863165322.R.id.tvMax;
      TitleSubView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      // The cast throws ClassCastException rather than the missing-id exception if the inflated
      // root is not a ConstraintLayout.
      return new FragmentAIVideoBinding((ConstraintLayout) rootView, binding_bottom, box, btn,
          edContent, ivMb, scroll, tvMax);
    }
    // This is reached only through a break, and getResourceName turns the numeric id back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
