/*
 * Wires the views of R.layout.activity_main into one object with a typed, non-null field per view,
 * so callers reach each view without doing their own lookups. A caller gets an instance from one
 * of the two inflate methods, which inflate the layout and pass its root to bind, or by calling
 * bind directly on a view tree already inflated from that layout. bind resolves every required id
 * before the private constructor runs, so an instance either has every field set or is never
 * created. The layout's root must be a DrawerLayout, and getRoot returns it.
 */
package com.ixvetor.reocketvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ixvetor.reocketvpn.R;

import io.github.florent37.shapeofview.shapes.BubbleView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind puts the same DrawerLayout object in this field and in
   * drawerLayout, and getRoot exposes it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final LottieAnimationView animationViewCrown;

  @NonNull
  public final AppCompatImageView btStealthMode;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final BubbleView bvOfferMessage;

  @NonNull
  public final AppCompatCheckBox cbStealthMode;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final ConstraintLayout consContainer;

  @NonNull
  public final ConstraintLayout consUser;

  /**
   * Not looked up by id: bind casts rootView itself, so this field and rootView always hold the
   * same object.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppCompatImageView ivBecomeVip;

  @NonNull
  public final AppCompatImageView ivCrown;

  @NonNull
  public final AppCompatImageView ivFaceBook;

  @NonNull
  public final AppCompatImageView ivFastestServer;

  @NonNull
  public final AppCompatImageView ivFlag;

  @NonNull
  public final AppCompatImageView ivInstagram;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivProtection;

  @NonNull
  public final AppCompatImageView ivRateUs;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final AppCompatImageView ivTellFriends;

  @NonNull
  public final AppCompatImageView ivTwitter;

  @NonNull
  public final AppCompatImageView ivUserImage;

  @NonNull
  public final View line0;

  @NonNull
  public final View line36;

  @NonNull
  public final View line4;

  @NonNull
  public final LinearLayoutCompat lnServer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final AppCompatTextView tvBecomeVip;

  /**
   * Typed as AppCompatButton, not AppCompatTextView, so the view with this id in the layout must
   * be of that class or bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton tvConnect;

  @NonNull
  public final AppCompatTextView tvCountryName;

  @NonNull
  public final AppCompatTextView tvFollowUs;

  @NonNull
  public final AppCompatTextView tvOfferMessage;

  @NonNull
  public final AppCompatTextView tvRateUs;

  @NonNull
  public final AppCompatTextView tvRateUsDesc;

  @NonNull
  public final AppCompatTextView tvSettings;

  @NonNull
  public final AppCompatTextView tvTellFriends;

  @NonNull
  public final AppCompatTextView tvUserId;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final View viewStealthMode;

  /**
   * Private, so instances come only from bind, which passes each view after checking it is
   * non-null. The arguments are positional, so adding, removing or reordering a view means
   * changing this signature, the assignments below and the call in bind together.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout adView,
      @NonNull LottieAnimationView animationViewCrown, @NonNull AppCompatImageView btStealthMode,
      @NonNull Button btnUpgrade, @NonNull BubbleView bvOfferMessage,
      @NonNull AppCompatCheckBox cbStealthMode, @NonNull CircularProgressBar circularProgressBar,
      @NonNull ConstraintLayout consContainer, @NonNull ConstraintLayout consUser,
      @NonNull DrawerLayout drawerLayout, @NonNull AppCompatImageView ivBecomeVip,
      @NonNull AppCompatImageView ivCrown, @NonNull AppCompatImageView ivFaceBook,
      @NonNull AppCompatImageView ivFastestServer, @NonNull AppCompatImageView ivFlag,
      @NonNull AppCompatImageView ivInstagram, @NonNull AppCompatImageView ivMenu,
      @NonNull AppCompatImageView ivProtection, @NonNull AppCompatImageView ivRateUs,
      @NonNull AppCompatImageView ivSettings, @NonNull AppCompatImageView ivTellFriends,
      @NonNull AppCompatImageView ivTwitter, @NonNull AppCompatImageView ivUserImage,
      @NonNull View line0, @NonNull View line36, @NonNull View line4,
      @NonNull LinearLayoutCompat lnServer, @NonNull NavigationView navigationView,
      @NonNull AppCompatTextView tvBecomeVip, @NonNull AppCompatButton tvConnect,
      @NonNull AppCompatTextView tvCountryName, @NonNull AppCompatTextView tvFollowUs,
      @NonNull AppCompatTextView tvOfferMessage, @NonNull AppCompatTextView tvRateUs,
      @NonNull AppCompatTextView tvRateUsDesc, @NonNull AppCompatTextView tvSettings,
      @NonNull AppCompatTextView tvTellFriends, @NonNull AppCompatTextView tvUserId,
      @NonNull AppCompatTextView tvUserName, @NonNull View viewStealthMode) {
    this.rootView = rootView;
    this.adView = adView;
    this.animationViewCrown = animationViewCrown;
    this.btStealthMode = btStealthMode;
    this.btnUpgrade = btnUpgrade;
    this.bvOfferMessage = bvOfferMessage;
    this.cbStealthMode = cbStealthMode;
    this.circularProgressBar = circularProgressBar;
    this.consContainer = consContainer;
    this.consUser = consUser;
    this.drawerLayout = drawerLayout;
    this.ivBecomeVip = ivBecomeVip;
    this.ivCrown = ivCrown;
    this.ivFaceBook = ivFaceBook;
    this.ivFastestServer = ivFastestServer;
    this.ivFlag = ivFlag;
    this.ivInstagram = ivInstagram;
    this.ivMenu = ivMenu;
    this.ivProtection = ivProtection;
    this.ivRateUs = ivRateUs;
    this.ivSettings = ivSettings;
    this.ivTellFriends = ivTellFriends;
    this.ivTwitter = ivTwitter;
    this.ivUserImage = ivUserImage;
    this.line0 = line0;
    this.line36 = line36;
    this.line4 = line4;
    this.lnServer = lnServer;
    this.navigationView = navigationView;
    this.tvBecomeVip = tvBecomeVip;
    this.tvConnect = tvConnect;
    this.tvCountryName = tvCountryName;
    this.tvFollowUs = tvFollowUs;
    this.tvOfferMessage = tvOfferMessage;
    this.tvRateUs = tvRateUs;
    this.tvRateUsDesc = tvRateUsDesc;
    this.tvSettings = tvSettings;
    this.tvTellFriends = tvTellFriends;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
    this.viewStealthMode = viewStealthMode;
  }

  /**
   * Returns the DrawerLayout this binding was built from; it is never null.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the inflated root
   * gets no layout params from a parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching is requested, then adds the root to
   * parent itself, so bind always receives the layout's own root rather than parent. A non-null
   * parent still lets the inflater build layout params for the root. When attachToParent is true,
   * parent must not be null, because addView is called on it without a check.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Each step sets it before searching, so when a lookup
    // returns null and the labelled block is left, id still names the missing view.
    int id;
    // Every required view is found inside this labelled block. A null result breaks out to the
    // error path after the block, and only a full pass reaches the return inside it.
    missingId: {
      // Lookups search the descendants of rootView and stop at the first absent view, so the order
      // here decides which id is reported when several are missing. Example: if adView and
      // animationViewCrown are found but btStealthMode is not, id is R.id.btStealthMode at the
      // break and no later view is searched.
      id = R.id.adView;
      // The result is cast to the variable's declared type, so a view of another class under this
      // id throws a ClassCastException rather than breaking out.
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.animationViewCrown;
      LottieAnimationView animationViewCrown = ViewBindings.findChildViewById(rootView, id);
      if (animationViewCrown == null) {
        break missingId;
      }

      id = R.id.btStealthMode;
      AppCompatImageView btStealthMode = ViewBindings.findChildViewById(rootView, id);
      if (btStealthMode == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.bvOfferMessage;
      BubbleView bvOfferMessage = ViewBindings.findChildViewById(rootView, id);
      if (bvOfferMessage == null) {
        break missingId;
      }

      id = R.id.cbStealthMode;
      AppCompatCheckBox cbStealthMode = ViewBindings.findChildViewById(rootView, id);
      if (cbStealthMode == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.consContainer;
      ConstraintLayout consContainer = ViewBindings.findChildViewById(rootView, id);
      if (consContainer == null) {
        break missingId;
      }

      id = R.id.consUser;
      ConstraintLayout consUser = ViewBindings.findChildViewById(rootView, id);
      if (consUser == null) {
        break missingId;
      }

      // rootView is cast rather than searched for, so a root that is not a DrawerLayout fails here
      // with a ClassCastException instead of the missing-view message. The same cast is repeated
      // for the constructor's first argument.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ivBecomeVip;
      AppCompatImageView ivBecomeVip = ViewBindings.findChildViewById(rootView, id);
      if (ivBecomeVip == null) {
        break missingId;
      }

      id = R.id.ivCrown;
      AppCompatImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.ivFaceBook;
      AppCompatImageView ivFaceBook = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceBook == null) {
        break missingId;
      }

      id = R.id.ivFastestServer;
      AppCompatImageView ivFastestServer = ViewBindings.findChildViewById(rootView, id);
      if (ivFastestServer == null) {
        break missingId;
      }

      id = R.id.ivFlag;
      AppCompatImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.ivInstagram;
      AppCompatImageView ivInstagram = ViewBindings.findChildViewById(rootView, id);
      if (ivInstagram == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivProtection;
      AppCompatImageView ivProtection = ViewBindings.findChildViewById(rootView, id);
      if (ivProtection == null) {
        break missingId;
      }

      id = R.id.ivRateUs;
      AppCompatImageView ivRateUs = ViewBindings.findChildViewById(rootView, id);
      if (ivRateUs == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ivTellFriends;
      AppCompatImageView ivTellFriends = ViewBindings.findChildViewById(rootView, id);
      if (ivTellFriends == null) {
        break missingId;
      }

      id = R.id.ivTwitter;
      AppCompatImageView ivTwitter = ViewBindings.findChildViewById(rootView, id);
      if (ivTwitter == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      AppCompatImageView ivUserImage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserImage == null) {
        break missingId;
      }

      // line0, line36 and line4 are typed as plain View, so any view class under those ids is
      // accepted.
      id = R.id.line0;
      View line0 = ViewBindings.findChildViewById(rootView, id);
      if (line0 == null) {
        break missingId;
      }

      id = R.id.line36;
      View line36 = ViewBindings.findChildViewById(rootView, id);
      if (line36 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.lnServer;
      LinearLayoutCompat lnServer = ViewBindings.findChildViewById(rootView, id);
      if (lnServer == null) {
        break missingId;
      }

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.tvBecomeVip;
      AppCompatTextView tvBecomeVip = ViewBindings.findChildViewById(rootView, id);
      if (tvBecomeVip == null) {
        break missingId;
      }

      id = R.id.tvConnect;
      AppCompatButton tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      AppCompatTextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tvFollowUs;
      AppCompatTextView tvFollowUs = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowUs == null) {
        break missingId;
      }

      id = R.id.tvOfferMessage;
      AppCompatTextView tvOfferMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferMessage == null) {
        break missingId;
      }

      id = R.id.tvRateUs;
      AppCompatTextView tvRateUs = ViewBindings.findChildViewById(rootView, id);
      if (tvRateUs == null) {
        break missingId;
      }

      id = R.id.tvRateUsDesc;
      AppCompatTextView tvRateUsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRateUsDesc == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      AppCompatTextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tvTellFriends;
      AppCompatTextView tvTellFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvTellFriends == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      AppCompatTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Last required lookup; once it succeeds, every local passed to the constructor below is
      // non-null.
      id = R.id.viewStealthMode;
      View viewStealthMode = ViewBindings.findChildViewById(rootView, id);
      if (viewStealthMode == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the first argument and drawerLayout are the same
      // DrawerLayout object.
      return new ActivityMainBinding((DrawerLayout) rootView, adView, animationViewCrown,
          btStealthMode, btnUpgrade, bvOfferMessage, cbStealthMode, circularProgressBar,
          consContainer, consUser, drawerLayout, ivBecomeVip, ivCrown, ivFaceBook, ivFastestServer,
          ivFlag, ivInstagram, ivMenu, ivProtection, ivRateUs, ivSettings, ivTellFriends, ivTwitter,
          ivUserImage, line0, line36, line4, lnServer, navigationView, tvBecomeVip, tvConnect,
          tvCountryName, tvFollowUs, tvOfferMessage, tvRateUs, tvRateUsDesc, tvSettings,
          tvTellFriends, tvUserId, tvUserName, viewStealthMode);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full resource
    // name, so the message reads like "Missing required view with ID: <package>:id/btStealthMode".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind and both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
