/*
 * Holds typed references to the sign-in center screen's views, rooted in a ConstraintLayout.
 * inflate builds the tree from the act_sign_center layout and hands it to bind, which looks up
 * fourteen child views by ID in a fixed order. The four rule entries are each wrapped in their own
 * ItemSignRuleLineBinding, so callers reach their inner views through rule1 to rule4. The first
 * absent view ends binding with a NullPointerException naming it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ActSignCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSign;

  @NonNull
  public final FrameLayout cardPoints;

  /**
   * Nested binding over the view with ID rule1, not the view itself; rule2 to rule4 below work the
   * same way.
   */
  @NonNull
  public final ItemSignRuleLineBinding rule1;

  @NonNull
  public final ItemSignRuleLineBinding rule2;

  @NonNull
  public final ItemSignRuleLineBinding rule3;

  @NonNull
  public final ItemSignRuleLineBinding rule4;

  @NonNull
  public final LinearLayout rulePanel;

  @NonNull
  public final RecyclerView rvDays;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final NestedScrollView scrollExchange;

  @NonNull
  public final NestedScrollView scrollSign;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsLabel;

  @NonNull
  public final TextView tvStreak;

  /**
   * Private, so instances come only from bind, after each of the fourteen lookups has returned a
   * non-null view.
   */
  private ActSignCenterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSign,
      @NonNull FrameLayout cardPoints, @NonNull ItemSignRuleLineBinding rule1,
      @NonNull ItemSignRuleLineBinding rule2, @NonNull ItemSignRuleLineBinding rule3,
      @NonNull ItemSignRuleLineBinding rule4, @NonNull LinearLayout rulePanel,
      @NonNull RecyclerView rvDays, @NonNull RecyclerView rvGoods,
      @NonNull NestedScrollView scrollExchange, @NonNull NestedScrollView scrollSign,
      @NonNull TextView tvPoints, @NonNull TextView tvPointsLabel, @NonNull TextView tvStreak) {
    this.rootView = rootView;
    this.btnSign = btnSign;
    this.cardPoints = cardPoints;
    this.rule1 = rule1;
    this.rule2 = rule2;
    this.rule3 = rule3;
    this.rule4 = rule4;
    this.rulePanel = rulePanel;
    this.rvDays = rvDays;
    this.rvGoods = rvGoods;
    this.scrollExchange = scrollExchange;
    this.scrollSign = scrollSign;
    this.tvPoints = tvPoints;
    this.tvPointsLabel = tvPointsLabel;
    this.tvStreak = tvStreak;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSignCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSignCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent. The flag is applied by
    // addView below, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.act_sign_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSignCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed. With btnSign
    // and cardPoints present but rule1 absent, id ends as R.id.rule1 and no later views are
    // searched.
    missingId: {
      id = R.id.btnSign;
      TextView btnSign = ViewBindings.findChildViewById(rootView, id);
      if (btnSign == null) {
        break missingId;
      }

      id = R.id.cardPoints;
      FrameLayout cardPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardPoints == null) {
        break missingId;
      }

      id = R.id.rule1;
      // The rule entries are fetched as plain View and then bound through
      // ItemSignRuleLineBinding.bind. An exception raised inside that call is not caught here, so
      // it leaves this method unchanged rather than as a missing-rule1 message.
      View rule1 = ViewBindings.findChildViewById(rootView, id);
      if (rule1 == null) {
        break missingId;
      }
      ItemSignRuleLineBinding binding_rule1 = ItemSignRuleLineBinding.bind(rule1);

      id = R.id.rule2;
      View rule2 = ViewBindings.findChildViewById(rootView, id);
      if (rule2 == null) {
        break missingId;
      }
      ItemSignRuleLineBinding binding_rule2 = ItemSignRuleLineBinding.bind(rule2);

      id = R.id.rule3;
      View rule3 = ViewBindings.findChildViewById(rootView, id);
      if (rule3 == null) {
        break missingId;
      }
      ItemSignRuleLineBinding binding_rule3 = ItemSignRuleLineBinding.bind(rule3);

      id = R.id.rule4;
      View rule4 = ViewBindings.findChildViewById(rootView, id);
      if (rule4 == null) {
        break missingId;
      }
      ItemSignRuleLineBinding binding_rule4 = ItemSignRuleLineBinding.bind(rule4);

      // The remaining views are looked up only after all four rule bindings have been built, so a
      // failure in a nested bind stops binding before rulePanel is checked.
      id = R.id.rulePanel;
      LinearLayout rulePanel = ViewBindings.findChildViewById(rootView, id);
      if (rulePanel == null) {
        break missingId;
      }

      id = R.id.rvDays;
      RecyclerView rvDays = ViewBindings.findChildViewById(rootView, id);
      if (rvDays == null) {
        break missingId;
      }

      id = R.id.rvGoods;
      RecyclerView rvGoods = ViewBindings.findChildViewById(rootView, id);
      if (rvGoods == null) {
        break missingId;
      }

      id = R.id.scrollExchange;
      NestedScrollView scrollExchange = ViewBindings.findChildViewById(rootView, id);
      if (scrollExchange == null) {
        break missingId;
      }

      id = R.id.scrollSign;
      NestedScrollView scrollSign = ViewBindings.findChildViewById(rootView, id);
      if (scrollSign == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvPointsLabel;
      TextView tvPointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsLabel == null) {
        break missingId;
      }

      id = R.id.tvStreak;
      TextView tvStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvStreak == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; another type throws
      // ClassCastException.
      return new ActSignCenterBinding((ConstraintLayout) rootView, btnSign, cardPoints,
          binding_rule1, binding_rule2, binding_rule3, binding_rule4, rulePanel, rvDays, rvGoods,
          scrollExchange, scrollSign, tvPoints, tvPointsLabel, tvStreak);
    }
    // Resolves the failed ID to its full resource name so the exception shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
