/*
 * Wraps the item_site layout, whose root is a single AppCompatButton exposed both through getRoot
 * and as btn. inflate creates the view and attaches it when asked, and bind casts it without any
 * id lookup.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ItemSiteBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton btn;

  private ItemSiteBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton btn) {
    this.rootView = rootView;
    this.btn = btn;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so it happens once. Asking to attach with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.item_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatButton fails this cast with a ClassCastException.
    AppCompatButton btn = (AppCompatButton) rootView;

    return new ItemSiteBinding((AppCompatButton) rootView, btn);
  }
}
