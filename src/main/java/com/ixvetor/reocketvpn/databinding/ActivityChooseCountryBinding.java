/*
 * Binds the country picker screen: an ad frame, an included error layout, a progress bar, the
 * country list and its toolbar, all under a ConstraintLayout root. Inflation always ends in bind,
 * which finds each child by id. The included error layout is bound in turn by
 * LayoutErrorBinding.bind, so an absent child inside it also fails. The first id not found becomes
 * a NullPointerException naming its resource.
 */
package com.ixvetor.reocketvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvetor.reocketvpn.R;

/**
 * Binding for R.layout.activity_choose_country. bind checks the children in field order.
 */
public final class ActivityChooseCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adView;

  /**
   * Binding for the included error layout; its button, image and message are reached through that
   * binding's own fields.
   */
  @NonNull
  public final LayoutErrorBinding layoutError;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvCountries;

  @NonNull
  public final Toolbar toolbarCountry;

  private ActivityChooseCountryBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adView, @NonNull LayoutErrorBinding layoutError, @NonNull ProgressBar progress, @NonNull RecyclerView rvCountries, @NonNull Toolbar toolbarCountry) {
    this.rootView = rootView;
    this.adView = adView;
    this.layoutError = layoutError;
    this.progress = progress;
    this.rvCountries = rvCountries;
    this.toolbarCountry = toolbarCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds to the parent afterwards, so bind always gets this
   * layout's root. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityChooseCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseCountryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.layoutError;
      // Looked up as a plain View because it is the root of an included layout, which gets its own
      // binding on the next step.
      View layoutErrorView = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorView == null) {
        break missingId;
      }
      // Throws by itself if the included layout lacks one of its children, before progress,
      // rvCountries and toolbarCountry are checked.
      LayoutErrorBinding layoutError = LayoutErrorBinding.bind(layoutErrorView);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvCountries;
      RecyclerView rvCountries = ViewBindings.findChildViewById(rootView, id);
      if (rvCountries == null) {
        break missingId;
      }

      id = R.id.toolbarCountry;
      Toolbar toolbarCountry = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCountry == null) {
        break missingId;
      }

      return new ActivityChooseCountryBinding((ConstraintLayout) rootView, adView, layoutError, progress, rvCountries, toolbarCountry);
    }
    // id still holds the last id tried, so the message names the first child not found. For
    // example, a layout without rvCountries reports that id even though progress was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
