/*
 * Gives typed access to the single TextView of the item_chat_faq row and to the String it shows.
 * Each inflate overload ends in bind, which wraps the view in ItemChatFaqBindingImpl, and that
 * subclass writes the text.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_chat_faq. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ItemChatFaqBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tv;

  /**
   * Read back by getItem and by the subclass on each rebind; it stays null until setItem runs.
   */
  @Bindable
  protected String mItem;

  public ItemChatFaqBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static ItemChatFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflated detached so the parent still supplies layout params, then added only when
    // attachToRoot asks for it.
    View view = inflater.inflate(R.layout.item_chat_faq, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemChatFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatFaqBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ItemChatFaqBindingImpl(null, view);
  }
}
