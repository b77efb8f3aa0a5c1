/*
 * Gives typed access to the item_tag layout, a FrameLayout root holding one TextView, and to the
 * TagItem bound there. Every inflate path ends in inflateInternal with R.layout.item_tag, and
 * every bind path ends in bind(component, view, R.layout.item_tag). The default binding component
 * is used when none is supplied. The subclass implements setItem, and getItem returns the stored
 * item.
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
 * Exposes the views of item_tag: a tag name
 */
public abstract class ItemTagBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout root;

  @NonNull
  public final android.widget.TextView txt;

  /**
   * Null until the subclass's setItem runs, so getItem can return null.
   */
  @Bindable
  protected com.media.blued_app.entity.TagItem mItem;

  /**
   * Takes the views the subclass has already found and keeps them in final fields, so the
   * references never change for the life of the binding.
   */
  public ItemTagBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout root, android.widget.TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.txt = txt;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.TagItem item);

  @Nullable
  public com.media.blued_app.entity.TagItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTagBinding>inflateInternal(inflater, R.layout.item_tag, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemTagBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTagBinding)bind(component, view, R.layout.item_tag);
  }
}
