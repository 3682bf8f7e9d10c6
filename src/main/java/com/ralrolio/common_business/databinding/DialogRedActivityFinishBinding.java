/*
 * Declares the views of the dialog_red_activity_finish layout that callers reach, plus factory
 * methods that inflate or bind that layout as a DialogRedActivityFinishBinding. The generated
 * subclass supplies seven views; the constructor stores four as public fields and hands the rest
 * of its arguments to ViewDataBinding. The non-deprecated inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those overloads
 * call the ViewDataBinding helpers with R.layout.dialog_red_activity_finish.
 */
package com.ralrolio.common_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrolio.common_business.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public abstract class DialogRedActivityFinishBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ShapeTextView ensureTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final FrameLayout ttAdContainer;

  protected DialogRedActivityFinishBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView closeIv, ShapeConstraintLayout contentBg, TextView descTv,
      ShapeTextView ensureTv, TextView timeTv, TextView topTextTv, FrameLayout ttAdContainer) {
    // The component, root view and local field count are kept by ViewDataBinding; the subclass
    // passes a count of 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIv = closeIv;
    this.ensureTv = ensureTv;
    this.timeTv = timeTv;
    this.ttAdContainer = ttAdContainer;
  }

  @NonNull
  public static DialogRedActivityFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRedActivityFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller's parent and attach choice reach the inflation as given, so the same method
    // serves both attached and detached use.
    return ViewDataBinding.<DialogRedActivityFinishBinding>inflateInternal(inflater, R.layout.dialog_red_activity_finish, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRedActivityFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRedActivityFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned binding's root is not added
    // to any view group.
    return ViewDataBinding.<DialogRedActivityFinishBinding>inflateInternal(inflater, R.layout.dialog_red_activity_finish, null, false, component);
  }

  public static DialogRedActivityFinishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRedActivityFinishBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind picks the binding class from the layout id, and the cast turns its
    // ViewDataBinding result into this type.
    return (DialogRedActivityFinishBinding)bind(component, view, R.layout.dialog_red_activity_finish);
  }
}
