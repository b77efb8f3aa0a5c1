/*
 * Gives typed access to the root frame of the tag details screen and nothing more, so bind needs
 * no child lookups. Callers reach it through inflate, which inflates the layout and calls bind, or
 * through bind on a view already inflated.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for activity_tags_details: the frame that holds the tag's posts.
 */
public final class ActivityTagsDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityTagsDetailsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. addView attaches it only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tags_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagsDetailsBinding bind(@NonNull View rootView) {
    // A null argument is rejected here before the cast, which needs the layout's root to be a
    // FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityTagsDetailsBinding((FrameLayout) rootView);
  }
}
