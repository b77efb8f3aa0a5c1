/*
 * Holds the cover ImageView, the title and status TextViews of the item_ai_my_novel row, and the
 * AIBean they show. A binding is built either by inflating R.layout.item_ai_my_novel or from a
 * view already inflated from it. Both paths go through the data binding library, which returns the
 * concrete subclass that implements setItem and copies the item into the views. Callers get a
 * binding from inflate or bind, then call setItem. getItem returns whatever was set last, which
 * may be null.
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
import com.media.blued_app.entity.AIBean;

/**
 * Exposes the views of item_ai_my_novel: one of my AI novels: cover, text and status.
 */
public abstract class ItemAiMyNovelBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvStatus;

  /**
   * The last item passed to setItem, or null before the first call. The subclass reads it when it
   * binds.
   */
  @Bindable
  protected AIBean mItem;

  public ItemAiMyNovelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivCover, android.widget.TextView tvTitle, android.widget.TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvStatus = tvStatus;
  }

  public abstract void setItem(@Nullable AIBean item);

  @Nullable
  public AIBean getItem() {
    return mItem;
  }

  /**
   * Forwards to the four-argument inflate with the library's default binding component.
   */
  @NonNull
  public static ItemAiMyNovelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards to the two-argument bind with the default component. The view must come from
   * item_ai_my_novel.
   */
  @NonNull
  public static ItemAiMyNovelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiMyNovelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAiMyNovelBinding>inflateInternal(inflater, R.layout.item_ai_my_novel, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiMyNovelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemAiMyNovelBinding)bind(component, view, R.layout.item_ai_my_novel);
  }
}
