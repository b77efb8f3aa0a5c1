/*
 * Wraps the item_simple_text layout, whose root is itself the single BLTextView. No child lookup
 * is needed, so bind only checks and casts the view it is given.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ItemSimpleTextBinding implements ViewBinding {
  @NonNull
  private final BLTextView rootView;

  @NonNull
  public final BLTextView text;

  private ItemSimpleTextBinding(@NonNull BLTextView rootView, @NonNull BLTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public BLTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_simple_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleTextBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null view is rejected here with a plain
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and the root are the same object. A root of any other type throws a ClassCastException
    // here.
    BLTextView text = (BLTextView) rootView;

    return new ItemSimpleTextBinding((BLTextView) rootView, text);
  }
}
