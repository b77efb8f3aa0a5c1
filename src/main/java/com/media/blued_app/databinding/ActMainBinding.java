/*
 * Holds typed references to the pager, the bottom radio group and its media button in act_main.
 * inflate builds the view tree and passes it to bind, which finds each view under the root in
 * declaration order. getRoot returns that root cast to LinearLayout.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.media.blued_app.R;

/**
 * Binding for act_main: the pages and the bottom tab radio group.
 */
public final class ActMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioMedia;

  private ActMainBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 vp, @NonNull RadioGroup radioGroup, @NonNull RadioButton radioMedia) {
    this.rootView = rootView;
    this.vp = vp;
    this.radioGroup = radioGroup;
    this.radioMedia = radioMedia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, and the view is attached afterwards when asked.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out names the first view not found. For
    // example, a layout whose RadioGroup lacks radio_media reports radio_media even though vp and
    // radioGroup were found.
    missingId: {
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_media;
      RadioButton radioMedia = ViewBindings.findChildViewById(rootView, id);
      if (radioMedia == null) {
        break missingId;
      }

      // Reached only when all three views exist. The root must be a LinearLayout or the cast
      // throws before the binding is built.
      return new ActMainBinding((LinearLayout) rootView, vp, radioGroup, radioMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
