/*
 * Holds the views of the dialog_red_ad_result layout and the static methods that create a
 * DialogRedAdResultBinding from it. The constructor gets seven views from the generated subclass,
 * including a plain View named line, and keeps the other six as public fields. The overloads
 * without a component use DataBindingUtil.getDefaultComponent() and call through to the deprecated
 * overloads, which invoke ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_red_ad_result.
 */
package com.ralrolio.common_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.hjq.shape.view.ShapeTextView;

public abstract class DialogRedAdResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ShapeTextView startAdTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ImageView topIv;

  protected DialogRedAdResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomIv, ImageView closeIv, TextView descTv, View line,
      ShapeTextView startAdTv, TextView timeTv, ImageView topIv) {
    // ViewDataBinding keeps the component, root and local field count; the generated subclass
    // passes 0 for the count.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomIv = bottomIv;
    this.closeIv = closeIv;
    this.descTv = descTv;
    this.startAdTv = startAdTv;
    this.timeTv = timeTv;
    this.topIv = topIv;
  }

  @NonNull
  public static DialogRedAdResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRedAdResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's parent and attach flag go straight to the inflation, so whether the layout
    // joins root is the caller's choice.
    return ViewDataBinding.<DialogRedAdResultBinding>inflateInternal(inflater, R.layout.dialog_red_ad_result, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRedAdResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRedAdResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the layout is returned unattached.
    return ViewDataBinding.<DialogRedAdResultBinding>inflateInternal(inflater, R.layout.dialog_red_ad_result, null, false, component);
  }

  public static DialogRedAdResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRedAdResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding ViewDataBinding.bind creates for view, and the cast
    // narrows the result to this type.
    return (DialogRedAdResultBinding)bind(component, view, R.layout.dialog_red_ad_result);
  }
}
