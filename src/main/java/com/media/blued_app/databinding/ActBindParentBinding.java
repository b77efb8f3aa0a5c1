/*
 * Holds typed references to the tips text, code input and bind button of act_bind_parent. Callers
 * obtain an instance through inflate or bind. inflate builds the view tree and always ends in
 * bind, which looks up each view under the root and throws at once if one is absent. getRoot
 * returns the root as the LinearLayout it was cast to.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ActBindParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final Button btnBind;

  private ActBindParentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTips, @NonNull EditText edCode, @NonNull Button btnBind) {
    this.rootView = rootView;
    this.tvTips = tvTips;
    this.edCode = edCode;
    this.btnBind = btnBind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActBindParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActBindParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The view is added afterwards so that bind receives
    // this layout's root rather than parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_bind_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActBindParentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on breaking out it names the first absent view. For
    // example, if tv_tips and ed_code exist but btn_bind does not, the message carries btn_bind's
    // resource name. A root that is not a LinearLayout fails at the cast instead.
    missingId: {
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.ed_code;
      EditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.btn_bind;
      Button btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      return new ActBindParentBinding((LinearLayout) rootView, tvTips, edCode, btnBind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
