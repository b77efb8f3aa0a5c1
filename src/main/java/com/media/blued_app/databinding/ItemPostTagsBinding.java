/*
 * Abstract binding for the item_post_tags row: it holds the four views found in the layout and the
 * TagItem last given to setItem, which the generated subclass implements. The static inflate and
 * bind helpers pass the default DataBindingComponent to the library's inflateInternal or bind.
 * Those build the subclass for this layout and return it under this type.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.R;
import com.media.blued_app.entity.TagItem;

/**
 * Views of item_post_tags: one tag with its picture and the button that opens it.
 */
public abstract class ItemPostTagsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnFocus;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvName;

  /**
   * Only the subclass's setItem writes this field, and getItem returns it as is; it stays null
   * until an item is set.
   */
  @Bindable
  protected TagItem mItem;

  public ItemPostTagsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnFocus, ImageView ivImg, LinearLayout root, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFocus = btnFocus;
    this.ivImg = ivImg;
    this.root = root;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable TagItem item);

  @Nullable
  public TagItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPostTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPostTagsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPostTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_post_tags, attaching it to root only when attachToRoot is true, and
    // returns the binding the library creates for it.
    return ViewDataBinding.<ItemPostTagsBinding>inflateInternal(inflater, R.layout.item_post_tags, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemPostTagsBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from item_post_tags, because the layout id tells the
    // library which binding class to build.
    return (ItemPostTagsBinding)bind(component, view, R.layout.item_post_tags);
  }
}
