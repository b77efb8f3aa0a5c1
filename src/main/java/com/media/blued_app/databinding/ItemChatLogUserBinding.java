/*
 * Gives typed access to the time and content TextViews of the item_chat_log_user row and to the
 * ChatLog behind them. inflate builds the layout detached, adds it to the parent if asked, and
 * then calls bind. bind creates ItemChatLogUserBindingImpl without going through a binder mapper.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.entity.ChatLog;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_chat_log_user. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ItemChatLogUserBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvContent;

  /**
   * Null until setItem is called on the subclass; getItem simply returns it.
   */
  @Bindable
  protected ChatLog mItem;

  public ItemChatLogUserBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTime, android.widget.TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvContent = tvContent;
  }

  public abstract void setItem(@Nullable ChatLog item);

  @Nullable
  public ChatLog getItem() {
    return mItem;
  }

  @NonNull
  public static ItemChatLogUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    View view = inflater.inflate(R.layout.item_chat_log_user, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemChatLogUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation gives the view no layout params and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatLogUserBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ItemChatLogUserBindingImpl(null, view);
  }
}
