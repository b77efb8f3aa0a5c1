/*
 * Binds dialog_certification_layout: a LinearLayout holding a nested layoutCode container, name,
 * nick-name and invite texts, a code image, a URL text and a save button. inflate builds the tree
 * and passes it to bind, which resolves all seven children before it builds the binding, so a
 * caller gets either every view or an exception.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogCertificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout inside the root, found by id like the leaf views. findChildViewById searches
   * below the root, so nested views can be reached.
   */
  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView invite;

  @NonNull
  public final ImageView imgCode;

  @NonNull
  public final TextView txtUrl;

  @NonNull
  public final Button btnSave;

  private DialogCertificationLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutCode, @NonNull TextView nickName, @NonNull TextView name, @NonNull TextView invite, @NonNull ImageView imgCode, @NonNull TextView txtUrl, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.layoutCode = layoutCode;
    this.nickName = nickName;
    this.name = name;
    this.invite = invite;
    this.imgCode = imgCode;
    this.txtUrl = txtUrl;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCertificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCertificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the same order in
    // both cases: the tree is built, attached if asked, then bound.
    View root = inflater.inflate(R.layout.dialog_certification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCertificationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups, each setting id first. The first null breaks out with id still naming that
    // view, so only one absent id is reported even when several are absent.
    missingId: {
      id = R.id.layout_code;
      LinearLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.invite;
      TextView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.img_code;
      ImageView imgCode = ViewBindings.findChildViewById(rootView, id);
      if (imgCode == null) {
        break missingId;
      }

      id = R.id.txt_url;
      TextView txtUrl = ViewBindings.findChildViewById(rootView, id);
      if (txtUrl == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast to LinearLayout assumes the root
      // type and throws ClassCastException for any other root.
      return new DialogCertificationLayoutBinding((LinearLayout) rootView, layoutCode, nickName, name, invite, imgCode, txtUrl, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
