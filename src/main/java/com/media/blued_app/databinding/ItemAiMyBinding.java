/*
 * Holds the cover, status and title views of the item_ai_my layout together with the AIBean they
 * show. The binding is made by inflating R.layout.item_ai_my or by binding an inflated view of
 * that layout. The simple overloads pass the default binding component to the deprecated ones, and
 * the subclass implements setItem and fills the three views.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.R;
import com.media.blued_app.entity.AIBean;

/**
 * Views of item_ai_my: one of the user's AI jobs with its cover and state.
 */
public abstract class ItemAiMyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only the subclass's setItem sets this field; it may be null, and getItem returns it as is.
   */
  @Bindable
  protected AIBean mItem;

  /**
   * The three views arrive from indexes 1 to 3 of the subclass's bindings array, in the order
   * cover, status, title.
   */
  public ItemAiMyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCover, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable AIBean item);

  @Nullable
  public AIBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAiMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one was set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAiMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root.
    return ViewDataBinding.<ItemAiMyBinding>inflateInternal(inflater, R.layout.item_ai_my, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiMyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of R.layout.item_ai_my for this lookup to yield this binding.
    return (ItemAiMyBinding)bind(component, view, R.layout.item_ai_my);
  }
}
