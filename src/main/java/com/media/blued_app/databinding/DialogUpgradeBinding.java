/*
 * Finds the notes text and three clickable texts of dialog_upgrade under a LinearLayout root and
 * exposes them as final fields. The single inflate overload needs an explicit parent and attach
 * flag, and bind wraps any view built from this layout.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.blued_app.R;

/**
 * Binding for dialog_upgrade: the release notes, cancel, save-credential and update buttons.
 */
public final class DialogUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTips;

  /**
   * btnCancel, btnSave and btn are all typed TextView, so bind only checks that each one is a
   * TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btn;

  private DialogUpgradeBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTips, @NonNull TextView btnCancel, @NonNull TextView btnSave, @NonNull TextView btn) {
    this.rootView = rootView;
    this.txtTips = txtTips;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btn = btn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached and added below only when asked. In that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run txt_tips, btn_cancel, btn_save, btn, each setting id first. The first null
    // breaks with id on that view, for example btn_save if the first two exist.
    missingId: {
      id = R.id.txt_tips;
      TextView txtTips = ViewBindings.findChildViewById(rootView, id);
      if (txtTips == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      return new DialogUpgradeBinding((LinearLayout) rootView, txtTips, btnCancel, btnSave, btn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
