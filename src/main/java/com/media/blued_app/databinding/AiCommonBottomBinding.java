/*
 * Wraps the LinearLayout root of ai_common_bottom with its three child views, found once by bind
 * and then exposed as final fields. Both inflate overloads end in bind, and bind can also take a
 * view inflated elsewhere.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for ai_common_bottom: the tips, public or private, and the price others pay to see the result.
 */
public final class AiCommonBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edPrice;

  @NonNull
  public final RadioGroup group;

  @NonNull
  public final TextView txtTips;

  private AiCommonBottomBinding(@NonNull LinearLayout rootView, @NonNull EditText edPrice, @NonNull RadioGroup group, @NonNull TextView txtTips) {
    this.rootView = rootView;
    this.edPrice = edPrice;
    this.group = group;
    this.txtTips = txtTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiCommonBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiCommonBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true the view is added
    // to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ai_common_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiCommonBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run ed_price, group, txt_tips. findChildViewById returns a generic type, so the
      // assignment checks the view's class, and an id that points to another widget type throws
      // ClassCastException instead of breaking out.
      id = R.id.ed_price;
      EditText edPrice = ViewBindings.findChildViewById(rootView, id);
      if (edPrice == null) {
        break missingId;
      }

      id = R.id.group;
      RadioGroup group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.txt_tips;
      TextView txtTips = ViewBindings.findChildViewById(rootView, id);
      if (txtTips == null) {
        break missingId;
      }

      return new AiCommonBottomBinding((LinearLayout) rootView, edPrice, group, txtTips);
    }
    // Reached only through a break. getResourceName turns the id left from the failed step into
    // its full resource name for the message, and the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
