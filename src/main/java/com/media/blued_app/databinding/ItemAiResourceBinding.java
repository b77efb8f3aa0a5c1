/*
 * Holds the single cover ImageView of the item_ai_resource row and the AIFile it shows. Callers
 * obtain the binding by inflating R.layout.item_ai_resource or by binding an existing view through
 * the data binding library, which returns the subclass that implements setItem. They then pass in
 * the file with setItem, and getItem reads it back.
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
import com.media.blued_app.entity.AIFile;

/**
 * Exposes the views of item_ai_resource: one resource of an AI work: its image.
 */
public abstract class ItemAiResourceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  /**
   * The last AIFile given to setItem, or null. The subclass reads its image URL when it binds.
   */
  @Bindable
  protected AIFile mItem;

  public ItemAiResourceBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
  }

  public abstract void setItem(@Nullable AIFile item);

  @Nullable
  public AIFile getItem() {
    return mItem;
  }

  /**
   * Forwards to the four-argument inflate with the default binding component.
   */
  @NonNull
  public static ItemAiResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards to the two-argument bind. The view must have been inflated from item_ai_resource.
   */
  @NonNull
  public static ItemAiResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAiResourceBinding>inflateInternal(inflater, R.layout.item_ai_resource, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiResourceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAiResourceBinding)bind(component, view, R.layout.item_ai_resource);
  }
}
