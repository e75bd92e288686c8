/*
 * Binds one language row: an image view named checkbox and two text views under a ConstraintLayout
 * root. Inflating with a parent and attachToParent false gives the row the parent's layout
 * parameters without adding it, which is what a RecyclerView adapter needs. bind checks checkbox,
 * tvLanguage and tvLanguageName in that order and throws a NullPointerException naming the first
 * one absent.
 */
package com.ixvetor.reocketvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvetor.reocketvpn.R;

/**
 * Binding for R.layout.item_language. bind checks the children in field order.
 */
public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is an AppCompatImageView, not a CheckBox, so any checked look comes from the image set on
   * it.
   */
  @NonNull
  public final AppCompatImageView checkbox;

  @NonNull
  public final AppCompatTextView tvLanguage;

  @NonNull
  public final AppCompatTextView tvLanguageName;

  private ItemLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView checkbox, @NonNull AppCompatTextView tvLanguage, @NonNull AppCompatTextView tvLanguageName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.tvLanguage = tvLanguage;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null when attachToParent is false; the inflater then has no parent to take
   * layout parameters from.
   */
  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.checkbox;
      AppCompatImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      AppCompatTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // Checked last, so a row that lacks both text views reports tvLanguage, the earlier one.
      id = R.id.tvLanguageName;
      AppCompatTextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      return new ItemLanguageBinding((ConstraintLayout) rootView, checkbox, tvLanguage, tvLanguageName);
    }
    // id is the one assigned just before the failed lookup, turned here into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
