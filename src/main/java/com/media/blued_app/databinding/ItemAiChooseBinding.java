/*
 * Holds the icon and name views of the item_ai_choose layout and the AIChatModel they show. It
 * creates the binding either by inflating R.layout.item_ai_choose or by attaching to an inflated
 * view of that layout. The short inflate and bind overloads forward the default binding component
 * to the deprecated overloads, and the concrete subclass implements setItem and the copying of
 * data into the views.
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
import com.media.blued_app.entity.AIChatModel;

/**
 * Exposes the views of item_ai_choose: an AI model to choose: its icon and name.
 */
public abstract class ItemAiChooseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivIcon;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Only the subclass's setItem sets this field; it may be null, and getItem returns it unchanged.
   */
  @Bindable
  protected AIChatModel mItem;

  /**
   * The two views arrive already looked up; the subclass takes them from indexes 1 and 2 of its
   * bindings array.
   */
  public ItemAiChooseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivIcon, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable AIChatModel item);

  @Nullable
  public AIChatModel getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAiChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one was set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAiChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root is used only as
    // the parent for layout parameters.
    return ViewDataBinding.<ItemAiChooseBinding>inflateInternal(inflater, R.layout.item_ai_choose, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of R.layout.item_ai_choose for the lookup to give this binding.
    return (ItemAiChooseBinding)bind(component, view, R.layout.item_ai_choose);
  }
}
