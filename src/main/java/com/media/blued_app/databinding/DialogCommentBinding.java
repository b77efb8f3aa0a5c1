/*
 * Looks up the three children of dialog_comment once, in bind, and keeps them with the
 * LinearLayout root in final fields. Both inflate overloads build the view and pass it to bind.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for dialog_comment. The comment sheet: a dimmed top that closes it, a close button and the list's container.
 */
public final class DialogCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View outsideView;

  @NonNull
  public final ImageView close;

  /**
   * A FrameLayout container. The binding only exposes it and puts nothing into it.
   */
  @NonNull
  public final FrameLayout frag;

  private DialogCommentBinding(@NonNull LinearLayout rootView, @NonNull View outsideView, @NonNull ImageView close, @NonNull FrameLayout frag) {
    this.rootView = rootView;
    this.outsideView = outsideView;
    this.close = close;
    this.frag = frag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding keeps bind working on the same view either way. With
    // attachToParent true, the parent argument must not be null.
    View root = inflater.inflate(R.layout.dialog_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go outside_view, close, frag, and on the first null the break leaves id on that
    // view. With all three present, the constructor casts the root to LinearLayout, which throws
    // ClassCastException for any other root type.
    missingId: {
      id = R.id.outside_view;
      View outsideView = ViewBindings.findChildViewById(rootView, id);
      if (outsideView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.frag;
      FrameLayout frag = ViewBindings.findChildViewById(rootView, id);
      if (frag == null) {
        break missingId;
      }

      return new DialogCommentBinding((LinearLayout) rootView, outsideView, close, frag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
