package com.media.common.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.media.app.main.res.R;

/**
 * Binding for view_title: the page's title bar (back icon, title, right action).
 */
public final class ViewTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final ImageView titleLeftIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView titleRight;

  private ViewTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView titleLeftIcon,
      @NonNull TextView tvTitle, @NonNull TextView titleRight) {
    this.rootView = rootView;
    this.titleLayout = rootView;
    this.titleLeftIcon = titleLeftIcon;
    this.tvTitle = tvTitle;
    this.titleRight = titleRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBinding bind(@NonNull View rootView) {
    return new ViewTitleBinding((RelativeLayout) rootView,
        rootView.findViewById(R.id.title_left_icon), rootView.findViewById(R.id.tv_title),
        rootView.findViewById(R.id.title_right));
  }
}
