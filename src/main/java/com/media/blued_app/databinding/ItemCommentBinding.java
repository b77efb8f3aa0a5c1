/*
 * Gives typed access to the item_comment row (praise button, avatar, content and name) and to the
 * Comment shown in it. inflate and bind take the default component and forward to deprecated
 * overloads. Those let the data binding library inflate the layout and pick the binding class from
 * its id. There is no parent-less inflate overload, so callers pass a parent or null.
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
import com.media.blued_app.entity.Comment;

/**
 * Views of item_comment: one comment with its author and likes.
 */
public abstract class ItemCommentBinding extends ViewDataBinding {
  /**
   * Shows the like count, and its selected state shows whether the comment is liked.
   */
  @NonNull
  public final TextView btnPraise;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  /**
   * Read by the subclass on each rebind; it may be null.
   */
  @Bindable
  protected Comment mItem;

  public ItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnPraise, ImageView ivAvatar, TextView tvContent, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPraise = btnPraise;
    this.ivAvatar = ivAvatar;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable Comment item);

  @Nullable
  public Comment getItem() {
    return mItem;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds in one call and handles attachToRoot itself.
    return ViewDataBinding.<ItemCommentBinding>inflateInternal(inflater, R.layout.item_comment, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemCommentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCommentBinding)bind(component, view, R.layout.item_comment);
  }
}
