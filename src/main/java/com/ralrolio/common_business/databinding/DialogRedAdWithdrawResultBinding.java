/*
 * Exposes the four views of the dialog_red_ad_withdraw_result layout, two of them
 * LottieAnimationView instances, as public fields of a DialogRedAdWithdrawResultBinding. The
 * generated subclass passes the four views to the constructor, which assigns each to its field
 * after handing the component, root and field count to ViewDataBinding. The inflate and bind
 * overloads without a component supply DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.dialog_red_ad_withdraw_result.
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

import com.airbnb.lottie.LottieAnimationView;
import com.ralrolio.common_business.R;

public abstract class DialogRedAdWithdrawResultBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView firstLottie;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final LottieAnimationView secondLottie;

  @NonNull
  public final TextView titleTv;

  protected DialogRedAdWithdrawResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView firstLottie, ImageView iconIv,
      LottieAnimationView secondLottie, TextView titleTv) {
    // The base class stores the component, root and local field count; fields are assigned only
    // after this call, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLottie = firstLottie;
    this.iconIv = iconIv;
    this.secondLottie = secondLottie;
    this.titleTv = titleTv;
  }

  @NonNull
  public static DialogRedAdWithdrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRedAdWithdrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag reach the inflation unchanged, so the caller controls whether the
    // new layout is added to root.
    return ViewDataBinding.<DialogRedAdWithdrawResultBinding>inflateInternal(inflater, R.layout.dialog_red_ad_withdraw_result, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRedAdWithdrawResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRedAdWithdrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated layout is detached from any view
    // group.
    return ViewDataBinding.<DialogRedAdWithdrawResultBinding>inflateInternal(inflater, R.layout.dialog_red_ad_withdraw_result, null, false, component);
  }

  public static DialogRedAdWithdrawResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRedAdWithdrawResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind uses the layout id to choose the binding for view, and the cast narrows
    // it to this type.
    return (DialogRedAdWithdrawResultBinding)bind(component, view, R.layout.dialog_red_ad_withdraw_result);
  }
}
