/*
 * Resolves five children of dialog_verify under a LinearLayout root: an image, a text field and
 * three controls. It holds them in final fields. inflate creates the tree and bind does every
 * lookup, so a binding exists only when each view is present.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.blued_app.R;

/**
 * Binding for dialog_verify: the captcha image, the answer field, change, submit and close.
 */
public final class DialogVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView btnChange;

  @NonNull
  public final EditText ed;

  /**
   * Bound from R.id.sumbit. The field and the id share this spelling, so changing one means
   * changing the layout and every caller as well.
   */
  @NonNull
  public final TextView sumbit;

  private DialogVerifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDismiss,
      @NonNull ImageView iv, @NonNull TextView btnChange, @NonNull EditText ed,
      @NonNull TextView sumbit) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
    this.iv = iv;
    this.btnChange = btnChange;
    this.ed = ed;
    this.sumbit = sumbit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from attaching the view. attachToParent true then adds
    // the view here and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerifyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs five lookups in field order, each assigning id first. A break, for
    // example on an absent ed, leaves id at R.id.ed and skips the later sumbit check.
    missingId: {
      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.btn_change;
      TextView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.ed;
      EditText ed = ViewBindings.findChildViewById(rootView, id);
      if (ed == null) {
        break missingId;
      }

      id = R.id.sumbit;
      TextView sumbit = ViewBindings.findChildViewById(rootView, id);
      if (sumbit == null) {
        break missingId;
      }

      return new DialogVerifyBinding((LinearLayout) rootView, ivDismiss, iv, btnChange, ed, sumbit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
