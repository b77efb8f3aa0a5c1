/*
 * Declares the data-binding holder for item_add_ai_custom: a public cover ImageView, a public name
 * TextView, and a bindable AITemplate slot written only by the subclass's setItem. The static
 * inflate and bind helpers send the default binding component and the item_add_ai_custom layout id
 * to data binding. Data binding builds the implementation class that fills these views.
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
import com.media.blued_app.entity.AITemplate;

/**
 * Exposes the views of item_add_ai_custom: a custom AI template: its cover and name.
 */
public abstract class ItemAddAiCustomBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Last template passed to setItem, null until one is set; getItem returns it unchanged.
   */
  @Bindable
  protected AITemplate mItem;

  public ItemAddAiCustomBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivCover, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable AITemplate item);

  @Nullable
  public AITemplate getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAddAiCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddAiCustomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddAiCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the inflated view and may be
    // null.
    return ViewDataBinding.<ItemAddAiCustomBinding>inflateInternal(inflater, R.layout.item_add_ai_custom, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAddAiCustomBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets data binding confirm the view came from item_add_ai_custom before the
    // cast.
    return (ItemAddAiCustomBinding)bind(component, view, R.layout.item_add_ai_custom);
  }
}
