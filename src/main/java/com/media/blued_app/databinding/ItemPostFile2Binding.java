/*
 * Abstract binding for item_post_file2, exposing the picture view imgCommunitySingle, the play
 * mark ivPlay and a bindable PostFileItem. The subclass loads the file's url into the picture and
 * shows the play mark only for a video. inflate and bind forward to deprecated overloads with the
 * default component, and those resolve the concrete binding by the layout id
 * R.layout.item_post_file2.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.R;
import com.media.blued_app.entity.PostFileItem;

/**
 * Views of item_post_file2: one picture of a post (a video shows its play mark).
 */
public abstract class ItemPostFile2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCommunitySingle;

  /**
   * Its visibility is set by the subclass: VISIBLE for a video, GONE otherwise.
   */
  @NonNull
  public final ImageView ivPlay;

  @Bindable
  protected PostFileItem mItem;

  public ItemPostFile2Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgCommunitySingle, ImageView ivPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCommunitySingle = imgCommunitySingle;
    this.ivPlay = ivPlay;
  }

  public abstract void setItem(@Nullable PostFileItem item);

  @Nullable
  public PostFileItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPostFile2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null only when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPostFile2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPostFile2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // component is typed Object and is passed on unchecked.
    return ViewDataBinding.<ItemPostFile2Binding>inflateInternal(inflater, R.layout.item_post_file2, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemPostFile2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be an item_post_file2 root, because the cast takes the binding returned for
    // that layout id.
    return (ItemPostFile2Binding)bind(component, view, R.layout.item_post_file2);
  }
}
