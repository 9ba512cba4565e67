/*
 * Binds the privacy dialog layout: a RelativeLayout root with title, cancel and sure text views, a
 * CSSTextView for content, a Guideline and a plain View. bind checks the six ids in field order
 * and returns a populated binding only when all are present; the first absent one ends the search
 * and is named in a NullPointerException. Both inflate overloads reach bind after inflating.
 */
package com.milalia.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milalia.tracker.R;
import com.sflin.csstextview.CSSTextView;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelTxt;

  /**
   * Held as a ConstraintLayout Guideline, so the layout's line1 must be a Guideline or the
   * assignment in bind fails.
   */
  @NonNull
  public final Guideline line1;

  /**
   * Typed as a bare View, so any view class is accepted for line_view.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final CSSTextView privacyContentTxt;

  @NonNull
  public final TextView sureTxt;

  @NonNull
  public final TextView titleTxt;

  /**
   * Private; bind is the only caller, passing views already checked for null.
   */
  private DialogPrivacyBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelTxt,
      @NonNull Guideline line1, @NonNull View lineView,
      @NonNull CSSTextView privacyContentTxt, @NonNull TextView sureTxt,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.cancelTxt = cancelTxt;
    this.line1 = line1;
    this.lineView = lineView;
    this.privacyContentTxt = privacyContentTxt;
    this.sureTxt = sureTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; the flag is applied by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the message: with cancel_txt and title_txt both absent, cancel_txt is
      // the one reported.
      TextView cancelTxt = ViewBindings.findChildViewById(rootView, R.id.cancel_txt);
      if (cancelTxt == null) {
        id = R.id.cancel_txt;
        break missingId;
      }
      Guideline line1 = ViewBindings.findChildViewById(rootView, R.id.line1);
      if (line1 == null) {
        id = R.id.line1;
        break missingId;
      }
      View lineView = ViewBindings.findChildViewById(rootView, R.id.line_view);
      if (lineView == null) {
        id = R.id.line_view;
        break missingId;
      }
      CSSTextView privacyContentTxt = ViewBindings.findChildViewById(rootView, R.id.privacy_content_txt);
      if (privacyContentTxt == null) {
        id = R.id.privacy_content_txt;
        break missingId;
      }
      TextView sureTxt = ViewBindings.findChildViewById(rootView, R.id.sure_txt);
      if (sureTxt == null) {
        id = R.id.sure_txt;
        break missingId;
      }
      TextView titleTxt = ViewBindings.findChildViewById(rootView, R.id.title_txt);
      if (titleTxt == null) {
        id = R.id.title_txt;
        break missingId;
      }
      // A root that is not a RelativeLayout fails at this cast even after all six lookups succeed.
      return new DialogPrivacyBinding((RelativeLayout) rootView, cancelTxt, line1, lineView,
          privacyContentTxt, sureTxt, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
