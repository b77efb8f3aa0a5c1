/*
 * Holds the one text view of the item_ai_cate layout together with the TopTabItem it shows, and
 * creates that binding either by inflating the layout or by attaching to a view that is already
 * inflated. The short inflate and bind overloads pass the default binding component on to the
 * deprecated overloads, which do the work against R.layout.item_ai_cate. The concrete subclass
 * supplies setItem and the step that copies the item's name into tvName.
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
import com.media.blued_app.entity.TopTabItem;

/**
 * Exposes the views of item_ai_cate: an AI category tab: its name.
 */
public abstract class ItemAiCateBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Only the subclass's setItem writes this field; getItem returns whatever was set last, which
   * may be null.
   */
  @Bindable
  protected TopTabItem mItem;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   */
  public ItemAiCateBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  /**
   * The subclass stores the item, marks it dirty and asks for a rebind, so the view changes later
   * rather than inside this call.
   */
  public abstract void setItem(@Nullable TopTabItem item);

  @Nullable
  public TopTabItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAiCateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one was set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAiCateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiCateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_ai_cate and returns its binding; when attachToRoot is
    // true the new view is also added to root.
    return ViewDataBinding.<ItemAiCateBinding>inflateInternal(inflater, R.layout.item_ai_cate, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiCateBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on R.layout.item_ai_cate, so the view passed in must be the root of that
    // layout.
    return (ItemAiCateBinding)bind(component, view, R.layout.item_ai_cate);
  }
}
