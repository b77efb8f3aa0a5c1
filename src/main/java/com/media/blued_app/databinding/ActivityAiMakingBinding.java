/*
 * Wraps activity_ai_making: a LinearLayout root with an AppCompatButton and an ImageView. inflate
 * inflates the layout without attaching it, adds the view to the parent when asked and calls bind.
 * bind finds the button and then the image by id, and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for activity_ai_making: the making animation and the button that closes the screen.
 */
public final class ActivityAiMakingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ImageView loadingView;

  /**
   * Private, so a binding exists only after both lookups in bind have succeeded.
   */
  private ActivityAiMakingBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btn, @NonNull ImageView loadingView) {
    this.rootView = rootView;
    this.btn = btn;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiMakingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiMakingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_making, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiMakingBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the failing id.
    int id;
    missingId: {
      id = R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityAiMakingBinding((LinearLayout) rootView, btn, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
