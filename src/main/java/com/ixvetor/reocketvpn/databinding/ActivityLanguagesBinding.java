/*
 * Binds the language list screen: a ConstraintLayout root holding a RecyclerView and a toolbar.
 * Inflation always ends in bind, which checks the list first and then the toolbar by id. It throws
 * a NullPointerException naming the first view not found, so a layout lacking both reports only
 * the list.
 */
package com.ixvetor.reocketvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvetor.reocketvpn.R;

/**
 * Binding for R.layout.activity_languages. bind checks the children in field order.
 */
public final class ActivityLanguagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This binding only finds the RecyclerView; setting its adapter and layout manager is left to
   * the binding's user.
   */
  @NonNull
  public final RecyclerView rvLanguages;

  @NonNull
  public final Toolbar toolbarLanguage;

  private ActivityLanguagesBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvLanguages, @NonNull Toolbar toolbarLanguage) {
    this.rootView = rootView;
    this.rvLanguages = rvLanguages;
    this.toolbarLanguage = toolbarLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the view is returned unattached and the caller adds it. With true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_languages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguagesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rvLanguages;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      id = R.id.toolbarLanguage;
      Toolbar toolbarLanguage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLanguage == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root is then cast to ConstraintLayout.
      return new ActivityLanguagesBinding((ConstraintLayout) rootView, rvLanguages, toolbarLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
