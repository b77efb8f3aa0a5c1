/*
 * Binds fragment_a_i_face, rooted in a NestedScrollView: the included bottom block, an upload box,
 * the submit button, the content input, the template image and a title view. bind resolves the
 * included layout first and wraps it in its own binding, then checks the remaining children in
 * order. Any missing id stops the lookups and raises an exception naming it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.media.blued_app.R;
import com.media.blued_app.ui.posts.push.AssetUploadBox;
import com.media.blued_app.widget.TitleSubView;

/**
 * Binding for fragment_a_i_face: the template, the photos to upload, the text, public or private with a price, and submit.
 */
public final class FragmentAIFaceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This holds the nested binding for the included layout rather than a bare view, so callers
   * reach its children through it.
   */
  @NonNull
  public final AiCommonBottomBinding bottom;

  @NonNull
  public final AssetUploadBox box1;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final AppCompatEditText edContent;

  @NonNull
  public final ShapeableImageView ivMb;

  @NonNull
  public final TitleSubView tvMax;

  private FragmentAIFaceBinding(@NonNull NestedScrollView rootView, @NonNull AiCommonBottomBinding bottom, @NonNull AssetUploadBox box1, @NonNull AppCompatButton btn, @NonNull AppCompatEditText edContent, @NonNull ShapeableImageView ivMb, @NonNull TitleSubView tvMax) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.box1 = box1;
    this.btn = btn;
    this.edContent = edContent;
    this.ivMb = ivMb;
    this.tvMax = tvMax;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAIFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAIFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_a_i_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAIFaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      // The included block is found as a plain View and only then handed to
      // AiCommonBottomBinding.bind. If the include is absent, id still names bottom when the block
      // is exited.
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      // This wrapping runs before the later lookups, so anything it does with the included view
      // happens even if a later child turns out to be missing.
      AiCommonBottomBinding binding_bottom = AiCommonBottomBinding.bind(bottom);

      id = R.id.box1;
      AssetUploadBox box1 = ViewBindings.findChildViewById(rootView, id);
      if (box1 == null) {
        break missingId;
      }

      id = R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.edContent;
      AppCompatEditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = R.id.iv_mb;
      ShapeableImageView ivMb = ViewBindings.findChildViewById(rootView, id);
      if (ivMb == null) {
        break missingId;
      }

      id = R.id.tvMax;
      TitleSubView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      // The root cast requires a NestedScrollView at the top of the layout.
      return new FragmentAIFaceBinding((NestedScrollView) rootView, binding_bottom, box1, btn, edContent, ivMb, tvMax);
    }
    // id holds whichever of the six ids was last assigned before the break, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
