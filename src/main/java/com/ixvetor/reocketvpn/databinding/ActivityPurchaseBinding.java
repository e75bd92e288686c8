/*
 * Wraps the views of the activity_purchase layout so callers reach each child through a typed
 * field instead of repeated lookups. Either inflate overload builds the tree from
 * R.layout.activity_purchase, optionally adds it to a parent, and hands the root to bind; bind can
 * also be called directly on a tree inflated elsewhere. bind looks up each child id in a fixed
 * order and constructs the binding only once all of them are found, so an instance never holds a
 * null field. If any id is absent it throws a NullPointerException naming that resource, and the
 * root must be a ConstraintLayout for its cast to succeed.
 */
package com.ixvetor.reocketvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvetor.reocketvpn.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object passed to bind, narrowed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatButton btnRestore;

  @NonNull
  public final AppCompatButton btnSubscribe;

  /**
   * The three ConstraintLayout fields are nested containers found by id below the root, so they
   * are distinct objects from rootView even though they share its type.
   */
  @NonNull
  public final ConstraintLayout cons1;

  @NonNull
  public final ConstraintLayout cons2;

  @NonNull
  public final ConstraintLayout cons3;

  @NonNull
  public final AppCompatTextView tvBenifit0;

  @NonNull
  public final AppCompatTextView tvBenifit1;

  @NonNull
  public final AppCompatTextView tvBenifit2;

  @NonNull
  public final AppCompatTextView tvBenifit3;

  @NonNull
  public final AppCompatTextView tvBenifit4;

  @NonNull
  public final AppCompatTextView tvFreeTrial;

  @NonNull
  public final AppCompatTextView tvMonthPrice1;

  @NonNull
  public final AppCompatTextView tvMonthPrice2;

  @NonNull
  public final AppCompatTextView tvMonthPrice3;

  @NonNull
  public final AppCompatTextView tvPer1;

  @NonNull
  public final AppCompatTextView tvPer2;

  @NonNull
  public final AppCompatTextView tvPer3;

  @NonNull
  public final AppCompatTextView tvProductName;

  @NonNull
  public final AppCompatTextView tvProductName2;

  @NonNull
  public final AppCompatTextView tvProductName3;

  @NonNull
  public final AppCompatTextView tvSaveOffer1;

  @NonNull
  public final AppCompatTextView tvSaveOffer2;

  @NonNull
  public final AppCompatTextView tvSaveOffer3;

  @NonNull
  public final AppCompatTextView tvUpgradeToVIP;

  /**
   * Declared as plain View, so its lookup accepts whatever widget the layout puts under this id,
   * without the cast risk the typed fields carry.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private so instances come only from bind; it stores its arguments without checks, relying on
   * bind to have rejected nulls first.
   */
  private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatImageButton btnClose,
      @NonNull AppCompatButton btnRestore, @NonNull AppCompatButton btnSubscribe,
      @NonNull ConstraintLayout cons1, @NonNull ConstraintLayout cons2,
      @NonNull ConstraintLayout cons3, @NonNull AppCompatTextView tvBenifit0,
      @NonNull AppCompatTextView tvBenifit1, @NonNull AppCompatTextView tvBenifit2,
      @NonNull AppCompatTextView tvBenifit3, @NonNull AppCompatTextView tvBenifit4,
      @NonNull AppCompatTextView tvFreeTrial, @NonNull AppCompatTextView tvMonthPrice1,
      @NonNull AppCompatTextView tvMonthPrice2, @NonNull AppCompatTextView tvMonthPrice3,
      @NonNull AppCompatTextView tvPer1, @NonNull AppCompatTextView tvPer2,
      @NonNull AppCompatTextView tvPer3, @NonNull AppCompatTextView tvProductName,
      @NonNull AppCompatTextView tvProductName2, @NonNull AppCompatTextView tvProductName3,
      @NonNull AppCompatTextView tvSaveOffer1, @NonNull AppCompatTextView tvSaveOffer2,
      @NonNull AppCompatTextView tvSaveOffer3, @NonNull AppCompatTextView tvUpgradeToVIP,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnClose = btnClose;
    this.btnRestore = btnRestore;
    this.btnSubscribe = btnSubscribe;
    this.cons1 = cons1;
    this.cons2 = cons2;
    this.cons3 = cons3;
    this.tvBenifit0 = tvBenifit0;
    this.tvBenifit1 = tvBenifit1;
    this.tvBenifit2 = tvBenifit2;
    this.tvBenifit3 = tvBenifit3;
    this.tvBenifit4 = tvBenifit4;
    this.tvFreeTrial = tvFreeTrial;
    this.tvMonthPrice1 = tvMonthPrice1;
    this.tvMonthPrice2 = tvMonthPrice2;
    this.tvMonthPrice3 = tvMonthPrice3;
    this.tvPer1 = tvPer1;
    this.tvPer2 = tvPer2;
    this.tvPer3 = tvPer3;
    this.tvProductName = tvProductName;
    this.tvProductName2 = tvProductName2;
    this.tvProductName3 = tvProductName3;
    this.tvSaveOffer1 = tvSaveOffer1;
    this.tvSaveOffer2 = tvSaveOffer2;
    this.tvSaveOffer3 = tvSaveOffer3;
    this.tvUpgradeToVIP = tvUpgradeToVIP;
    this.viewLine = viewLine;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout so callers get the concrete
   * root type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attach; with a null parent the
   * inflater has no parent from which to build layout params for the root.
   */
  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflater returns the layout's
    // own root rather than the parent, while a non-null parent still supplies the layout params
    // type.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly; passing
    // null with true ends in a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child still throws even though the view may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere; the view must be a ConstraintLayout whose descendants
   * include every id looked up below.
   */
  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in declaration order and the first null jumps straight to the throw, skipping
    // the return; later ids are never checked, so only one missing view is reported per failure.
    missingId: {
      id = R.id.animation_view;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and its generic result is cast to the declared type, so a view of another class under this
      // id throws ClassCastException instead of returning null.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // For example, if animation_view and btnClose are found but btnRestore is absent, id holds
      // R.id.btnRestore at the break and the message names that resource.
      id = R.id.btnRestore;
      AppCompatButton btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      AppCompatButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.cons1;
      ConstraintLayout cons1 = ViewBindings.findChildViewById(rootView, id);
      if (cons1 == null) {
        break missingId;
      }

      id = R.id.cons2;
      ConstraintLayout cons2 = ViewBindings.findChildViewById(rootView, id);
      if (cons2 == null) {
        break missingId;
      }

      id = R.id.cons3;
      ConstraintLayout cons3 = ViewBindings.findChildViewById(rootView, id);
      if (cons3 == null) {
        break missingId;
      }

      id = R.id.tvBenifit0;
      AppCompatTextView tvBenifit0 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenifit0 == null) {
        break missingId;
      }

      id = R.id.tvBenifit1;
      AppCompatTextView tvBenifit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenifit1 == null) {
        break missingId;
      }

      id = R.id.tvBenifit2;
      AppCompatTextView tvBenifit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenifit2 == null) {
        break missingId;
      }

      id = R.id.tvBenifit3;
      AppCompatTextView tvBenifit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenifit3 == null) {
        break missingId;
      }

      id = R.id.tvBenifit4;
      AppCompatTextView tvBenifit4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBenifit4 == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial;
      AppCompatTextView tvFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvMonthPrice1;
      AppCompatTextView tvMonthPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthPrice1 == null) {
        break missingId;
      }

      id = R.id.tvMonthPrice2;
      AppCompatTextView tvMonthPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthPrice2 == null) {
        break missingId;
      }

      id = R.id.tvMonthPrice3;
      AppCompatTextView tvMonthPrice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthPrice3 == null) {
        break missingId;
      }

      id = R.id.tvPer1;
      AppCompatTextView tvPer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPer1 == null) {
        break missingId;
      }

      id = R.id.tvPer2;
      AppCompatTextView tvPer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPer2 == null) {
        break missingId;
      }

      id = R.id.tvPer3;
      AppCompatTextView tvPer3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPer3 == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      AppCompatTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvProductName2;
      AppCompatTextView tvProductName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName2 == null) {
        break missingId;
      }

      id = R.id.tvProductName3;
      AppCompatTextView tvProductName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName3 == null) {
        break missingId;
      }

      id = R.id.tvSaveOffer1;
      AppCompatTextView tvSaveOffer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveOffer1 == null) {
        break missingId;
      }

      id = R.id.tvSaveOffer2;
      AppCompatTextView tvSaveOffer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveOffer2 == null) {
        break missingId;
      }

      id = R.id.tvSaveOffer3;
      AppCompatTextView tvSaveOffer3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveOffer3 == null) {
        break missingId;
      }

      id = R.id.tvUpgradeToVIP;
      AppCompatTextView tvUpgradeToVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeToVIP == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the passed
      // root is not a ConstraintLayout.
      return new ActivityPurchaseBinding((ConstraintLayout) rootView, animationView, btnClose,
          btnRestore, btnSubscribe, cons1, cons2, cons3, tvBenifit0, tvBenifit1, tvBenifit2,
          tvBenifit3, tvBenifit4, tvFreeTrial, tvMonthPrice1, tvMonthPrice2, tvMonthPrice3, tvPer1,
          tvPer2, tvPer3, tvProductName, tvProductName2, tvProductName3, tvSaveOffer1, tvSaveOffer2,
          tvSaveOffer3, tvUpgradeToVIP, viewLine);
    }
    // Runs only after a break; getResourceName turns the failing int id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, the NullPointerException propagates out of bind and either inflate overload
    // unless a caller catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
