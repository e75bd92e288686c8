/*
 * Binds the error panel: a LinearLayout root with a retry button, an image and a message text. It
 * can be inflated on its own. It can also be bound from a containing binding, such as
 * ActivityChooseCountryBinding, which finds the panel's root and calls bind directly. bind checks
 * the button, the image and the message in turn, and throws a NullPointerException naming the
 * first one absent.
 */
package com.ixvetor.reocketvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvetor.reocketvpn.R;

/**
 * Binding for R.layout.layout_error. bind checks the children in field order.
 */
public final class LayoutErrorBinding implements ViewBinding {
  /**
   * Unlike the screen bindings, this root is a LinearLayout, so getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnTryAgain;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final AppCompatTextView tvErrorMessage;

  private LayoutErrorBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnTryAgain, @NonNull AppCompatImageView ivError, @NonNull AppCompatTextView tvErrorMessage) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.ivError = ivError;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds to the parent afterwards, so bind sees this layout's own root.
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnTryAgain;
      AppCompatButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.ivError;
      AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      AppCompatTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; when bound from an include, it is the included layout's
      // root.
      return new LayoutErrorBinding((LinearLayout) rootView, btnTryAgain, ivError, tvErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
