/*
 * Wraps act_tag_details, whose root FrameLayout is also exposed as fragContent. bind does no
 * lookup, so it cannot fail on a missing id; it only casts the root.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.media.blued_app.R;

/**
 * Binding for act_tag_details: the container of the list page.
 */
public final class ActTagDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragContent;

  private ActTagDetailsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragContent) {
    this.rootView = rootView;
    this.fragContent = fragContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTagDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTagDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.act_tag_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTagDetailsBinding bind(@NonNull View rootView) {
    // The same view fills both root and fragContent; a root that is not a FrameLayout throws
    // ClassCastException.
    return new ActTagDetailsBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
