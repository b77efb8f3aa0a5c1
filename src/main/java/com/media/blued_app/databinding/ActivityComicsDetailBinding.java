/*
 * Binds the activity_comics_detail layout to fifteen final typed fields: a CoordinatorLayout with
 * an app bar, tabs paired with a ViewPager2, and a read button. inflate always inflates unattached
 * and then calls bind. bind resolves every child through the private find helper, and the first
 * missing id aborts with a NullPointerException naming it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.media.blued_app.R;

/**
 * Binding for activity_comics_detail: the collapsing header (cover, title, category, tags, favourite), the tabs and pages, and the read button.
 */
public final class ActivityComicsDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final CheckBox btnCollect;

  @NonNull
  public final TextView tvCate;

  @NonNull
  public final TextView tvSub;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView btnRead;

  /**
   * Private, so instances come only from bind, which has already made sure every argument is
   * non-null.
   */
  private ActivityComicsDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull ImageView imgBack, @NonNull ImageView ivCover, @NonNull ImageView ivSound, @NonNull TextView txtTitle, @NonNull CheckBox btnCollect, @NonNull TextView tvCate, @NonNull TextView tvSub, @NonNull TextView tvDes, @NonNull RecyclerView rv, @NonNull TextView tvContent, @NonNull Toolbar toolbar, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager2 pager, @NonNull TextView btnRead) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.imgBack = imgBack;
    this.ivCover = ivCover;
    this.ivSound = ivSound;
    this.txtTitle = txtTitle;
    this.btnCollect = btnCollect;
    this.tvCate = tvCate;
    this.tvSub = tvSub;
    this.tvDes = tvDes;
    this.rv = rv;
    this.tvContent = tvContent;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.pager = pager;
    this.btnRead = btnRead;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComicsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComicsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. It must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_comics_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComicsDetailBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right, so ids are checked in the order listed, and app_bar
    // is the first one reported if it is missing. Each find result is cast to its parameter's type
    // at this call site.
    return new ActivityComicsDetailBinding((CoordinatorLayout) rootView,
        find(rootView, R.id.app_bar),
        find(rootView, R.id.img_back),
        find(rootView, R.id.iv_cover),
        find(rootView, R.id.iv_sound),
        find(rootView, R.id.txt_title),
        find(rootView, R.id.btn_collect),
        find(rootView, R.id.tv_cate),
        find(rootView, R.id.tv_sub),
        find(rootView, R.id.tv_des),
        find(rootView, R.id.rv),
        find(rootView, R.id.tv_content),
        find(rootView, R.id.toolbar),
        find(rootView, R.id.tab_layout),
        find(rootView, R.id.pager),
        find(rootView, R.id.btn_read));
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // findViewById also matches the root itself, unlike ViewBindings.findChildViewById used in the
    // labelled-block bindings.
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast is unchecked because T is erased. A view of the wrong type shows up as a
    // ClassCastException in bind, where the result is passed as a typed argument.
    return (T) view;
  }
}
