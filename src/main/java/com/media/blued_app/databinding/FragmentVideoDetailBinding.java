/*
 * Binds the video detail layout, a LinearLayout root with twenty-two required child views:
 * TextViews, RecyclerViews, ImageViews, a CheckBox, a FrameLayout, a Banner and a SlidingTabLayout
 * over a ViewPager2. Inflation through either overload and binding of an existing root both end in
 * bind, which resolves the ids in declaration order and returns only when all are present. The
 * first missing id ends the search and is named in a NullPointerException. Several field names do
 * not match their types, so the declared type, not the prefix, tells what the layout must contain
 * under each id.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for fragment_video_detail. The video info tab.
 */
public final class FragmentVideoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvClick;

  /**
   * A RecyclerView despite the ll prefix; bind casts the view under ll_cate to RecyclerView.
   */
  @NonNull
  public final RecyclerView llCate;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView txtNickname;

  @NonNull
  public final TextView txtComplex;

  /**
   * A CheckBox, so it keeps its own checked state; the layout must declare a CheckBox or a
   * subclass under btn_focus.
   */
  @NonNull
  public final CheckBox btnFocus;

  @NonNull
  public final TextView tvLove;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvPd;

  @NonNull
  public final TextView anthology;

  @NonNull
  public final TextView anthologyCount;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final RecyclerView rvAnthology;

  @NonNull
  public final FrameLayout flAd;

  /**
   * Typed Banner, not ImageView; the view under iv_ad must be a Banner or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final Banner ivAd;

  @NonNull
  public final RecyclerView rvAd;

  @NonNull
  public final TextView txtRecommend;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Twenty-two views plus the root; the order must match the call at the end of bind, where a swap
   * between same-typed TextViews would compile silently.
   */
  private FragmentVideoDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvClick, @NonNull RecyclerView llCate, @NonNull ImageView ivAvatar, @NonNull TextView txtNickname, @NonNull TextView txtComplex, @NonNull CheckBox btnFocus, @NonNull TextView tvLove, @NonNull TextView tvCollect, @NonNull TextView tvShare, @NonNull TextView tvDownload, @NonNull TextView tvPd, @NonNull TextView anthology, @NonNull TextView anthologyCount, @NonNull ImageView imgMore, @NonNull RecyclerView rvAnthology, @NonNull FrameLayout flAd, @NonNull Banner ivAd, @NonNull RecyclerView rvAd, @NonNull TextView txtRecommend, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvClick = tvClick;
    this.llCate = llCate;
    this.ivAvatar = ivAvatar;
    this.txtNickname = txtNickname;
    this.txtComplex = txtComplex;
    this.btnFocus = btnFocus;
    this.tvLove = tvLove;
    this.tvCollect = tvCollect;
    this.tvShare = tvShare;
    this.tvDownload = tvDownload;
    this.tvPd = tvPd;
    this.anthology = anthology;
    this.anthologyCount = anthologyCount;
    this.imgMore = imgMore;
    this.rvAnthology = rvAnthology;
    this.flAd = flAd;
    this.ivAd = ivAd;
    this.rvAd = rvAd;
    this.txtRecommend = txtRecommend;
    this.tabLayout = tabLayout;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root and uses parent only for layout params,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_video_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true this calls addView on parent, so callers must pass a non-null
      // parent in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDetailBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so the error path names exactly the one that failed.
    int id;
    // Every null check breaks to the code after this block; the return inside runs only when all
    // twenty-two lookups succeed.
    missingId: {
      id = R.id.tv_title;
      // The lookup searches the tree under rootView; null means no view carries tv_title.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_click;
      TextView tvClick = ViewBindings.findChildViewById(rootView, id);
      if (tvClick == null) {
        break missingId;
      }

      id = R.id.ll_cate;
      RecyclerView llCate = ViewBindings.findChildViewById(rootView, id);
      if (llCate == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.txt_nickname;
      TextView txtNickname = ViewBindings.findChildViewById(rootView, id);
      if (txtNickname == null) {
        break missingId;
      }

      id = R.id.txt_complex;
      TextView txtComplex = ViewBindings.findChildViewById(rootView, id);
      if (txtComplex == null) {
        break missingId;
      }

      id = R.id.btn_focus;
      CheckBox btnFocus = ViewBindings.findChildViewById(rootView, id);
      if (btnFocus == null) {
        break missingId;
      }

      id = R.id.tv_love;
      TextView tvLove = ViewBindings.findChildViewById(rootView, id);
      if (tvLove == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_pd;
      TextView tvPd = ViewBindings.findChildViewById(rootView, id);
      if (tvPd == null) {
        break missingId;
      }

      id = R.id.anthology;
      TextView anthology = ViewBindings.findChildViewById(rootView, id);
      if (anthology == null) {
        break missingId;
      }

      id = R.id.anthology_count;
      TextView anthologyCount = ViewBindings.findChildViewById(rootView, id);
      if (anthologyCount == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.rv_anthology;
      RecyclerView rvAnthology = ViewBindings.findChildViewById(rootView, id);
      if (rvAnthology == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      Banner ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.rv_ad;
      RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
      if (rvAd == null) {
        break missingId;
      }

      id = R.id.txt_recommend;
      TextView txtRecommend = ViewBindings.findChildViewById(rootView, id);
      if (txtRecommend == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The last lookup; vp is checked after tab_layout, so if both are missing only tab_layout is
      // reported.
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; the remaining arguments follow the constructor's
      // order.
      return new FragmentVideoDetailBinding((LinearLayout) rootView, tvTitle, tvClick, llCate, ivAvatar, txtNickname, txtComplex, btnFocus, tvLove, tvCollect, tvShare, tvDownload, tvPd, anthology, anthologyCount, imgMore, rvAnthology, flAd, ivAd, rvAd, txtRecommend, tabLayout, vp);
    }
    // getResourceName yields a name of the form package:id/entry, for example package:id/tv_pd
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is reported per failure: the first missing one in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
