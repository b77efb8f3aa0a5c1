/*
 * Holds the FrameLayout root and the TextView of one item_anthology row, plus the VideoLine it
 * represents. inflate and bind build the binding from R.layout.item_anthology through the data
 * binding library. The returned subclass implements setItem, which writes the line's name to tv
 * and its selected flag to root. The one-argument inflate covers callers that add the row to a
 * parent themselves.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.R;

/**
 * Exposes the views of item_anthology: one episode in the episode picker.
 */
public abstract class ItemAnthologyBinding extends ViewDataBinding {
  /**
   * The row's root view, also exposed as a field. The subclass sets its selected state from the
   * item.
   */
  @NonNull
  public final android.widget.FrameLayout root;

  @NonNull
  public final android.widget.TextView tv;

  /**
   * The episode last passed to setItem, or null.
   */
  @Bindable
  protected com.media.blued_app.entity.VideoLine mItem;

  public ItemAnthologyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout root, android.widget.TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tv = tv;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.VideoLine item);

  @Nullable
  public com.media.blued_app.entity.VideoLine getItem() {
    return mItem;
  }

  /**
   * Forwards to the four-argument inflate with the default component.
   */
  @NonNull
  public static ItemAnthologyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the view and sets its layout
   * params.
   */
  @NonNull
  public static ItemAnthologyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAnthologyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAnthologyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAnthologyBinding>inflateInternal(inflater, R.layout.item_anthology, root, attachToRoot, component);
  }

  /**
   * The layout is always item_anthology; the cast holds only for views from that layout.
   */
  @Deprecated
  public static ItemAnthologyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAnthologyBinding)bind(component, view, R.layout.item_anthology);
  }
}
