/*
 * Gives typed access to the views of the dialog_error layout, whose root must be a CardView rather
 * than a ConstraintLayout. inflate builds R.layout.dialog_error, optionally adds it to a parent,
 * then calls bind, which resolves the two buttons, the ArcView header, the LinearLayoutCompat and
 * three text views in a fixed order. The first id not found aborts with a NullPointerException
 * carrying its resource name; all seven must be present before the private constructor runs.
 */
package com.ixvetor.reocketvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvetor.reocketvpn.R;

import io.github.florent37.shapeofview.shapes.ArcView;

public final class DialogErrorBinding implements ViewBinding {
  /**
   * A CardView here, so getRoot returns CardView and bind casts the passed view to that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnTryNow;

  /**
   * Comes from the shapeofview library; the layout must use ArcView or a subclass under this id
   * for the lookup's cast to succeed.
   */
  @NonNull
  public final ArcView header;

  /**
   * lnButtons is looked up separately from btnCancel and btnTryNow, and the search covers all
   * descendants, so the buttons are found whether or not they sit inside it.
   */
  @NonNull
  public final LinearLayoutCompat lnButtons;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTryForFree;

  private DialogErrorBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnTryNow, @NonNull ArcView header,
      @NonNull LinearLayoutCompat lnButtons, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTryForFree) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnTryNow = btnTryNow;
    this.header = header;
    this.lnButtons = lnButtons;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvTryForFree = tvTryForFree;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the dialog's own CardView root comes back; with the null
    // parent from the one-argument overload, the root gets no parent layout params.
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnTryNow;
      AppCompatButton btnTryNow = ViewBindings.findChildViewById(rootView, id);
      if (btnTryNow == null) {
        break missingId;
      }

      id = R.id.header;
      ArcView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.lnButtons;
      LinearLayoutCompat lnButtons = ViewBindings.findChildViewById(rootView, id);
      if (lnButtons == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTryForFree;
      AppCompatTextView tvTryForFree = ViewBindings.findChildViewById(rootView, id);
      if (tvTryForFree == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned non-null; a root that is not a CardView
      // throws ClassCastException here.
      return new DialogErrorBinding((CardView) rootView, btnCancel, btnTryNow, header, lnButtons,
          tvDescription, tvTitle, tvTryForFree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
