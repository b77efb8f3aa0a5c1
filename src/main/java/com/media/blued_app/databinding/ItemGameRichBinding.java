/*
 * Declares the typed holder for item_game_rich: one ImageView, one TextView and the bindable
 * RichContent that the generated subclass shows in one of them. inflate and bind reach
 * ViewDataBinding with R.layout.item_game_rich and the default component. The binding they return
 * expects its content through setItem.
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
import com.media.blued_app.entity.RichContent;

/**
 * Views of item_game_rich: one part of a rich post, a picture or a paragraph.
 */
public abstract class ItemGameRichBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  @Bindable
  protected RichContent mItem;

  public ItemGameRichBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iv, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.tv = tv;
  }

  /**
   * The subclass decides which of iv and tv is visible from the content, so callers only set the
   * item.
   */
  public abstract void setItem(@Nullable RichContent item);

  @Nullable
  public RichContent getItem() {
    return mItem;
  }

  @NonNull
  public static ItemGameRichBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGameRichBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGameRichBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies layout parameters without the row being added to it.
    // The binding of the inflated root is returned.
    return ViewDataBinding.<ItemGameRichBinding>inflateInternal(inflater, R.layout.item_game_rich, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemGameRichBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose binding was built from R.layout.item_game_rich.
    return (ItemGameRichBinding)bind(component, view, R.layout.item_game_rich);
  }
}
