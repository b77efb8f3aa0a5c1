/*
 * Holds typed references to the share screen's views, rooted in a NestedScrollView. inflate builds
 * the tree from the act_share layout and passes it to bind, which looks up seven required child
 * views by ID in a fixed order and only then constructs the instance. The first absent view ends
 * binding with a NullPointerException.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ActShareBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BLTextView btnCopy;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ImageView imgShareBg;

  @NonNull
  public final ImageView imgShareCode;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ConstraintLayout layoutShare;

  @NonNull
  public final TextView txtCode;

  /**
   * Private, so every instance comes from bind after all seven lookups have returned non-null
   * views.
   */
  private ActShareBinding(@NonNull NestedScrollView rootView, @NonNull BLTextView btnCopy,
      @NonNull AppCompatButton btnSave, @NonNull ImageView imgShareBg,
      @NonNull ImageView imgShareCode, @NonNull ImageView iv,
      @NonNull ConstraintLayout layoutShare, @NonNull TextView txtCode) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnSave = btnSave;
    this.imgShareBg = imgShareBg;
    this.imgShareCode = imgShareCode;
    this.iv = iv;
    this.layoutShare = layoutShare;
    this.txtCode = txtCode;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached
    // until the caller adds getRoot to a view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the returned view is the layout root. The caller's
    // attachToParent flag is applied by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.act_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActShareBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so after a break it holds the ID that failed. With
    // btn_copy, btn_save and img_share_bg present but img_share_code absent, binding stops there
    // and iv, layout_share and txt_code are never searched.
    missingId: {
      id = R.id.btn_copy;
      BLTextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.img_share_bg;
      ImageView imgShareBg = ViewBindings.findChildViewById(rootView, id);
      if (imgShareBg == null) {
        break missingId;
      }

      id = R.id.img_share_code;
      ImageView imgShareCode = ViewBindings.findChildViewById(rootView, id);
      if (imgShareCode == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.layout_share;
      ConstraintLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.txt_code;
      TextView txtCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCode == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a NestedScrollView; any other type throws
      // ClassCastException here rather than a missing-view error.
      return new ActShareBinding((NestedScrollView) rootView, btnCopy, btnSave, imgShareBg,
          imgShareCode, iv, layoutShare, txtCode);
    }
    // Resolves the failed ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
