/*
 * Gives typed access to the count, member and time text views inside the item_share_head
 * ConstraintLayout, with no data variables. inflate builds the view tree without attaching it,
 * adds it to the parent only when asked, then hands it to bind. bind finds each child by id and
 * throws if one is absent, so every public field is non-null once an instance exists.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.bundle.module.generated.R;

public final class ItemShareHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtMember;

  @NonNull
  public final TextView txtTime;

  private ItemShareHeadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtCount,
      @NonNull TextView txtMember, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.txtCount = txtCount;
    this.txtMember = txtMember;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching, so the explicit
    // addView below is the only attach.
    View root = inflater.inflate(R.layout.item_share_head, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareHeadBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.txt_count;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txt_member;
      TextView txtMember = ViewBindings.findChildViewById(rootView, id);
      if (txtMember == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ItemShareHeadBinding((ConstraintLayout) rootView, txtCount, txtMember, txtTime);
    }
    // id still holds the id whose lookup failed, because each lookup sets it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
